package kr.torridor.files;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.chat.ActivityRegistry;
import app.chat.DialogBuilder;
import app.chat.GenderDialogListener;
import app.chat.NetworkTask;
import app.chat.NoOpDialogListener;
import app.chat.ProfileClickListener2;

import app.lock.AppLockBaseActivity;

import app.support.LoadingDialog;

import kr.torridor.R;

import org.json.JSONObject;

/**
 * Sign-up, first step: the gender and the three consents. The server may refuse the device
 * (NetworkTask 14); "next" opens ProfileActivity with the chosen sex.
 */
public class ProfileGender extends AppLockBaseActivity {
    /**
     * Set to the most recently created instance each time onCreate runs.
     */
    public static ProfileGender instance;

    public CompoundButton maleToggle, femaleToggle;
    public String selectedSex = "";
    public TextView descriptionText;
    public CheckBox serviceCheck, privacyCheck, locationCheck;

    // profile_check.php: the reply, its "success" and "message"
    public JSONObject checkReply;
    public int successCode;
    public String serverMessage;
    public LoadingDialog dialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_gender);
        instance = this;
        // This add is paired with the remove in onDestroy. The two must stay matched, or the
        // registry keeps a finished screen.
        ActivityRegistry.activities.add(this);

        ((TextView) findViewById(R.id.topLabel)).setText("회원가입");
        // The ProfileClickListener2 codes are 0 back, 1 male, 2 female, 3 to 5 the consent rows
        // and 6 next. They must match that listener's own cases.
        findViewById(R.id.backButton).setOnClickListener(new ProfileClickListener2(this, 0));

        maleToggle = (CompoundButton) findViewById(R.id.maleToggle);
        maleToggle.setOnClickListener(new ProfileClickListener2(this, 1));
        femaleToggle = (CompoundButton) findViewById(R.id.femaleToggle);
        femaleToggle.setOnClickListener(new ProfileClickListener2(this, 2));
        descriptionText = (TextView) findViewById(R.id.descriptionText);

        serviceCheck = (CheckBox) findViewById(R.id.serviceCheck);
        privacyCheck = (CheckBox) findViewById(R.id.privacyCheck);
        locationCheck = (CheckBox) findViewById(R.id.locationCheck);
        // The consent rows take the taps, not the checkboxes themselves.
        findViewById(R.id.serviceView).setOnClickListener(new ProfileClickListener2(this, 3));
        findViewById(R.id.privacyView).setOnClickListener(new ProfileClickListener2(this, 4));
        findViewById(R.id.locationView).setOnClickListener(new ProfileClickListener2(this, 5));
        findViewById(R.id.nextButton).setOnClickListener(new ProfileClickListener2(this, 6));

        // Started last, after every field above is bound, so the reply for task 14 finds them set.
        new NetworkTask(14, this).execute(new String[0]);
    }

    @Override
    public final void onBackPressed() {
        // Back never leaves at once: it asks first, and only the "종료" button goes on, through
        // GenderDialogListener 3.
        DialogBuilder builder = new DialogBuilder(this);
        builder.params.title = "안내";
        builder.params.message = "회원가입을 중단하고 종료하시겠습니까?";
        builder.setPositiveButton("종료", new GenderDialogListener(this, 3));
        builder.setNegativeButton("취소", new NoOpDialogListener(0));
        builder.show();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ActivityRegistry.activities.remove(this);
        // A loading dialog still showing is dismissed here so it does not outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
