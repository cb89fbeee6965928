/*
 * Runs the SMS verification code step for the phone number passed in the intent. A code is
 * requested as soon as the screen opens, and again from the y_time label; a successful send starts
 * a 120-second countdown. Typing six characters sends the code for checking, and only a successful
 * check sets verify, which the next button needs before it opens InputPassword. CodeType is "1"
 * when the type extra is "1" and "0" otherwise. The handler takes what 0 for send results and what
 * 1 for check results.
 */
package com.selrolin.babyprotector;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrolin.net.DataService;
import com.selrolin.net.ResultObject;

import java.util.HashMap;

public class getVerifyCode extends ActivitySupport implements View.OnClickListener{
	private ImageView back;
	private DataService dataService = new DataService();
	private String phone;
	private String type;
	private TextView y_texthint;
	private TextView y_time;
	private EditText edt;
	private Button next;
	private ImageView clean;
	/**
	 * Set true only by a successful check reply, and set false each time a new six-character code
	 * is sent for checking.
	 */
	private boolean verify = false;
	private ImageView p_selectimage;
	private LinearLayout p_selecthint;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verifycode_layout);
		initView();
	}


	public void initView(){

		p_selectimage = (ImageView) findViewById(R.id.p_selectimage);
		phone = getIntent().getStringExtra("phone");
		type = getIntent().getStringExtra("type");
		y_texthint = (TextView) findViewById(R.id.y_texthint);
		// Without a phone number no request is made, although the other views are still wired up.
		if (phone != null && !phone.equals("")) {
			y_texthint.setText("已经给你的手机号码  "+phone+"  发送了一条验证码");
			HashMap<String,String> params=new HashMap<String,String>();
			params.put("Phone", phone);
			params.put("AppKind", "1");
			if(type != null && type.equals("1")){
				params.put("CodeType", "1");

			}else{
				params.put("CodeType", "0");
			}
			dataService.SendVerifyCode(this, handler, 0, params);
		}

		back = (ImageView) findViewById(R.id.btn_back);
		edt = (EditText) findViewById(R.id.y_testNumber);
		y_time = (TextView) findViewById(R.id.y_time);
		next = (Button) findViewById(R.id.p_next);
		clean = (ImageView) findViewById(R.id.clean);
		// Hidden until the field holds text; afterTextChanged toggles it from then on.
		clean.setVisibility(View.GONE);
		p_selecthint = (LinearLayout) findViewById(R.id.p_selecthint);
		edt.addTextChangedListener(new editListener());
		back.setOnClickListener(this);
		p_selecthint.setOnClickListener(this);
		next.setOnClickListener(this);
		y_time.setOnClickListener(this);
		clean.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// While the countdown runs, onTick disables this view, so a resend can only come before a
		// successful send or after onFinish.
		case R.id.y_time:
			if (phone != null && !phone.equals("")) {
				y_texthint.setText("我们已经给你的手机号码  "+phone+"  发送了一条验证码");
				HashMap<String,String> params=new HashMap<String,String>();
				params.put("Phone", phone);
				params.put("AppKind", "1");
				if(type != null && type.equals("1")){
					params.put("CodeType", "1");

				}else{
					params.put("CodeType", "0");
				}
				dataService.SendVerifyCode(this, handler, 0, params);
			}
			break;
		case R.id.clean:
			edt.setText("");
			break;
		case R.id.p_next:
			// If no check has succeeded yet, or the last one failed, the user only sees the
			// checking-in-progress toast.
			if(verify){
				if(!edt.getText().toString().equals("")){
					Intent intent = new Intent(getVerifyCode.this, InputPassword.class);
					intent.putExtra("phone", phone);
					if(type != null && type.equals("1")){
						intent.putExtra("type", "1");

					}
					// The typed code goes on to InputPassword along with the phone number; the
					// type extra is added only when it is "1".
					intent.putExtra("verifyCode", edt.getText().toString());
					startActivity(intent);
					finish();
				}
			}else{
				Toast.makeText(getVerifyCode.this, "验证码检验中，请稍后", Toast.LENGTH_SHORT).show();
			}

			break;
		}

	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ResultObject ro = (ResultObject)msg.obj;
			switch(msg.what) {
			case 0:{// 发送验证码
				if(ro.result) {
					// Starts the countdown from 120 seconds after every successful send.
					timer.start();
				}
				else {
					String str = (String)ro.obj;
					if(str!=null)
						Toast.makeText(getVerifyCode.this.context, str, Toast.LENGTH_LONG).show();
				}
				break;
			}
			case 1:{// 校验验证码
				if(ro.result) {
					verify = true;
				}
				else {
					String str = (String)ro.obj;
					if(str!=null)
						Toast.makeText(getVerifyCode.this.context, str, Toast.LENGTH_LONG).show();
				}
				break;
			}
			default:
				break;
			}
		}

	};
	class editListener implements TextWatcher {//edit监听事件

		@Override
		public void afterTextChanged(Editable s) {
			if(!edt.getText().toString().equals("")){
				clean.setVisibility(View.VISIBLE);
			}else{
				clean.setVisibility(View.GONE);
			}
			// Only exactly six characters start a check, and each edit that lands on six sends a
			// new one.
			if(edt.getText().toString().length() == 6){
				next.setBackgroundResource(R.drawable.button_round_back);
				next.setEnabled(true);
				HashMap<String,String> params=new HashMap<String,String>();
				params.put("Phone", phone);
				params.put("AppKind", "1");
				if(type != null && type.equals("1")){
					params.put("CodeType", "1");

				}else{
					params.put("CodeType", "0");
				}
				params.put("VerifyCode", edt.getText().toString());
				dataService.CheckVerifyCode(getVerifyCode.this, handler, 1, params);
				// Clearing verify keeps an earlier success from standing for this new code until
				// its own reply comes back.
				verify = false;
			}else{
				// Both branches set the same background; only the enabled state differs.
				next.setBackgroundResource(R.drawable.button_round_back);
				next.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
	/**
	 * Runs for 120000 ms and ticks every 1000 ms, showing whole seconds left, e.g. 119500 ms shows
	 * "119秒后重发".
	 */
	private CountDownTimer timer = new CountDownTimer(120000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			y_time.setText((millisUntilFinished / 1000) + "秒后重发");
			y_time.setTextColor(getResources().getColor(R.color.tab_text1));
			y_time.setEnabled(false);
		}

		@Override
		public void onFinish() {
			y_time.setEnabled(true);
			y_time.setTextColor(getResources().getColor(R.color.line));
			y_time.setText("获取验证码");
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so no further ticks touch the views after the screen is destroyed.
		timer.cancel();
	}
}
