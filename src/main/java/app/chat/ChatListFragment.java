/*
 * Shows the chat room list for the host activity and keeps it loaded. onCreateView binds the views
 * and picks the online or offline section by whether a profile exists. It then wires the menu
 * buttons, the list handlers and swipe refresh, builds the adapter over items, and starts the
 * first list fetch plus two notice fetches. onResume schedules the banner task, registers the view
 * broadcast receiver and fetches again; onPause cancels the timer and unregisters the receiver, so
 * every resume must be matched by a pause. The public fields are left open to the tasks and
 * listeners that are handed this fragment.
 */
package app.chat;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONObject;

import app.support.LoadingDialog;
import app.support.AppUtil;
import kr.torridor.R;
import listeners.ItemClickListener;
import receivers.ViewActionReceiver;

public class ChatListFragment extends androidx.fragment.app.Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Static, so it is shared by every instance and holds whichever activity last created this
     * fragment's view. loadData's profile check reads it.
     */
    public static androidx.fragment.app.FragmentActivity hostActivity = null;

    public LinearLayout headerLayout;
    public LinearLayout footerLayout;
    public TextView headerText;
    public TextView footerText;
    public TextView filterLabel;
    public LinearLayout onlineLayout;

    public LinearLayout emptyLayout;
    public LinearLayout offlineLayout;
    public LinearLayout noticeLayout;

    public TextView countLabel;
    public LoadingDialog loader;
    public ListView listView;

    /**
     * Reset to 0 each time the view is created.
     */
    public int pageIndex;
    public String adUrl;

    public MultiTypeAdapter adapter;
    public ArrayList items;
    public LinearLayout bottomLayout;
    public ImageView bannerImage;
    public SwipeRefreshLayout swipeRefresh;
    public Timer bannerTimer;
    public DelayedTask bannerTask;
    public String serverMessage;
    public String roomCount;
    public int resultCode;
    public int lastPage;
    /**
     * Set true in onCreate and false in onDestroy.
     */
    public Boolean resumed = false;
    public boolean busy = false;
    /**
     * loadData only reads this flag; it is the guard that the comment in loadData describes.
     */
    public Boolean loading = false;
    public Boolean refreshing = true;
    public String friendFilter = "";
    public JSONObject listJson = null;
    public JSONObject noticeJson = null;

    public void loadData() {
        // While loading is true, later calls do nothing, so resume and swipe do not start a second
        // fetch.
        if (loading) return;
        if (AppUtil.hasProfile(hostActivity)) {
            // Without a profile nothing is fetched, which matches the offline section onCreateView
            // shows in that case.
            new BangLoadTask(this, 1).execute(new String[0]);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe goes through the same guarded loadData, so it cannot start a fetch while one is
        // flagged as loading.
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumed = true;

        Context ctx = getActivity();

        AppUtil.hasProfile(ctx);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.ur, container, false);
        // Stored before the profile check below, which reads it.
        hostActivity = getActivity();

        headerLayout = rootView.findViewById(R.id.bh);
        headerText = rootView.findViewById(R.id.cz);
        footerLayout = rootView.findViewById(R.id.z2);
        footerText = rootView.findViewById(R.id.cl);

        onlineLayout = rootView.findViewById(R.id.gz);
        emptyLayout = rootView.findViewById(R.id.gy);
        offlineLayout = rootView.findViewById(R.id.h0);
        noticeLayout = rootView.findViewById(R.id.gk);

        // Online and offline swap with INVISIBLE and keep their space. The notice area uses GONE
        // and is removed from the layout when there is no profile.
        boolean hasProfile = AppUtil.hasProfile(hostActivity);
        if (hasProfile) {
            onlineLayout.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.INVISIBLE);
        } else {
            onlineLayout.setVisibility(View.INVISIBLE);
            offlineLayout.setVisibility(View.VISIBLE);
            noticeLayout.setVisibility(View.GONE);
        }

        LinearLayout deleteAllButton = rootView.findViewById(R.id.gf);
        // The three menu buttons share one listener class and differ only by mode: 0, 1 and 2.
        deleteAllButton.setOnClickListener(new ChatMenuClickListener(this, 0));

        LinearLayout readAllButton = rootView.findViewById(R.id.gq);
        readAllButton.setOnClickListener(new ChatMenuClickListener(this, 1));

        filterLabel = rootView.findViewById(R.id.e4);
        LinearLayout filterButton = rootView.findViewById(R.id.gr);
        filterButton.setOnClickListener(new ChatMenuClickListener(this, 2));

        countLabel = rootView.findViewById(R.id.cm);
        listView = rootView.findViewById(R.id.fm);
        listView.setOnItemClickListener(new ItemClickListener(1, this));
        listView.setOnItemLongClickListener(new ItemLongClickHandler(1, this));

        swipeRefresh = rootView.findViewById(R.id.is);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        // Page index and the item list start fresh on every view creation. The adapter below is
        // built over this same list instance.
        pageIndex = 0;
        items = new ArrayList();

        adapter = new MultiTypeAdapter(this, getActivity(), items, 1);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new LoadMoreScrollListener(1, this));

        // The first fetch starts here. onResume, which runs after this, calls loadData again.
        loadData();
        refreshing = true;

        // Both notice fetches start on every view creation, whether or not a profile exists.
        NoticeLoadTask noticeTask = new NoticeLoadTask(this, 1);
        noticeTask.execute(new String[0]);
        NoticeLoadTask cashNoticeTask = new NoticeLoadTask(this, 0);
        cashNoticeTask.execute(new String[0]);

        bottomLayout = rootView.findViewById(R.id.ce);
        bannerImage = rootView.findViewById(R.id.cv);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy so the flag is already false while the fragment is being
        // torn down.
        resumed = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels the banner timer started on resume, so no DelayedTask runs after this point.
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }

        // BroadcastReceiver 업데이트 중지
        getActivity().unregisterReceiver(viewReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new Timer is made on every resume and runs the task once after 100 ms on the Timer's
        // own thread. onPause cancels it and drops the reference.
        bannerTask = new DelayedTask(1, this);
        bannerTimer = new Timer();
        bannerTimer.schedule(bannerTask, 100);

        IntentFilter viewFilter;
        viewFilter = new IntentFilter();
        viewFilter.addAction("kr.torridor.view");
        // Only Intents with this action and an torridor: data URI reach the receiver.
        viewFilter.addDataScheme("torridor");

        int sdkVersion = Build.VERSION.SDK_INT;
        // The three-argument form with a flag exists from API 33. RECEIVER_NOT_EXPORTED keeps
        // broadcasts sent by other apps from reaching this receiver.
        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(viewReceiver, viewFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(viewReceiver, viewFilter);
        }
        // Fetches on every return to the foreground, not only the first time.
        loadData();
    }

    /**
     * One receiver object per fragment, registered on each resume and unregistered on each pause.
     */
    public final ViewActionReceiver viewReceiver = new ViewActionReceiver(5, this, false);

}
