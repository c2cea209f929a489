/*
 * Defines a large table of named int constants that callers read statically, every one with the
 * high half 0x7f07 and a low half from 0x0000 to 0x00e0. Source order does not follow value order,
 * and related names are not always spaced by a fixed step, so each value has to be read from its
 * own field rather than worked out from a neighbour. As compile-time constants they are inlined
 * into readers, which need recompiling when a value changes.
 */
package com.elvetra.cardgame;

/**
 * Many names repeat ones in LayoutIds with other values, for example splash is 0x7f0700a9 here but
 * 0x7f030038 there, and game_panel is 0x7f07005b here but 0x7F03001A there, so the class qualifier
 * picks which value a caller gets.
 */
public final class ViewIds {

	/**
	 * last_points_0 and last_points_1 are one apart, 0x7f070074 and 0x7f070075, as are
	 * total_points_0 and total_points_1 further down at 0x7f0700d8 and 0x7f0700d9, so index 0 or 1
	 * maps to the first value plus that index.
	 */
	public static final int last_points_0 = 0x7f070074;
	public static final int last_points_1 = 0x7f070075;
	public static final int ad_text = 0x7f070076;

	public static final int create_button = 0x7f070027;
	public static final int gl_view = 0x7f07006b;
	public static final int hand = 0x7f07006d;
	public static final int home_panel = 0x7f07006e;
	/**
	 * The five menu_btn_ fields are consecutive, 0x7f07006f to 0x7f070073, in the order game,
	 * multiplayer, settings, facebook, about.
	 */
	public static final int menu_btn_game = 0x7f07006f;
	public static final int menu_btn_multiplayer = 0x7f070070;
	public static final int menu_btn_settings = 0x7f070071;
	public static final int menu_btn_facebook = 0x7f070072;
	public static final int menu_btn_about = 0x7f070073;
	public static final int settings_panel = 0x7f07009c;
	public static final int settings_remove_ads_holder = 0x7f07009d;
	public static final int remove_ads_btn = 0x7f07009e;

	public static final int username_text = 0x7f07009f;
	/**
	 * skill_slider (0x7f0700a1) is one above skill_txt (0x7f0700a0), the reverse of source order,
	 * while the five bg_img_ fields that follow run in source order from gray at 0x7f0700a2 to
	 * green at 0x7f0700a6.
	 */
	public static final int skill_slider = 0x7f0700a1;
	public static final int skill_txt = 0x7f0700a0;
	public static final int bg_img_gray = 0x7f0700a2;
	public static final int bg_img_red = 0x7f0700a3;
	public static final int bg_img_blue = 0x7f0700a4;
	public static final int bg_img_yellow = 0x7f0700a5;
	public static final int bg_img_green = 0x7f0700a6;
	public static final int sensors_btn = 0x7f0700a7;
	public static final int sensors_status_text = 0x7f0700a8;
	public static final int splash = 0x7f0700a9;
	public static final int spy_holder = 0x7f0700aa;
	public static final int spy = 0x7f0700ab;
	public static final int spy_time_text = 0x7f0700ac;
	public static final int spy_text = 0x7f0700ad;
	public static final int spy_buy_holder = 0x7f0700ae;
	public static final int spy_price_text = 0x7f0700af;
	public static final int item_stat_points = 0x7f0700b0;
	public static final int item_stat_description = 0x7f0700b1;
	public static final int item_stat_title = 0x7f0700b2;
	public static final int stats_panel = 0x7f0700b3;
	public static final int stats_list = 0x7f0700b4;
	public static final int timeout_bar = 0x7f0700b5;
	public static final int timeout_display = 0x7f0700b6;
	public static final int tools_center = 0x7f0700b7;
	public static final int left_tools_holder = 0x7f0700ba;
	public static final int result_box = 0x7f0700bb;
	/**
	 * The current_result fields mix two series with no fixed step: p0 is 0x7f0700bd and raw_0 is
	 * 0x7f0700bc, but p3 at 0x7f0700c1 lies below raw_2 at 0x7f0700c2, so neither series can be
	 * indexed by adding to its first value; the fields are raw_0 to raw_2 and p0 to p5.
	 */
	public static final int current_result_p0 = 0x7f0700bd;
	public static final int current_result_raw_0 = 0x7f0700bc;
	public static final int current_result_p1 = 0x7f0700be;
	public static final int current_result_raw_1 = 0x7f0700bf;
	public static final int current_result_p2 = 0x7f0700c0;
	public static final int current_result_raw_2 = 0x7f0700c2;
	public static final int current_result_p3 = 0x7f0700c1;
	public static final int current_result_p4 = 0x7f0700c3;
	public static final int current_result_p5 = 0x7f0700c4;
	public static final int player_on_turn_holder = 0x7f0700cf;
	public static final int current_player_img = 0x7f0700d1;
	public static final int current_payer_img_holder = 0x7f0700d0;
	public static final int top_left_panel = 0x7f0700ce;
	public static final int top_right_panel = 0x7f0700d4;
	public static final int messages_holder = 0x7f0700d3;
	public static final int on_turn_images = 0x7f07008e;
	public static final int use_magic_text = 0x7f0700ca;
	/**
	 * amazon_circle_icon and amazon_circle_icon_img are separate values, 0x7f0700c9 and
	 * 0x7f070021, so one cannot stand in for the other.
	 */
	public static final int amazon_circle_icon = 0x7f0700c9;
	public static final int g_plus_icon = 0x7f0700c8;
	public static final int facebook_icon = 0x7f0700c7;
	public static final int amazon_circle_icon_img = 0x7f070021;
	public static final int sound_btn = 0x7f0700c6;
	public static final int about_btn = 0x7f0700d6;
	/**
	 * The amazon_gaming_ fields with the two amazon buttons take 0x7f07001b to 0x7f070020, and the
	 * google fields from google_gaming_panel to google_acvievements_btn take 0x7f070063 to
	 * 0x7f07006a; the two sets are interleaved in source order, so values jump back and forth.
	 */
	public static final int amazon_gaming_panel = 0x7f07001b;
	public static final int google_gaming_panel = 0x7f070063;
	public static final int amazon_gaming_logged_out_holder = 0x7f07001c;
	public static final int facebook_logged_out_holder = 0x7f070044;
	public static final int google_gaming_logged_out_holder = 0x7f070064;
	public static final int amazon_gaming_logged_in_holder = 0x7f07001e;
	public static final int facebook_logged_in_holder = 0x7f070047;
	public static final int google_gaming_logged_in_holder = 0x7f070067;
	public static final int facebook_login_button = 0x7f070045;
	public static final int google_sign_in_button = 0x7f070065;
	public static final int amazon_gaming_instructions = 0x7f07001d;
	public static final int google_gaming_instructions = 0x7f070066;
	public static final int google_logout_btn = 0x7f070068;
	public static final int google_leaderboards_btn = 0x7f070069;
	public static final int google_acvievements_btn = 0x7f07006a;
	public static final int adContainer = 0x7f07006c;
	public static final int ad_image = 0x7f070077;
	public static final int buyButton = 0x7f07000d;
	public static final int num_layers_button = 0x7f07008d;
	public static final int buy_with_google = 0x7f070011;
	public static final int buy_now = 0x7f070012;
	public static final int donate_with_google = 0x7f070014;
	public static final int book_now = 0x7f070013;

	/**
	 * Each more_games_ entry is followed by its _separator field one higher: crazyeights
	 * 0x7f07007a and 0x7f07007b, spades 0x7f07007c and 0x7f07007d, septica 0x7f07007e and
	 * 0x7f07007f, tablanet 0x7f070080 and 0x7f070081, though tablanet is listed second.
	 */
	public static final int more_games_panel = 0x7f070079;
	public static final int more_games_crazyeights = 0x7f07007a;
	public static final int more_games_crazyeights_separator = 0x7f07007b;
	public static final int more_games_tablanet = 0x7f070080;
	public static final int more_games_tablanet_separator = 0x7f070081;
	public static final int more_games_spades = 0x7f07007c;
	public static final int more_games_spades_separator = 0x7f07007d;
	public static final int more_games_septica = 0x7f07007e;
	public static final int more_games_septica_separator = 0x7f07007f;

	/**
	 * The fields from slide down to large hold the lowest values, 0x7f070000 to 0x7f070019, only
	 * partly in value order: normal is 0x7f070004 yet is listed after hybrid at 0x7f070007.
	 */
	public static final int slide = 0x7f070000;
	public static final int none = 0x7f070001;
	public static final int adjust_width = 0x7f070002;
	public static final int adjust_height = 0x7f070003;
	public static final int wrap_content = 0x7f070010;
	public static final int hybrid = 0x7f070007;
	public static final int terrain = 0x7f070006;
	public static final int satellite = 0x7f070005;
	public static final int normal = 0x7f070004;
	public static final int holo_light = 0x7f070009;
	public static final int holo_dark = 0x7f070008;
	public static final int production = 0x7f07000a;
	public static final int sandbox = 0x7f07000b;
	public static final int strict_sandbox = 0x7f07000c;
	public static final int selectionDetails = 0x7f07000e;
	public static final int small = 0x7f070018;
	public static final int large = 0x7f070019;

	public static final int classic = 0x7f070015;
	public static final int grayscale = 0x7f070016;
	public static final int monochrome = 0x7f070017;
	public static final int result_txt = 0x7f070042;
	public static final int game_name_txt = 0x7f070041;
	public static final int com_facebook_picker_list_view = 0x7f07002c;
	public static final int com_facebook_picker_title_bar_stub = 0x7f070039;
	public static final int com_facebook_picker_done_button = 0x7f070037;
	public static final int picker_subtitle = 0x7f07003b;
	public static final int com_facebook_picker_title_bar = 0x7f07003a;
	public static final int com_facebook_picker_top_bar = 0x7f070036;
	public static final int com_facebook_picker_checkbox_stub = 0x7f070034;
	public static final int com_facebook_picker_checkbox = 0x7f070030;
	public static final int com_facebook_picker_list_section_header = 0x7f070035;
	public static final int cockpit_content_hoder = 0x7f070025;
	public static final int play_button = 0x7f070026;

	public static final int rate_it = 0x7f070051;
	public static final int users_list = 0x7f07008b;
	public static final int stop_button = 0x7f07005d;
	public static final int goto_game_button = 0x7f07008a;
	public static final int more_server_games = 0x7f070085;
	public static final int refresh_server_games = 0x7f070084;
	public static final int games_list = 0x7f070083;
	/**
	 * The four mp_ panels are not adjacent: connected is 0x7f070082, connecting 0x7f070086,
	 * disconnected 0x7f070087 and joined 0x7f070089, with fields such as games_list at 0x7f070083
	 * between them.
	 */
	public static final int mp_connected_panel = 0x7f070082;
	public static final int mp_connecting_panel = 0x7f070086;
	public static final int mp_disconnected_panel = 0x7f070087;
	public static final int multiplayer_button = 0x7f070088;
	public static final int mp_joined_panel = 0x7f070089;

	/**
	 * The six scores_ google and amazon fields run consecutively from 0x7f070090 to 0x7f070095,
	 * and reset_score_btn just before them is 0x7f07008f.
	 */
	public static final int scores_google_gaming_holder = 0x7f070090;
	public static final int scores_google_leaderboards_btn = 0x7f070091;
	public static final int scores_google_acvievements_btn = 0x7f070092;
	public static final int scores_amazon_gaming_holder = 0x7f070093;
	public static final int scores_amazon_leaderboards_btn = 0x7f070094;
	public static final int scores_amazon_acvievements_btn = 0x7f070095;
	public static final int reset_score_btn = 0x7f07008f;

	public static final int com_facebook_login_activity_progress_bar = 0x7f07002e;
	public static final int com_facebook_picker_activity_circle = 0x7f07002d;
	public static final int com_facebook_picker_row_activity_circle = 0x7f07002f;
	public static final int com_facebook_picker_image = 0x7f070031;
	public static final int com_facebook_picker_profile_pic_stub = 0x7f070032;
	public static final int com_facebook_picker_title = 0x7f070033;
	public static final int com_facebook_picker_divider = 0x7f070038;
	public static final int com_facebook_search_bar_view = 0x7f07003c;
	public static final int com_facebook_picker_search_text = 0x7f07003d;
	public static final int com_facebook_usersettingsfragment_logo_image = 0x7f07003e;
	public static final int com_facebook_usersettingsfragment_profile_name = 0x7f07003f;
	public static final int com_facebook_usersettingsfragment_login_button = 0x7f070040;

	public static final int game_num_players = 0x7f070059;

	/**
	 * players_raw_0 to players_raw_3 are consecutive, 0x7f07005f to 0x7f070062, so index i from 0
	 * to 3 maps to players_raw_0 + i; for i = 2 that gives 0x7f070061, which is players_raw_2.
	 */
	public static final int players_raw_0 = 0x7f07005f;
	public static final int players_raw_1 = 0x7f070060;
	public static final int players_raw_2 = 0x7f070061;
	public static final int players_raw_3 = 0x7f070062;
	public static final int game_panel = 0x7f07005b;


	public static final int invite_friends_btn = 0x7f070048;
	public static final int facebook_panel = 0x7f070043;

	public static final int facebook_instructions = 0x7f070046;

	public static final int multiplayer_panel = 0x7f07008c;

	public static final int crazy_eights_game = 0x7f070053;

	public static final int septica_game = 0x7f070056;


	public static final int share_holder = 0x7f07004f;
	public static final int share_it = 0x7f070050;

	public static final int game_end_dialog = 0x7f07004e;
	public static final int game_name = 0x7f070058;
	public static final int game_item_image = 0x7f070057;

	public static final int game_num_users = 0x7f07005a;
	public static final int game_name_text = 0x7f07005c;

	public static final int leave_game_button = 0x7f07005e;

	public static final int user_rating = 0x7f0700dd;
	public static final int user_name = 0x7f0700dc;

	public static final int friend_name = 0x7f07004c;
	public static final int friend_img = 0x7f07004a;
	public static final int invite_btn = 0x7f07004b;
	public static final int friend_rating = 0x7f07004d;

	public static final int spades_game = 0x7f070054;
	public static final int tablanet_game = 0x7f070055;

	/**
	 * scores_teams_0 and scores_teams_1 are 0x7f070097 and 0x7f070098, and player_0 and player_1
	 * are 0x7f07009a and 0x7f07009b, each pair one apart, with scores_panel at 0x7f070099 between
	 * the pairs.
	 */
	public static final int scores_teams_0 = 0x7f070097;
	public static final int scores_teams_1 = 0x7f070098;
	public static final int player_0 = 0x7f07009a;
	public static final int player_1 = 0x7f07009b;

	public static final int seat_on_place_btn = 0x7f0700cd;
	public static final int seat_on_place_holder = 0x7f0700cc;
	public static final int player_img = 0x7f0700db;
	public static final int fps_text = 0x7f0700d5;

	public static final int amazon_acvievements_btn = 0x7f070020;
	public static final int amazon_leaderboards_btn = 0x7f07001f;
	public static final int cockpit = 0x7f070022;
	public static final int cockpit_header = 0x7f070023;
	public static final int cockpit_navigation = 0x7f070024;
	public static final int disconnect_button = 0x7f070028;
	public static final int friends_list = 0x7f070049;
	public static final int games_holder = 0x7f070052;
	public static final int kick_user = 0x7f0700da;
	/**
	 * left_tools (0x7f0700b8), tools_left_menu_ad_holder (0x7f0700b9) and left_tools_holder
	 * (0x7f0700ba) are three consecutive values declared in scattered places, while right_tools
	 * stands apart at 0x7f0700c5.
	 */
	public static final int left_tools = 0x7f0700b8;
	public static final int magic_wand_btn = 0x7f0700cb;
	public static final int match_parent = 0x7f07000f;
	public static final int modal_overlay_container = 0x7f070078;
	public static final int nav_btn_home = 0x7f07002a;
	public static final int nav_btn_left = 0x7f070029;
	public static final int nav_btn_right = 0x7f07002b;
	/**
	 * The three option_ fields end the value range: rate_me 0x7f0700de, share 0x7f0700df and about
	 * 0x7f0700e0, the highest value in the class, though about is listed first.
	 */
	public static final int option_about = 0x7f0700e0;
	public static final int option_rate_me = 0x7f0700de;
	public static final int option_share = 0x7f0700df;
	public static final int player_on_turn_name = 0x7f0700d2;
	public static final int right_tools = 0x7f0700c5;
	public static final int scores_holder = 0x7f070096;
	public static final int scores_panel = 0x7f070099;
	public static final int settings_btn = 0x7f0700d7;
	public static final int tools_left_menu_ad_holder = 0x7f0700b9;
	public static final int total_points_0 = 0x7f0700d8;
	public static final int total_points_1 = 0x7f0700d9;
	public static final int web_view = 0x7f07001a;

}
