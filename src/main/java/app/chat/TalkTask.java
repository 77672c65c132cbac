/*
 * Runs one of two server requests for MemberListFragment3 on a background thread. Mode 0 sends a
 * chat message with the sender's stored serial and uuid, and any other mode reloads the first page
 * of the friend list. doInBackground writes the reply and parsed fields onto the fragment, and
 * onPostExecute, which runs afterwards on the main thread, reads them back. The fragment's
 * response, success, message, userPoint and pageEnd fields thus carry the result between the two
 * steps. onPreExecute shows a loading dialog, which onPostExecute dismisses before anything else.
 */
package app.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.AlertParams;
import app.support.HttpClient;
import app.support.AppUtil;
import app.chat.DialogBuilder;
import app.support.LoadingDialog;
import app.support.UserItem;
import kr.torridor.R;

public final class TalkTask extends AsyncTask {

    /**
     * 0 selects the message send; every other value selects the friend list reload.
     */
    public final int mode;
    public final MemberListFragment3 fragment;

    public TalkTask(MemberListFragment3 fragment, int mode) {
        this.mode = mode;

        this.fragment = fragment;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0: {
                // params is the array passed to execute; TalkClickListener passes {recipient
                // serial, message}, read here as args[0] and args[1].
                String[] args = (String[]) params;
                HashMap request = new HashMap<String, String>();
                request.put("from_user_sno",
                        AppUtil.getPref(MemberListFragment3.activity, "user_sno"));
                request.put("user_uuid",
                        AppUtil.getPref(MemberListFragment3.activity, "user_uuid"));
                request.put("to_user_sno", args[0]);
                request.put("to_message", args[1]);
                request.put("user_device", "A");
                request.put("user_app_code", "O18");
                JSONObject reply = HttpClient.postJson(
                        "https://service.example/chat/talk_send.php", request);
                MemberListFragment3 fragment = this.fragment;
                // The reply is stored before the null check, so a failed request leaves
                // fragment.response null, which onPostExecute reports as a general error.
                fragment.response = reply;
                if (fragment.response == null) {
                    return null;
                }
                try {

                    // All three fields must be present; the text returned on success becomes the
                    // sentText argument of onPostExecute.
                    fragment.success = fragment.response.getInt("success");
                    fragment.message = fragment.response.getString("message");
                    fragment.userPoint = fragment.response.getInt("user_point");
                    return args[1];
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply lacking a field counts as a failed request.
                    fragment.response = null;
                    return null;
                }
            }

            default: {
                String[] args = (String[]) params;
                MemberListFragment3 fragment = this.fragment;
                // This mode always resets to page 1, so the list is rebuilt from the start.
                fragment.page = 1;
                HashMap request = new HashMap<String, String>();
                request.put("page", Integer.toString(fragment.page));
                request.put("user_sno", AppUtil.getPref(MemberListFragment3.activity, "user_sno"));
                request.put("user_uuid", AppUtil.getPref(MemberListFragment3.activity, "user_uuid"));
                request.put("user_device", "A");
                JSONObject reply = HttpClient.postJson("https://service.example/chat/friend_list.php", request);
                fragment.response = reply;

                // Logs the raw reply, or "null" when the request failed.
                Log.e("chat", String.valueOf(fragment.response));

                if (fragment.response == null) {


                    return null;
                }
                try {
                    // The value is discarded, but a missing success key still throws and skips
                    // reading pageEnd.
                    fragment.response.getInt("success");
                    fragment.pageEnd = fragment.response.getInt("pageEnd");

                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

    }

    @Override
    public final void onPostExecute(Object sentText) {
        switch (mode) {
            case 0: {
                MemberListFragment3 fragment = this.fragment;
                Dialog loader = fragment.loader;
                // Loader and refresh spinner are stopped first, so they go away even when the
                // fragment is no longer attached and nothing else is shown.
                if (loader != null) {
                    loader.dismiss();
                }
                SwipeRefreshLayout refreshLayout = fragment.swipeLayout;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (fragment.getActivity() == null) {
                    return;
                }
                if (fragment.response == null) {
                    AppUtil.showMessage(fragment.getActivity(), fragment.getString(R.string.info_error));
                    return;
                }
                // success 2 shows the server message as HTML with confirm and cancel buttons, 1
                // means the message was sent, and any other value shows the message as plain text.
                if (fragment.success == 2) {
                    DialogBuilder dialogBuilder = new DialogBuilder(fragment.getActivity());
                    AlertParams params = dialogBuilder.params;
                    params.title = "안내";
                    params.message = Html.fromHtml(fragment.message);
                    dialogBuilder.setPositiveButton("확인", new ActionClickListener(17, this));
                    dialogBuilder.setNegativeButton("취소", new DialogChoiceListener(6));
                    dialogBuilder.show();

                    return;
                } else if (fragment.success == 1) {
                    // The sent text, which doInBackground returns, is remembered as last_talk so
                    // the next compose dialog starts prefilled with it.
                    SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("chat_talk", Context.MODE_PRIVATE).edit();
                    editor.putString("last_talk", (String) sentText);
                    editor.commit();
                    // Saves the point balance returned in the reply, then closes the compose
                    // dialog held by the fragment.
                    AppUtil.setPoints(MemberListFragment3.activity, fragment.userPoint);
                    Dialog talkDialog = fragment.talkDialog;
                    if (talkDialog != null) {
                        talkDialog.dismiss();
                    }
                    AppUtil.showMessage(fragment.getActivity(), "메세지가 발송 되었습니다.");
                    return;
                } else {
                    DialogBuilder dialogBuilder = new DialogBuilder(MemberListFragment3.activity);
                    AlertParams params = dialogBuilder.params;
                    params.title = "안내";
                    params.message = fragment.message;
                    dialogBuilder.setPositiveButton("확인", new DialogChoiceListener(8));
                    dialogBuilder.show();
                    return;
                }
            }


            default: {
                MemberListFragment3 fragment = this.fragment;
                Dialog loader = fragment.loader;
                if (loader != null) {
                    loader.dismiss();
                }
                SwipeRefreshLayout refreshLayout = fragment.swipeLayout;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (fragment.getActivity() == null) {

                    return;
                }
                if (fragment.response == null) {
                    AppUtil.showMessage(fragment.getActivity(), fragment.getString(R.string.info_error));
                    return;
                }
                try {
                    // Clearing before parsing means a parse error partway through leaves only the
                    // users read so far in items.
                    fragment.items.clear();
                    JSONArray userList = fragment.response.getJSONArray("user_list");
                    int i;
                    for (i = 0; i < userList.length(); i++) {
                        JSONObject user = (JSONObject) userList.get(i);
                        UserItem userItem = new UserItem();
                        userItem.distance = user.getString("user_distance");
                        userItem.userSno = user.getString("user_sno");
                        userItem.nickname = user.getString("user_name");
                        userItem.gender = user.getString("user_sex");
                        userItem.age = user.getString("user_age");
                        userItem.profileThumbUrl = user.getString("user_thum");
                        userItem.profilePhotoUrl = user.getString("user_image");
                        // The value is unused, but a missing key still throws and sends control to
                        // the catch.
                        user.getString("user_udate");
                        userItem.intro = user.getString("user_subject");
                        userItem.badge = user.getString("user_auth");
                        fragment.items.add(userItem);
                    }
                    fragment.topAdView.setVisibility(View.VISIBLE);
                    // The empty view shows only when the reply held no users.
                    fragment.emptyView.setVisibility(fragment.items.isEmpty() ? View.VISIBLE : View.GONE);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.loading = false;
                    // When the server marks the last page, the list's scroll listener is removed;
                    // otherwise it stays attached.
                    if (fragment.pageEnd == 1) {
                        fragment.listView.setOnScrollListener(null);
                        return;
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On malformed list data the top ad is hidden and the empty view shown.
                    fragment.topAdView.setVisibility(View.GONE);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }

    }

    @Override
    public final void onPreExecute() {

        switch (mode) {
            case 0: {
                super.onPreExecute();
                // Mode 0 always opens a new loader and stores it on the fragment for onPostExecute
                // to dismiss.
                this.fragment.loader = LoadingDialog.showLoadingDialog(MemberListFragment3.activity);
                return;
            }
            default: {
                super.onPreExecute();

                MemberListFragment3 fragment = this.fragment;
                // The reload opens a loader only when none is showing, so it does not stack a
                // second dialog over one already open.
                if (fragment.loader == null || !fragment.loader.isShowing()) {
                    fragment.loader = LoadingDialog.showLoadingDialog(MemberListFragment3.activity);
                    return;
                }
                return;
            }
        }


    }
}
