/*
 * Hosts a titled screen whose body is a ChatListFragment2 placed in R.id.layout_main, with a close
 * control handled by IndexedClickListener. The fragment is added only when that container is
 * empty. The resume and pause hooks maintain Mctivity.isSubScreenShown.
 */
package kr.torridor.files;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.chat.IndexedClickListener;

import app.chat.ChatListFragment2;

import app.lock.AppLockBaseActivity;

import kr.torridor.Mctivity;
import kr.torridor.R;

public class PointAc extends AppLockBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_point);

        TextView title = findViewById(R.id.title_notice);
        title.setText("포인트 내역");
        RelativeLayout closeButton = findViewById(R.id.close_notice);

        // The close control reuses IndexedClickListener, with index 27 and this activity.
        closeButton.setOnClickListener(new IndexedClickListener(27, this));

        FragmentManager fragmentManager = getSupportFragmentManager();

        // After a configuration change the FragmentManager restores the earlier fragment by
        // itself. Adding only when the container is empty avoids stacking a second copy on top.
        if (fragmentManager.findFragmentById(R.id.layout_main) == null) {

            ChatListFragment2 fragment = new ChatListFragment2();

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.add(R.id.layout_main, fragment);

            // commit() runs asynchronously and throws if state has already been saved.
            transaction.commit();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Mctivity.isSubScreenShown = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Mctivity.isSubScreenShown = true;
    }
}
