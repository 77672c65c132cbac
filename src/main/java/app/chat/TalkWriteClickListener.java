/*
 * Maps TalkWrite's clickable views to actions by kind. 0 closes the screen, and 1 and 3 both
 * validate and submit the post. 2 opens the terms board page in WebContents through the goTitle
 * and goUrl extras. 4 and any higher kind open the image-source chooser with the current hasPhoto
 * flag.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import kr.torridor.files.TalkWrite;
import kr.torridor.files.WebContents;

public final class TalkWriteClickListener implements View.OnClickListener {

    public final int kind;
    public final TalkWrite talkWrite;

    public TalkWriteClickListener(TalkWrite talkWrite, int kind) {
        this.kind = kind;
        this.talkWrite = talkWrite;
    }

    public void onClick(View v) {
        switch (kind) {
            case 0:
                talkWrite.finish();
                return;
            case 1:
                TalkWrite.validateAndSubmit(talkWrite);
                return;
            case 2:
                // The intent uses the static TalkWrite.instance as its context but is started from
                // this listener's TalkWrite.
                Intent intent = new Intent(TalkWrite.instance, WebContents.class);
                intent.putExtra("goTitle", "이용 안내");
                intent.putExtra("goUrl", "https://app.example/chat/web_g5_one.php?bo_table=terms&wr_id=4");
                talkWrite.startActivity(intent);
                return;
            case 3:
                TalkWrite.validateAndSubmit(talkWrite);
                return;
            case 4:
                TalkWrite.showImageSourceDialog(talkWrite, talkWrite.hasPhoto);
                return;
            default:
                TalkWrite.showImageSourceDialog(talkWrite, talkWrite.hasPhoto);
        }
    }
}
