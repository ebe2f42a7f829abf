/*
 * Reads airport coordinates by nation code from a bundled SQLite file. copyDatabaseFromAssets
 * overwrites the app's airport.db with the asset of the same name. queryAirportsByNation then
 * opens that file through the helper, collects each row as a GeoPoint and closes the database
 * again. Results go into the shared airports list, which each query clears first.
 */
package app.compass.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class AirportDb {

	public AirportDbHelper dbHelper;
	public SQLiteDatabase database;
	public Context context;
	public String query;
	public static int dbVersion = 1;
	public Cursor cursor = null;
	
	public ArrayList airports = new ArrayList();
	
	public AirportDb(Context context) {
		
		this.dbHelper = new AirportDbHelper(context,"airport.db",null,dbVersion);
		this.context = context;
		
	}
	
	/**
	 * Returns true only once every byte has been copied and the streams closed; any exception is
	 * logged and yields false.
	 */
	public boolean copyDatabaseFromAssets(){
		
		boolean isOk = false;
		InputStream inputStream = null;
		FileOutputStream fos = null;
		
		try {
			
			String dbpath = context.getDatabasePath("airport.db").getPath();
			String outPath = new File(dbpath).getParent();
			AssetManager assetManager = context.getAssets();
			
			File f = new File(outPath);
			File dbFile = new File(dbpath);
			
			inputStream = assetManager.open("airport.db");
			BufferedInputStream bis = new BufferedInputStream(inputStream);
			// The databases directory may not exist until some database has been opened, so it is
			// created before the output file is written.
			if(!f.exists()){
				f.mkdirs();
			}
			
			if(dbFile.exists()){
				dbFile.delete();
				dbFile.createNewFile();
			}
			
			fos = new FileOutputStream(dbFile);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			int read = -1;
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
			while((read = bis.read(buffer,0,1024))!=-1){
				bos.write(buffer,0,read);
			}
			
			bos.flush();
			
			bos.close();
			fos.close();
			bis.close();
			inputStream.close();
			isOk = true;
		}  catch (Exception ex) {
			Log.i("compass_test", "database:"+ex.getMessage());  
		} finally {
			// A failed copy lets go of both files too.
			try {
				if (inputStream != null) inputStream.close();
				if (fos != null) fos.close();
			} catch (Exception ex) {
			}
		}
		
		return isOk;
		
	}
	
	/**
	 * The returned list is the same airports field that each call clears, so a caller that keeps
	 * results across calls must copy them. A nation with no rows gives an empty list, because
	 * isAfterLast is already true after moveToFirst.
	 */
	public ArrayList queryAirportsByNation(String nation){
		
		airports.clear();
		
		database = dbHelper.getReadableDatabase();
		
		query = "SELECT LATITUDE,LONGITUDE FROM AIRPORT_INFO WHERE NATION_CD=?";
		
		cursor = database.rawQuery(query, new String[]{String.valueOf(nation)});
		cursor.moveToFirst();
			
	    while (!cursor.isAfterLast()) {
	    	GeoPoint gp = new GeoPoint(cursor.getDouble(0),cursor.getDouble(1));
	    	airports.add(gp);
	        cursor.moveToNext();
	    }
	    
	    cursor.close();
	    database.close();
	    
	    return airports;
	}
	
}
