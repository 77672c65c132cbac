/*
 * Shows a grid of members on a pull-to-refresh page and reloads it from the start when created and
 * on every pull. onCreate reads view_mode and view_order from the arguments. onCreateView binds
 * the views, stores the activity in the static hostActivity and calls reloadList. reloadList
 * resets paging, gives the grid a new adapter over a new list plus a scroll listener, and then
 * starts ChatTask mode 1. The task and the scroll listener are both given this fragment, and the
 * paging, result and loader fields are public.
 */
package app.chat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import app.support.LoadingDialog;
import app.support.AppUtil;
import kr.torridor.R;

import org.json.JSONObject;

public class MemberListFragment extends androidx.fragment.app.Fragment implements OnRefreshListener {
    public static FragmentActivity hostActivity;
    public ArrayList items;
    public MultiTypeAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout emptyView;
    public GridView gridView;
    public Dialog talkDialog;
    public int displayMode = 0;
    public int pageEnd;
    public int page;
    public int success;
    public String message = "";
    public String viewModeParam = "";
    public String viewOrder = "";
    public boolean loading = false;
    public int userPoint;
    public JSONObject response = null;
    public LoadingDialog loader;

    /**
     * Makes a new list and adapter instead of clearing the old ones, so rows from an earlier load
     * cannot mix in. gridView must already be bound, which is why onCreateView calls this only
     * after findViewById.
     */
    public final void reloadList() {
        page = 0;
        items = new ArrayList<>();
        adapter = new MultiTypeAdapter(this, getActivity(), items, 8);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new LoadMoreScrollListener(8, this));
        ChatTask task = new ChatTask(this, 1);
        // The empty array means ChatTask receives no arguments; it works from this fragment's
        // fields.
        task.execute(new String[0]);
    }

    @Override
    public final void onRefresh() {
        reloadList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments() must not be null; a fragment created without arguments throws here.
        viewModeParam = args.getString("view_mode");
        viewOrder = args.getString("view_order");
        AppUtil.hasProfile(getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup)inflater.inflate(
                R.layout.layout_memberlist, container, false);
        // Static, so it holds the activity of the most recently created view and outlives this
        // fragment.
        hostActivity = getActivity();
        LinearLayout listLayout = (LinearLayout)root.findViewById(R.id.layout_list);
        emptyView = (LinearLayout)root.findViewById(R.id.layout_empty);
        gridView = (GridView)root.findViewById(R.id.photo_layout);
        refreshLayout = (SwipeRefreshLayout)root.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        reloadList();
        return root;
    }

}
