package kr.torridor.files;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.PoliceReportClickListener;

import app.lock.AppLockBaseActivity;

import app.support.LoadingDialog;

import kr.torridor.Mctivity;
import kr.torridor.R;

import org.json.JSONObject;

/**
 * Report-and-block form for one member, whose name and id arrive as "user_name" and "user_sno2"
 * extras.
 */
public class PoliceReport extends AppLockBaseActivity {

    public LoadingDialog reportHelper;

    public static PoliceReport instance;

    public EditText reasonInput;
    public int reasonCode;
    public String extraReason;

    public JSONObject jsonData = null;

    public String user_name;
    public String userSno;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_report);

        TextView title = (TextView) findViewById(R.id.title_notice);
        title.setText("회원신고 및 차단하기");
        RelativeLayout drawable= (RelativeLayout) findViewById(R.id.close_notice);
        drawable.setOnClickListener(new PoliceReportClickListener(this, 0));

        // The static instance points at the newest report screen and is never cleared here.
        instance = this;

        Intent intent = getIntent();

        user_name = intent.getStringExtra("user_name");
        userSno = intent.getStringExtra("user_sno2");

        reasonInput =  findViewById(R.id.reason_input);

        EditText sno = (EditText) findViewById(R.id.profile_name);

        // The reported member's name is shown in the profile_name field as context for the report.
        sno.setText(user_name);

        final Button report_button = (Button) findViewById(R.id.report_button);
        // The submit handler reads reasonInput and the stored member fields.
        report_button.setOnClickListener(new PoliceReportClickListener(this, 1));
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
}
