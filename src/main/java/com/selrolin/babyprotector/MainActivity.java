package com.selrolin.babyprotector;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.selrolin.comm.GetSharedPreferences;
import com.selrolin.entity.GetUniqueClientCode;
import com.selrolin.net.DataService;
import com.selrolin.net.ResultObject;
import com.selrolin.utils.FileUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 首页：拍照上传、手动输入、检测结果、我
 */
public class MainActivity extends ActivitySupport implements View.OnClickListener {
	/**
	 * Request code that onActivityResult matches for the camera.
	 */
	private static final int TAKE_PICTURE = 1;
	private View newMsg;
	private File photoFile;
	private DataService dataService = new DataService();
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ResultObject ro = (ResultObject) msg.obj;
			if (ro.result) {
				// UniqueCode is a long, and appending "" turns it into decimal text. For example,
				// 42 becomes "42".
				String code = ((GetUniqueClientCode) ro.obj).getUniqueCode() + "";
				GetSharedPreferences.setUniCode(code);
				// 未注册用户以唯一编号作聊天账号
				if (!GetSharedPreferences.GetisResger()) {
					GetSharedPreferences.setgogyUserName(code);
					GetSharedPreferences.setgogyPassword("yaoshi" + code);
				}
			} else if (ro.obj != null) {
				Toast.makeText(context, (String) ro.obj, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.baby_camer).setOnClickListener(this);
		findViewById(R.id.baby_txt).setOnClickListener(this);
		findViewById(R.id.baby_look).setOnClickListener(this);
		findViewById(R.id.baby_my).setOnClickListener(this);
		newMsg = findViewById(R.id.baby_newMsg);
		onStartGotyeService();
		// An unsaved key reads as the string "null", so the code is requested on every start until
		// one has been stored.
		if (GetSharedPreferences.getUniCode().equals("null")) {
			dataService.GetUniqueClientCode(this, handler, 0, new HashMap<String, String>());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// isRed false means an unseen result, so the marker shows.
		newMsg.setVisibility(GetSharedPreferences.GetisRed() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baby_camer:
			// The camera app writes into this folder, so it must exist before the capture starts.
			new File(FileUtils.SDPATH).mkdirs();
			// The same file name every time, so each photo replaces the last one.
			photoFile = new File(FileUtils.SDPATH, "camera.jpg");
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(camera, TAKE_PICTURE);
			break;
		case R.id.baby_txt:
			startActivity(new Intent(this, PharmacyMsg.class));
			break;
		case R.id.baby_look:
			startActivity(new Intent(this, CheckActivity.class));
			break;
		case R.id.baby_my:
			startActivity(new Intent(this, MyMessage.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, TakingCamer.class);
			// photoFile is set only by the camera click, which must come before this result.
			intent.putExtra("imageUrl", photoFile.getPath());
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		isExit();
	}
}
