/*
 * Calls the gift endpoints for a BangGridFragment and keeps every result on that fragment, not in
 * the task. doInBackground stores the reply and parsed values there, and onPostExecute reads them
 * back. onPreExecute shows a loading dialog in both modes, and onPostExecute dismisses it first.
 * For a send, the success code decides between a confirmation dialog, closing the host activity
 * with the gift details, or a plain notice. For the list, rows from user_list are added to the
 * fragment's items and the adapter is refreshed.
 */
package app.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.AlertParams;
import app.chat.DialogBuilder;
import app.support.DeviceIdProvider;
import app.support.LoadingDialog;
import app.support.UserItem;
import app.support.HttpClient;
import app.support.AppUtil;
import kr.torridor.R;

// Mode 0 sends a gift, any other mode loads the gift ranking list.
public final class GiftTask extends AsyncTask {
	public final int mode;
	public final BangGridFragment giftFragment;
	
	public GiftTask(BangGridFragment fragment, int mode) {
		this.mode = mode;
		this.giftFragment = fragment;
	}
	
	@Override
	public final Object doInBackground(Object[] args) {
		switch (mode) {
			case 0: {
				// Needs at least five strings, in the order GiftSendClickListener packs them:
				// recipient, code, name, points, image.
				String[] giftArgs = (String[]) args;
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("user_sno", AppUtil.getPref(BangGridFragment.hostActivity, "user_sno"));
				params.put("user_uuid", AppUtil.getPref(BangGridFragment.hostActivity, "user_uuid"));
				params.put("to_user_sno", giftArgs[0]);
				params.put("gift_code", giftArgs[1]);
				params.put("gift_name", giftArgs[2]);
				params.put("gift_point", giftArgs[3]);
				params.put("gift_image", giftArgs[4]);
				params.put("user_device", "A");
				params.put("user_app_code", "O18");
				giftFragment.response = HttpClient.postJson("https://chatservice.example/chat/gift_send.php", params);
				if (giftFragment.response != null) {
					try {
						// resultCode holds the send status: 1 is delivered, 2 asks for
						// confirmation, anything else shows the message.
						giftFragment.resultCode = giftFragment.response.getInt("success");
						giftFragment.serverMessage = giftFragment.response.getString("message");
						// Read after the message, so a reply without giftCode or giftImage still
						// leaves resultCode and serverMessage set.
						giftFragment.giftCode = giftFragment.response.getString("giftCode");
						giftFragment.giftImage = giftFragment.response.getString("giftImage");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Nothing is returned; onPostExecute reads the fragment fields instead.
				return null;
			}
			default: {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("user_sno", AppUtil.getPref(BangGridFragment.hostActivity, "user_sno"));
				// The new instance is thrown away. The next line reads the static deviceId, and
				// the list request sends it as user_uuid in place of the stored preference.
				new DeviceIdProvider(BangGridFragment.hostActivity);
				params.put("user_uuid", DeviceIdProvider.deviceId.toString());
				params.put("user_device", "A");
				params.put("user_app_code", "O18");
				giftFragment.response = HttpClient.postJson("https://chatservice.example/chat/gift_list.php", params);
				if (giftFragment.response != null) {
					try {
						giftFragment.response.getInt("success");
						giftFragment.response.getInt("pageEnd");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
		return null;
	}
	
	@Override
	public final void onPostExecute(Object result) {
		switch (mode) {
			case 0: {
				if (giftFragment.loader != null) giftFragment.loader.dismiss();
				// resultCode is a fragment field, so a reply whose success key fails to parse
				// keeps the code left from any earlier send.
				if (giftFragment.response == null) AppUtil.showMessage(giftFragment.getActivity(), giftFragment.getString(R.string.info_error));
				else if (giftFragment.resultCode == 2) {
					DialogBuilder builder = new DialogBuilder(giftFragment.getActivity());
					AlertParams params = builder.params;
					params.title = "안내";
					params.message = Html.fromHtml(giftFragment.serverMessage);
					// The message is shown as HTML. The confirm button passes this task to
					// DialogClickHandler(6).
					builder.setPositiveButton("확인", new DialogClickHandler(6, this));
					builder.setNegativeButton("취소", new NoOpDialogListener(19));
					builder.show();
				} else if (giftFragment.resultCode == 1) {
					AppUtil.showMessageLong(giftFragment.getActivity(), "선물이 성공적으로 전달 되었습니다.");
					Intent intent = new Intent();
					intent.putExtra("giftMess", giftFragment.serverMessage);
					intent.putExtra("giftCode", giftFragment.giftCode);
					intent.putExtra("giftImage", giftFragment.giftImage);
					// RESULT_OK carries the giftMess, giftCode and giftImage extras to whichever
					// activity started the host.
					giftFragment.getActivity().setResult(Activity.RESULT_OK, intent);
					giftFragment.getActivity().finish();
				} else {
					// Unlike the confirmation dialog, this one is built on the static
					// hostActivity.
					DialogBuilder builder = new DialogBuilder(BangGridFragment.hostActivity);
					AlertParams params = builder.params;
					params.title = "안내";
					params.message = giftFragment.serverMessage;
					builder.setPositiveButton("확인", new NoOpDialogListener(21));
					builder.show();
				}
				break;
			}
			default: {
				if (giftFragment.loader != null) giftFragment.loader.dismiss();
				// Used without a null check, so the fragment's view must exist when the list
				// finishes loading.
				giftFragment.refreshLayout.setRefreshing(false);
				if (giftFragment.response == null) AppUtil.showMessage(giftFragment.getActivity(), giftFragment.getString(R.string.info_error));
				else {
					try {
						JSONArray userList = giftFragment.response.getJSONArray("user_list");
						// Rows are added after the current items, so running the task twice
						// without clearing items lists each user twice.
						for (int i = 0; i < userList.length(); i++) {
							JSONObject row = (JSONObject) userList.get(i);
							UserItem item = new UserItem();
							item.point = row.getInt("gift_point");
							item.userSno = row.getString("user_sno");
							item.nickname = row.getString("user_name");
							item.profileThumbUrl = row.getString("user_thum");
							item.profilePhotoUrl = row.getString("user_image");
							giftFragment.items.add(item);
						}
						// The empty view appears only when items is still empty after the rows are
						// added, counting any earlier rows.
						giftFragment.emptyLayout.setVisibility(giftFragment.items.isEmpty() ? View.VISIBLE : View.GONE);
						giftFragment.adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						// If parsing fails partway, the rows already added stay in items, the
						// adapter is not notified, and the empty view is shown.
						giftFragment.emptyLayout.setVisibility(View.VISIBLE);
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
				giftFragment.loader = LoadingDialog.showLoadingDialog(BangGridFragment.hostActivity);
				break;
			}
			default: {
				super.onPreExecute();
				giftFragment.loader = LoadingDialog.showLoadingDialog(BangGridFragment.hostActivity);
				break;
			}
		}
	}
}
