package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.support.DeviceIdProvider;
import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.Members;
import kr.torridor.OtherUsers;
import kr.torridor.R;
import kr.torridor.files.PhotoViewAc;
import kr.torridor.files.PointBillV7;
import kr.torridor.files.ProfileGender;
import server.StandInServer;

/** The members tab (fifth tab): women or men, nearest or most recent, as a list or a photo grid. */
@RunWith(RobolectricTestRunner.class)
public class ChatOrderFragmentTest {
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
        OtherUsers.add("dev-far", "수지", "F", "25", true).at(35.1796, 129.0756);
        server.data.advanceClock(60000);
        near = OtherUsers.add("dev-near", "민아", "F", "30", false).at(37.5700, 126.9800);
        OtherUsers.add("dev-man", "철수", "M", "40", true).at(37.5700, 126.9800);
        Members.place(37.5665, 126.9780);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signUpAndOpenTheTab() throws Exception {
        main = (Mctivity) AppRun.signUp(run, "별빛", "M");
        Members.tap(run, Mctivity.tabFifth);
    }

    private <T extends androidx.fragment.app.Fragment> T list() {
        return Members.shown(main, Members.shown(main, null, R.id.contact_fragment), R.id.order_list_frame);
    }

    private String shownRows() {
        return Members.rows(((UserListFragment) list()).listView);
    }

    private Dialog messageDialogFor(String name) throws Exception {
        UserListFragment list = list();
        Members.tap(run, Members.row(list.listView, name).findViewById(R.id.btn_add));
        return ShadowDialog.getLatestDialog();
    }

    private void send(Dialog dialog, String text) throws Exception {
        ((EditText) dialog.findViewById(R.id.msg_txt)).setText(text);
        Members.tap(run, dialog.findViewById(R.id.msg_send));
    }

    @Test
    public void womenShowMostRecentFirstOrNearestFirstFromWhereIAmNowAndMenOnTheirButtons() throws Exception {
        main = (Mctivity) AppRun.signUp(run, "별빛", "M");
        Members.place(35.1796, 129.0756); // I have gone to Busan since the start
        Members.tap(run, Mctivity.tabFifth);
        String shown = shownRows();
        assertTrue(shown, Members.inOrder(shown, "민아 (여 30세)", "325Km", "수지 (여 25세)", "0Km"));
        assertFalse(shown, shown.contains("철수"));

        Members.tap(run, main.findViewById(R.id.femaleNear));
        shown = shownRows();
        assertTrue(shown, Members.inOrder(shown, "수지 (여 25세)", "0Km", "민아 (여 30세)", "325Km"));

        Members.tap(run, main.findViewById(R.id.maleTime));
        shown = shownRows();
        assertTrue(shown, shown.contains("철수 (남 40세)") && !shown.contains("민아"));
    }

    @Test
    public void theGridShowsMembersWithAPhotoAndATapOpensItFullSize() throws Exception {
        signUpAndOpenTheTab();
        Members.tap(run, main.findViewById(R.id.gridToggle));
        MemberListFragment grid = list();
        String shown = Members.rows(grid.gridView);
        assertTrue(shown, shown.contains("수지") && !shown.contains("민아") && !shown.contains("삭제"));

        PhotoViewAc photo = (PhotoViewAc) Members.tap(run, Members.row(grid.gridView, "수지").findViewById(R.id.img_photo));
        assertTrue(photo.img, photo.img.endsWith("/files/profile/" + server.data.user("dev-far").get("user_sno") + "_1.jpg"));
        Members.photoShown(photo.pb);
        assertNotNull(((ImageView) photo.findViewById(R.id.imageView)).getDrawable());
        photo.findViewById(R.id.exit_button).performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingDownReloads() throws Exception {
        for (int i = 0; i < 20; i++) OtherUsers.add("dev-" + i, "회원" + i, "F", "20", false);
        signUpAndOpenTheTab();
        UserListFragment list = list();
        assertEquals(20, list.listView.getAdapter().getCount());

        list.listView.setSelection(19);
        run.settle();
        assertEquals(22, list.listView.getAdapter().getCount());

        OtherUsers.add("dev-new", "새회원", "F", "22", false);
        list.listView.setSelection(0);
        run.settle();
        Members.pullDown(run, list.swipeRefresh, list);
        assertTrue(shownRows(), shownRows().startsWith("새회원"));
    }

    @Test
    public void aMessageToAMemberCostsPointsAndReachesHerChatList() throws Exception {
        main = (Mctivity) AppRun.signUp(run, "별빛", "M");
        Members.earnPoints(run, 2);
        Members.tap(run, Mctivity.tabFifth);
        send(messageDialogFor("민아"), "안녕하세요");
        assertEquals("메세지가 발송 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.data.user(DeviceIdProvider.deviceId).get("user_point"));
        assertEquals("안녕하세요", near.chats().getJSONObject(0).getString("bang_memo"));
    }

    @Test
    public void aMessageFromThePhotoGridIsSentToo() throws Exception {
        main = (Mctivity) AppRun.signUp(run, "별빛", "M");
        Members.earnPoints(run, 2);
        Members.tap(run, Mctivity.tabFifth);
        Members.tap(run, main.findViewById(R.id.gridToggle));
        MemberListFragment grid = list();
        Members.tap(run, Members.row(grid.gridView, "수지").findViewById(R.id.btn_add));
        send(ShadowDialog.getLatestDialog(), "사진 멋져요");
        assertEquals("메세지가 발송 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("사진 멋져요", OtherUsers.of("dev-far", server).chats().getJSONObject(0).getString("bang_memo"));
    }

    @Test
    public void withTooFewPointsTheMessageOffersThePointShop() throws Exception {
        signUpAndOpenTheTab();
        shadowOf(main.getPackageManager()).installPackage(store());
        send(messageDialogFor("민아"), "안녕하세요");
        assertTrue(AppRun.text(main), AppRun.text(main).contains("보유 포인트가 부족합니다."));
        Activity shop = Members.tap(run, ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertTrue(shop instanceof PointBillV7);
    }

    @Test
    public void withoutThePlayStoreThePointShopOfferSaysItIsNeeded() throws Exception {
        signUpAndOpenTheTab();
        send(messageDialogFor("민아"), "안녕하세요");
        Members.tap(run, ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertTrue(AppRun.text(main), AppRun.text(main).contains("구글플레이 서비스가 설치되어 있어야 이용 가능합니다."));
    }

    @Test
    public void aMemberWhoBlockedMeMeanwhileRefusesTheMessage() throws Exception {
        signUpAndOpenTheTab();
        Dialog dialog = messageDialogFor("민아");
        near.blocks(OtherUsers.me());
        send(dialog, "안녕하세요");
        assertTrue(AppRun.text(main), AppRun.text(main).contains("상대방이 메세지를 받지 않습니다."));
        assertEquals(0, near.chats().length());
    }

    @Test
    public void blockingAMemberWhoHasLeftMeanwhileShowsTheError() throws Exception {
        signUpAndOpenTheTab();
        Dialog dialog = messageDialogFor("민아");
        near.leave();
        Members.tap(run, dialog.findViewById(R.id.btn_profile));
        Members.tap(run, ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertTrue(AppRun.text(main), AppRun.text(main).contains("처리중 오류 발생"));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        signUpAndOpenTheTab();
        send(messageDialogFor("민아"), "   ");
        assertTrue(AppRun.text(main), AppRun.text(main).contains("입력된 메세지가 없습니다."));
    }

    @Test
    public void withoutAProfileTheMessageButtonAsksForOne() throws Exception {
        ProfileGender gender = (ProfileGender) run.launch();
        main = Mctivity.currentInstance;
        Members.tap(run, Mctivity.tabFifth);
        Members.tap(run, main.findViewById(R.id.femaleTime));
        messageDialogFor("민아");
        assertTrue(AppRun.text(main), AppRun.text(main).contains("간단한 본인 프로필 입력후 이용 가능합니다."));
        Members.tap(run, ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertTrue(run.current instanceof ProfileGender && run.current != gender);
    }

    @Test
    public void blockingFromTheMessageDialogTakesTheMemberOffTheList() throws Exception {
        signUpAndOpenTheTab();
        Dialog dialog = messageDialogFor("민아");
        Members.tap(run, dialog.findViewById(R.id.btn_profile));
        Members.tap(run, ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertEquals("선택한 회원이 차단 되었습니다.", ShadowToast.getTextOfLatestToast());
        String shown = shownRows();
        assertTrue(shown, shown.contains("수지") && !shown.contains("민아"));
    }

    @Test
    public void withTheServerDownTheListShowsTheNetworkError() throws Exception {
        main = (Mctivity) AppRun.signUp(run, "별빛", "M");
        server.stop();
        Members.tap(run, Mctivity.tabFifth);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.info_error)));
    }

    private static PackageInfo store() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.vending";
        return info;
    }
}
