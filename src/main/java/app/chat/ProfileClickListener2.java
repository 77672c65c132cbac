/*
 * Click handler for the ProfileGender sign-up screen, with one instance per view and the type
 * choosing the action. Types 1 and 2 make the two gender toggles act as a pair and store "M" or
 * "F" in selectedSex, and types 3 to 5 open TermsActivity at a terms index. The remaining type
 * checks the form before moving on to ProfileActivity. A failed check shows a one-button dialog
 * whose GenderDialogListener moves focus to the checkbox still unticked.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import app.support.AppUtil;
import kr.torridor.R;
import kr.torridor.files.ProfileActivity;
import kr.torridor.files.ProfileGender;
import kr.torridor.files.TermsActivity;

public final class ProfileClickListener2 implements View.OnClickListener {

    public final int type;

    public final ProfileGender activity;

    public ProfileClickListener2(ProfileGender profileGender, int type) {
        this.type = type;
        this.activity = profileGender;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // Type 0 goes through the activity's onBackPressed, so any back handling that
                // activity defines runs here too.
                this.activity.onBackPressed();
                return;
            case 1:
                // Only a click that leaves the male toggle checked changes anything; unchecking it
                // keeps the old selectedSex and text. Clearing the female toggle keeps the pair
                // exclusive.
                if (this.activity.maleToggle.isChecked()) {
                    this.activity.selectedSex = "M";
                    this.activity.maleToggle.setChecked(true);
                    this.activity.femaleToggle.setChecked(false);
                    this.activity.descriptionText.setText("스타라이트톡은 검증된 여성회원이 많습니다. 대화요청 했을때 상대의 응답 확률이 아주 높은것이 스타라이트톡의 특징입니다.\n스타라이트톡으로 멋진 만남을 만들어 보세요!");
                    AppUtil.setVisible(this.activity.descriptionText, Boolean.TRUE);
                    return;
                }
                return;
            case 2:
                // Mirror of type 1 for the female toggle, with its own description text.
                if (this.activity.femaleToggle.isChecked()) {
                    this.activity.selectedSex = "F";
                    this.activity.femaleToggle.setChecked(true);
                    this.activity.maleToggle.setChecked(false);
                    this.activity.descriptionText.setText("즐거운 대화도 나누고 포인트 적립의 혜택도 누리세요.\n적립된 포인트는 기프티콘으로 교환하거나 현금으로 출금이 가능합니다. 지금 바로 가입하세요!");
                    AppUtil.setVisible(this.activity.descriptionText, Boolean.TRUE);
                    return;
                }
                return;
            case 3:
                Intent intent = new Intent(this.activity, TermsActivity.class);
                // Types 3, 4 and 5 open TermsActivity with index 0, 1 and 2.
                intent.putExtra("index", 0);
                this.activity.startActivity(intent);
                return;
            case 4:
                Intent intent2 = new Intent(this.activity, TermsActivity.class);
                intent2.putExtra("index", 1);
                this.activity.startActivity(intent2);
                return;
            case 5:
                Intent intent3 = new Intent(this.activity, TermsActivity.class);
                intent3.putExtra("index", 2);
                this.activity.startActivity(intent3);
                return;
            default:
                // An empty selectedSex means neither toggle has been checked yet, so the form
                // stops here before any consent is tested.
                if (this.activity.selectedSex.equals("")) {
                    DialogBuilder dialogBuilder = new DialogBuilder(ProfileGender.instance);
                    dialogBuilder.params.message = "성별이 선택되지 않았습니다.";
                    dialogBuilder.setPositiveButton("확인", new ExitDialogClickListener(16));
                    dialogBuilder.show();
                    return;
                }
                // The three consents are tested in a fixed order and only the first missing one is
                // reported, with GenderDialogListener type 0, 1 or 2 focusing that box.
                if (!this.activity.serviceCheck.isChecked()) {
                    DialogBuilder dialogBuilder = new DialogBuilder(ProfileGender.instance);
                    dialogBuilder.params.message = "이용약관에 동의해 주셔야 이용 가능합니다.";
                    dialogBuilder.setPositiveButton("확인", new GenderDialogListener(this.activity, 0));
                    dialogBuilder.show();
                    return;
                } else if (!this.activity.privacyCheck.isChecked()) {
                    DialogBuilder dialogBuilder = new DialogBuilder(ProfileGender.instance);
                    dialogBuilder.params.message = "개인정보 처리방침에 동의해 주셔야 이용 가능합니다.";
                    dialogBuilder.setPositiveButton("확인", new GenderDialogListener(this.activity, 1));
                    dialogBuilder.show();
                    return;
                } else if (!this.activity.locationCheck.isChecked()) {
                    DialogBuilder dialogBuilder = new DialogBuilder(ProfileGender.instance);
                    dialogBuilder.params.message = "위치기반 서비스 이용약관에 동의해 주셔야 이용 가능합니다.";
                    dialogBuilder.setPositiveButton("확인", new GenderDialogListener(this.activity, 2));
                    dialogBuilder.show();
                    return;
                } else {
                    // With all checks passed, ProfileActivity receives the chosen sex and new_user
                    // Y, and the slide animations replace the default transition.
                    Intent intent4 = new Intent(this.activity, ProfileActivity.class);
                    intent4.putExtra("user_sex", this.activity.selectedSex);
                    intent4.putExtra("new_user", "Y");
                    this.activity.startActivity(intent4);
                    this.activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    return;
                }
        }
    }
}
