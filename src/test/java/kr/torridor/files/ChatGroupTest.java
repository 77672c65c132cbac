package kr.torridor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.support.AppUtil;

import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.Peer;
import kr.torridor.R;
import kr.torridor.Steps;

/** The group message (ChatGroup) from the main screen's top button. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupTest extends AppCase {
    private Mctivity main;
    private Peer me;
    private Peer she;
    private Peer he;

    @Before
    public void setUp() throws Exception {
        main = Steps.signUp(run);
        me = Peer.me();
        she = Peer.signUp("partner-phone-1", "달님", "F", "25");
        he = Peer.signUp("partner-phone-2", "해님", "M", "31");
    }

    @Test
    public void aGroupMessageGoesToTheChosenSexAndShowsMyPoints() throws Exception {
        me.buyPoints();
        me.buyPoints();
        main = (Mctivity) run.launch();
        ChatGroup group = open();
        assertEquals("1,400", group.pointsView.getText().toString());
        send(group, "주말에 만나요");

        assertTrue(AppRun.text(group), AppRun.text(group).contains("단체 쪽지가 성공적으로 발송 되었습니다."));
        assertEquals(400, AppUtil.getPoints(group));
        Steps.ok(run);
        assertTrue(group.isFinishing());
        assertEquals("주말에 만나요", she.chats().getJSONObject(0).getString("bang_memo"));
        assertEquals(0, he.chats().length());
    }

    // ---- errors

    @Test
    public void eachMissingChoiceIsAskedFor() throws Exception {
        ChatGroup group = open();
        group.talkInput.setText("");
        group.findViewById(R.id.grd_send).performClick();
        assertTrue(AppRun.text(group).contains("받는 회원의 성별을 선택해 주세요."));
        Steps.ok(run);
        group.maleRadio.performClick();
        group.findViewById(R.id.grd_send).performClick();
        assertTrue(AppRun.text(group).contains("받는 회원의 지역을 선택해 주세요."));
        Steps.ok(run);
        group.nearAreaRadio.performClick();
        group.findViewById(R.id.grd_send).performClick();
        assertTrue(AppRun.text(group).contains("보낼 내용을 입력해 주세요."));
    }

    @Test
    public void withTooFewPointsThePointShopIsOffered() throws Exception {
        Steps.playStore();
        ChatGroup group = send("안녕하세요");

        assertTrue(AppRun.text(group), AppRun.text(group).contains("보유 포인트가 부족합니다."));
        assertFalse(AppRun.text(group), AppRun.text(group).contains("<br>"));
        assertTrue(Steps.ok(run) instanceof PointBillV7);
    }

    @Test
    public void whenNoMemberFitsTheServerRefuses() throws Exception {
        she.leave();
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
        return (ChatGroup) Steps.tap(run, main.findViewById(R.id.chatMessage));
    }

    /** Writes to the women of all areas and confirms. */
    private ChatGroup send(String text) throws Exception {
        ChatGroup group = open();
        send(group, text);
        return group;
    }

    private void send(ChatGroup group, String text) throws Exception {
        group.femaleRadio.performClick();
        group.allAreaRadio.performClick();
        group.talkInput.setText(text);
        group.findViewById(R.id.grd_send).performClick();
        Steps.ok(run);
    }
}
