/*
 * Gives four raw resources fixed int ids, 0x7f110000 to 0x7f110003 in name order, in a class that
 * cannot be instantiated.
 */
package cn.daldenix.daldenix;

public final class R$raw {
  public static final int beep = 0x7f110000;

  public static final int measure_music = 0x7f110001;

  public static final int picture_music = 0x7f110002;

  public static final int scan = 0x7f110003;

  private R$raw() {}
}
