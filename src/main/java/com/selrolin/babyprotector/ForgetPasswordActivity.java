/*
 * First step of resetting a password. It checks the typed phone number, hands it to getVerifyCode
 * with type "1" and then closes itself. The clean button only empties the field.
 */
package com.selrolin.babyprotector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 忘记密码：输入手机号码，再去验证码页面
 */
public class ForgetPasswordActivity extends ActivitySupport implements View.OnClickListener {
	private EditText pedt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword_layout);
		pedt = (EditText) findViewById(R.id.p_userName);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.clean).setOnClickListener(this);
		findViewById(R.id.p_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.clean:
			pedt.setText("");
			break;
		case R.id.p_next:
			String phone = pedt.getText().toString();
			if (phone.equals("")) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else if (!phone.matches("^[1][3578]\\d{9}$")) {
				Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, getVerifyCode.class);
				intent.putExtra("phone", phone);
				intent.putExtra("type", "1");
				startActivity(intent);
				// Closing here means that going back from the code screen does not return to this
				// one.
				finish();
			}
			break;
		default:
			break;
		}
	}
}
