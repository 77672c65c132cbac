package app.chat;

import android.os.AsyncTask;
import android.text.Html;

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
        fragment.loadingDialog = LoadingDialog.showLoadingDialog(TalkListFragment.hostActivity);
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        TalkListFragment f = fragment;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_device", "A");
        params.put("user_app_code", "O18");
        if (mode == 0) {
            String[] args = (String[]) objArr;
            params.put("from_user_sno", AppUtil.getPref(TalkListFragment.hostActivity, "user_sno"));
            params.put("user_uuid", AppUtil.getPref(TalkListFragment.hostActivity, "user_uuid"));
            params.put("to_user_sno", args[0]);
            params.put("to_message", args[1]);
            f.response = HttpClient.postJson("https://api.example/chat/talk_send.php", params);
            if (f.response != null) {
                try {
                    f.success = f.response.getInt("success");
                    f.message = f.response.getString("message");
                    f.userPoint = f.response.getInt("user_point");
                } catch (JSONException e) {
                    e.printStackTrace();
                    f.response = null;
                }
            }
            return args[1];
        }
        f.page++;
        params.put("page", Integer.toString(f.page));
        params.put("user_sno", AppUtil.getPref(TalkListFragment.hostActivity, "user_sno"));
        new DeviceIdProvider(TalkListFragment.hostActivity);
        params.put("user_uuid", DeviceIdProvider.deviceId);
        // user_enc is the MD5 hex of the stored user number followed by the stored uuid.
        String userData = AppUtil.getPref(TalkListFragment.hostActivity, "user_sno") + AppUtil.getPref(TalkListFragment.hostActivity, "user_uuid");
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(userData.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            params.put("user_enc", hex.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        params.put("view_mode", f.distance);
        params.put("dev_0126", "Y");
        params.put("first_value", f.lastCursor);
        f.response = HttpClient.postJson("https://api.example/chat/talk_list.php", params);
        if (f.response != null) {
            try {
                f.response.getInt("success");
                f.pageEnd = f.response.getInt("pageEnd");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        TalkListFragment f = fragment;
        if (f.loadingDialog != null) {
            f.loadingDialog.dismiss();
        }
        if (f.refreshLayout != null) {
            f.refreshLayout.setRefreshing(false);
        }
        if (f.getActivity() == null) {
            return;
        }
        if (f.response == null) {
            AppUtil.showMessage(f.getActivity(), f.getString(R.string.message_error));
            return;
        }
        if (mode == 0) {
            if (f.success == 2) {
                DialogBuilder builder = new DialogBuilder(f.getActivity());
                builder.params.title = "안내";
                builder.params.message = Html.fromHtml(f.message);
                builder.setPositiveButton("확인", new ActionClickListener(27, this));
                builder.setNegativeButton("취소", new NoOpDialogListener(41));
                builder.show();
            } else if (f.success == 1) {
                f.getActivity().getSharedPreferences("chat_talk", 0).edit().putString("last_talk", (String) obj).commit();
                AppUtil.setPoints(TalkListFragment.hostActivity, f.userPoint);
                if (f.dialog != null) {
                    f.dialog.dismiss();
                }
                AppUtil.showMessage(f.getActivity(), "메세지가 발송 되었습니다.");
            } else {
                DialogBuilder builder = new DialogBuilder(f.getActivity());
                builder.params.title = "안내";
                builder.params.message = f.message;
                builder.setPositiveButton("확인", new NoOpDialogListener(42));
                builder.show();
            }
            return;
        }
        try {
            JSONArray list = f.response.getJSONArray("data_list");
            f.lastCursor = f.response.getString("first_value");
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
                f.items.add(item);
            }
            f.emptyView.setVisibility(f.items.isEmpty() ? 0 : 8);
            f.adapter.notifyDataSetChanged();
            f.loading = false;
            // The last page turns paging off.
            if (f.pageEnd == 1) {
                f.listView.setOnScrollListener(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            f.emptyView.setVisibility(0);
        }
    }
}
