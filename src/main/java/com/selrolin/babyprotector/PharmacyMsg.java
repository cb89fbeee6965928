/*
 * Screen that collects a baby's sex, birth date, a diagnosis and a list of drugs, then posts them
 * as one form through DataService.CreateRecipe. The diagnosis and drug list are edited in
 * InputDiagnoseActivity and InputDrugMsgActivity and come back through onActivityResult. The drugs
 * are then drawn as clickable rows by addView. The date picker's listener stores the raw date in
 * age and shows a readable age built by GetAge and getDay. The reply arrives on handler as message
 * 0, which picks the next screen and, for unregistered users, counts submissions in shared
 * preferences. The chat listener is added in onCreate and removed on back and on destroy.
 */
package com.selrolin.babyprotector;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrolin.comm.GetSharedPreferences;
import com.selrolin.entity.DateTime;
import com.selrolin.entity.DrugInformation;
import com.selrolin.net.DataService;
import com.selrolin.net.ResultObject;
import com.selrolin.utils.MD51;
import com.selrolin.utils.ProgressDialog;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class PharmacyMsg extends ActivitySupport implements View.OnClickListener{
	private CheckBox man, woman;                                      //宝宝的性别，男，女
	private LinearLayout llyAddDrug;
	private TextView input_DrugMsg, babyAge, edt_diagnose;                         //输入药品信息，宝宝的年龄
	private LinearLayout input_diagnose; 
	private ImageView btn_back;                                                    //返回按钮

	private Button submitBtn;                                        //提交按钮

	/**
	 * Replaced wholesale by the list returned from InputDrugMsgActivity, and read on submit to
	 * build the indexed drug parameters.
	 */
	private ArrayList<DrugInformation> drugInformations = new ArrayList<DrugInformation>(); //开药信息

	/**
	 * Raw birth date as "y-m-d" with a 1-based month; the submit check refuses it while null or
	 * empty.
	 */
	private String age;                                              //宝宝的年龄
	/**
	 * Submission counter string read once in onCreate; the handler increments the stored
	 * preference but never this copy, so its checks see the value from creation.
	 */
	private String sign; 

	private DataService dataService = new DataService();             //数据服务

	private ProgressDialog mProgressDialog;                          //加载动画
	private GotyeAPI gotyeApi = GotyeAPI.getInstance();
	private Calendar calendar;                                       //日历
  // 拍到的图片地址 
	private ArrayList<String> files = new ArrayList<String>();
	ArrayList<String> mPathList = new ArrayList<String>();                         // 上传图片文件

	private boolean isOk = true;
  private LayoutInflater inflater;

  //时间选择器
  private DatePickerDialog  dialog = null; 

	/**
	 * Reads the counter before any click can submit, then wires the views and the chat listener
	 * that goback and onDestroy later remove.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pharmacymsg_layout);
		sign = GetSharedPreferences.getSign();
		initView();
		initGotyAPI();                                    //添加监听
		gotyeApi.addListener(delegate);
	}


	/**
	 * The activity itself handles every click; onClick routes by view id.
	 */
	public void initView(){
    inflater = getLayoutInflater();
		calendar = Calendar.getInstance();
		llyAddDrug = (LinearLayout) findViewById(R.id.lly_add_drug);
		btn_back=(ImageView) findViewById(R.id.btn_back);
		babyAge = (TextView) findViewById(R.id.babyAge);
		man = (CheckBox) findViewById(R.id.baby_man);
		woman = (CheckBox) findViewById(R.id.baby_woman);
		input_diagnose = (LinearLayout) findViewById(R.id.input_diagnose);
		input_DrugMsg = (TextView) findViewById(R.id.input_DrugMsg);
		edt_diagnose = (TextView) findViewById(R.id.edt_diagnose);
		submitBtn=(Button) findViewById(R.id.BabyMsg_btn);

		btn_back.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		input_diagnose.setOnClickListener(this);
		input_DrugMsg.setOnClickListener(this);
		llyAddDrug.setOnClickListener(this);
		man.setOnClickListener(this);
		woman.setOnClickListener(this);
		babyAge.setOnClickListener(this);
	}


	@Override
	public void onResume() {
		super.onResume();
		hideKeyboard();
	}

	/**
	 * Uses babyAge's window token only to name the window whose soft keyboard is hidden on each
	 * resume.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)  getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(babyAge.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Each case either opens a picker or child screen, toggles sex, or validates and submits; a
	 * failed check breaks out before any request is sent.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.babyAge:
			// The dialog is built once and reused, so its date range is fixed at first open: today
			// at most and 18 years back at least.
			if(dialog==null){     
				dialog = new DatePickerDialog(context,R.style.TimeStyle,dateListener, calendar.get(Calendar.YEAR) , calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));     
				Calendar tempDate = Calendar.getInstance(); //临时时间，用于限制时间区间
				dialog.getDatePicker().setMaxDate(tempDate.getTimeInMillis()); //将此临时时间设为当前Spinner的最大时间
				dialog.getDatePicker().setCalendarViewShown(false);             //设置是否显示头部的年栏
				tempDate.add(Calendar.YEAR, -18);                               //将此临时时间前推18年
				dialog.getDatePicker().setMinDate(tempDate.getTimeInMillis()); //将此临时时间设为当前Spinner的最小时间

				// Only the negative button is replaced; a chosen date reaches dateListener through
				// the dialog's own set callback.
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE,"取消", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						dialog.dismiss();
					}
				});

			}
			dialog.setTitle("请选择宝宝的生日");
			dialog.show();
			break;
		case R.id.baby_man:

			// 互斥
			if (!man.isChecked()) {
				woman.setChecked(true);
			} else {
				woman.setChecked(false);
			}
			break;
		case R.id.baby_woman:
			// 互斥
			if (!woman.isChecked()) {
				man.setChecked(true);
			} else {
				man.setChecked(false);
			}
			break;
		case R.id.input_diagnose:
			Intent intent = new Intent(PharmacyMsg.this, InputDiagnoseActivity.class);
			if(!edt_diagnose.getText().toString().equals("")){
				intent.putExtra("diagnose", edt_diagnose.getText().toString());
			}
			startActivityForResult(intent, 1001);
			break;
		case R.id.input_DrugMsg:
			Intent intent1 = new Intent(PharmacyMsg.this, InputDrugMsgActivity.class);
			// Passes the current list so the editor opens with the drugs already entered.
			if(drugInformations != null && drugInformations.size() != 0) intent1.putParcelableArrayListExtra("drugList", drugInformations);
			startActivityForResult(intent1, 1002);
			break;
		// Checks run in order sex, age, diagnosis, drugs; the first missing item shows its toast
		// and stops the submit.
		case R.id.BabyMsg_btn:
			HashMap<String, String> params = new HashMap<>();
			params.put("Title", "宝宝卫士");
			params.put("IsOpen", "0");                   
			
			if(man.isChecked()){
				// Sex is sent as "0" for the man box and "1" for the woman box.
				params.put("Sex", "0");
			}else if (woman.isChecked()) {
				params.put("Sex", "1");
			}else if(!man.isChecked() && !woman.isChecked()){
				Toast.makeText(context, "请选择宝宝的性别", Toast.LENGTH_LONG).show();
				break;
			}
			
			if (age != null && !age.equals("")) {
				// The raw date string, not the displayed age text, is sent as Remark.
				params.put("Remark", age);
			}else {
				Toast.makeText(context, "请输入宝宝年龄", Toast.LENGTH_LONG).show();
				break;
			}
			if(!edt_diagnose.getText().toString().equals("")){
				params.put("Dignose", edt_diagnose.getText().toString()); 
			}else {
				Toast.makeText(context, "请输入诊断信息", Toast.LENGTH_LONG).show();
				break;
			}
			if(drugInformations != null && drugInformations.size() > 0){
				for (int i = 0; i < drugInformations.size(); i++) {
					// Each drug becomes four keys indexed by position, for example
					// drugInformationList[0].DrugName for the first entry.
					params.put("drugInformationList["+ i +"].DrugName", drugInformations.get(i).getDrugName());
					params.put("drugInformationList["+ i +"].Frequency", drugInformations.get(i).getFrequency());
					params.put("drugInformationList["+ i +"].Usage", drugInformations.get(i).getUsage());
					params.put("drugInformationList["+ i +"].Specification", drugInformations.get(i).getSpecification());
				}
			}else{
				Toast.makeText(context, "药品信息不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			// The reply comes back on handler with what 0; the progress dialog shown next is
			// dismissed there.
			dataService.CreateRecipe(this,handler, 0, params, mPathList, files);
			startProgressDialog();
			break;
		default:
			break;
		}

	}
	//获取宝宝的年龄以及一些属性
  DatePickerDialog.OnDateSetListener dateListener =   new DatePickerDialog.OnDateSetListener() {     
    // Rejects a date in a later year, a later month of this year, or today itself by emptying age;
    // any other date shows its age.
    @Override     
       public void onDateSet(DatePicker datePicker, int year,int   monthOfYear, int dayOfMonth) {    
    	Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int year1 = t.year;
        int month1 =t.month; //0-11
        int date = t.monthDay;
           // 这里得到的月份从0开始算起，也就是说，这里的month在公历的基础上减1   
    	Log.i("123456", year+"-"+(monthOfYear+1)+"=="+"-"+dayOfMonth);
		// The "y-m-d" string is stored before the checks below; a rejected date empties age,
		// so the submit check refuses it.
		age=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;	
		DateTime now = new DateTime();
		now.setYear(year1);        
		now.setDay(date);
		// Time.month counts 0 to 11, so adding 1 matches the 1-based month stored for the
		// birthday.
		now.setMonth(month1+1);
		DateTime birthday = new DateTime();
		birthday.setYear(year);        
		birthday.setDay(dayOfMonth);
		birthday.setMonth(monthOfYear+1);
		if(year>year1){
			Toast.makeText(context, "请正确选择日期", Toast.LENGTH_SHORT).show();
			age="";
		}else if(year==year1){
			if(monthOfYear>month1){
				Toast.makeText(context, "请正确选择日期", Toast.LENGTH_SHORT).show();
				age="";
			}else if(monthOfYear==month1){
				if(dayOfMonth==date){
					Toast.makeText(context, "请正确选择日期", Toast.LENGTH_SHORT).show();
					age="";
					}else{
				babyAge.setText(GetAge(birthday,now));
				}
			}else{
				babyAge.setText(GetAge(birthday,now));
			}
		}else{
			babyAge.setText(GetAge(birthday,now));
		}
           }
        };
        /**
         * Subtracts day, month and year in turn, borrowing a month's days or twelve months when a
         * part goes negative. Example: born 2020-3-25, now 2021-2-10: days 10-25=-15, borrow
         * January's 31 to get 16; months 1-3=-2 becomes 10 and now moves to 2020; years 0, giving
         * "10月16天".
         */
        public String GetAge(DateTime dtBirthday, DateTime dtNow) {
    		int intYear = dtNow.Year - dtBirthday.Year;
    		int intDay = dtNow.Day - dtBirthday.Day;
    		if(intDay <0){
    			DateTime t = new DateTime();
    			t.setDay(dtNow.Day);
    			// Borrowing a month from January takes December of the year before.
    			t.setMonth(dtNow.Month == 1 ? 12 : dtNow.Month-1);
    			t.setYear(dtNow.Month == 1 ? dtNow.Year-1 : dtNow.Year);
    			dtNow = t;
    			Log.i("123456", intDay+"-"+dtNow.toString()+"=="+getDay(dtNow.Year,dtNow.Month)+dtNow.Day+"--"+dtBirthday.Day);
    			// The borrowed count is the length of the month before the current one, taken from
    			// the adjusted dtNow.
    			intDay = getDay(dtNow.Year,dtNow.Month)+intDay;
    		}

    		int intMonth = dtNow.Month - dtBirthday.Month;
    		if(intMonth<0){
    			// Borrowing twelve months moves the comparison year back by one, which the year
    			// difference below then uses.
    			intMonth = 12+intMonth;
    			DateTime t = new DateTime();
    			t.setDay(dtNow.Day);
    			t.setMonth(dtNow.Month);
    			t.setYear(dtNow.Year-1);
    			dtNow = t;
    		}

    		// Recomputed because either borrow may have moved dtNow into an earlier year.
    		intYear = dtNow.Year- dtBirthday.Year;

    		// Zero parts are left out, so a birthday exactly one year back yields "1岁" alone.
    		String age = "";
    		if(intYear!=0) {age = intYear+"岁";}
    		if(intMonth!=0) {age += intMonth+"月";}
    		if(intDay!=0) {age += intDay+"天";}

    			return age;
    	}
	    /**
	     * Returns the days in a 1-based month; February gets 29 when the year divides by 4, and
	     * any month not listed gets 30.
	     */
	    private int getDay(int year,int month){
			boolean isLeapYear = false;
			switch (year % 4) {
			case 0:
				isLeapYear = true;
				break;
			default:
				isLeapYear = false;
				break;
			}
			int days = 0;
			switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				days = 31;
				break;
			case 2:
				 days = isLeapYear?29:28;
				break;
			default:
				days = 30;
				break;
			}
			return days;
		}

	/**
	 * Handles only message 0, the result of the submit; the message object is always cast to
	 * ResultObject first.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ResultObject ro = (ResultObject) msg.obj;
			switch (msg.what) {
			case 0:
				if (ro.result) {
					Toast.makeText(PharmacyMsg.this.context, "提交成功", Toast.LENGTH_LONG).show();
					// For users not yet registered, each successful submit raises the stored
					// counter by one.
					if (!GetSharedPreferences.GetisResger()) {
						GetSharedPreferences.setSign(Integer.parseInt(sign) + 1 + "");
					}
					if(!GetSharedPreferences.GetisResger()){					
						// With the count read at creation equal to 3, the user is sent to
						// HintResgerActivity; otherwise to FinishActivity.
						if(Integer.parseInt(sign) !=3 ){
							// Chat re-login runs only when both stored credentials differ from the
							// literal string "null".
							if(!GetSharedPreferences.GetgogyPassword().equals("null")&&!GetSharedPreferences.GetgogyUserName().equals("null")){
								gotyeApi.logout();
								GetSharedPreferences.setisLogin(true);
								String gogyPassword = GetSharedPreferences.GetgogyPassword();
								gogyPassword = MD51.getMD51(gogyPassword);
								// The chat password is the 20 characters at positions 6 to 25 of
								// the MD51 hash of the stored password.
								gogyPassword = gogyPassword.substring(6, 26);
								GotyeAPI.getInstance().login(
										GetSharedPreferences.GetgogyUserName(), gogyPassword);
							}
							Intent intent = new Intent(PharmacyMsg.this, FinishActivity.class);
							PharmacyMsg.this.startActivity(intent);
							PharmacyMsg.this.finish();
						} else if(Integer.parseInt(sign) ==3) {
							Intent intent = new Intent(PharmacyMsg.this,HintResgerActivity.class);
							PharmacyMsg.this.startActivity(intent);
							PharmacyMsg.this.finish();
						}
					}else if(GetSharedPreferences.GetisResger()){
						Intent intent = new Intent(PharmacyMsg.this,FinishActivity.class);
						PharmacyMsg.this.startActivity(intent);
						PharmacyMsg.this.finish();
					}
				} else {
					// Error code 2 means the account logged in on another device and the app
					// exits; other failures show the server message if there is one.
					String str = (String) ro.obj;
					// 2：账号在其他设备登录
					if (ro.ErrorCode == 2) {
						Toast.makeText(PharmacyMsg.this.context, "您的账号在另外一台设备上登录了！", Toast.LENGTH_LONG).show();
						ExitApplication.getInstance().exit1();
					} else if (str != null) {
						Toast.makeText(PharmacyMsg.this.context, str, Toast.LENGTH_LONG).show();
					}
				}
				// Runs after both success and failure, so the loading dialog never outlives a
				// reply.
				stopProgressDialog();
				break;
			default:
				break;
			}
		}
	};
	private void startProgressDialog() {
		if (mProgressDialog == null) {
			// Created on demand because stopProgressDialog drops the reference, so each submit
			// gets a fresh dialog.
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
	
	/**
	 * 监听交互
	 */
	private GotyeDelegate delegate = new GotyeDelegate() {
		// Login results from the chat service are received but ignored here.
		@Override
		public void onLogin(int code, GotyeUser user) {}
	};

	/**
	 * Switches on resultCode, so the child screens must return 1001 or 1002 as their result codes
	 * for the data to be taken.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1001:
			if(data != null){
				// An empty diagnosis keeps the text already shown.
				if(!data.getStringExtra("diagnose").equals("")){
					edt_diagnose.setText(data.getStringExtra("diagnose"));
				}
			}
			break;
		case 1002:
			if(data != null){
				// An empty returned list leaves the current drugs and rows unchanged.
				if(data.getParcelableArrayListExtra("drugList").size() != 0){
					drugInformations.clear();
					// The field now points at the returned list; the old list was cleared first.
					drugInformations = data.getParcelableArrayListExtra("drugList");
					if(drugInformations != null && drugInformations.size() != 0){
						input_DrugMsg.setVisibility(View.GONE);
						addView(drugInformations);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Rebuilds the drug area: for each drug, a row with its name and a row with specification,
	 * frequency and usage, each opening the editor with the current list.
	 */
	private void addView(final ArrayList<DrugInformation> drugInformations){
		
		
		// Clearing first keeps rows from piling up when the editor returns again.
		llyAddDrug.removeAllViews();
		for (int i = 0; i < drugInformations.size(); i++) {
	        TextView tvDrug=(TextView) inflater.inflate(R.layout.drug_info,null).findViewById(R.id.tv_drug_list);			
        tvDrug.setPadding(30, 5, 30, 5);
        tvDrug.setTextColor(getResources().getColor(R.color.tab_text1));
        tvDrug.setText(drugInformations.get(i).getDrugName());
        tvDrug.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View arg0) {
				Intent intent1 = new Intent(PharmacyMsg.this, InputDrugMsgActivity.class);
				if(drugInformations != null && drugInformations.size() != 0) intent1.putParcelableArrayListExtra("drugList", drugInformations);
				startActivityForResult(intent1, 1002);
			}
		});
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				// 指定控件的位置
				layoutParams.topMargin =  30;
				TextView tvDrug1=(TextView) inflater.inflate(R.layout.drug_info,null).findViewById(R.id.tv_drug_list);
		        tvDrug1.setPadding(30, 5, 30, 5);
		        tvDrug1.setText(drugInformations.get(i).getSpecification()+" , "+drugInformations.get(i).getFrequency()+" , "+drugInformations.get(i).getUsage());
		        tvDrug1.setOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View arg0) {
						Intent intent1 = new Intent(PharmacyMsg.this, InputDrugMsgActivity.class);
						if(drugInformations != null && drugInformations.size() != 0) intent1.putParcelableArrayListExtra("drugList", drugInformations);
						startActivityForResult(intent1, 1002);
					}
				});
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				// 指定控件的位置
				layoutParams1.topMargin =  30;
				llyAddDrug.addView(tvDrug,layoutParams);
				llyAddDrug.addView(tvDrug1,layoutParams1);
				llyAddDrug.setVisibility(View.VISIBLE);
				// Re-set on every pass with the same action, so the whole area also reopens the
				// editor.
				llyAddDrug.setOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View arg0) {
						Intent intent1 = new Intent(PharmacyMsg.this, InputDrugMsgActivity.class);
						if(drugInformations != null && drugInformations.size() != 0) intent1.putParcelableArrayListExtra("drugList", drugInformations);
						startActivityForResult(intent1, 1002);
					}
				});

		}
		
	}

	/**
	 * Back finishes the screen and drops the chat listener through goback.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goback();
	}

	private void goback() {
		finish();
		gotyeApi.removeListener(delegate);

	}
	/**
	 * Removes the listener again in case the screen ends some other way than back.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		gotyeApi.removeListener(delegate);
	}
}
