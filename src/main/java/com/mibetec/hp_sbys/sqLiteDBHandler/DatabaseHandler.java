/*
 * Keeps hospital records in one SQLite table: address, latitude, longitude, name, district,
 * district code and hospital code, all stored as text. Rows come in either in bulk from a JSON
 * array, inside one transaction, or one LatLongClass at a time. They are read back as LatLongClass
 * lists, as distinct district pairs, as a single name matched by exact coordinates, or through a
 * district substring search. Each query or write method opens its database through
 * SQLiteOpenHelper. A change of schema version drops and recreates the table, so all stored rows
 * are lost and must be loaded again.
 */
package com.mibetec.hp_sbys.sqLiteDBHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mibetec.hp_sbys.app_model.Distrcts;
import com.mibetec.hp_sbys.app_model.LatLongClass;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DatabaseHandler extends SQLiteOpenHelper
{
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "latlonManager.db";

    // Lat/long table name
    private static final String TABLE_LAT_LON = "latlon";

    // Lat/long table column names
    private static final String KEY_ID = "id";
    /**
     * These column names are also the JSON keys that addLatLon(JSONArray) reads, so incoming
     * objects must use exactly these spellings, including the mixed case of hospital_Dist,
     * hospital_Dist_Code and hospital_Code.
     */
    private static final String KEY_HOSPITAL_ADDR = "hospital_addr";
    private static final String KEY_HOSPITAL_LAT = "hospital_lat";
    private static final String KEY_HOSPITAL_LNG = "hospital_lng";
    private static final String KEY_HOSPITAL_NAME = "hospital_name";
    private static final String KEY_HOSPITAL_DIST = "hospital_Dist";
    private static final String KEY_HOSPITAL_DIST_CODE = "hospital_Dist_Code";
    private static final String KEY_HOSPITAL_CODE = "hospital_Code";

    public DatabaseHandler(Context context)
    {
        // Passing null as the factory gives default cursors; the database file is only opened or
        // created on the first getWritableDatabase or getReadableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so inserts that leave id out get
        // the next number automatically. Coordinates are TEXT, which is why getHospitalName
        // compares them as strings.
        String CREATE_LAT_LON_TABLE = "CREATE TABLE " + TABLE_LAT_LON + "("
                                     + KEY_ID + " INTEGER PRIMARY KEY,"
                                     + KEY_HOSPITAL_ADDR + " TEXT,"
                                     + KEY_HOSPITAL_LAT + " TEXT,"
                                     + KEY_HOSPITAL_LNG + " TEXT,"
                                     + KEY_HOSPITAL_NAME + " TEXT,"
                                     + KEY_HOSPITAL_DIST + " TEXT,"
                                     + KEY_HOSPITAL_DIST_CODE + " TEXT,"
                                     + KEY_HOSPITAL_CODE + " TEXT"
                                     + ")";
        // Runs only when the database file does not exist yet; later schema changes go through
        // onUpgrade.
        db.execSQL(CREATE_LAT_LON_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LAT_LON);

        // Create tables again
        onCreate(db);
    }

    public void deleteAll()
    {
        SQLiteDatabase sqldb = this.getWritableDatabase();

        // With no WHERE clause every row is removed but the table stays. Because the key is not
        // AUTOINCREMENT, new ids start again from 1 after the table has been emptied.
        sqldb.execSQL("DELETE FROM " + TABLE_LAT_LON);

        sqldb.close();
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     * Inserting all LatLong
     */
    public void addLatLon(JSONArray latLongArr)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            db.beginTransaction();

            // One ContentValues object is reused for every element. Each iteration puts all seven
            // keys again, so no value from the previous row survives into the next insert.
            ContentValues values = new ContentValues();

            for(int i = 0; i < latLongArr.length(); i++)
            {
                // A JSONException, thrown when an element is not an object or lacks one of the
                // seven keys, skips only that element. The remaining elements are still inserted
                // and the transaction is still committed.
                try
                {
                    values.put(KEY_HOSPITAL_ADDR, latLongArr.getJSONObject(i).getString(KEY_HOSPITAL_ADDR));
                    values.put(KEY_HOSPITAL_LNG, latLongArr.getJSONObject(i).getString(KEY_HOSPITAL_LNG));
                    values.put(KEY_HOSPITAL_LAT, latLongArr.getJSONObject(i).getString(KEY_HOSPITAL_LAT));
                    values.put(KEY_HOSPITAL_NAME, latLongArr.getJSONObject(i).getString(KEY_HOSPITAL_NAME));
                    values.put(KEY_HOSPITAL_DIST, latLongArr.getJSONObject(i).getString(KEY_HOSPITAL_DIST));
                    values.put(KEY_HOSPITAL_DIST_CODE, latLongArr.getJSONObject(i).getString(KEY_HOSPITAL_DIST_CODE));
                    values.put(KEY_HOSPITAL_CODE, latLongArr.getJSONObject(i).getString(KEY_HOSPITAL_CODE));

                    db.insert(TABLE_LAT_LON, null, values);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            // Without this mark, endTransaction rolls back every insert made in the loop. It is
            // reached only when no unchecked exception escapes the loop.
            db.setTransactionSuccessful();
        }

        finally
        {
            // Commits or rolls back depending on whether setTransactionSuccessful ran, then closes
            // the connection on both paths.
            db.endTransaction();
            db.close(); // Closing database connection
        }
    }


    // Adding new LatLong
    public void addLatLon(LatLongClass latLng)
    {
        // Unlike the JSON overload, this insert runs without an explicit transaction, and id is
        // left for SQLite to assign.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_HOSPITAL_ADDR, latLng.getHospital_addr());
        values.put(KEY_HOSPITAL_LNG, latLng.getHospital_lng());
        values.put(KEY_HOSPITAL_LAT, latLng.getHospital_lat());
        values.put(KEY_HOSPITAL_NAME, latLng.getHospital_name());
        values.put(KEY_HOSPITAL_DIST, latLng.getHospital_Dist());
        values.put(KEY_HOSPITAL_DIST_CODE, latLng.getHospital_Dist_Code());
        values.put(KEY_HOSPITAL_CODE, latLng.getHospital_Code());

        // Inserting Row
        db.insert(TABLE_LAT_LON, null, values);

        db.close(); // Closing database connection
    }

    // Getting single LatLong
    LatLongClass getLatLon(int id)
    {
        // The id is bound as a selection argument against the primary key, so at most one row can
        // match.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_LAT_LON, new String[] { KEY_ID,
                                  KEY_HOSPITAL_ADDR, KEY_HOSPITAL_LAT, KEY_HOSPITAL_LNG, KEY_HOSPITAL_NAME, KEY_HOSPITAL_DIST, KEY_HOSPITAL_DIST_CODE, KEY_HOSPITAL_CODE}, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        // Assumes the row exists: when no row matches id, moveToFirst fails and reading column 0
        // throws.
        LatLongClass latLng = new LatLongClass(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
        cursor.close();
        // return LatLong
        return latLng;
    }

    /**
     * Finds the stored name whose latitude and longitude text equal String.valueOf of the given
     * doubles. For example, latitude 31.1 becomes "31.1", which would not match a stored "31.10".
     * Rows whose latitude text is "0.0" are excluded. The method returns the first matching name,
     * or null when nothing matches.
     */
    public String getHospitalName(LatLng latLngTrans)
    {
        Log.d("latlon", "===============" + latLngTrans);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query(true, TABLE_LAT_LON,
                                       new String[] { KEY_HOSPITAL_ADDR, KEY_HOSPITAL_LAT, KEY_HOSPITAL_LNG, KEY_HOSPITAL_NAME, KEY_HOSPITAL_DIST, KEY_HOSPITAL_DIST_CODE, KEY_HOSPITAL_CODE},
                KEY_HOSPITAL_LAT + " = ?" + " AND " + KEY_HOSPITAL_LNG + " = ?" + " AND " + KEY_HOSPITAL_LAT + " != '0.0'",
                new String[] { String.valueOf(latLngTrans.latitude), String.valueOf(latLngTrans.longitude) }, null, null, null, null);

        if(cursor!=null)
        {
            Log.d("Count", String.valueOf(cursor.getCount()));
        }
        // The column is looked up by name because in this projection the name is the fourth
        // column, not the fifth as in the table.
        if (cursor.getCount() > 0 && cursor.moveToFirst())
        {
            String hospitalname = cursor.getString(cursor.getColumnIndex(KEY_HOSPITAL_NAME));

            Log.i("hospitalname", "==========" + hospitalname);

            cursor.close();
            return hospitalname;
        }

        cursor.close();
        return null;
    }

    // Getting all LatLongs
    public List<LatLongClass> getAllLatLngs()
    {
        List<LatLongClass> latLngList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_LAT_LON;

        // SELECT * returns columns in CREATE TABLE order, so indexes 0 to 7 below map to id,
        // address, lat, lng, name, district, district code and hospital code.
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                LatLongClass latLng = new LatLongClass();
                // The id is read as text and parsed back to an int.
                latLng.set_id(Integer.parseInt(cursor.getString(0)));
                latLng.setHospital_addr(cursor.getString(1));
                latLng.setHospital_lat(cursor.getString(2));
                latLng.setHospital_lng(cursor.getString(3));
                latLng.setHospital_name(cursor.getString(4));
                latLng.setHospital_Dist(cursor.getString(5));
                latLng.setHospital_Dist_Code(cursor.getString(6));
                latLng.setHospital_Code(cursor.getString(7));
                // Adding LatLong to list
                latLngList.add(latLng);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // return LatLong list
        return latLngList;
    }


    public List<Distrcts> getDistricts()
    {
        List<Distrcts> distList = new ArrayList<>();

        // Select distinct districts
        String selectQuery = "SELECT DISTINCT " + KEY_HOSPITAL_DIST + "," + KEY_HOSPITAL_DIST_CODE + " FROM " + TABLE_LAT_LON;

        Log.i("aaaaa", "----" + selectQuery);

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                Distrcts distrcts = new Distrcts();
                distrcts.setDistrict_code(cursor.getString(1));
                distrcts.setDistrict_name(cursor.getString(0));
                // Adding district to list
                distList.add(distrcts);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // return district list
        return distList;
    }

    // Updating single LatLong
    public int updateLatLng(LatLongClass latLng)
    {
        // Matches the row by get_id and overwrites all seven data columns. The return value is the
        // number of rows changed: 1 when the id exists, 0 when it does not.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_HOSPITAL_ADDR, latLng.getHospital_addr());
        values.put(KEY_HOSPITAL_LNG, latLng.getHospital_lng());
        values.put(KEY_HOSPITAL_LAT, latLng.getHospital_lat());
        values.put(KEY_HOSPITAL_NAME, latLng.getHospital_name());
        values.put(KEY_HOSPITAL_DIST, latLng.getHospital_Dist());
        values.put(KEY_HOSPITAL_DIST_CODE, latLng.getHospital_Dist_Code());
        values.put(KEY_HOSPITAL_CODE, latLng.getHospital_Code());

        // updating row
        return db.update(TABLE_LAT_LON, values, KEY_ID + " = ?",
                         new String[] { String.valueOf(latLng.get_id()) });
    }

    // Deleting single LatLong
    public void deleteLatLng(LatLongClass latLng)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        // Deletes by id only; the other fields of the object are ignored, and an id with no row
        // deletes nothing.
        db.delete(TABLE_LAT_LON, KEY_ID + " = ?",
                  new String[] { String.valueOf(latLng.get_id()) });

        db.close();
    }


    // Searching district
    public List<LatLongClass> searchByDistrict(String strDist)
    {
        List<LatLongClass> latLngList = new ArrayList<>();

        // Select matching districts
        String selectQuery = "SELECT  * FROM " + TABLE_LAT_LON + " where "+ KEY_HOSPITAL_DIST +" like ?";

        SQLiteDatabase db = this.getWritableDatabase();

        // The input is wrapped in % wildcards and bound as an argument, so it is matched as a
        // substring. For example, "ab" matches "Xaby". SQLite LIKE ignores ASCII case, an empty
        // string matches every non-null district, and any % or _ inside strDist also acts as a
        // wildcard.
        Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + strDist + "%" });

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                LatLongClass latLng = new LatLongClass();
                latLng.set_id(Integer.parseInt(cursor.getString(0)));
                latLng.setHospital_addr(cursor.getString(1));
                latLng.setHospital_lat(cursor.getString(2));
                latLng.setHospital_lng(cursor.getString(3));
                latLng.setHospital_name(cursor.getString(4));
                latLng.setHospital_Dist(cursor.getString(5));
                latLng.setHospital_Dist_Code(cursor.getString(6));
                latLng.setHospital_Code(cursor.getString(7));
                // Adding LatLong to list
                latLngList.add(latLng);
            }
            while (cursor.moveToNext());
        }

        cursor.close();

        // return LatLong list
        return latLngList;
    }

    // Getting LatLong count
    public int getLatLngCount()
    {
        String countQuery = "SELECT  * FROM " + TABLE_LAT_LON;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);

        // The count comes from loading every row into a cursor and taking its row count, rather
        // than from a COUNT query.
        int count = cursor.getCount();

        cursor.close();

        // return count
        return count;
    }
}
