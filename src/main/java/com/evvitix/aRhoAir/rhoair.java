package com.evvitix.aRhoAir;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;

/** Air density calculator, opened by aRhoAir with the unit ("SI" or "IP") under "key" */
public class rhoair extends Activity {

	/** Unit of this screen, and the units of its inputs and result */
	private String m_Unit;
	private String m_TempUnit;
	private String m_ElevUnit;
	private String m_RhoUnit;

	/** Inputs */
	private EditText txtTemp;
	private EditText txtElev;
	private EditText txtRH;

	/** Buttons */
	private Button btnCalculate;
	private Button btnSave;

	/** Labels */
	private TextView lblTemp;
	private TextView lblElev;
	private TextView lblResult;

	/** Create rhoair */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.rhoair);

		/** Unit passed by aRhoAir; anything but "IP" is SI */
		m_Unit = "IP".equals(getIntent().getExtras().getString("key")) ? "IP" : "SI";
		if (m_Unit.equals("IP")) {
			m_TempUnit = "\u00B0F";
			m_ElevUnit = "ft";
			m_RhoUnit = "lb/ft\u00B3";
		} else {
			m_TempUnit = "\u00B0C";
			m_ElevUnit = "m";
			m_RhoUnit = "kg/m\u00B3";
		}

		txtTemp = findViewById(R.id.EditText31);
		txtElev = findViewById(R.id.EditText32);
		txtRH = findViewById(R.id.EditText33);
		btnCalculate = findViewById(R.id.Button31);
		btnSave = findViewById(R.id.Button32);
		lblTemp = findViewById(R.id.TextView31);
		lblElev = findViewById(R.id.TextView32);
		lblResult = findViewById(R.id.TextView34);

		/** Labels show the unit of each input */
		lblTemp.setText("Dry-bulb temperature (" + m_TempUnit + ")");
		lblElev.setText("Elevation above sea level (" + m_ElevUnit + ")");

		/** Button Calculate */
		btnCalculate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_Calculate();
			}});

		/** Button Save */
		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_Save();
			}});
	}

	/** Shows a dialog whose OK button only closes it */
	public void MsgBox(String msgstring, String titlestring) {
		new AlertDialog.Builder(this).setTitle(titlestring).setMessage(msgstring)
				.setIcon(R.drawable.logo24).setNeutralButton("OK", null).show();
	}

	/** Reads one input; a dialog names it when it is empty or not a number */
	private Double m_ReadInput(EditText txt, String name) {
		try {
			return Double.parseDouble(txt.getText().toString());
		} catch (NumberFormatException nfe) {
			MsgBox("Please enter a number for " + name + ".", "Input Error");
			return null;
		}
	}

	/** Calculate air density and show it; returns the result text, or null on a wrong input */
	private String m_Calculate() {
		lblResult.setText("");
		Double temp = m_ReadInput(txtTemp, "Dry-bulb temperature");
		if (temp == null) return null;
		Double elev = m_ReadInput(txtElev, "Elevation");
		if (elev == null) return null;
		Double rh = m_ReadInput(txtRH, "Relative humidity");
		if (rh == null) return null;

		/** IP inputs to deg C and m */
		double t = temp;
		double z = elev;
		if (m_Unit.equals("IP")) {
			t = (t - 32) / 1.8;
			z = z * 0.3048;
		}
		double p = 101325 * Math.pow(1 - 2.25577e-5 * z, 5.2559); // barometric pressure, Pa
		double pws = 611.2 * Math.exp(17.67 * t / (t + 243.5)); // saturation vapour pressure, Pa
		double pv = rh / 100 * pws; // vapour pressure, Pa
		double T = t + 273.15; // absolute temperature, K
		double rho = (p - pv) / (287.058 * T) + pv / (461.495 * T); // kg/m3

		String result;
		if (m_Unit.equals("IP")) {
			result = new DecimalFormat("0.00000").format(rho * 0.062428) + " " + m_RhoUnit;
		} else {
			result = new DecimalFormat("0.0000").format(rho) + " " + m_RhoUnit;
		}
		lblResult.setText(result);
		return result;
	}

	/** Calculate, then save the inputs and the result to rhoair.txt on the SD Card */
	private void m_Save() {
		String result = m_Calculate();
		if (result == null) return;
		File file = new File(Environment.getExternalStorageDirectory(), "rhoair.txt");
		try {
			FileOutputStream fOut = new FileOutputStream(file); // reset file as it opens
			OutputStreamWriter osw = new OutputStreamWriter(fOut, "UTF-8");
			osw.write("Units: " + m_Unit + "\n");
			osw.write("Dry-bulb temperature: " + txtTemp.getText() + " " + m_TempUnit + "\n");
			osw.write("Elevation: " + txtElev.getText() + " " + m_ElevUnit + "\n");
			osw.write("Relative humidity: " + txtRH.getText() + " %\n");
			osw.write("Air density: " + result + "\n");
			osw.flush();
			osw.close();
			Toast.makeText(getApplicationContext(), "Saved to " + file.getPath(), Toast.LENGTH_SHORT).show();
		} catch (IOException ioe) {
			MsgBox("Could not write " + file.getPath() + ": " + ioe.getMessage(), "Save Error");
		}
	}
}
