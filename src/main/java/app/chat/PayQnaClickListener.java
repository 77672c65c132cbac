/*
 * Click handler for the payment question screen: action 0 closes it, and any other action checks
 * the typed text before sending it.
 */
package app.chat;

import android.view.View;

import kr.torridor.files.PayQna;

public final class PayQnaClickListener implements View.OnClickListener {
    public final PayQna qna;
    public final int action;

    public PayQnaClickListener(PayQna qna, int action) {
        this.action = action;
        this.qna = qna;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            default:


                // Text shorter than two characters, such as a single letter, raises an alert built
                // on the static PayQna.instance and stops. "ab" or longer starts NetworkTask code
                // 8 with the screen.
                if (this.qna.contentInput.getText().toString().length() < 2) {
                    DialogBuilder builder = new DialogBuilder(PayQna.instance);
                    builder.params.message = "내용을 2자 이상 입력해 주십시오.";
                    builder.setPositiveButton("확인", new DialogClickHandler(13, this));
                    builder.show();
                    return;
                }

                new NetworkTask(8, this.qna).execute(new String[0]);
                return;
            case 0:

                qna.finish();
                return;
        }

    }
}
