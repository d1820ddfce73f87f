/*
 * Declares seven fat-type constants; ordinals follow declaration order, so inserting a constant
 * shifts every later ordinal.
 */
package device;

public enum FatTypeEnum {
    T9,
    Igrip2_v1,
    Igrip1_v2,
    Igrip1_v1,
    T8_v2,
    TX,
    UNKNOW
}
