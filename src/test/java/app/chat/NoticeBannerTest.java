package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.Peer;
import kr.torridor.R;
import kr.torridor.Steps;
import kr.torridor.files.ChatActivity;
import kr.torridor.files.PointBillV7;
import kr.torridor.files.WebContents;

/** The notice banners the server sets over the lists (and the chat room and point shop), and their links. */
@RunWith(RobolectricTestRunner.class)
public class NoticeBannerTest extends AppCase {
    private static final String LINK = "https://app.example/chat/web_g5_one.php?bo_table=terms&wr_id=4";
    private Mctivity main;

    @Before
    public void setUp() throws Exception {
        main = Steps.signUp(run);
    }

    /** The banner shows the server's text; a tap opens its link in the app's web screen with its title. */
    private void assertOpensTheLink(View banner, String words) throws Exception {
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(AppRun.text(run.current).contains(words));
        WebContents page = (WebContents) Steps.tap(run, banner);
        assertEquals(server.baseUrl() + "/chat/web_g5_one.php?bo_table=terms&wr_id=4", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("이용 안내", page.title);
    }

    @Test
    public void theChatListShowsTheNoticeOnTopWithItsLinkAndTheCashNoticeBelow() throws Exception {
        // The arguments are key, text, background colour, link and title. The bold tags must show
        // as plain text.
        server.data.setBanner("bang_notice", "<b>대화 예절</b>을 지켜 주세요", "#FFEECC", LINK, "이용 안내");
        // With no link and no title, the cash notice shows but takes no tap.
        server.data.setBanner("bang_cash_notice", "포인트를 현금으로 바꿀 수 있어요", "#CCEEFF", "", "");
        Steps.tap(run, Mctivity.tabThird);
        ChatListFragment list = Steps.shown(main, null, R.id.contact_fragment);
        assertEquals(View.VISIBLE, list.footerLayout.getVisibility());
        assertTrue(AppRun.text(main).contains("포인트를 현금으로 바꿀 수 있어요"));
        assertFalse(list.footerLayout.hasOnClickListeners());
        assertOpensTheLink(list.headerLayout, "대화 예절을 지켜 주세요");
    }

    @Test
    public void theTalkBoardShowsItsNoticeWithItsLink() throws Exception {
        server.data.setBanner("talk_notice", "사진 토크가 열렸어요", "#EEEEFF", LINK, "이용 안내");
        Steps.tap(run, Mctivity.tabMain);
        ChatListFragment3 talk = Steps.shown(main, null, R.id.contact_fragment);
        assertOpensTheLink(talk.notifyLayout, "사진 토크가 열렸어요");
    }

    @Test
    public void theChatRoomShowsItsNoticeWithItsLink() throws Exception {
        server.data.setBanner("chat_notice", "개인정보를 보내지 마세요", "#FFFFEE", LINK, "이용 안내");
        Peer her = Peer.signUp("her-phone", "달님", "F", "25");
        // She buys points first so her message can be sent and the room opened.
        her.buyPoints();
        her.send(Peer.me().sno, "안녕하세요");
        ChatActivity chat = Steps.openRoom(run, main);
        assertOpensTheLink(chat.noticeLayout, "개인정보를 보내지 마세요");
    }

    @Test
    public void thePointShopShowsItsNoticeWithItsLink() throws Exception {
        server.data.setBanner("bill_notice", "첫 충전 보너스", "#EEFFEE", LINK, "이용 안내");
        // The point shop opens only with the Play Store present.
        Steps.playStore();
        PointBillV7 shop = (PointBillV7) Steps.menu(run, main, R.id.menu7);
        assertOpensTheLink(shop.linearLayout, "첫 충전 보너스");
    }

    @Test
    public void withoutABannerTheListShowsNoneAndWithTheServerDownTheError() throws Exception {
        Steps.tap(run, Mctivity.tabThird);
        ChatListFragment list = Steps.shown(main, null, R.id.contact_fragment);
        assertEquals(View.GONE, list.headerLayout.getVisibility());
        assertEquals(View.GONE, list.footerLayout.getVisibility());
        server.stop();
        // Leaving the tab and coming back reloads the list, now against the stopped server.
        Steps.tap(run, Mctivity.tabMain);
        Steps.tap(run, Mctivity.tabThird);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.error)));
    }
}
