/*
 * Lists the notices of the board named by the "bo_table" extra, loaded page by page. onCreate
 * starts at page 0 with an empty list that the adapter shares, then runs the first network task.
 * The scroll listener and the item click listener both receive this activity, for later page loads
 * and for item taps. The loading flag, the page counters and pageInfo are public state for that
 * code.
 */
package kr.torridor.files;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.IndexedClickListener;

import listeners.ItemClickListener;

import app.chat.LoadMoreScrollListener;
import app.chat.ListItemAdapter;
import app.chat.NetworkTask;

import app.lock.AppLockBaseActivity;

import app.support.LoadingDialog;

import java.util.ArrayList;

import kr.torridor.Mctivity;
import kr.torridor.R;

import org.json.JSONObject;

public class NoticeActivity extends AppLockBaseActivity {

	public ListView listView;
	public LinearLayout loadingLayout;
	public boolean loading = false;
	public int pageEnd;
	public int page;
	public String boTable;
	public ArrayList notices;
	public ListItemAdapter noticeAdapter;
	public LoadingDialog loader;
	public JSONObject pageInfo=null;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);

		TextView textView = findViewById(R.id.topLabel);
		textView.setText("공지사항");

		RelativeLayout backButton = findViewById(R.id.backButton);
		backButton.setOnClickListener(new IndexedClickListener(23, this));

		Intent intent = getIntent();
		boTable = intent.getStringExtra("bo_table");

		LinearLayout topLayout = findViewById(R.id.topLayout);
		loadingLayout = findViewById(R.id.loadingLayout);
		LinearLayout bottomLayout = findViewById(R.id.bottomLayout);
		listView = findViewById(R.id.listView);
		page=0;
		notices = new ArrayList();
		noticeAdapter = new ListItemAdapter(2);
		noticeAdapter.host = this;
		// The adapter gets the same list object, not a copy, so anything added to notices changes
		// what the adapter holds.
		noticeAdapter.items = notices;
		listView.setAdapter(noticeAdapter);
		listView.setOnItemClickListener(new ItemClickListener(3, this));
		listView.setOnScrollListener(new LoadMoreScrollListener(9, this));

		// The first load is started with an empty string array; the task is given this activity in
		// its constructor.
		NetworkTask task = new NetworkTask(7, this);
		task.execute(new String[0]);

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
