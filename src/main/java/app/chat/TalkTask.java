package app.chat;

import android.app.Dialog;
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

/**
 * Mode 0 sends a talk message; any other mode reloads the first page of the friend list. Results
 * are written onto the fragment in the background and read back in onPostExecute.
 */
public final class TalkTask extends AsyncTask {

    public final int mode;
    public final MemberListFragment3 fragment;

    public TalkTask(MemberListFragment3 fragment, int mode) {
        this.mode = mode;

        this.fragment = fragment;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (mode) {
            case 0: {
                String[] strings = (String[]) objArr;
                HashMap hashMap = new HashMap<String, String>();
                // Sender identity and UUID come from stored preferences, not from the caller's
                // array.
                hashMap.put("from_user_sno",
                        AppUtil.getPref(MemberListFragment3.activity, "user_sno"));
                hashMap.put("user_uuid",
                        AppUtil.getPref(MemberListFragment3.activity, "user_uuid"));
                hashMap.put("to_user_sno", strings[0]);
                hashMap.put("to_message", strings[1]);
                hashMap.put("user_device", "A");
                hashMap.put("user_app_code", "O18");
                JSONObject jSONObject = HttpClient.postJson(
                        "https://service.example/chat/talk_send.php", hashMap);
                MemberListFragment3 fragment = this.fragment;
                // The response is stored before the null check so onPostExecute can tell a failed
                // request (null) from a parsed one.
                fragment.response = jSONObject;
                if (fragment.response == null) {
                    return null;
                }
                try {

                    // success drives onPostExecute: 1 means sent, 2 shows the server's HTML
                    // message with confirm and cancel, anything else shows the message as plain
                    // text.
                    fragment.success = fragment.response.getInt("success");
                    fragment.message = fragment.response.getString("message");
                    // user_point is the remaining balance, saved to preferences after a successful
                    // send.
                    fragment.userPoint = fragment.response.getInt("user_point");
                    return strings[1];
                } catch (JSONException jSONException) {
                    jSONException.printStackTrace();
                    // A reply lacking a field counts as a failed request.
                    fragment.response = null;
                    return null;
                }
            }

            default: {
                String[] strings = (String[]) objArr;
                MemberListFragment3 fragment = this.fragment;
                // A refresh always restarts from page 1.
                fragment.page = 1;
                HashMap hashMap = new HashMap<String, String>();
                hashMap.put("page", Integer.toString(fragment.page));
                hashMap.put("user_sno", AppUtil.getPref(MemberListFragment3.activity, "user_sno"));
                hashMap.put("user_uuid", AppUtil.getPref(MemberListFragment3.activity, "user_uuid"));
                hashMap.put("user_device", "A");
                JSONObject jSONObject = HttpClient.postJson("https://service.example/chat/friend_list.php", hashMap);
                MemberListFragment3 fragment2 = this.fragment;
                fragment2.response = jSONObject;

                Log.e("chat", String.valueOf(fragment2.response));

                if (fragment2.response == null) {


                    return null;
                }
                try {
                    fragment2.response.getInt("success");
                    // pageEnd equal to 1 marks the last page; onPostExecute then detaches the
                    // scroll listener so no further pages are requested.
                    fragment2.pageEnd = fragment2.response.getInt("pageEnd");

                    return null;
                } catch (JSONException jSONException2) {
                    jSONException2.printStackTrace();
                    return null;
                }
            }
        }

    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (mode) {
            case 0: {
                MemberListFragment3 fragment = this.fragment;
                Dialog dialog = fragment.loader;
                if (dialog != null) {
                    dialog.dismiss();
                }
                SwipeRefreshLayout refreshLayout = fragment.swipeLayout;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // A null host means the fragment is detached; the UI is not touched. The loader
                // and refresh spinner are stopped first so they never stay visible.
                if (fragment.getActivity() == null) {
                    return;
                }
                if (fragment.response == null) {
                    AppUtil.showMessage(fragment.getActivity(), fragment.getString(R.string.info_error));
                    return;
                }
                if (fragment.success == 2) {
                    DialogBuilder positiveButton = new DialogBuilder(fragment.getActivity());
                    AlertParams params = positiveButton.params;
                    params.title = "안내";
                    params.message = Html.fromHtml(fragment.message);
                    positiveButton.setPositiveButton("확인", new ActionClickListener(17, this));
                    positiveButton.setNegativeButton("취소", new DialogChoiceListener(6));
                    positiveButton.show();

                    return;
                } else if (fragment.success == 1) {
                    // The sent text, which doInBackground returns, is remembered as last_talk so
                    // the next compose dialog starts prefilled with it.
                    SharedPreferences.Editor edit = fragment.getActivity().getSharedPreferences("chat_talk", 0).edit();
                    edit.putString("last_talk", (String) obj);
                    edit.commit();
                    AppUtil.setPoints(MemberListFragment3.activity, fragment.userPoint);
                    // Closes the compose dialog as well as the loader.
                    Dialog dialog2 = fragment.talkDialog;
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                    AppUtil.showMessage(fragment.getActivity(), "메세지가 발송 되었습니다.");
                    return;
                } else {
                    DialogBuilder positiveButton = new DialogBuilder(MemberListFragment3.activity);
                    AlertParams params = positiveButton.params;
                    params.title = "안내";
                    params.message = fragment.message;
                    positiveButton.setPositiveButton("확인", new DialogChoiceListener(8));
                    positiveButton.show();
                    return;
                }
            }


            default: {
                MemberListFragment3 fragment = this.fragment;
                Dialog dialog = fragment.loader;
                if (dialog != null) {
                    dialog.dismiss();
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
                    // The list is cleared before parsing; a JSONException midway leaves only the
                    // items parsed so far and switches to the empty-state layout.
                    fragment.items.clear();
                    JSONArray jSONArray = fragment.response.getJSONArray("user_list");
                    int i;
                    for (i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                        UserItem userItem = new UserItem();
                        userItem.distance = jSONObject.getString("user_distance");
                        userItem.userSno = jSONObject.getString("user_sno");
                        userItem.nickname = jSONObject.getString("user_name");
                        userItem.gender = jSONObject.getString("user_sex");
                        userItem.age = jSONObject.getString("user_age");
                        userItem.profileThumbUrl = jSONObject.getString("user_thum");
                        userItem.profilePhotoUrl = jSONObject.getString("user_image");
                        jSONObject.getString("user_udate");
                        userItem.intro = jSONObject.getString("user_subject");
                        userItem.badge = jSONObject.getString("user_auth");
                        fragment.items.add(userItem);
                    }
                    fragment.topAdView.setVisibility(View.VISIBLE);
                    fragment.emptyView.setVisibility(fragment.items.isEmpty() ? View.VISIBLE : View.GONE);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.loading = false;
                    if (fragment.pageEnd == 1) {
                        fragment.listView.setOnScrollListener(null);
                        return;
                    }
                    return;
                } catch (JSONException jSONException) {
                    jSONException.printStackTrace();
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
                // Send always shows a new loader; refresh reuses one already showing so
                // overlapping loads do not stack dialogs.
                LoadingDialog showLoadingDialog = LoadingDialog.showLoadingDialog(MemberListFragment3.activity);
                this.fragment.loader = showLoadingDialog;
                return;
            }
            default: {
                super.onPreExecute();

                MemberListFragment3 fragment = this.fragment;
                if (fragment.loader == null || !fragment.loader.isShowing()) {
                    fragment.loader = LoadingDialog.showLoadingDialog(MemberListFragment3.activity);
                    return;
                }
                return;
            }
        }


    }
}
