/*
 * Posts the stored user serial and uuid to one of six chat server endpoints, picked by mode, and
 * reports the outcome on the screen passed as owner. onPreExecute puts a loading dialog on that
 * owner. doInBackground posts the form and copies success and message from the JSON reply into
 * fields, and onPostExecute dismisses the dialog and acts on those fields. The owner must match
 * the mode (0 ConfigActivity, 1 MemberListFragment2, 2 MemberListFragment3, 3 MenuFragment, 4
 * MeetAuthPre, others PhotoViewAc), or the casts throw ClassCastException.
 */
package app.chat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Html;

import java.util.HashMap;

import ui.AlertParams;
import app.chat.DialogBuilder;

import app.support.LoadingDialog;
import app.support.HttpClient;
import app.support.AppUtil;
import kr.torridor.files.ConfigActivity;
import kr.torridor.files.MeetAuthPre;
import kr.torridor.files.PhotoViewAc;
import kr.torridor.R;

import org.json.JSONException;
import org.json.JSONObject;

// Runs one of several server requests, chosen by mode, on behalf of the owning screen.
public final class ChatServerTask extends AsyncTask {
	/**
	 * Written in doInBackground and read in onPostExecute. It stays 0 when the reply is null or
	 * has no success key, and no branch treats 0 as success.
	 */
	public int success;
	/**
	 * Server text from the reply. It stays null when there is no reply or the message key is
	 * missing.
	 */
	public String message;
	public final int mode;
	/**
	 * The screen that started the task. The pre and post steps cast it to the type that its mode
	 * expects.
	 */
	public final Object owner;
	
	public ChatServerTask(int mode, Object owner) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final Object doInBackground(Object[] args) {
		// Each branch builds a form map, posts it with HttpClient.postJson and fills success and
		// message. A JSONException only logs, so any field not yet read keeps its old value.
		switch (mode) {
			case 0: {
				HashMap<String, String> params = new HashMap<>();
				params.put("user_sno", AppUtil.getPref(ConfigActivity.instance, "user_sno"));
				params.put("user_uuid", AppUtil.getPref(ConfigActivity.instance, "user_uuid"));
				params.put("user_device", "A");
				params.put("user_app_code", "O18");
				JSONObject result = HttpClient.postJson("https://chatservice.example/chat/profile_out.php", params);
				if (result != null) {
					try {
						success = result.getInt("success");
						message = result.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Returning the reply lets onPostExecute tell a failed request (null) from a
				// refusal by the server (success not 1).
				return result;
			}
			case 1: {
				String[] targetSnos = (String[]) args;
				HashMap<String, String> params = new HashMap<>();
				// Preferences are read through the static MemberListFragment2.activity, not the
				// owner, so that reference must be set before execute.
				params.put("user_sno", AppUtil.getPref(MemberListFragment2.activity, "user_sno"));
				params.put("user_uuid", AppUtil.getPref(MemberListFragment2.activity, "user_uuid"));
				// targetSnos[0] is the other user's serial number; the call fails with an index error if
				// execute is given no arguments.
				params.put("bl_user_sno", targetSnos[0]);
				params.put("user_device", "A");
				JSONObject result = HttpClient.postJson("https://chatservice.example/chat/block_ex.php", params);
				if (result != null) {
					try {
						success = result.getInt("success");
						message = result.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Modes 1 and 2 return null, and their post steps look only at success. A failed
				// request therefore ends in the plain notice dialog, not the info_error toast.
				return null;
			}
			case 2: {
				String[] targetSnos = (String[]) args;
				HashMap<String, String> params = new HashMap<>();
				params.put("user_sno", AppUtil.getPref(MemberListFragment3.activity, "user_sno"));
				params.put("user_uuid", AppUtil.getPref(MemberListFragment3.activity, "user_uuid"));
				params.put("bl_user_sno", targetSnos[0]);
				params.put("user_device", "A");
				// Same form as mode 1, with preferences from MemberListFragment3.activity. Only
				// the endpoint differs.
				JSONObject result = HttpClient.postJson("https://chatservice.example/chat/friend_ex.php", params);
				if (result != null) {
					try {
						success = result.getInt("success");
						message = result.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return null;
			}
			case 3: {
				HashMap<String, String> params = new HashMap<>();
				// Preferences come from the static MenuFragment.hostActivity.
				params.put("user_sno", AppUtil.getPref(MenuFragment.hostActivity, "user_sno"));
				params.put("user_uuid", AppUtil.getPref(MenuFragment.hostActivity, "user_uuid"));
				params.put("user_device", "A");
				params.put("user_app_code", "O18");
				JSONObject result = HttpClient.postJson("https://chatservice.example/chat/attend_check.php", params);
				if (result != null) {
					try {
						success = result.getInt("success");
						message = result.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return result;
			}
			case 4: {
				HashMap<String, String> params = new HashMap<>();
				params.put("user_sno", AppUtil.getPref(MeetAuthPre.instance, "user_sno"));
				params.put("user_uuid", AppUtil.getPref(MeetAuthPre.instance, "user_uuid"));
				params.put("user_device", "A");
				params.put("user_app_code", "O18");
				JSONObject result = HttpClient.postJson("https://chatservice.example/chat/sms_cancel.php", params);
				if (result != null) {
					try {
						success = result.getInt("success");
						message = result.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return result;
			}
			default: {
				HashMap<String, String> params = new HashMap<>();
				params.put("user_sno", AppUtil.getPref(PhotoViewAc.instance, "user_sno"));
				params.put("user_uuid", AppUtil.getPref(PhotoViewAc.instance, "user_uuid"));
				// content is always "user" for this photo report request.
				params.put("content", "user");
				params.put("user_device", "A");
				params.put("user_app_code", "O18");
				JSONObject result = HttpClient.postJson("https://chatservice.example/chat/photo_police.php", params);
				if (result != null) {
					try {
						success = result.getInt("success");
						message = result.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return result;
			}
		}
	}
	
	@Override
	public final void onPostExecute(Object obj) {
		switch (mode) {
			case 0: {
				JSONObject result = (JSONObject) obj;
				ConfigActivity activity = (ConfigActivity) owner;
				// Dismissed before any branching, so the dialog closes whether the request failed
				// or not.
				if (activity.progressDialog != null) activity.progressDialog.dismiss();
				if (result == null) AppUtil.showMessage(activity, activity.getString(R.string.info_error));
				else {
					if (success == 1) {
						// On success the stored user is cleared before the dialog is shown. The
						// dialog cannot be cancelled, so the user has to press the button.
						AppUtil.clearUser(ConfigActivity.instance);
						DialogBuilder builder = new DialogBuilder(ConfigActivity.instance);
						AlertParams params = builder.params;
						params.message = message;
						params.cancelable = false;
						// ActionClickListener gets code 13 and this task.
						builder.setPositiveButton("확인", new ActionClickListener(13, this));
						builder.show();
					} else {
						DialogBuilder builder = new DialogBuilder(ConfigActivity.instance);
						builder.params.message = message;
						// A refusal just shows the server message, with a button that only closes
						// the dialog.
						builder.setPositiveButton("확인", new NoOpDialogListener(25));
						builder.show();
					}
				}
				break;
			}
			case 1: {
				MemberListFragment2 fragment = (MemberListFragment2) owner;
				// The field is set back to null so that the next mode 1 onPreExecute, which
				// creates a dialog only when the field is null, shows a new one.
				if (fragment.loadingDialog != null) {
					fragment.loadingDialog.dismiss();
					fragment.loadingDialog = null;
				}
				// Stops the pull-to-refresh spinner whatever the outcome was.
				if (fragment.refreshLayout != null) fragment.refreshLayout.setRefreshing(false);
				// getActivity() is null once the fragment is detached; then no message or dialog is shown.
				if (fragment.getActivity() != null) {
					if (success == 1) {
						// An empty message skips the toast, but the list is still rebuilt.
						if (!message.equals("")) AppUtil.showMessage(fragment.getActivity(), message);
						fragment.setUpList();
					} else {
						// Built on the static MemberListFragment2.activity rather than
						// getActivity().
						new AlertDialog.Builder(MemberListFragment2.activity).setTitle("안내").setMessage(message).setPositiveButton("확인", new DialogChoiceListener(3)).show();
					}
				}
				break;
			}
			case 2: {
				MemberListFragment3 fragment = (MemberListFragment3) owner;
				// Same clean-up as mode 1, using the loader and swipeLayout fields of
				// MemberListFragment3.
				if (fragment.loader != null) {
					fragment.loader.dismiss();
					fragment.loader = null;
				}
				// Stops the refresh spinner before the result is checked.
				if (fragment.swipeLayout != null) fragment.swipeLayout.setRefreshing(false);
				if (fragment.getActivity() != null) {
					if (success == 1) {
						if (!message.equals("")) AppUtil.showMessage(fragment.getActivity(), message);
						fragment.loadList();
					} else {
						new AlertDialog.Builder(MemberListFragment3.activity).setTitle("안내").setMessage(message).setPositiveButton("확인", new DialogChoiceListener(5)).show();
					}
				}
				break;
			}
			case 3: {
				JSONObject result = (JSONObject) obj;
				MenuFragment fragment = (MenuFragment) owner;
				// The loader is dismissed but not set to null, because mode 3 onPreExecute
				// replaces it each time without checking.
				if (fragment.loader != null) fragment.loader.dismiss();
				if (fragment.getActivity() != null) {
					if (result == null) AppUtil.showMessage(fragment.getActivity(), fragment.getString(R.string.info_error));
					else {
						if (success == 1) {
							DialogBuilder builder = new DialogBuilder(MenuFragment.hostActivity);
							// The server message is parsed as HTML. On failure a fixed error text
							// is shown instead of the server's message.
							builder.params.message = Html.fromHtml(message);
							builder.setPositiveButton("확인", new DialogChoiceListener(13));
							builder.show();
						} else {
							DialogBuilder builder = new DialogBuilder(MenuFragment.hostActivity);
							builder.params.message = "처리중 오류 발생";
							builder.setPositiveButton("확인", new DialogChoiceListener(14));
							builder.show();
						}
					}
				}
				break;
			}
			case 4: {
				JSONObject result = (JSONObject) obj;
				MeetAuthPre activity = (MeetAuthPre) owner;
				if (activity.loadingDialog != null) activity.loadingDialog.dismiss();
				if (result == null) AppUtil.showMessage(activity, activity.getString(R.string.info_error));
				else {
					if (success == 1) {
						// Clears the stored user_auth preference before telling the user, so the
						// cancel is saved even if the dialog is never answered.
						AppUtil.setPref(MeetAuthPre.instance, "user_auth", "");
						DialogBuilder builder = new DialogBuilder(MeetAuthPre.instance);
						AlertParams params = builder.params;
						params.message = message;
						params.cancelable = false;
						// The dialog cannot be cancelled, and its only button passes this task to
						// DialogClickHandler(12).
						builder.setPositiveButton("확인", new DialogClickHandler(12, this));
						builder.show();
					} else {
						DialogBuilder builder = new DialogBuilder(MeetAuthPre.instance);
						builder.params.message = message;
						builder.setPositiveButton("확인", new NoOpDialogListener(26));
						builder.show();
					}
				}
				break;
			}
			default: {
				JSONObject result = (JSONObject) obj;
				PhotoViewAc activity = (PhotoViewAc) owner;
				if (activity.loadingDialog != null) activity.loadingDialog.dismiss();
				if (result == null) AppUtil.showMessage(activity, activity.getString(R.string.info_error));
				else {
					if (success == 1) {
						// On success a long toast confirms the report and the photo screen closes.
						AppUtil.showMessageLong(activity, "신고 되었습니다.");
						activity.finish();
					} else {
						DialogBuilder builder = new DialogBuilder(PhotoViewAc.instance);
						builder.params.message = message;
						// On a refusal, the button of the server's message goes to
						// ExitDialogClickListener(5).
						builder.setPositiveButton("확인", new ExitDialogClickListener(5));
						builder.show();
					}
				}
				break;
			}
		}
	}
	
	@Override
	public final void onPreExecute() {
		switch (mode) {
			case 0: {
				super.onPreExecute();
				ConfigActivity activity = (ConfigActivity) owner;
				// A ProgressDialog that cannot be cancelled, stored on the activity so that
				// onPostExecute can dismiss it.
				activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.info_loading), false, false);
				break;
			}
			case 1: {
				super.onPreExecute();
				MemberListFragment2 fragment = (MemberListFragment2) owner;
				// Shown only when none is stored yet, so repeated executes share one dialog.
				if (fragment.loadingDialog == null) fragment.loadingDialog = LoadingDialog.showLoadingDialog(MemberListFragment2.activity);
				break;
			}
			case 2: {
				super.onPreExecute();
				MemberListFragment3 fragment = (MemberListFragment3) owner;
				if (fragment.loader == null) fragment.loader = LoadingDialog.showLoadingDialog(MemberListFragment3.activity);
				break;
			}
			case 3: {
				super.onPreExecute();
				MenuFragment fragment = (MenuFragment) owner;
				// Modes 3 and up set the field without checking for a dialog already stored there.
				fragment.loader = LoadingDialog.showLoadingDialog(MenuFragment.hostActivity);
				break;
			}
			case 4: {
				super.onPreExecute();
				MeetAuthPre activity = (MeetAuthPre) owner;
				activity.loadingDialog = LoadingDialog.showLoadingDialog(activity);
				break;
			}
			default: {
				super.onPreExecute();
				PhotoViewAc activity = (PhotoViewAc) owner;
				activity.loadingDialog = LoadingDialog.showLoadingDialog(activity);
				break;
			}
		}
	}
}
