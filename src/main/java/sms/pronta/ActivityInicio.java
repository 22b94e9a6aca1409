/*
 * Launch screen that shows an ad banner and the installed version name. It makes sure the database
 * exists, keeping one handle open until onDestroy closes it, then opens the category list right
 * away. The start button reopens the list later.
 */
package sms.pronta;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class ActivityInicio extends Activity {

	Button iniciar;
	Intent categoriasIntent;
	TextView version;

	SQLiteDatabase myDb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		//Initialize Ad
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // An emulator.
		.addTestDevice("19E8A484C89CEE4618A033ACCB153F55")
		.build();
		adView.loadAd(adRequest);

		iniciar = (Button) findViewById(R.id.startButton);
		version = (TextView) this.findViewById(R.id.version);

		iniciar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {    
				// categoriasIntent is assigned further down in onCreate. Clicks only arrive after
				// onCreate returns, so it is set by then.
				startActivityForResult(categoriasIntent, 0);  
			}
		});

		// Get app version.
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version.setText("Versão " + pInfo.versionName);
		} catch (Exception e) {
			// Any failure to read the package info hides the label instead of showing a wrong
			// version.
			version.setVisibility(View.GONE);
		} 

		// Create Database Helper
		// Create the database in case it hasn't been loaded yet.
		DataBaseHelper myDbHelper = new DataBaseHelper(this); 
		try { 
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		try { 
			myDb = myDbHelper.openDataBase();
		} catch(SQLException sqle){
			throw sqle;
		}

		categoriasIntent = new Intent(this, ActivityCategorias.class);

		// Opens the category list straight away, so this screen is seen only after returning from
		// it.
		startActivityForResult(categoriasIntent, 0);

	}

	@Override
	protected void onDestroy() {
		// Closes the handle opened in onCreate before the activity goes away.
		myDb.close();
		super.onDestroy();
	}
}
