package app.chat;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.ChatMessage;
import app.support.LoadingDialog;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import app.support.AppUtil;
import app.support.HttpClient;
import kr.torridor.R;
import kr.torridor.files.ChatActivity;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * The chat room's requests. Mode 0 loads the room: the partner's state, my points and the
 * conversation. Any other mode sends, with args {text, gift code, gift image}: a gift when the
 * code is set, else the pending photo (with the text) when there is one, else the text.
 */
public final class ChatSendTask extends AsyncTask {
    public final ChatActivity activity;
    public final int mode;
    public JSONObject response;
    /**
     * sent keeps the execute arguments, and onPostExecute checks sent[1] to tell a gift from a
     * text or photo.
     */
    public String[] sent;

    public ChatSendTask(ChatActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    // One message of a chat_list / data_list reply; a message whose sender is not me is the
    // partner's.
    public static ChatMessage toMessage(JSONObject item, String mySno) throws JSONException {
        ChatMessage message = new ChatMessage();
        message.chatSno = item.getString("chat_sno");
        message.senderId = item.getString("user_sno");
        message.nickname = item.getString("user_name");
        message.gender = item.getString("user_sex");
        message.profileThumbUrl = item.getString("user_thum");
        message.profilePhotoUrl = item.getString("user_image");
        message.authInfo = item.getString("user_auth");
        message.type = item.getString("chat_type");
        message.content = item.getString("chat_memo");
        message.photoDir = item.getString("chat_dir");
        message.giftImage = item.getString("gift_image");
        message.time = item.getString("chat_wdate");
        // Any sender number other than mySno counts as the partner, and so does every message when
        // mySno is null.
        message.fromOther = !message.senderId.equals(mySno);
        return message;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // Only the room load shows the loading dialog. Sends re-enable sendButton in onPostExecute
        // instead.
        if (mode == 0) {
            activity.loadingDialog = LoadingDialog.showLoadingDialog(activity);
        }
    }

    @Override
    public final Object doInBackground(Object[] values) {
        // Every mode needs execute called with Strings. Mode 0 does not read the entries.
        String[] args = (String[]) values;
        sent = args;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_sno", AppUtil.getPref(activity, "user_sno"));
        params.put("user_uuid", AppUtil.getPref(activity, "user_uuid"));
        // For a room that does not exist yet, bangSno is empty and the first reply supplies it.
        params.put("to_user_sno", activity.userInfo.getString("gcm_fuser_sno"));
        params.put("bang_sno", activity.bangSno);
        params.put("user_device", "A");
        params.put("user_app_code", "O18");
        if (mode == 0) {
            response = HttpClient.postJson("https://chat-app.example/chat/chat_list.php", params);
            return null;
        }
        Bitmap photo = activity.pendingImage;
        // A gift code wins over a pending photo. The photo path is taken only when args[1] is
        // empty.
        if (args[1].equals("") && photo != null) {
            try {
                Charset utf8 = Charset.forName("UTF-8");
                MultipartEntity entity = new MultipartEntity();
                // The common fields go into the multipart body as UTF-8 text parts, next to the
                // photo.
                for (String key : params.keySet()) {
                    entity.addPart(key, new StringBody(params.get(key), utf8));
                }
                entity.addPart("chat_memo", new StringBody(args[0], utf8));
                ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
                // The photo goes as a JPEG at quality 90, named chat_ followed by the current time
                // in milliseconds and .jpg.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, jpegStream);
                entity.addPart("bf_file[]", new ByteArrayBody(jpegStream.toByteArray(), "chat_" + System.currentTimeMillis() + ".jpg"));
                String body = HttpClient.postMultipart("https://chat-app.example/chat/chat_photo.php", entity);
                response = body == null ? null : new JSONObject(body);
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            return null;
        }
        // Text and gift sends share chat_send.php. A plain text sends an empty gift_code and
        // whatever args[2] holds.
        params.put("chat_memo", args[0]);
        params.put("gift_code", args[1]);
        params.put("gift_image", args[2]);
        response = HttpClient.postJson("https://chat-app.example/chat/chat_send.php", params);
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        ChatActivity chat = activity;
        if (chat.loadingDialog != null) {
            chat.loadingDialog.dismiss();
            chat.loadingDialog = null;
        }
        if (mode != 0) {
            // The button is re-enabled before any reply check, so it comes back on errors too.
            chat.sendButton.setEnabled(true);
        }
        if (response == null) {
            AppUtil.showMessage(chat, chat.getString(R.string.info_error));
            return;
        }
        if (mode == 0) {
            // The room reply is kept whole even when success is not 1.
            chat.chatInfo = response;
        }
        try {
            int success = response.getInt("success");
            String message = response.getString("message");
            if (success == 2) {
                // Not enough points: offer the point purchase.
                DialogBuilder builder = new DialogBuilder(chat);
                builder.params.title = "안내";
                builder.params.message = Html.fromHtml(message);
                // Confirming runs ActionClickListener 11.
                builder.setPositiveButton("확인", new ActionClickListener(11, this));
                builder.setNegativeButton("취소", new NoOpDialogListener(30));
                builder.show();
                return;
            }
            if (success != 1) {
                DialogBuilder builder = new DialogBuilder(chat);
                builder.params.title = "안내";
                builder.params.message = Html.fromHtml(message);
                builder.setPositiveButton("확인", new NoOpDialogListener(31));
                builder.show();
                return;
            }
            // A new room gets its number with the first reply.
            if (chat.bangSno.equals("")) {
                // The number from the reply is also handed to setCurrentActive.
                chat.bangSno = response.getString("bang_sno");
                chat.setCurrentActive(chat.bangSno);
            }
            ChatActivity.updatePoints(chat, response.getInt("user_point"));
            if (mode == 0) {
                chat.isFavorite = response.getString("is_friend").equals("Y");
                chat.isBlocked = response.getString("is_block").equals("Y");
                ChatActivity.updateFavoriteIcon(chat);
                chat.statusText.setText(Html.fromHtml(response.getString("user_status")));
            } else if (sent[1].equals("")) {
                // A text or photo went out: the input and the photo preview are cleared.
                chat.pendingImage = null;
                chat.imagePreviewContainer.setVisibility(View.GONE);
                chat.messageInput.setText("");
            }
            String mySno = AppUtil.getPref(chat, "user_sno");
            // Every reply with success 1, from a room load or a send, carries data_list, and each
            // entry is appended through addMessage.
            JSONArray messageList = response.getJSONArray("data_list");
            for (int i = 0; i < messageList.length(); i++) {
                chat.addMessage(toMessage(messageList.getJSONObject(i), mySno));
            }
        } catch (JSONException e) {
            // A missing field stops the parse, and messages already appended stay in the list.
            e.printStackTrace();
        }
    }
}
