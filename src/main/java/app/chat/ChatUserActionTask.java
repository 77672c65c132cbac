package app.chat;

import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.AppUtil;
import app.support.HttpClient;
import kr.torridor.R;
import kr.torridor.files.ChatActivity;

/**
 * Mode 0 blocks the chat partner, or unblocks when already blocked; any other mode adds the
 * partner as a friend (favourite), or removes the friend when already one.
 */
public final class ChatUserActionTask extends AsyncTask {
    public final ChatActivity activity;
    public final int mode;
    public JSONObject response;

    public ChatUserActionTask(ChatActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_sno", AppUtil.getPref(activity, "user_sno"));
        params.put("user_uuid", AppUtil.getPref(activity, "user_uuid"));
        // Block and friend requests both name the partner as bl_user_sno.
        params.put("bl_user_sno", activity.userInfo.getString("gcm_fuser_sno"));
        params.put("user_device", "A");
        params.put("user_app_code", "O18");
        String url;
        if (mode == 0) {
            // The endpoint follows the state before the call. For example, isBlocked true goes to
            // block_ex.php and false to bang_block.php.
            url = activity.isBlocked ? "https://chat-app.example/chat/block_ex.php" : "https://chat-app.example/chat/bang_block.php";
        } else {
            url = activity.isFavorite ? "https://chat-app.example/chat/friend_ex.php" : "https://chat-app.example/chat/friend_add.php";
        }
        response = HttpClient.postJson(url, params);
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        ChatActivity chat = activity;
        if (response == null) {
            AppUtil.showMessage(chat, chat.getString(R.string.info_error));
            return;
        }
        // Without a readable success the action counts as failed.
        int success = 0;
        String message = "";
        try {
            success = response.getInt("success");
            // optString gives "" for a missing message, which selects the default error text
            // below.
            message = response.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (success != 1) {
            DialogBuilder builder = new DialogBuilder(chat);
            builder.params.message = message.equals("") ? "처리중 오류 발생" : message;
            builder.setPositiveButton("확인", new NoOpDialogListener(32));
            builder.show();
            return;
        }
        if (mode == 0) {
            // The flag is flipped locally, not read from the reply. It stays right only because
            // the endpoint was chosen from the old state.
            chat.isBlocked = !chat.isBlocked;
            AppUtil.showMessage(chat, chat.isBlocked ? "대화 상대를 차단 하였습니다." : "차단이 해제 되었습니다.");
        } else {
            chat.isFavorite = !chat.isFavorite;
            AppUtil.showMessage(chat, chat.isFavorite ? "친구로 등록 되었습니다." : "친구에서 삭제 되었습니다.");
        }
        // The icon is refreshed after either action.
        ChatActivity.updateFavoriteIcon(chat);
    }
}
