/*
 * Click handler for ProfileActivity whose mode is fixed at construction. Mode 0 goes back, and
 * mode 1 or any unlisted mode validates and submits the profile. Modes 2 and 3 call selectSex and
 * then show a message saying gender cannot be changed and can be set again when signing up anew.
 * Modes 4 and 5 open the image source dialog with the current hasPhoto flag.
 */
package app.chat;

import android.view.View;

import app.support.AppUtil;

import kr.torridor.files.ProfileActivity;

public final class ProfileClickListener implements View.OnClickListener {

    public final int mode;
    public final ProfileActivity profile;

    public ProfileClickListener(ProfileActivity activity, int mode) {
        this.mode = mode;
        this.profile = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                profile.onBackPressed();
                break;
            }
            case 1: {
                ProfileActivity.validateAndSubmit(profile);
                break;
            }
            case 2: {
                profile.selectSex();
                AppUtil.showMessage(profile, "성별은 바꿀 수 없습니다. 재가입시 다시 설정할 수 있습니다.");
                break;
            }
            case 3: {
                profile.selectSex();
                AppUtil.showMessage(profile, "성별은 바꿀 수 없습니다. 재가입시 다시 설정할 수 있습니다.");
                break;
            }
            case 4: {
                ProfileActivity.showImageSourceDialog(profile, profile.hasPhoto);
                break;
            }
            case 5: {
                ProfileActivity.showImageSourceDialog(profile, profile.hasPhoto);
                break;
            }
            default: {
                ProfileActivity.validateAndSubmit(profile);
                break;
            }
        }
    }

}
