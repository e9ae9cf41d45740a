/*
 * Defines 1132 public int constants, one per color resource name, for other code to pass wherever
 * an int color resource ID is expected; nothing here runs, allocates or changes state. The values
 * start at 0x7f060000 and rise by exactly one from each field to the next, and the field order
 * matches a case-sensitive sort of the names by raw character code, so a name's sort position and
 * its value are tied together. Because every field is static final with a constant initializer,
 * the Java compiler copies each value into any class that reads it, so those classes keep the
 * copied number until they are compiled again.
 */
package com.lorneza.app;

/**
 * Final, so no subclass can add or hide fields; no constructor is written, so Java supplies a
 * default public one, though every member is static and needs no instance. Each field is a
 * compile-time constant expression, so it can appear in a switch case label. Field names are used
 * exactly as they stand, including names made only of letters and digits, and callers reach them
 * as R$color.name because $ is a legal identifier character in Java.
 */
public final class R$color {

    /**
     * First field and the base every later value counts up from: the field at zero-based position
     * n holds 0x7f060000 + n, so this one is 0x7f060000 + 0. It opens the list ahead of every abc_
     * name because uppercase letters (codes 65 to 90) sort before lowercase ones (97 to 122), and
     * its first character 'F' is uppercase while 'a' is not.
     */
    public static final int F2F4F7 = 0x7f060000;

    /**
     * Compared with F2F4F7 one character at a time: both start with 'F', then this name has 'F'
     * (70) where the other has '2' (50). The digit is smaller, so F2F4F7 takes position 0 and this
     * name takes position 1, giving 0x7f060000 + 1 = 0x7f060001.
     */
    public static final int FF1C222B = 0x7f060001;

    /**
     * First lowercase name, at position 2, so 0x7f060000 + 2 = 0x7f060002. Its _light partner gets
     * 0x7f060003 because after the shared prefix 'd' (100) sorts before 'l' (108); every
     * dark/light pair in this class that differs only in that suffix is ordered the same way, dark
     * first.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060002;

    public static final int abc_background_cache_hint_selector_material_light = 0x7f060003;

    public static final int abc_btn_colored_borderless_text_material = 0x7f060004;

    public static final int abc_btn_colored_text_material = 0x7f060005;

    public static final int abc_color_highlight_material = 0x7f060006;

    public static final int abc_decor_view_status_guard = 0x7f060007;

    public static final int abc_decor_view_status_guard_light = 0x7f060008;

    public static final int abc_hint_foreground_material_dark = 0x7f060009;

    public static final int abc_hint_foreground_material_light = 0x7f06000a;

    public static final int abc_primary_text_disable_only_material_dark = 0x7f06000b;

    public static final int abc_primary_text_disable_only_material_light = 0x7f06000c;

    public static final int abc_primary_text_material_dark = 0x7f06000d;

    public static final int abc_primary_text_material_light = 0x7f06000e;

    /**
     * A name that is the full prefix of longer names sorts before all of them: this one is at
     * 0x7f06000f, and the _normal, _pressed and _selected forms follow at 0x7f060010, 0x7f060011
     * and 0x7f060012. The step from 0x0f to 0x10 carries into the next hex digit, but the value
     * still rises by exactly one.
     */
    public static final int abc_search_url_text = 0x7f06000f;

    public static final int abc_search_url_text_normal = 0x7f060010;

    public static final int abc_search_url_text_pressed = 0x7f060011;

    public static final int abc_search_url_text_selected = 0x7f060012;

    public static final int abc_secondary_text_material_dark = 0x7f060013;

    public static final int abc_secondary_text_material_light = 0x7f060014;

    public static final int abc_tint_btn_checkable = 0x7f060015;

    public static final int abc_tint_default = 0x7f060016;

    public static final int abc_tint_edittext = 0x7f060017;

    public static final int abc_tint_seek_thumb = 0x7f060018;

    public static final int abc_tint_spinner = 0x7f060019;

    public static final int abc_tint_switch_track = 0x7f06001a;

    /**
     * 0x7f06001b is 0x1b = 27 above the base, so this is the field at position 27, the 28th in the
     * class. The accentColor names come after every abc_ name because the names first differ at
     * the second character, where 'c' (99) follows 'b' (98).
     */
    public static final int accentColorBlue = 0x7f06001b;

    public static final int accentColorGreen = 0x7f06001c;

    public static final int accentColorOrangeDark = 0x7f06001d;

    public static final int accentColorOrangeLight = 0x7f06001e;

    public static final int accentColorPurple = 0x7f06001f;

    public static final int accentColorRed = 0x7f060020;

    /**
     * accentColorRed at 0x7f060020 is a prefix of this name, so it sorts first and this one takes
     * 0x7f060021. The next name, accentSecondaryColorDark at 0x7f060022, comes after both because
     * at the seventh character 'C' (67) sorts before 'S' (83).
     */
    public static final int accentColorRed_33 = 0x7f060021;

    public static final int accentSecondaryColorDark = 0x7f060022;

    public static final int accentSecondaryColorLight = 0x7f060023;

    /**
     * At the seventh character this name has '_' (95), where the accentColor and accentSecondary
     * names have 'C' (67) and 'S' (83). Underscore sorts after every uppercase letter but before
     * every lowercase one, so the whole camelCase accent group comes first, and this name lands at
     * 0x7f060024 with its _light partner at 0x7f060025.
     */
    public static final int accent_material_dark = 0x7f060024;

    public static final int accent_material_light = 0x7f060025;

    public static final int account_selected_solid = 0x7f060026;

    public static final int account_selected_stroke = 0x7f060027;

    public static final int account_selected_view = 0x7f060028;

    public static final int account_unselect_solid = 0x7f060029;

    public static final int account_unselect_stroke = 0x7f06002a;

    /**
     * Pairs that end in _Black and _Light take consecutive values with _Black first, because 'B'
     * (66) sorts before 'L' (76): here 0x7f06002b and 0x7f06002c. The camelCase actionbar names
     * run from 0x7f06002b to 0x7f060040, 22 fields, and all of them come before
     * actionbar_background_dark at 0x7f060041, since after the shared 'actionbar' an uppercase
     * letter sorts ahead of '_'.
     */
    public static final int actionbarBackground_Black = 0x7f06002b;

    public static final int actionbarBackground_Light = 0x7f06002c;

    public static final int actionbarIndicatorColor_Black = 0x7f06002d;

    public static final int actionbarIndicatorColor_Light = 0x7f06002e;

    public static final int actionbarItemPressed_Black = 0x7f06002f;

    public static final int actionbarItemPressed_Light = 0x7f060030;

    public static final int actionbarItemText_Black = 0x7f060031;

    public static final int actionbarItemText_Light = 0x7f060032;

    /**
     * The longer actionbarTabBackgroundSelected names precede the shorter actionbarTabBackground
     * names at 0x7f060035 and 0x7f060036. After the shared prefix this name continues with 'S'
     * (83) while the shorter name continues with '_' (95), and the lower code wins. So a shorter
     * name does not always sort first: it does only when it is a full prefix of the longer one.
     */
    public static final int actionbarTabBackgroundSelected_Black = 0x7f060033;

    public static final int actionbarTabBackgroundSelected_Light = 0x7f060034;

    public static final int actionbarTabBackground_Black = 0x7f060035;

    public static final int actionbarTabBackground_Light = 0x7f060036;

    public static final int actionbarTabLine_Black = 0x7f060037;

    public static final int actionbarTabLine_Light = 0x7f060038;

    public static final int actionbarTabTextSelected_Black = 0x7f060039;

    public static final int actionbarTabTextSelected_Light = 0x7f06003a;

    /**
     * The three actionbarTabText families are ordered by the first differing character. Selected
     * (0x7f060039, 0x7f06003a) comes before Selector (0x7f06003b, 0x7f06003c) because 'e' (101)
     * sorts before 'o' (111). Both come before actionbarTabText_Black at 0x7f06003d because their
     * 'S' (83) sorts before '_' (95).
     */
    public static final int actionbarTabTextSelector_Black = 0x7f06003b;

    public static final int actionbarTabTextSelector_Light = 0x7f06003c;

    public static final int actionbarTabText_Black = 0x7f06003d;

    public static final int actionbarTabText_Light = 0x7f06003e;

    public static final int actionbarTitle_Black = 0x7f06003f;

    public static final int actionbarTitle_Light = 0x7f060040;

    public static final int actionbar_background_dark = 0x7f060041;

    public static final int actionbar_background_light = 0x7f060042;

    public static final int actionbar_indicator_dark = 0x7f060043;

    public static final int actionbar_indicator_light = 0x7f060044;

    public static final int actionbar_item_dark = 0x7f060045;

    /**
     * The pair actionbar_item_dark (0x7f060045) and actionbar_item_light (0x7f060048) is split by
     * the two actionbar_item_icon names at 0x7f060046 and 0x7f060047. After 'actionbar_item_' the
     * letter 'i' sorts after 'd' but before 'l'. So adding one to a dark value does not always
     * give its light partner; here the partner is three further on.
     */
    public static final int actionbar_item_icon_dark = 0x7f060046;

    public static final int actionbar_item_icon_light = 0x7f060047;

    public static final int actionbar_item_light = 0x7f060048;

    public static final int actionbar_item_pressed_dark = 0x7f060049;

    public static final int actionbar_item_pressed_light = 0x7f06004a;

    public static final int actionbar_item_text_dark = 0x7f06004b;

    public static final int actionbar_item_text_light = 0x7f06004c;

    public static final int actionbar_mode_bg_dark = 0x7f06004d;

    public static final int actionbar_mode_bg_light = 0x7f06004e;

    public static final int actionbar_mode_bottom_line_dark = 0x7f06004f;

    public static final int actionbar_mode_bottom_line_light = 0x7f060050;

    public static final int actionbar_mode_split_dark = 0x7f060051;

    public static final int actionbar_mode_split_light = 0x7f060052;

    public static final int actionbar_mode_text_dark = 0x7f060053;

    public static final int actionbar_mode_text_light = 0x7f060054;

    public static final int actionbar_popup_background_dark = 0x7f060055;

    public static final int actionbar_popup_background_light = 0x7f060056;

    public static final int actionbar_popup_item_dark = 0x7f060057;

    /**
     * Another split pair: actionbar_popup_item_dark is at 0x7f060057 and
     * actionbar_popup_item_light at 0x7f06005a. The two _driver_ names take 0x7f060058 and
     * 0x7f060059 between them, because after the shared prefix 'd' of 'driver' sorts equal to 'd'
     * of 'dark', and then 'r' (114) sorts after 'a' (97) but the 'l' of 'light' still sorts later.
     */
    public static final int actionbar_popup_item_driver_dark = 0x7f060058;

    public static final int actionbar_popup_item_driver_light = 0x7f060059;

    public static final int actionbar_popup_item_light = 0x7f06005a;

    public static final int actionbar_popup_item_pressed_dark = 0x7f06005b;

    public static final int actionbar_popup_item_pressed_light = 0x7f06005c;

    public static final int actionbar_popup_text_dark = 0x7f06005d;

    public static final int actionbar_popup_text_light = 0x7f06005e;

    public static final int actionbar_progress_background_dark = 0x7f06005f;

    public static final int actionbar_progress_background_light = 0x7f060060;

    public static final int actionbar_search_background_dark = 0x7f060061;

    public static final int actionbar_search_background_light = 0x7f060062;

    public static final int actionbar_search_hint_dark = 0x7f060063;

    public static final int actionbar_search_hint_light = 0x7f060064;

    public static final int actionbar_search_history_text_dark = 0x7f060065;

    public static final int actionbar_search_history_text_light = 0x7f060066;

    public static final int actionbar_search_mask_background_dark = 0x7f060067;

    public static final int actionbar_search_mask_background_light = 0x7f060068;

    public static final int actionbar_search_text_dark = 0x7f060069;

    public static final int actionbar_search_text_light = 0x7f06006a;

    /**
     * From here the actionbar_tab names run in order bg, line, text_checked, text, text_selector.
     * At their first difference 'b' precedes 'l', and 'l' precedes 't'. Inside the text names,
     * actionbar_tab_text_checked_dark (0x7f06006f) comes before actionbar_tab_text_dark
     * (0x7f060071) because 'c' (99) sorts before 'd' (100).
     */
    public static final int actionbar_tab_bg_dark = 0x7f06006b;

    public static final int actionbar_tab_bg_light = 0x7f06006c;

    public static final int actionbar_tab_line_dark = 0x7f06006d;

    public static final int actionbar_tab_line_light = 0x7f06006e;

    public static final int actionbar_tab_text_checked_dark = 0x7f06006f;

    public static final int actionbar_tab_text_checked_light = 0x7f060070;

    public static final int actionbar_tab_text_dark = 0x7f060071;

    public static final int actionbar_tab_text_light = 0x7f060072;

    public static final int actionbar_tab_text_selector_dark = 0x7f060073;

    public static final int actionbar_tab_text_selector_light = 0x7f060074;

    public static final int actionbar_title_dark = 0x7f060075;

    public static final int actionbar_title_light = 0x7f060076;

    public static final int actionbar_title_shadow_dark = 0x7f060077;

    public static final int actionbar_title_shadow_light = 0x7f060078;

    /**
     * 0x79 = 121 above the base, so this is the 122nd field. It follows the last actionbar name
     * (actionbar_title_shadow_light, 0x7f060078) because at the second character 'n' (110) sorts
     * after 'c' (99).
     */
    public static final int analysis_rate_index = 0x7f060079;

    public static final int analysis_rate_my = 0x7f06007a;

    public static final int androidx_core_ripple_material_light = 0x7f06007b;

    public static final int androidx_core_secondary_text_default_material_light = 0x7f06007c;

    public static final int background_floating_material_dark = 0x7f06007d;

    public static final int background_floating_material_light = 0x7f06007e;

    public static final int background_material_dark = 0x7f06007f;

    public static final int background_material_light = 0x7f060080;

    /**
     * A digit right after the underscore sorts before any letter, so black_4D at 0x7f060081 leads
     * the black_ group. The group runs to black_zero_color at 0x7f06009f, which is 0x9f - 0x81 + 1
     * = 31 fields. Its light_ counterparts begin far away: light_common_chart_bg is at 0x7f06030f,
     * 0x30f - 0x82 = 653 places after black_common_chart_bg, so no fixed offset links the two
     * themes.
     */
    public static final int black_4D = 0x7f060081;

    public static final int black_common_chart_bg = 0x7f060082;

    public static final int black_common_title_color = 0x7f060083;

    public static final int black_cost_color = 0x7f060084;

    public static final int black_crossline_bg_color = 0x7f060085;

    public static final int black_crossline_circle_color = 0x7f060086;

    public static final int black_crossline_color = 0x7f060087;

    public static final int black_crossline_text_color = 0x7f060088;

    public static final int black_decrease_color = 0x7f060089;

    public static final int black_default_color = 0x7f06008a;

    public static final int black_flash_decrease_color = 0x7f06008b;

    public static final int black_flash_increase_color = 0x7f06008c;

    public static final int black_gap_color = 0x7f06008d;

    public static final int black_increase_color = 0x7f06008e;

    public static final int black_kcv_decrease_color = 0x7f06008f;

    public static final int black_kcv_default_color = 0x7f060090;

    public static final int black_kcv_increase_color = 0x7f060091;

    public static final int black_kcv_switch_bg_color = 0x7f060092;

    public static final int black_kcv_switch_text_color = 0x7f060093;

    public static final int black_latest_color = 0x7f060094;

    public static final int black_latitude_color = 0x7f060095;

    public static final int black_longitude_color = 0x7f060096;

    public static final int black_stroke_color = 0x7f060097;

    public static final int black_tcv_close_line_color = 0x7f060098;

    public static final int black_tcv_decrease_color = 0x7f060099;

    public static final int black_tcv_default_color = 0x7f06009a;

    public static final int black_tcv_gradient_color = 0x7f06009b;

    public static final int black_tcv_increase_color = 0x7f06009c;

    public static final int black_tcv_mean_line_color = 0x7f06009d;

    public static final int black_tcv_vol_color = 0x7f06009e;

    public static final int black_zero_color = 0x7f06009f;

    /**
     * Ordering inside the blue_ names: blue_001B68 (0x7f0600a0) precedes blue_0045B1 (0x7f0600a1)
     * because the third character after the underscore is '1' against '4'. Both digit names
     * precede blue_Ad_StarColor_black at 0x7f0600a2 because digits (48 to 57) sort before
     * uppercase letters.
     */
    public static final int blue_001B68 = 0x7f0600a0;

    public static final int blue_0045B1 = 0x7f0600a1;

    public static final int blue_Ad_StarColor_black = 0x7f0600a2;

    public static final int blue_Ad_StarColor_light = 0x7f0600a3;

    /**
     * blue_Ad_StarColor names (0x7f0600a2, 0x7f0600a3) come before blue_Ad_endColor names
     * (0x7f0600a4, 0x7f0600a5) because 'S' (83) sorts before 'e' (101), although a case-blind
     * alphabet would put e first. blue_E6F0FF then follows at 0x7f0600a6 because after 'blue_' its
     * 'E' (69) sorts after 'A' (65).
     */
    public static final int blue_Ad_endColor_black = 0x7f0600a4;

    public static final int blue_Ad_endColor_light = 0x7f0600a5;

    public static final int blue_E6F0FF = 0x7f0600a6;

    public static final int blurOverlayColor_black = 0x7f0600a7;

    public static final int blurOverlayColor_light = 0x7f0600a8;

    public static final int bright_foreground_disabled_material_dark = 0x7f0600a9;

    public static final int bright_foreground_disabled_material_light = 0x7f0600aa;

    public static final int bright_foreground_inverse_material_dark = 0x7f0600ab;

    public static final int bright_foreground_inverse_material_light = 0x7f0600ac;

    public static final int bright_foreground_material_dark = 0x7f0600ad;

    public static final int bright_foreground_material_light = 0x7f0600ae;

    public static final int button_material_dark = 0x7f0600af;

    public static final int button_material_light = 0x7f0600b0;

    public static final int calendarOtherMonthTextColor_Black = 0x7f0600b1;

    public static final int calendarOtherMonthTextColor_Light = 0x7f0600b2;

    public static final int capital_cur_price = 0x7f0600b3;

    public static final int capital_flow_line = 0x7f0600b4;

    /**
     * The capital_in names come in the order big, lit, mid at 0x7f0600b5, 0x7f0600b6 and
     * 0x7f0600b7, which is plain letter order of 'b', 'l', 'm'. The capital_out names repeat that
     * order three places later, from 0x7f0600b8 to 0x7f0600ba.
     */
    public static final int capital_in_big = 0x7f0600b5;

    public static final int capital_in_lit = 0x7f0600b6;

    public static final int capital_in_mid = 0x7f0600b7;

    public static final int capital_out_big = 0x7f0600b8;

    public static final int capital_out_lit = 0x7f0600b9;

    public static final int capital_out_mid = 0x7f0600ba;

    public static final int capital_pie_0 = 0x7f0600bb;

    public static final int capital_price_line = 0x7f0600bc;

    /**
     * The numbered capital_rate names run from 0x7f0600bd for 1 to 0x7f0600c1 for 5, one apart.
     * With single digits the text order matches numeric order; the indicator_line_color names
     * further down show how that breaks once a two-digit number appears.
     */
    public static final int capital_rate_1 = 0x7f0600bd;

    public static final int capital_rate_2 = 0x7f0600be;

    public static final int capital_rate_3 = 0x7f0600bf;

    public static final int capital_rate_4 = 0x7f0600c0;

    public static final int capital_rate_5 = 0x7f0600c1;

    public static final int capital_zero_line = 0x7f0600c2;

    public static final int cardview_dark_background = 0x7f0600c3;

    public static final int cardview_light_background = 0x7f0600c4;

    public static final int cardview_shadow_end_color = 0x7f0600c5;

    public static final int cardview_shadow_start_color = 0x7f0600c6;

    public static final int chartFloatBg_black = 0x7f0600c7;

    public static final int chartFloatBg_light = 0x7f0600c8;

    public static final int chartMarketBg_black = 0x7f0600c9;

    public static final int chartMarketBg_light = 0x7f0600ca;

    public static final int chat_layout_background = 0x7f0600cb;

    public static final int checkbox_themeable_attribute_color = 0x7f0600cc;

    /**
     * Three names that start with 'color' are ordered by their sixth character: colorIpoWinning_yi
     * ('I', 73) at 0x7f0600cd, colorSequenceDE4843 ('S', 83) at 0x7f0600ce, then color_e6b739
     * ('_', 95) at 0x7f0600cf. The common names come after all three, from 0x7f0600d0, because 'm'
     * follows 'l' at the third character.
     */
    public static final int colorIpoWinning_yi = 0x7f0600cd;

    public static final int colorSequenceDE4843 = 0x7f0600ce;

    public static final int color_e6b739 = 0x7f0600cf;

    public static final int commonActionBackground_Black = 0x7f0600d0;

    public static final int commonActionBackground_Light = 0x7f0600d1;

    public static final int commonAddStockText_Black = 0x7f0600d2;

    public static final int commonAddStockText_Light = 0x7f0600d3;

    public static final int commonAddSubBackgroundPressed_Black = 0x7f0600d4;

    public static final int commonAddSubBackgroundPressed_Light = 0x7f0600d5;

    public static final int commonAddSubBackground_Black = 0x7f0600d6;

    public static final int commonAddSubBackground_Light = 0x7f0600d7;

    public static final int commonAddSubText_Black = 0x7f0600d8;

    public static final int commonAddSubText_Light = 0x7f0600d9;

    public static final int commonAdvertiseText_Black = 0x7f0600da;

    public static final int commonAdvertiseText_Light = 0x7f0600db;

    public static final int commonBackground_Black = 0x7f0600dc;

    public static final int commonBackground_Light = 0x7f0600dd;

    public static final int commonBrokerBuy2Background_Black = 0x7f0600de;

    public static final int commonBrokerBuy2Background_Light = 0x7f0600df;

    public static final int commonBrokerBuyBackground_Black = 0x7f0600e0;

    public static final int commonBrokerBuyBackground_Light = 0x7f0600e1;

    public static final int commonBrokerSell2Background_Black = 0x7f0600e2;

    public static final int commonBrokerSell2Background_Light = 0x7f0600e3;

    public static final int commonBrokerSellBackground_Black = 0x7f0600e4;

    public static final int commonBrokerSellBackground_Light = 0x7f0600e5;

    public static final int commonButtonActionEnable_Black = 0x7f0600e6;

    public static final int commonButtonActionEnable_Light = 0x7f0600e7;

    public static final int commonButtonActionForeground_Black = 0x7f0600e8;

    public static final int commonButtonActionForeground_Light = 0x7f0600e9;

    public static final int commonButtonActionNormal_Black = 0x7f0600ea;

    public static final int commonButtonActionNormal_Light = 0x7f0600eb;

    public static final int commonButtonActionPressed_Black = 0x7f0600ec;

    public static final int commonButtonActionPressed_Light = 0x7f0600ed;

    public static final int commonButtonBuyEnable_Black = 0x7f0600ee;

    public static final int commonButtonBuyEnable_Light = 0x7f0600ef;

    public static final int commonButtonBuyNormal_Black = 0x7f0600f0;

    public static final int commonButtonBuyNormal_Light = 0x7f0600f1;

    public static final int commonButtonBuyPressed_Black = 0x7f0600f2;

    public static final int commonButtonBuyPressed_Light = 0x7f0600f3;

    public static final int commonButtonCountDownEnable_Black = 0x7f0600f4;

    public static final int commonButtonCountDownEnable_Light = 0x7f0600f5;

    /**
     * commonButtonEnable_Black sits at 0x7f0600f6, after the commonButtonCountDownEnable pair at
     * 0x7f0600f4 and 0x7f0600f5, because after 'commonButton' 'C' (67) sorts before 'E' (69). The
     * same rule explains why commonButtonBuy names, with 'B' (66), come before both.
     */
    public static final int commonButtonEnable_Black = 0x7f0600f6;

    public static final int commonButtonEnable_Light = 0x7f0600f7;

    public static final int commonButtonLoginEnable_Black = 0x7f0600f8;

    public static final int commonButtonLoginEnable_Light = 0x7f0600f9;

    public static final int commonButtonLoginNormal_Black = 0x7f0600fa;

    public static final int commonButtonLoginNormal_Light = 0x7f0600fb;

    public static final int commonButtonLoginPressed_Black = 0x7f0600fc;

    public static final int commonButtonLoginPressed_Light = 0x7f0600fd;

    public static final int commonButtonNormal_Black = 0x7f0600fe;

    /**
     * The last value before the third hex digit from the right changes: 0x7f0600ff, position 255.
     * The next field, commonButtonPressed_Black, holds 0x7f060100 = base + 256, showing that the
     * low part is a plain counter and not split into separate bytes.
     */
    public static final int commonButtonNormal_Light = 0x7f0600ff;

    public static final int commonButtonPressed_Black = 0x7f060100;

    public static final int commonButtonPressed_Light = 0x7f060101;

    public static final int commonButtonReverseEnable_Black = 0x7f060102;

    public static final int commonButtonReverseEnable_Light = 0x7f060103;

    public static final int commonButtonReverseNormal_Black = 0x7f060104;

    public static final int commonButtonReverseNormal_Light = 0x7f060105;

    public static final int commonButtonReversePressed_Black = 0x7f060106;

    public static final int commonButtonReversePressed_Light = 0x7f060107;

    public static final int commonButtonSellEnable_Black = 0x7f060108;

    public static final int commonButtonSellEnable_Light = 0x7f060109;

    public static final int commonButtonSellNormal_Black = 0x7f06010a;

    public static final int commonButtonSellNormal_Light = 0x7f06010b;

    public static final int commonButtonSellPressed_Black = 0x7f06010c;

    public static final int commonButtonSellPressed_Light = 0x7f06010d;

    /**
     * commonButtonTabSelectedReverse_Black at 0x7f06010e precedes commonButtonTabSelected_Black at
     * 0x7f060110 because after the shared text the longer name has 'R' (82) and the shorter has
     * '_' (95). The same happens for commonButtonTabStrokeReverse (0x7f060112) before
     * commonButtonTabStroke (0x7f060114).
     */
    public static final int commonButtonTabSelectedReverse_Black = 0x7f06010e;

    public static final int commonButtonTabSelectedReverse_Light = 0x7f06010f;

    public static final int commonButtonTabSelected_Black = 0x7f060110;

    public static final int commonButtonTabSelected_Light = 0x7f060111;

    public static final int commonButtonTabStrokeReverse_Black = 0x7f060112;

    public static final int commonButtonTabStrokeReverse_Light = 0x7f060113;

    public static final int commonButtonTabStroke_Black = 0x7f060114;

    public static final int commonButtonTabStroke_Light = 0x7f060115;

    public static final int commonButtonTabUnSelected_Black = 0x7f060116;

    public static final int commonButtonTabUnSelected_Light = 0x7f060117;

    public static final int commonButtonTextEnable_Black = 0x7f060118;

    public static final int commonButtonTextEnable_Light = 0x7f060119;

    public static final int commonButtonTextNormal_Black = 0x7f06011a;

    public static final int commonButtonTextNormal_Light = 0x7f06011b;

    public static final int commonButtonTextPressed_Black = 0x7f06011c;

    public static final int commonButtonTextPressed_Light = 0x7f06011d;

    public static final int commonBuyRedBackgroundTranslucent_Black = 0x7f06011e;

    public static final int commonBuyRedBackgroundTranslucent_Light = 0x7f06011f;

    public static final int commonChatBackground_Black = 0x7f060120;

    public static final int commonChatBackground_Light = 0x7f060121;

    public static final int commonDashPath_Black = 0x7f060122;

    public static final int commonDashPath_Light = 0x7f060123;

    public static final int commonDeleteTextSelected_Black = 0x7f060124;

    public static final int commonDeleteTextSelected_Light = 0x7f060125;

    public static final int commonDeleteText_Black = 0x7f060126;

    public static final int commonDeleteText_Light = 0x7f060127;

    public static final int commonDialogBackground_Black = 0x7f060128;

    public static final int commonDialogBackground_Light = 0x7f060129;

    public static final int commonDialogButtonTextEnable_Black = 0x7f06012a;

    public static final int commonDialogButtonTextEnable_Light = 0x7f06012b;

    public static final int commonDialogButtonTextLess_Black = 0x7f06012c;

    public static final int commonDialogButtonTextLess_Light = 0x7f06012d;

    public static final int commonDialogButtonTextMain_Black = 0x7f06012e;

    public static final int commonDialogButtonTextMain_Light = 0x7f06012f;

    public static final int commonDialogButtonTextPressed_Black = 0x7f060130;

    public static final int commonDialogButtonTextPressed_Light = 0x7f060131;

    public static final int commonDialogContent_Black = 0x7f060132;

    public static final int commonDialogContent_Light = 0x7f060133;

    public static final int commonDialogEditTextBackground_Black = 0x7f060134;

    public static final int commonDialogEditTextBackground_Light = 0x7f060135;

    public static final int commonDialogLine_Black = 0x7f060136;

    public static final int commonDialogLine_Light = 0x7f060137;

    public static final int commonDialogListDriver_Black = 0x7f060138;

    public static final int commonDialogListDriver_Light = 0x7f060139;

    public static final int commonDialogLoadingBackground_Black = 0x7f06013a;

    public static final int commonDialogLoadingBackground_Light = 0x7f06013b;

    public static final int commonDialogTitle_Black = 0x7f06013c;

    public static final int commonDialogTitle_Light = 0x7f06013d;

    public static final int commonDisable_Black = 0x7f06013e;

    public static final int commonDisable_Light = 0x7f06013f;

    public static final int commonDivideLine_Black = 0x7f060140;

    public static final int commonDivideLine_Light = 0x7f060141;

    public static final int commonDivider_Black = 0x7f060142;

    public static final int commonDivider_Light = 0x7f060143;

    public static final int commonEditLayoutBackground_Black = 0x7f060144;

    public static final int commonEditLayoutBackground_Light = 0x7f060145;

    public static final int commonEditLayoutFocus_Black = 0x7f060146;

    public static final int commonEditLayoutFocus_Light = 0x7f060147;

    public static final int commonEditLayoutNormal_Black = 0x7f060148;

    public static final int commonEditLayoutNormal_Light = 0x7f060149;

    public static final int commonEditLayoutText_Black = 0x7f06014a;

    public static final int commonEditLayoutText_Light = 0x7f06014b;

    public static final int commonEditTextBackground_Black = 0x7f06014c;

    public static final int commonEditTextBackground_Light = 0x7f06014d;

    public static final int commonEditTextCursor_Black = 0x7f06014e;

    public static final int commonEditTextCursor_Light = 0x7f06014f;

    public static final int commonEditTextFocus_Black = 0x7f060150;

    public static final int commonEditTextFocus_Light = 0x7f060151;

    public static final int commonEditTextNormal_Black = 0x7f060152;

    public static final int commonEditTextNormal_Light = 0x7f060153;

    /**
     * The commonExchange names are ordered Fu, Hk, Hs, Status, Text, Us, from 0x7f060154 to
     * 0x7f06015f. The letters after 'commonExchange' are F, H, H, S, T, U. For the two H names,
     * the next characters 'k' (107) and 's' (115) decide the order.
     */
    public static final int commonExchangeFu_Black = 0x7f060154;

    public static final int commonExchangeFu_Light = 0x7f060155;

    public static final int commonExchangeHk_Black = 0x7f060156;

    public static final int commonExchangeHk_Light = 0x7f060157;

    public static final int commonExchangeHs_Black = 0x7f060158;

    public static final int commonExchangeHs_Light = 0x7f060159;

    public static final int commonExchangeStatus_Black = 0x7f06015a;

    public static final int commonExchangeStatus_Light = 0x7f06015b;

    public static final int commonExchangeText_Black = 0x7f06015c;

    public static final int commonExchangeText_Light = 0x7f06015d;

    public static final int commonExchangeUs_Black = 0x7f06015e;

    public static final int commonExchangeUs_Light = 0x7f06015f;

    public static final int commonForeground_Black = 0x7f060160;

    public static final int commonForeground_Light = 0x7f060161;

    /**
     * Suffix case differs between families: this pair uses _black and _light in lower case where
     * its neighbours use _Black and _Light. The order stays the same, black at 0x7f060162 before
     * light at 0x7f060163, because 'b' (98) sorts before 'l' (108) just as 'B' sorts before 'L'.
     */
    public static final int commonFormContentBg_black = 0x7f060162;

    public static final int commonFormContentBg_light = 0x7f060163;

    public static final int commonIndicatorSelected_Black = 0x7f060164;

    public static final int commonIndicatorSelected_Light = 0x7f060165;

    public static final int commonIndicator_Black = 0x7f060166;

    public static final int commonIndicator_Light = 0x7f060167;

    public static final int commonLayoutBackgroundPressed_Black = 0x7f060168;

    public static final int commonLayoutBackgroundPressed_Light = 0x7f060169;

    public static final int commonLayoutBackground_Black = 0x7f06016a;

    public static final int commonLayoutBackground_Light = 0x7f06016b;

    public static final int commonLayoutLine_Black = 0x7f06016c;

    public static final int commonLayoutLine_Light = 0x7f06016d;

    public static final int commonLayoutSelect_Black = 0x7f06016e;

    public static final int commonLayoutSelect_Light = 0x7f06016f;

    public static final int commonLayoutSeparator_Black = 0x7f060170;

    public static final int commonLayoutSeparator_Light = 0x7f060171;

    public static final int commonListDriver_Black = 0x7f060172;

    public static final int commonListDriver_Light = 0x7f060173;

    public static final int commonListItemBackgroundPressed_Black = 0x7f060174;

    public static final int commonListItemBackgroundPressed_Light = 0x7f060175;

    public static final int commonListItemBackgroundSelected_Black = 0x7f060176;

    public static final int commonListItemBackgroundSelected_Light = 0x7f060177;

    public static final int commonListItemBackground_Black = 0x7f060178;

    public static final int commonListItemBackground_Light = 0x7f060179;

    public static final int commonMenuBackground_Black = 0x7f06017a;

    public static final int commonMenuBackground_Light = 0x7f06017b;

    public static final int commonMenuDriver_Black = 0x7f06017c;

    public static final int commonMenuDriver_Light = 0x7f06017d;

    public static final int commonMenuTextEnable_Black = 0x7f06017e;

    public static final int commonMenuTextEnable_Light = 0x7f06017f;

    public static final int commonMenuTextSelected_Black = 0x7f060180;

    public static final int commonMenuTextSelected_Light = 0x7f060181;

    public static final int commonMenuText_Black = 0x7f060182;

    public static final int commonMenuText_Light = 0x7f060183;

    public static final int commonMmpBuyNumBackground_Black = 0x7f060184;

    public static final int commonMmpBuyNumBackground_Light = 0x7f060185;

    public static final int commonMmpNumText_Black = 0x7f060186;

    public static final int commonMmpNumText_Light = 0x7f060187;

    public static final int commonMmpSellNumBackground_Black = 0x7f060188;

    public static final int commonMmpSellNumBackground_Light = 0x7f060189;

    public static final int commonNormal_Black = 0x7f06018a;

    public static final int commonNormal_Light = 0x7f06018b;

    public static final int commonNoticeBackground_Black = 0x7f06018c;

    public static final int commonNoticeBackground_Light = 0x7f06018d;

    public static final int commonNoticeText_Black = 0x7f06018e;

    public static final int commonNoticeText_Light = 0x7f06018f;

    public static final int commonPeriodLabelPress_Black = 0x7f060190;

    public static final int commonPeriodLabelPress_Light = 0x7f060191;

    public static final int commonPeriodLabel_Black = 0x7f060192;

    public static final int commonPeriodLabel_Light = 0x7f060193;

    public static final int commonPopupBackgroundPressed_Black = 0x7f060194;

    public static final int commonPopupBackgroundPressed_Light = 0x7f060195;

    public static final int commonPopupBackground_Black = 0x7f060196;

    public static final int commonPopupBackground_Light = 0x7f060197;

    public static final int commonPopupLine_Black = 0x7f060198;

    public static final int commonPopupLine_Light = 0x7f060199;

    public static final int commonPopupLongBackground_Black = 0x7f06019a;

    public static final int commonPopupLongBackground_Light = 0x7f06019b;

    public static final int commonPopupTextSelected_Black = 0x7f06019c;

    public static final int commonPopupTextSelected_Light = 0x7f06019d;

    public static final int commonPopupText_Black = 0x7f06019e;

    public static final int commonPopupText_Light = 0x7f06019f;

    public static final int commonPopupWarningBackground_Black = 0x7f0601a0;

    public static final int commonPopupWarningBackground_Light = 0x7f0601a1;

    public static final int commonProgressHorizontalBackgroundTransparent_Black = 0x7f0601a2;

    public static final int commonProgressHorizontalBackgroundTransparent_Light = 0x7f0601a3;

    public static final int commonProgressHorizontalBackground_Black = 0x7f0601a4;

    public static final int commonProgressHorizontalBackground_Light = 0x7f0601a5;

    public static final int commonProgressHorizontalCircle_Black = 0x7f0601a6;

    public static final int commonProgressHorizontalCircle_Light = 0x7f0601a7;

    public static final int commonProgressHorizontalProgress_Black = 0x7f0601a8;

    public static final int commonProgressHorizontalProgress_Light = 0x7f0601a9;

    public static final int commonProgressHorizontalSecond_Black = 0x7f0601aa;

    public static final int commonProgressHorizontalSecond_Light = 0x7f0601ab;

    public static final int commonScrollbarThumb_Black = 0x7f0601ac;

    public static final int commonScrollbarThumb_Light = 0x7f0601ad;

    public static final int commonScrollbarTrack_Black = 0x7f0601ae;

    public static final int commonScrollbarTrack_Light = 0x7f0601af;

    public static final int commonSellGreenBackgroundTranslucent_Black = 0x7f0601b0;

    public static final int commonSellGreenBackgroundTranslucent_Light = 0x7f0601b1;

    public static final int commonSkipBackground_Black = 0x7f0601b2;

    public static final int commonSkipBackground_Light = 0x7f0601b3;

    public static final int commonStockItemBackgroundPressed_Black = 0x7f0601b4;

    public static final int commonStockItemBackgroundPressed_Light = 0x7f0601b5;

    public static final int commonStockItemBackgroundTopNormal_Black = 0x7f0601b6;

    public static final int commonStockItemBackgroundTopNormal_Light = 0x7f0601b7;

    public static final int commonStockItemBackgroundTopPressed_Black = 0x7f0601b8;

    public static final int commonStockItemBackgroundTopPressed_Light = 0x7f0601b9;

    public static final int commonStockItemBackground_Black = 0x7f0601ba;

    public static final int commonStockItemBackground_Light = 0x7f0601bb;

    public static final int commonStockSearchBackground_black = 0x7f0601bc;

    public static final int commonStockSearchBackground_light = 0x7f0601bd;

    public static final int commonTabBackgroundStroke_Black = 0x7f0601be;

    public static final int commonTabBackgroundStroke_Light = 0x7f0601bf;

    public static final int commonTabBackground_Black = 0x7f0601c0;

    public static final int commonTabBackground_Light = 0x7f0601c1;

    public static final int commonTabLineDefault_Black = 0x7f0601c2;

    public static final int commonTabLineDefault_Light = 0x7f0601c3;

    public static final int commonTabLineSelected_Black = 0x7f0601c4;

    public static final int commonTabLineSelected_Light = 0x7f0601c5;

    public static final int commonTabTextChecked_Black = 0x7f0601c6;

    public static final int commonTabTextChecked_Light = 0x7f0601c7;

    public static final int commonTabTextDefault_Black = 0x7f0601c8;

    public static final int commonTabTextDefault_Light = 0x7f0601c9;

    public static final int commonTabTextSelected_Black = 0x7f0601ca;

    public static final int commonTabTextSelected_Light = 0x7f0601cb;

    public static final int commonTextContent_Black = 0x7f0601cc;

    public static final int commonTextContent_Light = 0x7f0601cd;

    public static final int commonTextError_Black = 0x7f0601ce;

    public static final int commonTextError_Light = 0x7f0601cf;

    /**
     * commonTextHint1_Black (0x7f0601d0) precedes commonTextHint_Black (0x7f0601d2) because after
     * 'commonTextHint' the digit '1' (49) sorts before '_' (95). commonTextLabel1 and
     * commonTextLabel follow the same pattern at 0x7f0601d4 and 0x7f0601d6.
     */
    public static final int commonTextHint1_Black = 0x7f0601d0;

    public static final int commonTextHint1_Light = 0x7f0601d1;

    public static final int commonTextHint_Black = 0x7f0601d2;

    public static final int commonTextHint_Light = 0x7f0601d3;

    public static final int commonTextLabel1_Black = 0x7f0601d4;

    public static final int commonTextLabel1_Light = 0x7f0601d5;

    public static final int commonTextLabel_Black = 0x7f0601d6;

    public static final int commonTextLabel_Light = 0x7f0601d7;

    public static final int commonTextLink_Black = 0x7f0601d8;

    public static final int commonTextLink_Light = 0x7f0601d9;

    public static final int commonTextMaskBackground_Black = 0x7f0601da;

    public static final int commonTextMaskBackground_Light = 0x7f0601db;

    public static final int commonTextSelect_Black = 0x7f0601dc;

    public static final int commonTextSelect_Light = 0x7f0601dd;

    public static final int commonTextSpecial_Black = 0x7f0601de;

    public static final int commonTextSpecial_Light = 0x7f0601df;

    public static final int commonTextTitle_Black = 0x7f0601e0;

    public static final int commonTextTitle_Light = 0x7f0601e1;

    public static final int commonTextValue_Black = 0x7f0601e2;

    public static final int commonTextValue_Light = 0x7f0601e3;

    public static final int commonTips_black = 0x7f0601e4;

    public static final int commonTips_light = 0x7f0601e5;

    public static final int commonToastBackground_Black = 0x7f0601e6;

    public static final int commonToastBackground_Light = 0x7f0601e7;

    public static final int commonToastBigBackground_Black = 0x7f0601e8;

    public static final int commonToastBigBackground_Light = 0x7f0601e9;

    public static final int commonTradeWarningBackground_black = 0x7f0601ea;

    public static final int commonTradeWarningBackground_light = 0x7f0601eb;

    public static final int commonTradeWarningText_black = 0x7f0601ec;

    public static final int commonTradeWarningText_light = 0x7f0601ed;

    public static final int commonTranslucent_Black = 0x7f0601ee;

    public static final int commonTranslucent_Light = 0x7f0601ef;

    public static final int commonWarningBackground_Black = 0x7f0601f0;

    public static final int commonWarningBackground_Light = 0x7f0601f1;

    public static final int commonWarningText_Black = 0x7f0601f2;

    public static final int commonWarningText_Light = 0x7f0601f3;

    public static final int commonWenhaoBackground_Black = 0x7f0601f4;

    public static final int commonWenhaoBackground_Light = 0x7f0601f5;

    public static final int commonWenhaoText_Black = 0x7f0601f6;

    public static final int commonWenhaoText_Light = 0x7f0601f7;

    /**
     * Every camelCase common name sorts before every common_ name, since any uppercase letter
     * sorts before '_'. The camelCase block runs from 0x7f0600d0 to 0x7f0601f7, 0x1f7 - 0xd0 + 1 =
     * 296 fields, and this first snake_case name follows directly at 0x7f0601f8.
     */
    public static final int common_bill_tab_text_selector = 0x7f0601f8;

    /**
     * common_btn_text_selector (0x7f0601f9) is a full prefix of common_btn_text_selector_reverse,
     * so it takes the lower value and the longer name gets 0x7f0601fa.
     */
    public static final int common_btn_text_selector = 0x7f0601f9;

    public static final int common_btn_text_selector_reverse = 0x7f0601fa;

    public static final int common_check_text_selector = 0x7f0601fb;

    public static final int common_countdown_btn_text_selector = 0x7f0601fc;

    public static final int common_dialog_text_less_selector = 0x7f0601fd;

    public static final int common_dialog_text_main_selector = 0x7f0601fe;

    public static final int common_edit_selector = 0x7f0601ff;

    public static final int common_menu_text_selector = 0x7f060200;

    public static final int common_popup_text_selector = 0x7f060201;

    public static final int common_tab_text_selector = 0x7f060202;

    /**
     * common_tab_text_selector is at 0x7f060202, common_tab_text_selector2 at 0x7f060203 and
     * common_tab_text_selector_light at 0x7f060204. The bare name is a prefix of the other two,
     * and the digit '2' (50) sorts before '_' (95).
     */
    public static final int common_tab_text_selector2 = 0x7f060203;

    public static final int common_tab_text_selector_light = 0x7f060204;

    public static final int common_text_selector = 0x7f060205;

    public static final int confirm_bg = 0x7f060206;

    public static final int confirm_line = 0x7f060207;

    public static final int confirm_text = 0x7f060208;

    public static final int containerHeaderBackground_dark = 0x7f060209;

    public static final int containerHeaderBackground_light = 0x7f06020a;

    public static final int currency_bg_black = 0x7f06020b;

    public static final int currency_bg_light = 0x7f06020c;

    public static final int currency_text_color_black = 0x7f06020d;

    public static final int currency_text_color_light = 0x7f06020e;

    public static final int dark_actionbar_tab_text_selector = 0x7f06020f;

    public static final int deactivatedTextColor_black = 0x7f060210;

    public static final int deactivatedTextColor_light = 0x7f060211;

    public static final int default_overlay_color = 0x7f060212;

    public static final int delete_status_text_selector = 0x7f060213;

    public static final int derivativeTeachGradientEndColor_black = 0x7f060214;

    public static final int derivativeTeachGradientEndColor_light = 0x7f060215;

    public static final int derivativeTeachGradientStartColor_black = 0x7f060216;

    public static final int derivativeTeachGradientStartColor_light = 0x7f060217;

    public static final int derivativeVideoEndColor_black = 0x7f060218;

    public static final int derivativeVideoEndColor_light = 0x7f060219;

    public static final int derivativeVideoStartColor_black = 0x7f06021a;

    public static final int derivativeVideoStartColor_light = 0x7f06021b;

    /**
     * The four derivative_filter names come after every camelCase derivative name (derivativeTeach
     * and derivativeVideo, 0x7f060214 to 0x7f06021b) because of '_' against an uppercase letter.
     * Among themselves, checked (0x7f06021c, 0x7f06021d) precedes normal (0x7f06021e, 0x7f06021f)
     * because 'c' sorts before 'n'.
     */
    public static final int derivative_filter_checked_bg_black = 0x7f06021c;

    public static final int derivative_filter_checked_bg_light = 0x7f06021d;

    public static final int derivative_filter_normal_bg_black = 0x7f06021e;

    public static final int derivative_filter_normal_bg_light = 0x7f06021f;

    public static final int derivative_filter_text_selector = 0x7f060220;

    public static final int design_bottom_navigation_shadow_color = 0x7f060221;

    public static final int design_box_stroke_color = 0x7f060222;

    /**
     * The design_dark_default names (0x7f060223 to 0x7f06022f, 13 fields) come before the
     * design_default names (0x7f060230 to 0x7f06023c, also 13) because after 'design_d' 'a' sorts
     * before 'e'. The second block keeps the same suffix order as the first: background, error,
     * on_background and so on.
     */
    public static final int design_dark_default_color_background = 0x7f060223;

    public static final int design_dark_default_color_error = 0x7f060224;

    public static final int design_dark_default_color_on_background = 0x7f060225;

    public static final int design_dark_default_color_on_error = 0x7f060226;

    public static final int design_dark_default_color_on_primary = 0x7f060227;

    public static final int design_dark_default_color_on_secondary = 0x7f060228;

    public static final int design_dark_default_color_on_surface = 0x7f060229;

    public static final int design_dark_default_color_primary = 0x7f06022a;

    public static final int design_dark_default_color_primary_dark = 0x7f06022b;

    public static final int design_dark_default_color_primary_variant = 0x7f06022c;

    public static final int design_dark_default_color_secondary = 0x7f06022d;

    public static final int design_dark_default_color_secondary_variant = 0x7f06022e;

    public static final int design_dark_default_color_surface = 0x7f06022f;

    public static final int design_default_color_background = 0x7f060230;

    public static final int design_default_color_error = 0x7f060231;

    public static final int design_default_color_on_background = 0x7f060232;

    public static final int design_default_color_on_error = 0x7f060233;

    public static final int design_default_color_on_primary = 0x7f060234;

    public static final int design_default_color_on_secondary = 0x7f060235;

    public static final int design_default_color_on_surface = 0x7f060236;

    public static final int design_default_color_primary = 0x7f060237;

    public static final int design_default_color_primary_dark = 0x7f060238;

    public static final int design_default_color_primary_variant = 0x7f060239;

    public static final int design_default_color_secondary = 0x7f06023a;

    public static final int design_default_color_secondary_variant = 0x7f06023b;

    public static final int design_default_color_surface = 0x7f06023c;

    public static final int design_error = 0x7f06023d;

    public static final int design_fab_shadow_end_color = 0x7f06023e;

    public static final int design_fab_shadow_mid_color = 0x7f06023f;

    public static final int design_fab_shadow_start_color = 0x7f060240;

    public static final int design_fab_stroke_end_inner_color = 0x7f060241;

    public static final int design_fab_stroke_end_outer_color = 0x7f060242;

    public static final int design_fab_stroke_top_inner_color = 0x7f060243;

    public static final int design_fab_stroke_top_outer_color = 0x7f060244;

    public static final int design_icon_tint = 0x7f060245;

    public static final int design_snackbar_background_color = 0x7f060246;

    public static final int detailAdBackgroundColor_black = 0x7f060247;

    public static final int detailAdBackgroundColor_light = 0x7f060248;

    public static final int detailBrokerBackground_Black = 0x7f060249;

    /**
     * This pair mixes suffix case: _Black with a capital B and _light in lower case. The order
     * still holds, 0x7f060249 then 0x7f06024a, since 'B' (66) sorts before 'l' (108). Any
     * uppercase suffix letter would also sort ahead of any lowercase one.
     */
    public static final int detailBrokerBackground_light = 0x7f06024a;

    public static final int detailBrokerTextColor_Black = 0x7f06024b;

    public static final int detailBrokerTextColor_light = 0x7f06024c;

    public static final int detailCapitalHintTextColor_Black = 0x7f06024d;

    public static final int detailCapitalHintTextColor_light = 0x7f06024e;

    public static final int detailCapitalPieTextColor_Black = 0x7f06024f;

    public static final int detailCapitalPieTextColor_light = 0x7f060250;

    public static final int detailCapitalPriceColor_black = 0x7f060251;

    public static final int detailCapitalPriceColor_light = 0x7f060252;

    /**
     * The detailCapitalRate names run from 1 to 5 at 0x7f060253 to 0x7f06025c, two values apart
     * per rate because each rate has a _Black and a _light entry. So the Black value for rate k is
     * 0x7f060253 + 2 × (k - 1); rate 4 gives 0x7f060253 + 6 = 0x7f060259.
     */
    public static final int detailCapitalRate1Color_Black = 0x7f060253;

    public static final int detailCapitalRate1Color_light = 0x7f060254;

    public static final int detailCapitalRate2Color_Black = 0x7f060255;

    public static final int detailCapitalRate2Color_light = 0x7f060256;

    public static final int detailCapitalRate3Color_Black = 0x7f060257;

    public static final int detailCapitalRate3Color_light = 0x7f060258;

    public static final int detailCapitalRate4Color_Black = 0x7f060259;

    public static final int detailCapitalRate4Color_light = 0x7f06025a;

    public static final int detailCapitalRate5Color_Black = 0x7f06025b;

    public static final int detailCapitalRate5Color_light = 0x7f06025c;

    public static final int detailCapitalTextColor_Black = 0x7f06025d;

    public static final int detailCapitalTextColor_light = 0x7f06025e;

    public static final int detailFlowClosePriceColor_black = 0x7f06025f;

    public static final int detailFlowClosePriceColor_light = 0x7f060260;

    public static final int detailFlowGridColor_Black = 0x7f060261;

    public static final int detailFlowGridColor_light = 0x7f060262;

    public static final int detailNoticeBackgroundColor_black = 0x7f060263;

    public static final int detailNoticeBackgroundColor_light = 0x7f060264;

    public static final int detailNoticeTextColor_black = 0x7f060265;

    public static final int detailNoticeTextColor_light = 0x7f060266;

    public static final int detailValuationAvgColor_black = 0x7f060267;

    public static final int detailValuationAvgColor_light = 0x7f060268;

    public static final int detailValuationDexColor_black = 0x7f060269;

    public static final int detailValuationDexColor_light = 0x7f06026a;

    public static final int detailValuationTtmColor_black = 0x7f06026b;

    public static final int detailValuationTtmColor_light = 0x7f06026c;

    public static final int detail_ad_text_color = 0x7f06026d;

    public static final int detail_separator_color_Black = 0x7f06026e;

    public static final int detail_separator_color_light = 0x7f06026f;

    public static final int detail_tab_stroke_color_Black = 0x7f060270;

    public static final int detail_tab_stroke_color_light = 0x7f060271;

    public static final int detail_title_icon_color_Black = 0x7f060272;

    public static final int detail_title_icon_color_light = 0x7f060273;

    public static final int detail_title_text_color_Black = 0x7f060274;

    public static final int detail_title_text_color_light = 0x7f060275;

    public static final int dim_foreground_disabled_material_dark = 0x7f060276;

    public static final int dim_foreground_disabled_material_light = 0x7f060277;

    public static final int dim_foreground_material_dark = 0x7f060278;

    public static final int dim_foreground_material_light = 0x7f060279;

    public static final int discussCommentBg_black = 0x7f06027a;

    public static final int discussCommentBg_light = 0x7f06027b;

    public static final int discussWriteCommentBg_black = 0x7f06027c;

    public static final int discussWriteCommentBg_light = 0x7f06027d;

    /**
     * These three names are ordered as text by their second character: eaf2ff ('a') at 0x7f06027e,
     * ebf2fa ('b') at 0x7f06027f, eff0f3 ('f') at 0x7f060280. They come after the detail and
     * discuss names because 'e' follows 'd'.
     */
    public static final int eaf2ff = 0x7f06027e;

    public static final int ebf2fa = 0x7f06027f;

    public static final int eff0f3 = 0x7f060280;

    public static final int error_color_material_dark = 0x7f060281;

    public static final int error_color_material_light = 0x7f060282;

    public static final int etf_allocation_bond = 0x7f060283;

    public static final int etf_allocation_cash = 0x7f060284;

    public static final int etf_allocation_other = 0x7f060285;

    public static final int etf_allocation_stock = 0x7f060286;

    public static final int etf_pie_1 = 0x7f060287;

    public static final int etf_pie_2 = 0x7f060288;

    public static final int etf_pie_3 = 0x7f060289;

    public static final int etf_pie_4 = 0x7f06028a;

    public static final int etf_pie_5 = 0x7f06028b;

    public static final int etf_pie_6 = 0x7f06028c;

    public static final int exchange_in = 0x7f06028d;

    public static final int exchange_out = 0x7f06028e;

    public static final int expand_text = 0x7f06028f;

    /**
     * Four more names made of letters and digits, again ordered as text. f8f9fb comes first at
     * 0x7f060290 because its second character '8' sorts before 'f'. Next, ff222d38 (0x7f060291)
     * precedes ff283B50 (0x7f060292) at the fourth character, '2' before '8'. Then ff979797
     * follows at 0x7f060293.
     */
    public static final int f8f9fb = 0x7f060290;

    public static final int ff222d38 = 0x7f060291;

    public static final int ff283B50 = 0x7f060292;

    public static final int ff979797 = 0x7f060293;

    /**
     * filterBorderTimeBg opens the camelCase filter block at 0x7f060294, which runs to
     * filterStockCardBg_light at 0x7f0602a9. The filter_ names then take 0x7f0602aa to 0x7f0602ad.
     * filter_x_end precedes filter_x_start because 'e' sorts before 's'.
     */
    public static final int filterBorderTimeBg_black = 0x7f060294;

    public static final int filterBorderTimeBg_light = 0x7f060295;

    public static final int filterCardBg_black = 0x7f060296;

    public static final int filterCardBg_light = 0x7f060297;

    public static final int filterCardBorder_black = 0x7f060298;

    public static final int filterCardBorder_light = 0x7f060299;

    public static final int filterRankMoreBg_black = 0x7f06029a;

    public static final int filterRankMoreBg_light = 0x7f06029b;

    public static final int filterRankStockBg_black = 0x7f06029c;

    public static final int filterRankStockBg_light = 0x7f06029d;

    public static final int filterRankTextBgNormal_black = 0x7f06029e;

    public static final int filterRankTextBgNormal_light = 0x7f06029f;

    public static final int filterRankTextBgSelect_black = 0x7f0602a0;

    public static final int filterRankTextBgSelect_light = 0x7f0602a1;

    public static final int filterStatusTextNormal_black = 0x7f0602a2;

    public static final int filterStatusTextNormal_light = 0x7f0602a3;

    public static final int filterStatusTextSelect_black = 0x7f0602a4;

    public static final int filterStatusTextSelect_light = 0x7f0602a5;

    public static final int filterStockBg_black = 0x7f0602a6;

    public static final int filterStockBg_light = 0x7f0602a7;

    public static final int filterStockCardBg_black = 0x7f0602a8;

    public static final int filterStockCardBg_light = 0x7f0602a9;

    public static final int filter_hot_text_selector = 0x7f0602aa;

    public static final int filter_text_status_selector = 0x7f0602ab;

    public static final int filter_x_end = 0x7f0602ac;

    public static final int filter_x_start = 0x7f0602ad;

    /**
     * The finance line names group by the word after 'finance': Asset, Cash, LineZero, Profit, in
     * the order of 'A', 'C', 'L', 'P'. Each numbered line has a black and a light entry, so
     * financeAssetLine1_black to financeAssetLine3_light span 0x7f0602ae to 0x7f0602b3, six
     * fields.
     */
    public static final int financeAssetLine1_black = 0x7f0602ae;

    public static final int financeAssetLine1_light = 0x7f0602af;

    public static final int financeAssetLine2_black = 0x7f0602b0;

    public static final int financeAssetLine2_light = 0x7f0602b1;

    public static final int financeAssetLine3_black = 0x7f0602b2;

    public static final int financeAssetLine3_light = 0x7f0602b3;

    public static final int financeCashLine1_black = 0x7f0602b4;

    public static final int financeCashLine1_light = 0x7f0602b5;

    public static final int financeCashLine2_black = 0x7f0602b6;

    public static final int financeCashLine2_light = 0x7f0602b7;

    public static final int financeCashLine3_black = 0x7f0602b8;

    public static final int financeCashLine3_light = 0x7f0602b9;

    public static final int financeLineZero_black = 0x7f0602ba;

    public static final int financeLineZero_light = 0x7f0602bb;

    public static final int financeProfitLine1_black = 0x7f0602bc;

    public static final int financeProfitLine1_light = 0x7f0602bd;

    public static final int financeProfitLine2_black = 0x7f0602be;

    public static final int financeProfitLine2_light = 0x7f0602bf;

    public static final int financeProfitLine3_black = 0x7f0602c0;

    public static final int financeProfitLine3_light = 0x7f0602c1;

    public static final int foreground_material_dark = 0x7f0602c2;

    public static final int foreground_material_light = 0x7f0602c3;

    public static final int futuresMainSubBg_black = 0x7f0602c4;

    public static final int futuresMainSubBg_light = 0x7f0602c5;

    public static final int futuresTagBg_black = 0x7f0602c6;

    public static final int futuresTagBg_light = 0x7f0602c7;

    public static final int highlighted_text_material_dark = 0x7f0602c8;

    public static final int highlighted_text_material_light = 0x7f0602c9;

    public static final int home_ad_default = 0x7f0602ca;

    public static final int home_bg = 0x7f0602cb;

    public static final int home_common_bg = 0x7f0602cc;

    public static final int home_flow_bg = 0x7f0602cd;

    public static final int home_indicator_default = 0x7f0602ce;

    public static final int home_indicator_selected = 0x7f0602cf;

    public static final int home_live_dot_red = 0x7f0602d0;

    public static final int home_live_text = 0x7f0602d1;

    public static final int home_new_stock_title = 0x7f0602d2;

    public static final int home_spread_color = 0x7f0602d3;

    public static final int home_spread_end_color = 0x7f0602d4;

    public static final int home_spread_start_color = 0x7f0602d5;

    public static final int home_spread_text_bg_color = 0x7f0602d6;

    /**
     * Numbers here sort as text, not by value: _dark_1 is at 0x7f0602d7, _dark_10 at 0x7f0602d8
     * and _dark_2 at 0x7f0602d9. So for k from 2 to 9 the dark value is 0x7f0602d7 + k, for
     * example _dark_9 = 0x7f0602e0, while _dark_10 is 0x7f0602d8 and not 0x7f0602e1.
     */
    public static final int indicator_line_color_dark_1 = 0x7f0602d7;

    public static final int indicator_line_color_dark_10 = 0x7f0602d8;

    public static final int indicator_line_color_dark_2 = 0x7f0602d9;

    public static final int indicator_line_color_dark_3 = 0x7f0602da;

    public static final int indicator_line_color_dark_4 = 0x7f0602db;

    public static final int indicator_line_color_dark_5 = 0x7f0602dc;

    public static final int indicator_line_color_dark_6 = 0x7f0602dd;

    public static final int indicator_line_color_dark_7 = 0x7f0602de;

    public static final int indicator_line_color_dark_8 = 0x7f0602df;

    public static final int indicator_line_color_dark_9 = 0x7f0602e0;

    /**
     * The light indicator set starts right after the ten dark ones, at 0x7f0602d7 + 10 =
     * 0x7f0602e1, and keeps the same text order 1, 10, 2, ..., 9. So each light name is exactly
     * ten above the dark name with the same number; _light_5 is 0x7f0602e6 and _dark_5 is
     * 0x7f0602dc.
     */
    public static final int indicator_line_color_light_1 = 0x7f0602e1;

    public static final int indicator_line_color_light_10 = 0x7f0602e2;

    public static final int indicator_line_color_light_2 = 0x7f0602e3;

    public static final int indicator_line_color_light_3 = 0x7f0602e4;

    public static final int indicator_line_color_light_4 = 0x7f0602e5;

    public static final int indicator_line_color_light_5 = 0x7f0602e6;

    public static final int indicator_line_color_light_6 = 0x7f0602e7;

    public static final int indicator_line_color_light_7 = 0x7f0602e8;

    public static final int indicator_line_color_light_8 = 0x7f0602e9;

    public static final int indicator_line_color_light_9 = 0x7f0602ea;

    public static final int indicator_transparent = 0x7f0602eb;

    public static final int input_layout_background = 0x7f0602ec;

    public static final int input_layout_line = 0x7f0602ed;

    /**
     * ipoBarrageColor_black and _light (0x7f0602ee, 0x7f0602ef) come before
     * ipoBarrageNewsTextColor (0x7f0602f0), which has no paired suffix, because after 'ipoBarrage'
     * 'C' sorts before 'N'. An unpaired name can therefore sit between paired ones, and pair
     * positions cannot be computed by counting pairs alone.
     */
    public static final int ipoBarrageColor_black = 0x7f0602ee;

    public static final int ipoBarrageColor_light = 0x7f0602ef;

    public static final int ipoBarrageNewsTextColor = 0x7f0602f0;

    public static final int ipoBasicColor_black = 0x7f0602f1;

    public static final int ipoBasicColor_light = 0x7f0602f2;

    public static final int ipoCancelBackground_black = 0x7f0602f3;

    public static final int ipoCancelBackground_light = 0x7f0602f4;

    public static final int ipoCountDownColor_black = 0x7f0602f5;

    public static final int ipoCountDownColor_light = 0x7f0602f6;

    public static final int ipoFundsBackgroundColor_black = 0x7f0602f7;

    public static final int ipoFundsBackgroundColor_light = 0x7f0602f8;

    public static final int ipoScoreColorSequence1_black = 0x7f0602f9;

    public static final int ipoScoreColorSequence1_light = 0x7f0602fa;

    public static final int ipoScoreColorSequence2_black = 0x7f0602fb;

    public static final int ipoScoreColorSequence2_light = 0x7f0602fc;

    public static final int ipoScoreEndColor_black = 0x7f0602fd;

    public static final int ipoScoreEndColor_light = 0x7f0602fe;

    public static final int ipoScoreStartColor_black = 0x7f0602ff;

    public static final int ipoScoreStartColor_light = 0x7f060300;

    public static final int ipoSelectPopBg_black = 0x7f060301;

    public static final int ipoSelectPopBg_light = 0x7f060302;

    public static final int ipoSelectPop_black = 0x7f060303;

    public static final int ipoSelectPop_light = 0x7f060304;

    public static final int ipoTabBackGroundSelectedColor_black = 0x7f060305;

    public static final int ipoTabBackGroundSelectedColor_light = 0x7f060306;

    public static final int ipoTopicBackground_black = 0x7f060307;

    public static final int ipoTopicBackground_light = 0x7f060308;

    public static final int ipoTradeTipsBackground_black = 0x7f060309;

    public static final int ipoTradeTipsBackground_light = 0x7f06030a;

    /**
     * ipo_close_date is at 0x7f06030b, after the last camelCase ipo name
     * (ipoTradeTipsBackground_light, 0x7f06030a), because '_' sorts after every uppercase letter.
     * ipo_close_date, ipo_commission_textColor and ipo_tab_text_selector then follow by 'cl'
     * before 'co' before 't'.
     */
    public static final int ipo_close_date = 0x7f06030b;

    public static final int ipo_commission_textColor = 0x7f06030c;

    public static final int ipo_tab_text_selector = 0x7f06030d;

    public static final int light_actionbar_tab_text_selector = 0x7f06030e;

    /**
     * light_common_chart_bg is at 0x7f06030f; its black counterpart black_common_chart_bg is at
     * 0x7f060082. The two light_ names that have no black_ partner here are
     * light_actionbar_tab_text_selector just before it and light_stock_tab_text_selector at
     * 0x7f060324. Because of these, the light group does not line up one-for-one by position with
     * the black group.
     */
    public static final int light_common_chart_bg = 0x7f06030f;

    public static final int light_common_title_color = 0x7f060310;

    public static final int light_cost_color = 0x7f060311;

    public static final int light_crossline_bg_color = 0x7f060312;

    public static final int light_crossline_circle_color = 0x7f060313;

    public static final int light_crossline_color = 0x7f060314;

    public static final int light_crossline_text_color = 0x7f060315;

    public static final int light_decrease_color = 0x7f060316;

    public static final int light_default_color = 0x7f060317;

    public static final int light_flash_decrease_color = 0x7f060318;

    public static final int light_flash_increase_color = 0x7f060319;

    public static final int light_gap_color = 0x7f06031a;

    public static final int light_increase_color = 0x7f06031b;

    public static final int light_kcv_decrease_color = 0x7f06031c;

    public static final int light_kcv_default_color = 0x7f06031d;

    public static final int light_kcv_increase_color = 0x7f06031e;

    public static final int light_kcv_switch_bg_color = 0x7f06031f;

    public static final int light_kcv_switch_text_color = 0x7f060320;

    public static final int light_latest_color = 0x7f060321;

    public static final int light_latitude_color = 0x7f060322;

    public static final int light_longitude_color = 0x7f060323;

    public static final int light_stock_tab_text_selector = 0x7f060324;

    public static final int light_stroke_color = 0x7f060325;

    public static final int light_tcv_close_line_color = 0x7f060326;

    public static final int light_tcv_decrease_color = 0x7f060327;

    public static final int light_tcv_default_color = 0x7f060328;

    public static final int light_tcv_gradient_color = 0x7f060329;

    public static final int light_tcv_increase_color = 0x7f06032a;

    public static final int light_tcv_mean_line_color = 0x7f06032b;

    public static final int light_tcv_vol_color = 0x7f06032c;

    public static final int light_zero_color = 0x7f06032d;

    public static final int login_bg_gradient_end_color = 0x7f06032e;

    public static final int login_bg_gradient_start_color = 0x7f06032f;

    public static final int login_edit_text_hint_color = 0x7f060330;

    public static final int login_layout_line = 0x7f060331;

    public static final int login_saxo_bg_gradient_end_color = 0x7f060332;

    public static final int login_saxo_bg_gradient_start_color = 0x7f060333;

    /**
     * marketIpoLayoutBackground_Black and _Light take 0x7f060334 and 0x7f060335. The three
     * market_emotion_status names follow at 0x7f060336 to 0x7f060338 in the order down, pin, up,
     * which is letter order of 'd', 'p' and 'u'.
     */
    public static final int marketIpoLayoutBackground_Black = 0x7f060334;

    public static final int marketIpoLayoutBackground_Light = 0x7f060335;

    public static final int market_emotion_status_down = 0x7f060336;

    public static final int market_emotion_status_pin = 0x7f060337;

    public static final int market_emotion_status_up = 0x7f060338;

    public static final int material_blue_grey_800 = 0x7f060339;

    public static final int material_blue_grey_900 = 0x7f06033a;

    public static final int material_blue_grey_950 = 0x7f06033b;

    public static final int material_deep_teal_200 = 0x7f06033c;

    public static final int material_deep_teal_500 = 0x7f06033d;

    /**
     * Number suffixes again sort as text: material_grey_100 (0x7f06033e) and material_grey_300
     * (0x7f06033f) come before material_grey_50 (0x7f060340) because '5' sorts after '3'. After
     * that come 600, 800, 850 and 900, where 800 precedes 850 at the second digit.
     */
    public static final int material_grey_100 = 0x7f06033e;

    public static final int material_grey_300 = 0x7f06033f;

    public static final int material_grey_50 = 0x7f060340;

    public static final int material_grey_600 = 0x7f060341;

    public static final int material_grey_800 = 0x7f060342;

    public static final int material_grey_850 = 0x7f060343;

    public static final int material_grey_900 = 0x7f060344;

    /**
     * Within the material_on_ names, the word after 'on_' groups them: background, primary,
     * surface. Within each, disabled precedes emphasis_high_type, which precedes emphasis_medium
     * ('d' before 'e', then 'h' before 'm'). That gives three fields each for background
     * (0x7f060345 to 0x7f060347) and primary, and four for surface because of
     * material_on_surface_stroke.
     */
    public static final int material_on_background_disabled = 0x7f060345;

    public static final int material_on_background_emphasis_high_type = 0x7f060346;

    public static final int material_on_background_emphasis_medium = 0x7f060347;

    public static final int material_on_primary_disabled = 0x7f060348;

    public static final int material_on_primary_emphasis_high_type = 0x7f060349;

    public static final int material_on_primary_emphasis_medium = 0x7f06034a;

    public static final int material_on_surface_disabled = 0x7f06034b;

    public static final int material_on_surface_emphasis_high_type = 0x7f06034c;

    public static final int material_on_surface_emphasis_medium = 0x7f06034d;

    public static final int material_on_surface_stroke = 0x7f06034e;

    public static final int material_slider_active_tick_marks_color = 0x7f06034f;

    public static final int material_slider_active_track_color = 0x7f060350;

    public static final int material_slider_halo_color = 0x7f060351;

    public static final int material_slider_inactive_tick_marks_color = 0x7f060352;

    public static final int material_slider_inactive_track_color = 0x7f060353;

    public static final int material_slider_thumb_color = 0x7f060354;

    public static final int mine_divider_color = 0x7f060355;

    public static final int mine_search_bg = 0x7f060356;

    public static final int mine_title_bar = 0x7f060357;

    /**
     * The mtrl_ names run from 0x7f060358 to 0x7f06038a, 0x38a - 0x358 + 1 = 51 fields. They sort
     * after every material_ name because at the second character 't' (116) follows 'a' (97). They
     * sort before new_stock_step_text_selector because 'm' precedes 'n'.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f060358;

    public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f060359;

    public static final int mtrl_bottom_nav_item_tint = 0x7f06035a;

    public static final int mtrl_bottom_nav_ripple_color = 0x7f06035b;

    public static final int mtrl_btn_bg_color_selector = 0x7f06035c;

    public static final int mtrl_btn_ripple_color = 0x7f06035d;

    public static final int mtrl_btn_stroke_color_selector = 0x7f06035e;

    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f06035f;

    public static final int mtrl_btn_text_btn_ripple_color = 0x7f060360;

    public static final int mtrl_btn_text_color_disabled = 0x7f060361;

    public static final int mtrl_btn_text_color_selector = 0x7f060362;

    public static final int mtrl_btn_transparent_bg_color = 0x7f060363;

    public static final int mtrl_calendar_item_stroke_color = 0x7f060364;

    public static final int mtrl_calendar_selected_range = 0x7f060365;

    public static final int mtrl_card_view_foreground = 0x7f060366;

    public static final int mtrl_card_view_ripple = 0x7f060367;

    public static final int mtrl_chip_background_color = 0x7f060368;

    public static final int mtrl_chip_close_icon_tint = 0x7f060369;

    public static final int mtrl_chip_ripple_color = 0x7f06036a;

    public static final int mtrl_chip_surface_color = 0x7f06036b;

    public static final int mtrl_chip_text_color = 0x7f06036c;

    public static final int mtrl_choice_chip_background_color = 0x7f06036d;

    public static final int mtrl_choice_chip_ripple_color = 0x7f06036e;

    public static final int mtrl_choice_chip_text_color = 0x7f06036f;

    public static final int mtrl_error = 0x7f060370;

    public static final int mtrl_fab_bg_color_selector = 0x7f060371;

    public static final int mtrl_fab_icon_text_color_selector = 0x7f060372;

    public static final int mtrl_fab_ripple_color = 0x7f060373;

    public static final int mtrl_filled_background_color = 0x7f060374;

    public static final int mtrl_filled_icon_tint = 0x7f060375;

    public static final int mtrl_filled_stroke_color = 0x7f060376;

    public static final int mtrl_indicator_text_color = 0x7f060377;

    public static final int mtrl_navigation_item_background_color = 0x7f060378;

    public static final int mtrl_navigation_item_icon_tint = 0x7f060379;

    public static final int mtrl_navigation_item_text_color = 0x7f06037a;

    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f06037b;

    public static final int mtrl_outlined_icon_tint = 0x7f06037c;

    public static final int mtrl_outlined_stroke_color = 0x7f06037d;

    public static final int mtrl_popupmenu_overlay_color = 0x7f06037e;

    public static final int mtrl_scrim_color = 0x7f06037f;

    public static final int mtrl_tabs_colored_ripple_color = 0x7f060380;

    public static final int mtrl_tabs_icon_color_selector = 0x7f060381;

    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f060382;

    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f060383;

    public static final int mtrl_tabs_ripple_color = 0x7f060384;

    public static final int mtrl_text_btn_text_color_selector = 0x7f060385;

    public static final int mtrl_textinput_default_box_stroke_color = 0x7f060386;

    public static final int mtrl_textinput_disabled_color = 0x7f060387;

    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f060388;

    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f060389;

    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f06038a;

    public static final int new_stock_step_text_selector = 0x7f06038b;

    public static final int notification_action_color_filter = 0x7f06038c;

    public static final int notification_icon_bg_color = 0x7f06038d;

    public static final int notification_material_background_media_default_color = 0x7f06038e;

    public static final int open_account_text = 0x7f06038f;

    public static final int open_signature_layout_bg = 0x7f060390;

    public static final int open_status_dot = 0x7f060391;

    public static final int opportunityLine_black = 0x7f060392;

    public static final int opportunityLine_light = 0x7f060393;

    public static final int opportunityTabBackGroundSelectedColor_black = 0x7f060394;

    public static final int opportunityTabBackGroundSelectedColor_light = 0x7f060395;

    public static final int opportunityTabTextNormalColor_black = 0x7f060396;

    public static final int opportunityTabTextNormalColor_light = 0x7f060397;

    public static final int opportunityTabTextSelectedColor_black = 0x7f060398;

    public static final int opportunityTabTextSelectedColor_light = 0x7f060399;

    public static final int opportunity_cap_bg_Black = 0x7f06039a;

    public static final int opportunity_cap_bg_light = 0x7f06039b;

    public static final int opportunity_cap_line = 0x7f06039c;

    public static final int opportunity_cap_text = 0x7f06039d;

    public static final int opportunity_cap_value = 0x7f06039e;

    public static final int opportunity_unit_text_color_black = 0x7f06039f;

    public static final int opportunity_unit_text_color_light = 0x7f0603a0;

    public static final int overViewTabLineColor_black = 0x7f0603a1;

    public static final int overViewTabLineColor_light = 0x7f0603a2;

    public static final int pickerview_bgColor_default = 0x7f0603a3;

    public static final int pickerview_bgColor_overlay = 0x7f0603a4;

    public static final int pickerview_bg_topbar = 0x7f0603a5;

    public static final int pickerview_timebtn_nor = 0x7f0603a6;

    public static final int pickerview_timebtn_pre = 0x7f0603a7;

    public static final int pickerview_topbar_title = 0x7f0603a8;

    public static final int pickerview_wheelview_textcolor_center = 0x7f0603a9;

    public static final int pickerview_wheelview_textcolor_divider = 0x7f0603aa;

    public static final int pickerview_wheelview_textcolor_out = 0x7f0603ab;

    public static final int pns_action_bar_background = 0x7f0603ac;

    /**
     * primaryColorDark (0x7f0603ad) is a prefix of primaryColorDark2 to 4, so it comes first and
     * those take 0x7f0603ae to 0x7f0603b0. primaryColorLight and its three numbered forms repeat
     * the pattern from 0x7f0603b1. Then the camelCase primaryDividerColor and primaryTextColor
     * pairs follow, ahead of every primary_ name.
     */
    public static final int primaryColorDark = 0x7f0603ad;

    public static final int primaryColorDark2 = 0x7f0603ae;

    public static final int primaryColorDark3 = 0x7f0603af;

    public static final int primaryColorDark4 = 0x7f0603b0;

    public static final int primaryColorLight = 0x7f0603b1;

    public static final int primaryColorLight2 = 0x7f0603b2;

    public static final int primaryColorLight3 = 0x7f0603b3;

    public static final int primaryColorLight4 = 0x7f0603b4;

    public static final int primaryDividerColorDark = 0x7f0603b5;

    public static final int primaryDividerColorLight = 0x7f0603b6;

    public static final int primaryTextColorDark = 0x7f0603b7;

    public static final int primaryTextColorLight = 0x7f0603b8;

    public static final int primary_dark_material_dark = 0x7f0603b9;

    public static final int primary_dark_material_light = 0x7f0603ba;

    public static final int primary_material_dark = 0x7f0603bb;

    public static final int primary_material_light = 0x7f0603bc;

    public static final int primary_text_default_material_dark = 0x7f0603bd;

    public static final int primary_text_default_material_light = 0x7f0603be;

    public static final int primary_text_disabled_material_dark = 0x7f0603bf;

    public static final int primary_text_disabled_material_light = 0x7f0603c0;

    public static final int quoteNUllTextColor_black = 0x7f0603c1;

    public static final int quoteNUllTextColor_light = 0x7f0603c2;

    public static final int quote_default_color_black = 0x7f0603c3;

    public static final int quote_default_color_light = 0x7f0603c4;

    public static final int radiobutton_themeable_attribute_color = 0x7f0603c5;

    public static final int rankDefaultTextColor_black = 0x7f0603c6;

    public static final int rankDefaultTextColor_light = 0x7f0603c7;

    public static final int rankDescBackGroundColor_black = 0x7f0603c8;

    public static final int rankDescBackGroundColor_light = 0x7f0603c9;

    public static final int rankLineBackGroundColor_black = 0x7f0603ca;

    public static final int rankLineBackGroundColor_light = 0x7f0603cb;

    public static final int rankShareBottomColor_black = 0x7f0603cc;

    public static final int rankShareBottomColor_light = 0x7f0603cd;

    public static final int rank_value_progress_black = 0x7f0603ce;

    public static final int rank_value_progress_light = 0x7f0603cf;

    public static final int receive_text = 0x7f0603d0;

    public static final int refreshHeaderText_Black = 0x7f0603d1;

    public static final int refreshHeaderText_Light = 0x7f0603d2;

    public static final int refreshHeaderTime_Black = 0x7f0603d3;

    public static final int refreshHeaderTime_Light = 0x7f0603d4;

    public static final int ripple_material_dark = 0x7f0603d5;

    public static final int ripple_material_light = 0x7f0603d6;

    public static final int risk_dialog_bg = 0x7f0603d7;

    public static final int secondaryDeactivatedColorDark = 0x7f0603d8;

    public static final int secondaryDeactivatedColorLight = 0x7f0603d9;

    public static final int secondaryDividerColorDark = 0x7f0603da;

    public static final int secondaryDividerColorLight = 0x7f0603db;

    public static final int secondaryHintTextColorDark = 0x7f0603dc;

    public static final int secondaryHintTextColorLight = 0x7f0603dd;

    public static final int secondaryTextColorDark = 0x7f0603de;

    public static final int secondaryTextColorLight = 0x7f0603df;

    public static final int secondary_text_default_material_dark = 0x7f0603e0;

    public static final int secondary_text_default_material_light = 0x7f0603e1;

    public static final int secondary_text_disabled_material_dark = 0x7f0603e2;

    public static final int secondary_text_disabled_material_light = 0x7f0603e3;

    /**
     * sel_color_3f76cb is at 0x7f0603e4, before selectorBackgroundColor_black at 0x7f0603e5. At
     * the fourth character '_' (95) sorts before 'e' (101), so underscore comes after uppercase
     * letters but before lowercase ones.
     */
    public static final int sel_color_3f76cb = 0x7f0603e4;

    public static final int selectorBackgroundColor_black = 0x7f0603e5;

    public static final int selectorBackgroundColor_light = 0x7f0603e6;

    public static final int selfRecommendLayoutBackgroundColor_black = 0x7f0603e7;

    public static final int selfRecommendLayoutBackgroundColor_light = 0x7f0603e8;

    public static final int send_btn_bg = 0x7f0603e9;

    public static final int send_text = 0x7f0603ea;

    /**
     * Each share_bg state has an _end and a _start entry, end first because 'e' sorts before 's'.
     * The states run decrease, increase, normal, zero from 0x7f0603eb to 0x7f0603f2, two values
     * per state. So the _end entry for the state in place k (counting from 0) is 0x7f0603eb + 2k;
     * zero, at k = 3, gives 0x7f0603f1.
     */
    public static final int share_bg_decrease_end = 0x7f0603eb;

    public static final int share_bg_decrease_start = 0x7f0603ec;

    public static final int share_bg_increase_end = 0x7f0603ed;

    public static final int share_bg_increase_start = 0x7f0603ee;

    public static final int share_bg_normal_end = 0x7f0603ef;

    public static final int share_bg_normal_start = 0x7f0603f0;

    public static final int share_bg_zero_end = 0x7f0603f1;

    public static final int share_bg_zero_start = 0x7f0603f2;

    public static final int share_button_bg = 0x7f0603f3;

    public static final int share_decrease_color = 0x7f0603f4;

    public static final int share_default_color = 0x7f0603f5;

    public static final int share_increase_color = 0x7f0603f6;

    public static final int share_item_default_bg = 0x7f0603f7;

    public static final int share_item_select_bg = 0x7f0603f8;

    public static final int share_item_text = 0x7f0603f9;

    public static final int share_item_text_default_bg = 0x7f0603fa;

    public static final int share_item_text_select = 0x7f0603fb;

    public static final int share_item_text_select_bg = 0x7f0603fc;

    public static final int share_label = 0x7f0603fd;

    public static final int share_layout_bg = 0x7f0603fe;

    /**
     * share_line holds 0x7f0603ff = base + 1023, and share_line_decrease, right after it, holds
     * 0x7f060400 = base + 1024. This is the second carry into the third hex digit from the right,
     * after the one at 0x7f060100. The low part stays far below 0xffff to the end of the class.
     */
    public static final int share_line = 0x7f0603ff;

    public static final int share_line_decrease = 0x7f060400;

    public static final int share_line_increase = 0x7f060401;

    public static final int share_line_normal = 0x7f060402;

    public static final int share_spec = 0x7f060403;

    public static final int share_spec_end = 0x7f060404;

    public static final int share_spec_start = 0x7f060405;

    public static final int share_stock_current_text_color = 0x7f060406;

    public static final int share_tab_text_selector = 0x7f060407;

    public static final int share_text = 0x7f060408;

    public static final int share_text_shadow = 0x7f060409;

    public static final int share_time = 0x7f06040a;

    public static final int share_time2 = 0x7f06040b;

    public static final int share_value = 0x7f06040c;

    public static final int star_banner_bg = 0x7f06040d;

    public static final int star_banner_btn = 0x7f06040e;

    public static final int star_banner_discuss = 0x7f06040f;

    public static final int star_banner_enter = 0x7f060410;

    public static final int star_banner_line = 0x7f060411;

    public static final int star_banner_name = 0x7f060412;

    public static final int star_banner_slogan = 0x7f060413;

    public static final int star_banner_trends = 0x7f060414;

    public static final int star_channel_action_select = 0x7f060415;

    public static final int star_channel_bg = 0x7f060416;

    public static final int star_channel_bg_select = 0x7f060417;

    /**
     * star_hot_sort (0x7f060418) is a prefix of star_hot_sort_1 to _3, which take 0x7f060419 to
     * 0x7f06041b. With single digits the text order and the numeric order agree, so the numbered
     * value is 0x7f060418 + k for k from 1 to 3.
     */
    public static final int star_hot_sort = 0x7f060418;

    public static final int star_hot_sort_1 = 0x7f060419;

    public static final int star_hot_sort_2 = 0x7f06041a;

    public static final int star_hot_sort_3 = 0x7f06041b;

    public static final int star_more_bg = 0x7f06041c;

    public static final int stockBrokerText_Black = 0x7f06041d;

    public static final int stockBrokerText_Light = 0x7f06041e;

    public static final int stockCircleNum_black = 0x7f06041f;

    public static final int stockCircleNum_light = 0x7f060420;

    public static final int stockComexLeverTimes_Black = 0x7f060421;

    public static final int stockComexLeverTimes_Light = 0x7f060422;

    public static final int stockDetailRateColor_Black = 0x7f060423;

    public static final int stockDetailRateColor_Light = 0x7f060424;

    public static final int stockFinanceText_Black = 0x7f060425;

    public static final int stockFinanceText_Light = 0x7f060426;

    public static final int stockMortgageText_Black = 0x7f060427;

    public static final int stockMortgageText_Light = 0x7f060428;

    public static final int stock_ex_rights = 0x7f060429;

    public static final int stock_step_color = 0x7f06042a;

    public static final int stock_step_color_tran = 0x7f06042b;

    public static final int stock_wiki_background_black = 0x7f06042c;

    public static final int stock_wiki_background_light = 0x7f06042d;

    public static final int stock_wiki_mask = 0x7f06042e;

    public static final int superplayer_default_progress_background_color = 0x7f06042f;

    public static final int superplayer_default_progress_color = 0x7f060430;

    public static final int switch_thumb_disabled_material_dark = 0x7f060431;

    public static final int switch_thumb_disabled_material_light = 0x7f060432;

    public static final int switch_thumb_material_dark = 0x7f060433;

    public static final int switch_thumb_material_light = 0x7f060434;

    public static final int switch_thumb_normal_material_dark = 0x7f060435;

    public static final int switch_thumb_normal_material_light = 0x7f060436;

    /**
     * tab_action_select at 0x7f060437 is a full prefix of tab_action_select_true, which takes
     * 0x7f060438. tab_text_apply_selector then follows at 0x7f060439 because after 'tab_' 't'
     * sorts after 'a'.
     */
    public static final int tab_action_select = 0x7f060437;

    public static final int tab_action_select_true = 0x7f060438;

    public static final int tab_text_apply_selector = 0x7f060439;

    public static final int test_mtrl_calendar_day = 0x7f06043a;

    public static final int test_mtrl_calendar_day_selected = 0x7f06043b;

    public static final int textSearchHintColor_black = 0x7f06043c;

    public static final int textSearchHintColor_light = 0x7f06043d;

    public static final int text_activated_deactivated_color = 0x7f06043e;

    public static final int text_login_selector = 0x7f06043f;

    public static final int text_share_selector = 0x7f060440;

    public static final int time_text = 0x7f060441;

    public static final int tipsColor_black = 0x7f060442;

    public static final int tipsColor_light = 0x7f060443;

    public static final int tooltip_background_dark = 0x7f060444;

    public static final int tooltip_background_light = 0x7f060445;

    public static final int trade_account_analysis_light_share = 0x7f060446;

    public static final int trade_account_analysis_title_color = 0x7f060447;

    public static final int trade_account_analysis_year_profit = 0x7f060448;

    /**
     * The single-word trade_account names blue, hsi, red and sp take 0x7f060449 to 0x7f06044c in
     * letter order. They follow the trade_account_analysis names because 'a' of 'analysis' sorts
     * before 'b' of 'blue'.
     */
    public static final int trade_account_blue = 0x7f060449;

    public static final int trade_account_hsi = 0x7f06044a;

    public static final int trade_account_red = 0x7f06044b;

    public static final int trade_account_sp = 0x7f06044c;

    public static final int trade_device_delete = 0x7f06044d;

    public static final int trade_position_action_Black = 0x7f06044e;

    public static final int trade_position_action_Light = 0x7f06044f;

    public static final int trade_position_action_disable_Black = 0x7f060450;

    public static final int trade_position_action_disable_Light = 0x7f060451;

    public static final int trade_position_action_pressed_Black = 0x7f060452;

    public static final int trade_position_action_pressed_Light = 0x7f060453;

    public static final int trade_status_text_selector = 0x7f060454;

    public static final int translucent = 0x7f060455;

    public static final int upsdk_black = 0x7f060456;

    public static final int upsdk_blue_text_007dff = 0x7f060457;

    public static final int upsdk_category_button_select_pressed = 0x7f060458;

    public static final int upsdk_category_button_select_stroke = 0x7f060459;

    public static final int upsdk_white = 0x7f06045a;

    public static final int voice_btn_default = 0x7f06045b;

    public static final int voice_btn_pressed = 0x7f06045c;

    public static final int weekBarBackGround_Black = 0x7f06045d;

    public static final int weekBarBackGround_Light = 0x7f06045e;

    /**
     * The bare name white is a prefix of all the white_ names, so it takes the lower value,
     * 0x7f06045f. The suffixed names then follow as digit first (white_4D, 0x7f060460) and
     * uppercase letters after (B3, DEEBFF, F7F7F7). windowBackground_Black comes next at
     * 0x7f060464 because at the second character 'h' (104) sorts before 'i' (105).
     */
    public static final int white = 0x7f06045f;

    public static final int white_4D = 0x7f060460;

    public static final int white_B3 = 0x7f060461;

    public static final int white_DEEBFF = 0x7f060462;

    public static final int white_F7F7F7 = 0x7f060463;

    public static final int windowBackground_Black = 0x7f060464;

    public static final int windowBackground_Light = 0x7f060465;

    /**
     * The yc_cardview names repeat the suffix order of the unprefixed cardview names near
     * 0x7f0600c3: dark_background, light_background, shadow_end_color, shadow_start_color. Here
     * they run from 0x7f060466 to 0x7f060469, all after the w names because 'y' follows 'w'.
     */
    public static final int yc_cardview_dark_background = 0x7f060466;

    public static final int yc_cardview_light_background = 0x7f060467;

    public static final int yc_cardview_shadow_end_color = 0x7f060468;

    public static final int yc_cardview_shadow_start_color = 0x7f060469;

    /**
     * Last pair, ordered by the leading 'z'. zhenguStatusBg_light holds 0x7f06046b = base + 0x46b
     * = base + 1131, so the class has 1132 fields. In decimal every value lies between 2131099648
     * and 2131100779. All are positive ints because the top hex digit is below 8, and none of them
     * is zero.
     */
    public static final int zhenguStatusBg_black = 0x7f06046a;

    public static final int zhenguStatusBg_light = 0x7f06046b;
}
