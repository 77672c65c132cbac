// Library code that R8 merged into kr.torridor.files.ChatActivity, as it was decompiled: the constructor's unused
// activity result registration (androidx.fragment C_2 contract) and the inlined bodies of LocalBroadcastManager's
// unregisterReceiver (onPause) and registerReceiver (onResume), moved out of that class; it stays out of the build.
package kr.torridor.files;

import handlers.JsResultClickListener;

import androidx.fragment.app.C_2;

import broadcast.BroadcastRegistry;
import broadcast.ReceiverEntry;

import app.lock.AppLockBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatActivity extends AppLockBaseActivity {

    public ChatActivity() {
        j(new C_2(1), new JsResultClickListener(12, this));
        // ...
    }

    @Override
    public final void onPause() {
        // ...
        HashMap receivers = registry.receivers;
        // Both maps change only under the receivers lock, which onResume also takes, so a register
        // and an unregister never interleave.
        synchronized (receivers) {
            // remove returns null for a receiver that was never registered, so unregistering it
            // does nothing.
            ArrayList records = (ArrayList) registry.receivers.remove(receiver);
            if (records != null) {
                for (int i = records.size() - 1; i >= 0; i--) {
                    ReceiverEntry record = (ReceiverEntry) records.get(i);
                    record.dead = true;
                    for (int n = 0; n < record.filter.countActions(); n++) {
                        String action = record.filter.getAction(n);
                        ArrayList actionRecords = (ArrayList) registry.actions.get(action);
                        if (actionRecords != null) {
                            // Walking from the end keeps the remaining indices valid while entries
                            // are removed.
                            for (int m = actionRecords.size() - 1; m >= 0; m--) {
                                ReceiverEntry entry = (ReceiverEntry) actionRecords.get(m);
                                // Matching by identity removes only this receiver's entries; other
                                // receivers on the same action stay.
                                if (entry.receiver == receiver) {
                                    entry.dead = true;
                                    actionRecords.remove(m);
                                }
                            }
                            // An action with no listeners left is dropped, so the actions map
                            // never holds an empty list.
                            if (actionRecords.size() <= 0) {
                                registry.actions.remove(action);
                            }
                        }
                    }
                }
            }
        }
        // ...
    }

    @Override
    public final void onResume() {
        // ...
        synchronized (registry.receivers) {
            // One entry object is shared by the receiver's list and every action list it joins.
            ReceiverEntry entry = new ReceiverEntry(filter, receiver);
            ArrayList records = (ArrayList) registry.receivers.get(receiver);
            if (records == null) {
                records = new ArrayList<>(1);
                registry.receivers.put(receiver, records);
            }
            // Registering the same receiver twice adds a second entry; onPause removes the whole
            // list at once.
            records.add(entry);
            // A filter with no actions leaves the entry only in the receiver's list.
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList actionRecords = (ArrayList) registry.actions.get(action);
                if (actionRecords == null) {
                    actionRecords = new ArrayList<>(1);
                    registry.actions.put(action, actionRecords);
                }
                actionRecords.add(entry);
            }
        }
        // ...
    }
}
