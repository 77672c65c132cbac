/*
 * Handles clicks on the cash order SMS screen, with the mode fixed when the listener is built.
 * Modes 0 and 1 navigate: back, or on to MeetAuthPre. Mode 2 checks the order form one field at a
 * time and shows an alert for the first empty field. Any other mode checks the verification code
 * field. SmsAuthTask2 starts only when the checks pass.
 */
package app.chat;

import android.content.Intent;
import android.view.View;


import kr.torridor.files.CashOrderSMS;
import kr.torridor.files.MeetAuthPre;
import util.TextUtil;

public final class CashOrderSmsClickListener implements View.OnClickListener {

    public final CashOrderSMS sms;
    /**
     * Chooses the onClick branch: 0 goes back, 1 opens MeetAuthPre, 2 validates the order form,
     * and any other value checks the code input.
     */
    public final int mode;

    public CashOrderSmsClickListener(CashOrderSMS activity, int mode) {
        this.mode = mode;
        this.sms = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                sms.onBackPressed();
                break;
            }
            case 1: {
                Intent intent = new Intent(sms, MeetAuthPre.class);
                // Passes the integer extra "mode" with value 1 to the started MeetAuthPre screen.
                intent.putExtra("mode", 1);
                sms.startActivity(intent);
                break;
            }
            case 2: {
                // Fields are checked in a fixed order and only the first empty field is reported. Its
                // index, 0 to 5, tells FocusOnClickListener which field to focus after the alert
                // closes.
                if (TextUtil.textLength(sms.bankOwnerInput) == 0) {
                    // Alerts are built on the static CashOrderSMS.instance, not on the sms field,
                    // so they attach to whatever activity that static field holds at click time.
                    DialogBuilder builder = new DialogBuilder(CashOrderSMS.instance);
                    builder.params.message = "실명을 입력해 주세요.";
                    builder.setPositiveButton("확인", new FocusOnClickListener(this, 0));
                    builder.show();
                } else if (TextUtil.textLength(sms.idFrontInput) == 0 || TextUtil.textLength(sms.idBackInput) == 0) {
                    DialogBuilder builder = new DialogBuilder(CashOrderSMS.instance);
                    builder.params.message = "주민등록번호를 입력해 주세요.";
                    builder.setPositiveButton("확인", new FocusOnClickListener(this, 1));
                    builder.show();
                } else if (TextUtil.textLength(sms.addressInput) == 0) {
                    DialogBuilder builder = new DialogBuilder(CashOrderSMS.instance);
                    builder.params.message = "주소를 입력해 주세요.";
                    builder.setPositiveButton("확인", new FocusOnClickListener(this, 2));
                    builder.show();
                } else if (!sms.maleRadio.isChecked() && !sms.femaleRadio.isChecked()) {
                    DialogBuilder builder = new DialogBuilder(CashOrderSMS.instance);
                    builder.params.message = "성별을 선택해 주세요.";
                    builder.setPositiveButton("확인", new FocusOnClickListener(this, 3));
                    builder.show();
                } else if (TextUtil.textLength(sms.phoneInput) == 0) {
                    DialogBuilder builder = new DialogBuilder(CashOrderSMS.instance);
                    builder.params.message = "휴대폰 번호를 입력해 주세요.";
                    builder.setPositiveButton("확인", new FocusOnClickListener(this, 4));
                    builder.show();
                } else if (!sms.termsCheckBox.isChecked()) {
                    DialogBuilder builder = new DialogBuilder(CashOrderSMS.instance);
                    builder.params.message = "개인정보 활용 동의를 해주셔야 진행 가능합니다.";
                    builder.setPositiveButton("확인", new FocusOnClickListener(this, 5));
                    builder.show();
                } else {
                    // Reached only when every check above passes; SmsAuthTask2 runs with mode 1
                    // and an empty String array.
                    new SmsAuthTask2(sms, 1).execute(new String[0]);
                } break;
            }
            default: {
                // Every mode other than 0, 1 or 2 lands here. An empty codeInput raises an alert
                // whose button uses ActionClickListener with 3. Otherwise SmsAuthTask2 runs with
                // mode 0.
                if (TextUtil.textLength(sms.codeInput) == 0) {
                    DialogBuilder builder = new DialogBuilder(CashOrderSMS.instance);
                    builder.params.message = "인증번호를 입력해 주세요.";
                    builder.setPositiveButton("확인", new ActionClickListener(3, this));
                    builder.show();
                } else {
                    new SmsAuthTask2(sms, 0).execute(new String[0]);
                } break;
            }
        }
    }

}
