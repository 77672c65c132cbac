/*
 * Background request for the phone verification step of CashOrderSMS, run as an AsyncTask whose
 * type picks one of two server calls. onPreExecute shows a loading dialog. doInBackground reads
 * the form fields, posts them with HttpClient.postJson and copies the reply's success, message and
 * user_auth into fields of the activity. onPostExecute dismisses the dialog and reports the
 * outcome. The activity holds the shared state: a null responseJson means the request or its
 * parsing failed, and an accepted code request restarts the activity's countdown.
 */
package app.chat;

import android.os.AsyncTask;

import java.util.HashMap;


import app.support.DeviceIdProvider;
import app.support.LoadingDialog;
import kr.torridor.R;
import kr.torridor.files.CashOrderSMS;

import org.json.JSONException;

import app.support.AppUtil;
import app.support.HttpClient;

public final class SmsAuthTask2 extends AsyncTask {

    // 0 = confirm the SMS code, otherwise request a new SMS code
    public final int type;

    public final CashOrderSMS activity;

    public SmsAuthTask2(CashOrderSMS cashOrderSMS, int type) {
        this.type = type;
        this.activity = cashOrderSMS;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.type) {
            case 0:
                // Sex is sent as M when the male radio is checked and as F otherwise, so an
                // unchecked pair counts as F; user_auth is Y only when the privacy box is ticked,
                // and empty otherwise.
                String sex = this.activity.maleRadio.isChecked() ? "M" : "F";
                String userAuth = this.activity.privacyCheckBox.isChecked() ? "Y" : "";
                HashMap confirmParams = new HashMap();
                // The confirm request carries cash_sno and the typed code in sms_auth, on top of
                // the identity fields the code request also sends, plus auth_address and
                // user_auth.
                confirmParams.put("cash_sno", this.activity.cashSno);
                confirmParams.put("sms_auth", this.activity.codeInput.getText().toString().trim());
                confirmParams.put("auth_phone", this.activity.phoneInput.getText().toString().trim());
                confirmParams.put("auth_name", this.activity.bankOwnerInput.getText().toString().trim());
                confirmParams.put("auth_address", this.activity.addressInput.getText().toString().trim());
                confirmParams.put("auth_sex", sex);
                confirmParams.put("auth_birth1", this.activity.idFrontInput.getText().toString().trim());
                confirmParams.put("auth_birth2", this.activity.idBackInput.getText().toString().trim());
                confirmParams.put("user_sno", AppUtil.getPref(CashOrderSMS.instance, "user_sno"));
                // The new DeviceIdProvider is not kept; the next line reads the static deviceId
                // instead.
                new DeviceIdProvider(CashOrderSMS.instance);
                confirmParams.put("user_uuid", DeviceIdProvider.deviceId.toString());
                confirmParams.put("user_auth", userAuth);
                confirmParams.put("user_device", "A");
                confirmParams.put("user_app_code", "O18");
                // The reply goes straight into the activity's responseJson; a null result skips
                // parsing and is reported by onPostExecute as a download failure.
                this.activity.responseJson = HttpClient.postJson("https://chat-app.example/chat/sms_auth_jumin.php", confirmParams);
                if (this.activity.responseJson != null) {
                    try {
                        // The three fields are read in turn, and getInt also throws when success
                        // is not a number.
                        this.activity.resultCode = this.activity.responseJson.getInt("success");
                        this.activity.serverMessage = this.activity.responseJson.getString("message");
                        this.activity.userAuth = this.activity.responseJson.getString("user_auth");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply lacking a field counts as a failed request.
                        this.activity.responseJson = null;
                    }
                }
                return null;
            default:
                // The code request sends only phone, name, sex, the two birth fields and the
                // device details: no cash_sno, code, address or user_auth.
                String requestSex = this.activity.maleRadio.isChecked() ? "M" : "F";
                HashMap requestParams = new HashMap();
                requestParams.put("auth_phone", this.activity.phoneInput.getText().toString().trim());
                requestParams.put("auth_name", this.activity.bankOwnerInput.getText().toString().trim());
                requestParams.put("auth_sex", requestSex);
                requestParams.put("auth_birth1", this.activity.idFrontInput.getText().toString().trim());
                requestParams.put("auth_birth2", this.activity.idBackInput.getText().toString().trim());
                requestParams.put("user_sno", AppUtil.getPref(CashOrderSMS.instance, "user_sno"));
                new DeviceIdProvider(CashOrderSMS.instance);
                requestParams.put("user_uuid", DeviceIdProvider.deviceId.toString());
                requestParams.put("user_device", "A");
                requestParams.put("user_app_code", "O18");
                this.activity.responseJson = HttpClient.postJson("https://chat-app.example/chat/sms_call_jumin.php", requestParams);
                if (this.activity.responseJson != null) {
                    try {
                        // Only success and message are read here, so userAuth keeps whatever value
                        // it had before.
                        this.activity.resultCode = this.activity.responseJson.getInt("success");
                        this.activity.serverMessage = this.activity.responseJson.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply lacking a field counts as a failed request.
                        this.activity.responseJson = null;
                    }
                }
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.type) {
            case 0:
                // The loading dialog from onPreExecute is dismissed first on every path, failure
                // included.
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                }
                if (this.activity.responseJson == null) {
                    AppUtil.showMessage(this.activity, this.activity.getString(R.string.pref_download_not));
                    return;
                }
                // Only success equal to 1 counts as accepted; any other value shows the server's
                // message under the failure title.
                if (this.activity.resultCode == 1) {
                    DialogBuilder dialogBuilder = new DialogBuilder(this.activity);
                    dialogBuilder.params.title = "신청 완료";
                    dialogBuilder.params.message = this.activity.serverMessage;
                    // The success dialog cannot be dismissed with back, so the user must press the
                    // button, whose ActionClickListener(4) receives this task.
                    dialogBuilder.params.cancelable = false;
                    dialogBuilder.setPositiveButton("확인", new ActionClickListener(4, this));
                    dialogBuilder.show();
                    return;
                }
                DialogBuilder dialogBuilder2 = new DialogBuilder(this.activity);
                dialogBuilder2.params.title = "인증 실패";
                dialogBuilder2.params.message = this.activity.serverMessage;
                dialogBuilder2.setPositiveButton("확인", new NoOpDialogListener(7));
                dialogBuilder2.show();
                return;
            default:
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                }
                if (this.activity.responseJson == null) {
                    AppUtil.showMessage(this.activity, this.activity.getString(R.string.pref_download_not));
                    return;
                }
                if (this.activity.resultCode == 1) {
                    DialogBuilder dialogBuilder3 = new DialogBuilder(this.activity);
                    dialogBuilder3.params.message = this.activity.serverMessage;
                    dialogBuilder3.params.cancelable = false;
                    dialogBuilder3.setPositiveButton("확인", new ActionClickListener(5, this));
                    dialogBuilder3.show();
                    // restart the 180 second countdown for entering the code
                    this.activity.secondsLeft = 180;
                    // Removing timeoutTask before posting it keeps a repeated request from running
                    // two countdowns at once; it is posted with no delay, so it runs again right
                    // away.
                    this.activity.handler.removeCallbacks(this.activity.timeoutTask);
                    this.activity.handler.post(this.activity.timeoutTask);
                    // codeSent is set only after the server has accepted the request.
                    this.activity.codeSent = Boolean.TRUE;
                    return;
                }
                DialogBuilder dialogBuilder4 = new DialogBuilder(this.activity);
                dialogBuilder4.params.message = this.activity.serverMessage;
                dialogBuilder4.setPositiveButton("확인", new NoOpDialogListener(8));
                dialogBuilder4.show();
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.type) {
            case 0:
                // Both types show the same loading dialog and store it on the activity, where
                // onPostExecute later dismisses it.
                super.onPreExecute();
                this.activity.loadingDialog = LoadingDialog.showLoadingDialog(this.activity);
                return;
            default:
                super.onPreExecute();
                this.activity.loadingDialog = LoadingDialog.showLoadingDialog(this.activity);
                return;
        }
    }
}
