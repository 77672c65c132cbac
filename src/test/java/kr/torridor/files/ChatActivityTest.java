package kr.torridor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import app.chat.BangGridFragment;
import app.support.ChatMessage;
import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.Peer;
import kr.torridor.R;
import kr.torridor.Steps;

/** A chat room (ChatActivity) opened from the rooms tab, with 달님 who wrote first. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends AppCase {
    private Mctivity main;
    private Peer me;
    private Peer she;

    @Before
    public void setUp() throws Exception {
        main = Steps.signUp(run);
        me = Peer.me();
        she = Peer.signUp("partner-phone-1", "달님", "F", "25");
        she.buyPoints();
        she.send(me.sno, "안녕하세요");
    }

    @Test
    public void aRoomFromTheListShowsTheEarlierMessagesHerStateAndMyPoints() throws Exception {
        me.buyPoints();
        ChatActivity room = Steps.openRoom(run, main);

        String shown = AppRun.text(room);
        assertTrue(shown, shown.contains("달님 (25세) 0Km") && shown.contains("안녕하세요") && shown.contains("보유포인트 : 700"));
        assertTrue(shown, shown.contains("여 25세"));
        assertEquals(View.VISIBLE, room.favoriteBt.getVisibility());
        assertEquals(0, me.post("bang_noread").getInt("noread"));
    }

    @Test
    public void aTextIsSent() throws Exception {
        me.buyPoints();
        ChatActivity room = Steps.openRoom(run, main);
        send(room, "반가워요");

        assertTrue(AppRun.text(room).contains("반가워요"));
        assertEquals("", room.messageInput.getText().toString());
        assertEquals("보유포인트 : 600", room.pointsText.getText().toString());
        assertEquals("반가워요", lastOf(she).getString("chat_memo"));
    }

    @Test
    public void aPhotoFromTheGalleryIsSent() throws Exception {
        me.buyPoints();
        ChatActivity room = Steps.openRoom(run, main);
        room.slideMenu.performClick();
        IntentForResult pick = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(589, pick.requestCode);
        File photo = new File(room.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, room.imagePreviewContainer.getVisibility());
        room.sendButton.performClick();
        run.settle();

        ChatMessage sent = (ChatMessage) room.adapter.items.get(room.adapter.items.size() - 1);
        assertEquals("M", sent.type);
        assertEquals(View.GONE, room.imagePreviewContainer.getVisibility());
        assertEquals("M", lastOf(she).getString("chat_type"));
    }

    @Test
    public void aGiftChosenOnTheGiftScreenIsSentIntoTheRoom() throws Exception {
        me.buyPoints();
        ChatActivity room = Steps.openRoom(run, main);
        room.findViewById(R.id.chat_info_bt).performClick();
        Steps.item(0);
        IntentForResult giftPick = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(235, giftPick.requestCode);
        GiftAc gifts = (GiftAc) run.start(giftPick.intent);
        BangGridFragment grid = Steps.shown(gifts, null, R.id.dialog_container);
        Steps.tapRow(run, grid.gridView, 0);
        Steps.ok(run);
        assertTrue(gifts.isFinishing());
        Steps.giveResult(room, gifts);
        run.settle();

        ChatMessage sent = (ChatMessage) room.adapter.items.get(room.adapter.items.size() - 1);
        assertEquals("G", sent.type);
        assertEquals("G", lastOf(she).getString("chat_type"));
        assertEquals("보유포인트 : 600", room.pointsText.getText().toString());
    }

    @Test
    public void theStarMakesHerAFriendAndTakesHerOffAgain() throws Exception {
        ChatActivity room = Steps.openRoom(run, main);
        room.favoriteBt.performClick();
        Steps.ok(run);

        assertEquals("친구로 등록 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(she.sno, me.post("friend_list").getJSONArray("user_list").getJSONObject(0).getString("user_sno"));
        room.favoriteBt.performClick();
        Steps.ok(run);
        assertEquals("친구에서 삭제 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, me.post("friend_list").getJSONArray("user_list").length());
    }

    @Test
    public void theMenuBlocksHerAndUnblocksHer() throws Exception {
        ChatActivity room = Steps.openRoom(run, main);
        room.findViewById(R.id.chat_info_bt).performClick();
        Steps.item(1);
        Steps.ok(run);

        assertEquals("대화 상대를 차단 하였습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, me.post("block_list").getJSONArray("user_list").length());
        room.findViewById(R.id.chat_info_bt).performClick();
        Steps.item(1);
        run.settle();
        assertEquals("차단이 해제 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, me.post("block_list").getJSONArray("user_list").length());
    }

    @Test
    public void theMenuOpensTheReportAboutHer() throws Exception {
        ChatActivity room = Steps.openRoom(run, main);
        room.findViewById(R.id.chat_info_bt).performClick();
        Steps.item(2);

        PoliceReport report = (PoliceReport) run.follow();
        assertEquals(she.sno, report.reportedSno);
        assertTrue(AppRun.text(report).contains("달님"));
    }

    @Test
    public void aRoomTheServerClosedLeadsBackToTheMainScreen() throws Exception {
        ChatActivity room = Steps.openRoom(run, main);
        she.leave();
        // the room asks for new messages 1 s after it shows, then every 6 s
        for (int i = 0; i < 80 && !AppRun.text(room).contains("대화방이 종료 되었습니다."); i++) {
            Thread.sleep(100);
            run.settle();
        }

        assertTrue(AppRun.text(room), AppRun.text(room).contains("대화방이 종료 되었습니다."));
        Steps.ok(run);
        assertTrue(room.isFinishing());
    }

    // ---- errors

    @Test
    public void anEmptyTextSendsNothingAndTooLongATextIsRefused() throws Exception {
        ChatActivity room = Steps.openRoom(run, main);
        send(room, "   ");
        assertEquals(1, messagesOf(she).length());

        send(room, new String(new char[501]).replace('\0', '가'));
        assertTrue(AppRun.text(room), AppRun.text(room).contains("(현재 501자 입력)"));
        assertEquals(1, messagesOf(she).length());
    }

    @Test
    public void withTooFewPointsTheSendOffersThePointShop() throws Exception {
        Steps.playStore();
        ChatActivity room = Steps.openRoom(run, main);
        send(room, "반가워요");

        assertTrue(AppRun.text(room), AppRun.text(room).contains("보유 포인트가 부족합니다."));
        assertTrue(Steps.ok(run) instanceof PointBillV7);
    }

    @Test
    public void aTextToSomeoneWhoBlockedMeIsRefused() throws Exception {
        me.buyPoints();
        ChatActivity room = Steps.openRoom(run, main);
        she.blocks(me);
        send(room, "반가워요");

        assertTrue(AppRun.text(room), AppRun.text(room).contains("상대방이 메세지를 받지 않습니다."));
        assertEquals("보유포인트 : 700", room.pointsText.getText().toString());
    }

    @Test
    public void aFriendTheServerNoLongerHasIsRefused() throws Exception {
        ChatActivity room = Steps.openRoom(run, main);
        she.leave();
        room.favoriteBt.performClick();
        Steps.ok(run);

        assertTrue(AppRun.text(room), AppRun.text(room).contains("친구로 등록할 수 없는 회원입니다."));
    }

    @Test
    public void withoutNetworkTheSendSaysSoAndKeepsTheText() throws Exception {
        ChatActivity room = Steps.openRoom(run, main);
        server.stop();
        send(room, "반가워요");

        assertEquals(room.getString(R.string.info_error), ShadowToast.getTextOfLatestToast());
        assertEquals("반가워요", room.messageInput.getText().toString());
        assertTrue(room.sendButton.isEnabled());
    }

    // ---- steps

    /** Writes a text in the room and sends it. */
    private void send(ChatActivity room, String text) throws Exception {
        room.messageInput.setText(text);
        Steps.tap(run, room.sendButton);
    }

    /** The messages of the room as the other member reads them. */
    private JSONArray messagesOf(Peer reader) throws Exception {
        return reader.post("chat_list", "to_user_sno", me.sno, "bang_sno", "").getJSONArray("data_list");
    }

    /** The newest message of the room as the other member reads it. */
    private JSONObject lastOf(Peer reader) throws Exception {
        JSONArray list = messagesOf(reader);
        return list.getJSONObject(list.length() - 1);
    }
}
