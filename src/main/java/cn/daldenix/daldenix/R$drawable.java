/*
 * Maps 1037 names to distinct int constants, so other code can pass a number around in place of
 * the name. The values run from 0x7f08004e to 0x7f08045a with no gaps and no repeats, and they are
 * assigned in character-code order of the field names. As a result, value minus 0x7f08004e gives a
 * field's zero-based position in the sorted list. There is no state beyond these constants and no
 * method, and the class cannot be instantiated or subclassed. Every field is a compile-time
 * constant, so code that reads one gets the number copied in when that code is compiled.
 */
package cn.daldenix.daldenix;

/**
 * The class is final and has only a private constructor, so it serves purely as a holder of static
 * constants: nothing can extend it, no instance can exist, and each field is read through the
 * class itself.
 */
public final class R$drawable {
  /**
   * This is position 0 of the sequence. Every later field adds exactly one, so a field's value is
   * 0x7f08004e plus its position. Worked example: abc_btn_borderless_material is third (position
   * 2) and holds 0x7f08004e + 2 = 0x7f080050. The abc_ names take the first 79 positions, from
   * 0x7f08004e through 0x7f08009c. Keeping the run gap-free and sorted means that a name inserted
   * here would push every later value up by one.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08004e;

  /**
   * Like every field in this class, this is a constant variable. It can therefore appear as a case
   * label in a switch or as an annotation argument. For the same reason its number is copied into
   * each class compiled against it, so changing the value here reaches those classes only when
   * they are recompiled.
   */
  public static final int abc_action_bar_item_background_material = 0x7f08004f;

  public static final int abc_btn_borderless_material = 0x7f080050;

  public static final int abc_btn_check_material = 0x7f080051;

  /**
   * A name that is a prefix of another sorts first. So abc_btn_check_material takes 0x7f080051 and
   * this longer name follows at 0x7f080052, before abc_btn_check_to_on_ because 'm' sorts below
   * 't'.
   */
  public static final int abc_btn_check_material_anim = 0x7f080052;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080053;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080054;

  public static final int abc_btn_colored_material = 0x7f080055;

  public static final int abc_btn_default_mtrl_shape = 0x7f080056;

  public static final int abc_btn_radio_material = 0x7f080057;

  public static final int abc_btn_radio_material_anim = 0x7f080058;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080059;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08005a;

  /**
   * Digits compare one character at a time rather than as numbers. Here "00001" beats "00012" at
   * the fourth digit, giving 0x7f08005b before 0x7f08005c.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08005b;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08005c;

  public static final int abc_cab_background_internal_bg = 0x7f08005d;

  public static final int abc_cab_background_top_material = 0x7f08005e;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08005f;

  public static final int abc_control_background_material = 0x7f080060;

  public static final int abc_dialog_material_background = 0x7f080061;

  public static final int abc_edit_text_material = 0x7f080062;

  public static final int abc_ic_ab_back_material = 0x7f080063;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080064;

  public static final int abc_ic_clear_material = 0x7f080065;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080066;

  public static final int abc_ic_go_search_api_material = 0x7f080067;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080068;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080069;

  public static final int abc_ic_menu_overflow_material = 0x7f08006a;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08006b;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08006c;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08006d;

  public static final int abc_ic_search_api_material = 0x7f08006e;

  public static final int abc_ic_voice_search_api_material = 0x7f08006f;

  public static final int abc_item_background_holo_dark = 0x7f080070;

  public static final int abc_item_background_holo_light = 0x7f080071;

  public static final int abc_list_divider_material = 0x7f080072;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080073;

  public static final int abc_list_focused_holo = 0x7f080074;

  public static final int abc_list_longpressed_holo = 0x7f080075;

  public static final int abc_list_pressed_holo_dark = 0x7f080076;

  public static final int abc_list_pressed_holo_light = 0x7f080077;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080078;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080079;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f08007a;

  public static final int abc_list_selector_disabled_holo_light = 0x7f08007b;

  public static final int abc_list_selector_holo_dark = 0x7f08007c;

  public static final int abc_list_selector_holo_light = 0x7f08007d;

  /**
   * No two fields share a value, so any value in the range maps back to exactly one name. Worked
   * example: 0x7f08007e minus 0x7f08004e is 0x30 (48), and position 48 is this field.
   */
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08007e;

  public static final int abc_popup_background_mtrl_mult = 0x7f08007f;

  public static final int abc_ratingbar_indicator_material = 0x7f080080;

  public static final int abc_ratingbar_material = 0x7f080081;

  public static final int abc_ratingbar_small_material = 0x7f080082;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080083;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080084;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080085;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080086;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080087;

  public static final int abc_seekbar_thumb_material = 0x7f080088;

  public static final int abc_seekbar_tick_mark_material = 0x7f080089;

  public static final int abc_seekbar_track_material = 0x7f08008a;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f08008b;

  public static final int abc_spinner_textfield_background_material = 0x7f08008c;

  public static final int abc_star_black_48dp = 0x7f08008d;

  public static final int abc_star_half_black_48dp = 0x7f08008e;

  public static final int abc_switch_thumb_material = 0x7f08008f;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080090;

  public static final int abc_tab_indicator_material = 0x7f080091;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080092;

  public static final int abc_text_cursor_material = 0x7f080093;

  /**
   * The underscore (0x5F) sorts below every lowercase letter. So all four abc_text_ names
   * (0x7f080093 to 0x7f080096) come before the five abc_textfield_ names (0x7f080097 to
   * 0x7f08009b).
   */
  public static final int abc_text_select_handle_left_mtrl = 0x7f080094;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080095;

  public static final int abc_text_select_handle_right_mtrl = 0x7f080096;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080097;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080098;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080099;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08009a;

  public static final int abc_textfield_search_material = 0x7f08009b;

  /**
   * This closes the abc_ run at position 78: 0x7f08004e + 78 = 0x7f08009c. The next name therefore
   * starts at 0x7f08009d.
   */
  public static final int abc_vector_test = 0x7f08009c;

  /**
   * "acc" sorts after "abc" at the second character, so this is the first value past the abc_ run,
   * at position 79 (0x7f08009d).
   */
  public static final int acc_del = 0x7f08009d;

  public static final int acc_del_2 = 0x7f08009e;

  public static final int add_pic_holder = 0x7f08009f;

  public static final int add_user_logo = 0x7f0800a0;

  public static final int add_user_pop_bg = 0x7f0800a1;

  public static final int add_userr_icon = 0x7f0800a2;

  /**
   * At the sixth character, all_sp_bg4 has '_' where all_splash_bg_1 has 'l'. The underscore is
   * lower, so this name takes 0x7f0800a3 and the splash names follow at 0x7f0800a4 to 0x7f0800a6.
   */
  public static final int all_sp_bg4 = 0x7f0800a3;

  public static final int all_splash_bg_1 = 0x7f0800a4;

  public static final int all_splash_bg_2 = 0x7f0800a5;

  public static final int all_splash_bg_3 = 0x7f0800a6;

  public static final int anim_fg2015b_guild_step_2 = 0x7f0800a7;

  public static final int anim_fg2015b_guild_step_3 = 0x7f0800a8;

  public static final int anim_fg2015b_guild_top_step_2 = 0x7f0800a9;

  public static final int anim_fg2015b_guild_top_step_3 = 0x7f0800aa;

  public static final int anim_loading_download = 0x7f0800ab;

  public static final int anim_loading_view = 0x7f0800ac;

  public static final int anim_ruler_connect = 0x7f0800ad;

  public static final int ap_connect_bg = 0x7f0800ae;

  public static final int ap_connect_succes = 0x7f0800af;

  public static final int ap_setting_guild_logo = 0x7f0800b0;

  public static final int ap_ssid_input_icon = 0x7f0800b1;

  public static final int ap_status_faill = 0x7f0800b2;

  /**
   * app_icon follows every ap_ name because its third character 'p' (0x70) sorts above '_' (0x5F).
   * That gives 0x7f0800b2 for ap_status_faill and 0x7f0800b3 here.
   */
  public static final int app_icon = 0x7f0800b3;

  public static final int arm_blue = 0x7f0800b4;

  public static final int arm_measure_explanation = 0x7f0800b5;

  public static final int arm_measure_false = 0x7f0800b6;

  public static final int arm_measure_true = 0x7f0800b7;

  public static final int arrow_down = 0x7f0800b8;

  public static final int arrow_up = 0x7f0800b9;

  public static final int avd_hide_password = 0x7f0800ba;

  public static final int avd_show_password = 0x7f0800bb;

  /**
   * baby (0x7f0800bc) and baby_normal (0x7f0800bd) come before bac and back_white (0x7f0800be and
   * 0x7f0800bf). This is because 'b' sorts below 'c' at the third character, and bac, being a
   * prefix of back_white, sorts ahead of it.
   */
  public static final int baby = 0x7f0800bc;

  public static final int baby_normal = 0x7f0800bd;

  public static final int bac = 0x7f0800be;

  public static final int back_white = 0x7f0800bf;

  /**
   * The bg_ names form a run of 74 values, from 0x7f0800c0 through 0x7f080109.
   */
  public static final int bg_balance_notice = 0x7f0800c0;

  public static final int bg_data_compare = 0x7f0800c1;

  public static final int bg_data_compare_fill = 0x7f0800c2;

  public static final int bg_data_compare_select = 0x7f0800c3;

  public static final int bg_data_empty = 0x7f0800c4;

  public static final int bg_device_pic_default = 0x7f0800c5;

  public static final int bg_device_pic_default_select = 0x7f0800c6;

  public static final int bg_device_pic_select_default = 0x7f0800c7;

  /**
   * The seven error_ names occupy 0x7f0800c8 to 0x7f0800ce, and the seven right_ names follow at
   * 0x7f0800cf to 0x7f0800d5. So for each n from 1 to 7, right_n equals error_n plus 7. Worked
   * example: error_3 is 0x7f0800ca and right_3 is 0x7f0800d1.
   */
  public static final int bg_ele_measure_help_help_error_1 = 0x7f0800c8;

  public static final int bg_ele_measure_help_help_error_2 = 0x7f0800c9;

  public static final int bg_ele_measure_help_help_error_3 = 0x7f0800ca;

  public static final int bg_ele_measure_help_help_error_4 = 0x7f0800cb;

  public static final int bg_ele_measure_help_help_error_5 = 0x7f0800cc;

  public static final int bg_ele_measure_help_help_error_6 = 0x7f0800cd;

  public static final int bg_ele_measure_help_help_error_7 = 0x7f0800ce;

  public static final int bg_ele_measure_help_help_right_1 = 0x7f0800cf;

  public static final int bg_ele_measure_help_help_right_2 = 0x7f0800d0;

  public static final int bg_ele_measure_help_help_right_3 = 0x7f0800d1;

  public static final int bg_ele_measure_help_help_right_4 = 0x7f0800d2;

  public static final int bg_ele_measure_help_help_right_5 = 0x7f0800d3;

  public static final int bg_ele_measure_help_help_right_6 = 0x7f0800d4;

  public static final int bg_ele_measure_help_help_right_7 = 0x7f0800d5;

  /**
   * The bg_fg20015b_guide_ names fill 11 consecutive values, 0x7f0800d6 through 0x7f0800e0.
   * bg_firmware_progress comes next because "fg" sorts below "fi".
   */
  public static final int bg_fg20015b_guide_1_bottom = 0x7f0800d6;

  public static final int bg_fg20015b_guide_1_top = 0x7f0800d7;

  public static final int bg_fg20015b_guide_2_bottom_lock = 0x7f0800d8;

  public static final int bg_fg20015b_guide_2_bottom_unlock = 0x7f0800d9;

  public static final int bg_fg20015b_guide_2_top_lock = 0x7f0800da;

  public static final int bg_fg20015b_guide_2_top_unlock = 0x7f0800db;

  public static final int bg_fg20015b_guide_3_bottom_down = 0x7f0800dc;

  public static final int bg_fg20015b_guide_3_bottom_up = 0x7f0800dd;

  public static final int bg_fg20015b_guide_3_holder = 0x7f0800de;

  public static final int bg_fg20015b_guide_3_top_down = 0x7f0800df;

  public static final int bg_fg20015b_guide_3_top_up = 0x7f0800e0;

  public static final int bg_firmware_progress = 0x7f0800e1;

  public static final int bg_gradient_home_center_card = 0x7f0800e2;

  public static final int bg_gradient_left_line = 0x7f0800e3;

  public static final int bg_gradient_line_qr_code = 0x7f0800e4;

  public static final int bg_gradient_right_line = 0x7f0800e5;

  public static final int bg_main_shadow = 0x7f0800e6;

  public static final int bg_measure_progress = 0x7f0800e7;

  public static final int bg_pick_view_top_corner = 0x7f0800e8;

  public static final int bg_seekbar_curse = 0x7f0800e9;

  public static final int bg_seekbar_gray = 0x7f0800ea;

  public static final int bg_seekbar_green = 0x7f0800eb;

  /**
   * The 15 bg_shape_ names (0x7f0800ec to 0x7f0800fa) precede the five bg_share_ names (0x7f0800fb
   * to 0x7f0800ff), because 'p' sorts below 'r' at the seventh character.
   */
  public static final int bg_shape_balance_circle = 0x7f0800ec;

  public static final int bg_shape_balance_left = 0x7f0800ed;

  public static final int bg_shape_balance_right = 0x7f0800ee;

  public static final int bg_shape_calendar_compare_unselect = 0x7f0800ef;

  public static final int bg_shape_calendar_select = 0x7f0800f0;

  public static final int bg_shape_corner_22 = 0x7f0800f1;

  public static final int bg_shape_device_qr_code = 0x7f0800f2;

  public static final int bg_shape_device_share = 0x7f0800f3;

  public static final int bg_shape_half_black_loading = 0x7f0800f4;

  public static final int bg_shape_home_connect_state = 0x7f0800f5;

  public static final int bg_shape_primary_24 = 0x7f0800f6;

  public static final int bg_shape_user_mode = 0x7f0800f7;

  public static final int bg_shape_user_mode_border = 0x7f0800f8;

  public static final int bg_shape_white_24 = 0x7f0800f9;

  public static final int bg_shape_white_top_24 = 0x7f0800fa;

  public static final int bg_share_header_backgroud = 0x7f0800fb;

  public static final int bg_share_header_bottom = 0x7f0800fc;

  public static final int bg_share_header_top = 0x7f0800fd;

  public static final int bg_share_list_bottom_corner = 0x7f0800fe;

  public static final int bg_share_list_top_corner = 0x7f0800ff;

  public static final int bg_sounds_seekbar = 0x7f080100;

  public static final int bg_sounds_seekbar_thumb = 0x7f080101;

  public static final int bg_swipe_delete = 0x7f080102;

  public static final int bg_target_bubble = 0x7f080103;

  public static final int bg_target_reach = 0x7f080104;

  public static final int bg_target_seekbar = 0x7f080105;

  public static final int bg_wifi_config_failed = 0x7f080106;

  public static final int bg_wifi_config_failed_1 = 0x7f080107;

  public static final int bg_wifi_config_failed_2 = 0x7f080108;

  public static final int bg_wifi_config_success = 0x7f080109;

  public static final int biaochi = 0x7f08010a;

  public static final int bmi = 0x7f08010b;

  /**
   * body_female (0x7f08010c) precedes body_male (0x7f08010d) because 'f' sorts below 'm'. The same
   * female-then-male order appears for icon_female/icon_male and user_female/user_male.
   */
  public static final int body_female = 0x7f08010c;

  public static final int body_male = 0x7f08010d;

  /**
   * bodytype sorts ahead of its own suffixed forms at 0x7f08010e. Then bodytype_sk equals
   * 0x7f08010f + k for k from 0 to 8; for example, bodytype_s5 is 0x7f080114. bodytype_us closes
   * the group at 0x7f080118 because 'u' sorts above 's'.
   */
  public static final int bodytype = 0x7f08010e;

  public static final int bodytype_s0 = 0x7f08010f;

  public static final int bodytype_s1 = 0x7f080110;

  public static final int bodytype_s2 = 0x7f080111;

  public static final int bodytype_s3 = 0x7f080112;

  public static final int bodytype_s4 = 0x7f080113;

  public static final int bodytype_s5 = 0x7f080114;

  public static final int bodytype_s6 = 0x7f080115;

  public static final int bodytype_s7 = 0x7f080116;

  public static final int bodytype_s8 = 0x7f080117;

  public static final int bodytype_us = 0x7f080118;

  public static final int brvah_sample_footer_loading = 0x7f080119;

  public static final int brvah_sample_footer_loading_progress = 0x7f08011a;

  /**
   * These eight btn_ names take 0x7f08011b through 0x7f080122. For each checkbox and radio state,
   * the plain name comes right before its _animation form only where the order of characters puts
   * it there.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08011b;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08011c;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08011d;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08011e;

  public static final int btn_radio_off_mtrl = 0x7f08011f;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080120;

  public static final int btn_radio_on_mtrl = 0x7f080121;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080122;

  /**
   * The ten chart_ names run from 0x7f080123 to 0x7f08012c. The chart_share_ names sit between
   * chart_share and chart_shot_qr because 'a' sorts below 'o'.
   */
  public static final int chart_placeholder = 0x7f080123;

  public static final int chart_share = 0x7f080124;

  public static final int chart_share_divider = 0x7f080125;

  public static final int chart_share_pre = 0x7f080126;

  public static final int chart_share_shot_bg = 0x7f080127;

  public static final int chart_share_shot_footer = 0x7f080128;

  public static final int chart_share_shot_footer_temp = 0x7f080129;

  public static final int chart_share_shot_header = 0x7f08012a;

  public static final int chart_share_text_bg = 0x7f08012b;

  public static final int chart_shot_qr = 0x7f08012c;

  public static final int chest_measure_explanation = 0x7f08012d;

  public static final int chest_measure_icon_false = 0x7f08012e;

  public static final int chest_measure_icon_true = 0x7f08012f;

  public static final int circle_has_history_data = 0x7f080130;

  public static final int ckb_normal_bg = 0x7f080131;

  public static final int ckb_pressed_bg = 0x7f080132;

  public static final int claim_data_bg = 0x7f080133;

  public static final int clear_close = 0x7f080134;

  public static final int clear_measure_bg = 0x7f080135;

  /**
   * The com_facebook_ names form 19 values, 0x7f080136 through 0x7f080148. They precede all
   * common_ names because "com_" has '_' where "comm" has 'm'.
   */
  public static final int com_facebook_auth_dialog_background = 0x7f080136;

  public static final int com_facebook_auth_dialog_cancel_background = 0x7f080137;

  public static final int com_facebook_auth_dialog_header_background = 0x7f080138;

  public static final int com_facebook_button_background = 0x7f080139;

  public static final int com_facebook_button_icon = 0x7f08013a;

  public static final int com_facebook_button_like_background = 0x7f08013b;

  public static final int com_facebook_button_like_icon_selected = 0x7f08013c;

  public static final int com_facebook_close = 0x7f08013d;

  public static final int com_facebook_favicon_blue = 0x7f08013e;

  public static final int com_facebook_profile_picture_blank_portrait = 0x7f08013f;

  public static final int com_facebook_profile_picture_blank_square = 0x7f080140;

  public static final int com_facebook_tooltip_black_background = 0x7f080141;

  public static final int com_facebook_tooltip_black_bottomnub = 0x7f080142;

  public static final int com_facebook_tooltip_black_topnub = 0x7f080143;

  public static final int com_facebook_tooltip_black_xout = 0x7f080144;

  public static final int com_facebook_tooltip_blue_background = 0x7f080145;

  public static final int com_facebook_tooltip_blue_bottomnub = 0x7f080146;

  public static final int com_facebook_tooltip_blue_topnub = 0x7f080147;

  public static final int com_facebook_tooltip_blue_xout = 0x7f080148;

  public static final int common_full_open_on_phone = 0x7f080149;

  /**
   * The common_google_signin_btn_ names take 18 values, 0x7f08014a through 0x7f08015b. Within
   * them, each icon or text form lists dark before disabled before light, and plain before
   * _focused, _normal and _normal_background.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f08014a;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f08014b;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f08014c;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08014d;

  public static final int common_google_signin_btn_icon_disabled = 0x7f08014e;

  public static final int common_google_signin_btn_icon_light = 0x7f08014f;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f080150;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f080151;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080152;

  public static final int common_google_signin_btn_text_dark = 0x7f080153;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f080154;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f080155;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080156;

  public static final int common_google_signin_btn_text_disabled = 0x7f080157;

  public static final int common_google_signin_btn_text_light = 0x7f080158;

  public static final int common_google_signin_btn_text_light_focused = 0x7f080159;

  public static final int common_google_signin_btn_text_light_normal = 0x7f08015a;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f08015b;

  /**
   * compare_arrow (0x7f08015c) precedes comparison_btn_bg (0x7f08015d) because, after "compar",
   * 'e' sorts below 'i'.
   */
  public static final int compare_arrow = 0x7f08015c;

  public static final int comparison_btn_bg = 0x7f08015d;

  public static final int connect_fail = 0x7f08015e;

  public static final int delete = 0x7f08015f;

  public static final int design_fab_background = 0x7f080160;

  public static final int design_ic_visibility = 0x7f080161;

  public static final int design_ic_visibility_off = 0x7f080162;

  public static final int design_password_eye = 0x7f080163;

  public static final int design_snackbar_background = 0x7f080164;

  public static final int device_add_bluethooth = 0x7f080165;

  public static final int device_add_qr = 0x7f080166;

  public static final int device_add_sn = 0x7f080167;

  public static final int device_img = 0x7f080168;

  public static final int device_sn_logo = 0x7f080169;

  public static final int device_video_iv_holder = 0x7f08016a;

  public static final int dialog_input_password_bg = 0x7f08016b;

  public static final int divider = 0x7f08016c;

  public static final int dot = 0x7f08016d;

  public static final int down = 0x7f08016e;

  /**
   * The ele_ names fill 34 values, 0x7f08016f through 0x7f080190.
   */
  public static final int ele_anim_part_bg = 0x7f08016f;

  public static final int ele_anim_part_body_bg = 0x7f080170;

  public static final int ele_anim_part_heart_bg = 0x7f080171;

  public static final int ele_anim_part_l_arm_bg = 0x7f080172;

  public static final int ele_anim_part_l_leg_bg = 0x7f080173;

  public static final int ele_anim_part_r_arm_bg = 0x7f080174;

  public static final int ele_anim_part_r_leg_bg = 0x7f080175;

  public static final int ele_body = 0x7f080176;

  public static final int ele_heart = 0x7f080177;

  public static final int ele_left = 0x7f080178;

  public static final int ele_left_arm = 0x7f080179;

  public static final int ele_left_china = 0x7f08017a;

  public static final int ele_left_leg = 0x7f08017b;

  public static final int ele_measure_weight_bar = 0x7f08017c;

  public static final int ele_measuring_man = 0x7f08017d;

  public static final int ele_measuring_man_line = 0x7f08017e;

  public static final int ele_measuring_woman_line = 0x7f08017f;

  /**
   * This name differs from the ele_measuring_ names at the fifth character of the second word,
   * where 'u' sorts above 's'. So it comes after all three of them at 0x7f080180, rather than next
   * to ele_measuring_man at 0x7f08017d.
   */
  public static final int ele_meauring_woman = 0x7f080180;

  public static final int ele_right = 0x7f080181;

  public static final int ele_right_arm = 0x7f080182;

  public static final int ele_right_china = 0x7f080183;

  public static final int ele_right_left = 0x7f080184;

  public static final int ele_rs_man = 0x7f080185;

  public static final int ele_rs_man_no_heart = 0x7f080186;

  public static final int ele_rs_man_v2 = 0x7f080187;

  public static final int ele_rs_man_v2_china = 0x7f080188;

  public static final int ele_rs_woman = 0x7f080189;

  public static final int ele_rs_woman_no_heart = 0x7f08018a;

  public static final int ele_rs_woman_v2 = 0x7f08018b;

  public static final int ele_rs_woman_v2_china = 0x7f08018c;

  public static final int ele_tips = 0x7f08018d;

  /**
   * ele_tips3 (0x7f08018e) comes before ele_tips_1 (0x7f08018f) because the digit '3' (0x33) sorts
   * below '_' (0x5F).
   */
  public static final int ele_tips3 = 0x7f08018e;

  public static final int ele_tips_1 = 0x7f08018f;

  public static final int ele_weight_measure_bg = 0x7f080190;

  public static final int eye = 0x7f080191;

  public static final int facebook = 0x7f080192;

  public static final int fade_green = 0x7f080193;

  public static final int fat_data = 0x7f080194;

  public static final int fat_data_male = 0x7f080195;

  public static final int fat_part_male = 0x7f080196;

  public static final int fatmass = 0x7f080197;

  /**
   * The eight firmware_ names use 0x7f080198 through 0x7f08019f. fitbit_icon follows at 0x7f0801a0
   * because "fir" sorts below "fit".
   */
  public static final int firmware_arrow = 0x7f080198;

  public static final int firmware_cloud = 0x7f080199;

  public static final int firmware_down = 0x7f08019a;

  public static final int firmware_gif = 0x7f08019b;

  public static final int firmware_phone = 0x7f08019c;

  public static final int firmware_progress_bar = 0x7f08019d;

  public static final int firmware_red_point = 0x7f08019e;

  public static final int firmware_send = 0x7f08019f;

  public static final int fitbit_icon = 0x7f0801a0;

  /**
   * The four fragmentation_ names (0x7f0801a1 to 0x7f0801a4) precede frame_background and
   * frame_foreground because 'g' sorts below 'm' at the fifth character.
   */
  public static final int fragmentation_help = 0x7f0801a1;

  public static final int fragmentation_ic_expandable = 0x7f0801a2;

  public static final int fragmentation_ic_right = 0x7f0801a3;

  public static final int fragmentation_ic_stack = 0x7f0801a4;

  public static final int frame_background = 0x7f0801a5;

  public static final int frame_foreground = 0x7f0801a6;

  public static final int girth_device_pic = 0x7f0801a7;

  public static final int girth_mb_ble = 0x7f0801a8;

  public static final int girth_move = 0x7f0801a9;

  public static final int googleg_disabled_color_18 = 0x7f0801aa;

  public static final int googleg_standard_color_18 = 0x7f0801ab;

  public static final int gray_default_user_bg = 0x7f0801ac;

  public static final int gray_seek_bar_bg = 0x7f0801ad;

  public static final int green_bar = 0x7f0801ae;

  public static final int guide_hand = 0x7f0801af;

  public static final int hc_measure_progress_bar = 0x7f0801b0;

  /**
   * The unsuffixed name takes 0x7f0801b1, and each numbered form is that value plus its number.
   * Worked example: heart_measuring_4 is 0x7f0801b1 + 4 = 0x7f0801b5.
   */
  public static final int heart_measuring = 0x7f0801b1;

  public static final int heart_measuring_1 = 0x7f0801b2;

  public static final int heart_measuring_2 = 0x7f0801b3;

  public static final int heart_measuring_3 = 0x7f0801b4;

  public static final int heart_measuring_4 = 0x7f0801b5;

  public static final int heart_measuring_5 = 0x7f0801b6;

  public static final int height_down = 0x7f0801b7;

  public static final int height_history = 0x7f0801b8;

  public static final int height_rs_point = 0x7f0801b9;

  public static final int height_share_normal = 0x7f0801ba;

  public static final int height_share_smile = 0x7f0801bb;

  public static final int help_bottom = 0x7f0801bc;

  public static final int help_tips_iv1 = 0x7f0801bd;

  public static final int help_tips_iv2 = 0x7f0801be;

  public static final int help_tips_iv3 = 0x7f0801bf;

  public static final int help_top = 0x7f0801c0;

  public static final int high = 0x7f0801c1;

  public static final int hip_measure_explanation = 0x7f0801c2;

  public static final int hip_measure_icon_false = 0x7f0801c3;

  public static final int hip_measure_icon_true = 0x7f0801c4;

  public static final int history_comparison_delete_bg = 0x7f0801c5;

  public static final int hlep_tips_bg = 0x7f0801c6;

  public static final int hold = 0x7f0801c7;

  public static final int hold_normal = 0x7f0801c8;

  public static final int horizontal_bottom_line = 0x7f0801c9;

  /**
   * The ic_ names form a run of 87 values, 0x7f0801ca through 0x7f080220. The double underscore
   * makes ic__aberrant_ sort first, since '_' is below every letter.
   */
  public static final int ic__aberrant_delete = 0x7f0801ca;

  public static final int ic__aberrant_select_all = 0x7f0801cb;

  public static final int ic__aberrant_user = 0x7f0801cc;

  public static final int ic_arrow = 0x7f0801cd;

  public static final int ic_arrow_back_black_24 = 0x7f0801ce;

  public static final int ic_arrow_back_white_24dp = 0x7f0801cf;

  public static final int ic_arrow_compare_down = 0x7f0801d0;

  public static final int ic_arrow_compare_up = 0x7f0801d1;

  public static final int ic_arrow_more_go = 0x7f0801d2;

  public static final int ic_arrow_user_mode_go = 0x7f0801d3;

  public static final int ic_back_black = 0x7f0801d4;

  public static final int ic_balance_l = 0x7f0801d5;

  public static final int ic_balance_r = 0x7f0801d6;

  public static final int ic_bm_percent = 0x7f0801d7;

  public static final int ic_clear_black_24 = 0x7f0801d8;

  public static final int ic_clock_black_24dp = 0x7f0801d9;

  public static final int ic_data_checked_ticker = 0x7f0801da;

  public static final int ic_data_time_afternoon = 0x7f0801db;

  public static final int ic_data_time_morning = 0x7f0801dc;

  public static final int ic_data_time_night = 0x7f0801dd;

  public static final int ic_device_connect_loading = 0x7f0801de;

  public static final int ic_device_logo_color_scale = 0x7f0801df;

  public static final int ic_doll_part_diamond = 0x7f0801e0;

  public static final int ic_doll_part_dot = 0x7f0801e1;

  public static final int ic_doll_part_square = 0x7f0801e2;

  public static final int ic_et_delete = 0x7f0801e3;

  public static final int ic_icon_loading_down = 0x7f0801e4;

  public static final int ic_image_save = 0x7f0801e5;

  public static final int ic_image_share = 0x7f0801e6;

  public static final int ic_keyboard_black_24dp = 0x7f0801e7;

  /**
   * The three ic_launcher names take 0x7f0801e8 to 0x7f0801ea, with the bare name first because it
   * is a prefix of the other two.
   */
  public static final int ic_launcher = 0x7f0801e8;

  public static final int ic_launcher_background = 0x7f0801e9;

  public static final int ic_launcher_foreground = 0x7f0801ea;

  public static final int ic_loading = 0x7f0801eb;

  /**
   * The ic_m3_ names (0x7f0801ec to 0x7f0801ee) come before the ic_mtrl_ names (0x7f0801ef to
   * 0x7f0801f2) because the digit '3' sorts below 't'.
   */
  public static final int ic_m3_chip_check = 0x7f0801ec;

  public static final int ic_m3_chip_checked_circle = 0x7f0801ed;

  public static final int ic_m3_chip_close = 0x7f0801ee;

  public static final int ic_mtrl_checked_circle = 0x7f0801ef;

  public static final int ic_mtrl_chip_checked_black = 0x7f0801f0;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0801f1;

  public static final int ic_mtrl_chip_close_circle = 0x7f0801f2;

  public static final int ic_password_clear = 0x7f0801f3;

  public static final int ic_password_verify_dark_green = 0x7f0801f4;

  public static final int ic_password_verify_green = 0x7f0801f5;

  public static final int ic_password_verify_pass = 0x7f0801f6;

  public static final int ic_password_verify_red = 0x7f0801f7;

  public static final int ic_password_verify_unpass = 0x7f0801f8;

  public static final int ic_password_verify_yellow = 0x7f0801f9;

  public static final int ic_people_type_sport = 0x7f0801fa;

  public static final int ic_permission_bluetooth = 0x7f0801fb;

  public static final int ic_permission_location = 0x7f0801fc;

  public static final int ic_permission_nearby = 0x7f0801fd;

  public static final int ic_permission_next = 0x7f0801fe;

  public static final int ic_qr_loc = 0x7f0801ff;

  public static final int ic_reflash = 0x7f080200;

  public static final int ic_refresh = 0x7f080201;

  public static final int ic_scan_bar = 0x7f080202;

  public static final int ic_search_black_24 = 0x7f080203;

  public static final int ic_shape_login_line = 0x7f080204;

  public static final int ic_shape_login_line_right = 0x7f080205;

  public static final int ic_share_daldenix = 0x7f080206;

  public static final int ic_share_header_logo = 0x7f080207;

  public static final int ic_sounds_setting_complete = 0x7f080208;

  public static final int ic_style2_scan = 0x7f080209;

  public static final int ic_tab_indicator_20dp = 0x7f08020a;

  /**
   * The 17 avatar names follow character order, not numeric order: 1, 10 through 16, 2, 25, then 3
   * through 9. A number therefore cannot be turned into a value by adding it to a base. Worked
   * example: ic_user_avatar_2 is 0x7f080213, while ic_user_avatar_10 sits at 0x7f08020c, second in
   * the group.
   */
  public static final int ic_user_avatar_1 = 0x7f08020b;

  public static final int ic_user_avatar_10 = 0x7f08020c;

  public static final int ic_user_avatar_11 = 0x7f08020d;

  public static final int ic_user_avatar_12 = 0x7f08020e;

  public static final int ic_user_avatar_13 = 0x7f08020f;

  public static final int ic_user_avatar_14 = 0x7f080210;

  public static final int ic_user_avatar_15 = 0x7f080211;

  public static final int ic_user_avatar_16 = 0x7f080212;

  public static final int ic_user_avatar_2 = 0x7f080213;

  /**
   * "25" sorts between "2" and "3" because its first digit ties with "2" and the longer string
   * wins. So this name takes 0x7f080214 and pushes ic_user_avatar_3 through _9 to 0x7f080215
   * through 0x7f08021b.
   */
  public static final int ic_user_avatar_25 = 0x7f080214;

  public static final int ic_user_avatar_3 = 0x7f080215;

  public static final int ic_user_avatar_4 = 0x7f080216;

  public static final int ic_user_avatar_5 = 0x7f080217;

  public static final int ic_user_avatar_6 = 0x7f080218;

  public static final int ic_user_avatar_7 = 0x7f080219;

  public static final int ic_user_avatar_8 = 0x7f08021a;

  public static final int ic_user_avatar_9 = 0x7f08021b;

  public static final int ic_user_mode_notice = 0x7f08021c;

  public static final int ic_video_play = 0x7f08021d;

  public static final int ic_warn_balance = 0x7f08021e;

  public static final int ic_weight_data_compare_dot_left = 0x7f08021f;

  public static final int ic_weight_data_compare_dot_right = 0x7f080220;

  /**
   * "icm" sorts after every "ic_" name and before every "icon" name ('_' below 'm' below 'o').
   * That places this single value, 0x7f080221, between the two large groups.
   */
  public static final int icm_vciv_paste_bg = 0x7f080221;

  /**
   * The icon_ names form the largest run, 143 values from 0x7f080222 through 0x7f0802b0. The three
   * names with digits right after "icon_" come first, because digits sort below '_' and below
   * letters.
   */
  public static final int icon_1901 = 0x7f080222;

  public static final int icon_1905 = 0x7f080223;

  public static final int icon_1913 = 0x7f080224;

  /**
   * The second underscore places this name after icon_1913 (digits sort below '_') and before
   * icon_add_height ('_' sorts below 'a'), at 0x7f080225.
   */
  public static final int icon__arrow_right = 0x7f080225;

  public static final int icon_add_height = 0x7f080226;

  public static final int icon_arrow_back = 0x7f080227;

  public static final int icon_big_astronaut = 0x7f080228;

  public static final int icon_big_dinosaur = 0x7f080229;

  public static final int icon_blue_wifi = 0x7f08022a;

  public static final int icon_bm = 0x7f08022b;

  public static final int icon_bm_rate = 0x7f08022c;

  /**
   * icon_bm (0x7f08022b) and icon_bm_rate (0x7f08022c) come before icon_bme (0x7f08022d), because
   * '_' sorts below 'e' at the eighth character.
   */
  public static final int icon_bme = 0x7f08022d;

  public static final int icon_body_age = 0x7f08022e;

  public static final int icon_body_fat = 0x7f08022f;

  public static final int icon_body_fat_china = 0x7f080230;

  public static final int icon_body_fat_china_onfit = 0x7f080231;

  public static final int icon_body_fat_onfit = 0x7f080232;

  public static final int icon_body_muscle = 0x7f080233;

  public static final int icon_body_muscle_china = 0x7f080234;

  public static final int icon_body_muscle_china_onfit = 0x7f080235;

  public static final int icon_body_muscle_onfit = 0x7f080236;

  public static final int icon_chart_calendar_arrow_left = 0x7f080237;

  public static final int icon_chart_calendar_arrow_right = 0x7f080238;

  public static final int icon_chart_share_sort_disabled = 0x7f080239;

  public static final int icon_chart_share_sort_invisible = 0x7f08023a;

  public static final int icon_chart_share_sort_left = 0x7f08023b;

  public static final int icon_chart_share_sort_visible = 0x7f08023c;

  public static final int icon_chat_img_delete = 0x7f08023d;

  public static final int icon_ckb_square_checked = 0x7f08023e;

  public static final int icon_ckb_square_unchecked = 0x7f08023f;

  public static final int icon_claim_data_close = 0x7f080240;

  public static final int icon_close = 0x7f080241;

  public static final int icon_compare_triangle_down = 0x7f080242;

  public static final int icon_compare_triangle_up = 0x7f080243;

  public static final int icon_contraction = 0x7f080244;

  public static final int icon_data_compare = 0x7f080245;

  public static final int icon_data_compare_select = 0x7f080246;

  public static final int icon_data_delete = 0x7f080247;

  public static final int icon_data_export = 0x7f080248;

  public static final int icon_data_export_select = 0x7f080249;

  public static final int icon_diet_recommend = 0x7f08024a;

  public static final int icon_doll_line_one = 0x7f08024b;

  public static final int icon_doll_line_two = 0x7f08024c;

  public static final int icon_drinking_recommend = 0x7f08024d;

  public static final int icon_fatrate = 0x7f08024e;

  public static final int icon_feeback_email = 0x7f08024f;

  public static final int icon_feedback_bluetooth = 0x7f080250;

  public static final int icon_feedback_checked = 0x7f080251;

  public static final int icon_feedback_email = 0x7f080252;

  public static final int icon_feedback_img_pk_btn = 0x7f080253;

  public static final int icon_feedback_other = 0x7f080254;

  public static final int icon_feedback_suggestion = 0x7f080255;

  public static final int icon_feedback_uncheck = 0x7f080256;

  public static final int icon_feedback_user = 0x7f080257;

  /**
   * The three female names at 0x7f080258 to 0x7f08025a have male counterparts at 0x7f080271 to
   * 0x7f080273. Each pair therefore differs by the same 0x19 (25), which equals the number of
   * names that sort between them.
   */
  public static final int icon_female = 0x7f080258;

  public static final int icon_female_normal = 0x7f080259;

  public static final int icon_female_pressed = 0x7f08025a;

  public static final int icon_fg_2305 = 0x7f08025b;

  public static final int icon_google_fit = 0x7f08025c;

  public static final int icon_guide_right = 0x7f08025d;

  public static final int icon_hand = 0x7f08025e;

  public static final int icon_hand2 = 0x7f08025f;

  public static final int icon_hear_status = 0x7f080260;

  public static final int icon_height = 0x7f080261;

  public static final int icon_height_add = 0x7f080262;

  public static final int icon_heigt_ruler = 0x7f080263;

  public static final int icon_history_menu = 0x7f080264;

  public static final int icon_home_share = 0x7f080265;

  public static final int icon_invisiable = 0x7f080266;

  public static final int icon_kg = 0x7f080267;

  public static final int icon_kg_big = 0x7f080268;

  public static final int icon_kg_small = 0x7f080269;

  public static final int icon_lb = 0x7f08026a;

  public static final int icon_liberty = 0x7f08026b;

  public static final int icon_log_qq = 0x7f08026c;

  public static final int icon_log_wechat = 0x7f08026d;

  public static final int icon_log_weibo = 0x7f08026e;

  public static final int icon_main_clock = 0x7f08026f;

  public static final int icon_main_plus = 0x7f080270;

  public static final int icon_male = 0x7f080271;

  public static final int icon_male_normal = 0x7f080272;

  public static final int icon_male_pressed = 0x7f080273;

  public static final int icon_mbc = 0x7f080274;

  public static final int icon_menu_heart = 0x7f080275;

  public static final int icon_menu_message = 0x7f080276;

  public static final int icon_menu_pingan_class = 0x7f080277;

  public static final int icon_menu_pingan_function = 0x7f080278;

  public static final int icon_menu_report = 0x7f080279;

  public static final int icon_menu_video = 0x7f08027a;

  public static final int icon_mm = 0x7f08027b;

  /**
   * These 14 values, 0x7f08027c through 0x7f080289, alternate between a plain mode name and its
   * _yellow form, so each _yellow value is the plain one plus 1. Worked example: icon_mode_baby is
   * 0x7f08027c and icon_mode_baby_yellow is 0x7f08027d.
   */
  public static final int icon_mode_baby = 0x7f08027c;

  public static final int icon_mode_baby_yellow = 0x7f08027d;

  public static final int icon_mode_child = 0x7f08027e;

  public static final int icon_mode_child_yellow = 0x7f08027f;

  public static final int icon_mode_pregnant = 0x7f080280;

  public static final int icon_mode_pregnant_yellow = 0x7f080281;

  public static final int icon_mode_sport = 0x7f080282;

  public static final int icon_mode_sport_yellow = 0x7f080283;

  public static final int icon_mode_teenager = 0x7f080284;

  public static final int icon_mode_teenager_yellow = 0x7f080285;

  public static final int icon_mode_toddler = 0x7f080286;

  public static final int icon_mode_toddler_yellow = 0x7f080287;

  public static final int icon_mode_weight = 0x7f080288;

  public static final int icon_mode_weight_yellow = 0x7f080289;

  public static final int icon_muscle_mass = 0x7f08028a;

  public static final int icon_muscle_rate = 0x7f08028b;

  public static final int icon_my_device_activity = 0x7f08028c;

  public static final int icon_my_device_edit = 0x7f08028d;

  public static final int icon_my_device_normal = 0x7f08028e;

  public static final int icon_password_selector = 0x7f08028f;

  public static final int icon_people_mode_checked = 0x7f080290;

  public static final int icon_people_type_normal = 0x7f080291;

  public static final int icon_percent_big = 0x7f080292;

  public static final int icon_percent_small = 0x7f080293;

  public static final int icon_protein = 0x7f080294;

  public static final int icon_psw_2 = 0x7f080295;

  public static final int icon_refresh_loading = 0x7f080296;

  public static final int icon_report_8 = 0x7f080297;

  public static final int icon_rskm = 0x7f080298;

  public static final int icon_rskm_percent = 0x7f080299;

  public static final int icon_ruler = 0x7f08029a;

  public static final int icon_ruler_shadow = 0x7f08029b;

  public static final int icon_ruler_shadow_2 = 0x7f08029c;

  public static final int icon_samsung_health = 0x7f08029d;

  public static final int icon_scale_4g = 0x7f08029e;

  public static final int icon_small_astronaut = 0x7f08029f;

  public static final int icon_small_dinosaur = 0x7f0802a0;

  public static final int icon_sounds_max = 0x7f0802a1;

  public static final int icon_sounds_min = 0x7f0802a2;

  public static final int icon_sport_recommend = 0x7f0802a3;

  public static final int icon_stag = 0x7f0802a4;

  public static final int icon_tourist_female = 0x7f0802a5;

  public static final int icon_tourist_male = 0x7f0802a6;

  public static final int icon_user_add = 0x7f0802a7;

  public static final int icon_vf = 0x7f0802a8;

  public static final int icon_visiable = 0x7f0802a9;

  public static final int icon_white_email = 0x7f0802aa;

  public static final int icon_white_setting = 0x7f0802ab;

  public static final int icon_whr = 0x7f0802ac;

  /**
   * The three icon_wifi_set_ names (0x7f0802ad to 0x7f0802af) line up with icon_1901, icon_1905
   * and icon_1913 (0x7f080222 to 0x7f080224). Each pair differs by 0x8b (139).
   */
  public static final int icon_wifi_set_1901 = 0x7f0802ad;

  public static final int icon_wifi_set_1905 = 0x7f0802ae;

  public static final int icon_wifi_set_1913 = 0x7f0802af;

  public static final int icon_without_sfr = 0x7f0802b0;

  public static final int iv_ko_device_tips = 0x7f0802b1;

  public static final int ksw_md_thumb = 0x7f0802b2;

  public static final int layer_tab_dot = 0x7f0802b3;

  public static final int layer_white_triangle = 0x7f0802b4;

  public static final int leg_measure_explanation = 0x7f0802b5;

  public static final int leg_measure_icon_false = 0x7f0802b6;

  public static final int leg_measure_icon_true = 0x7f0802b7;

  public static final int light_close = 0x7f0802b8;

  public static final int light_open = 0x7f0802b9;

  public static final int loading = 0x7f0802ba;

  public static final int login_pst_icon = 0x7f0802bb;

  public static final int logo_pingan = 0x7f0802bc;

  public static final int logo_user_head_iv_holder = 0x7f0802bd;

  public static final int luancher_bg = 0x7f0802be;

  /**
   * The 11 m3_ names run from 0x7f0802bf to 0x7f0802c9. They come before main_ and every other
   * "ma" name because the digit '3' sorts below any letter.
   */
  public static final int m3_appbar_background = 0x7f0802bf;

  public static final int m3_avd_hide_password = 0x7f0802c0;

  public static final int m3_avd_show_password = 0x7f0802c1;

  public static final int m3_password_eye = 0x7f0802c2;

  public static final int m3_popupmenu_background_overlay = 0x7f0802c3;

  public static final int m3_radiobutton_ripple = 0x7f0802c4;

  public static final int m3_selection_control_ripple = 0x7f0802c5;

  public static final int m3_tabs_background = 0x7f0802c6;

  public static final int m3_tabs_line_indicator = 0x7f0802c7;

  public static final int m3_tabs_rounded_line_indicator = 0x7f0802c8;

  public static final int m3_tabs_transparent_background = 0x7f0802c9;

  public static final int main_ele_fade_bg = 0x7f0802ca;

  /**
   * The six main_menu_ names pair up as active then normal ('a' below 'n'): chart at
   * 0x7f0802cb/0x7f0802cc, measure at 0x7f0802cd/0x7f0802ce, and mine at 0x7f0802cf/0x7f0802d0.
   */
  public static final int main_menu_chart_active = 0x7f0802cb;

  public static final int main_menu_chart_normal = 0x7f0802cc;

  public static final int main_menu_measure_active = 0x7f0802cd;

  public static final int main_menu_measure_normal = 0x7f0802ce;

  public static final int main_menu_mine_active = 0x7f0802cf;

  public static final int main_menu_mine_normal = 0x7f0802d0;

  public static final int male_8_part_1 = 0x7f0802d1;

  public static final int male_8_part_2 = 0x7f0802d2;

  public static final int male_entr_bg = 0x7f0802d3;

  public static final int mark_view_bg = 0x7f0802d4;

  /**
   * The ten material_ names take 0x7f0802d5 through 0x7f0802de. They follow mark_view_bg because
   * "mar" sorts below "mat".
   */
  public static final int material_cursor_drawable = 0x7f0802d5;

  public static final int material_ic_calendar_black_24dp = 0x7f0802d6;

  public static final int material_ic_clear_black_24dp = 0x7f0802d7;

  public static final int material_ic_edit_black_24dp = 0x7f0802d8;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0802d9;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0802da;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0802db;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0802dc;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0802dd;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0802de;

  public static final int mcv_action_next = 0x7f0802df;

  public static final int mcv_action_previous = 0x7f0802e0;

  /**
   * The md_ names fill 12 values, 0x7f0802e1 through 0x7f0802ec, between mcv_ and measure_ because
   * 'd' sorts between 'c' and 'e'.
   */
  public static final int md_btn_selected = 0x7f0802e1;

  public static final int md_btn_selected_dark = 0x7f0802e2;

  public static final int md_btn_selector = 0x7f0802e3;

  public static final int md_btn_selector_dark = 0x7f0802e4;

  public static final int md_btn_shape = 0x7f0802e5;

  public static final int md_item_selected = 0x7f0802e6;

  public static final int md_item_selected_dark = 0x7f0802e7;

  public static final int md_item_selector = 0x7f0802e8;

  public static final int md_item_selector_dark = 0x7f0802e9;

  public static final int md_item_shape = 0x7f0802ea;

  public static final int md_nav_back = 0x7f0802eb;

  public static final int md_transparent = 0x7f0802ec;

  public static final int measure_detail_bar = 0x7f0802ed;

  public static final int measure_detail_point = 0x7f0802ee;

  public static final int measure_progress_bar = 0x7f0802ef;

  public static final int menu_baby = 0x7f0802f0;

  public static final int menu_device = 0x7f0802f1;

  public static final int menu_device_2 = 0x7f0802f2;

  public static final int menu_dianosor = 0x7f0802f3;

  public static final int menu_faq = 0x7f0802f4;

  public static final int menu_length = 0x7f0802f5;

  public static final int menu_share = 0x7f0802f6;

  public static final int menu_write = 0x7f0802f7;

  public static final int menu_write_2 = 0x7f0802f8;

  public static final int mine_menu_add_user = 0x7f0802f9;

  public static final int mine_menu_device_manager = 0x7f0802fa;

  public static final int mine_menu_system_setting = 0x7f0802fb;

  /**
   * The mtrl_ names form a run of 37 values, 0x7f0802fc through 0x7f080320, and are the last "m"
   * names.
   */
  public static final int mtrl_bottomsheet_drag_handle = 0x7f0802fc;

  public static final int mtrl_checkbox_button = 0x7f0802fd;

  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f0802fe;

  public static final int mtrl_checkbox_button_icon = 0x7f0802ff;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080300;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080301;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080302;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080303;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080304;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080305;

  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f080306;

  public static final int mtrl_dialog_background = 0x7f080307;

  public static final int mtrl_dropdown_arrow = 0x7f080308;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080309;

  public static final int mtrl_ic_arrow_drop_up = 0x7f08030a;

  public static final int mtrl_ic_cancel = 0x7f08030b;

  public static final int mtrl_ic_check_mark = 0x7f08030c;

  public static final int mtrl_ic_checkbox_checked = 0x7f08030d;

  public static final int mtrl_ic_checkbox_unchecked = 0x7f08030e;

  public static final int mtrl_ic_error = 0x7f08030f;

  public static final int mtrl_ic_indeterminate = 0x7f080310;

  public static final int mtrl_navigation_bar_item_background = 0x7f080311;

  public static final int mtrl_popupmenu_background = 0x7f080312;

  public static final int mtrl_popupmenu_background_overlay = 0x7f080313;

  /**
   * The ten mtrl_switch_thumb names take 0x7f080314 to 0x7f08031d. The bare name comes first, then
   * the suffixes in character order: checked, pressed, unchecked, each followed by its own longer
   * forms.
   */
  public static final int mtrl_switch_thumb = 0x7f080314;

  public static final int mtrl_switch_thumb_checked = 0x7f080315;

  public static final int mtrl_switch_thumb_checked_pressed = 0x7f080316;

  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f080317;

  public static final int mtrl_switch_thumb_pressed = 0x7f080318;

  public static final int mtrl_switch_thumb_pressed_checked = 0x7f080319;

  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f08031a;

  public static final int mtrl_switch_thumb_unchecked = 0x7f08031b;

  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f08031c;

  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f08031d;

  public static final int mtrl_switch_track = 0x7f08031e;

  public static final int mtrl_switch_track_decoration = 0x7f08031f;

  public static final int mtrl_tabs_default_indicator = 0x7f080320;

  public static final int navigation_empty_icon = 0x7f080321;

  public static final int neck_measure_explanation = 0x7f080322;

  public static final int neck_measure_icon_fasle = 0x7f080323;

  public static final int neck_measure_icon_true = 0x7f080324;

  public static final int new_rosm = 0x7f080325;

  public static final int next = 0x7f080326;

  public static final int no_bfr_tip1 = 0x7f080327;

  public static final int no_bfr_tip2 = 0x7f080328;

  public static final int no_bfr_tip3 = 0x7f080329;

  /**
   * The 11 notification_ names fill 0x7f08032a through 0x7f080334.
   * notify_panel_notification_icon_bg follows at 0x7f080335 because 'i' sorts below 'y' at the
   * sixth character.
   */
  public static final int notification_action_background = 0x7f08032a;

  public static final int notification_bg = 0x7f08032b;

  public static final int notification_bg_low = 0x7f08032c;

  public static final int notification_bg_low_normal = 0x7f08032d;

  public static final int notification_bg_low_pressed = 0x7f08032e;

  public static final int notification_bg_normal = 0x7f08032f;

  public static final int notification_bg_normal_pressed = 0x7f080330;

  public static final int notification_icon_background = 0x7f080331;

  public static final int notification_template_icon_bg = 0x7f080332;

  public static final int notification_template_icon_low_bg = 0x7f080333;

  public static final int notification_tile_bg = 0x7f080334;

  public static final int notify_panel_notification_icon_bg = 0x7f080335;

  public static final int obesitygrade = 0x7f080336;

  /**
   * The picture_ names form an 80-value run, from 0x7f080337 through 0x7f080386, one more than the
   * abc_ run.
   */
  public static final int picture_album_bg = 0x7f080337;

  public static final int picture_anim_progress = 0x7f080338;

  public static final int picture_audio_placeholder = 0x7f080339;

  public static final int picture_btn_bottom_selector = 0x7f08033a;

  public static final int picture_btn_left_bottom_selector = 0x7f08033b;

  public static final int picture_btn_left_false = 0x7f08033c;

  public static final int picture_btn_left_true = 0x7f08033d;

  public static final int picture_btn_music_shape = 0x7f08033e;

  public static final int picture_btn_right_bottom_selector = 0x7f08033f;

  public static final int picture_btn_right_false = 0x7f080340;

  public static final int picture_btn_right_true = 0x7f080341;

  public static final int picture_check_green = 0x7f080342;

  public static final int picture_checkbox_num_selector = 0x7f080343;

  public static final int picture_checkbox_selector = 0x7f080344;

  public static final int picture_dialog_custom_bg = 0x7f080345;

  public static final int picture_dialog_shadow = 0x7f080346;

  public static final int picture_gif_tag = 0x7f080347;

  public static final int picture_ic_camera = 0x7f080348;

  public static final int picture_ic_flash_auto = 0x7f080349;

  public static final int picture_ic_flash_off = 0x7f08034a;

  public static final int picture_ic_flash_on = 0x7f08034b;

  public static final int picture_icon_arrow_down = 0x7f08034c;

  public static final int picture_icon_arrow_up = 0x7f08034d;

  public static final int picture_icon_audio = 0x7f08034e;

  public static final int picture_icon_audio_bg = 0x7f08034f;

  public static final int picture_icon_back = 0x7f080350;

  public static final int picture_icon_back_arrow = 0x7f080351;

  public static final int picture_icon_black_delete = 0x7f080352;

  public static final int picture_icon_blue_org_normal = 0x7f080353;

  public static final int picture_icon_camera = 0x7f080354;

  public static final int picture_icon_check = 0x7f080355;

  public static final int picture_icon_checked = 0x7f080356;

  public static final int picture_icon_close = 0x7f080357;

  public static final int picture_icon_data_error = 0x7f080358;

  public static final int picture_icon_def = 0x7f080359;

  public static final int picture_icon_def_qq = 0x7f08035a;

  public static final int picture_icon_delete = 0x7f08035b;

  public static final int picture_icon_delete_photo = 0x7f08035c;

  public static final int picture_icon_grey_org_normal = 0x7f08035d;

  public static final int picture_icon_more = 0x7f08035e;

  public static final int picture_icon_no_data = 0x7f08035f;

  public static final int picture_icon_orange_arrow_down = 0x7f080360;

  public static final int picture_icon_orange_arrow_up = 0x7f080361;

  public static final int picture_icon_org_normal = 0x7f080362;

  public static final int picture_icon_org_selected = 0x7f080363;

  public static final int picture_icon_placeholder = 0x7f080364;

  public static final int picture_icon_progress = 0x7f080365;

  public static final int picture_icon_sel = 0x7f080366;

  public static final int picture_icon_sel_qq = 0x7f080367;

  public static final int picture_icon_shadow_bg = 0x7f080368;

  public static final int picture_icon_video = 0x7f080369;

  public static final int picture_icon_video_play = 0x7f08036a;

  public static final int picture_icon_warning = 0x7f08036b;

  public static final int picture_icon_wechat_check = 0x7f08036c;

  public static final int picture_icon_wechat_down = 0x7f08036d;

  public static final int picture_icon_wechat_up = 0x7f08036e;

  public static final int picture_image_placeholder = 0x7f08036f;

  public static final int picture_item_select_bg = 0x7f080370;

  public static final int picture_layer_progress = 0x7f080371;

  public static final int picture_num_oval = 0x7f080372;

  public static final int picture_num_oval_blue = 0x7f080373;

  public static final int picture_num_oval_blue_def = 0x7f080374;

  public static final int picture_orange_oval = 0x7f080375;

  public static final int picture_original_blue_checkbox = 0x7f080376;

  public static final int picture_original_checkbox = 0x7f080377;

  public static final int picture_original_wechat_checkbox = 0x7f080378;

  public static final int picture_original_wechat_normal = 0x7f080379;

  public static final int picture_original_wechat_selected = 0x7f08037a;

  public static final int picture_preview_gallery_border_bg = 0x7f08037b;

  public static final int picture_sb_thumb = 0x7f08037c;

  public static final int picture_seek_bar_thumb_normal = 0x7f08037d;

  public static final int picture_seek_bar_thumb_pressed = 0x7f08037e;

  public static final int picture_send_button_bg = 0x7f08037f;

  public static final int picture_send_button_default_bg = 0x7f080380;

  public static final int picture_view_normal = 0x7f080381;

  public static final int picture_view_press = 0x7f080382;

  public static final int picture_wechat_num_oval_normal = 0x7f080383;

  public static final int picture_wechat_num_oval_selected = 0x7f080384;

  public static final int picture_wechat_num_selector = 0x7f080385;

  public static final int picture_wechat_select_cb = 0x7f080386;

  public static final int point = 0x7f080387;

  public static final int point_gray = 0x7f080388;

  public static final int previous = 0x7f080389;

  public static final int progress_loading = 0x7f08038a;

  public static final int progress_refresh_loading = 0x7f08038b;

  public static final int protein_content = 0x7f08038c;

  public static final int qq_login = 0x7f08038d;

  public static final int qr_code_about_us = 0x7f08038e;

  public static final int red_heart = 0x7f08038f;

  public static final int retry_btn_default = 0x7f080390;

  public static final int retry_btn_press = 0x7f080391;

  public static final int retry_btn_selector = 0x7f080392;

  public static final int ring_main = 0x7f080393;

  /**
   * rule_curse (0x7f080394) sorts before every ruler_ name because '_' sorts below 'r'. The 15
   * ruler_ names then follow at 0x7f080395 through 0x7f0803a3.
   */
  public static final int rule_curse = 0x7f080394;

  public static final int ruler_arm = 0x7f080395;

  public static final int ruler_arrow = 0x7f080396;

  public static final int ruler_calf = 0x7f080397;

  public static final int ruler_chest = 0x7f080398;

  public static final int ruler_connect_pic1 = 0x7f080399;

  public static final int ruler_connect_pic2 = 0x7f08039a;

  public static final int ruler_connect_pic3 = 0x7f08039b;

  public static final int ruler_data_add_icon = 0x7f08039c;

  public static final int ruler_data_del_icon = 0x7f08039d;

  public static final int ruler_header = 0x7f08039e;

  public static final int ruler_hip = 0x7f08039f;

  public static final int ruler_shoulder = 0x7f0803a0;

  public static final int ruler_thigh = 0x7f0803a1;

  public static final int ruler_waits = 0x7f0803a2;

  public static final int ruler_whr = 0x7f0803a3;

  /**
   * The four seek_bar_ thumbs take 0x7f0803a4 to 0x7f0803a7, then seg at 0x7f0803a8. "seek" sorts
   * below "seg", which sorts below "sel".
   */
  public static final int seek_bar_blue_thumb = 0x7f0803a4;

  public static final int seek_bar_green_thumb = 0x7f0803a5;

  public static final int seek_bar_orange_thumb = 0x7f0803a6;

  public static final int seek_bar_yellow_thumb = 0x7f0803a7;

  public static final int seg = 0x7f0803a8;

  public static final int select_feedback_claim_bg = 0x7f0803a9;

  public static final int select_ruler_text = 0x7f0803aa;

  public static final int select_text_bg = 0x7f0803ab;

  /**
   * The three select_ names (0x7f0803a9 to 0x7f0803ab) come before this run of 38 selector_ names
   * (0x7f0803ac to 0x7f0803d1), because '_' sorts below 'o' at the seventh character.
   */
  public static final int selector_aberrant_btn = 0x7f0803ac;

  public static final int selector_add_weight_girth_btn_bg = 0x7f0803ad;

  public static final int selector_arm_measure = 0x7f0803ae;

  public static final int selector_arrow_up_and_down = 0x7f0803af;

  public static final int selector_baby_measure_step1 = 0x7f0803b0;

  public static final int selector_baby_measure_step2 = 0x7f0803b1;

  public static final int selector_baby_measure_step3 = 0x7f0803b2;

  public static final int selector_baby_transparent = 0x7f0803b3;

  public static final int selector_black_and_gray = 0x7f0803b4;

  public static final int selector_btn_clickable = 0x7f0803b5;

  public static final int selector_chest_measure = 0x7f0803b6;

  public static final int selector_claim_data_btn_bg = 0x7f0803b7;

  public static final int selector_data_claim_list_check_status = 0x7f0803b8;

  public static final int selector_data_compare = 0x7f0803b9;

  public static final int selector_data_export = 0x7f0803ba;

  public static final int selector_eye = 0x7f0803bb;

  public static final int selector_feedback_list_check_status = 0x7f0803bc;

  public static final int selector_female_bg = 0x7f0803bd;

  public static final int selector_green_and_white_line = 0x7f0803be;

  public static final int selector_hip_measure = 0x7f0803bf;

  public static final int selector_ko_feedback_list_check_status = 0x7f0803c0;

  public static final int selector_leg_measure = 0x7f0803c1;

  public static final int selector_main_btn_bg = 0x7f0803c2;

  public static final int selector_male_bg = 0x7f0803c3;

  public static final int selector_neck_measure = 0x7f0803c4;

  public static final int selector_password_verify = 0x7f0803c5;

  public static final int selector_pickerview_btn = 0x7f0803c6;

  public static final int selector_register_ckb_bg = 0x7f0803c7;

  public static final int selector_ruler_btn = 0x7f0803c8;

  public static final int selector_ruler_data_ckb_bg = 0x7f0803c9;

  public static final int selector_share_up_or_down = 0x7f0803ca;

  public static final int selector_shoudler_measure = 0x7f0803cb;

  public static final int selector_thigh_measure = 0x7f0803cc;

  public static final int selector_tv_main_and_black_bg = 0x7f0803cd;

  public static final int selector_tv_sex_bg = 0x7f0803ce;

  public static final int selector_waist_measure = 0x7f0803cf;

  public static final int selector_weight_up_or_down = 0x7f0803d0;

  public static final int selector_weight_up_or_down_compared = 0x7f0803d1;

  public static final int shadow_bottom = 0x7f0803d2;

  public static final int shadow_left = 0x7f0803d3;

  public static final int shadow_right = 0x7f0803d4;

  /**
   * The bare name shape takes 0x7f0803d5 ahead of its 57 suffixed forms, which run from 0x7f0803d6
   * through 0x7f08040e.
   */
  public static final int shape = 0x7f0803d5;

  public static final int shape_advice_drink_bottom = 0x7f0803d6;

  public static final int shape_baby_confirm_dialog_bg = 0x7f0803d7;

  public static final int shape_black_8 = 0x7f0803d8;

  public static final int shape_chart_btn_bg = 0x7f0803d9;

  public static final int shape_chart_order_no_bg = 0x7f0803da;

  public static final int shape_chat_submit_et_bg = 0x7f0803db;

  public static final int shape_circle_view = 0x7f0803dc;

  public static final int shape_dash_line = 0x7f0803dd;

  public static final int shape_dash_white = 0x7f0803de;

  public static final int shape_dev_measure_help_iv_bg = 0x7f0803df;

  public static final int shape_dot_yellow_check = 0x7f0803e0;

  public static final int shape_drink_gray_4 = 0x7f0803e1;

  public static final int shape_exercise_blue_3 = 0x7f0803e2;

  public static final int shape_exercise_blue_8 = 0x7f0803e3;

  public static final int shape_exercise_blue_topleft_bottomright_8 = 0x7f0803e4;

  /**
   * shape_gray_25 (0x7f0803e5) precedes shape_gray_8 (0x7f0803e6) because the first digits compare
   * as '2' below '8'.
   */
  public static final int shape_gray_25 = 0x7f0803e5;

  public static final int shape_gray_8 = 0x7f0803e6;

  public static final int shape_gray_point = 0x7f0803e7;

  public static final int shape_gray_simple_point = 0x7f0803e8;

  public static final int shape_green_bar = 0x7f0803e9;

  public static final int shape_green_light_8 = 0x7f0803ea;

  public static final int shape_green_light_top_8 = 0x7f0803eb;

  public static final int shape_green_point = 0x7f0803ec;

  public static final int shape_item_bg_with_both_line = 0x7f0803ed;

  public static final int shape_item_bg_with_bottom_line = 0x7f0803ee;

  public static final int shape_item_bg_with_top_line = 0x7f0803ef;

  public static final int shape_oval_advice_green_light = 0x7f0803f0;

  public static final int shape_oval_red = 0x7f0803f1;

  public static final int shape_oval_white = 0x7f0803f2;

  public static final int shape_point = 0x7f0803f3;

  public static final int shape_point_cycle_1 = 0x7f0803f4;

  public static final int shape_pop_user_list_bg = 0x7f0803f5;

  public static final int shape_pop_with_triangle = 0x7f0803f6;

  public static final int shape_qr_bg = 0x7f0803f7;

  public static final int shape_register_btn_normal_bg = 0x7f0803f8;

  public static final int shape_register_btn_normal_gray_bg = 0x7f0803f9;

  public static final int shape_register_btn_selected_bg = 0x7f0803fa;

  public static final int shape_ruler_gray = 0x7f0803fb;

  public static final int shape_ruler_gray_8 = 0x7f0803fc;

  public static final int shape_ruler_green = 0x7f0803fd;

  public static final int shape_ruler_white = 0x7f0803fe;

  public static final int shape_seekbar_thumb_blue_bg = 0x7f0803ff;

  public static final int shape_seekbar_thumb_green_bg = 0x7f080400;

  public static final int shape_seekbar_thumb_orange_bg = 0x7f080401;

  public static final int shape_seekbar_thumb_yellow_bg = 0x7f080402;

  public static final int shape_theme_4 = 0x7f080403;

  public static final int shape_week_qr_bg = 0x7f080404;

  public static final int shape_weight_unit_setting_tips_bg = 0x7f080405;

  /**
   * For the same reason, shape_white_25 at 0x7f080406 sorts ahead of shape_white_3 at 0x7f080407,
   * even though 25 is the larger number.
   */
  public static final int shape_white_25 = 0x7f080406;

  public static final int shape_white_3 = 0x7f080407;

  public static final int shape_white_4 = 0x7f080408;

  public static final int shape_white_5 = 0x7f080409;

  public static final int shape_white_8 = 0x7f08040a;

  public static final int shape_white_bottom_8 = 0x7f08040b;

  public static final int shape_white_gradient = 0x7f08040c;

  public static final int shape_white_top_12 = 0x7f08040d;

  public static final int shape_white_top_8 = 0x7f08040e;

  public static final int share_down = 0x7f08040f;

  public static final int share_pop_bg = 0x7f080410;

  public static final int share_up = 0x7f080411;

  public static final int share_white = 0x7f080412;

  public static final int share_white2 = 0x7f080413;

  /**
   * The two shoudler_ names (0x7f080414, 0x7f080415) come before shoulder_measure_explanation
   * (0x7f080416) because 'd' sorts below 'l' at the fifth character.
   */
  public static final int shoudler_measure_icon_false = 0x7f080414;

  public static final int shoudler_measure_icon_true = 0x7f080415;

  public static final int shoulder_measure_explanation = 0x7f080416;

  public static final int sn_input_bg = 0x7f080417;

  /**
   * Each splash_bg_n here is its all_splash_bg_n counterpart plus 0x374. Worked example:
   * splash_bg_1 is 0x7f080418 and all_splash_bg_1 is 0x7f0800a4.
   */
  public static final int splash_bg_1 = 0x7f080418;

  public static final int splash_bg_2 = 0x7f080419;

  public static final int splash_bg_3 = 0x7f08041a;

  public static final int sportman_close = 0x7f08041b;

  public static final int sportman_top_bg = 0x7f08041c;

  public static final int standard_weight = 0x7f08041d;

  public static final int subcutaneousfat = 0x7f08041e;

  public static final int test_level_drawable = 0x7f08041f;

  public static final int theme_confirm = 0x7f080420;

  public static final int thigh_measure_explanation = 0x7f080421;

  public static final int thigh_measure_icon_false = 0x7f080422;

  public static final int thigh_measure_icon_true = 0x7f080423;

  public static final int tooltip_frame_dark = 0x7f080424;

  public static final int tooltip_frame_light = 0x7f080425;

  public static final int triangle_up = 0x7f080426;

  public static final int twitter = 0x7f080427;

  public static final int type_down = 0x7f080428;

  /**
   * The ucrop_ names fill 22 values, 0x7f080429 through 0x7f08043e.
   */
  public static final int ucrop_crop = 0x7f080429;

  public static final int ucrop_gif_bg = 0x7f08042a;

  public static final int ucrop_ic_angle = 0x7f08042b;

  public static final int ucrop_ic_crop = 0x7f08042c;

  public static final int ucrop_ic_crop_unselected = 0x7f08042d;

  public static final int ucrop_ic_cross = 0x7f08042e;

  public static final int ucrop_ic_default_video = 0x7f08042f;

  public static final int ucrop_ic_done = 0x7f080430;

  public static final int ucrop_ic_next = 0x7f080431;

  public static final int ucrop_ic_reset = 0x7f080432;

  public static final int ucrop_ic_rotate = 0x7f080433;

  public static final int ucrop_ic_rotate_unselected = 0x7f080434;

  public static final int ucrop_ic_scale = 0x7f080435;

  public static final int ucrop_ic_scale_unselected = 0x7f080436;

  public static final int ucrop_oval_true = 0x7f080437;

  public static final int ucrop_rotate = 0x7f080438;

  public static final int ucrop_scale = 0x7f080439;

  public static final int ucrop_shadow_upside = 0x7f08043a;

  public static final int ucrop_vector_ic_crop = 0x7f08043b;

  public static final int ucrop_vector_loader = 0x7f08043c;

  public static final int ucrop_vector_loader_animated = 0x7f08043d;

  public static final int ucrop_wrapper_controls_shape = 0x7f08043e;

  public static final int unit_choose_bg = 0x7f08043f;

  public static final int upgrade_failure_icon = 0x7f080440;

  public static final int upgrade_success_icon = 0x7f080441;

  public static final int user_female = 0x7f080442;

  public static final int user_male = 0x7f080443;

  public static final int utils_toast_bg = 0x7f080444;

  public static final int ver_dash = 0x7f080445;

  public static final int waist_measure_explanation = 0x7f080446;

  public static final int waist_measure_icon_false = 0x7f080447;

  public static final int waist_measure_icon_true = 0x7f080448;

  public static final int watercontent = 0x7f080449;

  public static final int wechat_login = 0x7f08044a;

  public static final int weibo_login = 0x7f08044b;

  /**
   * The two weibosdk_ names (0x7f08044c, 0x7f08044d) follow weibo_login (0x7f08044b) because '_'
   * sorts below 's'. They precede weight_seek_bar_bg because "weib" sorts below "weig".
   */
  public static final int weibosdk_common_shadow_top = 0x7f08044c;

  public static final int weibosdk_empty_failed = 0x7f08044d;

  public static final int weight_seek_bar_bg = 0x7f08044e;

  public static final int wheel_bg = 0x7f08044f;

  public static final int wheel_val = 0x7f080450;

  public static final int white_close = 0x7f080451;

  public static final int white_point = 0x7f080452;

  /**
   * Each wifi_bar_n equals 0x7f080452 + n for n from 1 to 4. Worked example: wifi_bar_3 is
   * 0x7f080455.
   */
  public static final int wifi_bar_1 = 0x7f080453;

  public static final int wifi_bar_2 = 0x7f080454;

  public static final int wifi_bar_3 = 0x7f080455;

  public static final int wifi_bar_4 = 0x7f080456;

  public static final int wifi_connecting = 0x7f080457;

  public static final int wifi_device_logo = 0x7f080458;

  public static final int woman = 0x7f080459;

  /**
   * This is the last constant, at position 1036: 0x7f08004e + 1036 (0x40c) = 0x7f08045a. That
   * makes 1037 values in all.
   */
  public static final int woman_normal = 0x7f08045a;

  /**
   * Being private, this constructor is callable only from inside the class, and the class never
   * calls it. So no instance is ever created, and the constants are reached only as statics.
   */
  private R$drawable() {}
}
