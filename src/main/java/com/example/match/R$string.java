/*
 * Holds integer ids for text entries in one class of public static final int fields, which the
 * rest of the program reads by name. It has no methods and no mutable state, so it works the same
 * whatever order callers read it in. Each field is a compile-time constant, so javac copies its
 * value into every class that uses it. If a value changes here, every user must be recompiled, or
 * it keeps the old number. Values rise by one in strict name order, with a few skips, which keeps
 * every id in the class distinct.
 */
package com.example.match;

/**
 * Declared final, so it cannot be subclassed. All its members are static, so callers use
 * R$string.name directly.
 */
public final class R$string {
  /**
   * The constructor is private and has no body, so no other class can create an instance. Reaching
   * a value needs no object at all.
   */
  private R$string() {}

  /**
   * This is the lowest value in the class, and each later field in name order is one or a few
   * higher. The tv fields sort as text, not as numbers, so tv1 (…616) comes before tv10 (…617) and
   * tv2 (…627).
   */
  public static final int Buy_Vip_And_Coins_tv1 = 2131951616;

  /**
   * "tv1" is a prefix of "tv10", and the shorter name sorts first. That puts tv10 one step after
   * tv1, at 2131951617, rather than after tv9.
   */
  public static final int Buy_Vip_And_Coins_tv10 = 2131951617;

  public static final int Buy_Vip_And_Coins_tv11 = 2131951618;

  public static final int Buy_Vip_And_Coins_tv12 = 2131951619;

  public static final int Buy_Vip_And_Coins_tv13 = 2131951620;

  public static final int Buy_Vip_And_Coins_tv14 = 2131951621;

  public static final int Buy_Vip_And_Coins_tv15 = 2131951622;

  public static final int Buy_Vip_And_Coins_tv16 = 2131951623;

  public static final int Buy_Vip_And_Coins_tv17 = 2131951624;

  public static final int Buy_Vip_And_Coins_tv18 = 2131951625;

  public static final int Buy_Vip_And_Coins_tv19 = 2131951626;

  /**
   * tv2 gets 2131951627 only after the ten names tv1 and tv10 through tv19 use 616 to 626. This is
   * because the character '2' sorts after '1'.
   */
  public static final int Buy_Vip_And_Coins_tv2 = 2131951627;

  public static final int Buy_Vip_And_Coins_tv20 = 2131951628;

  public static final int Buy_Vip_And_Coins_tv21 = 2131951629;

  public static final int Buy_Vip_And_Coins_tv22 = 2131951630;

  public static final int Buy_Vip_And_Coins_tv23 = 2131951631;

  public static final int Buy_Vip_And_Coins_tv24 = 2131951632;

  public static final int Buy_Vip_And_Coins_tv25 = 2131951633;

  public static final int Buy_Vip_And_Coins_tv26 = 2131951634;

  public static final int Buy_Vip_And_Coins_tv27 = 2131951635;

  public static final int Buy_Vip_And_Coins_tv28 = 2131951636;

  public static final int Buy_Vip_And_Coins_tv29 = 2131951637;

  public static final int Buy_Vip_And_Coins_tv3 = 2131951638;

  public static final int Buy_Vip_And_Coins_tv30 = 2131951639;

  public static final int Buy_Vip_And_Coins_tv31 = 2131951640;

  public static final int Buy_Vip_And_Coins_tv32 = 2131951641;

  public static final int Buy_Vip_And_Coins_tv33 = 2131951642;

  public static final int Buy_Vip_And_Coins_tv34 = 2131951643;

  public static final int Buy_Vip_And_Coins_tv35 = 2131951644;

  public static final int Buy_Vip_And_Coins_tv36 = 2131951645;

  public static final int Buy_Vip_And_Coins_tv37 = 2131951646;

  public static final int Buy_Vip_And_Coins_tv38 = 2131951647;

  public static final int Buy_Vip_And_Coins_tv39 = 2131951648;

  public static final int Buy_Vip_And_Coins_tv4 = 2131951649;

  public static final int Buy_Vip_And_Coins_tv40 = 2131951650;

  public static final int Buy_Vip_And_Coins_tv41 = 2131951651;

  public static final int Buy_Vip_And_Coins_tv42 = 2131951652;

  public static final int Buy_Vip_And_Coins_tv43 = 2131951653;

  public static final int Buy_Vip_And_Coins_tv44 = 2131951654;

  public static final int Buy_Vip_And_Coins_tv45 = 2131951655;

  public static final int Buy_Vip_And_Coins_tv46 = 2131951656;

  public static final int Buy_Vip_And_Coins_tv47 = 2131951657;

  public static final int Buy_Vip_And_Coins_tv48 = 2131951658;

  public static final int Buy_Vip_And_Coins_tv49 = 2131951659;

  public static final int Buy_Vip_And_Coins_tv5 = 2131951660;

  public static final int Buy_Vip_And_Coins_tv50 = 2131951661;

  public static final int Buy_Vip_And_Coins_tv51 = 2131951662;

  public static final int Buy_Vip_And_Coins_tv52 = 2131951663;

  public static final int Buy_Vip_And_Coins_tv53 = 2131951664;

  public static final int Buy_Vip_And_Coins_tv54 = 2131951665;

  public static final int Buy_Vip_And_Coins_tv55 = 2131951666;

  public static final int Buy_Vip_And_Coins_tv56 = 2131951667;

  public static final int Buy_Vip_And_Coins_tv57 = 2131951668;

  public static final int Buy_Vip_And_Coins_tv58 = 2131951669;

  public static final int Buy_Vip_And_Coins_tv6 = 2131951670;

  public static final int Buy_Vip_And_Coins_tv7 = 2131951671;

  public static final int Buy_Vip_And_Coins_tv8 = 2131951672;

  /**
   * tv9 is the last of this run. tv1 through tv58 are 58 names on 2131951616 to 2131951673, and
   * 673 − 616 + 1 = 58, so the run has no gap.
   */
  public static final int Buy_Vip_And_Coins_tv9 = 2131951673;

  /**
   * The name is used exactly as spelled. The capital 'I' (code 73) sorts after 'B' (66) and before
   * every lowercase letter, so this field falls between the Buy_ run and the Profile_ run.
   */
  public static final int I_konw = 2131951674;

  /**
   * 'P' (80) is below 'a' (97), so every name that starts with a capital comes before the
   * lowercase names. The run starting abc_ begins only after the Profile_ fields.
   */
  public static final int Profile_Fragment_assistant_desc = 2131951675;

  public static final int Profile_Fragment_assistant_title = 2131951676;

  public static final int Profile_Fragment_reward_desc = 2131951677;

  public static final int Profile_Fragment_reward_title = 2131951678;

  /**
   * Profile_Fragment_tv1 follows the reward_ names because 'r' sorts before 't'. The assistant_
   * and reward_ entries take 2131951675 to 2131951678 before the tv run starts.
   */
  public static final int Profile_Fragment_tv1 = 2131951679;

  public static final int Profile_Fragment_tv10 = 2131951680;

  public static final int Profile_Fragment_tv11 = 2131951681;

  public static final int Profile_Fragment_tv12 = 2131951682;

  public static final int Profile_Fragment_tv13 = 2131951683;

  public static final int Profile_Fragment_tv14 = 2131951684;

  public static final int Profile_Fragment_tv15 = 2131951685;

  public static final int Profile_Fragment_tv16 = 2131951686;

  public static final int Profile_Fragment_tv17 = 2131951687;

  public static final int Profile_Fragment_tv18 = 2131951688;

  public static final int Profile_Fragment_tv19 = 2131951689;

  public static final int Profile_Fragment_tv2 = 2131951690;

  public static final int Profile_Fragment_tv20 = 2131951691;

  public static final int Profile_Fragment_tv21 = 2131951692;

  public static final int Profile_Fragment_tv22 = 2131951693;

  public static final int Profile_Fragment_tv3 = 2131951694;

  public static final int Profile_Fragment_tv4 = 2131951695;

  public static final int Profile_Fragment_tv5 = 2131951696;

  public static final int Profile_Fragment_tv6 = 2131951697;

  public static final int Profile_Fragment_tv7 = 2131951698;

  public static final int Profile_Fragment_tv8 = 2131951699;

  /**
   * This closes the Profile_Fragment block, which runs from 2131951675 to 2131951700. That is 26
   * values: 4 named entries and tv1 through tv22.
   */
  public static final int Profile_Fragment_tv9 = 2131951700;

  /**
   * From here on every name is lowercase and sorts by plain character order. Underscores (code 95)
   * sort above digits and capitals but below lowercase letters.
   */
  public static final int abc_action_bar_home_description = 2131951701;

  public static final int abc_action_bar_up_description = 2131951702;

  public static final int abc_action_menu_overflow_description = 2131951703;

  public static final int abc_action_mode_done = 2131951704;

  public static final int abc_activity_chooser_view_see_all = 2131951705;

  public static final int abc_activitychooserview_choose_application = 2131951706;

  public static final int abc_capital_off = 2131951707;

  public static final int abc_capital_on = 2131951708;

  public static final int abc_menu_alt_shortcut_label = 2131951709;

  public static final int abc_menu_ctrl_shortcut_label = 2131951710;

  public static final int abc_menu_delete_shortcut_label = 2131951711;

  public static final int abc_menu_enter_shortcut_label = 2131951712;

  public static final int abc_menu_function_shortcut_label = 2131951713;

  public static final int abc_menu_meta_shortcut_label = 2131951714;

  public static final int abc_menu_shift_shortcut_label = 2131951715;

  public static final int abc_menu_space_shortcut_label = 2131951716;

  public static final int abc_menu_sym_shortcut_label = 2131951717;

  public static final int abc_prepend_shortcut_label = 2131951718;

  public static final int abc_search_hint = 2131951719;

  public static final int abc_searchview_description_clear = 2131951720;

  public static final int abc_searchview_description_query = 2131951721;

  public static final int abc_searchview_description_search = 2131951722;

  public static final int abc_searchview_description_submit = 2131951723;

  public static final int abc_searchview_description_voice = 2131951724;

  public static final int abc_shareactionprovider_share_with = 2131951725;

  public static final int abc_shareactionprovider_share_with_application = 2131951726;

  public static final int abc_toolbar_collapse_description = 2131951727;

  public static final int achievement_desc_pop = 2131951728;

  public static final int achievement_title_pop = 2131951729;

  public static final int achievement_zero_desc_pop = 2131951730;

  public static final int act_new_landing_tv1 = 2131951731;

  public static final int act_new_landing_tv2 = 2131951732;

  public static final int action_settings = 2131951733;

  public static final int activity_agreement_layout_tv1 = 2131951734;

  public static final int activity_agreement_layout_tv2 = 2131951735;

  public static final int activity_agreement_layout_tv3 = 2131951736;

  public static final int activity_agreement_layout_tv4 = 2131951737;

  public static final int activity_agreement_layout_tv5 = 2131951738;

  public static final int activity_agreement_layout_tv6 = 2131951739;

  public static final int activity_agreement_layout_tv7 = 2131951740;

  public static final int activity_coupon_tv1 = 2131951741;

  public static final int activity_coupon_tv2 = 2131951742;

  public static final int activity_filter_tv1 = 2131951743;

  public static final int activity_filter_tv2 = 2131951744;

  public static final int activity_filter_tv3 = 2131951745;

  public static final int activity_filter_tv4 = 2131951746;

  public static final int activity_filter_tv5 = 2131951747;

  public static final int activity_filter_tv6 = 2131951748;

  public static final int activity_filter_tv7 = 2131951749;

  public static final int activity_filter_tv8 = 2131951750;

  public static final int activity_girl_enter_tv1 = 2131951751;

  public static final int activity_girl_enter_tv10 = 2131951752;

  public static final int activity_girl_enter_tv11 = 2131951753;

  public static final int activity_girl_enter_tv12 = 2131951754;

  public static final int activity_girl_enter_tv2 = 2131951755;

  public static final int activity_girl_enter_tv3 = 2131951756;

  public static final int activity_girl_enter_tv4 = 2131951757;

  public static final int activity_girl_enter_tv5 = 2131951758;

  public static final int activity_girl_enter_tv6 = 2131951759;

  public static final int activity_girl_enter_tv7 = 2131951760;

  public static final int activity_girl_enter_tv8 = 2131951761;

  public static final int activity_girl_enter_tv9 = 2131951762;

  public static final int activity_guide_first_tv1 = 2131951763;

  public static final int activity_guide_first_tv2 = 2131951764;

  public static final int activity_guide_five_tv1 = 2131951765;

  public static final int activity_guide_five_tv2 = 2131951766;

  public static final int activity_guide_five_tv3 = 2131951767;

  public static final int activity_guide_five_tv4 = 2131951768;

  public static final int activity_guide_five_tv5 = 2131951769;

  public static final int activity_guide_five_tv6 = 2131951770;

  public static final int activity_guide_fourth_tv1 = 2131951771;

  public static final int activity_guide_fourth_tv2 = 2131951772;

  public static final int activity_guide_second_tv1 = 2131951773;

  public static final int activity_guide_second_tv2 = 2131951774;

  public static final int activity_guide_seven_tv1 = 2131951775;

  public static final int activity_guide_seven_tv2 = 2131951776;

  public static final int activity_guide_seven_tv3 = 2131951777;

  public static final int activity_guide_seven_tv4 = 2131951778;

  public static final int activity_guide_seven_tv5 = 2131951779;

  public static final int activity_guide_seven_tv6 = 2131951780;

  public static final int activity_guide_six_tv1 = 2131951781;

  public static final int activity_guide_six_tv2 = 2131951782;

  public static final int activity_guide_six_tv3 = 2131951783;

  public static final int activity_guide_six_tv4 = 2131951784;

  public static final int activity_guide_six_tv5 = 2131951785;

  public static final int activity_guide_six_tv6 = 2131951786;

  public static final int activity_guide_six_tv7 = 2131951787;

  public static final int activity_guide_six_tv8 = 2131951788;

  public static final int activity_guide_start_tv1 = 2131951789;

  public static final int activity_guide_start_tv2 = 2131951790;

  public static final int activity_guide_start_tv3 = 2131951791;

  public static final int activity_guide_start_tv4 = 2131951792;

  public static final int activity_guide_start_tv5 = 2131951793;

  public static final int activity_guide_third_tv1 = 2131951794;

  public static final int activity_guide_third_tv2 = 2131951795;

  public static final int activity_live_room_tv1 = 2131951796;

  public static final int activity_live_room_tv2 = 2131951797;

  public static final int activity_live_room_tv3 = 2131951798;

  public static final int activity_live_room_tv4 = 2131951799;

  public static final int activity_live_room_tv5 = 2131951800;

  public static final int activity_live_room_tv6 = 2131951801;

  public static final int activity_live_room_tv7 = 2131951802;

  public static final int activity_live_room_tv8 = 2131951803;

  public static final int activity_live_room_tv9 = 2131951804;

  public static final int activity_live_tv1 = 2131951805;

  public static final int activity_live_tv10 = 2131951806;

  public static final int activity_live_tv11 = 2131951807;

  public static final int activity_live_tv12 = 2131951808;

  public static final int activity_live_tv13 = 2131951809;

  public static final int activity_live_tv14 = 2131951810;

  public static final int activity_live_tv15 = 2131951811;

  public static final int activity_live_tv16 = 2131951812;

  public static final int activity_live_tv17 = 2131951813;

  public static final int activity_live_tv18 = 2131951814;

  public static final int activity_live_tv19 = 2131951815;

  public static final int activity_live_tv2 = 2131951816;

  public static final int activity_live_tv20 = 2131951817;

  public static final int activity_live_tv21 = 2131951818;

  public static final int activity_live_tv22 = 2131951819;

  public static final int activity_live_tv23 = 2131951820;

  public static final int activity_live_tv24 = 2131951821;

  public static final int activity_live_tv25 = 2131951822;

  public static final int activity_live_tv26 = 2131951823;

  public static final int activity_live_tv27 = 2131951824;

  public static final int activity_live_tv28 = 2131951825;

  public static final int activity_live_tv29 = 2131951826;

  public static final int activity_live_tv3 = 2131951827;

  public static final int activity_live_tv4 = 2131951828;

  public static final int activity_live_tv5 = 2131951829;

  public static final int activity_live_tv6 = 2131951830;

  public static final int activity_live_tv7 = 2131951831;

  public static final int activity_live_tv8 = 2131951832;

  public static final int activity_live_tv9 = 2131951833;

  public static final int activity_party_tv1 = 2131951834;

  public static final int activity_pay_tv1 = 2131951835;

  public static final int activity_pay_tv2 = 2131951836;

  public static final int activity_pay_tv3 = 2131951837;

  public static final int activity_pay_tv4 = 2131951838;

  public static final int activity_pay_tv5 = 2131951839;

  public static final int activity_pay_tv6 = 2131951840;

  public static final int activity_pay_tv7 = 2131951841;

  public static final int activity_pay_web_title = 2131951842;

  public static final int activity_play_new_gift_menu_title = 2131951843;

  public static final int activity_play_new_tv1 = 2131951844;

  public static final int activity_play_new_tv10 = 2131951845;

  public static final int activity_play_new_tv11 = 2131951846;

  public static final int activity_play_new_tv12 = 2131951847;

  public static final int activity_play_new_tv2 = 2131951848;

  public static final int activity_play_new_tv3 = 2131951849;

  public static final int activity_play_new_tv4 = 2131951850;

  public static final int activity_play_new_tv5 = 2131951851;

  public static final int activity_play_new_tv6 = 2131951852;

  public static final int activity_play_new_tv7 = 2131951853;

  public static final int activity_play_new_tv8 = 2131951854;

  public static final int activity_play_new_tv9 = 2131951855;

  public static final int activity_report_tv1 = 2131951856;

  /**
   * Like the tv runs above, activity_report_tv10 to tv14 sit between tv1 and tv2. A loop that
   * reads these fields as tv1 to tvN in number order must not assume their values rise with N.
   */
  public static final int activity_report_tv10 = 2131951857;

  public static final int activity_report_tv11 = 2131951858;

  public static final int activity_report_tv12 = 2131951859;

  public static final int activity_report_tv13 = 2131951860;

  public static final int activity_report_tv14 = 2131951861;

  public static final int activity_report_tv2 = 2131951862;

  public static final int activity_report_tv3 = 2131951863;

  public static final int activity_report_tv4 = 2131951864;

  public static final int activity_report_tv5 = 2131951865;

  public static final int activity_report_tv6 = 2131951866;

  public static final int activity_report_tv7 = 2131951867;

  public static final int activity_report_tv8 = 2131951868;

  public static final int activity_report_tv9 = 2131951869;

  public static final int activity_select_login_tv1 = 2131951870;

  public static final int activity_select_login_tv2 = 2131951871;

  public static final int activity_select_login_tv3 = 2131951872;

  public static final int activity_select_login_tv4 = 2131951873;

  public static final int activity_video_record_tv1 = 2131951874;

  /**
   * The value skips 2131951875 here, going from 2131951874 on the entry above to 2131951876.
   * Neighbouring fields are not always exactly one apart, so code must not get one id by adding an
   * offset to another.
   */
  public static final int add_email_first = 2131951876;

  public static final int add_email_success = 2131951877;

  public static final int add_fragment_tv1 = 2131951878;

  public static final int add_fragment_tv10 = 2131951879;

  public static final int add_fragment_tv11 = 2131951880;

  public static final int add_fragment_tv2 = 2131951881;

  public static final int add_fragment_tv3 = 2131951882;

  public static final int add_fragment_tv4 = 2131951883;

  public static final int add_fragment_tv5 = 2131951884;

  public static final int add_fragment_tv6 = 2131951885;

  public static final int add_fragment_tv7 = 2131951886;

  public static final int add_fragment_tv8 = 2131951887;

  public static final int add_fragment_tv9 = 2131951888;

  public static final int add_paypal_account = 2131951889;

  /**
   * A second skip leaves 2131951890 unused between add_paypal_account and this field. Ids here can
   * only be taken from the named fields, never computed from a neighbour.
   */
  public static final int album_name_all = 2131951891;

  public static final int and_tv = 2131951892;

  public static final int androidx_startup = 2131951893;

  /**
   * Java identifiers are case-sensitive and each name is matched exactly. Renaming any field means
   * changing every reference to it, and because the value is inlined, those users must be rebuilt
   * too.
   */
  public static final int app_name = 2131951894;

  public static final int appbar_scrolling_view_behavior = 2131951895;

  public static final int area_list_bottom_layout_tv1 = 2131951896;

  public static final int area_list_bottom_layout_tv2 = 2131951897;

  public static final int area_list_bottom_layout_tv3 = 2131951898;

  public static final int attention = 2131951899;

  public static final int attention_text = 2131951900;

  public static final int author_live_layout_tv1 = 2131951901;

  public static final int author_moments_vip_btn = 2131951902;

  public static final int backpack_dialog_tv1 = 2131951903;

  public static final int backpack_dialog_tv10 = 2131951904;

  public static final int backpack_dialog_tv11 = 2131951905;

  public static final int backpack_dialog_tv2 = 2131951906;

  public static final int backpack_dialog_tv3 = 2131951907;

  public static final int backpack_dialog_tv4 = 2131951908;

  public static final int backpack_dialog_tv5 = 2131951909;

  public static final int backpack_dialog_tv6 = 2131951910;

  public static final int backpack_dialog_tv7 = 2131951911;

  public static final int backpack_dialog_tv8 = 2131951912;

  public static final int backpack_dialog_tv9 = 2131951913;

  public static final int backpack_title = 2131951914;

  public static final int backpack_title1 = 2131951915;

  public static final int backpack_title2 = 2131951916;

  public static final int backpack_title3 = 2131951917;

  public static final int bottom_sheet_behavior = 2131951918;

  public static final int bottom_user_info_layout_tv1 = 2131951919;

  public static final int bottom_user_info_layout_tv2 = 2131951920;

  public static final int bottom_user_info_layout_tv3 = 2131951921;

  public static final int bottom_user_info_layout_tv4 = 2131951922;

  public static final int bottom_user_info_layout_tv5 = 2131951923;

  public static final int bottom_user_info_layout_tv6 = 2131951924;

  public static final int bottom_user_info_layout_tv7 = 2131951925;

  public static final int bottom_user_info_layout_tv8 = 2131951926;

  public static final int brvah_load_complete = 2131951927;

  public static final int brvah_load_end = 2131951928;

  public static final int brvah_load_failed = 2131951929;

  public static final int brvah_loading = 2131951930;

  public static final int button_apply = 2131951931;

  public static final int button_apply_default = 2131951932;

  public static final int button_back = 2131951933;

  public static final int button_ok = 2131951934;

  public static final int button_original = 2131951935;

  public static final int button_preview = 2131951936;

  public static final int button_sure = 2131951937;

  public static final int button_sure_default = 2131951938;

  public static final int buy_coin_vip_pop_new_tv1 = 2131951939;

  public static final int buy_coin_vip_pop_new_tv10 = 2131951940;

  public static final int buy_coin_vip_pop_new_tv11 = 2131951941;

  public static final int buy_coin_vip_pop_new_tv2 = 2131951942;

  public static final int buy_coin_vip_pop_new_tv3 = 2131951943;

  public static final int buy_coin_vip_pop_new_tv4 = 2131951944;

  public static final int buy_coin_vip_pop_new_tv5 = 2131951945;

  public static final int buy_coin_vip_pop_new_tv6 = 2131951946;

  public static final int buy_coin_vip_pop_new_tv7 = 2131951947;

  public static final int buy_coin_vip_pop_new_tv8 = 2131951948;

  public static final int buy_coin_vip_pop_new_tv9 = 2131951949;

  public static final int buy_coin_vip_pop_tv1 = 2131951950;

  public static final int buy_coin_vip_pop_tv2 = 2131951951;

  public static final int buy_coin_vip_pop_tv3 = 2131951952;

  public static final int buy_coin_vip_pop_tv4 = 2131951953;

  public static final int buy_coin_vip_pop_tv5 = 2131951954;

  /**
   * Names are separate from values. Renaming this field to something that sorts elsewhere would
   * not change its number, but the order of values would then no longer match the order of names.
   */
  public static final int by_registering = 2131951955;

  public static final int cancel = 2131951956;

  public static final int cancel_gift_confirm_pop = 2131951957;

  public static final int cancel_gift_fail_toast = 2131951958;

  public static final int cancel_gift_pop_cancel_button = 2131951959;

  public static final int cancel_gift_pop_title = 2131951960;

  public static final int cancel_gift_tip = 2131951961;

  public static final int character_counter_content_description = 2131951962;

  public static final int character_counter_overflowed_content_description = 2131951963;

  public static final int character_counter_pattern = 2131951964;

  public static final int charm_value = 2131951965;

  public static final int chat_fragment_moment_record = 2131951966;

  public static final int chat_message_free_remain_time = 2131951967;

  public static final int chat_message_free_remain_time_is_over = 2131951968;

  public static final int chat_send_hint = 2131951969;

  /**
   * A capital letter in the middle of a name is kept as written. chat_showMenu_tv1 sorts after
   * chat_send_hint because 'h' is below 's' at the sixth character.
   */
  public static final int chat_showMenu_tv1 = 2131951970;

  public static final int chat_showMenu_tv2 = 2131951971;

  public static final int chat_showMenu_tv3 = 2131951972;

  public static final int check_in = 2131951973;

  public static final int check_in_rules = 2131951974;

  public static final int check_rules = 2131951975;

  public static final int chip_text = 2131951976;

  public static final int chosen = 2131951977;

  public static final int clear_text_end_icon_content_description = 2131951978;

  public static final int close_drawer = 2131951979;

  public static final int close_sheet = 2131951980;

  public static final int coin_adn_vip_desc_tv1 = 2131951981;

  public static final int coin_adn_vip_desc_tv10 = 2131951982;

  public static final int coin_adn_vip_desc_tv11 = 2131951983;

  public static final int coin_adn_vip_desc_tv12 = 2131951984;

  public static final int coin_adn_vip_desc_tv13 = 2131951985;

  public static final int coin_adn_vip_desc_tv14 = 2131951986;

  public static final int coin_adn_vip_desc_tv15 = 2131951987;

  public static final int coin_adn_vip_desc_tv16 = 2131951988;

  public static final int coin_adn_vip_desc_tv2 = 2131951989;

  public static final int coin_adn_vip_desc_tv3 = 2131951990;

  public static final int coin_adn_vip_desc_tv4 = 2131951991;

  public static final int coin_adn_vip_desc_tv5 = 2131951992;

  public static final int coin_adn_vip_desc_tv6 = 2131951993;

  public static final int coin_adn_vip_desc_tv7 = 2131951994;

  public static final int coin_adn_vip_desc_tv8 = 2131951995;

  public static final int coin_adn_vip_desc_tv9 = 2131951996;

  /**
   * The tv_sms names come after tv9 because '_' (95) sorts above '9' (57). So tv_sms is 2131951997
   * and tv_sms_content is 2131951998, right after tv9 at 2131951996.
   */
  public static final int coin_adn_vip_desc_tv_sms = 2131951997;

  public static final int coin_adn_vip_desc_tv_sms_content = 2131951998;

  public static final int coin_tips_pop_tv1 = 2131951999;

  public static final int coin_tips_pop_tv2 = 2131952000;

  public static final int coins = 2131952001;

  public static final int coins_card_popup_titile = 2131952002;

  public static final int coins_help_tip = 2131952003;

  public static final int coins_min_label = 2131952004;

  public static final int coins_out_pop_tv1 = 2131952005;

  public static final int coins_out_pop_tv2 = 2131952006;

  public static final int coins_out_pop_tv3 = 2131952007;

  public static final int coins_out_pop_tv4 = 2131952008;

  public static final int coins_out_pop_tv5 = 2131952009;

  public static final int coins_out_pop_tv6 = 2131952010;

  public static final int coins_substep_claim_can_claim_time = 2131952011;

  public static final int coins_substep_claim_coins = 2131952012;

  public static final int coins_substep_claim_item_day2 = 2131952013;

  public static final int coins_substep_claim_item_day2_desc = 2131952014;

  public static final int coins_substep_claim_item_day3 = 2131952015;

  public static final int coins_substep_claim_item_today = 2131952016;

  public static final int coins_substep_claim_item_today_desc = 2131952017;

  public static final int coins_substep_claim_next_can_claim_time = 2131952018;

  public static final int coins_tip = 2131952019;

  public static final int collection_coins_layout_tv1 = 2131952020;

  public static final int collection_coins_layout_tv2 = 2131952021;

  public static final int collection_coins_layout_tv3 = 2131952022;

  public static final int collection_coins_layout_tv4 = 2131952023;

  public static final int collection_coins_layout_tv5 = 2131952024;

  public static final int collection_coins_layout_tv6 = 2131952025;

  public static final int collection_coins_layout_tv7 = 2131952026;

  public static final int collection_result_layout_tv1 = 2131952027;

  public static final int collection_result_layout_tv2 = 2131952028;

  public static final int collection_result_layout_tv3 = 2131952029;

  public static final int collection_result_layout_tv4 = 2131952030;

  public static final int collection_result_layout_tv5 = 2131952031;

  public static final int com_facebook_device_auth_instructions = 2131952032;

  public static final int com_facebook_image_download_unknown_error = 2131952033;

  public static final int com_facebook_internet_permission_error_message = 2131952034;

  public static final int com_facebook_internet_permission_error_title = 2131952035;

  public static final int com_facebook_like_button_liked = 2131952036;

  public static final int com_facebook_like_button_not_liked = 2131952037;

  public static final int com_facebook_loading = 2131952038;

  public static final int com_facebook_loginview_cancel_action = 2131952039;

  public static final int com_facebook_loginview_log_in_button = 2131952040;

  public static final int com_facebook_loginview_log_in_button_continue = 2131952041;

  public static final int com_facebook_loginview_log_in_button_long = 2131952042;

  public static final int com_facebook_loginview_log_out_action = 2131952043;

  public static final int com_facebook_loginview_log_out_button = 2131952044;

  public static final int com_facebook_loginview_logged_in_as = 2131952045;

  public static final int com_facebook_loginview_logged_in_using_facebook = 2131952046;

  public static final int com_facebook_send_button_text = 2131952047;

  public static final int com_facebook_share_button_text = 2131952048;

  public static final int com_facebook_smart_device_instructions = 2131952049;

  public static final int com_facebook_smart_device_instructions_or = 2131952050;

  public static final int com_facebook_smart_login_confirmation_cancel = 2131952051;

  public static final int com_facebook_smart_login_confirmation_continue_as = 2131952052;

  public static final int com_facebook_smart_login_confirmation_title = 2131952053;

  public static final int com_facebook_tooltip_default = 2131952054;

  public static final int comment_item_hint = 2131952055;

  public static final int comment_item_hint1 = 2131952056;

  public static final int common_google_play_services_enable_button = 2131952057;

  public static final int common_google_play_services_enable_text = 2131952058;

  public static final int common_google_play_services_enable_title = 2131952059;

  public static final int common_google_play_services_install_button = 2131952060;

  public static final int common_google_play_services_install_text = 2131952061;

  public static final int common_google_play_services_install_title = 2131952062;

  public static final int common_google_play_services_notification_channel_name = 2131952063;

  public static final int common_google_play_services_notification_ticker = 2131952064;

  public static final int common_google_play_services_unknown_issue = 2131952065;

  public static final int common_google_play_services_unsupported_text = 2131952066;

  public static final int common_google_play_services_update_button = 2131952067;

  public static final int common_google_play_services_update_text = 2131952068;

  public static final int common_google_play_services_update_title = 2131952069;

  public static final int common_google_play_services_updating_text = 2131952070;

  public static final int common_google_play_services_wear_update_text = 2131952071;

  public static final int common_open_on_phone = 2131952072;

  public static final int common_signin_button_text = 2131952073;

  public static final int common_signin_button_text_long = 2131952074;

  public static final int congratulations_str = 2131952075;

  public static final int congratulations_you_get = 2131952076;

  public static final int connecting_str = 2131952077;

  public static final int cool_pop_tv1 = 2131952078;

  public static final int cool_pop_tv2 = 2131952079;

  public static final int cool_pop_tv3 = 2131952080;

  public static final int copper_rule = 2131952081;

  public static final int copy_toast_msg = 2131952082;

  public static final int country_brazil = 2131952083;

  public static final int country_code = 2131952084;

  public static final int country_east_africa = 2131952085;

  public static final int country_east_asia_japan = 2131952086;

  public static final int country_east_asia_korea = 2131952087;

  public static final int country_india = 2131952088;

  public static final int country_indonesia = 2131952089;

  public static final int country_italy = 2131952090;

  public static final int country_russia = 2131952091;

  public static final int country_saudi_arabia = 2131952092;

  public static final int country_usa = 2131952093;

  public static final int coupon_bottom_dialog_layout_tv1 = 2131952094;

  public static final int coupon_bottom_dialog_layout_tv2 = 2131952095;

  public static final int coupon_bottom_dialog_layout_tv3 = 2131952096;

  public static final int coupon_dialog_layout_tv1 = 2131952097;

  public static final int coupon_dialog_layout_tv2 = 2131952098;

  public static final int coupon_dialog_layout_tv3 = 2131952099;

  public static final int coupon_dialog_layout_tv4 = 2131952100;

  public static final int day = 2131952101;

  public static final int default_error_message = 2131952102;

  /**
   * This skip leaves 2131952103 unused between default_error_message (2131952102) and this field,
   * which is 2131952104.
   */
  public static final int delete_account_tv = 2131952104;

  public static final int delete_account_tv1 = 2131952105;

  public static final int delete_account_tv2 = 2131952106;

  public static final int delete_account_tv3 = 2131952107;

  public static final int delete_account_tv4 = 2131952108;

  public static final int delete_account_tv5 = 2131952109;

  public static final int delete_account_tv6 = 2131952110;

  public static final int delete_account_tv7 = 2131952111;

  public static final int delete_account_tv8 = 2131952112;

  public static final int delete_account_tv9 = 2131952113;

  public static final int delete_chat_history_desc = 2131952114;

  public static final int dialog_coupon_unused_layout_tv1 = 2131952115;

  public static final int dialog_coupon_unused_layout_tv2 = 2131952116;

  public static final int dialog_coupon_unused_layout_tv3 = 2131952117;

  public static final int dialog_coupon_unused_layout_tv4 = 2131952118;

  public static final int dialog_gift_data_fragment_tv1 = 2131952119;

  public static final int dialog_gift_data_fragment_tv2 = 2131952120;

  public static final int dialog_gift_data_fragment_tv3 = 2131952121;

  public static final int dialog_gift_pan_tv1 = 2131952122;

  public static final int dialog_gift_pan_tv2 = 2131952123;

  public static final int dialog_gift_pan_tv3 = 2131952124;

  public static final int dialog_login_skip_layout_tv1 = 2131952125;

  public static final int dialog_login_skip_layout_tv2 = 2131952126;

  public static final int dialog_login_skip_layout_tv3 = 2131952127;

  public static final int dialog_login_skip_layout_tv4 = 2131952128;

  public static final int dialog_restart_layout_tv1 = 2131952129;

  public static final int dialog_restart_layout_tv2 = 2131952130;

  public static final int dialog_restart_layout_tv3 = 2131952131;

  public static final int dialog_sign_in_layout_tv1 = 2131952132;

  public static final int dialog_sign_in_layout_tv2 = 2131952133;

  public static final int dialog_sign_in_layout_tv3 = 2131952134;

  public static final int dialog_sign_in_layout_tv4 = 2131952135;

  public static final int dialog_sign_in_layout_tv5 = 2131952136;

  public static final int dialog_update_layout_tv1 = 2131952137;

  public static final int dialog_update_layout_tv2 = 2131952138;

  public static final int dialog_update_layout_tv3 = 2131952139;

  public static final int dialog_update_layout_tv4 = 2131952140;

  public static final int download = 2131952141;

  public static final int dummy_button = 2131952142;

  public static final int dummy_content = 2131952143;

  public static final int edit_profile_fragment_tv1 = 2131952144;

  public static final int edit_profile_fragment_tv10 = 2131952145;

  public static final int edit_profile_fragment_tv2 = 2131952146;

  public static final int edit_profile_fragment_tv3 = 2131952147;

  public static final int edit_profile_fragment_tv4 = 2131952148;

  public static final int edit_profile_fragment_tv5 = 2131952149;

  public static final int edit_profile_fragment_tv6 = 2131952150;

  public static final int edit_profile_fragment_tv7 = 2131952151;

  public static final int edit_profile_fragment_tv8 = 2131952152;

  public static final int edit_profile_fragment_tv9 = 2131952153;

  public static final int empty_feedback = 2131952154;

  public static final int empty_text = 2131952155;

  public static final int enjoy = 2131952156;

  public static final int enjoy_video = 2131952157;

  public static final int equal = 2131952158;

  public static final int error_file_type = 2131952159;

  public static final int error_icon_content_description = 2131952160;

  public static final int error_no_video_activity = 2131952161;

  public static final int error_over_count = 2131952162;

  public static final int error_over_count_default = 2131952163;

  public static final int error_over_original_count = 2131952164;

  public static final int error_over_original_size = 2131952165;

  public static final int error_over_quality = 2131952166;

  public static final int error_type_conflict = 2131952167;

  public static final int error_under_quality = 2131952168;

  public static final int exchange = 2131952169;

  public static final int exchange_coins = 2131952170;

  public static final int exit_layout_tv1 = 2131952171;

  public static final int exit_layout_tv2 = 2131952172;

  public static final int exit_layout_tv3 = 2131952173;

  public static final int exo_controls_cc_disabled_description = 2131952174;

  public static final int exo_controls_cc_enabled_description = 2131952175;

  public static final int exo_controls_custom_playback_speed = 2131952176;

  public static final int exo_controls_fastforward_description = 2131952177;

  public static final int exo_controls_fullscreen_enter_description = 2131952178;

  public static final int exo_controls_fullscreen_exit_description = 2131952179;

  public static final int exo_controls_hide = 2131952180;

  public static final int exo_controls_next_description = 2131952181;

  public static final int exo_controls_overflow_hide_description = 2131952182;

  public static final int exo_controls_overflow_show_description = 2131952183;

  public static final int exo_controls_pause_description = 2131952184;

  public static final int exo_controls_play_description = 2131952185;

  public static final int exo_controls_playback_speed = 2131952186;

  public static final int exo_controls_previous_description = 2131952187;

  public static final int exo_controls_repeat_all_description = 2131952188;

  public static final int exo_controls_repeat_off_description = 2131952189;

  public static final int exo_controls_repeat_one_description = 2131952190;

  public static final int exo_controls_rewind_description = 2131952191;

  public static final int exo_controls_seek_bar_description = 2131952192;

  public static final int exo_controls_settings_description = 2131952193;

  public static final int exo_controls_show = 2131952194;

  public static final int exo_controls_shuffle_off_description = 2131952195;

  public static final int exo_controls_shuffle_on_description = 2131952196;

  public static final int exo_controls_stop_description = 2131952197;

  public static final int exo_controls_time_placeholder = 2131952198;

  public static final int exo_controls_vr_description = 2131952199;

  public static final int exo_download_completed = 2131952200;

  public static final int exo_download_description = 2131952201;

  public static final int exo_download_downloading = 2131952202;

  public static final int exo_download_failed = 2131952203;

  public static final int exo_download_notification_channel_name = 2131952204;

  public static final int exo_download_paused = 2131952205;

  public static final int exo_download_paused_for_network = 2131952206;

  public static final int exo_download_paused_for_wifi = 2131952207;

  public static final int exo_download_removing = 2131952208;

  public static final int exo_item_list = 2131952209;

  public static final int exo_track_bitrate = 2131952210;

  public static final int exo_track_mono = 2131952211;

  public static final int exo_track_resolution = 2131952212;

  public static final int exo_track_role_alternate = 2131952213;

  public static final int exo_track_role_closed_captions = 2131952214;

  public static final int exo_track_role_commentary = 2131952215;

  public static final int exo_track_role_supplementary = 2131952216;

  public static final int exo_track_selection_auto = 2131952217;

  public static final int exo_track_selection_none = 2131952218;

  public static final int exo_track_selection_title_audio = 2131952219;

  public static final int exo_track_selection_title_text = 2131952220;

  public static final int exo_track_selection_title_video = 2131952221;

  public static final int exo_track_stereo = 2131952222;

  public static final int exo_track_surround = 2131952223;

  public static final int exo_track_surround_5_point_1 = 2131952224;

  public static final int exo_track_surround_7_point_1 = 2131952225;

  public static final int exo_track_unknown = 2131952226;

  public static final int exposed_dropdown_menu_content_description = 2131952227;

  public static final int fab_transformation_scrim_behavior = 2131952228;

  public static final int fab_transformation_sheet_behavior = 2131952229;

  /**
   * The value jumps by three, from 2131952229 to 2131952232, so two values between them are held
   * by no field. Code that walks these ids as a range would hit numbers that no name here matches.
   */
  public static final int failed = 2131952232;

  public static final int failed_title = 2131952233;

  public static final int fallback_menu_item_copy_link = 2131952234;

  public static final int fallback_menu_item_open_in_browser = 2131952235;

  public static final int fallback_menu_item_share_link = 2131952236;

  public static final int fcm_fallback_notification_channel_label = 2131952237;

  public static final int feedback = 2131952238;

  /**
   * "feedback" is a prefix of "feedback_", so it sorts first and takes 2131952238, and this field
   * takes 2131952239. The two names differ only by the trailing underscore, so check which one is
   * meant before editing.
   */
  public static final int feedback_ = 2131952239;

  public static final int follow = 2131952240;

  public static final int follow_interested_authors_and_update_first = 2131952241;

  public static final int for_you = 2131952242;

  public static final int fragment_audience_list_tv = 2131952243;

  public static final int fragment_author_active_time = 2131952244;

  public static final int fragment_author_tv1 = 2131952245;

  public static final int fragment_author_tv10 = 2131952246;

  public static final int fragment_author_tv11 = 2131952247;

  public static final int fragment_author_tv12 = 2131952248;

  public static final int fragment_author_tv13 = 2131952249;

  public static final int fragment_author_tv14 = 2131952250;

  public static final int fragment_author_tv15 = 2131952251;

  public static final int fragment_author_tv16 = 2131952252;

  public static final int fragment_author_tv17 = 2131952253;

  public static final int fragment_author_tv18 = 2131952254;

  public static final int fragment_author_tv19 = 2131952255;

  public static final int fragment_author_tv2 = 2131952256;

  public static final int fragment_author_tv3 = 2131952257;

  public static final int fragment_author_tv4 = 2131952258;

  public static final int fragment_author_tv5 = 2131952259;

  public static final int fragment_author_tv6 = 2131952260;

  public static final int fragment_author_tv7 = 2131952261;

  public static final int fragment_author_tv8 = 2131952262;

  public static final int fragment_author_tv9 = 2131952263;

  public static final int fragment_blocked_list_page_tv1 = 2131952264;

  public static final int fragment_blocked_list_page_tv2 = 2131952265;

  public static final int fragment_call_history_tv1 = 2131952266;

  public static final int fragment_call_history_tv2 = 2131952267;

  public static final int fragment_call_history_tv3 = 2131952268;

  public static final int fragment_call_new_tv1 = 2131952269;

  public static final int fragment_call_new_tv2 = 2131952270;

  public static final int fragment_call_tv1 = 2131952271;

  public static final int fragment_call_tv2 = 2131952272;

  public static final int fragment_call_tv3 = 2131952273;

  public static final int fragment_call_tv4 = 2131952274;

  public static final int fragment_chat_assistant = 2131952275;

  public static final int fragment_chat_assistant_welcome = 2131952276;

  public static final int fragment_chat_list_layout_tv1 = 2131952277;

  public static final int fragment_chat_list_layout_tv10 = 2131952278;

  public static final int fragment_chat_list_layout_tv2 = 2131952279;

  public static final int fragment_chat_list_layout_tv3 = 2131952280;

  public static final int fragment_chat_list_layout_tv4 = 2131952281;

  public static final int fragment_chat_list_layout_tv5 = 2131952282;

  public static final int fragment_chat_list_layout_tv6 = 2131952283;

  public static final int fragment_chat_list_layout_tv7 = 2131952284;

  public static final int fragment_chat_list_layout_tv8 = 2131952285;

  public static final int fragment_chat_list_layout_tv9 = 2131952286;

  public static final int fragment_chat_sms_buy_vip = 2131952287;

  public static final int fragment_chat_sms_desc = 2131952288;

  public static final int fragment_chat_sms_question_desc = 2131952289;

  public static final int fragment_chat_sms_question_title = 2131952290;

  public static final int fragment_chat_sms_send = 2131952291;

  public static final int fragment_chat_tab_tv1 = 2131952292;

  public static final int fragment_chat_tab_tv2 = 2131952293;

  public static final int fragment_chat_tab_tv3 = 2131952294;

  public static final int fragment_chat_tv1 = 2131952295;

  public static final int fragment_chat_tv2 = 2131952296;

  public static final int fragment_chat_tv3 = 2131952297;

  public static final int fragment_chat_tv4 = 2131952298;

  public static final int fragment_chat_tv5 = 2131952299;

  public static final int fragment_chat_tv6 = 2131952300;

  public static final int fragment_chat_tv7 = 2131952301;

  public static final int fragment_chat_tv8 = 2131952302;

  public static final int fragment_chat_tv9 = 2131952303;

  public static final int fragment_close_girl_page_tv1 = 2131952304;

  public static final int fragment_close_girl_page_tv2 = 2131952305;

  public static final int fragment_close_girl_page_tv3 = 2131952306;

  public static final int fragment_cp_rank_page_tv = 2131952307;

  public static final int fragment_home_tv1 = 2131952308;

  public static final int fragment_home_tv2 = 2131952309;

  public static final int fragment_home_tv3 = 2131952310;

  public static final int fragment_hunt_new_tv1 = 2131952311;

  public static final int fragment_hunt_new_tv2 = 2131952312;

  public static final int fragment_hunt_new_tv3 = 2131952313;

  public static final int fragment_hunt_tv1 = 2131952314;

  public static final int fragment_hunt_tv2 = 2131952315;

  public static final int fragment_hunt_tv3 = 2131952316;

  public static final int fragment_ilke_tv1 = 2131952317;

  public static final int fragment_ilke_tv2 = 2131952318;

  public static final int fragment_ilke_tv3 = 2131952319;

  public static final int fragment_live_chat_start_tv1 = 2131952320;

  public static final int fragment_live_chat_start_tv2 = 2131952321;

  public static final int fragment_live_chat_start_tv3 = 2131952322;

  public static final int fragment_lkme_tv1 = 2131952323;

  public static final int fragment_lkme_tv2 = 2131952324;

  public static final int fragment_lkme_tv3 = 2131952325;

  public static final int fragment_lkme_tv4 = 2131952326;

  public static final int fragment_lkme_tv5 = 2131952327;

  public static final int fragment_lkme_tv6 = 2131952328;

  public static final int fragment_lkme_tv7 = 2131952329;

  public static final int fragment_login_email_tv1 = 2131952330;

  public static final int fragment_login_email_tv2 = 2131952331;

  public static final int fragment_login_email_tv3 = 2131952332;

  public static final int fragment_login_email_tv4 = 2131952333;

  public static final int fragment_login_in_layout_tv1 = 2131952334;

  public static final int fragment_login_in_layout_tv2 = 2131952335;

  public static final int fragment_login_in_layout_tv3 = 2131952336;

  public static final int fragment_login_in_layout_tv4 = 2131952337;

  public static final int fragment_login_in_layout_tv5 = 2131952338;

  public static final int fragment_login_in_layout_tv6 = 2131952339;

  public static final int fragment_login_in_layout_tv7 = 2131952340;

  public static final int fragment_login_info_layout_tv1 = 2131952341;

  public static final int fragment_login_info_layout_tv2 = 2131952342;

  public static final int fragment_login_info_layout_tv3 = 2131952343;

  public static final int fragment_login_info_layout_tv4 = 2131952344;

  public static final int fragment_login_info_layout_tv5 = 2131952345;

  public static final int fragment_login_tv1 = 2131952346;

  public static final int fragment_login_tv2 = 2131952347;

  public static final int fragment_login_tv3 = 2131952348;

  public static final int fragment_login_tv4 = 2131952349;

  public static final int fragment_login_tv5 = 2131952350;

  public static final int fragment_login_tv6 = 2131952351;

  public static final int fragment_match_start_tv1 = 2131952352;

  public static final int fragment_match_start_tv2 = 2131952353;

  public static final int fragment_match_start_tv3 = 2131952354;

  public static final int fragment_match_tab_tv1 = 2131952355;

  public static final int fragment_match_tab_tv2 = 2131952356;

  public static final int fragment_meet_tab_tv1 = 2131952357;

  public static final int fragment_meet_tab_tv2 = 2131952358;

  public static final int fragment_on_phone_tv = 2131952359;

  public static final int fragment_play_new_tv = 2131952360;

  public static final int fragment_pop_vip_tv1 = 2131952361;

  public static final int fragment_pop_vip_tv2 = 2131952362;

  public static final int fragment_pop_vip_tv3 = 2131952363;

  public static final int fragment_pop_vip_tv4 = 2131952364;

  public static final int fragment_rank_page_tv = 2131952365;

  public static final int fragment_recommend_like_layout_tv1 = 2131952366;

  public static final int fragment_recommend_like_layout_tv2 = 2131952367;

  public static final int fragment_recommend_like_layout_tv3 = 2131952368;

  public static final int fragment_recommend_tab_layout_tv1 = 2131952369;

  public static final int fragment_recommend_tab_layout_tv2 = 2131952370;

  public static final int fragment_recommend_tab_layout_tv3 = 2131952371;

  public static final int fragment_recommend_tab_layout_tv4 = 2131952372;

  public static final int fragment_recommend_tab_layout_tv5 = 2131952373;

  public static final int fragment_recommend_tv1 = 2131952374;

  /**
   * Runs with fewer than ten members, such as fragment_recommend_tv1 to tv5, sort in number order,
   * because no two-digit suffix falls between them.
   */
  public static final int fragment_recommend_tv2 = 2131952375;

  public static final int fragment_recommend_tv3 = 2131952376;

  public static final int fragment_recommend_tv4 = 2131952377;

  public static final int fragment_recommend_tv5 = 2131952378;

  public static final int fragment_show_tv1 = 2131952379;

  public static final int fragment_show_tv2 = 2131952380;

  public static final int fragment_show_tv3 = 2131952381;

  public static final int fragment_sign_up_layout_tv1 = 2131952382;

  public static final int fragment_sign_up_layout_tv2 = 2131952383;

  public static final int fragment_sign_up_layout_tv3 = 2131952384;

  public static final int fragment_sign_up_layout_tv4 = 2131952385;

  public static final int fragment_sign_up_layout_tv5 = 2131952386;

  public static final int fragment_sign_up_layout_tv6 = 2131952387;

  public static final int fragment_signup_email_tv1 = 2131952388;

  public static final int fragment_signup_email_tv2 = 2131952389;

  public static final int fragment_signup_email_tv3 = 2131952390;

  public static final int fragment_signup_email_tv4 = 2131952391;

  public static final int fragment_signup_email_tv5 = 2131952392;

  public static final int fragment_signup_email_tv6 = 2131952393;

  public static final int fragment_signup_email_tv7 = 2131952394;

  public static final int fragment_spin_tv1 = 2131952395;

  public static final int fragment_spin_tv2 = 2131952396;

  public static final int fragment_spin_tv3 = 2131952397;

  public static final int fragment_spin_tv4 = 2131952398;

  public static final int fragment_square_notification_tv1 = 2131952399;

  public static final int fragment_square_notification_tv2 = 2131952400;

  public static final int fragment_square_notification_tv3 = 2131952401;

  public static final int fragment_square_notification_tv4 = 2131952402;

  public static final int fragment_square_notification_tv5 = 2131952403;

  public static final int fragment_square_notification_tv6 = 2131952404;

  public static final int fragment_square_send_tv1 = 2131952405;

  public static final int fragment_square_send_tv2 = 2131952406;

  public static final int fragment_square_send_tv3 = 2131952407;

  public static final int fragment_square_send_tv4 = 2131952408;

  public static final int fragment_square_send_tv5 = 2131952409;

  public static final int fragment_square_send_tv6 = 2131952410;

  public static final int fragment_stranger_chat_list_layout_tv1 = 2131952411;

  public static final int fragment_stranger_chat_list_layout_tv2 = 2131952412;

  public static final int fragment_stranger_chat_list_layout_tv3 = 2131952413;

  public static final int fragment_stranger_chat_list_layout_tv4 = 2131952414;

  public static final int fragment_swipe_card_become_vip = 2131952415;

  public static final int fragment_swipe_card_free_end_desc = 2131952416;

  public static final int fragment_swipe_card_free_end_reset_desc = 2131952417;

  public static final int fragment_swipe_card_main_min = 2131952418;

  public static final int fragment_swipe_card_main_skip = 2131952419;

  public static final int fragment_swipe_card_notice = 2131952420;

  public static final int fragment_swipe_card_notice_content = 2131952421;

  public static final int fragment_user_tv1 = 2131952422;

  public static final int fragment_user_tv2 = 2131952423;

  public static final int fragment_video_chat_free_end_desc = 2131952424;

  public static final int fragment_video_chat_free_end_reset_desc = 2131952425;

  public static final int fragment_wallet_tv1 = 2131952426;

  public static final int fragment_wallet_tv2 = 2131952427;

  public static final int free_finish_play_pop_tv1 = 2131952428;

  public static final int free_finish_play_pop_tv2 = 2131952429;

  public static final int free_finish_play_pop_tv3 = 2131952430;

  public static final int free_finish_play_pop_tv4 = 2131952431;

  public static final int free_left_tip = 2131952432;

  public static final int free_match_count = 2131952433;

  public static final int free_match_count_left = 2131952434;

  public static final int free_match_count_left2 = 2131952435;

  public static final int free_match_count_tomorrow = 2131952436;

  public static final int free_play_pop2_tv1 = 2131952437;

  public static final int free_play_pop2_tv2 = 2131952438;

  public static final int free_play_pop_tv1 = 2131952439;

  public static final int free_play_pop_tv2 = 2131952440;

  public static final int free_play_pop_tv3 = 2131952441;

  public static final int free_play_pop_tv4 = 2131952442;

  public static final int free_times_finish_pop_tv1 = 2131952443;

  public static final int free_times_finish_pop_tv2 = 2131952444;

  public static final int free_times_finish_pop_tv3 = 2131952445;

  public static final int free_times_finish_pop_tv4 = 2131952446;

  public static final int free_times_finish_pop_tv5 = 2131952447;

  public static final int game_name1 = 2131952448;

  public static final int game_name2 = 2131952449;

  public static final int game_name3 = 2131952450;

  public static final int game_name4 = 2131952451;

  public static final int game_result_pop_tv1 = 2131952452;

  public static final int game_sent_gift = 2131952453;

  public static final int game_skip_gift = 2131952454;

  /**
   * This skip leaves 2131952455 unused between game_skip_gift (2131952454) and get (2131952456).
   */
  public static final int get = 2131952456;

  /**
   * The spelling get_conis is part of the name and is used as written. Any reference must match
   * it, or the code will not compile.
   */
  public static final int get_conis = 2131952457;

  public static final int gift_history_dialog_tv1 = 2131952458;

  public static final int gift_history_dialog_tv2 = 2131952459;

  public static final int gift_invite_view_tv1 = 2131952460;

  /**
   * girlRankTabFragment_ comes before girl_ because 'R' (82) sorts below '_' (95) at the fifth
   * character. The camel-case names therefore take 2131952461 to 2131952463 ahead of the
   * underscore names.
   */
  public static final int girlRankTabFragment_title1 = 2131952461;

  public static final int girlRankTabFragment_title2 = 2131952462;

  public static final int girlRankTabFragment_title3 = 2131952463;

  public static final int girl_enter_end_msg = 2131952464;

  public static final int girl_enter_end_pop_tv1 = 2131952465;

  public static final int girl_enter_end_pop_tv2 = 2131952466;

  public static final int girl_enter_end_pop_tv3 = 2131952467;

  public static final int girl_enter_end_pop_tv4 = 2131952468;

  public static final int girl_enter_end_pop_tv5 = 2131952469;

  public static final int girl_enter_end_pop_tv6 = 2131952470;

  public static final int girl_enter_end_pop_tv7 = 2131952471;

  public static final int girl_history_activity_tv = 2131952472;

  public static final int girl_received_rank_page_layout_tv1 = 2131952473;

  public static final int girl_start_pop_v1 = 2131952474;

  public static final int girl_start_pop_v2 = 2131952475;

  public static final int girl_start_pop_v3 = 2131952476;

  public static final int girl_start_pop_v4 = 2131952477;

  public static final int give_us_5_stars = 2131952478;

  public static final int gold_rule = 2131952479;

  /**
   * The value jumps by four, from 2131952479 on gold_rule to 2131952483, leaving three values
   * unused before the google_play_ entries.
   */
  public static final int google_play_error = 2131952483;

  public static final int google_play_search_product_fail = 2131952484;

  public static final int google_play_version_low = 2131952485;

  /**
   * Another skip leaves 2131952486 unused between google_play_version_low (2131952485) and
   * h_ago_str (2131952487).
   */
  public static final int h_ago_str = 2131952487;

  public static final int hel_name = 2131952488;

  public static final int hello_blank_fragment = 2131952489;

  public static final int hide_bottom_view_on_scroll_behavior = 2131952490;

  public static final int hot_girls_dialog_layout_tv1 = 2131952491;

  public static final int hot_girls_dialog_layout_tv2 = 2131952492;

  public static final int how_to_get_coins = 2131952493;

  public static final int how_to_use_coins = 2131952494;

  public static final int hunt = 2131952495;

  public static final int hwi = 2131952496;

  public static final int icon_content_description = 2131952497;

  public static final int ijkplayer_dummy = 2131952498;

  public static final int in_progress = 2131952499;

  public static final int income = 2131952500;

  public static final int indeterminate = 2131952501;

  public static final int insufficient_balance = 2131952502;

  public static final int insufficient_balance_tip = 2131952503;

  public static final int intimacy_current_level_desc = 2131952504;

  public static final int intimacy_current_level_desc1 = 2131952505;

  public static final int intimacy_current_level_desc2 = 2131952506;

  public static final int intimacy_current_level_title = 2131952507;

  public static final int intimacy_current_level_title1 = 2131952508;

  public static final int intimacy_level_upgrade_btn = 2131952509;

  public static final int intimacy_level_upgrade_desc = 2131952510;

  public static final int intimacy_level_upgrade_title = 2131952511;

  public static final int item_chat_tip_layout_tv = 2131952512;

  public static final int item_hunt_girl_tv1 = 2131952513;

  public static final int item_hunt_girl_tv2 = 2131952514;

  public static final int item_msg_feedback_edit_hint = 2131952515;

  public static final int item_msg_feedback_wait_tip = 2131952516;

  public static final int item_recommend_banner_layout_tv1 = 2131952517;

  public static final int item_recommend_banner_layout_tv2 = 2131952518;

  public static final int item_recommend_mult_live_layout_tv1 = 2131952519;

  public static final int item_recommend_mult_live_layout_tv2 = 2131952520;

  public static final int jump_ad = 2131952521;

  public static final int just_now_str = 2131952522;

  public static final int landing_str = 2131952523;

  public static final int later_str = 2131952524;

  public static final int layout_chat_list_guide_tv = 2131952525;

  public static final int layout_chat_list_guide_tv1 = 2131952526;

  public static final int layout_recharge_benefits_desc = 2131952527;

  public static final int layout_recharge_benefits_title = 2131952528;

  /**
   * The value skips 2131952529, going from layout_recharge_benefits_title at 2131952528 straight
   * to 2131952530 here.
   */
  public static final int left_tip_bar_tv1 = 2131952530;

  public static final int left_tip_bar_tv2 = 2131952531;

  public static final int left_tip_bar_tv3 = 2131952532;

  public static final int left_tip_bar_tv4 = 2131952533;

  public static final int likeacitivty_title1 = 2131952534;

  public static final int likeacitivty_title2 = 2131952535;

  public static final int likeacitivty_title3 = 2131952536;

  public static final int limit_offer_pop_des = 2131952537;

  public static final int limit_offer_pop_des1 = 2131952538;

  public static final int limit_offer_pop_one_tv1 = 2131952539;

  public static final int limit_offer_pop_one_tv2 = 2131952540;

  public static final int limit_offer_pop_title = 2131952541;

  public static final int limit_offer_pop_title1 = 2131952542;

  public static final int limit_offer_pop_tv1 = 2131952543;

  public static final int limit_offer_pop_tv2 = 2131952544;

  public static final int limit_offer_pop_tv3 = 2131952545;

  public static final int limit_offer_pop_tv4 = 2131952546;

  public static final int limit_offer_pop_tv5 = 2131952547;

  public static final int live_whatsapp_input_tip = 2131952548;

  public static final int load_more_text = 2131952549;

  public static final int love_bottom_bar_item_tv1 = 2131952550;

  public static final int lucky_congratulate = 2131952551;

  public static final int lucky_gift_copper_tab = 2131952552;

  public static final int lucky_gift_get_fail = 2131952553;

  public static final int lucky_gift_gold_tab = 2131952554;

  public static final int lucky_gift_pay_skip_label = 2131952555;

  public static final int lucky_gift_pay_title = 2131952556;

  public static final int lucky_gift_play_count1 = 2131952557;

  public static final int lucky_gift_play_count10 = 2131952558;

  /**
   * The numeric suffixes 1, 10 and 66 sort as text, before _custom, because every digit sorts
   * below '_'. That gives 2131952557, 2131952558, 2131952559 and then 2131952560.
   */
  public static final int lucky_gift_play_count66 = 2131952559;

  public static final int lucky_gift_play_count_custom = 2131952560;

  public static final int lucky_gift_play_custom_hint = 2131952561;

  public static final int lucky_gift_record_label1 = 2131952562;

  public static final int lucky_gift_record_label2 = 2131952563;

  public static final int lucky_gift_record_label_all = 2131952564;

  public static final int lucky_gift_rule_11 = 2131952565;

  public static final int lucky_gift_rule_title1 = 2131952566;

  public static final int lucky_gift_rule_title2 = 2131952567;

  public static final int lucky_gift_silver_tab = 2131952568;

  public static final int lucky_gift_skip_anim = 2131952569;

  public static final int lucky_no_enough_coins = 2131952570;

  public static final int lucky_on_winning = 2131952571;

  public static final int lucky_rank_boy_tab = 2131952572;

  public static final int lucky_rank_girl_tab = 2131952573;

  public static final int lucky_rank_today_tab = 2131952574;

  public static final int lucky_rank_yesterday_tab = 2131952575;

  public static final int m_ago_str = 2131952576;

  public static final int mach_call_layout_tv = 2131952577;

  public static final int mach_call_layout_tv1 = 2131952578;

  public static final int mach_call_layout_tv2 = 2131952579;

  public static final int mach_chat_layout_tv1 = 2131952580;

  public static final int mach_chat_layout_tv2 = 2131952581;

  public static final int mach_chat_layout_tv3 = 2131952582;

  public static final int mach_chat_layout_tv4 = 2131952583;

  public static final int mach_chat_layout_tv5 = 2131952584;

  public static final int mach_popu_exit_live_tv1 = 2131952585;

  public static final int mach_popu_exit_live_tv2 = 2131952586;

  public static final int mach_popu_exit_live_tv3 = 2131952587;

  public static final int match_she_like_msg = 2131952588;

  public static final int match_tip = 2131952589;

  public static final int match_vip_tips_btn1 = 2131952590;

  public static final int match_vip_tips_btn2 = 2131952591;

  public static final int match_vip_tips_desc = 2131952592;

  public static final int match_vip_tips_title = 2131952593;

  public static final int match_x_buy_coins = 2131952594;

  public static final int match_x_buy_coins_desc = 2131952595;

  public static final int matched_fragment_tv1 = 2131952596;

  public static final int matched_fragment_tv2 = 2131952597;

  public static final int menu_gallery = 2131952598;

  public static final int menu_home = 2131952599;

  public static final int menu_send = 2131952600;

  public static final int menu_share = 2131952601;

  public static final int menu_slideshow = 2131952602;

  public static final int menu_tools = 2131952603;

  public static final int menu_wallet = 2131952604;

  public static final int message_notification_empty = 2131952605;

  public static final int messenger_send_button_text = 2131952606;

  public static final int minimum_withdraw = 2131952607;

  public static final int moments_empty = 2131952608;

  public static final int more = 2131952609;

  public static final int move_to_block_confirm_tv1 = 2131952610;

  public static final int move_to_block_confirm_tv2 = 2131952611;

  public static final int move_to_block_confirm_tv3 = 2131952612;

  public static final int move_to_block_confirm_tv4 = 2131952613;

  public static final int mtrl_badge_numberless_content_description = 2131952614;

  public static final int mtrl_chip_close_icon_content_description = 2131952615;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131952616;

  public static final int mtrl_picker_a11y_next_month = 2131952617;

  public static final int mtrl_picker_a11y_prev_month = 2131952618;

  public static final int mtrl_picker_announce_current_selection = 2131952619;

  public static final int mtrl_picker_cancel = 2131952620;

  public static final int mtrl_picker_confirm = 2131952621;

  public static final int mtrl_picker_date_header_selected = 2131952622;

  public static final int mtrl_picker_date_header_title = 2131952623;

  public static final int mtrl_picker_date_header_unselected = 2131952624;

  public static final int mtrl_picker_day_of_week_column_header = 2131952625;

  public static final int mtrl_picker_invalid_format = 2131952626;

  public static final int mtrl_picker_invalid_format_example = 2131952627;

  public static final int mtrl_picker_invalid_format_use = 2131952628;

  public static final int mtrl_picker_invalid_range = 2131952629;

  public static final int mtrl_picker_navigate_to_year_description = 2131952630;

  public static final int mtrl_picker_out_of_range = 2131952631;

  public static final int mtrl_picker_range_header_only_end_selected = 2131952632;

  public static final int mtrl_picker_range_header_only_start_selected = 2131952633;

  public static final int mtrl_picker_range_header_selected = 2131952634;

  public static final int mtrl_picker_range_header_title = 2131952635;

  public static final int mtrl_picker_range_header_unselected = 2131952636;

  public static final int mtrl_picker_save = 2131952637;

  public static final int mtrl_picker_text_input_date_hint = 2131952638;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2131952639;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2131952640;

  public static final int mtrl_picker_text_input_day_abbr = 2131952641;

  public static final int mtrl_picker_text_input_month_abbr = 2131952642;

  public static final int mtrl_picker_text_input_year_abbr = 2131952643;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131952644;

  public static final int mtrl_picker_toggle_to_day_selection = 2131952645;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131952646;

  public static final int mtrl_picker_toggle_to_year_selection = 2131952647;

  public static final int native_body = 2131952648;

  public static final int native_headline = 2131952649;

  public static final int native_media_view = 2131952650;

  public static final int nav_app_bar_navigate_up_description = 2131952651;

  public static final int nav_app_bar_open_drawer_description = 2131952652;

  public static final int nav_header_desc = 2131952653;

  public static final int nav_header_subtitle = 2131952654;

  public static final int nav_header_title = 2131952655;

  public static final int navigation_drawer_close = 2131952656;

  public static final int navigation_drawer_open = 2131952657;

  public static final int navigation_menu = 2131952658;

  public static final int next_time = 2131952659;

  /**
   * The lowercase no and the later no_upper and no_more_coin are separate fields with separate
   * values. The shorter no sorts first because it is a prefix of the others.
   */
  public static final int no = 2131952660;

  public static final int no_enough_coins_do_more_tasks_to_earn_more_coins = 2131952661;

  public static final int no_more_coin = 2131952662;

  public static final int no_net = 2131952663;

  public static final int no_stock = 2131952664;

  public static final int no_upper = 2131952665;

  public static final int no_url = 2131952666;

  public static final int not_enough = 2131952667;

  public static final int not_selected = 2131952668;

  public static final int notification_desc = 2131952669;

  public static final int notification_title = 2131952670;

  public static final int notifications_permission_confirm = 2131952671;

  public static final int notifications_permission_decline = 2131952672;

  public static final int notifications_permission_title = 2131952673;

  /**
   * off (2131952674) and on (2131952683) are not next to each other, because the names between
   * them alphabetically take the values in between. Code that switches on both must read each
   * field rather than assume they differ by one.
   */
  public static final int off = 2131952674;

  public static final int offline_notification_text = 2131952675;

  public static final int offline_notification_title = 2131952676;

  public static final int offline_opt_in_confirm = 2131952677;

  public static final int offline_opt_in_confirmation = 2131952678;

  public static final int offline_opt_in_decline = 2131952679;

  public static final int offline_opt_in_message = 2131952680;

  public static final int offline_opt_in_title = 2131952681;

  public static final int ok = 2131952682;

  public static final int on = 2131952683;

  public static final int password_toggle_content_description = 2131952684;

  public static final int path_password_eye = 2131952685;

  public static final int path_password_eye_mask_strike_through = 2131952686;

  public static final int path_password_eye_mask_visible = 2131952687;

  public static final int path_password_strike_through = 2131952688;

  public static final int pay_cancel_pop_tv = 2131952689;

  public static final int pay_cancel_pop_tv1 = 2131952690;

  public static final int pay_fail_pop_feedback = 2131952691;

  public static final int pay_fail_pop_tv1 = 2131952692;

  public static final int pay_fail_pop_tv2 = 2131952693;

  public static final int pay_fail_pop_tv3 = 2131952694;

  public static final int pay_fail_pop_tv4 = 2131952695;

  public static final int pay_fail_pop_tv5 = 2131952696;

  public static final int pay_no_hint = 2131952697;

  public static final int paypal_no = 2131952698;

  public static final int paypal_popu_success_tv1 = 2131952699;

  public static final int paypal_popu_success_tv2 = 2131952700;

  public static final int paypal_popu_success_tv3 = 2131952701;

  public static final int paypal_popu_success_tv4 = 2131952702;

  public static final int paypal_popu_success_tv5 = 2131952703;

  public static final int paypal_popu_success_tv6 = 2131952704;

  public static final int photo_grid_capture = 2131952705;

  public static final int pickerview_cancel = 2131952706;

  public static final int pickerview_day = 2131952707;

  public static final int pickerview_hours = 2131952708;

  public static final int pickerview_minutes = 2131952709;

  public static final int pickerview_month = 2131952710;

  public static final int pickerview_seconds = 2131952711;

  public static final int pickerview_submit = 2131952712;

  public static final int pickerview_year = 2131952713;

  public static final int please = 2131952714;

  public static final int please_read_and_follow_rules_and_terms_below = 2131952715;

  public static final int please_try_again = 2131952716;

  public static final int please_write_right_email = 2131952717;

  public static final int pop_confirm = 2131952718;

  public static final int pop_free_match_rating_bad_confirm_btn = 2131952719;

  public static final int pop_free_match_rating_bad_confirm_desc = 2131952720;

  public static final int pop_free_match_rating_bad_confirm_title = 2131952721;

  public static final int pop_free_match_rating_tv1 = 2131952722;

  public static final int pop_free_match_rating_tv2 = 2131952723;

  public static final int pop_free_match_rating_tv3 = 2131952724;

  public static final int pop_free_match_rating_tv4 = 2131952725;

  public static final int pop_login_content = 2131952726;

  public static final int pop_make_video_call_btn = 2131952727;

  public static final int pop_make_video_call_btn1 = 2131952728;

  public static final int pop_make_video_call_desc = 2131952729;

  public static final int pop_menu_layput_tv1 = 2131952730;

  public static final int pop_menu_layput_tv2 = 2131952731;

  public static final int pop_menu_layput_tv3 = 2131952732;

  public static final int pop_menu_layput_tv4 = 2131952733;

  public static final int pop_menu_layput_tv5 = 2131952734;

  public static final int pop_menu_layput_tv6 = 2131952735;

  public static final int pop_moments_type1 = 2131952736;

  public static final int pop_moments_type2 = 2131952737;

  public static final int pop_moments_type3 = 2131952738;

  public static final int pop_pay_select_tv1 = 2131952739;

  public static final int pop_pay_select_tv2 = 2131952740;

  public static final int pop_regression_layout_btn = 2131952741;

  public static final int pop_review_app_btn = 2131952742;

  public static final int pop_review_app_desc = 2131952743;

  public static final int pop_review_app_title = 2131952744;

  public static final int pop_show_video_tips_tv1 = 2131952745;

  public static final int pop_show_video_tips_tv2 = 2131952746;

  public static final int popu_buy_coins_tv = 2131952747;

  public static final int popu_buy_tip_tv1 = 2131952748;

  public static final int popu_buy_tip_tv10 = 2131952749;

  public static final int popu_buy_tip_tv11 = 2131952750;

  public static final int popu_buy_tip_tv2 = 2131952751;

  public static final int popu_buy_tip_tv3 = 2131952752;

  public static final int popu_buy_tip_tv4 = 2131952753;

  public static final int popu_buy_tip_tv5 = 2131952754;

  public static final int popu_buy_tip_tv6 = 2131952755;

  public static final int popu_buy_tip_tv7 = 2131952756;

  public static final int popu_buy_tip_tv8 = 2131952757;

  public static final int popu_buy_tip_tv9 = 2131952758;

  public static final int popu_coin_question_tv1 = 2131952759;

  public static final int popu_coin_question_tv2 = 2131952760;

  public static final int popu_coins_run_out_tv1 = 2131952761;

  public static final int popu_coins_run_out_tv2 = 2131952762;

  public static final int popu_coins_run_out_tv3 = 2131952763;

  public static final int popu_deduction_coins_tips_tv = 2131952764;

  public static final int popu_exit_live_tv1 = 2131952765;

  public static final int popu_exit_live_tv2 = 2131952766;

  public static final int popu_exit_live_tv3 = 2131952767;

  public static final int popu_exit_tv1 = 2131952768;

  public static final int popu_exit_tv2 = 2131952769;

  public static final int popu_exit_tv3 = 2131952770;

  public static final int popu_fresh_coins_tv = 2131952771;

  public static final int popu_fresh_coins_tv1 = 2131952772;

  public static final int popu_gift_pan_tv1 = 2131952773;

  public static final int popu_gift_pan_tv2 = 2131952774;

  public static final int popu_gift_pan_tv3 = 2131952775;

  public static final int popu_info_tv1 = 2131952776;

  public static final int popu_info_tv2 = 2131952777;

  public static final int popu_info_tv3 = 2131952778;

  public static final int popu_info_tv4 = 2131952779;

  public static final int popu_info_tv5 = 2131952780;

  public static final int popu_language_tv1 = 2131952781;

  public static final int popu_language_tv2 = 2131952782;

  public static final int popu_live_filter_tv1 = 2131952783;

  public static final int popu_live_filter_tv2 = 2131952784;

  public static final int popu_live_filter_tv3 = 2131952785;

  public static final int popu_live_filter_tv4 = 2131952786;

  public static final int popu_live_filter_tv5 = 2131952787;

  public static final int popu_live_filter_tv6 = 2131952788;

  public static final int popu_live_filter_tv7 = 2131952789;

  public static final int popu_live_game_pan_title = 2131952790;

  public static final int popu_live_gift_pan_tv1 = 2131952791;

  public static final int popu_live_gift_pan_tv2 = 2131952792;

  public static final int popu_loading_video_call_tv = 2131952793;

  public static final int popu_mail_login_tv1 = 2131952794;

  public static final int popu_mail_login_tv10 = 2131952795;

  public static final int popu_mail_login_tv11 = 2131952796;

  public static final int popu_mail_login_tv2 = 2131952797;

  public static final int popu_mail_login_tv3 = 2131952798;

  public static final int popu_mail_login_tv4 = 2131952799;

  public static final int popu_mail_login_tv5 = 2131952800;

  public static final int popu_mail_login_tv6 = 2131952801;

  public static final int popu_mail_login_tv7 = 2131952802;

  public static final int popu_mail_login_tv8 = 2131952803;

  public static final int popu_mail_login_tv9 = 2131952804;

  public static final int popu_period_coins_tv1 = 2131952805;

  public static final int popu_period_coins_tv2 = 2131952806;

  public static final int popu_play_error_2_tv1 = 2131952807;

  public static final int popu_play_error_2_tv2 = 2131952808;

  public static final int popu_play_error_2_tv3 = 2131952809;

  public static final int popu_play_error_2_tv4 = 2131952810;

  public static final int popu_play_error_tv1 = 2131952811;

  public static final int popu_play_error_tv2 = 2131952812;

  public static final int popu_play_error_tv3 = 2131952813;

  public static final int popu_play_error_tv4 = 2131952814;

  public static final int popu_play_error_tv5 = 2131952815;

  public static final int popu_play_error_tv6 = 2131952816;

  public static final int popu_recharge_recommendation_tv = 2131952817;

  public static final int popu_recommend_sharing_one_tv1 = 2131952818;

  public static final int popu_recommend_sharing_one_tv2 = 2131952819;

  public static final int popu_recommend_sharing_tv1 = 2131952820;

  public static final int popu_recommend_sharing_tv2 = 2131952821;

  public static final int popu_recommend_sharing_tv3 = 2131952822;

  public static final int popu_report_join_live_tv1 = 2131952823;

  public static final int popu_report_join_live_tv2 = 2131952824;

  public static final int popu_report_join_live_tv3 = 2131952825;

  public static final int popu_report_join_live_tv4 = 2131952826;

  public static final int popu_report_join_live_tv5 = 2131952827;

  public static final int popu_report_join_live_tv6 = 2131952828;

  public static final int popu_report_join_live_tv7 = 2131952829;

  public static final int popu_report_tv1 = 2131952830;

  public static final int popu_report_tv2 = 2131952831;

  public static final int popu_report_tv3 = 2131952832;

  public static final int popu_report_tv4 = 2131952833;

  public static final int popu_report_tv5 = 2131952834;

  public static final int popu_report_tv6 = 2131952835;

  public static final int popu_report_tv7 = 2131952836;

  public static final int popu_report_tv8 = 2131952837;

  public static final int popu_report_tv9 = 2131952838;

  public static final int popu_send_failed_tv1 = 2131952839;

  public static final int popu_send_failed_tv2 = 2131952840;

  public static final int popu_send_failed_tv3 = 2131952841;

  public static final int popu_send_failed_tv4 = 2131952842;

  public static final int popu_send_failed_tv5 = 2131952843;

  public static final int popu_show_ad_request_author_tv1 = 2131952844;

  public static final int popu_show_ad_request_author_tv2 = 2131952845;

  public static final int popu_show_ad_request_author_tv3 = 2131952846;

  public static final int popu_show_ad_request_author_tv4 = 2131952847;

  public static final int popu_show_ad_request_tv1 = 2131952848;

  public static final int popu_show_ad_request_tv2 = 2131952849;

  public static final int popu_show_ad_request_tv3 = 2131952850;

  public static final int popu_show_buy_progress_tv1 = 2131952851;

  public static final int popu_show_buy_progress_tv2 = 2131952852;

  public static final int popu_show_buy_progress_tv3 = 2131952853;

  public static final int popu_show_no_coin_tv = 2131952854;

  public static final int popu_show_no_coin_tv1 = 2131952855;

  public static final int popu_show_no_coin_tv2 = 2131952856;

  public static final int popu_show_no_coin_tv3 = 2131952857;

  public static final int popu_show_no_history_times_tv1 = 2131952858;

  public static final int popu_show_no_history_times_tv2 = 2131952859;

  public static final int popu_show_no_history_times_tv3 = 2131952860;

  public static final int popu_show_no_match_times_tv1 = 2131952861;

  public static final int popu_show_no_match_times_tv2 = 2131952862;

  public static final int popu_show_no_match_times_tv3 = 2131952863;

  public static final int popu_show_no_match_times_tv4 = 2131952864;

  public static final int popu_show_no_spin_coin_tv1 = 2131952865;

  public static final int popu_show_no_spin_coin_tv2 = 2131952866;

  public static final int popu_show_no_spin_coin_tv3 = 2131952867;

  public static final int popu_show_no_spin_coin_tv4 = 2131952868;

  public static final int popu_square_layout_tv1 = 2131952869;

  public static final int popu_success_tv1 = 2131952870;

  public static final int popu_success_tv2 = 2131952871;

  public static final int popu_success_tv3 = 2131952872;

  public static final int popu_success_tv4 = 2131952873;

  public static final int popu_success_tv5 = 2131952874;

  public static final int popu_success_tv6 = 2131952875;

  public static final int popu_update_popu_tv1 = 2131952876;

  public static final int popu_update_popu_tv2 = 2131952877;

  public static final int popu_update_tv1 = 2131952878;

  public static final int popu_update_tv2 = 2131952879;

  public static final int privary_tv = 2131952880;

  public static final int probability_str = 2131952881;

  public static final int profile_setup_activity_tv1 = 2131952882;

  public static final int profile_setup_activity_tv2 = 2131952883;

  public static final int profile_setup_activity_tv3 = 2131952884;

  public static final int profile_setup_activity_tv4 = 2131952885;

  public static final int profile_setup_activity_tv5 = 2131952886;

  public static final int profile_setup_activity_tv6 = 2131952887;

  /**
   * This skip leaves 2131952888 unused between profile_setup_activity_tv6 (2131952887) and this
   * field (2131952889).
   */
  public static final int qmui_cancel = 2131952889;

  public static final int qmui_tool_fixellipsize = 2131952890;

  public static final int rank_list = 2131952891;

  public static final int rank_rules_popup_layout_tv1 = 2131952892;

  public static final int rank_rules_popup_layout_tv2 = 2131952893;

  public static final int rank_rules_popup_layout_tv3 = 2131952894;

  public static final int rate_pop_tv1 = 2131952895;

  public static final int rate_pop_tv2 = 2131952896;

  public static final int rate_pop_tv3 = 2131952897;

  public static final int rate_pop_tv4 = 2131952898;

  public static final int rate_pop_tv5 = 2131952899;

  public static final int rate_pop_tv6 = 2131952900;

  public static final int rate_pop_tv7 = 2131952901;

  public static final int rate_us = 2131952902;

  public static final int receive_successfully = 2131952903;

  public static final int recharge_str = 2131952904;

  public static final int recommend_footer_view_layout_tv1 = 2131952905;

  public static final int recommend_footer_view_layout_tv2 = 2131952906;

  public static final int recommend_footer_view_layout_tv3 = 2131952907;

  /**
   * In the recommend_tab_ names the capital after the underscore decides the order. 'H' < 'I' <
   * 'L' < 'N' < 'P', so Hot, ILike, Live, New and then Party and Popular take 2131952908 to
   * 2131952913.
   */
  public static final int recommend_tab_Hot = 2131952908;

  public static final int recommend_tab_ILike = 2131952909;

  public static final int recommend_tab_Live = 2131952910;

  public static final int recommend_tab_New = 2131952911;

  public static final int recommend_tab_Party = 2131952912;

  public static final int recommend_tab_Popular = 2131952913;

  public static final int request_permission_layout_tv1 = 2131952914;

  public static final int request_permission_layout_tv2 = 2131952915;

  public static final int request_permission_layout_tv3 = 2131952916;

  public static final int request_permission_layout_tv4 = 2131952917;

  public static final int retry_share = 2131952918;

  public static final int rules = 2131952919;

  public static final int s1 = 2131952920;

  public static final int s2 = 2131952921;

  public static final int s3 = 2131952922;

  public static final int s4 = 2131952923;

  public static final int s5 = 2131952924;

  public static final int s6 = 2131952925;

  public static final int s7 = 2131952926;

  public static final int sayhello_msg_reply_tv1 = 2131952927;

  public static final int sayhello_msg_reply_tv2 = 2131952928;

  public static final int search_menu_title = 2131952929;

  public static final int searching_str = 2131952930;

  public static final int selected = 2131952931;

  public static final int seven_days_task_item_btn1 = 2131952932;

  public static final int seven_days_task_item_btn2 = 2131952933;

  public static final int seven_days_task_pop_btn1 = 2131952934;

  public static final int seven_days_task_pop_btn2 = 2131952935;

  public static final int seven_days_task_pop_tv1 = 2131952936;

  public static final int sfs = 2131952937;

  public static final int share = 2131952938;

  public static final int share_failed = 2131952939;

  public static final int sign_in_success_tv = 2131952940;

  public static final int sign_in_success_tv1 = 2131952941;

  public static final int sign_in_success_tv2 = 2131952942;

  public static final int sign_in_success_tv3 = 2131952943;

  public static final int sign_in_success_tv4 = 2131952944;

  public static final int sign_in_success_tv5 = 2131952945;

  public static final int sign_in_success_tv6 = 2131952946;

  public static final int sign_in_success_tv7 = 2131952947;

  public static final int sign_in_success_tv8 = 2131952948;

  public static final int signin_dialog_tv1 = 2131952949;

  public static final int signin_dialog_tv2 = 2131952950;

  public static final int signin_dialog_tv3 = 2131952951;

  public static final int signin_dialog_tv4 = 2131952952;

  public static final int signin_dialog_tv5 = 2131952953;

  public static final int signin_dialog_tv6 = 2131952954;

  public static final int signin_dialog_tv7 = 2131952955;

  public static final int silver_rule = 2131952956;

  public static final int skip = 2131952957;

  public static final int something_went_wrong = 2131952958;

  public static final int space = 2131952959;

  public static final int square_details_author = 2131952960;

  /**
   * edit_Reply sorts before edit_hint because 'R' (82) is below 'h' (104). It gets 2131952961 and
   * edit_hint gets 2131952962.
   */
  public static final int square_details_edit_Reply = 2131952961;

  public static final int square_details_edit_hint = 2131952962;

  public static final int square_details_nodata = 2131952963;

  public static final int square_details_toast = 2131952964;

  public static final int square_details_toast1 = 2131952965;

  public static final int square_hint_content = 2131952966;

  public static final int square_hint_delete = 2131952967;

  public static final int square_hint_report = 2131952968;

  public static final int square_his_moments = 2131952969;

  public static final int square_his_moments1 = 2131952970;

  public static final int square_moments = 2131952971;

  public static final int square_my_moments = 2131952972;

  public static final int square_pop_delete = 2131952973;

  public static final int square_pop_delete1 = 2131952974;

  public static final int square_pop_delete_content = 2131952975;

  public static final int square_pop_delete_content1 = 2131952976;

  public static final int srl_component_falsify = 2131952977;

  public static final int srl_content_empty = 2131952978;

  public static final int srl_footer_failed = 2131952979;

  public static final int srl_footer_finish = 2131952980;

  public static final int srl_footer_loading = 2131952981;

  public static final int srl_footer_nothing = 2131952982;

  public static final int srl_footer_pulling = 2131952983;

  public static final int srl_footer_refreshing = 2131952984;

  public static final int srl_footer_release = 2131952985;

  public static final int srl_header_failed = 2131952986;

  public static final int srl_header_finish = 2131952987;

  public static final int srl_header_loading = 2131952988;

  public static final int srl_header_pulling = 2131952989;

  public static final int srl_header_refreshing = 2131952990;

  public static final int srl_header_release = 2131952991;

  public static final int srl_header_secondary = 2131952992;

  public static final int srl_header_update = 2131952993;

  public static final int status_bar_notification_info_overflow = 2131952994;

  public static final int str_usd = 2131952995;

  public static final int strategy_msg_reply_tv1 = 2131952996;

  public static final int strategy_msg_reply_tv2 = 2131952997;

  public static final int strategy_msg_reply_tv3 = 2131952998;

  public static final int submit = 2131952999;

  public static final int success = 2131953000;

  public static final int svip_tip = 2131953001;

  public static final int switch_str = 2131953002;

  public static final int tab = 2131953003;

  public static final int template_percent = 2131953004;

  public static final int terms = 2131953005;

  public static final int terms_tv = 2131953006;

  public static final int thanks = 2131953007;

  public static final int tip_recommend_rating_high = 2131953008;

  public static final int tip_recommend_rating_low = 2131953009;

  public static final int tip_task_complete = 2131953010;

  public static final int tip_task_complete_button = 2131953011;

  public static final int tips_not_wifi = 2131953012;

  public static final int tips_not_wifi_cancel = 2131953013;

  public static final int tips_not_wifi_confirm = 2131953014;

  public static final int title_activity_author_detail = 2131953015;

  public static final int title_activity_guide_start = 2131953016;

  public static final int title_activity_image = 2131953017;

  public static final int title_dashboard = 2131953018;

  public static final int title_home = 2131953019;

  public static final int title_notifications = 2131953020;

  public static final int top_up_str = 2131953021;

  public static final int try_again = 2131953022;

  public static final int try_again_2 = 2131953023;

  public static final int try_another_pop_tv1 = 2131953024;

  public static final int try_another_pop_tv2 = 2131953025;

  public static final int try_another_pop_tv3 = 2131953026;

  public static final int unfold = 2131953027;

  public static final int unknown = 2131953028;

  public static final int update_paypal_no = 2131953029;

  public static final int upload_failed = 2131953030;

  public static final int video_call_fragment_tv1 = 2131953031;

  public static final int video_call_fragment_tv2 = 2131953032;

  public static final int video_chat_become_vip = 2131953033;

  public static final int view = 2131953034;

  public static final int vip_banner_desc = 2131953035;

  public static final int vip_banner_desc2 = 2131953036;

  public static final int vip_benefits_tv = 2131953037;

  public static final int vip_benefits_tv2 = 2131953038;

  public static final int vip_btn_desc = 2131953039;

  public static final int vip_btn_desc1 = 2131953040;

  public static final int vip_btn_desc2 = 2131953041;

  /**
   * vip_btn_desc2 is a prefix of desc2g and desc2s, so it comes first. The 'g' variant then sorts
   * before 's'.
   */
  public static final int vip_btn_desc2g = 2131953042;

  public static final int vip_btn_desc2s = 2131953043;

  public static final int vip_btn_desc3 = 2131953044;

  public static final int vip_btn_desc3g = 2131953045;

  public static final int vip_btn_desc3s = 2131953046;

  /**
   * vip_btn_descg comes after desc3s because the character after "desc" decides the order: '3'
   * (51) sorts below 'g' (103). This puts descg at 2131953047 and descs at 2131953048.
   */
  public static final int vip_btn_descg = 2131953047;

  public static final int vip_btn_descs = 2131953048;

  public static final int vip_privacy_tv1 = 2131953049;

  public static final int vip_privacy_tv2 = 2131953050;

  public static final int vip_privacy_tv3 = 2131953051;

  public static final int vip_privacy_tv4 = 2131953052;

  public static final int vip_privilege_tv1 = 2131953053;

  public static final int vip_privilege_tv10 = 2131953054;

  public static final int vip_privilege_tv11 = 2131953055;

  public static final int vip_privilege_tv12 = 2131953056;

  public static final int vip_privilege_tv13 = 2131953057;

  public static final int vip_privilege_tv14 = 2131953058;

  public static final int vip_privilege_tv15 = 2131953059;

  public static final int vip_privilege_tv16 = 2131953060;

  public static final int vip_privilege_tv17 = 2131953061;

  public static final int vip_privilege_tv18 = 2131953062;

  public static final int vip_privilege_tv2 = 2131953063;

  public static final int vip_privilege_tv3 = 2131953064;

  public static final int vip_privilege_tv4 = 2131953065;

  public static final int vip_privilege_tv5 = 2131953066;

  public static final int vip_privilege_tv6 = 2131953067;

  public static final int vip_privilege_tv7 = 2131953068;

  public static final int vip_privilege_tv8 = 2131953069;

  public static final int vip_privilege_tv9 = 2131953070;

  public static final int vip_tab_title = 2131953071;

  public static final int vip_tab_title1 = 2131953072;

  public static final int vip_tab_title2 = 2131953073;

  public static final int vip_tab_title3 = 2131953074;

  public static final int vip_tips_desc1 = 2131953075;

  public static final int watch_task = 2131953076;

  public static final int watermark_label_prefix = 2131953077;

  public static final int whatsapp_input_pop_layout_tv1 = 2131953078;

  public static final int whatsapp_input_pop_layout_tv2 = 2131953079;

  public static final int whatsapp_input_pop_layout_tv3 = 2131953080;

  public static final int whatsapp_input_pop_layout_tv4 = 2131953081;

  public static final int whatsapp_input_pop_layout_tv5 = 2131953082;

  public static final int with_draw = 2131953083;

  /**
   * with_draw sorts before withdraw because '_' (95) is below 'd' (100) at the fifth character.
   * withdraw2 follows withdraw because the longer name shares the whole shorter prefix.
   */
  public static final int withdraw = 2131953084;

  public static final int withdraw2 = 2131953085;

  public static final int withdraw_history = 2131953086;

  public static final int write_your_questions_or_suggestions = 2131953087;

  public static final int wrong_click = 2131953088;

  public static final int yes_upper = 2131953089;

  public static final int yesterday_str = 2131953090;

  /**
   * This is the highest value, 2131953091, which is still below Integer.MAX_VALUE (2147483647), so
   * every id here is positive. From 2131951616 to this value is 1476 numbers, less the 12 skipped
   * ones, which gives exactly the 1464 fields declared, so each field has its own value.
   */
  public static final int you_get = 2131953091;
}
