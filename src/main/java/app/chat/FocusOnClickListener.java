package app.chat;

import android.content.DialogInterface;

public final class FocusOnClickListener implements DialogInterface.OnClickListener
{
    public final int mode;
    public final CashOrderSmsClickListener parent;
    
    public FocusOnClickListener(final CashOrderSmsClickListener parent, final int mode) {
        this.mode = mode;
        this.parent = parent;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.mode) {
            case 0: {
                this.parent.form.firstInput.requestFocus();
                return;
            }
            case 1: {
                this.parent.form.secondInput.requestFocus();
                return;
            }
            case 2: {
                this.parent.form.thirdInput.requestFocus();
                return;
            }
            case 3: {
                this.parent.form.fourthInput.requestFocus();
                return;
            }
            case 4: {
                this.parent.form.fifthInput.requestFocus();
                return;
            }
            default: {
                this.parent.form.sixthInput.requestFocus();
                return;
            }
        }
    }
}
