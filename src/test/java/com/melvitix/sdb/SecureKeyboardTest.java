package com.melvitix.sdb;

import static org.junit.Assert.*;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sa.isecurity.plugin.SAEditText;

@RunWith(RobolectricTestRunner.class)
public class SecureKeyboardTest {
	private final AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void keypadFillsTheLoginPasswordField() {
		Login login = app.startToLogin();
		SAEditText password = (SAEditText) login.findViewById(R.id.LoginPassword);
		assertTrue(AppDriver.touchKeypad(password, 0, 1, 2, 3, 4, 5, 11).get().isFinishing());
		assertEquals("******", password.getText().toString());
		assertEquals(0, password.getVerify());
		assertFalse(password.encrypt("1").isEmpty());

		password.clear();
		assertTrue(AppDriver.touchKeypad(password, 0, 1, 2, 3, 4, 11).get().isFinishing());
		assertEquals("*****", password.getText().toString());
		assertNotEquals(0, password.getVerify());
	}
}
