/*
 * Lists every phrase stored for the category passed in the "categoria" extra. Tapping a phrase
 * opens a dialog to send it by SMS, through a share chooser, or to WhatsApp. onCreate builds the
 * dialog and its buttons once, opens the database through DataBaseHelper, and then calls
 * prepareList, which queries and closes it. The item click listener writes the tapped text into
 * the shared frase, sendIntent and sharingIntent fields before showing the dialog, so the buttons
 * always act on the last tapped phrase.
 */
package sms.pronta;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

public class ActivityFrases extends ActionBarActivity {

	private static final String TAG = "CategoriaActivity";

	private ListView listView;
	private ListviewPhrasesAdapter mAdapter;

	SQLiteDatabase myDb;
	private Cursor mCursor;

	private String categoria = "";
	private ArrayList<String> listaFrases = new ArrayList<String>();

	Dialog dialog;

	/**
	 * Reused for every tap. putExtra overwrites "sms_body", so only the latest phrase is sent.
	 */
	Intent sendIntent = new Intent(Intent.ACTION_VIEW);
	Intent sharingIntent = new Intent(Intent.ACTION_SEND);

	Button enviarsms;
	Button compartilhar;
	Button whatsapp;

	TextView frase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.frases);

		//Initialize Ad
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // An emulator.
		.addTestDevice("19E8A484C89CEE4618A033ACCB153F55")
		.build();
		adView.loadAd(adRequest);

		// The activity must be started with extras. getExtras returns null when there are none,
		// and this line then throws.
		categoria = getIntent().getExtras().getString("categoria");

		getSupportActionBar().setTitle(categoria);

		//cria ActionBar
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_background));

		// One dialog is built here and shown again on each tap. Its views are looked up through
		// the dialog after its content view is set.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);

		frase = (TextView) dialog.findViewById(R.id.frase_selecionada);
		enviarsms = (Button) dialog.findViewById(R.id.enviarsms);
		compartilhar = (Button) dialog.findViewById(R.id.compartilhar);
		whatsapp = (Button) dialog.findViewById(R.id.whatsapp);

		enviarsms.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				startActivity(sendIntent);
			}
		});

		compartilhar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				startActivity(Intent.createChooser(sharingIntent,"Compartilhar..."));
			}
		});

		whatsapp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				// Creating the intent
				Intent waIntent = new Intent(Intent.ACTION_SEND);
				waIntent.setType("text/plain");
				String text = frase.getText().toString();
				// Assign values to parameters
				waIntent.setPackage("com.whatsapp");
				if (waIntent != null) {
					waIntent.putExtra(Intent.EXTRA_TEXT, text);
					startActivity(Intent.createChooser(waIntent, "Compartilhar..."));
				} else {
					Toast.makeText(ActivityFrases.this, 
							"WhatsApp não encontrado...", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		sharingIntent.setType("text/plain");

		//Create Database Object
		DataBaseHelper myDbHelper = new DataBaseHelper(this); 
		try { 
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			// A copy failure becomes an Error, which aborts onCreate instead of showing an empty
			// list.
			throw new Error("Unable to create database");
		}
		try { 
			myDb = myDbHelper.openDataBase();
		} catch(SQLException sqle){
			throw sqle;
		}

		//Prepare the List
		prepareList();

		mAdapter = new ListviewPhrasesAdapter(this, listaFrases);

		listView = (ListView) findViewById(R.id.lista_frases);

		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				frase.setText(mAdapter.getItem(position));
				sendIntent.putExtra("sms_body", mAdapter.getItem(position)); 
				sendIntent.setType("vnd.android-dir/mms-sms");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mAdapter.getItem(position));
				dialog.show();
			}

		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		switch (item.getItemId()) {
		// The Up arrow enabled in onCreate arrives as android.R.id.home, and finishing returns to
		// the category list.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The query uses a bound parameter, and column index 1 is conteudo. With no matching rows, the
	 * cursor reports after-last straight away, so the list stays empty. Because this closes myDb,
	 * it works only once per openDataBase call.
	 */
	public void prepareList(){

		listaFrases = new ArrayList<String>();    

		String selectQuery = "SELECT _id, conteudo, nota, categoria FROM frases "
				+ "WHERE categoria = ?";

		//Query the phrases of the selected category
		mCursor = myDb.rawQuery(selectQuery, new String[] { String.valueOf(categoria) });

		//Collect the text of every phrase into listaFrases.
		mCursor.moveToFirst();
		while(mCursor.isAfterLast() == false){

			System.out.println(mCursor.getString(1));
			listaFrases.add(mCursor.getString(1));
			mCursor.moveToNext();
		}

		//Close the database after the call is finished 
		mCursor.close();
		myDb.close();
	}

}
