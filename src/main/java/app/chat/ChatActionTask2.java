/*
 * Runs one of two server calls for TalkListFragment off the main thread and reports the outcome on
 * the UI thread. doInBackground posts a form to the block or the delete endpoint and records the
 * server's integer success field. onPostExecute reads that field to show a message, reload the
 * list or open an error dialog. State is shared through the fragment's loadingDialog, dialog and
 * refreshLayout fields and the static TalkListFragment.hostActivity, which supplies the preference
 * and dialog context.
 */
package app.chat;

import android.os.AsyncTask;
import android.widget.Toast;

import app.support.LoadingDialog;

import app.support.HttpClient;
import app.support.AppUtil;

import app.chat.DialogBuilder;

import java.util.HashMap;

import kr.torridor.R;

import org.json.JSONException;
import org.json.JSONObject;

/** Blocks a member (kind 0) or deletes the user's talk posts (other kinds). */
public final class ChatActionTask2 extends AsyncTask {

    public final int kind;
    public final TalkListFragment fragment;
    /**
     * Stays 0 unless a response was parsed and carried success. Any value other than 1, including
     * a missing key or a null response, is handled as failure in onPostExecute.
     */
    public int success;

    public ChatActionTask2(TalkListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onPreExecute() {
        switch (kind) {
            case 0:
                super.onPreExecute();
                break;
            default:
                super.onPreExecute();
                fragment.loadingDialog = LoadingDialog.showLoadingDialog(fragment.getActivity());
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (kind) {
            case 0: {
                // Precondition: the task was executed with a String array whose first element is
                // the serial number of the member to block. The cast throws ClassCastException for
                // any other array type.
                String[] blockSno = (String[]) params;
                HashMap<String, String> request = new HashMap<>();
                request.put("user_sno", AppUtil.getPref(TalkListFragment.hostActivity, "user_sno"));
                request.put("user_uuid", AppUtil.getPref(TalkListFragment.hostActivity, "user_uuid"));
                request.put("bl_user_sno", blockSno[0]);
                request.put("user_device", "A");
                request.put("user_app_code", "O18");
                JSONObject json = HttpClient.postJson("https://app.example/chat/bang_block.php", request);
                if (null != json) {
                    try {
                        success = json.getInt("success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Kind 0 returns null, so onPostExecute decides only from success. A network
                // failure and a server refusal therefore show the same error dialog.
                return null;
            }
            default: {
                HashMap<String, String> request = new HashMap<>();
                request.put("user_sno", AppUtil.getPref(TalkListFragment.hostActivity, "user_sno"));
                request.put("user_uuid", AppUtil.getPref(TalkListFragment.hostActivity, "user_uuid"));
                request.put("user_device", "A");
                request.put("user_app_code", "O18");
                JSONObject json = HttpClient.postJson("https://app.example/chat/talk_delete.php", request);
                if (null != json) {
                    try {
                        success = json.getInt("success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Returning the JSON lets onPostExecute tell a null response (HTTP error text)
                // from a parsed one whose success is not 1 (delete error dialog).
                return json;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {
            case 0: {
                // Kind 0 opens no loading dialog in onPreExecute, so this only closes a dialog
                // already set on the fragment. Nulling the field keeps a later dismiss off a stale
                // dialog.
                if (fragment.loadingDialog != null) {
                    fragment.loadingDialog.dismiss();
                    fragment.loadingDialog = null;
                }
                if (success == 1) {
                    if (fragment.dialog != null) fragment.dialog.dismiss();
                    Toast.makeText(fragment.getActivity(), "선택한 회원이 차단 되었습니다.", Toast.LENGTH_SHORT).show();
                    fragment.loadList();
                } else {
                    DialogBuilder builder = new DialogBuilder(TalkListFragment.hostActivity);
                    builder.params.message = "처리중 오류 발생";
                    builder.setPositiveButton("확인", new DialogChoiceListener(29));
                    builder.show();
                }
                break;
            }
            default: {
                JSONObject json = (JSONObject) result;
                if (fragment.loadingDialog != null) {
                    fragment.loadingDialog.dismiss();
                }
                if (fragment.refreshLayout != null) {
                    fragment.refreshLayout.setRefreshing(false);
                }
                // A null activity means the fragment is no longer attached, so no message is
                // shown. The loading dialog and refresh indicator are still reset above.
                if (null != fragment.getActivity()) {
                    if (null == json) {
                        AppUtil.showMessage(fragment.getActivity(),
                                fragment.getString(R.string.http_error));
                    } else if (success == 1) {
                        AppUtil.showMessageLong(fragment.getActivity(), "삭제 되었습니다.");
                        // Reloads the list so the deleted posts disappear.
                        fragment.loadList();
                    } else {
                        DialogBuilder builder = new DialogBuilder(TalkListFragment.hostActivity);
                        builder.params.message = "삭제중 오류 발생";
                        builder.setPositiveButton("확인", new NoOpDialogListener(0));
                        builder.show();
                    }
                }
            }
        }
    }
}
