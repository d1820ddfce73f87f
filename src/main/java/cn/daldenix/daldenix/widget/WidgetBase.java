/*
 * Empty abstract base type that declares no members.
 */
package cn.daldenix.daldenix.widget;

public abstract class WidgetBase {
}
