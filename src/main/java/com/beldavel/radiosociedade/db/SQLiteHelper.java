/*
 * Manages the app's SQLite database through ORMLite: creates the Emissora and Links tables, hands
 * out one shared helper, and copies the database file in from the assets or out to external
 * storage. getDatabase lazily builds the shared instance and close clears it, so the next call
 * creates a fresh helper. importDB and exportDB work on the file directly by path.
 */
package com.beldavel.radiosociedade.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.beldavel.radiosociedade.model.Emissora;
import com.beldavel.radiosociedade.model.Links;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.sql.SQLException;

public class SQLiteHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "radiosociedade.db";
	/**
	 * Raising this makes the framework call onUpgrade, which drops and recreates both tables,
	 * losing their rows.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Shared instance handed out by getDatabase and reset to null by close.
	 */
	public static SQLiteHelper database = null;
	private Context context;
	/**
	 * Fixed path to this package's databases directory; importDB writes the copied file here.
	 */
	private static String DB_PATH = "/data/data/com.beldavel.radiosociedade/databases";
		
	@SuppressWarnings("deprecation")
	public SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			Log.i(SQLiteHelper.class.getName(), "onCreate");
			TableUtils.createTableIfNotExists(connectionSource, Emissora.class);
			TableUtils.createTableIfNotExists(connectionSource, Links.class);
		} catch (Exception e) {
			Log.e(SQLiteHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
				
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			Log.i(SQLiteHelper.class.getName(), "onUpgrade");
			// The true flag ignores errors, so a missing table does not stop the rebuild that
			// onCreate then does.
			TableUtils.dropTable(connectionSource, Emissora.class, true);
			TableUtils.dropTable(connectionSource, Links.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(SQLiteHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
				
	}
	
	
	/**
	 * Copies the radiosociedade.db asset to DB_PATH/radiosociedade.db, creating the directory if
	 * needed; returns true after a full copy and false when an IOException occurs.
	 */
	public static boolean importDB(Context context) {

		boolean resultado = false;
		
		File databaseFile = new File(DB_PATH);
		if (!databaseFile.exists())
			databaseFile.mkdir();

		String outFilename = DB_PATH + "/radiosociedade.db";

		try {

			InputStream in = context.getAssets().open("radiosociedade.db");
			OutputStream out = new FileOutputStream(outFilename);

			byte[] buf = new byte[1024];
			int len;

			// read returns -1 at end of stream, ending the loop; each pass writes only the len
			// bytes actually read.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.flush();
			out.close();
			in.close();

			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return resultado;
	}	
	
	
	//[inicio]-- funções para exportar o banco de dados------------------------	
		
		 public static boolean exportDB() { 
			    try { 
			      File sd = Environment.getExternalStorageDirectory(); 
			      File data = Environment.getDataDirectory(); 
			 
			      // Nothing is copied unless the external storage root is writable.
			      if (sd.canWrite()) {
			        String currentDBPath = "//data//com.beldavel.radiosociedade//databases//radiosociedade.db"; 
			        String root = Environment.getExternalStorageDirectory().toString(); 
			        File myDir = new File(root + "/Delivery"); 
			        myDir.mkdirs(); 
			        String backupDBPath = "radiosociedade.db"; 
			        // Under the data directory this resolves to the same databases file importDB
			        // writes; the copy goes to a Delivery folder on external storage.
			        File currentDB = new File(data, currentDBPath); 
			        File backupDB = new File (root +"/Delivery", backupDBPath); 
			 
			        FileChannel src = new FileInputStream(currentDB).getChannel(); 
			        FileChannel dst = new FileOutputStream(backupDB).getChannel(); 
			        // Copies the whole file in one channel transfer starting at position zero.
			        dst.transferFrom(src, 0, src.size()); 
			        src.close(); 
			        dst.close(); 
			        Log.e("Backup", "Backup feito com sucesso"); 
			        return true;
			      } else { 
			        return false; 
			      } 
			    } catch (Exception e) { 
			      e.printStackTrace();
			      return false;
			    }
		  } 
	//[fim]--funções para exportar o banco de dados ------------------------
	
	/**
	 * Runs on the helper's shared connection, which the ORMLite DAOs keep using, so it stays open.
	 */
	public void executarSQL(String sql){
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL(sql);	
	}
	
	/**
	 * Returns the one shared helper, building it from the given context only on the first call or
	 * after close.
	 */
	public static SQLiteHelper getDatabase(Context context) {
		if (database == null) {
			database = new SQLiteHelper(context);
		}
		
		return database;
	}
	
	@Override
	public void close() {
		super.close();
		// Cleared after closing so getDatabase will not hand back a closed helper.
		database = null;
	}
	
}
