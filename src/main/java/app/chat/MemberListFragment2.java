/*
 * Shows a swipe-to-refresh list of members, rebuilt by setUpList each time the fragment resumes or
 * the user pulls to refresh. Each rebuild discards the old list and adapter, attaches a new
 * MultiTypeAdapter and LoadMoreScrollListener to the ListView, and starts a NetworkTask that fills
 * the data. The host activity sits in a static field so code without a fragment reference can
 * reach it.
 */
package app.chat;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.support.LoadingDialog;
import app.support.AppUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import kr.torridor.R;

/**
 * Member list that reloads from the first page on refresh and on resume.
 */
public class MemberListFragment2 extends androidx.fragment.app.Fragment implements OnRefreshListener {
    public int pageIndex;
    public ArrayList members;
    public MultiTypeAdapter memberAdapter;
    public LinearLayout listLayout;
    public LinearLayout emptyLayout;
    public ListView listView;
    public SwipeRefreshLayout refreshLayout;
    public int pageEnd;
    public boolean loading = false;
    public JSONObject response = null;
    public LoadingDialog loadingDialog;

    /**
     * Set in onCreateView and shared by every instance, so it holds whichever activity created a
     * view most recently.
     */
    public static FragmentActivity activity;

    @Override
    public final void onRefresh() {
        this.setUpList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtil.hasProfile(getActivity());


    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = (ViewGroup) inflater.inflate(R.layout.fragment_block_list, container, false);
        activity = getActivity();

        this.listLayout = (LinearLayout) view.findViewById(R.id.layout_list);
        this.emptyLayout = (LinearLayout) view.findViewById(R.id.layout_empty);
        this.listView = (ListView) view.findViewById(R.id.list_user);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        // Registering this fragment sends pull-to-refresh gestures to onRefresh, which rebuilds
        // the list through setUpList.
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setColorSchemeResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.setUpList();
    }

    /**
     * Uses listView, so it can run only after onCreateView has assigned it; onResume and onRefresh
     * both come after that. Because the list and adapter are replaced before the request starts,
     * rows from the previous load disappear at once. The new NetworkTask (code 5) starts from
     * pageIndex 0.
     */
    public final void setUpList() {
        Log.e("aaaaa", "init-c");
        this.pageIndex = 0;
        this.members = new ArrayList();
        this.memberAdapter = new MultiTypeAdapter(this, this.getActivity(), this.members, 2);
        this.listView.setAdapter(this.memberAdapter);
        // Paging is driven by this scroll listener with code 2; the fragment reference gives it
        // access to pageIndex and the list.
        this.listView.setOnScrollListener(new LoadMoreScrollListener(2, this));
        this.pageIndex = 0;
        new NetworkTask(5, this).execute(new String[0]);
    }
}
