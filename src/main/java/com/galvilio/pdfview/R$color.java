/*
 * Holds integer resource identifiers for two colors; the private constructor prevents instances.
 */
package com.galvilio.pdfview;

public final class R$color {
  public static final int pdf_gray = 2131100519;

  public static final int pdf_gray_deep = 2131100520;

  private R$color() {
  }
}
