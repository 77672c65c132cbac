/*
 * Handles taps on the settings screen, with the action code chosen at construction picking the
 * behaviour. The actions close the screen, open the system settings for the chat notification
 * channel, open the app's store page, ask the user to confirm account withdrawal, or start the
 * passcode screen. Some branches use the ConfigActivity passed in and others the static
 * ConfigActivity.instance, so both must refer to a live activity.
 */
package app.chat;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;



import kr.torridor.R;
import kr.torridor.files.ConfigActivity;
import kr.torridor.key.AppLockActivity;

public final class ConfigClickListener implements View.OnClickListener {
    public final int action;
    public final ConfigActivity configActivity;

    public ConfigClickListener(ConfigActivity activity, int action) {
        this.action = action;
        this.configActivity = activity;
    }

    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.configActivity.finish();
                return;
            case 1:
                // Notification channels exist only from Android 8.0; on older versions, and when
                // the alarm_chat channel has not been created yet, the user gets the toast below
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager manager = (NotificationManager) ConfigActivity.instance.getSystemService("notification");
                    if (manager.getNotificationChannel("alarm_chat") != null) {
                        Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                        intent.putExtra("android.provider.extra.APP_PACKAGE", ConfigActivity.instance.getPackageName());
                        intent.putExtra("android.provider.extra.CHANNEL_ID", "alarm_chat");
                        this.configActivity.startActivity(intent);
                        return;
                    }
                }
                Toast.makeText(this.configActivity, "알림 채널이 아직 설정되지 않았습니다. 계속 반복되면 고객센터로 문의 바랍니다.", Toast.LENGTH_SHORT).show();
                return;
            case 2: {
                Intent intent = new Intent("android.intent.action.VIEW");
                // The market scheme needs a store app installed; without one the tap does nothing.
                intent.setData(Uri.parse("market://details?id=" + this.configActivity.getPackageName()));
                try {
                    this.configActivity.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
                return;
            }
            case 3:
                // The dialog warns that all free and paid points are lost, that rejoining is
                // blocked on the day of withdrawal and that the sign-up bonus is not paid again;
                // the withdrawal itself runs only through the confirm button's listener.
                DialogBuilder builder = new DialogBuilder(ConfigActivity.instance);
               builder.params.title = "탈퇴 확인";
               builder.params.message = "회원 탈퇴 하시면 보유한 무료/유료 전체 포인트가 소멸되며 복구 되지 않습니다.\n또한, 탈퇴 당일은 재가입 할 수 없으며 재가입시 가입축하 포인트는 다시 지급되지 않으니 신중하게 결정해 주세요.\n\n정말 회원 탈퇴 하시겠습니까?";
                builder.setPositiveButton("확인", new ActionClickListener(12, this));
                builder.setNegativeButton("취소", new NoOpDialogListener(24));
                builder.show();
                return;
            default: {
                // Any action not listed above opens the passcode screen in type 2 with a prompt
                // for the old passcode; request code 2 lets ConfigActivity tell this result apart
                // in its activity-result callback.
                Intent intent = new Intent(ConfigActivity.instance, AppLockActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("message", this.configActivity.getString(R.string.passcode_enter_old));
                this.configActivity.startActivityForResult(intent, 2);
                return;
            }
        }
    }
}
