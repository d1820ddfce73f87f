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

    /** Called when the user comes to see the fragment (resumed while shown, or shown while resumed). */
    public void onSupportVisible() {
    }

    /** Called when the user stops seeing the fragment (paused while shown, or hidden while resumed). */
    public void onSupportInvisible() {
    }

    /**
     * Visibility here follows only resume, pause and hide; Fragmentation also weighs the parent
     * fragment's visibility and the user-visible hint.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onSupportVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onSupportInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            if (hidden) {
                onSupportInvisible();
            } else {
                onSupportVisible();
            }
        }
    }
}
