package app.chat;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.DeviceIdProvider;
import app.support.HttpClient;
import app.support.AppUtil;
import kr.torridor.R;

/**
 * Two background requests for ChatListFragment3. Mode 0 posts the current position, and any other
 * mode fetches the notice banner. Both return null.
 */
public final class ChatServerTask2 extends AsyncTask {
    public final int mode;
    public final ChatListFragment3 owner;

    public ChatServerTask2(ChatListFragment3 fragment, int i) {
        this.mode = i;
        this.owner = fragment;
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0: {
                super.onPreExecute();
                return;
            }
            default: {
                super.onPreExecute();
                return;
            }
        }
    }

    @Override
    public final Object doInBackground(Object[] args) {
        String[] strings = (String[])args;
        switch (mode) {
            case 0: {
                // 현재 위치 전송
                HashMap<String, String> m = new HashMap<>();
                ChatListFragment3 f = owner;
                // These are the strings set before execute, and they are "0.0" when no location
                // was available.
                m.put("user_lat", f.latText);
                m.put("user_lng", f.lngText);
                // Constructing DeviceIdProvider fills the static uuid read on the next line, so
                // this order is required.
                new DeviceIdProvider(f.activity);
                m.put("user_uuid", DeviceIdProvider.deviceId.toString());
                m.put("user_sno", AppUtil.getPref(f.activity, "user_sno"));
                m.put("user_device", "A");
                m.put("user_app_code", "O18");
                JSONObject response = HttpClient.postJson("https://app.example/chat/gps_update.php", m);
                if (response != null) {
                    try {
                        if (response.getInt("success") == 1) {
                            String lat = f.latText;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
            default: {
                HashMap<String, String> m = new HashMap<>();
                ChatListFragment3 f = owner;
                String snoValue = AppUtil.getPref(f.activity, "user_sno");
                String uuidValue = AppUtil.getPref(f.activity, "user_uuid");
                String sexValue = AppUtil.getPref(f.activity, "user_sex");
                m.put("user_sno", snoValue);
                m.put("user_uuid", uuidValue);
                m.put("user_sex", sexValue);
                m.put("user_device", "A");
                m.put("user_app_code", "O18");
                JSONObject response = HttpClient.postJson("https://app.example/chat/talk_notice.php", m);
                // noticeJson is stored even when null, so onPostExecute can tell a failed request
                // from a hidden notice.
                f.noticeJson = response;
                if (response != null) {
                    try {
                        // A missing key throws and stops here. Fields assigned before it keep
                        // their new values, and the rest keep their old ones.
                        int success = f.noticeJson.getInt("success");
                        f.notifyMessage = f.noticeJson.getString("message");
                        f.notifyBackColor = f.noticeJson.getString("backColor");
                        f.notifyLinkUrl = f.noticeJson.getString("linkUrl");
                        f.notifyTitle = f.noticeJson.getString("title");
                        f.notifyVisible = Boolean.valueOf(f.noticeJson.getBoolean("viewOk"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object o) {
        String s = (String) o;
        switch (mode) {
            case 0:
                return;
            default:
                ChatListFragment3 f = owner;
                // A null h() means the fragment is detached, so no view is touched.
                if (f.getActivity() != null) {
                    if (f.noticeJson == null) {
                        AppUtil.showMessage(f.getActivity(), f.getString(R.string.network_error_message));
                    } else {
                        if (f.notifyVisible) {
                            f.notifyLayout.setVisibility(View.VISIBLE);
                            // backColor must be a format Color.parseColor accepts, such as
                            // "#RRGGBB". Otherwise it throws IllegalArgumentException.
                            f.notifyLayout.setBackgroundColor(Color.parseColor(f.notifyBackColor));
                            f.notifyText.setText(Html.fromHtml(f.notifyMessage));
                            // A click handler is attached only when a link is given.
                            if (!f.notifyLinkUrl.equals("")) {
                                f.notifyLayout.setOnClickListener(new IndexedClickListener(13, this));
                            }
                        }
                    }
                }
                return;
        }
    }
}
