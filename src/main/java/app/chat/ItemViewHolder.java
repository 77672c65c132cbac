/*
 * Caches the name, point and thumbnail views of one row.
 */
package app.chat;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
	public TextView nameView;
	public TextView pointView;
	public ImageView thumbView;
}
