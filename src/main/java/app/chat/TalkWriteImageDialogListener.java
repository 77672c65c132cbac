/*
 * Handles TalkWrite's image chooser. For kind 0, the chosen item index starts the camera (1),
 * opens a gallery picker (0) or resets to the default profile image (2); other index values do
 * nothing. Any other kind ignores the index and moves focus to the content editor. Camera and
 * gallery results both return to TalkWrite under request code 234.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import kr.torridor.files.TalkWrite;
import app.support.AppUtil;

public final class TalkWriteImageDialogListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final TalkWrite write;

    public TalkWriteImageDialogListener(TalkWrite write, int kind) {
        this.kind = kind;
        this.write = write;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                if (which == 1) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra("return-data", true);
                    Uri fileUri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        fileUri = FileProvider.getUriForFile(TalkWrite.instance,
                                write.getPackageName() + ".fileprovider",
                                app.support.ImagePicker.getTempFile(
                                        write.getApplicationContext()));
                    } else {
                        fileUri = Uri.fromFile(
                                app.support.ImagePicker.getTempFile(
                                        write.getApplicationContext()));
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    write.startActivityForResult(cameraIntent, 234);
                    AppUtil.onCameraLaunched(TalkWrite.instance);
                } else if (which == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    write.startActivityForResult(
                            Intent.createChooser(intent, "갤러리앱 선택"), 234);
                } else if (which == 2) {
                    // Clearing pickedBitmap drops any previously picked image before the default
                    // is shown.
                    write.pickedBitmap = null;
                    TalkWrite.showDefaultProfile(write);
                    // photoDeleteFlag "Y" together with hasPhoto false marks the default image as
                    // chosen.
                    write.photoDeleteFlag = "Y";
                    write.hasPhoto = false;
                    dialog.dismiss();
                }
                return;
            }
            default:
                write.contentEdit.requestFocus();
        }
    }
}
