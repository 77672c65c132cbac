package kr.torridor.files;

import static kr.torridor.Steps.menu;
import static kr.torridor.Steps.ok;
import static kr.torridor.Steps.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.appyvet.rangebar.RangeBar;

import app.chat.MemberListFragment2;
import app.chat.MemberListFragment3;
import app.chat.MemberSearchFragment;
import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Peer;
import kr.torridor.R;
import kr.torridor.Steps;

@RunWith(RobolectricTestRunner.class)
public class BlockAcTest extends AppCase {
    private BlockAc block;
    private Peer me, friend, blocked;

    @Before
    public void setUp() throws Exception {
        // Sign-up comes before Peer.me(), which then stands for this phone's user.
        kr.torridor.Mctivity main = signUp(run);
        friend = Peer.signUp("friend-phone", "달님", "F", "25");
        blocked = Peer.signUp("blocked-phone", "해님", "M", "33");
        me = Peer.me();
        // The friend and the block are on the server before the screen opens.
        me.post("friend_add", "bl_user_sno", friend.sno);
        me.blocks(blocked);
        block = (BlockAc) menu(run, main, R.id.block);
    }

    private Fragment tab() {
        // The tab shown in contact_fragment2.
        return Steps.shown(block, null, R.id.contact_fragment2);
    }

    /** Taps a button of the first row (btn_action: friend removal or unblock; btn_add: message) in the list as shown. */
    private void tapRowButton(ListView list, int button) throws Exception {
        // Uses a freshly built row when the list has not laid out any rows yet.
        View row = list.getChildAt(0) != null ? list.getChildAt(0) : list.getAdapter().getView(0, null, list);
        Steps.tap(run, row.findViewById(button));
    }

    @Test
    public void removingAFriendTakesThemOffTheList() throws Exception {
        MemberListFragment3 friends = (MemberListFragment3) tab();
        assertEquals(1, friends.listView.getAdapter().getCount());
        assertTrue(AppRun.text(block).contains("달님"));
        tapRowButton(friends.listView, R.id.btn_action);
        // Removal waits for the confirming dialog.
        ok(run);
        assertEquals("친구에서 삭제 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, friends.listView.getAdapter().getCount());
        assertEquals(0, me.post("friend_list").getJSONArray("user_list").length());
    }

    @Test
    public void aMessageToAFriendIsSentAndItsTextStartsTheNextOne() throws Exception {
        me.buyPoints();
        MemberListFragment3 friends = (MemberListFragment3) tab();
        tapRowButton(friends.listView, R.id.btn_add);
        Steps.message(run, Steps.dialog(), "잘 지내요?");
        assertEquals("메세지가 발송 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("잘 지내요?", friend.chats().getJSONObject(0).getString("bang_memo"));
        tapRowButton(friends.listView, R.id.btn_add);
        assertEquals("잘 지내요?", ((EditText) Steps.dialog().findViewById(R.id.msg_txt)).getText().toString());
    }

    @Test
    public void aFriendAlreadyRemovedElsewhereIsRefused() throws Exception {
        // Removed on the server only, so the row is still on the list when it is tapped.
        me.post("friend_ex", "bl_user_sno", friend.sno);
        tapRowButton(((MemberListFragment3) tab()).listView, R.id.btn_action);
        ok(run);
        assertTrue(AppRun.text(block).contains("친구 목록에 없는 회원입니다."));
    }

    @Test
    public void unblockingAMemberTakesThemOffTheBlockedList() throws Exception {
        block.findViewById(R.id.tabSecond).performClick();
        run.settle();
        MemberListFragment2 blocks = (MemberListFragment2) tab();
        assertEquals(1, blocks.listView.getAdapter().getCount());
        assertTrue(AppRun.text(block).contains("해님"));
        tapRowButton(blocks.listView, R.id.btn_action);
        ok(run);
        assertEquals("차단이 해제 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, blocks.listView.getAdapter().getCount());
        assertEquals(0, me.post("block_list").getJSONArray("user_list").length());
    }

    private static void drag(RangeBar bar, int fromIndex, int toIndex) {
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x(bar, fromIndex), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x(bar, toIndex), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x(bar, toIndex), y, 0));
    }

    private static float x(RangeBar bar, int index) {
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // x = left padding + inner width * index / (ticks - 1). With 26 ticks, 500 px inside and
        // no padding, index 10 lands at 200.
        return bar.getPaddingLeft() + width * index / (bar.getTickCount() - 1);
    }

    @Test
    public void theAgeRangeOfTheRangeBarNarrowsTheSearch() throws Exception {
        // At 41, outside the range chosen below, while 달님 at 25 is inside it.
        Peer.signUp("older-phone", "별님", "F", "41");
        block.findViewById(R.id.tabThird).performClick();
        run.settle();
        assertEquals(View.VISIBLE, block.findViewById(R.id.dateLine1).getVisibility());
        assertEquals("28 ~ 43세 까지", block.ageRangeText.getText().toString());
        // The left thumb moves first, from 10 to 2, then the right thumb from 25 to 12. Since
        // index 10 shows 28 and 25 shows 43, age = index + 18, so 2 and 12 give 20 and 30.
        drag(block.ageRangeBar, 10, 2);
        drag(block.ageRangeBar, 25, 12);
        assertEquals("20 ~ 30세 까지", block.ageRangeText.getText().toString());
        BlockAc.keywordInput.setText("님");
        block.findViewById(R.id.btn_srch).performClick();
        run.settle();
        MemberSearchFragment search = (MemberSearchFragment) tab();
        assertEquals("20", search.minAge);
        assertEquals("30", search.maxAge);
        String shown = AppRun.text(block);
        assertTrue(shown.contains("달님"));
        assertFalse(shown.contains("별님"));
    }
}
