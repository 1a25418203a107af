/*
 * Declares a holder of 1969 named int constants, one per drawable entry, that no code can
 * instantiate or subclass. Apart from three fields, each one is a compile-time constant, so other
 * classes copy its number into their own compiled code. The three blank finals are filled in by
 * the static initializer at the end, so they are read from this class at run time, and that read
 * makes the class initialise. The names run in lexical order and the numbers climb with them,
 * mostly by one, with a few skipped values.
 */
package com.zhihu.matisse;

/**
 * Being final, the class cannot be extended, so every value comes from this one listing. Code
 * reaches the values through static field access, never through an instance.
 */
public final class R$drawable {
    /**
     * The private constructor is the class's only constructor, so no instance can ever be made.
     * That is fine because every member is static.
     */
    private R$drawable() {
    }

    /**
     * Like every field here with an initializer, this is a constant expression. A class that names
     * it is compiled with 2131230735 written into its own code. Changing the number here only
     * reaches such a class once that class is recompiled as well. The run rises by one from this
     * value up to chat_edit_bg at 2131230997, which covers 263 fields.
     */
    public static final int a_middle_corner = 2131230735;

    public static final int a_top_corner = 2131230736;

    public static final int a_top_corner_new = 2131230737;

    /**
     * The first abc_ entry is 2131230738, because the three a_ entries above took 2131230735 to
     * 2131230737. The abc_ group ends at abc_vector_test, 2131230816, with no skipped value. That
     * gives 79 consecutive numbers for 79 fields.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230738;

    public static final int abc_action_bar_item_background_material = 2131230739;

    public static final int abc_btn_borderless_material = 2131230740;

    /**
     * The sort is by character code, so abc_btn_check_material comes before
     * abc_btn_check_material_anim. A shorter name that is a prefix of a longer one sorts first,
     * and its number is one lower: 2131230741 against 2131230742.
     */
    public static final int abc_btn_check_material = 2131230741;

    public static final int abc_btn_check_material_anim = 2131230742;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230743;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230744;

    public static final int abc_btn_colored_material = 2131230745;

    public static final int abc_btn_default_mtrl_shape = 2131230746;

    public static final int abc_btn_radio_material = 2131230747;

    public static final int abc_btn_radio_material_anim = 2131230748;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230749;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230750;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230751;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230752;

    public static final int abc_cab_background_internal_bg = 2131230753;

    public static final int abc_cab_background_top_material = 2131230754;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230755;

    public static final int abc_control_background_material = 2131230756;

    public static final int abc_dialog_material_background = 2131230757;

    public static final int abc_edit_text_material = 2131230758;

    public static final int abc_ic_ab_back_material = 2131230759;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230760;

    public static final int abc_ic_clear_material = 2131230761;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230762;

    public static final int abc_ic_go_search_api_material = 2131230763;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230764;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230765;

    public static final int abc_ic_menu_overflow_material = 2131230766;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230767;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230768;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230769;

    public static final int abc_ic_search_api_material = 2131230770;

    public static final int abc_ic_voice_search_api_material = 2131230771;

    public static final int abc_item_background_holo_dark = 2131230772;

    public static final int abc_item_background_holo_light = 2131230773;

    public static final int abc_list_divider_material = 2131230774;

    public static final int abc_list_divider_mtrl_alpha = 2131230775;

    public static final int abc_list_focused_holo = 2131230776;

    public static final int abc_list_longpressed_holo = 2131230777;

    public static final int abc_list_pressed_holo_dark = 2131230778;

    public static final int abc_list_pressed_holo_light = 2131230779;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230780;

    public static final int abc_list_selector_background_transition_holo_light = 2131230781;

    public static final int abc_list_selector_disabled_holo_dark = 2131230782;

    public static final int abc_list_selector_disabled_holo_light = 2131230783;

    public static final int abc_list_selector_holo_dark = 2131230784;

    public static final int abc_list_selector_holo_light = 2131230785;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230786;

    public static final int abc_popup_background_mtrl_mult = 2131230787;

    public static final int abc_ratingbar_indicator_material = 2131230788;

    public static final int abc_ratingbar_material = 2131230789;

    public static final int abc_ratingbar_small_material = 2131230790;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230791;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230792;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230793;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230794;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230795;

    public static final int abc_seekbar_thumb_material = 2131230796;

    public static final int abc_seekbar_tick_mark_material = 2131230797;

    public static final int abc_seekbar_track_material = 2131230798;

    public static final int abc_spinner_mtrl_am_alpha = 2131230799;

    public static final int abc_spinner_textfield_background_material = 2131230800;

    public static final int abc_star_black_48dp = 2131230801;

    public static final int abc_star_half_black_48dp = 2131230802;

    public static final int abc_switch_thumb_material = 2131230803;

    public static final int abc_switch_track_mtrl_alpha = 2131230804;

    public static final int abc_tab_indicator_material = 2131230805;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230806;

    public static final int abc_text_cursor_material = 2131230807;

    public static final int abc_text_select_handle_left_mtrl = 2131230808;

    public static final int abc_text_select_handle_middle_mtrl = 2131230809;

    public static final int abc_text_select_handle_right_mtrl = 2131230810;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230811;

    public static final int abc_textfield_default_mtrl_alpha = 2131230812;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230813;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230814;

    public static final int abc_textfield_search_material = 2131230815;

    public static final int abc_vector_test = 2131230816;

    public static final int active_time_bg = 2131230817;

    public static final int ad_button_new = 2131230818;

    public static final int ad_close_bg = 2131230819;

    public static final int ad_gray_corner = 2131230820;

    public static final int add_backpack = 2131230821;

    public static final int add_buy_vip_btn_bg = 2131230822;

    public static final int add_coin = 2131230823;

    /**
     * The comparison is by character code, and '_' (0x5F) comes before 's' (0x73), so
     * add_coin_ll_bg sorts ahead of add_coins_scroll_bg. The numbers follow the same order,
     * 2131230824 then 2131230825. Code that sorts these names by another rule will not match the
     * numeric order.
     */
    public static final int add_coin_ll_bg = 2131230824;

    public static final int add_coins_scroll_bg = 2131230825;

    public static final int add_coins_top_bg = 2131230826;

    public static final int add_fragment_share = 2131230827;

    public static final int add_fragment_top_indicator_bg = 2131230828;

    public static final int add_item_coin_special_bg = 2131230829;

    /**
     * add_item_coinl_bg sorts after add_item_coin_special_bg because '_' comes before 'l', and it
     * gets the next number, 2131230830. A name that looks like a near-duplicate of its neighbour
     * still has its own value.
     */
    public static final int add_item_coinl_bg = 2131230830;

    public static final int add_item_vip_bg = 2131230831;

    public static final int add_vip_banner = 2131230832;

    public static final int admob_close_button_black_circle_white_cross = 2131230833;

    public static final int admob_close_button_white_circle_black_cross = 2131230834;

    public static final int agree_btn_bg = 2131230835;

    public static final int agree_numbenr_bg = 2131230836;

    public static final int agree_refuse_bg = 2131230837;

    public static final int aladdin_label = 2131230838;

    public static final int all_select_age_iv = 2131230839;

    public static final int anchor_current_state = 2131230840;

    public static final int area_bottom_sheet_dialog_background = 2131230841;

    public static final int area_confirm_background = 2131230842;

    public static final int audience_list_bg = 2131230843;

    public static final int audience_list_dialog_top = 2131230844;

    public static final int audience_title_bg = 2131230845;

    public static final int audience_transparen_black_corner = 2131230846;

    public static final int author_clock = 2131230847;

    public static final int author_grey_corner = 2131230848;

    public static final int author_header_bg = 2131230849;

    public static final int author_location_icon = 2131230850;

    public static final int author_message_bg = 2131230851;

    public static final int author_new_like = 2131230852;

    public static final int author_top_corner = 2131230853;

    public static final int author_video_call_bg = 2131230854;

    public static final int author_video_call_icon = 2131230855;

    public static final int avd_hide_password = 2131230856;

    public static final int avd_show_password = 2131230857;

    public static final int back = 2131230858;

    public static final int back_coin = 2131230859;

    public static final int back_pack_expired = 2131230860;

    public static final int back_pack_used = 2131230861;

    public static final int back_top = 2131230862;

    public static final int back_vip_icon = 2131230863;

    public static final int background_white_8rad = 2131230864;

    public static final int backpack_coupon_bg = 2131230865;

    public static final int backpack_dialog_discount = 2131230866;

    public static final int backpack_dialog_free = 2131230867;

    public static final int backpack_discount_bg = 2131230868;

    public static final int backpack_emoty = 2131230869;

    public static final int backpack_extracoins_bg = 2131230870;

    public static final int backpack_free_bg = 2131230871;

    public static final int backpack_hint_bg = 2131230872;

    public static final int backpack_item_blur = 2131230873;

    public static final int backpack_onetime = 2131230874;

    public static final int backpack_question_coupon = 2131230875;

    public static final int backpack_question_discount = 2131230876;

    public static final int backpack_question_extracoins = 2131230877;

    public static final int backpack_question_free = 2131230878;

    public static final int backpack_question_vip = 2131230879;

    public static final int backpack_unlimited = 2131230880;

    public static final int backpack_vip_bg = 2131230881;

    public static final int banner_circle_indicator_bg = 2131230882;

    public static final int banner_default = 2131230883;

    public static final int banner_default_bg = 2131230884;

    public static final int banner_discount = 2131230885;

    public static final int banner_discount_close = 2131230886;

    public static final int banner_extra_coins = 2131230887;

    public static final int banner_extra_vip = 2131230888;

    public static final int banner_free = 2131230889;

    public static final int banner_in_bg = 2131230890;

    public static final int banner_indicator_ok_bg = 2131230891;

    public static final int banner_more_coins = 2131230892;

    public static final int banner_red_flag_radius = 2131230893;

    public static final int banner_selected_radius = 2131230894;

    public static final int banner_unselected_radius = 2131230895;

    public static final int best_offer_bg = 2131230896;

    /**
     * bg is a short name that comes after best_offer_bg (2131230896), because 'e' comes before 'g'
     * in the second position. It sorts before bg_all_station_notify because it is a prefix of that
     * name. The result is 2131230897, one step up.
     */
    public static final int bg = 2131230897;

    public static final int bg_all_station_notify = 2131230898;

    public static final int bg_coin_pay = 2131230899;

    public static final int bg_corner_ececec = 2131230900;

    public static final int bg_dash_line = 2131230901;

    public static final int bg_layer = 2131230902;

    public static final int bg_layer_wallet = 2131230903;

    public static final int bg_left_msg_top = 2131230904;

    public static final int bg_left_msg_top_en = 2131230905;

    public static final int bg_left_msg_translate_bottom = 2131230906;

    public static final int bg_left_voice_bg = 2131230907;

    public static final int bg_msg_left_orange = 2131230908;

    public static final int bg_msg_right_blue = 2131230909;

    public static final int bg_msg_right_dark = 2131230910;

    public static final int bg_msg_right_orange = 2131230911;

    public static final int bg_msg_whatsapp_orange = 2131230912;

    public static final int bg_square_layer = 2131230913;

    public static final int bg_square_top_layer = 2131230914;

    public static final int bieshu = 2131230915;

    public static final int bind_now_button_bg = 2131230916;

    public static final int bind_phone_close = 2131230917;

    public static final int black_100_corner = 2131230918;

    public static final int black_background = 2131230919;

    public static final int black_bg = 2131230920;

    public static final int black_corner = 2131230921;

    public static final int black_corner10_bg = 2131230922;

    public static final int black_corner_alpha20 = 2131230923;

    public static final int black_corner_bg_alpha20 = 2131230924;

    public static final int black_grey_30 = 2131230925;

    public static final int black_transparent = 2131230926;

    public static final int black_transparent_cc_corrner15_bg = 2131230927;

    public static final int blanace = 2131230928;

    public static final int blocked_list_common_white_corner = 2131230929;

    public static final int blue_corner = 2131230930;

    public static final int blue_corner2 = 2131230931;

    public static final int blur1 = 2131230932;

    public static final int blur2 = 2131230933;

    public static final int both = 2131230934;

    public static final int bottom_bg_gradient = 2131230935;

    /**
     * The boy1 to boy4 entries hold consecutive values, 2131230936 to 2131230939. Within this
     * short run, boyN equals 2131230935 plus N, for example boy3 is 2131230938. That arithmetic
     * only holds inside a run with no skipped number.
     */
    public static final int boy1 = 2131230936;

    public static final int boy2 = 2131230937;

    public static final int boy3 = 2131230938;

    public static final int boy4 = 2131230939;

    public static final int brvah_sample_footer_loading = 2131230940;

    public static final int brvah_sample_footer_loading_progress = 2131230941;

    /**
     * Digits sort before lowercase letters, so btn_25_66ffff44_66ff9e46 (2131230942) comes before
     * btn_25_eee_bg and btn_25_ff44_ff9e46. The number order follows that character-code
     * comparison, not the length of the name.
     */
    public static final int btn_25_66ffff44_66ff9e46 = 2131230942;

    public static final int btn_25_eee_bg = 2131230943;

    public static final int btn_25_ff44_ff9e46 = 2131230944;

    public static final int btn_checkbox_checked_mtrl = 2131230945;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230946;

    public static final int btn_checkbox_unchecked_mtrl = 2131230947;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230948;

    public static final int btn_close = 2131230949;

    public static final int btn_get_ff44_2dp = 2131230950;

    public static final int btn_open_more = 2131230951;

    public static final int btn_radio_off_mtrl = 2131230952;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230953;

    public static final int btn_radio_on_mtrl = 2131230954;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230955;

    public static final int btn_radius_8_fbfbfb = 2131230956;

    public static final int btn_send_msg = 2131230957;

    public static final int btn_send_nomsg = 2131230958;

    public static final int busy_dialog_circle_view_background = 2131230959;

    public static final int busy_girl_recycler_item_background = 2131230960;

    public static final int buy_btn_bg = 2131230961;

    public static final int buy_coin_image = 2131230962;

    public static final int buy_coin_ll_bg = 2131230963;

    public static final int buy_easy_btn_bg = 2131230964;

    public static final int buy_easy_vip = 2131230965;

    public static final int buy_special_btn_bg = 2131230966;

    public static final int buy_vip_btn_bg = 2131230967;

    public static final int call = 2131230968;

    public static final int call_btn = 2131230969;

    public static final int call_coming_1 = 2131230970;

    public static final int call_coming_2 = 2131230971;

    public static final int call_coming_bg = 2131230972;

    public static final int call_coming_bottom_bg = 2131230973;

    public static final int call_coming_v2_bottom_bg = 2131230974;

    public static final int call_follow_bg = 2131230975;

    public static final int call_icon_free = 2131230976;

    public static final int call_icon_like = 2131230977;

    public static final int call_new_close = 2131230978;

    public static final int call_new_msg = 2131230979;

    public static final int call_new_next = 2131230980;

    public static final int call_new_vip_icon = 2131230981;

    public static final int calling_discount = 2131230982;

    public static final int calling_free = 2131230983;

    /**
     * card1 to card5 take 2131230984 to 2131230988 in suffix order. Because every suffix is a
     * single digit, the lexical and numeric orders agree here, unlike the groups further down
     * whose suffixes reach two digits.
     */
    public static final int card1 = 2131230984;

    public static final int card2 = 2131230985;

    public static final int card3 = 2131230986;

    public static final int card4 = 2131230987;

    public static final int card5 = 2131230988;

    public static final int castle = 2131230989;

    public static final int ccp_coins_gift = 2131230990;

    public static final int ccp_extra_coins_bg = 2131230991;

    public static final int ccp_extra_vip_bg = 2131230992;

    public static final int change = 2131230993;

    public static final int change_btn_bg_enable = 2131230994;

    public static final int change_btn_bg_limit = 2131230995;

    public static final int change_new = 2131230996;

    public static final int chat_edit_bg = 2131230997;

    /**
     * The numbers skip 2131230998 here, going from chat_edit_bg at 2131230997 straight to
     * 2131230999. So a field's number cannot always be found by adding its distance in the listing
     * to an earlier field's number. The run after this rises by one up to filled at 2131231282.
     */
    public static final int chat_icon_level = 2131230999;

    public static final int chat_icon_lock = 2131231000;

    public static final int chat_icon_play = 2131231001;

    public static final int chat_list_empty = 2131231002;

    public static final int chat_list_guide_image = 2131231003;

    public static final int chat_list_guide_image_one = 2131231004;

    public static final int chat_msg_alert_bg = 2131231005;

    public static final int chat_new = 2131231006;

    public static final int chat_next_step = 2131231007;

    public static final int chat_photo = 2131231008;

    public static final int chat_reply_hint_bg = 2131231009;

    public static final int chat_reply_hint_item_bg = 2131231010;

    public static final int chat_send_no_bg = 2131231011;

    public static final int chat_send_ok_bg = 2131231012;

    public static final int chat_video_call = 2131231013;

    public static final int checkbox_style = 2131231014;

    public static final int checkbox_style_terms = 2131231015;

    public static final int checked = 2131231016;

    public static final int checked_false = 2131231017;

    public static final int checked_icon = 2131231018;

    public static final int chip_bg = 2131231019;

    public static final int choose_female = 2131231020;

    public static final int choose_gender_all_bg = 2131231021;

    public static final int choose_male = 2131231022;

    public static final int circle_gray = 2131231023;

    public static final int circle_green = 2131231024;

    public static final int circle_white = 2131231025;

    public static final int close_chat_buy_vip_tip = 2131231026;

    public static final int close_copy = 2131231027;

    public static final int close_girl_list_empty = 2131231028;

    public static final int close_gray = 2131231029;

    public static final int close_icon_white = 2131231030;

    public static final int close_pay_cancel = 2131231031;

    public static final int close_thin = 2131231032;

    public static final int close_white_new = 2131231033;

    public static final int coin_box = 2131231034;

    public static final int coin_close = 2131231035;

    public static final int coin_icon_video = 2131231036;

    public static final int coin_icon_zan = 2131231037;

    public static final int coin_label = 2131231038;

    public static final int coin_log = 2131231039;

    public static final int coin_log_tip = 2131231040;

    public static final int coin_log_white_bg = 2131231041;

    public static final int coin_massage = 2131231042;

    public static final int coin_play = 2131231043;

    public static final int coin_popu_close = 2131231044;

    public static final int coin_question = 2131231045;

    public static final int coin_record = 2131231046;

    public static final int coins = 2131231047;

    public static final int coins_progress_bg = 2131231048;

    public static final int coins_progress_item_bg = 2131231049;

    public static final int coins_xx = 2131231050;

    public static final int collection_coins_dialog_close = 2131231051;

    public static final int collection_coins_input_bg = 2131231052;

    public static final int com_facebook_auth_dialog_background = 2131231053;

    public static final int com_facebook_auth_dialog_cancel_background = 2131231054;

    public static final int com_facebook_auth_dialog_header_background = 2131231055;

    public static final int com_facebook_button_background = 2131231056;

    public static final int com_facebook_button_icon = 2131231057;

    public static final int com_facebook_button_like_background = 2131231058;

    public static final int com_facebook_button_like_icon_selected = 2131231059;

    public static final int com_facebook_button_send_background = 2131231060;

    public static final int com_facebook_button_send_icon_blue = 2131231061;

    public static final int com_facebook_button_send_icon_white = 2131231062;

    public static final int com_facebook_close = 2131231063;

    public static final int com_facebook_favicon_blue = 2131231064;

    public static final int com_facebook_profile_picture_blank_portrait = 2131231065;

    public static final int com_facebook_profile_picture_blank_square = 2131231066;

    public static final int com_facebook_send_button_icon = 2131231067;

    public static final int com_facebook_tooltip_black_background = 2131231068;

    public static final int com_facebook_tooltip_black_bottomnub = 2131231069;

    public static final int com_facebook_tooltip_black_topnub = 2131231070;

    public static final int com_facebook_tooltip_black_xout = 2131231071;

    public static final int com_facebook_tooltip_blue_background = 2131231072;

    public static final int com_facebook_tooltip_blue_bottomnub = 2131231073;

    public static final int com_facebook_tooltip_blue_topnub = 2131231074;

    public static final int com_facebook_tooltip_blue_xout = 2131231075;

    public static final int comment_child_tv_bg = 2131231076;

    public static final int common_dialog_cancel_btn_bg = 2131231077;

    public static final int common_dialog_confirm_btn_bg = 2131231078;

    public static final int common_dialog_confirm_btn_bg_r25 = 2131231079;

    public static final int common_full_open_on_phone = 2131231080;

    public static final int common_google_signin_btn_icon_dark = 2131231081;

    public static final int common_google_signin_btn_icon_dark_focused = 2131231082;

    public static final int common_google_signin_btn_icon_dark_normal = 2131231083;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131231084;

    public static final int common_google_signin_btn_icon_disabled = 2131231085;

    public static final int common_google_signin_btn_icon_light = 2131231086;

    public static final int common_google_signin_btn_icon_light_focused = 2131231087;

    public static final int common_google_signin_btn_icon_light_normal = 2131231088;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131231089;

    public static final int common_google_signin_btn_text_dark = 2131231090;

    public static final int common_google_signin_btn_text_dark_focused = 2131231091;

    public static final int common_google_signin_btn_text_dark_normal = 2131231092;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131231093;

    public static final int common_google_signin_btn_text_disabled = 2131231094;

    public static final int common_google_signin_btn_text_light = 2131231095;

    public static final int common_google_signin_btn_text_light_focused = 2131231096;

    public static final int common_google_signin_btn_text_light_normal = 2131231097;

    public static final int common_google_signin_btn_text_light_normal_background = 2131231098;

    public static final int connect = 2131231099;

    public static final int connected_coin_bg = 2131231100;

    public static final int cool_pop_button = 2131231101;

    public static final int cool_pop_default_bg = 2131231102;

    public static final int corner_half_trans_bg = 2131231103;

    public static final int count_down_gift = 2131231104;

    public static final int coupon_dialog_bg = 2131231105;

    public static final int coupon_dialog_btn_bg = 2131231106;

    public static final int coupon_dialog_rb_normal = 2131231107;

    public static final int coupon_dialog_rb_select = 2131231108;

    public static final int cp_close_bg1 = 2131231109;

    public static final int cp_close_bg2 = 2131231110;

    public static final int cp_close_bg3 = 2131231111;

    public static final int cp_close_friends_bg = 2131231112;

    public static final int cp_gray_bg = 2131231113;

    public static final int cp_header_ll_bg = 2131231114;

    public static final int cp_level = 2131231115;

    public static final int cp_level4 = 2131231116;

    public static final int cp_orange_bg = 2131231117;

    public static final int cp_privilege_position_bg = 2131231118;

    public static final int cp_privilege_position_bg2 = 2131231119;

    public static final int cp_progress_drawable = 2131231120;

    public static final int cp_rank_bg1 = 2131231121;

    public static final int cp_rank_bg2 = 2131231122;

    public static final int cp_rank_bg3 = 2131231123;

    public static final int cp_rank_common_gray_corner = 2131231124;

    public static final int cp_rank_no1 = 2131231125;

    public static final int cp_rank_no2 = 2131231126;

    public static final int cp_rank_no3 = 2131231127;

    public static final int cp_root_cl_four = 2131231128;

    public static final int cp_root_cl_one = 2131231129;

    public static final int cp_root_cl_three = 2131231130;

    public static final int cp_root_cl_two = 2131231131;

    public static final int crystal_shoes = 2131231132;

    public static final int csp_claim_gray_bg = 2131231133;

    public static final int csp_double_bg = 2131231134;

    public static final int csp_item_claimed = 2131231135;

    public static final int csp_substep_bg = 2131231136;

    public static final int csp_substep_coin = 2131231137;

    public static final int csp_substep_item_bg = 2131231138;

    public static final int current_progress = 2131231139;

    public static final int day_end_image = 2131231140;

    public static final int day_start_image = 2131231141;

    public static final int deduction_coins_nobtn_bg = 2131231142;

    public static final int deduction_coins_tips_bg = 2131231143;

    public static final int deduction_coins_yesbtn_bg = 2131231144;

    public static final int default_icon = 2131231145;

    public static final int default_icon_round = 2131231146;

    public static final int default_icon_thumb = 2131231147;

    public static final int delete_account_btn_bg = 2131231148;

    public static final int delete_account_btn_bg1 = 2131231149;

    public static final int design_bottom_navigation_item_background = 2131231150;

    public static final int design_fab_background = 2131231151;

    public static final int design_ic_visibility = 2131231152;

    public static final int design_ic_visibility_off = 2131231153;

    public static final int design_password_eye = 2131231154;

    public static final int design_snackbar_background = 2131231155;

    public static final int dialog_daily_sigin_in_bg = 2131231156;

    public static final int dialog_not_sign_in_item_bg = 2131231157;

    public static final int dialog_not_sign_in_item_title_bg = 2131231158;

    public static final int dialog_sign_in_bg = 2131231159;

    public static final int dialog_sign_in_btn_bg = 2131231160;

    public static final int dialog_sign_in_item_bg = 2131231161;

    public static final int dialog_sign_in_item_title_bg = 2131231162;

    public static final int dialog_top_text_bg = 2131231163;

    public static final int dialog_update_bg = 2131231164;

    public static final int drawable_country_call = 2131231165;

    public static final int drawable_country_popu = 2131231166;

    public static final int drawable_country_room_audience = 2131231167;

    public static final int drawable_country_room_audience_new = 2131231168;

    public static final int drawable_female = 2131231169;

    public static final int drawable_female_call = 2131231170;

    public static final int drawable_male = 2131231171;

    public static final int drawable_sex_room_audience = 2131231172;

    public static final int drawable_video = 2131231173;

    public static final int drawable_video_call = 2131231174;

    public static final int edit_profile = 2131231175;

    public static final int edit_profile_ok = 2131231176;

    /**
     * emoji1 to emoji6 are 2131231177 to 2131231182, and emoji_popu_bg follows at 2131231183. '6'
     * (0x36) sorts before '_' (0x5F), which puts the numbered entries ahead of the underscored
     * ones.
     */
    public static final int emoji1 = 2131231177;

    public static final int emoji2 = 2131231178;

    public static final int emoji3 = 2131231179;

    public static final int emoji4 = 2131231180;

    public static final int emoji5 = 2131231181;

    public static final int emoji6 = 2131231182;

    public static final int emoji_popu_bg = 2131231183;

    public static final int emoji_popu_bg_new = 2131231184;

    public static final int empty = 2131231185;

    public static final int empty_bg = 2131231186;

    public static final int empty_call_history = 2131231187;

    public static final int empty_data_image = 2131231188;

    public static final int empty_drawable = 2131231189;

    public static final int error = 2131231190;

    public static final int exo_controls_fastforward = 2131231191;

    public static final int exo_controls_fullscreen_enter = 2131231192;

    public static final int exo_controls_fullscreen_exit = 2131231193;

    public static final int exo_controls_next = 2131231194;

    public static final int exo_controls_pause = 2131231195;

    public static final int exo_controls_play = 2131231196;

    public static final int exo_controls_previous = 2131231197;

    public static final int exo_controls_repeat_all = 2131231198;

    public static final int exo_controls_repeat_off = 2131231199;

    public static final int exo_controls_repeat_one = 2131231200;

    public static final int exo_controls_rewind = 2131231201;

    public static final int exo_controls_shuffle_off = 2131231202;

    public static final int exo_controls_shuffle_on = 2131231203;

    public static final int exo_controls_vr = 2131231204;

    public static final int exo_edit_mode_logo = 2131231205;

    public static final int exo_ic_audiotrack = 2131231206;

    public static final int exo_ic_check = 2131231207;

    public static final int exo_ic_chevron_left = 2131231208;

    public static final int exo_ic_chevron_right = 2131231209;

    public static final int exo_ic_default_album_image = 2131231210;

    public static final int exo_ic_forward = 2131231211;

    public static final int exo_ic_fullscreen_enter = 2131231212;

    public static final int exo_ic_fullscreen_exit = 2131231213;

    public static final int exo_ic_pause_circle_filled = 2131231214;

    public static final int exo_ic_play_circle_filled = 2131231215;

    public static final int exo_ic_rewind = 2131231216;

    public static final int exo_ic_settings = 2131231217;

    public static final int exo_ic_skip_next = 2131231218;

    public static final int exo_ic_skip_previous = 2131231219;

    public static final int exo_ic_speed = 2131231220;

    public static final int exo_ic_subtitle_off = 2131231221;

    public static final int exo_ic_subtitle_on = 2131231222;

    public static final int exo_icon_circular_play = 2131231223;

    public static final int exo_icon_fastforward = 2131231224;

    public static final int exo_icon_fullscreen_enter = 2131231225;

    public static final int exo_icon_fullscreen_exit = 2131231226;

    public static final int exo_icon_next = 2131231227;

    public static final int exo_icon_pause = 2131231228;

    public static final int exo_icon_play = 2131231229;

    public static final int exo_icon_previous = 2131231230;

    public static final int exo_icon_repeat_all = 2131231231;

    public static final int exo_icon_repeat_off = 2131231232;

    public static final int exo_icon_repeat_one = 2131231233;

    public static final int exo_icon_rewind = 2131231234;

    public static final int exo_icon_shuffle_off = 2131231235;

    public static final int exo_icon_shuffle_on = 2131231236;

    public static final int exo_icon_stop = 2131231237;

    public static final int exo_icon_vr = 2131231238;

    public static final int exo_notification_fastforward = 2131231239;

    public static final int exo_notification_next = 2131231240;

    public static final int exo_notification_pause = 2131231241;

    public static final int exo_notification_play = 2131231242;

    public static final int exo_notification_previous = 2131231243;

    public static final int exo_notification_rewind = 2131231244;

    public static final int exo_notification_small_icon = 2131231245;

    public static final int exo_notification_stop = 2131231246;

    public static final int exo_rounded_rectangle = 2131231247;

    public static final int exo_styled_controls_audiotrack = 2131231248;

    public static final int exo_styled_controls_check = 2131231249;

    public static final int exo_styled_controls_fastforward = 2131231250;

    public static final int exo_styled_controls_fullscreen_enter = 2131231251;

    public static final int exo_styled_controls_fullscreen_exit = 2131231252;

    public static final int exo_styled_controls_next = 2131231253;

    public static final int exo_styled_controls_overflow_hide = 2131231254;

    public static final int exo_styled_controls_overflow_show = 2131231255;

    public static final int exo_styled_controls_pause = 2131231256;

    public static final int exo_styled_controls_play = 2131231257;

    public static final int exo_styled_controls_previous = 2131231258;

    public static final int exo_styled_controls_repeat_all = 2131231259;

    public static final int exo_styled_controls_repeat_off = 2131231260;

    public static final int exo_styled_controls_repeat_one = 2131231261;

    public static final int exo_styled_controls_rewind = 2131231262;

    public static final int exo_styled_controls_settings = 2131231263;

    public static final int exo_styled_controls_shuffle_off = 2131231264;

    public static final int exo_styled_controls_shuffle_on = 2131231265;

    public static final int exo_styled_controls_speed = 2131231266;

    public static final int exo_styled_controls_subtitle_off = 2131231267;

    public static final int exo_styled_controls_subtitle_on = 2131231268;

    public static final int exo_styled_controls_vr = 2131231269;

    public static final int extra_coins_bg = 2131231270;

    public static final int facetime = 2131231271;

    public static final int faq_list_tv_bg = 2131231272;

    public static final int fb_button_bg = 2131231273;

    public static final int feed_new_vip_btn_bg = 2131231274;

    public static final int feed_new_vip_btn_tip_bg = 2131231275;

    public static final int feed_vip_btn_bg = 2131231276;

    public static final int female = 2131231277;

    public static final int female_icon = 2131231278;

    public static final int femeal = 2131231279;

    public static final int ferrari = 2131231280;

    public static final int fill_1 = 2131231281;

    /**
     * fill_1 (2131231281) sorts before filled because '_' comes before 'e'. filled then takes
     * 2131231282, the last number before a short stretch in which several values are skipped.
     */
    public static final int filled = 2131231282;

    /**
     * The numbers jump from 2131231282 to 2131231284, so 2131231283 belongs to no field here.
     * Anything that maps a name to a number by counting positions from filled would land one too
     * low from here on.
     */
    public static final int filter_checked_icon = 2131231284;

    /**
     * The numbers skip two values, 2131231285 and 2131231286, so filter_icon_close is three above
     * filter_checked_icon instead of one. This is the widest jump so far in the listing.
     */
    public static final int filter_icon_close = 2131231287;

    public static final int filter_icon_complete = 2131231288;

    /**
     * The numbers skip 2131231289 between filter_icon_complete and filter_sex_normal_bg. The run
     * then climbs by one through filter_uncheck_icon and the flag_ entries up to flag_us at
     * 2131231306.
     */
    public static final int filter_sex_normal_bg = 2131231290;

    public static final int filter_sex_select_bg = 2131231291;

    public static final int filter_uncheck_icon = 2131231292;

    /**
     * The flag_ entries are ordered by their two-letter suffix, from flag_br at 2131231293 to
     * flag_us at 2131231306, with no skipped number. That makes 14 fields over 14 consecutive
     * values.
     */
    public static final int flag_br = 2131231293;

    public static final int flag_ca = 2131231294;

    public static final int flag_gh = 2131231295;

    public static final int flag_id = 2131231296;

    public static final int flag_in = 2131231297;

    public static final int flag_it = 2131231298;

    public static final int flag_jp = 2131231299;

    public static final int flag_kr = 2131231300;

    public static final int flag_my = 2131231301;

    public static final int flag_ru = 2131231302;

    public static final int flag_sa = 2131231303;

    public static final int flag_sg = 2131231304;

    public static final int flag_tr = 2131231305;

    public static final int flag_us = 2131231306;

    /**
     * The numbers skip 2131231307, so free_match_tip_bg is two above flag_us. From here the values
     * rise by one without a break through grey_corner_transparent at 2131231438.
     */
    public static final int free_match_tip_bg = 2131231308;

    public static final int free_tip_bg = 2131231309;

    public static final int free_video_call = 2131231310;

    public static final int game_pay_right_corner_24 = 2131231311;

    public static final int game_question = 2131231312;

    public static final int gendar_gray_bg = 2131231313;

    public static final int gendar_gray_bg_selected = 2131231314;

    public static final int gift_airplane = 2131231315;

    public static final int gift_animation_ball = 2131231316;

    public static final int gift_animation_castle = 2131231317;

    public static final int gift_animation_ferrari = 2131231318;

    public static final int gift_animation_flower = 2131231319;

    public static final int gift_animation_ring = 2131231320;

    public static final int gift_animation_shoes = 2131231321;

    public static final int gift_animation_villa = 2131231322;

    public static final int gift_animation_yacht = 2131231323;

    public static final int gift_banana = 2131231324;

    public static final int gift_box = 2131231325;

    public static final int gift_cannon = 2131231326;

    public static final int gift_cheer_beer = 2131231327;

    public static final int gift_dance_show = 2131231328;

    public static final int gift_donut = 2131231329;

    public static final int gift_double_bg = 2131231330;

    public static final int gift_empty_new = 2131231331;

    public static final int gift_empty_send_button = 2131231332;

    public static final int gift_ferris_wheel = 2131231333;

    public static final int gift_fireworks = 2131231334;

    public static final int gift_handbag = 2131231335;

    public static final int gift_headwear = 2131231336;

    /**
     * gift_heart1 to gift_heart9 take 2131231337 to 2131231345 with no gap. Within this run,
     * gift_heartN is 2131231336 plus N, for example gift_heart5 gives 2131231341.
     */
    public static final int gift_heart1 = 2131231337;

    public static final int gift_heart2 = 2131231338;

    public static final int gift_heart3 = 2131231339;

    public static final int gift_heart4 = 2131231340;

    public static final int gift_heart5 = 2131231341;

    public static final int gift_heart6 = 2131231342;

    public static final int gift_heart7 = 2131231343;

    public static final int gift_heart8 = 2131231344;

    public static final int gift_heart9 = 2131231345;

    public static final int gift_history_dialog_title_bg = 2131231346;

    public static final int gift_invite_bg = 2131231347;

    public static final int gift_invite_send = 2131231348;

    public static final int gift_kiss = 2131231349;

    public static final int gift_lamp_copper = 2131231350;

    public static final int gift_lamp_gold = 2131231351;

    public static final int gift_lamp_silver = 2131231352;

    public static final int gift_little_bear = 2131231353;

    public static final int gift_lollipop = 2131231354;

    public static final int gift_menu_bg = 2131231355;

    public static final int gift_menu_item_bg = 2131231356;

    public static final int gift_meteor_shower = 2131231357;

    public static final int gift_octave_box = 2131231358;

    public static final int gift_pan_bg = 2131231359;

    public static final int gift_pan_free_price_bg = 2131231360;

    public static final int gift_pan_icon_coins = 2131231361;

    public static final int gift_pan_top_bg = 2131231362;

    public static final int gift_pan_white_bg = 2131231363;

    public static final int gift_pop_coin_bg = 2131231364;

    public static final int gift_pop_top = 2131231365;

    public static final int gift_pop_top_icon = 2131231366;

    public static final int gift_pop_top_new = 2131231367;

    public static final int gift_rolex = 2131231368;

    public static final int gift_secret_show = 2131231369;

    public static final int gift_shower = 2131231370;

    public static final int gift_small_flower = 2131231371;

    public static final int gift_undress = 2131231372;

    public static final int gift_white = 2131231373;

    public static final int gift_wind_chime = 2131231374;

    public static final int gift_wishing_bottle = 2131231375;

    /**
     * girl1 to girl4 are 2131231376 to 2131231379. girl_blur_round follows at 2131231380, and
     * girlinfo_discount comes after that, because '_' sorts before 'i' and digits sort before '_'.
     */
    public static final int girl1 = 2131231376;

    public static final int girl2 = 2131231377;

    public static final int girl3 = 2131231378;

    public static final int girl4 = 2131231379;

    public static final int girl_blur_round = 2131231380;

    public static final int girl_enter_end_pic = 2131231381;

    public static final int girl_start_pic = 2131231382;

    public static final int girlinfo_discount = 2131231383;

    public static final int girlinfo_free = 2131231384;

    public static final int girls_blur = 2131231385;

    public static final int gnt_rounded_corners_shape = 2131231386;

    public static final int gold_border_with_corner_white = 2131231387;

    public static final int gold_circle = 2131231388;

    public static final int gold_corner = 2131231389;

    public static final int gold_corner_10 = 2131231390;

    /**
     * The names are compared character by character, so the shorter gold_corner (2131231389) sorts
     * before gold_corner_10 and gold_corner_20. A two-digit suffix compares by its characters
     * here, not by its numeric value.
     */
    public static final int gold_corner_20 = 2131231391;

    public static final int gold_corner_alpha20 = 2131231392;

    public static final int gold_corner_margin = 2131231393;

    public static final int gold_transparent_with_border = 2131231394;

    public static final int goldcoin_big = 2131231395;

    public static final int goldcoin_big_no_border = 2131231396;

    public static final int google_button_bg = 2131231397;

    public static final int googleg_disabled_color_18 = 2131231398;

    public static final int googleg_standard_color_18 = 2131231399;

    public static final int gradient_135_radius23 = 2131231400;

    public static final int gradient_big_orange = 2131231401;

    public static final int gradient_black = 2131231402;

    public static final int gradient_black2 = 2131231403;

    public static final int gradient_border_btn = 2131231404;

    public static final int gradient_border_round_background = 2131231405;

    public static final int gradient_grey = 2131231406;

    public static final int gradient_grey_new = 2131231407;

    public static final int gradient_little5_orange = 2131231408;

    public static final int gradient_little_orange = 2131231409;

    public static final int gradient_match_bottom = 2131231410;

    public static final int gradient_match_top = 2131231411;

    public static final int gradient_orange = 2131231412;

    public static final int gradient_orange_big_corner = 2131231413;

    public static final int gradient_orange_re = 2131231414;

    public static final int gradient_orange_smaill = 2131231415;

    public static final int gradient_orange_yellow = 2131231416;

    public static final int gradient_round_border = 2131231417;

    public static final int gradient_small_corner_orange = 2131231418;

    public static final int gradient_white = 2131231419;

    public static final int gradient_white_swipe_profile = 2131231420;

    public static final int gray_8_corner = 2131231421;

    public static final int gray_radius = 2131231422;

    public static final int green_corner = 2131231423;

    public static final int green_corner10_bg = 2131231424;

    public static final int green_corner5_bg = 2131231425;

    public static final int green_corner_profile_new = 2131231426;

    public static final int grey_border = 2131231427;

    public static final int grey_circle = 2131231428;

    public static final int grey_circle_0d = 2131231429;

    /**
     * grey_cor25_bg_c7 (2131231430) sorts ahead of every grey_cor_bg_ entry, because '2' comes
     * before '_'. grey_corner_margin comes after them, because '_' comes before 'n'.
     */
    public static final int grey_cor25_bg_c7 = 2131231430;

    public static final int grey_cor_bg_black = 2131231431;

    public static final int grey_cor_bg_d8d8d8 = 2131231432;

    public static final int grey_cor_bg_ececec = 2131231433;

    public static final int grey_cor_bg_ff9b65 = 2131231434;

    public static final int grey_cor_bg_purple = 2131231435;

    public static final int grey_corner_margin = 2131231436;

    public static final int grey_corner_rec = 2131231437;

    public static final int grey_corner_transparent = 2131231438;

    /**
     * The numbers skip 2131231439 between grey_corner_transparent (2131231438) and grey_round_bg
     * (2131231440). The run then goes up by one through hot_girls_report at 2131231470.
     */
    public static final int grey_round_bg = 2131231440;

    public static final int grey_transparent = 2131231441;

    public static final int group = 2131231442;

    /**
     * The guide_ entries with two numeric parts sort as strings, guide_1_1 through guide_4_2, on
     * 2131231443 to 2131231454. Each major number groups its minor numbers, and the values rise by
     * one across the whole block.
     */
    public static final int guide_1_1 = 2131231443;

    public static final int guide_1_2 = 2131231444;

    public static final int guide_1_3 = 2131231445;

    public static final int guide_2_1 = 2131231446;

    public static final int guide_2_2 = 2131231447;

    public static final int guide_2_3 = 2131231448;

    public static final int guide_3_1 = 2131231449;

    public static final int guide_3_2 = 2131231450;

    public static final int guide_3_3 = 2131231451;

    public static final int guide_3_4 = 2131231452;

    public static final int guide_4_1 = 2131231453;

    public static final int guide_4_2 = 2131231454;

    public static final int guide_btn_no = 2131231455;

    public static final int guide_btn_selector = 2131231456;

    public static final int guide_btn_text_selector = 2131231457;

    public static final int guide_btn_yes = 2131231458;

    public static final int guide_radio_back = 2131231459;

    public static final int guide_sex_no_bg = 2131231460;

    public static final int guide_sex_radio_no_bg = 2131231461;

    public static final int guide_sex_radio_yes_bg = 2131231462;

    public static final int guide_sex_yes_bg = 2131231463;

    public static final int guide_start = 2131231464;

    public static final int hand = 2131231465;

    public static final int hang_up_bg = 2131231466;

    public static final int head_shadow = 2131231467;

    public static final int history_new = 2131231468;

    public static final int hot_girl_dialog_bg = 2131231469;

    public static final int hot_girls_report = 2131231470;

    /**
     * The numbers skip 2131231471 here, so hunt1 is 2131231472, two above hot_girls_report. The
     * hunt entries are in string order, so hunt10 to hunt19 come right after hunt1 and before
     * hunt2.
     */
    public static final int hunt1 = 2131231472;

    /**
     * hunt10 is 2131231473, one above hunt1 and well below hunt2 (2131231483), because the names
     * sort as text. For this group, the number in a name says nothing about its position or its
     * value.
     */
    public static final int hunt10 = 2131231473;

    public static final int hunt11 = 2131231474;

    public static final int hunt12 = 2131231475;

    public static final int hunt13 = 2131231476;

    public static final int hunt14 = 2131231477;

    public static final int hunt15 = 2131231478;

    public static final int hunt16 = 2131231479;

    public static final int hunt17 = 2131231480;

    public static final int hunt18 = 2131231481;

    public static final int hunt19 = 2131231482;

    /**
     * hunt2 lands at 2131231483, after hunt1 and the ten names hunt10 to hunt19 have used
     * 2131231472 to 2131231482. It follows the same string ordering, with hunt20 next at
     * 2131231484.
     */
    public static final int hunt2 = 2131231483;

    public static final int hunt20 = 2131231484;

    public static final int hunt21 = 2131231485;

    public static final int hunt22 = 2131231486;

    public static final int hunt23 = 2131231487;

    public static final int hunt24 = 2131231488;

    public static final int hunt25 = 2131231489;

    public static final int hunt26 = 2131231490;

    public static final int hunt27 = 2131231491;

    public static final int hunt28 = 2131231492;

    public static final int hunt29 = 2131231493;

    public static final int hunt3 = 2131231494;

    public static final int hunt30 = 2131231495;

    public static final int hunt31 = 2131231496;

    public static final int hunt32 = 2131231497;

    public static final int hunt33 = 2131231498;

    public static final int hunt34 = 2131231499;

    public static final int hunt35 = 2131231500;

    public static final int hunt36 = 2131231501;

    /**
     * hunt4 to hunt9 close the group at 2131231502 to 2131231507, after the hunt3x names took
     * 2131231494 to 2131231501. The 36 hunt fields fill 36 consecutive values, 2131231472 to
     * 2131231507.
     */
    public static final int hunt4 = 2131231502;

    public static final int hunt5 = 2131231503;

    public static final int hunt6 = 2131231504;

    public static final int hunt7 = 2131231505;

    public static final int hunt8 = 2131231506;

    public static final int hunt9 = 2131231507;

    /**
     * The ic_ entries come before the icon_ entries because '_' (0x5F) sorts before 'o' (0x6F).
     * The ic_ block starts here at 2131231508 and runs without a break up to ic_translateon at
     * 2131231561.
     */
    public static final int ic_area_list_bottom_ok = 2131231508;

    public static final int ic_arrow_drop_down_white_24dp = 2131231509;

    public static final int ic_calendar_black_24dp = 2131231510;

    public static final int ic_chat_photo = 2131231511;

    /**
     * This is declared with no initializer, which makes it a blank static final, not a constant
     * expression. The static block must assign it exactly once. Other classes read its value
     * through this field at run time and do not copy it in. Unlike the initialized neighbours, it
     * cannot be used as a switch case label or as an annotation element value. Its assigned value,
     * 2131231512, sits between ic_chat_photo at 2131231511 and ic_clear_black_24dp at 2131231513.
     */
    public static final int ic_check_white_18dp;

    public static final int ic_clear_black_24dp = 2131231513;

    public static final int ic_congratulations_coin = 2131231514;

    public static final int ic_dashboard_black_24dp = 2131231515;

    public static final int ic_edit_black_24dp = 2131231516;

    public static final int ic_empty_dracula = 2131231517;

    public static final int ic_empty_zhihu = 2131231518;

    public static final int ic_feed_back_item_more = 2131231519;

    public static final int ic_gif = 2131231520;

    public static final int ic_gift_box = 2131231521;

    public static final int ic_google_pay = 2131231522;

    public static final int ic_home_black_24dp = 2131231523;

    public static final int ic_icon_code = 2131231524;

    public static final int ic_icon_delete = 2131231525;

    public static final int ic_icon_deleted = 2131231526;

    public static final int ic_icon_email = 2131231527;

    public static final int ic_icon_girl = 2131231528;

    public static final int ic_icon_guest = 2131231529;

    public static final int ic_icon_login_close = 2131231530;

    public static final int ic_icon_login_phone = 2131231531;

    public static final int ic_icon_more_end = 2131231532;

    public static final int ic_icon_pin_chat = 2131231533;

    /**
     * ic_icon_pin_chat (2131231533) sorts before ic_icon_pinchat (2131231534) because '_' comes
     * before 'c'. So two names that differ only by an underscore still get separate, adjacent
     * numbers.
     */
    public static final int ic_icon_pinchat = 2131231534;

    public static final int ic_icon_send_imag = 2131231535;

    public static final int ic_icon_square_comment = 2131231536;

    public static final int ic_icon_square_like = 2131231537;

    public static final int ic_icon_square_like_yes = 2131231538;

    public static final int ic_icon_square_more = 2131231539;

    public static final int ic_icon_unpinchat = 2131231540;

    public static final int ic_keyboard_arrow_left_black_24dp = 2131231541;

    public static final int ic_keyboard_arrow_right_black_24dp = 2131231542;

    public static final int ic_login_phone_btn = 2131231543;

    public static final int ic_menu_arrow_down_black_24dp = 2131231544;

    public static final int ic_menu_arrow_up_black_24dp = 2131231545;

    public static final int ic_mtrl_checked_circle = 2131231546;

    public static final int ic_mtrl_chip_checked_black = 2131231547;

    public static final int ic_mtrl_chip_checked_circle = 2131231548;

    public static final int ic_mtrl_chip_close_circle = 2131231549;

    public static final int ic_notifications_black_24dp = 2131231550;

    public static final int ic_password_close = 2131231551;

    public static final int ic_password_show = 2131231552;

    public static final int ic_pay_pal = 2131231553;

    public static final int ic_photo_camera_white_24dp = 2131231554;

    public static final int ic_play_circle_outline_white_48dp = 2131231555;

    /**
     * This is a blank static final like ic_check_white_18dp. It only gets its value, 2131231556,
     * when the class is initialised, and reading it from another class makes that initialisation
     * happen. It follows ic_play_circle_outline_white_48dp (2131231555) directly in the numbering.
     */
    public static final int ic_preview_radio_off;

    /**
     * This is the third and last blank final in the listing. The static block gives it 2131231557,
     * one above ic_preview_radio_off and one below ic_red_more_end. It therefore fits the unbroken
     * run as if it had been written with an initializer.
     */
    public static final int ic_preview_radio_on;

    public static final int ic_red_more_end = 2131231558;

    public static final int ic_reply_hint_close = 2131231559;

    public static final int ic_translateoff = 2131231560;

    public static final int ic_translateon = 2131231561;

    /**
     * The widest jump in the listing is here: ic_translateon is 2131231561 and icon_about_me is
     * 2131231570, so the eight values from 2131231562 to 2131231569 belong to no field. After this
     * the run climbs by one through icon_live_matchx at 2131231740.
     */
    public static final int icon_about_me = 2131231570;

    public static final int icon_accept = 2131231571;

    public static final int icon_accept_matchx = 2131231572;

    public static final int icon_add = 2131231573;

    public static final int icon_add_bronze = 2131231574;

    public static final int icon_add_coins = 2131231575;

    public static final int icon_add_coupon = 2131231576;

    public static final int icon_add_gold = 2131231577;

    public static final int icon_add_guide = 2131231578;

    public static final int icon_add_silver = 2131231579;

    public static final int icon_add_special_coins = 2131231580;

    public static final int icon_add_vip = 2131231581;

    public static final int icon_agree = 2131231582;

    public static final int icon_all_station_notify = 2131231583;

    public static final int icon_apply_connect_mike = 2131231584;

    public static final int icon_area = 2131231585;

    public static final int icon_area_choose_bg = 2131231586;

    public static final int icon_assistant = 2131231587;

    public static final int icon_assistant_chatlist = 2131231588;

    public static final int icon_assistant_circle = 2131231589;

    public static final int icon_audience_chat = 2131231590;

    public static final int icon_audience_level = 2131231591;

    public static final int icon_author_like = 2131231592;

    public static final int icon_author_liked = 2131231593;

    public static final int icon_avaliable_matchx = 2131231594;

    public static final int icon_back = 2131231595;

    public static final int icon_back_all = 2131231596;

    public static final int icon_back_dark = 2131231597;

    public static final int icon_back_to_top = 2131231598;

    public static final int icon_backpack = 2131231599;

    public static final int icon_bg = 2131231600;

    public static final int icon_black_bg_close = 2131231601;

    public static final int icon_call = 2131231602;

    public static final int icon_call_history = 2131231603;

    public static final int icon_call_history_matchx = 2131231604;

    public static final int icon_call_pressed = 2131231605;

    public static final int icon_camera = 2131231606;

    public static final int icon_camera_close = 2131231607;

    public static final int icon_camera_open = 2131231608;

    public static final int icon_charm = 2131231609;

    public static final int icon_chat_alert = 2131231610;

    public static final int icon_chat_back = 2131231611;

    public static final int icon_chat_back_black = 2131231612;

    public static final int icon_chat_living = 2131231613;

    public static final int icon_chat_moment_more = 2131231614;

    public static final int icon_chat_msg_background = 2131231615;

    public static final int icon_chat_msg_background_new = 2131231616;

    public static final int icon_chat_notonline = 2131231617;

    public static final int icon_chat_online = 2131231618;

    public static final int icon_chat_report = 2131231619;

    public static final int icon_chat_video = 2131231620;

    public static final int icon_checkbox_selected = 2131231621;

    public static final int icon_checkbox_unselected = 2131231622;

    public static final int icon_clock = 2131231623;

    public static final int icon_close = 2131231624;

    public static final int icon_close_friends_label = 2131231625;

    public static final int icon_close_girl_entrance = 2131231626;

    public static final int icon_close_match = 2131231627;

    public static final int icon_close_review = 2131231628;

    public static final int icon_close_white = 2131231629;

    public static final int icon_coins_matchx = 2131231630;

    public static final int icon_coins_refresh = 2131231631;

    public static final int icon_collection_bg = 2131231632;

    public static final int icon_collection_fail = 2131231633;

    public static final int icon_collection_success = 2131231634;

    public static final int icon_comment_report = 2131231635;

    public static final int icon_common_arrow_right = 2131231636;

    public static final int icon_common_black_back = 2131231637;

    public static final int icon_common_white_back = 2131231638;

    public static final int icon_common_white_close = 2131231639;

    public static final int icon_connected_offical = 2131231640;

    public static final int icon_coper_lamp = 2131231641;

    public static final int icon_copy_udid = 2131231642;

    public static final int icon_countdown_match = 2131231643;

    public static final int icon_country = 2131231644;

    public static final int icon_country_girl_enter = 2131231645;

    public static final int icon_country_popu = 2131231646;

    public static final int icon_coupon_card = 2131231647;

    public static final int icon_coupon_item_bg = 2131231648;

    public static final int icon_coupon_line = 2131231649;

    public static final int icon_coupon_unused_item_bg_1 = 2131231650;

    public static final int icon_coupon_unused_item_bg_2 = 2131231651;

    /**
     * icon_cp1 to icon_cp3 are 2131231652 to 2131231654, and icon_cp_close_girl_delete follows at
     * 2131231655. Again the digit suffixes sort before the '_' suffix.
     */
    public static final int icon_cp1 = 2131231652;

    public static final int icon_cp2 = 2131231653;

    public static final int icon_cp3 = 2131231654;

    public static final int icon_cp_close_girl_delete = 2131231655;

    public static final int icon_cp_level_bg = 2131231656;

    public static final int icon_cp_privilege_desc = 2131231657;

    public static final int icon_crown1 = 2131231658;

    public static final int icon_crown2 = 2131231659;

    public static final int icon_crown3 = 2131231660;

    public static final int icon_default_avator = 2131231661;

    public static final int icon_delete = 2131231662;

    public static final int icon_dialog_sign_in_coupon = 2131231663;

    public static final int icon_dialog_sign_in_gift = 2131231664;

    public static final int icon_dialog_sign_in_gold = 2131231665;

    public static final int icon_dorbid = 2131231666;

    public static final int icon_edit_user = 2131231667;

    public static final int icon_email = 2131231668;

    public static final int icon_emoji_hi = 2131231669;

    public static final int icon_emoji_loveyou = 2131231670;

    public static final int icon_extra = 2131231671;

    public static final int icon_fail = 2131231672;

    public static final int icon_faq_hide = 2131231673;

    public static final int icon_faq_show = 2131231674;

    public static final int icon_feed_follow = 2131231675;

    public static final int icon_feed_likeme = 2131231676;

    public static final int icon_feed_unfollow = 2131231677;

    public static final int icon_feed_vip = 2131231678;

    public static final int icon_feedback = 2131231679;

    /**
     * icon_femal (2131231680) and icon_femal_white come before icon_female (2131231682), because
     * the shorter name is a prefix and '_' comes before 'e'. The three names look alike but hold
     * three different numbers.
     */
    public static final int icon_femal = 2131231680;

    public static final int icon_femal_white = 2131231681;

    public static final int icon_female = 2131231682;

    public static final int icon_filter = 2131231683;

    public static final int icon_followed_entrance = 2131231684;

    public static final int icon_free = 2131231685;

    public static final int icon_game = 2131231686;

    public static final int icon_game_bumper = 2131231687;

    public static final int icon_game_draw_guess = 2131231688;

    public static final int icon_game_gobang = 2131231689;

    public static final int icon_game_hello_friend = 2131231690;

    public static final int icon_game_ludo = 2131231691;

    public static final int icon_game_pan = 2131231692;

    public static final int icon_game_reversi = 2131231693;

    public static final int icon_game_roll = 2131231694;

    public static final int icon_game_teenpatti = 2131231695;

    public static final int icon_game_turntable = 2131231696;

    public static final int icon_gender_female = 2131231697;

    public static final int icon_gift = 2131231698;

    public static final int icon_gift_animation_bg = 2131231699;

    public static final int icon_gift_history_love = 2131231700;

    public static final int icon_gift_history_more = 2131231701;

    public static final int icon_gift_match = 2131231702;

    public static final int icon_gift_menu_close = 2131231703;

    public static final int icon_gift_menu_wish = 2131231704;

    public static final int icon_gift_pan_next = 2131231705;

    public static final int icon_gift_pan_next_black = 2131231706;

    public static final int icon_gift_vip = 2131231707;

    public static final int icon_gift_withdraw1 = 2131231708;

    public static final int icon_gift_withdraw2 = 2131231709;

    public static final int icon_gift_withdraw3 = 2131231710;

    public static final int icon_gift_withdraw4 = 2131231711;

    public static final int icon_girl_report = 2131231712;

    public static final int icon_gold = 2131231713;

    /**
     * icon_gold (2131231713), icon_gold2, icon_gold_lamp and icon_goldcoin run in that order. This
     * follows the character codes: end of name first, then '2', then '_', then 'c'.
     */
    public static final int icon_gold2 = 2131231714;

    public static final int icon_gold_lamp = 2131231715;

    public static final int icon_goldcoin = 2131231716;

    public static final int icon_goldcoins = 2131231717;

    public static final int icon_google = 2131231718;

    public static final int icon_grey_close = 2131231719;

    public static final int icon_guide_female = 2131231720;

    public static final int icon_guide_male = 2131231721;

    public static final int icon_hang_up = 2131231722;

    public static final int icon_hang_up_matchx = 2131231723;

    public static final int icon_hd = 2131231724;

    public static final int icon_history = 2131231725;

    public static final int icon_home_banner_reward = 2131231726;

    public static final int icon_home_fab_close = 2131231727;

    public static final int icon_hot_dialog_title_bg = 2131231728;

    public static final int icon_hot_girl_dialog_close = 2131231729;

    public static final int icon_hot_ones = 2131231730;

    public static final int icon_information = 2131231731;

    public static final int icon_item_rank_country = 2131231732;

    public static final int icon_item_rank_message = 2131231733;

    public static final int icon_item_rank_video = 2131231734;

    public static final int icon_landing_logo = 2131231735;

    public static final int icon_like = 2131231736;

    public static final int icon_like_me_entrance = 2131231737;

    public static final int icon_liked = 2131231738;

    public static final int icon_live_end_user = 2131231739;

    public static final int icon_live_matchx = 2131231740;

    /**
     * The numbers skip 2131231741 between icon_live_matchx (2131231740) and icon_live_report
     * (2131231742). The run then rises by one through live_bottom_bg at 2131231990.
     */
    public static final int icon_live_report = 2131231742;

    public static final int icon_live_tips = 2131231743;

    public static final int icon_login_email = 2131231744;

    public static final int icon_login_fb = 2131231745;

    public static final int icon_login_google = 2131231746;

    public static final int icon_login_ins = 2131231747;

    public static final int icon_login_return = 2131231748;

    public static final int icon_lucky_gift_rules = 2131231749;

    public static final int icon_male = 2131231750;

    public static final int icon_match_female = 2131231751;

    public static final int icon_match_gender_both = 2131231752;

    public static final int icon_match_heart = 2131231753;

    public static final int icon_match_history_x = 2131231754;

    public static final int icon_match_live_follow = 2131231755;

    public static final int icon_match_live_unfollow = 2131231756;

    public static final int icon_match_male = 2131231757;

    public static final int icon_match_message = 2131231758;

    public static final int icon_match_more = 2131231759;

    public static final int icon_message_close = 2131231760;

    public static final int icon_message_matchx = 2131231761;

    public static final int icon_message_recommend = 2131231762;

    public static final int icon_message_show = 2131231763;

    public static final int icon_modify_complete = 2131231764;

    public static final int icon_more = 2131231765;

    public static final int icon_msg_list_goldcoin = 2131231766;

    public static final int icon_msg_video = 2131231767;

    public static final int icon_mult_title_party = 2131231768;

    public static final int icon_next_step = 2131231769;

    public static final int icon_nickname = 2131231770;

    public static final int icon_note = 2131231771;

    public static final int icon_note_red = 2131231772;

    public static final int icon_offical = 2131231773;

    public static final int icon_other_pay = 2131231774;

    public static final int icon_password = 2131231775;

    public static final int icon_pay_btn = 2131231776;

    public static final int icon_pay_fail = 2131231777;

    public static final int icon_pay_normal = 2131231778;

    public static final int icon_pay_select = 2131231779;

    public static final int icon_paypal = 2131231780;

    public static final int icon_phone_call = 2131231781;

    public static final int icon_pop_bronze = 2131231782;

    public static final int icon_pop_gole = 2131231783;

    public static final int icon_pop_silver = 2131231784;

    public static final int icon_private_msg = 2131231785;

    public static final int icon_private_msg_party = 2131231786;

    public static final int icon_profile_bottom_bg = 2131231787;

    public static final int icon_profile_like = 2131231788;

    public static final int icon_profile_like_background = 2131231789;

    public static final int icon_profile_like_background_new = 2131231790;

    public static final int icon_profile_login = 2131231791;

    public static final int icon_profile_message = 2131231792;

    public static final int icon_profile_rank = 2131231793;

    public static final int icon_profile_report = 2131231794;

    public static final int icon_profile_reward = 2131231795;

    public static final int icon_profile_sign_in = 2131231796;

    public static final int icon_profile_svip_assistant = 2131231797;

    public static final int icon_profile_unlike_background = 2131231798;

    public static final int icon_quiz_carnival = 2131231799;

    /**
     * icon_rank_1 to icon_rank_3 take 2131231800 to 2131231802. icon_rank_bg follows at
     * 2131231803, because digits sort before lowercase letters.
     */
    public static final int icon_rank_1 = 2131231800;

    public static final int icon_rank_2 = 2131231801;

    public static final int icon_rank_3 = 2131231802;

    public static final int icon_rank_bg = 2131231803;

    public static final int icon_rank_label = 2131231804;

    public static final int icon_rank_left_bottom = 2131231805;

    public static final int icon_rank_red_heart = 2131231806;

    public static final int icon_rank_return = 2131231807;

    public static final int icon_rank_top = 2131231808;

    public static final int icon_rank_white_heart = 2131231809;

    public static final int icon_rating_dissatisfied = 2131231810;

    public static final int icon_rating_satisfy = 2131231811;

    public static final int icon_rebuy = 2131231812;

    public static final int icon_recommend = 2131231813;

    public static final int icon_recommend_hot = 2131231814;

    public static final int icon_recommend_lock_vip = 2131231815;

    public static final int icon_recommend_lodaing = 2131231816;

    public static final int icon_recommend_rank = 2131231817;

    public static final int icon_refrsh_recommend = 2131231818;

    public static final int icon_reply = 2131231819;

    public static final int icon_report_chat = 2131231820;

    public static final int icon_report_match = 2131231821;

    public static final int icon_report_width_background = 2131231822;

    public static final int icon_resolution = 2131231823;

    public static final int icon_reward = 2131231824;

    public static final int icon_room_call = 2131231825;

    public static final int icon_room_close = 2131231826;

    public static final int icon_room_coin_gold = 2131231827;

    public static final int icon_room_follow = 2131231828;

    public static final int icon_room_followed = 2131231829;

    public static final int icon_room_giftbox = 2131231830;

    public static final int icon_room_level = 2131231831;

    public static final int icon_room_live_end_message = 2131231832;

    public static final int icon_room_message = 2131231833;

    public static final int icon_room_message2 = 2131231834;

    public static final int icon_room_vip = 2131231835;

    public static final int icon_sd = 2131231836;

    public static final int icon_setting_blocked_list = 2131231837;

    public static final int icon_setting_receive_sms = 2131231838;

    public static final int icon_setting_silent_mode = 2131231839;

    /**
     * icon_setting_switch_account (2131231840) comes before icon_settings_next_step, because '_'
     * sorts before 's'. icon_settings_next_step then comes before icon_settingsup, because '_'
     * sorts before 'u'. Names that differ only in plural or spacing are spread across three
     * consecutive values.
     */
    public static final int icon_setting_switch_account = 2131231840;

    public static final int icon_settings_next_step = 2131231841;

    public static final int icon_settingsup = 2131231842;

    public static final int icon_setup = 2131231843;

    public static final int icon_sign = 2131231844;

    /**
     * icon_sign_in_checked (2131231845) sorts before icon_signin_doubt (2131231846) because '_'
     * comes before 'i'. Each spelling of sign in is a separate field with its own value.
     */
    public static final int icon_sign_in_checked = 2131231845;

    public static final int icon_signin_doubt = 2131231846;

    public static final int icon_silver_lamp = 2131231847;

    public static final int icon_small_gift = 2131231848;

    public static final int icon_sms = 2131231849;

    public static final int icon_sms_close = 2131231850;

    public static final int icon_sms_desc = 2131231851;

    public static final int icon_sms_hint = 2131231852;

    public static final int icon_sms_notification_close = 2131231853;

    public static final int icon_sms_open = 2131231854;

    public static final int icon_square_back = 2131231855;

    public static final int icon_square_close = 2131231856;

    public static final int icon_square_delete = 2131231857;

    public static final int icon_square_follow = 2131231858;

    public static final int icon_square_followed = 2131231859;

    public static final int icon_square_message = 2131231860;

    public static final int icon_square_report = 2131231861;

    public static final int icon_square_send_failed = 2131231862;

    public static final int icon_square_send_successfully = 2131231863;

    public static final int icon_stop_speech = 2131231864;

    public static final int icon_stranger_message_list = 2131231865;

    public static final int icon_swipe_card_dislike = 2131231866;

    public static final int icon_swipe_card_filter = 2131231867;

    public static final int icon_swipe_card_like = 2131231868;

    public static final int icon_swipe_card_location_small = 2131231869;

    public static final int icon_swipe_card_message = 2131231870;

    public static final int icon_swipe_card_online = 2131231871;

    public static final int icon_swipe_card_report = 2131231872;

    public static final int icon_swipe_card_video = 2131231873;

    public static final int icon_swipe_dislike_unclick = 2131231874;

    public static final int icon_swipe_indicator_mask = 2131231875;

    public static final int icon_swipe_left_triangle = 2131231876;

    public static final int icon_swipe_like = 2131231877;

    public static final int icon_swipe_like_unclick = 2131231878;

    public static final int icon_swipe_message_unclick = 2131231879;

    public static final int icon_swipe_pause = 2131231880;

    public static final int icon_swipe_play = 2131231881;

    public static final int icon_swipe_report = 2131231882;

    public static final int icon_swipe_right_triangle = 2131231883;

    public static final int icon_swipe_to_dislike = 2131231884;

    public static final int icon_swipe_to_like = 2131231885;

    public static final int icon_swipe_video_unclick = 2131231886;

    public static final int icon_switch_camera = 2131231887;

    public static final int icon_tag_image = 2131231888;

    public static final int icon_third_web = 2131231889;

    public static final int icon_treasure = 2131231890;

    public static final int icon_unavailable_matchx = 2131231891;

    public static final int icon_unselected_border = 2131231892;

    public static final int icon_user_cp_rank = 2131231893;

    public static final int icon_user_info_edit = 2131231894;

    public static final int icon_user_rank1 = 2131231895;

    public static final int icon_user_rank2 = 2131231896;

    public static final int icon_user_rank3 = 2131231897;

    public static final int icon_video = 2131231898;

    public static final int icon_video_match_message = 2131231899;

    public static final int icon_video_matchx = 2131231900;

    public static final int icon_video_recommend = 2131231901;

    public static final int icon_vip_bronze = 2131231902;

    public static final int icon_vip_btn_tip = 2131231903;

    public static final int icon_vip_gold = 2131231904;

    public static final int icon_vip_new = 2131231905;

    public static final int icon_vip_plus = 2131231906;

    public static final int icon_vip_silver = 2131231907;

    public static final int icon_vip_unilimited = 2131231908;

    public static final int icon_white_back_width_background = 2131231909;

    public static final int image_menu_pop_buttom = 2131231910;

    public static final int image_menu_pop_delete = 2131231911;

    public static final int image_menu_pop_top = 2131231912;

    public static final int image_report = 2131231913;

    public static final int input_btn_bg = 2131231914;

    public static final int input_guide_six_bg = 2131231915;

    public static final int insufficient_balance_cancel_bg = 2131231916;

    public static final int invalid_name = 2131231917;

    public static final int item_area_list_normal_bg = 2131231918;

    public static final int item_area_list_select_bg = 2131231919;

    public static final int item_chat_adapter_active_time_bg = 2131231920;

    public static final int item_chat_tag_bg = 2131231921;

    public static final int item_chat_tip_normal_background = 2131231922;

    public static final int item_chat_tip_normal_background_new = 2131231923;

    public static final int item_coin_add_percentage_bg = 2131231924;

    public static final int item_coin_bg = 2131231925;

    public static final int item_coin_most_hot_bg = 2131231926;

    public static final int item_coin_only_once_bg = 2131231927;

    public static final int item_coin_pop_top_bg = 2131231928;

    public static final int item_coin_selected_bg = 2131231929;

    public static final int item_coin_top_bg = 2131231930;

    public static final int item_collection_select_bg = 2131231931;

    public static final int item_collection_unselect_bg = 2131231932;

    public static final int item_country = 2131231933;

    public static final int item_girl = 2131231934;

    public static final int item_live_end_title_bg = 2131231935;

    public static final int item_lucky_gift_receive = 2131231936;

    public static final int item_lucky_gift_record_bg = 2131231937;

    public static final int item_male = 2131231938;

    public static final int item_pay_list_selected_bg = 2131231939;

    public static final int item_pay_list_unselected_bg = 2131231940;

    public static final int item_rank_cp_no1 = 2131231941;

    public static final int item_rank_cp_no2 = 2131231942;

    public static final int item_rank_cp_no3 = 2131231943;

    public static final int item_rank_cp_normal = 2131231944;

    public static final int item_recommend_hot_bg = 2131231945;

    public static final int item_recommend_lucky = 2131231946;

    public static final int item_recommend_new_bg = 2131231947;

    public static final int item_recommend_star_bg = 2131231948;

    public static final int item_recommend_top_bg = 2131231949;

    public static final int item_user_tag_bg = 2131231950;

    public static final int item_user_tag_pop_bg = 2131231951;

    public static final int jb_color_corner_bg = 2131231952;

    public static final int l5 = 2131231953;

    public static final int l6 = 2131231954;

    public static final int lamp_copper = 2131231955;

    public static final int lamp_gold = 2131231956;

    public static final int lamp_silver = 2131231957;

    public static final int landing_bg = 2131231958;

    public static final int landing_progress_drawable = 2131231959;

    public static final int laser_ball = 2131231960;

    public static final int last_used = 2131231961;

    public static final int launch_background = 2131231962;

    public static final int layout_author_top_bg = 2131231963;

    public static final int layout_special_offer_bg = 2131231964;

    public static final int left = 2131231965;

    public static final int left_arrow = 2131231966;

    public static final int left_next = 2131231967;

    public static final int level = 2131231968;

    public static final int level_pop_tip_bg = 2131231969;

    public static final int light_blue_circle_bg = 2131231970;

    public static final int lightning = 2131231971;

    public static final int like2 = 2131231972;

    public static final int liked_girl_empty = 2131231973;

    public static final int likeme_list_age_background_0d = 2131231974;

    public static final int likeme_list_msg = 2131231975;

    public static final int likeme_list_video = 2131231976;

    public static final int likeme_video_call = 2131231977;

    public static final int likeme_video_call_new = 2131231978;

    public static final int limit_block_bg = 2131231979;

    public static final int limit_buy_btn_bg = 2131231980;

    public static final int limit_more_btn_bg = 2131231981;

    public static final int limit_offer_btn_bg = 2131231982;

    public static final int limit_offer_time_bg = 2131231983;

    public static final int limit_popup_item_bg = 2131231984;

    public static final int line_btn_bg_new = 2131231985;

    public static final int line_btn_bg_orange = 2131231986;

    public static final int list_popup_window_chat = 2131231987;

    public static final int list_popup_window_chat_end = 2131231988;

    public static final int live_blur = 2131231989;

    public static final int live_bottom_bg = 2131231990;

    /**
     * The numbers skip 2131231991 between live_bottom_bg (2131231990) and live_free (2131231992).
     * The values then rise by one up to male_blue at 2131232103.
     */
    public static final int live_free = 2131231992;

    public static final int live_free_time_remain_bg = 2131231993;

    public static final int live_game_result_bg = 2131231994;

    public static final int live_gradient_orange_rec_50 = 2131231995;

    public static final int live_like_icon = 2131231996;

    public static final int live_loading_back = 2131231997;

    public static final int live_location_icon = 2131231998;

    public static final int live_more_bg = 2131231999;

    public static final int live_page_filter_button = 2131232000;

    public static final int live_page_his_button = 2131232001;

    public static final int live_quit_game = 2131232002;

    public static final int live_remain_time_bg = 2131232003;

    public static final int live_room_chat_record_normal_bg = 2131232004;

    public static final int live_room_chat_record_special_bg = 2131232005;

    public static final int live_room_end_icon_user = 2131232006;

    public static final int live_room_head_bg = 2131232007;

    public static final int live_room_host_type_bg = 2131232008;

    public static final int live_room_mult_more_bg = 2131232009;

    public static final int live_room_notice_bg = 2131232010;

    public static final int live_room_user_type_bg = 2131232011;

    public static final int live_time_bg = 2131232012;

    public static final int live_time_remain_coins_bg = 2131232013;

    /**
     * living_image (2131232014) sorts after every live_ entry because 'e' comes before 'i' at the
     * fifth character. So these two prefixes form separate blocks and do not interleave.
     */
    public static final int living_image = 2131232014;

    public static final int location = 2131232015;

    public static final int location_white_new = 2131232016;

    public static final int lock = 2131232017;

    public static final int login_background = 2131232018;

    public static final int login_bg = 2131232019;

    public static final int login_btn_fb_bg = 2131232020;

    public static final int login_btn_google = 2131232021;

    public static final int login_btn_ins_bg = 2131232022;

    public static final int login_btn_twitter = 2131232023;

    public static final int login_code_btn_bg = 2131232024;

    public static final int login_code_btn_no_bg = 2131232025;

    public static final int login_confirm_bg = 2131232026;

    public static final int login_edit_bg = 2131232027;

    public static final int login_et_bg = 2131232028;

    public static final int login_fb = 2131232029;

    public static final int login_google = 2131232030;

    public static final int login_guest_bg = 2131232031;

    public static final int login_ins = 2131232032;

    public static final int login_mail = 2131232033;

    public static final int login_no_bg = 2131232034;

    public static final int login_sign_bg = 2131232035;

    public static final int login_skip_bg = 2131232036;

    public static final int login_title = 2131232037;

    public static final int login_twitter = 2131232038;

    public static final int logo_date_transparent = 2131232039;

    public static final int lottery_bg = 2131232040;

    public static final int lottery_bg_card = 2131232041;

    public static final int lottery_but_go = 2131232042;

    public static final int love = 2131232043;

    public static final int love_grey = 2131232044;

    public static final int low_price_bg = 2131232045;

    public static final int low_price_close = 2131232046;

    public static final int low_price_coins = 2131232047;

    public static final int low_price_detail_bg = 2131232048;

    public static final int low_price_end_time_bg = 2131232049;

    public static final int lucky_common_bg = 2131232050;

    public static final int lucky_entrance_chat = 2131232051;

    public static final int lucky_entrance_match_tab = 2131232052;

    public static final int lucky_entrance_video = 2131232053;

    public static final int lucky_gift_bg = 2131232054;

    public static final int lucky_gift_coins_bg = 2131232055;

    public static final int lucky_gift_custom_edit_bg = 2131232056;

    public static final int lucky_gift_icon_close = 2131232057;

    public static final int lucky_gift_icon_personal = 2131232058;

    public static final int lucky_gift_icon_rank = 2131232059;

    public static final int lucky_gift_icon_recharge = 2131232060;

    public static final int lucky_gift_icon_rules = 2131232061;

    public static final int lucky_gift_negative_btn = 2131232062;

    public static final int lucky_gift_pay_dialog = 2131232063;

    public static final int lucky_gift_pay_is_skip = 2131232064;

    public static final int lucky_gift_pay_not_skip = 2131232065;

    public static final int lucky_gift_pay_skip = 2131232066;

    /**
     * These names sort as text, so lucky_gift_play_count1 (2131232067) is followed by count10
     * (2131232068), then count66 and then count_customize (2131232070). The number in the name is
     * not the field's position or its value.
     */
    public static final int lucky_gift_play_count1 = 2131232067;

    public static final int lucky_gift_play_count10 = 2131232068;

    public static final int lucky_gift_play_count66 = 2131232069;

    public static final int lucky_gift_play_count_customize = 2131232070;

    public static final int lucky_gift_positive_btn = 2131232071;

    public static final int lucky_gift_record_all_bg = 2131232072;

    public static final int lucky_gift_record_bg = 2131232073;

    public static final int lucky_gift_record_icon_more = 2131232074;

    public static final int lucky_gift_result_bg = 2131232075;

    public static final int lucky_gift_rules_label_bg = 2131232076;

    public static final int lucky_gift_tab_bg = 2131232077;

    public static final int lucky_gift_tab_selected_bg = 2131232078;

    public static final int lucky_gifts_show_bg = 2131232079;

    public static final int lucky_gifts_show_icon_coins = 2131232080;

    public static final int lucky_gifts_show_icon_more = 2131232081;

    public static final int lucky_girl_dialog_return = 2131232082;

    public static final int lucky_girl_rank_bg = 2131232083;

    public static final int lucky_girl_rank_bg1 = 2131232084;

    public static final int lucky_girl_rank_tab_bg = 2131232085;

    public static final int lucky_girl_rank_tab_bg1 = 2131232086;

    public static final int lucky_girl_rank_tab_btn = 2131232087;

    public static final int lucky_girl_rank_tab_switch = 2131232088;

    public static final int lucky_girl_rule_bg = 2131232089;

    public static final int lucky_rank_avatar_no1 = 2131232090;

    public static final int lucky_rank_avatar_no2 = 2131232091;

    public static final int lucky_rank_avatar_no3 = 2131232092;

    public static final int lucky_rank_coins = 2131232093;

    public static final int lucky_rank_no1 = 2131232094;

    public static final int lucky_rank_no1_bg = 2131232095;

    public static final int lucky_rank_no2 = 2131232096;

    public static final int lucky_rank_no2_bg = 2131232097;

    public static final int lucky_rank_no3 = 2131232098;

    public static final int lucky_rank_no3_bg = 2131232099;

    public static final int lucky_winning_record_item_bg = 2131232100;

    public static final int lucky_winning_record_item_bg1 = 2131232101;

    public static final int male = 2131232102;

    public static final int male_blue = 2131232103;

    /**
     * The numbers skip 2131232104, so mask_grey_corner is two above male_blue. This is the first
     * of several single-value skips close together around the match_ entries.
     */
    public static final int mask_grey_corner = 2131232105;

    public static final int mask_grey_corner2 = 2131232106;

    public static final int match = 2131232107;

    public static final int match_accept_left_right_corner_24 = 2131232108;

    public static final int match_accept_right_corner_24 = 2131232109;

    public static final int match_age_bg = 2131232110;

    public static final int match_back = 2131232111;

    public static final int match_background = 2131232112;

    public static final int match_bottom_mask = 2131232113;

    public static final int match_center_bg = 2131232114;

    public static final int match_choose_gender = 2131232115;

    public static final int match_coins_bg = 2131232116;

    public static final int match_continue_bg = 2131232117;

    public static final int match_contry_bg = 2131232118;

    /**
     * The numbers skip 2131232119 between match_contry_bg (2131232118) and match_hot_ones
     * (2131232120). The neighbours on either side of this jump do not differ by one.
     */
    public static final int match_hot_ones = 2131232120;

    public static final int match_item_center_bg = 2131232121;

    /**
     * The numbers skip 2131232122, so match_looking is 2131232123, two above match_item_center_bg
     * at 2131232121. In this stretch of match_ entries the value spacing is uneven.
     */
    public static final int match_looking = 2131232123;

    public static final int match_message_bg = 2131232124;

    public static final int match_skip_left_corner_24 = 2131232125;

    public static final int match_tab_mask = 2131232126;

    /**
     * The numbers skip 2131232127 between match_tab_mask (2131232126) and match_video_call_end_bg
     * (2131232128). This is the fourth skip among the match_ entries, after the ones above
     * 2131232119 and 2131232122.
     */
    public static final int match_video_call_end_bg = 2131232128;

    public static final int match_x_mask = 2131232129;

    public static final int me_chat_locking = 2131232130;

    public static final int me_icon_back = 2131232131;

    public static final int me_icon_locking = 2131232132;

    public static final int meetu_icon = 2131232133;

    public static final int message = 2131232134;

    public static final int message_btn = 2131232135;

    public static final int message_cion_add = 2131232136;

    public static final int message_icon = 2131232137;

    public static final int message_likeme_msg = 2131232138;

    public static final int message_likeme_video = 2131232139;

    public static final int message_more = 2131232140;

    public static final int message_phone_white = 2131232141;

    public static final int message_star = 2131232142;

    public static final int message_tip_bg = 2131232143;

    public static final int message_tip_new_bg = 2131232144;

    public static final int messenger_bubble_large_blue = 2131232145;

    public static final int messenger_bubble_large_white = 2131232146;

    public static final int messenger_bubble_small_blue = 2131232147;

    public static final int messenger_bubble_small_white = 2131232148;

    public static final int messenger_button_blue_bg_round = 2131232149;

    public static final int messenger_button_blue_bg_selector = 2131232150;

    public static final int messenger_button_send_round_shadow = 2131232151;

    public static final int messenger_button_white_bg_round = 2131232152;

    public static final int messenger_button_white_bg_selector = 2131232153;

    public static final int module_home_analyze_dialog_whatsapp_edittext_background = 2131232154;

    public static final int moments_list_chat_bg = 2131232155;

    public static final int more = 2131232156;

    public static final int msg_item_bg = 2131232157;

    public static final int msg_item_bg_new = 2131232158;

    /**
     * The numbers skip 2131232159, so msg_list_coin_bg is 2131232160, two above msg_item_bg_new at
     * 2131232158. The run then continues by one up to progress_item_bg at 2131232307.
     */
    public static final int msg_list_coin_bg = 2131232160;

    public static final int msg_reply_bg = 2131232161;

    public static final int msg_say_hello_bg = 2131232162;

    public static final int msg_tip_textcolor_selector = 2131232163;

    public static final int msg_white_new = 2131232164;

    public static final int mtrl_dialog_background = 2131232165;

    public static final int mtrl_dropdown_arrow = 2131232166;

    public static final int mtrl_ic_arrow_drop_down = 2131232167;

    public static final int mtrl_ic_arrow_drop_up = 2131232168;

    public static final int mtrl_ic_cancel = 2131232169;

    public static final int mtrl_ic_error = 2131232170;

    public static final int mtrl_popupmenu_background = 2131232171;

    public static final int mtrl_popupmenu_background_dark = 2131232172;

    public static final int mtrl_tabs_default_indicator = 2131232173;

    public static final int mult_live_bg = 2131232174;

    public static final int mult_user_icon = 2131232175;

    public static final int navigation_empty_icon = 2131232176;

    public static final int new_icon = 2131232177;

    public static final int new_msg_unread_status = 2131232178;

    public static final int new_vip_bg = 2131232179;

    public static final int no_banner = 2131232180;

    public static final int no_follow_button = 2131232181;

    public static final int no_girl = 2131232182;

    public static final int no_login_image = 2131232183;

    public static final int no_vip_bg = 2131232184;

    public static final int noti_icon = 2131232185;

    public static final int noti_img_bg = 2131232186;

    public static final int noti_img_mask = 2131232187;

    public static final int notification_action_background = 2131232188;

    public static final int notification_bg = 2131232189;

    public static final int notification_bg_low = 2131232190;

    public static final int notification_bg_low_normal = 2131232191;

    public static final int notification_bg_low_pressed = 2131232192;

    public static final int notification_bg_normal = 2131232193;

    public static final int notification_bg_normal_pressed = 2131232194;

    public static final int notification_icon_background = 2131232195;

    public static final int notification_template_icon_bg = 2131232196;

    public static final int notification_template_icon_low_bg = 2131232197;

    public static final int notification_tile_bg = 2131232198;

    public static final int notify_panel_notification_icon_bg = 2131232199;

    public static final int num_red_bg = 2131232200;

    public static final int off_bg = 2131232201;

    public static final int offline_status = 2131232202;

    public static final int ok_btn_red = 2131232203;

    public static final int online = 2131232204;

    public static final int online_status = 2131232205;

    public static final int para_match = 2131232206;

    public static final int party_banner = 2131232207;

    public static final int party_close_camera_default_icon = 2131232208;

    public static final int party_invite_selector = 2131232209;

    public static final int party_join_bg = 2131232210;

    public static final int party_join_icon = 2131232211;

    public static final int pay_cancel_pop_bg = 2131232212;

    public static final int pay_page_choose_bg = 2131232213;

    public static final int pay_pal_extra_bg = 2131232214;

    public static final int paypal_bg = 2131232215;

    public static final int penghua = 2131232216;

    public static final int people1 = 2131232217;

    public static final int people2 = 2131232218;

    public static final int people3 = 2131232219;

    public static final int people4 = 2131232220;

    public static final int people5 = 2131232221;

    public static final int phone_button_bg = 2131232222;

    public static final int phone_green = 2131232223;

    public static final int phone_green_new = 2131232224;

    public static final int phone_new = 2131232225;

    public static final int phone_number_dialog_bg = 2131232226;

    public static final int phone_white = 2131232227;

    public static final int pink_circle_bg = 2131232228;

    public static final int pink_corner2 = 2131232229;

    public static final int play = 2131232230;

    /**
     * play_1 to play_3 take 2131232231 to 2131232233, and play_gif follows at 2131232234. Plain
     * play (2131232230) comes before all of them because it is a prefix of the others.
     */
    public static final int play_1 = 2131232231;

    public static final int play_2 = 2131232232;

    public static final int play_3 = 2131232233;

    public static final int play_gif = 2131232234;

    public static final int pop_buy_google_play = 2131232235;

    public static final int pop_buy_google_play_ok = 2131232236;

    public static final int pop_buy_paypal = 2131232237;

    public static final int pop_buy_paypal_hi = 2131232238;

    public static final int pop_buy_paypal_hiok = 2131232239;

    public static final int pop_buy_paypal_ok = 2131232240;

    public static final int pop_buy_vip_btn_bg = 2131232241;

    public static final int pop_coins_free_call = 2131232242;

    public static final int pop_coins_free_call_one = 2131232243;

    public static final int pop_gift_image = 2131232244;

    public static final int pop_limit_offer_one_bg = 2131232245;

    public static final int pop_limit_offer_one_bg1 = 2131232246;

    public static final int pop_limit_offer_one_btn = 2131232247;

    public static final int pop_limit_offer_one_image = 2131232248;

    public static final int pop_not_now_btn = 2131232249;

    public static final int pop_vip_item_btn_gb = 2131232250;

    /**
     * popa (2131232251) sorts after all the pop_ entries because '_' comes before 'a'. popu_ and
     * popup_ follow in turn. Names one letter apart can end up in separate runs of values.
     */
    public static final int popa = 2131232251;

    public static final int popu_black_bg = 2131232252;

    public static final int popu_girl_end_grey_bg = 2131232253;

    public static final int popu_grey_bg = 2131232254;

    public static final int popu_limit_coins = 2131232255;

    public static final int popu_limit_offer_bg = 2131232256;

    public static final int popu_limit_offer_close = 2131232257;

    public static final int popu_limit_offer_off = 2131232258;

    public static final int popu_new_bg = 2131232259;

    public static final int popu_new_top_bg = 2131232260;

    public static final int popu_rate_background = 2131232261;

    public static final int popu_recommendation_coins = 2131232262;

    public static final int popu_recommendation_text_bg = 2131232263;

    public static final int popu_transparen_black_corner_13 = 2131232264;

    public static final int popu_white_bg = 2131232265;

    public static final int popu_white_bg_25 = 2131232266;

    public static final int popup_report_bg = 2131232267;

    public static final int popup_report_btn_bg = 2131232268;

    public static final int popup_report_content_bg = 2131232269;

    public static final int popup_report_rb_check = 2131232270;

    public static final int popup_report_rb_select = 2131232271;

    public static final int popup_report_rb_uncheck = 2131232272;

    public static final int privileges_decorate_left = 2131232273;

    public static final int privileges_decorate_right = 2131232274;

    public static final int profile_age_background = 2131232275;

    public static final int profile_age_bg = 2131232276;

    public static final int profile_backpack = 2131232277;

    public static final int profile_bg = 2131232278;

    public static final int profile_bottom_bg = 2131232279;

    public static final int profile_clocking = 2131232280;

    public static final int profile_copy_udid = 2131232281;

    public static final int profile_default_icon = 2131232282;

    public static final int profile_doubt = 2131232283;

    public static final int profile_edit_action_bg = 2131232284;

    public static final int profile_feedback = 2131232285;

    public static final int profile_gift_gray_corner = 2131232286;

    public static final int profile_girl_enter = 2131232287;

    public static final int profile_heart = 2131232288;

    public static final int profile_icon_copy = 2131232289;

    public static final int profile_icon_country = 2131232290;

    public static final int profile_icon_female = 2131232291;

    public static final int profile_icon_follow = 2131232292;

    public static final int profile_icon_male = 2131232293;

    public static final int profile_icon_reply = 2131232294;

    public static final int profile_list_icon_video = 2131232295;

    public static final int profile_location_background = 2131232296;

    public static final int profile_location_background_0d = 2131232297;

    public static final int profile_location_background_12 = 2131232298;

    public static final int profile_praise_background = 2131232299;

    public static final int profile_replay_background = 2131232300;

    public static final int profile_right_arrow = 2131232301;

    public static final int profile_right_arrow_light = 2131232302;

    public static final int profile_setting = 2131232303;

    public static final int profile_user_location_background = 2131232304;

    public static final int profile_video_call = 2131232305;

    public static final int profile_vip = 2131232306;

    public static final int progress_item_bg = 2131232307;

    /**
     * The numbers skip 2131232308 between progress_item_bg (2131232307) and purple_round_bg
     * (2131232309). This is the last skip. From here to the end of the listing every step is one.
     */
    public static final int purple_round_bg = 2131232309;

    public static final int qmui_divider = 2131232310;

    public static final int qmui_divider_bottom_bitmap = 2131232311;

    public static final int qmui_divider_top_bitmap = 2131232312;

    public static final int qmui_icon_checkbox_checked = 2131232313;

    public static final int qmui_icon_checkbox_normal = 2131232314;

    public static final int qmui_icon_checkmark = 2131232315;

    public static final int qmui_icon_chevron = 2131232316;

    public static final int qmui_icon_notify_done = 2131232317;

    public static final int qmui_icon_notify_error = 2131232318;

    public static final int qmui_icon_notify_info = 2131232319;

    public static final int qmui_icon_popup_close = 2131232320;

    public static final int qmui_icon_popup_close_with_bg = 2131232321;

    public static final int qmui_icon_pull_down = 2131232322;

    public static final int qmui_icon_quick_action_more_arrow_left = 2131232323;

    public static final int qmui_icon_quick_action_more_arrow_right = 2131232324;

    public static final int qmui_icon_scroll_bar = 2131232325;

    public static final int qmui_icon_switch_checked = 2131232326;

    public static final int qmui_icon_switch_normal = 2131232327;

    public static final int qmui_icon_tip_new = 2131232328;

    public static final int qmui_icon_topbar_back = 2131232329;

    public static final int qmui_popup_arrow_down = 2131232330;

    public static final int qmui_popup_bg = 2131232331;

    public static final int qmui_s_checkbox = 2131232332;

    public static final int qmui_s_icon_switch = 2131232333;

    public static final int qmui_s_list_item_bg_1 = 2131232334;

    public static final int qmui_s_list_item_bg_2 = 2131232335;

    public static final int qmui_s_switch_thumb = 2131232336;

    public static final int qmui_s_switch_track = 2131232337;

    public static final int qmui_switch_thumb = 2131232338;

    public static final int qmui_switch_thumb_checked = 2131232339;

    public static final int qmui_switch_track = 2131232340;

    public static final int qmui_switch_track_checked = 2131232341;

    public static final int qmui_tips_point = 2131232342;

    public static final int quit_ok_button = 2131232343;

    public static final int rank_cp_list_item_text_bg = 2131232344;

    public static final int rank_indicator_bg = 2131232345;

    public static final int rank_list_bg = 2131232346;

    public static final int rank_location_background = 2131232347;

    public static final int rank_page_medals_one = 2131232348;

    public static final int rank_page_medals_three = 2131232349;

    public static final int rank_page_medals_two = 2131232350;

    public static final int rank_page_no_1 = 2131232351;

    public static final int rank_page_one_bg = 2131232352;

    public static final int rank_page_three = 2131232353;

    public static final int rank_page_three_bg = 2131232354;

    public static final int rank_page_tow_bg = 2131232355;

    public static final int rank_page_two = 2131232356;

    public static final int rank_rule_img = 2131232357;

    public static final int rank_rules_bg = 2131232358;

    public static final int rank_rules_bg_new = 2131232359;

    public static final int rank_title_bg = 2131232360;

    public static final int rank_top_bg = 2131232361;

    public static final int rank_top_heart_bg = 2131232362;

    public static final int rate = 2131232363;

    /**
     * rate_11 to rate_22 take 2131232364 to 2131232367, in string order of the suffix.
     * rate_btn_background comes next at 2131232368 because digits sort before letters.
     */
    public static final int rate_11 = 2131232364;

    public static final int rate_12 = 2131232365;

    public static final int rate_21 = 2131232366;

    public static final int rate_22 = 2131232367;

    public static final int rate_btn_background = 2131232368;

    public static final int rate_btn_default_bg = 2131232369;

    public static final int rate_btn_ok_bg = 2131232370;

    public static final int rate_et_bg = 2131232371;

    public static final int rate_gray_stars = 2131232372;

    public static final int rate_start_0 = 2131232373;

    public static final int rate_start_1 = 2131232374;

    public static final int rate_yellow_star = 2131232375;

    public static final int receive_success_coin_bg = 2131232376;

    public static final int recharge_corner_ = 2131232377;

    public static final int recharge_vip = 2131232378;

    public static final int recommend_after_rate_bg = 2131232379;

    public static final int recommend_bg = 2131232380;

    public static final int recommend_coins = 2131232381;

    public static final int recommend_item_bg = 2131232382;

    public static final int recommend_item_blur = 2131232383;

    public static final int recommend_item_top_blur = 2131232384;

    public static final int recommend_living = 2131232385;

    public static final int recommend_lodaing_bg = 2131232386;

    public static final int recommend_notonline = 2131232387;

    public static final int recommend_online = 2131232388;

    public static final int recommend_play_back = 2131232389;

    public static final int recommend_tab_line = 2131232390;

    public static final int recommend_video_call = 2131232391;

    public static final int red_bg_radius = 2131232392;

    public static final int red_circle = 2131232393;

    public static final int red_corner = 2131232394;

    public static final int red_dot = 2131232395;

    public static final int red_line_bg = 2131232396;

    public static final int red_line_cor_white_bg = 2131232397;

    public static final int red_plus = 2131232398;

    public static final int red_r = 2131232399;

    public static final int red_status = 2131232400;

    public static final int refresh = 2131232401;

    public static final int remaining_gold_coins = 2131232402;

    public static final int report = 2131232403;

    public static final int request_permission_img = 2131232404;

    public static final int review_app_bg = 2131232405;

    public static final int review_sure_btn_bg = 2131232406;

    public static final int rice_bottom_r_bg = 2131232407;

    public static final int right = 2131232408;

    public static final int right_arrow = 2131232409;

    public static final int right_icon = 2131232410;

    public static final int right_icon_chat_list = 2131232411;

    public static final int ring = 2131232412;

    public static final int round_indicator_bg = 2131232413;

    public static final int round_indicator_bg_new = 2131232414;

    /**
     * s1 to s5 are 2131232415 to 2131232419, one per suffix digit. security follows at 2131232420
     * because digits sort before lowercase letters.
     */
    public static final int s1 = 2131232415;

    public static final int s2 = 2131232416;

    public static final int s3 = 2131232417;

    public static final int s4 = 2131232418;

    public static final int s5 = 2131232419;

    public static final int security = 2131232420;

    public static final int select_login_background = 2131232421;

    public static final int selected_vip_privilege_bg = 2131232422;

    public static final int selector_pickerview_btn = 2131232423;

    public static final int send_gift_btn_bg = 2131232424;

    /**
     * seven_days_task_bg (2131232425) and the other seven_days_ names come before
     * sevendays_task_bottom_bg (2131232428), because '_' sorts before 'd'. Both spellings stay in
     * the listing as separate fields with separate numbers.
     */
    public static final int seven_days_task_bg = 2131232425;

    public static final int seven_days_task_bg1 = 2131232426;

    public static final int seven_days_task_item_bg = 2131232427;

    public static final int sevendays_task_bottom_bg = 2131232428;

    public static final int sevendays_task_coins_bg = 2131232429;

    public static final int share_bg = 2131232430;

    public static final int share_btn_bg = 2131232431;

    public static final int sharing_bt1_bg = 2131232432;

    public static final int sharing_bt2_bg = 2131232433;

    public static final int sharing_more_card = 2131232434;

    public static final int sharing_no_card = 2131232435;

    public static final int sharing_one_bt_bg = 2131232436;

    public static final int sharing_one_close = 2131232437;

    public static final int sharing_one_image = 2131232438;

    public static final int sharing_previliges = 2131232439;

    /**
     * show0 (2131232440) is followed by show1, then show10 and show11, and only then by show2 at
     * 2131232444. The sort is by string, so the two-digit suffixes come between 1 and 2.
     */
    public static final int show0 = 2131232440;

    public static final int show1 = 2131232441;

    /**
     * show10 is 2131232442, just after show1 (2131232441) and before show2 (2131232444). For this
     * group, the number in the name does not say where the field falls in the value order.
     */
    public static final int show10 = 2131232442;

    public static final int show11 = 2131232443;

    public static final int show2 = 2131232444;

    public static final int show3 = 2131232445;

    public static final int show4 = 2131232446;

    public static final int show5 = 2131232447;

    public static final int show6 = 2131232448;

    public static final int show7 = 2131232449;

    public static final int show8 = 2131232450;

    public static final int show9 = 2131232451;

    public static final int show_blur = 2131232452;

    public static final int show_video_call = 2131232453;

    public static final int sign_in_lock = 2131232454;

    public static final int sign_in_progress_checked = 2131232455;

    public static final int sign_in_progress_checking = 2131232456;

    public static final int sign_in_progress_uncheck = 2131232457;

    public static final int signin_close = 2131232458;

    public static final int signin_coins = 2131232459;

    public static final int signin_coins1 = 2131232460;

    public static final int signin_coins_ok = 2131232461;

    public static final int signin_coupon = 2131232462;

    public static final int signin_coupon_ok = 2131232463;

    public static final int signin_discount = 2131232464;

    public static final int signin_discount_ok = 2131232465;

    public static final int signin_doubt_triangle = 2131232466;

    public static final int signin_extra_coins = 2131232467;

    public static final int signin_extra_coins_ok = 2131232468;

    public static final int signin_extravip = 2131232469;

    public static final int signin_extravip_ok = 2131232470;

    public static final int signin_freecalls = 2131232471;

    public static final int signin_item_ok_bg = 2131232472;

    public static final int signin_success_image = 2131232473;

    public static final int signin_vip = 2131232474;

    public static final int signin_vip_ok = 2131232475;

    public static final int simple_count_badge_bg = 2131232476;

    public static final int small_coner_white_33 = 2131232477;

    public static final int sms_send_btn_bg = 2131232478;

    public static final int sms_send_btn_grey_bg = 2131232479;

    public static final int speaker = 2131232480;

    public static final int special_offer_money_bg = 2131232481;

    public static final int spin = 2131232482;

    public static final int spin_bg_kuang = 2131232483;

    public static final int spin_img_girl = 2131232484;

    public static final int spin_img_zhuangshi = 2131232485;

    public static final int spin_item_bg = 2131232486;

    public static final int square_add = 2131232487;

    public static final int square_country_image = 2131232488;

    public static final int square_details_et_bg = 2131232489;

    public static final int square_details_send_bg = 2131232490;

    public static final int square_edit = 2131232491;

    public static final int square_empty = 2131232492;

    public static final int square_follow_bg = 2131232493;

    public static final int square_followed_bg = 2131232494;

    public static final int square_hint_bg = 2131232495;

    public static final int square_image_delete = 2131232496;

    public static final int square_information = 2131232497;

    public static final int square_item_age_bg = 2131232498;

    public static final int square_item_age_girl_bg = 2131232499;

    public static final int square_item_country_bg = 2131232500;

    public static final int square_list_image_bg = 2131232501;

    public static final int square_my_moments_bg = 2131232502;

    public static final int square_notification_reply_bg = 2131232503;

    public static final int square_notification_src_bg = 2131232504;

    public static final int square_send_15_corner = 2131232505;

    public static final int square_send_bottom_bg_white_top_corner = 2131232506;

    public static final int square_send_button_bg = 2131232507;

    public static final int star = 2131232508;

    public static final int start_match_background = 2131232509;

    public static final int strategy_msg_option1 = 2131232510;

    public static final int strategy_msg_option2 = 2131232511;

    public static final int stroke_1 = 2131232512;

    public static final int substep_gift_entrance = 2131232513;

    public static final int svip_pop_bg = 2131232514;

    public static final int svip_pop_btn = 2131232515;

    public static final int swipe_age_bg = 2131232516;

    public static final int swipe_card_click_guide = 2131232517;

    public static final int swipe_card_connecting_no_bg = 2131232518;

    public static final int swipe_connecting = 2131232519;

    public static final int swipe_free_end_bg = 2131232520;

    public static final int swipe_free_end_image = 2131232521;

    public static final int swipe_location_bg = 2131232522;

    public static final int swipe_remind = 2131232523;

    public static final int swipe_skin_bg = 2131232524;

    public static final int swipe_to_profile_dislike = 2131232525;

    public static final int swipe_to_profile_like = 2131232526;

    public static final int swipe_to_profile_message = 2131232527;

    public static final int swipe_to_profile_video = 2131232528;

    public static final int swipe_video_cover = 2131232529;

    public static final int switch_bg_normal = 2131232530;

    public static final int switch_bg_selected = 2131232531;

    public static final int switch_selector_green = 2131232532;

    public static final int switch_white_circle_normal = 2131232533;

    public static final int switch_white_circle_selected = 2131232534;

    public static final int switch_white_circle_selector = 2131232535;

    public static final int tab_layout_signin = 2131232536;

    public static final int tabbar_icon_account = 2131232537;

    public static final int tabbar_icon_account_pressed = 2131232538;

    public static final int tabbar_icon_message = 2131232539;

    public static final int tabbar_icon_message_pressed = 2131232540;

    public static final int tabbar_icon_moments = 2131232541;

    public static final int tabbar_icon_moments_pressed = 2131232542;

    public static final int tabbar_icon_recommend = 2131232543;

    public static final int tabbar_icon_recommend_pressed = 2131232544;

    public static final int tabbar_icon_show = 2131232545;

    public static final int tabbar_icon_show_pressed = 2131232546;

    public static final int tabbar_icon_spin = 2131232547;

    public static final int tabbar_icon_spin_pressed = 2131232548;

    public static final int tabbar_icon_vip_normal = 2131232549;

    public static final int tabbar_icon_vip_press = 2131232550;

    public static final int tank_tab_cp_image = 2131232551;

    public static final int task_call_iv = 2131232552;

    public static final int task_chat_iv = 2131232553;

    public static final int task_follow_iv = 2131232554;

    public static final int task_gift_iv = 2131232555;

    public static final int task_mach_iv = 2131232556;

    public static final int task_profile_iv = 2131232557;

    public static final int task_purchase_iv = 2131232558;

    public static final int task_swipe_iv = 2131232559;

    public static final int test_custom_background = 2131232560;

    public static final int test_level_drawable = 2131232561;

    public static final int theme_bg_corner5 = 2131232562;

    public static final int theme_round = 2131232563;

    public static final int time_remain_bg = 2131232564;

    public static final int tip_task_complete_top = 2131232565;

    public static final int to_message = 2131232566;

    public static final int tooltip_frame_dark = 2131232567;

    public static final int tooltip_frame_light = 2131232568;

    public static final int top_circle_bg = 2131232569;

    public static final int top_notification_bg = 2131232570;

    public static final int top_num_red_bg = 2131232571;

    public static final int top_red_dot = 2131232572;

    public static final int touchable_background_white = 2131232573;

    public static final int translate_border = 2131232574;

    public static final int translate_circle = 2131232575;

    public static final int translateoff = 2131232576;

    public static final int translateon = 2131232577;

    public static final int transparent_linve_circle = 2131232578;

    public static final int umeet_icon = 2131232579;

    public static final int unite_two_no_btn = 2131232580;

    public static final int unite_two_ok_btn = 2131232581;

    public static final int unlock = 2131232582;

    public static final int unread_bg = 2131232583;

    public static final int update_dialog_cancel_btn_bg = 2131232584;

    public static final int user_achievement_item_bg = 2131232585;

    public static final int user_charm_pink_corner = 2131232586;

    public static final int user_corner_rank1 = 2131232587;

    public static final int user_corner_rank2 = 2131232588;

    public static final int user_corner_rank3 = 2131232589;

    public static final int user_cp_rank_corner_bg = 2131232590;

    public static final int user_rank_top1 = 2131232591;

    public static final int user_rank_top2 = 2131232592;

    public static final int user_rank_top3 = 2131232593;

    public static final int vertical_gradient_4_orange = 2131232594;

    public static final int vertical_gradient_orange = 2131232595;

    public static final int vertical_line = 2131232596;

    public static final int video = 2131232597;

    public static final int video_back = 2131232598;

    public static final int video_backward_icon = 2131232599;

    public static final int video_brightness_6_white_36dp = 2131232600;

    public static final int video_call_btn_red = 2131232601;

    public static final int video_call_end_bg = 2131232602;

    public static final int video_call_end_bg_big = 2131232603;

    public static final int video_call_vip_tips_bg = 2131232604;

    public static final int video_cancel = 2131232605;

    public static final int video_chat_free_end_image = 2131232606;

    public static final int video_click_error_selector = 2131232607;

    public static final int video_click_pause_selector = 2131232608;

    public static final int video_click_play_selector = 2131232609;

    public static final int video_dialog_progress = 2131232610;

    public static final int video_dialog_progress_bg = 2131232611;

    public static final int video_enlarge = 2131232612;

    public static final int video_enter_pic = 2131232613;

    public static final int video_error_normal = 2131232614;

    public static final int video_error_pressed = 2131232615;

    public static final int video_forward_icon = 2131232616;

    public static final int video_frame = 2131232617;

    public static final int video_jump_btn_bg = 2131232618;

    public static final int video_loading = 2131232619;

    public static final int video_loading_bg = 2131232620;

    public static final int video_new_cao = 2131232621;

    public static final int video_ok = 2131232622;

    public static final int video_pause_normal = 2131232623;

    public static final int video_pause_pressed = 2131232624;

    public static final int video_play_normal = 2131232625;

    public static final int video_play_pressed = 2131232626;

    public static final int video_progress = 2131232627;

    public static final int video_seek_progress = 2131232628;

    public static final int video_seek_thumb = 2131232629;

    public static final int video_seek_thumb_normal = 2131232630;

    public static final int video_seek_thumb_pressed = 2131232631;

    public static final int video_shrink = 2131232632;

    public static final int video_small_close = 2131232633;

    public static final int video_start = 2131232634;

    public static final int video_stop = 2131232635;

    public static final int video_title_bg = 2131232636;

    public static final int video_volume_icon = 2131232637;

    public static final int video_volume_progress_bg = 2131232638;

    public static final int vip = 2131232639;

    /**
     * vip_1 to vip_4 take 2131232640 to 2131232643, directly after vip at 2131232639. vipbanner_1
     * and vipbanner_2 sort much later, at 2131232696 and 2131232697, because '_' comes before 'b'.
     */
    public static final int vip_1 = 2131232640;

    public static final int vip_2 = 2131232641;

    public static final int vip_3 = 2131232642;

    public static final int vip_4 = 2131232643;

    public static final int vip_avatar_frame = 2131232644;

    public static final int vip_avatar_frame1 = 2131232645;

    public static final int vip_avatar_frame2 = 2131232646;

    public static final int vip_banner = 2131232647;

    public static final int vip_check_likeme = 2131232648;

    public static final int vip_check_likeme_no = 2131232649;

    public static final int vip_checkin = 2131232650;

    public static final int vip_checkin_no = 2131232651;

    public static final int vip_coin_bg = 2131232652;

    public static final int vip_customer_service = 2131232653;

    public static final int vip_customer_service_no = 2131232654;

    public static final int vip_exclusive_logo = 2131232655;

    public static final int vip_exclusive_logo_no = 2131232656;

    public static final int vip_flip_camera = 2131232657;

    public static final int vip_flip_camera_no = 2131232658;

    public static final int vip_freecall = 2131232659;

    public static final int vip_freecall_no = 2131232660;

    public static final int vip_gift = 2131232661;

    public static final int vip_gift_no = 2131232662;

    public static final int vip_icon = 2131232663;

    public static final int vip_icon_sms = 2131232664;

    public static final int vip_invisible = 2131232665;

    public static final int vip_invisible_no = 2131232666;

    public static final int vip_item_bg = 2131232667;

    public static final int vip_label = 2131232668;

    public static final int vip_match = 2131232669;

    public static final int vip_match_no = 2131232670;

    public static final int vip_messages = 2131232671;

    public static final int vip_messages_no = 2131232672;

    public static final int vip_more_coins = 2131232673;

    public static final int vip_new = 2131232674;

    public static final int vip_new_feed = 2131232675;

    public static final int vip_privileges_bg = 2131232676;

    public static final int vip_privileges_bottom_bg = 2131232677;

    public static final int vip_quality = 2131232678;

    public static final int vip_quality_no = 2131232679;

    public static final int vip_rank = 2131232680;

    public static final int vip_send_photo = 2131232681;

    public static final int vip_send_photo_no = 2131232682;

    public static final int vip_sms_reminder = 2131232683;

    public static final int vip_sms_reminder_no = 2131232684;

    public static final int vip_tab_btnno_bg = 2131232685;

    public static final int vip_tab_btnok_bg = 2131232686;

    public static final int vip_title_select_bg = 2131232687;

    public static final int vip_title_unselected_bg = 2131232688;

    public static final int vip_top_select_bg = 2131232689;

    public static final int vip_top_unselected_bg = 2131232690;

    public static final int vip_translate = 2131232691;

    public static final int vip_translate_no = 2131232692;

    public static final int vip_unlock_secret = 2131232693;

    public static final int vip_unlock_secret_no = 2131232694;

    public static final int vip_user_icon_bg = 2131232695;

    public static final int vipbanner_1 = 2131232696;

    public static final int vipbanner_2 = 2131232697;

    public static final int voice = 2131232698;

    public static final int waiting_discount = 2131232699;

    public static final int waiting_free = 2131232700;

    public static final int whatapp_need_coin = 2131232701;

    public static final int whatapp_need_coin_new = 2131232702;

    /**
     * whatapp_need_coin_new (2131232702) comes before whats_app_msg_icon because 'a' sorts before
     * 's'. whats_app_msg_icon comes before whatsapp because '_' sorts before 'a'. The values rise
     * by one across these three spellings.
     */
    public static final int whats_app_msg_icon = 2131232703;

    public static final int whatsapp = 2131232704;

    public static final int whatsapp_icon = 2131232705;

    public static final int whatsapp_new = 2131232706;

    public static final int white_20_corner = 2131232707;

    public static final int white_30_corner = 2131232708;

    public static final int white_8_corner = 2131232709;

    public static final int white_big_corner = 2131232710;

    public static final int white_border = 2131232711;

    public static final int white_circle = 2131232712;

    public static final int white_circle_1a = 2131232713;

    public static final int white_circle_bg = 2131232714;

    public static final int white_cor_bg = 2131232715;

    public static final int white_corner = 2131232716;

    public static final int white_corner30 = 2131232717;

    public static final int white_corner_big = 2131232718;

    public static final int white_phone_icon = 2131232719;

    public static final int white_r = 2131232720;

    public static final int white_radius = 2131232721;

    public static final int white_round2_bg = 2131232722;

    public static final int white_round_bg = 2131232723;

    public static final int white_top_corner = 2131232724;

    public static final int who_s_your_dream_girl = 2131232725;

    public static final int yacht = 2131232726;

    /**
     * This is the last field and closes the run at 2131232727. Counting from 2131230735, that span
     * of 1993 values holds 1969 fields, because 24 values are skipped at the points noted above.
     */
    public static final int yellow_star = 2131232727;

    // Assigned at class init, so these are not inlined as compile-time constants.
    static {
        // This is the single assignment that Java's definite-assignment rule requires for the
        // blank final ic_check_white_18dp. Removing it, or adding a second assignment, makes the
        // class fail to compile.
        ic_check_white_18dp = 2131231512;
        // The value 2131231556 is the one the unbroken numbering expects between 2131231555 and
        // 2131231558. None of these three assignments depends on the others, so their order inside
        // the block has no effect.
        ic_preview_radio_off = 2131231556;
        // This completes the three blank finals. After class initialisation, ic_preview_radio_on
        // holds 2131231557. Until that happens, no other class can read any of the three, because
        // any read of these fields makes the class initialise first.
        ic_preview_radio_on = 2131231557;
    }
}
