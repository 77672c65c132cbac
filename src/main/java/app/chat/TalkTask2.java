/*
 * Runs the chat list screen's network work on a background thread and hands every outcome back
 * through fields of the UserListFragment2 it holds, not through return values. onPreExecute opens
 * a loading dialog into fragment.loader. doInBackground builds a form, posts it and parses the
 * JSON reply into response and, depending on mode, success, message and userPoint or pageEnd.
 * onPostExecute then closes the loader and spinner and acts on those fields on the main thread.
 * The send path passes the typed text through as its result so that a successful send can store
 * it.
 */
package app.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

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
 * Background request for UserListFragment2: mode 0 sends a message to one user, any other mode
 * loads the next page of the talk list. Results are written to fragment fields, not returned.
 */
public final class TalkTask2 extends AsyncTask {
    /**
     * Zero selects the send path in all three callbacks; every other value, negative ones
     * included, takes the page-loading path.
     */
    public final int mode;
    /**
     * Shared with the worker thread: doInBackground writes response and the parsed fields, and
     * onPostExecute reads them back, so these fields hold only the latest task's reply.
     */
    public final UserListFragment2 fragment;

    public TalkTask2(UserListFragment2 fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * In mode 0, args[0] must be the recipient's user number and args[1] the message text, and
     * args[1] is returned for onPostExecute to save; the page path ignores args and returns null.
     */
    @Override
    public final Object doInBackground(Object[] args) {
        switch (this.mode) {
            case 0: {
                HashMap params = new HashMap();
                params.put("from_user_sno", AppUtil.getPref(UserListFragment2.hostActivity, "user_sno"));
                params.put("user_uuid", AppUtil.getPref(UserListFragment2.hostActivity, "user_uuid"));
                params.put("to_user_sno", args[0]);
                params.put("to_message", args[1]);
                params.put("user_device", "A");
                params.put("user_app_code", "O18");
                JSONObject response = HttpClient.postJson("https://api.example/chat/talk_send.php", params);
                // The reply is stored even when null, so onPostExecute can tell a failed request
                // apart from one that parsed.
                this.fragment.response = response;
                if (response != null) {
                    try {
                        // The status, message and point balance are stored in the fragment's
                        // success, message and userPoint fields for onPostExecute to read.
                        this.fragment.success = response.getInt("success");
                        this.fragment.message = this.fragment.response.getString("message");
                        this.fragment.userPoint = this.fragment.response.getInt("user_point");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Clearing response on a parse failure sends onPostExecute to its generic
                        // error message instead of acting on success and message fields that may
                        // be only partly filled.
                        this.fragment.response = null;
                    }
                }
                return args[1];
            }
            default: {
                // The page counter rises before the request and stays raised even if the request
                // fails; a page value of 0 goes out as "1".
                this.fragment.page++;
                HashMap params = new HashMap();
                params.put("page", Integer.toString(this.fragment.page));
                params.put("user_sno", AppUtil.getPref(UserListFragment2.hostActivity, "user_sno"));
                // the constructor fills the static device id
                new DeviceIdProvider(UserListFragment2.hostActivity);
                // Here user_uuid is the device id, while the hash below is built from the stored
                // user_uuid preference.
                params.put("user_uuid", DeviceIdProvider.deviceId.toString());
                // The hashed text is the stored user number followed directly by the stored uuid,
                // with no separator, so "12" and "ab" become "12ab".
                String userData = AppUtil.getPref(UserListFragment2.hostActivity, "user_sno") + AppUtil.getPref(UserListFragment2.hostActivity, "user_uuid");
                byte[] digest;
                try {
                    digest = MessageDigest.getInstance("MD5").digest(userData.getBytes(StandardCharsets.UTF_8));
                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException("Huh, MD5 should be supported?", e);
                }
                // Two hex digits per byte, so MD5's 16-byte digest yields a 32-character string.
                StringBuilder hexString = new StringBuilder(digest.length << 1);
                for (byte digestByte : digest) {
                    // Masking with 0xFF maps the signed byte to 0..255; without it a byte of -1
                    // would print as "ffffffff" instead of "ff".
                    int value = digestByte & 0xFF;
                    // Integer.toHexString drops leading zeros, so values below 16 get a "0"
                    // prefix: 10 becomes "0a", not "a".
                    if (value < 16) {
                        hexString.append("0");
                    }
                    hexString.append(Integer.toHexString(value));
                }
                params.put("user_enc", hexString.toString());
                params.put("view_mode", this.fragment.distance);
                params.put("dev_0126", "Y");
                // lastCursor holds the first_value that onPostExecute saved from the previous
                // page's reply, and it is sent back unchanged.
                params.put("first_value", this.fragment.lastCursor);
                params.put("user_device", "A");
                params.put("user_app_code", "O18");
                this.fragment.response = HttpClient.postJson("https://api.example/chat/talk_list.php", params);
                JSONObject response = this.fragment.response;
                if (response != null) {
                    try {
                        // A reply lacking success or pageEnd throws here; pageEnd then keeps its
                        // earlier value while response stays set, so onPostExecute still tries to
                        // read the page.
                        response.getInt("success");
                        this.fragment.pageEnd = this.fragment.response.getInt("pageEnd");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object sentText) {
        final int switchMode = this.mode;
        switch (switchMode) {
            case 0: {
                // The loader and the refresh spinner are cleared before the activity check, so
                // they stop even when the fragment is no longer attached.
                Dialog loader = this.fragment.loader;
                if (loader != null) {
                    loader.dismiss();
                }
                SwipeRefreshLayout refreshLayout = this.fragment.refreshLayout;
                if(refreshLayout != null){
                    refreshLayout.setRefreshing(false);
                }

                if (this.fragment.getActivity() == null) return;

                if (this.fragment.response == null) {
                    AppUtil.showMessage(this.fragment.getActivity(), this.fragment.getString(R.string.message_error));
                    return;
                }

                // success chooses the outcome: 2 shows the server message as HTML with positive
                // and negative buttons, 1 records the send, and any other value shows the message
                // as plain text with one button.
                int success = this.fragment.success;
                if (success == 2) {
                    final DialogBuilder dialogBuilder = new DialogBuilder(this.fragment.getActivity());
                    AlertParams params = dialogBuilder.params;
                    params.title = "\uC548\uB0B4";
                    params.message = Html.fromHtml(this.fragment.message);
                    dialogBuilder.setPositiveButton("\uD655\uC778", new ActionClickListener(24, this));
                    dialogBuilder.setNegativeButton("\uCDE8\uC18C", new NoOpDialogListener(23));
                    dialogBuilder.show();
                } else if (success == 1) {
                    // 메시지 저장
                    SharedPreferences chatTalk = this.fragment.getActivity().getSharedPreferences("chat_talk", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = chatTalk.edit();

                    // The sent text is kept under last_talk in the chat_talk preferences; commit
                    // writes it synchronously before the method goes on.
                    editor.putString("last_talk", (String) sentText);
                    editor.commit();

                    AppUtil.setPoints(UserListFragment2.hostActivity, this.fragment.userPoint);

                    // The fragment's dialog is dismissed only on this path, so after any other
                    // status it stays open.
                    if (this.fragment.dialog != null) {
                        this.fragment.dialog.dismiss();
                    }

                    AppUtil.showMessage(this.fragment.getActivity(), "\uBA54\uC138\uC9C0\uAC00 \uBC1C\uC1A1 \uB418\uC5C8\uC2B5\uB2C8\uB2E4.");
                } else {
                    final DialogBuilder dialogBuilder = new DialogBuilder(UserListFragment2.hostActivity);
                    AlertParams params = dialogBuilder.params;
                    params.title = "\uC548\uB0B4";
                    params.message = this.fragment.message;
                    dialogBuilder.setPositiveButton("\uD655\uC778", new NoOpDialogListener(26));
                    dialogBuilder.show();
                }
                return;
            }
            default: {
                Dialog loader = this.fragment.loader;
                if (loader != null) {
                    loader.dismiss();
                }
                SwipeRefreshLayout refreshLayout = this.fragment.refreshLayout;
                if(refreshLayout != null){
                    refreshLayout.setRefreshing(false);
                }
                if (this.fragment.getActivity() == null) return;
                JSONObject response = this.fragment.response;
                if (response == null) {
                    AppUtil.showMessage(this.fragment.getActivity(), this.fragment.getString(R.string.message_error));
                    return;
                }
                try {
                    // data_list and first_value are both required; if either is missing, the catch
                    // below shows the empty view and no items are added.
                    final JSONArray dataList = response.getJSONArray("data_list");
                    // The cursor is saved before any entry is read, so it moves forward even if a
                    // later entry fails to parse.
                    this.fragment.lastCursor = this.fragment.response.getString("first_value");
                    for (int i = 0; i < dataList.length(); ++i) {
                        final JSONObject data = (JSONObject)dataList.get(i);
                        final UserItem item = new UserItem();
                        // Each key is read with getString, which throws when the key is missing;
                        // talk_sno's value is discarded, but a missing talk_sno still ends the
                        // loop, keeping entries already added.
                        data.getString("talk_sno");
                        final String talkMemo = data.getString("talk_memo");
                        final String talkUdate = data.getString("talk_udate");
                        final String talkImage = data.getString("talk_image");
                        final String talkThumb = data.getString("talk_thum");
                        final String talkDistance = data.getString("talk_distance");
                        final String userSno = data.getString("user_sno");
                        final String userName = data.getString("user_name");
                        final String userSex = data.getString("user_sex");
                        final String userAge = data.getString("user_age");
                        final String userImage = data.getString("user_image");
                        final String userThumb = data.getString("user_thum");
                        final String adminYn = data.getString("user_admin");
                        final String adImg = data.getString("ad_img");
                        final String adTitle = data.getString("ad_title");
                        final String adMemo = data.getString("ad_memo");
                        final String adUrl = data.getString("ad_url");
                        final String userAuth = data.getString("user_auth");

                        item.message = talkMemo;
                        item.timeText = talkUdate;
                        item.talkPhotoUrl = talkImage;
                        item.talkThumbUrl = talkThumb;
                        item.talkDistance = talkDistance;

                        item.userSno = userSno;
                        item.nickname = userName;
                        item.gender = userSex;
                        item.age = userAge;
                        item.profilePhotoUrl = userImage;
                        item.profileThumbUrl = userThumb;
                        item.noticeYn = adminYn;
                        item.adImageUrl = adImg;
                        item.adTitle = adTitle;
                        item.adContent = adMemo;
                        item.linkTarget = adUrl;
                        item.badge = userAuth;

                        // Entries are appended, so users grows across pages instead of being
                        // replaced.
                        this.fragment.users.add(item);
                    }
                    // The empty view follows the whole accumulated list, so it appears only while
                    // no page has added anything.
                    this.fragment.emptyView.setVisibility(this.fragment.users.isEmpty() ? View.VISIBLE : View.GONE);
                    this.fragment.listAdapter.notifyDataSetChanged();
                    this.fragment.loading = false;
                    // Once the reply marks the last page, the list's scroll listener is detached.
                    if (this.fragment.pageEnd == 1) {
                        this.fragment.listView.setOnScrollListener(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.fragment.emptyView.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }

    /**
     * Both modes act alike: a loading dialog is shown on hostActivity and kept in fragment.loader
     * for onPostExecute to dismiss.
     */
    @Override
    public final void onPreExecute() {
        final int switchMode = this.mode;
        switch (switchMode) {
            case 0: {
                super.onPreExecute();
                fragment.loader = LoadingDialog.showLoadingDialog(UserListFragment2.hostActivity);
                return;
            }
            default: {
                super.onPreExecute();
                fragment.loader = LoadingDialog.showLoadingDialog(UserListFragment2.hostActivity);
                return;
            }
        }
    }
}
