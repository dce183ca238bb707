package com.zenverex.netplay;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f070000;
		/**
		 * 没有网络
		 */
		public static final int no_network = 0x7f070002;
		/**
		 * 没有数据
		 */
		public static final int no_data = 0x7f070001;
		public static final int loader_isloading = 0x7f070003;
		public static final int selected_game = 0x7f070004;
		
		public static final int surface_game_title = 0x7f070005;

		/**
		 * 建立房间
		 */
		public static final int game_create = 0x7f070009;
		
		public static final int game_join = 0x7f07000a;
		/**
		 * 房间说明
		 */
		public static final int game_desc = 0x7f07000b;
		
		public static final int connect_time_out = 0x7f070008;

		
		public static final int net_connected = 0x7f07000c;
		
		public static final int net_disconnected = 0x7f07000d;
		
		public static final int no_search_host = 0x7f070006;
		public static final int open_network = 0x7f070007;
		
		
		public static final int control_player_join = 0x7f07000e;
		
		public static final int player_join = 0x7f07000f;
		public static final int player_exit = 0x7f070010;
		public static final int new_player = 0x7f070011;
	}
	public static final class id {
		public static final int loading_layout = 0x7f0a011c;
		/**
		 * 数据为空布局
		 */
		public static final int nodata_layout = 0x7f0a011f;
		/**
		 *没有网络布局
		 */
		public static final int nonetwork_layout = 0x7f0a011d;
		/**
		 * 没有网络的文字提示
		 */
		public static final int nonetwork_tips = 0x7f0a011e;
		public static final int popwindow_inside = 0x7f0a00af;
		public static final int gameroomtitle = 0x7f0a01c2;
		
		/**
		 * 列表id
		 */
		public static final int gameroomlist = 0x7f0a01c3;
		
		public static final int play_title = 0x7f0a035d;
		
		public static final int content = 0x7f0a035e;
		/**
		 * 房间名
		 */
		public static final int room_name = 0x7f0a037d;
		
		public static final int create_game = 0x7f0a035f;
		
		public static final int join_game = 0x7f0a0360;
		
	}
	public static final class drawable {
        public static final int play_item_bg_press=0x7f0203cd;
        public static final int play_item_bg=0x7f0203ce;
        public static final int no_data_img=0x7f020242;
        public static final int no_notework=0x7f020243;
        //图标
        public static final int ic_launcher=0x7f0201cf;
        
        public static final int play_buttom_bg=0x7f02025a;
        public static final int play_item=0x7f02025c;
        
        public static final int progress_loading1=0x7f020272;
        public static final int progress_loading2=0x7f020273;
        public static final int progress_loading3=0x7f020274;
        
        public static final int play_top=0x7f02025d;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class layout {

        public static final int connect=0x7f030041;
        
        public static final int game_room_list=0x7f030066;
        public static final int game_title=0x7f03006a;
        public static final int play_title=0x7f0300b1;

		public static final int room_item = 0x7f0300be;
		public static final int list = 0x7f03008a;
    }
	public static final class anim {
        public static final int loading=0x7f040004;
    }
}
