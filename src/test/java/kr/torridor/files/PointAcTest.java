package kr.torridor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.chat.ChatListFragment2;
import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Peer;
import kr.torridor.R;
import kr.torridor.Steps;

/** The point history (PointAc with ChatListFragment2, point_list.php), started by itself: nothing in the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class PointAcTest extends AppCase {
    @Before
    public void setUp() throws Exception {
        Steps.signUp(run);
    }

    private ChatListFragment2 history() throws Exception {
        PointAc screen = (PointAc) Steps.start(run, PointAc.class);
        return Steps.shown(screen, null, R.id.layout_main);
    }

    @Test
    public void theHistoryShowsTheBalanceAndLoadsTheNextPageAtTheEnd() throws Exception {
        Peer me = Peer.me();
        // 21 purchases of 700 points: 21 × 700 = 14,700. That is one purchase more than the first
        // page of 20 rows holds.
        for (int i = 0; i < 21; i++) {
            me.buyPoints();
        }
        ChatListFragment2 list = history();
        assertEquals("14,700", list.totalText.getText().toString());
        assertEquals(20, list.pointRows.size());
        String shown = AppRun.text(list.getActivity());
        assertTrue(shown, shown.contains("포인트 충전 (700P)"));

        AbsListView.OnScrollListener scroll = shadowOf(list.listView).getOnScrollListener();
        // 12 first visible plus 8 visible reaches the 20 total. This is the end of the list, so
        // the next page is asked for.
        scroll.onScroll(list.listView, 12, 8, 20);
        // Lets the page request finish before the rows are counted.
        run.settle();
        assertEquals(21, list.pointRows.size());
    }

    @Test
    public void withoutTheNetworkTheHistorySaysSo() throws Exception {
        server.stop();
        history();
        assertEquals("인터넷 연결 오류! 네트워크 상태를 확인 하십시오.", ShadowToast.getTextOfLatestToast());
    }
}
