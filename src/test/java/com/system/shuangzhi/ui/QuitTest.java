/*
 * Opens MainActivity as guest G002 through ModifyPwdTest.saveGuest2, taps the side menu's quit row
 * via menuRow, and checks that LoginActivity is started and the main screen finishes.
 */
package com.system.shuangzhi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.system.shuangzhi.Backend;
import com.system.shuangzhi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The side menu's quit row. */
@RunWith(RobolectricTestRunner.class)
public class QuitTest {

	@Test
	public void quitReturnsToLogin() throws Exception {
		Backend.start();
		// The role is set directly, so setupActivity opens the main screen without the login
		// screen.
		ModifyPwdTest.saveGuest2();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Intent next = ModifyPwdTest.menuRow(main, R.id.rl_quit);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
