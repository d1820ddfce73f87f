/*
 * Plain holder that pairs a float ratio with an int count in public mutable fields.
 */
package cn.daldenix.daldenix.widget;

public class ValuePair {
    public float ratio;
    public int count;

}
