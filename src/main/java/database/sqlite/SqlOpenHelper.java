/*
 * Extends SQLiteOpenHelper so subclasses handle schema creation, upgrades and post-open work
 * through SqlDatabase wrappers. Each lifecycle callback wraps the raw database with wrapDatabase,
 * which subclasses can override, and passes it on.
 */
package database.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class SqlOpenHelper extends SQLiteOpenHelper {

    private boolean autoOpen = true;
    private final Context context;
    private final String databaseName;
    private final int version;

    public SqlOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, databaseName, factory, version);
        this.context = context;
        this.databaseName = databaseName;
        this.version = version;
    }

    /**
     * Override to supply a different SqlDatabase wrapper. Every callback and beginTransaction
     * below goes through this method.
     */
    protected SqlDatabase wrapDatabase(SQLiteDatabase database) {
        return new AndroidSqlDatabase(database);
    }

    /**
     * Only returns a wrapper around getWritableDatabase(). It does not call beginTransaction on
     * it, so the caller must still do so.
     */
    public SqlDatabase beginTransaction() {
        return wrapDatabase(getWritableDatabase());
    }

    /**
     * Called from onOpen on every open. It does nothing by default.
     */
    public void afterOpen(SqlDatabase database) { }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createSchema(wrapDatabase(db));
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        afterOpen(wrapDatabase(db));
    }

    @SuppressWarnings("unused")
    public abstract void createSchema(SqlDatabase db);

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeSchema(wrapDatabase(db), oldVersion, newVersion);
    }

    @SuppressWarnings("unused")
    public abstract void upgradeSchema(SqlDatabase db, int oldVersion, int newVersion);
}
