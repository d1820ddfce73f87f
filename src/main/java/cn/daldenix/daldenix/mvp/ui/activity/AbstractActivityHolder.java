/*
 * Declares an empty abstract class with no fields or methods.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

public abstract class AbstractActivityHolder {
}
