/*
 * A plain Dialog, not the platform ProgressDialog of the same name. createDialog applies the
 * ProgressDialog style and the progress_dialog layout and centres the window; the caller shows and
 * dismisses it.
 */
package com.selrolin.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.selrolin.babyprotector.R;

/**
 * 加载动画对话框
 */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressDialog createDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context, R.style.ProgressDialog);
		dialog.setContentView(R.layout.progress_dialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}
}
