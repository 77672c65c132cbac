/*
 * Shows a grid of items inside a pull-to-refresh layout, loaded by a GiftTask. onCreate reads the
 * target user's sno from the arguments. onCreateView binds the views and records the host activity
 * in a static field. Both the first view creation and every pull-to-refresh rebuild the list
 * through setupList.
 */
package app.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import app.support.LoadingDialog;
import app.support.AppUtil;
import kr.torridor.R;
import listeners.ItemClickListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import androidx.fragment.app.FragmentActivity;

public class BangGridFragment extends androidx.fragment.app.Fragment implements OnRefreshListener {
    public ListItemAdapter adapter;
    public String giftCode;
    public LoadingDialog loader;
    /**
     * The same list object the adapter reads; setupList replaces both together, so they always
     * point at one list.
     */
    public ArrayList items;
    public JSONObject response;
    public LinearLayout emptyLayout;
    public GridView gridView;
    public SwipeRefreshLayout refreshLayout;
    public int resultCode;
    public String giftImage;
    public String serverMessage = "";
    public String toUserSno;
    /**
     * Static, so it holds the activity of the most recently created view, shared by every
     * instance; it is set in onCreateView before setupList runs.
     */
    public static FragmentActivity hostActivity;

    @Override
    public final void onDestroy() {
        // All three lifecycle overrides only call the superclass.
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    public BangGridFragment() {
        this.response = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The fragment must be created with an arguments bundle. If "to_user_sno" is absent,
        // getString returns null and toUserSno stays null.
        this.toUserSno = bundle.getString("to_user_sno");
        AppUtil.hasProfile(getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bang_list, container, false);
        BangGridFragment.hostActivity = getActivity();
        LinearLayout menuLayout = (LinearLayout)view.findViewById(R.id.menuLayout);
        this.emptyLayout = (LinearLayout)view.findViewById(R.id.emptyLayout);
        this.gridView = (GridView)view.findViewById(R.id.gridView);
        this.refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefresh);
        this.refreshLayout.setOnRefreshListener(this);
        // The same four holo colors as the other pull-to-refresh lists.
        this.refreshLayout.setColorSchemeResources(new int[]{android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light});
        // setupList uses gridView, so it can only run after the view lookups above.
        this.setupList();
        return view;
    }

    @Override
    public final void onRefresh() {
        this.setupList();
    }

    public final void setupList() {
        this.items = new ArrayList<>();
        // Each call discards the previous list and adapter instead of clearing them, so earlier
        // rows vanish as soon as the new empty adapter is attached.
        this.adapter = new ListItemAdapter(1);
        this.adapter.host = getActivity();
        this.adapter.items = this.items;
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new ItemClickListener(2, this));
        // The task gets this fragment and mode 1, with an empty String array as its parameters.
        GiftTask giftTask = new GiftTask(this, 1);
        String[] params = new String[0];
        giftTask.execute(params);
    }
}
