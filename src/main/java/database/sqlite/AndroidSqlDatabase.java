/*
 * Adapts Android's SQLiteDatabase to the SqlDatabase interface by forwarding each call directly.
 * compileStatement also wraps the result in AndroidSqlStatement.
 */
package database.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AndroidSqlDatabase implements SqlDatabase {
    private final SQLiteDatabase database;

    public AndroidSqlDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void execSql(String sql) {
        database.execSQL(sql);
    }

    @Override
    public SqlStatement compileStatement(String sql) {
        return new AndroidSqlStatement(database.compileStatement(sql));
    }

    @Override
    public Object getRawDatabase() {
        return database;
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public Cursor rawQuery(String customerUpdateSql, String[] strings) {
        return database.rawQuery(customerUpdateSql, strings);
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return database.isDbLockedByCurrentThread();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }
}
