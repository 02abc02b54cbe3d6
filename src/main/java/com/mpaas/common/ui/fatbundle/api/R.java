package com.mpaas.common.ui.fatbundle.api;

public final class R {
	
	 private R(){
	  
	 }
	
	public static final class attr{
		 private attr()
		 {
		  
		 }
		public static final int dynamicTextSize=0x7f03008e;
		public static final int emojiMaxRenderLength=0x7f030097;
		public static final int emojiSize=0x7f030098;
		public static final int supportEmoji=0x7f030175;
		public static final int supportEmotion=0x7f030176;
	}

	 public static final class color
	 {
	  
	  private color()
	  {
	   
	  }
	  
	  
	  public static final int backgroudColor=0x7f050065;
	  public static final int blueColor=0x7f05006c;
	  public static final int colorBlack=0x7f05007b;
	  public static final int transparent=0x7f050155;	  
	 }

	public static final class dimen{
		 private dimen()
		 {
		  
		 }
		public static final int big_font_size=0x7f0600ca;
		public static final int default_dialog_text_margin=0x7f0600e5;

		public static final int default_margin=0x7f0600ea;
	}

	public static final class drawable{
		 private drawable()
		 {
		  
		 }
		public static final int dialog_btn_press_radius_shape=0x7f0700ce;
		public static final int notice_dialog_btn_selector=0x7f0701d1;
		public static final int white_corner_bg=0x7f070299;
	}

	public static final class id{
		 private id()
		 {
		  
		 }
		public static final int btn_negative=0x7f0800a8;
		public static final int btn_positive=0x7f0800a9;
		public static final int button_ll=0x7f0800ac;
		public static final int container=0x7f0800d5;
		public static final int dialog_bg=0x7f0800ff;
		public static final int title=0x7f0803cc;
	}

	public static final class layout
	{
	  private layout()
	  {
	   
	  }

	  public static final int ap_alert_dialog=0x7f0b003d;
	}
	
	public static final class string
	{
	  private string()
	  {
	   
	  }

	   public static final int cancel=0x7f0e0044;
	
	   public static final int confirm=0x7f0e0057;
	
	   public static final int pwd_input_dialog_titile=0x7f0e0292;
	
	  	 
	}

	public static final class style
	{
	  private style()
	  {
	   
	  }

	  public static final int dialog_with_no_title_style_trans_bg=0x7f0f018f;
	}
	
	public static final class styleable
	{
	  private styleable()
	  {
	   
	  }

	  public static final int[] emojiAttr={						  0x7f03008e, 0x7f030097,						  0x7f030098, 0x7f030175, 0x7f030176						} ;

	  public static final int emojiAttr_dynamicTextSize=0;
	  public static final int emojiAttr_emojiMaxRenderLength=1;
	  public static final int emojiAttr_emojiSize=2;
	  public static final int emojiAttr_supportEmoji=3;
	  public static final int emojiAttr_supportEmotion=4;
	}
	
}
