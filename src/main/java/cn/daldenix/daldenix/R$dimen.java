/*
 * Holds one dimension id as a compile-time constant, which Java copies into every class that reads
 * it.
 */
package cn.daldenix.daldenix;

/**
 * Resource ids for dimensions (type byte 0x07) that the code names by number.
 */
public final class R$dimen {
  public static final int verification_code_text_size = 0x7f070a27;

  /**
   * A private constructor stops instances being made.
   */
  private R$dimen() {}
}
