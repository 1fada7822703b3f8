package com.obridex.idv;

public final class R {
  private R() {}

  public static final class animator {
    private animator() {}

    public static int back_animator = 2130837504;

    public static int front_animator = 2130837514;
  }

  public static final class anim {
    private anim() {}

    public static int slide_down = 2130772020;

    public static int slide_in_right = 2130772021;

    public static int slide_out_left = 2130772022;

    public static int slide_up = 2130772023;
  }

  public static final class array {
    private array() {}

    public static int com_google_android_gms_fonts_certs = 2130903041;

    public static int com_google_android_gms_fonts_certs_dev = 2130903042;

    public static int com_google_android_gms_fonts_certs_prod = 2130903043;

    public static int preloaded_fonts = 2130903051;
  }

  public static final class color {
    private color() {}

    public static int camera_background_color = 2131099705;

    public static int colorPrimary = 2131099716;
  }

  public static final class drawable {
    private drawable() {}

    public static int acme = 2131230855;

    public static int back_document = 2131230866;

    public static int back_id_card_icon = 2131230868;

    public static int button_rounded_corners = 2131230880;

    public static int calendar = 2131230881;

    public static int clear_captured_icon = 2131230894;

    public static int clone_duotone = 2131230895;

    public static int completed_screen_icon = 2131230919;

    public static int consent_scrolling_dialog_cancel = 2131230920;

    public static int dialog_background = 2131230930;

    public static int front_document = 2131231029;

    public static int ic_blue_exclamation_mark = 2131231040;

    public static int ic_camera_permission = 2131231047;

    public static int ic_check_mark = 2131231048;

    public static int ic_document_classic = 2131231052;

    public static int ic_document_no_border = 2131231053;

    public static int ic_document_restricted = 2131231054;

    public static int ic_easily_read = 2131231055;

    public static int ic_photocopies = 2131231069;

    public static int ic_red_exclamation_mark = 2131231070;

    public static int ic_selfie_document = 2131231072;

    public static int ic_selfie_in_frame = 2131231073;

    public static int proccess_competion = 2131231515;

    public static int selfie_icon = 2131231527;

    public static int to_do_list = 2131231544;

    public static int transmit_main_logo = 2131231548;

    public static int ts_camera_button = 2131231549;

    public static int vector = 2131231553;

    public static int warnnig_sign = 2131231555;

    public static int well_lighten_icon = 2131231556;
  }

  public static final class font {
    private font() {}

    public static int inter = 2131296256;

    public static int inter_bold = 2131296257;

    public static int inter_medium = 2131296258;

    public static int inter_semi_bold = 2131296259;
  }

  public static final class id {
    private id() {}

    public static int app_bar_layout = 2131361884;

    public static int base_fragment_container = 2131361911;

    public static int base_view_container = 2131361912;

    public static int button_accept = 2131361932;

    public static int camera_container = 2131361940;

    public static int camera_footer = 2131361941;

    public static int camera_header = 2131361942;

    public static int camera_loading_container = 2131361943;

    public static int camera_preview = 2131361944;

    public static int camera_screen = 2131361945;

    public static int capture_image_view = 2131361948;

    public static int consent_us_scrolling_container = 2131361990;

    public static int conset_content = 2131361991;

    public static int constraintLayout = 2131361993;

    public static int description = 2131362019;

    public static int dismiss = 2131362037;

    public static int document_back = 2131362038;

    public static int document_front = 2131362039;

    public static int document_image = 2131362040;

    public static int document_selfie = 2131362041;

    public static int document_title = 2131362042;

    public static int error_message = 2131362077;

    public static int error_msg_container = 2131362078;

    public static int failed_button = 2131362138;

    public static int icon = 2131362194;

    public static int image_detail = 2131362202;

    public static int info_box = 2131362210;

    public static int nav_host_fragment = 2131362368;

    public static int preparation_fragment_container = 2131362514;

    public static int preparation_instructions_list = 2131362515;

    public static int prepartion_start_Button = 2131362516;

    public static int preview_view_container = 2131362520;

    public static int progressBar = 2131362522;

    public static int recapture_button = 2131362534;

    public static int regular_base_view_container = 2131362537;

    public static int result_button = 2131362542;

    public static int screen_title = 2131362563;

    public static int selfie_title = 2131362592;

    public static int smart_ui_loading_description = 2131362608;

    public static int smart_ui_loading_progress_bar = 2131362609;

    public static int smart_ui_loading_title = 2131362610;

    public static int smart_ui_screen_container = 2131362611;

    public static int smart_ui_screen_container_continue_button = 2131362612;

    public static int smart_ui_screen_container_icon = 2131362613;

    public static int sub_title = 2131362644;

    public static int take_picture = 2131362666;

    public static int termsAndConditionsTitle = 2131362667;

    public static int text_detail = 2131362676;

    public static int title = 2131362692;

    public static int transmit_logo = 2131362714;

    public static int ts_camera_screen_description = 2131362716;

    public static int ts_camera_screen_title = 2131362717;

    public static int ts_consent_dismiss = 2131362718;

    public static int ts_consent_icon1 = 2131362719;

    public static int ts_consent_icon2 = 2131362720;

    public static int ts_consent_icons = 2131362721;

    public static int ts_consent_message = 2131362722;

    public static int ts_consent_title = 2131362723;

    public static int ts_consent_ui_custom_message = 2131362724;

    public static int ts_consent_ui_description = 2131362725;

    public static int ts_consent_us_accept = 2131362726;

    public static int ts_icon = 2131362727;

    public static int ts_scan_completed_msg = 2131362728;

    public static int ts_smart_ui_camera_permission_description = 2131362729;

    public static int ts_smart_ui_camera_permission_icon = 2131362730;

    public static int ts_smart_ui_camera_permission_title = 2131362731;

    public static int ts_smart_ui_completed_container = 2131362732;

    public static int ts_smart_ui_completed_continue = 2131362733;

    public static int ts_smart_ui_completed_icon = 2131362734;

    public static int ts_smart_ui_completed_title = 2131362735;

    public static int ts_smart_ui_customer_message = 2131362736;

    public static int ts_smart_ui_description = 2131362737;

    public static int ts_smart_ui_details_list = 2131362738;

    public static int ts_smart_ui_details_list_sub_title = 2131362739;

    public static int ts_smart_ui_details_list_title = 2131362740;

    public static int ts_smart_ui_icon = 2131362741;

    public static int ts_smart_ui_regular_description = 2131362742;

    public static int ts_smart_ui_regular_icon = 2131362743;

    public static int ts_smart_ui_regular_title = 2131362744;

    public static int ts_smart_ui_session_expired_container = 2131362745;

    public static int ts_take_picture = 2131362746;

    public static int ts_take_selfie_msg = 2131362747;

    public static int ts_title = 2131362748;

    public static int ts_title_and_close_container = 2131362749;

    public static int ts_vector = 2131362750;

    public static int verification_result_title = 2131362761;
  }

  public static final class layout {
    private layout() {}

    public static int details_list_item = 2131558447;

    public static int smartui_activity_layout = 2131558617;

    public static int smartui_end_activity_layout = 2131558618;

    public static int t_s_base_fragment = 2131558621;

    public static int t_s_base_view = 2131558622;

    public static int t_s_camera_loading_view = 2131558623;

    public static int t_s_camera_view_layout = 2131558624;

    public static int t_s_consent_fragment = 2131558625;

    public static int t_s_preparation_fragment = 2131558626;

    public static int t_s_preview_view_layout = 2131558627;

    public static int t_s_regular_base_view = 2131558628;

    public static int t_s_scan_completed_view_layout = 2131558629;

    public static int t_s_selfie_camera_view_layout = 2131558630;

    public static int t_s_smartui_processing_view_layout = 2131558631;

    public static int t_s_verification_completed_result = 2131558632;

    public static int t_s_verification_failed_result = 2131558633;

    public static int t_s_verification_processing_result = 2131558634;

    public static int t_s_verification_recapture_result = 2131558635;

    public static int t_s_vid_wizard_activity_layout = 2131558636;

    public static int ts_consent_us_scrolling_fragment = 2131558637;

    public static int ts_document_animation_layout = 2131558638;

    public static int ts_smart_ui_camera_permission_rquierd_view = 2131558639;

    public static int ts_smart_ui_completed_view = 2131558640;

    public static int ts_smart_ui_details_list_view = 2131558641;

    public static int ts_smart_ui_fragment = 2131558642;

    public static int ts_smart_ui_regular_title_icon_description_view = 2131558643;

    public static int ts_smart_ui_retry_view = 2131558644;

    public static int view_icon_with_text = 2131558645;
  }

  public static final class string {
    private string() {}

    public static int accept_and_continue_button = 2131951655;

    public static int blurry_title = 2131951999;

    public static int cancel_session_alert_leave_button_title = 2131952048;

    public static int cancel_session_alert_message = 2131952049;

    public static int cancel_session_alert_stay_button_title = 2131952050;

    public static int cancel_session_alert_title = 2131952051;

    public static int completion_sub_title = 2131952176;

    public static int completion_title = 2131952177;

    public static int consent_content = 2131952215;

    public static int consent_sub_title = 2131952216;

    public static int consent_us_scrolling_dialog_accept = 2131952217;

    public static int consent_us_scrolling_dialog_title = 2131952218;

    public static int description = 2131952357;

    public static int document_back = 2131952378;

    public static int document_front = 2131952387;

    public static int document_img = 2131952388;

    public static int document_not_found_title = 2131952393;

    public static int document_not_matching_message = 2131952394;

    public static int document_not_matching_title = 2131952395;

    public static int document_not_supported_message = 2131952396;

    public static int document_not_supported_title = 2131952397;

    public static int document_solid_surface = 2131952399;

    public static int face_not_found_title = 2131952589;

    public static int failure_title = 2131952593;

    public static int glare_title = 2131952716;

    public static int info_consent = 2131952816;

    public static int instruction1 = 2131952822;

    public static int instruction2 = 2131952823;

    public static int instruction3 = 2131952824;

    public static int instruction4 = 2131952825;

    public static int obstructed_title = 2131953801;

    public static int other_error_code_title = 2131953841;

    public static int please_continue_to_app = 2131953968;

    public static int please_try_again_message = 2131953979;

    public static int position_face_center_below = 2131954000;

    public static int processing_title = 2131954020;

    public static int recapture_title = 2131954073;

    public static int scan_is_clear_details_are_visible = 2131954172;

    public static int selfie = 2131954251;

    public static int selfie_img = 2131954252;

    public static int smart_ui_end_screen_continue = 2131954315;

    public static int start_button = 2131954328;

    public static int stop_close_button = 2131954343;

    public static int take_selfie = 2131954358;

    public static int terms_and_conditions = 2131954386;

    public static int title = 2131954424;

    public static int ts_smart_ui_completed_title = 2131954475;

    public static int ts_smart_ui_session_expired_description = 2131954476;

    public static int ts_smart_ui_session_expired_title = 2131954477;

    public static int wrong_document_side_title = 2131954784;
  }

  public static final class style {
    private style() {}

    public static int BaseBottomSheetDialog = 2132017446;

    public static int BottomSheet = 2132017447;

    public static int BottomSheetDialogTheme = 2132017449;

    public static int Button_Blue = 2132017450;

    public static int DialogAnimation = 2132017454;

    public static int TSIDV_SafeDialogTheme = 2132017678;

    public static int Theme_AppCompat_Translucent = 2132017827;

    public static int description = 2132018420;

    public static int text = 2132018428;

    public static int title = 2132018429;
  }

  public static final class xml {
    private xml() {}

    public static int provider_paths = 2132148229;
  }
}
