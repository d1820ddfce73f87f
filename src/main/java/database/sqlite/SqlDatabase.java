/*
 * Declares the database operations that callers use, so they depend on this interface rather than
 * on Android's SQLiteDatabase.
 */
package database.sqlite;

import android.database.Cursor;

/**
 * 数据库统一接口
 */
public interface SqlDatabase {
    void beginTransaction();
    void execSql(String sql);
    SqlStatement compileStatement(String sql);
    Object getRawDatabase();
    void setTransactionSuccessful();
    Cursor rawQuery(String customerUpdateSql, String[] strings);
    boolean isDbLockedByCurrentThread();
    void endTransaction();
}
