/*
 * Holds integer handles for string resources, one public static final int per name, which Android
 * code passes to calls such as Context.getString or Resources.getString to fetch the matching
 * text. The class only declares constants, so it holds no changing state and needs no call order.
 */
package com.belbefen.adx;

public final class R$string {
  /**
   * Each field is a compile-time constant, so Java copies its value into every class that reads
   * it; changing a number here without recompiling those classes leaves them using the old one.
   */
  public static final int abc_action_bar_home_description=0x7f0b0000;
  
  public static final int abc_action_bar_up_description=0x7f0b0001;
  
  public static final int abc_action_menu_overflow_description=0x7f0b0002;
  
  public static final int abc_action_mode_done=0x7f0b0003;
  
  public static final int abc_activity_chooser_view_see_all=0x7f0b0004;
  
  public static final int abc_activitychooserview_choose_application=0x7f0b0005;
  
  public static final int abc_capital_off=0x7f0b0006;
  
  public static final int abc_capital_on=0x7f0b0007;
  
  public static final int abc_font_family_body_1_material=0x7f0b0008;
  
  public static final int abc_font_family_body_2_material=0x7f0b0009;
  
  public static final int abc_font_family_button_material=0x7f0b000a;
  
  public static final int abc_font_family_caption_material=0x7f0b000b;
  
  public static final int abc_font_family_display_1_material=0x7f0b000c;
  
  public static final int abc_font_family_display_2_material=0x7f0b000d;
  
  public static final int abc_font_family_display_3_material=0x7f0b000e;
  
  public static final int abc_font_family_display_4_material=0x7f0b000f;
  
  public static final int abc_font_family_headline_material=0x7f0b0010;
  
  public static final int abc_font_family_menu_material=0x7f0b0011;
  
  public static final int abc_font_family_subhead_material=0x7f0b0012;
  
  public static final int abc_font_family_title_material=0x7f0b0013;
  
  /**
   * The shortcut label names run alphabetically from alt to sym, and each value is one above the
   * one before it.
   */
  public static final int abc_menu_alt_shortcut_label=0x7f0b0014;
  
  public static final int abc_menu_ctrl_shortcut_label=0x7f0b0015;
  
  public static final int abc_menu_delete_shortcut_label=0x7f0b0016;
  
  public static final int abc_menu_enter_shortcut_label=0x7f0b0017;
  
  public static final int abc_menu_function_shortcut_label=0x7f0b0018;
  
  public static final int abc_menu_meta_shortcut_label=0x7f0b0019;
  
  public static final int abc_menu_shift_shortcut_label=0x7f0b001a;
  
  public static final int abc_menu_space_shortcut_label=0x7f0b001b;
  
  public static final int abc_menu_sym_shortcut_label=0x7f0b001c;
  
  public static final int abc_prepend_shortcut_label=0x7f0b001d;
  
  public static final int abc_search_hint=0x7f0b001e;
  
  public static final int abc_searchview_description_clear=0x7f0b001f;
  
  public static final int abc_searchview_description_query=0x7f0b0020;
  
  public static final int abc_searchview_description_search=0x7f0b0021;
  
  public static final int abc_searchview_description_submit=0x7f0b0022;
  
  public static final int abc_searchview_description_voice=0x7f0b0023;
  
  public static final int abc_shareactionprovider_share_with=0x7f0b0024;
  
  public static final int abc_shareactionprovider_share_with_application=0x7f0b0025;
  
  public static final int abc_toolbar_collapse_description=0x7f0b0026;
  
  public static final int adx_action_title=0x7f0b0027;
  
  /**
   * After adx_action_title the adx_ names come in pairs, a _dec field followed by its _title
   * field, and each _dec value is one below its _title, for example 0x7f0b0028 and 0x7f0b0029
   * here.
   */
  public static final int adx_facebook_dec=0x7f0b0028;
  
  public static final int adx_facebook_title=0x7f0b0029;
  
  public static final int adx_hotbrowser_dec=0x7f0b002a;
  
  public static final int adx_hotbrowser_title=0x7f0b002b;
  
  public static final int adx_hotdownloader_dec=0x7f0b002c;
  
  public static final int adx_hotdownloader_title=0x7f0b002d;
  
  public static final int adx_ins_pro_dec=0x7f0b002e;
  
  public static final int adx_ins_pro_title=0x7f0b002f;
  
  public static final int adx_instagram_dec=0x7f0b0030;
  
  public static final int adx_instagram_title=0x7f0b0031;
  
  public static final int adx_quasato_dec=0x7f0b0032;
  
  public static final int adx_quasato_title=0x7f0b0033;
  
  public static final int adx_sumle_dec=0x7f0b0034;
  
  public static final int adx_sumle_title=0x7f0b0035;
  
  public static final int adx_tiktok_dec=0x7f0b0036;
  
  public static final int adx_tiktok_title=0x7f0b0037;
  
  public static final int adx_wesing_dec=0x7f0b0038;
  
  /**
   * Values rise by exactly one in declaration order from 0x7f0b0000 up to this field, 0x7f0b0039;
   * the last two fields break that run.
   */
  public static final int adx_wesing_title=0x7f0b0039;
  
  /**
   * This value and the next sit well above 0x7f0b0039, so an ID must never be found by adding an
   * offset to another field; refer to each one by its name.
   */
  public static final int search_menu_title=0x7f0b00a4;
  
  public static final int status_bar_notification_info_overflow=0x7f0b00c1;
}
