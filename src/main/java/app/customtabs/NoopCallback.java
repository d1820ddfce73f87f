package app.customtabs;

/**
 * Stateless shared implementation of {@link CustomTabsPolicy}.
 */
public final class NoopCallback implements CustomTabsPolicy {
    /**
     * Only shared instance; the private constructor prevents any other.
     */
    public static final NoopCallback INSTANCE = new NoopCallback();

    private NoopCallback() {
    }
}
