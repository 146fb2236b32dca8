/*
 * Supplies the app's drug data from an SQLCipher-encrypted database shipped as the asset
 * drugsMgr.db. The constructor loads the native libraries and copies the asset into app storage
 * when the file is absent. Each query method then opens the file, runs one query, maps the rows
 * into Drug objects and closes it again. The SQLiteOpenHelper callbacks are empty, so the schema
 * comes only from the shipped file, and the static drug_number is set to the row count by
 * getAllDrugs and getImg.
 */
package com.zalnelio.veteye;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DB extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "drugsMgr";

    private Context mContext;
    private SQLiteDatabase database;

    public DB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

        this.mContext = context;
        // The native libraries must be loaded before any database is opened, including the one
        // getAllDrugs opens during the copy check.
        SQLiteDatabase.loadLibs(context);
        File database = new File(mContext.getFilesDir() + DB_NAME + ".db");

        // Copies only when no file exists, so an existing file is kept as it is; an IOException is
        // turned into an Error that fails construction.
        if (!database.exists()) {
            try {
                copyDB();
            } catch (IOException mIOException) {
                throw new Error("Err coping data");
            }
        }


    }

    public void copyDB() throws IOException {
        InputStream mInput = mContext.getAssets().open(DB_NAME + ".db");

        OutputStream mOutput = new FileOutputStream(mContext.getFilesDir() + DB_NAME + ".db");
        // Copies in 1 KB chunks until read returns -1, so a 2500-byte asset is written as 1024,
        // 1024 and 452 bytes.
        byte[] mBuffer = new byte[1024];
        int mLength;
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
        File database = new File(mContext.getFilesDir() + DB_NAME + ".db");

        // After the copy, a full read through getAllDrugs checks that the file opens and decrypts;
        // any failure there becomes an Error.
        if (database.exists()) {
            try {
                getAllDrugs();
            } catch (Exception mExte) {
                throw new Error("Err coping data");
            }
        }
    }

    /**
     * Left empty because the tables arrive in the copied file rather than being created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    ArrayList<Drug> getAllDrugs() {// be carful in closing database
        database = SQLiteDatabase.openOrCreateDatabase(mContext.getFilesDir() + DB_NAME + ".db", "YOUR_DB_PASSWORD", null);
        // The SELECT order is name, active_principle, action, package, company, description, id,
        // so the Drug constructor (name, company, active, des, action, pack, id) takes indexes 0,
        // 4, 1, 5, 2, 3, with the id turned to text, e.g. 42 becomes "42".
        String selectQuery = "SELECT drug.name,drug.active_principle,drug.action,drug.package,drug.company,drug.description,drug.id  FROM drug ORDER BY name;";
        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        ArrayList<Drug> Drugs = new ArrayList<>();
        // The do-while reads the first row before any check, so it relies on moveToFirst having
        // found a row; the other queries return early when getCount() is 0.
        do {
            Drugs.add(new Drug(cursor.getString(0), cursor.getString(4), cursor.getString(1), cursor.getString(5), cursor.getString(2), cursor.getString(3),"" + cursor.getInt(6)));

        }
        while (cursor.moveToNext());
        drug_number = cursor.getCount();
        cursor.close();
        database.close();
        return Drugs;
    }

    ArrayList<Drug> getDrug(int id) {
        database = SQLiteDatabase.openOrCreateDatabase(mContext.getFilesDir() + DB_NAME + ".db", "YOUR_DB_PASSWORD", null);
        // The id is written into the SQL text with LIKE and no wildcards, so only rows whose id
        // equals that number match.
        String selectQuery = "SELECT drug.name,drug.active_principle,drug.action,drug.package,drug.company,drug.description,drug.id  FROM drug where drug.id LIKE '" + id + "';";
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.getCount() == 0) {
            ArrayList<Drug> Drugs = new ArrayList<>();
            cursor.close();
            database.close();
            return Drugs;
        }
        cursor.moveToFirst();
        ArrayList<Drug> Drugs = new ArrayList<>();
        do {
            // Each row is built inside its own try, so a row that fails to map is printed and
            // skipped while the rest are still returned.
            try {
                Drugs.add(new Drug(cursor.getString(0), cursor.getString(4), cursor.getString(1), cursor.getString(5), cursor.getString(2), cursor.getString(3),"" + cursor.getInt(6)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        while (cursor.moveToNext());
        cursor.close();
        database.close();
        return Drugs;
    }


    ArrayList<Drug> getall(String enter, String choice) {// be carful in closing database
        database = SQLiteDatabase.openOrCreateDatabase(mContext.getFilesDir() + DB_NAME + ".db", "YOUR_DB_PASSWORD", null);
        // choice goes into the SQL as a column name, while enter is bound and wrapped in %, so it
        // matches anywhere: "amox" becomes "%amox%".
        String selectQuery = "SELECT drug.name,drug.active_principle,drug.action,drug.package,drug.company,drug.description,drug.id  FROM drug where " + choice + " LIKE ? ORDER BY name;";
        // A choice of two characters or fewer, such as "id", returns an empty list without
        // querying, after closing the database opened above.
        if (choice.length() <= 2) {
            ArrayList<Drug> Drugs = new ArrayList<>();
            database.close();
            return Drugs;
        }
        Cursor cursor = database.rawQuery(selectQuery, new String[]{"%" + enter + "%"});
        if (cursor.getCount() == 0) {
            ArrayList<Drug> Drugs = new ArrayList<>();
            cursor.close();
            database.close();
            return Drugs;
        }
        cursor.moveToFirst();
        ArrayList<Drug> Drugs = new ArrayList<>();
        do {
            try {
                Drugs.add(new Drug(cursor.getString(0), cursor.getString(4), cursor.getString(1), cursor.getString(5), cursor.getString(2), cursor.getString(3),"" + cursor.getInt(6)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        while (cursor.moveToNext());
        cursor.close();
        database.close();
        return Drugs;
    }

    ArrayList<Drug> getalt(String enter) {// be carful in closing database
        database = SQLiteDatabase.openOrCreateDatabase(mContext.getFilesDir() + DB_NAME + ".db", "YOUR_DB_PASSWORD", null);
        // Same contains-search as getall, fixed on the action column and sorted by name.
        String selectQuery = "SELECT drug.name,drug.active_principle,drug.action,drug.package,drug.company,drug.description,drug.id  FROM drug where drug.action LIKE ? ORDER BY name;";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{"%" + enter + "%"});
        if (cursor.getCount() == 0) {
            ArrayList<Drug> Drugs = new ArrayList<>();
            cursor.close();
            database.close();
            return Drugs;
        }
        cursor.moveToFirst();


        ArrayList<Drug> Drugs = new ArrayList<>();
        do {
            try {
                Drugs.add(new Drug(cursor.getString(0), cursor.getString(4), cursor.getString(1), cursor.getString(5), cursor.getString(2), cursor.getString(3),"" + cursor.getInt(6)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        while (cursor.moveToNext());
        cursor.close();
        database.close();
        return Drugs;
    }

    ArrayList<Drug> getsim(String enter) {// be carful in closing database
        database = SQLiteDatabase.openOrCreateDatabase(mContext.getFilesDir() + DB_NAME + ".db", "YOUR_DB_PASSWORD", null);
        // Same contains-search, fixed on the active_principle column and sorted by name.
        String selectQuery = "SELECT drug.name,drug.active_principle,drug.action,drug.package,drug.company,drug.description,drug.id  FROM drug where drug.active_principle LIKE ? ORDER BY name;";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{"%" + enter + "%"});
        if (cursor.getCount() == 0) {
            ArrayList<Drug> Drugs = new ArrayList<>();
            cursor.close();
            database.close();
            return Drugs;
        }
        cursor.moveToFirst();


        ArrayList<Drug> Drugs = new ArrayList<>();
        do {
            try {
                Drugs.add(new Drug(cursor.getString(0), cursor.getString(4), cursor.getString(1), cursor.getString(5), cursor.getString(2), cursor.getString(3),"" + cursor.getInt(6)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        while (cursor.moveToNext());
        cursor.close();
        database.close();
        return Drugs;
    }

    /**
     * Row count from the last getAllDrugs or getImg call, and 0 until one of them runs.
     */
    public static int drug_number = 0;

    void getImg() throws IOException {// be carful in closing database
        database = SQLiteDatabase.openOrCreateDatabase(mContext.getFilesDir() + DB_NAME + ".db", "YOUR_DB_PASSWORD", null);

        String selectQuery = "SELECT drug.id,drug.image  FROM drug ORDER BY id;";
        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();


        ArrayList<DrugImage> items = new ArrayList<>();

        // Every image blob is decoded into a Bitmap and held in memory before any file is written,
        // so memory use grows with the whole table.
        do {
            items.add(new DrugImage(cursor.getInt(0), BitmapFactory.decodeByteArray(cursor.getBlob(1), 0, cursor.getBlob(1).length)));

        }
        while (cursor.moveToNext());
        for (DrugImage i : items) {
            try {
                // Each image goes to the external cache as "<id>.png", e.g. id 7 becomes "7.png".
                // The quality 25 has no effect on lossless PNG, and a failed write is printed and
                // skipped.
                OutputStream stream = new FileOutputStream(mContext.getExternalCacheDir() + "/" + i.id + ".png");
                //Writing all the new data on the png image
                i.getBitmap().compress(Bitmap.CompressFormat.PNG, 25, stream);
                stream.close();
                Log.e("TAG", "IOException: lkkl");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        drug_number = cursor.getCount();

        cursor.close();
        database.close();


    }

    /**
     * Pairs a drug id with its decoded image.
     */
    private class DrugImage {
        int id;
        Bitmap bitmap;

        DrugImage(int id, Bitmap bitmap) {
            this.id = id;
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /**
     * The distinct, sorted values of one column: 1 active principles, 2 actions, 3 companies.
     */
    List<String> getIndex(int x) {
        // A local handle: IndexFragment reads its three sections on threads of their own.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(mContext.getFilesDir() + DB_NAME + ".db", "YOUR_DB_PASSWORD", null);
        // Any x other than 1 or 2 selects company; for x = 2 the query is SELECT DISTINCT action
        // FROM drug ORDER BY action.
        String column = x == 1 ? "active_principle" : x == 2 ? "action" : "company";
        Cursor cursor = database.rawQuery("SELECT DISTINCT " + column + " FROM drug ORDER BY " + column + ";", null);
        List<String> values = new ArrayList<>();
        // moveToNext starts from before the first row, so an empty table yields an empty list.
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        database.close();
        return values;
    }

    void edit(int id, String column, String val) {// be carful in closing database
        database = SQLiteDatabase.openOrCreateDatabase(mContext.getFilesDir() + DB_NAME + ".db", "YOUR_DB_PASSWORD", null);

        // For example, edit(5, "description", "x") runs UPDATE drug SET description =? WHERE
        // drug.id=5 with "x" bound.
        String updateQuery = "UPDATE drug SET " + column + " =? WHERE drug.id=" + id;
        // column is placed into the SQL as a column name; val is bound as it is.
        database.execSQL(updateQuery, new Object[]{val});
        database.close();
    }

}
