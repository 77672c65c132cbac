/*
 * When the dialog button is pressed, sends the chosen gift to the recipient the gift grid fragment
 * holds, by starting GiftTask mode 0 with the gift details packed as strings.
 */
package app.chat;

import android.content.DialogInterface;

import listeners.ItemClickListener;

public final class GiftSendClickListener implements DialogInterface.OnClickListener {
	public final ItemClickListener listener;
	public final String giftCode;
	public final String giftImage;
	public final String giftName;
	public final int giftPoints;
	
	public GiftSendClickListener(ItemClickListener listener, String giftCode, String giftName, int giftPoints, String giftImage) {
		this.listener = listener;
		this.giftCode = giftCode;
		this.giftName = giftName;
		this.giftPoints = giftPoints;
		this.giftImage = giftImage;
	}
	
	@Override
    public final void onClick(DialogInterface dialog, int which) {
		// listener.host must be a BangGridFragment; the recipient comes from its toUserSno.
		BangGridFragment fragment = (BangGridFragment) listener.host;
		// The order must match GiftTask mode 0, which reads index 0 as to_user_sno up to index 4
		// as gift_image. Points become a decimal string, so 300 becomes "300".
		String[] args = { fragment.toUserSno, giftCode, giftName, Integer.toString(giftPoints), giftImage };
		new GiftTask(fragment, 0).execute(args);
	}
}
