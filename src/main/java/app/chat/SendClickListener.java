package app.chat;

import android.view.View;

import kr.torridor.files.ChatGroup;

/**
 * ChatGroup's buttons: mode 0 (title bar) closes the screen; mode 1 (send) checks that a gender,
 * an area and a text are chosen, then asks before the group message is sent (NetworkTask 3
 * through FocusOrSubmitListener).
 */
public final class SendClickListener implements View.OnClickListener {
    public final ChatGroup owner;
    public final int mode;

    public SendClickListener(ChatGroup owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 0) {
            owner.finish();
            return;
        }
        String message;
        int action;
        // The checks run in order: gender, then area, then text. Only the first missing choice is
        // reported, and its action number (0, 1 or 2) goes to FocusOrSubmitListener.
        if (!owner.maleRadio.isChecked() && !owner.femaleRadio.isChecked()) {
            message = "받는 회원의 성별을 선택해 주세요.";
            action = 0;
        } else if (!owner.allAreaRadio.isChecked() && !owner.nearAreaRadio.isChecked()) {
            message = "받는 회원의 지역을 선택해 주세요.";
            action = 1;
        } else if (owner.talkInput.getText().toString().trim().length() == 0) {
            message = "보낼 내용을 입력해 주세요.";
            action = 2;
        } else {
            DialogBuilder builder = new DialogBuilder(owner);
            builder.params.title = "확인";
            builder.params.message = "단체 쪽지를 발송 하시겠습니까?";
            builder.setPositiveButton("확인", new FocusOrSubmitListener(this, 3));
            builder.setNegativeButton("취소", new NoOpDialogListener(39));
            builder.show();
            return;
        }
        DialogBuilder builder = new DialogBuilder(owner);
        builder.params.title = "안내";
        builder.params.message = message;
        builder.setPositiveButton("확인", new FocusOrSubmitListener(this, action));
        builder.show();
    }
}
