package app.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import kr.torridor.files.ChatActivity;
import kr.torridor.files.PoliceReport;

/**
 * The chat room's buttons: 0 media panel, 1 send, 2 photo (from the media panel), 9 partner menu
 * (gift, block, report), 10 friend, 11 report, 12 gift, 13 title bar (hides the keyboard),
 * 14 photo preview (cancel the photo). As a dialog listener it runs the partner menu's items.
 */
public final class ChatMenuClickListener2 implements View.OnClickListener, DialogInterface.OnClickListener {
    public final ChatActivity activity;
    public final int mode;

    public ChatMenuClickListener2(ChatActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * The report screen gets the room number and the partner's number and name from userInfo.
     */
    public final void openReport() {
        Intent intent = new Intent(activity, PoliceReport.class);
        intent.putExtra("bang_sno", activity.bangSno);
        intent.putExtra("user_sno2", activity.userInfo.getString("gcm_fuser_sno"));
        intent.putExtra("user_name", activity.userInfo.getString("gcm_fuser_name"));
        activity.startActivity(intent);
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.slideUpDown(view);
                return;
            case 1:
                ChatActivity.sendMessage(activity);
                return;
            case 2: {
                // The gallery needs the permissions asked for in onCreate; without them they are
                // requested first (request 4545) and the photo is picked on the next tap.
                for (String permission : activity.permissions) {
                    // One missing permission is enough to request the whole set, and the gallery
                    // is not opened on that tap.
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, activity.permissions, 4545);
                        return;
                    }
                }
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // The picked image comes back to ChatActivity under request 589.
                activity.startActivityForResult(Intent.createChooser(intent, "갤러리앱 선택"), 589);
                // slideUpDown is called again, as in mode 0, once the chooser has started.
                activity.slideUpDown(view);
                return;
            }
            case 9: {
                // Only the label follows isBlocked. Item 1 always calls blockUser, which decides
                // block or unblock.
                String blockLabel = activity.isBlocked ? "차단 해제" : "차단하기";
                DialogBuilder builder = new DialogBuilder(activity);
                builder.params.title = activity.userInfo.getString("gcm_fuser_name");
                builder.setItems(new CharSequence[]{"선물하기", blockLabel, "신고하기"}, this);
                activity.dialog = builder.show();
                return;
            }
            case 10: {
                DialogBuilder builder = new DialogBuilder(activity);
                builder.params.title = "친구 확인";
                // The question follows isFavorite. Confirming runs ActionClickListener 8.
                builder.params.message = activity.isFavorite ? "대화 상대를 친구에서 삭제 하시겠습니까?" : "대화 상대를 친구로 등록 하시겠습니까?";
                builder.setPositiveButton("확인", new ActionClickListener(8, this));
                builder.setNegativeButton("취소", new NoOpDialogListener(33));
                builder.show();
                return;
            }
            case 11:
                openReport();
                return;
            case 12:
                ChatActivity.openGift(activity);
                return;
            case 13: {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The input's window token is used; if the keyboard is not shown, the call does
                // nothing.
                imm.hideSoftInputFromWindow(activity.messageInput.getWindowToken(), 0);
                return;
            }
            // Every mode not listed above, 14 included, lands here. Confirming runs
            // ActionClickListener 9.
            default: {
                DialogBuilder builder = new DialogBuilder(activity);
                builder.params.title = "확인";
                builder.params.message = "사진 전송을 취소 하시겠습니까?";
                builder.setPositiveButton("확인", new ActionClickListener(9, this));
                builder.setNegativeButton("취소", new NoOpDialogListener(34));
                builder.show();
            }
        }
    }

    // The partner menu of mode 9: 0 gift, 1 block or unblock, 2 report.
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                ChatActivity.openGift(activity);
                return;
            case 1:
                activity.blockUser();
                return;
            // Any index other than 0 and 1 opens the report, and only this branch dismisses the
            // dialog first.
            default:
                dialog.dismiss();
                openReport();
        }
    }
}
