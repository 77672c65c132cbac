package app.chat;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.View;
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

    public RowClickListener(MultiTypeAdapter multiTypeAdapter, UserItem userItem, int type) {
        this.type = type;
        this.adapter = multiTypeAdapter;
        this.item = userItem;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // a target without a URL scheme is the class name of a screen in the app
                if (!this.item.linkTarget.contains("market://") && !this.item.linkTarget.contains("http://") && !this.item.linkTarget.contains("https://")) {
                    try {
                        Class<?> cls = Class.forName(this.item.linkTarget);
                        ((UserListFragment2) this.adapter.owner).startActivity(new Intent(UserListFragment2.hostActivity, cls));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                UserListFragment2.hostActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.item.linkTarget)));
                return;
            case 1:
                String label = this.item.gender.equals("F") ? TextUtil.appendAndGet(new StringBuilder("<font color='").append(((UserListFragment2) this.adapter.owner).getResources().getColor(R.color.pref_summary_color_female)).append("'>").append(this.item.nickname).append(" (여 ").append(this.item.age).append("세)</font> "), this.item.talkDistance, "Km") : TextUtil.appendAndGet(new StringBuilder("<font color='").append(((UserListFragment2) this.adapter.owner).getResources().getColor(R.color.pref_summary_color_male)).append("'>").append(this.item.nickname).append(" (남 ").append(this.item.age).append("세)</font> "), this.item.talkDistance, "Km");
                String userSno = this.item.userSno;
                String userName = this.item.nickname;
                LinearLayout linearLayout = (LinearLayout) View.inflate(UserListFragment2.hostActivity, R.layout.chat_talk_dialog, null);
                EditText editText = (EditText) linearLayout.findViewById(R.id.edit_talk);
                TextView textView = (TextView) linearLayout.findViewById(R.id.text_name);
                TextView textView2 = (TextView) linearLayout.findViewById(R.id.text_talk);
                Button button = (Button) linearLayout.findViewById(R.id.button_send);
                Button button2 = (Button) linearLayout.findViewById(R.id.button_close);
                ImageView imageView = (ImageView) linearLayout.findViewById(R.id.btn_block_list);
                ((ImageView) linearLayout.findViewById(R.id.btn_profile)).setOnClickListener(new MemberActionListener((UserListFragment2) this.adapter.owner, 2, userSno));
                button2.setOnClickListener(new IndexedClickListener(14, (UserListFragment2) this.adapter.owner));
                button.setOnClickListener(new TalkClickListener((UserListFragment2) this.adapter.owner, editText, userSno, 2));
                imageView.setOnClickListener(new TalkClickListener((UserListFragment2) this.adapter.owner, userSno, userName, 3));
                textView.setText(Html.fromHtml(label));
                textView2.setText("보유포인트 : " + new DecimalFormat("#,###,###").format(AppUtil.getPoints(UserListFragment2.hostActivity)));
                editText.setText(UserListFragment2.hostActivity.getSharedPreferences("chat_talk", 0).getString("last_talk", ""));
                ((UserListFragment2) this.adapter.owner).dialog = new Dialog(UserListFragment2.hostActivity);
                ((UserListFragment2) this.adapter.owner).dialog.setCancelable(true);
                ((UserListFragment2) this.adapter.owner).dialog.requestWindowFeature(1);
                ((UserListFragment2) this.adapter.owner).dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                ((UserListFragment2) this.adapter.owner).dialog.setContentView(linearLayout);
                ((UserListFragment2) this.adapter.owner).dialog.show();
                return;
            default:
                Intent intent = new Intent(UserListFragment2.hostActivity, PoliceReport.class);
                intent.putExtra("bang_sno", "");
                intent.putExtra("user_sno2", this.item.userSno);
                intent.putExtra("user_name", this.item.nickname);
                ((UserListFragment2) this.adapter.owner).startActivity(intent);
                return;
        }
    }
}
