/*
 * Holds a flat table of named int constants that other code can reference by name instead of
 * writing the raw numbers. There are no methods and no changing state: every member is a public
 * static final int set from a literal, so each one is a compile-time constant. Names run in ASCII
 * alphabetical order and values rise with them, starting at 2130968576 and going up by exactly one
 * per entry. The 236 constants therefore cover 2130968576 through 2130968811 with no gaps and no
 * repeats. No setup or call order is needed, and javac copies each value directly into any code
 * that reads it.
 */
package com.caldario.epaper;

/** Layout resource ids. */
public final class LayoutIds {
    /**
     * This first entry fixes the base of the run. Every later constant equals 2130968576 plus its
     * zero-based position in the list, so the entry at position n maps to 2130968576 + n. The abc_
     * group that opens the list takes the lowest 24 values, 2130968576 through 2130968599, ending
     * with abc_simple_decor.
     */
    public static final int abc_action_bar_decor = 2130968576;
    public static final int abc_action_bar_decor_include = 2130968577;
    public static final int abc_action_bar_decor_overlay = 2130968578;
    public static final int abc_action_bar_home = 2130968579;
    public static final int abc_action_bar_tab = 2130968580;
    public static final int abc_action_bar_tabbar = 2130968581;
    public static final int abc_action_bar_title_item = 2130968582;
    public static final int abc_action_bar_view_list_nav_layout = 2130968583;
    public static final int abc_action_menu_item_layout = 2130968584;
    public static final int abc_action_menu_layout = 2130968585;
    public static final int abc_action_mode_bar = 2130968586;
    public static final int abc_action_mode_close_item = 2130968587;
    public static final int abc_activity_chooser_view = 2130968588;
    public static final int abc_activity_chooser_view_include = 2130968589;
    public static final int abc_activity_chooser_view_list_item = 2130968590;
    public static final int abc_expanded_menu_layout = 2130968591;
    public static final int abc_list_menu_item_checkbox = 2130968592;
    public static final int abc_list_menu_item_icon = 2130968593;
    public static final int abc_list_menu_item_layout = 2130968594;
    public static final int abc_list_menu_item_radio = 2130968595;
    public static final int abc_popup_menu_item_layout = 2130968596;
    public static final int abc_search_dropdown_item_icons_2line = 2130968597;
    public static final int abc_search_view = 2130968598;
    public static final int abc_simple_decor = 2130968599;
    /**
     * activity_about sits at position 24, so its value is 2130968576 + 24 = 2130968600. The
     * activity_ group is 51 entries long and ends at activity_wrong_question with 2130968650.
     * Entries are ordered by name, not by any grouping of screens, so a new activity_ name would
     * fall at its alphabetical spot.
     */
    public static final int activity_about = 2130968600;
    public static final int activity_add_book = 2130968601;
    public static final int activity_answer_card = 2130968602;
    public static final int activity_base = 2130968603;
    public static final int activity_bind_phone = 2130968604;
    public static final int activity_bindphone_verity = 2130968605;
    public static final int activity_book_edit = 2130968606;
    public static final int activity_browser = 2130968607;
    public static final int activity_buy_service = 2130968608;
    public static final int activity_capture = 2130968609;
    public static final int activity_change_class = 2130968610;
    public static final int activity_choose_school = 2130968611;
    public static final int activity_class_detail = 2130968612;
    public static final int activity_class_list = 2130968613;
    public static final int activity_class_member = 2130968614;
    public static final int activity_content = 2130968615;
    public static final int activity_directory = 2130968616;
    public static final int activity_join_class = 2130968617;
    public static final int activity_listen_speak_video = 2130968618;
    public static final int activity_loading_files = 2130968619;
    public static final int activity_login_layout = 2130968620;
    public static final int activity_main = 2130968621;
    public static final int activity_modify_password = 2130968622;
    public static final int activity_modify_phone = 2130968623;
    public static final int activity_my_info = 2130968624;
    public static final int activity_my_message = 2130968625;
    public static final int activity_my_services = 2130968626;
    public static final int activity_news_letter_bay = 2130968627;
    public static final int activity_newspaper_qrdetail = 2130968628;
    public static final int activity_offline_directory = 2130968629;
    public static final int activity_offline_files = 2130968630;
    public static final int activity_read_setting = 2130968631;
    public static final int activity_read_tip_color = 2130968632;
    public static final int activity_register = 2130968633;
    public static final int activity_remark = 2130968634;
    public static final int activity_reset_password = 2130968635;
    public static final int activity_scan_image = 2130968636;
    public static final int activity_select_object_dialog = 2130968637;
    public static final int activity_services = 2130968638;
    public static final int activity_setting = 2130968639;
    public static final int activity_study_record = 2130968640;
    public static final int activity_the_hearing = 2130968641;
    public static final int activity_transaction_details_layout = 2130968642;
    public static final int activity_update_username_layout = 2130968643;
    public static final int activity_userinfo = 2130968644;
    public static final int activity_video_explain_online_answer_result = 2130968645;
    public static final int activity_viedo_explantion = 2130968646;
    public static final int activity_vod_play = 2130968647;
    public static final int activity_work_detail = 2130968648;
    public static final int activity_work_message = 2130968649;
    public static final int activity_wrong_question = 2130968650;
    /**
     * Each field is a compile-time constant, so a class that reads adapter_add_book (position 75,
     * value 2130968651) gets that number copied into its own bytecode. Changing a number here does
     * not reach such a class until it is recompiled as well. The adapter_ group has 15 entries and
     * ends at 2130968665.
     */
    public static final int adapter_add_book = 2130968651;
    public static final int adapter_buy_service = 2130968652;
    public static final int adapter_choose_school = 2130968653;
    public static final int adapter_content_content = 2130968654;
    public static final int adapter_content_content_item = 2130968655;
    public static final int adapter_content_index_item = 2130968656;
    public static final int adapter_content_normal_item = 2130968657;
    public static final int adapter_content_shiwen_item = 2130968658;
    public static final int adapter_directory_item = 2130968659;
    public static final int adapter_loading_item = 2130968660;
    public static final int adapter_login_account = 2130968661;
    public static final int adapter_my_services = 2130968662;
    public static final int adapter_offline_directory_item = 2130968663;
    public static final int adapter_offline_file_item = 2130968664;
    public static final int adapter_threedirectory_item = 2130968665;
    public static final int answer_card = 2130968666;
    public static final int base_speech = 2130968667;
    public static final int brush_color = 2130968668;
    public static final int brush_color_luzhi = 2130968669;
    public static final int camera = 2130968670;
    public static final int crop_headimg_layout = 2130968671;
    public static final int deadline_dialog_layout = 2130968672;
    public static final int def_line = 2130968673;
    public static final int def_line_setting = 2130968674;
    /**
     * dialog_bookcase_service is at position 99, giving 2130968675, and the 11 dialog_ entries run
     * to 2130968685. Because no two values repeat, these constants can all serve as case labels in
     * one switch. If two values were equal, the compiler would reject that switch as having a
     * duplicate case label.
     */
    public static final int dialog_bookcase_service = 2130968675;
    public static final int dialog_booklist = 2130968676;
    public static final int dialog_choose_listen_speak = 2130968677;
    public static final int dialog_choose_read = 2130968678;
    public static final int dialog_choose_word_read = 2130968679;
    public static final int dialog_delete_service = 2130968680;
    public static final int dialog_exam_code = 2130968681;
    public static final int dialog_listen_speak_video = 2130968682;
    public static final int dialog_repeat_read_tip = 2130968683;
    public static final int dialog_teacher_comment = 2130968684;
    public static final int dialog_top_warning_msg = 2130968685;
    public static final int do_work_bottom_view = 2130968686;
    /**
     * Position 111 gives 2130968687. The fragment_ group has three entries, bookcase, me and
     * my_work, which take 2130968687 through 2130968689 with no gap from the neighbouring entries.
     */
    public static final int fragment_bookcase = 2130968687;
    public static final int fragment_me = 2130968688;
    public static final int fragment_my_work = 2130968689;
    public static final int headview_newspaper_qrdetail = 2130968690;
    public static final int htmlactivity = 2130968691;
    public static final int img_load_fail = 2130968692;
    /**
     * item_ is the largest block, 45 entries from 2130968693 to 2130968737. item_answer_card
     * follows img_load_fail (2130968692) directly, at position 117. Underscore sorts before
     * lowercase letters in ASCII, so item_class comes before item_class_detail_member and
     * item_class_member. The same order holds for the other prefix pairs in the block.
     */
    public static final int item_answer_card = 2130968693;
    public static final int item_book = 2130968694;
    public static final int item_bookcase_gridv_layout = 2130968695;
    public static final int item_bookcase_server = 2130968696;
    public static final int item_circle_point = 2130968697;
    public static final int item_class = 2130968698;
    public static final int item_class_detail_member = 2130968699;
    public static final int item_class_member = 2130968700;
    public static final int item_close_blank = 2130968701;
    public static final int item_composition_writing = 2130968702;
    public static final int item_listen_speak_body = 2130968703;
    public static final int item_listen_speak_img = 2130968704;
    public static final int item_listen_speak_view = 2130968705;
    public static final int item_master_state = 2130968706;
    public static final int item_micro_mall = 2130968707;
    public static final int item_micro_mall_top = 2130968708;
    public static final int item_micro_mall_top_sub = 2130968709;
    public static final int item_msg = 2130968710;
    public static final int item_msg_delete = 2130968711;
    public static final int item_my_study_record = 2130968712;
    public static final int item_my_work_child_layout = 2130968713;
    public static final int item_my_work_group_layout = 2130968714;
    public static final int item_popup = 2130968715;
    public static final int item_price = 2130968716;
    public static final int item_qrcode_detail = 2130968717;
    public static final int item_read_question = 2130968718;
    public static final int item_remain_time = 2130968719;
    public static final int item_repeat_read_result = 2130968720;
    public static final int item_select_question = 2130968721;
    public static final int item_service = 2130968722;
    public static final int item_service_brief = 2130968723;
    public static final int item_service_info = 2130968724;
    public static final int item_service_salepomoration = 2130968725;
    public static final int item_single_select = 2130968726;
    public static final int item_transaction_record_layout = 2130968727;
    public static final int item_video_child_question = 2130968728;
    public static final int item_video_detail = 2130968729;
    public static final int item_video_muilt = 2130968730;
    public static final int item_video_read_content = 2130968731;
    public static final int item_video_single_select = 2130968732;
    public static final int item_video_test_type_choice = 2130968733;
    public static final int item_work_msg = 2130968734;
    public static final int item_wrong_ques_gv = 2130968735;
    public static final int item_wrong_ques_point = 2130968736;
    public static final int item_wrong_question = 2130968737;
    /**
     * The two jpush_ entries hold positions 162 and 163, that is 2130968738 and 2130968739. The
     * names stay exactly as listed here, and any code that refers to them must use these same
     * spellings.
     */
    public static final int jpush_popwin_layout = 2130968738;
    public static final int jpush_webview_layout = 2130968739;
    public static final int layout_slideshow = 2130968740;
    public static final int layout_widget_progress_bar = 2130968741;
    /**
     * This group has 31 entries, 2130968742 through 2130968772, starting at position 166.
     * Alphabetical order still holds inside it. letv_feed_back_activity_layout comes before the
     * letv_skin_ names, and letv_skin_loading_layout comes before every letv_skin_v4_ name because
     * l sorts before v.
     */
    public static final int letv_feed_back_activity_layout = 2130968742;
    public static final int letv_skin_bonus_loading_layout = 2130968743;
    public static final int letv_skin_controller_text_timer = 2130968744;
    public static final int letv_skin_loading_layout = 2130968745;
    public static final int letv_skin_v4_back_to_live = 2130968746;
    public static final int letv_skin_v4_btn_chgscreen_layout = 2130968747;
    public static final int letv_skin_v4_btn_play_layout = 2130968748;
    public static final int letv_skin_v4_change_mode_button_layout = 2130968749;
    public static final int letv_skin_v4_controller_large_layout = 2130968750;
    public static final int letv_skin_v4_controller_large_live_layout = 2130968751;
    public static final int letv_skin_v4_controller_layout = 2130968752;
    public static final int letv_skin_v4_controller_live_layout = 2130968753;
    public static final int letv_skin_v4_download_button_layout = 2130968754;
    public static final int letv_skin_v4_large_gesture_brightness_layout = 2130968755;
    public static final int letv_skin_v4_large_gesture_seek_layout = 2130968756;
    public static final int letv_skin_v4_large_gesture_volume_layout = 2130968757;
    public static final int letv_skin_v4_large_mult_live_action_layout_inform_dialog = 2130968758;
    public static final int letv_skin_v4_large_mult_live_action_no_video_layout = 2130968759;
    public static final int letv_skin_v4_large_mult_live_action_sub_live_lay = 2130968760;
    public static final int letv_skin_v4_large_mult_live_layout = 2130968761;
    public static final int letv_skin_v4_notice_layout = 2130968762;
    public static final int letv_skin_v4_pano_cover_layout = 2130968763;
    public static final int letv_skin_v4_ratetype_button_layout = 2130968764;
    public static final int letv_skin_v4_ratetype_item = 2130968765;
    public static final int letv_skin_v4_ratetype_layout = 2130968766;
    public static final int letv_skin_v4_skin = 2130968767;
    public static final int letv_skin_v4_skin_live = 2130968768;
    public static final int letv_skin_v4_small_seekbar_layout = 2130968769;
    public static final int letv_skin_v4_top_layout = 2130968770;
    public static final int letv_skin_v4_top_mult_live_layout = 2130968771;
    public static final int letv_skin_v4_video_loading = 2130968772;
    /**
     * libs_apk_update_info sits at position 197, so its value is 2130968773. The seven libs_
     * entries end at 2130968779. They come before list_ because the third letter b sorts before s.
     */
    public static final int libs_apk_update_info = 2130968773;
    public static final int libs_cw_dialog = 2130968774;
    public static final int libs_download_notice_view = 2130968775;
    public static final int libs_list_view = 2130968776;
    public static final int libs_listview_footer = 2130968777;
    public static final int libs_listview_header = 2130968778;
    public static final int libs_update_download = 2130968779;
    /**
     * Position 204 gives 2130968780. The three list_ entries are followed by listen_speak_ and
     * then login_account_pop, an order set by comparing the names letter by letter: lis before
     * lis-t-e-n, then i before o.
     */
    public static final int list_foot_booklist = 2130968780;
    public static final int list_header_directory = 2130968781;
    public static final int list_top_booklist = 2130968782;
    public static final int listen_speak_player_bottom = 2130968783;
    public static final int listen_speak_result = 2130968784;
    public static final int listen_speak_work = 2130968785;
    public static final int login_account_pop = 2130968786;
    public static final int mymessage_item = 2130968787;
    /**
     * p1p_main sits at position 212, giving 2130968788. The digit 1 sorts before every lowercase
     * letter in ASCII, so this name comes before pop_window and popmenu. pop_window in turn comes
     * before popmenu because the underscore is lower than m.
     */
    public static final int p1p_main = 2130968788;
    public static final int pop_window = 2130968789;
    public static final int popmenu = 2130968790;
    public static final int popmenu_item = 2130968791;
    public static final int repeat_read_bottom_view = 2130968792;
    public static final int repeat_read_result = 2130968793;
    public static final int repeat_read_top_view = 2130968794;
    public static final int scan_bottom_layout = 2130968795;
    public static final int scan_image_bottom = 2130968796;
    public static final int scan_image_title = 2130968797;
    public static final int select_question = 2130968798;
    public static final int speech_text_view = 2130968799;
    /**
     * Position 224 gives 2130968800. This name falls between speech_text_view and title because p
     * sorts before u and s before t. The run stays contiguous across it, so the values on either
     * side are 2130968799 and 2130968801.
     */
    public static final int support_simple_spinner_dropdown_item = 2130968800;
    public static final int title = 2130968801;
    public static final int title_bar = 2130968802;
    public static final int touch_focus_camera = 2130968803;
    public static final int unit_speech = 2130968804;
    public static final int video_btn_bottom = 2130968805;
    public static final int video_explantion_type_completion = 2130968806;
    public static final int view_wrong_choice_ques = 2130968807;
    public static final int view_wrong_short_answer_ques = 2130968808;
    public static final int widget_slide_view = 2130968809;
    public static final int word_read = 2130968810;
    /**
     * The last entry is at position 235 and holds the highest value, 2130968811. A value added
     * after it as 2130968812 would keep the run free of gaps. The whole range stays positive and
     * far below Integer.MAX_VALUE (2147483647), so none of these int values comes near overflow.
     */
    public static final int wrong_ques_open_service_view = 2130968811;
}
