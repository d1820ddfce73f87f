package app.adapter;

/**
 * Adapter data source
 */
public interface ItemSource {
    int getCount();
    /**
     * Returns the entry at a position from 0 to getCount() - 1.
     */
    Object getItem(int item);
}
