/*
 * Shows the "me" screen: the stored user name or a not-logged-in label, plus rows for login, the
 * site statement and feedback. The registered state comes from GetSharedPreferences.GetisResger,
 * read into isResger in onCreate and read again in initView. The finish button signs out by
 * calling ExitApplication quit, logging out of GotyeAPI and replacing the chat credentials with
 * ones built from getUniCode. dialog offers the same sign-out behind a confirmation and also
 * clears the login flag.
 */
package com.selrolin.babyprotector;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolin.comm.GetSharedPreferences;
import com.gotye.api.GotyeAPI;

/**
 * 
 * 我
 * 
 */
public class MyMessage extends ActivitySupport implements View.OnClickListener{
	
	private RelativeLayout myUser;
	private RelativeLayout myOpinion;//意见反馈
	private RelativeLayout myStatement;//网站声明
	private Button btnFinish;
	private ImageView back;
	private TextView userName;
	
	/**
	 * Read once in onCreate before initView and not refreshed afterwards, so the user-name row
	 * follows the state from when the screen opened.
	 */
	Boolean isResger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        isResger = GetSharedPreferences.GetisResger();
		setContentView(R.layout.mymessage_layout);
        initView();
	}
	public void initView(){
		myUser =(RelativeLayout) findViewById(R.id.my_useName);
		userName = (TextView) findViewById(R.id.baby_UserName);
		myOpinion = (RelativeLayout) findViewById(R.id.my_opinion);
		myStatement = (RelativeLayout) findViewById(R.id.my_statement);
		back = (ImageView)findViewById(R.id.btn_back);
        btnFinish = (Button) findViewById(R.id.baby_finish);
        // The name is shown only when it is non-null and not the literal text "null"; otherwise
        // the label is left unchanged. The finish button is visible only for a registered user.
        if (GetSharedPreferences.GetisResger()){
            if (GetSharedPreferences.GetUserName() != null &&
                    !GetSharedPreferences.GetUserName().equals("null")){
                userName.setText(GetSharedPreferences.GetUserName());
            }
            btnFinish.setVisibility(View.VISIBLE);
        }else {
            userName.setText("未登录");
            btnFinish.setVisibility(View.GONE);
        }
		back.setOnClickListener(this);
		myUser.setOnClickListener(this);
		myOpinion.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
		myStatement.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
				finish();				
			break;
		case R.id.baby_finish:
        {
            // Sign-out order: ExitApplication quit, then initGotyAPI and chat logout. Then the
            // chat user name becomes getUniCode() and the chat password becomes "yaoshi" followed
            // by that code. The stored password becomes the literal text "null", and the
            // registered flag is cleared. Unlike dialog, this path leaves setisLogin unchanged.
            ExitApplication.getInstance().quit();
            initGotyAPI();
            GotyeAPI.getInstance().logout();
            String ps = "yaoshi"+GetSharedPreferences.getUniCode();
            GetSharedPreferences.setgogyPassword(ps);
            GetSharedPreferences.setgogyUserName(GetSharedPreferences.getUniCode());
            GetSharedPreferences.setPassword("null");
            GetSharedPreferences.setisResger(false);
        }
			break;
        case R.id.my_useName:
            // Opens Login and closes this screen only when the user is not registered; for a
            // registered user the tap does nothing.
            if (!isResger){
                Intent intent = new Intent(this,Login.class);
                startActivity(intent);
                finish();
            }
			break;
        case R.id.my_statement:
        {
            Intent intent = new Intent(this, StatementActivity.class);
            // type is passed as the string "0", not as an int extra.
            intent.putExtra("type","0");
            startActivity(intent);
        }
            break;
		case R.id.my_opinion:
			Intent intent1 = new Intent(this, OpinionActivity.class);
            startActivity(intent1);
			break;
		default:
			break;
		}
	}
	/**
	 * Confirms before running the same sign-out steps as the finish button, plus
	 * setisLogin(false). The cancel button only dismisses the dialog.
	 */
	protected void dialog() { 
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() { 
                    @Override
                    public void onClick(DialogInterface dialog, int which) { 
                        ExitApplication.getInstance().quit();
                        initGotyAPI();
                        GotyeAPI.getInstance().logout();
                        dialog.dismiss();
                        String ps = "yaoshi"+GetSharedPreferences.getUniCode();
                        GetSharedPreferences.setgogyPassword(ps);
                        GetSharedPreferences.setgogyUserName(GetSharedPreferences.getUniCode());
                        GetSharedPreferences.setPassword("null");
                        GetSharedPreferences.setisResger(false);
                        GetSharedPreferences.setisLogin(false);
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() { 
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
