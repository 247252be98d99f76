package com.cyvodex.cn.dzxy.resources;

/**
 * This class references application's resources.
 */
public final class R {
  private R() {
    // This class is non-instantiable.
  }

  /**
   * Part of R.
   */
  public static final class array {
    private array() {
      // This class is non-instantiable.
    }
    public static final int smssdk_country_group_a = 0x7f030000;
    public static final int smssdk_country_group_b = 0x7f030001;
    public static final int smssdk_country_group_c = 0x7f030002;
    public static final int smssdk_country_group_d = 0x7f030003;
    public static final int smssdk_country_group_e = 0x7f030004;
    public static final int smssdk_country_group_f = 0x7f030005;
    public static final int smssdk_country_group_g = 0x7f030006;
    public static final int smssdk_country_group_h = 0x7f030007;
    public static final int smssdk_country_group_i = 0x7f030008;
    public static final int smssdk_country_group_j = 0x7f030009;
    public static final int smssdk_country_group_k = 0x7f03000a;
    public static final int smssdk_country_group_l = 0x7f03000b;
    public static final int smssdk_country_group_m = 0x7f03000c;
    public static final int smssdk_country_group_n = 0x7f03000d;
    public static final int smssdk_country_group_o = 0x7f03000e;
    public static final int smssdk_country_group_p = 0x7f03000f;
    public static final int smssdk_country_group_q = 0x7f030010;
    public static final int smssdk_country_group_r = 0x7f030011;
    public static final int smssdk_country_group_s = 0x7f030012;
    public static final int smssdk_country_group_t = 0x7f030013;
    public static final int smssdk_country_group_u = 0x7f030014;
    public static final int smssdk_country_group_v = 0x7f030015;
    public static final int smssdk_country_group_w = 0x7f030016;
    public static final int smssdk_country_group_x = 0x7f030017;
    public static final int smssdk_country_group_y = 0x7f030018;
    public static final int smssdk_country_group_z = 0x7f030019;
  }

  /**
   * Part of R.
   */
  public static final class drawable {
    private drawable() {
      // This class is non-instantiable.
    }
    public static final int app_icon = 0x7f080056;
    public static final int btn_close = 0x7f08005b;
    public static final int com_gaeagame_bbs_gb = 0x7f080060;
    public static final int com_gaeagame_bbs_ht = 0x7f080061;
    public static final int com_gaeagame_bbs_qj = 0x7f080062;
    public static final int com_gaeagame_bbs_sx = 0x7f080063;
    public static final int com_hjgame_back = 0x7f080064;
    public static final int com_hjgame_bg_exitdialog = 0x7f080065;
    public static final int com_hjgame_exitbtn = 0x7f080066;
    public static final int com_hjgame_exitbtn_effect = 0x7f080067;
    public static final int com_hjgame_exitbtn_selector_comm = 0x7f080068;
    public static final int com_hjgame_message_bg = 0x7f080069;
    public static final int hj_float = 0x7f08006a;
    public static final int hj_float_bg_line = 0x7f08006b;
    public static final int hj_float_focus_left = 0x7f08006c;
    public static final int hj_float_focus_right = 0x7f08006d;
    public static final int hj_float_logoff_press = 0x7f08006e;
    public static final int hj_float_menu_left = 0x7f08006f;
    public static final int hj_float_menu_right = 0x7f080070;
    public static final int hj_float_switch_press = 0x7f080071;
    public static final int hj_float_usercenter_press = 0x7f080072;
    public static final int hj_shape_alertdialog_bottom = 0x7f080073;
    public static final int hj_shape_alertdialog_nagetive = 0x7f080074;
    public static final int hj_shape_alertdialog_positive = 0x7f080075;
    public static final int hj_shape_alertdialog_top = 0x7f080076;
    public static final int hj_web_back = 0x7f080077;
    public static final int hj_web_close = 0x7f080078;
    public static final int hj_web_forward = 0x7f080079;
    public static final int hj_web_reload = 0x7f08007a;
    public static final int ic_launcher_background = 0x7f08007b;
    public static final int ic_launcher_foreground = 0x7f08007c;
    public static final int line = 0x7f08007d;
    public static final int notification_icon = 0x7f080085;
    public static final int push_icon = 0x7f08008b;
    public static final int ssdk_auth_title_back = 0x7f08008c;
    public static final int ssdk_back_arr = 0x7f08008d;
    public static final int ssdk_logo = 0x7f08008e;
    public static final int ssdk_oks_classic_alipay = 0x7f08008f;
    public static final int ssdk_oks_classic_alipaymoments = 0x7f080090;
    public static final int ssdk_oks_classic_bluetooth = 0x7f080091;
    public static final int ssdk_oks_classic_check_checked = 0x7f080092;
    public static final int ssdk_oks_classic_check_default = 0x7f080093;
    public static final int ssdk_oks_classic_dingding = 0x7f080094;
    public static final int ssdk_oks_classic_douban = 0x7f080095;
    public static final int ssdk_oks_classic_dropbox = 0x7f080096;
    public static final int ssdk_oks_classic_email = 0x7f080097;
    public static final int ssdk_oks_classic_evernote = 0x7f080098;
    public static final int ssdk_oks_classic_flickr = 0x7f080099;
    public static final int ssdk_oks_classic_foursquare = 0x7f08009a;
    public static final int ssdk_oks_classic_instagram = 0x7f08009b;
    public static final int ssdk_oks_classic_instapaper = 0x7f08009c;
    public static final int ssdk_oks_classic_kaixin = 0x7f08009d;
    public static final int ssdk_oks_classic_kakaostory = 0x7f08009e;
    public static final int ssdk_oks_classic_kakaotalk = 0x7f08009f;
    public static final int ssdk_oks_classic_laiwang = 0x7f0800a0;
    public static final int ssdk_oks_classic_laiwangmoments = 0x7f0800a1;
    public static final int ssdk_oks_classic_line = 0x7f0800a2;
    public static final int ssdk_oks_classic_linkedin = 0x7f0800a3;
    public static final int ssdk_oks_classic_meipai = 0x7f0800a4;
    public static final int ssdk_oks_classic_mingdao = 0x7f0800a5;
    public static final int ssdk_oks_classic_pinterest = 0x7f0800a6;
    public static final int ssdk_oks_classic_platform_cell_back = 0x7f0800a7;
    public static final int ssdk_oks_classic_platfrom_cell_back_nor = 0x7f0800a8;
    public static final int ssdk_oks_classic_platfrom_cell_back_sel = 0x7f0800a9;
    public static final int ssdk_oks_classic_pocket = 0x7f0800aa;
    public static final int ssdk_oks_classic_progressbar = 0x7f0800ab;
    public static final int ssdk_oks_classic_qq = 0x7f0800ac;
    public static final int ssdk_oks_classic_qzone = 0x7f0800ad;
    public static final int ssdk_oks_classic_renren = 0x7f0800ae;
    public static final int ssdk_oks_classic_shortmessage = 0x7f0800af;
    public static final int ssdk_oks_classic_sinaweibo = 0x7f0800b0;
    public static final int ssdk_oks_classic_telegram = 0x7f0800b1;
    public static final int ssdk_oks_classic_tencentweibo = 0x7f0800b2;
    public static final int ssdk_oks_classic_tumblr = 0x7f0800b3;
    public static final int ssdk_oks_classic_twitter = 0x7f0800b4;
    public static final int ssdk_oks_classic_vkontakte = 0x7f0800b5;
    public static final int ssdk_oks_classic_wechat = 0x7f0800b6;
    public static final int ssdk_oks_classic_wechatfavorite = 0x7f0800b7;
    public static final int ssdk_oks_classic_wechatmoments = 0x7f0800b8;
    public static final int ssdk_oks_classic_whatsapp = 0x7f0800b9;
    public static final int ssdk_oks_classic_yixin = 0x7f0800ba;
    public static final int ssdk_oks_classic_yixinmoments = 0x7f0800bb;
    public static final int ssdk_oks_classic_youdao = 0x7f0800bc;
    public static final int ssdk_oks_classic_youtube = 0x7f0800bd;
    public static final int ssdk_oks_ptr_ptr = 0x7f0800be;
    public static final int ssdk_title_div = 0x7f0800bf;
    public static final int ssdk_weibo_common_shadow_top = 0x7f0800c0;
    public static final int ssdk_weibo_empty_failed = 0x7f0800c1;
    public static final int ssdk_weibo_retry_btn_default = 0x7f0800c2;
    public static final int ssdk_weibo_retry_btn_press = 0x7f0800c3;
    public static final int ssdk_weibo_retry_btn_selector = 0x7f0800c4;
  }

  /**
   * Part of R.
   */
  public static final class id {
    private id() {
      // This class is non-instantiable.
    }
    public static final int active = 0x7f09003a;
    public static final int back_bbs = 0x7f090042;
    public static final int close = 0x7f090058;
    public static final int close_bbs = 0x7f090059;
    public static final int forward_bbs = 0x7f090072;
    public static final int gridView = 0x7f090077;
    public static final int hj_AccountEditText = 0x7f09007a;
    public static final int hj_AccountTextView = 0x7f09007b;
    public static final int hj_PasswordEidtText = 0x7f09007c;
    public static final int hj_PasswordTextView = 0x7f09007d;
    public static final int hj_alertdialog_content = 0x7f09007e;
    public static final int hj_alertdialog_negative = 0x7f09007f;
    public static final int hj_alertdialog_positive = 0x7f090080;
    public static final int hj_alertdialog_title = 0x7f090081;
    public static final int hj_btn_cancel = 0x7f090082;
    public static final int hj_btn_close = 0x7f090083;
    public static final int hj_btn_ok = 0x7f090084;
    public static final int hj_com_gaeagame_float = 0x7f090085;
    public static final int hj_linear = 0x7f090086;
    public static final int hj_logout_btn = 0x7f090087;
    public static final int hj_personal_btn = 0x7f090088;
    public static final int hj_popuplayout = 0x7f090089;
    public static final int hj_switchlogin_btn = 0x7f09008a;
    public static final int hj_tv_message = 0x7f09008b;
    public static final int hj_tv_title = 0x7f09008c;
    public static final int hj_updatedialog_cancel = 0x7f09008d;
    public static final int hj_updatedialog_content = 0x7f09008e;
    public static final int hj_updatedialog_ok = 0x7f09008f;
    public static final int hj_updatedialog_title = 0x7f090090;
    public static final int hj_updatedialog_web = 0x7f090091;
    public static final int privacyAgreement_dialog_agree = 0x7f0900b4;
    public static final int privacyAgreement_dialog_content = 0x7f0900b5;
    public static final int privacyAgreement_dialog_refuse = 0x7f0900b6;
    public static final int privacyAgreement_dialog_update = 0x7f0900b7;
    public static final int reload_bbs = 0x7f0900bb;
    public static final int rl_bbs = 0x7f0900bf;
    public static final int ssdk_sina_web_title_id = 0x7f0900e2;
    public static final int ssdk_sms_id_clCountry = 0x7f0900e3;
    public static final int ssdk_sms_id_et_put_identify = 0x7f0900e4;
    public static final int ssdk_sms_id_ivSearch = 0x7f0900e5;
    public static final int ssdk_sms_id_iv_clear = 0x7f0900e6;
    public static final int ssdk_sms_id_llSearch = 0x7f0900e7;
    public static final int ssdk_sms_id_llTitle = 0x7f0900e8;
    public static final int ssdk_sms_id_ll_back = 0x7f0900e9;
    public static final int ssdk_sms_id_tv_title = 0x7f0900ea;
    public static final int title_bbs = 0x7f09010c;
    public static final int wv_web = 0x7f090122;
    public static final int wv_zixun = 0x7f090123;
  }

  /**
   * Part of R.
   */
  public static final class layout {
    private layout() {
      // This class is non-instantiable.
    }
    public static final int activity_main = 0x7f0c001c;
    public static final int com_gaeagame_bbs_dialog = 0x7f0c001f;
    public static final int com_hjgame_exit_dialog = 0x7f0c0020;
    public static final int com_hjgame_login_dialog = 0x7f0c0021;
    public static final int hj_float_layout = 0x7f0c0023;
    public static final int hj_layout_alertdialog = 0x7f0c0024;
    public static final int hj_layout_privacy_agreement_horizontal = 0x7f0c0025;
    public static final int hj_layout_privacy_agreement_vertical = 0x7f0c0026;
    public static final int hj_layout_updatedialog = 0x7f0c0027;
    public static final int hj_layout_web = 0x7f0c0028;
    public static final int hj_pop_active_dialog = 0x7f0c0029;
    public static final int hj_popup_web_dialog = 0x7f0c002a;
    public static final int hj_popuplayout = 0x7f0c002b;
  }

  /**
   * Part of R.
   */
  public static final class string {
    private string() {
      // This class is non-instantiable.
    }
    public static final int agree = 0x7f0e001b;
    public static final int agree_privacy = 0x7f0e001c;
    public static final int agree_user = 0x7f0e001d;
    public static final int agree_user1 = 0x7f0e001e;
    public static final int app_id = 0x7f0e0020;
    public static final int app_name = 0x7f0e0021;
    public static final int forbid_login = 0x7f0e002d;
    public static final int forbid_login_msg = 0x7f0e002e;
    public static final int hj_account = 0x7f0e0030;
    public static final int hj_back_game = 0x7f0e0031;
    public static final int hj_child_protection = 0x7f0e0032;
    public static final int hj_exit_game = 0x7f0e0033;
    public static final int hj_exit_tip = 0x7f0e0034;
    public static final int hj_password = 0x7f0e0035;
    public static final int hj_personal_info = 0x7f0e0036;
    public static final int hj_personal_info_auth_and_protect_policy = 0x7f0e0037;
    public static final int hj_privacy = 0x7f0e0038;
    public static final int hj_termsofuse = 0x7f0e0039;
    public static final int hj_third_party_info = 0x7f0e003a;
    public static final int privacyAgreementContent = 0x7f0e003c;
    public static final int privacyAgreementContent1 = 0x7f0e003d;
    public static final int privacyAgreementContent2 = 0x7f0e003e;
    public static final int privacyAgreementContent3 = 0x7f0e003f;
    public static final int privacyAgreementContent4 = 0x7f0e0040;
    public static final int privacyAgreementRefuse = 0x7f0e0041;
    public static final int privacyAgreementTitle = 0x7f0e0042;
    public static final int refuse = 0x7f0e0043;
    public static final int ssdk_alipay = 0x7f0e0045;
    public static final int ssdk_alipay_client_inavailable = 0x7f0e0046;
    public static final int ssdk_alipaymoments = 0x7f0e0047;
    public static final int ssdk_bluetooth = 0x7f0e0048;
    public static final int ssdk_dingding = 0x7f0e0049;
    public static final int ssdk_dont_keep_activitys_client = 0x7f0e004a;
    public static final int ssdk_douban = 0x7f0e004b;
    public static final int ssdk_dropbox = 0x7f0e004c;
    public static final int ssdk_email = 0x7f0e004d;
    public static final int ssdk_evernote = 0x7f0e004e;
    public static final int ssdk_facebook = 0x7f0e004f;
    public static final int ssdk_facebookmessenger = 0x7f0e0050;
    public static final int ssdk_facebookmessenger_client_inavailable = 0x7f0e0051;
    public static final int ssdk_flickr = 0x7f0e0052;
    public static final int ssdk_foursquare = 0x7f0e0053;
    public static final int ssdk_gender_female = 0x7f0e0054;
    public static final int ssdk_gender_male = 0x7f0e0055;
    public static final int ssdk_google_plus_client_inavailable = 0x7f0e0056;
    public static final int ssdk_googleplus = 0x7f0e0057;
    public static final int ssdk_instagram = 0x7f0e0058;
    public static final int ssdk_instagram_client_inavailable = 0x7f0e0059;
    public static final int ssdk_instapager_email_or_password_incorrect = 0x7f0e005a;
    public static final int ssdk_instapager_login_html = 0x7f0e005b;
    public static final int ssdk_instapaper = 0x7f0e005c;
    public static final int ssdk_instapaper_email = 0x7f0e005d;
    public static final int ssdk_instapaper_login = 0x7f0e005e;
    public static final int ssdk_instapaper_logining = 0x7f0e005f;
    public static final int ssdk_instapaper_pwd = 0x7f0e0060;
    public static final int ssdk_kaixin = 0x7f0e0061;
    public static final int ssdk_kakaostory = 0x7f0e0062;
    public static final int ssdk_kakaostory_client_inavailable = 0x7f0e0063;
    public static final int ssdk_kakaotalk = 0x7f0e0064;
    public static final int ssdk_kakaotalk_client_inavailable = 0x7f0e0065;
    public static final int ssdk_laiwang = 0x7f0e0066;
    public static final int ssdk_laiwang_client_inavailable = 0x7f0e0067;
    public static final int ssdk_laiwangmoments = 0x7f0e0068;
    public static final int ssdk_line = 0x7f0e0069;
    public static final int ssdk_line_client_inavailable = 0x7f0e006a;
    public static final int ssdk_linkedin = 0x7f0e006b;
    public static final int ssdk_meipai = 0x7f0e006c;
    public static final int ssdk_mingdao = 0x7f0e006d;
    public static final int ssdk_mingdao_share_content = 0x7f0e006e;
    public static final int ssdk_neteasemicroblog = 0x7f0e006f;
    public static final int ssdk_oks_cancel = 0x7f0e0070;
    public static final int ssdk_oks_confirm = 0x7f0e0071;
    public static final int ssdk_oks_contacts = 0x7f0e0072;
    public static final int ssdk_oks_multi_share = 0x7f0e0073;
    public static final int ssdk_oks_pull_to_refresh = 0x7f0e0074;
    public static final int ssdk_oks_refreshing = 0x7f0e0075;
    public static final int ssdk_oks_release_to_refresh = 0x7f0e0076;
    public static final int ssdk_oks_share = 0x7f0e0077;
    public static final int ssdk_oks_share_canceled = 0x7f0e0078;
    public static final int ssdk_oks_share_completed = 0x7f0e0079;
    public static final int ssdk_oks_share_failed = 0x7f0e007a;
    public static final int ssdk_oks_sharing = 0x7f0e007b;
    public static final int ssdk_pinterest = 0x7f0e007c;
    public static final int ssdk_pinterest_client_inavailable = 0x7f0e007d;
    public static final int ssdk_plurk = 0x7f0e007e;
    public static final int ssdk_pocket = 0x7f0e007f;
    public static final int ssdk_qq = 0x7f0e0080;
    public static final int ssdk_qq_client_inavailable = 0x7f0e0081;
    public static final int ssdk_qzone = 0x7f0e0082;
    public static final int ssdk_renren = 0x7f0e0083;
    public static final int ssdk_share_to_facebook = 0x7f0e0084;
    public static final int ssdk_share_to_googleplus = 0x7f0e0085;
    public static final int ssdk_share_to_mingdao = 0x7f0e0086;
    public static final int ssdk_share_to_qq = 0x7f0e0087;
    public static final int ssdk_share_to_qzone = 0x7f0e0088;
    public static final int ssdk_share_to_qzone_default = 0x7f0e0089;
    public static final int ssdk_share_to_youtube = 0x7f0e008a;
    public static final int ssdk_shortmessage = 0x7f0e008b;
    public static final int ssdk_sina_web_close = 0x7f0e008c;
    public static final int ssdk_sina_web_login_title = 0x7f0e008d;
    public static final int ssdk_sina_web_net_error = 0x7f0e008e;
    public static final int ssdk_sina_web_refresh = 0x7f0e008f;
    public static final int ssdk_sina_web_title = 0x7f0e0090;
    public static final int ssdk_sinaweibo = 0x7f0e0091;
    public static final int ssdk_sms_btn_next = 0x7f0e0092;
    public static final int ssdk_sms_btn_sende_voice = 0x7f0e0093;
    public static final int ssdk_sms_btn_submit = 0x7f0e0094;
    public static final int ssdk_sms_china = 0x7f0e0095;
    public static final int ssdk_sms_choose_country = 0x7f0e0096;
    public static final int ssdk_sms_code = 0x7f0e0097;
    public static final int ssdk_sms_country_search = 0x7f0e0098;
    public static final int ssdk_sms_dialog_btn_back = 0x7f0e0099;
    public static final int ssdk_sms_dialog_btn_cancel = 0x7f0e009a;
    public static final int ssdk_sms_dialog_btn_login = 0x7f0e009b;
    public static final int ssdk_sms_dialog_btn_ok = 0x7f0e009c;
    public static final int ssdk_sms_dialog_btn_sure = 0x7f0e009d;
    public static final int ssdk_sms_dialog_btn_wait = 0x7f0e009e;
    public static final int ssdk_sms_dialog_close_identify_page = 0x7f0e009f;
    public static final int ssdk_sms_dialog_confirm_des = 0x7f0e00a0;
    public static final int ssdk_sms_dialog_confirm_title = 0x7f0e00a1;
    public static final int ssdk_sms_dialog_error_code = 0x7f0e00a2;
    public static final int ssdk_sms_dialog_error_des = 0x7f0e00a3;
    public static final int ssdk_sms_dialog_error_desc_100 = 0x7f0e00a4;
    public static final int ssdk_sms_dialog_error_desc_101 = 0x7f0e00a5;
    public static final int ssdk_sms_dialog_error_desc_102 = 0x7f0e00a6;
    public static final int ssdk_sms_dialog_error_desc_103 = 0x7f0e00a7;
    public static final int ssdk_sms_dialog_error_desc_104 = 0x7f0e00a8;
    public static final int ssdk_sms_dialog_error_desc_105 = 0x7f0e00a9;
    public static final int ssdk_sms_dialog_error_desc_106 = 0x7f0e00aa;
    public static final int ssdk_sms_dialog_error_desc_107 = 0x7f0e00ab;
    public static final int ssdk_sms_dialog_error_desc_108 = 0x7f0e00ac;
    public static final int ssdk_sms_dialog_error_desc_109 = 0x7f0e00ad;
    public static final int ssdk_sms_dialog_error_title = 0x7f0e00ae;
    public static final int ssdk_sms_dialog_login_success = 0x7f0e00af;
    public static final int ssdk_sms_dialog_net_error = 0x7f0e00b0;
    public static final int ssdk_sms_dialog_send_success = 0x7f0e00b1;
    public static final int ssdk_sms_dialog_smart_dec = 0x7f0e00b2;
    public static final int ssdk_sms_dialog_smart_title = 0x7f0e00b3;
    public static final int ssdk_sms_dialog_system_error = 0x7f0e00b4;
    public static final int ssdk_sms_dialog_voice_text = 0x7f0e00b5;
    public static final int ssdk_sms_input_code_hint = 0x7f0e00b6;
    public static final int ssdk_sms_input_phone_hint = 0x7f0e00b7;
    public static final int ssdk_sms_input_voice_code = 0x7f0e00b8;
    public static final int ssdk_sms_login = 0x7f0e00b9;
    public static final int ssdk_sms_phone = 0x7f0e00ba;
    public static final int ssdk_sms_send_again = 0x7f0e00bb;
    public static final int ssdk_sms_top_identify_text = 0x7f0e00bc;
    public static final int ssdk_sms_top_text = 0x7f0e00bd;
    public static final int ssdk_sms_zone = 0x7f0e00be;
    public static final int ssdk_sohumicroblog = 0x7f0e00bf;
    public static final int ssdk_sohusuishenkan = 0x7f0e00c0;
    public static final int ssdk_symbol_ellipsis = 0x7f0e00c1;
    public static final int ssdk_telegram = 0x7f0e00c2;
    public static final int ssdk_telegram_client_inavailable = 0x7f0e00c3;
    public static final int ssdk_tencentweibo = 0x7f0e00c4;
    public static final int ssdk_tumblr = 0x7f0e00c5;
    public static final int ssdk_twitter = 0x7f0e00c6;
    public static final int ssdk_use_login_button = 0x7f0e00c7;
    public static final int ssdk_vkontakte = 0x7f0e00c8;
    public static final int ssdk_website = 0x7f0e00c9;
    public static final int ssdk_wechat = 0x7f0e00ca;
    public static final int ssdk_wechat_client_inavailable = 0x7f0e00cb;
    public static final int ssdk_wechatfavorite = 0x7f0e00cc;
    public static final int ssdk_wechatmoments = 0x7f0e00cd;
    public static final int ssdk_weibo_oauth_regiseter = 0x7f0e00ce;
    public static final int ssdk_weibo_upload_content = 0x7f0e00cf;
    public static final int ssdk_whatsapp = 0x7f0e00d0;
    public static final int ssdk_whatsapp_client_inavailable = 0x7f0e00d1;
    public static final int ssdk_yixin = 0x7f0e00d2;
    public static final int ssdk_yixin_client_inavailable = 0x7f0e00d3;
    public static final int ssdk_yixinmoments = 0x7f0e00d4;
    public static final int ssdk_youdao = 0x7f0e00d5;
    public static final int ssdk_youtube = 0x7f0e00d6;
  }

  /**
   * Part of R.
   */
  public static final class style {
    private style() {
      // This class is non-instantiable.
    }
    public static final int AppNoTitleBar = 0x7f0f0005;
    public static final int AppTranslucentNoTitleBar = 0x7f0f0006;
    public static final int HJ_AlertDialog = 0x7f0f00a8;
  }

  /**
   * Part of R.
   */
  public static final class xml {
    private xml() {
      // This class is non-instantiable.
    }
    public static final int hjprovider_paths = 0x7f110000;
    public static final int network_security_config = 0x7f110001;
  }
}
