package sms.pronta;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the phrase database bundled in assets to the app's database path and opens it.
 */
public class DataBaseHelper {

	private static final String DB_NAME = "frases.db";

	private final Context myContext;
	private final File dbFile;

	public DataBaseHelper(Context context) {
		myContext = context;
		dbFile = context.getDatabasePath(DB_NAME);
	}

	/**
	 * Copies the bundled database into place, unless an earlier start already did.
	 */
	public void createDataBase() throws IOException {
		// An existing file is kept, so a changed frases.db in assets never replaces a copy made by
		// an earlier start.
		if (dbFile.exists()) {
			return;
		}
		// The databases folder may not exist yet on a fresh install, and FileOutputStream fails
		// without it.
		dbFile.getParentFile().mkdirs();
		InputStream input = myContext.getAssets().open(DB_NAME);
		OutputStream output = new FileOutputStream(dbFile);
		byte[] buffer = new byte[4096];
		int length;
		while ((length = input.read(buffer)) > 0) {
			output.write(buffer, 0, length);
		}
		output.close();
		input.close();
	}

	public SQLiteDatabase openDataBase() throws SQLException {
		// Opens without a create flag, so createDataBase must run first.
		return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}
}
