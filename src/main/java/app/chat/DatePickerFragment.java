package app.chat;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

public class DatePickerFragment extends androidx.fragment.app.n_2 {
    public DateSetListener listener;
    public int year;
    public int month;
    public int day;

    @Override
    public final void G(Bundle savedInstanceState) {
		super.G(savedInstanceState);
		// The values come from the saved state bundle; on a first start with no saved state this
		// would be null and throw.
		Bundle args = savedInstanceState;
		year = args.getInt("year");
		month = args.getInt("month");
		day = args.getInt("day");
	}

    @Override
    public final Dialog I() {
        // month follows DatePickerDialog's zero-based convention.
        return new DatePickerDialog(h(), AlertDialog.THEME_HOLO_LIGHT,
        		listener, year, month, day);
    }
}
