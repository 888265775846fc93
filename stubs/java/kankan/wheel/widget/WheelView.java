package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Stand-in for the Android-wheel library's WheelView: shows the adapter's current item; a tap on
 * the upper half steps to the previous item, on the lower half to the next. A cyclic wheel wraps
 * around at either end.
 */
public class WheelView extends FrameLayout {
	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		showItem();
	}

	public void setWheelForeground(int resource) {
		setForeground(getContext().getDrawable(resource));
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/** The shadows fade over the top and bottom quarters, from the edge to the middle. */
	public void setShadowColor(int start, int middle, int end) {
		int[] colors = { start, middle, end };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	/**
	 * Stores any index unchecked, unlike the library, which wraps it on a cyclic wheel and
	 * otherwise ignores an index out of range.
	 */
	public void setCurrentItem(int index) {
		currentItem = index;
		showItem();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private void showItem() {
		removeAllViews();
		if (adapter != null && adapter.getItemsCount() > 0) {
			addView(adapter.getItem(currentItem, null, this));
		}
	}

	private void step(int delta) {
		int count = adapter.getItemsCount();
		int index = currentItem + delta;
		if (cyclic) {
			setCurrentItem((index + count) % count);
		} else if (index >= 0 && index < count) {
			setCurrentItem(index);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && adapter != null && adapter.getItemsCount() > 0) {
			step(event.getY() < getHeight() / 2 ? -1 : 1);
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (topShadow != null) {
			int h = getHeight() / 4;
			topShadow.setBounds(0, 0, getWidth(), h);
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, getHeight() - h, getWidth(), getHeight());
			bottomShadow.draw(canvas);
		}
	}
}
