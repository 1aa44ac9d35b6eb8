package com.evvitix.aRhoAir;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class aRhoAir extends Activity {
    private static final int REQUEST_WRITE_STORAGE = 112;

	/** NumberFormat Definitions */
	private NumberFormat formatter;

	/** Buttons */
	private Button btnRhoAir;
	private Button btnClose;
	private Button btnUnit;
	private Button btnAbout;

	/** Labels */
	private TextView lblHttp;

	/** Create Main */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runtime permission requests exist only from Android 6.0 (API 23); older versions grant
		// the manifest permission at install.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			boolean hasPermissions = (ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

			if (!hasPermissions) {
				// The request is asynchronous: onCreate carries on, and the answer arrives in
				// onRequestPermissionsResult under REQUEST_WRITE_STORAGE.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
			}
		}

		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.main);
		
		/** new buttons definition and linked to main.xml */
		btnRhoAir = findViewById(R.id.Button01);
		btnClose = findViewById(R.id.Button200);
		btnUnit = findViewById(R.id.Button201);
		btnAbout = findViewById(R.id.Button202);

		/** Define Label */
		lblHttp = findViewById(R.id.TextView19);
		Linkify.addLinks(lblHttp, Linkify.WEB_URLS);

		/** Open File "rhoair.dat" to determine if default unit has been changed */
		m_ReadSettingFile();
		
		/** always show the decimal separator */
		formatter=NumberFormat.getNumberInstance();
		// getNumberInstance may return a NumberFormat other than DecimalFormat for some locales,
		// so the cast is guarded.
		if (formatter instanceof DecimalFormat) {
			((DecimalFormat) formatter).setDecimalSeparatorAlwaysShown(true);
		}
		/** show Units changed as Toast Box */
		String unit = btnUnit.getText().toString();
		// m_ReadSettingFile must already have run on the found btnUnit, since the toast is chosen
		// from the text it sets. Any text other than "SI" or "IP" shows no toast.
		if (unit.equals("SI")){
			ToastBox("SI Units",Toast.LENGTH_SHORT);
		}
		if (unit.equals("IP")){
			ToastBox("IP Units",Toast.LENGTH_SHORT);
		}
		/** Button about */
		btnAbout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_about();
			}});
		
		/** Button unit */
		btnUnit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_SaveDefaultUnit();
			}});

		/** Button Close */
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends the whole process rather than only finishing this activity.
				System.exit(0);
			}});

		/** Button rhoAir */
		btnRhoAir.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				/** call up the new screen */
				Intent myIntent = new Intent(aRhoAir.this,
						rhoair.class);
				/** pass the required parameters to the next Intent */
				Bundle bundle = new Bundle();
				// The unit code ("SI" or "IP") is passed under the extra name "key".
				bundle.putString("key", btnUnit.getText().toString());
				myIntent.putExtras(bundle);
				startActivity(myIntent);
			}
		});
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch(requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // An empty grantResults means the request was interrupted, and it is handled as a
                // denial. A grant needs no action.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    MsgBox("The app was NOT allowed to write to your SD Card. Hence, you will NOT be able to save results to SD Card.", "Write Permission Denied");
                }
            }
        }
    }

	/**
	 * Shows a dialog whose OK button only closes it.
	 */
	public void MsgBox(String msgstring, String titlestring ){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
		.setTitle(titlestring);
		dialog.setMessage(msgstring);
		dialog.setIcon(R.drawable.logo24);
		dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.show();
	}

	public void ToastBox(String text, int duration){
		LayoutInflater inflater = getLayoutInflater(); 
		View layout = inflater.inflate(R.layout.toastlayout,findViewById(R.id.toastlinearlayout));
		// set a message
		TextView masseges = layout.findViewById(R.id.toasttext); 
		masseges.setText(text);
		// Toast...
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
		toast.setDuration(duration);
		toast.setView(layout); 
		toast.show(); 
	}

	/** Method about aRhoAir*/
	public void m_about() {
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Dialog);
		// FEATURE_LEFT_ICON must be requested before content is set, and its drawable set after.
		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		dialog.setContentView(R.layout.about);
		dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.icon);
		dialog.setContentView(R.layout.about);
		dialog.setTitle("a rhoAIR  r6.0");
		dialog.setCancelable(true);
		// set up text
		EditText msg = dialog.findViewById(R.id.EditText01);
		String disclaimer;
		disclaimer = "By accepting the results computed by aRhoAir, it is deemed "
				+ "that you are satisfied with the results.";
		disclaimer = disclaimer
				+ "\n\nDuplication and/or Distribution of this program is strictly prohibited for commercial use.";
		disclaimer = disclaimer
				+ "\nThis software is developed as a design tool, free for all engineers and designers.";
		disclaimer = disclaimer + "\n\u00A9 2012-2021 Example Software.";
		disclaimer = disclaimer + "\n\nBuild platform: Android 29";
		disclaimer = disclaimer + "\nBuilt by: Alex Example, PE";
		msg.setText(disclaimer);

		// Make the textview clickable.
		TextView url = dialog.findViewById(R.id.TextView13);
		url.setTextColor(Color.BLUE);
		// Must be called to link the fexview, otherwise, won't be linked.
		Linkify.addLinks(url, Linkify.WEB_URLS);

		TextView amazon = dialog.findViewById(R.id.TextView16);
		// Must be called to link the fexview, otherwise, won't be linked.
		Linkify.addLinks(amazon, Linkify.WEB_URLS);

		Button okay = dialog.findViewById(R.id.Button09);
		okay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** Save Default Units to File */
	public void m_SaveDefaultUnit() {
		final String[] items = { "SI units as default", "IP units as default" };
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("select Start-Up Units");
		ab.setIcon(R.drawable.setting24);
		ab.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Items 0 and 1 follow the order of the items array above, so reordering the array
				// flips the saved unit.
				if (item == 0) {
					// The button changes before the write, so if writing fails the new unit
					// applies to this session only and no toast appears.
					btnUnit.setText("SI");

					/** Save the setted unit to file */
					try { // use try & catch to prevent no file found error
						// MODE_PRIVATE replaces the file's contents, so it holds just the two
						// characters that m_ReadSettingFile reads back.
						FileOutputStream fOut = openFileOutput("rhoair.dat",
								MODE_PRIVATE); // reset file as it opens
						OutputStreamWriter osw = new OutputStreamWriter(fOut);
						osw.write("SI"); // write default unit to file
						osw.flush();
						osw.close();
						ToastBox("SI as default",Toast.LENGTH_SHORT); // tell user the saved unit.
					} catch (IOException ioe) {
					}
				} else if (item == 1) {
					btnUnit.setText("IP");

					/** Save the setted unit to files */
					try { // use try & catch to prevent no file found error
						FileOutputStream fOut = openFileOutput("rhoair.dat", MODE_PRIVATE); // reset file as it opens
						OutputStreamWriter osw = new OutputStreamWriter(fOut);
						osw.write("IP"); // write default unit to file
						osw.flush();
						osw.close();
						ToastBox("IP as default",Toast.LENGTH_SHORT); // tell user the saved unit.
					} catch (IOException ioe) {
					}
				}
			}
		}).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,	int id) {
			}
		});
		AlertDialog alert = ab.create();
		alert.show();
	}

	/** check if a setting file exists */
	private void m_CheckSettingFileExist() {
		File file = new File("data/data/com.evvitix.aRhoAir/files/rhoair.dat");
		if (file.exists()) {
			MsgBox("Setting File exists", "check file");
		} else {
			if (!file.exists()) {
				MsgBox("Setting File not exists", "check file");
				try {
					FileOutputStream fOut = openFileOutput("rhoair.dat",
							MODE_PRIVATE); // reset file as it opens
					OutputStreamWriter osw = new OutputStreamWriter(fOut);
					osw.write("SI"); // write default unit to file
					osw.flush();
					osw.close();
					// tell user the file was created.
					Toast.makeText(getApplicationContext(), "file created",Toast.LENGTH_SHORT).show();
				} catch (IOException ioe) {
				}
			}

		}
	}

	/** read a settings file exists */
	private void m_ReadSettingFile() {
		// get input console data input (from default unit settings file)
		try {
			FileInputStream fIn = openFileInput("rhoair.dat");
			InputStreamReader isr = new InputStreamReader(fIn);
			// Two characters fit the two-letter codes "SI" and "IP", the only values ever written
			// to rhoair.dat. A shorter file leaves the unused slots as null characters, which then
			// become part of the button text; a longer one is cut to its first two characters.
			char[] inputBuffer = new char[2];
			try {
				isr.read(inputBuffer);
				String readString = new String(inputBuffer);
				// This button text is the unit for the session, and it is later handed to the
				// rhoair screen.
				btnUnit.setText(readString); // change button text
				fIn.close();
			} catch (IOException ioe) {
			}
		} catch (FileNotFoundException nffe) { // no file at the beginning,
												// create one with SI

			try { // use try & catch to prevent no file found error
				// On first run the file is created holding "SI", but the button keeps whatever
				// text the layout gives it.
				FileOutputStream fOut = openFileOutput("rhoair.dat",
						MODE_PRIVATE); // reset file as it opens
				OutputStreamWriter osw = new OutputStreamWriter(fOut);
				osw.write("SI"); // write default unit to file
				osw.flush();
				osw.close();
			} catch (IOException ioe) {
			}
		}
	}

}
