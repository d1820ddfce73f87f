package pickerview;

import java.util.List;

import app.adapter.ItemSource;

/** Android-PickerView's ArrayWheelAdapter: a wheel's items from a list. */
public class ListItemSource implements ItemSource {
    private final List<?> items;

    public ListItemSource(List<?> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here; ArrayWheelAdapter calls size() on it and throws.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int index) {
        return index >= 0 && index < getCount() ? items.get(index) : "";
    }
}
