/*
 * Drives the auth screen's buttons. Each instance is bound to one MeetAuth and a fixed mode: mode
 * 0 goes back, mode 1 opens a birth-date picker wired to the screen's birthDateListener, mode 2
 * checks the form and asks for an SMS code, and any other mode checks that a code was typed and
 * then verifies it. A failed check shows a one-button dialog whose OK handler is a
 * FocusClickListener pointing back at this instance. Only a passing form reaches SmsAuthTask,
 * which reads the same MeetAuth fields.
 */
package app.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import java.util.Calendar;

import kr.torridor.files.MeetAuth;
import util.TextUtil;

/**
 * Click handler for the auth screen; mode picks the action: 0 back, 1 birth-date picker, 2 request
 * an SMS code, any other value submits the entered code.
 */
public final class AuthClickListener implements View.OnClickListener
{
    /**
     * Fixed at construction, so one listener object serves exactly one button.
     */
    public final int mode;

    public final MeetAuth auth;

    @Override
    public void onClick(View view)
    {
        MeetAuth meetAuth = auth;
        switch (mode)
        {
            case (0):
                meetAuth.onBackPressed();
                break;
            case (1):
                DatePickerFragment datepickerFragment = new DatePickerFragment();
                Calendar.getInstance();
                Bundle bundle = new Bundle();
                // Presets the picker to 5 May 1980. The month is stored zero-based (5 - 1 = 4),
                // the same convention BirthDateSetListener undoes with month + 1.
                bundle.putInt("year", 1980);
                bundle.putInt("month", 5 - 1);
                bundle.putInt("day", 5);
                datepickerFragment.setArguments(bundle);
                // 리스너: 날짜 선택시 호출됨
                datepickerFragment.listener = meetAuth.birthDateListener;
                androidx.fragment.app.FragmentManager fm = meetAuth.getSupportFragmentManager();
                // The fragment is shown through the MeetAuth's support FragmentManager under the
                // tag "Date Picker".
                datepickerFragment.show(fm, "Date Picker");
                break;
            case (2):
                // The checks run in a fixed order: name, birth date, gender, phone, agreement. The
                // first one that fails shows its dialog and breaks out of the switch, so each tap
                // shows at most one warning and sends nothing.
                if (TextUtil.textLength(meetAuth.nameInput) == 0)
                {
                    DialogBuilder dialogBuilderA = new DialogBuilder(MeetAuth.instance);
                    // 실명 입력 dialog
                    DialogInterface.OnClickListener okListener = new FocusClickListener(this, 0);
                    dialogBuilderA.params.message = "실명을 입력해 주세요.";
                    dialogBuilderA.setPositiveButton("확인", okListener);
                    dialogBuilderA.show();
                    break;
                }
                if (TextUtil.textLength(meetAuth.birthInput) == 0)
                {
                    DialogBuilder dialogBuilderB = new DialogBuilder(MeetAuth.instance);
                    DialogInterface.OnClickListener okListener = new FocusClickListener(this, 1);
                    dialogBuilderB.params.message = "주민등록상 생년월일을 입력해 주세요.";
                    dialogBuilderB.setPositiveButton("확인", okListener);
                    dialogBuilderB.show();
                    break;
                }
                // The phone and agreement checks sit inside this branch, so gender is checked
                // before phone. The mode-2 FocusClickListener for gender is in the else branch
                // below.
                if (meetAuth.maleRadio.isChecked() || meetAuth.femaleRadio.isChecked())
                {

                    if (TextUtil.textLength(meetAuth.phoneInput) == 0)
                    {
                        DialogBuilder dialogBuilderC = new DialogBuilder(MeetAuth.instance);
                        DialogInterface.OnClickListener okListener = new FocusClickListener(this, 3);
                        dialogBuilderC.params.message = "휴대폰 번호를 입력해 주세요.";
                        dialogBuilderC.setPositiveButton("확인", okListener);
                        dialogBuilderC.show();
                        break;
                    }
                    if (meetAuth.agreeCheck.isChecked()){

                        // Reached only when all five checks pass. Mode 1 makes SmsAuthTask request
                        // that a code be sent rather than check one.
                        new SmsAuthTask(auth, 1).execute(new String[0]);
                    } else
                    {
                        DialogBuilder dialogBuilderF = new DialogBuilder(MeetAuth.instance);
                        DialogInterface.OnClickListener okListener = new FocusClickListener(this, 4);
                        dialogBuilderF.params.message = "개인정보 활용 동의를 해주셔야 진행 가능합니다.";
                        dialogBuilderF.setPositiveButton("확인", okListener);
                        dialogBuilderF.show();
                        break;
                    }

                } else
                {
                    DialogBuilder dialogBuilderE = new DialogBuilder(MeetAuth.instance);
                    DialogInterface.OnClickListener okListener = new FocusClickListener(this, 2);
                    dialogBuilderE.params.message = "성별을 선택해 주세요.";
                    dialogBuilderE.setPositiveButton("확인", okListener);
                    dialogBuilderE.show();
                    break;
                }
                break;
            default:
                // The verify path checks only that a code was typed. SmsAuthTask mode 0 still
                // sends the name, birth date, gender and phone exactly as they stand in the form.
                if (TextUtil.textLength(meetAuth.codeInput) == 0)
                {
                    DialogBuilder dialogBuilderE = new DialogBuilder(MeetAuth.instance);
                    DialogInterface.OnClickListener okListener = new DialogClickHandler(8, this);
                    dialogBuilderE.params.message = "인증번호를 입력해 주세요.";
                    dialogBuilderE.setPositiveButton("확인", okListener);
                    dialogBuilderE.show();
                    break;
                }
                // Mode 0 posts the typed code with the form fields for verification.
                new SmsAuthTask(auth, 0).execute(new String[0]);
                break;

        }
    }

    /**
     * mode must match one of the switch cases; anything other than 0, 1 or 2 behaves as the verify
     * button.
     */
    public AuthClickListener(MeetAuth meetAuth, int mode)
    {
        super();
        this.mode=mode;
        this.auth = meetAuth;

    }
}
