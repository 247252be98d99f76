package com.soltaza.wrapper;

public final class R {
	private R() {}

	public static final class drawable {
		private drawable() {}
		public static final int bg_d8_stroke_r3 = 0x7f050001;
		public static final int btn_close = 0x7f050002;
		public static final int hj_agree = 0x7f050017;
		public static final int hj_shape_alertdialog_bottom = 0x7f050018;
		public static final int hj_shape_alertdialog_nagetive = 0x7f050019;
		public static final int hj_shape_alertdialog_positive = 0x7f05001a;
		public static final int hj_shape_alertdialog_top = 0x7f05001b;
		public static final int hj_web_back = 0x7f05001c;
		public static final int hj_web_close = 0x7f05001d;
		public static final int hj_web_forward = 0x7f05001e;
		public static final int hj_web_reload = 0x7f05001f;
		public static final int line = 0x7f050035;
	}

	public static final class id {
		private id() {}

		public static final int active = 0x7f060009;
		public static final int agreePrivacyIv = 0x7f06000a;//同意隐私协议
		public static final int agreePrivacyRlay = 0x7f06000b;
		public static final int agreeUserIv = 0x7f06000c;//同意用户须知
		public static final int agreeUserRlay = 0x7f06000d;
		public static final int back_bbs = 0x7f060013;
		public static final int close = 0x7f060022;
		public static final int close_bbs = 0x7f060023;
		public static final int forward_bbs = 0x7f060032;
		public static final int hj_alertdialog_content = 0x7f06003e;
		public static final int hj_alertdialog_negative = 0x7f06003f;
		public static final int hj_alertdialog_positive = 0x7f060040;
		public static final int hj_alertdialog_title = 0x7f060041;
		public static final int hj_updatedialog_cancel = 0x7f060050;//更新弹窗
		public static final int hj_updatedialog_content = 0x7f060051;
		public static final int hj_updatedialog_ok = 0x7f060052;
		public static final int hj_updatedialog_title = 0x7f060053;
		public static final int hj_updatedialog_web = 0x7f060054;
		public static final int privacyAgreement_dialog_agree = 0x7f060076;
		public static final int privacyAgreement_dialog_content = 0x7f060077;
		public static final int privacyAgreement_dialog_refuse = 0x7f060078;
		public static final int privacyAgreement_dialog_update = 0x7f060079;
		public static final int reload_bbs = 0x7f06007a;
		public static final int rl_bbs = 0x7f06007e;
		public static final int title_bbs = 0x7f060098;
		public static final int tv_agree_privacy = 0x7f06009e;//同意隐私协议
		public static final int tv_agree_user = 0x7f06009f;//同意用户须知
		public static final int wv_web = 0x7f0600a3;
		public static final int wv_zixun = 0x7f0600a4;
	}

	public static final class layout {
		private layout() {}
		public static final int hj_layout_alertdialog = 0x7f080009;
		public static final int hj_layout_privacy_agreement_horizontal = 0x7f08000a;
		public static final int hj_layout_privacy_agreement_vertical = 0x7f08000b;
		public static final int hj_layout_updatedialog = 0x7f08000c;
		public static final int hj_layout_web = 0x7f08000d;
		public static final int hj_pop_active_dialog = 0x7f08000e;
		public static final int hj_popup_web_dialog = 0x7f08000f;
	}

	public static final class string {
		private string() {}
        public static final int agree_user1 = 0x7f090004;
		public static final int agree = 0x7f090001;
		public static final int agree_privacy = 0x7f090002;
		public static final int agree_user = 0x7f090003;
		public static final int forbid_login = 0x7f090011;
		public static final int forbid_login_msg = 0x7f090012;
		public static final int hj_account = 0x7f090013;
		public static final int hj_back_game = 0x7f090014;
		public static final int hj_exit_game = 0x7f090015;
		public static final int hj_exit_tip = 0x7f090016;
		public static final int hj_password = 0x7f090017;
        public static final int privacyAgreementTitle1 = 0x7f090048;
		public static final int privacyAgreementTitle = 0x7f090047;
		public static final int privacyAgreementContent1 = 0x7f090041;
		public static final int privacyAgreementContent2 = 0x7f090042;
		public static final int privacyAgreementContent3 = 0x7f090043;
		public static final int privacyAgreementContent4 = 0x7f090044;
		public static final int privacyAgreementContent5 = 0x7f090045;
		public static final int privacyAgreementContent = 0x7f090040;
		public static final int privacyAgreementRefuse = 0x7f090046;
		public static final int refuse = 0x7f090049;
	}

	public static final class style {
		private style() {}
		public static final int HJ_AlertDialog = 0x7f0a0003;
	}
}
