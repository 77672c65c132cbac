package app.chat;

import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.ChatMessage;
import app.support.AppUtil;
import app.support.HttpClient;
import kr.torridor.files.ChatActivity;

/**
 * Fetches the room's messages newer than the last one shown and appends them. When the server
 * says the room is closed (success 4), polling stops and a dialog leads back to the main screen.
 * It is started from the poll Timer's thread, so nothing here touches views before
 * onPostExecute.
 */
public final class UnreadPollTask extends AsyncTask {
    public final ChatActivity activity;
    public JSONObject response;

    public UnreadPollTask(ChatActivity activity) {
        this.activity = activity;
    }

    // The number of the newest message in the list, "0" while it is empty.
    public final String lastSno() {
        // The list is copied to an array first, so the last element comes from one snapshot while
        // the UI thread may still be adding rows.
        Object[] shown = activity.adapter.items.toArray();
        return shown.length == 0 ? "0" : ((ChatMessage) shown[shown.length - 1]).chatSno;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_sno", AppUtil.getPref(activity, "user_sno"));
        params.put("user_uuid", AppUtil.getPref(activity, "user_uuid"));
        params.put("to_user_sno", activity.userInfo.getString("gcm_fuser_sno"));
        params.put("bang_sno", activity.bangSno);
        params.put("last_sno", lastSno());
        params.put("user_device", "A");
        params.put("user_app_code", "O18");
        // HttpClient gives null on any failure. onPostExecute then drops the poll, and a later
        // tick tries again.
        response = HttpClient.postJson("https://chat-app.example/chat/chat_new.php", params);
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Polls still in flight when the room closes are ignored here, so the closing dialog
        // appears only once.
        if (response == null || activity.isRoomClosed) {
            return;
        }
        try {
            int success = response.getInt("success");
            if (success == 4) {
                // The flag is set before the dialog is built, so a poll finishing meanwhile
                // returns at the check above.
                activity.isRoomClosed = true;
                DialogBuilder builder = new DialogBuilder(activity);
                builder.params.title = "안내";
                builder.params.message = response.getString("message");
                builder.params.cancelable = false;
                builder.setPositiveButton("확인", new ActionClickListener(10, this));
                builder.show();
                return;
            }
            // Codes other than 1 and 4 change nothing on screen.
            if (success != 1) {
                return;
            }
            String mySno = AppUtil.getPref(activity, "user_sno");
            JSONArray list = response.getJSONArray("data_list");
            for (int i = 0; i < list.length(); i++) {
                ChatMessage message = ChatSendTask.toMessage(list.getJSONObject(i), mySno);
                // A poll that overlapped a send may bring a message that is already shown.
                boolean shown = false;
                for (Object item : activity.adapter.items) {
                    shown = shown || ((ChatMessage) item).chatSno.equals(message.chatSno);
                }
                if (!shown) {
                    activity.addMessage(message);
                }
            }
        } catch (JSONException e) {
            // A malformed reply stops the loop. Messages already appended before the bad entry
            // stay in the list.
            e.printStackTrace();
        }
    }
}
