package kr.torridor.require;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.Peer;
import kr.torridor.R;
import kr.torridor.Steps;
import kr.torridor.files.ChatActivity;
import kr.torridor.files.ConfigActivity;
import kr.torridor.files.EventPopup;
import kr.torridor.files.NoticeWeb;

/** Pushes as Firebase hands them to MSGService, the app's token, and the start that a tapped push makes. */
@RunWith(RobolectricTestRunner.class)
public class MSGServiceTest extends AppCase {
    private static final String TOKEN = "fcm-token-1";
    private MSGService service;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // a fresh process: no screen of an earlier test is in front
        Mctivity.isResumed = Mctivity.isSubScreenShown = Mctivity.isAlive = ChatActivity.isChatOpen = false;
        // onNewToken and onMessageReceived are called directly on this service, the way Firebase
        // would call them.
        service = Robolectric.buildService(MSGService.class).create().get();
        notifications = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        home();
    }

    @Test
    public void aChatPushInTheBackgroundShowsTheNotificationAndTheBadgeAndItsTapOpensTheRoom() throws Exception {
        Peer peer = talker();
        signUp();
        home();
        peer.send(Peer.me().sno, "오늘 시간 있어요?");
        deliver();

        // 6981 is the chat notification's id. The checks that no chat notification shows use the
        // same id.
        Notification chat = shadowOf(notifications).getNotification(6981);
        assertNotNull(notifications.getNotificationChannel(chat.getChannelId()));
        assertEquals("달빛", chat.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("오늘 시간 있어요?", chat.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The unread count reaches the main screen's badge even while the app is in the
        // background.
        assertEquals("1", Mctivity.badgeView.getText().toString());
        assertEquals(View.VISIBLE, Mctivity.badgeView.getVisibility());

        // A tap is imitated by starting the notification's saved intent.
        Activity room = run.start(shadowOf(chat.contentIntent).getSavedIntent());
        assertTrue(room instanceof ChatActivity);
        assertTrue(AppRun.text(room).contains("오늘 시간 있어요?"));
    }

    @Test
    public void aChatPushForTheOpenRoomShowsTheMessageThereAndNoNotification() throws Exception {
        Peer peer = talker();
        Mctivity main = signUp();
        peer.send(Peer.me().sno, "안녕하세요");
        deliver();
        // With the main screen in front, a chat push shows no notification.
        assertNull(shadowOf(notifications).getNotification(6981));

        ChatActivity room = Steps.openRoom(run, main);
        // The harness leaves main resumed under the room, so it is paused here.
        pause(main);
        // the room's own 6-second poll is stopped, so only the push can bring the next message
        room.pollTimer.cancel();
        peer.send(Peer.me().sno, "두 번째 메세지");
        deliver();

        assertTrue(AppRun.text(room).contains("두 번째 메세지"));
        assertNull(shadowOf(notifications).getNotification(6981));
    }

    @Test
    public void withPushesTurnedOffInTheSettingsAChatPushShowsNoNotification() throws Exception {
        Peer peer = talker();
        Mctivity main = signUp();
        // Pushes are turned off in ConfigActivity. settle lets the change finish before any push
        // arrives.
        main.findViewById(R.id.chatSetting).performClick();
        ConfigActivity config = (ConfigActivity) run.follow();
        config.pushCheckBox.performClick();
        run.settle();
        home();
        peer.send(Peer.me().sno, "안녕하세요");
        deliver();

        assertNull(shadowOf(notifications).getNotification(6981));
        // The badge still counts the message.
        assertEquals("1", Mctivity.badgeView.getText().toString());
    }

    @Test
    public void checkPushesAndChatPushesMissingAFieldShowNothing() throws Exception {
        signUp();
        home();
        // Neither push may show anything. A check push is never shown, and this chat push lacks a
        // field.
        push(event("check", "확인", "연결 확인", "", "0"));
        push(new RemoteMessage.Builder("fcm").addData("gcm_gubun", "mess").addData("gcm_bang_sno", "7")
                .addData("gcm_content", "제목 없는 메세지").addData("gcm_fuser_sno", "101").build());

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void anEventPushShowsItsPictureAndItsTapOpensTheEvent() throws Exception {
        signUp();
        int sno = server.data.addEvent("<p>가입 축하 포인트 이벤트</p>");
        push(event("event", "이벤트 안내", "새 이벤트가 열렸습니다.", "https://app.example/files/gift/g01.png", "" + sno));

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("이벤트 안내", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        run.start(shadowOf(shown.contentIntent).getSavedIntent());
        EventPopup popup = null;
        // Several screens can be open at once. The popup opened by the push is the one with
        // pushType 1.
        for (Activity screen : run.screens) {
            if (screen instanceof EventPopup && ((EventPopup) screen).pushType == 1) {
                popup = (EventPopup) screen;
            }
        }
        assertEquals("" + sno, popup.eventSno);
    }

    @Test
    public void anOlderEventNotificationStillOpensItsOwnEvent() throws Exception {
        signUp();
        push(event("event", "첫 이벤트", "첫 이벤트가 열렸습니다.", "", "11"));
        push(event("event", "둘째 이벤트", "둘째 이벤트가 열렸습니다.", "", "12"));
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            // PendingIntents that match by request code and intent, extras aside, are shared. The
            // second push must therefore neither reuse nor cancel the first's.
            assertFalse(shadowOf(shown.contentIntent).isCanceled());
            String sno = shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("gcmSno");
            // The first notification must keep sno 11 and the second sno 12.
            assertEquals(shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString().equals("첫 이벤트") ? "11" : "12", sno);
        }
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void anEventPushWhosePictureCannotBeHadStillShows() throws Exception {
        signUp();
        push(event("event", "이벤트 안내", "새 이벤트가 열렸습니다.", "https://app.example/files/gone.png", "1"));

        // A picture that can't be had leaves EXTRA_PICTURE out, but the notification still shows
        // with its text.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("새 이벤트가 열렸습니다.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(shown.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void aNoticePushOpensTheNoticeAtTheStart() throws Exception {
        signUp();
        int id = server.data.addPost("notice_O18", "서버 점검 안내", "<p>오늘 밤 점검이 있습니다.</p>");
        push(event("notice", "공지사항", "서버 점검 안내", "", "" + id));

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        NoticeWeb notice = (NoticeWeb) run.start(shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals("" + id, notice.wrId);
        assertEquals("notice_O18", notice.boTable);
        // Notices load through web_g5.php, not through web_g5_one.php, which the terms use.
        assertTrue(shadowOf(notice.webView).getLastLoadedUrl().startsWith(server.baseUrl() + "/chat/web_g5.php?"));
    }

    @Test
    public void aMainPushShowsItsMessageOnTheMainScreen() throws Exception {
        signUp();
        push(event("main", "안내", "주말 동안 포인트 두 배!", "", "0"));

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        Activity main = run.start(shadowOf(shown.contentIntent).getSavedIntent());
        assertTrue(main instanceof Mctivity);
        // the message dialog; loading dialogs opened after it are gone again
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message.isShowing());
        assertEquals("주말 동안 포인트 두 배!", shadowOf(message).getMessage().toString());
    }

    @Test
    public void aNewTokenIsSavedOnTheServer() throws Exception {
        Peer peer = talker();
        signUp();
        // The new token must reach the server: a message sent to this user is then queued under
        // it.
        service.onNewToken("fcm-token-2");
        run.settle();
        peer.send(Peer.me().sno, "안녕하세요");

        assertEquals(1, server.data.takePushes("fcm-token-2").size());
    }

    @Test
    public void aTokenTheServerRefusedBeforeSignUpIsSentAgainAtTheNextStart() throws Exception {
        Peer peer = talker();
        // This token arrives before sign-up. It must be kept and sent again once the user has
        // signed up.
        service.onNewToken("fcm-token-3");
        run.settle();
        signUp();
        peer.send(Peer.me().sno, "안녕하세요");

        assertEquals(1, server.data.takePushes("fcm-token-3").size());
    }

    @Test
    public void anEmptyTokenLeavesTheSavedOneInPlace() throws Exception {
        Peer peer = talker();
        signUp();
        // An empty token must neither replace the saved one nor take its place on the server.
        service.onNewToken("");
        run.settle();
        peer.send(Peer.me().sno, "안녕하세요");

        assertEquals(TOKEN, AppRun.app().getSharedPreferences("omy_firebase", 0).getString("regId", ""));
        assertEquals(1, server.data.takePushes(TOKEN).size());
    }

    // ---- steps

    /** A woman on another phone who has bought points to write with. */
    private Peer talker() throws Exception {
        Peer peer = Peer.signUp("peer-phone-1", "달빛", "F", "27");
        peer.buyPoints();
        return peer;
    }

    /** Firebase gives the app its token, then the user signs up through the start screens. */
    private Mctivity signUp() throws Exception {
        // A token is given only when none is saved, so a token a test gave before signing up is
        // kept.
        if (AppRun.app().getSharedPreferences("omy_firebase", 0).getString("regId", "").isEmpty()) {
            service.onNewToken(TOKEN);
        }
        return Steps.signUp(run);
    }

    /** Hands MSGService each push that the server queued for this phone's token, as Firebase would. */
    private void deliver() throws Exception {
        String token = AppRun.app().getSharedPreferences("omy_firebase", 0).getString("regId", "");
        List<Map<String, String>> pushes = server.data.takePushes(token);
        // Fails at once if the server queued nothing, instead of passing with nothing delivered.
        assertFalse(pushes.isEmpty());
        for (Map<String, String> data : pushes) {
            push(new RemoteMessage.Builder("fcm").setData(data).build());
        }
    }

    private void push(RemoteMessage message) throws Exception {
        service.onMessageReceived(message);
        // Each push's work finishes before the next push or the checks.
        run.settle();
    }

    /** An admin's push (event, notice, main) as the console sends its data. */
    private static RemoteMessage event(String kind, String title, String text, String image, String sno) {
        return new RemoteMessage.Builder("fcm").addData("gcm_gubun", kind).addData("til", title).addData("msg", text)
                .addData("img", image).addData("sno", sno).build();
    }

    /** The user presses Home: each screen still in front is paused, as Android does. */
    private void home() {
        // run may be null here, and then there is nothing to pause.
        if (run != null) {
            for (Activity screen : run.screens) {
                pause(screen);
            }
        }
    }

    /** Pauses a screen that another one now covers (the harness leaves covered screens resumed). */
    private static void pause(Activity screen) {
        // Only a resumed screen is paused. Any other screen is left in its stage.
        if (ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(screen) == Stage.RESUMED) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        }
    }
}
