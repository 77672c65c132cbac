/*
 * Handles the two buttons of the bank cash-order screen: mode 0 goes back, and any other mode
 * checks the form before asking for confirmation. The checks run in a fixed order: bank name,
 * account number, owner, selected amount, amount against userPoint, then the agreement box. Only
 * the first check that fails shows a dialog, and its positive button gets a BankClickListener with
 * its own code (4, 5, 6, 7, 0, 1). When every check passes, a confirm dialog is shown with code 2
 * on its positive button.
 */
package app.chat;

import android.view.View;


import app.chat.DialogBuilder;
import kr.torridor.files.CashOrderBank;
import ui.AlertParams;
import util.TextUtil;

public final class CashOrderClickListener2 implements View.OnClickListener {
    /**
     * Chooses the behaviour of onClick: 0 means back navigation, and any other value runs the form
     * checks.
     */
    public final int mode;
    public final CashOrderBank bank;

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                bank.onBackPressed();
                return;
            default:
                String okLabel = "확인";
                // Empty fields are detected with TextUtil.textLength. Each failure shows one
                // dialog and then reaches the final return, so later fields are not checked until
                // this one is filled.
                if (TextUtil.textLength(bank.bankNameField) == 0) {
                    DialogBuilder builder = new DialogBuilder(CashOrderBank.instance);
                    builder.params.message = "은행명을 입력해 주세요.";
                    builder.setPositiveButton(okLabel, new BankClickListener(bank, 4));
                    builder.show();
                } else if (TextUtil.textLength(bank.accountNumberField) == 0) {
                    DialogBuilder builder = new DialogBuilder(CashOrderBank.instance);
                    builder.params.message = "은행 계좌번호를 입력해 주세요.";
                    builder.setPositiveButton(okLabel, new BankClickListener(bank, 5));
                    builder.show();
                } else if (TextUtil.textLength(bank.ownerNameField) == 0) {
                    DialogBuilder builder = new DialogBuilder(CashOrderBank.instance);
                    builder.params.message = "예금주를 입력해 주세요.";
                    builder.setPositiveButton(okLabel, new BankClickListener(bank, 6));
                    builder.show();
                } else {
                    // The selected spinner text is stored in bank.bankName, and the two amount
                    // checks below reuse it, so they always see the current selection.
                    bank.bankName = String.valueOf(bank.amountSpinner.getSelectedItem());
                    // Position 0 of the spinner acts as the placeholder. If the selection has the
                    // same text as that item, no amount has been picked.
                    if (String.valueOf(bank.amountSpinner.getItemAtPosition(0)).equals(bank.bankName)) {
                        DialogBuilder builder = new DialogBuilder(CashOrderBank.instance);
                        builder.params.message = "\ucd9c\uae08 \uc2e0\uccad\uae08\uc561\uc744 \uc120\ud0dd\ud574 \uc8fc\uc138\uc694.";
                        builder.setPositiveButton(okLabel, new BankClickListener(bank, 7));
                        builder.show();
                    } else if (Integer.valueOf(bank.bankName.replace(",", "").replace(" 원", "")).intValue() > bank.userPoint) {
                        DialogBuilder builder = new DialogBuilder(CashOrderBank.instance);
                        builder.params.message = "\ucd9c\uae08 \uc2e0\uccad\uae08\uc561\uc774 \ucd9c\uae08\uac00\ub2a5 \ud3ec\uc778\ud2b8\ub97c \ucd08\uacfc\ud569\ub2c8\ub2e4.";
                        builder.setPositiveButton(okLabel, new BankClickListener(bank, 0));
                        builder.show();
                    } else if (!bank.agreeCheck.isChecked()) {
                        DialogBuilder builder = new DialogBuilder(CashOrderBank.instance);
                        builder.params.message = "\uac1c\uc778\uc815\ubcf4 \uc81c\uacf5 \ub3d9\uc758\ub97c \ud574\uc8fc\uc154\uc57c \uc9c4\ud589 \uac00\ub2a5\ud569\ub2c8\ub2e4.";
                        builder.setPositiveButton(okLabel, new BankClickListener(bank, 1));
                        builder.show();
                    } else {
                        // This dialog is built on the bank instance, not on
                        // CashOrderBank.instance. It is the only one here with a title and a
                        // negative button.
                        DialogBuilder builder = new DialogBuilder(bank);
                        AlertParams params = builder.params;
                        params.title = okLabel;
                        params.message = "\uc785\ub825 \uc815\ubcf4\uc5d0 \uc624\ub958\ub098 \ub204\ub77d\uc774 \uc788\uc73c\uba74 \ucc98\ub9ac\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.\n\uc774 \ub0b4\uc6a9\uc73c\ub85c \ucd9c\uae08 \uc2e0\uccad\uc744 \uc9c4\ud589 \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?";
                        builder.setPositiveButton(okLabel, new BankClickListener(bank, 2));
                        builder.setNegativeButton("취소", new NoOpDialogListener(3));
                        builder.show();
                    }
                }
                return;
        }
    }

    public CashOrderClickListener2(CashOrderBank bank, int mode) {
        this.mode = mode;
        this.bank = bank;
    }
}
