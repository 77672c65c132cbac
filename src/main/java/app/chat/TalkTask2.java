package app.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.DeviceIdProvider;
import app.support.LoadingDialog;
import app.support.UserItem;

import app.support.HttpClient;
import app.support.AppUtil;

import ui.AlertParams;



import kr.torridor.R;

/**
 * Background request for ProfileTalkFragment: mode 0 sends a message to one user, any other mode
 * loads the next page of the talk list. Results are written to fragment fields, not returned.
 */
public final class TalkTask2 extends AsyncTask {
    public final int mode;
    public final UserListFragment2 fragment;

    public TalkTask2(UserListFragment2 fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object doInBackground(Object[] param) {
        switch (this.mode) {
            case 0: {
                HashMap param1 = new HashMap();
                param1.put("from_user_sno", AppUtil.getPref(UserListFragment2.hostActivity, "user_sno"));
                param1.put("user_uuid", AppUtil.getPref(UserListFragment2.hostActivity, "user_uuid"));
                param1.put("to_user_sno", param[0]);
                param1.put("to_message", param[1]);
                param1.put("user_device", "A");
                param1.put("user_app_code", "O18");
                JSONObject response = HttpClient.postJson("https://api.example/chat/talk_send.php", param1);
                this.fragment.response = response;
                if (response != null) {
                    try {
                        // The status, message and point balance are stored in the fragment's
                        // success, message and userPoint fields for onPostExecute to read.
                        this.fragment.success = response.getInt("success");
                        this.fragment.message = this.fragment.response.getString("message");
                        this.fragment.userPoint = this.fragment.response.getInt("user_point");
                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                        this.fragment.response = null;
                    }
                }
                return param[1];
            }
            default: {
                // The page is advanced before the request, so the first call asks for page 1 when
                // the counter starts at 0.
                this.fragment.page++;
                HashMap params = new HashMap();
                params.put("page", Integer.toString(this.fragment.page));
                params.put("user_sno", AppUtil.getPref(UserListFragment2.hostActivity, "user_sno"));
                // the constructor fills the static device id
                new DeviceIdProvider(UserListFragment2.hostActivity);
                params.put("user_uuid", DeviceIdProvider.deviceId.toString());
                // The MD5 input is the stored user number followed directly by the stored uuid,
                // without a separator.
                String user_data = AppUtil.getPref(UserListFragment2.hostActivity, "user_sno") + AppUtil.getPref(UserListFragment2.hostActivity, "user_uuid");
                byte[] digest;
                try {
                    digest = MessageDigest.getInstance("MD5").digest(user_data.getBytes(StandardCharsets.UTF_8));
                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException("Huh, MD5 should be supported?", e);
                }
                StringBuilder hexString = new StringBuilder(digest.length << 1);
                for (byte aDigest : digest) {
                    // Masks to 0..255 and pads values below 16 with a leading zero, so each byte
                    // gives two hex digits; a 16-byte digest gives 32 characters.
                    int i = aDigest & 0xFF;
                    if (i < 16) {
                        hexString.append("0");
                    }
                    hexString.append(Integer.toHexString(i));
                }
                params.put("user_enc", hexString.toString());
                params.put("view_mode", this.fragment.distance);
                params.put("dev_0126", "Y");
                // Sends back the cursor from the previous page's reply, which onPostExecute saves
                // from first_value.
                params.put("first_value", this.fragment.lastCursor);
                params.put("user_device", "A");
                params.put("user_app_code", "O18");
                this.fragment.response = HttpClient.postJson("https://api.example/chat/talk_list.php", params);
                JSONObject response = this.fragment.response;
                if (response != null) {
                    try {
                        response.getInt("success");
                        this.fragment.pageEnd = this.fragment.response.getInt("pageEnd");
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object o) {
        final int switchMode = this.mode;
        switch (switchMode) {
            case 0: {
                Dialog loader = this.fragment.loader;
                if (loader != null) {
                    loader.dismiss();
                }
                SwipeRefreshLayout sw = this.fragment.refreshLayout;
                if(sw != null){
                    sw.setRefreshing(false);
                }

                // Stops when the fragment has no host anymore, since every following step needs a
                // context.
                if (this.fragment.getActivity() == null) return;

                if (this.fragment.response == null) {
                    AppUtil.showMessage(this.fragment.getActivity(), this.fragment.getString(R.string.message_error));
                    return;
                }

                int total = this.fragment.success;
                // Status 2 asks for confirmation with a cancel option, 1 means sent, and any other
                // value just shows the server's message.
                if (total == 2) {
                    final DialogBuilder dialogHelper = new DialogBuilder(this.fragment.getActivity());
                    AlertParams params = dialogHelper.params;
                    params.title = "\uC548\uB0B4";
                    params.message = Html.fromHtml(this.fragment.message);
                    dialogHelper.setPositiveButton("\uD655\uC778", new ActionClickListener(24, this));
                    dialogHelper.setNegativeButton("\uCDE8\uC18C", new NoOpDialogListener(23));
                    dialogHelper.show();
                } else if (total == 1) {
                    // 메시지 저장
                    SharedPreferences chatTalk = this.fragment.getActivity().getSharedPreferences("chat_talk", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = chatTalk.edit();

                    editor.putString("last_talk", (String) o);
                    editor.commit();

                    // Stores the point balance returned with the send reply.
                    AppUtil.setPoints(UserListFragment2.hostActivity, this.fragment.userPoint);

                    if (this.fragment.dialog != null) {
                        this.fragment.dialog.dismiss();
                    }

                    AppUtil.showMessage(this.fragment.getActivity(), "\uBA54\uC138\uC9C0\uAC00 \uBC1C\uC1A1 \uB418\uC5C8\uC2B5\uB2C8\uB2E4.");
                } else {
                    final DialogBuilder dialogHelper2 = new DialogBuilder(UserListFragment2.hostActivity);
                    AlertParams params = dialogHelper2.params;
                    params.title = "\uC548\uB0B4";
                    params.message = this.fragment.message;
                    dialogHelper2.setPositiveButton("\uD655\uC778", new NoOpDialogListener(26));
                    dialogHelper2.show();
                }
                return;
            }
            default: {
                Dialog loader = this.fragment.loader;
                if (loader != null) {
                    loader.dismiss();
                }
                SwipeRefreshLayout sw = this.fragment.refreshLayout;
                if(sw != null){
                    sw.setRefreshing(false);
                }
                // The loader and refresh spinner are cleared before this check, so they stop even
                // when the fragment is detached.
                if (this.fragment.getActivity() == null) return;
                JSONObject response = this.fragment.response;
                if (response == null) {
                    AppUtil.showMessage(this.fragment.getActivity(), this.fragment.getString(R.string.message_error));
                    return;
                }
                try {
                    final JSONArray dataList = response.getJSONArray("data_list");
                    // The cursor is kept for the next page request; a missing key throws before
                    // any item is added.
                    this.fragment.lastCursor = this.fragment.response.getString("first_value");
                    for (int i = 0; i < dataList.length(); ++i) {
                        final JSONObject data = (JSONObject)dataList.get(i);
                        final UserItem item = new UserItem();
                        data.getString("talk_sno");
                        final String talkMemo = data.getString("talk_memo");
                        final String udate = data.getString("talk_udate");
                        final String talkImage = data.getString("talk_image");
                        final String talkThumb = data.getString("talk_thum");
                        final String talkDistance = data.getString("talk_distance");
                        final String usno = data.getString("user_sno");
                        final String userName = data.getString("user_name");
                        final String userSex = data.getString("user_sex");
                        final String age = data.getString("user_age");
                        final String image = data.getString("user_image");
                        final String thumb = data.getString("user_thum");
                        final String admin = data.getString("user_admin");
                        final String adImg = data.getString("ad_img");
                        final String adTitle = data.getString("ad_title");
                        final String adMemo = data.getString("ad_memo");
                        final String adUrl = data.getString("ad_url");
                        final String userAuth = data.getString("user_auth");

                        item.message = talkMemo;
                        item.timeText = udate;
                        item.talkPhotoUrl = talkImage;
                        item.talkThumbUrl = talkThumb;
                        item.talkDistance = talkDistance;

                        item.userSno = usno;
                        item.nickname = userName;
                        item.gender = userSex;
                        item.age = age;
                        item.profilePhotoUrl = image;
                        item.profileThumbUrl = thumb;
                        item.noticeYn = admin;
                        item.adImageUrl = adImg;
                        item.adTitle = adTitle;
                        item.adContent = adMemo;
                        item.linkTarget = adUrl;
                        item.badge = userAuth;

                        this.fragment.users.add(item);
                    }
                    this.fragment.emptyView.setVisibility(this.fragment.users.isEmpty() ? 0 : 8);
                    this.fragment.listAdapter.notifyDataSetChanged();
                    // Clears the loading flag only after a parsed page; after a JSON error it
                    // stays set.
                    this.fragment.loading = false;
                    // A pageEnd of 1 marks the last page, so the scroll listener is removed and no
                    // further pages are requested.
                    if (this.fragment.pageEnd == 1) {
                        this.fragment.listView.setOnScrollListener(null);
                    }
                } catch (JSONException v5) {
                    v5.printStackTrace();
                    // On a JSON error the empty view is shown even if earlier pages already filled
                    // the list.
                    this.fragment.emptyView.setVisibility(0);
                }
                return;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        final int switchMode = this.mode;
        switch (switchMode) {
            case 0: {
                super.onPreExecute();
                LoadingDialog loadingDialog = LoadingDialog.showLoadingDialog(UserListFragment2.hostActivity);
                fragment.loader = loadingDialog;
                return;
            }
            default: {
                super.onPreExecute();
                LoadingDialog loadingDialog = LoadingDialog.showLoadingDialog(UserListFragment2.hostActivity);
                fragment.loader = loadingDialog;
                return;
            }
        }
    }
}
