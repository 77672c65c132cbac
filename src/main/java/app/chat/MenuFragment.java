package app.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.Timer;

import androidx.fragment.app.Fragment;
import app.support.AppUtil;
import app.chat.DialogBuilder;
import ui.AlertParams;
import androidx.fragment.app.FragmentActivity;
import app.support.LoadingDialog;
import kr.torridor.files.BlockAc;
import kr.torridor.files.CertPopup;
import kr.torridor.files.ConfigActivity;
import kr.torridor.files.GifticonAc;
import kr.torridor.files.NoticeActivity;
import kr.torridor.files.PayQna;
import kr.torridor.files.ProfileActivity;
import kr.torridor.R;
import kr.torridor.files.TermsActivity;
import kr.torridor.files.WebContents;

public class MenuFragment extends Fragment implements View.OnClickListener  {

    /**
     * This field is static and set in onCreateView(); showNoticeDialog reads it, so onCreateView() must run before any
     * dialog is shown. It is shared by every instance of this fragment.
     */
    public static FragmentActivity hostActivity;
    public String adUrl;

    public ImageView bannerImage;
    public LinearLayout sectionLayout;

    public LoadingDialog loader;

    public Boolean hasProfile = false;
    public Timer popupTimer;
    public CertPopupTimerTask popupTask;
    public Timer resumeTimer;
    public CertPopupTimerTask resumeTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The profile state is taken once here and is not refreshed later, so a profile saved while
        // this fragment exists is not seen by onClick.
        hasProfile = AppUtil.hasProfile(getActivity());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.menu_fragment, container, false);
        hostActivity = getActivity();

        LinearLayout myProfile = (LinearLayout) view.findViewById(R.id.MyProfile2);
        myProfile.setOnClickListener(this);
        LinearLayout notice = (LinearLayout) view.findViewById(R.id.notice);
        notice.setOnClickListener(this);
        LinearLayout account = (LinearLayout) view.findViewById(R.id.account);
        account.setOnClickListener(this);
        LinearLayout block = (LinearLayout) view.findViewById(R.id.block);
        block.setOnClickListener(this);
        LinearLayout uselist = (LinearLayout) view.findViewById(R.id.uselist);
        uselist.setOnClickListener(this);
        LinearLayout report = (LinearLayout) view.findViewById(R.id.report);
        report.setOnClickListener(this);
        LinearLayout sangdam = (LinearLayout) view.findViewById(R.id.sangdam);
        sangdam.setOnClickListener(this);
        LinearLayout qna = (LinearLayout) view.findViewById(R.id.qna);
        qna.setOnClickListener(this);
        LinearLayout config = (LinearLayout) view.findViewById(R.id.config);
        config.setOnClickListener(this);

        RelativeLayout gift = (RelativeLayout) view.findViewById(R.id.shopList);
        gift.setOnClickListener(this);
        RelativeLayout cert = (RelativeLayout) view.findViewById(R.id.cert);
        cert.setOnClickListener(this);
        RelativeLayout counselingMenu = (RelativeLayout) view.findViewById(R.id.menu10);
        counselingMenu.setOnClickListener(this);
        RelativeLayout damageCasesMenu = (RelativeLayout) view.findViewById(R.id.menu11);
        damageCasesMenu.setOnClickListener(this);

        String userAuthAge = AppUtil.getPref(hostActivity ,"user_auth_age");
        // userAuthAge must not be null here, since equals is called on it; it is also reused
        // below to decide whether the popup runs.
        if(userAuthAge.equals("Y")) cert.setVisibility(View.GONE);        // 인증이 완료된 경우 인증 버튼 숨김

        // 공통 Preference 값 가져오기
        SharedPreferences todayPrefs = getActivity().getSharedPreferences("chat_noti_today", Context.MODE_PRIVATE);
        String checkedToday = todayPrefs.getString("check","");     // 오늘 체크(Y) 여부

        String userSex = AppUtil.getPref(hostActivity ,"user_sex");
        // This is the same condition as the bill label below; change both together, or the gift
        // entry and the withdrawal label fall out of step.
        if(userSex.equals("F") && !checkedToday.equals("Y")) gift.setVisibility(View.VISIBLE);

        TextView txtBill = (TextView) view.findViewById(R.id.txtBill);
        LinearLayout billMenu = (LinearLayout) view.findViewById(R.id.menu7);
        if(userSex.equals("F") && !checkedToday.equals("Y")){  // 여성일 경우 현금출금 신청
            txtBill.setText("현금출금 신청");
            // Mode 0 is used for women who have not checked today, and mode 1 otherwise.
            billMenu.setOnClickListener(new PointBillClickListener(this, 0));
        }else{  // 그 외 포인트 충전
            txtBill.setText("포인트 충전");
            billMenu.setOnClickListener(new PointBillClickListener(this, 1));
        }

        sectionLayout = (LinearLayout) view.findViewById(R.id.sectionLayout);
        bannerImage = (ImageView) view.findViewById(R.id.bannerImage);

        // ----------------------------------------------------------------
        // 본인인증 팝업 시작하기
        // ----------------------------------------------------------------
        // 1. 팝업을 노출할 것인지 설정에서 불러온다.
        SharedPreferences popupPrefs = getActivity().getSharedPreferences("chat_popup_auth", Context.MODE_PRIVATE);
        String forceAuth = popupPrefs.getString("force_auth","");
        // Only the exact value "P" turns the popup on; an empty or missing value skips it.
        if(forceAuth.equals("P") ){

            // 2. 팝업이 노출 되어 있어야 한다면
            if(!userAuthAge.equals("Y")){ // 미인증 회원이라면

                // The popup time is read from the "chat_noti_today" preferences, not from
                // "chat_popup_auth" where the force flag lives; any code that records the popup
                // time must write to the same file.
                long popupTime = todayPrefs.getLong("auth_popup_time2", 0);

                // 현재 일자와 비교
                Date oldTime = new Date(popupTime);
                long nowTime = System.currentTimeMillis();
                Date current = new Date(nowTime);

                // 2개 일자 사이의 차이를 분 단위로 설정한다
                long minutes = ( current.getTime() - oldTime.getTime() ) / 60000;

                // popupTime 값이 0이거나 1440분(24시간) 넘게 차이가 나는 경우 팝업 요구
                if(popupTime == 0 || minutes > 1440){

                    // Mode 1 is used for the first popup; the resume timer below uses mode 0.
                    popupTask = new CertPopupTimerTask(this, 1);
                    popupTimer = new Timer();       // 타이머 객체 생성
                    // popupTimer is cancelled and cleared in onDestroy(), so the popup only fires if the
                    // view lives past 500 ms.
                    popupTimer.schedule(popupTask, 500);    // 500 밀리세컨 후 실행

                }
            }
        }

        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(popupTimer != null) {
            popupTimer.cancel();
            popupTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // 중지되면, 타이머 삭제하기
        if(resumeTimer != null) {
            resumeTimer.cancel();
            resumeTimer = null;
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // 재개되면 지연 후 타이머 작업 실행
        resumeTask = new CertPopupTimerTask(this, 0);
        resumeTimer = new Timer();       // 타이머 객체 생성
        resumeTimer.schedule(resumeTask, 1000);    // 1000 밀리세컨 후 실행

    }

    /**
     * This method relies on hostActivity having been set by onCreateView().
     */
    public static void showNoticeDialog(){

        // 알림창 객체 생성
        DialogBuilder builder = new DialogBuilder(hostActivity);
        AlertParams params = builder.params;
        // 알림창 제목
        params.title = "안내";
        // 알림창 내용
        params.message = "간단한 프로필 입력 후 이용 가능합니다.";

        // 버튼1 추가
        builder.setPositiveButton("확인", new DialogChoiceListener(12));

        // 알림창 생성
        builder.show();

    }

    @Override
    public void onClick(View v) {

        // Every branch that opens a screen builds a fresh intent; default leaves it null and does
        // nothing.
        Intent intent = null;

        switch (v.getId()){
            case R.id.MyProfile2 :
                intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);
                break;

            case R.id.block :

                intent = new Intent(getActivity(), BlockAc.class);
                startActivity(intent);
                break;

            case R.id.config :

                // config, uselist, cert and qna are the only entries gated on profile; the others
                // open even when the user has no stored profile.
                if(hasProfile){
                    intent = new Intent(getActivity(), ConfigActivity.class);
                    startActivity(intent);
                }else{
                    this.showNoticeDialog();
                }

                break;

            case R.id.uselist :
                if(hasProfile){
                    // The usage list is loaded by a server task with code 3 instead of an intent.
                    new ChatServerTask(3, this).execute(new String[0]);
                }else{
                    this.showNoticeDialog();
                }

                break;

            case R.id.cert : // 인증 페이지로 이동

                if(hasProfile){
                    intent = new Intent(getActivity(), CertPopup.class);
                    startActivity(intent);
                }else{
                    this.showNoticeDialog();
                }

                break;

            case R.id.menu10 : // 상담안내

                intent = new Intent(getActivity(), WebContents.class);
                // url is declared in this case, and the later cases only assign it. Its
                // declaration must stay textually above them in the switch, or they will not
                // compile.
                String url = "https://blog.naver.com/sample_blog/221237677655";
                intent.putExtra("goUrl", url);
                intent.putExtra("goTitle", "청소년 상담안내");
                startActivity(intent);
                break;

            case R.id.notice :

                intent = new Intent(getActivity(), NoticeActivity.class);
                // The board name is passed as the bo_table extra to pick which notice list opens.
                intent.putExtra("bo_table", "notice_O18");
                startActivity(intent);
                break;

            case R.id.menu11 : // 피해사례 페이지로 이동

                intent = new Intent(getActivity(), WebContents.class);
                url = "http://blog.naver.com/sample_blog/220841947532";
                intent.putExtra("goUrl", url);
                intent.putExtra("goTitle", "피해사례 안내");
                startActivity(intent);
                break;

            case R.id.report :  // 불법경고 페이지로
                intent = new Intent(getActivity(), WebContents.class);
                url = "https://chatapp.example/chat/web_g5_one.php?bo_table=terms&wr_id=5";
                intent.putExtra("goUrl", url);
                intent.putExtra("goTitle", "불법경고");
                startActivity(intent);


                break;

            case R.id.sangdam :
                intent = new Intent(getActivity(), TermsActivity.class);
                startActivity(intent);
                break;

            // 1:1 결제문의
            case R.id.qna :
                if(hasProfile){
                    intent = new Intent(getActivity(), PayQna.class);
                    startActivity(intent);
                }else{
                    this.showNoticeDialog();
                }
                break;

            case R.id.account :

                intent = new Intent(getActivity(), WebContents.class);
                url = "https://chatapp.example/chat/web_g5_one.php?bo_table=terms&wr_id=4";
                intent.putExtra("goUrl", url);
                intent.putExtra("goTitle", "이용 안내");
                startActivity(intent);
                break;

            case R.id.shopList :  // 기프티콘
                intent = new Intent(getActivity(), GifticonAc.class);
                startActivity(intent);

                break;

            default:
                break;
        }
    }

}
