package kr.torridor.key;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.lock.LockManager;
import app.lock.AppLockDelegate;
import app.lock.AppLockBaseActivity;

import kr.torridor.R;

/**
 * Sample screen that sets a passcode lock or shows a lock message through AppLockActivity.
 */
public class SampleActivity extends AppLockBaseActivity implements View.OnClickListener {

    public Button lockButton;

    public Button messageButton;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes equal the "type" extra. A toast appears only for type 0 or 2 with
        // RESULT_OK.
        if ((requestCode == 0 || requestCode == 2) && resultCode == RESULT_OK) {
            Toast.makeText(this, getString(R.string.success_msg), Toast.LENGTH_SHORT).show();
        }

        // Refreshes on every result, including cancels, because the passcode state may have
        // changed.
        refreshButtons();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        lockButton = (Button) findViewById(R.id.bt_lock);
        lockButton.setOnClickListener(this);

        messageButton = (Button) findViewById(R.id.bt_message);
        messageButton.setText(R.string.lock_message);
        messageButton.setOnClickListener(this);

        refreshButtons();
    }

    public final void refreshButtons() {
        // The cast requires the delegate to be a LockManager. The message button is enabled only
        // while a passcode is set.
        if (((LockManager) AppLockDelegate.getInstance().getDelegate()).isPasscodeSet()) {
            lockButton.setText(R.string.action_lock_app);
            messageButton.setEnabled(true);
        } else {
            lockButton.setText(R.string.action_unlock_app);
            messageButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(lockButton)) {
            boolean isLocked = ((LockManager) AppLockDelegate.getInstance().getDelegate()).isPasscodeSet();
            // type doubles as the request code, so onActivityResult can tell the two lock actions
            // apart.
            int type = isLocked ? 1 : 0;
            Intent intent = new Intent(this, AppLockActivity.class);
            intent.putExtra("type", type);
            startActivityForResult(intent, type);
        } else if (v.equals(messageButton)) {
            Intent intent = new Intent(this, AppLockActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("message", getString(R.string.lock_message_sample));
            startActivityForResult(intent, 2);
        }
    }
}
