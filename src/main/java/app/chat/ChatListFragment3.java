/*
 * Shows a chat list screen with distance tabs, a write button and a grid toggle. onCreateView
 * reads the saved view mode, wires the buttons, shows tab 0 and records the device position as
 * text. It then starts two ChatServerTask2 jobs: mode 0 posts the position, and mode 1 loads a
 * notice into the notify fields. Each tab switch replaces the child fragment in R.id.frameLayout
 * with a list that carries the tab's distance, and onPause stops location updates and drops the
 * tracker.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.support.LocationService;
import app.support.AppUtil;
import app.chat.DialogBuilder;
import kr.torridor.R;
import kr.torridor.files.TalkWrite;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

public class ChatListFragment3 extends Fragment implements View.OnClickListener {
    /**
     * Holds the position read in onCreateView, or 0 and 0 when location is unavailable. latText
     * and lngText hold the same values as strings for ChatServerTask2 mode 0.
     */
    public double latitude;
    public double longitude;
    public LocationService locationTracker;
    public String latText = "";
    public String lngText = "";
    /**
     * The notice fields are written by ChatServerTask2 in the background and read in its
     * onPostExecute. noticeJson stays null when no response came back.
     */
    public JSONObject noticeJson = null;
    public LinearLayout notifyLayout;
    public Boolean notifyVisible;
    public String notifyMessage;
    public String notifyTitle;
    public String notifyBackColor;
    public String notifyLinkUrl;
    public TextView notifyText;
    public int selectedTab;
    public ImageButton gridButton;
    public Button Button_all;
    public Button Button_100;
    public Button Button_20;
    public Button Button_10;
    public Button Button_write;
    public FragmentActivity activity;
    /**
     * Starts empty, so showTab treats the screen as user-list mode until onCreateView reads the
     * preference.
     */
    public String viewMode = "";

    /**
     * page 0 to 3 sets which tab button is selected and which distance goes to the list. Page 0
     * passes an empty distance. Any other page leaves the buttons unchanged and also passes an
     * empty distance, and Button_write is never selected here.
     */
    public final void showTab(int page) {
        String distance = "";

        switch (page) {
        case 0:
            Button_all.setSelected(true);
            Button_100.setSelected(false);
            Button_20.setSelected(false);
            Button_10.setSelected(false);
            Button_write.setSelected(false);
            break;
        case 1:
            Button_all.setSelected(false);
            Button_100.setSelected(true);
            Button_20.setSelected(false);
            Button_10.setSelected(false);
            Button_write.setSelected(false);
            distance = "100";
            break;
        case 2:
            Button_all.setSelected(false);
            Button_100.setSelected(false);
            Button_20.setSelected(true);
            Button_10.setSelected(false);
            Button_write.setSelected(false);
            distance = "20";
            break;
        case 3:
            Button_all.setSelected(false);
            Button_100.setSelected(false);
            Button_20.setSelected(false);
            Button_10.setSelected(true);
            Button_write.setSelected(false);
            distance = "10";
            break;
        }

        // 채팅친구 목록 변경하기!!!
        Fragment listFragment;
        // "Y" picks TalkListFragment and anything else picks UserListFragment2. viewMode is read
        // from preferences in onCreateView, so showTab must run after that read.
        if (viewMode.equals("Y")) {
            listFragment = new TalkListFragment();
        } else {
            listFragment = new UserListFragment2();
        }

        Bundle args = new Bundle();
        // The child list receives this "distance" argument, for example "20" for page 2 and "" for
        // page 0.
        args.putString("distance", distance);
        listFragment.setArguments(args);

        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag is "tName555" followed by the page, so page 2 gives "tName5552". replace removes
        // whichever list was shown before.
        transaction.replace(R.id.frameLayout, listFragment, "tName555" + Integer.toString(page));
        // commitAllowingStateLoss lets the swap go through even after the state has been saved,
        // but the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.ButtonAll:
            selectedTab = 0;
            showTab(0);
            break;
        case R.id.Button100:
            selectedTab = 1;
            showTab(1);
            break;
        case R.id.Button20:
            selectedTab = 2;
            showTab(2);
            break;
        case R.id.Button10:
            selectedTab = 3;
            showTab(3);
            break;
        // Writing needs a profile. With one, TalkWrite opens. Without one, a dialog offers to
        // enter it, with ActionClickListener code 22 on confirm and DialogChoiceListener code 19
        // on cancel.
        case R.id.ButtonWrite: {
            if (AppUtil.hasProfile(this.activity)) {
                startActivity(new Intent(this.getActivity(), TalkWrite.class));
            } else {
                DialogBuilder builder = new DialogBuilder(this.getActivity());
                builder.params.message = "간단한 본인 프로필 입력후 이용 가능합니다. 지금 입력 하시겠습니까?";
                builder.setPositiveButton("확인", new ActionClickListener(22, this));
                builder.setNegativeButton("취소", new DialogChoiceListener(19));
                builder.show();
            }
        }
            break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Caches the host activity. onCreateView sets it again, and ChatServerTask2 reads this
        // field for its preference lookups.
        activity = this.getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_page15, container, false);
        activity = this.getActivity();

        notifyLayout = (LinearLayout) rootView.findViewById(R.id.notice_layout);
        notifyText = (TextView) rootView.findViewById(R.id.notify_text);

        gridButton = (ImageButton) rootView.findViewById(R.id.ButtonGrid);
        // The grid toggle is handled by IndexedClickListener code 12, not by this fragment's
        // onClick.
        gridButton.setOnClickListener(new IndexedClickListener(12, this));

        {
            // 설정값 읽기!!
            String sharedPref_name = "chat_order";
            String sharedPref_key = "view_grid";

            SharedPreferences sharedPref = getActivity().getSharedPreferences(sharedPref_name, Context.MODE_PRIVATE);
            viewMode = sharedPref.getString(sharedPref_key, "");

            if (viewMode.equals("Y")) {
                gridButton.setImageResource(R.drawable.dt001_icon_view_grid1);
            } else {
                gridButton.setImageResource(R.drawable.dt001_icon_view_grid0);
            }
        }

        Button_all = (Button) rootView.findViewById(R.id.ButtonAll);
        Button_all.setOnClickListener(this);
        Button_100 = (Button) rootView.findViewById(R.id.Button100);
        Button_100.setOnClickListener(this);
        Button_20 = (Button) rootView.findViewById(R.id.Button20);
        Button_20.setOnClickListener(this);
        Button_10 = (Button) rootView.findViewById(R.id.Button10);
        Button_10.setOnClickListener(this);

        Button_write = (Button) rootView.findViewById(R.id.ButtonWrite);
        Button_write.setOnClickListener(this);

        // showTab needs the buttons found above and the viewMode read earlier. Called before the
        // buttons exist, it would hit null buttons; called before the read, it would pick the list
        // from an empty mode.
        selectedTab = 0;
        showTab(0);

        locationTracker = new LocationService(getActivity());

        // When locationAvailable is set and a Location fix exists, the fix overwrites the
        // tracker's stored latitude and longitude before they are copied. With no fix, the
        // tracker's earlier values are used.
        if (locationTracker.locationAvailable) {
            // GPS 정보 가져오기
            Location latitudeFix = locationTracker.location;
            if (latitudeFix != null) {
                locationTracker.latitude = latitudeFix.getLatitude();
            }
            latitude = locationTracker.latitude;
            Location longitudeFix = locationTracker.location;
            if (longitudeFix != null) {
                locationTracker.longitude = longitudeFix.getLongitude();
            }
            longitude = locationTracker.longitude;
        } else {
            // GPS 를 사용할수 없으므로
            latitude = 0;
            longitude = 0;
        }

        latText = String.valueOf(latitude);
        lngText = String.valueOf(longitude);

        // Both tasks start on every onCreateView. Mode 0 sends latText and lngText, so it has to
        // come after they are set above.
        new ChatServerTask2(this, 0).execute(new String[0]);
        new ChatServerTask2(this, 1).execute(new String[0]);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {

        // removeUpdates may throw SecurityException without location permission; the exception is
        // logged. The tracker is then set to null so a second onPause does nothing. Only
        // onCreateView creates a new tracker, not onResume.
        if (locationTracker != null) {
            if (locationTracker.locationManager != null) {
                try {
                    locationTracker.locationManager.removeUpdates(locationTracker);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            locationTracker = null;
        }

        super.onPause();
    }

    @Override
    public final void onResume() {

        super.onResume();
    }
}
