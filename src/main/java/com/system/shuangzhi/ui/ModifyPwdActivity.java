/*
 * Lets the user change a password: pressing the modify button checks three fields, then a POST
 * sends the user id with the old and new passwords. The reply comes back through httpResponse
 * under the API's action code, after which the screen reports success and closes.
 */
package com.system.shuangzhi.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.system.shuangzhi.R;
import com.system.shuangzhi.api.ModifyPwdApi;
import com.system.shuangzhi.util.ToastUtil;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener{
	private EditText edt_old_pwd;
	private EditText edt_new_pwd;
	private EditText edt_verify_pwd;
	private Button btn_modify;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		initView();
		initListener();
		setData();
	}
	private void initView() {
		initTopView();
		setTitle("修改密码");
		edt_old_pwd = (EditText) findViewById(R.id.edt_old_pwd);
		edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
		edt_verify_pwd = (EditText) findViewById(R.id.edt_verify_pwd);
		btn_modify = (Button) findViewById(R.id.btn_modify);
	}
	public void initListener() {
		initSideBarListener();
		btn_modify.setOnClickListener(this);
		
	}
	private void setData() {
		
	}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_modify:
			// Inputs are trimmed first, so whitespace-only entries count as empty. The checks run
			// old, new, then confirm, and the first empty field shows its prompt and stops.
			String oldPwd = edt_old_pwd.getText().toString().trim();
			String newPwd = edt_new_pwd.getText().toString().trim();
			String verifyPwd = edt_verify_pwd.getText().toString().trim();
			if(oldPwd == null || oldPwd.isEmpty()){
				Toast.makeText(this, "请先输入原密码", Toast.LENGTH_SHORT).show();
				break;
			}
			if(newPwd == null || newPwd.isEmpty()){
				Toast.makeText(this, "请先输入新密码", Toast.LENGTH_SHORT).show();
				break;
			}
			if(verifyPwd == null || verifyPwd.isEmpty()){
				Toast.makeText(this, "请先输入确认密码", Toast.LENGTH_SHORT).show();
				break;
			}
			// The comparison happens after trimming. For example, new "abc1 " and confirm "abc1"
			// match and submit, while "abc1" and "abc2" show the mismatch toast and send no
			// request.
			if(verifyPwd.equals(newPwd)){
				modify(oldPwd,newPwd);
			}else{
				Toast.makeText(this, "新密码与确认密码输入不一致", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	private void modify(String oldPwd,String newPwd){
		String url = ModifyPwdApi.getModifyPwdUrl();
		RequestParams params = getRequestParams(oldPwd,newPwd);
		httpPostRequest(url, params, ModifyPwdApi.API_MODIFY_PWD);
	}
	/**
	 * 获取请求参数
	 */
	private RequestParams getRequestParams(String oldPwd,String password){
		RequestParams params = new RequestParams();
		// The username comes from configEntity. Only the old and new passwords are sent; the
		// confirm value is not.
		params.put("username", configEntity.userId);
		params.put("oldpassword", oldPwd);
		params.put("password", password);
		return params;
	}
	
	@Override
	public void httpResponse(String json, int action) {
		super.httpResponse(json, action);
		switch (action) {
		case ModifyPwdApi.API_MODIFY_PWD:
			memberHander(json);
			break;

		default:
			break;
		}
	}
	/**
	 * Runs for any reply with this action code without reading json: it shows the success toast
	 * and finishes the activity.
	 */
	private void memberHander(String json){
		ToastUtil.showShort(ModifyPwdActivity.this, "密码修改成功");
		finish();
	}
}
