package kr.torridor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.chat.BangGridFragment;
import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.Peer;
import kr.torridor.R;
import kr.torridor.Steps;

/**
 * The gift screen (GiftAc with its grid, gift_list.php / gift_send.php) opened from a chat room with 달님.
 * Sending a gift into the room is ChatActivityTest's; here: the grid, and what keeps a gift from going.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftAcTest extends AppCase {
    private Peer me;
    private Peer she;
    private GiftAc gifts;
    private BangGridFragment grid;

    @Before
    public void setUp() throws Exception {
        Steps.playStore();
        Mctivity main = Steps.signUp(run);
        me = Peer.me();
        she = Peer.signUp("partner-phone-1", "달님", "F", "25");
        she.buyPoints();
        she.send(me.sno, "안녕하세요");
        ChatActivity room = Steps.openRoom(run, main);
        room.findViewById(R.id.chat_info_bt).performClick();
        Steps.item(0);
        gifts = (GiftAc) run.follow();
        grid = Steps.shown(gifts, null, R.id.dialog_container);
    }

    private String choose(int position) throws Exception {
        Steps.tapRow(run, grid.gridView, position);
        Steps.ok(run);
        return AppRun.text(gifts);
    }

    @Test
    public void theGridShowsEachGiftWithItsPointsAndRefreshesWithoutDoubles() throws Exception {
        String shown = AppRun.text(gifts);
        assertTrue(shown, shown.contains("포인트 선물하기") && shown.contains("사탕") && shown.contains("꽃다발"));
        assertEquals(6, grid.items.size());
        grid.onRefresh();
        run.settle();
        assertEquals(6, grid.items.size());
    }

    @Test
    public void aGiftDearerThanMyPointsOffersThePointShop() throws Exception {
        assertTrue(choose(3).contains("보유 포인트가 부족합니다."));
        assertFalse(gifts.isFinishing());
        assertTrue(Steps.ok(run) instanceof PointBillV7);
        assertEquals(0, Steps.points(server));
    }

    @Test
    public void aGiftToAMemberWhoBlockedMeIsRefused() throws Exception {
        me.buyPoints();
        she.blocks(me);
        assertTrue(choose(0).contains("상대방이 메세지를 받지 않습니다."));
        assertFalse(gifts.isFinishing());
        assertEquals(700, Steps.points(server));
    }

    @Test
    public void withoutTheNetworkNoGiftIsSent() throws Exception {
        server.stop();
        choose(0);
        assertEquals("인터넷 연결 오류! 네트워크 상태를 확인 하십시오.", ShadowToast.getTextOfLatestToast());
        assertFalse(gifts.isFinishing());
    }
}
