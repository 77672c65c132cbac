/*
 * Hosts the member search and friend/block screen, with three tab buttons that each load a
 * member-list fragment into contact_fragment2. The search filters live in static fields: sex from
 * the radio buttons, an age range held as strings and moved by the range bar, and a keyword field.
 * The static showTab bundles these filters as arguments for every fragment it creates. onResume
 * and onPause set and clear Mctivity.isSubScreenShown.
 */
package kr.torridor.files;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.appyvet.rangebar.RangeBar;
import app.chat.IndexedClickListener;

import app.chat.MemberListFragment2;
import app.chat.MemberListFragment3;
import app.chat.MemberSearchFragment;

import click.TrackingClickListener;

import app.lock.AppLockBaseActivity;

import kr.torridor.Mctivity;
import kr.torridor.R;

public class BlockAc extends AppLockBaseActivity implements View.OnClickListener {
	public static BlockAc currentInstance;
	public static BlockAc lastInstance;

	// 현재 활성화된 탭 번호 (0, 1, 2)
	public static int tabCurrent;

	public static EditText keywordInput;

	//검색 탭 항목
	public static LinearLayout searchRow;

	public RangeBar  ageRangeBar;
	public TextView ageRangeText;

	// 남성, 여성 라디오 버튼
	public static RadioButton male, female;

	// 나이 범위
	public static String minAge;
	/**
	 * Ages are held as decimal strings, reset to 28 and 43 on each onCreate, and passed to the
	 * fragments as s_age1 and s_age2.
	 */
	public static String maxAge;

	public static Button tabMain, tabSecond, tabThird;

	/**
	 * Reads the static views and age strings, so it must only run after onCreate has assigned
	 * them. A tab other than 0–2 leaves newFragment null, and the setArguments call then fails.
	 */
	public static void showTab(int tab) {
		// 1. 모든 버튼 비활성화
		tabMain.setSelected(false);
		tabSecond.setSelected(false);
		tabThird.setSelected(false);
		// The search row is hidden first, and only tab 2 makes it visible again.
		searchRow.setVisibility(View.GONE);

		Fragment newFragment = null;
		switch (tab) {
			case 0:
				// 2. 클릭한 버튼만 활성화
				tabMain.setSelected(true);
				newFragment = new MemberListFragment3();
				break;
			case 1:
				// 2. 클릭한 버튼만 활성화
				tabSecond.setSelected(true);
				newFragment = new MemberListFragment2();
				break;
			case 2:
				// 2. 클릭한 버튼만 활성화
				tabThird.setSelected(true);
				newFragment = new MemberSearchFragment();
				searchRow.setVisibility(View.VISIBLE);
				break;
		}

		// 3. 공통 정보 (성별, 나이, 검색어)
		String sex = "";
		// Sex is "M" or "F" from whichever radio button is checked, and stays empty when neither
		// is checked.
		if(male.isChecked()){
			sex = "M";
		} else if(female.isChecked()){
			sex = "F";
		}

		Bundle args = new Bundle();
		args.putString("s_sex", sex);
		args.putString("s_age1", minAge);
		args.putString("s_age2", maxAge);
		// The keyword is trimmed, so " abc " is sent as "abc".
		args.putString("keyword", keywordInput.getText().toString().trim());

		newFragment.setArguments(args);

		// 4. 프래그먼트 대체
		FragmentManager fragmentManager = currentInstance.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Tagged "tName" plus the tab index. Committed allowing state loss, so a call made after
		// the state is saved does not throw.
		transaction.replace(R.id.contact_fragment2, newFragment, "tName" + Integer.toString(tab));
		transaction.commitAllowingStateLoss();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_block);

		currentInstance = this;
		lastInstance = this;

		TextView subTitle = (TextView) findViewById(R.id.subTitle);
		subTitle.setText("검색 / 친구,차단 관리");

		RelativeLayout backButton = (RelativeLayout) findViewById(R.id.backButton);
		backButton.setOnClickListener(new IndexedClickListener(3, this));

		tabMain = (Button) findViewById(R.id.tabMain);
		tabMain.setOnClickListener(this);
		tabSecond = (Button) findViewById(R.id.tabSecond);
		tabSecond.setOnClickListener(this);
		tabThird = (Button) findViewById(R.id.tabThird);
		tabThird.setOnClickListener(this);

		searchRow = (LinearLayout) findViewById(R.id.dateLine1);

		keywordInput = (EditText) findViewById(R.id.s_text);

		// These defaults map to range bar indices 10 and 25 below, because index 0 stands for age
		// 18.
		minAge = "28";
		maxAge = "43";

		RadioButton someone = (RadioButton) findViewById(R.id.someone);
		female = (RadioButton) findViewById(R.id.female);
		male = (RadioButton) findViewById(R.id.male);

		ageRangeBar = (RangeBar) findViewById(R.id.age_seekBar1);
		ageRangeText = (TextView) findViewById(R.id.age_text);

		// 설정값 & 디폴트
		ageRangeText.setText(minAge + " ~ " + maxAge + "세 까지");
		// Integer.valueOf throws if minAge or maxAge is not numeric.
		ageRangeBar.setRangePinsByIndices(Integer.valueOf(minAge) - 18, Integer.valueOf(maxAge) - 18);

		// 텍스트 변경
		ageRangeBar.setOnRangeBarChangeListener((rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue) -> {
			// Pin indices are 18-based, the same as the defaults above.
			minAge = String.valueOf(leftPinIndex + 18);
			maxAge = String.valueOf(rightPinIndex + 18);
			ageRangeText.setText(minAge + " ~ " + maxAge + "세 까지");
		});

		Button searchButton = (Button) findViewById(R.id.btn_srch);
		searchButton.setOnClickListener(new TrackingClickListener(3));

		// Every view and age string above must already be assigned here, because showTab reads
		// them all.
		tabCurrent = 0;
		showTab(0);
	}

	@Override
	public final void onPause() {
		super.onPause();

		// Clears the flag that Mctivity also resets in its own onResume; onResume below sets it
		// back.
		Mctivity.isSubScreenShown = false;
	}

	@Override
	public final void onResume() {
		super.onResume();

		Mctivity.isSubScreenShown = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tabMain:
				tabCurrent = 0;
				showTab(0);
				break;
			case R.id.tabSecond:
				tabCurrent = 1;
				showTab(1);
				break;
			case R.id.tabThird:
				// 탭하면 텍스트 값 정리
				keywordInput.setText("");

				tabCurrent = 2;
				// The keyword is cleared before showTab, so the search fragment starts with an
				// empty keyword.
				showTab(2);
				break;
		}
	}
}
