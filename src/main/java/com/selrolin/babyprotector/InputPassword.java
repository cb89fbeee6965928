/*
 * Lets the user set a password after phone verification, resetting it when the intent's type is
 * "1" and registering a new account otherwise. Submit checks that both fields are non-empty and
 * equal, then calls DataService with the phone, password and verify code. Replies arrive on
 * handler with what 0 for registration, 1 for reset and 2 for the unique client code. A successful
 * registration saves the user's data locally and then requests the unique code; only that second
 * reply opens MainActivity. The progress dialog is shown only for registration and is closed when
 * that flow fails or completes.
 */
package com.selrolin.babyprotector;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selrolin.comm.GetSharedPreferences;
import com.selrolin.entity.GetUniqueClientCode;
import com.selrolin.entity.LoginInfo;
import com.selrolin.net.DataService;
import com.selrolin.net.ResultObject;
import com.selrolin.utils.ProgressDialog;
import com.gotye.api.GotyeAPI;

import java.util.HashMap;

/**
 * 注册或重置密码时，用户输入密码
 * 
 */
public class InputPassword extends ActivitySupport implements View.OnClickListener {
	private EditText passEdt;
	private EditText nextedt;
	private Button submit;
	private String phone;
	private String verifyCode;
	/**
	 * Kept from the submit so the handler can store it after registration succeeds.
	 */
	private String password;
	private DataService dataService = new DataService();
	private ImageView back;
	/**
	 * Intent extra that chooses the flow: "1" means reset, and any other value, or none, means
	 * registration.
	 */
	private String type;
	private ProgressDialog mProgressDialog;
	private GotyeAPI gotyeApi = GotyeAPI.getInstance();
	// 当网络请求之后会回调handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// In each case ro.obj holds the payload on success (LoginInfo or GetUniqueClientCode)
			// and an error string, or null, on failure.
			ResultObject ro = (ResultObject) msg.obj;
			switch (msg.what) {
			case 0:
				if (ro.result) {// 函数执行成功
					LoginInfo Linfo = (LoginInfo) ro.obj;
					// 用户登录信息存储本地
					SharedPreferences mySharedPreferences = ExitApplication
							.getInstance().getApplicationContext()
							.getSharedPreferences("babytest",
									Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = mySharedPreferences
							.edit();
					editor.putString("babyNickname", Linfo.getUserInfo()
							.getNickname());
					editor.putString("babyClientCode",
							Linfo.getUserInfo().getClientCode());
					editor.putString("babyCreateTime", Linfo.getUserInfo()
							.getCreateTime());
					editor.putString("babyUpdateTime", Linfo.getUserInfo()
							.getUpdateTime());
					editor.putInt("babyId", Linfo.getUserInfo().getId());
					editor.putInt("babySex", Linfo.getUserInfo().getSex());
					editor.putInt("babyUserStatus", Linfo.getUserInfo()
							.getUserStatus());
					// commit writes synchronously and returns only after the values are stored.
					editor.commit();
					// Token, names, UID and password are stored through GetSharedPreferences. The
					// second user name is the user name prefixed with "u", and both password
					// setters receive the same typed password.
					GetSharedPreferences.setAccessToken(Linfo.getAccessToken());
					GetSharedPreferences
							.setTrueName(Linfo.getUserInfo().getTrueName());
					GetSharedPreferences.setUserName(Linfo.getUserInfo()
							.getUserName());
					GetSharedPreferences.setgogyUserName("u"
							+ Linfo.getUserInfo().getUserName());
					GetSharedPreferences.setUID(Linfo.getUID());
					GetSharedPreferences.setPassword(password);
					GetSharedPreferences.setgogyPassword(password);
					GetSharedPreferences.setisLogin(true);
					GetSharedPreferences.setisResger(true);
					HashMap<String, String> maps = new HashMap<String, String>();
					// Chained request whose reply returns as what 2; the progress dialog stays up
					// until that reply.
					dataService.GetUniqueClientCode(InputPassword.this, handler,
							2, maps);
				} else {
					stopProgressDialog();
					String err = (String) ro.obj;
					if (err != null) {
						Toast.makeText(context, err, Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 1:
				// Reset never shows the progress dialog, so nothing is dismissed here. Success
				// closes the screen and failure keeps it open.
				if (ro.result) {
					Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
					finish();
				} else if (ro.obj != null) {
					Toast.makeText(context, (String) ro.obj, Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				if (ro.result) {
					Toast.makeText(InputPassword.this, "注册成功",
							Toast.LENGTH_SHORT).show();
					GetUniqueClientCode guc = (GetUniqueClientCode) ro.obj;
					// The unique code is stored in string form by concatenating it with an empty
					// string.
					GetSharedPreferences.setUniCode(guc.getUniqueCode() + "");
					Intent intent = new Intent(InputPassword.this,
							MainActivity.class);
					startActivity(intent);
					stopProgressDialog();
					finish();
				} else {
					stopProgressDialog();
					String err = (String) ro.obj;
					// The screen closes on failure only when an error message came back; a null
					// error leaves it open.
					if (err != null) {
						Toast.makeText(context, err, Toast.LENGTH_LONG).show();
						finish();
					}
				}
				break;
			default:
				break;
			}

		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputpassword);
		initView();
	}

	// 初始化视图，给变量赋值
	public void initView() {
		phone = getIntent().getStringExtra("phone");
		verifyCode = getIntent().getStringExtra("verifyCode");
		type = getIntent().getStringExtra("type");
		passEdt = (EditText) findViewById(R.id.inputpass);
		nextedt = (EditText) findViewById(R.id.nect_inputpass);
		back = (ImageView) findViewById(R.id.btn_back);
		submit = (Button) findViewById(R.id.submit_register);
		submit.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	// 点击响应事件
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.submit_register:
			if (passEdt.getText().toString().equals("")) {
				Toast.makeText(InputPassword.this, "密码不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// An empty confirmation field is reported as a mismatch rather than as missing.
			if (nextedt.getText().toString().equals("")) {
				Toast.makeText(InputPassword.this, "两次密码输入不一致",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Example: "abc" and "abd" fail the equality test and reach the mismatch toast below,
			// while "abc" typed twice proceeds.
			if (!passEdt.getText().toString().equals("")
					&& passEdt.getText()
							.toString()
							.equals(nextedt.getText().toString())) {
				password = passEdt.getText().toString();
				// Both requests send the same map of AppKind, CodeType and VerifyCode. Only the
				// handler code differs: 1 for reset and 0 for registration.
				if (type != null && type.equals("1")) {
					HashMap<String, String> maps = new HashMap<String, String>();
					maps.put("AppKind", "1");
					maps.put("CodeType", "0");
					maps.put("VerifyCode", verifyCode);
					dataService.ResetPassword(InputPassword.this, handler, 1,
							phone, passEdt.getText().toString(), maps);
				} else {
					HashMap<String, String> maps = new HashMap<String, String>();
					maps.put("AppKind", "1");
					maps.put("CodeType", "0");
					maps.put("VerifyCode", verifyCode);
					dataService.registe(InputPassword.this, handler, 0, phone,
							passEdt.getText().toString(), maps);
					startProgressDialog();
				}
			} else {
				Toast.makeText(InputPassword.this, "两次密码输入不一致",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void onBackPressed() {
		super.onBackPressed();
		goback();
	}

	private void goback() {
		finish();
	}

	/**
	 * Creates the dialog lazily; stopProgressDialog sets it to null, so each registration attempt
	 * gets a new one.
	 */
	private void startProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialog
					.createDialog(InputPassword.this);
		}

		mProgressDialog.show();
	}
	private void stopProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
