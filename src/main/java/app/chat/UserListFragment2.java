/*
 * Fragment that shows a pull-to-refresh list of users for the distance passed in its arguments.
 * onCreateView stores the host activity in a static field, wires up the views and calls loadUsers.
 * loadUsers rebuilds the adapter, sets a LoadMoreScrollListener and starts TalkTask2. The static
 * hostActivity and the dialog field are shared with the row click listeners that build dialogs and
 * open screens.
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

import java.util.ArrayList;

import org.json.JSONObject;

import app.support.LoadingDialog;
import app.support.AppUtil;
import kr.torridor.R;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import androidx.fragment.app.FragmentActivity;

public class UserListFragment2 extends Fragment implements OnRefreshListener {

    public static FragmentActivity hostActivity;

    public ListView listView;
    public MultiTypeAdapter listAdapter;
    public LinearLayout emptyView;
    public SwipeRefreshLayout refreshLayout;
    public Dialog dialog;
    public LoadingDialog loader;
    public ArrayList users;
    public boolean loading = false;
    public int success;
    public int pageEnd;
    public int page;
    public String message = "";
    public int userPoint = 0;
    public String distance = "";
    public String lastCursor = "";
    public JSONObject response = null;

    public final void loadUsers() {
        // Each call starts over with page 0, no cursor, and a new list and adapter, so a refresh
        // drops every row loaded so far rather than merging.
        this.page = 0;
        this.lastCursor = "";
        this.users = new ArrayList();
        this.listAdapter = new MultiTypeAdapter(this, getActivity(), users, 5);
        this.listView.setAdapter(this.listAdapter);
        this.listView.setOnScrollListener(new LoadMoreScrollListener(5, this));
        new TalkTask2(this, 1).execute(new String[0]);
    }

    @Override
    public final void onRefresh() {
        // A swipe reuses the full reload path.
        this.loadUsers();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present and carry a distance entry; without arguments this line
        // throws, and a missing key leaves distance null.
        this.distance = this.getArguments().getString("distance");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.chat_user_list_action, container, false);
        // hostActivity is static, so it points at the activity of the most recently created view,
        // which RowClickListener reads.
        hostActivity = getActivity();
        AppUtil.hasProfile(getActivity());

        LinearLayout headerLayout = (LinearLayout) root.findViewById(R.id.list_header);
        this.emptyView = (LinearLayout) root.findViewById(R.id.empty_list_view);
        this.listView = (ListView) root.findViewById(R.id.list_user);
        this.refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        this.loadUsers();
        return root;
    }
}
