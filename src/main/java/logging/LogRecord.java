package logging;

/**
 * A recorded logging call, kept until the queue it was added to is read.
 */
public interface LogRecord {
}
