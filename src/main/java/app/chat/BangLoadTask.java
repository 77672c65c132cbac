/*
 * Loads either the ad banner or the first page of chat rooms for a ChatListFragment, chosen by
 * mode. List mode marks the fragment as loading, may show a spinner, and posts the page number,
 * user ids and friend filter. It stores the parsed reply directly in fragment fields, and
 * onPostExecute then rebuilds fragment.items from "data_list", or on code 4 shows a blocking
 * dialog. Banner mode returns its JSON as the task result and, when an image is given, colours,
 * fills and wires up the bottom banner. Both modes stop early once the fragment is not resumed.
 */
package app.chat;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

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

    public BangLoadTask(ChatListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // The banner load shows no spinner and leaves the loading flag alone, so it can run beside
        // a list load.
        switch (this.mode) {
            case 0: {
                return;
            }

            default: break;
        }
        this.fragment.loading = Boolean.TRUE;
        // The spinner appears only while refreshing is set and no other task has one up.
        if (this.fragment.loader == null && this.fragment.refreshing) {
            this.fragment.loader = LoadingDialog.showLoadingDialog(this.fragment.getActivity());
            return;
        }
    }

    @Override
    public final Object doInBackground(Object[] args) {
        switch (this.mode) {
            default: {
                // Always page 1, so this task reloads the list from the start and never appends
                // later pages.
                this.fragment.pageIndex = 1;
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("page", Integer.toString(this.fragment.pageIndex));
                postData.put("user_uuid", AppUtil.getPref(ChatListFragment.hostActivity, "user_uuid"));
                postData.put("user_sno", AppUtil.getPref(ChatListFragment.hostActivity, "user_sno"));
                postData.put("view_friend", this.fragment.friendFilter);
                postData.put("user_device", "A");
                postData.put("user_app_code", "O18");
                JSONObject response = HttpClient.postJson("https://chatservice.example/chat/bang_list.php", postData);
                // Stored even when null, so onPostExecute can spot a failed request by testing
                // fragment.listJson.
                this.fragment.listJson = response;
                if (response == null) return null;
                try {
                    // The "success" code is kept as resultCode; onPostExecute treats code 4 as a
                    // blocking server message rather than a list.
                    this.fragment.resultCode = this.fragment.listJson.getInt("success");
                    // If a key is missing, the fields after it keep their previous values; with
                    // "success" missing, resultCode also keeps the last load's code.
                    this.fragment.serverMessage = this.fragment.listJson.getString("message");
                    this.fragment.lastPage = this.fragment.listJson.getInt("pageEnd");
                    this.fragment.roomCount = this.fragment.listJson.getString("bcount");
                    return null;
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            case 0: {
                HashMap<String, String> postData = new HashMap<String, String>();
                // constructing the provider fills its shared uuid
                new DeviceIdProvider(ChatListFragment.hostActivity);
                postData.put("user_uuid", DeviceIdProvider.deviceId.toString());
                postData.put("user_sno", AppUtil.getPref(ChatListFragment.hostActivity, "user_sno"));
                postData.put("ad_page", "bang");
                postData.put("user_device", "A");
                postData.put("user_app_code", "O18");

                // A null reply from postJson passes straight to onPostExecute, which then shows
                // nothing.
                return HttpClient.postJson("https://chatservice.example/chat/ad_banner.php", postData);
            }

        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            default: {
                // In list mode the result is always null; the real data lives in fragment.listJson.
                Dialog dialog = this.fragment.loader;
                if (dialog != null) {
                    dialog.dismiss();
                    this.fragment.loader = null;
                }
                // The pull-to-refresh indicator is stopped for every outcome, errors included.
                this.fragment.swipeRefresh.setRefreshing(false);
                // Returning here, or at the resumed check, leaves loading and refreshing as they
                // were; only paths that reach the end of this branch clear them.
                if (this.fragment.listJson == null) {
                    AppUtil.showMessage(this.fragment.getActivity(), this.fragment.getString(R.string.error));
                    return;
                }
                if (!this.fragment.resumed) return;
                // The dialog cannot be cancelled and its button uses choice 1 of
                // DialogChoiceListener, so the user has no other way to leave it.
                if (this.fragment.resultCode == 4) {
                    DialogBuilder builder = new DialogBuilder(this.fragment.getActivity());
                    builder.params.message = this.fragment.serverMessage;
                    builder.params.cancelable = false;
                    DialogChoiceListener actionListener = new DialogChoiceListener(1);
                    builder.setPositiveButton("\ud655\uc778", actionListener);
                    builder.show();
                } else {
                    try {
                        // Cleared in place before parsing, so a failure below leaves only the rows
                        // added so far.
                        this.fragment.items.clear();
                        JSONArray roomList = this.fragment.listJson.getJSONArray("data_list");
                        int i = 0;
                        // Example: a "data_list" of three rooms yields three MessageItems. An
                        // empty array adds none yet still shows the list layout, because only a
                        // JSONException switches to the empty layout.
                        while (i < roomList.length()) {
                            JSONObject row = (JSONObject)roomList.get(i);
                            MessageItem room = new MessageItem();
                            room.id   = row.getString("bang_sno");
                            room.unreadCount     = row.getInt("noread");
                            room.timeText = row.getString("bang_udate");
                            room.userSno   = row.getString("user_sno");
                            room.nickname  = row.getString("user_name");
                            room.gender   = row.getString("user_sex");
                            room.distance = row.getString("user_distance");
                            room.age   = row.getString("user_age");
                            room.thumbUrl = row.getString("user_thum");
                            room.lastMessage   = row.getString("bang_memo");
                            room.friendYn = row.getString("is_friend");
                            room.badge   = row.getString("user_auth");
                            this.fragment.items.add(room);
                            ++i;
                        }
                        this.fragment.onlineLayout.setVisibility(View.VISIBLE);
                        this.fragment.emptyLayout.setVisibility(View.GONE);
                        this.fragment.adapter.notifyDataSetChanged();
                        this.fragment.busy = false;
                        // When "pageEnd" is 1, the list's scroll listener is detached.
                        if (this.fragment.lastPage == 1) {
                            this.fragment.listView.setOnScrollListener(null);
                        }
                        this.fragment.countLabel.setText(this.fragment.roomCount);
                    }
                    catch (JSONException ex) {
                        Log.e("chatdev", "검색 결과 없음.");
                        this.fragment.onlineLayout.setVisibility(View.GONE);
                        this.fragment.emptyLayout.setVisibility(View.VISIBLE);
                        ex.printStackTrace();
                    }
                }
                ChatListFragment target = this.fragment;
                // Because refreshing is cleared here, the next load shows no spinner unless
                // something sets it again.
                target.refreshing = target.loading = Boolean.FALSE;
                return;
            }

            case 0: {
                JSONObject response = (JSONObject)result;
                // The banner checks resumed before null, so a failed banner request is silent in
                // every case.
                if (!this.fragment.resumed) return;
                if (response == null) return;
                try {
                    String imageUrl = response.getString("ad_image");
                    // An empty "ad_image" means no ad: the bottom layout keeps its colour and gets
                    // no click handler.
                    if (!imageUrl.equals("")) {
                        // adUrl is stored before the colour is parsed, so a bad colour leaves
                        // adUrl set while the banner stays unfilled.
                        this.fragment.adUrl = response.getString("ad_url");
                        // Color.parseColor throws on an empty or bad color string; the catch below
                        // then leaves the banner out.
                        int backColor = Color.parseColor(response.getString("ad_backcolor"));
                        this.fragment.bottomLayout.setBackgroundColor(backColor);
                        Glide.with(ChatListFragment.hostActivity).load(imageUrl).into(this.fragment.bannerImage);
                        // The click handler is given this task as its target.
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
