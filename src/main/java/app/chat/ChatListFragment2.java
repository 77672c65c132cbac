/*
 * Shows a paged point history list that can be refreshed by pulling down. onCreate sets the static
 * loggedIn flag from the stored profile, onCreateView chooses between the content and retry
 * layouts from that flag, and both onResume and onRefresh call reloadUsers. That method starts
 * again from page 0 with a new list and adapter, installs a scroll listener that loads more pages,
 * and starts a network task in mode 11 that fills the list.
 */
package app.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import app.support.LoadingDialog;
import app.support.AppUtil;
import androidx.fragment.app.FragmentActivity;
import kr.torridor.R;

/**
 * Point history with pull-to-refresh and paged loading; nothing loads unless the static login flag
 * is set.
 */
public class ChatListFragment2 extends androidx.fragment.app.Fragment implements OnRefreshListener {

    public LoadingDialog progressDialog;
    public LinearLayout noHistoryLayout;
    public ListView listView;
    public MultiTypeAdapter adapter;
    /**
     * Rows shown by the adapter; each reload replaces the list rather than clearing it.
     */
    public ArrayList pointRows;
    /**
     * Reset to 0 on every reload.
     */
    public int pageIndex;
    public int lastPage;

    public JSONObject pointListJson = null;
    public static FragmentActivity activeHost;
    public LinearLayout contentLayout;
    public LinearLayout retryLayout;
    public TextView totalText;
    public boolean loading = false;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Static, so it is shared by every instance and keeps the last value set in onCreate.
     */
    public static Boolean loggedIn = false;

    @Override
    public final void onRefresh() {
        this.reloadUsers();
    }

    public final void reloadUsers() {
        // Without a stored profile nothing is reset or requested.
        if (loggedIn) {
            this.pageIndex = 0;
            this.pointRows = new ArrayList();
            this.adapter = new MultiTypeAdapter(this, this.getActivity(), this.pointRows, 10);
            this.listView.setAdapter(this.adapter);
            // The scroll listener in mode 10 requests further pages for this fragment as the user
            // scrolls.
            this.listView.setOnScrollListener(new LoadMoreScrollListener(10, this));
            new NetworkTask(11,this).execute(new String[0]);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored profile marks the user as logged in.
        if (AppUtil.hasProfile(this.getActivity())) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootLayout = (ViewGroup)inflater.inflate(R.layout.fragment_point_list, container, false);
        // Stored statically so other code can reach the current host activity.
        activeHost = this.getActivity();
        // contentLayout is bound to the empty_layout view and noHistoryLayout to loading_layout.
        this.contentLayout = (LinearLayout)rootLayout.findViewById(R.id.empty_layout);
        this.noHistoryLayout = (LinearLayout)rootLayout.findViewById(R.id.loading_layout);
        this.retryLayout = (LinearLayout)rootLayout.findViewById(R.id.retry_layout);
        this.totalText = (TextView)rootLayout.findViewById(R.id.status_text);
        ((Button)rootLayout.findViewById(R.id.button_retry)).setOnClickListener(new IndexedClickListener(29, this));

        // When logged in, the content layout is shown until data arrives; otherwise only the retry
        // layout is visible.
        if (loggedIn) {
            this.contentLayout.setVisibility(View.VISIBLE);
            this.retryLayout.setVisibility(View.INVISIBLE);
        } else {
            this.contentLayout.setVisibility(View.INVISIBLE);
            this.retryLayout.setVisibility(View.VISIBLE);
        }

        this.listView = (ListView)rootLayout.findViewById(R.id.user_list);
        this.refreshLayout = (SwipeRefreshLayout)rootLayout.findViewById(R.id.swipe_refresh_layout);
        // A pull calls onRefresh, which restarts from page 0 in the same way as a resume.
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        return rootLayout;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
    @Override
    public final void onPause() {
        super.onPause();
    }
    @Override
    public final void onResume() {
        super.onResume();
        // Each resume rebuilds the list from page 0, so returning to the screen discards any pages
        // already loaded.
        this.reloadUsers();
    }
}
