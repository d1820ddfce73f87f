package cn.daldenix.daldenix.widget.dialog;

import java.util.ArrayDeque;

/**
 * Shows queued dialogs one at a time: each pushed dialog waits until the one before it is
 * dismissed. A dialog whose params build nothing is skipped.
 */
public final class DialogQueueManager {
    public static final DialogQueueManager INSTANCE = new DialogQueueManager();

    private final ArrayDeque<DialogParams> queue = new ArrayDeque<>();
    private DialogParams current;

    private DialogQueueManager() {
    }

    public void pushToQueue(DialogParams params) {
        params.setDismissListener(() -> {
            if (current == params) {
                current = null;
                showNext();
            }
        });
        queue.add(params);
        if (current == null) {
            showNext();
        }
    }

    /** Drops the dialogs still waiting (the screen that queued them is going away). */
    public void clearDialogTask() {
        queue.clear();
        current = null;
    }

    private void showNext() {
        while (!queue.isEmpty()) {
            DialogParams next = queue.poll();
            current = next;
            if (next.show() != null) {
                return;
            }
        }
        current = null;
    }
}
