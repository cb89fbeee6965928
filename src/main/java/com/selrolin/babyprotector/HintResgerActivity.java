/*
 * Asks an unregistered user to register or log in, opening Register or Login for the matching
 * button; the back button falls to the default case.
 */
package com.selrolin.babyprotector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 提示未注册用户注册或登录
 */
public class HintResgerActivity extends ActivitySupport implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hintresger_layout);
		findViewById(R.id.hint_register).setOnClickListener(this);
		findViewById(R.id.hint_Login).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hint_register:
			startActivity(new Intent(this, Register.class));
			break;
		case R.id.hint_Login:
			startActivity(new Intent(this, Login.class));
			break;
		default:
			break;
		}
		// Runs after every click, back included, so this page closes whichever button is pressed.
		finish();
	}
}
