/*
 * Handles clicks on the sliding menu's items: search, change password and quit. The search item
 * opens SearchActivity only after setContextName has given a page name; otherwise it shows a toast
 * that the page can't be filtered. The constructor stores itself in the static instance, so that
 * field refers to the latest listener created. ctx is cast to Activity on every action, so it must
 * be one.
 */
package com.system.shuangzhi.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.system.shuangzhi.R;
import com.system.shuangzhi.ui.LoginActivity;
import com.system.shuangzhi.ui.ModifyPwdActivity;
import com.system.shuangzhi.ui.SearchActivity;
import com.system.shuangzhi.view.SlidingMenu;

public class SlideDrawerListener implements View.OnClickListener {
	private Context ctx;
	private SlidingMenu menu;
	public static SlideDrawerListener instance = null;

	/**
	 * The value -1 means no page has registered a name, which blocks search.
	 */
	private String contextName = "-1";
	public SlideDrawerListener(Context ctx, SlidingMenu menu) {
		this.ctx = ctx;
		this.menu = menu;

		instance = this;
	}

	public void setContextName(String name) {
		this.contextName = name;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_search:
			//设置搜索
			Log.e("2222222222222222", contextName);
			if("-1".equals(contextName) || contextName == "-1"){
				Toast.makeText(ctx, "该页面无法筛选", Toast.LENGTH_SHORT).show();
			}else{
			  Intent intent = new Intent(ctx,SearchActivity.class);
			  intent.putExtra("CONTEXT", contextName);
			  ((Activity)ctx).startActivity(intent);	
			}
			// Closes the menu whether or not the search page was opened.
			if(menu!=null){
				menu.toggle();
			}
		break;
		case R.id.rl_modify_pwd:
			//修改密码
			if(menu!=null){
				menu.toggle();
			}
			((Activity)ctx).startActivity(new Intent(ctx,ModifyPwdActivity.class));
			break;
		case R.id.rl_quit:
			//退出系统
			((Activity)ctx).startActivity(new Intent(ctx,LoginActivity.class));
			((Activity)ctx).finish();
			break;
		default:
			break;
		}
	}

}
