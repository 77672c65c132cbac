/*
 * Handles a dialog button press by moving input focus to one field of the parent listener's sms
 * form, picked by the mode fixed at construction.
 */
package app.chat;

import android.content.DialogInterface;

public final class FocusOnClickListener implements DialogInterface.OnClickListener
{
    /**
     * Fixed per instance, so each listener always targets the same field.
     */
    public final int mode;
    public final CashOrderSmsClickListener parent;
    
    public FocusOnClickListener(final CashOrderSmsClickListener parent, final int mode) {
        this.mode = mode;
        this.parent = parent;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (this.mode) {
            case 0: {
                this.parent.sms.bankOwnerInput.requestFocus();
                return;
            }
            case 1: {
                this.parent.sms.idFrontInput.requestFocus();
                return;
            }
            case 2: {
                this.parent.sms.addressInput.requestFocus();
                return;
            }
            case 3: {
                this.parent.sms.maleRadio.requestFocus();
                return;
            }
            case 4: {
                this.parent.sms.phoneInput.requestFocus();
                return;
            }
            // Any mode outside 0 to 4, negative values included, focuses the terms checkbox; the
            // dialog and the pressed button are never consulted.
            default: {
                this.parent.sms.termsCheckBox.requestFocus();
                return;
            }
        }
    }
}
