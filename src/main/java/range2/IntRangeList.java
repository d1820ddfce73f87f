/*
 * Exposes the inclusive int range first..last as an item source, where index i maps to first plus
 * i.
 */
package range2;

import app.adapter.ItemSource;

public class IntRangeList implements ItemSource {
    private int first;
    private int last;

    public IntRangeList(int first, int last) {
        this.first = first;
        this.last = last;
    }
    @Override
    public int getCount() {
        return last - first + 1;
    }

    @Override
    public Object getItem(int index) {
        // Out-of-range indices yield 0 instead of throwing.
        if (index < 0 || index >= getCount()) return 0;
        return first + index;
    }
}
