package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Stand-in for Fragmentation's {@code SupportActivity}: loads root fragments into a container
 * (tagged with their class names), shows one and hides the others, finds them again by class, and
 * routes Back to {@link #onBackPressedSupport()}.
 */
public class SupportActivity extends AppCompatActivity {

    /** Adds the fragments to the container and shows the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            SupportFragment fragment = toFragments[i];
            ft.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        ft.commitNow();
    }

    /** Shows this fragment and hides the other fragments of its container. */
    public void showHideFragment(SupportFragment showFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment == showFragment) {
                ft.show(fragment);
            } else if (fragment instanceof SupportFragment && fragment.getId() == showFragment.getId()) {
                ft.hide(fragment);
            }
        }
        ft.commitNow();
    }

    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        // Goes straight to onBackPressedSupport here, while Fragmentation first offers Back to the
        // active fragment's own onBackPressedSupport, which this stub's SupportFragment does not
        // have.
        onBackPressedSupport();
    }

    /** Pops the fragment back stack, or finishes the activity when it is empty. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }
}
