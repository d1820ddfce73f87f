/*
 * Maps each mipmap image name of the app to a fixed int resource id that Android resource lookups
 * take in place of a file name. The class only holds constants. A private constructor blocks
 * instances, and every field is a compile-time constant, so the Java compiler copies each value
 * into the code that reads it. All 320 values share the upper half 0x7f0f. The lower half counts
 * up by one, from 0x0000 to 0x013f, in the order the names appear, which is sorted by name as
 * text.
 */
package cn.daldenix.daldenix;

/**
 * Being final, and having only a private constructor at the end, the class can neither be
 * subclassed nor created; it serves only as a namespace for the static fields below.
 */
public final class R$mipmap {
  /**
   * The field is static final and set to a literal, so readers get the number baked in when they
   * are compiled. If this table is regenerated with different numbers, any class compiled against
   * the old table keeps the old value until it is rebuilt as well.
   */
  public static final int app_icon = 0x7f0f0000;

  /**
   * The guide_1 entries are a base name followed by suffixed variants. Sorting by name places the
   * suffixed ones straight after the base, which is why 0x7f0f0001, 0x7f0f0002 and 0x7f0f0003 run
   * consecutively.
   */
  public static final int bg_beginner_guide_1 = 0x7f0f0001;

  public static final int bg_beginner_guide_1_zh = 0x7f0f0002;

  public static final int bg_beginner_guide_1_zht = 0x7f0f0003;

  public static final int bg_beginner_guide_2 = 0x7f0f0004;

  public static final int bg_beginner_guide_2_zh = 0x7f0f0005;

  public static final int bg_beginner_guide_2_zht = 0x7f0f0006;

  /**
   * guide_3 has no suffixed variants here, so guide_4 follows directly at 0x7f0f0008 with no gap
   * left for them.
   */
  public static final int bg_beginner_guide_3 = 0x7f0f0007;

  public static final int bg_beginner_guide_4 = 0x7f0f0008;

  public static final int bg_beginner_guide_4_zh = 0x7f0f0009;

  /**
   * The suffix here is spelled differently from the one on the guide_1 and guide_2 variants, so a
   * lookup by name has to use exactly this spelling to reach 0x7f0f000a.
   */
  public static final int bg_beginner_guide_4_zhant = 0x7f0f000a;

  public static final int bg_complete_target = 0x7f0f000b;

  public static final int bg_dialog_guild_device_code_share_1 = 0x7f0f000c;

  public static final int bg_dialog_guild_device_code_share_2 = 0x7f0f000d;

  public static final int bg_feedback_empty = 0x7f0f000e;

  public static final int bg_glass = 0x7f0f000f;

  public static final int bg_guide_4_start_measure_bottom = 0x7f0f0010;

  public static final int bg_guide_4_start_measure_top = 0x7f0f0011;

  public static final int bg_guide_8_start_measure_bottom = 0x7f0f0012;

  public static final int bg_guide_8_start_measure_top = 0x7f0f0013;

  public static final int bg_guide_bluetooth_bottom = 0x7f0f0014;

  public static final int bg_guide_bluetooth_top = 0x7f0f0015;

  public static final int bg_guide_connect_app_bottom = 0x7f0f0016;

  public static final int bg_guide_connect_app_top = 0x7f0f0017;

  /**
   * Four bottom entries exist (1 to 4), but the matching top series below has only 1, 2 and 4, so
   * iterating the numbers 1 to 4 over the top names would miss one.
   */
  public static final int bg_guide_device_share_bottom_1 = 0x7f0f0018;

  public static final int bg_guide_device_share_bottom_2 = 0x7f0f0019;

  public static final int bg_guide_device_share_bottom_3 = 0x7f0f001a;

  public static final int bg_guide_device_share_bottom_4 = 0x7f0f001b;

  public static final int bg_guide_device_share_top_1 = 0x7f0f001c;

  public static final int bg_guide_device_share_top_2 = 0x7f0f001d;

  /**
   * No top_3 entry exists, so top_4 takes 0x7f0f001e right after top_2 at 0x7f0f001d.
   */
  public static final int bg_guide_device_share_top_4 = 0x7f0f001e;

  public static final int bg_guide_doll_bottom = 0x7f0f001f;

  public static final int bg_guide_doll_top = 0x7f0f0020;

  public static final int bg_guide_ele_4_connect_bottom = 0x7f0f0021;

  public static final int bg_guide_ele_4_connect_middle = 0x7f0f0022;

  public static final int bg_guide_ele_4_connect_top = 0x7f0f0023;

  public static final int bg_guide_ele_4_hold_bottom = 0x7f0f0024;

  public static final int bg_guide_ele_4_hold_top = 0x7f0f0025;

  public static final int bg_guide_hand_hold_bottom = 0x7f0f0026;

  public static final int bg_guide_hand_hold_middle = 0x7f0f0027;

  public static final int bg_guide_hand_hold_top = 0x7f0f0028;

  public static final int bg_guide_put_back = 0x7f0f0029;

  public static final int bg_guide_set_scales_in_ground = 0x7f0f002a;

  public static final int bg_guide_set_scales_in_ground_2 = 0x7f0f002b;

  /**
   * The guild spelling sorts after guide because 'l' comes after 'e', which is why these entries
   * follow the whole guide block instead of sitting among them.
   */
  public static final int bg_guild_leg_hold_bottom = 0x7f0f002c;

  public static final int bg_guild_leg_hold_top = 0x7f0f002d;

  public static final int bg_guild_measure_hand_wet = 0x7f0f002e;

  public static final int bg_guild_measure_hand_wet_top = 0x7f0f002f;

  public static final int bg_login_mid = 0x7f0f0030;

  public static final int bg_login_top = 0x7f0f0031;

  public static final int bg_splash = 0x7f0f0032;

  /**
   * guide_close sorts after every bg_ name because 'g' follows 'b', so it opens the next run at
   * 0x7f0f0033.
   */
  public static final int guide_close = 0x7f0f0033;

  /**
   * The three arrow ids, 0x7f0f0034 to 0x7f0f0036, are consecutive only because no other name
   * sorts between them; nothing in the class promises that spacing.
   */
  public static final int ic_arrow_avatar_function_1 = 0x7f0f0034;

  public static final int ic_arrow_avatar_function_2 = 0x7f0f0035;

  public static final int ic_arrow_avatar_function_3 = 0x7f0f0036;

  public static final int ic_arrow_back_white_24dp = 0x7f0f0037;

  public static final int ic_device_share_logo = 0x7f0f0038;

  public static final int ic_et_delete = 0x7f0f0039;

  public static final int ic_icon_client_data_shadow = 0x7f0f003a;

  public static final int ic_icon_pdf_net_error = 0x7f0f003b;

  /**
   * launcher, launcher_foreground and launcher_round are separate entries with their own ids;
   * foreground precedes round because 'f' sorts before 'r'.
   */
  public static final int ic_launcher = 0x7f0f003c;

  public static final int ic_launcher_foreground = 0x7f0f003d;

  public static final int ic_launcher_round = 0x7f0f003e;

  /**
   * Every ic_ name comes before every icon_ name because, after "ic", the underscore (0x5f) sorts
   * below 'o' (0x6f). That is why ic_launcher_round at 0x7f0f003e directly precedes this entry at
   * 0x7f0f003f.
   */
  public static final int icon_advice_drink = 0x7f0f003f;

  public static final int icon_advice_eat = 0x7f0f0040;

  public static final int icon_advice_exercise = 0x7f0f0041;

  public static final int icon_app_chart = 0x7f0f0042;

  public static final int icon_app_feedback = 0x7f0f0043;

  public static final int icon_app_guide_new = 0x7f0f0044;

  public static final int icon_app_hand_record = 0x7f0f0045;

  public static final int icon_app_history = 0x7f0f0046;

  public static final int icon_app_my_devices = 0x7f0f0047;

  public static final int icon_athlete = 0x7f0f0048;

  /**
   * The battery names form twelve entries sorted as text, not by number, so their ids do not rise
   * steadily with the range in the name. Code that assumed they did would reach the wrong entry
   * for the 6 to 10 range.
   */
  public static final int icon_battery_0 = 0x7f0f0049;

  public static final int icon_battery_0_5 = 0x7f0f004a;

  public static final int icon_battery_11_20 = 0x7f0f004b;

  public static final int icon_battery_21_30 = 0x7f0f004c;

  public static final int icon_battery_31_40 = 0x7f0f004d;

  public static final int icon_battery_41_50 = 0x7f0f004e;

  public static final int icon_battery_51_60 = 0x7f0f004f;

  public static final int icon_battery_61_70 = 0x7f0f0050;

  /**
   * Worked example of the text order: "6_10" and "61_70" both start with '6'. Next, '_' (0x5f) is
   * greater than '1' (0x31), so 6_10 is placed at 0x7f0f0051, after 61_70 at 0x7f0f0050 and before
   * 71_80 at 0x7f0f0052.
   */
  public static final int icon_battery_6_10 = 0x7f0f0051;

  public static final int icon_battery_71_80 = 0x7f0f0052;

  public static final int icon_battery_81_90 = 0x7f0f0053;

  public static final int icon_battery_91_100 = 0x7f0f0054;

  public static final int icon_bind_auto_loading = 0x7f0f0055;

  public static final int icon_bind_device_search = 0x7f0f0056;

  public static final int icon_bind_device_search_nothing = 0x7f0f0057;

  public static final int icon_bind_more = 0x7f0f0058;

  public static final int icon_bind_search = 0x7f0f0059;

  /**
   * Signal levels 1 to 4 take 0x7f0f005a through 0x7f0f005d in order, so here the digit in the
   * name and the id order happen to agree.
   */
  public static final int icon_bind_signal_1 = 0x7f0f005a;

  public static final int icon_bind_signal_2 = 0x7f0f005b;

  public static final int icon_bind_signal_3 = 0x7f0f005c;

  public static final int icon_bind_signal_4 = 0x7f0f005d;

  public static final int icon_bind_upper = 0x7f0f005e;

  /**
   * circle_check and circle_uncheck are neighbours at 0x7f0f005f and 0x7f0f0060 only because their
   * names sort next to each other; nothing else ties the pair together.
   */
  public static final int icon_circle_check = 0x7f0f005f;

  public static final int icon_circle_uncheck = 0x7f0f0060;

  public static final int icon_color_screen_scale = 0x7f0f0061;

  public static final int icon_compared_down = 0x7f0f0062;

  public static final int icon_compared_go = 0x7f0f0063;

  public static final int icon_compared_up = 0x7f0f0064;

  public static final int icon_complete_target_close = 0x7f0f0065;

  public static final int icon_complete_target_dash1 = 0x7f0f0066;

  public static final int icon_complete_target_star = 0x7f0f0067;

  public static final int icon_custom_display_hide = 0x7f0f0068;

  public static final int icon_custom_display_operate = 0x7f0f0069;

  public static final int icon_custom_display_show = 0x7f0f006a;

  public static final int icon_custom_display_show_gray = 0x7f0f006b;

  public static final int icon_device_data_line_error = 0x7f0f006c;

  public static final int icon_device_data_line_right = 0x7f0f006d;

  public static final int icon_device_detail_delete = 0x7f0f006e;

  public static final int icon_device_detail_edit = 0x7f0f006f;

  public static final int icon_device_detail_go = 0x7f0f0070;

  public static final int icon_device_user_manager_checked = 0x7f0f0071;

  public static final int icon_device_user_manager_delete = 0x7f0f0072;

  public static final int icon_device_user_manager_no_check = 0x7f0f0073;

  public static final int icon_device_user_manager_transfer = 0x7f0f0074;

  /**
   * drink_check and drink_un_check are not neighbours: the drink_setting entries sort between them
   * because 's' precedes 'u', giving 0x7f0f0075 and 0x7f0f0079.
   */
  public static final int icon_drink_check = 0x7f0f0075;

  public static final int icon_drink_setting = 0x7f0f0076;

  public static final int icon_drink_setting_down = 0x7f0f0077;

  public static final int icon_drink_setting_up = 0x7f0f0078;

  public static final int icon_drink_un_check = 0x7f0f0079;

  public static final int icon_drink_water_bottle = 0x7f0f007a;

  public static final int icon_drink_water_cup = 0x7f0f007b;

  public static final int icon_drink_water_glass = 0x7f0f007c;

  public static final int icon_drink_water_myself = 0x7f0f007d;

  public static final int icon_eat_change = 0x7f0f007e;

  public static final int icon_eat_recommend_diet_check = 0x7f0f007f;

  public static final int icon_eat_recommend_diet_uncheck = 0x7f0f0080;

  public static final int icon_exercise_common = 0x7f0f0081;

  public static final int icon_exercise_recommend = 0x7f0f0082;

  /**
   * eye_close and eye_open land on consecutive ids, 0x7f0f0083 and 0x7f0f0084, because 'c' sorts
   * before 'o' and no name falls between.
   */
  public static final int icon_eye_close = 0x7f0f0083;

  public static final int icon_eye_open = 0x7f0f0084;

  public static final int icon_finger_click = 0x7f0f0085;

  public static final int icon_glass_bottom = 0x7f0f0086;

  public static final int icon_glass_cut = 0x7f0f0087;

  public static final int icon_glass_shadow = 0x7f0f0088;

  public static final int icon_glass_shadow_2 = 0x7f0f0089;

  public static final int icon_glass_top_2 = 0x7f0f008a;

  public static final int icon_gray_left = 0x7f0f008b;

  public static final int icon_gray_right = 0x7f0f008c;

  public static final int icon_guide_bottom = 0x7f0f008d;

  public static final int icon_guide_bottom_right = 0x7f0f008e;

  public static final int icon_guide_left_bottom = 0x7f0f008f;

  public static final int icon_guide_pull = 0x7f0f0090;

  public static final int icon_guide_right_bottom = 0x7f0f0091;

  public static final int icon_guide_right_top = 0x7f0f0092;

  public static final int icon_guide_top = 0x7f0f0093;

  public static final int icon_guide_top_2 = 0x7f0f0094;

  public static final int icon_guide_top_left = 0x7f0f0095;

  public static final int icon_guide_top_right = 0x7f0f0096;

  /**
   * The hc entries form one run of eleven ids, from 0x7f0f0097 to 0x7f0f00a1, since every name in
   * it shares the icon_hc_ prefix.
   */
  public static final int icon_hc_access_bg = 0x7f0f0097;

  public static final int icon_hc_access_bg_top = 0x7f0f0098;

  public static final int icon_hc_camera_holder = 0x7f0f0099;

  public static final int icon_hc_data = 0x7f0f009a;

  public static final int icon_hc_data_heart = 0x7f0f009b;

  public static final int icon_hc_heart = 0x7f0f009c;

  public static final int icon_hc_home_add = 0x7f0f009d;

  public static final int icon_hc_home_hr = 0x7f0f009e;

  public static final int icon_hc_measure_faq = 0x7f0f009f;

  public static final int icon_hc_more = 0x7f0f00a0;

  public static final int icon_hc_no_data = 0x7f0f00a1;

  public static final int icon_measure_detail = 0x7f0f00a2;

  public static final int icon_measure_detail_close = 0x7f0f00a3;

  public static final int icon_measure_detail_more = 0x7f0f00a4;

  public static final int icon_measure_detail_share = 0x7f0f00a5;

  public static final int icon_measure_down = 0x7f0f00a6;

  public static final int icon_measure_health_tool = 0x7f0f00a7;

  public static final int icon_measure_in = 0x7f0f00a8;

  public static final int icon_measure_out = 0x7f0f00a9;

  public static final int icon_measure_up = 0x7f0f00aa;

  public static final int icon_measuring_connect_notice = 0x7f0f00ab;

  public static final int icon_measuring_faq_notice = 0x7f0f00ac;

  public static final int icon_muscle_mass = 0x7f0f00ad;

  public static final int icon_muscle_rate = 0x7f0f00ae;

  public static final int icon_offline_measure_close = 0x7f0f00af;

  public static final int icon_password = 0x7f0f00b0;

  /**
   * The permission entries run from 0x7f0f00b1 to 0x7f0f00b8 as eight separate ids;
   * permission_check sits among them only because of where its name sorts.
   */
  public static final int icon_permission_ble = 0x7f0f00b1;

  public static final int icon_permission_camera = 0x7f0f00b2;

  public static final int icon_permission_check = 0x7f0f00b3;

  public static final int icon_permission_location = 0x7f0f00b4;

  public static final int icon_permission_nearby = 0x7f0f00b5;

  public static final int icon_permission_notification = 0x7f0f00b6;

  public static final int icon_permission_record_audio = 0x7f0f00b7;

  public static final int icon_permission_storage = 0x7f0f00b8;

  public static final int icon_phone_bg = 0x7f0f00b9;

  public static final int icon_recommend_skipjoy_buy = 0x7f0f00ba;

  public static final int icon_recommend_skipjoy_download = 0x7f0f00bb;

  public static final int icon_report_8_new = 0x7f0f00bc;

  /**
   * The ruler entries are the largest group here: 106 ids, from 0x7f0f00bd to 0x7f0f0126. For each
   * body part, the plain, middle, middle_top, small and top names sort together. For example, head
   * takes 0x7f0f00f7 to 0x7f0f00fb in that order.
   */
  public static final int icon_ruler_add = 0x7f0f00bd;

  public static final int icon_ruler_arm = 0x7f0f00be;

  public static final int icon_ruler_arm_middle = 0x7f0f00bf;

  public static final int icon_ruler_arm_middle_top = 0x7f0f00c0;

  public static final int icon_ruler_arm_right_middle = 0x7f0f00c1;

  public static final int icon_ruler_arm_right_middle_top = 0x7f0f00c2;

  public static final int icon_ruler_arm_right_small = 0x7f0f00c3;

  public static final int icon_ruler_arm_small = 0x7f0f00c4;

  public static final int icon_ruler_arm_top = 0x7f0f00c5;

  public static final int icon_ruler_butt = 0x7f0f00c6;

  public static final int icon_ruler_butt_middle = 0x7f0f00c7;

  public static final int icon_ruler_butt_middle_top = 0x7f0f00c8;

  public static final int icon_ruler_butt_small = 0x7f0f00c9;

  public static final int icon_ruler_butt_top = 0x7f0f00ca;

  public static final int icon_ruler_check = 0x7f0f00cb;

  public static final int icon_ruler_chest = 0x7f0f00cc;

  public static final int icon_ruler_chest_middle = 0x7f0f00cd;

  public static final int icon_ruler_chest_middle_top = 0x7f0f00ce;

  public static final int icon_ruler_chest_small = 0x7f0f00cf;

  public static final int icon_ruler_chest_top = 0x7f0f00d0;

  public static final int icon_ruler_close = 0x7f0f00d1;

  public static final int icon_ruler_connect_fail = 0x7f0f00d2;

  public static final int icon_ruler_custom_add = 0x7f0f00d3;

  public static final int icon_ruler_custom_middle = 0x7f0f00d4;

  public static final int icon_ruler_custom_middle_top = 0x7f0f00d5;

  public static final int icon_ruler_custom_small = 0x7f0f00d6;

  public static final int icon_ruler_delete = 0x7f0f00d7;

  /**
   * The detail entries pair a plain name with a _top name, and the right-side names follow their
   * base part. For arm the order is arm, arm_right, arm_right_top, arm_top at 0x7f0f00d8 to
   * 0x7f0f00db, because "arm_right" sorts before "arm_top".
   */
  public static final int icon_ruler_detail_arm = 0x7f0f00d8;

  public static final int icon_ruler_detail_arm_right = 0x7f0f00d9;

  public static final int icon_ruler_detail_arm_right_top = 0x7f0f00da;

  public static final int icon_ruler_detail_arm_top = 0x7f0f00db;

  public static final int icon_ruler_detail_butt = 0x7f0f00dc;

  public static final int icon_ruler_detail_butt_top = 0x7f0f00dd;

  public static final int icon_ruler_detail_chest = 0x7f0f00de;

  public static final int icon_ruler_detail_chest_top = 0x7f0f00df;

  public static final int icon_ruler_detail_custom = 0x7f0f00e0;

  public static final int icon_ruler_detail_custom_top = 0x7f0f00e1;

  public static final int icon_ruler_detail_head = 0x7f0f00e2;

  public static final int icon_ruler_detail_head_top = 0x7f0f00e3;

  public static final int icon_ruler_detail_neck = 0x7f0f00e4;

  public static final int icon_ruler_detail_neck_top = 0x7f0f00e5;

  public static final int icon_ruler_detail_score = 0x7f0f00e6;

  public static final int icon_ruler_detail_score_top = 0x7f0f00e7;

  public static final int icon_ruler_detail_shank = 0x7f0f00e8;

  public static final int icon_ruler_detail_shank_right = 0x7f0f00e9;

  public static final int icon_ruler_detail_shank_right_top = 0x7f0f00ea;

  public static final int icon_ruler_detail_shank_top = 0x7f0f00eb;

  public static final int icon_ruler_detail_shoulder = 0x7f0f00ec;

  public static final int icon_ruler_detail_shoulder_top = 0x7f0f00ed;

  public static final int icon_ruler_detail_thigh = 0x7f0f00ee;

  public static final int icon_ruler_detail_thigh_right = 0x7f0f00ef;

  public static final int icon_ruler_detail_thigh_right_top = 0x7f0f00f0;

  public static final int icon_ruler_detail_thigh_top = 0x7f0f00f1;

  public static final int icon_ruler_detail_waist = 0x7f0f00f2;

  /**
   * waist_butt sorts between waist and waist_top since 'b' comes before 't', which puts 0x7f0f00f3
   * and 0x7f0f00f4 inside the waist pair at 0x7f0f00f2 and 0x7f0f00f5.
   */
  public static final int icon_ruler_detail_waist_butt = 0x7f0f00f3;

  public static final int icon_ruler_detail_waist_butt_top = 0x7f0f00f4;

  public static final int icon_ruler_detail_waist_top = 0x7f0f00f5;

  public static final int icon_ruler_finger = 0x7f0f00f6;

  public static final int icon_ruler_head = 0x7f0f00f7;

  public static final int icon_ruler_head_middle = 0x7f0f00f8;

  public static final int icon_ruler_head_middle_top = 0x7f0f00f9;

  public static final int icon_ruler_head_small = 0x7f0f00fa;

  public static final int icon_ruler_head_top = 0x7f0f00fb;

  public static final int icon_ruler_measure_reset = 0x7f0f00fc;

  public static final int icon_ruler_move = 0x7f0f00fd;

  public static final int icon_ruler_neck = 0x7f0f00fe;

  public static final int icon_ruler_neck_middle = 0x7f0f00ff;

  public static final int icon_ruler_neck_middle_top = 0x7f0f0100;

  public static final int icon_ruler_neck_small = 0x7f0f0101;

  public static final int icon_ruler_neck_top = 0x7f0f0102;

  public static final int icon_ruler_remove = 0x7f0f0103;

  public static final int icon_ruler_reset = 0x7f0f0104;

  public static final int icon_ruler_score_small = 0x7f0f0105;

  public static final int icon_ruler_score_small_top = 0x7f0f0106;

  public static final int icon_ruler_set = 0x7f0f0107;

  public static final int icon_ruler_shadow = 0x7f0f0108;

  public static final int icon_ruler_shank = 0x7f0f0109;

  public static final int icon_ruler_shank_middle = 0x7f0f010a;

  public static final int icon_ruler_shank_middle_top = 0x7f0f010b;

  public static final int icon_ruler_shank_right_middle = 0x7f0f010c;

  public static final int icon_ruler_shank_right_middle_top = 0x7f0f010d;

  public static final int icon_ruler_shank_right_small = 0x7f0f010e;

  public static final int icon_ruler_shank_small = 0x7f0f010f;

  public static final int icon_ruler_shank_top = 0x7f0f0110;

  public static final int icon_ruler_share = 0x7f0f0111;

  public static final int icon_ruler_shoulder = 0x7f0f0112;

  public static final int icon_ruler_shoulder_middle = 0x7f0f0113;

  public static final int icon_ruler_shoulder_middle_top = 0x7f0f0114;

  public static final int icon_ruler_shoulder_small = 0x7f0f0115;

  public static final int icon_ruler_shoulder_top = 0x7f0f0116;

  public static final int icon_ruler_thigh = 0x7f0f0117;

  public static final int icon_ruler_thigh_middle = 0x7f0f0118;

  public static final int icon_ruler_thigh_middle_top = 0x7f0f0119;

  public static final int icon_ruler_thigh_right_middle = 0x7f0f011a;

  public static final int icon_ruler_thigh_right_middle_top = 0x7f0f011b;

  public static final int icon_ruler_thigh_right_small = 0x7f0f011c;

  public static final int icon_ruler_thigh_small = 0x7f0f011d;

  public static final int icon_ruler_thigh_top = 0x7f0f011e;

  public static final int icon_ruler_triangle = 0x7f0f011f;

  public static final int icon_ruler_waist = 0x7f0f0120;

  /**
   * The same rule puts waist_butt_small and its _top variant at 0x7f0f0121 and 0x7f0f0122, before
   * waist_middle, because 'b' sorts before 'm'.
   */
  public static final int icon_ruler_waist_butt_small = 0x7f0f0121;

  public static final int icon_ruler_waist_butt_small_top = 0x7f0f0122;

  public static final int icon_ruler_waist_middle = 0x7f0f0123;

  public static final int icon_ruler_waist_middle_top = 0x7f0f0124;

  public static final int icon_ruler_waist_small = 0x7f0f0125;

  public static final int icon_ruler_waist_top = 0x7f0f0126;

  public static final int icon_unit_setting_drawble_left = 0x7f0f0127;

  public static final int icon_user_close = 0x7f0f0128;

  public static final int icon_user_female = 0x7f0f0129;

  public static final int icon_user_go = 0x7f0f012a;

  public static final int icon_user_male = 0x7f0f012b;

  public static final int icon_user_safe = 0x7f0f012c;

  public static final int icon_video_tutorial = 0x7f0f012d;

  /**
   * The water_volume bottle, cup and glass entries are distinct from the drink_water entries of
   * the same endings at 0x7f0f007a to 0x7f0f007c. The ids are unrelated, so one cannot stand in
   * for the other.
   */
  public static final int icon_water_volume_bottle = 0x7f0f012e;

  public static final int icon_water_volume_cup = 0x7f0f012f;

  public static final int icon_water_volume_glass = 0x7f0f0130;

  public static final int icon_wave = 0x7f0f0131;

  public static final int icon_wifi = 0x7f0f0132;

  /**
   * refresh_head_arrow sorts before the loading frames because 'h' precedes 'l', so it takes
   * 0x7f0f0133 just below them.
   */
  public static final int refresh_head_arrow = 0x7f0f0133;

  /**
   * The twelve loading frames take 0x7f0f0134 to 0x7f0f013f. Two-digit numbering keeps text order
   * equal to number order, so in this table loadingNN has id 0x7f0f0133 + NN. For example,
   * refresh_loading10 is 0x7f0f0133 + 10 = 0x7f0f013d.
   */
  public static final int refresh_loading01 = 0x7f0f0134;

  public static final int refresh_loading02 = 0x7f0f0135;

  public static final int refresh_loading03 = 0x7f0f0136;

  public static final int refresh_loading04 = 0x7f0f0137;

  public static final int refresh_loading05 = 0x7f0f0138;

  public static final int refresh_loading06 = 0x7f0f0139;

  public static final int refresh_loading07 = 0x7f0f013a;

  public static final int refresh_loading08 = 0x7f0f013b;

  public static final int refresh_loading09 = 0x7f0f013c;

  public static final int refresh_loading10 = 0x7f0f013d;

  public static final int refresh_loading11 = 0x7f0f013e;

  /**
   * This is the last entry, at 0x7f0f013f, so the lower half covers 0x0000 through 0x013f, which
   * is 320 ids in all.
   */
  public static final int refresh_loading12 = 0x7f0f013f;

  /**
   * The empty private constructor is the only one, so no instance can be made from outside the
   * class; all use goes through the static fields.
   */
  private R$mipmap() {}
}
