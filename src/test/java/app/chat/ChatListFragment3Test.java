package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.support.UserItem;
import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.Peer;
import kr.torridor.R;
import kr.torridor.Steps;
import kr.torridor.files.PhotoTalk;
import kr.torridor.files.PoliceReport;

/** The talk board (first tab): posts near me by distance, as a list or a grid. */
@RunWith(RobolectricTestRunner.class)
public class ChatListFragment3Test extends AppCase {
    private Mctivity main;
    private Peer near;

    @Before
    public void setUp() throws Exception {
        // Distances from the user at 37.5665, 126.9780: Busan about 325 km. A 0.45° latitude step
        // gives about 50 km.
        Peer.signUp("dev-busan", "라희", "F", "33").at(35.1796, 129.0756).talk("부산에서 인사드려요", false);
        // One minute between posts gives each a distinct time, so the newest-first order is fixed.
        server.data.advanceClock(60000);
        Peer.signUp("dev-50", "다솜", "F", "31").at(38.0165, 126.9780).talk("오십 킬로 밖이에요", false);
        server.data.advanceClock(60000);
        // A 0.135° latitude step is about 15 km. The next poster is roughly 0.4 km away.
        Peer.signUp("dev-15", "나래", "F", "29").at(37.7015, 126.9780).talk("십오 킬로 거리예요", false);
        server.data.advanceClock(60000);
        // Only this post is made with true, and it is the one whose photo opens in later tests.
        near = Peer.signUp("dev-near", "가은", "F", "27", true).at(37.5700, 126.9800).talk("바로 옆이에요", true);
        // The place is set before sign-up, so it becomes the reference point for every distance.
        Steps.place(37.5665, 126.9780);
        main = Steps.signUp(run);
    }

    private <T extends Fragment> T board() {
        return Steps.inTab(main, R.id.frameLayout);
    }

    private String shown() {
        Fragment board = board();
        // Which fragment holds the board depends on whether list or grid mode is shown.
        return Steps.rows(board instanceof TalkListFragment ? ((TalkListFragment) board).listView : ((UserListFragment2) board).listView);
    }

    private Dialog messageDialogFor(String name) throws Exception {
        UserListFragment2 board = board();
        Steps.tap(run, Steps.row(board.listView, name).findViewById(R.id.btn_add));
        return Steps.dialog();
    }

    @Test
    public void postsShowNewestFirstAndTheDistanceButtonsKeepTheNearOnes() throws Exception {
        String all = shown();
        // The farthest post was made first, so newest-first also runs nearest to farthest here.
        // This check cannot tell the two orders apart.
        assertTrue(all, Steps.inOrder(all, "바로 옆이에요", "십오 킬로 거리예요", "오십 킬로 밖이에요", "부산에서 인사드려요"));
        assertTrue(all, all.contains("가은 (여 27세)") && all.contains("325Km"));

        // Button100 keeps the 50 km post and drops Busan at 325 km. Button20 and Button10 then cut
        // at 15 km and 0.4 km.
        Steps.tap(run, main.findViewById(R.id.Button100));
        assertTrue(shown(), shown().contains("오십 킬로 밖이에요") && !shown().contains("부산에서"));
        Steps.tap(run, main.findViewById(R.id.Button20));
        assertTrue(shown(), shown().contains("십오 킬로 거리예요") && !shown().contains("오십 킬로"));
        Steps.tap(run, main.findViewById(R.id.Button10));
        assertTrue(shown(), shown().contains("바로 옆이에요") && !shown().contains("십오 킬로"));
    }

    @Test
    public void theGridShowsThePostersByDistanceTooAndATapOnAPhotoOpensThePost() throws Exception {
        Steps.tap(run, main.findViewById(R.id.ButtonGrid));
        String cells = shown();
        assertTrue(cells, cells.contains("가은") && cells.contains("라희") && cells.contains("325Km"));
        Steps.tap(run, main.findViewById(R.id.Button10));
        assertTrue(shown(), shown().contains("가은") && !shown().contains("나래"));

        TalkListFragment grid = board();
        PhotoTalk post = (PhotoTalk) Steps.tap(run, Steps.row(grid.listView, "가은").findViewById(R.id.img_photo));
        assertTrue(post.img, post.img.matches(".*/files/talk/" + near.sno + "_[0-9]+\\.jpg"));
    }

    @Test
    public void aGridCellReusedForAPostWithoutPhotosOpensNoPhoto() throws Exception {
        Steps.tap(run, main.findViewById(R.id.ButtonGrid));
        TalkListFragment grid = board();
        View cell = Steps.row(grid.listView, "가은");
        // Rebinds the near poster's cell to 나래's item, as ListView recycling does. Taps must then
        // follow the new item.
        for (int i = 0; i < grid.items.size(); i++) {
            if (((UserItem) grid.items.get(i)).nickname.equals("나래")) grid.adapter.getView(i, cell, grid.listView);
        }
        assertTrue(Steps.text(cell).contains("나래"));
        // Staying on Mctivity means no activity was opened.
        assertTrue(Steps.tap(run, cell.findViewById(R.id.img_photo)) instanceof Mctivity);
        assertTrue(Steps.tap(run, cell.findViewById(R.id.img_profile)) instanceof Mctivity);
    }

    @Test
    public void aTapOnAPostsPhotoShowsItFullSizeWithTheText() throws Exception {
        UserListFragment2 board = board();
        PhotoTalk post = (PhotoTalk) Steps.tap(run, Steps.row(board.listView, "가은").findViewById(R.id.img_photo));
        assertTrue(post.img, post.img.matches(".*/files/talk/" + near.sno + "_[0-9]+\\.jpg"));
        assertEquals("바로 옆이에요", post.memoTv.getText().toString());
        assertEquals(View.VISIBLE, post.btn_guest.getVisibility());
        Steps.photoShown(post.progressBar);
        assertNotNull(((ImageView) post.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void aMessageToAPosterCostsPoints() throws Exception {
        // Two earnings give exactly what one message costs, which leaves 0 after sending.
        Steps.earnPoints(run, 2);
        Steps.tap(run, Mctivity.tabMain);
        Dialog dialog = messageDialogFor("가은");
        ((EditText) dialog.findViewById(R.id.edit_talk)).setText("글 잘 봤어요");
        Steps.tap(run, dialog.findViewById(R.id.button_send));
        assertEquals("메세지가 발송 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Steps.points(server));
        assertEquals("글 잘 봤어요", near.chats().getJSONObject(0).getString("bang_memo"));
    }

    @Test
    public void aMessageFromTheGridIsSentToo() throws Exception {
        Steps.earnPoints(run, 2);
        Steps.tap(run, Mctivity.tabMain);
        Steps.tap(run, main.findViewById(R.id.ButtonGrid));
        TalkListFragment grid = board();
        Steps.tap(run, Steps.row(grid.listView, "가은").findViewById(R.id.btn_add));
        Steps.message(run, Steps.dialog(), "반가워요");
        assertEquals("메세지가 발송 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("반가워요", near.chats().getJSONObject(0).getString("bang_memo"));
    }

    @Test
    public void aMessageOfMoreThan200CharactersIsNotSent() throws Exception {
        Dialog dialog = messageDialogFor("가은");
        ((EditText) dialog.findViewById(R.id.edit_talk)).setText(new String(new char[201]).replace('\0', '가'));
        Steps.tap(run, dialog.findViewById(R.id.button_send));
        assertTrue(AppRun.text(main), AppRun.text(main).contains("(현재 201자 입력)"));
        // A refused message never reaches the server.
        assertEquals(0, near.chats().length());
    }

    @Test
    public void blockingAPosterTakesThePostOffTheBoard() throws Exception {
        Steps.tap(run, messageDialogFor("가은").findViewById(R.id.btn_profile));
        Steps.ok(run);
        assertEquals("선택한 회원이 차단 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(), shown().contains("나래") && !shown().contains("가은"));
    }

    @Test
    public void theReportButtonOfAPostOpensTheReportForItsPoster() throws Exception {
        UserListFragment2 board = board();
        PoliceReport report = (PoliceReport) Steps.tap(run, Steps.row(board.listView, "나래").findViewById(R.id.btn_block_list));
        assertEquals("나래", ((EditText) report.findViewById(R.id.profile_name)).getText().toString());
        // The report targets the poster's user_sno as the server stored it.
        assertEquals(server.data.user("dev-15").get("user_sno"), report.reportedSno);
    }

    @Test
    public void withTheServerDownTheBoardShowsTheNetworkError() throws Exception {
        server.stop();
        Steps.tap(run, Mctivity.tabSecond);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.message_error)));
    }
}
