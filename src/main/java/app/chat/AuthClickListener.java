package app.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import java.util.Calendar;

import kr.torridor.files.MeetAuth;
import util.TextUtil;

/**
 * Click handler for the auth screen; id picks the action: 0 back, 1 birth-date picker, 2 request
 * an SMS code, any other value submits the entered code.
 */
public final class AuthClickListener implements View.OnClickListener
{
    public final int id;

    public final MeetAuth auth;

    @Override
    public void onClick(View view)
    {
        MeetAuth meetAuth = auth;
        switch (id)
        {
            case (0):
                meetAuth.onBackPressed();
                break;
            case (1):
                // The picker opens on 1980-05-05; month is zero-based like Calendar, so 5 - 1
                // means May.
                DatePickerFragment datepickerFragment = new DatePickerFragment();
                // The result is discarded, so the picker does not start on today's date.
                Calendar.getInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("year", 1980);
                bundle.putInt("month", 5 - 1);
                bundle.putInt("day", 5);
                datepickerFragment.G(bundle);
                // 리스너: 날짜 선택시 호출됨
                datepickerFragment.dateSetListener = meetAuth.hideTask;
                androidx.fragment.app.FragmentManager fm = meetAuth.l();
                // These flags are set before the transaction is built and committed, so they apply
                // when the fragment is shown.
                datepickerFragment.l0 = false;
                datepickerFragment.m0 = true;
                androidx.fragment.app.a_2 aT = new androidx.fragment.app.a_2(fm);
                // Adds the picker under the tag "Date Picker", so a later lookup by tag has to use
                // the same string.
                aT.e(0, datepickerFragment, "Date Picker", 1);
                aT.d(false);
                break;
            case (2):
                // Checks run in form order (name, birth date, sex, phone, agreement), and only the
                // first missing field gets a dialog and focus.
                if (TextUtil.textLength(meetAuth.nameInput) == 0)
                {
                    DialogBuilder dialogBuilderA = new DialogBuilder(MeetAuth.instance);
                    // 실명 입력 dialog
                    DialogInterface.OnClickListener focusOnClickListener = new FocusClickListener(this, 0);
                    ((e.AppUtil) dialogBuilderA.k).f = "실명을 입력해 주세요.";
                    dialogBuilderA.g("확인", focusOnClickListener);
                    dialogBuilderA.h();
                    break;
                }
                if (TextUtil.textLength(meetAuth.birthInput) == 0)
                {
                    DialogBuilder dialogBuilderB = new DialogBuilder(MeetAuth.instance);
                    DialogInterface.OnClickListener focusOnClickListener = new FocusClickListener(this, 1);
                    ((e.AppUtil) dialogBuilderB.k).f = "주민등록상 생년월일을 입력해 주세요.";
                    dialogBuilderB.g("확인", focusOnClickListener);
                    dialogBuilderB.h();
                    break;
                }
                // Sex is required as one of the two radios; the failure dialog focuses the male
                // radio.
                if (meetAuth.maleRadio.isChecked() || meetAuth.femaleRadio.isChecked())
                {

                    if (TextUtil.textLength(meetAuth.phoneInput) == 0)
                    {
                        DialogBuilder dialogBuilderC = new DialogBuilder(MeetAuth.instance);
                        DialogInterface.OnClickListener focusOnClickListener = new FocusClickListener(this, 3);
                        ((e.AppUtil) dialogBuilderC.k).f = "휴대폰 번호를 입력해 주세요.";
                        dialogBuilderC.g("확인", focusOnClickListener);
                        dialogBuilderC.h();
                        break;
                    }
                    if (meetAuth.agreeCheck.isChecked()){

                        // Mode 1 asks the server to send a code. It only runs after every field
                        // check above has passed.
                        SmsAuthTask smsAuthTask = new SmsAuthTask(auth, 1);
                        smsAuthTask.execute(new String[0]);
                    } else
                    {
                        DialogBuilder dialogBuilderF = new DialogBuilder(MeetAuth.instance);
                        DialogInterface.OnClickListener focusOnClickListener = new FocusClickListener(this, 4);
                        ((e.AppUtil) dialogBuilderF.k).f = "개인정보 활용 동의를 해주셔야 진행 가능합니다.";
                        dialogBuilderF.g("확인", focusOnClickListener);
                        dialogBuilderF.h();
                        break;
                    }

                } else
                {
                    DialogBuilder dialogBuilderE = new DialogBuilder(MeetAuth.instance);
                    DialogInterface.OnClickListener focusOnClickListener = new FocusClickListener(this, 2);
                    ((e.AppUtil) dialogBuilderE.k).f = "성별을 선택해 주세요.";
                    dialogBuilderE.g("확인", focusOnClickListener);
                    dialogBuilderE.h();
                    break;
                }
                break;
            default:
                // Submitting an empty code stops here, so SmsAuthTask mode 0 always gets a
                // non-empty code field.
                if (TextUtil.textLength(meetAuth.codeInput) == 0)
                {
                    DialogBuilder dialogBuilderE = new DialogBuilder(MeetAuth.instance);
                    DialogInterface.OnClickListener focusOnClickListener = new DialogClickHandler(8, this);
                    ((e.AppUtil) dialogBuilderE.k).f = "인증번호를 입력해 주세요.";
                    dialogBuilderE.g("확인", focusOnClickListener);
                    dialogBuilderE.h();
                    break;
                }
                // Mode 0 checks the code against the server, together with the same name, birth,
                // sex and phone fields.
                SmsAuthTask smsAuthTask = new SmsAuthTask(auth, 0);
                smsAuthTask.execute(new String[0]);
                break;

        }
    }

    public AuthClickListener(MeetAuth meetAuth, int i)
    {
        super();
        this.id=i;
        this.auth = meetAuth;

    }
}
