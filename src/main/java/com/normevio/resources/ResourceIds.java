/*
 * Holds fixed integer identifiers, grouped into nested classes by kind: drawables, one dimension,
 * layouts, strings and views. Nothing here computes anything; callers read a constant such as
 * ResourceIds.LayoutIds.slidingmenumain and pass the number to whatever takes an int. Every field
 * is a static final int with a literal initializer, so the Java compiler copies its value into
 * each class that reads it, and a changed number takes effect only once all users are recompiled.
 * Nothing in this file checks that a number matches the resource its name refers to.
 */
package com.normevio.resources;

/**
 * Serves only as a namespace, with no instance state or methods; callers reach the nested classes
 * directly. A field name may appear in more than one nested class with a different value, so
 * references should always carry the nested class name.
 */
public final class ResourceIds {
	// drawable
	public static final class DrawableIds {
		/**
		 * Drawable values mostly climb by one from 2130837654 to 2130837717. Only the literal on
		 * each line matters: reordering declarations changes nothing, and inserting an entry does
		 * not shift the values below it.
		 */
		public static final int com_facebook_button_blue = 2130837654;
		public static final int com_facebook_button_blue_focused = 2130837655;
		public static final int com_facebook_button_blue_normal = 2130837656;
		public static final int com_facebook_button_blue_pressed = 2130837657;
		public static final int com_facebook_button_check = 2130837658;
		public static final int com_facebook_button_check_off = 2130837659;
		public static final int com_facebook_button_check_on = 2130837660;
		public static final int com_facebook_button_grey_focused = 2130837661;
		public static final int com_facebook_button_grey_normal = 2130837662;
		public static final int com_facebook_button_grey_pressed = 2130837663;
		public static final int com_facebook_close = 2130837664;
		public static final int com_facebook_inverse_icon = 2130837665;
		public static final int com_facebook_list_divider = 2130837666;
		public static final int com_facebook_list_section_header_background = 2130837667;
		public static final int com_facebook_loginbutton_silver = 2130837668;
		public static final int com_facebook_logo = 2130837669;
		/**
		 * Breaks the surrounding run. It is listed between values 2130837669 and 2130837670 but
		 * holds 2130838084, so a drawable's place in this list says nothing about its number.
		 */
		public static final int com_facebook_picker_default_separator_color = 2130838084;
		public static final int com_facebook_picker_item_background = 2130837670;
		public static final int com_facebook_picker_list_focused = 2130837671;
		public static final int com_facebook_picker_list_longpressed = 2130837672;
		public static final int com_facebook_picker_list_pressed = 2130837673;
		public static final int com_facebook_picker_list_selector = 2130837674;
		public static final int com_facebook_picker_list_selector_background_transition = 2130837675;
		public static final int com_facebook_picker_list_selector_disabled = 2130837676;
		public static final int com_facebook_picker_magnifier = 2130837677;
		public static final int com_facebook_picker_top_button = 2130837678;
		public static final int com_facebook_place_default_icon = 2130837679;
		public static final int com_facebook_profile_default_icon = 2130837680;
		public static final int com_facebook_profile_picture_blank_portrait = 2130837681;
		public static final int com_facebook_profile_picture_blank_square = 2130837682;
		public static final int com_facebook_tooltip_black_background = 2130837683;
		public static final int com_facebook_tooltip_black_bottomnub = 2130837684;
		public static final int com_facebook_tooltip_black_topnub = 2130837685;
		public static final int com_facebook_tooltip_black_xout = 2130837686;
		public static final int com_facebook_tooltip_blue_background = 2130837687;
		public static final int com_facebook_tooltip_blue_bottomnub = 2130837688;
		public static final int com_facebook_tooltip_blue_topnub = 2130837689;
		public static final int com_facebook_tooltip_blue_xout = 2130837690;
		public static final int com_facebook_top_background = 2130837691;
		public static final int com_facebook_top_button = 2130837692;
		public static final int com_facebook_usersettingsfragment_background_gradient = 2130837693;
		/**
		 * The sign-in button drawables use 24 consecutive values, 2130837694 through 2130837717,
		 * rising by one per line in declaration order.
		 */
		public static final int common_signin_btn_icon_dark = 2130837694;
		public static final int common_signin_btn_icon_disabled_dark = 2130837695;
		public static final int common_signin_btn_icon_disabled_focus_dark = 2130837696;
		public static final int common_signin_btn_icon_disabled_focus_light = 2130837697;
		public static final int common_signin_btn_icon_disabled_light = 2130837698;
		public static final int common_signin_btn_icon_focus_dark = 2130837699;
		public static final int common_signin_btn_icon_focus_light = 2130837700;
		public static final int common_signin_btn_icon_light = 2130837701;
		public static final int common_signin_btn_icon_normal_dark = 2130837702;
		public static final int common_signin_btn_icon_normal_light = 2130837703;
		public static final int common_signin_btn_icon_pressed_dark = 2130837704;
		public static final int common_signin_btn_icon_pressed_light = 2130837705;
		public static final int common_signin_btn_text_dark = 2130837706;
		public static final int common_signin_btn_text_disabled_dark = 2130837707;
		public static final int common_signin_btn_text_disabled_focus_dark = 2130837708;
		public static final int common_signin_btn_text_disabled_focus_light = 2130837709;
		public static final int common_signin_btn_text_disabled_light = 2130837710;
		public static final int common_signin_btn_text_focus_dark = 2130837711;
		public static final int common_signin_btn_text_focus_light = 2130837712;
		public static final int common_signin_btn_text_light = 2130837713;
		public static final int common_signin_btn_text_normal_dark = 2130837714;
		public static final int common_signin_btn_text_normal_light = 2130837715;
		public static final int common_signin_btn_text_pressed_dark = 2130837716;
		public static final int common_signin_btn_text_pressed_light = 2130837717;
		/**
		 * Lies outside both neighbouring runs. The values jump from 2130837717 to 2130837828 here
		 * and then to 2130838039, so a missing value cannot be inferred from the entries around
		 * it.
		 */
		public static final int ic_launcher = 2130837828;
		/**
		 * The map marker drawables form a run of 21 consecutive values, 2130838039 to 2130838059,
		 * in alphabetical order of their names.
		 */
		public static final int normevio_ic_map_marker_art = 2130838039;
		public static final int normevio_ic_map_marker_bakery = 2130838040;
		public static final int normevio_ic_map_marker_bank = 2130838041;
		public static final int normevio_ic_map_marker_beautly = 2130838042;
		public static final int normevio_ic_map_marker_drink = 2130838043;
		public static final int normevio_ic_map_marker_drugsstore = 2130838044;
		public static final int normevio_ic_map_marker_hospital = 2130838045;
		public static final int normevio_ic_map_marker_ktv = 2130838046;
		public static final int normevio_ic_map_marker_localspecials = 2130838047;
		public static final int normevio_ic_map_marker_lodging = 2130838048;
		public static final int normevio_ic_map_marker_movies = 2130838049;
		public static final int normevio_ic_map_marker_nightlife = 2130838050;
		public static final int normevio_ic_map_marker_nightmarket = 2130838051;
		public static final int normevio_ic_map_marker_outdoor = 2130838052;
		public static final int normevio_ic_map_marker_pets = 2130838053;
		public static final int normevio_ic_map_marker_popular = 2130838054;
		public static final int normevio_ic_map_marker_restaurant = 2130838055;
		public static final int normevio_ic_map_marker_scenicspot = 2130838056;
		public static final int normevio_ic_map_marker_shops = 2130838057;
		public static final int normevio_ic_map_marker_transportation = 2130838058;
		public static final int normevio_ic_map_marker_trending = 2130838059;
	}

	/**
	 * Holds a single identifier. Reading defaultMapCameraZoom yields 2131296261 itself, an
	 * identifier rather than a measurement or zoom level.
	 */
	public static final class DimenIds {
		public static final int defaultMapCameraZoom = 2131296261;
	}

	// layout
	public static final class LayoutIds{
		/**
		 * The Facebook layouts run consecutively from 2130903083 to 2130903097. slidingmenumain
		 * then restarts at 2130903186, and the test layouts that follow start at 2130903188,
		 * skipping 2130903187.
		 */
		public static final int com_facebook_friendpickerfragment = 2130903083;
		public static final int com_facebook_login_activity_layout = 2130903084;
		public static final int com_facebook_picker_activity_circle_row = 2130903085;
		public static final int com_facebook_picker_checkbox = 2130903086;
		public static final int com_facebook_picker_image = 2130903087;
		public static final int com_facebook_picker_list_row = 2130903088;
		public static final int com_facebook_picker_list_section_header = 2130903089;
		public static final int com_facebook_picker_search_box = 2130903090;
		public static final int com_facebook_picker_title_bar = 2130903091;
		public static final int com_facebook_picker_title_bar_stub = 2130903092;
		public static final int com_facebook_placepickerfragment = 2130903093;
		public static final int com_facebook_placepickerfragment_list_row = 2130903094;
		public static final int com_facebook_search_bar_layout = 2130903095;
		public static final int com_facebook_tooltip_bubble = 2130903096;
		public static final int com_facebook_usersettingsfragment = 2130903097;
		/**
		 * Shares its name with ViewIds.slidingmenumain, which holds 2131100294. The two numbers
		 * differ, and both are plain int, so writing LayoutIds where ViewIds was meant (or the
		 * reverse) still compiles but passes the wrong identifier.
		 */
		public static final int slidingmenumain = 2130903186;
		/**
		 * The test layouts take 19 consecutive values, 2130903188 to 2130903206, assigned in
		 * alphabetical order of their names.
		 */
		public static final int normevio_testcamera = 2130903188;
		public static final int normevio_testfacebookdisconnect = 2130903189;
		public static final int normevio_testfacebooksignin = 2130903190;
		public static final int normevio_testgetcategorybyid = 2130903191;
		public static final int normevio_testgetimagebyurl = 2130903192;
		public static final int normevio_testgetnewsfeedlist = 2130903193;
		public static final int normevio_testgetplace = 2130903194;
		public static final int normevio_testgetpois = 2130903195;
		public static final int normevio_testgettopcategories = 2130903196;
		public static final int normevio_testlayer	= 2130903197;
		public static final int normevio_testleaderboardgetcheckins	= 2130903198;
		public static final int normevio_testpostcheckin = 2130903199;
		public static final int normevio_testpostreview = 2130903200;
		public static final int normevio_testregisteryoaccount = 2130903201;
		public static final int normevio_testsearchcategories = 2130903202;
		public static final int normevio_testsearchpois = 2130903203;
		public static final int normevio_testyoactionbar = 2130903204;
		public static final int normevio_testyogestureupdatelistview	 = 2130903205;
		public static final int normevio_testyomemberlogin = 2130903206;
	}

	// string
	public static final class StringIds{
		/**
		 * Declaration order here does not follow value order: this first entry is 2131492913 and
		 * app_name is 2131492914, yet the auth_client entries below start lower, at 2131492905.
		 * Taken together, the 51 string constants use every value from 2131492864 to 2131492914
		 * exactly once, so no two fields in this class share a number.
		 */
		public static final int dbcolumnname_categoryname = 2131492913;
		public static final int app_name = 2131492914;	

		public static final int auth_client_needs_enabling_title = 2131492906;
		public static final int auth_client_needs_installation_title = 2131492907;
		public static final int auth_client_needs_update_title = 2131492908;
		public static final int auth_client_play_services_err_notification_msg = 2131492909;
		public static final int auth_client_requested_by_msg = 2131492910;
		/**
		 * Declared last of the auth_client group, yet it holds that group's smallest value,
		 * 2131492905. The group's other five entries follow as 2131492906 to 2131492910, and
		 * com_crashlytics_android_build_id continues at 2131492911.
		 */
		public static final int auth_client_using_bad_version_title = 2131492905;
		public static final int com_crashlytics_android_build_id = 2131492911;

		/**
		 * The 26 Facebook strings cover every value from 2131492864 to 2131492889 once. They are
		 * listed alphabetically by name, so consecutive lines often hold values far apart, as
		 * 2131492879 followed by 2131492864 shows.
		 */
		public static final int com_facebook_choose_friends = 2131492879;
		public static final int com_facebook_dialogloginactivity_ok_button = 2131492864;
		public static final int com_facebook_internet_permission_error_message = 2131492883;
		public static final int com_facebook_internet_permission_error_title = 2131492882;
		public static final int com_facebook_loading = 2131492881;
		public static final int com_facebook_loginview_cancel_action = 2131492870;
		public static final int com_facebook_loginview_log_in_button = 2131492866;
		public static final int com_facebook_loginview_log_out_action = 2131492869;
		public static final int com_facebook_loginview_log_out_button = 2131492865;
		public static final int com_facebook_loginview_logged_in_as = 2131492867;
		public static final int com_facebook_loginview_logged_in_using_facebook = 2131492868;
		public static final int com_facebook_logo_content_description = 2131492871;
		public static final int com_facebook_nearby = 2131492880;
		public static final int com_facebook_picker_done_button_text = 2131492878;
		public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131492876;
		public static final int com_facebook_placepicker_subtitle_format = 2131492875;
		public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131492877;
		public static final int com_facebook_requesterror_password_changed = 2131492886;
		public static final int com_facebook_requesterror_permissions = 2131492888;
		public static final int com_facebook_requesterror_reconnect = 2131492887;
		public static final int com_facebook_requesterror_relogin = 2131492885;
		public static final int com_facebook_requesterror_web_login = 2131492884;
		public static final int com_facebook_tooltip_default = 2131492889;
		public static final int com_facebook_usersettingsfragment_log_in_button = 2131492872;
		public static final int com_facebook_usersettingsfragment_logged_in = 2131492873;
		public static final int com_facebook_usersettingsfragment_not_logged_in = 2131492874;
		/**
		 * The 15 Google Play services strings fill 2131492890 to 2131492904 with no gaps or
		 * repeats. This range sits between the Facebook strings below it and the auth_client
		 * strings above it.
		 */
		public static final int common_google_play_services_enable_button = 2131492896;
		public static final int common_google_play_services_enable_text = 2131492895;
		public static final int common_google_play_services_enable_title = 2131492894;
		public static final int common_google_play_services_install_button = 2131492893;
		public static final int common_google_play_services_install_text_phone = 2131492891;
		public static final int common_google_play_services_install_text_tablet = 2131492892;
		public static final int common_google_play_services_install_title = 2131492890;
		public static final int common_google_play_services_unknown_issue = 2131492899;
		public static final int common_google_play_services_unsupported_text = 2131492901;
		public static final int common_google_play_services_unsupported_title = 2131492900;
		public static final int common_google_play_services_update_button = 2131492902;
		public static final int common_google_play_services_update_text = 2131492898;
		public static final int common_google_play_services_update_title = 2131492897;
		public static final int common_signin_button_text = 2131492903;
		public static final int common_signin_button_text_long = 2131492904;
		/**
		 * Holds an identifier for a string, not the application id text itself. Reading it gives
		 * the int 2131492912, and any caller that needs the text must turn this number into a
		 * string elsewhere.
		 */
		public static final int normevio_fb_app_id = 2131492912;
	}

	/**
	 * The first group of view values runs from 2131099648 to 2131099663 but skips 2131099649
	 * through 2131099652. Not every value between two listed neighbours is in use.
	 */
	public static final class ViewIds {
		public static final int none = 2131099648;
		public static final int small = 2131099653;
		public static final int normal = 2131099654;
		public static final int large = 2131099655;
		public static final int satellite = 2131099656;
		public static final int terrain = 2131099657;
		public static final int hybrid = 2131099658;
		public static final int left = 2131099659;
		public static final int right = 2131099660;
		public static final int margin = 2131099661;
		public static final int fullscreen = 2131099662;
		public static final int selected_view = 2131099663;
		/**
		 * capture, sample and slidingmenumain are declared in descending order: 2131100296,
		 * 2131100295, 2131100294. The entries from disconnectfacebook to btn_register then climb
		 * by one, from 2131100297 to 2131100313, matching their declaration order.
		 */
		public static final int capture = 2131100296;
		public static final int sample = 2131100295;	
		public static final int slidingmenumain = 2131100294;
		public static final int disconnectfacebook = 2131100297;
		public static final int auth = 2131100298;
		public static final int  textview1				= 2131100299;
		public static final int  result				= 2131100300;
		public static final int  result1				= 2131100301;
		public static final int  result2				= 2131100302;
		public static final int  response				= 2131100303;
		public static final int  allTime				= 2131100304;
		public static final int  allTimeResult			= 2131100305;
		public static final int  thisMonth				= 2131100306;
		public static final int  thisMonthResult		= 2131100307;
		public static final int  checkincontent			= 2131100308;
		public static final int btn_login				= 2131100309;
		public static final int	btn_postcheckin			= 2131100310;
		public static final int reviewcontent			= 2131100311;
		public static final int btn_postreview			= 2131100312;
		public static final int	btn_register			= 2131100313;
		
		
		
		// facebook
		public static final int com_facebook_body_frame = 2131099760;
		/**
		 * Together with com_facebook_body_frame above, the 26 Facebook view constants down to
		 * picker_subtitle fill every value from 2131099742 to 2131099767 exactly once, though in
		 * an order unrelated to their values.
		 */
		public static final int com_facebook_button_xout = 2131099762;
		public static final int com_facebook_login_activity_progress_bar = 2131099744;
		public static final int com_facebook_picker_activity_circle = 2131099743;
		/**
		 * Has the same name as LayoutIds.com_facebook_picker_checkbox but a different number:
		 * 2131099746 here against 2130903086 there. The same holds for picker_image,
		 * picker_list_section_header, picker_title_bar and picker_title_bar_stub. All of these are
		 * int, so the compiler does not flag a layout constant used where a view constant was
		 * meant.
		 */
		public static final int com_facebook_picker_checkbox = 2131099746;
		public static final int com_facebook_picker_checkbox_stub = 2131099750;
		public static final int com_facebook_picker_divider = 2131099754;
		public static final int com_facebook_picker_done_button = 2131099753;
		public static final int com_facebook_picker_image = 2131099747;
		public static final int com_facebook_picker_list_section_header = 2131099751;
		public static final int com_facebook_picker_list_view = 2131099742;
		public static final int com_facebook_picker_profile_pic_stub = 2131099748;
		public static final int com_facebook_picker_row_activity_circle = 2131099745;
		public static final int com_facebook_picker_search_text = 2131099759;
		public static final int com_facebook_picker_title = 2131099749;
		public static final int com_facebook_picker_title_bar = 2131099756;
		public static final int com_facebook_picker_title_bar_stub = 2131099755;
		public static final int com_facebook_picker_top_bar = 2131099752;
		public static final int com_facebook_search_bar_view = 2131099758;
		public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131099764;
		public static final int com_facebook_tooltip_bubble_view_text_body = 2131099763;
		public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131099761;
		public static final int com_facebook_usersettingsfragment_login_button = 2131099767;
		public static final int com_facebook_usersettingsfragment_logo_image = 2131099765;
		public static final int com_facebook_usersettingsfragment_profile_name = 2131099766;
		public static final int picker_subtitle = 2131099757;
		
		/**
		 * scrollView1 and imageView1 sit apart from the other view values, at 2131099863 and
		 * 2131100219. Neither can be derived from a neighbouring run.
		 */
		public static final int scrollView1=2131099863;
		public static final int imageView1=2131100219;
		
		/**
		 * Declared last in this class, but its value, 2131099734, lies just below the Facebook
		 * view run, which starts at 2131099742.
		 */
		public static final int actionbar = 2131099734;
	}
}
