/*
 * Holds a mipmap image identifier; the private constructor prevents instances.
 */
package com.galvilio.pdfview;

public final class R$mipmap {
  public static final int ic_icon_pdf_net_error = 2131689531;

  private R$mipmap() {
  }
}
