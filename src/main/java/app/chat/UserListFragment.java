/*
 * Shows a pull-to-refresh list of users, filtered by the view_mode and view_order arguments.
 * Creating the view and each swipe refresh both call reloadList. reloadList starts over with an
 * empty list, a fresh adapter and a new scroll listener, then runs a ChatListTask in mode 1.
 */
package app.chat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.support.LoadingDialog;
import app.support.AppUtil;
import androidx.fragment.app.FragmentActivity;
import kr.torridor.R;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserListFragment extends Fragment implements
        OnRefreshListener {
    /**
     * Static, so every instance shares it; each onCreateView replaces it with that fragment's
     * activity.
     */
    public static FragmentActivity hostActivity;
    // The same activity, under the name MemberActionListener uses.
    public static FragmentActivity activity;
    public MultiTypeAdapter adapter;
    public ListView listView;
    public LinearLayout emptyView;
    public ArrayList users;
    public SwipeRefreshLayout swipeRefresh;
    public JSONObject response = null;
    public String viewMode = "";
    public String viewOrder = "";
    public int page;
    public int lastPage;
    public Dialog dialog;
    public LoadingDialog loadingDialog;
    public int success = 0;
    public String message = "";
    public int userPoint = 0;
    public boolean loading = false;

    @Override
    public void onRefresh() {
        reloadList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The fragment must be created with arguments; a null bundle throws here.
        viewMode = args.getString("view_mode");
        viewOrder = args.getString("view_order");
        AppUtil.hasProfile(getActivity());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = (ViewGroup) inflater.inflate(R.layout.fragment_user_list, container, false);

        hostActivity = getActivity();
        activity = hostActivity;
        LinearLayout indexLayout = view.findViewById(R.id.lay_index);
        emptyView = view.findViewById(R.id.empty_view);
        listView = view.findViewById(R.id.user_list);
        swipeRefresh = view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Must run after listView is found, because reloadList sets the adapter and scroll
        // listener on it.
        reloadList();
        return view;
    }
    public void reloadList() {
        // Replacing the list and the adapter, rather than clearing them, drops every loaded row at
        // once; a new scroll listener is attached on every reload.
        page = 0;
        users = new ArrayList();
        adapter = new MultiTypeAdapter(this, getActivity(), users, 7);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new LoadMoreScrollListener(7, this));
        new ChatListTask(this, 1).execute(new String[0]);
    }
}
