/*
 * Click handler on a MenuFragment. Mode 0 opens the CashOrder screen. Any other mode opens the
 * PointBillV7 purchase screen, but only when AppUtil.isPlayStoreInstalled reports true for
 * MenuFragment.hostActivity.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import kr.torridor.files.CashOrder;
import kr.torridor.files.PointBillV7;
import app.support.AppUtil;

public final class PointBillClickListener implements View.OnClickListener {

    public final MenuFragment owner;
    public final int mode;

    public PointBillClickListener(MenuFragment menuFragment, int mode) {
        this.mode = mode;
        this.owner = menuFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The fragment's own startActivity is used, so the fragment must be attached to an
                // activity when clicked.
                androidx.fragment.app.Fragment fragment = this.owner;
                fragment.startActivity(new Intent(fragment.getActivity(), CashOrder.class));
                return;
            default:
                if (AppUtil.isPlayStoreInstalled(MenuFragment.hostActivity)) {
                    androidx.fragment.app.Fragment fragment2 = this.owner;
                    fragment2.startActivity(new Intent(fragment2.getActivity(), PointBillV7.class));
                    return;
                }
                // Otherwise an alert says Google Play services must be installed, with one confirm
                // button handled by DialogChoiceListener(11); no screen is opened.
                androidx.fragment.app.FragmentActivity activity = this.owner.getActivity();
                DialogBuilder dialogBuilder = new DialogBuilder(activity);
                dialogBuilder.params.message = "구글플레이 서비스가 설치되어 있어야 이용 가능합니다.";
                dialogBuilder.setPositiveButton("확인", new DialogChoiceListener(11));
                dialogBuilder.show();
                return;
        }
    }
}
