package app.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.DeviceIdProvider;
import app.support.AppUtil;
import app.support.HttpClient;
import kr.torridor.R;
import kr.torridor.files.WebContents;

/**
 * ChatOrderFragment's requests. Mode 0 posts the current position; any other mode fetches the
 * member list's notice banner (message, backColor, linkUrl, title, viewOk), shown in the
 * fragment's banner; a banner with a link opens it in WebContents when tapped.
 */
public final class ChatOrderTask extends AsyncTask implements View.OnClickListener {
    public final ChatOrderFragment owner;
    public final int mode;

    public ChatOrderTask(ChatOrderFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        ChatOrderFragment f = owner;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_sno", AppUtil.getPref(f.activity, "user_sno"));
        params.put("user_device", "A");
        params.put("user_app_code", "O18");
        if (mode == 0) {
            params.put("user_lat", f.latitudeText);
            params.put("user_lng", f.longitudeText);
            new DeviceIdProvider(f.activity);
            params.put("user_uuid", DeviceIdProvider.deviceId);
            HttpClient.postJson("https://chat-app.example/chat/gps_update.php", params);
            return null;
        }
        params.put("user_uuid", AppUtil.getPref(f.activity, "user_uuid"));
        params.put("user_sex", AppUtil.getPref(f.activity, "user_sex"));
        f.noticeJson = HttpClient.postJson("https://chat-app.example/chat/user_notice.php", params);
        if (f.noticeJson != null) {
            try {
                f.noticeJson.getInt("success");
                f.noticeMessage = f.noticeJson.getString("message");
                f.noticeBackColor = f.noticeJson.getString("backColor");
                f.noticeLinkUrl = f.noticeJson.getString("linkUrl");
                f.noticeTitle = f.noticeJson.getString("title");
                f.noticeVisible = f.noticeJson.getBoolean("viewOk");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        ChatOrderFragment f = owner;
        if (mode == 0 || f.getActivity() == null) {
            return;
        }
        if (f.noticeJson == null) {
            AppUtil.showMessage(f.getActivity(), f.getString(R.string.network_error_message));
            return;
        }
        if (f.noticeVisible != null && f.noticeVisible) {
            f.noticeBanner.setVisibility(View.VISIBLE);
            f.noticeBanner.setBackgroundColor(Color.parseColor(f.noticeBackColor));
            f.noticeText.setText(Html.fromHtml(f.noticeMessage));
            if (!f.noticeLinkUrl.equals("")) {
                f.noticeBanner.setOnClickListener(this);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(owner.getActivity(), WebContents.class);
        intent.putExtra("goUrl", owner.noticeLinkUrl);
        intent.putExtra("goTitle", owner.noticeTitle);
        owner.startActivity(intent);
    }
}
