/*
 * Adapts Android's SQLiteStatement to SqlStatement, forwarding each call unchanged.
 */
package database.sqlite;

import android.database.sqlite.SQLiteStatement;

public class AndroidSqlStatement implements SqlStatement {
    private final SQLiteStatement statement;

    public AndroidSqlStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void close() {
        statement.close();
    }

    @Override
    public void clearBindings() {
        statement.clearBindings();
    }

    @Override
    public Object getRawStatement() {
        return statement;
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }
}
