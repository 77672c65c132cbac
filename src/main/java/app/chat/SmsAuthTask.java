/*
 * Sends the auth form to the server off the UI thread and reports the result on the auth screen.
 * onPreExecute shows a loading dialog and stores it on the MeetAuth. doInBackground reads the form
 * fields, posts them with the stored user number and a device id, and writes response, resultCode
 * and serverMessage back onto the MeetAuth. onPostExecute dismisses the dialog and picks what to
 * show from those same fields, so the MeetAuth, not the task's return value, carries the result
 * between phases.
 */
package app.chat;

import android.content.DialogInterface;
import android.os.AsyncTask;

import java.util.HashMap;

import app.support.DeviceIdProvider;
import app.support.LoadingDialog;
import app.support.HttpClient;
import app.support.AppUtil;
import kr.torridor.R;
import kr.torridor.files.MeetAuth;

import org.json.JSONException;

/**
 * Runs SMS auth off the UI thread; mode 0 checks an entered code, any other mode asks for a code to be
 * sent.
 */
public final class SmsAuthTask extends AsyncTask
{

    public final int mode;

    /**
     * The screen whose fields are read, and whose response, resultCode, serverMessage,
     * loadingDialog and timer fields are written.
     */
    public final MeetAuth auth;


    @Override
    public Object doInBackground(Object[] params)
    {
        switch (mode)
        {
            case (0):
                // SMS인증완료ㅇ
                String userSex = auth.maleRadio.isChecked() ? "M" : "F";
                HashMap<String, String> body = new HashMap<>();
                // Every text field is trimmed, so spaces around the input do not reach the server.
                body.put("sms_auth", auth.codeInput.getText().toString().trim());
                body.put("auth_phone", auth.phoneInput.getText().toString().trim());
                body.put("auth_name", auth.nameInput.getText().toString().trim());
                body.put("auth_sex", userSex);
                body.put("auth_birth", auth.birthInput.getText().toString().trim());
                body.put("user_sno", AppUtil.getPref(MeetAuth.instance, "user_sno"));
                // The new instance is discarded; only the static deviceId is read on the next
                // line.
                new DeviceIdProvider(MeetAuth.instance);
                body.put("user_uuid", DeviceIdProvider.deviceId.toString());
                body.put("user_device", "A");
                body.put("user_app_code", "O18");

                String url = "https://app.example/chat/sms_auth.php";
                auth.response  = HttpClient.postJson(url, body);
                if (auth.response != null)
                {
                    try
                    {
                        // "success" goes into resultCode, and onPostExecute treats the value 1 as
                        // success. "message" goes into serverMessage and is shown to the user.
                        auth.resultCode = auth.response.getInt("success");
                        auth.serverMessage = auth.response.getString("message");
                    } catch (JSONException exception)
                    {
                        exception.printStackTrace();
                        // A reply lacking a field counts as a failed request.
                        auth.response = null;
                    }
                }

                // The return value is unused; onPostExecute reads the fields set on auth above.
                return null;
        }
        // SMS인증요청ㅇ
        String userSex = auth.maleRadio.isChecked() ? "M" : "F";
        HashMap<String, String> body = new HashMap<>();
        body.put("auth_phone", auth.phoneInput.getText().toString().trim());
        body.put("auth_name", auth.nameInput.getText().toString().trim());
        body.put("auth_sex", userSex);
        body.put("auth_birth", auth.birthInput.getText().toString().trim());
        body.put("user_sno", AppUtil.getPref(MeetAuth.instance, "user_sno"));
        new DeviceIdProvider(MeetAuth.instance);
        body.put("user_uuid", DeviceIdProvider.deviceId.toString());
        body.put("user_device", "A");
        body.put("user_app_code", "O18");

        String url = "https://app.example/chat/sms_call.php";
        // A null reply and a reply missing "success" or "message" both leave response null, which
        // onPostExecute shows as the generic error string.
        auth.response = HttpClient.postJson(url, body);
        if (auth.response != null)
        {
            try
            {
                auth.resultCode = auth.response.getInt("success");
                auth.serverMessage = auth.response.getString("message");
            } catch (JSONException exception)
            {
                exception.printStackTrace();
                auth.response = null;
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Object result)
    {
        switch (mode)
        {
            case (0):
                // The loading dialog closes before any result dialog opens, on every outcome.
                if (this.auth.loadingDialog != null)
                {
                    this.auth.loadingDialog.dismiss();
                }
                if (this.auth.response == null)
                {
                    AppUtil.showMessage(this.auth, this.auth.getString(R.string.cs));
                } else if (this.auth.resultCode == 1)
                {
                    DialogBuilder dialogBuilder = new DialogBuilder(this.auth);
                    DialogInterface.OnClickListener okListener = new DialogClickHandler(9, this);
                    ui.AlertParams params = dialogBuilder.params;
                    params.title = "인증 완료";
                    params.message = this.auth.serverMessage;
                    // Not cancelable, so the dialog closes only through its OK button and its
                    // DialogClickHandler.
                    params.cancelable = false;
                    dialogBuilder.setPositiveButton("확인", okListener);
                    dialogBuilder.show();
                } else
                {
                    DialogBuilder dialogBuilder = new DialogBuilder(this.auth);
                    DialogInterface.OnClickListener okListener = new NoOpDialogListener(23);
                    ui.AlertParams params = dialogBuilder.params;
                    params.title = "인증 실패";
                    params.message = this.auth.serverMessage;
                    dialogBuilder.setPositiveButton("확인", okListener);
                    dialogBuilder.show();
                }
                return;
        }
        if (this.auth.loadingDialog != null)
        {
            this.auth.loadingDialog.dismiss();
        }
        if (this.auth.response == null)
        {
            AppUtil.showMessage(this.auth, this.auth.getString(R.string.cs));
        } else if (this.auth.resultCode == 1)
        {
            DialogBuilder dialogBuilder = new DialogBuilder(this.auth);
            DialogInterface.OnClickListener okListener = new DialogClickHandler(10, this);
            dialogBuilder.params.message = this.auth.serverMessage;
            dialogBuilder.params.cancelable = false;
            dialogBuilder.setPositiveButton("확인", okListener);
            dialogBuilder.show();
            // Starts a 180-second window. Removing pending posts of timeoutTask first keeps a
            // repeat request from queueing the same Runnable twice on the handler.
            this.auth.remainingSeconds = 180;
            this.auth.handler.removeCallbacks(this.auth.timeoutTask);
            this.auth.handler.post(this.auth.timeoutTask);
            // Set only after a successful send request, never on the verify path.
            this.auth.codeValid = Boolean.TRUE;
        } else
        {
            DialogBuilder dialogBuilder = new DialogBuilder(this.auth);
            DialogInterface.OnClickListener okListener = new NoOpDialogListener(24);
            dialogBuilder.params.message = this.auth.serverMessage;
            dialogBuilder.setPositiveButton("확인", okListener);
            dialogBuilder.show();
        }
    }


    @Override
    public void onPreExecute()
    {
        // Both modes do the same thing: show the loading dialog and keep it on auth so
        // onPostExecute can dismiss it.
        switch (mode)
        {
            case (0):
                super.onPreExecute();
                this.auth.loadingDialog = LoadingDialog.showLoadingDialog(this.auth);
                return;
        }
        super.onPreExecute();
        this.auth.loadingDialog = LoadingDialog.showLoadingDialog(this.auth);
    }

    /**
     * mode 0 verifies a typed code; any other value requests that a code be sent.
     */
    public SmsAuthTask(MeetAuth meetAuth, int mode)
    {
        super();
        this.mode = mode;
        this.auth = meetAuth;
    }


}
