/*
 * Gives each named string resource a fixed int ID as a compile-time constant, so other code can
 * name a string through a checked Java identifier instead of a bare number. Every value uses
 * Android's 0xPPTTEEEE resource ID layout with the same package byte 0x7f and type byte 0x12. The
 * low 16 bits count up by one from 0x0000 to 0x073a with no gaps, so there are 1851 entries. Entry
 * numbers follow the names sorted character by character by code value: upper-case letters, digits
 * and underscores all sort below lower-case letters, which puts some related names apart. Nothing
 * here holds state or runs at run time.
 */
package cn.daldenix.daldenix;

/**
 * The class is final and its only constructor is private, so no code can subclass it or create an
 * instance; the int fields are its whole purpose. Each field is a static final primitive with a
 * constant initializer, which makes it a constant variable in Java. javac copies the number
 * straight into any class that reads it, so a class compiled against one set of values keeps those
 * numbers until it is recompiled itself.
 */
public final class R$string {
  /**
   * Entry 0, the lowest low-16-bit value. Names starting with an upper-case letter come first
   * because 'A' to 'Z' (0x41 to 0x5A) sort below 'a' to 'z' (0x61 to 0x7A). Against the next name
   * the second characters decide: 'c' (0x63) is below 'l' (0x6C), so this name gets 0x0000 and
   * that one 0x0001.
   */
  public static final int Acceptable = 0x7f120000;

  public static final int Album_key = 0x7f120001;

  /**
   * Third in the order at 0x0002: "Album_key" and "Athletes" first differ at the second character,
   * and 'l' (0x6C) is below 't' (0x74).
   */
  public static final int Athletes = 0x7f120002;

  /**
   * Here the comparison is case-sensitive. "FAQ" gets 0x0003 and "Fitness" 0x0004 because the
   * second character 'A' (0x41) is below 'i' (0x69). So an all-capitals word comes before a
   * mixed-case word with the same first letter.
   */
  public static final int FAQ = 0x7f120003;

  public static final int Fitness = 0x7f120004;

  /**
   * When one name is a full prefix of another, the shorter name sorts first. "GALVILIO" gets
   * 0x0005 and "GALVILIO_short" follows at 0x0006.
   */
  public static final int GALVILIO = 0x7f120005;

  public static final int GALVILIO_short = 0x7f120006;

  /**
   * Worked trace of the character-by-character order across 0x0007 to 0x0009. "IIIdb" against
   * "IIdb" first differs at the third character, where 'I' (0x49) is below 'd' (0x64), so "IIIdb"
   * wins. "IIdb" against "Idb" differs at the second character, where 'I' is again below 'd'.
   * Length plays no part in either comparison.
   */
  public static final int IIIdb = 0x7f120007;

  public static final int IIdb = 0x7f120008;

  public static final int Idb = 0x7f120009;

  /**
   * 0x000a is decimal 10. The seven names that start with "NS" take 0x000a through 0x0010, and
   * that ends the block of upper-case-led names.
   */
  public static final int NSBluetoothPeripheralUsageDescription = 0x7f12000a;

  public static final int NSCalendarsUsageDescription = 0x7f12000b;

  public static final int NSCameraUsageDescription = 0x7f12000c;

  public static final int NSHealthShareUsageDescription = 0x7f12000d;

  public static final int NSHealthUpdateUsageDescription = 0x7f12000e;

  public static final int NSPhotoLibraryAddUsageDescription = 0x7f12000f;

  public static final int NSPhotoLibraryUsageDescription = 0x7f120010;

  /**
   * 0x0011 (decimal 17) is the first lower-case-led name. It comes straight after the seventeen
   * upper-case-led names at indices 0 to 16, with no gap between the two groups.
   */
  public static final int abc_action_bar_home_description = 0x7f120011;

  public static final int abc_action_bar_up_description = 0x7f120012;

  public static final int abc_action_menu_overflow_description = 0x7f120013;

  public static final int abc_action_mode_done = 0x7f120014;

  public static final int abc_activity_chooser_view_see_all = 0x7f120015;

  public static final int abc_activitychooserview_choose_application = 0x7f120016;

  public static final int abc_capital_off = 0x7f120017;

  public static final int abc_capital_on = 0x7f120018;

  public static final int abc_menu_alt_shortcut_label = 0x7f120019;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f12001a;

  public static final int abc_menu_delete_shortcut_label = 0x7f12001b;

  public static final int abc_menu_enter_shortcut_label = 0x7f12001c;

  public static final int abc_menu_function_shortcut_label = 0x7f12001d;

  public static final int abc_menu_meta_shortcut_label = 0x7f12001e;

  public static final int abc_menu_shift_shortcut_label = 0x7f12001f;

  public static final int abc_menu_space_shortcut_label = 0x7f120020;

  public static final int abc_menu_sym_shortcut_label = 0x7f120021;

  public static final int abc_prepend_shortcut_label = 0x7f120022;

  public static final int abc_search_hint = 0x7f120023;

  public static final int abc_searchview_description_clear = 0x7f120024;

  public static final int abc_searchview_description_query = 0x7f120025;

  public static final int abc_searchview_description_search = 0x7f120026;

  public static final int abc_searchview_description_submit = 0x7f120027;

  public static final int abc_searchview_description_voice = 0x7f120028;

  public static final int abc_shareactionprovider_share_with = 0x7f120029;

  public static final int abc_shareactionprovider_share_with_application = 0x7f12002a;

  public static final int abc_toolbar_collapse_description = 0x7f12002b;

  /**
   * 0x002c is decimal 44. The "account_" names run to 0x002f. "acount_error" comes next at 0x0030
   * because "acc" and "aco" differ at the third character, and 'c' (0x63) is below 'o' (0x6F). The
   * names are used exactly as spelled; sorting does not group spellings that differ.
   */
  public static final int account_already_locked = 0x7f12002c;

  public static final int account_delete_explain = 0x7f12002d;

  public static final int account_delete_warn = 0x7f12002e;

  public static final int account_not_exist = 0x7f12002f;

  public static final int acount_error = 0x7f120030;

  public static final int acount_not_exist = 0x7f120031;

  /**
   * "acount_not_exist" (0x0031) and this name first differ at the fifth character: 'n' (0x6E)
   * against 't' (0x74). That puts this name at 0x0032.
   */
  public static final int acoutn_info_error_key = 0x7f120032;

  public static final int active_user_failed = 0x7f120033;

  public static final int add_device_bluetooth = 0x7f120034;

  public static final int add_device_qr = 0x7f120035;

  public static final int add_device_sn = 0x7f120036;

  public static final int add_failed = 0x7f120037;

  public static final int add_fat = 0x7f120038;

  public static final int add_heigh_key = 0x7f120039;

  public static final int add_member = 0x7f12003a;

  public static final int add_user = 0x7f12003b;

  /**
   * "adult_baby_weight" takes 0x003c and "adult_weight" 0x003d: after the shared "adult_" prefix,
   * 'b' is below 'w'.
   */
  public static final int adult_baby_weight = 0x7f12003c;

  public static final int adult_weight = 0x7f12003d;

  public static final int advice_drink_error_last_input_three_characters = 0x7f12003e;

  public static final int advice_drink_every_day_target = 0x7f12003f;

  /**
   * Worked carry: the target name above is 0x003f (decimal 63), and adding the "_auto" suffix
   * moves this one to 0x0040 (decimal 64). The prefix rule puts the suffixed name directly after
   * its base, and the increment only carries into the next hex digit.
   */
  public static final int advice_drink_every_day_target_auto = 0x7f120040;

  public static final int advice_drink_next_drink = 0x7f120041;

  public static final int advice_drink_please_input_remind_text = 0x7f120042;

  public static final int advice_drink_please_input_water_volume = 0x7f120043;

  public static final int advice_drink_please_select_drink_target = 0x7f120044;

  public static final int advice_drink_please_select_time = 0x7f120045;

  public static final int advice_drink_please_select_time_gap = 0x7f120046;

  public static final int advice_drink_remind_default_text = 0x7f120047;

  public static final int advice_drink_remind_mode_add = 0x7f120048;

  public static final int advice_drink_remind_mode_cancel = 0x7f120049;

  /**
   * "advice_drink_remind_mode_cancel" takes 0x0049 and its "_select_all" extension 0x004a. The
   * "common" family starts at 0x004b, because "ca" sorts before "co".
   */
  public static final int advice_drink_remind_mode_cancel_select_all = 0x7f12004a;

  public static final int advice_drink_remind_mode_common = 0x7f12004b;

  /**
   * The three extensions of "common" sort by their first differing letter: "end" gets 0x004c,
   * "gap" 0x004d and "start" 0x004e, because 'e' < 'g' < 's'. The order follows the letters, not
   * what the names mean.
   */
  public static final int advice_drink_remind_mode_common_end = 0x7f12004c;

  public static final int advice_drink_remind_mode_common_gap = 0x7f12004d;

  public static final int advice_drink_remind_mode_common_start = 0x7f12004e;

  public static final int advice_drink_remind_mode_customer = 0x7f12004f;

  public static final int advice_drink_remind_mode_delete = 0x7f120050;

  public static final int advice_drink_remind_mode_edit = 0x7f120051;

  public static final int advice_drink_remind_mode_select_all = 0x7f120052;

  public static final int advice_drink_remind_text = 0x7f120053;

  public static final int advice_drink_remind_time = 0x7f120054;

  public static final int advice_drink_revoke = 0x7f120055;

  public static final int advice_drink_revoke_last_record = 0x7f120056;

  public static final int advice_drink_revoke_record = 0x7f120057;

  public static final int advice_drink_set_myself = 0x7f120058;

  public static final int advice_drink_setting = 0x7f120059;

  public static final int advice_drink_target = 0x7f12005a;

  public static final int advice_drink_timing_remind = 0x7f12005b;

  public static final int advice_drink_timing_remind_common_content = 0x7f12005c;

  public static final int advice_drink_today_need_drink = 0x7f12005d;

  public static final int advice_eat_breakfast = 0x7f12005e;

  public static final int advice_eat_change_a_group = 0x7f12005f;

  public static final int advice_eat_dinner = 0x7f120060;

  public static final int advice_eat_extra_meal = 0x7f120061;

  public static final int advice_eat_heat = 0x7f120062;

  public static final int advice_eat_lunch = 0x7f120063;

  public static final int advice_eat_recommend_diet = 0x7f120064;

  public static final int advice_eat_recommend_diet_foods = 0x7f120065;

  public static final int advice_eat_recommend_diet_pre_weight = 0x7f120066;

  public static final int advice_eat_recommended_nutrient_intake = 0x7f120067;

  public static final int advice_eat_set_recommend_diet = 0x7f120068;

  public static final int advice_exercise_accumulative = 0x7f120069;

  public static final int advice_exercise_common = 0x7f12006a;

  public static final int advice_exercise_common_notice = 0x7f12006b;

  public static final int advice_exercise_fat_burn = 0x7f12006c;

  public static final int advice_exercise_heart_rate = 0x7f12006d;

  public static final int advice_exercise_heart_rate_unit = 0x7f12006e;

  public static final int advice_exercise_recommend_download_skipjoy = 0x7f12006f;

  public static final int advice_exercise_recommend_value = 0x7f120070;

  /**
   * The prefix rule again: "advice_exercise_setting_description" gets 0x0071 and the same name
   * plus "_plus" gets 0x0072.
   */
  public static final int advice_exercise_setting_description = 0x7f120071;

  public static final int advice_exercise_setting_description_plus = 0x7f120072;

  public static final int advice_exercise_setting_range_notice = 0x7f120073;

  public static final int advice_exercise_setting_reach_time = 0x7f120074;

  public static final int advice_exercise_setting_set_reach_time = 0x7f120075;

  public static final int advice_exercise_setting_set_stage_target = 0x7f120076;

  public static final int advice_exercise_setting_set_week_times = 0x7f120077;

  public static final int advice_exercise_setting_stage_target = 0x7f120078;

  public static final int advice_exercise_setting_target = 0x7f120079;

  public static final int advice_exercise_setting_week_times = 0x7f12007a;

  public static final int advice_exercise_setting_week_times_unit = 0x7f12007b;

  public static final int advice_exercise_target = 0x7f12007c;

  public static final int advice_exercise_target_content_default = 0x7f12007d;

  public static final int advice_exercise_target_content_no_weight_default = 0x7f12007e;

  public static final int advice_exercise_target_content_template = 0x7f12007f;

  public static final int advice_exercise_weight_current = 0x7f120080;

  public static final int advice_exercise_weight_initial = 0x7f120081;

  public static final int advice_exercise_weight_target = 0x7f120082;

  /**
   * "advice_exercise_" names fill 0x0069 to 0x0082, decimal 105 to 130, which is 26 entries. This
   * name follows at 0x0083 because 'e' is below 'g' after "advice_".
   */
  public static final int advice_go_open = 0x7f120083;

  /**
   * The five "advice_unit_" names take 0x0084 to 0x0088 in the order exercise_fat_burn, g, kcal,
   * minute, ml. The order is 'e' < 'g' < 'k' < 'm'. "minute" comes before "ml" because 'i' (0x69)
   * is below 'l' (0x6C) at the second character.
   */
  public static final int advice_unit_exercise_fat_burn = 0x7f120084;

  public static final int advice_unit_g = 0x7f120085;

  public static final int advice_unit_kcal = 0x7f120086;

  public static final int advice_unit_minute = 0x7f120087;

  public static final int advice_unit_ml = 0x7f120088;

  public static final int again = 0x7f120089;

  /**
   * Camel-case joins can sort ahead of underscore joins. "ageFormat_key" (0x008a) comes before
   * "age_NotFatTip_key" (0x008b) because 'F' (0x46) is below '_' (0x5F) at the fourth character.
   */
  public static final int ageFormat_key = 0x7f12008a;

  public static final int age_NotFatTip_key = 0x7f12008b;

  /**
   * The "agentweb_" names take 0x008c to 0x00a6, decimal 140 to 166, which is 27 consecutive
   * entries.
   */
  public static final int agentweb_camera = 0x7f12008c;

  public static final int agentweb_cancel = 0x7f12008d;

  public static final int agentweb_click_open = 0x7f12008e;

  public static final int agentweb_coming_soon_download = 0x7f12008f;

  public static final int agentweb_continue = 0x7f120090;

  public static final int agentweb_current_downloaded_length = 0x7f120091;

  public static final int agentweb_current_downloading_progress = 0x7f120092;

  public static final int agentweb_default_page_error = 0x7f120093;

  public static final int agentweb_download = 0x7f120094;

  public static final int agentweb_download_fail = 0x7f120095;

  public static final int agentweb_download_task_has_been_exist = 0x7f120096;

  public static final int agentweb_file_chooser = 0x7f120097;

  public static final int agentweb_file_download = 0x7f120098;

  public static final int agentweb_honeycomblow = 0x7f120099;

  public static final int agentweb_leave = 0x7f12009a;

  public static final int agentweb_leave_app_and_go_other_page = 0x7f12009b;

  public static final int agentweb_loading = 0x7f12009c;

  public static final int agentweb_max_file_length_limit = 0x7f12009d;

  public static final int agentweb_message_show_continue = 0x7f12009e;

  public static final int agentweb_message_show_ssl_error = 0x7f12009f;

  public static final int agentweb_message_show_ssl_expired = 0x7f1200a0;

  public static final int agentweb_message_show_ssl_hostname_mismatch = 0x7f1200a1;

  public static final int agentweb_message_show_ssl_not_yet_valid = 0x7f1200a2;

  public static final int agentweb_message_show_ssl_untrusted = 0x7f1200a3;

  public static final int agentweb_tips = 0x7f1200a4;

  public static final int agentweb_title_ssl_error = 0x7f1200a5;

  public static final int agentweb_trickter = 0x7f1200a6;

  public static final int agreen = 0x7f1200a7;

  public static final int album = 0x7f1200a8;

  /**
   * Digits compare as characters, not as numbers. "alert_tips11" (0x00a9), "alert_tips12" (0x00aa)
   * and "alert_tips13" (0x00ab) come before "alert_tips2" (0x00ac) because '1' (0x31) is below '2'
   * (0x32) at the first differing position. The series ends with "alert_tips9" at 0x00b3. Code
   * that walks these IDs in numeric order does not get the tips in their numbered order.
   */
  public static final int alert_tips11 = 0x7f1200a9;

  public static final int alert_tips12 = 0x7f1200aa;

  public static final int alert_tips13 = 0x7f1200ab;

  public static final int alert_tips2 = 0x7f1200ac;

  public static final int alert_tips3 = 0x7f1200ad;

  public static final int alert_tips4 = 0x7f1200ae;

  public static final int alert_tips5 = 0x7f1200af;

  public static final int alert_tips6 = 0x7f1200b0;

  public static final int alert_tips7 = 0x7f1200b1;

  public static final int alert_tips8 = 0x7f1200b2;

  public static final int alert_tips9 = 0x7f1200b3;

  /**
   * "allData_key" (0x00b4) comes before "all_select_key" (0x00b5) because 'D' (0x44) is below '_'
   * (0x5F).
   */
  public static final int allData_key = 0x7f1200b4;

  public static final int all_select_key = 0x7f1200b5;

  public static final int already_send = 0x7f1200b6;

  public static final int androidx_camera_default_config_provider = 0x7f1200b7;

  public static final int androidx_startup = 0x7f1200b8;

  public static final int ap_connect_tip1 = 0x7f1200b9;

  public static final int ap_connect_tip2 = 0x7f1200ba;

  public static final int ap_connect_title = 0x7f1200bb;

  public static final int ap_setting = 0x7f1200bc;

  public static final int ap_setting_failed = 0x7f1200bd;

  public static final int ap_setting_failure_reasons_key = 0x7f1200be;

  public static final int ap_setting_failure_reasons_tip1_key = 0x7f1200bf;

  public static final int ap_setting_failure_reasons_tip2_key = 0x7f1200c0;

  public static final int ap_setting_failure_reasons_tip3_key = 0x7f1200c1;

  public static final int ap_setting_failure_reasons_tip4_key = 0x7f1200c2;

  public static final int ap_setting_success = 0x7f1200c3;

  public static final int apostrophe = 0x7f1200c4;

  /**
   * The prefix rule keeps the three "app_name" names together: the base name at 0x00c5, then
   * "_daldenix" at 0x00c6 and "_qa" at 0x00c7, because 'd' is below 'q'.
   */
  public static final int app_name = 0x7f1200c5;

  public static final int app_name_daldenix = 0x7f1200c6;

  public static final int app_name_qa = 0x7f1200c7;

  public static final int app_un_open_able_measure = 0x7f1200c8;

  public static final int app_un_open_unable_measure = 0x7f1200c9;

  public static final int appbar_scrolling_view_behavior = 0x7f1200ca;

  /**
   * "appbar_scrolling_view_behavior" (0x00ca) comes before this name because 'p' is below 'r' at
   * the third character. Month names are spread across the table: april 0x00cb, august 0x00d2,
   * december 0x01cb, february 0x0248, january 0x0300, july 0x0302, june 0x0303, march 0x03a9, may
   * 0x03c1, november 0x0440, october 0x044e, september 0x05f6. No month's ID can be reached from
   * another by adding a fixed offset.
   */
  public static final int april = 0x7f1200cb;

  public static final int arm_measure_explanation = 0x7f1200cc;

  public static final int arm_measure_method_tips = 0x7f1200cd;

  public static final int arm_measure_preparation_tips = 0x7f1200ce;

  public static final int athlete_mode = 0x7f1200cf;

  public static final int athletic_key = 0x7f1200d0;

  public static final int athletic_key_des = 0x7f1200d1;

  public static final int august = 0x7f1200d2;

  public static final int automatic_claim_tip_key = 0x7f1200d3;

  public static final int automatic_claim_tip_key_2 = 0x7f1200d4;

  public static final int baby_weight = 0x7f1200d5;

  public static final int balance_explanation = 0x7f1200d6;

  public static final int balance_key = 0x7f1200d7;

  /**
   * "bfr" (0x00d8) directly precedes "bfr_down" (0x00d9) by the prefix rule.
   */
  public static final int bfr = 0x7f1200d8;

  public static final int bfr_down = 0x7f1200d9;

  public static final int bind_auto_bind_device = 0x7f1200da;

  public static final int bind_connect = 0x7f1200db;

  public static final int bind_device_bind_tips = 0x7f1200dc;

  public static final int bind_device_bind_tips2 = 0x7f1200dd;

  public static final int bind_device_bind_tips3 = 0x7f1200de;

  public static final int bind_email_key = 0x7f1200df;

  public static final int bind_failed = 0x7f1200e0;

  public static final int bind_no_device_found = 0x7f1200e1;

  public static final int bind_search_again = 0x7f1200e2;

  public static final int bind_search_smart_device = 0x7f1200e3;

  public static final int bind_succeseful = 0x7f1200e4;

  public static final int bind_success_to_change_theme = 0x7f1200e5;

  public static final int binding_ruler = 0x7f1200e6;

  public static final int birthday = 0x7f1200e7;

  public static final int ble_connect_status_warn_ble_permission_tips = 0x7f1200e8;

  public static final int blue_ap_setting_failure_reasons_tip1_key = 0x7f1200e9;

  public static final int blue_ap_setting_failure_reasons_tip3_key = 0x7f1200ea;

  public static final int blue_wifi_pair_connecting_key = 0x7f1200eb;

  /**
   * A shorter name does not always come first. "bm_rate" (0x00ed) sorts before "bmi" (0x00ee)
   * because '_' (0x5F) is below 'i' (0x69) at the third character. "bm" itself, a prefix of both,
   * takes 0x00ec.
   */
  public static final int bm = 0x7f1200ec;

  public static final int bm_rate = 0x7f1200ed;

  public static final int bmi = 0x7f1200ee;

  public static final int bmr = 0x7f1200ef;

  /**
   * "bodyAge" (0x00f0) sorts ahead of every "body_" name, starting with 0x00f1, because 'A' (0x41)
   * is below '_' (0x5F).
   */
  public static final int bodyAge = 0x7f1200f0;

  public static final int body_analysis_key = 0x7f1200f1;

  public static final int body_data_comparison_report = 0x7f1200f2;

  public static final int body_data_report = 0x7f1200f3;

  public static final int body_data_report_indicator = 0x7f1200f4;

  public static final int body_data_report_standard = 0x7f1200f5;

  public static final int body_data_report_value = 0x7f1200f6;

  public static final int body_data_report_variation = 0x7f1200f7;

  public static final int body_fat_rate_analysis_key = 0x7f1200f8;

  public static final int body_index_age_explanation = 0x7f1200f9;

  public static final int body_index_age_suggestion = 0x7f1200fa;

  public static final int body_index_bfr_explanation = 0x7f1200fb;

  public static final int body_index_bfr_kg_explanation = 0x7f1200fc;

  public static final int body_index_bfr_kg_suggestion = 0x7f1200fd;

  public static final int body_index_bfr_suggestion = 0x7f1200fe;

  public static final int body_index_bm_explanation = 0x7f1200ff;

  /**
   * Worked carry past a byte: the name above is 0x00ff (decimal 255) and this one is 0x0100
   * (decimal 256). The carry stays inside the low 16 bits, so the 0x7f and 0x12 bytes do not
   * change. This name follows "body_index_bm_explanation" because 'e' is below 'p'.
   */
  public static final int body_index_bm_percent_explanation = 0x7f120100;

  public static final int body_index_bm_percent_suggestion = 0x7f120101;

  public static final int body_index_bm_suggestion = 0x7f120102;

  public static final int body_index_bmi_explanation = 0x7f120103;

  public static final int body_index_bmi_suggestion = 0x7f120104;

  public static final int body_index_bmr_explanation = 0x7f120105;

  public static final int body_index_bmr_suggestion = 0x7f120106;

  public static final int body_index_ffm_kg_explanation = 0x7f120107;

  public static final int body_index_ffm_kg_suggestion = 0x7f120108;

  public static final int body_index_hr_explanation = 0x7f120109;

  public static final int body_index_hr_index_explanation = 0x7f12010a;

  public static final int body_index_hr_index_suggestion = 0x7f12010b;

  public static final int body_index_hr_suggestion = 0x7f12010c;

  public static final int body_index_pp_explanation = 0x7f12010d;

  public static final int body_index_pp_kg_explanation = 0x7f12010e;

  public static final int body_index_pp_kg_suggestion = 0x7f12010f;

  public static final int body_index_pp_suggestion = 0x7f120110;

  public static final int body_index_rom_explanation = 0x7f120111;

  public static final int body_index_rom_kg_explanation = 0x7f120112;

  public static final int body_index_rom_kg_suggestion = 0x7f120113;

  public static final int body_index_rom_suggestion = 0x7f120114;

  public static final int body_index_rosm_explanation = 0x7f120115;

  public static final int body_index_rosm_suggestion = 0x7f120116;

  public static final int body_index_sf_explanation = 0x7f120117;

  public static final int body_index_sf_suggestion = 0x7f120118;

  public static final int body_index_vf_explanation = 0x7f120119;

  public static final int body_index_vf_suggestion = 0x7f12011a;

  public static final int body_index_water_explanation = 0x7f12011b;

  public static final int body_index_water_kg_explanation = 0x7f12011c;

  public static final int body_index_water_kg_suggestion = 0x7f12011d;

  public static final int body_index_water_suggestion = 0x7f12011e;

  public static final int body_index_weight_explanation = 0x7f12011f;

  public static final int body_index_weight_suggestion = 0x7f120120;

  public static final int body_index_whr_explanation = 0x7f120121;

  public static final int body_index_whr_suggestion = 0x7f120122;

  public static final int body_measure_mode_tips1 = 0x7f120123;

  public static final int body_measure_mode_tips2 = 0x7f120124;

  public static final int body_measure_mode_tips3 = 0x7f120125;

  public static final int body_moderation = 0x7f120126;

  public static final int body_report_analysis_key = 0x7f120127;

  public static final int body_report_body_bfr = 0x7f120128;

  public static final int body_report_h = 0x7f120129;

  public static final int body_report_l = 0x7f12012a;

  public static final int body_report_s = 0x7f12012b;

  public static final int body_report_suggestion8 = 0x7f12012c;

  public static final int body_report_time = 0x7f12012d;

  public static final int body_report_weight = 0x7f12012e;

  public static final int body_report_year = 0x7f12012f;

  /**
   * "body_report_year" (0x012f) comes before "body_repport_very_high" (0x0130) because "repo" and
   * "repp" differ at the fourth letter: 'o' (0x6F) is below 'p' (0x70).
   */
  public static final int body_repport_very_high = 0x7f120130;

  public static final int bodybuilding_muscle_type = 0x7f120131;

  public static final int bottom_sheet_behavior = 0x7f120132;

  public static final int bottomsheet_action_collapse = 0x7f120133;

  public static final int bottomsheet_action_expand = 0x7f120134;

  public static final int bottomsheet_action_expand_halfway = 0x7f120135;

  public static final int bottomsheet_drag_handle_clicked = 0x7f120136;

  public static final int bottomsheet_drag_handle_content_description = 0x7f120137;

  /**
   * "bpm" (0x0138) comes after all the "bottomsheet_" names because 'o' is below 'p' at the second
   * character.
   */
  public static final int bpm = 0x7f120138;

  public static final int brvah_app_name = 0x7f120139;

  public static final int brvah_load_end = 0x7f12013a;

  public static final int brvah_load_failed = 0x7f12013b;

  public static final int brvah_loading = 0x7f12013c;

  public static final int bsr = 0x7f12013d;

  public static final int bsr_kg = 0x7f12013e;

  public static final int bust = 0x7f12013f;

  public static final int bust_short = 0x7f120140;

  public static final int calendar = 0x7f120141;

  /**
   * "cancel" takes 0x0142 and "cancel_all" 0x0143 by the prefix rule.
   */
  public static final int cancel = 0x7f120142;

  public static final int cancel_all = 0x7f120143;

  public static final int change_password = 0x7f120144;

  public static final int character_counter_content_description = 0x7f120145;

  public static final int character_counter_overflowed_content_description = 0x7f120146;

  public static final int character_counter_pattern = 0x7f120147;

  public static final int chart = 0x7f120148;

  public static final int chart_at_least_one = 0x7f120149;

  public static final int chart_custom_data_sorting = 0x7f12014a;

  public static final int chart_custom_management = 0x7f12014b;

  public static final int chart_data_display_settings = 0x7f12014c;

  public static final int chart_duration = 0x7f12014d;

  public static final int chart_highest = 0x7f12014e;

  public static final int chart_highest_value = 0x7f12014f;

  public static final int chart_instruction = 0x7f120150;

  public static final int chart_instruction_value1 = 0x7f120151;

  public static final int chart_instruction_value2 = 0x7f120152;

  public static final int chart_lowest = 0x7f120153;

  public static final int chart_lowest_value = 0x7f120154;

  public static final int chart_shot_join_us = 0x7f120155;

  public static final int chart_shot_know_you = 0x7f120156;

  public static final int chart_statistics = 0x7f120157;

  public static final int chart_trend = 0x7f120158;

  public static final int check = 0x7f120159;

  public static final int check_reason = 0x7f12015a;

  public static final int chest_measure_explanation = 0x7f12015b;

  public static final int chest_measure_method_tips = 0x7f12015c;

  public static final int chest_measure_preparation_tips = 0x7f12015d;

  public static final int choose = 0x7f12015e;

  public static final int choose_date = 0x7f12015f;

  public static final int choose_height = 0x7f120160;

  public static final int choose_weight = 0x7f120161;

  public static final int circumference = 0x7f120162;

  public static final int claim_failure_key = 0x7f120163;

  public static final int claim_key = 0x7f120164;

  public static final int claim_members_key = 0x7f120165;

  public static final int claim_success_key = 0x7f120166;

  public static final int clear = 0x7f120167;

  public static final int clear_cache = 0x7f120168;

  public static final int clear_text_end_icon_content_description = 0x7f120169;

  public static final int client_data_auth = 0x7f12016a;

  public static final int client_data_auth_agree = 0x7f12016b;

  public static final int client_data_auth_agreement_content = 0x7f12016c;

  public static final int client_data_auth_check = 0x7f12016d;

  public static final int client_data_auth_tip = 0x7f12016e;

  public static final int client_data_un_auth = 0x7f12016f;

  public static final int client_data_un_auth_tip = 0x7f120170;

  public static final int close_key = 0x7f120171;

  public static final int close_up = 0x7f120172;

  /**
   * "cm" (0x0173) and "cn_root_notice" (0x0174) differ only at the second character: 'm' is below
   * 'n'.
   */
  public static final int cm = 0x7f120173;

  public static final int cn_root_notice = 0x7f120174;

  /**
   * Inside the "color_screen_" group, "SN" (0x0175) comes before "become_device_owner" (0x0176)
   * because 'S' (0x53) is below 'b' (0x62).
   */
  public static final int color_screen_SN = 0x7f120175;

  public static final int color_screen_become_device_owner = 0x7f120176;

  public static final int color_screen_bind_device = 0x7f120177;

  public static final int color_screen_bind_device_remark = 0x7f120178;

  public static final int color_screen_custom_show = 0x7f120179;

  public static final int color_screen_electricity = 0x7f12017a;

  public static final int color_screen_electricity_update_time = 0x7f12017b;

  public static final int color_screen_seen_data = 0x7f12017c;

  /**
   * The "com_facebook_" names take 0x017d to 0x0193, decimal 381 to 403, which is 23 entries. They
   * come before "common_" because "com_" against "comm" puts '_' (0x5F) below 'm' (0x6D).
   */
  public static final int com_facebook_device_auth_instructions = 0x7f12017d;

  public static final int com_facebook_image_download_unknown_error = 0x7f12017e;

  public static final int com_facebook_internet_permission_error_message = 0x7f12017f;

  public static final int com_facebook_internet_permission_error_title = 0x7f120180;

  public static final int com_facebook_like_button_liked = 0x7f120181;

  public static final int com_facebook_like_button_not_liked = 0x7f120182;

  public static final int com_facebook_loading = 0x7f120183;

  public static final int com_facebook_loginview_cancel_action = 0x7f120184;

  public static final int com_facebook_loginview_log_in_button = 0x7f120185;

  public static final int com_facebook_loginview_log_in_button_continue = 0x7f120186;

  public static final int com_facebook_loginview_log_in_button_long = 0x7f120187;

  public static final int com_facebook_loginview_log_out_action = 0x7f120188;

  public static final int com_facebook_loginview_log_out_button = 0x7f120189;

  public static final int com_facebook_loginview_logged_in_as = 0x7f12018a;

  public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f12018b;

  public static final int com_facebook_send_button_text = 0x7f12018c;

  public static final int com_facebook_share_button_text = 0x7f12018d;

  public static final int com_facebook_smart_device_instructions = 0x7f12018e;

  public static final int com_facebook_smart_device_instructions_or = 0x7f12018f;

  public static final int com_facebook_smart_login_confirmation_cancel = 0x7f120190;

  public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f120191;

  public static final int com_facebook_smart_login_confirmation_title = 0x7f120192;

  public static final int com_facebook_tooltip_default = 0x7f120193;

  /**
   * The "common_google_play_services_" names take 0x0194 to 0x01a2, decimal 404 to 418, which is
   * 15 entries, right after the last "com_facebook_" ID.
   */
  public static final int common_google_play_services_enable_button = 0x7f120194;

  public static final int common_google_play_services_enable_text = 0x7f120195;

  public static final int common_google_play_services_enable_title = 0x7f120196;

  public static final int common_google_play_services_install_button = 0x7f120197;

  public static final int common_google_play_services_install_text = 0x7f120198;

  public static final int common_google_play_services_install_title = 0x7f120199;

  public static final int common_google_play_services_notification_channel_name = 0x7f12019a;

  public static final int common_google_play_services_notification_ticker = 0x7f12019b;

  public static final int common_google_play_services_unknown_issue = 0x7f12019c;

  public static final int common_google_play_services_unsupported_text = 0x7f12019d;

  public static final int common_google_play_services_update_button = 0x7f12019e;

  public static final int common_google_play_services_update_text = 0x7f12019f;

  public static final int common_google_play_services_update_title = 0x7f1201a0;

  public static final int common_google_play_services_updating_text = 0x7f1201a1;

  public static final int common_google_play_services_wear_update_text = 0x7f1201a2;

  public static final int common_health_courses = 0x7f1201a3;

  public static final int common_health_rights = 0x7f1201a4;

  public static final int common_message = 0x7f1201a5;

  public static final int common_open_on_phone = 0x7f1201a6;

  public static final int common_report = 0x7f1201a7;

  public static final int common_signin_button_text = 0x7f1201a8;

  public static final int common_signin_button_text_long = 0x7f1201a9;

  public static final int common_tutorial = 0x7f1201aa;

  public static final int company = 0x7f1201ab;

  public static final int company_key = 0x7f1201ac;

  public static final int compare_last_time = 0x7f1201ad;

  public static final int compare_select_success = 0x7f1201ae;

  public static final int compare_with_last_time = 0x7f1201af;

  public static final int compared_standard = 0x7f1201b0;

  public static final int comparison = 0x7f1201b1;

  public static final int comparison_data_one = 0x7f1201b2;

  public static final int complete_know_your_body = 0x7f1201b3;

  public static final int confirm = 0x7f1201b4;

  public static final int confirm_add = 0x7f1201b5;

  public static final int confirm_authorization_agreement = 0x7f1201b6;

  public static final int confirm_authorization_content = 0x7f1201b7;

  public static final int confirm_authorization_privacy = 0x7f1201b8;

  public static final int confirm_authorization_title = 0x7f1201b9;

  /**
   * "connectTip_content_key" (0x01ba) comes before "connect_fail" (0x01bb) because 'T' (0x54) is
   * below '_' (0x5F).
   */
  public static final int connectTip_content_key = 0x7f1201ba;

  public static final int connect_fail = 0x7f1201bb;

  public static final int connect_tip = 0x7f1201bc;

  public static final int connected = 0x7f1201bd;

  public static final int connecting = 0x7f1201be;

  public static final int create_user = 0x7f1201bf;

  public static final int creation_time_key = 0x7f1201c0;

  /**
   * "current_monthData_key" (0x01c1) comes before "current_weight" (0x01c2) because 'm' is below
   * 'w'. The capital 'D' later in the name is never reached in the comparison.
   */
  public static final int current_monthData_key = 0x7f1201c1;

  public static final int current_weight = 0x7f1201c2;

  public static final int current_weight_warn = 0x7f1201c3;

  public static final int custom_cal_muclemass_tip = 0x7f1201c4;

  public static final int data = 0x7f1201c5;

  public static final int data_claim = 0x7f1201c6;

  public static final int data_claim_tip = 0x7f1201c7;

  public static final int data_save_path = 0x7f1201c8;

  public static final int data_user_portion = 0x7f1201c9;

  public static final int day = 0x7f1201ca;

  public static final int december = 0x7f1201cb;

  public static final int del_account_authentication = 0x7f1201cc;

  public static final int del_account_note = 0x7f1201cd;

  public static final int delete = 0x7f1201ce;

  public static final int delete_account = 0x7f1201cf;

  public static final int delete_succeseful = 0x7f1201d0;

  public static final int deleted_failed = 0x7f1201d1;

  public static final int device_bind_to_be_owner = 0x7f1201d2;

  public static final int device_connect = 0x7f1201d3;

  public static final int device_content_share_qr_code_1 = 0x7f1201d4;

  public static final int device_content_share_qr_code_2 = 0x7f1201d5;

  public static final int device_content_to_be_owner_confirm = 0x7f1201d6;

  public static final int device_exist_bind = 0x7f1201d7;

  public static final int device_find_scan_code = 0x7f1201d8;

  public static final int device_find_scan_code_step_1 = 0x7f1201d9;

  public static final int device_find_scan_code_step_2 = 0x7f1201da;

  public static final int device_find_scan_code_step_3 = 0x7f1201db;

  public static final int device_find_scan_code_step_4 = 0x7f1201dc;

  public static final int device_guild_user_avatar_step_1 = 0x7f1201dd;

  public static final int device_guild_user_avatar_step_2 = 0x7f1201de;

  public static final int device_guild_user_avatar_step_3 = 0x7f1201df;

  public static final int device_guild_user_avatar_title = 0x7f1201e0;

  public static final int device_info = 0x7f1201e1;

  public static final int device_manager = 0x7f1201e2;

  public static final int device_manual = 0x7f1201e3;

  public static final int device_manual_downloading = 0x7f1201e4;

  public static final int device_manual_net_error = 0x7f1201e5;

  public static final int device_manual_show = 0x7f1201e6;

  public static final int device_not_found = 0x7f1201e7;

  public static final int device_only_measure_weight_off_desc = 0x7f1201e8;

  public static final int device_only_measure_weight_on_desc = 0x7f1201e9;

  public static final int device_operation_confirm = 0x7f1201ea;

  public static final int device_operation_guide = 0x7f1201eb;

  public static final int device_ota_low_battery_tips = 0x7f1201ec;

  public static final int device_power_img_low_battery_tips = 0x7f1201ed;

  public static final int device_power_img_update_failed = 0x7f1201ee;

  public static final int device_power_on_img = 0x7f1201ef;

  public static final int device_power_on_img_custom = 0x7f1201f0;

  public static final int device_power_on_img_default = 0x7f1201f1;

  public static final int device_qr_code_scan_bind_tips = 0x7f1201f2;

  public static final int device_share = 0x7f1201f3;

  public static final int device_share_code_bind = 0x7f1201f4;

  public static final int device_share_user_max_tips = 0x7f1201f5;

  public static final int device_title_share_qr_code = 0x7f1201f6;

  public static final int device_title_to_be_owner_confirm = 0x7f1201f7;

  public static final int device_unbind = 0x7f1201f8;

  public static final int device_user_avatar_select = 0x7f1201f9;

  public static final int device_user_avatar_select_tips = 0x7f1201fa;

  public static final int device_user_avatar_update_failed = 0x7f1201fb;

  public static final int device_user_avatar_update_success = 0x7f1201fc;

  /**
   * Every "device_" name, ending with 0x01fc, sorts before the "deviceinfo_" names starting here
   * at 0x01fd. At the seventh character, '_' (0x5F) is below 'i' (0x69).
   */
  public static final int deviceinfo_only_weight_mode_close_alert_tip = 0x7f1201fd;

  public static final int deviceinfo_only_weight_mode_open_alert_tip = 0x7f1201fe;

  /**
   * "devic" against "devie" differs at the fifth letter, and 'c' is below 'e', so this name comes
   * after all "device" names at 0x01ff (decimal 511). The next name starts at 0x0200 (decimal
   * 512).
   */
  public static final int devie_model_key = 0x7f1201ff;

  public static final int dialog_bind_other_girth = 0x7f120200;

  public static final int dialog_content_blind_device = 0x7f120201;

  public static final int dialog_content_choose_girth = 0x7f120202;

  public static final int dialog_content_goto_bind = 0x7f120203;

  public static final int dialog_data_line_error_notice = 0x7f120204;

  public static final int dialog_device_ota_content = 0x7f120205;

  public static final int dialog_device_ota_title = 0x7f120206;

  public static final int dialog_error_bfr_diff_dry_content = 0x7f120207;

  public static final int dialog_error_bfr_diff_feedback = 0x7f120208;

  public static final int dialog_error_bfr_diff_title = 0x7f120209;

  public static final int dialog_new_guild_8_ele_content_1 = 0x7f12020a;

  public static final int dialog_new_guild_8_ele_content_2 = 0x7f12020b;

  public static final int dialog_new_guild_8_ele_content_3 = 0x7f12020c;

  public static final int dialog_new_guild_8_ele_content_4 = 0x7f12020d;

  public static final int dialog_new_guild_8_ele_content_5 = 0x7f12020e;

  public static final int dialog_new_guild_8_ele_content_6 = 0x7f12020f;

  public static final int dialog_new_guild_8_ele_content_7 = 0x7f120210;

  public static final int dialog_new_guild_8_ele_error_all_title = 0x7f120211;

  public static final int dialog_new_guild_8_ele_error_feet_title = 0x7f120212;

  public static final int dialog_new_guild_8_ele_error_hand_title = 0x7f120213;

  public static final int dialog_new_guild_8_ele_error_imps_title = 0x7f120214;

  public static final int dialog_next_page = 0x7f120215;

  public static final int dialog_previous_page = 0x7f120216;

  public static final int dialog_title_goto_bind = 0x7f120217;

  public static final int dialog_title_user_delete = 0x7f120218;

  public static final int diet_add_weight = 0x7f120219;

  public static final int diet_keep = 0x7f12021a;

  public static final int diet_lose_fat = 0x7f12021b;

  public static final int diet_tip_one = 0x7f12021c;

  /**
   * Spelled-out suffixes sort as letters. "one" gets 0x021c. "third0" to "third2" get 0x021d to
   * 0x021f. "three" gets 0x0220 and "two" gets 0x0221. "thi" comes before "thr" because 'i' is
   * below 'r'.
   */
  public static final int diet_tip_third0 = 0x7f12021d;

  public static final int diet_tip_third1 = 0x7f12021e;

  public static final int diet_tip_third2 = 0x7f12021f;

  public static final int diet_tip_three = 0x7f120220;

  public static final int diet_tip_two = 0x7f120221;

  public static final int discarded = 0x7f120222;

  public static final int double_quotes = 0x7f120223;

  public static final int edit_device_name = 0x7f120224;

  public static final int ele_measure_step_1 = 0x7f120225;

  public static final int ele_measure_step_2 = 0x7f120226;

  public static final int ele_measure_step_3 = 0x7f120227;

  public static final int ele_measure_title = 0x7f120228;

  public static final int email = 0x7f120229;

  public static final int email_not_key_tip = 0x7f12022a;

  public static final int email_registered = 0x7f12022b;

  public static final int empty_key = 0x7f12022c;

  public static final int enter_code_fifty_min = 0x7f12022d;

  public static final int enter_contact = 0x7f12022e;

  public static final int enter_email = 0x7f12022f;

  public static final int error_a11y_label = 0x7f120230;

  public static final int error_icon_content_description = 0x7f120231;

  public static final int error_link = 0x7f120232;

  public static final int excellent = 0x7f120233;

  public static final int exercise_basketball = 0x7f120234;

  public static final int exercise_bike = 0x7f120235;

  public static final int exercise_climb_mountains = 0x7f120236;

  public static final int exercise_climb_the_stairs = 0x7f120237;

  public static final int exercise_go_fast = 0x7f120238;

  public static final int exercise_jogging = 0x7f120239;

  public static final int exercise_jump_rope = 0x7f12023a;

  public static final int exercise_jump_rope_quick = 0x7f12023b;

  public static final int exercise_swim = 0x7f12023c;

  public static final int exercise_walk = 0x7f12023d;

  public static final int exercise_yoga = 0x7f12023e;

  public static final int experience = 0x7f12023f;

  public static final int export_key = 0x7f120240;

  public static final int exposed_dropdown_menu_content_description = 0x7f120241;

  public static final int extreme_key = 0x7f120242;

  public static final int fab_transformation_scrim_behavior = 0x7f120243;

  public static final int fab_transformation_sheet_behavior = 0x7f120244;

  public static final int fat_mass_key = 0x7f120245;

  public static final int fatty_key = 0x7f120246;

  public static final int fatty_key_des = 0x7f120247;

  public static final int february = 0x7f120248;

  public static final int feedback = 0x7f120249;

  public static final int feedback_failed = 0x7f12024a;

  public static final int feedback_list_key = 0x7f12024b;

  public static final int feedback_succeseful = 0x7f12024c;

  /**
   * "feedback_succeseful" (0x024c) comes before "female" (0x024d) because "fee" and "fem" differ
   * at the third letter, and 'e' is below 'm'.
   */
  public static final int female = 0x7f12024d;

  public static final int finish = 0x7f12024e;

  public static final int first_help_tip1 = 0x7f12024f;

  public static final int first_help_tip2 = 0x7f120250;

  public static final int first_help_tip3 = 0x7f120251;

  public static final int fit_bit = 0x7f120252;

  public static final int fit_bit_bind_fail = 0x7f120253;

  public static final int fit_bit_bind_success = 0x7f120254;

  public static final int fit_bit_tips = 0x7f120255;

  public static final int fit_bit_unbind_fail = 0x7f120256;

  public static final int fit_bit_unbind_success = 0x7f120257;

  public static final int fit_key = 0x7f120258;

  public static final int fit_key_des = 0x7f120259;

  public static final int forget_psw = 0x7f12025a;

  public static final int fragmentation_stack_help = 0x7f12025b;

  public static final int fragmentation_stack_view = 0x7f12025c;

  public static final int gain_weight = 0x7f12025d;

  public static final int get_verification_code = 0x7f12025e;

  public static final int get_verification_code2 = 0x7f12025f;

  public static final int get_verification_code_failed = 0x7f120260;

  public static final int go_ahead = 0x7f120261;

  public static final int go_feedback = 0x7f120262;

  public static final int go_through = 0x7f120263;

  public static final int go_to_close_only_weight_mode = 0x7f120264;

  public static final int google_fit = 0x7f120265;

  public static final int google_fit_tips = 0x7f120266;

  public static final int google_gps_help_text1 = 0x7f120267;

  public static final int google_gps_help_text2 = 0x7f120268;

  public static final int guest_mode = 0x7f120269;

  public static final int guest_mode_report = 0x7f12026a;

  public static final int guest_mode_user_info = 0x7f12026b;

  public static final int guest_mode_user_name = 0x7f12026c;

  public static final int guide_beginner_electrodes_eight = 0x7f12026d;

  public static final int guide_beginner_electrodes_four = 0x7f12026e;

  public static final int guide_beginner_tips = 0x7f12026f;

  public static final int guide_beginner_title = 0x7f120270;

  public static final int guide_drink_add_water = 0x7f120271;

  public static final int guide_drink_click_setting_target = 0x7f120272;

  public static final int guide_drink_setting_common = 0x7f120273;

  public static final int guide_drink_setting_common_gap = 0x7f120274;

  public static final int guide_drink_setting_customer = 0x7f120275;

  public static final int guide_drink_setting_customer_add = 0x7f120276;

  public static final int guide_drink_setting_customer_delete_time = 0x7f120277;

  public static final int guide_drink_setting_customer_edit = 0x7f120278;

  public static final int guide_drink_setting_customer_edit_mode_select = 0x7f120279;

  public static final int guide_drink_setting_customer_exit_edit = 0x7f12027a;

  public static final int guide_drink_setting_customer_left_smooth_delete = 0x7f12027b;

  public static final int guide_drink_setting_customer_remind_time = 0x7f12027c;

  public static final int guide_drink_setting_customer_select_all = 0x7f12027d;

  public static final int guide_drink_setting_customer_select_delete = 0x7f12027e;

  public static final int guide_drink_setting_remind_text = 0x7f12027f;

  public static final int guide_drink_setting_target = 0x7f120280;

  public static final int guide_drink_today_drink_water_volume = 0x7f120281;

  public static final int guide_eat_add_extra_meal = 0x7f120282;

  public static final int guide_eat_change_ground = 0x7f120283;

  public static final int guide_eat_heat = 0x7f120284;

  /**
   * The three "guide_ele_fg2015b_tips_" names (0x0285 to 0x0287) come before "guide_ele_no_imp"
   * (0x0288) because 'f' is below 'n'.
   */
  public static final int guide_ele_fg2015b_tips_1 = 0x7f120285;

  public static final int guide_ele_fg2015b_tips_2 = 0x7f120286;

  public static final int guide_ele_fg2015b_tips_3 = 0x7f120287;

  public static final int guide_ele_no_imp = 0x7f120288;

  public static final int guide_ele_no_remind_next_time = 0x7f120289;

  public static final int guide_ele_start_measuring = 0x7f12028a;

  public static final int guide_ele_tips_1 = 0x7f12028b;

  /**
   * The twelve "guide_ele_tips_" names fill 0x028b to 0x0296 (decimal 651 to 662) in character
   * order. The order is 1, 10, 11, 12, 2, 3, …, 9, so "_2" is at 0x028f rather than 0x028c.
   */
  public static final int guide_ele_tips_10 = 0x7f12028c;

  public static final int guide_ele_tips_11 = 0x7f12028d;

  public static final int guide_ele_tips_12 = 0x7f12028e;

  public static final int guide_ele_tips_2 = 0x7f12028f;

  public static final int guide_ele_tips_3 = 0x7f120290;

  public static final int guide_ele_tips_4 = 0x7f120291;

  public static final int guide_ele_tips_5 = 0x7f120292;

  public static final int guide_ele_tips_6 = 0x7f120293;

  public static final int guide_ele_tips_7 = 0x7f120294;

  public static final int guide_ele_tips_8 = 0x7f120295;

  public static final int guide_ele_tips_9 = 0x7f120296;

  public static final int guide_exercise_setting = 0x7f120297;

  public static final int guide_exercise_stage_target_progress = 0x7f120298;

  public static final int guide_exercise_target = 0x7f120299;

  public static final int guide_history_delete = 0x7f12029a;

  public static final int guide_history_edit = 0x7f12029b;

  public static final int guide_measure_compared = 0x7f12029c;

  public static final int guide_measure_health_tools = 0x7f12029d;

  public static final int guide_measure_more = 0x7f12029e;

  public static final int guide_measure_refresh = 0x7f12029f;

  public static final int guide_measure_share = 0x7f1202a0;

  public static final int guide_measure_tips = 0x7f1202a1;

  /**
   * "guide_user_content1_android" (0x02a2) and "guide_user_content1_ios" (0x02a3) differ at the
   * first letter after the shared prefix: 'a' is below 'i'.
   */
  public static final int guide_user_content1_android = 0x7f1202a2;

  public static final int guide_user_content1_ios = 0x7f1202a3;

  public static final int guide_user_content2 = 0x7f1202a4;

  public static final int guide_user_content3 = 0x7f1202a5;

  public static final int guide_user_content4 = 0x7f1202a6;

  public static final int guide_user_tip1 = 0x7f1202a7;

  public static final int guide_user_tip2 = 0x7f1202a8;

  public static final int guide_user_tip3 = 0x7f1202a9;

  public static final int guide_user_tip4 = 0x7f1202aa;

  public static final int guide_user_title = 0x7f1202ab;

  public static final int hc_measure_authorize_access = 0x7f1202ac;

  public static final int hc_measure_authorize_access_content = 0x7f1202ad;

  public static final int hc_measure_camera_access = 0x7f1202ae;

  public static final int hc_measure_data = 0x7f1202af;

  public static final int hc_measure_detecting = 0x7f1202b0;

  public static final int hc_measure_detecting_pulse = 0x7f1202b1;

  public static final int hc_measure_heart_rate = 0x7f1202b2;

  public static final int hc_measure_no_data = 0x7f1202b3;

  public static final int hc_measure_no_detected = 0x7f1202b4;

  public static final int hc_measure_no_detected_time_out = 0x7f1202b5;

  public static final int hc_measure_retry = 0x7f1202b6;

  public static final int hc_measure_start_measure = 0x7f1202b7;

  public static final int hc_measure_tip2_content = 0x7f1202b8;

  public static final int hc_measure_tip2_title = 0x7f1202b9;

  public static final int hc_measure_tip3 = 0x7f1202ba;

  public static final int hc_measure_tip4 = 0x7f1202bb;

  public static final int hc_measure_tip5 = 0x7f1202bc;

  public static final int hc_measure_tip5_content = 0x7f1202bd;

  public static final int hc_measure_tip5_title = 0x7f1202be;

  public static final int hc_measure_tip_content = 0x7f1202bf;

  public static final int hc_measure_tip_no_show = 0x7f1202c0;

  public static final int hc_measure_tip_title = 0x7f1202c1;

  /**
   * "headWidth_standard_key" (0x02c2) comes before "header_completed" (0x02c3) because 'W' (0x57)
   * is below 'e' (0x65) at the fifth character.
   */
  public static final int headWidth_standard_key = 0x7f1202c2;

  public static final int header_completed = 0x7f1202c3;

  public static final int header_pull = 0x7f1202c4;

  public static final int header_pull_over = 0x7f1202c5;

  public static final int header_refreshing = 0x7f1202c6;

  public static final int header_reset = 0x7f1202c7;

  public static final int health_courses_tip = 0x7f1202c8;

  public static final int health_description = 0x7f1202c9;

  public static final int health_kit_tips = 0x7f1202ca;

  public static final int health_kit_tips2 = 0x7f1202cb;

  /**
   * "hear_measure" (0x02cc) comes before "heart_index" (0x02cd) because '_' (0x5F) is below 't'
   * (0x74) at the fifth character.
   */
  public static final int hear_measure = 0x7f1202cc;

  public static final int heart_index = 0x7f1202cd;

  public static final int heart_rate = 0x7f1202ce;

  public static final int height_add_tips = 0x7f1202cf;

  public static final int height_change = 0x7f1202d0;

  public static final int height_data = 0x7f1202d1;

  public static final int height_history = 0x7f1202d2;

  public static final int height_ruler_bind_tips = 0x7f1202d3;

  public static final int height_ruler_bind_tips2 = 0x7f1202d4;

  public static final int height_standard_key = 0x7f1202d5;

  public static final int height_unit = 0x7f1202d6;

  public static final int help = 0x7f1202d7;

  public static final int help_measure1 = 0x7f1202d8;

  public static final int help_measure2 = 0x7f1202d9;

  public static final int help_measure3 = 0x7f1202da;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1202db;

  public static final int hide_data = 0x7f1202dc;

  /**
   * "high" (0x02dd) directly precedes "high_risk_key" (0x02de) by the prefix rule.
   */
  public static final int high = 0x7f1202dd;

  public static final int high_risk_key = 0x7f1202de;

  /**
   * The "hint_" names (0x02df to 0x02e2) come before "hip_measure_explanation" (0x02e3) because
   * "hin" sorts below "hip".
   */
  public static final int hint_edit_device_name = 0x7f1202df;

  public static final int hint_feedback_connect = 0x7f1202e0;

  public static final int hint_sn_input = 0x7f1202e1;

  public static final int hint_wifi_psw = 0x7f1202e2;

  public static final int hip_measure_explanation = 0x7f1202e3;

  public static final int hip_measure_method_tips = 0x7f1202e4;

  public static final int hip_measure_preparation_tips = 0x7f1202e5;

  public static final int hipline = 0x7f1202e6;

  public static final int hipline_short = 0x7f1202e7;

  public static final int history_accumulate_key = 0x7f1202e8;

  public static final int history_data_compare_key = 0x7f1202e9;

  public static final int history_not_selected_key = 0x7f1202ea;

  public static final int history_record = 0x7f1202eb;

  public static final int history_record_weight = 0x7f1202ec;

  public static final int home_album_permissions = 0x7f1202ed;

  public static final int home_calendars_permissions = 0x7f1202ee;

  public static final int home_camera_permissions = 0x7f1202ef;

  public static final int home_page = 0x7f1202f0;

  public static final int home_page_display_target_weight = 0x7f1202f1;

  public static final int icon_content_description = 0x7f1202f2;

  /**
   * The three "igrip" names take 0x02f3 to 0x02f5. The digit after "igrip" decides first, then the
   * version digit: 1_v1, 1_v2, 2_v1.
   */
  public static final int igrip1_v1_key = 0x7f1202f3;

  public static final int igrip1_v2_key = 0x7f1202f4;

  public static final int igrip2_v1_key = 0x7f1202f5;

  public static final int image_key = 0x7f1202f6;

  public static final int inch = 0x7f1202f7;

  public static final int indicator_analysis = 0x7f1202f8;

  public static final int initial = 0x7f1202f9;

  public static final int input_netwoker_name_key = 0x7f1202fa;

  public static final int insufficient = 0x7f1202fb;

  public static final int invisible_obesity = 0x7f1202fc;

  public static final int is_agree_upload_logs_key = 0x7f1202fd;

  public static final int is_mine_key = 0x7f1202fe;

  public static final int item_view_role_description = 0x7f1202ff;

  /**
   * 0x0300 is decimal 768. "jin" follows at 0x0301 because 'a' is below 'i' at the second
   * character.
   */
  public static final int january = 0x7f120300;

  public static final int jin = 0x7f120301;

  public static final int july = 0x7f120302;

  public static final int june = 0x7f120303;

  /**
   * The "key_" names take 0x0304 to 0x0361, decimal 772 to 865, which is 94 consecutive entries.
   */
  public static final int key_algorithm = 0x7f120304;

  public static final int key_analysis_standard_range = 0x7f120305;

  public static final int key_analysis_value = 0x7f120306;

  public static final int key_auto_bind_dev_tips = 0x7f120307;

  public static final int key_balance_data = 0x7f120308;

  public static final int key_ble_wifi_ap_setting_failure_reason = 0x7f120309;

  public static final int key_body_fat_rate_analysis = 0x7f12030a;

  public static final int key_dev_already_bind = 0x7f12030b;

  public static final int key_device_not_connected = 0x7f12030c;

  public static final int key_downloading = 0x7f12030d;

  /**
   * A digit run sorts ahead of an underscore. "key_ele2802_tips_content" (0x030e) comes before
   * "key_ele_age_desc" (0x030f) because '2' (0x32) is below '_' (0x5F).
   */
  public static final int key_ele2802_tips_content = 0x7f12030e;

  public static final int key_ele_age_desc = 0x7f12030f;

  /**
   * "key_ele_bfr_desc" (0x0310) comes before "key_ele_bfr_kg_name" (0x0311) because 'd' is below
   * 'k'.
   */
  public static final int key_ele_bfr_desc = 0x7f120310;

  public static final int key_ele_bfr_kg_name = 0x7f120311;

  public static final int key_ele_bm_desc = 0x7f120312;

  public static final int key_ele_bmi_desc = 0x7f120313;

  public static final int key_ele_bmr_desc = 0x7f120314;

  public static final int key_ele_fms_desc = 0x7f120315;

  public static final int key_ele_mt_desc = 0x7f120316;

  public static final int key_ele_mt_name = 0x7f120317;

  public static final int key_ele_no_bfr_desc = 0x7f120318;

  public static final int key_ele_pp_desc = 0x7f120319;

  public static final int key_ele_rom_desc = 0x7f12031a;

  public static final int key_ele_rosm_desc = 0x7f12031b;

  public static final int key_ele_sf_desc = 0x7f12031c;

  public static final int key_ele_standard_wt_desc = 0x7f12031d;

  public static final int key_ele_tips_content = 0x7f12031e;

  public static final int key_ele_tips_no_show = 0x7f12031f;

  public static final int key_ele_tips_title = 0x7f120320;

  public static final int key_ele_uvi_desc = 0x7f120321;

  public static final int key_ele_water_desc = 0x7f120322;

  public static final int key_ele_whr_name = 0x7f120323;

  public static final int key_ele_wt_desc = 0x7f120324;

  public static final int key_excellent_pt = 0x7f120325;

  public static final int key_excellent_sm_pt = 0x7f120326;

  public static final int key_failure_reason = 0x7f120327;

  public static final int key_fat_free_bfr = 0x7f120328;

  public static final int key_find_back_account = 0x7f120329;

  public static final int key_firmware_upgrade = 0x7f12032a;

  public static final int key_firmware_version = 0x7f12032b;

  public static final int key_fitbit_verify_failed = 0x7f12032c;

  public static final int key_go_measure = 0x7f12032d;

  public static final int key_high_risk_pt = 0x7f12032e;

  public static final int key_high_water_pt = 0x7f12032f;

  public static final int key_insufficient_pt = 0x7f120330;

  public static final int key_kcal_recommend_title = 0x7f120331;

  public static final int key_last_measure_weight = 0x7f120332;

  public static final int key_latest_version = 0x7f120333;

  public static final int key_limb_data = 0x7f120334;

  public static final int key_low_pt = 0x7f120335;

  public static final int key_low_risk_pt = 0x7f120336;

  public static final int key_low_sm_pt = 0x7f120337;

  public static final int key_low_water_pt = 0x7f120338;

  public static final int key_measure_sounds = 0x7f120339;

  public static final int key_medium_risk_pt = 0x7f12033a;

  public static final int key_medium_water_pt = 0x7f12033b;

  public static final int key_muscle_mass_analysis = 0x7f12033c;

  public static final int key_no_full_imp = 0x7f12033d;

  public static final int key_no_measure_weight = 0x7f12033e;

  public static final int key_normal_pt = 0x7f12033f;

  public static final int key_not_move = 0x7f120340;

  public static final int key_not_support_5G = 0x7f120341;

  public static final int key_obesity_pt = 0x7f120342;

  public static final int key_okey = 0x7f120343;

  public static final int key_open = 0x7f120344;

  public static final int key_optional = 0x7f120345;

  public static final int key_overweight_pt = 0x7f120346;

  public static final int key_remember_password = 0x7f120347;

  public static final int key_required = 0x7f120348;

  public static final int key_select_equipment = 0x7f120349;

  public static final int key_select_sex = 0x7f12034a;

  public static final int key_select_wifi = 0x7f12034b;

  public static final int key_sport_man_answer = 0x7f12034c;

  public static final int key_sport_man_diff_answer = 0x7f12034d;

  public static final int key_sport_man_diff_question = 0x7f12034e;

  public static final int key_sport_man_question = 0x7f12034f;

  public static final int key_sport_recommend_title = 0x7f120350;

  public static final int key_standard_pt = 0x7f120351;

  public static final int key_standard_sm_pt = 0x7f120352;

  public static final int key_string_empty = 0x7f120353;

  /**
   * "key_t8v2_tips_content" (0x0354) sits between "key_string_empty" (0x0353) and "key_tips1"
   * (0x0355). It follows the first because 's' is below 't', and precedes the second because '8'
   * (0x38) is below 'i'.
   */
  public static final int key_t8v2_tips_content = 0x7f120354;

  public static final int key_tips1 = 0x7f120355;

  public static final int key_tips2 = 0x7f120356;

  public static final int key_tips_upgrading = 0x7f120357;

  public static final int key_unable_connect_server = 0x7f120358;

  public static final int key_upgrade = 0x7f120359;

  public static final int key_upgrade_failed = 0x7f12035a;

  public static final int key_upgrade_successed = 0x7f12035b;

  public static final int key_upgrading = 0x7f12035c;

  public static final int key_water_recommend_title = 0x7f12035d;

  public static final int key_weight_error_range = 0x7f12035e;

  public static final int key_whr_exposition_content = 0x7f12035f;

  public static final int key_whr_exposition_title = 0x7f120360;

  public static final int key_wifi_reset = 0x7f120361;

  /**
   * "kg" (0x0362) comes right after the last "key_" ID (0x0361) because 'e' is below 'g', and
   * before "ko_add_device_tips" (0x0363).
   */
  public static final int kg = 0x7f120362;

  public static final int ko_add_device_tips = 0x7f120363;

  public static final int ko_add_device_tips_1 = 0x7f120364;

  public static final int ko_add_device_tips_2 = 0x7f120365;

  public static final int lack_muscle_type = 0x7f120366;

  public static final int language = 0x7f120367;

  public static final int last_weight = 0x7f120368;

  /**
   * "last_weight" (0x0368) comes before "lb" (0x0369) because 'a' is below 'b' at the second
   * character.
   */
  public static final int lb = 0x7f120369;

  /**
   * In this group the capital after "left" decides: 'H' (0x48) is below 'L' (0x4C). The result is
   * leftHand_key 0x036a, leftHand_muscle__key 0x036b, leftLeg_key 0x036c and leftLeg_muscle__key
   * 0x036d. Then "leg_measure_explanation" is 0x036e because "lef" is below "leg".
   */
  public static final int leftHand_key = 0x7f12036a;

  public static final int leftHand_muscle__key = 0x7f12036b;

  public static final int leftLeg_key = 0x7f12036c;

  public static final int leftLeg_muscle__key = 0x7f12036d;

  public static final int leg_measure_explanation = 0x7f12036e;

  public static final int leg_measure_method_tips = 0x7f12036f;

  public static final int leg_measure_preparation_tips = 0x7f120370;

  public static final int less_muscle_key = 0x7f120371;

  public static final int less_muscle_key_des = 0x7f120372;

  /**
   * The three "log" names sort as log_out 0x0373, log_upload_agreed_Key 0x0374, then login 0x0375.
   * "log_" comes before "logi" because '_' (0x5F) is below 'i' (0x69).
   */
  public static final int log_out = 0x7f120373;

  public static final int log_upload_agreed_Key = 0x7f120374;

  public static final int login = 0x7f120375;

  public static final int login_account = 0x7f120376;

  public static final int login_by_password = 0x7f120377;

  public static final int login_by_verify_code = 0x7f120378;

  public static final int login_creat_password = 0x7f120379;

  public static final int login_failed = 0x7f12037a;

  public static final int login_holder_email_or_phone = 0x7f12037b;

  public static final int login_holder_phone_input = 0x7f12037c;

  public static final int login_one_key_agreement_end = 0x7f12037d;

  public static final int login_one_key_login_error = 0x7f12037e;

  public static final int login_one_key_login_local_phone_number_login = 0x7f12037f;

  public static final int login_phone_input = 0x7f120380;

  public static final int login_psw = 0x7f120381;

  public static final int login_register_by_code = 0x7f120382;

  public static final int login_register_by_password = 0x7f120383;

  public static final int login_success = 0x7f120384;

  public static final int login_third_party = 0x7f120385;

  public static final int login_title_account = 0x7f120386;

  public static final int login_title_bind = 0x7f120387;

  public static final int login_title_bind_phone = 0x7f120388;

  public static final int login_title_modify_phone = 0x7f120389;

  public static final int login_title_phone = 0x7f12038a;

  public static final int login_warn_account_or_email_format = 0x7f12038b;

  public static final int login_warn_bind_phone = 0x7f12038c;

  public static final int login_warn_iphone_format = 0x7f12038d;

  public static final int login_warn_new_password_input = 0x7f12038e;

  public static final int login_warn_phone_registered = 0x7f12038f;

  public static final int login_warn_registered = 0x7f120390;

  public static final int look_faq = 0x7f120391;

  public static final int lose_weight = 0x7f120392;

  public static final int low = 0x7f120393;

  public static final int low_fat_key = 0x7f120394;

  public static final int low_risk_key = 0x7f120395;

  /**
   * '3' (0x33) is below every letter, so the fifteen "m3_" names (0x0396 to 0x03a4) come before
   * "main_color" at 0x03a5.
   */
  public static final int m3_ref_typeface_brand_medium = 0x7f120396;

  public static final int m3_ref_typeface_brand_regular = 0x7f120397;

  public static final int m3_ref_typeface_plain_medium = 0x7f120398;

  public static final int m3_ref_typeface_plain_regular = 0x7f120399;

  public static final int m3_sys_motion_easing_emphasized = 0x7f12039a;

  public static final int m3_sys_motion_easing_emphasized_accelerate = 0x7f12039b;

  public static final int m3_sys_motion_easing_emphasized_decelerate = 0x7f12039c;

  public static final int m3_sys_motion_easing_emphasized_path_data = 0x7f12039d;

  public static final int m3_sys_motion_easing_legacy = 0x7f12039e;

  public static final int m3_sys_motion_easing_legacy_accelerate = 0x7f12039f;

  public static final int m3_sys_motion_easing_legacy_decelerate = 0x7f1203a0;

  public static final int m3_sys_motion_easing_linear = 0x7f1203a1;

  public static final int m3_sys_motion_easing_standard = 0x7f1203a2;

  public static final int m3_sys_motion_easing_standard_accelerate = 0x7f1203a3;

  public static final int m3_sys_motion_easing_standard_decelerate = 0x7f1203a4;

  public static final int main_color = 0x7f1203a5;

  public static final int main_user = 0x7f1203a6;

  public static final int male = 0x7f1203a7;

  public static final int manual_recording = 0x7f1203a8;

  public static final int march = 0x7f1203a9;

  public static final int mate_key = 0x7f1203aa;

  public static final int material_clock_display_divider = 0x7f1203ab;

  public static final int material_clock_toggle_content_description = 0x7f1203ac;

  public static final int material_hour_24h_suffix = 0x7f1203ad;

  public static final int material_hour_selection = 0x7f1203ae;

  public static final int material_hour_suffix = 0x7f1203af;

  public static final int material_minute_selection = 0x7f1203b0;

  public static final int material_minute_suffix = 0x7f1203b1;

  public static final int material_motion_easing_accelerated = 0x7f1203b2;

  public static final int material_motion_easing_decelerated = 0x7f1203b3;

  public static final int material_motion_easing_emphasized = 0x7f1203b4;

  public static final int material_motion_easing_linear = 0x7f1203b5;

  public static final int material_motion_easing_standard = 0x7f1203b6;

  public static final int material_slider_range_end = 0x7f1203b7;

  public static final int material_slider_range_start = 0x7f1203b8;

  public static final int material_slider_value = 0x7f1203b9;

  public static final int material_timepicker_am = 0x7f1203ba;

  public static final int material_timepicker_clock_mode_description = 0x7f1203bb;

  public static final int material_timepicker_hour = 0x7f1203bc;

  public static final int material_timepicker_minute = 0x7f1203bd;

  public static final int material_timepicker_pm = 0x7f1203be;

  public static final int material_timepicker_select_time = 0x7f1203bf;

  public static final int material_timepicker_text_input_mode_description = 0x7f1203c0;

  /**
   * "may" (0x03c1) follows the "material_" names because "mat" is below "may".
   */
  public static final int may = 0x7f1203c1;

  public static final int measure = 0x7f1203c2;

  public static final int measure_advice_drink = 0x7f1203c3;

  public static final int measure_advice_eat = 0x7f1203c4;

  public static final int measure_advice_exercise = 0x7f1203c5;

  public static final int measure_boundaries = 0x7f1203c6;

  public static final int measure_compared_data = 0x7f1203c7;

  public static final int measure_compared_select = 0x7f1203c8;

  public static final int measure_compared_select_auto = 0x7f1203c9;

  public static final int measure_compared_select_manually = 0x7f1203ca;

  public static final int measure_health_tools = 0x7f1203cb;

  public static final int measure_is_delete_compared_data = 0x7f1203cc;

  public static final int measure_no_bfa_content = 0x7f1203cd;

  public static final int measure_no_bfa_tips = 0x7f1203ce;

  public static final int measure_no_bfa_title = 0x7f1203cf;

  public static final int measure_setting_main_user = 0x7f1203d0;

  public static final int measure_stable_tip = 0x7f1203d1;

  public static final int measure_tutorial = 0x7f1203d2;

  public static final int mine = 0x7f1203d3;

  public static final int mismatching_alert_tip = 0x7f1203d4;

  public static final int mismatching_key = 0x7f1203d5;

  public static final int mode_change = 0x7f1203d6;

  public static final int moderate_key = 0x7f1203d7;

  public static final int modify_email_key = 0x7f1203d8;

  public static final int modify_failed = 0x7f1203d9;

  public static final int modify_success = 0x7f1203da;

  public static final int month = 0x7f1203db;

  public static final int more = 0x7f1203dc;

  public static final int more_data = 0x7f1203dd;

  /**
   * The "mtrl_" names take 0x03de to 0x041b, decimal 990 to 1051, which is 62 entries.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f1203de;

  public static final int mtrl_checkbox_button_icon_path_checked = 0x7f1203df;

  public static final int mtrl_checkbox_button_icon_path_group_name = 0x7f1203e0;

  public static final int mtrl_checkbox_button_icon_path_indeterminate = 0x7f1203e1;

  public static final int mtrl_checkbox_button_icon_path_name = 0x7f1203e2;

  public static final int mtrl_checkbox_button_path_checked = 0x7f1203e3;

  public static final int mtrl_checkbox_button_path_group_name = 0x7f1203e4;

  public static final int mtrl_checkbox_button_path_name = 0x7f1203e5;

  public static final int mtrl_checkbox_button_path_unchecked = 0x7f1203e6;

  public static final int mtrl_checkbox_state_description_checked = 0x7f1203e7;

  public static final int mtrl_checkbox_state_description_indeterminate = 0x7f1203e8;

  public static final int mtrl_checkbox_state_description_unchecked = 0x7f1203e9;

  public static final int mtrl_chip_close_icon_content_description = 0x7f1203ea;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1203eb;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1203ec;

  public static final int mtrl_picker_a11y_next_month = 0x7f1203ed;

  public static final int mtrl_picker_a11y_prev_month = 0x7f1203ee;

  public static final int mtrl_picker_announce_current_range_selection = 0x7f1203ef;

  public static final int mtrl_picker_announce_current_selection = 0x7f1203f0;

  public static final int mtrl_picker_announce_current_selection_none = 0x7f1203f1;

  public static final int mtrl_picker_cancel = 0x7f1203f2;

  public static final int mtrl_picker_confirm = 0x7f1203f3;

  public static final int mtrl_picker_date_header_selected = 0x7f1203f4;

  public static final int mtrl_picker_date_header_title = 0x7f1203f5;

  public static final int mtrl_picker_date_header_unselected = 0x7f1203f6;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f1203f7;

  public static final int mtrl_picker_end_date_description = 0x7f1203f8;

  public static final int mtrl_picker_invalid_format = 0x7f1203f9;

  public static final int mtrl_picker_invalid_format_example = 0x7f1203fa;

  public static final int mtrl_picker_invalid_format_use = 0x7f1203fb;

  public static final int mtrl_picker_invalid_range = 0x7f1203fc;

  public static final int mtrl_picker_navigate_to_current_year_description = 0x7f1203fd;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f1203fe;

  public static final int mtrl_picker_out_of_range = 0x7f1203ff;

  /**
   * Another byte carry: the previous name is 0x03ff (decimal 1023) and this one is 0x0400 (decimal
   * 1024), with the 0x7f12 prefix unchanged.
   */
  public static final int mtrl_picker_range_header_only_end_selected = 0x7f120400;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f120401;

  public static final int mtrl_picker_range_header_selected = 0x7f120402;

  public static final int mtrl_picker_range_header_title = 0x7f120403;

  public static final int mtrl_picker_range_header_unselected = 0x7f120404;

  public static final int mtrl_picker_save = 0x7f120405;

  public static final int mtrl_picker_start_date_description = 0x7f120406;

  public static final int mtrl_picker_text_input_date_hint = 0x7f120407;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f120408;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f120409;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f12040a;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f12040b;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f12040c;

  public static final int mtrl_picker_today_description = 0x7f12040d;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f12040e;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f12040f;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f120410;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f120411;

  public static final int mtrl_switch_thumb_group_name = 0x7f120412;

  public static final int mtrl_switch_thumb_path_checked = 0x7f120413;

  public static final int mtrl_switch_thumb_path_morphing = 0x7f120414;

  public static final int mtrl_switch_thumb_path_name = 0x7f120415;

  public static final int mtrl_switch_thumb_path_pressed = 0x7f120416;

  public static final int mtrl_switch_thumb_path_unchecked = 0x7f120417;

  public static final int mtrl_switch_track_decoration_path = 0x7f120418;

  public static final int mtrl_switch_track_path = 0x7f120419;

  public static final int mtrl_timepicker_cancel = 0x7f12041a;

  public static final int mtrl_timepicker_confirm = 0x7f12041b;

  public static final int muscle_fat_analysis_key = 0x7f12041c;

  public static final int muscle_mass_analysis_key = 0x7f12041d;

  public static final int muscular_key = 0x7f12041e;

  public static final int muscular_key_des = 0x7f12041f;

  public static final int my_material = 0x7f120420;

  public static final int name = 0x7f120421;

  public static final int neck = 0x7f120422;

  public static final int neck_measure_explanation = 0x7f120423;

  /**
   * Prefix and character order together: tip1 0x0424, tip2 0x0425, tip22 0x0426, tip3 0x0427, tip5
   * 0x0428. "tip2" is a prefix of "tip22", so it sorts first, and "tip22" still comes before
   * "tip3".
   */
  public static final int neck_measure_help_tip1 = 0x7f120424;

  public static final int neck_measure_help_tip2 = 0x7f120425;

  public static final int neck_measure_help_tip22 = 0x7f120426;

  public static final int neck_measure_help_tip3 = 0x7f120427;

  public static final int neck_measure_help_tip5 = 0x7f120428;

  public static final int neck_measure_method_tips = 0x7f120429;

  public static final int neck_measure_preparation_tips = 0x7f12042a;

  public static final int neck_short = 0x7f12042b;

  public static final int network_anomaly = 0x7f12042c;

  public static final int new_password = 0x7f12042d;

  public static final int next = 0x7f12042e;

  public static final int next_tip = 0x7f12042f;

  public static final int nickname = 0x7f120430;

  public static final int no_cache = 0x7f120431;

  public static final int no_camera_tips = 0x7f120432;

  public static final int no_connect = 0x7f120433;

  public static final int no_data = 0x7f120434;

  public static final int no_tips = 0x7f120435;

  public static final int normal = 0x7f120436;

  public static final int not_bfr_tips1 = 0x7f120437;

  public static final int not_bfr_tips2 = 0x7f120438;

  public static final int not_bfr_tips3 = 0x7f120439;

  public static final int not_bfr_tips_title = 0x7f12043a;

  public static final int not_mine_key = 0x7f12043b;

  public static final int not_receive_code = 0x7f12043c;

  public static final int not_receive_code_tips1 = 0x7f12043d;

  public static final int not_receive_code_tips2 = 0x7f12043e;

  public static final int notice = 0x7f12043f;

  public static final int november = 0x7f120440;

  public static final int now_measureing = 0x7f120441;

  public static final int nutrients_calcium = 0x7f120442;

  public static final int nutrients_carbohydrate = 0x7f120443;

  public static final int nutrients_dietary_fiber = 0x7f120444;

  public static final int nutrients_fat = 0x7f120445;

  public static final int nutrients_protein = 0x7f120446;

  public static final int nutrients_sodium = 0x7f120447;

  public static final int obese_key = 0x7f120448;

  public static final int obese_key_des = 0x7f120449;

  public static final int obesity = 0x7f12044a;

  /**
   * "obesity" (0x044a) is first. "obesity_Grade" (0x044b) comes before "obesity_analysis" (0x044c)
   * because 'G' (0x47) is below 'a' (0x61).
   */
  public static final int obesity_Grade = 0x7f12044b;

  public static final int obesity_analysis = 0x7f12044c;

  public static final int obesity_key = 0x7f12044d;

  public static final int october = 0x7f12044e;

  public static final int off_light = 0x7f12044f;

  public static final int offline_go_setting = 0x7f120450;

  public static final int offline_measure = 0x7f120451;

  public static final int offline_measure_is_confirm = 0x7f120452;

  public static final int offline_measure_just_support_on_app_open = 0x7f120453;

  public static final int offline_measure_most_support_eight_user = 0x7f120454;

  public static final int offline_measure_most_support_eight_user_1 = 0x7f120455;

  public static final int offline_measure_not_yet = 0x7f120456;

  public static final int offline_measure_set = 0x7f120457;

  public static final int offline_measure_setting = 0x7f120458;

  public static final int offline_measure_setting_notice = 0x7f120459;

  public static final int offline_measure_setting_tips1 = 0x7f12045a;

  public static final int offline_measure_setting_tips2 = 0x7f12045b;

  public static final int old_key_ele_rom_desc = 0x7f12045c;

  public static final int old_key_ele_rosm_desc = 0x7f12045d;

  public static final int old_password = 0x7f12045e;

  public static final int on_light = 0x7f12045f;

  public static final int only_measure_weight = 0x7f120460;

  public static final int only_open_app_measure = 0x7f120461;

  public static final int only_weight_measure = 0x7f120462;

  public static final int only_wifi = 0x7f120463;

  /**
   * "only_wifi" (0x0463) comes before "ony_weight_measure_notice" (0x0464) because "onl" is below
   * "ony".
   */
  public static final int ony_weight_measure_notice = 0x7f120464;

  public static final int open_key = 0x7f120465;

  public static final int open_network = 0x7f120466;

  public static final int open_notification = 0x7f120467;

  public static final int open_permission_set_failure = 0x7f120468;

  public static final int open_pin = 0x7f120469;

  public static final int open_pin_tips = 0x7f12046a;

  public static final int ota_connect_tips1 = 0x7f12046b;

  public static final int ota_ignore_this_update = 0x7f12046c;

  public static final int other = 0x7f12046d;

  public static final int out_key = 0x7f12046e;

  public static final int over_high = 0x7f12046f;

  public static final int overweight = 0x7f120470;

  /**
   * "pairWifi_tip" (0x0471) comes before "password" (0x0472) because 'i' is below 's' at the third
   * character. The capital 'W' is never reached in the comparison.
   */
  public static final int pairWifi_tip = 0x7f120471;

  public static final int password = 0x7f120472;

  public static final int password_expired_tips = 0x7f120473;

  public static final int password_safe_lv = 0x7f120474;

  public static final int password_safe_lv_average = 0x7f120475;

  public static final int password_safe_lv_secure = 0x7f120476;

  public static final int password_safe_lv_strong = 0x7f120477;

  public static final int password_safe_lv_weak = 0x7f120478;

  public static final int password_toggle_content_description = 0x7f120479;

  public static final int path_password_eye = 0x7f12047a;

  public static final int path_password_eye_mask_strike_through = 0x7f12047b;

  public static final int path_password_eye_mask_visible = 0x7f12047c;

  public static final int path_password_strike_through = 0x7f12047d;

  public static final int people_type_normal = 0x7f12047e;

  public static final int people_type_sport = 0x7f12047f;

  public static final int permission_blueTooth = 0x7f120480;

  public static final int permission_blueTooth_content = 0x7f120481;

  public static final int permission_calendar = 0x7f120482;

  public static final int permission_calendar_content = 0x7f120483;

  public static final int permission_camera = 0x7f120484;

  public static final int permission_camera_content = 0x7f120485;

  public static final int permission_connect_device_tip_allow = 0x7f120486;

  /**
   * "permission_connect_device_tip_lower_12" (0x0487) comes before "..._no_lower_12" (0x0488)
   * because 'l' is below 'n'.
   */
  public static final int permission_connect_device_tip_lower_12 = 0x7f120487;

  public static final int permission_connect_device_tip_no_lower_12 = 0x7f120488;

  public static final int permission_disable = 0x7f120489;

  public static final int permission_enable = 0x7f12048a;

  public static final int permission_get = 0x7f12048b;

  public static final int permission_get_ble_description_1 = 0x7f12048c;

  public static final int permission_get_ble_title = 0x7f12048d;

  public static final int permission_get_camera_description_1 = 0x7f12048e;

  public static final int permission_get_camera_description_2 = 0x7f12048f;

  public static final int permission_get_camera_description_3 = 0x7f120490;

  public static final int permission_get_camera_title = 0x7f120491;

  public static final int permission_get_introduce = 0x7f120492;

  public static final int permission_get_location_description_1 = 0x7f120493;

  public static final int permission_get_location_title = 0x7f120494;

  public static final int permission_get_location_wifi_description_1 = 0x7f120495;

  public static final int permission_get_nearby_description_1 = 0x7f120496;

  public static final int permission_get_nearby_title = 0x7f120497;

  public static final int permission_get_notification_description_1 = 0x7f120498;

  public static final int permission_get_notification_title = 0x7f120499;

  public static final int permission_get_open = 0x7f12049a;

  public static final int permission_get_open_ed = 0x7f12049b;

  public static final int permission_get_open_no = 0x7f12049c;

  public static final int permission_get_open_switch_bluetooth = 0x7f12049d;

  public static final int permission_get_open_switch_location = 0x7f12049e;

  public static final int permission_get_storage_description_1 = 0x7f12049f;

  public static final int permission_get_storage_description_2 = 0x7f1204a0;

  public static final int permission_get_storage_description_3 = 0x7f1204a1;

  public static final int permission_get_storage_description_4 = 0x7f1204a2;

  public static final int permission_get_storage_title = 0x7f1204a3;

  public static final int permission_location = 0x7f1204a4;

  public static final int permission_location_content = 0x7f1204a5;

  public static final int permission_nearby = 0x7f1204a6;

  public static final int permission_notification = 0x7f1204a7;

  public static final int permission_notification_content = 0x7f1204a8;

  public static final int permission_read_exstorge = 0x7f1204a9;

  public static final int permission_storage = 0x7f1204aa;

  public static final int permission_storage_content = 0x7f1204ab;

  public static final int permission_voice = 0x7f1204ac;

  public static final int permission_voice_content = 0x7f1204ad;

  public static final int pickerview_cancel = 0x7f1204ae;

  public static final int pickerview_day = 0x7f1204af;

  public static final int pickerview_hours = 0x7f1204b0;

  public static final int pickerview_minutes = 0x7f1204b1;

  public static final int pickerview_month = 0x7f1204b2;

  public static final int pickerview_seconds = 0x7f1204b3;

  public static final int pickerview_submit = 0x7f1204b4;

  public static final int pickerview_year = 0x7f1204b5;

  /**
   * The "picture_" names take 0x04b6 to 0x04f3, decimal 1206 to 1267, which is 62 entries. "pin"
   * follows at 0x04f4 because "pic" is below "pin".
   */
  public static final int picture_all_audio = 0x7f1204b6;

  public static final int picture_audio = 0x7f1204b7;

  public static final int picture_audio_empty = 0x7f1204b8;

  public static final int picture_audio_error = 0x7f1204b9;

  public static final int picture_camera = 0x7f1204ba;

  public static final int picture_camera_roll = 0x7f1204bb;

  public static final int picture_camera_roll_num = 0x7f1204bc;

  public static final int picture_cancel = 0x7f1204bd;

  public static final int picture_choose_limit_seconds = 0x7f1204be;

  public static final int picture_choose_max_seconds = 0x7f1204bf;

  public static final int picture_choose_min_seconds = 0x7f1204c0;

  public static final int picture_completed = 0x7f1204c1;

  public static final int picture_confirm = 0x7f1204c2;

  public static final int picture_data_exception = 0x7f1204c3;

  public static final int picture_data_null = 0x7f1204c4;

  public static final int picture_done = 0x7f1204c5;

  public static final int picture_done_front_num = 0x7f1204c6;

  public static final int picture_empty = 0x7f1204c7;

  public static final int picture_empty_audio_title = 0x7f1204c8;

  public static final int picture_empty_title = 0x7f1204c9;

  public static final int picture_error = 0x7f1204ca;

  public static final int picture_gif_tag = 0x7f1204cb;

  public static final int picture_go_setting = 0x7f1204cc;

  public static final int picture_jurisdiction = 0x7f1204cd;

  public static final int picture_know = 0x7f1204ce;

  public static final int picture_long_chart = 0x7f1204cf;

  public static final int picture_message_audio_max_num = 0x7f1204d0;

  public static final int picture_message_max_num = 0x7f1204d1;

  public static final int picture_message_video_max_num = 0x7f1204d2;

  public static final int picture_min_img_num = 0x7f1204d3;

  public static final int picture_min_video_num = 0x7f1204d4;

  public static final int picture_not_crop_data = 0x7f1204d5;

  public static final int picture_original_image = 0x7f1204d6;

  public static final int picture_pause_audio = 0x7f1204d7;

  public static final int picture_photo_camera = 0x7f1204d8;

  public static final int picture_photo_pictures = 0x7f1204d9;

  public static final int picture_photo_recording = 0x7f1204da;

  public static final int picture_photograph = 0x7f1204db;

  public static final int picture_play_audio = 0x7f1204dc;

  public static final int picture_please = 0x7f1204dd;

  public static final int picture_please_select = 0x7f1204de;

  public static final int picture_preview = 0x7f1204df;

  public static final int picture_preview_image_num = 0x7f1204e0;

  public static final int picture_preview_num = 0x7f1204e1;

  public static final int picture_prompt = 0x7f1204e2;

  public static final int picture_prompt_content = 0x7f1204e3;

  public static final int picture_quit_audio = 0x7f1204e4;

  public static final int picture_record_video = 0x7f1204e5;

  public static final int picture_recording_time_is_short = 0x7f1204e6;

  public static final int picture_rule = 0x7f1204e7;

  public static final int picture_save_error = 0x7f1204e8;

  public static final int picture_save_success = 0x7f1204e9;

  public static final int picture_select = 0x7f1204ea;

  public static final int picture_send = 0x7f1204eb;

  public static final int picture_send_num = 0x7f1204ec;

  public static final int picture_share = 0x7f1204ed;

  public static final int picture_stop_audio = 0x7f1204ee;

  public static final int picture_take_picture = 0x7f1204ef;

  public static final int picture_tape = 0x7f1204f0;

  public static final int picture_video_error = 0x7f1204f1;

  public static final int picture_video_toast = 0x7f1204f2;

  public static final int picture_warning = 0x7f1204f3;

  public static final int pin = 0x7f1204f4;

  public static final int pingan_health_authorization_content = 0x7f1204f5;

  public static final int pingan_health_authorization_title = 0x7f1204f6;

  public static final int please_enter_key = 0x7f1204f7;

  public static final int please_input_birthday = 0x7f1204f8;

  public static final int please_input_height = 0x7f1204f9;

  public static final int please_input_netwoker_name_key = 0x7f1204fa;

  public static final int pp_mass = 0x7f1204fb;

  public static final int pre_obesity_key = 0x7f1204fc;

  public static final int previous = 0x7f1204fd;

  public static final int print = 0x7f1204fe;

  public static final int privacy_agreement = 0x7f1204ff;

  /**
   * "privacy_agreement" is 0x04ff (decimal 1279) and this suffixed name is 0x0500 (decimal 1280).
   * The prefix rule and a byte carry fall on the same step.
   */
  public static final int privacy_agreement_2 = 0x7f120500;

  public static final int privacy_agreement_3 = 0x7f120501;

  public static final int privacy_agreement_age_limit_koera = 0x7f120502;

  public static final int privacy_agreement_agreement = 0x7f120503;

  public static final int privacy_agreement_and = 0x7f120504;

  public static final int privacy_agreement_koera = 0x7f120505;

  public static final int privacy_agreement_personal_info_koera = 0x7f120506;

  public static final int privacy_agreement_sensitive_personal_info_koera = 0x7f120507;

  public static final int privacy_click1 = 0x7f120508;

  public static final int privacy_click2 = 0x7f120509;

  public static final int privacy_msg = 0x7f12050a;

  public static final int privacy_title = 0x7f12050b;

  public static final int protein_content = 0x7f12050c;

  public static final int psw_confirm = 0x7f12050d;

  public static final int psw_setting = 0x7f12050e;

  public static final int pwd_format_error = 0x7f12050f;

  public static final int question_bluetooth = 0x7f120510;

  public static final int question_can_not_get_email_code = 0x7f120511;

  public static final int question_usage = 0x7f120512;

  public static final int recently = 0x7f120513;

  public static final int recessive_obesity_key = 0x7f120514;

  public static final int recessive_obesity_key_des = 0x7f120515;

  public static final int reconnect = 0x7f120516;

  public static final int refused = 0x7f120517;

  public static final int register = 0x7f120518;

  public static final int register_by_email = 0x7f120519;

  public static final int register_failed = 0x7f12051a;

  public static final int register_success = 0x7f12051b;

  public static final int remove_failed = 0x7f12051c;

  public static final int repeat_get_code_tip = 0x7f12051d;

  public static final int replied_key = 0x7f12051e;

  public static final int report_age = 0x7f12051f;

  public static final int report_age_key = 0x7f120520;

  public static final int report_analysis_standard_range = 0x7f120521;

  public static final int report_analysis_suggest = 0x7f120522;

  /**
   * Spelled-out numbers sort alphabetically, not by value. The nine
   * "report_analysis_suggest_description_" names run eight 0x0523, five, four, nine, one, seven,
   * six, three, two 0x052b. "one" is at 0x0527, not first.
   */
  public static final int report_analysis_suggest_description_eight = 0x7f120523;

  public static final int report_analysis_suggest_description_five = 0x7f120524;

  public static final int report_analysis_suggest_description_four = 0x7f120525;

  public static final int report_analysis_suggest_description_nine = 0x7f120526;

  public static final int report_analysis_suggest_description_one = 0x7f120527;

  public static final int report_analysis_suggest_description_seven = 0x7f120528;

  public static final int report_analysis_suggest_description_six = 0x7f120529;

  public static final int report_analysis_suggest_description_three = 0x7f12052a;

  public static final int report_analysis_suggest_description_two = 0x7f12052b;

  public static final int report_analysis_value = 0x7f12052c;

  public static final int report_arms = 0x7f12052d;

  public static final int report_basal_metabolic_rate = 0x7f12052e;

  public static final int report_bioelectrical_impedance = 0x7f12052f;

  public static final int report_bmi = 0x7f120530;

  public static final int report_body_age = 0x7f120531;

  public static final int report_body_composition_analysis = 0x7f120532;

  public static final int report_body_composition_analysis_report = 0x7f120533;

  public static final int report_body_fat = 0x7f120534;

  /**
   * Prefix and case together: "report_body_fat" 0x0534, then "report_body_fat_Rate_key" 0x0535,
   * then "report_body_fat_rate" 0x0536, because 'R' (0x52) is below 'r' (0x72).
   */
  public static final int report_body_fat_Rate_key = 0x7f120535;

  public static final int report_body_fat_rate = 0x7f120536;

  public static final int report_body_score = 0x7f120537;

  public static final int report_body_score_description = 0x7f120538;

  public static final int report_body_type_all_called = 0x7f120539;

  public static final int report_body_type_assessment = 0x7f12053a;

  public static final int report_body_type_athlete = 0x7f12053b;

  public static final int report_body_type_invisible_obesity = 0x7f12053c;

  public static final int report_body_type_marasmus = 0x7f12053d;

  public static final int report_body_type_muscle = 0x7f12053e;

  public static final int report_body_type_muscular_slim = 0x7f12053f;

  public static final int report_body_type_obesity = 0x7f120540;

  public static final int report_body_type_overweight = 0x7f120541;

  public static final int report_body_type_slightly_obese = 0x7f120542;

  public static final int report_body_type_slim = 0x7f120543;

  public static final int report_body_type_thin = 0x7f120544;

  public static final int report_body_water = 0x7f120545;

  public static final int report_body_water_key = 0x7f120546;

  public static final int report_bone_mass_key = 0x7f120547;

  public static final int report_control_fat = 0x7f120548;

  public static final int report_control_muscle = 0x7f120549;

  public static final int report_control_weight = 0x7f12054a;

  public static final int report_current_weight = 0x7f12054b;

  public static final int report_detail_muscle_balance_description = 0x7f12054c;

  public static final int report_detail_segmental_fat_analysis_description = 0x7f12054d;

  public static final int report_evaluate = 0x7f12054e;

  public static final int report_evaluate_excellent = 0x7f12054f;

  public static final int report_evaluate_high = 0x7f120550;

  public static final int report_evaluate_high_2 = 0x7f120551;

  public static final int report_evaluate_low = 0x7f120552;

  public static final int report_evaluate_low_2 = 0x7f120553;

  public static final int report_evaluate_normal = 0x7f120554;

  public static final int report_evaluate_over_high = 0x7f120555;

  public static final int report_evaluate_overweight = 0x7f120556;

  public static final int report_evaluate_severely_overweight = 0x7f120557;

  public static final int report_evaluate_standard = 0x7f120558;

  public static final int report_evaluate_thin = 0x7f120559;

  public static final int report_fat_analysis = 0x7f12055a;

  public static final int report_fat_free_body_weight = 0x7f12055b;

  public static final int report_fat_mass = 0x7f12055c;

  public static final int report_fat_mass_key = 0x7f12055d;

  public static final int report_female = 0x7f12055e;

  public static final int report_ffbw_key = 0x7f12055f;

  public static final int report_gender = 0x7f120560;

  public static final int report_gender_key = 0x7f120561;

  public static final int report_height = 0x7f120562;

  public static final int report_height_key = 0x7f120563;

  public static final int report_high = 0x7f120564;

  public static final int report_high_key = 0x7f120565;

  public static final int report_id = 0x7f120566;

  public static final int report_inorganic_salt = 0x7f120567;

  public static final int report_key_overweight = 0x7f120568;

  public static final int report_key_severely_overweight = 0x7f120569;

  public static final int report_left_arm = 0x7f12056a;

  public static final int report_left_leg = 0x7f12056b;

  public static final int report_legs = 0x7f12056c;

  public static final int report_low = 0x7f12056d;

  public static final int report_low_key = 0x7f12056e;

  public static final int report_male = 0x7f12056f;

  public static final int report_measurements = 0x7f120570;

  public static final int report_muscle = 0x7f120571;

  public static final int report_muscle_balance = 0x7f120572;

  public static final int report_muscle_balance_description = 0x7f120573;

  public static final int report_muscle_fat_analysis = 0x7f120574;

  public static final int report_muscle_mass = 0x7f120575;

  public static final int report_muscle_mass_key = 0x7f120576;

  public static final int report_obesity = 0x7f120577;

  public static final int report_obesity_assessment = 0x7f120578;

  public static final int report_other_indicators = 0x7f120579;

  public static final int report_print = 0x7f12057a;

  public static final int report_proportion_of_weight = 0x7f12057b;

  public static final int report_protein = 0x7f12057c;

  public static final int report_protein_key = 0x7f12057d;

  public static final int report_right_arm = 0x7f12057e;

  public static final int report_right_leg = 0x7f12057f;

  public static final int report_segmental_fat = 0x7f120580;

  public static final int report_segmental_fat_analysis = 0x7f120581;

  public static final int report_segmental_fat_analysis_description = 0x7f120582;

  public static final int report_segmental_fat_rate = 0x7f120583;

  public static final int report_segmental_muscle = 0x7f120584;

  public static final int report_segmental_muscle_rate = 0x7f120585;

  public static final int report_skeletal_muscle = 0x7f120586;

  public static final int report_smi = 0x7f120587;

  public static final int report_smm_key = 0x7f120588;

  public static final int report_standard = 0x7f120589;

  public static final int report_standard_key = 0x7f12058a;

  public static final int report_standard_range = 0x7f12058b;

  public static final int report_subcutaneous_fat = 0x7f12058c;

  public static final int report_target_weight = 0x7f12058d;

  public static final int report_target_weight_2 = 0x7f12058e;

  public static final int report_testing_time = 0x7f12058f;

  public static final int report_trunk = 0x7f120590;

  public static final int report_unit_cm = 0x7f120591;

  public static final int report_unit_jin = 0x7f120592;

  public static final int report_unit_kcal = 0x7f120593;

  public static final int report_unit_kg = 0x7f120594;

  public static final int report_unit_kg_m2 = 0x7f120595;

  public static final int report_unit_khz = 0x7f120596;

  public static final int report_unit_lb = 0x7f120597;

  public static final int report_unit_ohm = 0x7f120598;

  public static final int report_unit_percent = 0x7f120599;

  public static final int report_unit_points = 0x7f12059a;

  public static final int report_unit_st = 0x7f12059b;

  public static final int report_unit_st_lb = 0x7f12059c;

  public static final int report_values_key = 0x7f12059d;

  public static final int report_visceral_fat_grade = 0x7f12059e;

  public static final int report_weight = 0x7f12059f;

  public static final int report_whr = 0x7f1205a0;

  /**
   * Every "report_" name sorts before every "repot_" name, because at the fifth character 'r' is
   * below 't'. The "repot_" names take 0x05a1 to 0x05b6, which is 22 entries.
   */
  public static final int repot_ba_control_tip = 0x7f1205a1;

  public static final int repot_bfm_control_tip = 0x7f1205a2;

  public static final int repot_bfr_key = 0x7f1205a3;

  public static final int repot_bmr_key = 0x7f1205a4;

  public static final int repot_body_type_key = 0x7f1205a5;

  public static final int repot_bs_control_tip = 0x7f1205a6;

  public static final int repot_impedance = 0x7f1205a7;

  /**
   * "repot_left_Arm" (0x05a8) comes before "repot_left_leg" (0x05a9) because 'A' (0x41) is below
   * 'l' (0x6C).
   */
  public static final int repot_left_Arm = 0x7f1205a8;

  public static final int repot_left_leg = 0x7f1205a9;

  public static final int repot_mm_control_tip = 0x7f1205aa;

  public static final int repot_obesity_assessment = 0x7f1205ab;

  public static final int repot_other_indicators_key = 0x7f1205ac;

  public static final int repot_right_Arm = 0x7f1205ad;

  public static final int repot_right_Leg = 0x7f1205ae;

  public static final int repot_smr_key = 0x7f1205af;

  public static final int repot_subcutaneous_fat_key = 0x7f1205b0;

  public static final int repot_suggestion_key = 0x7f1205b1;

  public static final int repot_target_Weight_control_tip = 0x7f1205b2;

  public static final int repot_trunk = 0x7f1205b3;

  public static final int repot_visceral_fat_key = 0x7f1205b4;

  public static final int repot_weight_control_tip = 0x7f1205b5;

  public static final int repot_weight_control_title = 0x7f1205b6;

  public static final int request_allow_camera = 0x7f1205b7;

  public static final int request_save_photo = 0x7f1205b8;

  public static final int request_write_healthkit = 0x7f1205b9;

  public static final int requset_visit_photo = 0x7f1205ba;

  public static final int resend = 0x7f1205bb;

  public static final int reset_pwd_failed = 0x7f1205bc;

  /**
   * rightHand_key 0x05bd and rightHand_muscle__key 0x05be come before rightleg_key 0x05bf and
   * rightleg_muscle__key 0x05c0, because 'H' (0x48) is below 'l' (0x6C).
   */
  public static final int rightHand_key = 0x7f1205bd;

  public static final int rightHand_muscle__key = 0x7f1205be;

  public static final int rightleg_key = 0x7f1205bf;

  public static final int rightleg_muscle__key = 0x7f1205c0;

  public static final int rom_mass = 0x7f1205c1;

  public static final int rom_rate = 0x7f1205c2;

  public static final int ruler_bfa_name = 0x7f1205c3;

  public static final int ruler_body_score = 0x7f1205c4;

  public static final int ruler_confirm_add = 0x7f1205c5;

  public static final int ruler_connect_fail = 0x7f1205c6;

  public static final int ruler_connect_guide = 0x7f1205c7;

  public static final int ruler_connect_notice = 0x7f1205c8;

  public static final int ruler_connect_re_try = 0x7f1205c9;

  public static final int ruler_custom_card = 0x7f1205ca;

  public static final int ruler_custom_input_notice = 0x7f1205cb;

  public static final int ruler_custom_manager = 0x7f1205cc;

  public static final int ruler_custom_show = 0x7f1205cd;

  public static final int ruler_custom_sort = 0x7f1205ce;

  public static final int ruler_custom_warn_at_least_one_part = 0x7f1205cf;

  public static final int ruler_finger = 0x7f1205d0;

  public static final int ruler_guide_custom_add_part = 0x7f1205d1;

  public static final int ruler_guide_custom_add_part_desption = 0x7f1205d2;

  public static final int ruler_guide_custom_add_part_title = 0x7f1205d3;

  public static final int ruler_guide_custom_tip = 0x7f1205d4;

  public static final int ruler_guide_custom_tip_2 = 0x7f1205d5;

  public static final int ruler_guide_head_tips_1 = 0x7f1205d6;

  public static final int ruler_guide_head_tips_2 = 0x7f1205d7;

  public static final int ruler_head = 0x7f1205d8;

  public static final int ruler_is_delete_custom_part_description = 0x7f1205d9;

  public static final int ruler_is_delete_custom_part_title = 0x7f1205da;

  public static final int samsung_connect_not_available = 0x7f1205db;

  public static final int samsung_connect_tips = 0x7f1205dc;

  public static final int samsung_health = 0x7f1205dd;

  public static final int samsung_msg_install = 0x7f1205de;

  public static final int samsung_msg_permission_not_grant = 0x7f1205df;

  public static final int samsung_req_agree = 0x7f1205e0;

  public static final int samsung_req_available = 0x7f1205e1;

  public static final int samsung_req_enable = 0x7f1205e2;

  public static final int samsung_req_upgrade = 0x7f1205e3;

  public static final int save = 0x7f1205e4;

  public static final int save_failed = 0x7f1205e5;

  public static final int save_iv_to_local_fail = 0x7f1205e6;

  public static final int save_iv_to_local_success = 0x7f1205e7;

  public static final int save_success = 0x7f1205e8;

  public static final int save_to_local = 0x7f1205e9;

  public static final int scale_help = 0x7f1205ea;

  public static final int scan_key = 0x7f1205eb;

  public static final int scan_tip_key = 0x7f1205ec;

  public static final int search_menu_title = 0x7f1205ed;

  public static final int searchbar_scrolling_view_behavior = 0x7f1205ee;

  public static final int searchview_clear_text_content_description = 0x7f1205ef;

  public static final int searchview_navigation_content_description = 0x7f1205f0;

  public static final int select_pairing_type = 0x7f1205f1;

  public static final int send = 0x7f1205f2;

  public static final int send_verification_code_failed = 0x7f1205f3;

  public static final int sent_failed_key = 0x7f1205f4;

  public static final int sent_successfully_key = 0x7f1205f5;

  public static final int september = 0x7f1205f6;

  public static final int server_exception = 0x7f1205f7;

  public static final int service_agreement = 0x7f1205f8;

  public static final int setting_about_us = 0x7f1205f9;

  public static final int setting_desc = 0x7f1205fa;

  public static final int setting_failed = 0x7f1205fb;

  public static final int setting_success = 0x7f1205fc;

  public static final int setting_target_weight = 0x7f1205fd;

  public static final int setting_unit = 0x7f1205fe;

  /**
   * "shank" is 0x05ff (decimal 1535) and "shank_short" is 0x0600 (decimal 1536), another byte
   * carry next to a prefix pair.
   */
  public static final int shank = 0x7f1205ff;

  public static final int shank_short = 0x7f120600;

  public static final int shape_key = 0x7f120601;

  public static final int share = 0x7f120602;

  public static final int share_cancel = 0x7f120603;

  public static final int share_dialog_content_tips = 0x7f120604;

  public static final int share_fail = 0x7f120605;

  public static final int share_success = 0x7f120606;

  public static final int share_text1 = 0x7f120607;

  public static final int share_text2 = 0x7f120608;

  public static final int share_text3 = 0x7f120609;

  public static final int shoulder = 0x7f12060a;

  public static final int shoulder_measure_explanation = 0x7f12060b;

  public static final int shoulder_measure_method_tips = 0x7f12060c;

  public static final int shoulder_measure_preparation_tips = 0x7f12060d;

  public static final int shoulder_short = 0x7f12060e;

  public static final int side_sheet_accessibility_pane_title = 0x7f12060f;

  public static final int side_sheet_behavior = 0x7f120610;

  public static final int skip_out = 0x7f120611;

  public static final int slim_muscle_type = 0x7f120612;

  public static final int sn_input = 0x7f120613;

  public static final int sounds_add_device_success = 0x7f120614;

  public static final int sounds_ai_language = 0x7f120615;

  public static final int sounds_guild_connect_waiting = 0x7f120616;

  public static final int sounds_guild_setting_complete = 0x7f120617;

  public static final int sounds_guild_setting_help_tips = 0x7f120618;

  public static final int sounds_guild_setting_language_select_help_text = 0x7f120619;

  public static final int sounds_guild_setting_skip = 0x7f12061a;

  public static final int sounds_guild_setting_title = 0x7f12061b;

  public static final int sounds_seting_ai = 0x7f12061c;

  public static final int sounds_seting_ai_close = 0x7f12061d;

  public static final int sounds_setting_background_music = 0x7f12061e;

  public static final int sounds_volume = 0x7f12061f;

  public static final int sounds_volume_high = 0x7f120620;

  public static final int sounds_volume_low = 0x7f120621;

  public static final int sounds_volume_medium = 0x7f120622;

  public static final int sounds_volume_mute = 0x7f120623;

  public static final int splash_mid_title = 0x7f120624;

  public static final int splash_top_title = 0x7f120625;

  public static final int sport_heart_rate = 0x7f120626;

  public static final int sport_time = 0x7f120627;

  public static final int sport_tip_four = 0x7f120628;

  public static final int sport_tip_one = 0x7f120629;

  public static final int sport_tip_third = 0x7f12062a;

  public static final int sport_tip_two = 0x7f12062b;

  public static final int sport_title_ko = 0x7f12062c;

  public static final int ssl_fail_continue = 0x7f12062d;

  /**
   * "ssl_fail_continue" (0x062d) comes before "st" (0x062e) because 's' is below 't' at the second
   * character.
   */
  public static final int st = 0x7f12062e;

  public static final int standard = 0x7f12062f;

  public static final int standard_muscle_type = 0x7f120630;

  public static final int standard_type = 0x7f120631;

  public static final int standard_value = 0x7f120632;

  public static final int standard_weight = 0x7f120633;

  public static final int start_measure = 0x7f120634;

  /**
   * The eight upper-case-led "status_" names, from "Acceptable" here at 0x0635 to "Severely_high"
   * at 0x063c, come before "status_a_average" (0x063d). At the first character after "status_",
   * every capital sorts below 'a'.
   */
  public static final int status_Acceptable = 0x7f120635;

  public static final int status_Adequate = 0x7f120636;

  public static final int status_Athletes = 0x7f120637;

  public static final int status_EAthletes = 0x7f120638;

  public static final int status_Fitness = 0x7f120639;

  public static final int status_Obesity = 0x7f12063a;

  public static final int status_Overweight = 0x7f12063b;

  public static final int status_Severely_high = 0x7f12063c;

  public static final int status_a_average = 0x7f12063d;

  public static final int status_average = 0x7f12063e;

  public static final int status_b_average = 0x7f12063f;

  /**
   * This name takes 0x0640. It follows "status_b_average" (0x063f) because '_' (0x5F) is below 'a'
   * (0x61) at the ninth character. It precedes "status_budabaio" (0x0641) because 'a' is below
   * 'u'.
   */
  public static final int status_bar_notification_info_overflow = 0x7f120640;

  public static final int status_budabaio = 0x7f120641;

  public static final int status_bz = 0x7f120642;

  public static final int status_dabiao = 0x7f120643;

  public static final int status_good = 0x7f120644;

  public static final int status_nderweight = 0x7f120645;

  public static final int status_normal = 0x7f120646;

  public static final int status_pd = 0x7f120647;

  public static final int status_pg = 0x7f120648;

  public static final int status_yzpb = 0x7f120649;

  public static final int status_yzpg = 0x7f12064a;

  public static final int sturdy_overweight = 0x7f12064b;

  public static final int subcutaneous_fat = 0x7f12064c;

  public static final int submit = 0x7f12064d;

  public static final int submit_success = 0x7f12064e;

  public static final int suggest_user_info_input = 0x7f12064f;

  public static final int suggestion = 0x7f120650;

  public static final int support_heart_device = 0x7f120651;

  public static final int support_offline_device = 0x7f120652;

  public static final int system_permission = 0x7f120653;

  public static final int system_setting = 0x7f120654;

  public static final int system_setting_measure_standard = 0x7f120655;

  public static final int system_setting_measure_standard_new = 0x7f120656;

  public static final int system_setting_measure_standard_old = 0x7f120657;

  /**
   * "t8_v1_key" (0x0658) and "t8_v2_key" (0x0659) come before "take_phone_by_album" (0x065a)
   * because '8' (0x38) is below 'a' at the second character.
   */
  public static final int t8_v1_key = 0x7f120658;

  public static final int t8_v2_key = 0x7f120659;

  public static final int take_phone_by_album = 0x7f12065a;

  public static final int take_phone_by_camera = 0x7f12065b;

  public static final int target = 0x7f12065c;

  public static final int target_weight = 0x7f12065d;

  public static final int target_weight_abnormality_reminder = 0x7f12065e;

  public static final int test1 = 0x7f12065f;

  public static final int text_scan = 0x7f120660;

  public static final int thigh = 0x7f120661;

  public static final int thigh_measure_explanation = 0x7f120662;

  public static final int thigh_measure_method_tips = 0x7f120663;

  public static final int thigh_measure_preparation_tips = 0x7f120664;

  public static final int thigh_short = 0x7f120665;

  public static final int thin = 0x7f120666;

  public static final int thin_key = 0x7f120667;

  public static final int thin_key_des = 0x7f120668;

  /**
   * "third_data_sys_description" (0x0669) comes before "third_data_sys_explain" (0x066a) because
   * 'd' is below 'e'.
   */
  public static final int third_data_sys_description = 0x7f120669;

  public static final int third_data_sys_explain = 0x7f12066a;

  public static final int time = 0x7f12066b;

  public static final int time_period_afternoon = 0x7f12066c;

  public static final int time_period_all_day = 0x7f12066d;

  public static final int time_period_evening = 0x7f12066e;

  public static final int time_period_morning = 0x7f12066f;

  public static final int tips = 0x7f120670;

  public static final int tips_check_sn = 0x7f120671;

  public static final int tips_device_qr_code_scan = 0x7f120672;

  public static final int tips_feedback_connect = 0x7f120673;

  public static final int tips_how_to_measure = 0x7f120674;

  public static final int tips_how_to_measure_method = 0x7f120675;

  public static final int tips_how_to_measure_prepare = 0x7f120676;

  public static final int tips_measure_result = 0x7f120677;

  public static final int tips_need_permission_google_fit = 0x7f120678;

  public static final int tips_password_safe_lv1 = 0x7f120679;

  public static final int tips_password_safe_lv2 = 0x7f12067a;

  /**
   * Digits (0x30 to 0x39) sort below '_' (0x5F), so the order is the base name 0x067b, then 2
   * 0x067c, 3 0x067d, 3_koera 0x067e, 4 0x067f, 4_koera 0x0680, 5_koera 0x0681. "_new_key" comes
   * last at 0x0682.
   */
  public static final int tips_privacy_agreement = 0x7f12067b;

  public static final int tips_privacy_agreement2 = 0x7f12067c;

  public static final int tips_privacy_agreement3 = 0x7f12067d;

  public static final int tips_privacy_agreement3_koera = 0x7f12067e;

  public static final int tips_privacy_agreement4 = 0x7f12067f;

  public static final int tips_privacy_agreement4_koera = 0x7f120680;

  public static final int tips_privacy_agreement5_koera = 0x7f120681;

  public static final int tips_privacy_agreement_new_key = 0x7f120682;

  public static final int tips_psw_confirm = 0x7f120683;

  public static final int tips_psw_input = 0x7f120684;

  public static final int tips_psw_setting = 0x7f120685;

  public static final int tips_qr_code_scan = 0x7f120686;

  public static final int tips_question_img = 0x7f120687;

  public static final int tips_question_submit_hint = 0x7f120688;

  public static final int tips_register_by_email = 0x7f120689;

  public static final int tips_scroll_chart = 0x7f12068a;

  public static final int tips_search_device = 0x7f12068b;

  public static final int tips_wait_data_stabilized = 0x7f12068c;

  public static final int tips_your_birthday = 0x7f12068d;

  public static final int title_blind_device = 0x7f12068e;

  public static final int title_feedback_question = 0x7f12068f;

  public static final int title_feedback_question_submit = 0x7f120690;

  public static final int title_forget_psw = 0x7f120691;

  public static final int title_igrip1_v1_key = 0x7f120692;

  public static final int title_igrip1_v2_key = 0x7f120693;

  public static final int title_igrip2_v1_key = 0x7f120694;

  public static final int title_keep_baby_mode = 0x7f120695;

  public static final int title_measure_detail = 0x7f120696;

  public static final int title_my_device = 0x7f120697;

  public static final int title_null = 0x7f120698;

  public static final int title_t8_v1_key = 0x7f120699;

  public static final int title_t8_v2_key = 0x7f12069a;

  public static final int toast_device_unbind_auto = 0x7f12069b;

  public static final int toast_receive_new_data = 0x7f12069c;

  public static final int today = 0x7f12069d;

  public static final int tourist = 0x7f12069e;

  public static final int trunk_key = 0x7f12069f;

  public static final int trunk_muscle_key = 0x7f1206a0;

  public static final int ucrop_crop = 0x7f1206a1;

  public static final int ucrop_error_input_data_is_absent = 0x7f1206a2;

  public static final int ucrop_gif_tag = 0x7f1206a3;

  public static final int ucrop_label_edit_photo = 0x7f1206a4;

  public static final int ucrop_label_original = 0x7f1206a5;

  public static final int ucrop_menu_crop = 0x7f1206a6;

  public static final int ucrop_mutate_exception_hint = 0x7f1206a7;

  public static final int ucrop_rotate = 0x7f1206a8;

  public static final int ucrop_scale = 0x7f1206a9;

  public static final int unanswered_key = 0x7f1206aa;

  public static final int unit_tip_key = 0x7f1206ab;

  public static final int update_failed = 0x7f1206ac;

  public static final int upper_arm = 0x7f1206ad;

  public static final int upper_arm_short = 0x7f1206ae;

  public static final int upper_scale = 0x7f1206af;

  /**
   * The "userInfo_" names take 0x06b0 to 0x06b7 and come before every "user_" name, because 'I'
   * (0x49) is below '_' (0x5F). "user_Max_tip" (0x06b8) then comes before
   * "user_device_account_main" (0x06b9) because 'M' (0x4D) is below 'd' (0x64).
   */
  public static final int userInfo_answer1_1_key = 0x7f1206b0;

  public static final int userInfo_answer1_2_key = 0x7f1206b1;

  public static final int userInfo_answer1_3_key = 0x7f1206b2;

  public static final int userInfo_answer1_4_key = 0x7f1206b3;

  public static final int userInfo_answer2_1_key = 0x7f1206b4;

  public static final int userInfo_answer2_2_key = 0x7f1206b5;

  public static final int userInfo_question1_key = 0x7f1206b6;

  public static final int userInfo_question2_key = 0x7f1206b7;

  public static final int user_Max_tip = 0x7f1206b8;

  public static final int user_device_account_main = 0x7f1206b9;

  public static final int user_device_account_sub = 0x7f1206ba;

  public static final int user_device_is_delete_mult_user = 0x7f1206bb;

  public static final int user_device_is_delete_single_user = 0x7f1206bc;

  public static final int user_device_is_transfer = 0x7f1206bd;

  public static final int user_device_manager = 0x7f1206be;

  public static final int user_device_transfer = 0x7f1206bf;

  public static final int user_device_user_add = 0x7f1206c0;

  public static final int user_device_user_count_full = 0x7f1206c1;

  public static final int user_device_user_delete = 0x7f1206c2;

  public static final int user_height = 0x7f1206c3;

  public static final int user_info = 0x7f1206c4;

  public static final int user_info_tip = 0x7f1206c5;

  public static final int user_mode_athlete = 0x7f1206c6;

  public static final int user_mode_athlete_explain = 0x7f1206c7;

  public static final int user_mode_baby = 0x7f1206c8;

  public static final int user_mode_baby_explain = 0x7f1206c9;

  public static final int user_mode_child = 0x7f1206ca;

  public static final int user_mode_child_explain = 0x7f1206cb;

  public static final int user_mode_maternity = 0x7f1206cc;

  public static final int user_mode_maternity_explain = 0x7f1206cd;

  public static final int user_mode_only_weight = 0x7f1206ce;

  public static final int user_mode_only_weight_explain = 0x7f1206cf;

  public static final int user_mode_select_key = 0x7f1206d0;

  public static final int user_mode_standard = 0x7f1206d1;

  public static final int user_mode_standard_explain = 0x7f1206d2;

  public static final int user_mode_teen = 0x7f1206d3;

  public static final int user_mode_teen_explain = 0x7f1206d4;

  public static final int user_mode_toddler = 0x7f1206d5;

  public static final int user_mode_toddler_explain = 0x7f1206d6;

  public static final int user_suggestion = 0x7f1206d7;

  public static final int user_target_add_first = 0x7f1206d8;

  public static final int user_target_complete = 0x7f1206d9;

  public static final int user_target_done_content = 0x7f1206da;

  public static final int user_target_done_title = 0x7f1206db;

  public static final int user_target_got_it = 0x7f1206dc;

  public static final int user_target_initial_value_description = 0x7f1206dd;

  public static final int user_target_setting_new_goals = 0x7f1206de;

  public static final int user_target_setting_not_yet = 0x7f1206df;

  public static final int user_target_share = 0x7f1206e0;

  /**
   * "user_target_share" (0x06e0) comes before "uvi" (0x06e1) because 's' is below 'v' at the
   * second character.
   */
  public static final int uvi = 0x7f1206e1;

  public static final int verification_code = 0x7f1206e2;

  public static final int verification_code_error = 0x7f1206e3;

  public static final int verification_code_not_received = 0x7f1206e4;

  public static final int verification_code_sended = 0x7f1206e5;

  public static final int version = 0x7f1206e6;

  public static final int very_high_key = 0x7f1206e7;

  public static final int video_tutorial = 0x7f1206e8;

  public static final int view_key = 0x7f1206e9;

  public static final int view_trends = 0x7f1206ea;

  public static final int vwc = 0x7f1206eb;

  public static final int waist_measure_explanation = 0x7f1206ec;

  public static final int waist_measure_method_tips = 0x7f1206ed;

  public static final int waist_measure_preparation_tips = 0x7f1206ee;

  public static final int waist_short = 0x7f1206ef;

  public static final int waistline = 0x7f1206f0;

  /**
   * '2' (0x32) sorts below every letter, so "warn_24_users_tips" (0x06f1) heads the "warn_" group.
   */
  public static final int warn_24_users_tips = 0x7f1206f1;

  public static final int warn_bluetooth_close = 0x7f1206f2;

  public static final int warn_bluetooth_nearby_permission_miss = 0x7f1206f3;

  public static final int warn_bluetooth_not_open = 0x7f1206f4;

  public static final int warn_cant_delete_main_user = 0x7f1206f5;

  public static final int warn_click_again_log_out = 0x7f1206f6;

  public static final int warn_data_delete = 0x7f1206f7;

  public static final int warn_email_format = 0x7f1206f8;

  public static final int warn_email_input = 0x7f1206f9;

  public static final int warn_feedback_empty = 0x7f1206fa;

  public static final int warn_gps_not_open = 0x7f1206fb;

  public static final int warn_location_perimission_tips = 0x7f1206fc;

  public static final int warn_location_permission = 0x7f1206fd;

  public static final int warn_logout = 0x7f1206fe;

  public static final int warn_miss_camera_storage_permission = 0x7f1206ff;

  public static final int warn_need_more_data_to_compare = 0x7f120700;

  public static final int warn_nick_input = 0x7f120701;

  public static final int warn_no_drink_notification_permission = 0x7f120702;

  public static final int warn_password_illegal = 0x7f120703;

  public static final int warn_phone_not_support_bluetooth = 0x7f120704;

  public static final int warn_pregnant_mode_on = 0x7f120705;

  public static final int warn_psw_input = 0x7f120706;

  public static final int warn_psw_input_again = 0x7f120707;

  public static final int warn_quest_input = 0x7f120708;

  public static final int warn_reset_target_weight = 0x7f120709;

  public static final int warn_tourist_limit_tips = 0x7f12070a;

  public static final int warn_twice_psw_not_match = 0x7f12070b;

  public static final int warn_verify_code_error = 0x7f12070c;

  public static final int warn_web_ssl_fail = 0x7f12070d;

  /**
   * "warn_web_ssl_fail" (0x070d) comes before "wart_material_delete" (0x070e) because 'n' is below
   * 't' at the fourth character.
   */
  public static final int wart_material_delete = 0x7f12070e;

  public static final int water_content_key = 0x7f12070f;

  public static final int wechat_clientN_not_exist = 0x7f120710;

  public static final int week = 0x7f120711;

  /**
   * Weekday names sort alphabetically, not in calendar order: fri 0x0712, mon 0x0713, sat 0x0714,
   * sun 0x0715, thurs 0x0716, tue 0x0717, wed 0x0718. "thurs" comes before "tue" because 'h' is
   * below 'u'.
   */
  public static final int week_fri = 0x7f120712;

  public static final int week_mon = 0x7f120713;

  public static final int week_sat = 0x7f120714;

  public static final int week_sun = 0x7f120715;

  public static final int week_thurs = 0x7f120716;

  public static final int week_tue = 0x7f120717;

  public static final int week_wed = 0x7f120718;

  public static final int weight = 0x7f120719;

  public static final int weight_abnormal = 0x7f12071a;

  public static final int weight_history = 0x7f12071b;

  public static final int weight_standard_key = 0x7f12071c;

  public static final int weight_unit = 0x7f12071d;

  /**
   * "weight_unit" (0x071d) comes before "weiht_diff_big" (0x071e) because 'g' is below 'h' at the
   * fourth character. The names are used exactly as spelled.
   */
  public static final int weiht_diff_big = 0x7f12071e;

  public static final int welland_short = 0x7f12071f;

  public static final int whr_key = 0x7f120720;

  public static final int whr_short = 0x7f120721;

  /**
   * "wi_fi_not_connected" (0x0722) comes before "wifi_guide_key" (0x0723) because '_' (0x5F) is
   * below 'f' (0x66) at the third character.
   */
  public static final int wi_fi_not_connected = 0x7f120722;

  public static final int wifi_guide_key = 0x7f120723;

  public static final int wifi_guild_ap_setting_exit_use_bletooth = 0x7f120724;

  public static final int wifi_guild_ap_setting_explain = 0x7f120725;

  public static final int wifi_guild_ap_setting_how_to_solve = 0x7f120726;

  public static final int wifi_guild_ap_setting_power_device = 0x7f120727;

  public static final int wifi_guild_ap_setting_solve_plan_1 = 0x7f120728;

  public static final int wifi_guild_ap_setting_solve_plan_2 = 0x7f120729;

  public static final int wifi_guild_ap_setting_solve_plan_3 = 0x7f12072a;

  public static final int wifi_guild_ap_setting_solve_title_1 = 0x7f12072b;

  public static final int wifi_guild_ap_setting_solve_title_2 = 0x7f12072c;

  public static final int wifi_guild_ap_setting_solve_title_3 = 0x7f12072d;

  public static final int wifi_guild_ap_setting_title = 0x7f12072e;

  public static final int wifi_key = 0x7f12072f;

  public static final int wifi_pair_connecting_key = 0x7f120730;

  public static final int wifi_permission = 0x7f120731;

  public static final int work_order_number_key = 0x7f120732;

  public static final int wrong_format_key = 0x7f120733;

  public static final int wrong_password = 0x7f120734;

  /**
   * "year" (0x0735) directly precedes "year_month" (0x0736) by the prefix rule.
   */
  public static final int year = 0x7f120735;

  public static final int year_month = 0x7f120736;

  public static final int your_birthday = 0x7f120737;

  public static final int your_height = 0x7f120738;

  public static final int your_nick = 0x7f120739;

  /**
   * The highest entry: 0x073a is decimal 1850, which gives 1851 entries counted from 0. With the
   * numbering used here, a name sorting after this one would take 0x073b. A name sorting earlier
   * would move this and every later ID up by one.
   */
  public static final int your_sex = 0x7f12073a;

  /**
   * Because a constructor is declared, the compiler adds no default public one. Making it private
   * means no code outside the class can create an instance, and nothing in the class creates one
   * either.
   */
  private R$string() {}
}
