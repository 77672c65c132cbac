/*
 * Handles button presses in the bank transfer screen's dialogs: most indexes move focus back to
 * one of the form fields, index 2 submits the form through a network task, and index 3 closes the
 * screen.
 */
package app.chat;

import android.content.DialogInterface;

import kr.torridor.files.CashOrderBank;

public final class BankClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final CashOrderBank bank;

    public BankClickListener(CashOrderBank bank, int index) {
        this.index = index;
        this.bank = bank;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.index) {
            case 0:
                this.bank.amountSpinner.requestFocus();
                return;
            case 1:
                this.bank.agreeCheck.requestFocus();
                return;
            case 2:
                // Submits the bank transfer through a network task in mode 1; its later dialog
                // reaches ActionClickListener case 1.
                new NetworkTask(1, this.bank).execute(new String[0]);
                return;
            case 3:
                this.bank.finish();
                return;
            case 4:
                this.bank.bankNameField.requestFocus();
                return;
            case 5:
                this.bank.accountNumberField.requestFocus();
                return;
            case 6:
                this.bank.ownerNameField.requestFocus();
                return;
            default:
                // Any index other than 1 to 6 behaves like case 0 and focuses the amount spinner.
                this.bank.amountSpinner.requestFocus();
                return;
        }
    }
}
