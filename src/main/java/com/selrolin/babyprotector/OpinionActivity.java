/*
 * Collects feedback text and submits it through DataService.SetFeedback under request code 0,
 * tagged with the stored user id. The handler answers message 0 in three ways. Success shows a
 * toast and closes the screen. ErrorCode 2 means the account signed in on another device and calls
 * ExitApplication exit1. Any other failure shows the server's message when one is present.
 */
package com.selrolin.babyprotector;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrolin.comm.GetSharedPreferences;
import com.selrolin.net.DataService;
import com.selrolin.net.ResultObject;

import java.util.HashMap;

public class OpinionActivity extends ActivitySupport{
	private ImageView back;
	private EditText edt;
	private TextView save;
	private DataService dataService = new DataService();
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ResultObject resultObject = (ResultObject)msg.obj;
			switch (msg.what) {
			case 0:
				if (resultObject.result) {
				Toast.makeText(context, "意见提交成功！", Toast.LENGTH_LONG).show();
				finish();
					
				}else {
					String errorMessage = (String)resultObject.obj;
					// ErrorCode 2 is checked before the generic message and returns early, so only
					// the signed-in-elsewhere notice is shown.
					if (resultObject.ErrorCode == 2) { // 其他位置登录
						Toast.makeText(context, "您的账号在另外一台设备上登录了！",
						Toast.LENGTH_LONG).show();
						ExitApplication.getInstance().exit1();
						return;
					}
					if (errorMessage != null) {
						Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				break;
			}
		}
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opinion_layout);
		back = (ImageView)findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		edt = (EditText)findViewById(R.id.opinion);
		// The view with id btn_delete serves as the submit button here.
		save = (TextView)findViewById(R.id.btn_delete);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Empty text sends nothing and shows nothing. Whitespace-only text is not equal to
				// "" and is sent.
				if (!edt.getText().toString().equals("")) {
					HashMap<String, String> params = new HashMap<String, String>();
					// Concatenating with "" turns the numeric id into a string because params
					// holds strings only; for example, id 42 becomes "42".
					params.put("UserId", GetSharedPreferences.GetId() + "");
					params.put("Content", edt.getText().toString());
					// The request uses code 0, which the handler above answers, and each tap with
					// text sends its own request.
					dataService.SetFeedback(OpinionActivity.this, handler, 0, params);
				}
			}
		});
	}
}
