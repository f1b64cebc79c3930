/*
 * Holds integer identifiers for string resources as public static final int fields, which other
 * code reads by name to look up text such as download status and error messages. Most fields are
 * set in their declarations, while seven download fields are blank finals set in the static
 * initializer when the class is first initialized. No method reads or changes state, so there is
 * no call order to keep.
 */
package com.sysazo.downloader;

public final class R$string {
    /**
     * Values in the abc_ group rise by exactly one per field, from 2131427328 to 2131427366, so
     * each name maps to a distinct value.
     */
    public static final int abc_action_bar_home_description = 2131427328;
    public static final int abc_action_bar_up_description = 2131427329;
    public static final int abc_action_menu_overflow_description = 2131427330;
    public static final int abc_action_mode_done = 2131427331;
    public static final int abc_activity_chooser_view_see_all = 2131427332;
    public static final int abc_activitychooserview_choose_application = 2131427333;
    public static final int abc_capital_off = 2131427334;
    public static final int abc_capital_on = 2131427335;
    public static final int abc_font_family_body_1_material = 2131427336;
    public static final int abc_font_family_body_2_material = 2131427337;
    public static final int abc_font_family_button_material = 2131427338;
    public static final int abc_font_family_caption_material = 2131427339;
    public static final int abc_font_family_display_1_material = 2131427340;
    public static final int abc_font_family_display_2_material = 2131427341;
    public static final int abc_font_family_display_3_material = 2131427342;
    public static final int abc_font_family_display_4_material = 2131427343;
    public static final int abc_font_family_headline_material = 2131427344;
    public static final int abc_font_family_menu_material = 2131427345;
    public static final int abc_font_family_subhead_material = 2131427346;
    public static final int abc_font_family_title_material = 2131427347;
    public static final int abc_menu_alt_shortcut_label = 2131427348;
    public static final int abc_menu_ctrl_shortcut_label = 2131427349;
    public static final int abc_menu_delete_shortcut_label = 2131427350;
    public static final int abc_menu_enter_shortcut_label = 2131427351;
    public static final int abc_menu_function_shortcut_label = 2131427352;
    public static final int abc_menu_meta_shortcut_label = 2131427353;
    public static final int abc_menu_shift_shortcut_label = 2131427354;
    public static final int abc_menu_space_shortcut_label = 2131427355;
    public static final int abc_menu_sym_shortcut_label = 2131427356;
    public static final int abc_prepend_shortcut_label = 2131427357;
    public static final int abc_search_hint = 2131427358;
    public static final int abc_searchview_description_clear = 2131427359;
    public static final int abc_searchview_description_query = 2131427360;
    public static final int abc_searchview_description_search = 2131427361;
    public static final int abc_searchview_description_submit = 2131427362;
    public static final int abc_searchview_description_voice = 2131427363;
    public static final int abc_shareactionprovider_share_with = 2131427364;
    public static final int abc_shareactionprovider_share_with_application = 2131427365;
    public static final int abc_toolbar_collapse_description = 2131427366;
    /**
     * Blank final with no initializer, so it is not a constant expression: other classes read its
     * value from this class at run time instead of holding their own copy, and it must be assigned
     * exactly once in the static block below.
     */
    public static final int download_complete;
    public static final int download_error;
    public static final int download_missing_title;
    /**
     * Set inline, unlike its neighbours; its value 2131427424 falls between those of
     * download_missing_title and download_no_application_title, so ordering by value differs from
     * declaration order.
     */
    public static final int download_network_confirm = 2131427424;
    public static final int download_network_error = 2131427425;
    public static final int download_no_application_title;
    public static final int download_pause_confirm = 2131427427;
    public static final int download_status_downloading;
    public static final int download_status_pause;
    public static final int download_status_waiting;
    public static final int search_menu_title = 2131427492;
    public static final int status_bar_notification_info_overflow = 2131427521;

    static {
        // Runs once during class initialization and gives each of the seven blank finals its
        // single assignment; the class does not compile if one is left unassigned or assigned
        // twice.
        download_complete = 2131427418;
        download_error = 2131427419;
        download_missing_title = 2131427423;
        download_no_application_title = 2131427426;
        download_status_downloading = 2131427430;
        download_status_pause = 2131427431;
        download_status_waiting = 2131427432;
    }

    /**
     * An instance carries no state, since every field is static.
     */
    public R$string() {
    }
}
