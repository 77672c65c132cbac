/*
 * Shows a holo light DatePickerDialog that opens on the year, month and day from the arguments and
 * sends the chosen date to listener.
 */
package app.chat;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

public class DatePickerFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Not part of the arguments, so after the fragment is recreated this field is null until it is
     * set again.
     */
    public DatePickerDialog.OnDateSetListener listener;
    public int year;
    /**
     * Passed directly to DatePickerDialog, which counts months from 0.
     */
    public int month;
    public int day;

    @Override
    public final void setArguments(Bundle args) {
		super.setArguments(args);
		// The values come from the arguments, which the fragment manager sets again on a restore.
		year = args.getInt("year");
		month = args.getInt("month");
		day = args.getInt("day");
	}

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new DatePickerDialog(requireActivity(), AlertDialog.THEME_HOLO_LIGHT,
        		listener, year, month, day);
    }
}
