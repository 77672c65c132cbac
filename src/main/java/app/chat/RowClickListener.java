/*
 * Click handler for rows of a MultiTypeAdapter, carrying the row's UserItem. Type 0 opens the
 * item's link, either an in-app screen or an external URI; type 1 builds a message dialog for that
 * user and stores it in the fragment's dialog field; other types open PoliceReport for the user.
 * Every branch casts adapter.owner to UserListFragment2 or uses the static
 * UserListFragment2.hostActivity, so both must be set before any row is clicked.
 */
package app.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import app.support.UserItem;
import app.support.AppUtil;
import kr.torridor.R;
import kr.torridor.files.PoliceReport;
import util.TextUtil;

public final class RowClickListener implements View.OnClickListener {

    public final int type;

    public final MultiTypeAdapter adapter;

    public final UserItem item;

    public RowClickListener(MultiTypeAdapter adapter, UserItem item, int type) {
        this.type = type;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // a target without a URL scheme is the class name of a screen in the app
                if (!this.item.linkTarget.contains("market://") && !this.item.linkTarget.contains("http://") && !this.item.linkTarget.contains("https://")) {
                    try {
                        // Class.forName needs a fully qualified class name; an unknown name, or a
                        // class that cannot be started as an activity, ends in the catch, which
                        // logs the exception and does nothing else.
                        Class<?> screen = Class.forName(this.item.linkTarget);
                        ((UserListFragment2) this.adapter.owner).startActivity(new Intent(UserListFragment2.hostActivity, screen));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Targets with a market, http or https scheme go to whichever app handles
                // ACTION_VIEW for that URI; the test uses contains, so the scheme may appear
                // anywhere in the string.
                UserListFragment2.hostActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.item.linkTarget)));
                return;
            case 1:
                // The name line is HTML: a font colour taken from the female or male resource,
                // then the nickname and age, then TextUtil.appendAndGet adding the distance and
                // Km. Any gender other than "F" gets the male colour and the 남 label; for example,
                // gender F, nickname A and age 25 give a coloured "A (여 25세)" followed by the
                // distance.
                String label = this.item.gender.equals("F") ? TextUtil.appendAndGet(new StringBuilder("<font color='").append(((UserListFragment2) this.adapter.owner).getResources().getColor(R.color.pref_summary_color_female)).append("'>").append(this.item.nickname).append(" (여 ").append(this.item.age).append("세)</font> "), this.item.talkDistance, "Km") : TextUtil.appendAndGet(new StringBuilder("<font color='").append(((UserListFragment2) this.adapter.owner).getResources().getColor(R.color.pref_summary_color_male)).append("'>").append(this.item.nickname).append(" (남 ").append(this.item.age).append("세)</font> "), this.item.talkDistance, "Km");
                String userSno = this.item.userSno;
                String userName = this.item.nickname;
                LinearLayout dialogView = (LinearLayout) View.inflate(UserListFragment2.hostActivity, R.layout.chat_talk_dialog, null);
                EditText messageInput = (EditText) dialogView.findViewById(R.id.edit_talk);
                TextView nameText = (TextView) dialogView.findViewById(R.id.text_name);
                TextView pointText = (TextView) dialogView.findViewById(R.id.text_talk);
                Button sendButton = (Button) dialogView.findViewById(R.id.button_send);
                Button closeButton = (Button) dialogView.findViewById(R.id.button_close);
                ImageView reportButton = (ImageView) dialogView.findViewById(R.id.btn_block_list);
                ((ImageView) dialogView.findViewById(R.id.btn_profile)).setOnClickListener(new MemberActionListener((UserListFragment2) this.adapter.owner, 2, userSno));
                closeButton.setOnClickListener(new IndexedClickListener(14, (UserListFragment2) this.adapter.owner));
                sendButton.setOnClickListener(new TalkClickListener((UserListFragment2) this.adapter.owner, messageInput, userSno, 2));
                reportButton.setOnClickListener(new TalkClickListener((UserListFragment2) this.adapter.owner, userSno, userName, 3));
                nameText.setText(Html.fromHtml(label));
                // Points are formatted with grouping commas, so 12345 shows as 12,345.
                pointText.setText("보유포인트 : " + new DecimalFormat("#,###,###").format(AppUtil.getPoints(UserListFragment2.hostActivity)));
                // The message box is pre-filled with last_talk from the chat_talk preferences, or
                // left empty if none is saved.
                messageInput.setText(UserListFragment2.hostActivity.getSharedPreferences("chat_talk", Context.MODE_PRIVATE).getString("last_talk", ""));
                ((UserListFragment2) this.adapter.owner).dialog = new Dialog(UserListFragment2.hostActivity);
                ((UserListFragment2) this.adapter.owner).dialog.setCancelable(true);
                ((UserListFragment2) this.adapter.owner).dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ((UserListFragment2) this.adapter.owner).dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ((UserListFragment2) this.adapter.owner).dialog.setContentView(dialogView);
                ((UserListFragment2) this.adapter.owner).dialog.show();
                return;
            default:
                // The report starts with an empty bang_sno, and user_sno2 and user_name identify
                // the listed user.
                Intent report = new Intent(UserListFragment2.hostActivity, PoliceReport.class);
                report.putExtra("bang_sno", "");
                report.putExtra("user_sno2", this.item.userSno);
                report.putExtra("user_name", this.item.nickname);
                ((UserListFragment2) this.adapter.owner).startActivity(report);
                return;
        }
    }
}
