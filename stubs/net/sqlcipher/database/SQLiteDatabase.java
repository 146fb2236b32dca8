// Stand-in for SQLCipher (not served here): plain android.database.sqlite underneath; the
// password is ignored and nothing is encrypted.
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** No native libraries to load. */
    public static void loadLibs(Context context) {
    }

    /** Opens or creates a plain SQLite database at path; password and factory are unused. */
    public static SQLiteDatabase openOrCreateDatabase(String path, String password,
            CursorFactory factory) {
        return new SQLiteDatabase(
                android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new WrappedCursor(db.rawQuery(sql, selectionArgs));
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public void close() {
        db.close();
    }

    /** Kept for signature compatibility; never used. */
    public interface CursorFactory {
    }

    private static final class WrappedCursor extends CursorWrapper implements Cursor {

        WrappedCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
