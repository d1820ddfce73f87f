/*
 * Yields ints from first toward last in steps of step, ending after it emits last itself.
 */
package progression;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int step;
    private final int end;
    private int next;
    private boolean more;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        // The progression is empty when first already lies beyond last in the step's direction.
        this.more = step > 0 ? first <= last : first >= last;
        // When empty, next equals end, so the first nextInt call reaches the throw.
        this.next = more ? first : last;
    }

    @Override
    public boolean hasNext() {
        return more;
    }

    @Override
    public int nextInt() {
        int value = next;
        // Needs last to be reachable exactly, e.g. first 1, last 7, step 3 yields 1, 4, 7.
        if (value == end) {
            if (!more) throw new NoSuchElementException();
            more = false;
        }
        else {
            next += step;
        }
        return value;
    }
}
