/*
 * Empty abstract type with no members, state or behavior.
 */
package cn.daldenix.daldenix.util.ruler;

public abstract class RulerBase {
}
