/*
 * Holds view identifiers; ICAPdfView.initView uses rcy, ll_net_error, iv_net_error and
 * tv_net_error with findViewById, while ICAPdfView reads none of the other ids.
 */
package com.galvilio.pdfview;

public final class R$id {
  public static final int iv_net_error = 2131297199;

  public static final int iv_pdf = 2131297214;

  public static final int ll_net_error = 2131297462;

  public static final int rcy = 2131297859;

  public static final int tv_net_error = 2131298715;

  public static final int v_anchor = 2131298954;

  public static final int v_gap = 2131298988;

  private R$id() {
  }
}
