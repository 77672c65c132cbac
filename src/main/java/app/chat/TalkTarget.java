package app.chat;

import app.lock.AppLockBaseActivity;

/**
 * Pairs an activity with an integer kind; both are fixed at construction.
 */
public final class TalkTarget {

    public final int kind;
    public final AppLockBaseActivity item;

    public TalkTarget(AppLockBaseActivity item, int kind) {
        this.kind = kind;
        this.item = item;
    }

}
