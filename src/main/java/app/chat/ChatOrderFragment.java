/*
 * Shows a member list filtered by one of four gender and order tabs. The list is drawn either as a
 * grid (MemberListFragment) or as a list (UserListFragment), placed in the order_list_frame child
 * container. onCreateView restores the grid flag, order and gender from the "chat_order"
 * preferences, then maps the gender and order pair to a tab index from 0 to 3. If no gender was
 * saved, it picks the opposite of the user's stored sex with the recent-login order. The tab
 * buttons and the grid toggle both rebuild the child fragment from the current userView and
 * userOrder and save their choice to the same preferences. The device location is read once, and
 * two ChatOrderTask runs start around the first tab selection.
 */
package app.chat;

import android.content.Context;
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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.support.LocationService;
import app.support.AppUtil;
import kr.torridor.R;

import org.json.JSONObject;

public class ChatOrderFragment extends Fragment implements View.OnClickListener {
    public FragmentActivity activity;
    public LinearLayout noticeBanner;
    public Button femaleNearButton, maleNearButton;
    public Button femaleRecentButton, maleRecentButton;
    public TextView noticeText;
    public ImageButton gridToggle;

    /**
     * "Y" selects the grid child and any other value, including the empty default, selects the
     * list child; it is saved under the "view_grid" key.
     */
    public String gridMode = "";

    /**
     * Keeps an empty value until a saved or default gender is applied in onCreateView.
     */
    public String userView = ""; // 최초접속시 성별이 여성이면 남자와 최근접속순, 남자면 여자와 최근접속순으로 보여준다.
    /**
     * Holds either the distance-order value or the recent-login value, but only an exact match on
     * the distance value yields tab 0 or 1, so any other stored text falls to tab 2 or 3; it is
     * passed to the child as "view_order".
     */
    public String userOrder = "";
    /**
     * 0 is female by distance, 1 male by distance, 2 female by recent login and 3 male by recent
     * login; the index is also the suffix of the child fragment's tag.
     */
    public int selectedTab;

    /**
     * Both coordinates stay 0.0 when the location helper reports no location.
     */
    public double latitude;
    public double longitude;
    public LocationService locationHelper;
    /**
     * Text forms of the coordinates, filled once in onCreateView after the location is read.
     */
    public String latitudeText = "";
    public String longitudeText = "";
    public String noticeMessage;
    public String noticeBackColor;
    public String noticeLinkUrl;
    public String noticeTitle;
    public JSONObject noticeJson = null;
    public Boolean noticeVisible;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_order_list, container, false);
        activity = getActivity();

        noticeBanner = (LinearLayout) view.findViewById(R.id.sampleListView);
        noticeText = (TextView) view.findViewById(R.id.emptyTextViewId);

        // 보기 방식 전환 버튼
        gridToggle = (ImageButton) view.findViewById(R.id.gridToggle);
        // Flips gridMode between "Y" and empty, swaps the icon, saves the flag, then rebuilds the
        // child in the new mode while keeping the current gender, order and tab.
        gridToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: with gridMode "Y" a tap clears it, shows the report icon and swaps in a
                // UserListFragment; with it empty, the tap sets "Y", shows list2 and swaps in a
                // MemberListFragment.
                if(gridMode.equals("Y")) {
                    gridMode = "";
                    gridToggle.setImageResource(R.drawable.report);
                } else {
                    gridMode = "Y";
                    gridToggle.setImageResource(R.drawable.list2);
                }
                SharedPreferences prefs = getActivity().getSharedPreferences("chat_order", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("view_grid", gridMode);
                // commit writes the change synchronously and returns a success flag, which is
                // ignored here.
                editor.commit();

                Fragment fragment = null;

                if(gridMode.equals("Y")) {
                    fragment = new MemberListFragment();
                } else {
                    fragment = new UserListFragment();
                }

                // 4. Bundle 생성
                Bundle args = new Bundle();

                // 5. 값 담기
                args.putString("view_mode", userView);
                args.putString("view_order", userOrder);
                fragment.setArguments(args);

                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The tag uses selectedTab, so it matches the tag selectTab would give for the
                // same tab.
                ft.replace(R.id.order_list_frame, fragment, "tName888" + Integer.toString(selectedTab));
                // commitAllowingStateLoss lets the replace run even after the activity has saved
                // its state; in that case the change can be lost if the state is restored.
                ft.commitAllowingStateLoss();
            }
        });

        // 이전 상태 불러오기
        SharedPreferences prefs = getActivity().getSharedPreferences("chat_order", Context.MODE_PRIVATE);
        // Defaults when nothing is saved are list mode, recent-login order and an empty gender;
        // the empty gender triggers the first-entry branch below.
        gridMode = prefs.getString("view_grid", "");
        userOrder = prefs.getString("user_order", "최근접속순");
        userView = prefs.getString("user_view", "");

        // Uses the same two drawables as the toggle, so the icon matches the restored mode before
        // any tap.
        if(gridMode.equals("Y")) {
            gridToggle.setImageResource(R.drawable.list2);
        } else {
            gridToggle.setImageResource(R.drawable.report);
        }


        // 4개 버튼 초기화
        femaleNearButton = (Button) view.findViewById(R.id.femaleNear);   // 여성 근거리
        // All four tab buttons share this fragment's onClick, which tells them apart by view id.
        femaleNearButton.setOnClickListener(this);

        maleNearButton = (Button) view.findViewById(R.id.maleNear);    // 남성 근거리
        maleNearButton.setOnClickListener(this);

        femaleRecentButton = (Button) view.findViewById(R.id.femaleTime); // 여성 최근접속
        femaleRecentButton.setOnClickListener(this);

        maleRecentButton = (Button) view.findViewById(R.id.maleTime);   // 남성 최근접속
        maleRecentButton.setOnClickListener(this);

        // 처음에 들어갔을때 저장된 값이 없으면 성별에 따라 반대방향으로 기본값세팅을 한다.
        if(userView.equals("")) { // 저장된 값이 없는 최초진입시
            // Example: a stored sex of "M" gives userView "F" and tab 2; any other stored value
            // gives userView "M" and tab 3, always with the recent-login order.
            String sex = AppUtil.getPref(activity,"user_sex");
            if(sex.equals("M")) {
                userView = "F"; userOrder = "최근접속순"; selectedTab = 2; // 최근접속순 포지션
            } else {
                userView = "M"; userOrder = "최근접속순"; selectedTab = 3; // 최근접속순 포지션
            }
        } else {
            // Maps a saved pair to a tab: "F" with distance order gives 0, "F" with anything else
            // gives 2, any other gender with distance order gives 1, and otherwise 3.
            if(userView.equals("F")) { // 여성일 때
                if(userOrder.equals("근거리순")) {
                    selectedTab = 0;
                } else {
                    selectedTab = 2;
                }
            } else { // 남성일 때
                if(userOrder.equals("근거리순")) {
                    selectedTab = 1;
                } else {
                    selectedTab = 3;
                }
            }
        }

        // When a Location object exists its latitude and longitude overwrite the helper's own
        // fields; otherwise the helper's existing field values are copied as they are.
        locationHelper = new LocationService(getActivity());
        if (locationHelper.locationAvailable) {
            Location location = locationHelper.location;
            if (location != null) {
                locationHelper.latitude = location.getLatitude();
            }
            latitude = locationHelper.latitude;
            Location lastLocation = locationHelper.location;
            if (lastLocation != null) {
                locationHelper.longitude = lastLocation.getLongitude();
            }
            longitude = locationHelper.longitude;
        } else {
            latitude = 0.0;
            longitude = 0.0;
        }

        latitudeText = String.valueOf(latitude);
        longitudeText = String.valueOf(longitude);

        // execute runs the task off the UI thread, so it can finish before or after the child
        // fragment below is swapped in.
        new ChatOrderTask(this, 0).execute(); // 내부적으로 doInBackground 호출됨

        // Builds and attaches the first child fragment for the restored or default tab.
        selectTab(selectedTab);

        new ChatOrderTask(this, 1).execute();

        return view;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.femaleNear:
                userView = "F";
                userOrder = "근거리순";
                selectedTab = 0;
                selectTab(0);
                break;

            case R.id.maleNear:
                userView = "M";
                userOrder = "근거리순";
                selectedTab = 1;
                selectTab(1);
                break;

            case R.id.femaleTime:
                userView = "F";
                userOrder = "최근접속순";
                selectedTab = 2;
                selectTab(2);
                break;

            case R.id.maleTime:
                userView = "M";
                userOrder = "최근접속순";
                selectedTab = 3;
                selectTab(3);
                break;
        }

        // Saves only gender and order; the grid flag is saved by the toggle, and the tab is
        // recomputed from gender and order on the next onCreateView.
        SharedPreferences prefs = getActivity().getSharedPreferences("chat_order", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_view", userView);
        editor.putString("user_order", userOrder);
        editor.commit();
    }

    /**
     * Marks exactly one tab button selected for indexes 0 to 3; any other index leaves the button
     * states as they were but still replaces the child fragment.
     */
    public final void selectTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                femaleNearButton.setSelected(true);
                maleNearButton.setSelected(false);
                femaleRecentButton.setSelected(false);
                maleRecentButton.setSelected(false);
                break;
            case 1:
                femaleNearButton.setSelected(false);
                maleNearButton.setSelected(true);
                femaleRecentButton.setSelected(false);
                maleRecentButton.setSelected(false);
                break;
            case 2:
                femaleNearButton.setSelected(false);
                maleNearButton.setSelected(false);
                femaleRecentButton.setSelected(true);
                maleRecentButton.setSelected(false);
                break;
            case 3:
                femaleNearButton.setSelected(false);
                maleNearButton.setSelected(false);
                femaleRecentButton.setSelected(false);
                maleRecentButton.setSelected(true);
                break;
        }

        Fragment fragment = null;

        // Same choice as in the toggle listener: "Y" gives the grid fragment and anything else the
        // list fragment.
        if(gridMode.equals("Y")) {
            fragment = new MemberListFragment();
        } else {
            fragment = new UserListFragment();
        }

        // 4. Bundle 생성
        Bundle args = new Bundle();

        // 5. 값 담기
        args.putString("view_mode", userView);
        args.putString("view_order", userOrder);
        fragment.setArguments(args);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Example: tab 2 gives the tag "tName8882"; each tap on a tab replaces whatever child
        // currently fills order_list_frame.
        ft.replace(R.id.order_list_frame, fragment, "tName888" + Integer.toString(tabIndex));
        ft.commitAllowingStateLoss();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (locationHelper != null) {
            if (locationHelper.locationManager != null) {
                try {
                    // removeUpdates can throw SecurityException when location permission is not
                    // granted; it is caught so that pausing still completes.
                    locationHelper.locationManager.removeUpdates(locationHelper);
                } catch (SecurityException e) {
                   e.printStackTrace();
                }
            }
            // onResume does not create a helper, so a new one exists only when onCreateView runs
            // again.
            locationHelper = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
