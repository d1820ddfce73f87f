/*
 * Re-exports the lifecycle runtime's view tree owner id through a holder that cannot be
 * instantiated.
 */
package androidx.lifecycle.runtime;

public final class R_2 {

    private R_2() {
    }

    public static final class id {
        public static final int view_tree_lifecycle_owner = R.id.view_tree_lifecycle_owner;

        private id() {}
    }
}
