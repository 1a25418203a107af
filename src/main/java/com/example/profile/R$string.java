/*
 * Gives each string resource name a fixed int ID for Android resource lookups. The class holds
 * only public static final int fields and a private constructor, so callers read it through static
 * references and never create an instance. Every value shares the upper 16 bits 0x7f13. The lower
 * 16 bits start at 0x0000 and rise from each field to the next, and the fields are sorted by
 * comparing their names one character code at a time. Because each field is a compile-time
 * constant, Java copies the number into the compiled callers, so changing a value here means every
 * class that uses it must be rebuilt.
 */
package com.example.profile;

/** @noinspection ALL*/
public final class R$string {
  /**
   * Buy_Vip_And_Coins_tv1 gets the lowest value, 0x7f130000. Names are ordered by character code,
   * so names that start with an upper-case letter ('B' is 0x42, 'I' is 0x49, 'P' is 0x50) come
   * before every name that starts with a lower-case letter. As a result this group, I_konw and the
   * Profile_Fragment_ names fill 0x0000 to 0x0054. The first lower-case name,
   * abc_action_bar_home_description, begins at 0x0055.
   */
  public static final int Buy_Vip_And_Coins_tv1=0x7f130000;

  /**
   * Numeric suffixes sort as text, not as numbers. After tv1 at 0x0000 comes tv10 at 0x0001, not
   * tv2, and tv10 to tv19 fill 0x0001 to 0x000a. An ID therefore cannot be computed from its
   * suffix number and must be read by name.
   */
  public static final int Buy_Vip_And_Coins_tv10=0x7f130001;

  public static final int Buy_Vip_And_Coins_tv11=0x7f130002;

  public static final int Buy_Vip_And_Coins_tv12=0x7f130003;

  public static final int Buy_Vip_And_Coins_tv13=0x7f130004;

  public static final int Buy_Vip_And_Coins_tv14=0x7f130005;

  public static final int Buy_Vip_And_Coins_tv15=0x7f130006;

  public static final int Buy_Vip_And_Coins_tv16=0x7f130007;

  public static final int Buy_Vip_And_Coins_tv17=0x7f130008;

  public static final int Buy_Vip_And_Coins_tv18=0x7f130009;

  public static final int Buy_Vip_And_Coins_tv19=0x7f13000a;

  /**
   * tv2 gets 0x000b, after tv19 at 0x000a, because "tv2" is greater than "tv19" at the third
   * character ('2' is greater than '1'). tv20 to tv29 then fill 0x000c to 0x0015.
   */
  public static final int Buy_Vip_And_Coins_tv2=0x7f13000b;

  public static final int Buy_Vip_And_Coins_tv20=0x7f13000c;

  public static final int Buy_Vip_And_Coins_tv21=0x7f13000d;

  public static final int Buy_Vip_And_Coins_tv22=0x7f13000e;

  public static final int Buy_Vip_And_Coins_tv23=0x7f13000f;

  public static final int Buy_Vip_And_Coins_tv24=0x7f130010;

  public static final int Buy_Vip_And_Coins_tv25=0x7f130011;

  public static final int Buy_Vip_And_Coins_tv26=0x7f130012;

  public static final int Buy_Vip_And_Coins_tv27=0x7f130013;

  public static final int Buy_Vip_And_Coins_tv28=0x7f130014;

  public static final int Buy_Vip_And_Coins_tv29=0x7f130015;

  /**
   * tv3 gets 0x0016, right after tv29 at 0x0015. The same pattern repeats for each leading digit:
   * the single-digit name comes first, then its ten two-digit names. tv30 to tv39 fill 0x0017 to
   * 0x0020.
   */
  public static final int Buy_Vip_And_Coins_tv3=0x7f130016;

  public static final int Buy_Vip_And_Coins_tv30=0x7f130017;

  public static final int Buy_Vip_And_Coins_tv31=0x7f130018;

  public static final int Buy_Vip_And_Coins_tv32=0x7f130019;

  public static final int Buy_Vip_And_Coins_tv33=0x7f13001a;

  public static final int Buy_Vip_And_Coins_tv34=0x7f13001b;

  public static final int Buy_Vip_And_Coins_tv35=0x7f13001c;

  public static final int Buy_Vip_And_Coins_tv36=0x7f13001d;

  public static final int Buy_Vip_And_Coins_tv37=0x7f13001e;

  public static final int Buy_Vip_And_Coins_tv38=0x7f13001f;

  public static final int Buy_Vip_And_Coins_tv39=0x7f130020;

  /**
   * tv4 gets 0x0021, following tv39 at 0x0020, and tv40 to tv49 fill 0x0022 to 0x002b.
   */
  public static final int Buy_Vip_And_Coins_tv4=0x7f130021;

  public static final int Buy_Vip_And_Coins_tv40=0x7f130022;

  public static final int Buy_Vip_And_Coins_tv41=0x7f130023;

  public static final int Buy_Vip_And_Coins_tv42=0x7f130024;

  public static final int Buy_Vip_And_Coins_tv43=0x7f130025;

  public static final int Buy_Vip_And_Coins_tv44=0x7f130026;

  public static final int Buy_Vip_And_Coins_tv45=0x7f130027;

  public static final int Buy_Vip_And_Coins_tv46=0x7f130028;

  public static final int Buy_Vip_And_Coins_tv47=0x7f130029;

  public static final int Buy_Vip_And_Coins_tv48=0x7f13002a;

  public static final int Buy_Vip_And_Coins_tv49=0x7f13002b;

  /**
   * tv5 gets 0x002c, and tv50 to tv58 fill 0x002d to 0x0035. No two-digit name in this group
   * starts with 6, 7, 8 or 9, so tv6 to tv9 take four consecutive values, 0x0036 to 0x0039.
   */
  public static final int Buy_Vip_And_Coins_tv5=0x7f13002c;

  public static final int Buy_Vip_And_Coins_tv50=0x7f13002d;

  public static final int Buy_Vip_And_Coins_tv51=0x7f13002e;

  public static final int Buy_Vip_And_Coins_tv52=0x7f13002f;

  public static final int Buy_Vip_And_Coins_tv53=0x7f130030;

  public static final int Buy_Vip_And_Coins_tv54=0x7f130031;

  public static final int Buy_Vip_And_Coins_tv55=0x7f130032;

  public static final int Buy_Vip_And_Coins_tv56=0x7f130033;

  public static final int Buy_Vip_And_Coins_tv57=0x7f130034;

  public static final int Buy_Vip_And_Coins_tv58=0x7f130035;

  public static final int Buy_Vip_And_Coins_tv6=0x7f130036;

  public static final int Buy_Vip_And_Coins_tv7=0x7f130037;

  public static final int Buy_Vip_And_Coins_tv8=0x7f130038;

  /**
   * tv9 ends the group at 0x0039. So tv1 to tv58 use the 58 consecutive values 0x0000 to 0x0039
   * (0x39 is 57, plus one for the zero start). Adding a tv59 would place it between tv58 and tv6
   * and shift every value after it.
   */
  public static final int Buy_Vip_And_Coins_tv9=0x7f130039;

  /**
   * I_konw gets 0x003a. Its first letter 'I' (0x49) falls between 'B' and 'P', so it sits between
   * the two upper-case groups.
   */
  public static final int I_konw=0x7f13003a;

  /**
   * Inside the Profile_Fragment_ group the words after the prefix are compared letter by letter:
   * "assistant" comes before "reward", which comes before "tv". The four unnumbered entries
   * therefore take 0x003b to 0x003e, ahead of tv1 at 0x003f. In each pair, desc comes before title
   * because 'd' is less than 't'.
   */
  public static final int Profile_Fragment_assistant_desc=0x7f13003b;

  public static final int Profile_Fragment_assistant_title=0x7f13003c;

  public static final int Profile_Fragment_reward_desc=0x7f13003d;

  public static final int Profile_Fragment_reward_title=0x7f13003e;

  /**
   * Profile_Fragment_tv1 is 0x003f. tv10 to tv19 fill 0x0040 to 0x0049, tv2 is 0x004a, and tv20 to
   * tv22 fill 0x004b to 0x004d. tv3 to tv9 then run consecutively from 0x004e to 0x0054.
   */
  public static final int Profile_Fragment_tv1=0x7f13003f;

  public static final int Profile_Fragment_tv10=0x7f130040;

  public static final int Profile_Fragment_tv11=0x7f130041;

  public static final int Profile_Fragment_tv12=0x7f130042;

  public static final int Profile_Fragment_tv13=0x7f130043;

  public static final int Profile_Fragment_tv14=0x7f130044;

  public static final int Profile_Fragment_tv15=0x7f130045;

  public static final int Profile_Fragment_tv16=0x7f130046;

  public static final int Profile_Fragment_tv17=0x7f130047;

  public static final int Profile_Fragment_tv18=0x7f130048;

  public static final int Profile_Fragment_tv19=0x7f130049;

  public static final int Profile_Fragment_tv2=0x7f13004a;

  public static final int Profile_Fragment_tv20=0x7f13004b;

  public static final int Profile_Fragment_tv21=0x7f13004c;

  public static final int Profile_Fragment_tv22=0x7f13004d;

  public static final int Profile_Fragment_tv3=0x7f13004e;

  public static final int Profile_Fragment_tv4=0x7f13004f;

  public static final int Profile_Fragment_tv5=0x7f130050;

  public static final int Profile_Fragment_tv6=0x7f130051;

  public static final int Profile_Fragment_tv7=0x7f130052;

  public static final int Profile_Fragment_tv8=0x7f130053;

  public static final int Profile_Fragment_tv9=0x7f130054;

  /**
   * The lower-case names start here at 0x0055. From this point, entries with many different
   * prefixes are mixed by spelling alone. A shared prefix forms one unbroken range only when no
   * other name sorts between its members.
   */
  public static final int abc_action_bar_home_description=0x7f130055;

  public static final int abc_action_bar_up_description=0x7f130056;

  public static final int abc_action_menu_overflow_description=0x7f130057;

  public static final int abc_action_mode_done=0x7f130058;

  /**
   * The next two names share "abc_activity" and then differ: '_' (0x5F) is less than 'c' (0x63).
   * So abc_activity_chooser_view_see_all gets 0x0059 and
   * abc_activitychooserview_choose_application gets 0x005a.
   */
  public static final int abc_activity_chooser_view_see_all=0x7f130059;

  public static final int abc_activitychooserview_choose_application=0x7f13005a;

  /**
   * abc_capital_off (0x005b) comes before abc_capital_on (0x005c) because 'f' is less than 'n' at
   * the first differing character.
   */
  public static final int abc_capital_off=0x7f13005b;

  public static final int abc_capital_on=0x7f13005c;

  /**
   * The abc_menu_*_shortcut_label names fill 0x005d to 0x0065 in the alphabetical order of their
   * middle words, alt through sym. abc_prepend_shortcut_label follows at 0x0066 because "menu" is
   * less than "prepend".
   */
  public static final int abc_menu_alt_shortcut_label=0x7f13005d;

  public static final int abc_menu_ctrl_shortcut_label=0x7f13005e;

  public static final int abc_menu_delete_shortcut_label=0x7f13005f;

  public static final int abc_menu_enter_shortcut_label=0x7f130060;

  public static final int abc_menu_function_shortcut_label=0x7f130061;

  public static final int abc_menu_meta_shortcut_label=0x7f130062;

  public static final int abc_menu_shift_shortcut_label=0x7f130063;

  public static final int abc_menu_space_shortcut_label=0x7f130064;

  public static final int abc_menu_sym_shortcut_label=0x7f130065;

  public static final int abc_prepend_shortcut_label=0x7f130066;

  public static final int abc_search_hint=0x7f130067;

  /**
   * The abc_searchview_description_ names run clear, query, search, submit, voice at 0x0068 to
   * 0x006c. This is alphabetical order, not any order in which they might appear on screen.
   */
  public static final int abc_searchview_description_clear=0x7f130068;

  public static final int abc_searchview_description_query=0x7f130069;

  public static final int abc_searchview_description_search=0x7f13006a;

  public static final int abc_searchview_description_submit=0x7f13006b;

  public static final int abc_searchview_description_voice=0x7f13006c;

  public static final int abc_shareactionprovider_share_with=0x7f13006d;

  public static final int abc_shareactionprovider_share_with_application=0x7f13006e;

  public static final int abc_toolbar_collapse_description=0x7f13006f;

  /**
   * achievement_desc_pop (0x0070), achievement_title_pop (0x0071) and achievement_zero_desc_pop
   * (0x0072) are ordered by the words 'd', 't' and 'z'. The zero variant therefore comes after the
   * title.
   */
  public static final int achievement_desc_pop=0x7f130070;

  public static final int achievement_title_pop=0x7f130071;

  public static final int achievement_zero_desc_pop=0x7f130072;

  /**
   * act_new_landing_tv1 (0x0073) comes before action_settings (0x0075) because "act_" is less than
   * "acti": '_' (0x5F) is less than 'i' (0x69).
   */
  public static final int act_new_landing_tv1=0x7f130073;

  public static final int act_new_landing_tv2=0x7f130074;

  /**
   * action_settings (0x0075) comes before every activity_ name because "actio" is less than
   * "activ" ('o' is less than 'v').
   */
  public static final int action_settings=0x7f130075;

  /**
   * activity_agreement_layout_tv1 to tv7 take the consecutive values 0x0076 to 0x007c. With only
   * single-digit suffixes, text order matches number order.
   */
  public static final int activity_agreement_layout_tv1=0x7f130076;

  public static final int activity_agreement_layout_tv2=0x7f130077;

  public static final int activity_agreement_layout_tv3=0x7f130078;

  public static final int activity_agreement_layout_tv4=0x7f130079;

  public static final int activity_agreement_layout_tv5=0x7f13007a;

  public static final int activity_agreement_layout_tv6=0x7f13007b;

  public static final int activity_agreement_layout_tv7=0x7f13007c;

  public static final int activity_coupon_tv1=0x7f13007d;

  public static final int activity_coupon_tv2=0x7f13007e;

  /**
   * activity_filter_tv1 to tv8 use 0x007f to 0x0086. This follows activity_coupon_ at 0x007d and
   * 0x007e, because 'c' is less than 'f'.
   */
  public static final int activity_filter_tv1=0x7f13007f;

  public static final int activity_filter_tv2=0x7f130080;

  public static final int activity_filter_tv3=0x7f130081;

  public static final int activity_filter_tv4=0x7f130082;

  public static final int activity_filter_tv5=0x7f130083;

  public static final int activity_filter_tv6=0x7f130084;

  public static final int activity_filter_tv7=0x7f130085;

  public static final int activity_filter_tv8=0x7f130086;

  /**
   * activity_girl_enter_tv1 is 0x0087. tv10, tv11 and tv12 take 0x0088 to 0x008a, so tv2 comes
   * fifth at 0x008b and tv9 ends the group at 0x0092.
   */
  public static final int activity_girl_enter_tv1=0x7f130087;

  public static final int activity_girl_enter_tv10=0x7f130088;

  public static final int activity_girl_enter_tv11=0x7f130089;

  public static final int activity_girl_enter_tv12=0x7f13008a;

  public static final int activity_girl_enter_tv2=0x7f13008b;

  public static final int activity_girl_enter_tv3=0x7f13008c;

  public static final int activity_girl_enter_tv4=0x7f13008d;

  public static final int activity_girl_enter_tv5=0x7f13008e;

  public static final int activity_girl_enter_tv6=0x7f13008f;

  public static final int activity_girl_enter_tv7=0x7f130090;

  public static final int activity_girl_enter_tv8=0x7f130091;

  public static final int activity_girl_enter_tv9=0x7f130092;

  /**
   * The activity_guide_ groups are ordered by the spelled word, not by any step number. The order
   * is first 0x0093, five 0x0095, fourth 0x009b, second 0x009d, seven 0x009f, six 0x00a5, start
   * 0x00ad, third 0x00b2. Names that look like neighbouring steps can be far apart in value.
   */
  public static final int activity_guide_first_tv1=0x7f130093;

  public static final int activity_guide_first_tv2=0x7f130094;

  public static final int activity_guide_five_tv1=0x7f130095;

  public static final int activity_guide_five_tv2=0x7f130096;

  public static final int activity_guide_five_tv3=0x7f130097;

  public static final int activity_guide_five_tv4=0x7f130098;

  public static final int activity_guide_five_tv5=0x7f130099;

  public static final int activity_guide_five_tv6=0x7f13009a;

  public static final int activity_guide_fourth_tv1=0x7f13009b;

  public static final int activity_guide_fourth_tv2=0x7f13009c;

  public static final int activity_guide_second_tv1=0x7f13009d;

  public static final int activity_guide_second_tv2=0x7f13009e;

  /**
   * "seven" comes before "six" because 'e' is less than 'i' at the second letter. So
   * activity_guide_seven_tv1 to tv6 (0x009f to 0x00a4) come before activity_guide_six_tv1 to tv8
   * (0x00a5 to 0x00ac).
   */
  public static final int activity_guide_seven_tv1=0x7f13009f;

  public static final int activity_guide_seven_tv2=0x7f1300a0;

  public static final int activity_guide_seven_tv3=0x7f1300a1;

  public static final int activity_guide_seven_tv4=0x7f1300a2;

  public static final int activity_guide_seven_tv5=0x7f1300a3;

  public static final int activity_guide_seven_tv6=0x7f1300a4;

  public static final int activity_guide_six_tv1=0x7f1300a5;

  public static final int activity_guide_six_tv2=0x7f1300a6;

  public static final int activity_guide_six_tv3=0x7f1300a7;

  public static final int activity_guide_six_tv4=0x7f1300a8;

  public static final int activity_guide_six_tv5=0x7f1300a9;

  public static final int activity_guide_six_tv6=0x7f1300aa;

  public static final int activity_guide_six_tv7=0x7f1300ab;

  public static final int activity_guide_six_tv8=0x7f1300ac;

  public static final int activity_guide_start_tv1=0x7f1300ad;

  public static final int activity_guide_start_tv2=0x7f1300ae;

  public static final int activity_guide_start_tv3=0x7f1300af;

  public static final int activity_guide_start_tv4=0x7f1300b0;

  public static final int activity_guide_start_tv5=0x7f1300b1;

  public static final int activity_guide_third_tv1=0x7f1300b2;

  public static final int activity_guide_third_tv2=0x7f1300b3;

  /**
   * activity_live_room_tv1 to tv9 fill 0x00b4 to 0x00bc. They come before activity_live_tv1
   * because, after "activity_live_", 'r' is less than 't'.
   */
  public static final int activity_live_room_tv1=0x7f1300b4;

  public static final int activity_live_room_tv2=0x7f1300b5;

  public static final int activity_live_room_tv3=0x7f1300b6;

  public static final int activity_live_room_tv4=0x7f1300b7;

  public static final int activity_live_room_tv5=0x7f1300b8;

  public static final int activity_live_room_tv6=0x7f1300b9;

  public static final int activity_live_room_tv7=0x7f1300ba;

  public static final int activity_live_room_tv8=0x7f1300bb;

  public static final int activity_live_room_tv9=0x7f1300bc;

  /**
   * activity_live_tv1 is 0x00bd, and tv10 to tv19 take 0x00be to 0x00c7. tv2 therefore sits at
   * 0x00c8, eleven places after tv1. The whole group of 29 names spans 0x00bd to 0x00d9 (0xd9
   * minus 0xbd is 28, plus one).
   */
  public static final int activity_live_tv1=0x7f1300bd;

  public static final int activity_live_tv10=0x7f1300be;

  public static final int activity_live_tv11=0x7f1300bf;

  public static final int activity_live_tv12=0x7f1300c0;

  public static final int activity_live_tv13=0x7f1300c1;

  public static final int activity_live_tv14=0x7f1300c2;

  public static final int activity_live_tv15=0x7f1300c3;

  public static final int activity_live_tv16=0x7f1300c4;

  public static final int activity_live_tv17=0x7f1300c5;

  public static final int activity_live_tv18=0x7f1300c6;

  public static final int activity_live_tv19=0x7f1300c7;

  public static final int activity_live_tv2=0x7f1300c8;

  public static final int activity_live_tv20=0x7f1300c9;

  public static final int activity_live_tv21=0x7f1300ca;

  public static final int activity_live_tv22=0x7f1300cb;

  public static final int activity_live_tv23=0x7f1300cc;

  public static final int activity_live_tv24=0x7f1300cd;

  public static final int activity_live_tv25=0x7f1300ce;

  public static final int activity_live_tv26=0x7f1300cf;

  public static final int activity_live_tv27=0x7f1300d0;

  public static final int activity_live_tv28=0x7f1300d1;

  public static final int activity_live_tv29=0x7f1300d2;

  /**
   * activity_live_tv3 (0x00d3) follows tv29 (0x00d2). tv3 to tv9 then run consecutively up to
   * 0x00d9, since no two-digit name in this group starts with 3 or higher.
   */
  public static final int activity_live_tv3=0x7f1300d3;

  public static final int activity_live_tv4=0x7f1300d4;

  public static final int activity_live_tv5=0x7f1300d5;

  public static final int activity_live_tv6=0x7f1300d6;

  public static final int activity_live_tv7=0x7f1300d7;

  public static final int activity_live_tv8=0x7f1300d8;

  public static final int activity_live_tv9=0x7f1300d9;

  public static final int activity_party_tv1=0x7f1300da;

  /**
   * activity_pay_tv1 to tv7 run consecutively from 0x00db to 0x00e1. activity_pay_web_title
   * follows at 0x00e2 because "tv" is less than "we".
   */
  public static final int activity_pay_tv1=0x7f1300db;

  public static final int activity_pay_tv2=0x7f1300dc;

  public static final int activity_pay_tv3=0x7f1300dd;

  public static final int activity_pay_tv4=0x7f1300de;

  public static final int activity_pay_tv5=0x7f1300df;

  public static final int activity_pay_tv6=0x7f1300e0;

  public static final int activity_pay_tv7=0x7f1300e1;

  public static final int activity_pay_web_title=0x7f1300e2;

  /**
   * activity_play_new_gift_menu_title (0x00e3) comes before the tv names because 'g' is less than
   * 't'. Then tv1 is 0x00e4, tv10 to tv12 are 0x00e5 to 0x00e7, tv2 is 0x00e8, and tv9 ends the
   * group at 0x00ef.
   */
  public static final int activity_play_new_gift_menu_title=0x7f1300e3;

  public static final int activity_play_new_tv1=0x7f1300e4;

  public static final int activity_play_new_tv10=0x7f1300e5;

  public static final int activity_play_new_tv11=0x7f1300e6;

  public static final int activity_play_new_tv12=0x7f1300e7;

  public static final int activity_play_new_tv2=0x7f1300e8;

  public static final int activity_play_new_tv3=0x7f1300e9;

  public static final int activity_play_new_tv4=0x7f1300ea;

  public static final int activity_play_new_tv5=0x7f1300eb;

  public static final int activity_play_new_tv6=0x7f1300ec;

  public static final int activity_play_new_tv7=0x7f1300ed;

  public static final int activity_play_new_tv8=0x7f1300ee;

  public static final int activity_play_new_tv9=0x7f1300ef;

  /**
   * activity_report_tv1 is 0x00f0, and tv10 to tv14 take 0x00f1 to 0x00f5. tv2 lands at 0x00f6 and
   * tv9 closes the group at 0x00fd.
   */
  public static final int activity_report_tv1=0x7f1300f0;

  public static final int activity_report_tv10=0x7f1300f1;

  public static final int activity_report_tv11=0x7f1300f2;

  public static final int activity_report_tv12=0x7f1300f3;

  public static final int activity_report_tv13=0x7f1300f4;

  public static final int activity_report_tv14=0x7f1300f5;

  public static final int activity_report_tv2=0x7f1300f6;

  public static final int activity_report_tv3=0x7f1300f7;

  public static final int activity_report_tv4=0x7f1300f8;

  public static final int activity_report_tv5=0x7f1300f9;

  public static final int activity_report_tv6=0x7f1300fa;

  public static final int activity_report_tv7=0x7f1300fb;

  public static final int activity_report_tv8=0x7f1300fc;

  public static final int activity_report_tv9=0x7f1300fd;

  /**
   * activity_select_login_tv1 to tv4 run from 0x00fe to 0x0101. The carry from 0x00ff to 0x0100
   * changes only the low 16 bits, so the 0x7f13 upper half stays the same.
   */
  public static final int activity_select_login_tv1=0x7f1300fe;

  public static final int activity_select_login_tv2=0x7f1300ff;

  public static final int activity_select_login_tv3=0x7f130100;

  public static final int activity_select_login_tv4=0x7f130101;

  public static final int activity_video_record_tv1=0x7f130102;

  public static final int add_email_first=0x7f130104;

  public static final int add_email_success=0x7f130105;

  /**
   * add_fragment_tv1 is 0x0106, followed by tv10 at 0x0107 and tv11 at 0x0108. tv2 comes at 0x0109
   * and tv9 at 0x0110.
   */
  public static final int add_fragment_tv1=0x7f130106;

  public static final int add_fragment_tv10=0x7f130107;

  public static final int add_fragment_tv11=0x7f130108;

  public static final int add_fragment_tv2=0x7f130109;

  public static final int add_fragment_tv3=0x7f13010a;

  public static final int add_fragment_tv4=0x7f13010b;

  public static final int add_fragment_tv5=0x7f13010c;

  public static final int add_fragment_tv6=0x7f13010d;

  public static final int add_fragment_tv7=0x7f13010e;

  public static final int add_fragment_tv8=0x7f13010f;

  public static final int add_fragment_tv9=0x7f130110;

  public static final int add_paypal_account=0x7f130111;

  public static final int and_tv=0x7f130114;

  public static final int androidx_startup=0x7f130115;

  public static final int app_name=0x7f130116;

  public static final int appbar_scrolling_view_behavior=0x7f130117;

  /**
   * area_list_bottom_layout_tv1 to tv3 take 0x0118 to 0x011a. They follow app_name and
   * appbar_scrolling_view_behavior because "app" is less than "are".
   */
  public static final int area_list_bottom_layout_tv1=0x7f130118;

  public static final int area_list_bottom_layout_tv2=0x7f130119;

  public static final int area_list_bottom_layout_tv3=0x7f13011a;

  /**
   * attention (0x011b) comes before attention_text (0x011c). A name that is a prefix of another
   * always sorts first, which is why each unsuffixed stem in this table sits just ahead of its
   * longer forms.
   */
  public static final int attention=0x7f13011b;

  public static final int attention_text=0x7f13011c;

  public static final int author_live_layout_tv1=0x7f13011d;

  public static final int author_moments_vip_btn=0x7f13011e;

  /**
   * backpack_dialog_tv1 is 0x011f, then tv10 and tv11 at 0x0120 and 0x0121, tv2 at 0x0122, and so
   * on to tv9 at 0x0129. backpack_title (0x012a) and title1 to title3 (0x012b to 0x012d) follow
   * because 'd' is less than 't'.
   */
  public static final int backpack_dialog_tv1=0x7f13011f;

  public static final int backpack_dialog_tv10=0x7f130120;

  public static final int backpack_dialog_tv11=0x7f130121;

  public static final int backpack_dialog_tv2=0x7f130122;

  public static final int backpack_dialog_tv3=0x7f130123;

  public static final int backpack_dialog_tv4=0x7f130124;

  public static final int backpack_dialog_tv5=0x7f130125;

  public static final int backpack_dialog_tv6=0x7f130126;

  public static final int backpack_dialog_tv7=0x7f130127;

  public static final int backpack_dialog_tv8=0x7f130128;

  public static final int backpack_dialog_tv9=0x7f130129;

  public static final int backpack_title=0x7f13012a;

  public static final int backpack_title1=0x7f13012b;

  public static final int backpack_title2=0x7f13012c;

  public static final int backpack_title3=0x7f13012d;

  public static final int bottom_sheet_behavior=0x7f13012e;

  /**
   * bottom_user_info_layout_tv1 to tv8 occupy 0x012f to 0x0136 in plain numeric order, since every
   * suffix in the group is one digit.
   */
  public static final int bottom_user_info_layout_tv1=0x7f13012f;

  public static final int bottom_user_info_layout_tv2=0x7f130130;

  public static final int bottom_user_info_layout_tv3=0x7f130131;

  public static final int bottom_user_info_layout_tv4=0x7f130132;

  public static final int bottom_user_info_layout_tv5=0x7f130133;

  public static final int bottom_user_info_layout_tv6=0x7f130134;

  public static final int bottom_user_info_layout_tv7=0x7f130135;

  public static final int bottom_user_info_layout_tv8=0x7f130136;

  public static final int brvah_load_complete=0x7f130137;

  public static final int brvah_load_end=0x7f130138;

  public static final int brvah_load_failed=0x7f130139;

  public static final int brvah_loading=0x7f13013a;

  /**
   * buy_coin_vip_pop_new_ names (0x0143 to 0x014d) come before buy_coin_vip_pop_tv names (0x014e
   * to 0x0152) because "pop_n" is less than "pop_t". Inside the new group, tv1 is 0x0143, tv10 and
   * tv11 are 0x0144 and 0x0145, and tv2 is 0x0146.
   */
  public static final int buy_coin_vip_pop_new_tv1=0x7f130143;

  public static final int buy_coin_vip_pop_new_tv10=0x7f130144;

  public static final int buy_coin_vip_pop_new_tv11=0x7f130145;

  public static final int buy_coin_vip_pop_new_tv2=0x7f130146;

  public static final int buy_coin_vip_pop_new_tv3=0x7f130147;

  public static final int buy_coin_vip_pop_new_tv4=0x7f130148;

  public static final int buy_coin_vip_pop_new_tv5=0x7f130149;

  public static final int buy_coin_vip_pop_new_tv6=0x7f13014a;

  public static final int buy_coin_vip_pop_new_tv7=0x7f13014b;

  public static final int buy_coin_vip_pop_new_tv8=0x7f13014c;

  public static final int buy_coin_vip_pop_new_tv9=0x7f13014d;

  public static final int buy_coin_vip_pop_tv1=0x7f13014e;

  public static final int buy_coin_vip_pop_tv2=0x7f13014f;

  public static final int buy_coin_vip_pop_tv3=0x7f130150;

  public static final int buy_coin_vip_pop_tv4=0x7f130151;

  public static final int buy_coin_vip_pop_tv5=0x7f130152;

  /**
   * by_registering (0x0153) follows every buy_ name because, at the second letter, 'u' is less
   * than 'y'.
   */
  public static final int by_registering=0x7f130153;

  /**
   * cancel (0x0154) comes before the five cancel_gift_ names (0x0155 to 0x0159). Those are ordered
   * confirm_pop, fail_toast, pop_cancel_button, pop_title, tip by their words after
   * "cancel_gift_".
   */
  public static final int cancel=0x7f130154;

  public static final int cancel_gift_confirm_pop=0x7f130155;

  public static final int cancel_gift_fail_toast=0x7f130156;

  public static final int cancel_gift_pop_cancel_button=0x7f130157;

  public static final int cancel_gift_pop_title=0x7f130158;

  public static final int cancel_gift_tip=0x7f130159;

  /**
   * The three character_counter_ names take 0x015a to 0x015c, ordered content_description,
   * overflowed_content_description, pattern ('c' before 'o' before 'p').
   */
  public static final int character_counter_content_description=0x7f13015a;

  public static final int character_counter_overflowed_content_description=0x7f13015b;

  public static final int character_counter_pattern=0x7f13015c;

  public static final int charm_value=0x7f13015d;

  public static final int chat_fragment_moment_record=0x7f13015e;

  /**
   * chat_message_free_remain_time (0x015f) comes before chat_message_free_remain_time_is_over
   * (0x0160) because the shorter name is a prefix of the longer one.
   */
  public static final int chat_message_free_remain_time=0x7f13015f;

  public static final int chat_message_free_remain_time_is_over=0x7f130160;

  public static final int chat_send_hint=0x7f130161;

  /**
   * chat_showMenu_tv1 (0x0162) follows chat_send_hint (0x0161) because "se" is less than "sh". The
   * upper-case 'M' only affects order against other names that start with "chat_show".
   */
  public static final int chat_showMenu_tv1=0x7f130162;

  public static final int chat_showMenu_tv2=0x7f130163;

  public static final int chat_showMenu_tv3=0x7f130164;

  /**
   * check_in (0x0165) and check_in_rules (0x0166) come before check_rules (0x0167). The shared
   * stem comes first, and after "check_" the letter 'i' is less than 'r'.
   */
  public static final int check_in=0x7f130165;

  public static final int check_in_rules=0x7f130166;

  public static final int check_rules=0x7f130167;

  public static final int chip_text=0x7f130168;

  public static final int chosen=0x7f130169;

  public static final int clear_text_end_icon_content_description=0x7f13016a;

  public static final int close_drawer=0x7f13016b;

  public static final int close_sheet=0x7f13016c;

  /**
   * coin_adn_vip_desc_tv1 is 0x016d, and tv10 to tv16 fill 0x016e to 0x0174. tv2 to tv9 follow
   * from 0x0175 to 0x017c. tv_sms (0x017d) and tv_sms_content (0x017e) come last because digits
   * (0x30 to 0x39) sort before '_' (0x5F).
   */
  public static final int coin_adn_vip_desc_tv1=0x7f13016d;

  public static final int coin_adn_vip_desc_tv10=0x7f13016e;

  public static final int coin_adn_vip_desc_tv11=0x7f13016f;

  public static final int coin_adn_vip_desc_tv12=0x7f130170;

  public static final int coin_adn_vip_desc_tv13=0x7f130171;

  public static final int coin_adn_vip_desc_tv14=0x7f130172;

  public static final int coin_adn_vip_desc_tv15=0x7f130173;

  public static final int coin_adn_vip_desc_tv16=0x7f130174;

  public static final int coin_adn_vip_desc_tv2=0x7f130175;

  public static final int coin_adn_vip_desc_tv3=0x7f130176;

  public static final int coin_adn_vip_desc_tv4=0x7f130177;

  public static final int coin_adn_vip_desc_tv5=0x7f130178;

  public static final int coin_adn_vip_desc_tv6=0x7f130179;

  public static final int coin_adn_vip_desc_tv7=0x7f13017a;

  public static final int coin_adn_vip_desc_tv8=0x7f13017b;

  public static final int coin_adn_vip_desc_tv9=0x7f13017c;

  public static final int coin_adn_vip_desc_tv_sms=0x7f13017d;

  public static final int coin_adn_vip_desc_tv_sms_content=0x7f13017e;

  public static final int coin_tips_pop_tv1=0x7f13017f;

  public static final int coin_tips_pop_tv2=0x7f130180;

  /**
   * coins (0x0181) follows coin_tips_pop_tv2 (0x0180) because "coin_" is less than "coins" ('_' is
   * less than 's'). All coin_ names therefore come before all coins names.
   */
  public static final int coins=0x7f130181;

  public static final int coins_card_popup_titile=0x7f130182;

  public static final int coins_help_tip=0x7f130183;

  public static final int coins_min_label=0x7f130184;

  public static final int coins_out_pop_tv1=0x7f130185;

  public static final int coins_out_pop_tv2=0x7f130186;

  public static final int coins_out_pop_tv3=0x7f130187;

  public static final int coins_out_pop_tv4=0x7f130188;

  public static final int coins_out_pop_tv5=0x7f130189;

  public static final int coins_out_pop_tv6=0x7f13018a;

  /**
   * The coins_substep_claim_ names run can_claim_time 0x018b, coins 0x018c, item_day2 0x018d,
   * item_day2_desc 0x018e, item_day3 0x018f, item_today 0x0190, item_today_desc 0x0191,
   * next_can_claim_time 0x0192. item_day2_desc lands before item_day3 because the names first
   * differ at '2' and '3'.
   */
  public static final int coins_substep_claim_can_claim_time=0x7f13018b;

  public static final int coins_substep_claim_coins=0x7f13018c;

  public static final int coins_substep_claim_item_day2=0x7f13018d;

  public static final int coins_substep_claim_item_day2_desc=0x7f13018e;

  public static final int coins_substep_claim_item_day3=0x7f13018f;

  public static final int coins_substep_claim_item_today=0x7f130190;

  public static final int coins_substep_claim_item_today_desc=0x7f130191;

  public static final int coins_substep_claim_next_can_claim_time=0x7f130192;

  public static final int coins_tip=0x7f130193;

  /**
   * collection_coins_layout_tv1 to tv7 (0x0194 to 0x019a) come before collection_result_layout_tv1
   * to tv5 (0x019b to 0x019f) because 'c' is less than 'r'.
   */
  public static final int collection_coins_layout_tv1=0x7f130194;

  public static final int collection_coins_layout_tv2=0x7f130195;

  public static final int collection_coins_layout_tv3=0x7f130196;

  public static final int collection_coins_layout_tv4=0x7f130197;

  public static final int collection_coins_layout_tv5=0x7f130198;

  public static final int collection_coins_layout_tv6=0x7f130199;

  public static final int collection_coins_layout_tv7=0x7f13019a;

  public static final int collection_result_layout_tv1=0x7f13019b;

  public static final int collection_result_layout_tv2=0x7f13019c;

  public static final int collection_result_layout_tv3=0x7f13019d;

  public static final int collection_result_layout_tv4=0x7f13019e;

  public static final int collection_result_layout_tv5=0x7f13019f;

  /**
   * The com_ names take 0x01a0 to 0x01b6. They fall between collection_ ("col" is less than "com")
   * and comment_ ("com_" is less than "comm", since '_' is less than 'm').
   */
  public static final int com_facebook_device_auth_instructions=0x7f1301a0;

  public static final int com_facebook_image_download_unknown_error=0x7f1301a1;

  public static final int com_facebook_internet_permission_error_message=0x7f1301a2;

  public static final int com_facebook_internet_permission_error_title=0x7f1301a3;

  public static final int com_facebook_like_button_liked=0x7f1301a4;

  public static final int com_facebook_like_button_not_liked=0x7f1301a5;

  public static final int com_facebook_loading=0x7f1301a6;

  public static final int com_facebook_loginview_cancel_action=0x7f1301a7;

  public static final int com_facebook_loginview_log_in_button=0x7f1301a8;

  public static final int com_facebook_loginview_log_in_button_continue=0x7f1301a9;

  public static final int com_facebook_loginview_log_in_button_long=0x7f1301aa;

  public static final int com_facebook_loginview_log_out_action=0x7f1301ab;

  public static final int com_facebook_loginview_log_out_button=0x7f1301ac;

  public static final int com_facebook_loginview_logged_in_as=0x7f1301ad;

  public static final int com_facebook_loginview_logged_in_using_facebook=0x7f1301ae;

  public static final int com_facebook_send_button_text=0x7f1301af;

  public static final int com_facebook_share_button_text=0x7f1301b0;

  public static final int com_facebook_smart_device_instructions=0x7f1301b1;

  public static final int com_facebook_smart_device_instructions_or=0x7f1301b2;

  public static final int com_facebook_smart_login_confirmation_cancel=0x7f1301b3;

  public static final int com_facebook_smart_login_confirmation_continue_as=0x7f1301b4;

  public static final int com_facebook_smart_login_confirmation_title=0x7f1301b5;

  public static final int com_facebook_tooltip_default=0x7f1301b6;

  /**
   * comment_item_hint is 0x01b7 and comment_item_hint1 is 0x01b8. The common_ names that follow
   * start at 0x01b9, because at the fifth letter 'e' is less than 'o'.
   */
  public static final int comment_item_hint=0x7f1301b7;

  public static final int comment_item_hint1=0x7f1301b8;

  public static final int common_google_play_services_enable_button=0x7f1301b9;

  public static final int common_google_play_services_enable_text=0x7f1301ba;

  public static final int common_google_play_services_enable_title=0x7f1301bb;

  public static final int common_google_play_services_install_button=0x7f1301bc;

  public static final int common_google_play_services_install_text=0x7f1301bd;

  public static final int common_google_play_services_install_title=0x7f1301be;

  public static final int common_google_play_services_notification_channel_name=0x7f1301bf;

  public static final int common_google_play_services_notification_ticker=0x7f1301c0;

  public static final int common_google_play_services_unknown_issue=0x7f1301c1;

  public static final int common_google_play_services_unsupported_text=0x7f1301c2;

  public static final int common_google_play_services_update_button=0x7f1301c3;

  public static final int common_google_play_services_update_text=0x7f1301c4;

  public static final int common_google_play_services_update_title=0x7f1301c5;

  public static final int common_google_play_services_updating_text=0x7f1301c6;

  public static final int common_google_play_services_wear_update_text=0x7f1301c7;

  public static final int common_open_on_phone=0x7f1301c8;

  public static final int common_signin_button_text=0x7f1301c9;

  public static final int common_signin_button_text_long=0x7f1301ca;

  /**
   * congratulations_str (0x01cb) comes before congratulations_you_get (0x01cc) because 's' is less
   * than 'y'. So the two forms of the message are neighbours only because of the sort.
   */
  public static final int congratulations_str=0x7f1301cb;

  public static final int congratulations_you_get=0x7f1301cc;

  public static final int connecting_str=0x7f1301cd;

  public static final int cool_pop_tv1=0x7f1301ce;

  public static final int cool_pop_tv2=0x7f1301cf;

  public static final int cool_pop_tv3=0x7f1301d0;

  public static final int copper_rule=0x7f1301d1;

  public static final int copy_toast_msg=0x7f1301d2;

  /**
   * country_code (0x01d4) sorts between country_brazil (0x01d3) and country_east_africa (0x01d5).
   * Any range from country_brazil to country_usa (0x01d3 to 0x01dd) therefore also contains
   * country_code.
   */
  public static final int country_brazil=0x7f1301d3;

  public static final int country_code=0x7f1301d4;

  public static final int country_east_africa=0x7f1301d5;

  public static final int country_east_asia_japan=0x7f1301d6;

  public static final int country_east_asia_korea=0x7f1301d7;

  public static final int country_india=0x7f1301d8;

  public static final int country_indonesia=0x7f1301d9;

  public static final int country_italy=0x7f1301da;

  public static final int country_russia=0x7f1301db;

  public static final int country_saudi_arabia=0x7f1301dc;

  public static final int country_usa=0x7f1301dd;

  /**
   * coupon_bottom_dialog_layout_tv1 to tv3 (0x01de to 0x01e0) come before coupon_dialog_layout_tv1
   * to tv4 (0x01e1 to 0x01e4) because 'b' is less than 'd'.
   */
  public static final int coupon_bottom_dialog_layout_tv1=0x7f1301de;

  public static final int coupon_bottom_dialog_layout_tv2=0x7f1301df;

  public static final int coupon_bottom_dialog_layout_tv3=0x7f1301e0;

  public static final int coupon_dialog_layout_tv1=0x7f1301e1;

  public static final int coupon_dialog_layout_tv2=0x7f1301e2;

  public static final int coupon_dialog_layout_tv3=0x7f1301e3;

  public static final int coupon_dialog_layout_tv4=0x7f1301e4;

  public static final int day=0x7f1301e5;

  public static final int default_error_message=0x7f1301e6;

  /**
   * delete_account_tv (0x01e8) comes before tv1 to tv9 (0x01e9 to 0x01f1), because a bare stem
   * sorts ahead of its numbered forms. With only single-digit suffixes, tvN here equals 0x01e8
   * plus N.
   */
  public static final int delete_account_tv=0x7f1301e8;

  public static final int delete_account_tv1=0x7f1301e9;

  public static final int delete_account_tv2=0x7f1301ea;

  public static final int delete_account_tv3=0x7f1301eb;

  public static final int delete_account_tv4=0x7f1301ec;

  public static final int delete_account_tv5=0x7f1301ed;

  public static final int delete_account_tv6=0x7f1301ee;

  public static final int delete_account_tv7=0x7f1301ef;

  public static final int delete_account_tv8=0x7f1301f0;

  public static final int delete_account_tv9=0x7f1301f1;

  /**
   * delete_chat_history_desc (0x01f2) follows all the delete_account_ names because 'a' is less
   * than 'c'.
   */
  public static final int delete_chat_history_desc=0x7f1301f2;

  public static final int dialog_coupon_unused_layout_tv1=0x7f1301f3;

  public static final int dialog_coupon_unused_layout_tv2=0x7f1301f4;

  public static final int dialog_coupon_unused_layout_tv3=0x7f1301f5;

  public static final int dialog_coupon_unused_layout_tv4=0x7f1301f6;

  /**
   * The dialog_ groups are in alphabetical order of their second word: gift_data_fragment 0x01f7,
   * gift_pan 0x01fa, login_skip 0x01fd, restart 0x0201, sign_in 0x0204, update 0x0209 to 0x020c.
   */
  public static final int dialog_gift_data_fragment_tv1=0x7f1301f7;

  public static final int dialog_gift_data_fragment_tv2=0x7f1301f8;

  public static final int dialog_gift_data_fragment_tv3=0x7f1301f9;

  public static final int dialog_gift_pan_tv1=0x7f1301fa;

  public static final int dialog_gift_pan_tv2=0x7f1301fb;

  public static final int dialog_gift_pan_tv3=0x7f1301fc;

  public static final int dialog_login_skip_layout_tv1=0x7f1301fd;

  public static final int dialog_login_skip_layout_tv2=0x7f1301fe;

  public static final int dialog_login_skip_layout_tv3=0x7f1301ff;

  public static final int dialog_login_skip_layout_tv4=0x7f130200;

  public static final int dialog_restart_layout_tv1=0x7f130201;

  public static final int dialog_restart_layout_tv2=0x7f130202;

  public static final int dialog_restart_layout_tv3=0x7f130203;

  public static final int dialog_sign_in_layout_tv1=0x7f130204;

  public static final int dialog_sign_in_layout_tv2=0x7f130205;

  public static final int dialog_sign_in_layout_tv3=0x7f130206;

  public static final int dialog_sign_in_layout_tv4=0x7f130207;

  public static final int dialog_sign_in_layout_tv5=0x7f130208;

  public static final int dialog_update_layout_tv1=0x7f130209;

  public static final int dialog_update_layout_tv2=0x7f13020a;

  public static final int dialog_update_layout_tv3=0x7f13020b;

  public static final int dialog_update_layout_tv4=0x7f13020c;

  public static final int download=0x7f13020d;

  public static final int dummy_button=0x7f13020e;

  public static final int dummy_content=0x7f13020f;

  /**
   * edit_profile_fragment_tv1 is 0x0210 and tv10 is 0x0211. tv2 to tv9 follow from 0x0212 to
   * 0x0219, so the highest-numbered name has the second-lowest value.
   */
  public static final int edit_profile_fragment_tv1=0x7f130210;

  public static final int edit_profile_fragment_tv10=0x7f130211;

  public static final int edit_profile_fragment_tv2=0x7f130212;

  public static final int edit_profile_fragment_tv3=0x7f130213;

  public static final int edit_profile_fragment_tv4=0x7f130214;

  public static final int edit_profile_fragment_tv5=0x7f130215;

  public static final int edit_profile_fragment_tv6=0x7f130216;

  public static final int edit_profile_fragment_tv7=0x7f130217;

  public static final int edit_profile_fragment_tv8=0x7f130218;

  public static final int edit_profile_fragment_tv9=0x7f130219;

  public static final int empty_feedback=0x7f13021a;

  /**
   * enjoy (0x021c), enjoy_video (0x021d) and equal (0x021e) are in text order: the stem comes
   * before its extension, and "enj" is less than "equ".
   */
  public static final int enjoy=0x7f13021c;

  public static final int enjoy_video=0x7f13021d;

  public static final int equal=0x7f13021e;

  public static final int error_icon_content_description=0x7f130220;

  /**
   * exchange (0x0229) and exchange_coins (0x022a) come before the exit_layout_ names (0x022b to
   * 0x022d) because "exc" is less than "exi".
   */
  public static final int exchange=0x7f130229;

  public static final int exchange_coins=0x7f13022a;

  public static final int exit_layout_tv1=0x7f13022b;

  public static final int exit_layout_tv2=0x7f13022c;

  public static final int exit_layout_tv3=0x7f13022d;

  /**
   * The exo_controls_ names fill 0x022e to 0x0247. They follow exit_layout_ because at the third
   * letter 'i' is less than 'o'.
   */
  public static final int exo_controls_cc_disabled_description=0x7f13022e;

  public static final int exo_controls_cc_enabled_description=0x7f13022f;

  public static final int exo_controls_custom_playback_speed=0x7f130230;

  public static final int exo_controls_fastforward_description=0x7f130231;

  public static final int exo_controls_fullscreen_enter_description=0x7f130232;

  public static final int exo_controls_fullscreen_exit_description=0x7f130233;

  public static final int exo_controls_hide=0x7f130234;

  public static final int exo_controls_next_description=0x7f130235;

  public static final int exo_controls_overflow_hide_description=0x7f130236;

  public static final int exo_controls_overflow_show_description=0x7f130237;

  public static final int exo_controls_pause_description=0x7f130238;

  public static final int exo_controls_play_description=0x7f130239;

  public static final int exo_controls_playback_speed=0x7f13023a;

  public static final int exo_controls_previous_description=0x7f13023b;

  public static final int exo_controls_repeat_all_description=0x7f13023c;

  public static final int exo_controls_repeat_off_description=0x7f13023d;

  public static final int exo_controls_repeat_one_description=0x7f13023e;

  public static final int exo_controls_rewind_description=0x7f13023f;

  public static final int exo_controls_seek_bar_description=0x7f130240;

  public static final int exo_controls_settings_description=0x7f130241;

  public static final int exo_controls_show=0x7f130242;

  public static final int exo_controls_shuffle_off_description=0x7f130243;

  public static final int exo_controls_shuffle_on_description=0x7f130244;

  public static final int exo_controls_stop_description=0x7f130245;

  public static final int exo_controls_time_placeholder=0x7f130246;

  public static final int exo_controls_vr_description=0x7f130247;

  /**
   * The exo_ subgroups follow their second word: controls, then download (0x0248 to 0x0250), then
   * item_list (0x0251), then track (0x0252 onward).
   */
  public static final int exo_download_completed=0x7f130248;

  public static final int exo_download_description=0x7f130249;

  public static final int exo_download_downloading=0x7f13024a;

  public static final int exo_download_failed=0x7f13024b;

  public static final int exo_download_notification_channel_name=0x7f13024c;

  public static final int exo_download_paused=0x7f13024d;

  public static final int exo_download_paused_for_network=0x7f13024e;

  public static final int exo_download_paused_for_wifi=0x7f13024f;

  public static final int exo_download_removing=0x7f130250;

  public static final int exo_item_list=0x7f130251;

  public static final int exo_track_bitrate=0x7f130252;

  public static final int exo_track_mono=0x7f130253;

  public static final int exo_track_resolution=0x7f130254;

  public static final int exo_track_role_alternate=0x7f130255;

  public static final int exo_track_role_closed_captions=0x7f130256;

  public static final int exo_track_role_commentary=0x7f130257;

  public static final int exo_track_role_supplementary=0x7f130258;

  /**
   * exo_track_selection_ (0x0259 to 0x025d) sits between exo_track_role_ and exo_track_stereo
   * (0x025e) because "se" is less than "st". So the track names are not grouped by meaning.
   */
  public static final int exo_track_selection_auto=0x7f130259;

  public static final int exo_track_selection_none=0x7f13025a;

  public static final int exo_track_selection_title_audio=0x7f13025b;

  public static final int exo_track_selection_title_text=0x7f13025c;

  public static final int exo_track_selection_title_video=0x7f13025d;

  public static final int exo_track_stereo=0x7f13025e;

  public static final int exo_track_surround=0x7f13025f;

  /**
   * exo_track_surround (0x025f) comes before exo_track_surround_5_point_1 (0x0260) and
   * exo_track_surround_7_point_1 (0x0261). The stem comes first, and '5' is less than '7'.
   */
  public static final int exo_track_surround_5_point_1=0x7f130260;

  public static final int exo_track_surround_7_point_1=0x7f130261;

  public static final int exo_track_unknown=0x7f130262;

  public static final int exposed_dropdown_menu_content_description=0x7f130263;

  public static final int fab_transformation_scrim_behavior=0x7f130264;

  public static final int fab_transformation_sheet_behavior=0x7f130265;

  /**
   * failed (0x0268) is followed by failed_title (0x0269). fallback_menu_item_ comes next at 0x026a
   * to 0x026c because "fai" is less than "fal".
   */
  public static final int failed=0x7f130268;

  public static final int failed_title=0x7f130269;

  public static final int fallback_menu_item_copy_link=0x7f13026a;

  public static final int fallback_menu_item_open_in_browser=0x7f13026b;

  public static final int fallback_menu_item_share_link=0x7f13026c;

  public static final int fcm_fallback_notification_channel_label=0x7f13026d;

  /**
   * feedback (0x026e) and feedback_ (0x026f) differ only by a trailing underscore but have
   * different values. The longer one sorts right after its stem.
   */
  public static final int feedback=0x7f13026e;

  public static final int feedback_=0x7f13026f;

  /**
   * follow (0x0270) and follow_interested_authors_and_update_first (0x0271) come before for_you
   * (0x0272) because "fol" is less than "for".
   */
  public static final int follow=0x7f130270;

  public static final int follow_interested_authors_and_update_first=0x7f130271;

  public static final int for_you=0x7f130272;

  public static final int fragment_audience_list_tv=0x7f130273;

  /**
   * fragment_author_active_time (0x0274) comes before the fragment_author_tv names because 'a' is
   * less than 't'.
   */
  public static final int fragment_author_active_time=0x7f130274;

  /**
   * fragment_author_tv1 is 0x0275, and tv10 to tv19 fill 0x0276 to 0x027f. tv2 is 0x0280 and tv3
   * to tv9 run to 0x0287. The group has 19 names in 19 values (0x287 minus 0x275 is 0x12, or 18,
   * plus one).
   */
  public static final int fragment_author_tv1=0x7f130275;

  public static final int fragment_author_tv10=0x7f130276;

  public static final int fragment_author_tv11=0x7f130277;

  public static final int fragment_author_tv12=0x7f130278;

  public static final int fragment_author_tv13=0x7f130279;

  public static final int fragment_author_tv14=0x7f13027a;

  public static final int fragment_author_tv15=0x7f13027b;

  public static final int fragment_author_tv16=0x7f13027c;

  public static final int fragment_author_tv17=0x7f13027d;

  public static final int fragment_author_tv18=0x7f13027e;

  public static final int fragment_author_tv19=0x7f13027f;

  public static final int fragment_author_tv2=0x7f130280;

  public static final int fragment_author_tv3=0x7f130281;

  public static final int fragment_author_tv4=0x7f130282;

  public static final int fragment_author_tv5=0x7f130283;

  public static final int fragment_author_tv6=0x7f130284;

  public static final int fragment_author_tv7=0x7f130285;

  public static final int fragment_author_tv8=0x7f130286;

  public static final int fragment_author_tv9=0x7f130287;

  public static final int fragment_blocked_list_page_tv1=0x7f130288;

  public static final int fragment_blocked_list_page_tv2=0x7f130289;

  /**
   * The fragment_call_ groups come in the order history (0x028a to 0x028c), new (0x028d, 0x028e),
   * tv (0x028f to 0x0292), following 'h', 'n' and 't'.
   */
  public static final int fragment_call_history_tv1=0x7f13028a;

  public static final int fragment_call_history_tv2=0x7f13028b;

  public static final int fragment_call_history_tv3=0x7f13028c;

  public static final int fragment_call_new_tv1=0x7f13028d;

  public static final int fragment_call_new_tv2=0x7f13028e;

  public static final int fragment_call_tv1=0x7f13028f;

  public static final int fragment_call_tv2=0x7f130290;

  public static final int fragment_call_tv3=0x7f130291;

  public static final int fragment_call_tv4=0x7f130292;

  /**
   * fragment_chat_assistant (0x0293) and its _welcome form (0x0294) come before
   * fragment_chat_list_layout_ because 'a' is less than 'l'.
   */
  public static final int fragment_chat_assistant=0x7f130293;

  public static final int fragment_chat_assistant_welcome=0x7f130294;

  /**
   * fragment_chat_list_layout_tv1 is 0x0295 and tv10 is 0x0296. tv2 to tv9 follow from 0x0297 to
   * 0x029e.
   */
  public static final int fragment_chat_list_layout_tv1=0x7f130295;

  public static final int fragment_chat_list_layout_tv10=0x7f130296;

  public static final int fragment_chat_list_layout_tv2=0x7f130297;

  public static final int fragment_chat_list_layout_tv3=0x7f130298;

  public static final int fragment_chat_list_layout_tv4=0x7f130299;

  public static final int fragment_chat_list_layout_tv5=0x7f13029a;

  public static final int fragment_chat_list_layout_tv6=0x7f13029b;

  public static final int fragment_chat_list_layout_tv7=0x7f13029c;

  public static final int fragment_chat_list_layout_tv8=0x7f13029d;

  public static final int fragment_chat_list_layout_tv9=0x7f13029e;

  /**
   * The fragment_chat_sms_ names run buy_vip, desc, question_desc, question_title, send at 0x029f
   * to 0x02a3. Within question_, desc again comes before title.
   */
  public static final int fragment_chat_sms_buy_vip=0x7f13029f;

  public static final int fragment_chat_sms_desc=0x7f1302a0;

  public static final int fragment_chat_sms_question_desc=0x7f1302a1;

  public static final int fragment_chat_sms_question_title=0x7f1302a2;

  public static final int fragment_chat_sms_send=0x7f1302a3;

  /**
   * fragment_chat_tab_tv1 to tv3 (0x02a4 to 0x02a6) come before fragment_chat_tv1 to tv9 (0x02a7
   * to 0x02af) because "ta" is less than "tv".
   */
  public static final int fragment_chat_tab_tv1=0x7f1302a4;

  public static final int fragment_chat_tab_tv2=0x7f1302a5;

  public static final int fragment_chat_tab_tv3=0x7f1302a6;

  public static final int fragment_chat_tv1=0x7f1302a7;

  public static final int fragment_chat_tv2=0x7f1302a8;

  public static final int fragment_chat_tv3=0x7f1302a9;

  public static final int fragment_chat_tv4=0x7f1302aa;

  public static final int fragment_chat_tv5=0x7f1302ab;

  public static final int fragment_chat_tv6=0x7f1302ac;

  public static final int fragment_chat_tv7=0x7f1302ad;

  public static final int fragment_chat_tv8=0x7f1302ae;

  public static final int fragment_chat_tv9=0x7f1302af;

  public static final int fragment_close_girl_page_tv1=0x7f1302b0;

  public static final int fragment_close_girl_page_tv2=0x7f1302b1;

  public static final int fragment_close_girl_page_tv3=0x7f1302b2;

  public static final int fragment_cp_rank_page_tv=0x7f1302b3;

  public static final int fragment_home_tv1=0x7f1302b4;

  public static final int fragment_home_tv2=0x7f1302b5;

  public static final int fragment_home_tv3=0x7f1302b6;

  /**
   * fragment_hunt_new_tv1 to tv3 (0x02b7 to 0x02b9) come before fragment_hunt_tv1 to tv3 (0x02ba
   * to 0x02bc) because 'n' is less than 't'. The same shape as the fragment_call_ names.
   */
  public static final int fragment_hunt_new_tv1=0x7f1302b7;

  public static final int fragment_hunt_new_tv2=0x7f1302b8;

  public static final int fragment_hunt_new_tv3=0x7f1302b9;

  public static final int fragment_hunt_tv1=0x7f1302ba;

  public static final int fragment_hunt_tv2=0x7f1302bb;

  public static final int fragment_hunt_tv3=0x7f1302bc;

  public static final int fragment_ilke_tv1=0x7f1302bd;

  public static final int fragment_ilke_tv2=0x7f1302be;

  public static final int fragment_ilke_tv3=0x7f1302bf;

  public static final int fragment_live_chat_start_tv1=0x7f1302c0;

  public static final int fragment_live_chat_start_tv2=0x7f1302c1;

  public static final int fragment_live_chat_start_tv3=0x7f1302c2;

  public static final int fragment_lkme_tv1=0x7f1302c3;

  public static final int fragment_lkme_tv2=0x7f1302c4;

  public static final int fragment_lkme_tv3=0x7f1302c5;

  public static final int fragment_lkme_tv4=0x7f1302c6;

  public static final int fragment_lkme_tv5=0x7f1302c7;

  public static final int fragment_lkme_tv6=0x7f1302c8;

  public static final int fragment_lkme_tv7=0x7f1302c9;

  /**
   * The fragment_login_ groups run email (0x02ca), in_layout (0x02ce), info_layout (0x02d5), tv
   * (0x02da to 0x02df). in_layout comes before info_layout because "in_" is less than "inf" ('_'
   * is less than 'f').
   */
  public static final int fragment_login_email_tv1=0x7f1302ca;

  public static final int fragment_login_email_tv2=0x7f1302cb;

  public static final int fragment_login_email_tv3=0x7f1302cc;

  public static final int fragment_login_email_tv4=0x7f1302cd;

  public static final int fragment_login_in_layout_tv1=0x7f1302ce;

  public static final int fragment_login_in_layout_tv2=0x7f1302cf;

  public static final int fragment_login_in_layout_tv3=0x7f1302d0;

  public static final int fragment_login_in_layout_tv4=0x7f1302d1;

  public static final int fragment_login_in_layout_tv5=0x7f1302d2;

  public static final int fragment_login_in_layout_tv6=0x7f1302d3;

  public static final int fragment_login_in_layout_tv7=0x7f1302d4;

  public static final int fragment_login_info_layout_tv1=0x7f1302d5;

  public static final int fragment_login_info_layout_tv2=0x7f1302d6;

  public static final int fragment_login_info_layout_tv3=0x7f1302d7;

  public static final int fragment_login_info_layout_tv4=0x7f1302d8;

  public static final int fragment_login_info_layout_tv5=0x7f1302d9;

  public static final int fragment_login_tv1=0x7f1302da;

  public static final int fragment_login_tv2=0x7f1302db;

  public static final int fragment_login_tv3=0x7f1302dc;

  public static final int fragment_login_tv4=0x7f1302dd;

  public static final int fragment_login_tv5=0x7f1302de;

  public static final int fragment_login_tv6=0x7f1302df;

  /**
   * fragment_match_start_ (0x02e0 to 0x02e2) and fragment_match_tab_ (0x02e3, 0x02e4) come before
   * fragment_meet_tab_ (0x02e5, 0x02e6) because "mat" is less than "mee".
   */
  public static final int fragment_match_start_tv1=0x7f1302e0;

  public static final int fragment_match_start_tv2=0x7f1302e1;

  public static final int fragment_match_start_tv3=0x7f1302e2;

  public static final int fragment_match_tab_tv1=0x7f1302e3;

  public static final int fragment_match_tab_tv2=0x7f1302e4;

  public static final int fragment_meet_tab_tv1=0x7f1302e5;

  public static final int fragment_meet_tab_tv2=0x7f1302e6;

  public static final int fragment_on_phone_tv=0x7f1302e7;

  public static final int fragment_play_new_tv=0x7f1302e8;

  public static final int fragment_pop_vip_tv1=0x7f1302e9;

  public static final int fragment_pop_vip_tv2=0x7f1302ea;

  public static final int fragment_pop_vip_tv3=0x7f1302eb;

  public static final int fragment_pop_vip_tv4=0x7f1302ec;

  public static final int fragment_rank_page_tv=0x7f1302ed;

  /**
   * The fragment_recommend_ groups run like_layout (0x02ee to 0x02f0), tab_layout (0x02f1 to
   * 0x02f5), tv (0x02f6 to 0x02fa), following 'l' before 't' and "ta" before "tv".
   */
  public static final int fragment_recommend_like_layout_tv1=0x7f1302ee;

  public static final int fragment_recommend_like_layout_tv2=0x7f1302ef;

  public static final int fragment_recommend_like_layout_tv3=0x7f1302f0;

  public static final int fragment_recommend_tab_layout_tv1=0x7f1302f1;

  public static final int fragment_recommend_tab_layout_tv2=0x7f1302f2;

  public static final int fragment_recommend_tab_layout_tv3=0x7f1302f3;

  public static final int fragment_recommend_tab_layout_tv4=0x7f1302f4;

  public static final int fragment_recommend_tab_layout_tv5=0x7f1302f5;

  public static final int fragment_recommend_tv1=0x7f1302f6;

  public static final int fragment_recommend_tv2=0x7f1302f7;

  public static final int fragment_recommend_tv3=0x7f1302f8;

  public static final int fragment_recommend_tv4=0x7f1302f9;

  public static final int fragment_recommend_tv5=0x7f1302fa;

  public static final int fragment_show_tv1=0x7f1302fb;

  public static final int fragment_show_tv2=0x7f1302fc;

  public static final int fragment_show_tv3=0x7f1302fd;

  /**
   * fragment_sign_up_layout_tv1 to tv6 (0x02fe to 0x0303) come before fragment_signup_email_tv1 to
   * tv7 (0x0304 to 0x030a) because "sign_" is less than "signu" ('_' is less than 'u').
   */
  public static final int fragment_sign_up_layout_tv1=0x7f1302fe;

  public static final int fragment_sign_up_layout_tv2=0x7f1302ff;

  public static final int fragment_sign_up_layout_tv3=0x7f130300;

  public static final int fragment_sign_up_layout_tv4=0x7f130301;

  public static final int fragment_sign_up_layout_tv5=0x7f130302;

  public static final int fragment_sign_up_layout_tv6=0x7f130303;

  public static final int fragment_signup_email_tv1=0x7f130304;

  public static final int fragment_signup_email_tv2=0x7f130305;

  public static final int fragment_signup_email_tv3=0x7f130306;

  public static final int fragment_signup_email_tv4=0x7f130307;

  public static final int fragment_signup_email_tv5=0x7f130308;

  public static final int fragment_signup_email_tv6=0x7f130309;

  public static final int fragment_signup_email_tv7=0x7f13030a;

  public static final int fragment_spin_tv1=0x7f13030b;

  public static final int fragment_spin_tv2=0x7f13030c;

  public static final int fragment_spin_tv3=0x7f13030d;

  public static final int fragment_spin_tv4=0x7f13030e;

  /**
   * fragment_square_notification_tv1 to tv6 (0x030f to 0x0314) come before
   * fragment_square_send_tv1 to tv6 (0x0315 to 0x031a) because 'n' is less than 's'.
   */
  public static final int fragment_square_notification_tv1=0x7f13030f;

  public static final int fragment_square_notification_tv2=0x7f130310;

  public static final int fragment_square_notification_tv3=0x7f130311;

  public static final int fragment_square_notification_tv4=0x7f130312;

  public static final int fragment_square_notification_tv5=0x7f130313;

  public static final int fragment_square_notification_tv6=0x7f130314;

  public static final int fragment_square_send_tv1=0x7f130315;

  public static final int fragment_square_send_tv2=0x7f130316;

  public static final int fragment_square_send_tv3=0x7f130317;

  public static final int fragment_square_send_tv4=0x7f130318;

  public static final int fragment_square_send_tv5=0x7f130319;

  public static final int fragment_square_send_tv6=0x7f13031a;

  public static final int fragment_stranger_chat_list_layout_tv1=0x7f13031b;

  public static final int fragment_stranger_chat_list_layout_tv2=0x7f13031c;

  public static final int fragment_stranger_chat_list_layout_tv3=0x7f13031d;

  public static final int fragment_stranger_chat_list_layout_tv4=0x7f13031e;

  /**
   * The fragment_swipe_card_ names run become_vip 0x031f, free_end_desc 0x0320,
   * free_end_reset_desc 0x0321, main_min 0x0322, main_skip 0x0323, notice 0x0324, notice_content
   * 0x0325. Each stem comes before its longer form.
   */
  public static final int fragment_swipe_card_become_vip=0x7f13031f;

  public static final int fragment_swipe_card_free_end_desc=0x7f130320;

  public static final int fragment_swipe_card_free_end_reset_desc=0x7f130321;

  public static final int fragment_swipe_card_main_min=0x7f130322;

  public static final int fragment_swipe_card_main_skip=0x7f130323;

  public static final int fragment_swipe_card_notice=0x7f130324;

  public static final int fragment_swipe_card_notice_content=0x7f130325;

  public static final int fragment_user_tv1=0x7f130326;

  public static final int fragment_user_tv2=0x7f130327;

  /**
   * fragment_video_chat_free_end_desc (0x0328) and free_end_reset_desc (0x0329) use the same
   * suffix pair as the fragment_swipe_card_ names. They sit far away because of their different
   * middle words.
   */
  public static final int fragment_video_chat_free_end_desc=0x7f130328;

  public static final int fragment_video_chat_free_end_reset_desc=0x7f130329;

  public static final int fragment_wallet_tv1=0x7f13032a;

  public static final int fragment_wallet_tv2=0x7f13032b;

  public static final int free_finish_play_pop_tv1=0x7f13032c;

  public static final int free_finish_play_pop_tv2=0x7f13032d;

  public static final int free_finish_play_pop_tv3=0x7f13032e;

  public static final int free_finish_play_pop_tv4=0x7f13032f;

  /**
   * free_left_tip (0x0330) comes first, then free_match_count (0x0331), count_left (0x0332),
   * count_left2 (0x0333), count_tomorrow (0x0334). "count_left2" follows "count_left" as its
   * extension, and "left" is less than "tomorrow".
   */
  public static final int free_left_tip=0x7f130330;

  public static final int free_match_count=0x7f130331;

  public static final int free_match_count_left=0x7f130332;

  public static final int free_match_count_left2=0x7f130333;

  public static final int free_match_count_tomorrow=0x7f130334;

  /**
   * free_play_pop2_tv1 (0x0335) comes before free_play_pop_tv1 (0x0337) because the digit '2'
   * (0x32) is less than '_' (0x5F).
   */
  public static final int free_play_pop2_tv1=0x7f130335;

  public static final int free_play_pop2_tv2=0x7f130336;

  public static final int free_play_pop_tv1=0x7f130337;

  public static final int free_play_pop_tv2=0x7f130338;

  public static final int free_play_pop_tv3=0x7f130339;

  public static final int free_play_pop_tv4=0x7f13033a;

  /**
   * free_times_finish_pop_tv1 to tv5 (0x033b to 0x033f) follow the free_play_ names because 'p' is
   * less than 't'.
   */
  public static final int free_times_finish_pop_tv1=0x7f13033b;

  public static final int free_times_finish_pop_tv2=0x7f13033c;

  public static final int free_times_finish_pop_tv3=0x7f13033d;

  public static final int free_times_finish_pop_tv4=0x7f13033e;

  public static final int free_times_finish_pop_tv5=0x7f13033f;

  /**
   * game_name1 to game_name4 take 0x0340 to 0x0343. game_result_pop_tv1 (0x0344) follows because
   * "name" is less than "result".
   */
  public static final int game_name1=0x7f130340;

  public static final int game_name2=0x7f130341;

  public static final int game_name3=0x7f130342;

  public static final int game_name4=0x7f130343;

  public static final int game_result_pop_tv1=0x7f130344;

  public static final int game_sent_gift=0x7f130345;

  public static final int game_skip_gift=0x7f130346;

  public static final int get=0x7f130348;

  public static final int get_conis=0x7f130349;

  public static final int gift_history_dialog_tv1=0x7f13034a;

  public static final int gift_history_dialog_tv2=0x7f13034b;

  public static final int gift_invite_view_tv1=0x7f13034c;

  /**
   * girlRankTabFragment_title1 (0x034d) follows gift_invite_view_tv1 (0x034c) because 'f' is less
   * than 'r'. It comes before girl_enter_end_msg (0x0350) because the upper-case 'R' (0x52) is
   * less than '_' (0x5F), so mixed-case names sort ahead of their underscore siblings.
   */
  public static final int girlRankTabFragment_title1=0x7f13034d;

  public static final int girlRankTabFragment_title2=0x7f13034e;

  public static final int girlRankTabFragment_title3=0x7f13034f;

  /**
   * girl_enter_end_msg (0x0350) comes before girl_enter_end_pop_tv1 to tv7 (0x0351 to 0x0357)
   * because 'm' is less than 'p'.
   */
  public static final int girl_enter_end_msg=0x7f130350;

  public static final int girl_enter_end_pop_tv1=0x7f130351;

  public static final int girl_enter_end_pop_tv2=0x7f130352;

  public static final int girl_enter_end_pop_tv3=0x7f130353;

  public static final int girl_enter_end_pop_tv4=0x7f130354;

  public static final int girl_enter_end_pop_tv5=0x7f130355;

  public static final int girl_enter_end_pop_tv6=0x7f130356;

  public static final int girl_enter_end_pop_tv7=0x7f130357;

  public static final int girl_history_activity_tv=0x7f130358;

  public static final int girl_received_rank_page_layout_tv1=0x7f130359;

  public static final int girl_start_pop_v1=0x7f13035a;

  public static final int girl_start_pop_v2=0x7f13035b;

  public static final int girl_start_pop_v3=0x7f13035c;

  public static final int girl_start_pop_v4=0x7f13035d;

  public static final int give_us_5_stars=0x7f13035e;

  public static final int gold_rule=0x7f13035f;

  public static final int google_play_error=0x7f130363;

  public static final int google_play_search_product_fail=0x7f130364;

  public static final int google_play_version_low=0x7f130365;

  /**
   * The *_str names are spread across the table by their first letters: h_ago_str 0x0367,
   * just_now_str 0x038a, m_ago_str 0x03c0, yesterday_str 0x05c2. Code that needs all of them must
   * name each one.
   */
  public static final int h_ago_str=0x7f130367;

  public static final int hel_name=0x7f130368;

  public static final int hello_blank_fragment=0x7f130369;

  public static final int hide_bottom_view_on_scroll_behavior=0x7f13036a;

  public static final int hot_girls_dialog_layout_tv1=0x7f13036b;

  public static final int hot_girls_dialog_layout_tv2=0x7f13036c;

  /**
   * how_to_get_coins (0x036d) comes before how_to_use_coins (0x036e) because 'g' is less than 'u'.
   */
  public static final int how_to_get_coins=0x7f13036d;

  public static final int how_to_use_coins=0x7f13036e;

  public static final int hunt=0x7f13036f;

  public static final int hwi=0x7f130370;

  public static final int icon_content_description=0x7f130371;

  public static final int ijkplayer_dummy=0x7f130372;

  public static final int in_progress=0x7f130373;

  public static final int income=0x7f130374;

  public static final int indeterminate=0x7f130375;

  /**
   * insufficient_balance (0x0376) and insufficient_balance_tip (0x0377) follow the stem-first
   * rule. The intimacy_ names then start at 0x0378 because "ins" is less than "int".
   */
  public static final int insufficient_balance=0x7f130376;

  public static final int insufficient_balance_tip=0x7f130377;

  /**
   * The intimacy_current_level_ names (desc, desc1, desc2, title, title1 at 0x0378 to 0x037c) come
   * before intimacy_level_upgrade_ (0x037d to 0x037f) because 'c' is less than 'l'.
   */
  public static final int intimacy_current_level_desc=0x7f130378;

  public static final int intimacy_current_level_desc1=0x7f130379;

  public static final int intimacy_current_level_desc2=0x7f13037a;

  public static final int intimacy_current_level_title=0x7f13037b;

  public static final int intimacy_current_level_title1=0x7f13037c;

  public static final int intimacy_level_upgrade_btn=0x7f13037d;

  public static final int intimacy_level_upgrade_desc=0x7f13037e;

  public static final int intimacy_level_upgrade_title=0x7f13037f;

  public static final int item_chat_tip_layout_tv=0x7f130380;

  /**
   * The item_ groups follow their second word: chat_tip 0x0380, hunt_girl 0x0381, msg_feedback
   * 0x0383, recommend_banner 0x0385, recommend_mult_live 0x0387.
   */
  public static final int item_hunt_girl_tv1=0x7f130381;

  public static final int item_hunt_girl_tv2=0x7f130382;

  public static final int item_msg_feedback_edit_hint=0x7f130383;

  public static final int item_msg_feedback_wait_tip=0x7f130384;

  public static final int item_recommend_banner_layout_tv1=0x7f130385;

  public static final int item_recommend_banner_layout_tv2=0x7f130386;

  public static final int item_recommend_mult_live_layout_tv1=0x7f130387;

  public static final int item_recommend_mult_live_layout_tv2=0x7f130388;

  public static final int jump_ad=0x7f130389;

  public static final int just_now_str=0x7f13038a;

  public static final int landing_str=0x7f13038b;

  public static final int later_str=0x7f13038c;

  /**
   * layout_chat_list_guide_tv (0x038d) comes before layout_chat_list_guide_tv1 (0x038e), and the
   * layout_recharge_benefits_ pair follows at 0x038f and 0x0390.
   */
  public static final int layout_chat_list_guide_tv=0x7f13038d;

  public static final int layout_chat_list_guide_tv1=0x7f13038e;

  public static final int layout_recharge_benefits_desc=0x7f13038f;

  public static final int layout_recharge_benefits_title=0x7f130390;

  public static final int left_tip_bar_tv1=0x7f130392;

  public static final int left_tip_bar_tv2=0x7f130393;

  public static final int left_tip_bar_tv3=0x7f130394;

  public static final int left_tip_bar_tv4=0x7f130395;

  public static final int likeacitivty_title1=0x7f130396;

  public static final int likeacitivty_title2=0x7f130397;

  public static final int likeacitivty_title3=0x7f130398;

  /**
   * The limit_offer_pop_ names run des 0x0399, des1 0x039a, one_tv1 0x039b, one_tv2 0x039c, title
   * 0x039d, title1 0x039e, then tv1 to tv5 at 0x039f to 0x03a3. The order is "des" before "one"
   * before "title" before "tv".
   */
  public static final int limit_offer_pop_des=0x7f130399;

  public static final int limit_offer_pop_des1=0x7f13039a;

  public static final int limit_offer_pop_one_tv1=0x7f13039b;

  public static final int limit_offer_pop_one_tv2=0x7f13039c;

  public static final int limit_offer_pop_title=0x7f13039d;

  public static final int limit_offer_pop_title1=0x7f13039e;

  public static final int limit_offer_pop_tv1=0x7f13039f;

  public static final int limit_offer_pop_tv2=0x7f1303a0;

  public static final int limit_offer_pop_tv3=0x7f1303a1;

  public static final int limit_offer_pop_tv4=0x7f1303a2;

  public static final int limit_offer_pop_tv5=0x7f1303a3;

  public static final int live_whatsapp_input_tip=0x7f1303a4;

  public static final int load_more_text=0x7f1303a5;

  public static final int love_bottom_bar_item_tv1=0x7f1303a6;

  /**
   * lucky_congratulate (0x03a7) comes before all lucky_gift_ names because "lucky_c" is less than
   * "lucky_g". Within lucky_gift_, the copper, gold and silver tab names land at 0x03a8, 0x03aa
   * and 0x03b8, so they are not adjacent.
   */
  public static final int lucky_congratulate=0x7f1303a7;

  public static final int lucky_gift_copper_tab=0x7f1303a8;

  public static final int lucky_gift_get_fail=0x7f1303a9;

  public static final int lucky_gift_gold_tab=0x7f1303aa;

  public static final int lucky_gift_pay_skip_label=0x7f1303ab;

  public static final int lucky_gift_pay_title=0x7f1303ac;

  /**
   * lucky_gift_play_count1 is 0x03ad, count10 0x03ae, count66 0x03af, count_custom 0x03b0. "10"
   * falls between "1" and "66" as text, and the '_' form comes after every digit form.
   */
  public static final int lucky_gift_play_count1=0x7f1303ad;

  public static final int lucky_gift_play_count10=0x7f1303ae;

  public static final int lucky_gift_play_count66=0x7f1303af;

  public static final int lucky_gift_play_count_custom=0x7f1303b0;

  public static final int lucky_gift_play_custom_hint=0x7f1303b1;

  /**
   * lucky_gift_record_label1 (0x03b2) and label2 (0x03b3) come before label_all (0x03b4), again
   * because digits sort below '_'.
   */
  public static final int lucky_gift_record_label1=0x7f1303b2;

  public static final int lucky_gift_record_label2=0x7f1303b3;

  public static final int lucky_gift_record_label_all=0x7f1303b4;

  public static final int lucky_gift_rule_11=0x7f1303b5;

  public static final int lucky_gift_rule_title1=0x7f1303b6;

  public static final int lucky_gift_rule_title2=0x7f1303b7;

  public static final int lucky_gift_silver_tab=0x7f1303b8;

  public static final int lucky_gift_skip_anim=0x7f1303b9;

  public static final int lucky_no_enough_coins=0x7f1303ba;

  public static final int lucky_on_winning=0x7f1303bb;

  /**
   * The lucky_rank_ tabs run boy 0x03bc, girl 0x03bd, today 0x03be, yesterday 0x03bf. This is
   * alphabetical order, not in pairs by kind.
   */
  public static final int lucky_rank_boy_tab=0x7f1303bc;

  public static final int lucky_rank_girl_tab=0x7f1303bd;

  public static final int lucky_rank_today_tab=0x7f1303be;

  public static final int lucky_rank_yesterday_tab=0x7f1303bf;

  public static final int m_ago_str=0x7f1303c0;

  /**
   * mach_call_layout_tv (0x03c1), tv1 (0x03c2) and tv2 (0x03c3) start the mach_ names. These all
   * come before every match_ name because "mac" is less than "mat".
   */
  public static final int mach_call_layout_tv=0x7f1303c1;

  public static final int mach_call_layout_tv1=0x7f1303c2;

  public static final int mach_call_layout_tv2=0x7f1303c3;

  public static final int mach_chat_layout_tv1=0x7f1303c4;

  public static final int mach_chat_layout_tv2=0x7f1303c5;

  public static final int mach_chat_layout_tv3=0x7f1303c6;

  public static final int mach_chat_layout_tv4=0x7f1303c7;

  public static final int mach_chat_layout_tv5=0x7f1303c8;

  /**
   * mach_popu_exit_live_tv1 to tv3 (0x03c9 to 0x03cb) share their wording with popu_exit_live_tv1
   * to tv3 further down (0x047d to 0x047f), but the values are unrelated.
   */
  public static final int mach_popu_exit_live_tv1=0x7f1303c9;

  public static final int mach_popu_exit_live_tv2=0x7f1303ca;

  public static final int mach_popu_exit_live_tv3=0x7f1303cb;

  /**
   * match_she_like_msg (0x03cc) comes first in the match_ names. match_x_buy_coins (0x03d2) and
   * its _desc (0x03d3) come after match_vip_tips_. matched_fragment_ (0x03d4, 0x03d5) comes last
   * because "match_" is less than "matche".
   */
  public static final int match_she_like_msg=0x7f1303cc;

  public static final int match_tip=0x7f1303cd;

  public static final int match_vip_tips_btn1=0x7f1303ce;

  public static final int match_vip_tips_btn2=0x7f1303cf;

  public static final int match_vip_tips_desc=0x7f1303d0;

  public static final int match_vip_tips_title=0x7f1303d1;

  public static final int match_x_buy_coins=0x7f1303d2;

  public static final int match_x_buy_coins_desc=0x7f1303d3;

  public static final int matched_fragment_tv1=0x7f1303d4;

  public static final int matched_fragment_tv2=0x7f1303d5;

  /**
   * The menu_ names run gallery, home, send, share, slideshow, tools, wallet at 0x03d6 to 0x03dc,
   * in plain alphabetical order.
   */
  public static final int menu_gallery=0x7f1303d6;

  public static final int menu_home=0x7f1303d7;

  public static final int menu_send=0x7f1303d8;

  public static final int menu_share=0x7f1303d9;

  public static final int menu_slideshow=0x7f1303da;

  public static final int menu_tools=0x7f1303db;

  public static final int menu_wallet=0x7f1303dc;

  public static final int message_notification_empty=0x7f1303dd;

  public static final int messenger_send_button_text=0x7f1303de;

  public static final int minimum_withdraw=0x7f1303df;

  public static final int moments_empty=0x7f1303e0;

  public static final int more=0x7f1303e1;

  /**
   * move_to_block_confirm_tv1 to tv4 take 0x03e2 to 0x03e5. Their single-digit suffixes keep
   * numeric and text order the same.
   */
  public static final int move_to_block_confirm_tv1=0x7f1303e2;

  public static final int move_to_block_confirm_tv2=0x7f1303e3;

  public static final int move_to_block_confirm_tv3=0x7f1303e4;

  public static final int move_to_block_confirm_tv4=0x7f1303e5;

  public static final int mtrl_badge_numberless_content_description=0x7f1303e6;

  public static final int mtrl_chip_close_icon_content_description=0x7f1303e7;

  public static final int mtrl_exceed_max_badge_number_suffix=0x7f1303e8;

  public static final int mtrl_picker_a11y_next_month=0x7f1303e9;

  public static final int mtrl_picker_a11y_prev_month=0x7f1303ea;

  public static final int mtrl_picker_announce_current_selection=0x7f1303eb;

  public static final int mtrl_picker_cancel=0x7f1303ec;

  public static final int mtrl_picker_confirm=0x7f1303ed;

  public static final int mtrl_picker_date_header_selected=0x7f1303ee;

  public static final int mtrl_picker_date_header_title=0x7f1303ef;

  public static final int mtrl_picker_date_header_unselected=0x7f1303f0;

  public static final int mtrl_picker_day_of_week_column_header=0x7f1303f1;

  public static final int mtrl_picker_invalid_format=0x7f1303f2;

  public static final int mtrl_picker_invalid_format_example=0x7f1303f3;

  public static final int mtrl_picker_invalid_format_use=0x7f1303f4;

  public static final int mtrl_picker_invalid_range=0x7f1303f5;

  public static final int mtrl_picker_navigate_to_year_description=0x7f1303f6;

  public static final int mtrl_picker_out_of_range=0x7f1303f7;

  public static final int mtrl_picker_range_header_only_end_selected=0x7f1303f8;

  public static final int mtrl_picker_range_header_only_start_selected=0x7f1303f9;

  public static final int mtrl_picker_range_header_selected=0x7f1303fa;

  public static final int mtrl_picker_range_header_title=0x7f1303fb;

  public static final int mtrl_picker_range_header_unselected=0x7f1303fc;

  public static final int mtrl_picker_save=0x7f1303fd;

  public static final int mtrl_picker_text_input_date_hint=0x7f1303fe;

  public static final int mtrl_picker_text_input_date_range_end_hint=0x7f1303ff;

  public static final int mtrl_picker_text_input_date_range_start_hint=0x7f130400;

  public static final int mtrl_picker_text_input_day_abbr=0x7f130401;

  public static final int mtrl_picker_text_input_month_abbr=0x7f130402;

  public static final int mtrl_picker_text_input_year_abbr=0x7f130403;

  public static final int mtrl_picker_toggle_to_calendar_input_mode=0x7f130404;

  public static final int mtrl_picker_toggle_to_day_selection=0x7f130405;

  public static final int mtrl_picker_toggle_to_text_input_mode=0x7f130406;

  public static final int mtrl_picker_toggle_to_year_selection=0x7f130407;

  /**
   * native_body (0x0408), native_headline (0x0409) and native_media_view (0x040a) are in
   * alphabetical order. The nav_ names follow at 0x040b.
   */
  public static final int native_body=0x7f130408;

  public static final int native_headline=0x7f130409;

  public static final int native_media_view=0x7f13040a;

  /**
   * nav_app_bar_ and nav_header_ (0x040b to 0x040f) come before navigation_ (0x0410 to 0x0412)
   * because "nav_" is less than "navi".
   */
  public static final int nav_app_bar_navigate_up_description=0x7f13040b;

  public static final int nav_app_bar_open_drawer_description=0x7f13040c;

  public static final int nav_header_desc=0x7f13040d;

  public static final int nav_header_subtitle=0x7f13040e;

  public static final int nav_header_title=0x7f13040f;

  public static final int navigation_drawer_close=0x7f130410;

  public static final int navigation_drawer_open=0x7f130411;

  public static final int navigation_menu=0x7f130412;

  public static final int next_time=0x7f130413;

  public static final int no=0x7f130414;

  /**
   * The no_ names from no_enough_coins_do_more_tasks_to_earn_more_coins (0x0415) to no_url
   * (0x041a) all come before not_enough (0x041b) and not_selected (0x041c), because '_' is less
   * than 't'.
   */
  public static final int no_enough_coins_do_more_tasks_to_earn_more_coins=0x7f130415;

  public static final int no_more_coin=0x7f130416;

  public static final int no_net=0x7f130417;

  public static final int no_stock=0x7f130418;

  public static final int no_upper=0x7f130419;

  public static final int no_url=0x7f13041a;

  public static final int not_enough=0x7f13041b;

  public static final int not_selected=0x7f13041c;

  /**
   * notification_desc (0x041d) and notification_title (0x041e) come before
   * notifications_permission_ (0x041f to 0x0421) because "notification_" is less than
   * "notifications".
   */
  public static final int notification_desc=0x7f13041d;

  public static final int notification_title=0x7f13041e;

  public static final int notifications_permission_confirm=0x7f13041f;

  public static final int notifications_permission_decline=0x7f130420;

  public static final int notifications_permission_title=0x7f130421;

  public static final int off=0x7f130422;

  /**
   * The offline_ names follow off (0x0422) at 0x0423 to 0x0429. notification and opt_in are
   * ordered by their letters, with opt_in_confirm before opt_in_confirmation as its stem.
   */
  public static final int offline_notification_text=0x7f130423;

  public static final int offline_notification_title=0x7f130424;

  public static final int offline_opt_in_confirm=0x7f130425;

  public static final int offline_opt_in_confirmation=0x7f130426;

  public static final int offline_opt_in_decline=0x7f130427;

  public static final int offline_opt_in_message=0x7f130428;

  public static final int offline_opt_in_title=0x7f130429;

  public static final int ok=0x7f13042a;

  public static final int on=0x7f13042b;

  /**
   * password_toggle_content_description (0x042c) comes before the path_password_ names (0x042d to
   * 0x0430) because "pas" is less than "pat".
   */
  public static final int password_toggle_content_description=0x7f13042c;

  public static final int path_password_eye=0x7f13042d;

  public static final int path_password_eye_mask_strike_through=0x7f13042e;

  public static final int path_password_eye_mask_visible=0x7f13042f;

  public static final int path_password_strike_through=0x7f130430;

  /**
   * pay_cancel_pop_tv (0x0431) and tv1 (0x0432) come first. pay_fail_pop_feedback (0x0433) then
   * comes before pay_fail_pop_tv1 to tv5 (0x0434 to 0x0438) because 'f' is less than 't'.
   */
  public static final int pay_cancel_pop_tv=0x7f130431;

  public static final int pay_cancel_pop_tv1=0x7f130432;

  public static final int pay_fail_pop_feedback=0x7f130433;

  public static final int pay_fail_pop_tv1=0x7f130434;

  public static final int pay_fail_pop_tv2=0x7f130435;

  public static final int pay_fail_pop_tv3=0x7f130436;

  public static final int pay_fail_pop_tv4=0x7f130437;

  public static final int pay_fail_pop_tv5=0x7f130438;

  public static final int pay_no_hint=0x7f130439;

  public static final int paypal_no=0x7f13043a;

  /**
   * paypal_popu_success_tv1 to tv6 take 0x043b to 0x0440, in numeric order since each suffix is
   * one digit.
   */
  public static final int paypal_popu_success_tv1=0x7f13043b;

  public static final int paypal_popu_success_tv2=0x7f13043c;

  public static final int paypal_popu_success_tv3=0x7f13043d;

  public static final int paypal_popu_success_tv4=0x7f13043e;

  public static final int paypal_popu_success_tv5=0x7f13043f;

  public static final int paypal_popu_success_tv6=0x7f130440;

  /**
   * The pickerview_ names run cancel, day, hours, minutes, month, seconds, submit, year at 0x0442
   * to 0x0449. This is alphabetical order, not by time-unit size; "minutes" comes before "month"
   * because 'i' is less than 'o'.
   */
  public static final int pickerview_cancel=0x7f130442;

  public static final int pickerview_day=0x7f130443;

  public static final int pickerview_hours=0x7f130444;

  public static final int pickerview_minutes=0x7f130445;

  public static final int pickerview_month=0x7f130446;

  public static final int pickerview_seconds=0x7f130447;

  public static final int pickerview_submit=0x7f130448;

  public static final int pickerview_year=0x7f130449;

  /**
   * please (0x044a) comes before its three longer forms (0x044b to 0x044d), which follow the
   * letters 'r', 't', 'w' after "please_".
   */
  public static final int please=0x7f13044a;

  public static final int please_read_and_follow_rules_and_terms_below=0x7f13044b;

  public static final int please_try_again=0x7f13044c;

  public static final int please_write_right_email=0x7f13044d;

  /**
   * pop_confirm (0x044e) starts the pop_ names. pop_free_match_rating_bad_confirm_ btn, desc,
   * title (0x044f to 0x0451) come before pop_free_match_rating_tv1 to tv4 (0x0452 to 0x0455).
   */
  public static final int pop_confirm=0x7f13044e;

  public static final int pop_free_match_rating_bad_confirm_btn=0x7f13044f;

  public static final int pop_free_match_rating_bad_confirm_desc=0x7f130450;

  public static final int pop_free_match_rating_bad_confirm_title=0x7f130451;

  public static final int pop_free_match_rating_tv1=0x7f130452;

  public static final int pop_free_match_rating_tv2=0x7f130453;

  public static final int pop_free_match_rating_tv3=0x7f130454;

  public static final int pop_free_match_rating_tv4=0x7f130455;

  /**
   * pop_login_content (0x0456) comes before pop_make_video_call_ btn, btn1, desc (0x0457 to
   * 0x0459). There, btn1 follows btn as its extension and desc follows both.
   */
  public static final int pop_login_content=0x7f130456;

  public static final int pop_make_video_call_btn=0x7f130457;

  public static final int pop_make_video_call_btn1=0x7f130458;

  public static final int pop_make_video_call_desc=0x7f130459;

  public static final int pop_menu_layput_tv1=0x7f13045a;

  public static final int pop_menu_layput_tv2=0x7f13045b;

  public static final int pop_menu_layput_tv3=0x7f13045c;

  public static final int pop_menu_layput_tv4=0x7f13045d;

  public static final int pop_menu_layput_tv5=0x7f13045e;

  public static final int pop_menu_layput_tv6=0x7f13045f;

  /**
   * pop_moments_type1 to type3 take 0x0460 to 0x0462, after the pop_menu_layput_ names at 0x045a
   * to 0x045f ("men" is less than "mom").
   */
  public static final int pop_moments_type1=0x7f130460;

  public static final int pop_moments_type2=0x7f130461;

  public static final int pop_moments_type3=0x7f130462;

  public static final int pop_pay_select_tv1=0x7f130463;

  public static final int pop_pay_select_tv2=0x7f130464;

  /**
   * pop_regression_layout_btn (0x0465) comes before pop_review_app_ btn, desc, title (0x0466 to
   * 0x0468) because "reg" is less than "rev".
   */
  public static final int pop_regression_layout_btn=0x7f130465;

  public static final int pop_review_app_btn=0x7f130466;

  public static final int pop_review_app_desc=0x7f130467;

  public static final int pop_review_app_title=0x7f130468;

  public static final int pop_show_video_tips_tv1=0x7f130469;

  public static final int pop_show_video_tips_tv2=0x7f13046a;

  /**
   * popu_buy_coins_tv (0x046b) follows pop_show_video_tips_tv2 (0x046a). Because "pop_" is less
   * than "popu", every pop_ name has a lower value than every popu_ name.
   */
  public static final int popu_buy_coins_tv=0x7f13046b;

  /**
   * popu_buy_tip_tv1 is 0x046c, and tv10 and tv11 are 0x046d and 0x046e. tv2 lands at 0x046f and
   * tv9 at 0x0476, so tv9 minus tv1 is 10, not 8.
   */
  public static final int popu_buy_tip_tv1=0x7f13046c;

  public static final int popu_buy_tip_tv10=0x7f13046d;

  public static final int popu_buy_tip_tv11=0x7f13046e;

  public static final int popu_buy_tip_tv2=0x7f13046f;

  public static final int popu_buy_tip_tv3=0x7f130470;

  public static final int popu_buy_tip_tv4=0x7f130471;

  public static final int popu_buy_tip_tv5=0x7f130472;

  public static final int popu_buy_tip_tv6=0x7f130473;

  public static final int popu_buy_tip_tv7=0x7f130474;

  public static final int popu_buy_tip_tv8=0x7f130475;

  public static final int popu_buy_tip_tv9=0x7f130476;

  public static final int popu_coin_question_tv1=0x7f130477;

  public static final int popu_coin_question_tv2=0x7f130478;

  public static final int popu_coins_run_out_tv1=0x7f130479;

  public static final int popu_coins_run_out_tv2=0x7f13047a;

  public static final int popu_coins_run_out_tv3=0x7f13047b;

  public static final int popu_deduction_coins_tips_tv=0x7f13047c;

  /**
   * popu_exit_live_tv1 to tv3 (0x047d to 0x047f) come before popu_exit_tv1 to tv3 (0x0480 to
   * 0x0482) because "exit_l" is less than "exit_t".
   */
  public static final int popu_exit_live_tv1=0x7f13047d;

  public static final int popu_exit_live_tv2=0x7f13047e;

  public static final int popu_exit_live_tv3=0x7f13047f;

  public static final int popu_exit_tv1=0x7f130480;

  public static final int popu_exit_tv2=0x7f130481;

  public static final int popu_exit_tv3=0x7f130482;

  /**
   * popu_fresh_coins_tv (0x0483) comes before popu_fresh_coins_tv1 (0x0484), following the
   * stem-first rule.
   */
  public static final int popu_fresh_coins_tv=0x7f130483;

  public static final int popu_fresh_coins_tv1=0x7f130484;

  public static final int popu_gift_pan_tv1=0x7f130485;

  public static final int popu_gift_pan_tv2=0x7f130486;

  public static final int popu_gift_pan_tv3=0x7f130487;

  public static final int popu_info_tv1=0x7f130488;

  public static final int popu_info_tv2=0x7f130489;

  public static final int popu_info_tv3=0x7f13048a;

  public static final int popu_info_tv4=0x7f13048b;

  public static final int popu_info_tv5=0x7f13048c;

  public static final int popu_language_tv1=0x7f13048d;

  public static final int popu_language_tv2=0x7f13048e;

  /**
   * popu_live_filter_tv1 to tv7 (0x048f to 0x0495) come before popu_live_game_pan_title (0x0496)
   * and popu_live_gift_pan_ (0x0497, 0x0498). The order follows "fil", "gam", "gif".
   */
  public static final int popu_live_filter_tv1=0x7f13048f;

  public static final int popu_live_filter_tv2=0x7f130490;

  public static final int popu_live_filter_tv3=0x7f130491;

  public static final int popu_live_filter_tv4=0x7f130492;

  public static final int popu_live_filter_tv5=0x7f130493;

  public static final int popu_live_filter_tv6=0x7f130494;

  public static final int popu_live_filter_tv7=0x7f130495;

  public static final int popu_live_game_pan_title=0x7f130496;

  public static final int popu_live_gift_pan_tv1=0x7f130497;

  public static final int popu_live_gift_pan_tv2=0x7f130498;

  public static final int popu_loading_video_call_tv=0x7f130499;

  /**
   * popu_mail_login_tv1 is 0x049a and tv10 and tv11 are 0x049b and 0x049c. tv2 to tv9 then fill
   * 0x049d to 0x04a4.
   */
  public static final int popu_mail_login_tv1=0x7f13049a;

  public static final int popu_mail_login_tv10=0x7f13049b;

  public static final int popu_mail_login_tv11=0x7f13049c;

  public static final int popu_mail_login_tv2=0x7f13049d;

  public static final int popu_mail_login_tv3=0x7f13049e;

  public static final int popu_mail_login_tv4=0x7f13049f;

  public static final int popu_mail_login_tv5=0x7f1304a0;

  public static final int popu_mail_login_tv6=0x7f1304a1;

  public static final int popu_mail_login_tv7=0x7f1304a2;

  public static final int popu_mail_login_tv8=0x7f1304a3;

  public static final int popu_mail_login_tv9=0x7f1304a4;

  public static final int popu_period_coins_tv1=0x7f1304a5;

  public static final int popu_period_coins_tv2=0x7f1304a6;

  /**
   * popu_play_error_2_tv1 to tv4 (0x04a7 to 0x04aa) come before popu_play_error_tv1 to tv6 (0x04ab
   * to 0x04b0) because '2' is less than 't'.
   */
  public static final int popu_play_error_2_tv1=0x7f1304a7;

  public static final int popu_play_error_2_tv2=0x7f1304a8;

  public static final int popu_play_error_2_tv3=0x7f1304a9;

  public static final int popu_play_error_2_tv4=0x7f1304aa;

  public static final int popu_play_error_tv1=0x7f1304ab;

  public static final int popu_play_error_tv2=0x7f1304ac;

  public static final int popu_play_error_tv3=0x7f1304ad;

  public static final int popu_play_error_tv4=0x7f1304ae;

  public static final int popu_play_error_tv5=0x7f1304af;

  public static final int popu_play_error_tv6=0x7f1304b0;

  public static final int popu_recharge_recommendation_tv=0x7f1304b1;

  /**
   * popu_recommend_sharing_one_tv1 and tv2 (0x04b2, 0x04b3) come before popu_recommend_sharing_tv1
   * to tv3 (0x04b4 to 0x04b6) because 'o' is less than 't'.
   */
  public static final int popu_recommend_sharing_one_tv1=0x7f1304b2;

  public static final int popu_recommend_sharing_one_tv2=0x7f1304b3;

  public static final int popu_recommend_sharing_tv1=0x7f1304b4;

  public static final int popu_recommend_sharing_tv2=0x7f1304b5;

  public static final int popu_recommend_sharing_tv3=0x7f1304b6;

  /**
   * popu_report_join_live_tv1 to tv7 (0x04b7 to 0x04bd) come before popu_report_tv1 to tv9 (0x04be
   * to 0x04c6) because 'j' is less than 't'.
   */
  public static final int popu_report_join_live_tv1=0x7f1304b7;

  public static final int popu_report_join_live_tv2=0x7f1304b8;

  public static final int popu_report_join_live_tv3=0x7f1304b9;

  public static final int popu_report_join_live_tv4=0x7f1304ba;

  public static final int popu_report_join_live_tv5=0x7f1304bb;

  public static final int popu_report_join_live_tv6=0x7f1304bc;

  public static final int popu_report_join_live_tv7=0x7f1304bd;

  public static final int popu_report_tv1=0x7f1304be;

  public static final int popu_report_tv2=0x7f1304bf;

  public static final int popu_report_tv3=0x7f1304c0;

  public static final int popu_report_tv4=0x7f1304c1;

  public static final int popu_report_tv5=0x7f1304c2;

  public static final int popu_report_tv6=0x7f1304c3;

  public static final int popu_report_tv7=0x7f1304c4;

  public static final int popu_report_tv8=0x7f1304c5;

  public static final int popu_report_tv9=0x7f1304c6;

  public static final int popu_send_failed_tv1=0x7f1304c7;

  public static final int popu_send_failed_tv2=0x7f1304c8;

  public static final int popu_send_failed_tv3=0x7f1304c9;

  public static final int popu_send_failed_tv4=0x7f1304ca;

  public static final int popu_send_failed_tv5=0x7f1304cb;

  /**
   * popu_show_ad_request_author_tv1 to tv4 (0x04cc to 0x04cf) come before popu_show_ad_request_tv1
   * to tv3 (0x04d0 to 0x04d2) because 'a' is less than 't'.
   */
  public static final int popu_show_ad_request_author_tv1=0x7f1304cc;

  public static final int popu_show_ad_request_author_tv2=0x7f1304cd;

  public static final int popu_show_ad_request_author_tv3=0x7f1304ce;

  public static final int popu_show_ad_request_author_tv4=0x7f1304cf;

  public static final int popu_show_ad_request_tv1=0x7f1304d0;

  public static final int popu_show_ad_request_tv2=0x7f1304d1;

  public static final int popu_show_ad_request_tv3=0x7f1304d2;

  public static final int popu_show_buy_progress_tv1=0x7f1304d3;

  public static final int popu_show_buy_progress_tv2=0x7f1304d4;

  public static final int popu_show_buy_progress_tv3=0x7f1304d5;

  /**
   * popu_show_no_coin_tv (0x04d6) comes before tv1 to tv3 (0x04d7 to 0x04d9). The following
   * popu_show_no_ groups run history_times, match_times, spin_coin in letter order.
   */
  public static final int popu_show_no_coin_tv=0x7f1304d6;

  public static final int popu_show_no_coin_tv1=0x7f1304d7;

  public static final int popu_show_no_coin_tv2=0x7f1304d8;

  public static final int popu_show_no_coin_tv3=0x7f1304d9;

  public static final int popu_show_no_history_times_tv1=0x7f1304da;

  public static final int popu_show_no_history_times_tv2=0x7f1304db;

  public static final int popu_show_no_history_times_tv3=0x7f1304dc;

  public static final int popu_show_no_match_times_tv1=0x7f1304dd;

  public static final int popu_show_no_match_times_tv2=0x7f1304de;

  public static final int popu_show_no_match_times_tv3=0x7f1304df;

  public static final int popu_show_no_match_times_tv4=0x7f1304e0;

  public static final int popu_show_no_spin_coin_tv1=0x7f1304e1;

  public static final int popu_show_no_spin_coin_tv2=0x7f1304e2;

  public static final int popu_show_no_spin_coin_tv3=0x7f1304e3;

  public static final int popu_show_no_spin_coin_tv4=0x7f1304e4;

  public static final int popu_square_layout_tv1=0x7f1304e5;

  public static final int popu_success_tv1=0x7f1304e6;

  public static final int popu_success_tv2=0x7f1304e7;

  public static final int popu_success_tv3=0x7f1304e8;

  public static final int popu_success_tv4=0x7f1304e9;

  public static final int popu_success_tv5=0x7f1304ea;

  public static final int popu_success_tv6=0x7f1304eb;

  /**
   * popu_update_popu_tv1 and tv2 (0x04ec, 0x04ed) come before popu_update_tv1 and tv2 (0x04ee,
   * 0x04ef) because 'p' is less than 't'.
   */
  public static final int popu_update_popu_tv1=0x7f1304ec;

  public static final int popu_update_popu_tv2=0x7f1304ed;

  public static final int popu_update_tv1=0x7f1304ee;

  public static final int popu_update_tv2=0x7f1304ef;

  public static final int privary_tv=0x7f1304f0;

  public static final int probability_str=0x7f1304f1;

  /**
   * profile_setup_activity_tv1 to tv6 start at 0x04f2, far from Profile_Fragment_ at 0x003b to
   * 0x0054. Upper-case and lower-case first letters put the two groups in separate parts of the
   * table.
   */
  public static final int profile_setup_activity_tv1=0x7f1304f2;

  public static final int profile_setup_activity_tv2=0x7f1304f3;

  public static final int profile_setup_activity_tv3=0x7f1304f4;

  public static final int profile_setup_activity_tv4=0x7f1304f5;

  public static final int profile_setup_activity_tv5=0x7f1304f6;

  public static final int profile_setup_activity_tv6=0x7f1304f7;

  public static final int qmui_cancel=0x7f1304f9;

  public static final int qmui_tool_fixellipsize=0x7f1304fa;

  public static final int rank_list=0x7f1304fb;

  /**
   * rank_rules_popup_layout_tv1 to tv3 (0x04fc to 0x04fe) follow rank_list (0x04fb) because 'l' is
   * less than 'r'.
   */
  public static final int rank_rules_popup_layout_tv1=0x7f1304fc;

  public static final int rank_rules_popup_layout_tv2=0x7f1304fd;

  public static final int rank_rules_popup_layout_tv3=0x7f1304fe;

  /**
   * rate_pop_tv1 to tv7 (0x04ff to 0x0505) come before rate_us (0x0506) because "rate_p" is less
   * than "rate_u".
   */
  public static final int rate_pop_tv1=0x7f1304ff;

  public static final int rate_pop_tv2=0x7f130500;

  public static final int rate_pop_tv3=0x7f130501;

  public static final int rate_pop_tv4=0x7f130502;

  public static final int rate_pop_tv5=0x7f130503;

  public static final int rate_pop_tv6=0x7f130504;

  public static final int rate_pop_tv7=0x7f130505;

  public static final int rate_us=0x7f130506;

  public static final int receive_successfully=0x7f130507;

  public static final int recharge_str=0x7f130508;

  /**
   * recommend_footer_view_layout_tv1 to tv3 (0x0509 to 0x050b) come before the recommend_tab_
   * names because 'f' is less than 't'.
   */
  public static final int recommend_footer_view_layout_tv1=0x7f130509;

  public static final int recommend_footer_view_layout_tv2=0x7f13050a;

  public static final int recommend_footer_view_layout_tv3=0x7f13050b;

  /**
   * The recommend_tab_ names run Hot 0x050c, ILike 0x050d, Live 0x050e, New 0x050f, Party 0x0510,
   * Popular 0x0511. Party comes before Popular because 'a' is less than 'o' after the shared 'P'.
   */
  public static final int recommend_tab_Hot=0x7f13050c;

  public static final int recommend_tab_ILike=0x7f13050d;

  public static final int recommend_tab_Live=0x7f13050e;

  public static final int recommend_tab_New=0x7f13050f;

  public static final int recommend_tab_Party=0x7f130510;

  public static final int recommend_tab_Popular=0x7f130511;

  /**
   * request_permission_layout_tv1 to tv4 take 0x0512 to 0x0515, followed by retry_share (0x0516)
   * and rules (0x0517).
   */
  public static final int request_permission_layout_tv1=0x7f130512;

  public static final int request_permission_layout_tv2=0x7f130513;

  public static final int request_permission_layout_tv3=0x7f130514;

  public static final int request_permission_layout_tv4=0x7f130515;

  public static final int retry_share=0x7f130516;

  public static final int rules=0x7f130517;

  public static final int s1=0x7f130518;

  public static final int s2=0x7f130519;

  public static final int s3=0x7f13051a;

  public static final int s4=0x7f13051b;

  public static final int s5=0x7f13051c;

  public static final int s6=0x7f13051d;

  public static final int s7=0x7f13051e;

  /**
   * sayhello_msg_reply_tv1 and tv2 take 0x051f and 0x0520. They sit before search_menu_title
   * (0x0521) because "sa" is less than "se".
   */
  public static final int sayhello_msg_reply_tv1=0x7f13051f;

  public static final int sayhello_msg_reply_tv2=0x7f130520;

  public static final int search_menu_title=0x7f130521;

  public static final int searching_str=0x7f130522;

  public static final int selected=0x7f130523;

  /**
   * The seven_days_task_ names run item_btn1, item_btn2, pop_btn1, pop_btn2, pop_tv1 at 0x0524 to
   * 0x0528. "item" comes before "pop", and within pop_, btn comes before tv.
   */
  public static final int seven_days_task_item_btn1=0x7f130524;

  public static final int seven_days_task_item_btn2=0x7f130525;

  public static final int seven_days_task_pop_btn1=0x7f130526;

  public static final int seven_days_task_pop_btn2=0x7f130527;

  public static final int seven_days_task_pop_tv1=0x7f130528;

  public static final int sfs=0x7f130529;

  public static final int share=0x7f13052a;

  public static final int share_failed=0x7f13052b;

  /**
   * sign_in_success_tv (0x052c) and tv1 to tv8 (0x052d to 0x0534) come before signin_dialog_tv1 to
   * tv7 (0x0535 to 0x053b) because "sign_" is less than "signi".
   */
  public static final int sign_in_success_tv=0x7f13052c;

  public static final int sign_in_success_tv1=0x7f13052d;

  public static final int sign_in_success_tv2=0x7f13052e;

  public static final int sign_in_success_tv3=0x7f13052f;

  public static final int sign_in_success_tv4=0x7f130530;

  public static final int sign_in_success_tv5=0x7f130531;

  public static final int sign_in_success_tv6=0x7f130532;

  public static final int sign_in_success_tv7=0x7f130533;

  public static final int sign_in_success_tv8=0x7f130534;

  public static final int signin_dialog_tv1=0x7f130535;

  public static final int signin_dialog_tv2=0x7f130536;

  public static final int signin_dialog_tv3=0x7f130537;

  public static final int signin_dialog_tv4=0x7f130538;

  public static final int signin_dialog_tv5=0x7f130539;

  public static final int signin_dialog_tv6=0x7f13053a;

  public static final int signin_dialog_tv7=0x7f13053b;

  public static final int silver_rule=0x7f13053c;

  public static final int skip=0x7f13053d;

  public static final int something_went_wrong=0x7f13053e;

  public static final int space=0x7f13053f;

  /**
   * square_details_edit_Reply (0x0541) comes before square_details_edit_hint (0x0542) because the
   * upper-case 'R' (0x52) is less than the lower-case 'h' (0x68).
   */
  public static final int square_details_author=0x7f130540;

  public static final int square_details_edit_Reply=0x7f130541;

  public static final int square_details_edit_hint=0x7f130542;

  public static final int square_details_nodata=0x7f130543;

  public static final int square_details_toast=0x7f130544;

  public static final int square_details_toast1=0x7f130545;

  public static final int square_hint_content=0x7f130546;

  public static final int square_hint_delete=0x7f130547;

  public static final int square_hint_report=0x7f130548;

  /**
   * square_his_moments (0x0549) and square_his_moments1 (0x054a) come before square_moments
   * (0x054b) and square_my_moments (0x054c). After "square_", 'h' comes before 'm', and "mo" comes
   * before "my".
   */
  public static final int square_his_moments=0x7f130549;

  public static final int square_his_moments1=0x7f13054a;

  public static final int square_moments=0x7f13054b;

  public static final int square_my_moments=0x7f13054c;

  /**
   * square_pop_delete (0x054d), delete1 (0x054e), delete_content (0x054f) and delete_content1
   * (0x0550) show that a digit suffix sorts ahead of an underscore suffix, and each stem comes
   * before its longer forms.
   */
  public static final int square_pop_delete=0x7f13054d;

  public static final int square_pop_delete1=0x7f13054e;

  public static final int square_pop_delete_content=0x7f13054f;

  public static final int square_pop_delete_content1=0x7f130550;

  /**
   * The srl_ names fill 0x0551 to 0x0561. component and content come first, then the footer_
   * states, then the header_ states, each set in alphabetical order rather than in any state
   * order.
   */
  public static final int srl_component_falsify=0x7f130551;

  public static final int srl_content_empty=0x7f130552;

  public static final int srl_footer_failed=0x7f130553;

  public static final int srl_footer_finish=0x7f130554;

  public static final int srl_footer_loading=0x7f130555;

  public static final int srl_footer_nothing=0x7f130556;

  public static final int srl_footer_pulling=0x7f130557;

  public static final int srl_footer_refreshing=0x7f130558;

  public static final int srl_footer_release=0x7f130559;

  public static final int srl_header_failed=0x7f13055a;

  public static final int srl_header_finish=0x7f13055b;

  public static final int srl_header_loading=0x7f13055c;

  public static final int srl_header_pulling=0x7f13055d;

  public static final int srl_header_refreshing=0x7f13055e;

  public static final int srl_header_release=0x7f13055f;

  public static final int srl_header_secondary=0x7f130560;

  public static final int srl_header_update=0x7f130561;

  /**
   * status_bar_notification_info_overflow (0x0562) comes before str_usd (0x0563) because "sta" is
   * less than "str".
   */
  public static final int status_bar_notification_info_overflow=0x7f130562;

  public static final int str_usd=0x7f130563;

  public static final int strategy_msg_reply_tv1=0x7f130564;

  public static final int strategy_msg_reply_tv2=0x7f130565;

  public static final int strategy_msg_reply_tv3=0x7f130566;

  public static final int submit=0x7f130567;

  public static final int success=0x7f130568;

  public static final int svip_tip=0x7f130569;

  public static final int switch_str=0x7f13056a;

  public static final int tab=0x7f13056b;

  /**
   * template_percent (0x056c) comes before terms (0x056d) and terms_tv (0x056e) because "tem" is
   * less than "ter".
   */
  public static final int template_percent=0x7f13056c;

  public static final int terms=0x7f13056d;

  public static final int terms_tv=0x7f13056e;

  public static final int thanks=0x7f13056f;

  /**
   * The tip_ names (0x0570 to 0x0573) come before the tips_not_wifi names (0x0574 to 0x0576)
   * because "tip_" is less than "tips".
   */
  public static final int tip_recommend_rating_high=0x7f130570;

  public static final int tip_recommend_rating_low=0x7f130571;

  public static final int tip_task_complete=0x7f130572;

  public static final int tip_task_complete_button=0x7f130573;

  public static final int tips_not_wifi=0x7f130574;

  public static final int tips_not_wifi_cancel=0x7f130575;

  public static final int tips_not_wifi_confirm=0x7f130576;

  /**
   * title_activity_author_detail, title_activity_guide_start and title_activity_image take 0x0577
   * to 0x0579. title_dashboard, title_home and title_notifications follow at 0x057a to 0x057c.
   */
  public static final int title_activity_author_detail=0x7f130577;

  public static final int title_activity_guide_start=0x7f130578;

  public static final int title_activity_image=0x7f130579;

  public static final int title_dashboard=0x7f13057a;

  public static final int title_home=0x7f13057b;

  public static final int title_notifications=0x7f13057c;

  public static final int top_up_str=0x7f13057d;

  /**
   * try_again (0x057e) and try_again_2 (0x057f) come before the try_another_pop_ names (0x0580 to
   * 0x0582) because "aga" is less than "ano".
   */
  public static final int try_again=0x7f13057e;

  public static final int try_again_2=0x7f13057f;

  public static final int try_another_pop_tv1=0x7f130580;

  public static final int try_another_pop_tv2=0x7f130581;

  public static final int try_another_pop_tv3=0x7f130582;

  public static final int unfold=0x7f130583;

  public static final int unknown=0x7f130584;

  public static final int update_paypal_no=0x7f130585;

  public static final int upload_failed=0x7f130586;

  /**
   * video_call_fragment_tv1 and tv2 (0x0587, 0x0588) come before video_chat_become_vip (0x0589)
   * because "cal" is less than "cha".
   */
  public static final int video_call_fragment_tv1=0x7f130587;

  public static final int video_call_fragment_tv2=0x7f130588;

  public static final int video_chat_become_vip=0x7f130589;

  public static final int view=0x7f13058a;

  public static final int vip_banner_desc=0x7f13058b;

  public static final int vip_banner_desc2=0x7f13058c;

  public static final int vip_benefits_tv=0x7f13058d;

  public static final int vip_benefits_tv2=0x7f13058e;

  /**
   * The vip_btn_desc names run desc 0x058f, desc1 0x0590, desc2 0x0591, desc2g 0x0592, desc2s
   * 0x0593, desc3 0x0594, desc3g 0x0595, desc3s 0x0596, descg 0x0597, descs 0x0598. Digits sort
   * before letters, so each g and s form follows its plain form.
   */
  public static final int vip_btn_desc=0x7f13058f;

  public static final int vip_btn_desc1=0x7f130590;

  public static final int vip_btn_desc2=0x7f130591;

  public static final int vip_btn_desc2g=0x7f130592;

  public static final int vip_btn_desc2s=0x7f130593;

  public static final int vip_btn_desc3=0x7f130594;

  public static final int vip_btn_desc3g=0x7f130595;

  public static final int vip_btn_desc3s=0x7f130596;

  public static final int vip_btn_descg=0x7f130597;

  public static final int vip_btn_descs=0x7f130598;

  public static final int vip_privacy_tv1=0x7f130599;

  public static final int vip_privacy_tv2=0x7f13059a;

  public static final int vip_privacy_tv3=0x7f13059b;

  public static final int vip_privacy_tv4=0x7f13059c;

  /**
   * vip_privilege_tv1 is 0x059d and tv10 to tv18 fill 0x059e to 0x05a6. tv2 lands at 0x05a7 and
   * tv9 at 0x05ae, giving 18 names in 18 values (0x5ae minus 0x59d is 17, plus one).
   */
  public static final int vip_privilege_tv1=0x7f13059d;

  public static final int vip_privilege_tv10=0x7f13059e;

  public static final int vip_privilege_tv11=0x7f13059f;

  public static final int vip_privilege_tv12=0x7f1305a0;

  public static final int vip_privilege_tv13=0x7f1305a1;

  public static final int vip_privilege_tv14=0x7f1305a2;

  public static final int vip_privilege_tv15=0x7f1305a3;

  public static final int vip_privilege_tv16=0x7f1305a4;

  public static final int vip_privilege_tv17=0x7f1305a5;

  public static final int vip_privilege_tv18=0x7f1305a6;

  public static final int vip_privilege_tv2=0x7f1305a7;

  public static final int vip_privilege_tv3=0x7f1305a8;

  public static final int vip_privilege_tv4=0x7f1305a9;

  public static final int vip_privilege_tv5=0x7f1305aa;

  public static final int vip_privilege_tv6=0x7f1305ab;

  public static final int vip_privilege_tv7=0x7f1305ac;

  public static final int vip_privilege_tv8=0x7f1305ad;

  public static final int vip_privilege_tv9=0x7f1305ae;

  /**
   * vip_tab_title (0x05af) comes before title1 to title3 (0x05b0 to 0x05b2). vip_tips_desc1
   * (0x05b3) follows because "tab" is less than "tip".
   */
  public static final int vip_tab_title=0x7f1305af;

  public static final int vip_tab_title1=0x7f1305b0;

  public static final int vip_tab_title2=0x7f1305b1;

  public static final int vip_tab_title3=0x7f1305b2;

  public static final int vip_tips_desc1=0x7f1305b3;

  public static final int watch_task=0x7f1305b4;

  public static final int watermark_label_prefix=0x7f1305b5;

  public static final int whatsapp_input_pop_layout_tv1=0x7f1305b6;

  public static final int whatsapp_input_pop_layout_tv2=0x7f1305b7;

  public static final int whatsapp_input_pop_layout_tv3=0x7f1305b8;

  public static final int whatsapp_input_pop_layout_tv4=0x7f1305b9;

  public static final int whatsapp_input_pop_layout_tv5=0x7f1305ba;

  /**
   * with_draw (0x05bb), withdraw (0x05bc), withdraw2 (0x05bd) and withdraw_history (0x05be) are
   * near-identical names with four different values. "with_" comes before "withd", and '2' comes
   * before '_'.
   */
  public static final int with_draw=0x7f1305bb;

  public static final int withdraw=0x7f1305bc;

  public static final int withdraw2=0x7f1305bd;

  public static final int withdraw_history=0x7f1305be;

  public static final int write_your_questions_or_suggestions=0x7f1305bf;

  public static final int wrong_click=0x7f1305c0;

  public static final int yes_upper=0x7f1305c1;

  public static final int yesterday_str=0x7f1305c2;

  /**
   * you_get has the highest value, 0x7f1305c3. It comes after yesterday_str (0x05c2) because 'e'
   * is less than 'o' at the second letter.
   */
  public static final int you_get=0x7f1305c3;

  /**
   * The class never calls this constructor, and being private it cannot be called from outside. No
   * instance is ever made, and each constant is read through the class name.
   */
  private R$string() {}
}
