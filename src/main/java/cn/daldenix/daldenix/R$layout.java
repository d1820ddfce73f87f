/*
 * Holds layout ids as static final int constants with constant values. Java copies each value into
 * the classes that read it, so a changed value only reaches them once they are recompiled. The
 * fields are listed in ascending id order rather than by name, and no two share a value. Names are
 * used as they stand.
 */
package cn.daldenix.daldenix;

/**
 * Resource ids for layouts (type byte 0x0c) that the code names by number, each named for what
 * uses it.
 */
public final class R$layout {
  /**
   * Screen layouts are named activity_ and list rows item_; the prefix is the only grouping the
   * class has.
   */
  public static final int activity_bfa = 0x7f0c0029;

  public static final int activity_forget_psw = 0x7f0c0033;

  public static final int activity_forget_psw_step2 = 0x7f0c0034;

  public static final int activity_height_ruler_connect = 0x7f0c003c;

  public static final int activity_history_comparison = 0x7f0c0040;

  public static final int activity_register_step_one = 0x7f0c0052;

  public static final int activity_data_detail_common_share = 0x7f0c0057;

  public static final int activity_system_setting = 0x7f0c005b;

  public static final int activity_account_bind_email = 0x7f0c005f;

  public static final int activity_device_detail_new = 0x7f0c0079;

  public static final int activity_fill_info_for_test = 0x7f0c007d;

  public static final int activity_guest_mode_measure = 0x7f0c007f;

  public static final int activity_weight_data_share = 0x7f0c009a;

  public static final int activity_weight_standard_setting = 0x7f0c009b;

  /**
   * Item layouts come in families after data_detail_common (plain, share, share_new and
   * compare_new) followed by a type number, and a number need not exist in every family: 106 has a
   * plain and a share layout, 127 a plain, share and share_new one.
   */
  public static final int item_data_detail_common_share_type106 = 0x7f0c00a7;

  public static final int dialog_compare_select = 0x7f0c00d7;

  public static final int item_data_detail_common_type104 = 0x7f0c00f8;

  public static final int item_data_detail_common_share_type127 = 0x7f0c00f9;

  public static final int item_data_detail_common_type127 = 0x7f0c00fa;

  public static final int item_data_detail_common_share_new_type127 = 0x7f0c00fb;

  public static final int item_data_detail_common_type103 = 0x7f0c00fc;

  public static final int item_aberrant = 0x7f0c0124;

  public static final int item_aberrant_data_user = 0x7f0c0125;

  public static final int item_aberrant_weight_data_user = 0x7f0c0126;

  public static final int item_add_user_list = 0x7f0c0128;

  public static final int item_baby_mode = 0x7f0c012e;

  public static final int item_data_detail_common_type106 = 0x7f0c012f;

  public static final int item_device_color_sscustom_set = 0x7f0c013b;

  public static final int item_height_clam = 0x7f0c0147;

  public static final int item_data_detail_common_type100 = 0x7f0c015e;

  public static final int item_data_detail_common_type114 = 0x7f0c016c;

  public static final int item_data_detail_common_compare_new_type110 = 0x7f0c0172;

  public static final int item_data_detail_common_share_type100 = 0x7f0c0173;

  public static final int item_data_detail_common_type101 = 0x7f0c017b;

  /**
   * SuperActivity.setLoading inflates this layout and looks up a view with id loadingView in it,
   * on which it calls show and hide, so the layout must keep that view.
   */
  public static final int dialog_loading = 0x7f0c01a5;

  public static final int item_data_detail_common_share_new_type59 = 0x7f0c0247;

  public static final int item_data_detail_common_compare_new_type70 = 0x7f0c0248;

  public static final int item_data_detail_common_share_type60 = 0x7f0c024a;

  public static final int item_data_detail_common_share_new_type66 = 0x7f0c024b;

  public static final int item_data_detail_common_compare_new_type68 = 0x7f0c024c;

  public static final int item_data_detail_common_compare_new_type69 = 0x7f0c024d;

  public static final int item_data_detail_common_share_new_type67 = 0x7f0c024e;

  public static final int item_data_detail_common_share_type59 = 0x7f0c024f;

  public static final int item_data_detail_common_compare_new_type60 = 0x7f0c0250;

  public static final int activity_test_new_ui_ac = 0x7f0c0256;

  public static final int view_ic_password_verify = 0x7f0c0261;

  public static final int toast_scale_auto_unbind = 0x7f0c0264;

  /**
   * A private constructor stops instances being made.
   */
  private R$layout() {}
}
