package app.chat;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.DeviceIdProvider;
import app.support.LoadingDialog;
import app.support.UserItem;
import app.support.AppUtil;
import app.support.HttpClient;
import kr.torridor.R;

/**
 * UserListFragment's requests: mode 0 sends a one-line talk {to_user_sno, message} to a member,
 * any other mode loads the next page of the member list.
 */
public final class ChatListTask extends AsyncTask {
    public final UserListFragment owner;
    public final int mode;

    public ChatListTask(UserListFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // The dialog is kept on the fragment so onPostExecute can dismiss it. It is shown on the
        // static hostActivity, not on getActivity().
        owner.loadingDialog = LoadingDialog.showLoadingDialog(UserListFragment.hostActivity);
    }

    /**
     * Results go into the owner's fields, not into the return value, and onPostExecute reads them
     * from there. Mode 0 returns the sent text so it can be stored as last_talk.
     */
    @Override
    public final Object doInBackground(Object[] taskArgs) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_device", "A");
        params.put("user_app_code", "O18");
        if (mode == 0) {
            // Mode 0 needs execute(toUserSno, message) called with Strings. args[0] is the member
            // and args[1] the text.
            String[] args = (String[]) taskArgs;
            params.put("from_user_sno", AppUtil.getPref(UserListFragment.hostActivity, "user_sno"));
            params.put("user_uuid", AppUtil.getPref(UserListFragment.hostActivity, "user_uuid"));
            params.put("to_user_sno", args[0]);
            params.put("to_message", args[1]);
            owner.response = HttpClient.postJson("https://chat-app.example/chat/talk_send.php", params);
            if (owner.response != null) {
                try {
                    owner.success = owner.response.getInt("success");
                    owner.message = owner.response.getString("message");
                    owner.userPoint = owner.response.getInt("user_point");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without success, message or user_point counts as no reply, so
                    // onPostExecute shows info_error.
                    owner.response = null;
                }
            }
            return args[1];
        }
        // The counter is advanced before the request, so the page sent is one past the last one
        // loaded.
        owner.page++;
        params.put("page", Integer.toString(owner.page));
        params.put("user_sno", AppUtil.getPref(UserListFragment.hostActivity, "user_sno"));
        // The instance is created only for its effect; the next line reads the static deviceId.
        new DeviceIdProvider(UserListFragment.hostActivity);
        params.put("user_uuid", DeviceIdProvider.deviceId);
        params.put("view_mode", owner.viewMode);
        params.put("view_order", owner.viewOrder);
        owner.response = HttpClient.postJson("https://chat-app.example/chat/user_list.php", params);
        if (owner.response != null) {
            try {
                owner.response.getInt("success");
                // If success is missing, parsing stops here and lastPage keeps its previous value.
                owner.lastPage = owner.response.getInt("pageEnd");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // The dialog and the refresh indicator are cleared before the getActivity check, so they
        // stop even after the fragment has left its activity.
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }
        if (owner.swipeRefresh != null) {
            owner.swipeRefresh.setRefreshing(false);
        }
        if (owner.getActivity() == null) {
            return;
        }
        if (owner.response == null) {
            AppUtil.showMessage(owner.getActivity(), owner.getString(R.string.info_error));
            return;
        }
        if (mode == 0) {
            // Success 2 asks for confirmation with an HTML message. Confirming runs
            // DialogClickHandler 1.
            if (owner.success == 2) {
                DialogBuilder builder = new DialogBuilder(owner.getActivity());
                builder.params.title = "안내";
                builder.params.message = Html.fromHtml(owner.message);
                builder.setPositiveButton("확인", new DialogClickHandler(1, this));
                builder.setNegativeButton("취소", new NoOpDialogListener(37));
                builder.show();
            } else if (owner.success == 1) {
                // The text returned by doInBackground is kept as last_talk in chat_talk. commit
                // writes synchronously on the UI thread.
                owner.getActivity().getSharedPreferences("chat_talk", Context.MODE_PRIVATE).edit().putString("last_talk", (String) result).commit();
                AppUtil.setPoints(UserListFragment.hostActivity, owner.userPoint);
                if (owner.dialog != null) {
                    owner.dialog.dismiss();
                }
                AppUtil.showMessageLong(owner.getActivity(), "메세지가 발송 되었습니다.");
            } else {
                DialogBuilder builder = new DialogBuilder(owner.getActivity());
                builder.params.title = "안내";
                builder.params.message = owner.message;
                builder.setPositiveButton("확인", new NoOpDialogListener(38));
                builder.show();
            }
            return;
        }
        try {
            JSONArray list = owner.response.getJSONArray("user_list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.getJSONObject(i);
                UserItem item = new UserItem();
                item.distance = row.getString("user_distance");
                item.userSno = row.getString("user_sno");
                item.nickname = row.getString("user_name");
                item.gender = row.getString("user_sex");
                item.age = row.getString("user_age");
                item.profileThumbUrl = row.getString("user_thum");
                item.profilePhotoUrl = row.getString("user_image");
                item.intro = row.getString("user_subject");
                item.badge = row.getString("user_auth");
                owner.users.add(item);
            }
            // Rows are appended to users across pages, so the empty view shows only when no page
            // has given any row.
            owner.emptyView.setVisibility(owner.users.isEmpty() ? View.VISIBLE : View.GONE);
            owner.adapter.notifyDataSetChanged();
            owner.loading = false;
            // The last page turns paging off.
            if (owner.lastPage == 1) {
                owner.listView.setOnScrollListener(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply without a readable user_list shows the empty view, even over rows from
            // earlier pages. loading is left as it was.
            owner.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
