/*
 * Drives the two ways a parent sends a prescription: typing it into PharmacyMsg with its diagnosis
 * and drug sub-screens, or photographing it through TakingCamer. Each path is checked against what
 * lands in the backend state and in Sign, the count of sent prescriptions. Results from the
 * sub-screens reach the form by copying their result code and intent into it with receiveResult,
 * as the system would when returning to the form. Further tests cover the age arithmetic, the
 * refusals of the birthday and drug fields, deleting a drug, and photo downscaling.
 */
package com.selrolin.babyprotector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selrolin.comm.GetSharedPreferences;
import com.selrolin.entity.DateTime;
import com.selrolin.entity.DrugInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest extends AppTest {

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Fills the four drug fields in screen order without pressing any button.
	 */
	private static void drug(InputDrugMsgActivity screen, String name, String specification, String frequency, String usage) {
		type(screen, R.id.drug_name, name);
		type(screen, R.id.drug_specification, specification);
		type(screen, R.id.drug_frequency, frequency);
		type(screen, R.id.drug_amount, usage);
	}

	/**
	 * The month is stored as given; the age tests pass calendar months from 1 to 12.
	 */
	private static DateTime date(int year, int month, int day) {
		DateTime t = new DateTime();
		t.setYear(year);
		t.setMonth(month);
		t.setDay(day);
		return t;
	}

	/** Fills PharmacyMsg as a parent does: sex, birthday, diagnosis and one drug. */
	private PharmacyMsg filledIn() {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.baby_txt).performClick();
		PharmacyMsg form = next(main, PharmacyMsg.class);
		// baby_man sets the sex; the sent recipe then has Sex "0".
		form.findViewById(R.id.baby_man).performClick();
		form.findViewById(R.id.babyAge).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar birthday = Calendar.getInstance();
		// Three months back from today makes the age read "3月". AppTest sets the clock to real
		// time, so today here matches today in the app.
		birthday.add(Calendar.MONTH, -3);
		dialog.updateDate(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
		// Calling the positive button directly runs the form's date listener.
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("3月", ((TextView) form.findViewById(R.id.babyAge)).getText().toString());

		form.findViewById(R.id.input_diagnose).performClick();
		InputDiagnoseActivity diagnose = next(form, InputDiagnoseActivity.class);
		type(diagnose, R.id.input_dia, "上呼吸道感染");
		diagnose.findViewById(R.id.btn_save).performClick();
		// The diagnosis screen finished with a result, and handing it to the form fills in the
		// diagnosis.
		shadowOf(form).receiveResult(diagnose.getIntent(), shadowOf(diagnose).getResultCode(), shadowOf(diagnose).getResultIntent());

		form.findViewById(R.id.input_DrugMsg).performClick();
		InputDrugMsgActivity drugs = next(form, InputDrugMsgActivity.class);
		drug(drugs, "布洛芬混悬液", "100ml", "3", "5ml");
		// btn_delete finishes the drug screen with its list. The drug typed without a new_drug tap
		// still reaches the form, as the sent recipe shows.
		drugs.findViewById(R.id.btn_delete).performClick();
		shadowOf(form).receiveResult(drugs.getIntent(), shadowOf(drugs).getResultCode(), shadowOf(drugs).getResultIntent());
		return form;
	}

	@Test
	public void sendTypedPrescription() throws Exception {
		PharmacyMsg form = filledIn();
		assertEquals(2, ((LinearLayout) form.findViewById(R.id.lly_add_drug)).getChildCount());
		form.findViewById(R.id.BabyMsg_btn).performClick();
		// Sending waits on the backend, so the wait ends once any screen has been started; next
		// then insists that it is FinishActivity.
		waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		next(form, FinishActivity.class);
		JSONObject recipe = readState().getJSONArray("recipes").getJSONObject(0);
		assertEquals("0", recipe.getString("Sex"));
		assertEquals("3月", recipe.getString("AgeFormat"));
		assertEquals("上呼吸道感染", recipe.getString("Dignose"));
		assertEquals("布洛芬混悬液", recipe.getJSONArray("DrugInformationList").getJSONObject(0).getString("DrugName"));
		// The owner is "c:" plus the client code, and the sent count rises from unset to "1".
		assertEquals("c:" + GetSharedPreferences.getUniCode(), recipe.getString("Owner"));
		assertEquals("1", GetSharedPreferences.getSign());
	}

	/** The device's media store, which Android asks to scan the camera's file before the camera opens. */
	public static class MediaStoreStandIn extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void sendPhotographedPrescription() throws Exception {
		// Registered under MediaStore.AUTHORITY, so media store calls made while the camera opens
		// reach call above.
		Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.baby_camer).performClick();
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is a device: its stand-in is the picture file the test writes where it was asked to.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// Handing RESULT_OK back to MainActivity makes it open TakingCamer with the photo.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		TakingCamer look = next(main, TakingCamer.class);
		assertEquals(1, ((com.selrolin.utils.PicGallery) look.findViewById(R.id.zoomimage)).getCount());
		look.findViewById(R.id.submit).performClick();
		waitUntil(() -> shadowOf(look).peekNextStartedActivity() != null);
		next(look, FinishActivity.class);
		String url = readState().getJSONArray("recipes").getJSONObject(0).getJSONArray("ImageList").getString(0);
		// The first recipe gets id 1, so its image is images/1_0.jpg on port 8080, and a small
		// copy s1_0.jpg is written next to it.
		assertEquals("http://localhost:8080/images/1_0.jpg", url);
		assertTrue(new File(folder.getRoot(), "images/s1_0.jpg").isFile());
	}

	@Test
	public void unreadablePhotoIsNotSent() throws Exception {
		// The recipes start empty so that the last check can show that nothing was sent.
		writeState("{\"recipes\":[]}");
		// As on a device, a file that is not a picture decodes to null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// This path names a file that is never created.
		Intent intent = new Intent().putExtra("imageUrl", new File(folder.getRoot(), "missing.jpg").getPath());
		TakingCamer look = Robolectric.buildActivity(TakingCamer.class, intent).setup().get();
		look.findViewById(R.id.submit).performClick();
		// The wait ends once the latest dialog closes. After that no screen has started and no
		// recipe is stored.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(look).getNextStartedActivity());
		assertTrue(readState().getJSONArray("recipes").isEmpty());
	}

	@Test
	public void signCountLeadsToRegisterHintAtThree() throws Exception {
		// Sign "3" means three prescriptions were sent. This fourth send by an unregistered user
		// opens HintResgerActivity and raises Sign to "4".
		GetSharedPreferences.setSign("3");
		PharmacyMsg form = filledIn();
		form.findViewById(R.id.BabyMsg_btn).performClick();
		waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		next(form, HintResgerActivity.class);
		assertEquals("4", GetSharedPreferences.getSign());
	}

	@Test
	public void registeredUserSignCountStays() throws Exception {
		GetSharedPreferences.setSign("3");
		// When registered, the same fourth send goes to FinishActivity and Sign stays at "3".
		GetSharedPreferences.setisResger(true);
		PharmacyMsg form = filledIn();
		form.findViewById(R.id.BabyMsg_btn).performClick();
		waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		next(form, FinishActivity.class);
		assertEquals("3", GetSharedPreferences.getSign());
	}

	@Test
	public void ageBorrowsDaysMonthsAndDecember() {
		// GetAge is called directly; start only provides an instance to call it on.
		PharmacyMsg form = start(PharmacyMsg.class);
		// From 2026-03-20 it is 2 months to 05-20, then 11 days to May 31 plus 10 more, giving
		// "2月21天". Zero parts are left out, a change of year is crossed (12-20 to 01-10 is "21天"),
		// and equal dates give "".
		assertEquals("2月21天", form.GetAge(date(2026, 3, 20), date(2026, 6, 10)));
		assertEquals("1岁10月5天", form.GetAge(date(2024, 8, 1), date(2026, 6, 6)));
		assertEquals("21天", form.GetAge(date(2025, 12, 20), date(2026, 1, 10)));
		assertEquals("1月21天", form.GetAge(date(2025, 11, 20), date(2026, 1, 10)));
		assertEquals("", form.GetAge(date(2026, 6, 6), date(2026, 6, 6)));
	}

	@Test
	public void birthdayDialogRefusesToday() {
		PharmacyMsg form = start(PharmacyMsg.class);
		// The dialog opens on today. Accepting it unchanged is refused with a toast, and the age
		// field stays empty.
		form.findViewById(R.id.babyAge).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("请正确选择日期", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) form.findViewById(R.id.babyAge)).getText().toString());
	}

	@Test
	public void drugFormRefusesEachEmptyField() {
		InputDrugMsgActivity screen = start(InputDrugMsgActivity.class);
		// Each form leaves exactly one field empty, in field order, and expects that field's
		// refusal; none of them adds a row.
		String[] refusals = {"药品名称不能为空", "药品规格不能为空", "一天几次不能为空", "每次用量不能为空"};
		String[][] forms = {{"", "a", "b", "c"}, {"n", "", "b", "c"}, {"n", "a", "", "c"}, {"n", "a", "b", ""}};
		for (int i = 0; i < forms.length; i++) {
			drug(screen, forms[i][0], forms[i][1], forms[i][2], forms[i][3]);
			screen.findViewById(R.id.new_drug).performClick();
			assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(0, ((LinearLayout) screen.findViewById(R.id.lly_add_drug)).getChildCount());
	}

	@Test
	public void longPressedDrugIsDeletedAndListHandedBack() {
		InputDrugMsgActivity screen = start(InputDrugMsgActivity.class);
		drug(screen, "A", "1", "2", "3");
		screen.findViewById(R.id.new_drug).performClick();
		drug(screen, "B", "1", "2", "3");
		screen.findViewById(R.id.new_drug).performClick();
		LinearLayout rows = screen.findViewById(R.id.lly_add_drug);
		// Two drugs were added with new_drug; long-pressing the first and confirming in the dialog
		// removes "A".
		rows.getChildAt(0).performLongClick();
		((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).getParent()).performClick();
		assertEquals(1, rows.getChildCount());
		screen.findViewById(R.id.btn_delete).performClick();
		// 1002 is the result code the drug screen returns, and the list comes back under
		// "drugList".
		assertEquals(1002, shadowOf(screen).getResultCode());
		ArrayList<DrugInformation> list = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("drugList");
		assertEquals(1, list.size());
		assertEquals("B", list.get(0).getDrugName());
	}

	@Test
	public void zoomImgFitsLargePhotoKeepingAspect() throws Exception {
		File photo = folder.newFile("big.jpg");
		// A 4000 by 3000 photo fitted into 960 by 960 keeps its 4:3 shape: width 960 and height
		// 960 * 3000 / 4000 = 720.
		ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		TakingCamer look = start(TakingCamer.class);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// zoomImg returns the path of the scaled file, which is decoded here for its bounds only.
		BitmapFactory.decodeFile(look.zoomImg(photo.getPath(), 960, 960), bounds);
		assertEquals(960, bounds.outWidth);
		assertEquals(720, bounds.outHeight);
	}
}
