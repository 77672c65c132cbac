/*
 * A form screen about one member: the name and serial number come from the user_name and user_sno2
 * extras, the name is shown in an EditText and a reason is typed into reasonInput. The close
 * control and the report button both go to PoliceReportClickListener with this activity, as modes
 * 0 and 1. The newest screen is stored in the static instance field, and the resume and pause
 * hooks maintain Mctivity.isSubScreenShown.
 */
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

public class PoliceReport extends AppLockBaseActivity {

    public LoadingDialog loadingDialog;

    public static PoliceReport instance;

    public EditText reasonInput;
    public int successCode;
    public String serverMessage;

    public JSONObject reply = null;

    public String reportedName;
    public String reportedSno;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_report);

        TextView title = (TextView) findViewById(R.id.title_notice);
        title.setText("회원신고 및 차단하기");
        RelativeLayout closeButton = (RelativeLayout) findViewById(R.id.close_notice);
        closeButton.setOnClickListener(new PoliceReportClickListener(this, 0));

        instance = this;

        Intent intent = getIntent();

        reportedName = intent.getStringExtra("user_name");
        // The serial number comes from the user_sno2 extra, not user_sno. It is kept in
        // reportedSno and is not shown on screen.
        reportedSno = intent.getStringExtra("user_sno2");

        reasonInput =  findViewById(R.id.reason_input);

        EditText nameField = (EditText) findViewById(R.id.profile_name);

        // The name is placed in an EditText, so it appears in an input field rather than a plain
        // label.
        nameField.setText(reportedName);

        final Button reportButton = (Button) findViewById(R.id.report_button);
        reportButton.setOnClickListener(new PoliceReportClickListener(this, 1));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared on pause and set again on resume, so the shared static flag follows whether this
        // form is in the foreground.
        Mctivity.isSubScreenShown = false;
    }

    @Override
    public final void onResume() {
        super.onResume();

        Mctivity.isSubScreenShown = true;
    }
}
