/*
 * Checks MainActivity's first start and its back-button exit. The first test waits for the client
 * code the backend hands out. It then checks that the chat login name and password are derived
 * from that code, and walks the visible view tree to print and check the launcher's texts. The
 * second test checks that two back presses in a row show only one toast.
 */
package com.selrolin.babyprotector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrolin.comm.GetSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

	/** A first start gets a client code and starts the chat service. Prints the screen's texts. */
	@Test
	public void firstStartGetsUniqueCode() throws Exception {
		MainActivity main = start(MainActivity.class);
		// The code reads as the string "null" until a code has been stored, so the wait polls for
		// that to change.
		waitUntil(() -> !GetSharedPreferences.getUniCode().equals("null"));
		String code = GetSharedPreferences.getUniCode();
		assertEquals(code, GetSharedPreferences.GetgogyUserName());
		// The chat password is "yaoshi" followed by the client code.
		assertEquals("yaoshi" + code, GetSharedPreferences.GetgogyPassword());
		assertEquals("com.selrolin.service.GotyeService",
				Shadows.shadowOf(main).getNextStartedService().getComponent().getClassName());
		StringBuilder screen = new StringBuilder();
		texts(main.getWindow().getDecorView(), screen);
		System.out.println("Launcher screen (MainActivity):\n" + screen);
		assertNotEquals(-1, screen.indexOf("拍照上传处方"));
	}

	@Test
	public void backTwiceQuicklyLeaves() {
		GetSharedPreferences.setUniCode("100001");
		MainActivity main = start(MainActivity.class);
		// The first press only shows a toast; the immediate second press shows no second one, so
		// the count stays at 1.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		main.onBackPressed();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	private static void texts(View view, StringBuilder out) {
		// Hidden views are skipped together with their children, so only what the user can see is
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
