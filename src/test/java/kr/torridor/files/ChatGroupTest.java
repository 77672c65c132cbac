package kr.torridor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.bumptech.glide.AppUtil;

import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.Peer;
import kr.torridor.R;
import kr.torridor.TaskCount;
import server.StandInServer;

/** The group message (ChatGroup) from the main screen's top button. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupTest {
    private StandInServer server;
    private AppRun run;
    private Mctivity main;
    private Peer me;
    private Peer she;
    private Peer he;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        server.data.forceAuth = "";
        run = new AppRun(server);
        TaskCount.install();
        AppRun.grantAll();
        main = Peer.signUpHere(run);
        me = Peer.me();
        she = Peer.signUp("partner-phone-1", "달님", "F", "25");
        he = Peer.signUp("partner-phone-2", "해님", "M", "31");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aGroupMessageGoesToTheChosenSexAndShowsMyPoints() throws Exception {
        me.buyPoints();
        me.buyPoints();
        run.launch();
        main = (Mctivity) TaskCount.follow(run);
        ChatGroup group = open();
        assertEquals("1,400", group.pointsView.getText().toString());
        group.optionRadioB.performClick();
        group.optionRadioC.performClick();
        group.talkInput.setText("주말에 만나요");
        group.findViewById(R.id.grd_send).performClick();
        positive();

        assertTrue(AppRun.text(group), AppRun.text(group).contains("단체 쪽지가 성공적으로 발송 되었습니다."));
        assertEquals(400, AppUtil.getPoints(group));
        positive();
        assertTrue(group.isFinishing());
        assertEquals("주말에 만나요", she.post("bang_list").getJSONArray("data_list").getJSONObject(0).getString("bang_memo"));
        assertEquals(0, he.post("bang_list").getJSONArray("data_list").length());
    }

    // ---- errors

    @Test
    public void eachMissingChoiceIsAskedFor() throws Exception {
        ChatGroup group = open();
        group.talkInput.setText("");
        group.findViewById(R.id.grd_send).performClick();
        assertTrue(AppRun.text(group).contains("받는 회원의 성별을 선택해 주세요."));
        positive();
        group.optionRadioA.performClick();
        group.findViewById(R.id.grd_send).performClick();
        assertTrue(AppRun.text(group).contains("받는 회원의 지역을 선택해 주세요."));
        positive();
        group.optionRadioD.performClick();
        group.findViewById(R.id.grd_send).performClick();
        assertTrue(AppRun.text(group).contains("보낼 내용을 입력해 주세요."));
    }

    @Test
    public void withTooFewPointsThePointShopIsOffered() throws Exception {
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(AppRun.app().getPackageManager()).installPackage(play);
        ChatGroup group = send("안녕하세요");

        assertTrue(AppRun.text(group), AppRun.text(group).contains("보유 포인트가 부족합니다."));
        positive();
        assertTrue(TaskCount.follow(run) instanceof PointBillV7);
    }

    @Test
    public void whenNoMemberFitsTheServerRefuses() throws Exception {
        she.post("profile_out");
        ChatGroup group = send("안녕하세요");

        assertTrue(AppRun.text(group), AppRun.text(group).contains("조건에 맞는 회원이 없습니다."));
    }

    @Test
    public void withoutNetworkTheSendSaysSo() throws Exception {
        ChatGroup group = open();
        server.stop();
        send(group, "안녕하세요");

        assertEquals(group.getString(R.string.info_error), ShadowToast.getTextOfLatestToast());
    }

    // ---- steps

    private ChatGroup open() throws Exception {
        main.findViewById(R.id.chatMessage).performClick();
        return (ChatGroup) TaskCount.follow(run);
    }

    /** Writes to the women of all areas and confirms. */
    private ChatGroup send(String text) throws Exception {
        ChatGroup group = open();
        send(group, text);
        return group;
    }

    private void send(ChatGroup group, String text) throws Exception {
        group.optionRadioB.performClick();
        group.optionRadioC.performClick();
        group.talkInput.setText(text);
        group.findViewById(R.id.grd_send).performClick();
        positive();
    }

    private void positive() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TaskCount.settle(run);
    }
}
