package com.zenverex.emu.emuutils;

public final class R {
    public static final class anim {
        public static final int loading = 2130968580;
    }

    public static final class dimen {
        public static final int dp_0_5 = 2131296260;
        public static final int dp_1 = 2131296261;
        public static final int dp_1_5 = 2131296262;
        public static final int dp_16 = 2131296276;
        public static final int dp_17 = 2131296277;
        public static final int dp_2 = 2131296263;
        public static final int dp_20 = 2131296280;
        public static final int dp_21 = 2131296281;
        public static final int dp_24 = 2131296284;
        public static final int dp_25 = 2131296285;
        public static final int dp_5 = 2131296267;
        public static final int dp_6 = 2131296268;
        public static final int dp_7 = 2131296269;
        public static final int dp_8 = 2131296270;
        public static final int dp__0_5 = 2131296259;
        public static final int dp__1 = 2131296258;
        public static final int dp__1_5 = 2131296257;
        public static final int dp__2 = 2131296256;
        public static final int dp_10 = 2131296272;
        public static final int dp_100 = 2131296298;
        public static final int dp_115 = 2131296299;
        public static final int dp_12 = 2131296273;
        public static final int dp_120 = 2131296300;
        public static final int dp_14 = 2131296274;
        public static final int dp_140 = 2131296301;
        public static final int dp_15 = 2131296275;
        public static final int dp_150 = 2131296302;
        public static final int dp_160 = 2131296303;
        public static final int dp_178 = 2131296304;
        public static final int dp_179 = 2131296305;
        public static final int dp_18 = 2131296278;
        public static final int dp_185 = 2131296306;
        public static final int dp_186 = 2131296307;
        public static final int dp_19 = 2131296279;
        public static final int dp_200 = 2131296308;
        public static final int dp_22 = 2131296282;
        public static final int dp_220 = 2131296309;
        public static final int dp_23 = 2131296283;
        public static final int dp_2_5 = 2131296264;
        public static final int dp_3 = 2131296265;
        public static final int dp_30 = 2131296286;
        public static final int dp_300 = 2131296310;
        public static final int dp_32 = 2131296287;
        public static final int dp_35 = 2131296288;
        public static final int dp_4 = 2131296266;
        public static final int dp_40 = 2131296289;
        public static final int dp_400 = 2131296311;
        public static final int dp_430 = 2131296312;
        public static final int dp_48 = 2131296290;
        public static final int dp_50 = 2131296291;
        public static final int dp_500 = 2131296313;
        public static final int dp_53 = 2131296292;
        public static final int dp_60 = 2131296293;
        public static final int dp_64 = 2131296294;
        public static final int dp_70 = 2131296295;
        public static final int dp_700 = 2131296314;
        public static final int dp_80 = 2131296296;
        public static final int dp_88 = 2131296297;
        public static final int dp_9 = 2131296271;
        public static final int sp_12 = 2131296316;
        public static final int sp_14 = 2131296317;
        public static final int sp_16 = 2131296318;
        public static final int sp_18 = 2131296319;
        public static final int sp_20 = 2131296320;
        public static final int sp_24 = 2131296321;
        public static final int sp_25 = 2131296322;
        public static final int sp_30 = 2131296323;
        public static final int sp_35 = 2131296324;
        public static final int sp_40 = 2131296325;
        public static final int sp_8 = 2131296315;
    }

    public static final class drawable {
        public static final int blank_state = 2130837685;
        public static final int gamemenu_bg = 2130837881;
        public static final int handle_icon_select = 2130837903;
        public static final int handle_icon_unselect = 2130837904;
        public static final int ic_launcher = 2130837967;
        public static final int menu_cancel = 2130838035;
        public static final int menu_loadstate = 2130838046;
        public static final int menu_nosound = 2130838049;
        public static final int menu_quit = 2130838051;
        public static final int menu_restart = 2130838052;
        public static final int menu_savestate = 2130838053;
        public static final int connected = 2130837789;
        public static final int gamemenu_btn = 2130837882;
        public static final int gamemenu_btn_down = 2130837883;
        public static final int gamemenu_btn_on = 2130837884;
        public static final int gamemenu_btn_selector = 2130837885;
        public static final int gamemenu_exit = 2130837886;
        public static final int gamemenu_exit_down = 2130837887;
        public static final int gamemenu_exit_on = 2130837888;
        public static final int gamemenu_exit_selector = 2130837889;
        public static final int gamemenu_logo = 2130837890;
        public static final int gamemenu_restart = 2130837891;
        public static final int gamemenu_restart_down = 2130837892;
        public static final int gamemenu_restart_on = 2130837893;
        public static final int gamemenu_restart_selector = 2130837894;
        public static final int menu_zoom_full = 2130838061;
        public static final int menu_zoom_normal = 2130838062;
        public static final int no_data_img = 2130838082;
        public static final int no_notework = 2130838083;
        public static final int not_connect = 2130838087;
        public static final int play_buttom_bg = 2130838106;
        public static final int play_item = 2130838108;
        public static final int play_item_bg = 2130838478;
        public static final int play_item_bg_press = 2130838477;
        public static final int play_top = 2130838109;
        public static final int progress_loading1 = 2130838130;
        public static final int progress_loading2 = 2130838131;
        public static final int progress_loading3 = 2130838132;
    }

    public static final class id {
        public static final int RelativeLayoutStateItem = 2131362168;
        public static final int gridview = 2131362160;
        public static final int popwindow_inside = 2131361967;
        public static final int RelativeLayout_Item = 2131362161;
        public static final int item_image = 2131362162;
        public static final int item_text = 2131362163;
        public static final int btnReStart = 2131362164;
        public static final int btnExit = 2131362167;
        public static final int StateImage = 2131362169;
        public static final int StateInfo = 2131362171;
        public static final int StateName = 2131362170;
        public static final int StatePath = 2131362172;
        public static final int btnZoomFull = 2131362166;
        public static final int btnZoomNormal = 2131362165;
        public static final int content = 2131362654;
        public static final int create_game = 2131362655;
        public static final int gamemenu_exit = 2131362230;
        public static final int gamemenu_full_normal = 2131362232;
        public static final int gamemenu_load_progress = 2131362233;
        public static final int gamemenu_restart = 2131362231;
        public static final int gamemenu_save_progress = 2131362234;
        public static final int gamemenu_show_advance = 2131362235;
        public static final int gameroomlist = 2131362243;
        public static final int gameroomtitle = 2131362242;
        public static final int join_game = 2131362656;
        public static final int loading_layout = 2131362076;
        public static final int nodata_layout = 2131362079;
        public static final int nonetwork_layout = 2131362077;
        public static final int nonetwork_tips = 2131362078;
        public static final int play_title = 2131362653;
        public static final int room_name = 2131362685;
    }

    public static final class layout {
        public static final int emu_gridview_menu = 2130903116;
        public static final int emu_item_menu = 2130903117;
        public static final int emu_menu_dlg = 2130903118;
        public static final int game_menu = 2130903140;
        public static final int emu_state_row = 2130903119;
        public static final int connect = 2130903105;
        public static final int game_room_list = 2130903142;
        public static final int game_title = 2130903146;
        public static final int list = 2130903178;
        public static final int play_title = 2130903217;
        public static final int room_item = 2130903230;
    }

    public static final class string {
        public static final int app_name = 2131165184;
        public static final int menuCancel = 2131165207;
        public static final int exitGame = 2131165214;
        public static final int restartGame = 2131165213;
        public static final int advanced_settings = 2131165216;
        public static final int cancel = 2131165210;
        public static final int connect_time_out = 2131165192;
        public static final int control_player_join = 2131165198;
        public static final int full_normal = 2131165215;
        public static final int game_create = 2131165193;
        public static final int game_desc = 2131165195;
        public static final int game_join = 2131165194;
        public static final int loadStates = 2131165204;
        public static final int loader_isloading = 2131165187;
        public static final int menuSound = 2131165206;
        public static final int net_connected = 2131165196;
        public static final int net_disconnected = 2131165197;
        public static final int new_player = 2131165201;
        public static final int no_data = 2131165185;
        public static final int no_network = 2131165186;
        public static final int no_search_host = 2131165190;
        public static final int open_network = 2131165191;
        public static final int player_exit = 2131165200;
        public static final int player_join = 2131165199;
        public static final int read_state = 2131165218;
        public static final int saveStates = 2131165205;
        public static final int save_state = 2131165219;
        public static final int selected_game = 2131165188;
        public static final int state_load = 2131165211;
        public static final int state_name = 2131165208;
        public static final int state_null_name = 2131165209;
        public static final int state_save = 2131165212;
        public static final int surface_game_title = 2131165189;
        public static final int usestick = 2131165217;
        public static final int zoomFull = 2131165202;
        public static final int zoomNormal = 2131165203;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }
}
