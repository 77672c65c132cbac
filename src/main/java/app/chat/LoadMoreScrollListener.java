/*
 * Endless-scroll trigger shared by eleven list screens. The type, 0 to 10, fixes which class
 * target is cast to, which busy flag guards it and which loader task starts; for example, type 3
 * casts to MemberListFragment3, checks loading and runs TalkTask(fragment, 1). Each case sets the
 * flag before starting the task, so the many onScroll calls fired while the list sits at its end
 * start one request. This class never clears a flag, so another page loads only after something
 * else resets it.
 */
package app.chat;

import android.os.Handler;
import android.widget.AbsListView;

import kr.torridor.files.CashOrder;
import kr.torridor.files.NoticeActivity;

public final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    /**
     * Must be an instance of the class that type selects; otherwise the cast in onScroll throws
     * ClassCastException the first time the end is reached.
     */
    public final Object target;
    public final int type;

    /**
     * Unlike the other listeners here, type comes first and target second.
     */
    public LoadMoreScrollListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    private void doNothingA(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void doNothingB(AbsListView view, int scrollState) {

    }

    private void doNothingC(AbsListView view, int scrollState) {

    }

    private void doNothingD(AbsListView view, int scrollState) {

    }

    private void doNothingE(AbsListView view, int scrollState) {

    }

    private void doNothingF(AbsListView view, int scrollState) {

    }

    private void doNothingG(AbsListView view, int scrollState) {

    }

    private void doNothingH(AbsListView view, int scrollState) {

    }

    private void doNothingI(AbsListView view, int scrollState) {

    }

    private void doNothingJ(AbsListView view, int scrollState) {

    }

    private void doNothingK(AbsListView view, int scrollState) {

    }

    private void doNothingL(AbsListView view, int scrollState) {

    }

    // Starts loading the next page once the last item becomes visible.
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // All cases share one condition and differ only in target class, flag and task; types
        // outside 0 to 10 ignore scrolling.
        switch (this.type) {
            case 0:
                // The first row must be off screen and the last row visible; for example
                // first 10, visible 5, total 15 matches. A list that fits on one screen never
                // loads more.
                if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    CashOrder cashOrder = (CashOrder) this.target;
                    // Check and set both happen on the UI thread, where scroll callbacks arrive,
                    // so no second callback can slip between them.
                    if (!cashOrder.isLoading) {
                        cashOrder.isLoading = true;
                        new NetworkTask(0, cashOrder).execute(new String[0]);
                        return;
                    }
                    return;
                }
                return;
            // Type 1 is the only case whose flag is named busy instead of loading, and it runs
            // BangLoadTask with mode 1.
            case 1:
                // Same test as type 0: with 20 rows and 8 visible, a first visible row of 12 gives
                // 12 + 8 = 20 and fires, while 11 does not.
                if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    ChatListFragment chatListFragment = (ChatListFragment) this.target;
                    if (!chatListFragment.busy) {
                        chatListFragment.busy = true;
                        new BangLoadTask(chatListFragment, 1).execute(new String[0]);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // Types 0, 2, 9 and 10 share NetworkTask, told apart by its first argument: 0, 5,
                // 7 and 11.
                if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    MemberListFragment2 memberListFragment2 = (MemberListFragment2) this.target;
                    if (!memberListFragment2.loading) {
                        memberListFragment2.loading = true;
                        new NetworkTask(5, memberListFragment2).execute(new String[0]);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                // Type 3 is attached by MemberListFragment3.loadList, and its TalkTask(fragment,
                // 1) is the same call loadList makes for page 0.
                if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    MemberListFragment3 memberListFragment3 = (MemberListFragment3) this.target;
                    if (!memberListFragment3.loading) {
                        memberListFragment3.loading = true;
                        new TalkTask(memberListFragment3, 1).execute(new String[0]);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                // Types 1 and 3 to 8 construct their task with the screen first and 1 second.
                if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    MemberSearchFragment memberSearchFragment = (MemberSearchFragment) this.target;
                    if (!memberSearchFragment.loading) {
                        memberSearchFragment.loading = true;
                        new ChatTask2(memberSearchFragment, 1).execute(new String[0]);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                // Type 5 uses UserListFragment2 with TalkTask2 and type 7 uses UserListFragment
                // with ChatListTask; the similar names belong to different screens and tasks.
                if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    UserListFragment2 userListFragment2 = (UserListFragment2) this.target;
                    if (!userListFragment2.loading) {
                        userListFragment2.loading = true;
                        new TalkTask2(userListFragment2, 1).execute(new String[0]);
                        return;
                    }
                    return;
                }
                return;
            case 6:
                if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    TalkListFragment talkListFragment = (TalkListFragment) this.target;
                    if (!talkListFragment.loading) {
                        talkListFragment.loading = true;
                        new TalkTask3(talkListFragment, 1).execute(new String[0]);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    UserListFragment userListFragment = (UserListFragment) this.target;
                    if (!userListFragment.loading) {
                        userListFragment.loading = true;
                        new ChatListTask(userListFragment, 1).execute(new String[0]);
                        return;
                    }
                    return;
                }
                return;
            case 8:
                if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    MemberListFragment memberListFragment = (MemberListFragment) this.target;
                    if (!memberListFragment.loading) {
                        memberListFragment.loading = true;
                        new ChatTask(memberListFragment, 1).execute(new String[0]);
                        return;
                    }
                    return;
                }
                return;
            case 9:
                if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    NoticeActivity noticeActivity = (NoticeActivity) this.target;
                    if (!noticeActivity.loading) {
                        noticeActivity.loading = true;
                        new NetworkTask(7, noticeActivity).execute(new String[0]);
                        return;
                    }
                    return;
                }
                return;
            case 10:
                // Type 10 targets ChatListFragment2, distinct from type 1's ChatListFragment, and
                // uses its loading flag rather than busy.
                if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    ChatListFragment2 chatListFragment2 = (ChatListFragment2) this.target;
                    if (!chatListFragment2.loading) {
                        chatListFragment2.loading = true;
                        new NetworkTask(11, chatListFragment2).execute(new String[0]);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // No type reacts to scroll-state changes; paging is driven only by onScroll.
        switch (this.type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return;
            default:
                return;
        }
    }
}
