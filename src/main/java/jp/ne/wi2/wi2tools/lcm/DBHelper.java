/*
 * Keeps a single process-wide SQLite helper that records location fixes into a location table and
 * later dumps them to a text file. getInstance creates the helper and opens one writable
 * connection held in a static field. addLog, exportCsv, getNumberRows and truncate all use that
 * connection, so getInstance must run before any of them; close resets both fields so the next
 * getInstance reopens. Rows pile up through addLog until exportCsv, once at least 30 exist,
 * appends them as tab-separated lines and deletes them.
 */
package jp.ne.wi2.wi2tools.lcm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = "DBMS";

    private static Context         context;

    private static final String    DATABASE_NAME = "lcm.db";
    private static final int       DATABASE_VERSION = 1;

    // instance object
    private static DBHelper        instance = null;
    /**
     * Opened in getInstance and closed in close; null before the first getInstance and again after
     * close.
     */
    private static SQLiteDatabase  db = null;
    private static String          TMPPATH = "";
    private static final int BUFFER_SIZE = 2048;

    /**
     * One formatter shared by every export, printing times to the millisecond; exportCsv is
     * synchronized on the single instance, so its uses of it do not overlap.
     */
    private static final SimpleDateFormat sdfms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        TMPPATH = "/data/data/" + context.getPackageName() + "/files/lcm.log";
    }

    // called when database is new
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The CREATE runs in a transaction: on an exception the error is logged and endTransaction
        // rolls back, because setTransactionSuccessful was never reached.
        db.beginTransaction();

        // Columns mirror the Location getters used by addLog; applicationid has no declared type
        // and addLog never sets it, since exportCsv writes the id passed to it instead.
        StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS location (")
                .append("_id integer primary key autoincrement")
                .append(",").append("insertDate INTEGER")
                .append(",").append("gpsDate INTEGER")
                .append(",").append("latitude REAL")
                .append(",").append("longitude REAL")
                .append(",").append("direction REAL")
                .append(",").append("speed REAL")
                .append(",").append("accuracy REAL")
                .append(",").append("altitude REAL")
                .append(",").append("applicationid")
                .append(");");
        try {
            db.execSQL(builder.toString());
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so an upgrade keeps the
        // old schema and its rows.
        onCreate(db);
    }

    /**
     * This closes the shared database and clears instance and db, so a later call to
     * getInstance builds a new helper and opens the database again.
     */
    public synchronized void close() {
        if(instance != null) {
            db.close();
            db = null;
            instance = null;
        }
    }

    /**
     * Lazily builds the one helper; later calls return it and ignore their context argument, and
     * synchronized stops two first callers from each creating a helper.
     */
    public synchronized static DBHelper getInstance(Context context) {
        if(instance == null) {
            instance = new DBHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
            db = instance.getWritableDatabase();
        }
        return instance;
    }

    public int getNumberRows(String tablename) {
        // The long count from queryNumEntries is narrowed to int.
        return (int)DatabaseUtils.queryNumEntries(db, tablename);
    }

    public synchronized void addLog(Location loc){
        ContentValues values = new ContentValues();

        // insertDate is the wall-clock time of storing, in epoch milliseconds, kept apart from the
        // fix's own gpsDate.
        values.put("insertDate", Calendar.getInstance().getTime().getTime());
        if (loc != null) {
            values.put("gpsDate",	loc.getTime());
            values.put("latitude",	loc.getLatitude());
            values.put("longitude",	loc.getLongitude());
            values.put("direction",	loc.getBearing());
            values.put("speed",		loc.getSpeed());
            values.put("accuracy",	loc.getAccuracy());
            values.put("altitude",	loc.getAltitude());
        } else {
            // A null location still stores a row with the insert time and every measurement set to
            // 0, marking a callback that carried no fix.
            values.put("gpsDate", 0);
            values.put("latitude", 0);
            values.put("longitude", 0);
            values.put("direction", 0);
            values.put("speed", 0);
            values.put("accuracy", 0);
            values.put("altitude", 0);
        }
        // Insert failures are dropped, so a lost row leaves no trace.
        try {
            db.insert("location", null, values);
        } catch (Exception e) {}
    }

    public synchronized void exportCsv(String applicationid, String newLogPath) {

        int rows = getNumberRows("location");

        // Below 30 stored rows nothing is written or deleted; with 29 rows, for example, the call
        // returns and those rows wait for a later export.
        if (rows < 30) {
            return;
        }

        // mkdir creates only the immediate parent directory, so if a deeper part of the path is
        // missing the FileOutputStream fails and the outer catch prints the error.
        File file = new File(newLogPath);
        // ログフォルダを作成する
        file.getParentFile().mkdir();

        try {
            // Append mode, so each export adds to what earlier exports wrote to the same path.
            FileOutputStream hFileOutputStream = new FileOutputStream(file, true);
            OutputStreamWriter writer = new OutputStreamWriter(hFileOutputStream, "UTF-8");
            BufferedWriter bw = new BufferedWriter(writer);

            Cursor cursor = null;
            try {
                // Reads every column of every row.
                cursor = db.query("location",null,null,null,null,null,null);
                if (cursor != null) {
                    while( cursor.moveToNext() ) {
                        StringBuilder sb = new StringBuilder();
                        // Each line holds the given applicationid, the insert and GPS times
                        // formatted by sdfms, then latitude, longitude, direction, speed, accuracy
                        // and altitude, each field followed by a tab, ending in CRLF.
                        sb.append(applicationid).append("\t");

                        if (cursor == null) {
                            sb.append("null\r\n");
                        } else {
                            long insertdate = Utility.getCursorLong(cursor, "insertDate");
                            long gpsdate = Utility.getCursorLong(cursor, "gpsDate");
                            double longitude = Utility.getCursorDouble(cursor, "longitude");
                            double latitude = Utility.getCursorDouble(cursor, "latitude");
                            double speed = Utility.getCursorDouble(cursor, "speed");
                            double direction = Utility.getCursorDouble(cursor, "direction");
                            double accuracy = Utility.getCursorDouble(cursor, "accuracy");
                            double altitude = Utility.getCursorDouble(cursor, "altitude");

                            sb.append(sdfms.format(new Date(insertdate))).append("\t");
                            // A row stored from a null location has gpsDate 0, which prints as the
                            // epoch start in the device time zone.
                            sb.append(sdfms.format(new Date(gpsdate))).append("\t");
                            sb.append(latitude).append("\t");
                            sb.append(longitude).append("\t");
                            sb.append(direction).append("\t");
                            sb.append(speed).append("\t");
                            sb.append(accuracy).append("\t");
                            sb.append(altitude).append("\t");
                            sb.append("\r\n");
                        }
                        bw.write(sb.toString());
                        // Flushing per row puts each line in the file before the next row is read.
                        bw.flush();
                    }
                    // Rows are deleted only after all of them were written; an exception in the
                    // loop skips this, leaving the rows in the table while the lines already
                    // flushed stay in the file.
                    db.execSQL("DELETE FROM location");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * VACUUM runs after the DELETE transaction has ended, so the DELETE still commits when VACUUM
     * throws. That exception is ignored.
     */
    public void truncate(){
        // Unlike exportCsv, this empties the table at any row count and writes nothing out.
        try {
            db.beginTransaction();
            db.execSQL("DELETE FROM location");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // ignore
        } finally {
            db.endTransaction();
        }
        try {
            db.execSQL("VACUUM");
        } catch (Exception e) {
            // ignore
        }
    }


}
