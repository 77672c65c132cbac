package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.support.MessageItem;
import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.Peer;
import kr.torridor.R;
import kr.torridor.Steps;
import kr.torridor.files.WebContents;

/** The chat rooms tab (third tab): the list, its ad, delete, delete all, read all, the friends filter, refresh. */
@RunWith(RobolectricTestRunner.class)
public class ChatListFragmentTest extends AppCase {
    private Mctivity main;
    private Peer me;
    private Peer she;

    @Before
    public void setUp() throws Exception {
        main = Steps.signUp(run);
        me = Peer.me();
        she = Peer.signUp("partner-phone-1", "달님", "F", "25");
        she.buyPoints();
    }

    @Test
    public void theTabListsEachRoomWithItsLastMessageAndUnreadCountAndTheAd() throws Exception {
        she.send(me.sno, "안녕하세요");
        she.send(me.sno, "뭐해요?");
        server.data.setAd("bang", server.baseUrl() + "/files/gift/g01.png", "https://chat-app.example/ad/event.php", "#FFEEDD");
        ChatListFragment rooms = roomsTab();

        String shown = AppRun.text(main);
        assertTrue(shown, shown.contains("달님") && shown.contains("뭐해요?") && shown.contains("방금 전"));
        // Two messages give an unread count of 2, while countLabel shows 1, so the label counts
        // rooms, not messages.
        assertEquals(2, ((MessageItem) rooms.items.get(0)).unreadCount);
        assertEquals("1", rooms.countLabel.getText().toString());
        // the ad is asked for 100 ms after the tab shows (ChatListFragment.onResume)
        for (int i = 0; i < 50 && !rooms.bottomLayout.hasOnClickListeners(); i++) {
            Thread.sleep(100);
            run.settle();
        }
        rooms.bottomLayout.performClick();
        assertTrue(run.follow() instanceof WebContents);
    }

    @Test
    public void aLongPressDeletesTheRoom() throws Exception {
        she.send(me.sno, "안녕하세요");
        ChatListFragment rooms = roomsTab();
        longPress(rooms.listView, 0);
        Steps.ok(run);

        assertEquals("삭제 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(rooms.items.isEmpty());
        assertEquals(0, me.chats().length());
    }

    @Test
    public void deleteAllLeavesTheRoomsWithFriends() throws Exception {
        Peer he = Peer.signUp("partner-phone-2", "해님", "M", "31");
        he.buyPoints();
        she.send(me.sno, "안녕하세요");
        he.send(me.sno, "반가워요");
        // Making her a friend before the tab opens spares her room from delete all.
        me.post("friend_add", "bl_user_sno", she.sno);
        ChatListFragment rooms = roomsTab();
        main.findViewById(R.id.gf).performClick();
        Steps.ok(run);

        assertEquals(1, rooms.items.size());
        assertEquals("달님", ((MessageItem) rooms.items.get(0)).nickname);
    }

    @Test
    public void readAllClearsTheUnreadCountsAndTheBadge() throws Exception {
        she.send(me.sno, "안녕하세요");
        // Relaunching makes the badge reflect the unread count at startup.
        main = (Mctivity) run.launch();
        assertEquals("1", Mctivity.badgeView.getText().toString());
        assertEquals(View.VISIBLE, Mctivity.badgeView.getVisibility());
        ChatListFragment rooms = roomsTab();
        main.findViewById(R.id.gq).performClick();
        Steps.ok(run);

        assertEquals("전체 읽음 처리 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((MessageItem) rooms.items.get(0)).unreadCount);
        // isShown is false whether the badge is gone or invisible.
        assertFalse(Mctivity.badgeView.isShown());
    }

    @Test
    public void theFilterSwitchesBetweenFriendsAndAllRooms() throws Exception {
        Peer he = Peer.signUp("partner-phone-2", "해님", "M", "31");
        he.buyPoints();
        she.send(me.sno, "안녕하세요");
        he.send(me.sno, "반가워요");
        me.post("friend_add", "bl_user_sno", he.sno);
        ChatListFragment rooms = roomsTab();
        // The first click filters to friends, and the label then names the other mode. A second
        // click restores all rooms.
        main.findViewById(R.id.gr).performClick();
        run.settle();

        assertEquals(1, rooms.items.size());
        assertEquals("해님", ((MessageItem) rooms.items.get(0)).nickname);
        assertEquals("전체대화", rooms.filterLabel.getText().toString());
        main.findViewById(R.id.gr).performClick();
        run.settle();
        assertEquals(2, rooms.items.size());
    }

    @Test
    public void aPullLoadsTheRoomsAgain() throws Exception {
        ChatListFragment rooms = roomsTab();
        // The room list was empty before the message, so only the refresh can show the new room.
        assertTrue(rooms.items.isEmpty());
        she.send(me.sno, "안녕하세요");
        // what SwipeRefreshLayout calls when a pull is let go
        rooms.onRefresh();
        run.settle();

        assertEquals(1, rooms.items.size());
    }

    // ---- errors

    @Test
    public void withoutNetworkTheTabSaysSo() throws Exception {
        server.stop();
        roomsTab();

        assertEquals(main.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAdWithoutABackgroundColourIsLeftOut() throws Exception {
        server.data.setAd("bang", server.baseUrl() + "/files/gift/g01.png", "https://chat-app.example/ad/event.php", "");
        ChatListFragment rooms = roomsTab();
        // Waits a fixed 1 s, ten times the ad delay, because there is no listener to poll for.
        Thread.sleep(1000);
        run.settle();
        assertFalse(rooms.bottomLayout.hasOnClickListeners());
    }

    @Test
    public void aUserTheServerNoLongerKnowsIsToldSoAndTheAppCloses() throws Exception {
        // The account is removed on the server, so the next load gets no user.
        me.leave();
        roomsTab();

        assertTrue(AppRun.text(main), AppRun.text(main).contains("회원 정보가 없습니다."));
        Steps.ok(run);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRoomTheServerNoLongerHasIsNotDeleted() throws Exception {
        she.send(me.sno, "안녕하세요");
        ChatListFragment rooms = roomsTab();
        // She leaves after the list has loaded, so the row is still shown but deleting it fails.
        she.leave();
        longPress(rooms.listView, 0);
        Steps.ok(run);

        assertTrue(AppRun.text(main), AppRun.text(main).contains("삭제중 오류 발생"));
    }

    // ---- steps

    private ChatListFragment roomsTab() throws Exception {
        main.findViewById(R.id.tabThird).performClick();
        run.settle();
        // The rooms fragment is found by its tag, "tName2".
        return (ChatListFragment) main.getSupportFragmentManager().findFragmentByTag("tName2");
    }

    /** A long press on a row, as the list hands it to its listener. */
    private static void longPress(ListView list, int position) {
        // Calls the listener directly with a row built by the adapter. The position doubles as the
        // row id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
    }
}
