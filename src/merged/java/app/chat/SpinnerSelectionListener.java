// Library code that R8 merged into app.chat.SpinnerSelectionListener, as it was decompiled: cases 1 and default of
// onItemSelected, the item selection listeners of appcompat's ListPopupWindow (DropDownListView) and SearchView,
// moved out of that class, which keeps only the bank screen's case 0; it stays out of the build (README).
package app.chat;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import widget.DropDownListView;
import widget.ListPopupWindow;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            // ...
            case 1: {
                // Mode 1: show the list selection again once an item is selected
                if (position != -1) {
                    // A null dropDownList is skipped, so selection in a popup with no list has no
                    // effect.
                    DropDownListView playback = ((ListPopupWindow) target).dropDownList;
                    if (playback != null) {
                        playback.setListSelectionHidden(false);
                    }
                }
                // Position -1 is AdapterView.INVALID_POSITION and leaves the list's
                // hidden-selection state as it was.
                return;
            }
            default: {
                // Mode 2: pass the selected position to the search view
                SearchView searchView = (SearchView) target;
                // The position is passed on unchecked, including -1 when nothing is selected.
                searchView.q(position);
                return;
            }
        }
    }
}
