/*
 * Drives the main screen through Robolectric and checks what each action leaves behind: the stored
 * unit in rhoair.dat, the unit button's text, toasts, dialogs, the permission request and the
 * started intent. The helpers start, setting and read are static so that rhoairTest can open the
 * calculator the same way and read its saved file.
 */
package com.evvitix.aRhoAir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the main screen, through aRhoAir as the launcher starts it */
@RunWith(RobolectricTestRunner.class)
public class aRhoAirTest {

	/** Starts aRhoAir, with rhoair.dat holding the unit, or absent for null */
	static aRhoAir start(String unit) throws Exception {
		// With null, no file is written, so the activity starts as on a first run. The bytes of
		// "SI" or "IP" are the same in any common charset.
		if (unit != null) {
			Files.write(setting().toPath(), unit.getBytes());
		}
		// setup runs the activity to the resumed state, so its startup toast, file write and
		// permission request have already happened when it is returned.
		return Robolectric.buildActivity(aRhoAir.class).setup().get();
	}

	static File setting() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "rhoair.dat");
	}

	/**
	 * Compares the whole file exactly, so "SI" passes only with no trailing newline or other
	 * bytes.
	 */
	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/**
	 * Works only when the latest toast carries a custom view that holds R.id.toasttext.
	 */
	static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toasttext)).getText().toString();
	}

	@Test
	public void firstRunWritesSIAndAsksToWrite() throws Exception {
		aRhoAir activity = start(null);
		// On a first run, the default SI must be written back to the setting file.
		assertEquals("SI", read(setting()));
		assertEquals("SI", ((Button) activity.findViewById(R.id.Button201)).getText().toString());
		assertEquals("SI Units", toastText());
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Request code 112 is the one that the answers in the permission test below are sent back
		// with.
		assertEquals(112, request.requestCode);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
	}

	@Test
	public void savedIPUnitIsShown() throws Exception {
		aRhoAir activity = start("IP");
		assertEquals("IP", ((Button) activity.findViewById(R.id.Button201)).getText().toString());
		assertEquals("IP Units", toastText());
	}

	@Test
	public void aboutShowsDisclaimerAndOkCloses() throws Exception {
		start(null).findViewById(R.id.Button202).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String disclaimer = ((EditText) dialog.findViewById(R.id.EditText01)).getText().toString();
		assertTrue(disclaimer.contains("Build platform: Android 29"));
		dialog.findViewById(R.id.Button09).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void unitListSavesIPOrSIAndCancelKeeps() throws Exception {
		Button btnUnit = start(null).findViewById(R.id.Button201);
		btnUnit.performClick();
		// Item 1 is IP and item 0 is SI. Each choice updates the button, the file and a toast
		// reading "X as default".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("IP", btnUnit.getText().toString());
		assertEquals("IP", read(setting()));
		assertEquals("IP as default", toastText());

		btnUnit.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("SI", btnUnit.getText().toString());
		assertEquals("SI", read(setting()));
		assertEquals("SI as default", toastText());

		btnUnit.performClick();
		// Cancel must leave the previous choice, SI, both on the button and in the file.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("SI", btnUnit.getText().toString());
		assertEquals("SI", read(setting()));
	}

	@Test
	public void rhoAirButtonStartsCalculatorWithUnit() throws Exception {
		aRhoAir activity = start("IP");
		activity.findViewById(R.id.Button01).performClick();
		// Pops the intent the click recorded. The "key" extra carries the unit that rhoair reads
		// in onCreate.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(rhoair.class.getName(), intent.getComponent().getClassName());
		assertEquals("IP", intent.getStringExtra("key"));
	}

	@Test
	public void deniedOrEmptyPermissionAnswerWarnsAndGrantDoesNot() throws Exception {
		aRhoAir activity = start(null);
		// A result of -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED. A denial shows the
		// first warning and empty arrays show a second, so the count is 2. A grant adds no dialog,
		// so the count stays at 2.
		activity.onRequestPermissionsResult(112, new String[1], new int[] { -1 });
		assertEquals("Write Permission Denied", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		activity.onRequestPermissionsResult(112, new String[0], new int[0]);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		activity.onRequestPermissionsResult(112, new String[1], new int[] { 0 });
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
