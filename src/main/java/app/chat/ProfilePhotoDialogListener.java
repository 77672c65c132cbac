/*
 * Acts as the dialog button handler for ProfileActivity, with mode choosing the action. Modes 0 to
 * 4 move focus to a profile field. Any other mode handles a photo option list, where which is the
 * chosen item: 0 opens a gallery picker, 1 the camera, and 2 removes the photo. Gallery and camera
 * both start with request code 789, so the activity's result handling receives both under that one
 * code.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import kr.torridor.files.ProfileActivity;
import app.support.AppUtil;

public final class ProfilePhotoDialogListener implements DialogInterface.OnClickListener {

    public final ProfileActivity activity;
    public final int mode;

    public ProfilePhotoDialogListener(ProfileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                activity.maleRadio.requestFocus();
                return;
            case 1:
                activity.nicknameInput.requestFocus();
                return;
            case 2:
                activity.nicknameInput.requestFocus();
                return;
            case 3:
                activity.sexGroup.requestFocus();
                return;
            case 4:
                activity.topicSpinner.requestFocus();
                return;
            default:
                // 프로필 사진 등록/변경 옵션
                if (which != 0) {
                    if (which != 1) {
                        if (which == 2) {
                            // Clearing pickedBitmap and loading the default image resets the
                            // preview before the flags record the removal.
                            activity.pickedBitmap = null;
                            activity.loadDefaultPhoto();
                            // Removing the photo sets photoDeleteFlag to "Y" and hasPhoto to FALSE.
                            activity.photoDeleteFlag = "Y";
                            activity.hasPhoto = Boolean.FALSE;
                            dialog.dismiss();
                        }
                    } else {
                        // 카메라로 촬영하도록 구성 시작
                        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The camera app writes the picture to the URI given in the "output"
                        // extra, which is the key MediaStore.EXTRA_OUTPUT names.
                        cameraIntent.putExtra("return-data", true);

                        // Android 24+ 대응: FileProvider 기반 URI 사용
                        Uri photoUri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            photoUri = FileProvider.getUriForFile(
                                ProfileActivity.instance,
                                activity.getPackageName() + ".fileprovider",
                                app.support.ImagePicker.getTempFile(
                                    activity.getApplicationContext()
                                )
                            );
                        } else {
                            photoUri = Uri.fromFile(
                                app.support.ImagePicker.getTempFile(
                                    activity.getApplicationContext()
                                )
                            );
                        }

                        cameraIntent.putExtra("output", photoUri);

                        // 촬영 결과 코드: 789
                        activity.startActivityForResult(cameraIntent, 789);

                        AppUtil.onCameraLaunched(ProfileActivity.instance);
                    }
                } else {
                    // 갤러리 앱에서 가져오도록 구성
                    Intent pickIntent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    );
                    pickIntent.setType("image/*");
                    // The chooser lets the user pick which app answers the pick request, and its
                    // result comes back under the same request code as the camera's.
                    activity.startActivityForResult(
                        Intent.createChooser(pickIntent, "갤러리앱 선택"),
                        789
                    );
                }
                return;
        }
    }
}
