/*
 * Runs the network calls behind the member list in one of two modes fixed at construction: sending
 * a talk message to one user, or fetching the next page of users. Each mode shows a loading dialog
 * first. It then posts form parameters, built from saved preferences and fragment state, on a
 * worker thread and copies the parsed reply into fields of the owning MemberListFragment.
 * onPostExecute reads those fields back on the UI thread, so the fragment carries all results
 * between the two phases.
 */
package app.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.support.DeviceIdProvider;
import app.support.LoadingDialog;
import app.support.UserItem;
import app.support.HttpClient;
import app.support.AppUtil;
import ui.AlertParams;
import androidx.fragment.app.FragmentActivity;


import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kr.torridor.R;

public final class ChatTask extends AsyncTask {
    // 0 sends a talk message, any other value loads the next page of the user list
    public final int mode;
    /**
     * Holds both the inputs (page, viewModeParam, viewOrder) and every result (response, success,
     * message, userPoint, pageEnd, items); the task keeps no result of its own.
     */
    public final MemberListFragment owner;

    public ChatTask(MemberListFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    /**
     * Both modes do the same thing; the dialog is kept on the owner so onPostExecute can dismiss
     * it whatever the outcome.
     */
    public final void onPreExecute() {
        switch (this.mode) {
            case 0:
                super.onPreExecute();
                this.owner.loader = LoadingDialog.showLoadingDialog(MemberListFragment.hostActivity);
                return;
            default:
                super.onPreExecute();
                this.owner.loader = LoadingDialog.showLoadingDialog(MemberListFragment.hostActivity);
        }
    }

    public final Object doInBackground(Object[] taskArgs) {
        MemberListFragment fragment;
        FragmentActivity activity;
        String value;
        switch (this.mode) {
            case 0:
                // Expects at least two strings, the recipient's user number first and the message
                // text second; a shorter array throws before any request is sent.
                String[] args = (String[]) taskArgs;
                HashMap<String, String> params = new HashMap<>();
                fragment = this.owner;
                activity = MemberListFragment.hostActivity;
                value = AppUtil.getPref(activity, "user_sno");
                params.put("from_user_sno", value);
                activity = MemberListFragment.hostActivity;
                value = AppUtil.getPref(activity, "user_uuid");
                params.put("user_uuid", value);
                params.put("to_user_sno", args[0]);
                params.put("to_message", args[1]);
                params.put("user_device", "A");
                params.put("user_app_code", "O18");
                // A null reply is treated as a failed send: the result fields below keep their old
                // values and onPostExecute shows the generic error.
                fragment.response = HttpClient.postJson("https://chatapp.example/chat/talk_send.php", params);
                if (this.owner.response != null) {
                    try {
                        // The send result code is stored in success and the server message in
                        // message; onPostExecute reads them from there.
                        owner.success = owner.response.getInt("success");
                        this.owner.message = this.owner.response.getString("message");
                        this.owner.userPoint = this.owner.response.getInt("user_point");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Clearing the reply sends a malformed answer to the same generic error as
                        // a failed request, instead of acting on partly read fields.
                        this.owner.response = null;
                    }
                }
                // The sent text becomes onPostExecute's result, which is stored as the last talk
                // when the send succeeds.
                return args[1];
            default:
                // The page is advanced before the request, so after a reset to 0 the first call
                // asks for page 1; it stays advanced even when the request fails.
                owner.page++;
                HashMap listParams = new HashMap();
                listParams.put("page", Integer.toString(this.owner.page));

                activity = MemberListFragment.hostActivity;
                value = AppUtil.getPref(activity, "user_sno");
                listParams.put("user_sno", value);
                // created for its side effect on the shared uuid
                new DeviceIdProvider(MemberListFragment.hostActivity);
                listParams.put("user_uuid", DeviceIdProvider.deviceId.toString());
                listParams.put("view_mode", owner.viewModeParam);
                listParams.put("view_order", owner.viewOrder);
                listParams.put("user_device", "A");
                listParams.put("user_app_code", "O18");
                listParams.put("photo_only", "Y");
                owner.response = HttpClient.postJson("https://chatapp.example/chat/user_list.php", (HashMap<String, String>) listParams);
                if (owner.response != null) {
                    try {
                        owner.response.getInt("success");
                        // If the key is missing, getInt throws, the exception is only logged and
                        // pageEnd keeps its previous value.
                        owner.pageEnd = owner.response.getInt("pageEnd");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
        }
    }

    public final void onPostExecute(Object result) {
        Dialog progressDialog;
        SharedPreferences prefs;
        switch (this.mode) {
            case 0:
                // Dismissing the loader and stopping the refresh spinner come first, so they
                // happen on every outcome, even when the fragment is no longer attached.
                Dialog sendLoader = this.owner.loader;
                if (sendLoader != null) {
                    sendLoader.dismiss();
                }
                SwipeRefreshLayout sendRefresh = this.owner.refreshLayout;
                if (sendRefresh != null) {
                    sendRefresh.setRefreshing(false);
                }
                // With no activity the fragment is detached, so no message or dialog is shown.
                if (this.owner.getActivity() != null) {
                    if (this.owner.response == null) {
                        AppUtil.showMessage(this.owner.getActivity(), this.owner.getString(R.string.info_error));
                        return;
                    } else if (this.owner.success == 2) {
                        DialogBuilder builder = new DialogBuilder(this.owner.getActivity());
                        AlertParams params = builder.params;
                        params.title = "안내";
                        params.message = Html.fromHtml(this.owner.message);
                        builder.setPositiveButton("확인", new DialogClickHandler(4, this));
                        builder.setNegativeButton("취소", new NoOpDialogListener(14));
                        builder.show();
                        return;
                    }
                    // Code 1 is a successful send: the text is saved under last_talk in the
                    // chat_talk preferences with a synchronous commit, the point balance from the
                    // reply is applied and the talk dialog is closed.
                    if (this.owner.success == 1) {
                        Context context = this.owner.getActivity();
                        prefs = context.getSharedPreferences("chat_talk", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("last_talk", (String) result);
                        editor.commit();
                        AppUtil.setPoints(MemberListFragment.hostActivity, owner.userPoint);
                        progressDialog = this.owner.talkDialog;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        AppUtil.showMessageLong(this.owner.getActivity(), "메세지가 발송 되었습니다.");
                        return;
                    }
                    // Any other code shows the server message as plain text, not HTML, in a
                    // single-button dialog built on the host activity.
                    DialogBuilder builder = new DialogBuilder(MemberListFragment.hostActivity);
                    AlertParams params = builder.params;
                    params.title = "안내";

                    params.message = this.owner.message;
                    builder.setPositiveButton("확인", new NoOpDialogListener(16));
                    builder.show();
                    return;
                }
                return;
            default:
                Dialog listLoader = this.owner.loader;
                if (listLoader != null) {
                    listLoader.dismiss();
                }
                SwipeRefreshLayout listRefresh = this.owner.refreshLayout;
                if (listRefresh != null) {
                    listRefresh.setRefreshing(false);
                }
                if (this.owner.getActivity() != null) {
                    // A missing reply shows the generic error and leaves the list, the empty view
                    // and the loading flag unchanged.
                    if (this.owner.response == null) {
                        AppUtil.showMessage(this.owner.getActivity(), this.owner.getString(R.string.info_error));
                    } else {
                        try {
                            // Each row becomes one UserItem appended after the rows already
                            // loaded, so pages accumulate; every key read below must be present,
                            // or getString throws and the catch runs.
                            JSONArray userList = owner.response.getJSONArray("user_list");
                            for (int i = 0; i < userList.length(); i++) {
                                JSONObject row = (JSONObject) userList.get(i);
                                UserItem item = new UserItem();
                                item.distance=row.getString("user_distance");
                                item.userSno=row.getString("user_sno");
                                item.nickname=row.getString("user_name");
                                item.gender=row.getString("user_sex");
                                item.age=row.getString("user_age");
                                item.profileThumbUrl=row.getString("user_thum");
                                item.profilePhotoUrl=row.getString("user_image");
                                row.getString("user_udate");
                                item.intro=row.getString("user_subject");
                                this.owner.items.add(item);
                            }
                            // The empty view stays only while no row was loaded.
                            this.owner.emptyView.setVisibility(this.owner.items.isEmpty() ? View.VISIBLE : View.GONE);
                            this.owner.adapter.notifyDataSetChanged();
                            // Cleared only after a page is parsed without error.
                            this.owner.loading = false;
                            // A pageEnd of 1 marks the last page, so the scroll listener is
                            // removed from the grid.
                            if (this.owner.pageEnd == 1) {
                                this.owner.gridView.setOnScrollListener(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse error the empty view is shown; rows added before the
                            // failure stay in items, but the adapter is not notified.
                            this.owner.emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
        }
    }
}
