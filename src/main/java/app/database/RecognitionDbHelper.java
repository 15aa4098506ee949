package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.AssetUtil;

import java.io.File;
import java.io.IOException;

// Opens the recognition database, copying it from the assets on first use.
public class RecognitionDbHelper extends SQLiteOpenHelper {

    /**
     * The database is copied unchanged from the asset. onCreate and onUpgrade do nothing, so the
     * copy is never altered.
     */
    public static final String DATABASE_NAME = "gf.db";
    public static final String RECOGNITION_ASSET_PATH = "recognition/gf.bin";
    private static volatile RecognitionDbHelper instance;

    private static final int DB_VERSION = 1;


    public static RecognitionDbHelper getInstance(Context context) {
        // Checked again inside the lock, so the copy runs only while no instance exists yet.
        if (instance == null) {
            synchronized (RecognitionDbHelper.class) {
                if (instance != null) return instance;
                File databaseFile = context.getDatabasePath(DATABASE_NAME);
                if (!databaseFile.exists()) {
                    try {
                        AssetUtil.copyAsset(RECOGNITION_ASSET_PATH, databaseFile.getAbsolutePath(), context);
                        instance = new RecognitionDbHelper(context.getApplicationContext());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If the copy fails, getInstance returns null, and the next call tries the
                        // copy again.
                        instance = null;
                    }
                }else{
                    instance = new RecognitionDbHelper(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private RecognitionDbHelper(Context context) {
        // Call the superclass constructor to initialize its own fields
        super(context, DATABASE_NAME, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
