/*
 * Implements LogSink by turning each trace or error call into a LogEvent and adding it to a
 * caller-supplied queue, so nothing is written out here. Every overload goes through log, which
 * always passes a null marker, and then through enqueue, which stamps the time, the delegate, its
 * name and the current thread. The queue is shared with whoever supplied it.
 */
package logging;

import java.util.Queue;

import org.slf4j.event.Level;
import org.slf4j.helpers.SubstituteLogger;

import org.slf4j.Marker;
import logapi.LogSink;

public class QueueLogger implements LogSink {

    @Override
    public String getName() {
        return name;
    }

    SubstituteLogger delegate;
    String name;
    Queue queue;

    public QueueLogger(SubstituteLogger delegate,
                       Queue queue) {
        this.delegate = delegate;
        // The name is read once from the delegate at construction, and getName keeps returning
        // that value.
        this.name = delegate.getName();
        this.queue = queue;
    }
    @Override
    public boolean isTraceEnabled() {
        // Trace is reported as enabled unconditionally, so callers never skip trace messages on
        // that check.
        return true;
    }

    private void log(Level level,
                     String message,
                     Object[] arguments,
                     Throwable t) {
        enqueue(level,null,message,arguments,t);
    }
    @Override
    public void trace(String message) {
        log(Level.TRACE,message,null,null);
    }

    @Override
    public void trace(String format, Object arg) {
        // The single-argument and two-argument overloads wrap their values in a new array. The
        // message-only and throwable overloads pass null arguments instead.
        log(Level.TRACE, format, new Object[]{arg}, null);
    }

    @Override
    public void trace(String format,
                      Object arg1,
                      Object arg2) {
        log(Level.TRACE,format,new Object[]{arg1,arg2},null);
    }

    @Override
    public void trace(String msg, Throwable t) {
        log(Level.TRACE,msg,null,t);
    }

    /**
     * 将日志事件放入队列
     */
    private void enqueue(Level level,
                         Marker marker,
                         String message,
                         Object[] arguments,
                         Throwable throwable){
        LogEvent event = new LogEvent();
        event.setTimestamp(System.currentTimeMillis());
        event.setLevel(level);
        event.setLogger(delegate);
        event.setLoggerName(name);
        event.setMarker(marker);
        event.setMessage(message);
        event.setArguments(arguments);
        event.setThrowable(throwable);
        // The thread name is captured at call time, on the thread that logged, not on whatever
        // thread later reads the event.
        event.setThreadName(Thread.currentThread().getName());
        // Queue.add throws IllegalStateException if a capacity-bounded queue is full, so a full
        // queue surfaces at the logging call.
        queue.add(event);
    }
    @Override
    public void error(String message) {
        log(Level.ERROR,message,null,null);
    }

    @Override
    public void error(String format, Object arg1, Object arg2) {
        log(Level.ERROR, format, new Object[]{arg1, arg2}, null);
    }

    @Override
    public void error(String msg, Throwable t) {
        log(Level.ERROR, msg, null, t);
    }
}
