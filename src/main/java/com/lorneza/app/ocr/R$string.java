/*
 * Declares int constants that identify string resources, in the form of Android's generated R
 * classes, so that other code can refer to each string by a field name. Nothing is computed or
 * changed at run time, and no call order applies.
 */
package com.lorneza.app.ocr;

/**
 * The class is final and has only static fields, so it is used purely as a holder of names and is
 * never meant to carry instance state.
 */
public final class R$string {
    /**
     * Each field is a static final int set from a literal, so Java treats it as a compile-time
     * constant and copies its value into every class that reads it; changing a value here does not
     * reach callers compiled earlier. This first block runs consecutively from 2131886286 to
     * 2131886312, one per field in order.
     */
    public static final int abc_action_bar_home_description = 2131886286;
    public static final int abc_action_bar_up_description = 2131886287;
    public static final int abc_action_menu_overflow_description = 2131886288;
    public static final int abc_action_mode_done = 2131886289;
    public static final int abc_activity_chooser_view_see_all = 2131886290;
    public static final int abc_activitychooserview_choose_application = 2131886291;
    public static final int abc_capital_off = 2131886292;
    public static final int abc_capital_on = 2131886293;
    public static final int abc_menu_alt_shortcut_label = 2131886294;
    public static final int abc_menu_ctrl_shortcut_label = 2131886295;
    public static final int abc_menu_delete_shortcut_label = 2131886296;
    public static final int abc_menu_enter_shortcut_label = 2131886297;
    public static final int abc_menu_function_shortcut_label = 2131886298;
    public static final int abc_menu_meta_shortcut_label = 2131886299;
    public static final int abc_menu_shift_shortcut_label = 2131886300;
    public static final int abc_menu_space_shortcut_label = 2131886301;
    public static final int abc_menu_sym_shortcut_label = 2131886302;
    public static final int abc_prepend_shortcut_label = 2131886303;
    public static final int abc_search_hint = 2131886304;
    public static final int abc_searchview_description_clear = 2131886305;
    public static final int abc_searchview_description_query = 2131886306;
    public static final int abc_searchview_description_search = 2131886307;
    public static final int abc_searchview_description_submit = 2131886308;
    public static final int abc_searchview_description_voice = 2131886309;
    public static final int abc_shareactionprovider_share_with = 2131886310;
    public static final int abc_shareactionprovider_share_with_application = 2131886311;
    public static final int abc_toolbar_collapse_description = 2131886312;
    /**
     * The values jump between groups, so IDs are not contiguous across the whole class.
     */
    public static final int card_init_fail = 2131886873;
    public static final int card_tips = 2131886874;
    public static final int dialog_confirm = 2131887039;
    public static final int open_camera_fail = 2131887656;
    /**
     * The twelve quality_failed_type entries run consecutively, from 2131887733 through
     * 2131887744.
     */
    public static final int quality_failed_type_blur = 2131887733;
    public static final int quality_failed_type_brightnesstoohigh = 2131887734;
    public static final int quality_failed_type_brightnesstoolow = 2131887735;
    public static final int quality_failed_type_noidcard = 2131887736;
    public static final int quality_failed_type_outsidetheroi = 2131887737;
    public static final int quality_failed_type_shadow = 2131887738;
    public static final int quality_failed_type_sizetoolarge = 2131887739;
    public static final int quality_failed_type_sizetoosmall = 2131887740;
    public static final int quality_failed_type_specularhighlight = 2131887741;
    public static final int quality_failed_type_tilt = 2131887742;
    public static final int quality_failed_type_wrongside = 2131887743;
    /**
     * wrongside2 is a separate constant, one above wrongside's 2131887743.
     */
    public static final int quality_failed_type_wrongside2 = 2131887744;
    public static final int search_menu_title = 2131887846;
    /**
     * This is the largest value, 2131888024; values rise steadily down the file.
     */
    public static final int status_bar_notification_info_overflow = 2131888024;
}
