/*
 * Defines a table of named int constants that callers read statically; every value has the high
 * half 0x7f03, and the 71 low halves cover each value from 0x0000 to 0x0046 exactly once, so no
 * two names here share a value. Because each field is a static final int set by a constant
 * expression, Java inlines it into any class that reads it, so a changed value only reaches a
 * caller after that caller is recompiled too.
 */
package com.elvetra.cardgame;

/**
 * Declared final and holding only static fields, so it works as a namespace; several names here
 * also exist in ViewIds with other values (hand is 0x7F03001D here but 0x7f07006d there), so the
 * class qualifier decides which value a caller gets.
 */
public final class  LayoutIds {
 	public static final int game_item = 0x7f030019;
	/**
	 * Upper and lower case hex digits mean the same in Java literals, so 0x7F030018 and 0x7f030018
	 * are the same int.
	 */
	public static final int game_end_dialog = 0x7F030018;
	public static final int amazon_gaming_panel = 0x7f030002;
	public static final int last_game_score = 0x7f03001F;
	public static final int stats_item = 0x7f03003A;
	public static final int stats_item_header = 0x7f03003B;
	public static final int user_item = 0x7f030046;
	public static final int friend_item = 0x7f030017;
	public static final int current_result_item = 0x7f030015;
	public static final int facebook_panel = 0x7F030016;
	public static final int hand = 0x7F03001D;
	public static final int about = 0x7F030000;
	public static final int home_panel = 0x7f03001E;
	public static final int google_gaming_panel = 0x7f03001B;
	public static final int message = 0x7F030024;
	public static final int mp_connected = 0x7f030028;
	public static final int mp_connecting = 0x7f030029;
	public static final int mp_disconnected = 0x7f03002A;
	public static final int multiplayer_panel = 0x7f03002C;
	public static final int mp_joined = 0x7f03002B;
	public static final int stats_panel = 0x7f03003C;
	public static final int modal_overlay_container = 0x7f030025;
	public static final int game_panel = 0x7F03001A;

	public static final int cockpit = 0x7f030003;
	public static final int ads_banner = 0x7f030001;
	public static final int tools_result = 0x7f030041;

	public static final int scores = 0x7F030031;

	public static final int spy_eye_holder = 0x7f030039;
	public static final int settings_panel = 0x7F030037;
	public static final int rate_banner = 0x7f030030;
	public static final int gui = 0x7f03001C;

	public static final int create_game_dialog = 0x7F030014;

	/**
	 * From here to the end of the class the values rise in source order, from 0x7f030004 to
	 * 0x7f030045; the gaps in this run, such as 0x7f030024, are held by constants above, in that
	 * case message.
	 */
	public static final int cockpit_header = 0x7f030004;
	public static final int cockpit_navigation = 0x7f030005;
	/**
	 * The fourteen com_facebook_ constants take the consecutive values 0x7f030006 to 0x7f030013,
	 * in the same alphabetical order as their names.
	 */
	public static final int com_facebook_friendpickerfragment = 0x7f030006;
	public static final int com_facebook_login_activity_layout = 0x7f030007;
	public static final int com_facebook_picker_activity_circle_row = 0x7f030008;
	public static final int com_facebook_picker_checkbox = 0x7f030009;
	public static final int com_facebook_picker_image = 0x7f03000A;
	public static final int com_facebook_picker_list_row = 0x7f03000B;
	public static final int com_facebook_picker_list_section_header = 0x7f03000C;
	public static final int com_facebook_picker_search_box = 0x7f03000D;
	public static final int com_facebook_picker_title_bar = 0x7f03000E;
	public static final int com_facebook_picker_title_bar_stub = 0x7f03000F;
	public static final int com_facebook_placepickerfragment = 0x7f030010;
	public static final int com_facebook_placepickerfragment_list_row = 0x7f030011;
	public static final int com_facebook_search_bar_layout = 0x7f030012;
	public static final int com_facebook_usersettingsfragment = 0x7f030013;
	public static final int menu_ad_empty = 0x7f030020;
	public static final int menu_ad_image = 0x7f030021;
	public static final int menu_ad_image_text = 0x7f030022;
	public static final int menu_ad_text = 0x7f030023;
	public static final int more_games_panel = 0x7f030026;
	public static final int more_games_separator = 0x7f030027;
	public static final int num_players_button = 0x7f03002D;
	public static final int on_turn = 0x7f03002E;
	public static final int playerbutton = 0x7f03002F;
	public static final int scores_holder = 0x7f030032;
	public static final int scores_panel = 0x7f030033;
	public static final int scores_teams = 0x7f030034;
	public static final int separator_line = 0x7f030035;
	public static final int separator_settings = 0x7f030036;
	public static final int splash = 0x7f030038;
	public static final int timeout_bar = 0x7f03003D;
	public static final int tools_center = 0x7f03003E;
	public static final int tools_left = 0x7f03003F;
	public static final int tools_left_holder = 0x7f030040;
	public static final int tools_right = 0x7f030042;
	public static final int tools_top_left = 0x7f030043;
	public static final int tools_top_right = 0x7f030044;
	public static final int total_score = 0x7f030045;

}
