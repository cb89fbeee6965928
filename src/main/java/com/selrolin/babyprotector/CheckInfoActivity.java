/*
 * Shows the check result of one prescription. onCreate sends the "CheckRecipeId" extra to
 * DataService.GetRecipeCheck, and the handler receives the ResultObject on the thread that created
 * it. On success it fills in the age, sex, diagnosis, one row per drug and the result text. On
 * failure it either sends the user back to Login or shows the error text.
 */
package com.selrolin.babyprotector;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrolin.entity.CheckInfo;
import com.selrolin.entity.DrugInformation;
import com.selrolin.net.DataService;
import com.selrolin.net.ResultObject;

import java.util.HashMap;

/**
 * 一条处方的检测结果
 */
public class CheckInfoActivity extends ActivitySupport {
	private TextView age, sex, dignose, result;
	private LinearLayout drugs;
	private DataService dataService = new DataService();
	/**
	 * Created together with the activity, so it runs on the main looper and may touch the views.
	 * onCreate looks those views up before it sends the request, so they are set by the time a
	 * reply arrives.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ResultObject ro = (ResultObject) msg.obj;
			if (ro.result) {
				CheckInfo info = (CheckInfo) ro.obj;
				if (info.getAgeFormat() != null) {
					age.setText("年龄：" + info.getAgeFormat());
				}
				// Sex "0" is male and "1" is female; any other value leaves the layout's own text.
				if ("0".equals(info.getSex())) {
					sex.setText("性别：  男");
				} else if ("1".equals(info.getSex())) {
					sex.setText("性别：  女");
				}
				if (info.getDignose() != null) {
					dignose.setText("诊断：" + info.getDignose());
				}
				if (info.getDrugInformationList() != null) {
					for (DrugInformation drug : info.getDrugInformationList()) {
						// One drug_info row per drug, with the fields joined by two spaces; a null
						// field prints as "null".
						TextView tvDrug = (TextView) getLayoutInflater().inflate(R.layout.drug_info, null);
						tvDrug.setText(drug.getDrugName() + "  " + drug.getSpecification() + "  "
								+ drug.getFrequency() + "  " + drug.getUsage());
						drugs.addView(tvDrug);
					}
				}
				result.setText(info.getCheckResult());
			} else if (ro.ErrorCode == 2) {
				Toast.makeText(context, "您的账号在另外一台设备上登录了！", Toast.LENGTH_LONG).show();
				ExitApplication.getInstance().exit1();
			} else if (ro.obj != null) {
				Toast.makeText(context, (String) ro.obj, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_info_layout);
		age = (TextView) findViewById(R.id.chaeckInfo_age);
		sex = (TextView) findViewById(R.id.chaeckInfo_sex);
		dignose = (TextView) findViewById(R.id.chaeckInfo_dignose1);
		drugs = (LinearLayout) findViewById(R.id.chaeckInfo_addView);
		result = (TextView) findViewById(R.id.chaeckInfo_dignose);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("CheckRecipeId", getIntent().getStringExtra("CheckRecipeId"));
		dataService.GetRecipeCheck(this, handler, 0, params);
	}
}
