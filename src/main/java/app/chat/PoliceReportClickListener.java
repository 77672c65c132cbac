/*
 * Handles the report screen's buttons: mode 0 closes the PoliceReport activity, and any other mode
 * checks the reason text and then asks for confirmation. Both dialogs give this listener to
 * ReportConfirmListener, with code 0 for a reason that is too short and code 1 for the confirm.
 */
package app.chat;

import android.view.View;

import app.chat.DialogBuilder;
import kr.torridor.files.PoliceReport;
import ui.AlertParams;

public final class PoliceReportClickListener implements View.OnClickListener {
    public final int mode;
    public final PoliceReport report;

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                this.report.finish();
                return;
            }
            default: {
                // Length counts every character, spaces included, so an empty or one-character
                // reason fails and a two-character reason passes.
                if (report.reasonInput.getText().toString().length() < 2) {
                    DialogBuilder builder = new DialogBuilder(PoliceReport.instance);
                    builder.params.message = "신고 내용을 2자 이상 입력해 주십시오.";
                    builder.setPositiveButton("확인", new ReportConfirmListener(this, 0));
                    builder.show();
                } else {
                    DialogBuilder builder = new DialogBuilder(PoliceReport.instance);
                    AlertParams params = builder.params;
                    params.title = "확인";
                    params.message = "해당 사용자를 신고 하시겠습니까?";
                    builder.setPositiveButton("확인", new ReportConfirmListener(this, 1));
                    builder.setNegativeButton("취소", new ExitDialogClickListener(12));
                    builder.show();
                }
                return;
            }
        }
    }

    public PoliceReportClickListener(PoliceReport report, int mode) {
        this.mode = mode;
        this.report = report;
    }
}
