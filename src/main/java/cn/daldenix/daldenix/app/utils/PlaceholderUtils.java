package cn.daldenix.daldenix.app.utils;

/**
 * It has no members, so there is nothing to call on it.
 */
public abstract class PlaceholderUtils {
}
