/*
 * Writes the picked date into the birth field as year plus two-digit month and day. Example: year
 * 1980, zero-based month 4 and day 5 give "0"+"5" and "0"+"5", which become "19800505"; month 11
 * gives "012", cut to "12".
 */
package app.chat;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kr.torridor.files.MeetAuth;

public final class BirthDateSetListener implements DatePickerDialog.OnDateSetListener
{
    public final MeetAuth activity;

    public BirthDateSetListener(MeetAuth activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        String monthNumber = "0" + (month + 1);
        String dayNumber = "0" + day;
        activity.birthInput.setText("" + year + monthNumber.substring(monthNumber.length() - 2) + dayNumber.substring(dayNumber.length() - 2));

    }
}
