/*
 * Runs one chat-room action against the server in the background: deleting one room, deleting
 * every room, or marking every room read, chosen by mode. onPreExecute puts up a loading dialog on
 * the fragment's shared loader. doInBackground posts the user's stored sno and uuid to the
 * endpoint for that mode and keeps the reply's "success" code in resultCode. onPostExecute takes
 * the loader down and reports the outcome: a code of 1 may start a ChatRequestTask and then
 * reloads the fragment's list, and any other code shows an error dialog with one button.
 */
package app.chat;

import android.app.Dialog;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.DialogBuilder;
import app.support.LoadingDialog;
import app.support.HttpClient;
import app.support.AppUtil;

import kr.torridor.R;

// mode 0 deletes one room, mode 1 deletes all rooms, any other mode marks all as read
public final class BangActionTask
extends AsyncTask {
    /**
     * Set from the reply's "success" field in doInBackground and read in onPostExecute. It stays 0
     * when the reply is null or has no numeric "success", so those cases never count as success.
     */
    public int resultCode;
    public final int mode;
    public final ChatListFragment fragment;

    public BangActionTask(ChatListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // An existing loader is reused, so overlapping tasks share one dialog; onPostExecute
        // dismisses it and sets the field back to null.
        if (this.fragment.loader == null) {
            this.fragment.loader = LoadingDialog.showLoadingDialog(ChatListFragment.hostActivity);
        }
        return;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        switch (this.mode) {
            case 0: {
                // Mode 0 needs execute to be given a String array whose first element is the
                // room's bang_sno. Any other array type fails this cast, and an empty array fails
                // at params[0].
                String[] params = (String[])args;
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("user_sno", AppUtil.getPref(ChatListFragment.hostActivity, "user_sno"));
                postData.put("user_uuid", AppUtil.getPref(ChatListFragment.hostActivity, "user_uuid"));
                postData.put("bang_sno", params[0]);
                postData.put("user_device", "A");
                postData.put("user_app_code", "O18");
                JSONObject response = HttpClient.postJson("https://chatservice.example/chat/bang_delete.php", postData);
                // A null reply means the request gave no JSON. It is passed on so onPostExecute
                // shows the generic error, and resultCode is left untouched.
                if (response == null) return response;
                try {
                    this.resultCode = response.getInt("success");
                    return response;
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    return response;
                }
            }

            case 1: {
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("user_sno", AppUtil.getPref(ChatListFragment.hostActivity, "user_sno"));
                postData.put("user_uuid", AppUtil.getPref(ChatListFragment.hostActivity, "user_uuid"));
                postData.put("user_device", "A");
                postData.put("user_app_code", "O18");
                JSONObject response = HttpClient.postJson("https://chatservice.example/chat/bang_delete_all.php", postData);
                // Same handling as mode 0, but no room id is sent because this request covers all
                // of the user's rooms.
                if (response == null) return response;
                try {
                    this.resultCode = response.getInt("success");
                    return response;
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    return response;
                }
            }

            default: {
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("user_sno", AppUtil.getPref(ChatListFragment.hostActivity, "user_sno"));
                postData.put("user_uuid", AppUtil.getPref(ChatListFragment.hostActivity, "user_uuid"));
                postData.put("user_device", "A");
                postData.put("user_app_code", "O18");
                JSONObject response = HttpClient.postJson("https://chatservice.example/chat/bang_read_all.php", postData);
                if (response == null) return response;
                try {
                    this.resultCode = response.getInt("success");
                    return response;
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    return response;
                }
            }

        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // The three branches differ only in the success text and in the listener given to the
        // error dialog's button; the default branch serves the mark-all-read mode.
        switch (this.mode) {
            default: {
                JSONObject response = (JSONObject)result;
                Dialog dialog = this.fragment.loader;
                // The loader is dismissed before any other check, so it goes away even when the
                // fragment is no longer resumed.
                if (dialog != null) {
                    dialog.dismiss();
                    this.fragment.loader = null;
                }
                // This error toast comes before the resumed check, so it appears even while the
                // fragment is paused; the success message and error dialog below do not.
                if (response == null) {
                    AppUtil.showMessage(this.fragment.getActivity(), this.fragment.getString(R.string.error));
                    return;
                }
                if (!this.fragment.resumed) return;
                // Example: a reply of {"success":1} shows the message, refreshes the chat request
                // if a profile exists and reloads the list. {"success":0}, or a reply without
                // "success", falls through to the error dialog.
                if (this.resultCode == 1) {
                    AppUtil.showMessage(this.fragment.getActivity(), "전체 읽음 처리 되었습니다.");
                    // After a success the chat request is refreshed only when AppUtil.hasProfile allows it,
                    // then the room list reloads.
                    if (AppUtil.hasProfile(ChatListFragment.hostActivity)) {
                        new ChatRequestTask().execute(new String[]{AppUtil.getPref(ChatListFragment.hostActivity, "user_sno")});
                    }
                    this.fragment.loadData();
                    return;
                }
                DialogBuilder builder = new DialogBuilder(ChatListFragment.hostActivity);
                builder.params.message = "삭제중 오류 발생";
                // DialogChoiceListener with choice 2 takes its default branch, so this button only
                // closes the dialog.
                DialogChoiceListener okListener = new DialogChoiceListener(2);
                builder.setPositiveButton("확인", okListener);
                builder.show();
                return;
            }

            case 1: {
                JSONObject response = (JSONObject)result;
                Dialog dialog = this.fragment.loader;
                if (dialog != null) {
                    dialog.dismiss();
                    this.fragment.loader = null;
                }
                if (response == null) {
                    AppUtil.showMessage(this.fragment.getActivity(), this.fragment.getString(R.string.error));
                    return;
                }
                if (!this.fragment.resumed) return;
                if (this.resultCode == 1) {
                    AppUtil.showMessage(this.fragment.getActivity(), "삭제 되었습니다.");
                    if (AppUtil.hasProfile(ChatListFragment.hostActivity)) {
                        new ChatRequestTask().execute(new String[]{AppUtil.getPref(ChatListFragment.hostActivity, "user_sno")});
                    }
                    this.fragment.loadData();
                    return;
                }
                DialogBuilder builder = new DialogBuilder(ChatListFragment.hostActivity);
                builder.params.message = "삭제중 오류 발생";
                // Choice 0 also returns at once, so this button only closes the dialog.
                DialogChoiceListener okListener = new DialogChoiceListener(0);
                builder.setPositiveButton("확인", okListener);
                builder.show();
                return;
            }

            case 0: {
                JSONObject response = (JSONObject)result;
                Dialog dialog = this.fragment.loader;
                if (dialog != null) {
                    dialog.dismiss();
                    this.fragment.loader = null;
                }
                if (response == null) {
                    AppUtil.showMessage(this.fragment.getActivity(), this.fragment.getString(R.string.error));
                    return;
                }
                if (!this.fragment.resumed) return;
                if (this.resultCode == 1) {
                    AppUtil.showMessage(this.fragment.getActivity(), "삭제 되었습니다.");
                    if (AppUtil.hasProfile(ChatListFragment.hostActivity)) {
                        new ChatRequestTask().execute(new String[]{AppUtil.getPref(ChatListFragment.hostActivity, "user_sno")});
                    }
                    this.fragment.loadData();
                    return;
                }
                DialogBuilder builder = new DialogBuilder(ChatListFragment.hostActivity);
                builder.params.message = "삭제중 오류 발생";
                NoOpDialogListener okListener = new NoOpDialogListener(29);
                builder.setPositiveButton("확인", okListener);
                builder.show();
                return;
            }

        }
    }
}
