package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Fragmentation's {@code SupportFragment} (me.yokeyword, not served here): a fragment
 * that a {@link SupportActivity} loads as a root page and shows or hides.
 */
public class SupportFragment extends Fragment {

    /** True while the fragment is resumed and not hidden, so the user sees it. */
    public boolean isSupportVisible() {
        return isResumed() && !isHidden();
    }
}
