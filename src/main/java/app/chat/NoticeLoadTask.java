/*
 * Fetches a notice for a ChatListFragment and shows it as a coloured banner. Mode 0 requests the
 * cash notice and fills the footer; any other mode requests the general notice and fills the
 * header. doInBackground stores the reply in fragment.noticeJson and copies its fields into this
 * task's own fields. onPostExecute shows the banner only when "viewOk" was true, and adds a click
 * handler when a link is given. The cash notice also stays hidden while the "chat_noti_today"
 * preference holds "Y" under "check".
 */
package app.chat;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.HttpClient;
import app.support.AppUtil;
import kr.torridor.R;

// mode 0 loads the cash notice, any other mode loads the general notice
public final class NoticeLoadTask extends AsyncTask{
    public final int mode;
    public final ChatListFragment fragment;
    /**
     * These fields are filled in doInBackground and read in onPostExecute of the same task, so
     * each task instance carries one notice.
     */
    public String backColor;
    public String linkUrl;
    public String message;
    public String title;
    /**
     * Starts false, so a failed request or parse leaves the banner hidden.
     */
    public Boolean viewOk = false;

    public NoticeLoadTask(ChatListFragment p_fragment, int p_mode) {
        this.mode = p_mode;
        this.fragment = p_fragment;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final Object doInBackground(Object[] p_params) {
        switch (this.mode) {
            case 0: {
                String[] params = (String[])p_params;
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("user_sno", AppUtil.getPref(ChatListFragment.hostActivity, "user_sno"));
                postData.put("user_uuid", AppUtil.getPref(ChatListFragment.hostActivity, "user_uuid"));
                postData.put("user_sex", AppUtil.getPref(ChatListFragment.hostActivity, "user_sex"));
                postData.put("user_device", "A");
                postData.put("user_app_code", "O18");

                JSONObject response = HttpClient.postJson("https://chatservice.example/chat/bang_cash_notice.php", postData);
                // Both modes store into the same fragment.noticeJson, so the null test in
                // onPostExecute reads whatever the last finished request stored there.
                this.fragment.noticeJson = response;
                if (response == null) return null;
                try {
                    // The value is not kept; the call only stops parsing when "success" is missing
                    // or not a number.
                    this.fragment.noticeJson.getInt("success");
                    message = this.fragment.noticeJson.getString("message");
                    backColor = this.fragment.noticeJson.getString("backColor");
                    linkUrl = this.fragment.noticeJson.getString("linkUrl");
                    // If parsing throws before this line, viewOk stays false and no notice is
                    // shown.
                    viewOk = this.fragment.noticeJson.getBoolean("viewOk");
                    title = this.fragment.noticeJson.getString("title");
                    return null;
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            default: {
                String[] params = (String[])p_params;
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("user_sno", AppUtil.getPref(ChatListFragment.hostActivity, "user_sno"));
                postData.put("user_uuid", AppUtil.getPref(ChatListFragment.hostActivity, "user_uuid"));
                postData.put("user_sex", AppUtil.getPref(ChatListFragment.hostActivity, "user_sex"));
                postData.put("user_device", "A");
                postData.put("user_app_code", "O18");
                JSONObject response = HttpClient.postJson("https://chatservice.example/chat/bang_notice.php", postData);
                this.fragment.noticeJson = response;
                if (response == null) return null;
                try {
                    this.fragment.noticeJson.getInt("success");
                    message = this.fragment.noticeJson.getString("message");
                    backColor = this.fragment.noticeJson.getString("backColor");
                    linkUrl = this.fragment.noticeJson.getString("linkUrl");
                    viewOk = this.fragment.noticeJson.getBoolean("viewOk");
                    title = this.fragment.noticeJson.getString("title");
                    return null;
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

        }
    }

    @Override
    public final void onPostExecute(Object p_result) {
        switch (this.mode) {
            case 0: {
                String result = (String)p_result;
                // A failed request shows the generic error even before the resumed check.
                if (this.fragment.noticeJson == null) {
                    AppUtil.showMessage(this.fragment.getActivity(), this.fragment.getString(R.string.error));
                    return;
                }
                if (!this.fragment.resumed) return;
                String hiddenToday = this.fragment
                        .getActivity()
                        .getSharedPreferences("chat_noti_today", Context.MODE_PRIVATE)
                        .getString("check", "");
                // Example: with viewOk true and "check" unset, the footer is shown. With viewOk
                // true and "check" equal to "Y", it stays hidden, and with viewOk false it stays
                // hidden regardless.
                if (!(viewOk && !hiddenToday.equals("Y"))) {
                    return;
                }
                this.fragment.footerLayout.setVisibility(View.VISIBLE);
                // Reaching this line means viewOk parsed as true, so message, backColor and
                // linkUrl were all read first. backColor must be a colour string that
                // Color.parseColor accepts.
                int color = Color.parseColor(backColor);
                this.fragment.footerLayout.setBackgroundColor(color);
                // The message is read as HTML, so tags in it style the footer text.
                this.fragment.footerText.setText(Html.fromHtml(message));
                // An empty link leaves the footer visible but without a click handler.
                if (linkUrl.equals("")) {
                    return;
                }
                this.fragment.footerLayout.setOnClickListener(new IndexedClickListener(7, this));
                return;
            }

            default: {
                String result = (String)p_result;
                if (this.fragment.noticeJson == null) {
                    AppUtil.showMessage(this.fragment.getActivity(), this.fragment.getString(R.string.error));
                    return;
                }
                if (!this.fragment.resumed) return;
                // The general notice ignores the "chat_noti_today" preference and depends on
                // viewOk alone.
                if (!(viewOk)) {
                    return;
                }
                this.fragment.headerLayout.setVisibility(View.VISIBLE);
                int color = Color.parseColor(backColor);
                this.fragment.headerLayout.setBackgroundColor(color);
                this.fragment.headerText.setText(Html.fromHtml(message));
                if (linkUrl.equals("")) {
                    return;
                }
                // The header's handler is IndexedClickListener 8 given this task; the footer uses
                // 7.
                this.fragment.headerLayout.setOnClickListener(new IndexedClickListener(8, this));
                return;
            }

        }
    }
}
