/*
 * Shows one picture, passed in the "imageUrl" extra, in a zoomable gallery. On submit it shrinks
 * and rotates the picture into a new image file and uploads it with a fixed title through
 * DataService.CreateRecipe. The reply comes back to the handler with what 0. On success,
 * unregistered users get their stored sign counter raised and may be logged in to Gotye again, and
 * the screen moves on to FinishActivity or HintResgerActivity. The Gotye listener is added in
 * onCreate and removed in goback and onDestroy.
 */
package com.selrolin.babyprotector;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.selrolin.adapter.GalleryAdapter;
import com.selrolin.comm.GetSharedPreferences;
import com.selrolin.net.DataService;
import com.selrolin.net.ResultObject;
import com.selrolin.utils.BitmapUtil;
import com.selrolin.utils.FileUtils;
import com.selrolin.utils.MD51;
import com.selrolin.utils.PicGallery;
import com.selrolin.utils.ProgressDialog;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

//内容：查看相片初始化

@SuppressWarnings("deprecation")
public class TakingCamer extends ActivitySupport implements View.OnClickListener{
	private ImageView back;
	private DataService dataService = new DataService();
	private PicGallery zoomImg;
	private GalleryAdapter mAdapter;
	private String imageUrl;
	/**
	 * Display size in pixels, written into static fields each time initView runs.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private Button submit;
	private Button newPic;
	private ProgressDialog mProgressDialog;
	private ArrayList<String> files = new ArrayList<String>();
	
	/**
	 * Holds the path of the compressed copy to upload; it is rebuilt on every submit.
	 */
	ArrayList<String> mPathList = new ArrayList<String>();
	private GotyeAPI gotyeApi = GotyeAPI.getInstance();
	public ArrayList<String> urls = new ArrayList<String>();
	/**
	 * Read once in initView and later parsed with Integer.parseInt, so the stored preference must
	 * hold a number.
	 */
	private String sign;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookcamer_layout);
		initView();
		initGotyAPI();
		gotyeApi.addListener(delegate);
	}


	public void initView(){
		
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()  
                .getHeight();
		zoomImg = (PicGallery) findViewById(R.id.zoomimage);
		zoomImg.setVerticalFadingEdgeEnabled(false);
		zoomImg.setHorizontalFadingEdgeEnabled(false);
		imageUrl = getIntent().getStringExtra("imageUrl");
		// Only a non-empty URL gets an adapter; otherwise the gallery is left without one.
		if (imageUrl != null && !imageUrl.equals("")) {// 传递图片列表
			urls.clear();
			urls.add(imageUrl);
			mAdapter = new GalleryAdapter(this);
			zoomImg.setAdapter(mAdapter);
			mAdapter.setData(urls);
		}
		back = (ImageView) findViewById(R.id.btn_back);
		submit = (Button) findViewById(R.id.submit);
		newPic = (Button) findViewById(R.id.new_picture);
		submit.setOnClickListener(this);
		back.setOnClickListener(this);
		newPic.setOnClickListener(this);
		sign = GetSharedPreferences.getSign();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.submit:
			if(imageUrl != null && !imageUrl.equals("")){
				mPathList.clear();
				// Clearing first means repeated taps still send a single path, the output of
				// picture() for the current image.
				mPathList.add(picture(imageUrl));
			}
		
			HashMap<String,String> params=new HashMap<String,String>();
			params.put("Title", "宝宝卫士");
			params.put("IsOpen", "0");
			// The upload reply arrives on the handler as what 0, and the handler is what dismisses
			// the dialog opened next.
			dataService.CreateRecipe(this, handler, 0, params,mPathList,files);
			startProgressDialog();
			break;
			case R.id.new_picture:
			finish();
			break;
		}

	}
	
	/**
	 * Creates the dialog only when needed; stopProgressDialog drops the reference, so the next
	 * call builds a fresh one.
	 */
	private void startProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialog.createDialog(this);
		}
		mProgressDialog.show();
	}

	private void stopProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ResultObject ro = (ResultObject)msg.obj;
			switch(msg.what) {
			  
			case 0:{//提交
				
				if(ro.result) {
					Toast.makeText(context, "提交成功", Toast.LENGTH_LONG).show();
					if(!GetSharedPreferences.GetisResger()){
						// Saves the counter plus one, e.g. "2" becomes "3"; the sign field itself
						// keeps the old value.
						GetSharedPreferences.setSign(""+(Integer.parseInt(sign)+1));
						}
					if(!GetSharedPreferences.GetisResger()){
						// This compares the value read in initView, not the one just saved. With a
						// stored "2", it saves "3" but still goes to FinishActivity here; only a
						// later visit that starts with "3" reaches HintResgerActivity.
						if(Integer.parseInt(sign) != 3){
							// The literal string "null" marks a missing Gotye name or password in
							// preferences.
							if(!GetSharedPreferences.GetgogyPassword().equals("null") && !GetSharedPreferences.GetgogyUserName().equals("null")){
								gotyeApi.logout();
								GetSharedPreferences.setisLogin(true);
								String pas = GetSharedPreferences.GetgogyPassword();
						    	// The login password is the 20 characters at indexes 6 to 25 of
						    	// the MD51 result, so that result must be at least 26 characters
						    	// long.
						    	pas = MD51.getMD51(pas).substring(6, 26);
								gotyeApi.login(GetSharedPreferences.GetgogyUserName(), pas);
							}

							Intent intent = new Intent(TakingCamer.this,FinishActivity.class);
							startActivity(intent);
							finish();
						}else if(Integer.parseInt(sign) == 3){
							Intent intent = new Intent(TakingCamer.this,HintResgerActivity.class);
							startActivity(intent);
							finish();
						}
						}else if(GetSharedPreferences.GetisResger()){
						Intent intent = new Intent(TakingCamer.this,FinishActivity.class);
						startActivity(intent);
						finish();
					}
				}
				else {
					String msgString = (String)ro.obj;
					switch(ro.ErrorCode)
					{
					case 2:
						// Error code 2 shows the other-device message and then calls exit1.
						Toast.makeText(context, "您的账号在另外一台设备上登录了！", Toast.LENGTH_LONG).show();
						ExitApplication.getInstance().exit1();
						break;
					default:
						if(msgString!=null)
						Toast.makeText(context, msgString, Toast.LENGTH_LONG).show();
						break;
					}
				}
				// Runs on both success and failure, so the dialog closes whatever the result.
				stopProgressDialog();
				break;
			}
			default:
				break;
			}
		}

	};
	/**
	 * Gives addListener and removeListener an object to register; its onLogin callback ignores the
	 * login result.
	 */
	private GotyeDelegate delegate = new GotyeDelegate() {
		public void onLogin(int code, GotyeUser user) {

		}
	};
	/**
	 * Finishes the screen, deletes a directory through FileUtils.deleteDir and detaches the Gotye
	 * listener.
	 */
	private void goback() {
		finish();
		FileUtils.deleteDir();
		gotyeApi.removeListener(delegate);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goback();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gotyeApi.removeListener(delegate);
	}
	public String picture(String imageurl){
		// Caps the upload at 960 by 960 pixels.
		return zoomImg(imageurl, 960, 960);
	}
	
	/**
	 *
	 * 获取图片的旋转角度
	 * 
	 * @param filepath
	 *            文件的路径
	 * @return 角度
	 */
	public int getExifOrientation(String filepath) {
		// Returns 0 when the file cannot be read, the tag is missing, or the tag holds any value
		// other than the three plain rotations.
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
		}
		if (exif != null) {
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					break;
				}
			}
		}
		return degree;
	}

	/**
	 * 防止图片OOM，对bitmap进行质量压缩和尺寸压缩
	 *
	 * @param imageurl 图片路径
	 * @return 保存后的文件路径，图片无法解码时为 null
	 */
	public String zoomImg(String imageurl, int newWidth, int newHeight) {
	
		String destPath = null;
		

		// 旋转角度
		int degree = 0;
		// 图片宽度
		int width = 0;
		// 图片高度
		int height = 0;
		Bitmap newbm = null;
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// Gives a 5 MB scratch buffer for decoding. A sample size of 2 halves each side, so a
		// 4000x3000 file decodes to 2000x1500.
		newOpts.inTempStorage = new byte[5 * 1024 * 1024];
		newOpts.inJustDecodeBounds = false;
		newOpts.inSampleSize = 2;
		degree = getExifOrientation(imageurl);
		Bitmap bitmap = BitmapFactory.decodeFile(imageurl, newOpts);
		if (bitmap == null) {
			return null;
		}
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		// 对需要压缩的图片的尺寸进行压缩
		if (width > newWidth || height > newHeight) {
			// 计算压缩比例
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// Uses the smaller ratio for both axes so the result fits inside the limits. For
			// 2000x1500, the width ratio is 0.48 and the height ratio is 0.64, so both become 0.48
			// and the result is 960x720.
			if (scaleHeight >= scaleWidth) {
				// 比例相同或者宽的压缩比例小的时候取宽的压缩比例
				scaleHeight = scaleWidth;
			} else {
				// 当高的压缩比例小的时候 用高的压缩比例
				scaleWidth = scaleHeight;
			}
			// 缩放图片动作
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// Rotation only happens in this scaling branch; a decoded image already within the
			// limits is saved without turning.
			if (degree == 90 || degree == 180 || degree == 270) {
				// 旋转角度
				matrix.postRotate(degree);
			}
			newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Encodes as JPEG at quality 70 and decodes it again, so the saved bitmap carries that
			// compression loss.
			newbm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
			Bitmap bitmaps = BitmapFactory.decodeByteArray(baos.toByteArray(),
					0, baos.toByteArray().length);
			destPath = BitmapUtil.saveBitmapFile(bitmaps);
		}
		else {
			// An image within the limits is saved as decoded, with no scaling or JPEG pass.
			destPath = BitmapUtil.saveBitmapFile(bitmap);
		}
		return destPath;
	}

}
