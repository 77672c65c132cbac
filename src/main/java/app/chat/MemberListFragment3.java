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

import app.support.UserData;
import kr.torridor.R;

/**
 * Friend list fragment that loads pages and grows the list as the user scrolls.
 */
public class MemberListFragment3 extends androidx.fragment.app.Fragment implements i0.i_2 {

    public static e.j_2 activity;
    public Dialog loadingDialog;
    public UserData userData;
    public SwipeRefreshLayout swipeLayout;
    public ListView listView;
    public MultiTypeAdapter adapter;
    public ArrayList items;
    public LinearLayout topAdView;
    public LinearLayout bottomUi;
    public int page;
    public int count;
    public int total;
    public boolean loading = false;
    public String lastKey = "";
    public int offset = 0;
    public JSONObject resultJson = null;

    /**
     * Starts over: resets the page, replaces the item list and the adapter, then fetches the first
     * page.
     */
    public final void loadList() {
        Log.e("aaaaa", "init-c");
        this.page = 0;
        this.items = new ArrayList<>();
        // The new adapter is created on the fresh list, so rows from earlier loads are dropped.
        MultiTypeAdapter listAdapter = this.adapter = new MultiTypeAdapter(this, h(), this.items, 3);
        this.listView.setAdapter(listAdapter);
        // Type 3 of the scroll listener is the case that loads more rows for this fragment.
        this.listView.setOnScrollListener(new LoadMoreScrollListener(3, this));
        this.page = 0;
        new TalkTask(this, 1).execute(new String[0]);
    }

    @Override
    public final void e() {
        // Pull-to-refresh callback; it reloads from the first page.
        loadList();
    }

    @Override
    public final void q(Bundle bundle) {
        super.q(bundle);
        com.bumptech.glide.AppUtil.init(h());
    }

    @Override
    public final View r(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = (ViewGroup) layoutInflater.inflate(R.layout.fragment_freind, viewGroup, false);
        // Sets the static activity reference that the click listeners use, so it is available only
        // after the view is created.
        activity = h();
        this.topAdView = (LinearLayout) view.findViewById(R.id.top_ad_view);
        this.bottomUi = (LinearLayout) view.findViewById(R.id.bottom_ui);
        this.listView = (ListView) view.findViewById(R.id.f_list);
        this.swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        this.swipeLayout.setOnRefreshListener(this);
        this.swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        return view;
    }

    @Override
    public final void s() {
        this.L = true;
    }

    @Override
    public final void w() {
        this.L = true;
    }

    @Override
    public final void x() {
        this.L = true;
        // Reloads every time the fragment resumes, so the list shows fresh data after returning
        // from another screen.
        loadList();
    }
}
