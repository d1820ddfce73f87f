package cn.daldenix.daldenix.app.utils;

/**
 * The texts of {@link ViewHelper} under a short name.
 */
public abstract class L extends ViewHelper {
}
