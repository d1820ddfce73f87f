/*
 * Gives the app's one plural resource a fixed int id, 0x7f100000, in a class that cannot be
 * instantiated.
 */
package cn.daldenix.daldenix;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 0x7f100000;

  private R$plurals() {}
}
