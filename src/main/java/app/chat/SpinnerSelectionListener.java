package app.chat;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import java.text.NumberFormat;
import java.util.Locale;

import kr.torridor.files.CashOrderBank;

// Mode 0 shows the bank order's payout breakdown for the chosen amount; other modes do nothing.
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final Object target;

    public SpinnerSelectionListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    // Mode 0: nothing to do when no amount is selected
    private final void ignoreAmountCleared(AdapterView<?> parent) {}
    // Mode 1: nothing to do when no popup entry is selected
    private final void ignorePopupCleared(AdapterView<?> parent) {}
    // Mode 2: nothing to do when no suggestion is selected
    private final void ignoreSuggestionCleared(AdapterView<?> parent) {}

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0: {
                CashOrderBank bank = (CashOrderBank) target;
                // Position 0 is the placeholder entry, so the breakdown label is cleared.
                if (position > 0) {
                    // extract numeric amount from selected item
                    String selectedText = String.valueOf(bank.amountSpinner.getSelectedItem());
                    String amountDigits = selectedText.replace(",", "").replace(" 원", "");
                    int amount = Integer.valueOf(amountDigits);

                    // 10% fee deduction
                    int fee = (int) (amount * 0.1);
                    int afterFee = amount - fee;

                    // Calculate income tax (3.3%), rounded to tens
                    double baseTax = afterFee * 0.03;
                    // Tax is 3% of afterFee plus a tenth of that, which is 3.3%, rounded to the
                    // nearest 10 with halves going up. Example for 10000: fee 1000, afterFee 9000,
                    // baseTax 270, 297, (297+5)/10 = 30, tax 300, net 8700.
                    int tax = (int) (Math.floor((Math.round(0.1 * baseTax + baseTax) + 5L) / 10L) * 10.0);

                    // compute net payout
                    int net = afterFee - tax;

                    bank.amountLabel.setText(
                        "실 송금금액 : " + NumberFormat.getNumberInstance(Locale.US).format(net) +
                        "원\n(수수료 : " + NumberFormat.getNumberInstance(Locale.US).format(fee) +
                        "원, 세금 : " + NumberFormat.getNumberInstance(Locale.US).format(tax) + "원)"
                    );
                } else {
                    bank.amountLabel.setText("");
                }
                return;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // no-op for all modes
    }
}
