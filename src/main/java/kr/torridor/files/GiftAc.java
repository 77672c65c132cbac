/*
 * Hosts the point-gift screen. onCreate reads the receiver's user number from the intent and
 * places a BangGridFragment carrying that number into the dialog container. The fragment is added
 * only when the container is empty, so after a recreation the restored fragment is kept.
 * isSubScreenShown follows the foreground state here as in the other sub screens.
 */
package kr.torridor.files;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import app.chat.IndexedClickListener;

import app.chat.BangGridFragment;

import app.lock.AppLockBaseActivity;

import kr.torridor.Mctivity;
import kr.torridor.R;

public class GiftAc extends AppLockBaseActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift);

		TextView textView = findViewById(R.id.topLabel);
		textView.setText("포인트 선물하기");

		RelativeLayout backButton = findViewById(R.id.backButton);
		backButton.setOnClickListener(new IndexedClickListener(22, this));

		Intent intent = getIntent();
		String toUserSno = intent.getStringExtra("to_user_sno");

		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment giftFragment = fragmentManager.findFragmentById(R.id.dialog_container);

		// The fragment manager restores added fragments after a configuration change, so this
		// check keeps onCreate from stacking a duplicate on top.
		if (giftFragment == null) {
			giftFragment = new BangGridFragment();
			Bundle args = new Bundle();
			// A missing extra is passed on as null under the same "to_user_sno" key.
			args.putString("to_user_sno", toUserSno);
			giftFragment.setArguments(args);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.dialog_container, giftFragment);
			transaction.commit();
		}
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
