/*
 * Runs the settings screen: notification switches, the "enter" preference, app-lock entry points
 * and the version label. onCreate reads the user_push, user_vib, user_bell and user_enter
 * preferences into "Y"/"N" strings, and refreshToggles copies those strings, plus the lock
 * manager's passcode state, onto the checkboxes. Clicks change the strings; the three notification
 * switches then start NetworkTask(4), while the enter switch is saved only locally. App-lock
 * changes run through AppLockActivity, and onActivityResult re-syncs the checkboxes afterwards.
 */
package kr.torridor.files;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.support.AppUtil;

import click.TrackingClickListener;

import app.chat.ConfigClickListener;
import app.chat.NetworkTask;

import app.lock.LockManager;
import app.lock.AppLockDelegate;
import app.lock.AppLockBaseActivity;

import kr.torridor.Mctivity;
import kr.torridor.R;
import kr.torridor.key.AppLockActivity;

import org.json.JSONObject;

public class ConfigActivity extends AppLockBaseActivity implements View.OnClickListener {
    public static ConfigActivity instance;

    public TextView versionText;

    public JSONObject configInfo;
    public ProgressDialog progressDialog;

    public CheckBox pushCheckBox;
    public CheckBox bellCheckBox;
    public CheckBox vibCheckBox;
    public CheckBox appLockCheckBox;
    public CheckBox enterCheckBox;

    public String pushSetting;
    public String bellSetting;
    public String vibSetting;
    public String enterSetting;

    public LinearLayout pushLayout;
    public LinearLayout lockSettingsLayout;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0 and 1 are the lockType values that onClick passes as the request code
        // (set and release); 2 shows the message for a changed passcode.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    AppUtil.showMessage(this, "잠금 비밀번호가 설정 되었습니다.");
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    AppUtil.showMessage(this, "잠금 비밀번호가 해제 되었습니다.");
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    AppUtil.showMessage(this, "잠금 비밀번호가 변경 되었습니다.");
                }
                break;
        }
        // Runs for every result, cancelled ones included, so the lock checkbox returns to the real
        // state: if the user ticks lock and then backs out, isPasscodeSet is still false and the
        // box is unticked.
        refreshToggles();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.push_setting_vib:
                // The checkbox has already changed by the time onClick runs, so isChecked gives
                // the new value.
                if (vibCheckBox.isChecked()) {
                    vibSetting = "Y";
                } else {
                    vibSetting = "N";
                }
                new NetworkTask(4, ConfigActivity.this).execute(new String[0]);
                break;
            case R.id.push_setting_bell:
                if (bellCheckBox.isChecked()) {
                    bellSetting = "Y";
                } else {
                    bellSetting = "N";
                }
                new NetworkTask(4, ConfigActivity.this).execute(new String[0]);
                break;
            case R.id.push_setting_push:
                // The master push switch drives the other two: turning it on sets push, bell and
                // vibration to "Y" and shows their panel, and turning it off sets all three to "N"
                // and hides the panel, followed by a single NetworkTask.
                if (pushCheckBox.isChecked()) {
                    pushSetting = "Y";
                    bellSetting = "Y";
                    vibSetting = "Y";
                    bellCheckBox.setChecked(true);
                    vibCheckBox.setChecked(true);
                    AppUtil.setVisible(pushLayout, true);
                } else {
                    pushSetting = "N";
                    bellSetting = "N";
                    vibSetting = "N";
                    bellCheckBox.setChecked(false);
                    vibCheckBox.setChecked(false);
                    AppUtil.setVisible(pushLayout, false);
                }
                new NetworkTask(4, ConfigActivity.this).execute(new String[0]);
                break;
            case R.id.push_setting_enter:
                if (enterCheckBox.isChecked()) {
                    enterSetting = "Y";
                } else {
                    enterSetting = "N";
                }
                // Saved only to local preferences, with no network call; ChatActivity reads
                // "user_enter" in onCreate to decide the initial focus.
                AppUtil.setPref(instance, "user_enter", enterSetting);
                break;
            case R.id.app_lock_setting:
                Intent lockIntent;
                int lockType;
                String lockMessage;
                // A ticked box after the click means the user wants to set a passcode (type 0),
                // and an unticked one means release (type 1); the same number is used as the
                // request code.
                if (appLockCheckBox.isChecked()) {
                    lockType = 0;
                    lockMessage = "어플 잠금 비번 설정";
                } else {
                    lockType = 1;
                    lockMessage = "어플 잠금 해제";
                }
                lockIntent = new Intent(this, AppLockActivity.class);
                lockIntent.putExtra("type", lockType);
                lockIntent.putExtra("message", lockMessage);
                startActivityForResult(lockIntent, lockType);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config);
        instance = this;
        ((TextView) findViewById(R.id.chat_user_name)).setText("설정");
        ((RelativeLayout) findViewById(R.id.title_bar)).setOnClickListener(new ConfigClickListener(this, 0));
        pushLayout = (LinearLayout) findViewById(R.id.push_panel);

        LinearLayout oldVersionLayout = (LinearLayout) findViewById(R.id.old_version_panel);
        LinearLayout newVersionLayout = (LinearLayout) findViewById(R.id.new_version_panel);
        LinearLayout channelLayout = (LinearLayout) findViewById(R.id.new_channel_panel);

        // From API 26 (O), the panel with the channel entry is shown and gets a listener; older
        // versions only get the old panel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            oldVersionLayout.setVisibility(View.GONE);
            newVersionLayout.setVisibility(View.VISIBLE);
            channelLayout.setOnClickListener(new ConfigClickListener(this, 1));
        } else {
            oldVersionLayout.setVisibility(View.VISIBLE);
            newVersionLayout.setVisibility(View.GONE);
        }

        versionText = (TextView) findViewById(R.id.version_textView);
        try {
            PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionCode = pkgInfo.versionCode;
            // Appends the version code to the version name, so name "1.2" with code 15 shows
            // "1.2.15" after the label.
            versionText.setText("버젼 : " + pkgInfo.versionName + "." + Integer.toString(versionCode));
        } catch (PackageManager.NameNotFoundException e) {

        }
        ((Button) findViewById(R.id.config_app_version_check)).setOnClickListener(new ConfigClickListener(this, 2));

        LinearLayout fingerLayout = (LinearLayout) findViewById(R.id.new_finger_panel);
        // The fingerprint panel and its button listener are set up only from API 23 (M); on older
        // versions the panel keeps its layout visibility.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            fingerLayout.setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.finger_unlock_check)).setOnClickListener(new TrackingClickListener(4));
        }

        ((Button) findViewById(R.id.config_app_mark_setting)).setOnClickListener(new ConfigClickListener(this, 3));
        lockSettingsLayout = (LinearLayout) findViewById(R.id.app_lock_settings);
        ((TextView) findViewById(R.id.app_lock_cancel)).setOnClickListener(new ConfigClickListener(this, 4));
        appLockCheckBox = (CheckBox) findViewById(R.id.app_lock_setting);
        appLockCheckBox.setOnClickListener(this);
        enterCheckBox = (CheckBox) findViewById(R.id.push_setting_enter);
        enterCheckBox.setOnClickListener(this);
        pushCheckBox = (CheckBox) findViewById(R.id.push_setting_push);
        pushCheckBox.setOnClickListener(this);
        vibCheckBox = (CheckBox) findViewById(R.id.push_setting_vib);
        vibCheckBox.setOnClickListener(this);
        bellCheckBox = (CheckBox) findViewById(R.id.push_setting_bell);
        bellCheckBox.setOnClickListener(this);

        // Only an exact "Y" counts as on; any other stored value becomes "N", and getPref must not
        // return null or equals throws.
        if (AppUtil.getPref(instance, "user_push").equals("Y")) {
            pushSetting = "Y";
            AppUtil.setVisible(pushLayout, true);
        } else {
            pushSetting = "N";
            AppUtil.setVisible(pushLayout, false);
        }
        if (AppUtil.getPref(instance, "user_vib").equals("Y")) {
            vibSetting = "Y";
        } else {
            vibSetting = "N";
        }
        if (AppUtil.getPref(instance, "user_bell").equals("Y")) {
            bellSetting = "Y";
        } else {
            bellSetting = "N";
        }
        if (AppUtil.getPref(instance, "user_enter").equals("Y")) {
            enterSetting = "Y";
        } else {
            enterSetting = "N";
        }
        // The strings must all be set before this call, because refreshToggles reads each of them.
        refreshToggles();
    }

    @Override
    public final void onDestroy() {
        // The dialog is dismissed and dropped before super.onDestroy, so it is not left attached
        // to a destroyed window.
        Dialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        Mctivity.isSubScreenShown = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Mctivity.isSubScreenShown = true;
    }

    /**
     * Pushes state one way, from the strings and the lock manager onto the views; it never reads
     * the checkboxes.
     */
    public final void refreshToggles() {
        if (pushSetting.equals("Y")) {
            pushCheckBox.setChecked(true);
        } else {
            pushCheckBox.setChecked(false);
        }
        if (bellSetting.equals("Y")) {
            bellCheckBox.setChecked(true);
        } else {
            bellCheckBox.setChecked(false);
        }
        if (vibSetting.equals("Y")) {
            vibCheckBox.setChecked(true);
        } else {
            vibCheckBox.setChecked(false);
        }
        if (enterSetting.equals("Y")) {
            enterCheckBox.setChecked(true);
        } else {
            enterCheckBox.setChecked(false);
        }
        // The delegate is cast to LockManager, so it must be one; a set passcode also shows the
        // extra lock settings, and no passcode hides them with GONE.
        if (((LockManager) AppLockDelegate.getInstance().delegate).isPasscodeSet()) {
            appLockCheckBox.setChecked(true);
            lockSettingsLayout.setVisibility(View.VISIBLE);
        } else {
            appLockCheckBox.setChecked(false);
            lockSettingsLayout.setVisibility(View.GONE);
        }
    }
}
