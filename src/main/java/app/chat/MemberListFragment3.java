/*
 * Fragment showing a paged member list with pull-to-refresh. onCreateView inflates the layout,
 * finds the list and swipe views and stores the host activity in a static field. onResume and each
 * swipe refresh then call loadList, which rebuilds the list from page 0. Further pages load
 * through a LoadMoreScrollListener of type 3, which sets loading and runs the same TalkTask(this,
 * 1) that loadList starts.
 */
package app.chat;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import kr.torridor.R;
import app.support.AppUtil;

public class MemberListFragment3 extends androidx.fragment.app.Fragment implements OnRefreshListener {

    /**
     * Static and shared by every instance. It holds the activity of whichever instance last
     * created its view, and MemberClickListener reads it as its context.
     */
    public static FragmentActivity activity;
    public Dialog talkDialog;
    // The loading spinner of TalkTask; talkDialog is the compose dialog.
    public Dialog loader;
    public SwipeRefreshLayout swipeLayout;
    public ListView listView;
    public MultiTypeAdapter adapter;
    public ArrayList items;
    public LinearLayout topAdView;
    public LinearLayout emptyView;
    public int page;
    public int success;
    public int total;
    /**
     * Set true by the scroll listener before it starts a page load; loadList does not touch it.
     */
    public boolean loading = false;
    public String lastKey = "";
    public int offset = 0;
    public JSONObject response = null;
    // Written by TalkTask: the send reply's message and point balance, and the list's pageEnd.
    public String message = "";
    public int userPoint;
    public int pageEnd;

    /**
     * Relies on listView from onCreateView, which the lifecycle runs before onResume. A fresh
     * items list and adapter replace the old ones, so rows from earlier loads disappear at once
     * rather than merging.
     */
    public final void loadList() {
        Log.e("aaaaa", "init-c");
        this.page = 0;
        this.items = new ArrayList<>();
        this.adapter = new MultiTypeAdapter(this, getActivity(), this.items, 3);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(new LoadMoreScrollListener(3, this));
        this.page = 0;
        new TalkTask(this, 1).execute(new String[0]);
    }

    @Override
    public final void onRefresh() {
        loadList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.hasProfile(getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = (ViewGroup) inflater.inflate(R.layout.fragment_freind, container, false);
        activity = getActivity();
        this.topAdView = (LinearLayout) view.findViewById(R.id.top_ad_view);
        this.emptyView = (LinearLayout) view.findViewById(R.id.bottom_ui);
        this.listView = (ListView) view.findViewById(R.id.f_list);
        this.swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        this.swipeLayout.setOnRefreshListener(this);
        this.swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();

        loadList();
    }
}
