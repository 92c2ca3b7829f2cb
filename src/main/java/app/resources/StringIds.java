/*
 * Holds integer identifiers for text entries as named compile-time constants, so other code can
 * refer to an entry by name instead of by raw number. There are no methods and no state beyond
 * these fields. Every value is a literal, so the compiler copies each one into any class that uses
 * it, and reading them needs no instance and no call order.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed; it only groups constants, each read statically as
 * StringIds plus the field name. Because each field is a constant expression, any of them can
 * serve as a case label in a switch over an int id.
 */
public final class StringIds {
	/**
	 * All values share the high bits 0x7f11 and differ only in the low bits; this first one,
	 * 0x7f110003, is 2131820547 in decimal. Since the top byte 0x7f is below 0x80, every value
	 * here is a positive int and keeps its sign when widened to long.
	 */
	public static final int abc_action_bar_home_description = 0x7f110003;
	public static final int abc_action_bar_up_description = 0x7f110004;
	public static final int abc_action_menu_overflow_description = 0x7f110005;
	public static final int abc_action_mode_done = 0x7f110006;
	public static final int abc_activity_chooser_view_see_all = 0x7f110007;
	public static final int abc_activitychooserview_choose_application = 0x7f110008;
	/**
	 * The off and on pair sit at adjacent values, 0x7f110009 and 0x7f11000a, but code should not
	 * derive one from the other by adding one, because many neighbours in this class are not
	 * consecutive.
	 */
	public static final int abc_capital_off = 0x7f110009;
	public static final int abc_capital_on = 0x7f11000a;
	/**
	 * The shortcut label ids from here through the sym entry run from 0x7f11000b to 0x7f110013,
	 * nine values in a row.
	 */
	public static final int abc_menu_alt_shortcut_label = 0x7f11000b;
	public static final int abc_menu_ctrl_shortcut_label = 0x7f11000c;
	public static final int abc_menu_delete_shortcut_label = 0x7f11000d;
	public static final int abc_menu_enter_shortcut_label = 0x7f11000e;
	public static final int abc_menu_function_shortcut_label = 0x7f11000f;
	public static final int abc_menu_meta_shortcut_label = 0x7f110010;
	public static final int abc_menu_shift_shortcut_label = 0x7f110011;
	public static final int abc_menu_space_shortcut_label = 0x7f110012;
	public static final int abc_menu_sym_shortcut_label = 0x7f110013;
	public static final int abc_prepend_shortcut_label = 0x7f110014;
	public static final int abc_search_hint = 0x7f110015;
	public static final int abc_searchview_description_clear = 0x7f110016;
	public static final int abc_searchview_description_query = 0x7f110017;
	public static final int abc_searchview_description_search = 0x7f110018;
	public static final int abc_searchview_description_submit = 0x7f110019;
	public static final int abc_searchview_description_voice = 0x7f11001a;
	public static final int abc_shareactionprovider_share_with = 0x7f11001b;
	public static final int abc_shareactionprovider_share_with_application = 0x7f11001c;
	public static final int abc_toolbar_collapse_description = 0x7f11001d;
	/**
	 * Here the values jump from 0x7f11001d straight to 0x7f110029, so the ids are sparse and no
	 * count or position can be worked out from the difference of two ids.
	 */
	public static final int alphanumeric_only_error = 0x7f110029;
	public static final int appbar_scrolling_view_behavior = 0x7f11002c;
	public static final int bottom_sheet_behavior = 0x7f110033;
	public static final int character_counter_content_description = 0x7f110039;
	public static final int character_counter_pattern = 0x7f11003b;
	/**
	 * The crop image entries run without a break from 0x7f11005a to 0x7f110061, eight consecutive
	 * values.
	 */
	public static final int crop_image_activity_no_permissions = 0x7f11005a;
	public static final int crop_image_activity_title = 0x7f11005b;
	public static final int crop_image_menu_crop = 0x7f11005c;
	public static final int crop_image_menu_flip = 0x7f11005d;
	public static final int crop_image_menu_flip_horizontally = 0x7f11005e;
	public static final int crop_image_menu_flip_vertically = 0x7f11005f;
	public static final int crop_image_menu_rotate_left = 0x7f110060;
	public static final int crop_image_menu_rotate_right = 0x7f110061;
	public static final int email_address = 0x7f110072;
	public static final int fab_transformation_scrim_behavior = 0x7f110078;
	public static final int fab_transformation_sheet_behavior = 0x7f110079;
	public static final int hex = 0x7f11008a;
	public static final int hide_bottom_view_on_scroll_behavior = 0x7f11008b;
	/**
	 * The entries sharing this long prefix form the largest run, 0x7f110097 through 0x7f1100bd,
	 * which is 39 consecutive values.
	 */
	public static final int iamutkarshtiwari_github_io_ananas_apply = 0x7f110097;
	public static final int iamutkarshtiwari_github_io_ananas_auto_newline = 0x7f110098;
	public static final int iamutkarshtiwari_github_io_ananas_beauty = 0x7f110099;
	public static final int iamutkarshtiwari_github_io_ananas_brightness = 0x7f11009a;
	public static final int iamutkarshtiwari_github_io_ananas_brush = 0x7f11009b;
	public static final int iamutkarshtiwari_github_io_ananas_cancel = 0x7f11009c;
	public static final int iamutkarshtiwari_github_io_ananas_confirm = 0x7f11009d;
	public static final int iamutkarshtiwari_github_io_ananas_crop = 0x7f11009e;
	public static final int iamutkarshtiwari_github_io_ananas_done = 0x7f11009f;
	public static final int iamutkarshtiwari_github_io_ananas_edit = 0x7f1100a0;
	public static final int iamutkarshtiwari_github_io_ananas_eraser = 0x7f1100a1;
	public static final int iamutkarshtiwari_github_io_ananas_exit_without_save = 0x7f1100a2;
	public static final int iamutkarshtiwari_github_io_ananas_filter = 0x7f1100a3;
	public static final int iamutkarshtiwari_github_io_ananas_fit_image = 0x7f1100a4;
	public static final int iamutkarshtiwari_github_io_ananas_free_size = 0x7f1100a5;
	public static final int iamutkarshtiwari_github_io_ananas_images = 0x7f1100a6;
	public static final int iamutkarshtiwari_github_io_ananas_input_hint = 0x7f1100a7;
	public static final int iamutkarshtiwari_github_io_ananas_library_name = 0x7f1100a8;
	public static final int iamutkarshtiwari_github_io_ananas_load_error = 0x7f1100a9;
	public static final int iamutkarshtiwari_github_io_ananas_loading = 0x7f1100aa;
	public static final int iamutkarshtiwari_github_io_ananas_more = 0x7f1100ab;
	public static final int iamutkarshtiwari_github_io_ananas_no_images = 0x7f1100ac;
	public static final int iamutkarshtiwari_github_io_ananas_not_selected = 0x7f1100ad;
	public static final int iamutkarshtiwari_github_io_ananas_opacity = 0x7f1100ae;
	public static final int iamutkarshtiwari_github_io_ananas_pick_a_color = 0x7f1100af;
	/**
	 * The ratio names keep their digit order, so ratio16_9 at 0x7f1100b0 and ratio9_16 at
	 * 0x7f1100b3 are separate ids, and swapping the two selects the other entry.
	 */
	public static final int iamutkarshtiwari_github_io_ananas_ratio16_9 = 0x7f1100b0;
	public static final int iamutkarshtiwari_github_io_ananas_ratio3_4 = 0x7f1100b1;
	public static final int iamutkarshtiwari_github_io_ananas_ratio4_3 = 0x7f1100b2;
	public static final int iamutkarshtiwari_github_io_ananas_ratio9_16 = 0x7f1100b3;
	public static final int iamutkarshtiwari_github_io_ananas_rotate = 0x7f1100b4;
	public static final int iamutkarshtiwari_github_io_ananas_saturation = 0x7f1100b5;
	public static final int iamutkarshtiwari_github_io_ananas_save_error = 0x7f1100b6;
	public static final int iamutkarshtiwari_github_io_ananas_saving_image = 0x7f1100b7;
	public static final int iamutkarshtiwari_github_io_ananas_size = 0x7f1100b8;
	public static final int iamutkarshtiwari_github_io_ananas_smooth = 0x7f1100b9;
	public static final int iamutkarshtiwari_github_io_ananas_square = 0x7f1100ba;
	public static final int iamutkarshtiwari_github_io_ananas_stickers = 0x7f1100bb;
	public static final int iamutkarshtiwari_github_io_ananas_text = 0x7f1100bc;
	public static final int iamutkarshtiwari_github_io_ananas_white_skin = 0x7f1100bd;
	public static final int input_not_a_given_option = 0x7f1100c1;
	public static final int invalid_email_address = 0x7f1100c3;
	public static final int letters_only_error = 0x7f1100c7;
	public static final int login = 0x7f1100cb;
	/**
	 * These two names contain a double underscore and a capital letter and must be written exactly
	 * so, because Java identifiers are case sensitive.
	 */
	public static final int materialcolorpicker__btnSelectColor = 0x7f1100cf;
	public static final int materialcolorpicker__errHex = 0x7f1100d0;
	public static final int mtrl_chip_close_icon_content_description = 0x7f1100fc;
	public static final int name = 0x7f11011f;
	public static final int password = 0x7f11012f;
	public static final int password_toggle_content_description = 0x7f110130;
	/**
	 * The four path_password entries take the consecutive values 0x7f110131 to 0x7f110134,
	 * directly after password_toggle_content_description at 0x7f110130.
	 */
	public static final int path_password_eye = 0x7f110131;
	public static final int path_password_eye_mask_strike_through = 0x7f110132;
	public static final int path_password_eye_mask_visible = 0x7f110133;
	public static final int path_password_strike_through = 0x7f110134;
	public static final int phone_number = 0x7f110140;
	public static final int pick_image_intent_chooser_title = 0x7f110143;
	public static final int required = 0x7f110153;
	/**
	 * This id is one above required (0x7f110153 to 0x7f110154), while search_menu_title comes two
	 * later at 0x7f110156.
	 */
	public static final int rrggbb = 0x7f110154;
	public static final int search_menu_title = 0x7f110156;
	public static final int status_bar_notification_info_overflow = 0x7f11015f;
	public static final int strong_pw_requirements = 0x7f110160;
	public static final int transparency = 0x7f110197;
	/**
	 * This is the last and largest value, 0x7f11019d, or 2131820957 in decimal. Across the class
	 * the names are in name order and the values rise strictly with them, so no two constants
	 * share an id.
	 */
	public static final int user = 0x7f11019d;
}
