/*
 * Holds style ids as compile-time constants, copied into the classes that read them.
 */
package cn.daldenix.daldenix;

/**
 * Resource ids for styles (type byte 0x13) that the code names by number: the app theme, one theme
 * a theme colour, and the theme for Android 8.0 and 8.1.
 */
public final class R$style {
  public static final int AppTheme = 0x7f13012b;

  /**
   * ThemeColor2 to ThemeColor15 hold consecutive ids in name order, so ThemeColor10 to
   * ThemeColor15 come first and ThemeColor2 follows them; there is no ThemeColor1.
   */
  public static final int AppTheme_ThemeColor10 = 0x7f13012c;

  public static final int AppTheme_ThemeColor11 = 0x7f13012d;

  public static final int AppTheme_ThemeColor12 = 0x7f13012e;

  public static final int AppTheme_ThemeColor13 = 0x7f13012f;

  public static final int AppTheme_ThemeColor14 = 0x7f130130;

  public static final int AppTheme_ThemeColor15 = 0x7f130131;

  public static final int AppTheme_ThemeColor2 = 0x7f130132;

  public static final int AppTheme_ThemeColor3 = 0x7f130133;

  public static final int AppTheme_ThemeColor4 = 0x7f130134;

  public static final int AppTheme_ThemeColor5 = 0x7f130135;

  public static final int AppTheme_ThemeColor6 = 0x7f130136;

  public static final int AppTheme_ThemeColor7 = 0x7f130137;

  public static final int AppTheme_ThemeColor8 = 0x7f130138;

  public static final int AppTheme_ThemeColor9 = 0x7f130139;

  public static final int AppTheme_Oreo = 0x7f130324;

  /**
   * A private constructor stops instances being made.
   */
  private R$style() {}
}
