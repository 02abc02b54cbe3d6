package com.mpaas.convert.project.main.fat.aar;

public final class R {
	private R() {}

	public static final class drawable{
		private drawable() {}
		public static final int big_progress_bar = 2131165320;
		public static final int h5_title_bar_progress_bg = 2131165517;
		public static final int h5_title_bar_progress_bg_gold = 2131165518;

		public static final int ic_back_normal = 2131165536;
		public static final int ic_back_pressed = 2131165537;
		public static final int ic_flash_off = 2131165556;
		public static final int ic_flash_on = 2131165557;
		public static final int ic_refresh = 2131165568;
		public static final int ic_seek_dot = 2131165570;
		public static final int ic_stream_video_shadow = 2131165572;
		public static final int ic_video_pause = 2131165583;
		public static final int ic_video_play = 2131165584;
		public static final int ic_video_top_shadow = 2131165585;

		public static final int scan_ray = 2131165727;
	}
}
