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
import kr.torridor.Mctivity;
import kr.torridor.Peer;
import kr.torridor.R;
import kr.torridor.Steps;

/** A post's photo full size, with its poster's message button or, on my own post, its delete button. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTalkTest extends AppCase {
    private Mctivity main;
    private Peer near;

    @Before
    public void setUp() throws Exception {
        // The peer posts a few hundred metres from my place. Her row must show a photo, because
        // openPhotoOf taps it.
        near = Peer.signUp("dev-near", "가은", "F", "27").at(37.5700, 126.9800).talk("바로 옆이에요", true);
        // My place is set before sign-up, so the peer's post is among those nearby.
        Steps.place(37.5665, 126.9780);
        main = Steps.signUp(run);
    }

    /**
     * Opens the full-size photo from the row of the named poster on the board.
     */
    private PhotoTalk openPhotoOf(String name) throws Exception {
        UserListFragment2 board = Steps.inTab(main, R.id.frameLayout);
        return (PhotoTalk) Steps.tap(run, Steps.row(board.listView, name).findViewById(R.id.img_photo));
    }

    @Test
    public void theMessageButtonUnderAPostsPhotoSendsToItsPoster() throws Exception {
        // Points are earned first. Then the main tab is shown again, so the board is current
        // before her row is looked up.
        Steps.earnPoints(run, 2);
        Steps.tap(run, Mctivity.tabMain);
        PhotoTalk post = openPhotoOf("가은");
        Steps.tap(run, post.btn_guest);
        Steps.message(run, Steps.dialog(), "사진 예뻐요");
        assertEquals("메세지가 발송 되었습니다.", ShadowToast.getTextOfLatestToast());
        // The message arrives as the peer's first chat, with its text in bang_memo.
        assertEquals("사진 예뻐요", near.chats().getJSONObject(0).getString("bang_memo"));
    }

    @Test
    public void myPostIsDeletedFromItsPhoto() throws Exception {
        TalkWrite write = (TalkWrite) Steps.tap(run, main.findViewById(R.id.ButtonWrite));
        Steps.tap(run, write.imageView);
        Steps.pickFromGallery(run, write);
        write.contentEdit.setText("사진과 함께");
        // My post has a photo, so my row shows an image that openPhotoOf can tap.
        Steps.tap(run, write.findViewById(R.id.tb2_btn));
        PhotoTalk post = openPhotoOf("별빛");
        assertEquals(View.VISIBLE, post.btn_owner.getVisibility());
        Steps.tap(run, post.btn_owner);
        Steps.ok(run);
        assertEquals("삭제 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(post.isFinishing());
        // After mine is deleted, only the peer's post is left on the board.
        assertEquals(1, near.board().length());
    }
}
