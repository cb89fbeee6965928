/*
 * Drives sign-in in two stages. A tap on the login button checks the typed phone number and
 * password, then DataService.login posts its result to the handler as message 0. On success the
 * handler stores the account fields in the "babytest" preferences and in GetSharedPreferences,
 * logs out of GotyeAPI, and logs back in with a "u"-prefixed name and a password derived from the
 * typed one. The GotyeDelegate registered in onCreate receives that chat login result and opens
 * MainActivity for codes 0, 5 and 6. The isright flag, kept by the user-name watcher, gates the
 * request.
 */
package com.selrolin.babyprotector;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrolin.comm.GetSharedPreferences;
import com.selrolin.entity.LoginInfo;
import com.selrolin.net.DataService;
import com.selrolin.net.ResultObject;
import com.selrolin.utils.MD51;
import com.selrolin.utils.ProgressDialog;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeUser;

import java.util.HashMap;

/**
 * 登录页面
 * 
 */
public class Login extends ActivitySupport implements View.OnClickListener {

	private Button login;
	private Button register;
	private TextView forgerPass;
	private EditText userName, passWord;
	private ImageView phone_clean;
	private ImageView pass_clean;
	private DataService dataService = new DataService();
	/**
	 * user and password are read at the moment of the login tap. The handler later stores password
	 * as typed, then reassigns it to the derived chat password.
	 */
	private String user;
	private String password;
	private ProgressDialog mProgressDialog;
	private GotyeAPI gotyeApi = GotyeAPI.getInstance();
	/**
	 * isright is true only while the user-name field holds exactly 11 characters that match the
	 * phone pattern; onClick refuses to send a request while it is false.
	 */
	private boolean isright = false;
	/**
	 * A Handler built without a looper argument binds to the thread that creates the activity, so
	 * handleMessage runs there and may touch views and show toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message is cast to ResultObject before the switch. For what 0, result true
			// means obj is a LoginInfo; false means obj is an error string or null.
			ResultObject resultObject = (ResultObject)msg.obj;
			switch (msg.what) {
				case 0:
				{
					if (resultObject.result) {
						LoginInfo Linfo = (LoginInfo)resultObject.obj;
						// Any chat session still open is dropped before the account's own chat
						// login further down.
						gotyeApi.logout();
						//保存
						SharedPreferences mySharedPreferences =
								ExitApplication.getInstance().getApplicationContext()
								.getSharedPreferences("babytest", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences.edit();
						editor.putString("babyNickname", Linfo.getUserInfo().getNickname());
						editor.putString("babyClientCode", Linfo.getUserInfo().getClientCode());
						editor.putString("babyCreateTime", Linfo.getUserInfo().getCreateTime());
						editor.putString("babyUpdateTime", Linfo.getUserInfo().getUpdateTime());
						editor.putInt("babyId", Linfo.getUserInfo().getId());
						editor.putInt("babySex", Linfo.getUserInfo().getSex());
						editor.putInt("babyUserStatus", Linfo.getUserInfo().getUserStatus());
						// commit writes synchronously, so these values are on disk before the chat
						// login starts.
						editor.commit();
						GetSharedPreferences.setAccessToken(Linfo.getAccessToken());
						GetSharedPreferences.setTrueName(Linfo.getUserInfo().getTrueName());
						GetSharedPreferences.setUserName(Linfo.getUserInfo().getUserName());
                        // The chat user name is the account user name with a "u" prefix; for
                        // example, 13812345678 becomes u13812345678. GetgogyUserName reads it back
                        // for the login call below.
                        GetSharedPreferences.setgogyUserName("u"+Linfo.getUserInfo().getUserName());
						GetSharedPreferences.setUID(Linfo.getUID());
						GetSharedPreferences.setPassword(password);
                        GetSharedPreferences.setgogyPassword(password);
						GetSharedPreferences.setisResger(true);
						GetSharedPreferences.setisLogin(true);
                        // initGotyAPI runs before the chat login, and the typed password is
                        // transformed only after it has been stored above.
                        initGotyAPI();
						// The chat password is the typed password passed twice through
						// MD51.getMD51, keeping characters 6 through 25, which is 20 characters.
						// substring throws if the result is shorter than 26 characters.
						password = MD51.getMD51(password);
						password = MD51.getMD51(password);
						password = password.substring(6, 26);
						// The outcome arrives asynchronously in delegate.onLogin, which decides
						// whether to leave this screen.
						gotyeApi.login(GetSharedPreferences.GetgogyUserName(), password);
					} else {
						String errorMessage = (String)resultObject.obj;
						if (errorMessage != null) {
							Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
						}
					}
					// The progress dialog closes on both branches; on success it closes before the
					// chat login answers.
					stopProgressDialog();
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
		setContentView(R.layout.login);
		initView();
		// The delegate is registered here and removed in goback and onDestroy, so chat login
		// results reach this screen only while it is alive.
		this.initGotyAPI();
		this.gotyeApi.addListener(delegate);
	}

	public void initView() {
		login = (Button) findViewById(R.id.baby_login);
		register = (Button) findViewById(R.id.baby_register);
		forgerPass = (TextView) findViewById(R.id.forget_password);
		userName = (EditText) findViewById(R.id.baby_userName);
		if (GetSharedPreferences.GetUserName() != null&&
				GetSharedPreferences.GetUserName().equals("null")&&
				GetSharedPreferences.GetUserName().equals("")) {
			userName.setText(GetSharedPreferences.GetUserName());
		}
		passWord = (EditText) findViewById(R.id.baby_password);
		phone_clean = (ImageView) findViewById(R.id.phone_clean);
		pass_clean = (ImageView) findViewById(R.id.pass_clean);
        phone_clean.setOnClickListener(this);
		pass_clean.setOnClickListener(this);
		phone_clean.setVisibility(View.GONE);
		pass_clean.setVisibility(View.GONE);
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		forgerPass.setOnClickListener(this);
        userName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // The pattern accepts 11 digits that start with 1 followed by 3, 5, 7 or 8. For
                // example, 13812345678 sets isright, while 12812345678 shows a toast and clears
                // it. Any other length clears it without a toast.
                if(userName.getText().toString().length()==11){
                     String ph = "^[1][3578]\\d{9}$";
                     if(!userName.getText().toString().matches(ph)){
                         Toast.makeText(context, "用户名格式不正确", Toast.LENGTH_LONG).show();
                         isright = false;
                     }else {
                         isright = true;
                     }
                }
                if(userName.getText().toString().length()!=11){
                    isright = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field has text; the password watcher
                // does the same in onTextChanged.
                if (!userName.getText().toString().equals("")) {
                    phone_clean.setVisibility(View.VISIBLE);
                } else {
                    phone_clean.setVisibility(View.GONE);
                }
            }
        });
		passWord.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!passWord.getText().toString().equals("")) {
					pass_clean.setVisibility(View.VISIBLE);
				} else {
					pass_clean.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**
	 * An existing dialog is reused; stopProgressDialog nulls the field, so the next login builds a
	 * fresh one.
	 */
	private void startProgressDialog(){
        if (mProgressDialog == null){
           mProgressDialog = ProgressDialog.createDialog(this);
        }
        mProgressDialog.show();
	}
	private void stopProgressDialog(){
		  if (mProgressDialog != null){
			  mProgressDialog.dismiss();
			   mProgressDialog = null;
		  }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.phone_clean:
				userName.setText("");
				break;
			case R.id.pass_clean:
				passWord.setText("");
				break;
            case R.id.baby_login:
            {
                // Checks run in order: empty name, isright, then empty password. The first failure
                // shows a toast and breaks out before any request is made.
                user = userName.getText().toString();
                password = passWord.getText().toString();
                if (user.equals("")) {
                    Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }else if(!isright){
                    Toast.makeText(this, "用户名格式不正确", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (password.equals("")) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (password.length() < 5 && password.length() > 16) {
                    Toast.makeText(this, "密码的长度为6~15 位哦", Toast.LENGTH_SHORT).show();
                    break;
                }
                // params goes out empty, because user and password travel as separate arguments.
                // Request code 0 matches the handler's only handled case, which stops the dialog
                // started here.
                HashMap<String, String> params = new HashMap<String, String>();
                dataService.login(this, handler, 0, user, password, params);
                startProgressDialog();
            }
				break;
			case R.id.forget_password:
			{
				Intent intent = new Intent(this, ForgetPasswordActivity.class);
				startActivity(intent);
                break;
			}
			case R.id.baby_register:
			{
				Intent intent = new Intent(this, Register.class);
				startActivity(intent);
			}
		}
	}
	
    /**
     * The chat delegate is removed as the screen closes on back press; onDestroy removes it as
     * well for other exits.
     */
    private void goback() {
        finish();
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
    
    private GotyeDelegate delegate = new GotyeDelegate() {

        @Override
        public void onLogin(int code, GotyeUser user) {
            // Codes 0, 5 and 6 all open MainActivity: 6 adds an offline notice, 0 a success toast
            // and 5 no toast. Any other code keeps the user here and shows the code in the failure
            // toast.
            if (code == 0 || code == 5 || code == 6) {
                Intent intent = new Intent(Login.this, MainActivity.class);
                startActivity(intent);
                finish();
                if (code == 6) {
                    Toast.makeText(Login.this, "您当前处于离线状态", Toast.LENGTH_SHORT).show();
                } else if (code == 0) {
                    Toast.makeText(Login.this, "登录成功", Toast.LENGTH_SHORT).show();
                }
                Login.this.finish();

            } else {
                Toast.makeText(Login.this, "登录失败 " + code, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
