/*
 * Edits a diagnosis text, prefilled from the "diagnose" extra when one is given, and returns the
 * text to the caller.
 */
package com.selrolin.babyprotector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * 输入诊断信息，以结果码 1001 返回
 */
public class InputDiagnoseActivity extends ActivitySupport implements View.OnClickListener {
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_diagnose);
		input = (EditText) findViewById(R.id.input_dia);
		String diagnose = getIntent().getStringExtra("diagnose");
		if (diagnose != null) {
			input.setText(diagnose);
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only save sets a result. Back finishes without one, so the caller receives
		// RESULT_CANCELED and no data.
		if (v.getId() == R.id.btn_save) {
			Intent intent = new Intent();
			intent.putExtra("diagnose", input.getText().toString());
			// The caller must check for result code 1001, not RESULT_OK.
			setResult(1001, intent);
		}
		finish();
	}
}
