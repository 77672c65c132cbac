package app.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.os.StrictMode;
import android.provider.Settings;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

//알림 및 기타 플랫폼 API 관련 함수들
public abstract class NotifyHelper {

    /**
     * 이벤트용 알림 채널 생성
     * - 높은 중요도 (IMPORTANCE_HIGH) 사용
     * - 채널 ID: "alarm_event", 이름: "이벤트 알림"
     *
     * @return 생성된 NotificationChannel 객체
     */
    public static NotificationChannel createEventChannel() {
        // Only the returned object is built here; the channel has no effect until it is passed to
        // NotificationManager.createNotificationChannel. Once a channel with this ID exists, later
        // importance changes from code are ignored.
        return new NotificationChannel("alarm_event", "이벤트 알림", NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * 채팅용 알림 채널 생성
     * - 높은 중요도 (IMPORTANCE_HIGH) 사용
     * - 채널 ID: "alarm_chat", 이름: "채팅 알림"
     *
     * @return 생성된 NotificationChannel 객체
     */
    public static NotificationChannel createChatChannel() {
        // Uses a separate ID from the event channel, so users can mute chat and event
        // notifications independently.
        return new NotificationChannel("alarm_chat", "채팅 알림", NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * 채널에 진동 활성화
     */
    public static void enableChannelVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    /**
     * 채널 설명 설정 (이벤트용)
     */
    public static void setEventDescription(NotificationChannel channel) {
        channel.setDescription("이벤트와 소식 알림을 받습니다.");
    }

    /**
     * 채널 설명 설정 (채팅용)
     */
    public static void setChatDescription(NotificationChannel channel) {
        channel.setDescription("채팅과 관련된 알림을 받습니다. 정보를 임의로 변경하면 정상적인 동작에 문제가 발생할 수 있습니다.");
    }

    /**
     * 채널 기본 소리 설정
     */
    public static void setDefaultSound(NotificationChannel channel, AudioAttributes audioAttrs) {
        // These settings only take effect if they are applied before the channel is registered.
        // Once the channel exists, the system keeps the user's own sound setting.
        channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, audioAttrs);
    }

    /**
     * 채널에 LED 조명 활성화
     */
    public static void enableChannelLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    /**
     * 잠금 화면에서 알림 내용 공개
     * - VISIBILITY_PUBLIC (1)
     */
    public static void setLockscreenPublic(NotificationChannel channel) {
        // Makes the full content visible on the lock screen. This overrides hiding sensitive
        // content for this channel.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    /**
     * 알림 타임아웃 설정
     * - setTimeoutAfter(0): 알림이 자동으로 사라지지 않도록 설정
     */
    public static Notification.Builder withNoTimeout(Notification.Builder builder) {
        // A timeout of 0 sets no automatic dismissal, so the notification stays until it is
        // cancelled or swiped away.
        return builder.setTimeoutAfter(0L);
    }

    /**
     * 배지 아이콘 타입 설정
     * - BADGE_ICON_NONE (0)
     */
    public static Notification.Builder setBadgeIconNone(Notification.Builder builder) {
        return builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    /**
     * 알림 설정 텍스트 제거
     */
    public static Notification.Builder clearSettingsText(Notification.Builder builder) {
        // Passing null removes any settings-link text set earlier on this builder.
        return builder.setSettingsText(null);
    }

    /**
     * 바로가기 ID 제거
     */
    public static Notification.Builder clearShortcutId(Notification.Builder builder) {
        return builder.setShortcutId(null);
    }

    /**
     * 그룹 알림 동작 설정
     * - GROUP_ALERT_ALL (0)
     */
    public static void setGroupAlertAll(Notification.Builder builder) {
        // With GROUP_ALERT_ALL, both the summary and the children of a group can make sound or
        // vibrate. Unlike the other builder helpers, this one returns nothing.
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    /**
     * Play 결제 라이브러리 브로드캐스트 권한을 요구하는 수신기 등록
     *
     * @param context 컨텍스트
     * @param receiver 수신기
     * @param filter 인텐트 필터
     * @param flags 플래그
     */
    public static void registerBillingReceiver(
        Context context,
        BroadcastReceiver receiver,
        IntentFilter filter,
        int flags)
    {
        // Only a sender that holds this permission can deliver broadcasts to receiver. The null handler
        // means onReceive runs on the main thread.
        context.registerReceiver(receiver, filter,
            "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST",
            null, flags);
    }

    /**
     * 플래그와 함께 수신기 등록
     *
     * @param context 컨텍스트
     * @param receiver 수신기
     * @param filter 인텐트 필터
     * @param flags 플래그
     */
    public static void registerMessageReceiver(
        Context context,
        BroadcastReceiver receiver,
        IntentFilter filter,
        int flags)
    {
        // The flags must include RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED when targeting newer
        // Android versions, or registration throws.
        context.registerReceiver(receiver, filter, flags);
    }

    /**
     * StrictMode 스레드 정책에 버퍼 없는 I/O 감지 추가
     *
     * @param builder 스레드 정책 빌더
     */
    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        // Only adds detection of unbuffered I/O. The caller still has to build the policy and
        // apply it.
        builder.detectUnbufferedIo();
    }

    /**
     * 날짜를 ISO 형식(yyyy-MM-dd) 문자열로 변환
     */
    public static String formatIsoDate(LocalDateTime time) {
        // Drops the time part. For example, 2020-03-05T14:30 becomes "2020-03-05".
        return time.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    /**
     * Instant를 UTC 오프셋 시각으로 변환
     */
    public static OffsetDateTime toUtcOffset(Instant instant) {
        // The instant stays the same and is only given the +00:00 offset, so the result never
        // depends on the device time zone.
        return instant.atOffset(ZoneOffset.UTC);
    }
}
