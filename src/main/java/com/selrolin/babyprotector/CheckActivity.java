/*
 * Shows the user's medication check records in a pull-to-load list, paging 20 at a time through
 * DataService. Replies arrive on handler with what 0 for the first page, 1 for a later page and 2
 * for a delete. Each page reply sets nextPage from the current and total page counts, and
 * onLoadMore reads nextPage to decide whether to request more. A long press deletes a record on
 * the server and from the shared list at once. A Gotye push of message type 9 clears the list and
 * reloads page one.
 */
package com.selrolin.babyprotector;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolin.adapter.CheckAdapter;
import com.selrolin.comm.Constant;
import com.selrolin.comm.GetSharedPreferences;
import com.selrolin.entity.Check;
import com.selrolin.net.DataService;
import com.selrolin.net.ResultObject;
import com.selrolin.utils.ProgressDialog;
import com.selrolin.utils.XListView;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 宝宝用药检测页面
 */
public class CheckActivity extends ActivitySupport implements XListView.IXListViewListener{

	private XListView listview;
	private CheckAdapter adapter;
	private ImageView back;
	private TextView defaultImg;
	private List<Check.CheckInfo> list = new ArrayList<Check.CheckInfo>();
	private DataService dataService;
	/**
	 * 0 means there is no further page; it starts at 0, so before any reply arrives onLoadMore
	 * reports no more content.
	 */
	private int nextPage;
	private int currentPage;
	private int totalPages;
	private String sign;
	private ProgressDialog mProgressDialog;
	private GotyeAPI gotyeApi = GotyeAPI.getInstance();
	private Dialog ddialog = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_layout);
		sign = GetSharedPreferences.getSign();
		initView();
		initGotyAPI();
		gotyeApi.beginReceiveOfflineMessage();
		gotyeApi.addListener(delegate);
	}
	private void clearNotify()
	{
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(0);
	}
	@SuppressWarnings("static-access")
	public void initView(){
		defaultImg = (TextView) findViewById(R.id.baby_default);
		listview = (XListView) findViewById(R.id.baby_Result);
		listview.setVisibility(View.GONE);
		dataService = new DataService();
		// The first page is requested unless sign is 0 and the stored user name is the string
		// "null"; in that case the empty view is shown instead.
		if(Integer.parseInt(sign) == 0 && GetSharedPreferences.GetUserName().equals("null")){
			defaultImg.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}else{
			listview.setVisibility(View.VISIBLE);
			HashMap<String ,String> params = new HashMap<String, String>();
			params.put("PageIndex", "1");
			params.put("PageSize", "20");
			dataService.GetRecipeCheckList(this, handler, 0, params);
			startProgressDialog();
		}
		// The adapter holds this same list, so each later addAll, remove or clear followed by
		// notifyDataSetChanged updates the rows.
		adapter = new CheckAdapter(this, list);
		listview.setAdapter(adapter);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.hideFooterView();
		listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Item positions run one ahead of list indices here, hence arg2-1. Status "0" only
				// shows a toast, and "1" opens the result screen with the recipe id.
				if (list.get(arg2-1).getCheckStatus().equals("0")) {
					Toast.makeText(CheckActivity.this, "还没有审核结果哦！", Toast.LENGTH_LONG).show();
				} else if (list.get(arg2-1).getCheckStatus().equals("1")) {
					Intent intent = new Intent(CheckActivity.this, CheckInfoActivity.class);
					intent.putExtra("CheckRecipeId", list.get(arg2-1).getRecipeId()+"");
					startActivity(intent);
				}
			}
		});
		back = (ImageView) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goback();
			}
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3){
				ddialog = new Dialog(CheckActivity.this,R.style.Dialog);
				LayoutInflater inflater = LayoutInflater.from(CheckActivity.this);
				View v = inflater.inflate(R.layout.detele_layout, null);
			    TextView text = (TextView) v.findViewById(R.id.tv_delete);
				if (list.get(position-1).getCheckStatus().equals("0")) {
					text.setText("取消检测");
				} else if (list.get(position-1).getCheckStatus().equals("1")) {
					text.setText("删除检测结果");
				}
				// The record is removed locally and the views are switched at once, without
				// waiting for the delete reply on what 2.
				v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("themeId", list.get(position-1).getRecipeId()+"");
					dataService.DeleteRecipe(CheckActivity.this, handler, 2, params);
					list.remove(position -1);
					adapter.notifyDataSetChanged();
					if (list!=null&&list.size()>0) {
						defaultImg.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
					}else {
						listview.setVisibility(View.GONE);
						defaultImg.setVisibility(View.VISIBLE);
					}
					ddialog.dismiss();
				}
			});
			ddialog.setContentView(v);
			ddialog.setCanceledOnTouchOutside(true);
			ddialog.show();
				  return true;
			}  
		});
		
	}
	@Override
	public void onRefresh() {
		onLoad();
	}
	@Override
	public void onLoadMore() {
		HashMap<String , String> params = new HashMap<String, String>();
        params.put("PageSize","20");
        startProgressDialog();
		// nextPage 0 means the last reply was the final page, so no request is sent and the
		// spinner just started is stopped.
		if (nextPage == 0) {
			Toast.makeText(this, "没有更多内容！", Toast.LENGTH_LONG).show();
			listview.hideFooterView();
			stopProgressDialog();
			onLoad();
		}else{
			listview.showFooterView();
            params.put("PageIndex",String.valueOf(nextPage));
			dataService.GetRecipeCheckList(this, handler, 1, params);
		}
	}
	
	private void onLoad() {
		 listview.stopRefresh();
		 listview.stopLoadMore();
		 listview.setRefreshTime("刚刚");
	}
	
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
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			case 1:
				// what 0 and 1 share this path; they differ only in whether an empty page shows
				// the empty view and in how the footer is set.
				ResultObject ro = (ResultObject) msg.obj;
				if (ro.result) {
					Check check = (Check) ro.obj;
					 if (check.getRecipeCheckList() != null && check.getRecipeCheckList().size() > 0) {
						 if (msg.what == 0) {
                             defaultImg.setVisibility(View.GONE);
                             listview.setVisibility(View.VISIBLE);
                             list.addAll(check.getRecipeCheckList());
                             adapter.notifyDataSetChanged();
                             //本次数据条数小于每页条数，则隐藏加载更多布局
                             if (check.getRecipeCheckList().size()<20) {
                            	 listview.hideFooterView();
							}else {
								listview.showFooterView();
							}
						} else {
							// A later page keeps the footer showing even when it has fewer than 20
							// records; the end is detected through nextPage instead.
							list.addAll(check.getRecipeCheckList());
							adapter.notifyDataSetChanged();
							listview.showFooterView();
						}
                     } else {
                    	 if (msg.what == 0) {
                    		 listview.setVisibility(View.GONE);
                    		 defaultImg.setVisibility(View.VISIBLE);
                    		 listview.hideFooterView();
						} else {
							Toast.makeText(CheckActivity.this, "没有更多内容！", Toast.LENGTH_LONG).show();
							listview.hideFooterView();
						}
					}
					 totalPages = check.getTotalPages();
                     currentPage = check.getCurrentPage();
                     // Example: currentPage 1 of 3 gives nextPage 2, and currentPage 3 of 3 gives
                     // 0, which makes onLoadMore stop.
                     if (currentPage == totalPages) {
						nextPage = 0;
					} else {
						nextPage = currentPage + 1;
					}
				} else {
                    String errorMsg = (String) ro.obj;
                    // ErrorCode 2 means the account signed in on another device, and exit1 is
                    // called; ErrorCode 3 on the first page is handled as having no records.
                    if (ro.ErrorCode == 2) {
                        Toast.makeText(context, "您的账号在另外一台设备上登录了！", Toast.LENGTH_LONG).show();
                        ExitApplication.getInstance().exit1();
                    } else if (ro.ErrorCode == 3 && msg.what == 0) {
                    	listview.setVisibility(View.GONE);
                   		 defaultImg.setVisibility(View.VISIBLE);
                   		 listview.hideFooterView();
                    } else if (errorMsg != null) {
                    	 Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                    }
				}
				// Runs after both success and failure, so the spinner and pull indicators end in
				// either case.
				stopProgressDialog();
				onLoad();
				break;
			case 2:
				ResultObject ro1 = (ResultObject) msg.obj;
				if (ro1.result) {
					// On a successful delete only the dialog is dismissed, since the row was
					// already removed when it was tapped.
					ddialog.dismiss();
				}else {
					String errorMsg = (String) ro1.obj;
					if (ro1.ErrorCode == 2) {
   					 Toast.makeText(context, "您的账号在另外一台设备上登录了！", Toast.LENGTH_LONG).show();
   					 ExitApplication.getInstance().exit1();
   					 }else if (errorMsg!=null) {
   						 Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
   						}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * finish is followed by removing the Gotye listener; onDestroy removes it again.
	 */
	private void goback() {
		finish();
		gotyeApi.removeListener(delegate);
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, then goback calls finish again and removes
		// the listener.
		super.onBackPressed();
		goback();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		gotyeApi.removeListener(delegate);
	}
	@Override
	public void onResume()
	{
		super.onResume();
		clearNotify();
		GetSharedPreferences.setisRed(true);
		// On every resume, after clearing the notification and setting the red flag, the push
		// sender's session is deleted.
		List<GotyeChatTarget> sessions = gotyeApi.getSessionList();
		if (sessions!=null&&sessions.size()>0) {
			for (int i = 0; i < sessions.size(); i++) {
				GotyeChatTarget target = sessions.get(i);
				if (target!=null&&target.getName().equals(Constant.PUSHMSGUSER_B)) {
					gotyeApi.deleteSession(target, true);
				}
			}
		}
	}
	
	private GotyeDelegate delegate = new GotyeDelegate(){

		@Override
		public void onReceiveMessage(GotyeMessage message) {
			String content = message.getText();
			if (message.getSender().getName().equals(Constant.PUSHMSGUSER_B)) {
				// String.valueOf turns a missing MessageType into "null", so only a value of 9, as
				// a number or a string, triggers the reload.
				if (String.valueOf(JSON.parseObject(content).get("MessageType")).equals("9")) {
					GetSharedPreferences.setisRed(true);
					List<GotyeChatTarget> sessions = gotyeApi.getSessionList();
					if (sessions!=null&&sessions.size()>0) {
						for (int i = 0; i < sessions.size(); i++) {
							GotyeChatTarget target = sessions.get(i);
							if (target!=null&&target.getName().equals(Constant.PUSHMSGUSER_B)) {
								gotyeApi.deleteSession(target, true);
							}
						}
					}
					// Clearing before the page-one request keeps the what 0 reply from being
					// appended to the old rows.
					list.clear();
					HashMap<String ,String> params = new HashMap<String, String>();
					params.put("PageIndex", "1");
					params.put("PageSize", "20");
					dataService.GetRecipeCheckList(CheckActivity.this, handler, 0, params);
					startProgressDialog();
					
				}
			}
		}
	};
}
