package app.chat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import app.support.LoadingDialog;
import kr.torridor.R;

/**
 * The talk board as a grid (ChatListFragment3 shows it when view_grid is "Y"): posts within the
 * "distance" argument, paged by TalkTask3, refreshed by a pull.
 */
public class TalkListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Both statics get the same activity in every onCreateView, so the most recently created
     * view's activity wins. TalkTask3 reads hostActivity for its dialog and preferences.
     */
    public static FragmentActivity hostActivity;
    public static FragmentActivity activity;

    public GridView listView;
    public LinearLayout emptyView;
    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter adapter;
    public ArrayList items;
    public Dialog dialog;
    public LoadingDialog loadingDialog;
    public boolean loading = false;
    public int page;
    public int pageEnd;
    public String distance = "";
    public String lastCursor = "";
    public JSONObject response = null;
    public int success;
    public String message = "";
    public int userPoint;

    /**
     * This restarts the board. With page 0, the next TalkTask3 asks for page 1, and the cursor is
     * sent empty.
     */
    public final void loadList() {
        page = 0;
        lastCursor = "";
        items = new ArrayList();
        adapter = new MultiTypeAdapter(this, getActivity(), items, 6);
        listView.setAdapter(adapter);
        // The scroll listener is attached again on every reload because reaching the last page
        // removes it.
        listView.setOnScrollListener(new LoadMoreScrollListener(6, this));
        new TalkTask3(this, 1).execute(new String[0]);
    }

    @Override
    public final void onRefresh() {
        loadList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding "distance". Its value is sent as
        // view_mode.
        distance = getArguments().getString("distance");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talk_grid, container, false);
        hostActivity = getActivity();
        activity = getActivity();
        emptyView = (LinearLayout) view.findViewById(R.id.talk_empty);
        listView = (GridView) view.findViewById(R.id.talk_grid);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.talk_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        loadList();
        return view;
    }
}
