/*
 * Runs one of two server calls for UserListFragment2 off the main thread: mode 0 blocks a user,
 * and any other mode posts a talk delete request. Both read user_sno and user_uuid from
 * preferences through the static UserListFragment2.hostActivity and post form fields with
 * HttpClient.postJson. doInBackground stores the JSON "success" integer in the success field.
 * onPostExecute reads that field on the main thread, dismisses the fragment's loader, shows a
 * toast, message or error dialog, and reloads the list through loadUsers on success.
 */
package app.chat;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.HttpClient;
import app.support.AppUtil;
import app.support.LoadingDialog;

import kr.torridor.R;

public final class ChatActionTask extends AsyncTask {

    public final int mode;
    public final UserListFragment2 fragment;

    /**
     * Only 1 counts as success. The field stays 0 when the response is null or has no readable
     * "success" key, and onPostExecute treats that as failure.
     */
    public int success;

    public ChatActionTask(UserListFragment2 fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onPreExecute() {
        // Mode 0 shows no loading dialog. Other modes store one in fragment.loader so that
        // onPostExecute can dismiss it.
        switch (mode) {
            case 0: {
                super.onPreExecute();
                break;
            }
            default: {
                super.onPreExecute();
                fragment.loader = LoadingDialog.showLoadingDialog(fragment.getActivity());
                break;
            }
        }
    }

    @Override
    public final Object doInBackground(Object[] args) {
        switch (mode) {
            case 0: {
                // execute must receive a String[] at runtime whose first element is the blocked
                // user's serial number, sent as bl_user_sno; any other array type fails this cast.
                String[] blockArgs = (String[]) args;
                HashMap params = new HashMap();
                params.put("user_sno", AppUtil.getPref(UserListFragment2.hostActivity, "user_sno"));
                params.put("user_uuid", AppUtil.getPref(UserListFragment2.hostActivity, "user_uuid"));
                params.put("bl_user_sno", blockArgs[0]);
                params.put("user_device", "A");
                params.put("user_app_code", "O18");
                JSONObject result = HttpClient.postJson("https://dating-server.example/" +
                        "chat/bang_block.php", params);
                if (result != null) {
                    try { success = result.getInt("success"); }
                    catch (JSONException e) { e.printStackTrace();
                    }
                } break;
            }
            default: {
                String[] deleteArgs = (String[]) args;

                // 웹서버로 데이터를 전달하고 , 데이터 처리 요청
                HashMap params = new HashMap();
                params.put("user_sno", AppUtil.getPref(UserListFragment2.hostActivity, "user_sno"));
                params.put("user_uuid", AppUtil.getPref(UserListFragment2.hostActivity, "user_uuid"));
                params.put("user_device", "A");
                params.put("user_app_code", "O18");

                JSONObject response = HttpClient.postJson("https://dating-server.example/" +
                        "chat/talk_delete.php", params);
                if (response != null) { try { success = response.getInt("success"); } catch (JSONException e) { e.printStackTrace(); } }
                // The delete branch returns the response so onPostExecute can tell a network
                // failure (null) from a failure reported by the server.
                return response;
            }
        }
        // Only the block mode reaches this line, and its onPostExecute decides from success alone.
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0: {
                String blockResult = (String) result;
                UserListFragment2 frag = fragment;
                if (frag.loader != null) {
                    frag.loader.dismiss();
                    // The block branch clears the loader reference after dismissing it; the delete
                    // branch below dismisses without clearing it.
                    frag.loader = null;
                } if (success == 1) {
                    // On a successful block, any dialog the fragment has open is closed before the
                    // toast and the reload.
                    if (frag.dialog != null) { frag.dialog.dismiss(); }
                    Toast.makeText(frag.getActivity(), "선택한 회원이 차단 되었습니다.",
                            Toast.LENGTH_SHORT).show(); frag.loadUsers();
                } else {
                    DialogBuilder builder = new DialogBuilder(UserListFragment2.hostActivity);
                    builder.params.message = "처리중 오류 발생";
                    builder.setPositiveButton("확인", new NoOpDialogListener(21));
                    builder.show();
                } break;
            }
            default: {
                JSONObject response = (JSONObject) result;
                UserListFragment2 frag = fragment;
                if (frag.loader != null) frag.loader.dismiss();
                // Stops the pull-to-refresh spinner however the call ended.
                if (frag.refreshLayout != null)
                    frag.refreshLayout.setRefreshing(false);

                // If the fragment is detached, getActivity returns null and no message or reload
                // happens.
                if (frag.getActivity() != null) {
                    if (response == null) {
                        AppUtil.showMessage(frag.getActivity(), frag.getString(R.string.msg_network_error));
                    } else {
                        if (success == 1) {
                            AppUtil.showMessage(frag.getActivity(), "삭제 되었습니다.");
                            frag.loadUsers();
                        } else {
                            // Error dialogs use the static hostActivity rather than the fragment's
                            // own activity.
                            DialogBuilder builder = new DialogBuilder(UserListFragment2.hostActivity);
                            builder.params.message = "삭제중 오류 발생";
                            builder.setPositiveButton("확인", new NoOpDialogListener(22));
                            builder.show();
                        }
                    }
                } break;
            }
        }
    }

}
