package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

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
import kr.torridor.files.PhotoViewAc;
import kr.torridor.files.PointBillV7;
import kr.torridor.files.ProfileGender;

/** The members tab (fifth tab): women or men, nearest or most recent, as a list or a photo grid. */
@RunWith(RobolectricTestRunner.class)
public class ChatOrderFragmentTest extends AppCase {
    private Mctivity main;
    private Peer far;
    private Peer near;

    @Before
    public void setUp() throws Exception {
        // 수지 signs up first, with a photo, in Busan. The grid and full-size photo tests rely on
        // her photo.
        far = Peer.signUp("dev-far", "수지", "F", "25", true).at(35.1796, 129.0756);
        // A minute on the server's clock between the two sign-ups makes 민아 the more recent one, so
        // the most-recent order is fixed.
        server.data.advanceClock(60000);
        near = Peer.signUp("dev-near", "민아", "F", "30").at(37.5700, 126.9800);
        // A man at 민아's place, with a photo. He must show only under the men's buttons, never in
        // the women's list or grid.
        Peer.signUp("dev-man", "철수", "M", "40", true).at(37.5700, 126.9800);
        // My place at the start, in Seoul. The first test moves me before the list loads.
        Steps.place(37.5665, 126.9780);
    }

    private void signUpAndOpenTheTab() throws Exception {
        main = Steps.signUp(run);
        Steps.tap(run, Mctivity.tabFifth);
    }

    private <T extends androidx.fragment.app.Fragment> T list() {
        return Steps.inTab(main, R.id.order_list_frame);
    }

    private String shownRows() {
        return Steps.rows(((UserListFragment) list()).listView);
    }

    private Dialog messageDialogFor(String name) throws Exception {
        UserListFragment list = list();
        Steps.tap(run, Steps.row(list.listView, name).findViewById(R.id.btn_add));
        return Steps.dialog();
    }

    @Test
    public void womenShowMostRecentFirstOrNearestFirstFromWhereIAmNowAndMenOnTheirButtons() throws Exception {
        main = Steps.signUp(run);
        Steps.place(35.1796, 129.0756); // I have gone to Busan since the start
        Steps.tap(run, Mctivity.tabFifth);
        String shown = shownRows();
        assertTrue(shown, Steps.inOrder(shown, "민아 (여 30세)", "325Km", "수지 (여 25세)", "0Km"));
        assertFalse(shown, shown.contains("철수"));

        // Nearest first reverses the order, since 수지 is 0Km away.
        Steps.tap(run, main.findViewById(R.id.femaleNear));
        shown = shownRows();
        assertTrue(shown, Steps.inOrder(shown, "수지 (여 25세)", "0Km", "민아 (여 30세)", "325Km"));

        Steps.tap(run, main.findViewById(R.id.maleTime));
        shown = shownRows();
        assertTrue(shown, shown.contains("철수 (남 40세)") && !shown.contains("민아"));
    }

    @Test
    public void theGridShowsMembersWithAPhotoAndATapOpensItFullSize() throws Exception {
        signUpAndOpenTheTab();
        Steps.tap(run, main.findViewById(R.id.gridToggle));
        MemberListFragment grid = list();
        String shown = Steps.rows(grid.gridView);
        // Only members with a photo are in the grid: 수지 has one and 민아 has none.
        assertTrue(shown, shown.contains("수지") && !shown.contains("민아") && !shown.contains("삭제"));

        PhotoViewAc photo = (PhotoViewAc) Steps.tap(run, Steps.row(grid.gridView, "수지").findViewById(R.id.img_photo));
        // The full-size photo is the member's first profile photo, named from her user_sno.
        assertTrue(photo.img, photo.img.endsWith("/files/profile/" + server.data.user("dev-far").get("user_sno") + "_1.jpg"));
        Steps.photoShown(photo.progressBar);
        assertNotNull(((ImageView) photo.findViewById(R.id.imageView)).getDrawable());
        photo.findViewById(R.id.exit_button).performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingDownReloads() throws Exception {
        // With the two women from setUp this makes 22 women in all, and a page holds 20 rows.
        for (int i = 0; i < 20; i++) Peer.signUp("dev-" + i, "회원" + i, "F", "20");
        signUpAndOpenTheTab();
        UserListFragment list = list();
        assertEquals(20, list.listView.getAdapter().getCount());

        // Reaching the last row of the first page loads the second page, which adds the remaining
        // 2.
        list.listView.setSelection(19);
        run.settle();
        assertEquals(22, list.listView.getAdapter().getCount());

        // She signs up after the list has loaded, so only a reload can show her, first as the most
        // recent.
        Peer.signUp("dev-new", "새회원", "F", "22");
        list.listView.setSelection(0);
        run.settle();
        Steps.pullDown(run, list.swipeRefresh, list);
        assertTrue(shownRows(), shownRows().startsWith("새회원"));
    }

    @Test
    public void aMessageToAMemberCostsPointsAndReachesHerChatList() throws Exception {
        main = Steps.signUp(run);
        // One message uses up the points earned here: the balance is 0 after it.
        Steps.earnPoints(run, 2);
        Steps.tap(run, Mctivity.tabFifth);
        Steps.message(run, messageDialogFor("민아"), "안녕하세요");
        assertEquals("메세지가 발송 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Steps.points(server));
        assertEquals("안녕하세요", near.chats().getJSONObject(0).getString("bang_memo"));
    }

    @Test
    public void aMessageFromThePhotoGridIsSentToo() throws Exception {
        main = Steps.signUp(run);
        Steps.earnPoints(run, 2);
        Steps.tap(run, Mctivity.tabFifth);
        Steps.tap(run, main.findViewById(R.id.gridToggle));
        MemberListFragment grid = list();
        Steps.tap(run, Steps.row(grid.gridView, "수지").findViewById(R.id.btn_add));
        Steps.message(run, Steps.dialog(), "사진 멋져요");
        assertEquals("메세지가 발송 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("사진 멋져요", far.chats().getJSONObject(0).getString("bang_memo"));
    }

    @Test
    public void withTooFewPointsTheMessageOffersThePointShop() throws Exception {
        signUpAndOpenTheTab();
        // With the Play Store present, OK on the shortage dialog opens the point shop.
        Steps.playStore();
        Steps.message(run, messageDialogFor("민아"), "안녕하세요");
        assertTrue(AppRun.text(main), AppRun.text(main).contains("보유 포인트가 부족합니다."));
        Activity shop = Steps.ok(run);
        assertTrue(shop instanceof PointBillV7);
    }

    @Test
    public void withoutThePlayStoreThePointShopOfferSaysItIsNeeded() throws Exception {
        signUpAndOpenTheTab();
        Steps.message(run, messageDialogFor("민아"), "안녕하세요");
        Steps.ok(run);
        assertTrue(AppRun.text(main), AppRun.text(main).contains("구글플레이 서비스가 설치되어 있어야 이용 가능합니다."));
    }

    @Test
    public void aMemberWhoBlockedMeMeanwhileRefusesTheMessage() throws Exception {
        signUpAndOpenTheTab();
        // The dialog opens while she still accepts messages. Her block comes between it and the
        // send, so only the server can refuse.
        Dialog dialog = messageDialogFor("민아");
        near.blocks(Peer.me());
        Steps.message(run, dialog, "안녕하세요");
        assertTrue(AppRun.text(main), AppRun.text(main).contains("상대방이 메세지를 받지 않습니다."));
        assertEquals(0, near.chats().length());
    }

    @Test
    public void blockingAMemberWhoHasLeftMeanwhileShowsTheError() throws Exception {
        signUpAndOpenTheTab();
        // She leaves after the dialog has opened, so the block from its profile button fails on
        // the server.
        Dialog dialog = messageDialogFor("민아");
        near.leave();
        Steps.tap(run, dialog.findViewById(R.id.btn_profile));
        Steps.ok(run);
        assertTrue(AppRun.text(main), AppRun.text(main).contains("처리중 오류 발생"));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        signUpAndOpenTheTab();
        Steps.message(run, messageDialogFor("민아"), "   ");
        assertTrue(AppRun.text(main), AppRun.text(main).contains("입력된 메세지가 없습니다."));
    }

    @Test
    public void withoutAProfileTheMessageButtonAsksForOne() throws Exception {
        // Launched without sign-up, the app rests on the gender step of the profile. OK must then
        // open a new one.
        ProfileGender gender = (ProfileGender) run.launch();
        main = Mctivity.currentInstance;
        Steps.tap(run, Mctivity.tabFifth);
        Steps.tap(run, main.findViewById(R.id.femaleTime));
        messageDialogFor("민아");
        assertTrue(AppRun.text(main), AppRun.text(main).contains("간단한 본인 프로필 입력후 이용 가능합니다."));
        Steps.ok(run);
        assertTrue(run.current instanceof ProfileGender && run.current != gender);
    }

    @Test
    public void blockingFromTheMessageDialogTakesTheMemberOffTheList() throws Exception {
        signUpAndOpenTheTab();
        Dialog dialog = messageDialogFor("민아");
        Steps.tap(run, dialog.findViewById(R.id.btn_profile));
        Steps.ok(run);
        assertEquals("선택한 회원이 차단 되었습니다.", ShadowToast.getTextOfLatestToast());
        String shown = shownRows();
        assertTrue(shown, shown.contains("수지") && !shown.contains("민아"));
    }

    @Test
    public void withTheServerDownTheListShowsTheNetworkError() throws Exception {
        main = Steps.signUp(run);
        // The server stops before the tab's first load, so that load fails.
        server.stop();
        Steps.tap(run, Mctivity.tabFifth);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.info_error)));
    }
}
