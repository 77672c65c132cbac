/*
 * Starts a photo screen for one list row. The listener keeps the row's UserItem and a mode, and on
 * click builds an Intent from the static activity field of the fragment that mode belongs to. It
 * then starts that activity with photo data taken only from the stored item. Nothing is read from
 * the clicked View.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import app.support.UserItem;
import kr.torridor.files.PhotoTalk;
import kr.torridor.files.PhotoViewAc;

/**
 * Opens a photo from a list row; mode picks which fragment's static activity starts the Intent and
 * which screen opens.
 */
public final class PhotoOpenClickListener implements View.OnClickListener {
    /**
     * Maps to the source fragments as follows: 0 MemberListFragment2, 1 MemberListFragment3, 2
     * MemberSearchFragment, 3 and 4 UserListFragment2, 5 and 6 TalkListFragment, 7
     * UserListFragment, and anything else MemberListFragment.
     */
    public final int mode;
    /**
     * Final, so a listener always opens the photo of the item it was built with. A row showing a
     * different item needs a new listener.
     */
    public final UserItem item;
    @Override
    public void onClick(View view) {
        switch (mode){
            case 0:
                // Uses the fragment's static activity field both as the Intent context and to
                // start the screen. That fragment must have stored its activity before this click.
                Intent intent0 = new Intent(MemberListFragment2.activity, PhotoViewAc.class);
                intent0.putExtra("image_url", item.profilePhotoUrl);
                MemberListFragment2.activity.startActivity(intent0);
                break;
            case 1:
                Intent intent1 = new Intent(MemberListFragment3.activity, PhotoViewAc.class);
                intent1.putExtra("image_url", item.profilePhotoUrl);
                MemberListFragment3.activity.startActivity(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(MemberSearchFragment.activity, PhotoViewAc.class);
                intent2.putExtra("image_url", item.profilePhotoUrl);
                MemberSearchFragment.activity.startActivity(intent2);
                break;
            case 3:
                // The PhotoTalk cases send talkPhotoUrl plus profile fields; the PhotoViewAc cases
                // send only profilePhotoUrl.
                Intent intent3 = new Intent(UserListFragment2.hostActivity, PhotoTalk.class);
                // These extra keys are what the receiving activity has to read. Renaming one here
                // needs the same change on the reading side, or that extra is silently missing.
                intent3.putExtra("image_url", item.talkPhotoUrl);
                intent3.putExtra("view_name", item.nickname);
                intent3.putExtra("view_sex", item.gender);
                intent3.putExtra("view_age", item.age);
                intent3.putExtra("view_memo", item.message);
                intent3.putExtra("view_usersno", item.userSno);
                UserListFragment2.hostActivity.startActivity(intent3);
                break;
            case 4:
                Intent intent4 = new Intent(UserListFragment2.hostActivity, PhotoViewAc.class);
                intent4.putExtra("image_url", item.profilePhotoUrl);
                UserListFragment2.hostActivity.startActivity(intent4);
                break;
            case 5:
                // Same extras as mode 3; only the fragment whose activity starts the screen
                // differs.
                Intent intent5 = new Intent(TalkListFragment.hostActivity, PhotoTalk.class);
                intent5.putExtra("image_url", item.talkPhotoUrl);
                intent5.putExtra("view_name", item.nickname);
                intent5.putExtra("view_sex", item.gender);
                intent5.putExtra("view_age", item.age);
                intent5.putExtra("view_memo", item.message);
                intent5.putExtra("view_usersno", item.userSno);
                TalkListFragment.hostActivity.startActivity(intent5);
                break;
            case 6:
                Intent intent6 = new Intent(TalkListFragment.hostActivity, PhotoViewAc.class);
                intent6.putExtra("image_url", item.profilePhotoUrl);
                TalkListFragment.hostActivity.startActivity(intent6);
                break;
            case 7:
                Intent intent7 = new Intent(UserListFragment.hostActivity, PhotoViewAc.class);
                intent7.putExtra("image_url", item.profilePhotoUrl);
                UserListFragment.hostActivity.startActivity(intent7);
                break;
            // Every mode not listed above, including negative ones, falls through to
            // MemberListFragment.
            default:
                Intent intent = new Intent(MemberListFragment.hostActivity, PhotoViewAc.class);
                intent.putExtra("image_url", item.profilePhotoUrl);
                MemberListFragment.hostActivity.startActivity(intent);
                break;
        }
    }

    /**
     * The item is kept as given; the click reads its URL fields only when it fires.
     */
    public PhotoOpenClickListener(UserItem item, int mode){
        this.mode = mode;
        this.item = item;
    }
}
