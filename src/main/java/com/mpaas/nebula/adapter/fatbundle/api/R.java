package com.mpaas.nebula.adapter.fatbundle.api;

public final class R {
	 private R()
	 {
	  
	 }
	 
	 public static final class color
	 {
	  
	  private color()
	  {
	   
	  }

	  public static final int H5_AU_COLOR_SEARCH_INPUT_HINT=0x7f05003d;
	  public static final int H5_AU_COLOR_SEARCH_INPUT_ICON=0x7f05003e;

	  public static final int h5_web_loading_default_bg=0x7f0500c4;
	  public static final int h5_web_loading_dot_dark=0x7f0500c5;
	  public static final int h5_web_loading_dot_dark_new=0x7f0500c6;
	  public static final int h5_web_loading_dot_light=0x7f0500c7;
	  public static final int h5_web_loading_dot_light_new=0x7f0500c8;
	  public static final int h5_web_loading_text=0x7f0500c9;

	  public static final int mpadapter_UIControlStateHighlighted=0x7f0500f1;

	  public static final int mpadapter_black=0x7f0500f2;

	  public static final int mpadapter_gray=0x7f0500f3;

	 }

	 public static final class dimen
	 {
	  private dimen()
	  {
	   
	  }

	  public static final int h5_loading_back_button_width=0x7f060118;
	  public static final int h5_loading_divider_height=0x7f06011c;
	  public static final int h5_loading_divider_width=0x7f06011d;
	  public static final int h5_loading_dot_margin=0x7f06011e;
	  public static final int h5_loading_dot_margin_center=0x7f06011f;
	  public static final int h5_loading_dot_margin_top=0x7f060120;
	  public static final int h5_loading_dot_margin_top_new=0x7f060121;
	  public static final int h5_loading_dot_size=0x7f060122;
	  public static final int h5_loading_icon_margin_top=0x7f060123;
	  public static final int h5_loading_icon_size=0x7f060124;
	  public static final int h5_loading_title_height=0x7f060125;
	  public static final int h5_loading_title_margin_left=0x7f060126;
	  public static final int h5_loading_title_margin_top=0x7f060127;
	  public static final int h5_loading_title_margin_top_new=0x7f060128;
	  public static final int h5_loading_title_width=0x7f060129;
	  public static final int h5_loading_titlebar_height=0x7f06012a;
	 }

	 public static final class drawable
	 {
	  
	  private drawable()
	  {
	   
	  }
	  
	  public static final int com_mpaas_nebula_adapter_h5_title_bar_back_btn_bg_selector=0x7f0700bf;
	  public static final int com_mpaas_nebula_adapter_h5_title_bar_back_btn_selector=0x7f0700c0;
	  public static final int default_nebulaadapter_loading_icon=0x7f0700cb;
	  public static final int h5_title_bar_back_btn=0x7f07014b;
	  public static final int h5_title_bar_back_btn_press=0x7f07014c;
	  public static final int mpaas_default_title_back=0x7f0701c1;
	  public static final int mpaas_default_title_close=0x7f0701c2;
	  public static final int mpadapter_btn_keyboard_key=0x7f0701c3;
	  public static final int mpadapter_ic_ime_delete=0x7f0701c4;
	  public static final int mpadapter_iconfont_enter=0x7f0701c5;
	 }

	 public static final class id
	 {
	  private id()
	  {
	   
	  }
	  
	  public static final int h5_bt_image=0x7f08016e;
	  public static final int h5_bt_image1=0x7f08016f;
	  public static final int h5_bt_options=0x7f080170;
	  public static final int h5_bt_options1=0x7f080171;
	  public static final int h5_bt_text=0x7f080172;
	  public static final int h5_bt_text1=0x7f080173;
	  public static final int h5_h_divider_intitle=0x7f080195;
	  public static final int h5_ll_title=0x7f0801a0;
	  public static final int h5_nav_close=0x7f0801b4;
	  public static final int h5_nav_options=0x7f0801b9;
	  public static final int h5_nav_options1=0x7f0801ba;
	  public static final int h5_rl_title=0x7f0801c6;
	  public static final int h5_rl_title_bar=0x7f0801c7;

	  public static final int h5_status_bar_adjust_view=0x7f0801ce;
	  public static final int h5_title_bar=0x7f0801d6;
	  public static final int h5_title_bar_layout=0x7f0801d7;
	  public static final int h5_tv_nav_back=0x7f0801da;
	  public static final int h5_tv_subtitle=0x7f0801df;
	  public static final int h5_tv_title=0x7f0801e0;
	  public static final int h5_tv_title_img=0x7f0801e1;
	  public static final int h5_v_divider=0x7f0801e2;
	  public static final int keyboard_layout=0x7f080259;
	  public static final int keyboard_view=0x7f08025a;
	  public static final int my_longclickdialog_itemtxt=0x7f0802b2;
	 }

	 public static final class layout
	 {
	  private layout()
	  {
	   
	  }
	  
	  public static final int com_mpaas_nebula_adapter_h5_keyboard=0x7f0b008b;


	  public static final int mpaas_default_title_bar=0x7f0b00e2;
	 }


	public static final class style {
		private style() {}
		public static final int AppThemeNew = 2131689492;

		public static final int TransparentNoAnimationTheme = 2131689781;
	}

	 public static final class string
	 {
	  
	  private string()
	  {
	   
	  }

	  public static final int add_favorites_failed=0x7f0e0024;
	  public static final int add_favorites_success=0x7f0e0025;
	  public static final int cancel=0x7f0e0044;
	  public static final int canceldownload=0x7f0e0047;
	  public static final int dec_qrcode=0x7f0e0061;
	  public static final int download=0x7f0e006c;
	  public static final int downloadfail=0x7f0e007a;
	  public static final int downloading=0x7f0e007b;
	  public static final int downloadsuccess=0x7f0e007c;
	  public static final int favoriteurl=0x7f0e0086;
	  public static final int getcontact_failed_auth=0x7f0e0098;

	  public static final int h5_app_update_data=0x7f0e00af;

	  public static final int h5_biz_cannot_find_service=0x7f0e00b1;
	  public static final int h5_biz_cannot_save_result=0x7f0e00b2;
	  public static final int h5_biz_no_permission=0x7f0e00b3;
	  public static final int h5_biz_service_already_started=0x7f0e00b4;
	  public static final int h5_cancel=0x7f0e00ba;
	  public static final int h5_choose_album=0x7f0e00bc;
	  public static final int h5_download_warn=0x7f0e00cb;
	  public static final int h5_download_warn_not_wifi=0x7f0e00cc;
	  public static final int h5_download_warn_title=0x7f0e00cd;
	  public static final int h5_error_app_msg=0x7f0e00d1;
	  public static final int h5_error_getAppInfo=0x7f0e00d2;
	  public static final int h5_error_message=0x7f0e00d3;

	  public static final int h5_file_notFound=0x7f0e00de;
	  public static final int h5_list_empty=0x7f0e00e6;
	  public static final int h5_no_right=0x7f0e010b;
	  public static final int h5_no_right_invoke=0x7f0e010c;
	  public static final int h5_photo=0x7f0e0110;
	  public static final int h5_provider=0x7f0e0111;
	  public static final int h5_shareurl=0x7f0e012b;
	  public static final int h5_update_again=0x7f0e0136;
	  public static final int h5_update_fail=0x7f0e0137;
	  public static final int h5_update_loading=0x7f0e0138;
	  public static final int h5_upload_file=0x7f0e0139;
	  public static final int h5_video=0x7f0e013b;
	  public static final int inputsafe=0x7f0e01ef;
	  public static final int invalidparam=0x7f0e01f7;

	  public static final int locate_failed=0x7f0e0229;

	  public static final int locate_failed_auth=0x7f0e022a;

	  public static final int locate_failed_gps=0x7f0e022b;

	  public static final int locate_net_error=0x7f0e022d;

	  public static final int locate_timeout=0x7f0e022e;

	  public static final int locationmsg=0x7f0e0231;

	  public static final int locationnegbtn=0x7f0e0232;

	  public static final int locationposbtn=0x7f0e0233;
	  public static final int logoutfail=0x7f0e0234;
	  public static final int long_string_error=0x7f0e0235;
	  public static final int lossparam=0x7f0e0236;
	  public static final int nav_share=0x7f0e0257;
	  public static final int networkbusi=0x7f0e0264;
	  public static final int norightinvoke=0x7f0e026e;
	  public static final int not_get_value=0x7f0e0272;

	  public static final int notagreeuseloc=0x7f0e0274;
	  public static final int ok=0x7f0e0277;

	  public static final int ppdownload=0x7f0e028b;
	  public static final int registerfail=0x7f0e029a;

	  public static final int rpc_exception=0x7f0e02a4;
	  public static final int rpc_exception_message=0x7f0e02a5;
	  public static final int save_failed=0x7f0e02a7;
	  public static final int save_image_failed=0x7f0e02a8;
	  public static final int save_image_to=0x7f0e02a9;
	  public static final int save_to_phone=0x7f0e02ab;

	  public static final int send_to_contact=0x7f0e02b8;
	  public static final int send_to_favorites=0x7f0e02b9;
	  public static final int startdownload=0x7f0e02d8;
	  public static final int syncupfail=0x7f0e0304;

	  public static final int whetherdownload=0x7f0e0360;

	  public static final int wifidownload=0x7f0e0361;
	 }

	 public static final class xml
	 {
	  private xml()
	  {
	   
	  }
	  
	  public static final int mpadapter_h5_input_num=0x7f110003;
	 }
	 
}
