package app.chat;

import android.app.Dialog;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.AppUtil;
import app.support.HttpClient;
import kr.torridor.Mctivity;
import kr.torridor.files.PhotoTalk;
import support.BadgeView;

/**
 * Without a mode: refreshes the unread badge of the main screen for the user number given to
 * execute (it may be started off the main thread). Mode 0 (UserListFragment) and mode 1
 * (MemberListFragment) block the member given to execute; mode 2 (PhotoTalk) deletes my talk.
 */
public final class ChatRequestTask extends AsyncTask {
    public final int mode;
    public final Object owner;
    public JSONObject response;

    public ChatRequestTask() {
        // -1 selects the badge refresh. owner stays null, and this mode never casts it.
        this.mode = -1;
        this.owner = null;
    }

    public ChatRequestTask(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_device", "A");
        params.put("user_app_code", "O18");
        if (mode == -1) {
            // This mode takes the user number from execute, not from preferences.
            params.put("user_sno", (String) args[0]);
            response = HttpClient.postJson("https://chat-app.example/chat/bang_noread.php", params);
            return null;
        }
        // Preferences come from the list fragment's static hostActivity, or from the PhotoTalk
        // itself in mode 2.
        android.content.Context context = mode == 0 ? UserListFragment.hostActivity
                : mode == 1 ? MemberListFragment.hostActivity : (PhotoTalk) owner;
        params.put("user_sno", AppUtil.getPref(context, "user_sno"));
        params.put("user_uuid", AppUtil.getPref(context, "user_uuid"));
        // Mode 2 sends no talk number; only the user's number and uuid go with the delete.
        if (mode == 2) {
            response = HttpClient.postJson("https://chat-app.example/chat/talk_delete.php", params);
        } else {
            params.put("bl_user_sno", (String) args[0]);
            response = HttpClient.postJson("https://chat-app.example/chat/bang_block.php", params);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // On a missing or incomplete reply both stay 0. The block or delete then counts as failed,
        // and a badge reply hides the badge.
        int success = 0;
        int noread = 0;
        if (response != null) {
            try {
                success = response.getInt("success");
                // noread is read only in the badge mode.
                if (mode == -1) noread = response.getInt("noread");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        switch (mode) {
            case -1: {
                BadgeView badge = Mctivity.badgeView;
                // With no reply the badge keeps its current state.
                if (badge == null || response == null) return;
                if (noread > 0) {
                    badge.setText(Integer.toString(noread));
                    badge.show();
                } else {
                    badge.hide();
                }
                return;
            }
            case 2: {
                PhotoTalk talk = (PhotoTalk) owner;
                if (success == 1) {
                    AppUtil.showMessage(talk, "삭제 되었습니다.");
                    talk.finish();
                    return;
                }
                DialogBuilder builder = new DialogBuilder(talk);
                builder.params.message = "삭제중 오류 발생";
                builder.setPositiveButton("확인", new NoOpDialogListener(35));
                builder.show();
                return;
            }
            default: {
                androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) owner;
                // If the fragment has left its activity, no message or dialog is shown.
                if (fragment.getActivity() == null) return;
                if (success == 1) {
                    // Mode 0 closes UserListFragment.dialog and mode 1 closes
                    // MemberListFragment.talkDialog.
                    Dialog dialog = mode == 0 ? ((UserListFragment) owner).dialog : ((MemberListFragment) owner).talkDialog;
                    if (dialog != null) dialog.dismiss();
                    AppUtil.showMessage(fragment.getActivity(), "선택한 회원이 차단 되었습니다.");
                    if (mode == 0) ((UserListFragment) owner).reloadList();
                    else ((MemberListFragment) owner).reloadList();
                    return;
                }
                DialogBuilder builder = new DialogBuilder(fragment.getActivity());
                builder.params.message = "처리중 오류 발생";
                builder.setPositiveButton("확인", new NoOpDialogListener(36));
                builder.show();
            }
        }
    }
}
