/*
 * Success page shown after a prescription is submitted; the baby_finish button and the back button
 * share one onClick, which only closes the page.
 */
package com.selrolin.babyprotector;

import android.os.Bundle;
import android.view.View;

/**
 * 处方提交成功
 */
public class FinishActivity extends ActivitySupport implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_layout);
		findViewById(R.id.baby_finish).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
