package app.customtabs;

/**
 * A policy for the custom tab connection; {@link NoopCallback} is the shared one that does
 * nothing.
 */
public interface CustomTabsPolicy {
}
