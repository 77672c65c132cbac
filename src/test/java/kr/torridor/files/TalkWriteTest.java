package kr.torridor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.chat.UserListFragment2;
import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.Peer;
import kr.torridor.R;
import kr.torridor.Steps;

/** My post on the talk board: written, with or without a photo, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class TalkWriteTest extends AppCase {
    private Mctivity main;
    private Peer near;

    @Before
    public void setUp() throws Exception {
        // The peer's post has no photo and sits a few hundred metres from my place, so it shows on
        // my board.
        near = Peer.signUp("dev-near", "가은", "F", "27").at(37.5700, 126.9800).talk("바로 옆이에요", false);
        // My place is set before sign-up, so the peer is nearby.
        Steps.place(37.5665, 126.9780);
        main = Steps.signUp(run);
    }

    private TalkWrite openWrite() throws Exception {
        return (TalkWrite) Steps.tap(run, main.findViewById(R.id.ButtonWrite));
    }

    private void save(TalkWrite write, String text) throws Exception {
        write.contentEdit.setText(text);
        Steps.tap(run, write.findViewById(R.id.tb2_btn));
    }

    private UserListFragment2 board() {
        return Steps.inTab(main, R.id.frameLayout);
    }

    /**
     * My row is found by the nickname Steps.signUp gives.
     */
    private View myRow() {
        return Steps.row(board().listView, "별빛");
    }

    @Test
    public void aPostWithoutAPhotoGoesToTheTopOfTheBoardWithItsDeleteButton() throws Exception {
        TalkWrite write = openWrite();
        save(write, "오늘 날씨 좋네요");
        assertEquals("등록 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(write.isFinishing());
        // The board's rows as one string, top to bottom.
        String board = Steps.rows(board().listView);
        // The new post is listed above the peer's older one.
        assertTrue(board, Steps.inOrder(board, "오늘 날씨 좋네요", "바로 옆이에요"));
        // On my own row, btn_edit is shown. myPostIsDeletedFromItsDeleteButton uses it to delete.
        assertEquals(View.VISIBLE, myRow().findViewById(R.id.btn_edit).getVisibility());
        // Without a photo the image view is gone, not just empty.
        assertEquals(View.GONE, myRow().findViewById(R.id.img_photo).getVisibility());
    }

    @Test
    public void aPostWithAPhotoShowsThePhotoOnTheBoard() throws Exception {
        TalkWrite write = openWrite();
        Steps.tap(run, write.imageView);
        Steps.pickFromGallery(run, write);
        save(write, "사진 올려요");
        View photo = myRow().findViewById(R.id.img_photo);
        assertEquals(View.VISIBLE, photo.getVisibility());
        PhotoTalk post = (PhotoTalk) Steps.tap(run, photo);
        // The stored photo path is /files/talk/, digits, then _1.jpg.
        assertTrue(post.img, post.img.matches(".*/files/talk/[0-9]+_1\\.jpg"));
        assertEquals(View.VISIBLE, post.btn_owner.getVisibility());
    }

    @Test
    public void writingAgainShowsMyPostAndReplacesIt() throws Exception {
        save(openWrite(), "처음 쓴 글");
        TalkWrite write = openWrite();
        // Opening the writer again loads my current post for editing.
        assertEquals("처음 쓴 글", write.contentEdit.getText().toString());
        save(write, "고쳐 쓴 글");
        String board = Steps.rows(board().listView);
        // Saving again replaces the post rather than adding one.
        assertTrue(board, board.contains("고쳐 쓴 글") && !board.contains("처음 쓴 글"));
    }

    @Test
    public void myPostIsDeletedFromItsDeleteButton() throws Exception {
        save(openWrite(), "곧 지울 글");
        Steps.tap(run, myRow().findViewById(R.id.btn_edit));
        Steps.ok(run);
        assertEquals("삭제 되었습니다.", ShadowToast.getTextOfLatestToast());
        // My deleted post no longer appears on the board.
        assertTrue(!Steps.rows(board().listView).contains("곧 지울 글"));
    }

    @Test
    public void aPostOfOneCharacterIsRefusedBeforeSending() throws Exception {
        save(openWrite(), "안");
        assertTrue(AppRun.text(run.current), AppRun.text(run.current).contains("내용을 2자 이상 입력해 주십시오."));
        // The refused post never reaches the board, so the peer still sees one post.
        assertEquals(1, near.board().length());
    }

    @Test
    public void aPostOfOnlySpacesIsRefusedByTheServer() throws Exception {
        TalkWrite write = openWrite();
        // Untrimmed, four spaces pass the app's 2-character check. The server answers with a
        // failure instead.
        save(write, "    ");
        assertTrue(AppRun.text(write), AppRun.text(write).contains("실패") && AppRun.text(write).contains("내용을 입력해 주세요."));
        assertEquals(1, near.board().length());
    }

    @Test
    public void withTheServerDownThePostShowsTheNetworkError() throws Exception {
        TalkWrite write = openWrite();
        // Stopped after the writer opened, so only the save meets the outage.
        server.stop();
        save(write, "보내지지 않을 글");
        assertEquals(write.getString(R.string.message_error), ShadowToast.getTextOfLatestToast());
        // The writer stays open, so the text is not lost.
        assertTrue(!write.isFinishing());
    }
}
