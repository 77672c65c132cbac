package app.chat;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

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
import app.support.AppUtil;
import app.support.HttpClient;
import kr.torridor.R;

/**
 * TalkListFragment's requests, as TalkTask2's for the list board: mode 0 sends a one-line talk
 * {to_user_sno, message} to the poster, any other mode loads the next page of the talk board.
 */
public final class TalkTask3 extends AsyncTask {
    public final TalkListFragment fragment;
    public final int mode;

    public TalkTask3(TalkListFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // Every mode shows the loading dialog. onPostExecute dismisses it before any other check.
        fragment.loadingDialog = LoadingDialog.showLoadingDialog(TalkListFragment.hostActivity);
    }

    @Override
    public final Object doInBackground(Object[] input) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_device", "A");
        params.put("user_app_code", "O18");
        if (mode == 0) {
            // Mode 0 expects execute(receiver user number, text). The text is returned so
            // onPostExecute can store it.
            String[] args = (String[]) input;
            params.put("from_user_sno", AppUtil.getPref(TalkListFragment.hostActivity, "user_sno"));
            params.put("user_uuid", AppUtil.getPref(TalkListFragment.hostActivity, "user_uuid"));
            params.put("to_user_sno", args[0]);
            params.put("to_message", args[1]);
            fragment.response = HttpClient.postJson("https://api.example/chat/talk_send.php", params);
            if (fragment.response != null) {
                try {
                    fragment.success = fragment.response.getInt("success");
                    fragment.message = fragment.response.getString("message");
                    fragment.userPoint = fragment.response.getInt("user_point");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure clears response, so onPostExecute shows the generic error
                    // instead of acting on a half-filled result.
                    fragment.response = null;
                }
            }
            return args[1];
        }
        // page is raised before the request, so loadList's 0 becomes 1 for the first page.
        fragment.page++;
        params.put("page", Integer.toString(fragment.page));
        params.put("user_sno", AppUtil.getPref(TalkListFragment.hostActivity, "user_sno"));
        // The instance is discarded and only the static deviceId is read, so user_uuid here comes
        // from DeviceIdProvider, not from the stored uuid that user_enc hashes.
        new DeviceIdProvider(TalkListFragment.hostActivity);
        params.put("user_uuid", DeviceIdProvider.deviceId);
        // user_enc is the MD5 hex of the stored user number followed by the stored uuid.
        String userData = AppUtil.getPref(TalkListFragment.hostActivity, "user_sno") + AppUtil.getPref(TalkListFragment.hostActivity, "user_uuid");
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(userData.getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two lowercase hex digits, so the 16-byte MD5 digest gives 32
                // characters.
                hex.append(String.format("%02x", b & 0xFF));
            }
            params.put("user_enc", hex.toString());
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new RuntimeException(e);
        }
        params.put("view_mode", fragment.distance);
        params.put("dev_0126", "Y");
        // This is empty for the first page. After that it holds the first_value the previous page
        // returned.
        params.put("first_value", fragment.lastCursor);
        fragment.response = HttpClient.postJson("https://api.example/chat/talk_list.php", params);
        if (fragment.response != null) {
            try {
                fragment.response.getInt("success");
                fragment.pageEnd = fragment.response.getInt("pageEnd");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object sentText) {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(false);
        }
        // A detached fragment gets no further handling. The dialog and the refresh spinner were
        // already cleared above.
        if (fragment.getActivity() == null) {
            return;
        }
        if (fragment.response == null) {
            AppUtil.showMessage(fragment.getActivity(), fragment.getString(R.string.message_error));
            return;
        }
        if (mode == 0) {
            // success 2 asks for confirmation with an HTML message, 1 means the talk was sent, and
            // anything else shows the server's message.
            if (fragment.success == 2) {
                DialogBuilder builder = new DialogBuilder(fragment.getActivity());
                builder.params.title = "안내";
                builder.params.message = Html.fromHtml(fragment.message);
                builder.setPositiveButton("확인", new ActionClickListener(27, this));
                builder.setNegativeButton("취소", new NoOpDialogListener(41));
                builder.show();
            } else if (fragment.success == 1) {
                // The sent text is kept as last_talk, and the point balance is replaced by the
                // server's user_point.
                fragment.getActivity().getSharedPreferences("chat_talk", Context.MODE_PRIVATE).edit().putString("last_talk", (String) sentText).commit();
                AppUtil.setPoints(TalkListFragment.hostActivity, fragment.userPoint);
                if (fragment.dialog != null) {
                    fragment.dialog.dismiss();
                }
                AppUtil.showMessage(fragment.getActivity(), "메세지가 발송 되었습니다.");
            } else {
                DialogBuilder builder = new DialogBuilder(fragment.getActivity());
                builder.params.title = "안내";
                builder.params.message = fragment.message;
                builder.setPositiveButton("확인", new NoOpDialogListener(42));
                builder.show();
            }
            return;
        }
        // Rows are appended, so pages accumulate until loadList creates a new list.
        try {
            JSONArray list = fragment.response.getJSONArray("data_list");
            // The cursor is updated before the rows are read. A row missing any field ends the
            // loop, and the rows added before it stay in the list.
            fragment.lastCursor = fragment.response.getString("first_value");
            for (int i = 0; i < list.length(); i++) {
                JSONObject data = list.getJSONObject(i);
                UserItem item = new UserItem();
                item.message = data.getString("talk_memo");
                item.timeText = data.getString("talk_udate");
                item.talkPhotoUrl = data.getString("talk_image");
                item.talkThumbUrl = data.getString("talk_thum");
                item.talkDistance = data.getString("talk_distance");
                item.userSno = data.getString("user_sno");
                item.nickname = data.getString("user_name");
                item.gender = data.getString("user_sex");
                item.age = data.getString("user_age");
                item.profilePhotoUrl = data.getString("user_image");
                item.profileThumbUrl = data.getString("user_thum");
                item.noticeYn = data.getString("user_admin");
                item.adImageUrl = data.getString("ad_img");
                item.adTitle = data.getString("ad_title");
                item.adContent = data.getString("ad_memo");
                item.linkTarget = data.getString("ad_url");
                item.badge = data.getString("user_auth");
                fragment.items.add(item);
            }
            // The empty view shows only when no page has added a row.
            fragment.emptyView.setVisibility(fragment.items.isEmpty() ? View.VISIBLE : View.GONE);
            fragment.adapter.notifyDataSetChanged();
            fragment.loading = false;
            // The last page turns paging off.
            if (fragment.pageEnd == 1) {
                fragment.listView.setOnScrollListener(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
