package com.selrolin.babyprotector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.selrolin.comm.Constant;
import com.selrolin.comm.GetSharedPreferences;
import com.selrolin.service.GotyeService;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;

/**
 * Base activity that registers each created screen with the ExitApplication instance. It
 * initialises the Gotye API with one of two keys, chosen by a stored registration flag, and starts
 * or stops GotyeService. It also offers a two-press helper that sends the task to the background.
 */
public class ActivitySupport extends Activity {
	protected Context context = null;
	protected ExitApplication eimApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is set only here, so initGotyAPI and the service helpers must run after
		// onCreate.
		this.context = this;
		eimApplication = (ExitApplication) getApplication();
		eimApplication.addActivity(this);
	}
	public void initGotyAPI() {
		GotyeAPI gotyeApi = GotyeAPI.getInstance();
		if (GetSharedPreferences.GetisResger()) {
			gotyeApi.init(context, Constant.GOTYE_KEY_B);
		} else {
			gotyeApi.init(context, Constant.B_GOTYE_KEY_B);
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}
	private long exitTime = 0;

	/**
	 * A second press within 2000 ms sends the task back instead of finishing it. With exitTime 0,
	 * a press at 10000 shows the hint and stores 10000; a press at 11500 differs by 1500 and moves
	 * the task back.
	 */
	public void isExit() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			moveTaskToBack(false);
		}
	}
	
	private GotyeDelegate delegate = new GotyeDelegate()
	{

		@Override
		public void onLogin(int code, GotyeUser user) {
		};

		@Override
		public void onReceiveMessage(GotyeMessage message) {}

	
		@Override
		public void onLogout(int code) {
		}
	};
	
	
	
	public  void onStartGotyeService()
	{
		Intent server = new Intent(context, GotyeService.class);
		context.startService(server);
	}
	
	public  void onStopGotyeService()
	{
		Intent server = new Intent(context, GotyeService.class);
		context.stopService(server);
	}
}
