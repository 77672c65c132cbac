/*
 * Shows the cash withdrawal screen: a swipe-to-refresh list, held and used point labels, a
 * purchase button and a help button. Clicks on the buttons go to CashOrderClickListener by index.
 * Every onResume and every pull-to-refresh rebuilds the list from page 0 through setListData,
 * which attaches a fresh adapter and scroll listener and starts NetworkTask 0 for the first load.
 * While in front, the activity marks Mctivity.isSubScreenShown.
 */
package kr.torridor.files;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.CashOrderClickListener;
import app.chat.LoadMoreScrollListener;
import app.chat.MultiTypeAdapter;
import app.chat.NetworkTask;

import app.lock.AppLockBaseActivity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import app.support.LoadingDialog;

import java.util.ArrayList;

import kr.torridor.Mctivity;
import kr.torridor.R;

import org.json.JSONObject;

public class CashOrder extends AppLockBaseActivity implements OnRefreshListener {
	/**
	 * Set in onCreate, so it points to the newest instance.
	 */
	public static CashOrder instance;

	public boolean isLoading = false;
	public int retryCount = 0;

	// 리스트 뷰
	public SwipeRefreshLayout swipeRefreshList;
	public Button purchaseButton;
	public LinearLayout listEmpty;
	// 인피니트 스크롤 (리스트 페이징)
	public int currentPage, lastPage;

	public ListView listView;
	public MultiTypeAdapter listAdapter;
	public ArrayList listItems;
	public TextView point_have_text, point_use_text;

	// JSON 응답 데이터
	public JSONObject jsonResponse;
	public LoadingDialog dialog;

	// 기타 정보
	public int resultCode;
	public String serverMessage;

	@Override
	public final void onPause() {
		super.onPause();

		Mctivity.isSubScreenShown = false;
	}

	// 1-2. 쿼리 리스트 데이터
	public final void setListData() {
		// 로딩 위치 (처음)
		currentPage = 0;

		// A new list and adapter replace the old ones, so rows from earlier loads are dropped. The
		// adapter receives this same list object, and a new LoadMoreScrollListener replaces the
		// previous one.
		listItems = new ArrayList<>();
		listAdapter = new MultiTypeAdapter(this, this, listItems, 0);
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(new LoadMoreScrollListener(0, this));

		// 쿼리 로딩 데이터
		new NetworkTask(0, this).execute();
	}

	// 1-1. 리스트 뷰 재설정
	@Override
	public final void onRefresh() {
		// Pull-to-refresh and onResume share the same reset, so both restart at page 0.
		setListData();
	}

	@Override
	public final void onResume() {
		super.onResume();

		Mctivity.isSubScreenShown = true;
		// Runs on every resume, not only the first, so returning from another screen reloads the
		// list.
		setListData();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashorder);

		TextView subTitle = (TextView) findViewById(R.id.subTitle);
		subTitle.setText("현금 출금 안내");

		RelativeLayout backButton = (RelativeLayout) findViewById(R.id.backButton);
		backButton.setOnClickListener(new CashOrderClickListener(this, 0));
		instance = this;

		// 자산, 금액 나타내기
		LinearLayout listHeader = (LinearLayout) findViewById(R.id.listHeader);
		listEmpty = (LinearLayout) findViewById(R.id.listEmpty);
		LinearLayout listloading = (LinearLayout) findViewById(R.id.listloading);

		purchaseButton = (Button) findViewById(R.id.purchaseButton);
		point_have_text = (TextView) findViewById(R.id.point_have_text);
		point_use_text = (TextView) findViewById(R.id.point_use_text);

		// Listener index 0 serves the back button, 1 the purchase button and 2 the help button,
		// all sharing this activity.
		purchaseButton.setOnClickListener(new CashOrderClickListener(this, 1));

		Button cashHelpButton = (Button) findViewById(R.id.btn_cash_help);
		cashHelpButton.setOnClickListener(new CashOrderClickListener(this, 2));

		// 선언하기
		listView = (ListView) findViewById(R.id.listView1);
		swipeRefreshList = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeRefreshList.setOnRefreshListener(this);

		swipeRefreshList.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

		swipeRefreshList.post(() -> { });
	}
}
