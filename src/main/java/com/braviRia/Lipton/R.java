package com.braviRia.Lipton;

public final class R {
    public static final class anim {
        public static final int photo_in=0x7f040000;
        public static final int photo_out=0x7f040001;
        public static final int photo_stop_left=0x7f040002;
        public static final int photo_stop_right=0x7f040003;
        public static final int rotate_indefinitely=0x7f040004;
    }
    public static final class attr {
        public static final int allowSingleTap=0x7f010017;
        public static final int animateOnClick=0x7f010018;
        public static final int bottomOffset=0x7f010015;
        public static final int confirm_logout=0x7f01000c;
        public static final int content=0x7f010013;
        public static final int customFont=0x7f01001a;
        public static final int done_button_background=0x7f010006;
        public static final int done_button_text=0x7f010004;
        public static final int extra_fields=0x7f010001;
        public static final int fetch_user_info=0x7f01000d;
        public static final int handle=0x7f010012;
        public static final int is_cropped=0x7f010011;
        public static final int login_text=0x7f01000e;
        public static final int logout_text=0x7f01000f;
        public static final int multi_select=0x7f010007;
        public static final int orientation=0x7f010014;
        public static final int preset_size=0x7f010010;
        public static final int radius_in_meters=0x7f010008;
        public static final int results_limit=0x7f010009;
        public static final int search_text=0x7f01000a;
        public static final int semiClosedContentSize=0x7f010019;
        public static final int show_pictures=0x7f010000;
        public static final int show_search_box=0x7f01000b;
        public static final int show_title_bar=0x7f010002;
        public static final int title_bar_background=0x7f010005;
        public static final int title_text=0x7f010003;
        public static final int topOffset=0x7f010016;
    }
    public static final class color {
        public static final int com_facebook_blue=0x7f080000;
        public static final int com_facebook_loginview_text_color=0x7f080004;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f080002;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f080001;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f080003;
        public static final int menu_bg=0x7f080005;
    }
    public static final class dimen {
        public static final int com_facebook_loginview_height=0x7f090007;
        public static final int com_facebook_loginview_padding_bottom=0x7f090005;
        public static final int com_facebook_loginview_padding_left=0x7f090002;
        public static final int com_facebook_loginview_padding_right=0x7f090003;
        public static final int com_facebook_loginview_padding_top=0x7f090004;
        public static final int com_facebook_loginview_text_size=0x7f090008;
        public static final int com_facebook_loginview_width=0x7f090006;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f09000b;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f09000a;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f090009;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f090001;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f090000;
        public static final int game_top_icon_height=0x7f090016;
        public static final int game_top_icon_width=0x7f090015;
        public static final int instruction_image_width=0x7f090014;
        public static final int lipton_logo_width=0x7f090012;
        public static final int main_button_half_width=0x7f090011;
        public static final int main_button_width=0x7f090010;
        public static final int main_logo_width=0x7f090013;
        public static final int main_menu_height=0x7f09000d;
        public static final int main_menu_width=0x7f09000c;
        public static final int menu_height=0x7f09000f;
        public static final int menu_icon=0x7f09000e;
        public static final int play_again_title_size=0x7f090018;
        public static final int well_done_button_height=0x7f090017;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int bg_rsg=0x7f020001;
        public static final int btn_continue=0x7f020002;
        public static final int btn_finish=0x7f020003;
        public static final int btn_pause=0x7f020004;
        public static final int btn_quit=0x7f020005;
        public static final int btn_restart=0x7f020006;
        public static final int btn_retake_photo=0x7f020007;
        public static final int button_facebook=0x7f020008;
        public static final int button_play=0x7f020009;
        public static final int button_play_again=0x7f02000a;
        public static final int button_play_game=0x7f02000b;
        public static final int button_short_take_photo=0x7f02000c;
        public static final int button_short_use_existing=0x7f02000d;
        public static final int button_take_photo=0x7f02000e;
        public static final int button_twitter=0x7f02000f;
        public static final int cell_bg_selected=0x7f020010;
        public static final int com_facebook_button_check=0x7f020011;
        public static final int com_facebook_button_check_off=0x7f020012;
        public static final int com_facebook_button_check_on=0x7f020013;
        public static final int com_facebook_button_grey_focused=0x7f020014;
        public static final int com_facebook_button_grey_normal=0x7f020015;
        public static final int com_facebook_button_grey_pressed=0x7f020016;
        public static final int com_facebook_close=0x7f020017;
        public static final int com_facebook_icon=0x7f020018;
        public static final int com_facebook_list_divider=0x7f020019;
        public static final int com_facebook_list_section_header_background=0x7f02001a;
        public static final int com_facebook_loginbutton_blue=0x7f02001b;
        public static final int com_facebook_loginbutton_blue_focused=0x7f02001c;
        public static final int com_facebook_loginbutton_blue_normal=0x7f02001d;
        public static final int com_facebook_loginbutton_blue_pressed=0x7f02001e;
        public static final int com_facebook_loginbutton_silver=0x7f02001f;
        public static final int com_facebook_logo=0x7f020020;
        public static final int com_facebook_picker_item_background=0x7f020021;
        public static final int com_facebook_picker_list_focused=0x7f020022;
        public static final int com_facebook_picker_list_longpressed=0x7f020023;
        public static final int com_facebook_picker_list_pressed=0x7f020024;
        public static final int com_facebook_picker_list_selector=0x7f020025;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020026;
        public static final int com_facebook_picker_list_selector_disabled=0x7f020027;
        public static final int com_facebook_picker_top_button=0x7f020028;
        public static final int com_facebook_place_default_icon=0x7f020029;
        public static final int com_facebook_profile_default_icon=0x7f02002a;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f02002b;
        public static final int com_facebook_profile_picture_blank_square=0x7f02002c;
        public static final int com_facebook_top_background=0x7f02002d;
        public static final int com_facebook_top_button=0x7f02002e;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02002f;
        public static final int game_clock=0x7f020030;
        public static final int game_wind_indicator=0x7f020031;
        public static final int ic_action_search=0x7f020032;
        public static final int ic_launcher=0x7f020033;
        public static final int icon_camera=0x7f020034;
        public static final int icon_game=0x7f020035;
        public static final int icon_help=0x7f020036;
        public static final int icon_score=0x7f020037;
        public static final int img_rsb1=0x7f020038;
        public static final int img_rsb2=0x7f020039;
        public static final int img_rsb3=0x7f02003a;
        public static final int instruction_blow=0x7f02003b;
        public static final int instruction_pinch=0x7f02003c;
        public static final int instruction_pop=0x7f02003d;
        public static final int instruction_track=0x7f02003e;
        public static final int label_personal_best=0x7f02003f;
        public static final int loading_indicator=0x7f020040;
        public static final int logo=0x7f020041;
        public static final int main_logo=0x7f020042;
        public static final int menu_button=0x7f020043;
        public static final int menu_button_game=0x7f020044;
        public static final int pagination_blue=0x7f020045;
        public static final int pagination_white=0x7f020046;
        public static final int photo=0x7f020047;
        public static final int photo1=0x7f020048;
        public static final int photo2=0x7f020049;
        public static final int photo3=0x7f02004a;
        public static final int red_clock=0x7f02004b;
        public static final int score_separator=0x7f02004c;
        public static final int separator=0x7f02004d;
        public static final int smudge_hint=0x7f02004e;
        public static final int splash=0x7f02004f;
        public static final int starter_bg=0x7f020050;
    }
    public static final class id {
        public static final int btn_finish=0x7f06003b;
        public static final int btn_pause=0x7f060046;
        public static final int btn_retake_photo=0x7f06003d;
        public static final int button_facebook=0x7f060037;
        public static final int button_play=0x7f06002a;
        public static final int button_play_again=0x7f060036;
        public static final int button_play_game=0x7f06002c;
        public static final int button_short_take_photo=0x7f060028;
        public static final int button_take_photo=0x7f06002d;
        public static final int button_twitter=0x7f060038;
        public static final int button_use_existing=0x7f060029;
        public static final int camera_instruction_text=0x7f060025;
        public static final int camera_photos=0x7f060026;
        public static final int camera_photos_pagination=0x7f060027;
        public static final int com_facebook_login_activity_progress_bar=0x7f060010;
        public static final int com_facebook_picker_activity_circle=0x7f06000f;
        public static final int com_facebook_picker_checkbox=0x7f060012;
        public static final int com_facebook_picker_checkbox_stub=0x7f060016;
        public static final int com_facebook_picker_divider=0x7f06001a;
        public static final int com_facebook_picker_done_button=0x7f060019;
        public static final int com_facebook_picker_image=0x7f060013;
        public static final int com_facebook_picker_list_section_header=0x7f060017;
        public static final int com_facebook_picker_list_view=0x7f06000e;
        public static final int com_facebook_picker_profile_pic_stub=0x7f060014;
        public static final int com_facebook_picker_row_activity_circle=0x7f060011;
        public static final int com_facebook_picker_title=0x7f060015;
        public static final int com_facebook_picker_title_bar=0x7f06001c;
        public static final int com_facebook_picker_title_bar_stub=0x7f06001b;
        public static final int com_facebook_picker_top_bar=0x7f060018;
        public static final int com_facebook_placepickerfragment_search_box_stub=0x7f06001d;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f060022;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f060020;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f060021;
        public static final int contentLayout=0x7f06000c;
        public static final int first_tap_listener=0x7f06003e;
        public static final int game_time_field=0x7f060042;
        public static final int game_wind_field=0x7f060044;
        public static final int img_game_clock=0x7f060041;
        public static final int img_game_wind_indicator=0x7f060043;
        public static final int instruction_camera_title=0x7f060024;
        public static final int large=0x7f060002;
        public static final int loading_indicator=0x7f06000d;
        public static final int logo=0x7f06002b;
        public static final int menu_button=0x7f060023;
        public static final int menu_camera=0x7f060005;
        public static final int menu_game=0x7f060003;
        public static final int menu_instructions=0x7f060009;
        public static final int menu_score=0x7f060007;
        public static final int menu_settings=0x7f060049;
        public static final int normal=0x7f060001;
        public static final int pause_screen=0x7f060047;
        public static final int pause_time=0x7f060048;
        public static final int picker_subtitle=0x7f06001f;
        public static final int rsg_img=0x7f060045;
        public static final int rsg_img_smudge=0x7f06003a;
        public static final int score_txt_best=0x7f06002e;
        public static final int score_txt_fifth=0x7f060032;
        public static final int score_txt_fourth=0x7f060031;
        public static final int score_txt_second=0x7f06002f;
        public static final int score_txt_third=0x7f060030;
        public static final int search_box=0x7f06001e;
        public static final int sep_camera=0x7f060006;
        public static final int sep_game=0x7f060004;
        public static final int sep_score=0x7f060008;
        public static final int slideButton=0x7f06000b;
        public static final int slidingDrawer=0x7f06000a;
        public static final int small=0x7f060000;
        public static final int smudge_end_control=0x7f06003c;
        public static final int smudge_hint=0x7f06003f;
        public static final int smudged_image=0x7f060039;
        public static final int twitter_login=0x7f060033;
        public static final int well_done_personal_best=0x7f060035;
        public static final int well_done_result=0x7f060034;
        public static final int wind_cont=0x7f060040;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int com_facebook_friendpickerfragment=0x7f030001;
        public static final int com_facebook_login_activity_layout=0x7f030002;
        public static final int com_facebook_picker_activity_circle_row=0x7f030003;
        public static final int com_facebook_picker_checkbox=0x7f030004;
        public static final int com_facebook_picker_image=0x7f030005;
        public static final int com_facebook_picker_list_row=0x7f030006;
        public static final int com_facebook_picker_list_section_header=0x7f030007;
        public static final int com_facebook_picker_search_box=0x7f030008;
        public static final int com_facebook_picker_title_bar=0x7f030009;
        public static final int com_facebook_picker_title_bar_stub=0x7f03000a;
        public static final int com_facebook_placepickerfragment=0x7f03000b;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03000c;
        public static final int com_facebook_usersettingsfragment=0x7f03000d;
        public static final int content_camera_instructions=0x7f03000e;
        public static final int content_game=0x7f03000f;
        public static final int content_game_instructions=0x7f030010;
        public static final int content_instructions=0x7f030011;
        public static final int content_main=0x7f030012;
        public static final int content_score=0x7f030013;
        public static final int content_smudge=0x7f030014;
        public static final int content_twitter_login=0x7f030015;
        public static final int content_well_done=0x7f030016;
        public static final int presents_layout=0x7f030017;
        public static final int smudge_view=0x7f030018;
        public static final int unity_view=0x7f030019;
    }
    public static final class menu {
        public static final int activity_main=0x7f0b0000;
    }
    public static final class raw {
        public static final int throbber=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f07001d;
        public static final int best=0x7f07002d;
        public static final int camera=0x7f070022;
        public static final int chased_bubble_for=0x7f070037;
        public static final int com_facebook_choose_friends=0x7f07000f;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f070000;
        public static final int com_facebook_internet_permission_error_message=0x7f070013;
        public static final int com_facebook_internet_permission_error_title=0x7f070012;
        public static final int com_facebook_loading=0x7f070011;
        public static final int com_facebook_loginview_cancel_action=0x7f070006;
        public static final int com_facebook_loginview_log_in_button=0x7f070002;
        public static final int com_facebook_loginview_log_out_action=0x7f070005;
        public static final int com_facebook_loginview_log_out_button=0x7f070001;
        public static final int com_facebook_loginview_logged_in_as=0x7f070003;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f070004;
        public static final int com_facebook_logo_content_description=0x7f070007;
        public static final int com_facebook_nearby=0x7f070010;
        public static final int com_facebook_picker_done_button_text=0x7f07000e;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f07000c;
        public static final int com_facebook_placepicker_subtitle_format=0x7f07000b;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f07000d;
        public static final int com_facebook_requesterror_password_changed=0x7f070016;
        public static final int com_facebook_requesterror_permissions=0x7f070018;
        public static final int com_facebook_requesterror_reconnect=0x7f070017;
        public static final int com_facebook_requesterror_relogin=0x7f070015;
        public static final int com_facebook_requesterror_web_login=0x7f070014;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f070008;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f070009;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f07000a;
        public static final int content_main_text=0x7f070025;
        public static final int facebook_app_id=0x7f07001a;
        public static final int fifth=0x7f070031;
        public static final int fourth=0x7f070030;
        public static final int game=0x7f070021;
        public static final int hello_world=0x7f07001e;
        public static final int how_to_play=0x7f070026;
        public static final int instruction_blow=0x7f070027;
        public static final int instruction_camera_blow=0x7f07002b;
        public static final int instruction_camera_pinch=0x7f07002c;
        public static final int instruction_pop=0x7f070029;
        public static final int instruction_track=0x7f070028;
        public static final int instructions=0x7f070024;
        public static final int menu_settings=0x7f07001f;
        public static final int mph=0x7f070033;
        public static final int network_unavailable=0x7f07003c;
        public static final int no=0x7f07003b;
        public static final int paused=0x7f070035;
        public static final int personal_best=0x7f070038;
        public static final int presents=0x7f070019;
        public static final int score=0x7f070023;
        public static final int second=0x7f07002e;
        public static final int sharing_text_image=0x7f07003e;
        public static final int sharing_text_score=0x7f07003d;
        public static final int test_time=0x7f070034;
        public static final int test_wind=0x7f070032;
        public static final int third=0x7f07002f;
        public static final int title_activity_main=0x7f070020;
        public static final int twitter_consumer_key=0x7f07001b;
        public static final int twitter_consumer_secret=0x7f07001c;
        public static final int well_done=0x7f070036;
        public static final int what_to_do=0x7f07002a;
        public static final int would_you_like_to_quit=0x7f070039;
        public static final int yes=0x7f07003a;
    }
    public static final class style {
        public static final int AppTheme=0x7f0a0006;
        public static final int DefaultFontStyle=0x7f0a0004;
        public static final int MenuFontStyle=0x7f0a0005;
        public static final int SmallTitleFontStyle=0x7f0a0003;
        public static final int TitleFontStyle=0x7f0a0002;
        public static final int com_facebook_loginview_default_style=0x7f0a0000;
        public static final int com_facebook_loginview_silver_style=0x7f0a0001;
    }
    public static final class styleable {
        public static final int[] com_facebook_friend_picker_fragment = {
            0x7f010007
        };
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int[] com_facebook_login_view = {
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
        };
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_fetch_user_info = 1;
        public static final int com_facebook_login_view_login_text = 2;
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int[] com_facebook_picker_fragment = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006
        };
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        public static final int com_facebook_picker_fragment_title_text = 3;
        public static final int[] com_facebook_place_picker_fragment = {
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
        };
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int[] com_facebook_profile_picture_view = {
            0x7f010010, 0x7f010011
        };
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_preset_size = 0;
        public static final int[] SemiClosedSlidingDrawer = {
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
        };
        public static final int SemiClosedSlidingDrawer_allowSingleTap = 5;
        public static final int SemiClosedSlidingDrawer_animateOnClick = 6;
        public static final int SemiClosedSlidingDrawer_bottomOffset = 3;
        public static final int SemiClosedSlidingDrawer_content = 1;
        public static final int SemiClosedSlidingDrawer_handle = 0;
        public static final int SemiClosedSlidingDrawer_orientation = 2;
        public static final int SemiClosedSlidingDrawer_semiClosedContentSize = 7;
        public static final int SemiClosedSlidingDrawer_topOffset = 4;
        public static final int[] CustomFontTxtView = {
            0x7f01001a
        };
        public static final int CustomFontTxtView_customFont = 0;
    };
}
