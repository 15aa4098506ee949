/*
 * Looks up the stroke data for a character code in the graphics table of the recognition database
 * and returns its graph and axis blobs wrapped in a StrokeData. It returns null if the helper
 * could not be created or if no row matches; only the first matching row is used.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.billing.payload.StrokeData;

public class GraphicsDao {
    private static final String TABLE_GRAPHICS = "graphics";
    private static final String COLUMN_CODE = "code";
    private static final String COLUMN_GRAPH   = "graph";
    private static final String COLUMN_AXIS   = "axis";

    private RecognitionDbHelper helper;

    public GraphicsDao(Context context) {
        helper = RecognitionDbHelper.getInstance(context);
    }

    public StrokeData getGraphicByCode(int code) {
        if (helper == null) {
            return null;
        }
        // The connection belongs to the helper singleton and is not closed here.
        SQLiteDatabase database = helper.getReadableDatabase();

        StrokeData graphic = null;
        String sql = "select * from " + TABLE_GRAPHICS + " where " + COLUMN_CODE  + "= ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(code)});
        // The cursor is closed below whether or not a row was found.
        if (cursor != null && cursor.moveToFirst()) {
            graphic = new StrokeData();
            byte[] temp = cursor.getBlob(cursor.getColumnIndex(COLUMN_GRAPH ));
            byte[] axisBytes = cursor.getBlob(cursor.getColumnIndex(COLUMN_AXIS ));
            graphic.setCode(code);
            graphic.setAxis(axisBytes);
            graphic.setGraphic(temp);
        }

        if (cursor != null) {
            cursor.close();
        }

        return graphic;
    }
}
