/*
 * Runs one of two network jobs for ChatListFragment3 off the main thread, chosen by mode. Mode 0
 * posts the fragment's position, device id and user_sno to gps_update.php and changes nothing on
 * screen. Any other mode posts stored user values to talk_notice.php and copies the response and
 * its fields onto the fragment in doInBackground. onPostExecute then shows either a network error
 * or, when viewOk is true, the notice bar. The fragment's fields are what carry data from the
 * background step to the UI step.
 */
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

public final class ChatServerTask2 extends AsyncTask {
    public final int mode;
    public final ChatListFragment3 owner;

    public ChatServerTask2(ChatListFragment3 fragment, int mode) {
        this.mode = mode;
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
        switch (mode) {
            case 0: {
                // 현재 위치 전송
                HashMap<String, String> params = new HashMap<>();
                ChatListFragment3 fragment = owner;
                params.put("user_lat", fragment.latText);
                params.put("user_lng", fragment.lngText);
                new DeviceIdProvider(fragment.activity);
                params.put("user_uuid", DeviceIdProvider.deviceId.toString());
                params.put("user_sno", AppUtil.getPref(fragment.activity, "user_sno"));
                params.put("user_device", "A");
                params.put("user_app_code", "O18");
                JSONObject response = HttpClient.postJson("https://app.example/chat/gps_update.php", params);
                if (response != null) {
                    try {
                        if (response.getInt("success") == 1) {
                            String lat = fragment.latText;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
            default: {
                HashMap<String, String> params = new HashMap<>();
                ChatListFragment3 fragment = owner;
                params.put("user_sno", AppUtil.getPref(fragment.activity, "user_sno"));
                params.put("user_uuid", AppUtil.getPref(fragment.activity, "user_uuid"));
                params.put("user_sex", AppUtil.getPref(fragment.activity, "user_sex"));
                params.put("user_device", "A");
                params.put("user_app_code", "O18");
                JSONObject response = HttpClient.postJson("https://app.example/chat/talk_notice.php", params);
                // The raw response is stored before parsing, so onPostExecute can tell a missing
                // response (null) apart from one that was parsed.
                fragment.noticeJson = response;
                if (response != null) {
                    // The keys are read in order. A JSONException at any key leaves that field and
                    // all later ones at their previous values, and the exception is only logged.
                    try {
                        int success = fragment.noticeJson.getInt("success");
                        fragment.notifyMessage = fragment.noticeJson.getString("message");
                        fragment.notifyBackColor = fragment.noticeJson.getString("backColor");
                        fragment.notifyLinkUrl = fragment.noticeJson.getString("linkUrl");
                        fragment.notifyTitle = fragment.noticeJson.getString("title");
                        fragment.notifyVisible = Boolean.valueOf(fragment.noticeJson.getBoolean("viewOk"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0:
                return;
            default:
                ChatListFragment3 fragment = owner;
                // A null getActivity() means the fragment is detached, so no view is touched.
                if (fragment.getActivity() != null) {
                    // A null noticeJson means no response arrived, and the network error string is
                    // shown.
                    if (fragment.noticeJson == null) {
                        AppUtil.showMessage(fragment.getActivity(), fragment.getString(R.string.network_error_message));
                    } else {
                        // The bar is shown only when viewOk was true. It then gets backColor,
                        // which Color.parseColor must accept (for example "#FF0000"), and shows
                        // message parsed as HTML.
                        if (fragment.notifyVisible) {
                            fragment.notifyLayout.setVisibility(View.VISIBLE);
                            fragment.notifyLayout.setBackgroundColor(Color.parseColor(fragment.notifyBackColor));
                            fragment.notifyText.setText(Html.fromHtml(fragment.notifyMessage));
                            // A click handler is attached only for a non-empty linkUrl, using
                            // IndexedClickListener code 13 with this task.
                            if (!fragment.notifyLinkUrl.equals("")) {
                                fragment.notifyLayout.setOnClickListener(new IndexedClickListener(13, this));
                            }
                        }
                    }
                }
                return;
        }
    }
}
