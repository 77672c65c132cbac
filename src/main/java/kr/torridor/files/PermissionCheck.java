/*
 * Shows the permission explanation with a black status bar, and the start button hands off to the
 * click listener with index 25. When the permission result for request code 100 arrives,
 * routeAfterAuth picks the next screen from stored preferences and closes this one. Back simply
 * finishes the activity.
 */
package kr.torridor.files;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.support.AppUtil;
import app.chat.IndexedClickListener;

import app.lock.AppLockBaseActivity;

import kr.torridor.Mctivity;
import kr.torridor.R;

public class PermissionCheck extends AppLockBaseActivity {

	public static PermissionCheck instance;
    public static final String[] requiredPermissions = {
            "android.permission.INTERNET",
            "android.permission.POST_NOTIFICATIONS",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.CHANGE_WIFI_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        };


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_check);
		//안드로이드 최신 상태바 색을 바꿔주는 코드
		Window window = getWindow();
		// setStatusBarColor takes effect only while the window draws the system bar backgrounds,
		// so this flag is added first.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.parseColor("#000000"));

        instance = this;

        TextView desc2 = findViewById(R.id.desc2);
        String text = getString(R.string.permission_desc);
        desc2.setText(Html.fromHtml(text));
        Button startBtn = findViewById(R.id.startButton);
        startBtn.setOnClickListener(new IndexedClickListener(25, this));
    }

    @Override
    public final void onBackPressed() {
		finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionRequestCode = 100;
        // Only the result for request code 100 is handled here; any other code gets just the
        // superclass call.
        if (requestCode == permissionRequestCode)
        {
            int length = permissions.length;
            int i = 0;
            // Each grant result is read, but the routing below runs the same way whether each
            // permission was granted or denied.
            while (i < length) {
                int grantResult = grantResults[i];
                i++;
            }
            routeAfterAuth();
        }
    }

    public final void routeAfterAuth() {
		SharedPreferences prefs = getSharedPreferences("chat_popup_auth", MODE_PRIVATE);
		// A missing key yields "", which counts as not forced.
		String authForce = prefs.getString("force_auth", "");

		// When forced, age-verified users (stored value "Y") go to Mctivity and everyone else goes
		// to CertAge. When not forced, the user goes straight to Mctivity. finish runs in every
		// case, so this screen is not left beneath the next one.
		if (authForce.equals("Y")) {
			String userAgeAuth = AppUtil.getPref(instance, "user_auth_age");

			if (userAgeAuth.equals("Y")) {
				startActivity(new Intent(this, Mctivity.class));
			} else {
				startActivity(new Intent(this, CertAge.class));
			}
		} else {
			startActivity(new Intent(this, Mctivity.class));
		}
		finish();
	}
}
