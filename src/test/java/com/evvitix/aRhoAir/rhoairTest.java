/*
 * Opens the calculator as the app does: it starts aRhoAir with a stored unit, clicks its rhoAir
 * button and builds rhoair from the intent that click recorded. The tests then fill in the three
 * inputs and check the unit labels, the formatted densities, the error for an empty input, and the
 * saved file or the dialog shown when writing fails.
 */
package com.evvitix.aRhoAir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The air density calculator, started by the rhoAir button of aRhoAir */
@RunWith(RobolectricTestRunner.class)
public class rhoairTest {

	static rhoair open(String unit, String temp, String elev, String rh) throws Exception {
		aRhoAir main = aRhoAirTest.start(unit);
		main.findViewById(R.id.Button01).performClick();
		// Building from the recorded intent supplies the "key" extra. Without it, getExtras() in
		// onCreate would be null. The inputs are filled only after setup, because the fields exist
		// only once onCreate has run.
		rhoair activity = Robolectric.buildActivity(rhoair.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) activity.findViewById(R.id.EditText31)).setText(temp);
		((EditText) activity.findViewById(R.id.EditText32)).setText(elev);
		((EditText) activity.findViewById(R.id.EditText33)).setText(rh);
		return activity;
	}

	static String text(rhoair activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void calculatesSI() throws Exception {
		rhoair activity = open("SI", "20", "1500", "50");
		assertEquals("Dry-bulb temperature (\u00B0C)", text(activity, R.id.TextView31));
		activity.findViewById(R.id.Button31).performClick();
		// At 20 °C, 1500 m and 50 %, the pressure p is about 84557 Pa and pv is about 1168 Pa.
		// That gives (p − pv)/(287.058·293.15) + pv/(461.495·293.15) ≈ 0.9909 + 0.0086 = 0.9996.
		assertEquals("0.9996 kg/m\u00B3", text(activity, R.id.TextView34));
	}

	@Test
	public void calculatesIP() throws Exception {
		rhoair activity = open("IP", "95", "5000", "60");
		assertEquals("Elevation above sea level (ft)", text(activity, R.id.TextView32));
		activity.findViewById(R.id.Button31).performClick();
		// The IP inputs become 35 °C and 1524 m. The density in kg/m³ is then multiplied by
		// 0.062428 and shown with five decimals.
		assertEquals("0.05860 lb/ft\u00B3", text(activity, R.id.TextView34));
	}

	@Test
	public void emptyInputNamesItAndGivesNoResultNorFile() throws Exception {
		rhoair activity = open("SI", "20", "", "50");
		activity.findViewById(R.id.Button31).performClick();
		// Temperature parses first, so elevation is the first bad input. The calculation stops
		// there with the result label already cleared.
		assertEquals("Please enter a number for Elevation.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("", text(activity, R.id.TextView34));
		activity.findViewById(R.id.Button32).performClick();
		// Save runs the same calculation, gets null and returns before opening the file.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "rhoair.txt").exists());
	}

	@Test
	public void savesInputsAndDensityOrWarnsWhenWriteFails() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "rhoair.txt");
		rhoair activity = open("SI", "20", "0", "0");
		activity.findViewById(R.id.Button32).performClick();
		// At 20 °C, 0 m and 0 %, p is 101325 and pv is 0, so rho = 101325/(287.058·293.15) ≈
		// 1.2041. The inputs are written as typed.
		assertEquals("Units: SI\nDry-bulb temperature: 20 \u00B0C\nElevation: 0 m\nRelative humidity: 0 %\n"
				+ "Air density: 1.2041 kg/m\u00B3\n", aRhoAirTest.read(file));
		assertEquals("Saved to " + file.getPath(), ShadowToast.getTextOfLatestToast());

		file.delete();
		// A directory in place of the file makes FileOutputStream throw, so the save shows the
		// error dialog.
		file.mkdir();
		activity.findViewById(R.id.Button32).performClick();
		assertEquals("Save Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
