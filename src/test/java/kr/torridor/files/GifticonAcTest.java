package kr.torridor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.torridor.AppCase;
import kr.torridor.R;
import kr.torridor.Steps;

/** The gift shop page (GifticonAc, a WebView on gift_home.php), from a woman's menu. */
@RunWith(RobolectricTestRunner.class)
public class GifticonAcTest extends AppCase {
    private GifticonAc shop;

    @Before
    public void setUp() throws Exception {
        shop = (GifticonAc) Steps.menu(run, Steps.signUp(run, "달빛", "F"), R.id.shopList);
    }

    @Test
    public void theShopHasAnAddressBarOnTheMenuKeyAndLeavesOnASecondBack() throws Exception {
        assertEquals("기프티콘", ((TextView) shop.findViewById(R.id.topLabel)).getText().toString());
        assertEquals(View.GONE, shop.menuLayout.getVisibility());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, shop.webView.getSettings().getMixedContentMode());
        shop.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, shop.menuLayout.getVisibility());
        String page = server.baseUrl() + "/addon/gift_home.php";
        shop.searchInput.setText(page);
        shop.searchInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(page, shadowOf(shop.webView).getLastLoadedUrl());
        assertEquals(View.GONE, shop.menuLayout.getVisibility());

        shop.onBackPressed();
        assertEquals("'뒤로'버튼 한번 더 누르시면 포인트샵을 종료합니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(shop.isFinishing());
        shop.onBackPressed();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void aPageThatCannotLoadShowsTheConnectionError() throws Exception {
        shadowOf(shop.webView).getWebViewClient().onReceivedError(shop.webView, -2, "net::ERR_CONNECTION_REFUSED", server.baseUrl() + "/addon/gift_home.php");
        assertTrue(shadowOf(shop.webView).getLastLoadData().data.contains("인터넷 연결 오류! 네트워크 상태를 확인 하십시오."));
    }
}
