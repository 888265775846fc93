package com.system.shuangzhi.listener;

import android.app.Activity;
import android.view.View;

import com.system.shuangzhi.R;
import com.system.shuangzhi.view.SlidingMenu;

/**
 * Top bar buttons: back finishes the screen, the personal button opens or closes the side menu
 * given by setView (nothing happens before one is given).
 */
public class TopBarClickListener implements View.OnClickListener {
	private Activity activity;
	private SlidingMenu menu;

	public TopBarClickListener(Activity activity) {
		this.activity = activity;
	}

	public void setView(SlidingMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		// One listener serves both buttons, chosen by view id; any other view does nothing.
		switch (v.getId()) {
		case R.id.btn_top_goback:
			activity.finish();
			break;
		case R.id.img_top_personal:
			if (menu != null) {
				menu.toggle();
			}
			break;
		default:
			break;
		}
	}
}
