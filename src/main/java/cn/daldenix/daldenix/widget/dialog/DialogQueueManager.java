/*
 * One shared instance guards a FIFO queue and the current entry with its own monitor. pushToQueue
 * appends and calls showNext only when nothing is current. showNext gives each entry a dismiss
 * listener that clears current and moves on, and skips at once an entry whose show() returns null.
 * clearDialogTask empties the queue and dismisses the current dialog with its listener removed, so
 * that dismissal starts nothing.
 */
package cn.daldenix.daldenix.widget.dialog;

import android.app.Dialog;

import java.util.LinkedList;

/**
 * Shows queued dialogs one at a time: a pushed dialog shows at once when none is showing, else
 * when the one before it is dismissed.
 */
public final class DialogQueueManager {

    public static final DialogQueueManager INSTANCE = new DialogQueueManager();

    private final LinkedList<DialogParams> queue = new LinkedList<>();
    private DialogParams current;

    private DialogQueueManager() {
    }

    public synchronized void pushToQueue(DialogParams params) {
        queue.add(params);
        if (current == null) {
            showNext();
        }
    }

    private synchronized void showNext() {
        // poll gives null on an empty queue, which leaves current null so the next push shows
        // straight away.
        current = queue.poll();
        if (current == null) {
            return;
        }
        current.setDismissListener(() -> {
            synchronized (DialogQueueManager.this) {
                current = null;
            }
            showNext();
        });
        Dialog dialog = current.show();
        if (dialog == null) {
            current = null;
            showNext();
        }
    }

    /**
     * Drops every waiting dialog and dismisses the one showing.
     */
    public synchronized void clearDialogTask() {
        queue.clear();
        DialogParams showing = current;
        current = null;
        if (showing != null && showing.getDialog() != null && showing.getDialog().isShowing()) {
            showing.setDismissListener(null);
            showing.getDialog().dismiss();
        }
    }
}
