/*
 * Runs background requests for the member search fragment and puts the results back into that
 * fragment's fields. In mode 0 it posts a talk message to a recipient, and any other mode loads
 * the next page of the user list using the fragment's search filters. onPreExecute shows a loader,
 * doInBackground fills resultJson and related fields on the fragment, and onPostExecute reads
 * those fields on the UI thread to show a dialog or append rows. Because state is shared through
 * the fragment and not through return values, two tasks running at once overwrite each other's
 * resultJson.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.DeviceIdProvider;
import app.support.LoadingDialog;
import app.support.UserItem;
import app.support.HttpClient;
import app.support.AppUtil;
import kr.torridor.R;

// Mode 0 sends a talk message, any other mode loads the next page of the user list.
public final class ChatTask2 extends AsyncTask {
    /**
     * 0 selects the send branch; every other value selects the list branch.
     */
    public final int mode;
    /**
     * Holds the activity, filters, list views and result fields that every phase reads or writes.
     */
    public final MemberSearchFragment owner;


    public ChatTask2(MemberSearchFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        switch (this.mode) {
            case 0:
                // The varargs must be String values: the recipient sno first and the message text
                // second; a shorter array throws ArrayIndexOutOfBoundsException.
                String[] sendArgs = (String[])args;

                HashMap<String,String> sendParams = new HashMap<String, String>();
                sendParams.put("from_user_sno", AppUtil.getPref(owner.activity, "user_sno"));
                sendParams.put("user_uuid", AppUtil.getPref(owner.activity, "user_uuid"));
                sendParams.put("to_user_sno", sendArgs[0]);
                sendParams.put("to_message", sendArgs[1]);
                sendParams.put("user_device", "A");
                sendParams.put("user_app_code", "O18");

                owner.resultJson = HttpClient.postJson("https://chatservice.example/chat/talk_send.php", sendParams);
                if (owner.resultJson != null) {
                    try {
                        // For this request success and message carry the send result code and
                        // server message, and userPoint carries the remaining points.
                        owner.success = owner.resultJson.getInt("success");
                        owner.message = owner.resultJson.getString("message");
                        owner.userPoint = owner.resultJson.getInt("user_point");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        owner.resultJson = null;
                    }
                }

                // The message text is passed on to onPostExecute, which saves it as last_talk when
                // the send succeeds.
                return sendArgs[1];
            default:
                // Incremented before the request, so a fragment at page 0 asks for page 1, and a
                // failed request still advances the page.
                ++owner.pageIndex;
                HashMap<String,String> listParams = new HashMap<String, String>();
                listParams.put("page", Integer.toString(owner.pageIndex));
                listParams.put("user_sno", AppUtil.getPref(owner.activity,"user_sno"));
                // The provider is built before deviceId is read, because that value is static and
                // may not be set until an instance exists.
                new DeviceIdProvider(owner.activity);
                listParams.put("user_uuid", DeviceIdProvider.deviceId.toString());
                listParams.put("view_mode", owner.sortKey);
                listParams.put("view_order", owner.sortOrder);
                listParams.put("keyword", owner.keyword);
                listParams.put("s_sex", owner.sex);
                listParams.put("s_age1", owner.minAge);
                listParams.put("s_age2", owner.maxAge);
                listParams.put("user_device", "A");
                listParams.put("user_app_code", "O18");

                owner.resultJson = HttpClient.postJson("https://chatservice.example/chat/user_list.php", listParams);
                Log.e("applog", String.valueOf(owner.resultJson));
                if (owner.resultJson != null) {
                    try {
                        // success is read and discarded; only a missing key matters, since the
                        // exception then skips the pageEnd read.
                        owner.resultJson.getInt("success");
                        owner.pageEnd = owner.resultJson.getInt("pageEnd");
                    } catch (JSONException e) {
                        // Unlike the send branch, resultJson stays set when parsing fails, so
                        // onPostExecute still tries to read user_list.
                        e.printStackTrace();
                    }
                }

                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0:
                if (owner.loader != null) owner.loader.dismiss();
                if (owner.refreshLayout != null) owner.refreshLayout.setRefreshing(false);

                // getActivity() returns null once the fragment is detached; the result is then
                // dropped without touching the UI.
                if (owner.getActivity() != null) {
                    if (owner.resultJson == null) {
                        AppUtil.showMessage(owner.getActivity(), owner.getString(R.string.info_error));
                    } else {
                        // Code 2 shows the server's HTML message; its confirm button leads to
                        // ActionClickListener case 20, the point purchase path.
                        if (owner.success == 2) {
                            DialogBuilder builder = new DialogBuilder(owner.getActivity());
                            builder.params.title = "안내";
                            builder.params.message = Html.fromHtml(owner.message);
                            builder.setPositiveButton("확인", new ActionClickListener(20, this));
                            builder.setNegativeButton("취소", new DialogChoiceListener(15));
                            builder.show();
                        } else if (owner.success == 1) {
                            SharedPreferences preferences = owner.getActivity().getSharedPreferences("chat_talk", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            // commit() writes synchronously on the UI thread before the points and
                            // confirmation are updated.
                            editor.putString("last_talk", (String) result);
                            editor.commit();
                            AppUtil.setPoints(owner.activity, owner.userPoint);
                            if (owner.dialog != null) owner.dialog.dismiss();
                            AppUtil.showMessage(owner.getActivity(), "메세지가 발송 되었습니다.");
                        } else {
                            DialogBuilder builder = new DialogBuilder(owner.activity);
                            builder.params.title = "안내";
                            builder.params.message = owner.message;
                            builder.setPositiveButton("확인", new DialogChoiceListener(17));
                            builder.show();
                        }
                    }
                }
                return;
            default:
                if (owner.loader != null) owner.loader.dismiss();
                if (owner.refreshLayout != null) owner.refreshLayout.setRefreshing(false);

                if (owner.getActivity() != null) {
                    if (owner.resultJson == null) {
                        AppUtil.showMessage(owner.getActivity(), owner.getString(R.string.info_error));
                    } else {
                        try {
                            // Each row becomes a UserItem that is appended to the existing items,
                            // so pages build up in the adapter.
                            JSONArray userList = owner.resultJson.getJSONArray("user_list");
                            for(int i = 0; i < userList.length(); i++) {
                                JSONObject row = (JSONObject)userList.get(i);
                                UserItem item = new UserItem();
                                item.distance = row.getString("user_distance");
                                item.userSno = row.getString("user_sno");
                                item.nickname = row.getString("user_name");
                                item.gender = row.getString("user_sex");
                                item.age = row.getString("user_age");
                                item.profileThumbUrl = row.getString("user_thum");
                                item.profilePhotoUrl = row.getString("user_image");
                                // user_udate is not stored, yet a row without it still throws
                                // JSONException and ends the loop.
                                row.getString("user_udate");
                                item.intro = row.getString("user_subject");
                                item.badge = row.getString("user_auth");
                                owner.items.add(item);
                            }

                            // The empty layout shows only when no row has been added across all
                            // loaded pages.
                            owner.emptyLayout.setVisibility(owner.items.isEmpty() ? View.VISIBLE : View.GONE);
                            owner.adapter.notifyDataSetChanged();
                            owner.loading = false;

                            // When the last page is reached the scroll listener is removed, so no
                            // further page is requested.
                            if (owner.pageEnd == 1) owner.listView.setOnScrollListener(null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Rows parsed before the failure stay in items, and the empty layout
                            // is shown over them.
                            owner.emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        // Both branches show the same loading dialog; it is dismissed in onPostExecute.
        switch (this.mode) {
            case 0:
                super.onPreExecute();
                owner.loader = LoadingDialog.showLoadingDialog(owner.activity);
                return;
            default:
                super.onPreExecute();
                owner.loader = LoadingDialog.showLoadingDialog(owner.activity);
        }
    }
}
