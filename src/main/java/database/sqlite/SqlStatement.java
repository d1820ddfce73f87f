/*
 * Declares the compiled-statement operations behind the SqlDatabase interface, including parameter
 * binding and execution.
 */
package database.sqlite;

public interface SqlStatement {

    void bindString(int index, String value);
    void bindDouble(int index, double value);
    void bindLong(int index, long value);

    void close();

    void clearBindings();

    Object getRawStatement();

    void execute();
    long executeInsert();
}
