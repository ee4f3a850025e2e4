/*
 * Holds a flat table of named int identifiers for the rest of the program to pass around and
 * compare. It has no methods and no mutable state: every member is a public static final int with
 * a literal initializer, so the only contract is the fixed mapping from each name to its number.
 * The values rise strictly in the same order as the names sort alphabetically, so no two constants
 * share a value. Callers always look a constant up by name. Nothing here maps a number back to a
 * name.
 */
package com.jalsavel.strings;

/**
 * Declared final, so it cannot be subclassed. It has no declared constructor, so Java supplies a
 * public no-argument one, but an instance carries no state and every member is reached statically.
 * Each field is a constant variable (a static final primitive with a constant initializer). Java
 * copies such values into every class that reads them at compile time, so a changed number reaches
 * callers only after they are recompiled. The same property lets these names serve as case labels
 * in a switch.
 */
public final class StringResources {
    /**
     * Starts the table at its smallest value, 2131492864. This constant and the twelve after it
     * take 2131492864 through 2131492876 with no gaps, each one more than the name before it.
     */
    public static final int abc_action_bar_home_description = 2131492864;
    public static final int abc_action_bar_up_description = 2131492865;
    public static final int abc_action_menu_overflow_description = 2131492866;
    public static final int abc_action_mode_done = 2131492867;
    public static final int abc_activity_chooser_view_see_all = 2131492868;
    public static final int abc_activitychooserview_choose_application = 2131492869;
    public static final int abc_searchview_description_clear = 2131492870;
    public static final int abc_searchview_description_query = 2131492871;
    public static final int abc_searchview_description_search = 2131492872;
    public static final int abc_searchview_description_submit = 2131492873;
    public static final int abc_searchview_description_voice = 2131492874;
    public static final int abc_shareactionprovider_share_with = 2131492875;
    public static final int abc_shareactionprovider_share_with_application = 2131492876;
    /**
     * The sequence skips 2131492877, so this constant takes 2131492878. Because of gaps like this,
     * a constant's value cannot be worked out from its position in the list; always use the
     * declared number or the name itself.
     */
    public static final int app_name_lite = 2131492878;
    public static final int app_name_pro = 2131492879;
    public static final int author = 2131492880;
    /**
     * Here the sequence skips 2131492881 and 2131492882 and resumes at 2131492883. When inserting
     * or renaming entries, keep the existing numbers unchanged, because callers compiled earlier
     * hold these literals inline.
     */
    public static final int developer = 2131492883;
    public static final int developer_info = 2131492884;
    public static final int developer_info_title = 2131492885;
    /**
     * Despite the name, this field holds only an int identifier like every other member; no
     * default setting of any kind is stored or computed in this class.
     */
    public static final int display_snow_amount_default_value = 2131492886;
    public static final int feedback = 2131492887;
    public static final int feedback_summary = 2131492888;
    public static final int firefly_amount_default_value = 2131492889;
    public static final int free_feature_sounds = 2131492890;
    /**
     * The sequence skips 2131492891, so get_full takes 2131492892. The run then continues unbroken
     * through no_promo at 2131492898.
     */
    public static final int get_full = 2131492892;
    public static final int get_promo = 2131492893;
    public static final int get_promo_intro = 2131492894;
    public static final int get_promo_title = 2131492895;
    public static final int get_ultimate = 2131492896;
    public static final int go_facebook = 2131492897;
    public static final int no_promo = 2131492898;
    /**
     * Four values, 2131492899 through 2131492902, are skipped before this entry. From here the run
     * is unbroken for 100 constants, ending with pref_enable_snow_boom_summary_on at 2131493002.
     */
    public static final int pref_about_cat = 2131492903;
    public static final int pref_animals_cat = 2131492904;
    /**
     * Many settings come as a triple: a base name, then the same name with _summary_off and
     * _summary_on. Because "off" sorts before "on", the off entry here is 2131492906 and the on
     * entry is 2131492907, one apart. That spacing follows only from the sort order and the
     * current set of names, so code choosing between the two should name each one rather than add
     * one to the off value.
     */
    public static final int pref_auto_offset_change = 2131492905;
    public static final int pref_auto_offset_change_summary_off = 2131492906;
    public static final int pref_auto_offset_change_summary_on = 2131492907;
    /**
     * Grouping entries use a _cat suffix, often followed by a _cat_summary partner. Here they are
     * 2131492908 and 2131492909, one apart under the same alphabetical rule.
     */
    public static final int pref_bird_cat = 2131492908;
    public static final int pref_bird_cat_summary = 2131492909;
    public static final int pref_bird_direction = 2131492910;
    public static final int pref_bird_direction_summary = 2131492911;
    public static final int pref_bird_frequency = 2131492912;
    public static final int pref_bird_frequency_summary = 2131492913;
    public static final int pref_bird_sound = 2131492914;
    public static final int pref_bird_sound_summary_off = 2131492915;
    public static final int pref_bird_sound_summary_on = 2131492916;
    public static final int pref_bird_speed = 2131492917;
    public static final int pref_bird_speed_summary = 2131492918;
    public static final int pref_bird_touch = 2131492919;
    public static final int pref_bird_touch_summary_off = 2131492920;
    public static final int pref_bird_touch_summary_on = 2131492921;
    public static final int pref_camera_cat = 2131492922;
    public static final int pref_camera_cat_summary = 2131492923;
    public static final int pref_camera_speed = 2131492924;
    public static final int pref_camera_speed_summary = 2131492925;
    public static final int pref_click_to_unlock = 2131492926;
    public static final int pref_clock_cat = 2131492927;
    /**
     * This trio uses plain _off and _on suffixes with no "summary" in the name, unlike most
     * toggles nearby. Searches for related entries need both suffix forms.
     */
    public static final int pref_clock_parallax = 2131492928;
    public static final int pref_clock_parallax_off = 2131492929;
    public static final int pref_clock_parallax_on = 2131492930;
    public static final int pref_clock_style = 2131492931;
    public static final int pref_clock_style_summary = 2131492932;
    public static final int pref_clock_summary = 2131492933;
    /**
     * Entries for amounts, directions and speeds come as a base name and a single _summary entry
     * rather than an off/on pair.
     */
    public static final int pref_cloud_amount = 2131492934;
    public static final int pref_cloud_amount_summary = 2131492935;
    public static final int pref_cloud_cat = 2131492936;
    public static final int pref_cloud_cat_summary = 2131492937;
    public static final int pref_cloud_direction = 2131492938;
    public static final int pref_cloud_direction_summary = 2131492939;
    public static final int pref_cloud_speed = 2131492940;
    public static final int pref_cloud_speed_summary = 2131492941;
    public static final int pref_collection_cat = 2131492942;
    public static final int pref_collection_cat_summary = 2131492943;
    public static final int pref_crosspromo_nightsky = 2131492944;
    public static final int pref_crosspromo_noonsky = 2131492945;
    public static final int pref_crosspromo_sunrise = 2131492946;
    public static final int pref_crosspromo_sunset = 2131492947;
    public static final int pref_crosspromo_ultimate = 2131492948;
    public static final int pref_daydream_button_exit = 2131492949;
    public static final int pref_daydream_button_exit_off = 2131492950;
    public static final int pref_daydream_button_exit_on = 2131492951;
    public static final int pref_daydream_cat = 2131492952;
    public static final int pref_daydream_exit_cat = 2131492953;
    public static final int pref_daydream_exit_summary = 2131492954;
    public static final int pref_daydream_gesture_exit = 2131492955;
    public static final int pref_daydream_gesture_exit_off = 2131492956;
    public static final int pref_daydream_gesture_exit_on = 2131492957;
    public static final int pref_deer_cat = 2131492958;
    public static final int pref_deer_cat_summary = 2131492959;
    public static final int pref_deer_direction = 2131492960;
    public static final int pref_deer_direction_summary = 2131492961;
    public static final int pref_deer_frequency = 2131492962;
    public static final int pref_deer_frequency_summary = 2131492963;
    public static final int pref_deer_speed = 2131492964;
    public static final int pref_deer_speed_summary = 2131492965;
    /**
     * pref_display_battery_status_off and _on also drop the "summary" word. They sit at 2131492967
     * and 2131492968, right after the base entry at 2131492966.
     */
    public static final int pref_display_battery_status = 2131492966;
    public static final int pref_display_battery_status_off = 2131492967;
    public static final int pref_display_battery_status_on = 2131492968;
    public static final int pref_display_notification = 2131492969;
    public static final int pref_display_notification_details = 2131492970;
    public static final int pref_display_notification_details_off = 2131492971;
    public static final int pref_display_notification_details_on = 2131492972;
    public static final int pref_display_notification_off = 2131492973;
    public static final int pref_display_notification_on = 2131492974;
    public static final int pref_display_snow = 2131492975;
    public static final int pref_display_snow_accelerometer = 2131492976;
    public static final int pref_display_snow_accelerometer_summary_off = 2131492977;
    public static final int pref_display_snow_accelerometer_summary_on = 2131492978;
    public static final int pref_display_snow_amount = 2131492979;
    public static final int pref_display_snow_amount_summary = 2131492980;
    public static final int pref_display_snow_dim_sky = 2131492981;
    public static final int pref_display_snow_dim_sky_summary_off = 2131492982;
    public static final int pref_display_snow_dim_sky_summary_on = 2131492983;
    public static final int pref_display_snow_occasional = 2131492984;
    public static final int pref_display_snow_occasional_summary_off = 2131492985;
    public static final int pref_display_snow_occasional_summary_on = 2131492986;
    public static final int pref_display_snow_speed = 2131492987;
    public static final int pref_display_snow_speed_summary = 2131492988;
    public static final int pref_display_snow_summary_off = 2131492989;
    public static final int pref_display_snow_summary_on = 2131492990;
    public static final int pref_display_snow_wind = 2131492991;
    public static final int pref_display_snow_wind_summary_off = 2131492992;
    public static final int pref_display_snow_wind_summary_on = 2131492993;
    public static final int pref_enable_firefly = 2131492994;
    public static final int pref_enable_firefly_summary_off = 2131492995;
    public static final int pref_enable_firefly_summary_on = 2131492996;
    public static final int pref_enable_parallax = 2131492997;
    public static final int pref_enable_parallax_summary_off = 2131492998;
    public static final int pref_enable_parallax_summary_on = 2131492999;
    public static final int pref_enable_snow_boom = 2131493000;
    public static final int pref_enable_snow_boom_summary_off = 2131493001;
    public static final int pref_enable_snow_boom_summary_on = 2131493002;
    /**
     * The sequence skips 2131493003 through 2131493005, so this entry takes 2131493006. The run
     * from here is unbroken for 78 constants, ending with pref_sparrow_sound_summary_on at
     * 2131493083.
     */
    public static final int pref_firefly_amount = 2131493006;
    public static final int pref_firefly_amount_summary = 2131493007;
    public static final int pref_firefly_cat = 2131493008;
    public static final int pref_firefly_cat_summary = 2131493009;
    public static final int pref_firefly_speed = 2131493010;
    public static final int pref_firefly_speed_summary = 2131493011;
    public static final int pref_firefly_touch = 2131493012;
    public static final int pref_firefly_touch_summary_off = 2131493013;
    public static final int pref_firefly_touch_summary_on = 2131493014;
    public static final int pref_go_pro = 2131493015;
    public static final int pref_go_pro_summary = 2131493016;
    /**
     * The greeting entries sort together under one prefix. Sub-options such as
     * pref_greeting_bird_sound keep their own off/on summary entries, sorted in among the rest by
     * full name.
     */
    public static final int pref_greeting = 2131493017;
    public static final int pref_greeting_bird_sound = 2131493018;
    public static final int pref_greeting_bird_sound_summary_off = 2131493019;
    public static final int pref_greeting_bird_sound_summary_on = 2131493020;
    public static final int pref_greeting_cat = 2131493021;
    public static final int pref_greeting_cat_summary = 2131493022;
    public static final int pref_greeting_disband = 2131493023;
    public static final int pref_greeting_disband_summary = 2131493024;
    public static final int pref_greeting_night = 2131493025;
    public static final int pref_greeting_night_summary_off = 2131493026;
    public static final int pref_greeting_night_summary_on = 2131493027;
    public static final int pref_greeting_summary_off = 2131493028;
    public static final int pref_greeting_summary_on = 2131493029;
    public static final int pref_greeting_white_bird_night = 2131493030;
    public static final int pref_greeting_white_bird_night_summary_off = 2131493031;
    public static final int pref_greeting_white_bird_night_summary_on = 2131493032;
    public static final int pref_halo = 2131493033;
    public static final int pref_halo_brightness = 2131493034;
    public static final int pref_halo_brightness_summary = 2131493035;
    public static final int pref_halo_cat = 2131493036;
    public static final int pref_halo_cat_summary = 2131493037;
    public static final int pref_halo_speed = 2131493038;
    public static final int pref_halo_speed_summary = 2131493039;
    public static final int pref_halo_summary_off = 2131493040;
    public static final int pref_halo_summary_on = 2131493041;
    public static final int pref_info_cat = 2131493042;
    public static final int pref_info_cat_summary = 2131493043;
    public static final int pref_misc_cat = 2131493044;
    /**
     * pref_notice has two summary entries, distinguished by a middle word rather than by an off/on
     * suffix. They follow it at 2131493046 and 2131493047.
     */
    public static final int pref_notice = 2131493045;
    public static final int pref_notice_christmas_summary = 2131493046;
    public static final int pref_notice_fireflies_summary = 2131493047;
    public static final int pref_notification_cat = 2131493048;
    public static final int pref_notification_summary = 2131493049;
    public static final int pref_parallax_amount = 2131493050;
    public static final int pref_parallax_amount_summary = 2131493051;
    public static final int pref_parallax_off_position = 2131493052;
    public static final int pref_parallax_off_position_summary = 2131493053;
    public static final int pref_rainbow_cat = 2131493054;
    public static final int pref_rainbow_start = 2131493055;
    public static final int pref_rainbow_start_summary = 2131493056;
    public static final int pref_random_flock_bird_sound = 2131493057;
    public static final int pref_random_flock_bird_sound_summary_off = 2131493058;
    public static final int pref_random_flock_bird_sound_summary_on = 2131493059;
    /**
     * pref_reserve_battery_off and _on, like the clock and battery-status trios, omit "summary";
     * they are 2131493061 and 2131493062.
     */
    public static final int pref_reserve_battery = 2131493060;
    public static final int pref_reserve_battery_off = 2131493061;
    public static final int pref_reserve_battery_on = 2131493062;
    public static final int pref_scene_cat = 2131493063;
    public static final int pref_show_clock = 2131493064;
    public static final int pref_show_clock_lockscreen = 2131493065;
    public static final int pref_show_clock_lockscreen_off = 2131493066;
    public static final int pref_show_clock_lockscreen_on = 2131493067;
    public static final int pref_show_clock_off = 2131493068;
    public static final int pref_show_clock_on = 2131493069;
    public static final int pref_sky_cat = 2131493070;
    public static final int pref_sky_color = 2131493071;
    public static final int pref_sky_color_summary = 2131493072;
    public static final int pref_sky_time = 2131493073;
    public static final int pref_sky_time_summary = 2131493074;
    public static final int pref_snow_screen = 2131493075;
    public static final int pref_snow_screen_summary = 2131493076;
    public static final int pref_sound_cat = 2131493077;
    public static final int pref_sound_cat_summary = 2131493078;
    public static final int pref_sound_volume = 2131493079;
    public static final int pref_sound_volume_summary = 2131493080;
    public static final int pref_sparrow_sound = 2131493081;
    public static final int pref_sparrow_sound_summary_off = 2131493082;
    public static final int pref_sparrow_sound_summary_on = 2131493083;
    /**
     * Two values, 2131493084 and 2131493085, are skipped before this entry. The final unbroken run
     * covers 41 constants from 2131493086 through version_summary at 2131493126.
     */
    public static final int pref_tree_accelerometer = 2131493086;
    public static final int pref_tree_accelerometer_screen = 2131493087;
    public static final int pref_tree_accelerometer_screen_summary = 2131493088;
    public static final int pref_tree_accelerometer_summary_off = 2131493089;
    public static final int pref_tree_accelerometer_summary_on = 2131493090;
    public static final int pref_tree_birds_touch = 2131493091;
    public static final int pref_tree_birds_touch_summary_off = 2131493092;
    public static final int pref_tree_birds_touch_summary_on = 2131493093;
    public static final int pref_tree_cat = 2131493094;
    public static final int pref_tree_leaves_touch = 2131493095;
    public static final int pref_tree_leaves_touch_summary_off = 2131493096;
    public static final int pref_tree_leaves_touch_summary_on = 2131493097;
    public static final int pref_tree_leaves_wind = 2131493098;
    public static final int pref_tree_leaves_wind_summary_off = 2131493099;
    public static final int pref_tree_leaves_wind_summary_on = 2131493100;
    /**
     * Several tree entries add a _screen variant with its own _summary. These sort between the
     * base name and its off/on summaries, so in these groups the base entry and its off summary
     * are not adjacent. For example, pref_tree_touch is 2131493103 and its off summary is
     * 2131493106.
     */
    public static final int pref_tree_settings = 2131493101;
    public static final int pref_tree_settings_summary = 2131493102;
    public static final int pref_tree_touch = 2131493103;
    public static final int pref_tree_touch_screen = 2131493104;
    public static final int pref_tree_touch_screen_summary = 2131493105;
    public static final int pref_tree_touch_summary_off = 2131493106;
    public static final int pref_tree_touch_summary_on = 2131493107;
    public static final int pref_tree_wind = 2131493108;
    public static final int pref_tree_wind_screen = 2131493109;
    public static final int pref_tree_wind_screen_summary = 2131493110;
    public static final int pref_tree_wind_summary_off = 2131493111;
    public static final int pref_tree_wind_summary_on = 2131493112;
    public static final int pref_upgrade_summary = 2131493113;
    public static final int pref_weather_cat = 2131493114;
    public static final int rate_full = 2131493115;
    public static final int rate_full_summary = 2131493116;
    /**
     * Like display_snow_amount_default_value and firefly_amount_default_value, this is only an
     * identifier; the class holds no default value it might name.
     */
    public static final int sound_volume_default_value = 2131493117;
    public static final int tab_free_settings = 2131493118;
    public static final int tab_get_pro = 2131493119;
    public static final int tell_friend = 2131493120;
    public static final int tell_friend_dialog_title = 2131493121;
    public static final int tell_friend_message_text = 2131493122;
    public static final int tell_friend_summary = 2131493123;
    public static final int title_just_added_to_free = 2131493124;
    public static final int version = 2131493125;
    /**
     * The last and largest value, 2131493126. The 250 constants span 263 consecutive numbers, from
     * 2131492864 to 2131493126, with 13 skipped across six gaps (1+2+1+4+3+2). The largest value
     * still sits 15990521 below Integer.MAX_VALUE (2147483647), so every entry fits in a signed
     * int.
     */
    public static final int version_summary = 2131493126;
}
