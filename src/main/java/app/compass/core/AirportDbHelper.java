package app.compass.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens databases/airport.db, which AirportDb copies from the assets; the table comes with the
 * copy, so there is nothing to create or upgrade here.
 */
public class AirportDbHelper extends SQLiteOpenHelper {

	public AirportDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
