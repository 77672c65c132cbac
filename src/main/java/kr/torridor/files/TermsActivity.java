package kr.torridor.files;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.chat.WebHostFragment;

import app.lock.AppLockBaseActivity;

import kr.torridor.Mctivity;
import kr.torridor.R;

/**
 * Shows one of three terms pages in a WebHostFragment, chosen by tab.
 */
public class TermsActivity extends AppLockBaseActivity implements View.OnClickListener {

	public static TermsActivity instance;
    public static Button firstTab;
    public static Button secondTab;
    public static Button thirdTab;
	public int initialIndex = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.terms_view );
		// fade_in animates this screen in while the screen below stays still.
		overridePendingTransition( R.anim.fade_in, R.anim.stable );

		instance = this;
		Intent intent = getIntent();
		// Defaults to tab 0. A value outside 0 to 2 leaves every tab unselected and gives the
		// fragment no URL.
		initialIndex = intent.getIntExtra("index", 0);
		
		firstTab = (Button)findViewById(R.id.tab1_btn);
		firstTab.setOnClickListener(this);

		secondTab = (Button)findViewById(R.id.tab2_btn);
		secondTab.setOnClickListener(this);

		thirdTab = (Button)findViewById(R.id.tab3_btn);
		thirdTab.setOnClickListener(this);

		selectTab(initialIndex);
	}

	@SuppressLint("CommitTransaction")
	public static void selectTab(int tab) {
		firstTab.setSelected(false);
		secondTab.setSelected(false);
		thirdTab.setSelected(false);

		Fragment fragment = new WebHostFragment();
		Bundle args = new Bundle();

		switch (tab) {
			case 0:
				firstTab.setSelected(true);
				args.putString("mInputUrl", "https://app.example/chat/web_g5_one.php?bo_table=terms&wr_id=1");
				break;

			case 1:
				secondTab.setSelected(true);
				args.putString("mInputUrl", "https://app.example/chat/web_g5_one.php?bo_table=terms&wr_id=2");
				break;

			case 2:
				thirdTab.setSelected(true);
				args.putString("mInputUrl", "https://app.example/chat/web_g5_one.php?bo_table=terms&wr_id=3");
				break;
		}

		fragment.setArguments(args);
		FragmentManager fragmentManager = instance.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The tag becomes "tName0", "tName1" or "tName2".
		String tag = "tName";
		tag += Integer.toString(tab);
		// 프래그먼트 교체
		transaction.replace(R.id.terms_fragment, fragment, tag);
		// Allowing state loss lets a tab switch go through after the state is saved. That switch
		// may be missing after a restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab1_btn:
				selectTab(0);
				break;

			case R.id.tab2_btn:
				selectTab(1);
				break;

			case R.id.tab3_btn:
				selectTab(2);
				break;
		}
	}
	@Override
	public final void onResume() {
		super.onResume();
		Mctivity.isSubScreenShown = true;
	}

	@Override
	public final void onPause() {
		super.onPause();
		Mctivity.isSubScreenShown = false;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The static screen and tab buttons go with the screen, so they keep no dead views.
		instance = null;
		firstTab = secondTab = thirdTab = null;
	}

}
