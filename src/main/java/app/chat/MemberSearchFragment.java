/*
 * Shows a member search result list. Its filters (sex, age range, keyword) come from the fragment
 * arguments, and it starts with a fixed default sort. onCreateView wires the list and
 * pull-to-refresh and calls loadList, and each refresh calls loadList again. loadList resets to
 * page 0 with a new list and adapter, attaches a LoadMoreScrollListener, and starts ChatTask2 mode
 * 1 only when the keyword is non-empty.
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

public class MemberSearchFragment extends Fragment implements OnRefreshListener {
    /**
     * Static, so every instance shares the activity of whichever instance ran onCreateView last.
     */
    public static FragmentActivity activity;
    public Dialog dialog;

    public LoadingDialog loader; // 다이얼로그

    public String message = "";

    public int userPoint = 0;
    public boolean loading = false;
    public int pageIndex;
    public int success;
    public int pageEnd;
    public JSONObject resultJson = null;

    public String sortKey;
    public String sortOrder;

    public String sex = "";
    public String minAge = "";
    public String maxAge = "";
    public String keyword = "";

    // 선언된 리스트뷰 변수
    public LinearLayout emptyLayout; // 자료없음
    public ListView listView; // 회원목록
    public ArrayList items;
    public MultiTypeAdapter adapter; // 회원목록 어댑터
    public SwipeRefreshLayout refreshLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present. A missing key reads as null, and a null keyword makes the
        // equals call in loadList throw.
        Bundle args = getArguments();
        sortKey = "";
        sortOrder = "최근접속순";
        sex = args.getString("s_sex");
        minAge = args.getString("s_age1");
        maxAge = args.getString("s_age2");
        keyword = args.getString("keyword");

        AppUtil.hasProfile(getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup)inflater.inflate(R.layout.fragment_page08, container, false);
        activity = getActivity();

        LinearLayout topLayout = (LinearLayout) root.findViewById(R.id.top_layout);
        emptyLayout = (LinearLayout) root.findViewById(R.id.empty_layout);
        listView = (ListView) root.findViewById(R.id.item_list);

        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.Refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        loadList();

        return root;
    }

    @Override
    public final void onRefresh() {
        loadList();
    }

    public final void loadList() {
        // Every load, refresh included, drops all loaded pages and starts again from index 0 with
        // a new adapter, so no earlier paging state carries over.
        pageIndex = 0;
        items = new ArrayList();
        adapter = new MultiTypeAdapter(this, getActivity(), items, 4);
        listView.setAdapter(adapter);

        LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(4, this);
        listView.setOnScrollListener(scrollListener);

        // With an empty keyword nothing is requested, the list stays empty and a pull's spinner
        // stops.
        if (!keyword.equals("")) {
            new ChatTask2(this, 1).execute(new String[0]);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }
}
