package kr.torridor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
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

/** My profile from the menu: the stored one is shown, and changes are saved. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest extends AppCase {
    private Mctivity main;

    @Before
    public void setUp() throws Exception {
        // Another member takes this nickname first, so the taken-nickname test has something to
        // collide with.
        Peer.signUp("dev-1", "가은", "F", "27");
        main = Steps.signUp(run);
        // The fourth tab holds the button that opens my profile.
        Steps.tap(run, Mctivity.tabFourth);
    }

    private ProfileActivity open() throws Exception {
        return (ProfileActivity) Steps.tap(run, main.findViewById(R.id.MyProfile2));
    }

    private void save(ProfileActivity profile) throws Exception {
        Steps.tap(run, profile.findViewById(R.id.saveButton));
    }

    @Test
    public void myProfileIsShownAndItsChangesAreSaved() throws Exception {
        ProfileActivity profile = open();
        // These are the nickname, topic and sex that Steps.signUp stored.
        assertEquals("별빛", profile.nicknameInput.getText().toString());
        assertEquals("심심해요", profile.topicSpinner.getSelectedItem().toString());
        assertTrue(profile.maleRadio.isChecked());

        profile.nicknameInput.setText("은하수");
        // The server stores age item 7 as "25", and topic item 5 as its text, not its position.
        profile.ageSpinner.setSelection(7);
        profile.topicSpinner.setSelection(5);
        Steps.tap(run, profile.profileImage);
        Steps.pickFromGallery(run, profile);
        save(profile);
        assertEquals("등록 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
        JSONObject saved = Peer.me().profile();
        assertEquals("은하수", saved.getString("user_name"));
        assertEquals("25", saved.getString("user_age"));
        assertEquals("취미를 나눠요", saved.getString("user_subject"));
        // The picked image is uploaded and stored under /files/profile/.
        assertTrue(saved.getString("user_thum"), saved.getString("user_thum").contains("/files/profile/"));
    }

    @Test
    public void anEmptyNicknameIsRefusedBeforeSaving() throws Exception {
        ProfileActivity profile = open();
        // Two spaces would pass a raw 2-character check, so the app must trim before checking. The
        // stored name stays unchanged.
        profile.nicknameInput.setText("  ");
        save(profile);
        assertTrue(AppRun.text(profile), AppRun.text(profile).contains("닉네임을 2자 이상 입력해 주십시오."));
        assertFalse(profile.isFinishing());
        // Read from the server, so this shows nothing was sent.
        assertEquals("별빛", Peer.me().profile().getString("user_name"));
    }

    @Test
    public void aNicknameThatIsTakenIsRefusedByTheServer() throws Exception {
        ProfileActivity profile = open();
        profile.nicknameInput.setText("가은");
        save(profile);
        assertTrue(AppRun.text(profile), AppRun.text(profile).contains("이미 사용중인 닉네임 입니다."));
        assertFalse(profile.isFinishing());
    }

    @Test
    public void withTheServerDownTheProfileShowsTheNetworkError() throws Exception {
        // The profile loads from the server when it opens, so the error shows at once. Here it is
        // message_error, not info_error.
        server.stop();
        ProfileActivity profile = open();
        assertEquals(profile.getString(R.string.message_error), ShadowToast.getTextOfLatestToast());
    }
}
