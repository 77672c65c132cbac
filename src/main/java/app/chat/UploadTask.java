/*
 * Sends a multipart form to the server on a background thread for one of two screens: mode 0 saves
 * the profile edited in ProfileActivity, and any other mode posts a talk entry from TalkWrite.
 * Each callback casts owner to the screen its mode expects, so the mode must match the activity
 * passed in. onPreExecute puts a progress dialog on the owner. doInBackground reads the form
 * fields, re-encodes any picked photo toward a 400 KB cap and posts everything. onPostExecute
 * dismisses that dialog, parses the JSON reply and acts on its success code, with the raw reply
 * reaching it through result and the returned value.
 */
package app.chat;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import app.lock.AppLockBaseActivity;
import app.support.DeviceIdProvider;

import app.support.AppUtil;
import app.support.HttpClient;

import ui.AlertParams;



import kr.torridor.Mctivity;
import kr.torridor.R;
import kr.torridor.files.ProfileActivity;
import kr.torridor.files.TalkWrite;

import org.json.JSONObject;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

public final class UploadTask extends AsyncTask {
    /**
     * Zero means the owner is a ProfileActivity; every other value means a TalkWrite.
     */
    public final int mode;
    public final AppLockBaseActivity owner;
    /**
     * Raw reply text; it stays null until a post completes, and also when building a text part
     * throws.
     */
    public String result;

    public UploadTask(AppLockBaseActivity activity, int mode) {
        this.result = null;
        this.mode = mode;
        this.owner = activity;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        switch (this.mode) {
            case 0: {
                String userSex;
                // M when the male radio is checked, otherwise F, including when no option is
                // checked.
                userSex = ((ProfileActivity) owner).maleRadio.isChecked() ? "M" : "F";
                // Every text part is sent as UTF-8, so non-ASCII input such as a nickname keeps
                // its characters.
                Charset utf8 = Charset.forName("UTF-8");

                final MultipartEntity builder = new MultipartEntity();

                try {
                    builder.addPart("user_sno", new StringBody(AppUtil.getPref(ProfileActivity.instance, "user_sno"), utf8));
                    builder.addPart("user_name", new StringBody(((ProfileActivity) owner).nicknameInput.getText().toString().trim(), utf8));
                    builder.addPart("user_age", new StringBody(((ProfileActivity) owner).selectedAge, utf8));
                    builder.addPart("user_sex", new StringBody(userSex, utf8));
                    builder.addPart("user_subject", new StringBody(((ProfileActivity) owner).topic, utf8));
                    // the constructor fills the static device id
                    new DeviceIdProvider(ProfileActivity.instance);
                    builder.addPart("user_uuid", new StringBody(DeviceIdProvider.deviceId.toString(), utf8));
                    // flag_pdel carries photoDeleteFlag as given, whether or not a new photo is
                    // attached below.
                    builder.addPart("flag_pdel", new StringBody(((ProfileActivity) owner).photoDeleteFlag, utf8));
                    builder.addPart("user_ad_id", new StringBody(((ProfileActivity) owner).adId, utf8));
                    builder.addPart("user_device", new StringBody("A", utf8));
                    // The photo part is added only when a bitmap was picked; otherwise the form
                    // carries the text fields alone.
                    if (((ProfileActivity) owner).pickedBitmap != null) {
                        // The file name is the stored user number plus .jpg, so user 42 uploads
                        // 42.jpg.
                        String filename = AppUtil.getPref(ProfileActivity.instance, "user_sno") + ".jpg";
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        // Starts at the top JPEG quality; the loop below lowers it only when the
                        // result is too large.
                        int quality = 100;
                        ((ProfileActivity) owner).pickedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                        // Re-encodes at quality 10 lower each pass until the integer kilobyte
                        // count is 400 or less; 409,600 bytes passes since 409600/1024 is 400,
                        // while 410,624 bytes (401) loops again. The loop ends at quality 0, so a
                        // photo still over the limit there is sent at that quality.
                        while (os.toByteArray().length / 1024 > 400 && quality > 0) {
                            quality = quality - 10;
                            // reset empties the buffer, so the next size check measures only the
                            // new encoding rather than both encodings appended.
                            os.reset();
                            ((ProfileActivity) owner).pickedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                        }
                        builder.addPart("bf_file[]", new ByteArrayBody(os.toByteArray(), filename));
                    }
                    // The post runs here on the worker thread, and its reply becomes result.
                    this.result = HttpClient.postMultipart("https://api.example/chat/profile_save.php", builder);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return this.result;
            }
            default: {
                // Cast once here, while the profile branch casts owner at each use.
                TalkWrite talkWrite = (TalkWrite) this.owner;
                Charset utf8 = Charset.forName("UTF-8");

                final MultipartEntity builder = new MultipartEntity();

                try {
                    builder.addPart("user_sno", new StringBody(AppUtil.getPref(TalkWrite.instance, "user_sno"), utf8));
                    // Unlike the profile upload, user_uuid here is the stored preference, not the
                    // device id.
                    builder.addPart("user_uuid", new StringBody(AppUtil.getPref(TalkWrite.instance, "user_uuid"), utf8));
                    builder.addPart("user_device", new StringBody("A", utf8));
                    builder.addPart("content", new StringBody(talkWrite.contentEdit.getText().toString().trim(), utf8));
                    builder.addPart("flag_pdel", new StringBody(talkWrite.photoDeleteFlag, utf8));
                    if (talkWrite.pickedBitmap != null) {
                        String filename = AppUtil.getPref(TalkWrite.instance, "user_sno") + ".jpg";
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        int quality = 100;
                        talkWrite.pickedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                        // Same size cap as the profile upload: quality drops by 10 until the JPEG
                        // is at most 400 whole kilobytes, or quality 0 is reached.
                        while (os.toByteArray().length / 1024 > 400 && quality > 0) {
                            quality = quality - 10;
                            os.reset();
                            talkWrite.pickedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                        }
                        builder.addPart("bf_file[]", new ByteArrayBody(os.toByteArray(), filename));
                    }
                    this.result = HttpClient.postMultipart("https://api.example/chat/talk_write.php", builder);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return this.result;
            }
        }
    }

    @Override
    public final void onPostExecute(Object response) {
        switch (this.mode) {
            case 0: {
                if (((ProfileActivity)this.owner).progressDialog != null) {
                    ((ProfileActivity)this.owner).progressDialog.dismiss();
                }

                final String reply = (String) response;

                // A null reply only shows the app's generic error message.
                if (reply == null) {
                    AppUtil.showMessage(((ProfileActivity)this.owner), ((ProfileActivity)this.owner).getString(R.string.message_error));
                    return;
                }

                try {
                    // A reply that is not JSON, or that lacks success or message, throws into the
                    // catch at the end of this branch, which only logs it.
                    final JSONObject responseObject = new JSONObject(reply);
                    final int status = responseObject.getInt("success");
                    final String message = responseObject.getString("message");

                    // Status 4 and status 0 each show the server message in a dialog; any other
                    // value counts as a saved profile and copies the returned user record into
                    // preferences.
                    if (status == 4) {
                        DialogBuilder dialogHelper = new DialogBuilder(ProfileActivity.instance);
                        AlertParams params = dialogHelper.params;
                        params.message = message;
                        params.cancelable = false;
                        dialogHelper.setPositiveButton("\uD655\uC778", new ExitDialogClickListener(14));
                        dialogHelper.show();
                    } else if (status == 0) {
                        DialogBuilder dialogHelper = new DialogBuilder(ProfileActivity.instance);
                        AlertParams params = dialogHelper.params;
                        params.title = "\uC548\uB0B4";
                        params.message = message;
                        dialogHelper.setPositiveButton("\uD655\uC778", new DialogClickHandler(23, this));
                        dialogHelper.show();
                    } else {
                        // This path needs a user object with all eleven fields below; a missing
                        // one throws, leaving fields already stored in place and hasProfile unset.
                        final JSONObject user = responseObject.getJSONObject("user");

                        AppUtil.setPref(ProfileActivity.instance, "user_sno", user.getString("user_sno"));
                        AppUtil.setPref(ProfileActivity.instance, "user_uuid", user.getString("user_uuid"));
                        AppUtil.setPref(ProfileActivity.instance, "user_name", user.getString("user_name"));
                        AppUtil.setPref(ProfileActivity.instance, "user_age", user.getString("user_age"));
                        AppUtil.setPref(ProfileActivity.instance, "user_sex", user.getString("user_sex"));
                        AppUtil.setPref(ProfileActivity.instance, "user_subject", user.getString("user_subject"));
                        AppUtil.setPref(ProfileActivity.instance, "user_push", user.getString("user_push"));
                        AppUtil.setPref(ProfileActivity.instance, "user_bell", user.getString("user_bell"));
                        AppUtil.setPref(ProfileActivity.instance, "user_vib", user.getString("user_vib"));
                        // user_point is read as an int and stored through setPoints rather than
                        // setPref.
                        AppUtil.setPoints(ProfileActivity.instance, user.getInt("user_point"));
                        AppUtil.setPref(ProfileActivity.instance, "user_auth", user.getString("user_auth"));

                        // Set only after every field above was stored.
                        Mctivity.hasProfile = true;

                        // An empty message means a plain success: a long toast, the first tab, and
                        // every registered activity finished; a non-empty message is shown as HTML
                        // in a dialog instead.
                        if (message.equals("")) {
                            AppUtil.showMessageLong(((ProfileActivity)this.owner), "\uB4F1\uB85D \uB418\uC5C8\uC2B5\uB2C8\uB2E4.");

                            Mctivity.showTab(0);

                            // Walks the shared registry by index and finishes each activity; the
                            // list itself is not emptied here.
                            for (int i = 0; i < ActivityRegistry.activities.size(); i++) {
                                ActivityRegistry.activities.get(i).finish();
                            }

                            return;
                        }

                        final DialogBuilder dialogHelper = new DialogBuilder(ProfileActivity.instance);
                        AlertParams params = dialogHelper.params;
                        params.message = Html.fromHtml(message);
                        params.cancelable = false;
                        dialogHelper.setPositiveButton("\uD655\uC778", new ExitDialogClickListener(15));
                        dialogHelper.show();
                    }
                } catch (Exception e) {
                    // In this mode parse errors are only logged; the talk branch also shows them
                    // in a toast.
                    Log.e(e.getClass().getName(), e.getMessage(), e);
                }

                return;
            }
            default: {
                if (((TalkWrite)this.owner).progressDialog != null) {
                    ((TalkWrite)this.owner).progressDialog.dismiss();
                }

                final String reply = (String) response;

                if (reply == null) {
                    AppUtil.showMessage(((TalkWrite)this.owner), ((TalkWrite)this.owner).getString(R.string.message_error));
                    return;
                }

                try {
                    final JSONObject responseObject = new JSONObject(reply);
                    final int status = responseObject.getInt("success");
                    final String message = responseObject.getString("message");

                    // Status 0 is the only failure code here; every other value counts as posted,
                    // with message choosing between a toast and a dialog.
                    if (status == 0) {
                        DialogBuilder dialogHelper = new DialogBuilder(TalkWrite.instance);
                        AlertParams params = dialogHelper.params;
                        params.title = "\uC2E4\uD328";
                        params.message = message;
                        dialogHelper.setPositiveButton("\uD655\uC778", new ExitDialogClickListener(19));
                        dialogHelper.show();
                    } else if (message.equals("")) {
                        AppUtil.showMessageLong(((TalkWrite)this.owner), "\uB4F1\uB85D \uB418\uC5C8\uC2B5\uB2C8\uB2E4.");

                        Mctivity.showTab(0);

                        ((TalkWrite)this.owner).finish();
                    } else {
                        final DialogBuilder dialogHelper = new DialogBuilder(TalkWrite.instance);
                        AlertParams params = dialogHelper.params;
                        params.message = Html.fromHtml(message);
                        params.cancelable = false;
                        dialogHelper.setPositiveButton("\uD655\uC778", new DialogClickHandler(24, this));
                        dialogHelper.show();
                    }
                } catch (Exception e) {
                    // The exception message is shown in a long toast as well as logged.
                    Toast.makeText(((TalkWrite)this.owner).getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    Log.e(e.getClass().getName(), e.getMessage(), e);
                }

                return;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0: {
                super.onPreExecute();
                ProfileActivity profileActivity = (ProfileActivity) this.owner;
                profileActivity.progressDialog = ProgressDialog.show(profileActivity, "", profileActivity.getString(R.string.label_on_submit), false, false);
                return;
            }
            default: {
                super.onPreExecute();
                TalkWrite talkWrite = (TalkWrite) this.owner;
                talkWrite.progressDialog = ProgressDialog.show(talkWrite, "", talkWrite.getString(R.string.label_on_submit), false, false);
                return;
            }
        }
    }
}
