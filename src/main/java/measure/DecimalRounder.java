/*
 * A bare holder of four public ints that callers set and read directly.
 */
package measure;

/**
 * 一次心率计算的结果：平滑心率、当前心率、可信等级（0 起）和是否有效（> 0 有效）
 */
public class DecimalRounder {
    public int smoothHr;
    public int currentHr;
    public int level;
    public int valid;
}
