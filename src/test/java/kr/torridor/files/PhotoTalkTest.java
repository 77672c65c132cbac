package kr.torridor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.chat.UserListFragment2;
import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.Members;
import kr.torridor.OtherUsers;
import kr.torridor.R;
import server.StandInServer;

/** A post's photo full size, with its poster's message button or, on my own post, its delete button. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTalkTest {
    private StandInServer server;
    private AppRun run;
    private Mctivity main;
    private OtherUsers near;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        server.data.forceAuth = "";
        run = new AppRun(server);
        AppRun.grantAll();
        near = OtherUsers.add("dev-near", "가은", "F", "27", false).at(37.5700, 126.9800).post("바로 옆이에요", true);
        Members.place(37.5665, 126.9780);
        main = (Mctivity) AppRun.signUp(run, "별빛", "M");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PhotoTalk openPhotoOf(String name) throws Exception {
        UserListFragment2 board = Members.shown(main, Members.shown(main, null, R.id.contact_fragment), R.id.frameLayout);
        return (PhotoTalk) Members.tap(run, Members.row(board.listView, name).findViewById(R.id.img_photo));
    }

    @Test
    public void theMessageButtonUnderAPostsPhotoSendsToItsPoster() throws Exception {
        Members.earnPoints(run, 2);
        Members.tap(run, Mctivity.tabMain);
        PhotoTalk post = openPhotoOf("가은");
        Members.tap(run, post.btn_guest);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.msg_txt)).setText("사진 예뻐요");
        Members.tap(run, dialog.findViewById(R.id.msg_send));
        assertEquals("메세지가 발송 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("사진 예뻐요", near.chats().getJSONObject(0).getString("bang_memo"));
    }

    @Test
    public void myPostIsDeletedFromItsPhoto() throws Exception {
        TalkWrite write = (TalkWrite) Members.tap(run, main.findViewById(R.id.ButtonWrite));
        Members.tap(run, write.imageView);
        Members.pickFromGallery(run, write);
        write.contentEdit.setText("사진과 함께");
        Members.tap(run, write.findViewById(R.id.tb2_btn));
        PhotoTalk post = openPhotoOf("별빛");
        assertEquals(View.VISIBLE, post.btn_owner.getVisibility());
        Members.tap(run, post.btn_owner);
        Members.tap(run, ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertEquals("삭제 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(post.isFinishing());
        assertEquals(1, near.board().length());
    }
}
