package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Android-wheel library's AbstractWheelTextAdapter: makes an item view from a
 * layout and puts the item's text into one of its TextViews.
 */
public abstract class AbstractWheelTextAdapter {
	public static final int NO_RESOURCE = 0;

	protected Context context;
	private final int itemResource;
	private int itemTextResource;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	/**
	 * Any index is used unchecked here, unlike the library, which returns null out of range.
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		((TextView) convertView.findViewById(itemTextResource)).setText(getItemText(index));
		return convertView;
	}
}
