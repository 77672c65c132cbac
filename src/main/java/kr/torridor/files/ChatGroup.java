/*
 * Shows the group-message screen. onCreate titles the page, shows the stored point balance with
 * DecimalFormat "#,###,###" (for example 1234567 becomes "1,234,567"), and restores the last draft
 * from the "last_talk" key in the "chat_talk" preferences into the input. The title bar and the
 * send button each get a SendClickListener, with 0 and 1 as their integer arguments. The gender
 * and area radio buttons and the response fields are kept as public fields and are not read here.
 * While resumed it keeps Mctivity.isSubScreenShown true.
 */
package kr.torridor.files;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.support.AppUtil;

import app.chat.SendClickListener;

import app.lock.AppLockBaseActivity;

import java.text.DecimalFormat;

import kr.torridor.Mctivity;
import kr.torridor.R;

import org.json.JSONObject;

public class ChatGroup extends AppLockBaseActivity {
    public static ChatGroup instance;

    public TextView pointsView;

    public RadioButton maleRadio;
    public RadioButton femaleRadio;
    public RadioButton allAreaRadio;
    public RadioButton nearAreaRadio;

    public EditText talkInput;
    public int userPoints;
    public String serverMessage;
    public int resultCode;
    public ProgressDialog progressDialog;
    public JSONObject response;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_room_group);
        ((TextView) findViewById(R.id.chat_user_name)).setText("단체 쪽지");
        ((RelativeLayout) findViewById(R.id.title_bar)).setOnClickListener(new SendClickListener(this, 0));
        instance = this;
        talkInput = (EditText) findViewById(R.id.grd_talk);
        pointsView = (TextView) findViewById(R.id.my_points);
        // DecimalFormat adds grouping separators only; an amount with more digits than the pattern
        // still prints in full with separators.
        String pointText = new DecimalFormat("#,###,###").format(AppUtil.getPoints(instance));
        pointsView.setText(pointText);
        maleRadio = (RadioButton) findViewById(R.id.grd_option_1);
        femaleRadio = (RadioButton) findViewById(R.id.grd_option_2);
        allAreaRadio = (RadioButton) findViewById(R.id.grd_option_3);
        nearAreaRadio = (RadioButton) findViewById(R.id.grd_option_4);
        Button sendBtn = (Button) findViewById(R.id.grd_send);
        sendBtn.setOnClickListener(new SendClickListener(this, 1));
        SharedPreferences chatPrefs = instance.getSharedPreferences("chat_talk", MODE_PRIVATE);
        // An empty default means a first visit shows an empty input instead of null text.
        String savedTalk = chatPrefs.getString("last_talk", "");
        talkInput.setText(savedTalk);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Mctivity.isSubScreenShown is true only while this screen is resumed.
        Mctivity.isSubScreenShown = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Cleared again in onPause; ConfigActivity sets the same flag the same way.
        Mctivity.isSubScreenShown = true;
    }
}
