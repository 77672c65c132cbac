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
    public final Object doInBackground(Object[] args) {
        ChatOrderFragment fragment = owner;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_sno", AppUtil.getPref(fragment.activity, "user_sno"));
        params.put("user_device", "A");
        params.put("user_app_code", "O18");
        if (mode == 0) {
            // The position is sent as the fragment's text values.
            params.put("user_lat", fragment.latitudeText);
            params.put("user_lng", fragment.longitudeText);
            new DeviceIdProvider(fragment.activity);
            params.put("user_uuid", DeviceIdProvider.deviceId);
            // The reply is not read, so a failed position update shows nothing.
            HttpClient.postJson("https://chat-app.example/chat/gps_update.php", params);
            return null;
        }
        params.put("user_uuid", AppUtil.getPref(fragment.activity, "user_uuid"));
        params.put("user_sex", AppUtil.getPref(fragment.activity, "user_sex"));
        fragment.noticeJson = HttpClient.postJson("https://chat-app.example/chat/user_notice.php", params);
        if (fragment.noticeJson != null) {
            try {
                // success is read only to require it. If it or any later field is missing, parsing
                // stops and the remaining notice fields keep their old values.
                fragment.noticeJson.getInt("success");
                fragment.noticeMessage = fragment.noticeJson.getString("message");
                fragment.noticeBackColor = fragment.noticeJson.getString("backColor");
                fragment.noticeLinkUrl = fragment.noticeJson.getString("linkUrl");
                fragment.noticeTitle = fragment.noticeJson.getString("title");
                fragment.noticeVisible = fragment.noticeJson.getBoolean("viewOk");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        ChatOrderFragment fragment = owner;
        // Mode 0 has nothing to show.
        if (mode == 0 || fragment.getActivity() == null) {
            return;
        }
        if (fragment.noticeJson == null) {
            AppUtil.showMessage(fragment.getActivity(), fragment.getString(R.string.network_error_message));
            return;
        }
        // noticeVisible may be null, and null counts as hidden.
        if (fragment.noticeVisible != null && fragment.noticeVisible) {
            fragment.noticeBanner.setVisibility(View.VISIBLE);
            // backColor must be in a form Color.parseColor accepts, such as #RRGGBB or #AARRGGBB.
            fragment.noticeBanner.setBackgroundColor(Color.parseColor(fragment.noticeBackColor));
            fragment.noticeText.setText(Html.fromHtml(fragment.noticeMessage));
            // An empty linkUrl leaves the banner without a click listener, so tapping it does
            // nothing.
            if (!fragment.noticeLinkUrl.equals("")) {
                fragment.noticeBanner.setOnClickListener(this);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(owner.getActivity(), WebContents.class);
        // WebContents takes the page in goUrl and its title in goTitle.
        intent.putExtra("goUrl", owner.noticeLinkUrl);
        intent.putExtra("goTitle", owner.noticeTitle);
        owner.startActivity(intent);
    }
}
