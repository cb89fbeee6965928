/*
 * Drives the prescription-check list (CheckActivity) and the screens it opens, using Robolectric
 * against the local BackendServer. Each test first seeds the backend's state file, then opens a
 * screen. The helpers write recipes owned by client code 100001, open the list from MainActivity
 * and read rows off the XListView. pushChecked calls every registered GotyeDelegate directly with
 * a message from Constant.PUSHMSGUSER_B, so tests can trigger the app's reaction to a checked
 * recipe. Replies arrive on other threads, so every check that depends on one goes through
 * waitUntil.
 */
package com.selrolin.babyprotector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.selrolin.comm.Constant;
import com.selrolin.comm.GetSharedPreferences;
import com.selrolin.entity.Check;
import com.selrolin.service.GotyeService;
import com.selrolin.utils.PicGallery;
import com.selrolin.utils.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CheckTest extends AppTest {

	/** An unregistered user (client code 100001) who has sent `count` prescriptions, the newest last. */
	private void seedRecipes(int count, String status) throws Exception {
		// The client code ties these recipes to this device: each recipe's Owner below is "c:"
		// plus this same code.
		GetSharedPreferences.setUniCode("100001");
		// Sign is kept equal to the number of recipes sent; emptyPlaceholder later overrides it to
		// claim recipes that the backend no longer has.
		GetSharedPreferences.setSign(String.valueOf(count));
		JSONArray recipes = new JSONArray();
		// Ids run from 1 to count, so with 25 recipes the newest is id 25 with diagnosis "发热25",
		// which the list shows first.
		for (int i = 1; i <= count; i++) {
			recipes.add(new JSONObject().fluentPut("RecipeId", i).fluentPut("Owner", "c:100001").fluentPut("CheckStatus", status)
					.fluentPut("Sex", "1").fluentPut("AgeFormat", "2岁").fluentPut("Dignose", "发热" + i).fluentPut("CheckResult", "用量合适")
					.fluentPut("ImageList", new JSONArray()));
		}
		// nextRecipeId is one past the last id, so a recipe sent afterwards would get count + 1.
		writeState(new JSONObject().fluentPut("recipes", recipes).fluentPut("nextRecipeId", count + 1).toJSONString());
	}

	private CheckActivity openList() {
		// start runs the launcher through setup; the tap on baby_look must start CheckActivity, or
		// next fails.
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.baby_look).performClick();
		return next(main, CheckActivity.class);
	}

	/** The push account's message that recipe 1 is checked, handed to every chat listener. */
	@SuppressWarnings("unchecked")
	private static void pushChecked() throws Exception {
		// The listener list is private and is read by reflection. startBackend reset the
		// singleton, so only delegates registered during this test receive the message.
		Field listeners = GotyeAPI.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		// MessageType 9 with CheckRecipeId 1 is the message that checkedMessageNotifiesAndReloads
		// expects to turn into a notification for recipe 1.
		GotyeMessage message = new GotyeMessage(new GotyeUser(Constant.PUSHMSGUSER_B),
				"{\"MessageType\":9,\"MessageContent\":\"处方已检测\",\"CheckRecipeId\":1}");
		// The delegates run on the test thread, so any UI work they post needs waitUntil to run
		// the main looper.
		for (GotyeDelegate delegate : (List<GotyeDelegate>) listeners.get(GotyeAPI.getInstance())) {
			delegate.onReceiveMessage(message);
		}
	}

	private static int rows(CheckActivity screen) {
		// The XListView counts its header and its load-more footer as items, so two are
		// subtracted: 20 loaded recipes give a count of 22.
		return ((XListView) screen.findViewById(R.id.baby_Result)).getCount() - 2;
	}

	private static Check.CheckInfo row(CheckActivity screen, int position) {
		// Position 0 is the header, so the first recipe sits at position 1.
		return (Check.CheckInfo) ((XListView) screen.findViewById(R.id.baby_Result)).getItemAtPosition(position);
	}

	@Test
	public void listPagesRefreshesAndDeletes() throws Exception {
		// Twenty-five recipes are more than one page: the first load shows 20, newest first, and
		// the footer fetches the remaining 5.
		seedRecipes(25, "0");
		CheckActivity screen = openList();
		XListView list = screen.findViewById(R.id.baby_Result);
		waitUntil(() -> rows(screen) == 20);
		assertEquals("发热25", row(screen, 1).getDignose());
		View footer = list.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, footer.getVisibility());
		// A tap on the footer loads the next page. A second tap, once all 25 are in, finds
		// nothing, shows a toast and hides the footer.
		footer.performClick();
		waitUntil(() -> rows(screen) == 25);
		footer.performClick();
		assertEquals("没有更多内容！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, footer.getVisibility());

		// A down-move-up drag of 290 pixels over 200 ms pulls the header down; the resulting
		// refresh stamps the header time with "刚刚".
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 10, 300, 0));
		assertEquals("刚刚", ((TextView) list.findViewById(R.id.xlistview_header_time)).getText().toString());

		// Long-pressing position 1, which holds recipe 25, opens a dialog; the click handler sits
		// on the parent of its tv_delete view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		((View) ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).getParent()).performClick();
		// The row leaves the adapter at once. The wait that follows polls the state file until the
		// backend also holds 24 recipes.
		assertEquals(24, rows(screen));
		waitUntil(() -> {
			try {
				return readState().getJSONArray("recipes").size() == 24;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// After recipe 25 is deleted, recipe 24 becomes the first row.
		assertEquals("发热24", row(screen, 1).getDignose());
	}

	@Test
	public void emptyPlaceholder() throws Exception {
		// With no seeded state and no sign set, the placeholder shows and the list stays hidden.
		CheckActivity fresh = start(CheckActivity.class);
		assertEquals(View.VISIBLE, fresh.findViewById(R.id.baby_default).getVisibility());
		assertEquals(View.GONE, fresh.findViewById(R.id.baby_Result).getVisibility());

		// There are zero recipes but Sign says "2": the screen queries the backend, gets nothing,
		// and falls back to the placeholder.
		seedRecipes(0, "0");
		GetSharedPreferences.setSign("2");
		CheckActivity deleted = start(CheckActivity.class);
		waitUntil(() -> deleted.findViewById(R.id.baby_default).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, deleted.findViewById(R.id.baby_Result).getVisibility());

		// The state is rewritten to one checked recipe before the push, so the open screen's
		// reload replaces the placeholder with a one-row list.
		seedRecipes(1, "1");
		pushChecked();
		waitUntil(() -> rows(deleted) == 1);
		assertEquals(View.GONE, deleted.findViewById(R.id.baby_default).getVisibility());
		assertEquals(View.VISIBLE, deleted.findViewById(R.id.baby_Result).getVisibility());
	}

	@Test
	public void recycledRowShowsNoStaleAgeOrSex() throws Exception {
		seedRecipes(2, "0");
		JSONObject state = readState();
		// Recipe 1 loses Sex and AgeFormat. Because the list is newest first, it appears at
		// position 2, after recipe 2 at position 1.
		state.getJSONArray("recipes").getJSONObject(0).fluentRemove("Sex").fluentRemove("AgeFormat");
		writeState(state.toJSONString());
		CheckActivity screen = openList();
		waitUntil(() -> rows(screen) == 2);
		XListView list = screen.findViewById(R.id.baby_Result);
		// Building position 1 without a convertView fills the age from recipe 2. Passing that same
		// view back for position 2 checks that missing fields blank the text rather than keep
		// "2岁".
		View item = list.getAdapter().getView(1, null, list);
		assertEquals("年龄：2岁", ((TextView) item.findViewById(R.id.result_age)).getText().toString());
		list.getAdapter().getView(2, item, list);
		assertEquals("", ((TextView) item.findViewById(R.id.result_age)).getText().toString());
		assertEquals("", ((TextView) item.findViewById(R.id.result_sex)).getText().toString());
	}

	@Test
	public void checkedRowOpensResult() throws Exception {
		// CheckStatus "1" marks the recipe as checked. The drug list gives the result screen
		// exactly one drug row to show.
		seedRecipes(1, "1");
		JSONObject state = readState();
		state.getJSONArray("recipes").getJSONObject(0).put("DrugInformationList",
				new JSONArray().fluentAdd(new JSONObject().fluentPut("DrugName", "布洛芬").fluentPut("Specification", "100ml")
						.fluentPut("Frequency", "3").fluentPut("Usage", "5ml")));
		writeState(state.toJSONString());
		CheckActivity screen = openList();
		waitUntil(() -> rows(screen) == 1);
		XListView list = screen.findViewById(R.id.baby_Result);
		// Position 1 is the only recipe, just after the header.
		list.performItemClick(list, 1, 0);
		CheckInfoActivity info = next(screen, CheckInfoActivity.class);
		TextView result = info.findViewById(R.id.chaeckInfo_dignose);
		waitUntil(() -> result.getText().length() > 0);
		assertEquals("用量合适", result.getText().toString());
		assertEquals("年龄：2岁", ((TextView) info.findViewById(R.id.chaeckInfo_age)).getText().toString());
		// Each drug row joins name, specification, frequency and usage with two spaces between
		// them.
		assertEquals("布洛芬  100ml  3  5ml",
				((TextView) ((android.view.ViewGroup) info.findViewById(R.id.chaeckInfo_addView)).getChildAt(0)).getText().toString());
	}

	@Test
	public void thumbnailOpensFullSizePhoto() throws Exception {
		seedRecipes(1, "0");
		// Two JPEGs go into the images directory: the 300-pixel one at the recipe's URL and a
		// 30-pixel one named with an s prefix. The widths asserted below show that the list loads
		// the s-prefixed file and the full-size screen loads the other.
		File images = new File(folder.getRoot(), "images");
		images.mkdirs();
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", new File(images, "1_0.jpg"));
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", new File(images, "s1_0.jpg"));
		JSONObject state = readState();
		// URL_B is the backend's base address. The recipe stores only the full-size image's URL.
		String url = Constant.URL_B + "/images/1_0.jpg";
		state.getJSONArray("recipes").getJSONObject(0).put("ImageList", new JSONArray().fluentAdd(url));
		writeState(state.toJSONString());
		CheckActivity screen = openList();
		waitUntil(() -> rows(screen) == 1);
		XListView list = screen.findViewById(R.id.baby_Result);
		View item = list.getAdapter().getView(1, null, list);
		ImageView thumbnail = item.findViewById(R.id.result_image);
		waitUntil(() -> thumbnail.getDrawable() != null);
		assertEquals(30, thumbnail.getDrawable().getIntrinsicWidth());
		thumbnail.performClick();
		BigPicActivity big = next(screen, BigPicActivity.class);
		PicGallery gallery = big.findViewById(R.id.zoomimage);
		// Page 0 is built directly from the gallery's adapter. Its picture loads asynchronously,
		// hence the wait.
		ImageView photo = (ImageView) gallery.getAdapter().getView(0, null, gallery);
		waitUntil(() -> photo.getDrawable() != null);
		assertEquals(300, photo.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void checkedMessageNotifiesAndReloads() throws Exception {
		seedRecipes(1, "0");
		CheckActivity screen = openList();
		// Creating GotyeService registers its chat listener, so that listener is among those
		// pushChecked calls.
		Robolectric.buildService(GotyeService.class).create();
		waitUntil(() -> rows(screen) == 1);
		JSONObject state = readState();
		// The backend now reports the recipe as checked, so the reload triggered by the push shows
		// CheckStatus "1".
		state.getJSONArray("recipes").getJSONObject(0).put("CheckStatus", "1");
		writeState(state.toJSONString());

		pushChecked();
		NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification with id 0 must carry a content intent that opens CheckInfoActivity,
		// with the recipe id as a string extra.
		Notification notification = shadowOf(manager).getNotification(0);
		assertNotNull(notification);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(CheckInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("CheckRecipeId"));
		waitUntil(() -> rows(screen) == 1 && "1".equals(row(screen, 1).getCheckStatus()));
	}

	@Test
	public void olderAccessTokenSignsOut() throws Exception {
		// The device holds token "first" while the account's newest token is "second", so the
		// list's request is treated as a login elsewhere.
		seedUserLoggedInElsewhere("13800000005", "secret5");
		CheckActivity screen = openList();
		waitUntil(() -> screen.isFinishing());
		assertEquals("您的账号在另外一台设备上登录了！", ShadowToast.getTextOfLatestToast());
		// Signing out finishes the list screen and starts Login.
		assertEquals(Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
