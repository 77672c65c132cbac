package app.chat;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.DialogBuilder;
import app.support.DeviceIdProvider;
import app.support.LoadingDialog;
import app.support.MessageItem;
import com.bumptech.glide.Glide;
import app.support.HttpClient;
import app.support.AppUtil;
import kr.torridor.R;

// mode 0 loads the ad banner, any other mode loads the chat room list
public final class BangLoadTask
extends AsyncTask {
    public final int mode;
    public final ChatListFragment fragment;

    public BangLoadTask(ChatListFragment p_fragment, int p_mode) {
        this.mode = p_mode;
        this.fragment = p_fragment;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // The banner load shows no spinner and leaves the loaded flag alone, so it can run beside
        // a list load.
        switch (this.mode) {
            case 0: {
                return;
            }

            default: break;
        }
        ChatListFragment target = this.fragment;
        Boolean loading = Boolean.TRUE;
        target.loaded = loading;
        // A spinner is shown only on an explicit refresh and only if none is up yet, so
        // overlapping loads never stack dialogs.
        if (this.fragment.loader == null && this.fragment.refreshing) {
            this.fragment.loader = LoadingDialog.showLoadingDialog(this.fragment.getActivity());
            return;
        }
    }

    @Override
    public final Object doInBackground(Object[] p_params) {
        switch (this.mode) {
            default: {
                String[] params = (String[])p_params;
                // The list always restarts at page 1, so this task replaces the list rather than
                // appending to it.
                this.fragment.pageIndex = 1;
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("page", Integer.toString(this.fragment.pageIndex));
                postData.put("user_uuid", AppUtil.getPref(ChatListFragment.hostActivity, "user_uuid"));
                postData.put("user_sno", AppUtil.getPref(ChatListFragment.hostActivity, "user_sno"));
                postData.put("view_friend", this.fragment.friendFilter);
                postData.put("user_device", "A");
                postData.put("user_app_code", "O18");
                JSONObject response = HttpClient.postJson("https://chatservice.example/chat/bang_list.php", postData);
                this.fragment.listJson = response;
                // A null response is left on the fragment and onPostExecute reads it as a network
                // error.
                if (response == null) return null;
                try {
                    // The "success" code is kept as pageSize; onPostExecute treats code 4 as a
                    // blocking server message rather than a list.
                    this.fragment.pageSize = this.fragment.listJson.getInt("success");
                    this.fragment.lastQuery = this.fragment.listJson.getString("message");
                    this.fragment.totalPages = this.fragment.listJson.getInt("pageEnd");
                    this.fragment.lastTitle = this.fragment.listJson.getString("bcount");
                    return null;
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            case 0: {
                String[] params = (String[])p_params;
                HashMap<String, String> postData = new HashMap<String, String>();
                // constructing the provider fills its shared uuid
                new DeviceIdProvider(ChatListFragment.hostActivity);
                postData.put("user_uuid", DeviceIdProvider.deviceId.toString());
                postData.put("user_sno", AppUtil.getPref(ChatListFragment.hostActivity, "user_sno"));
                postData.put("ad_page", "bang");
                postData.put("user_device", "A");
                postData.put("user_app_code", "O18");

                return HttpClient.postJson("https://chatservice.example/chat/ad_banner.php", postData);
            }

        }
    }

    @Override
    public final void onPostExecute(Object p_result) {
        switch (this.mode) {
            default: {
                // In list mode the result is always null, so this cast never fails; the real data
                // lives in fragment.listJson.
                String result = (String)p_result;
                Dialog dialog = this.fragment.loader;
                if (dialog != null) {
                    dialog.dismiss();
                    this.fragment.loader = null;
                }
                // The spinner and pull-to-refresh indicator are cleared before any early return,
                // so neither stays on screen after an error.
                this.fragment.swipeRefresh.setRefreshing(false);
                if (this.fragment.listJson == null) {
                    AppUtil.showMessage(this.fragment.getActivity(), this.fragment.getString(R.string.error));
                    return;
                }
                // Results that arrive after the fragment has paused are dropped before any view is
                // touched.
                if (!this.fragment.resumed) return;
                if (this.fragment.pageSize == 4) {
                    DialogBuilder builder = new DialogBuilder(this.fragment.getActivity());
                    builder.params.message = this.fragment.lastQuery;
                    builder.params.cancelable = false;
                    DialogChoiceListener actionListener = new DialogChoiceListener(1);
                    // Setting mCancelable to false means the user can leave only through this
                    // button, whose listener finishes the main activity.
                    builder.setPositiveButton("\ud655\uc778", actionListener);
                    builder.show();
                } else {
                    try {
                        // Items are cleared before parsing, so a JSON error partway leaves only
                        // the rooms parsed so far.
                        this.fragment.items.clear();
                        JSONArray jsonArray = this.fragment.listJson.getJSONArray("data_list");
                        int i = 0;
                        while (i < jsonArray.length()) {
                            JSONObject item = (JSONObject)jsonArray.get(i);
                            MessageItem viewItem = new MessageItem();
                            viewItem.id   = item.getString("bang_sno");
                            viewItem.unreadCount     = item.getInt("noread");
                            viewItem.timeText = item.getString("bang_udate");
                            viewItem.userSno   = item.getString("user_sno");
                            viewItem.nickname  = item.getString("user_name");
                            viewItem.gender   = item.getString("user_sex");
                            viewItem.distance = item.getString("user_distance");
                            viewItem.age   = item.getString("user_age");
                            viewItem.thumbUrl = item.getString("user_thum");
                            viewItem.lastMessage   = item.getString("bang_memo");
                            viewItem.friendYn = item.getString("is_friend");
                            viewItem.badge   = item.getString("user_auth");
                            this.fragment.items.add(viewItem);
                            ++i;
                        }
                        this.fragment.onlineLayout.setVisibility(0);
                        this.fragment.menuLayout.setVisibility(8);
                        this.fragment.adapter.notifyDataSetChanged();
                        this.fragment.busy = false;
                        // A single page means there is nothing more to fetch, so scroll-driven
                        // paging is turned off.
                        if (this.fragment.totalPages == 1) {
                            this.fragment.listView.setOnScrollListener(null);
                        }
                        this.fragment.countLabel.setText(this.fragment.lastTitle);
                    }
                    catch (JSONException ex) {
                        Log.e("chatdev", "검색 결과 없음.");
                        this.fragment.onlineLayout.setVisibility(8);
                        this.fragment.menuLayout.setVisibility(0);
                        ex.printStackTrace();
                    }
                }
                ChatListFragment target = this.fragment;
                // Both flags are reset on every outcome except the null-response and paused early
                // returns above.
                target.refreshing = target.loaded = Boolean.FALSE;
                return;
            }

            case 0: {
                JSONObject result = (JSONObject)p_result;
                // The banner is skipped when the fragment is paused, the request failed, or the
                // image URL is empty.
                if (!this.fragment.resumed) return;
                if (result == null) return;
                try {
                    String queryUrl = result.getString("ad_image");
                    if (!queryUrl.equals("")) {
                        this.fragment.adUrl = result.getString("ad_url");
                        // Color.parseColor throws on an empty or bad color string; the catch below
                        // then leaves the banner out.
                        int parseColor = Color.parseColor(result.getString("ad_backcolor"));
                        this.fragment.bottomLayout.setBackgroundColor(parseColor);
                        Glide.with(ChatListFragment.hostActivity).load(queryUrl).into(this.fragment.emptyImage);
                        this.fragment.bottomLayout.setOnClickListener(new IndexedClickListener(6, this));
                    }
                    return;
                }
                catch (JSONException | IllegalArgumentException | StringIndexOutOfBoundsException ignored) {
                    return;
                }
            }

        }
    }
}
