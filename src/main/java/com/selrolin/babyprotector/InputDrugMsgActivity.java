/*
 * Collects medicine entries (name, specification, times per day, amount per use) into a list,
 * shows each entry as a row in llyAddDrug, and hands the list back to the screen that started it.
 * The list starts from any list passed in under "drugList". The add button checks that all four
 * fields are filled, appends an entry, redraws the rows and clears the form. The save view runs
 * the same check only when some field is filled, then sets result code 1002 with the list and
 * finishes. Long-pressing a row opens a dialog that removes that entry by the row's index and
 * redraws.
 */
package com.selrolin.babyprotector;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selrolin.entity.DrugInformation;

import java.util.ArrayList;

public class InputDrugMsgActivity extends ActivitySupport implements
		View.OnClickListener {

	private ImageView back;
	private TextView save;
	private EditText drug_name;
	private EditText drug_specification;
	private EditText drug_frequency;
	private EditText drug_amount;
	private Button new_drug;
	/**
	 * Overwritten in initView by the intent's list or a new empty list, so it is not null once the
	 * screen is set up.
	 */
	private ArrayList<DrugInformation> drugInformations = new ArrayList<DrugInformation>();
	private LayoutInflater inflater;
	private LinearLayout llyAddDrug, llyDrugInfo;
	/**
	 * Holds the dialog from the latest long press so its tap handler can dismiss it.
	 */
	private Dialog ddialog = null;
	private PopupWindow popWin;

	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_drugmsg);
		initView();
	}

	public void initView() {
		inflater = getLayoutInflater();
		drug_name = (EditText) findViewById(R.id.drug_name);
		drug_specification = (EditText) findViewById(R.id.drug_specification);
		drug_frequency = (EditText) findViewById(R.id.drug_frequency);
		drug_amount = (EditText) findViewById(R.id.drug_amount);
		new_drug = (Button) findViewById(R.id.new_drug);
		llyDrugInfo = (LinearLayout) findViewById(R.id.lly_drug_info);
		llyAddDrug = (LinearLayout) findViewById(R.id.lly_add_drug);
		// Returns null when the caller passed no "drugList" extra; the else branch then supplies
		// an empty list so later add calls work.
		drugInformations = getIntent().getParcelableArrayListExtra("drugList");
		if (drugInformations != null && drugInformations.size() != 0) {
			addView(drugInformations);
		} else {
			drugInformations = new ArrayList<DrugInformation>();
		}
		back = (ImageView) findViewById(R.id.btn_back);
		save = (TextView) findViewById(R.id.btn_delete);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		new_drug.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// The view with id btn_delete acts as the save control. If all four fields are empty,
		// nothing is added and the current list is returned unchanged. If any field is filled, all
		// four must be filled, or a toast is shown and the screen stays open.
		case R.id.btn_delete:
			if (drug_name.getText().toString().equals("")
					&& drug_specification.getText().toString().equals("")
					&& drug_frequency.getText().toString().equals("")
					&& drug_amount.getText().toString().equals("")) {
			} else {
				if (drug_name.getText().toString().equals("")) {
					Toast.makeText(InputDrugMsgActivity.this, "药品名称不能为空", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if (drug_specification.getText().toString().equals("")) {
					Toast.makeText(InputDrugMsgActivity.this, "药品规格不能为空", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if (drug_frequency.getText().toString().equals("")) {
					Toast.makeText(InputDrugMsgActivity.this, "一天几次不能为空", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if (drug_amount.getText().toString().equals("")) {
					Toast.makeText(InputDrugMsgActivity.this, "每次用量不能为空", Toast.LENGTH_LONG)
							.show();
					return;
				}
				DrugInformation drugInfo = new DrugInformation();
				drugInfo.setDrugName(drug_name.getText().toString());
				drugInfo.setFrequency(drug_frequency.getText().toString());
				drugInfo.setUsage(drug_amount.getText().toString());
				drugInfo.setSpecification(drug_specification.getText()
						.toString());
				drugInformations.add(drugInfo);
			}

			// The list goes back under the same "drugList" key it was read from, with result code
			// 1002, so a screen that started this one for a result receives it.
			Intent intent = new Intent(InputDrugMsgActivity.this,
					PharmacyMsg.class);
			intent.putParcelableArrayListExtra("drugList", drugInformations);
			setResult(1002, intent);
			InputDrugMsgActivity.this.finish();
			break;
		case R.id.new_drug:
			if (drug_name.getText().toString().equals("")) {
				Toast.makeText(InputDrugMsgActivity.this, "药品名称不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if (drug_specification.getText().toString().equals("")) {
				Toast.makeText(InputDrugMsgActivity.this, "药品规格不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if (drug_frequency.getText().toString().equals("")) {
				Toast.makeText(InputDrugMsgActivity.this, "一天几次不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if (drug_amount.getText().toString().equals("")) {
				Toast.makeText(InputDrugMsgActivity.this, "每次用量不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			DrugInformation drugInfo = new DrugInformation();
			drugInfo.setDrugName(drug_name.getText().toString());
			drugInfo.setFrequency(drug_frequency.getText().toString());
			drugInfo.setUsage(drug_amount.getText().toString());
			drugInfo.setSpecification(drug_specification.getText().toString());
			drugInformations.add(drugInfo);
			// Rebuilds every row so the new entry appears and row ids again match list indices.
			// The fields are then cleared and focus returns to the name field for the next entry.
			addView(drugInformations);
			drug_specification.setText("");
			drug_frequency.setText("");
			drug_amount.setText("");
			drug_name.setText("");
			drug_name.requestFocus();
			break;
		}

	}

	/**
	 * Clears the container and inflates one row per entry, joining the four fields with two
	 * spaces, e.g. name A, spec B, frequency 3, usage 1 gives "A  B  3  1". Padding and top margin
	 * of 30 are pixel values.
	 */
	private void addView(ArrayList<DrugInformation> drugInformations) {
		llyAddDrug.removeAllViews();
		for (int i = 0; i < drugInformations.size(); i++) {
			TextView tvDrug = (TextView) inflater.inflate(R.layout.drug_info,
					null).findViewById(R.id.tv_drug_list);
			tvDrug.setPadding(30, 30, 30, 30);
			tvDrug.setText(new StringBuilder().append(
					drugInformations.get(i).getDrugName()).append("  ").append(
					drugInformations.get(i).getSpecification()).append("  ")
					.append(drugInformations.get(i).getFrequency()).append("  ")
					.append(drugInformations.get(i).getUsage()).toString());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = 30;
			// the view id is the item's index in the list, used for deletion
			tvDrug.setId(i);
			// Returning false leaves the long press unconsumed, so the platform's default
			// long-press handling still runs after the dialog is shown.
			tvDrug.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showPopUp(v);
					return false;
				}
			});
			llyAddDrug.addView(tvDrug, layoutParams);
		}
	}

	/**
	 * Shows a dialog with a single delete label; a tap anywhere on its content removes the entry
	 * whose index equals the pressed row's id. Example: with rows 0, 1, 2, removing 1 leaves two
	 * entries and addView renumbers them 0 and 1. Touching outside the dialog cancels it with no
	 * change.
	 */
	private void showPopUp(final View v) {
		ddialog = new Dialog(InputDrugMsgActivity.this, R.style.Dialog);
		View popview = LayoutInflater.from(this).inflate(
				R.layout.detele_layout, null);
		TextView tvDelete = (TextView) popview.findViewById(R.id.tv_delete);
		tvDelete.setText("删除");
		popview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v1) {
				// The int argument selects ArrayList.remove(int index), so this removes by
				// position, not by object.
				drugInformations.remove(v.getId());
				addView(drugInformations);
				ddialog.dismiss();
			}
		});

		ddialog.setContentView(popview);
		ddialog.setCanceledOnTouchOutside(true);
		ddialog.show();
	}

	/**
	 * Sets the whole window's alpha, where 1 is fully opaque, to dim or restore the screen behind
	 * a popup.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		this.getWindow().setAttributes(lp);
	}

	/**
	 * Restores full window opacity when the PopupWindow it is attached to closes.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

}
