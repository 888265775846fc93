package com.system.shuangzhi.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Side menu on the left: attachToActivity moves the activity's content into this layout, with the
 * menu behind it. toggle() slides the content right so that only behindOffset pixels of it stay
 * visible, and back.
 */
public class SlidingMenu extends FrameLayout {
	private View content;
	private View menu;
	private int behindOffset;
	private boolean showing;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** Only the left menu (mode 0) is made. */
	public void setMode(int mode) {
	}

	/** The menu opens and closes through toggle() only; there is no dragging. */
	public void setTouchModeAbove(int mode) {
	}

	/** No shadow drawable is given, so no shadow is drawn. */
	public void setShadowWidthRes(int resId) {
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/** Takes the content view's child into this layout (the callers pass 1, sliding the content only). */
	public void attachToActivity(Activity activity, int slideStyle) {
		// Call after setContentView: the content view's first child is what slides.
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content);
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		menu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		menu.setVisibility(View.INVISIBLE);
		// Index 0 puts the menu under the content, so it shows as the content moves aside.
		addView(menu, 0);
	}

	/**
	 * Needs setMenu and attachToActivity first; menu and content are null before them.
	 */
	public void toggle() {
		showing = !showing;
		if (showing) {
			// E.g. width 480 and behindOffset 60: the menu is 420 wide and the content moves 420,
			// leaving 60 visible.
			int width = getWidth() - behindOffset;
			menu.getLayoutParams().width = width;
			menu.setVisibility(View.VISIBLE);
			menu.requestLayout();
			content.setTranslationX(width);
		} else {
			content.setTranslationX(0);
			menu.setVisibility(View.INVISIBLE);
		}
	}
}
