/*
 * Holds layout identifiers; ICAPdfView.initView inflates layout_pdf into the view.
 */
package com.galvilio.pdfview;

public final class R$layout {
  public static final int layout_pdf = 2131493291;

  public static final int layout_pdf_item = 2131493292;

  private R$layout() {
  }
}
