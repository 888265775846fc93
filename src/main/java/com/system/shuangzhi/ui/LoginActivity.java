/*
 * Signs the user in with a name and password and records which role the account has. setData
 * pre-fills both fields from the saved config and ticks each remember box whose saved value is
 * non-empty. A click checks that neither trimmed field is empty and POSTs both as form parameters.
 * memberHander reads the User reply, derives the role code isC and the userId from whichever id
 * field is filled, and on success saves the config and replaces this screen with MainActivity.
 */
package com.system.shuangzhi.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.system.shuangzhi.R;
import com.system.shuangzhi.api.LoginApi;
import com.system.shuangzhi.entity.User;
import com.system.shuangzhi.util.ConfigUtil;
import com.system.shuangzhi.util.ToastUtil;

/**
 * 登录界面
 * 
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	SharedPreferences mshare;
	// 登录按钮
	private Button btn_login;
	// 登录用户名设置
	private EditText login_name;
	//登录密码设置
	private EditText  login_password;
	//记住用户名复选框
	private CheckBox checked_name;
	//记住密码复选框
	private CheckBox checked_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 初始化界面
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mshare = getSharedPreferences("Acitivity", MODE_PRIVATE);
		// 界面控件初始化
		initView();
		initListener();
		setData();
	}

	private void initView() {
		// 初始化控件
		initTopView();
		setBackButtonDismiss();
		// 设置标题
		setTitle(getResources().getString(R.string.login_text));
		login_name = (EditText)findViewById(R.id.login_name);
		login_password=(EditText)findViewById(R.id.login_password);
		checked_name=(CheckBox)findViewById(R.id.checked_name);
		checked_password=(CheckBox)findViewById(R.id.checked_password);
		btn_login = (Button) findViewById(R.id.btn_login);

	}

	
	public void initListener(){
		btn_login.setOnClickListener(this);
	}

	private void setData() {
		//读取配置
		configEntity = ConfigUtil.loadConfig(this);
		//填入保存的用户名和密码
		login_name.setText(configEntity.userName);
		login_password.setText(configEntity.password);
		if(!"".equals(configEntity.userName))
			checked_name.setChecked(true);
		if(!"".equals(configEntity.password))
			checked_password.setChecked(true);
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 登陆事件
		case R.id.btn_login:
			String userName = login_name.getText().toString().trim();
			String password = login_password.getText().toString().trim();
			if(userName == null || userName.isEmpty()){
				Toast.makeText(this,"请先输入账户名",Toast.LENGTH_SHORT).show();
			}else if(password == null || password.isEmpty()){
				Toast.makeText(this,"请先输入密码",Toast.LENGTH_SHORT).show();
			}else{
				login(userName, password);
			}
			break;

		}
	}

	private void login(String userName, String password) {
		// The remember choices are written into configEntity before the request, but they reach
		// storage only through saveConfig after a login that yields a role.
		if (checked_name.isChecked()) {
			configEntity.userName = userName;
		} else {
			configEntity.userName = "";
		}
		if (checked_password.isChecked()){
			configEntity.password = password;
		} else {
			configEntity.password = "";
		}
		
		String url = LoginApi.getLoginUrl();
		RequestParams params = getRequestParams(userName, password);
		httpPostRequest(url, params, LoginApi.API_LOGIN);
		// The overlay is shown once the request is queued and hidden in httpResponse after the
		// reply is handled.
		showLoading(getString(R.string.tip_loading), true);
	}

	private RequestParams getRequestParams(String userName, String password) {
		RequestParams params = new RequestParams();
		  params.put("username",userName);
	      params.put("password", password);
		return params;
	}

	@Override
	public void httpResponse(String response, int action) {
		super.httpResponse(response, action);
		switch (action) {
		case LoginApi.API_LOGIN:
			memberHander(response);
			hiddenLoading();
			break;
		}
	}

	private void memberHander(String response) {
		User member = new Gson().fromJson(response, User.class);
		// An empty answer or one without a role is a failed login.
		if (member == null)
			member = new User();
		// Reset to 0 so a previous login's role never carries over.
		configEntity.isC = 0;
		// The three checks run in order, and each later match overwrites the earlier one: a reply
		// with both supplierno and guestno filled ends with userId set to guestno and isC set to
		// 3.
		if (member.supplierno != null && ! "".equals(member.supplierno)) {
			configEntity.userId = member.supplierno;
			configEntity.isC = 1;
			Log.e("111","1111111111111111111111111111111");
		}
		if (member.sendername != null && ! "".equals(member.sendername)) {
			configEntity.userId = member.sendername;
			configEntity.isC = 2;
			Log.e("111","2222222222222222222222222222222");
		}
		if(member.guestno != null && ! "".equals(member.guestno)){
			configEntity.userId = member.guestno;
			configEntity.isC = 3;
			Log.e("111","3333333333333333333333333333333");
		}
		// When no role field is filled the login fails: an error toast is shown, nothing is saved,
		// and the user stays on this screen.
		if (configEntity.isC == 0) {
			ToastUtil.showShort(this, R.string.error_4);
			return;
		}

		ConfigUtil.saveConfig(this, configEntity);
		
		// finish removes the login screen, so Back from MainActivity does not return to it.
		Intent intent = new Intent(LoginActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

}
