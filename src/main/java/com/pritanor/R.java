package com.pritanor;

public final class R {
    public static final class anim {
        public static final int slide_down = 0x7f040000;
        public static final int slide_up = 0x7f040001;
    }
    public static final class array {
        public static final int list_countries = 0x7f070000;
    }
    public static final class attr {
        public static final int buttonBarButtonStyle = 0x7f010001;
        public static final int buttonBarStyle = 0x7f010000;
        public static final int debugDraw = 0x7f010005;
        public static final int horizontalSpacing = 0x7f010002;
        public static final int layout_horizontalSpacing = 0x7f010007;
        public static final int layout_newLine = 0x7f010006;
        public static final int layout_verticalSpacing = 0x7f010008;
        public static final int orientation = 0x7f010004;
        public static final int verticalSpacing = 0x7f010003;
    }
    public static final class color {
        public static final int black_overlay = 0x7f080000;
        public static final int color_btn_primary_text = 0x7f080001;
        public static final int color_dialog_title = 0x7f080002;
        public static final int color_transparent = 0x7f080003;
        public static final int lay_btn_list_blue_text = 0x7f080004;
    }
    public static final class drawable {
        public static final int add = 0x7f020000;
        public static final int checkbox_selector = 0x7f020001;
        public static final int customer = 0x7f020002;
        public static final int disc = 0x7f020003;
        public static final int ic_item_default = 0x7f020004;
        public static final int ic_launcher = 0x7f020005;
        public static final int ic_menu = 0x7f020006;
        public static final int img_artist = 0x7f020007;
        public static final int img_delete = 0x7f020008;
        public static final int img_delete_48 = 0x7f020009;
        public static final int img_mic = 0x7f02000a;
        public static final int img_playlist = 0x7f02000b;
        public static final int img_song = 0x7f02000c;
        public static final int img_song_list = 0x7f02000d;
        public static final int img_song_sel = 0x7f02000e;
        public static final int lay_bar_header = 0x7f02000f;
        public static final int lay_bg_title = 0x7f020010;
        public static final int lay_btn_cat = 0x7f020011;
        public static final int lay_btn_itm = 0x7f020012;
        public static final int lay_btn_itm_add = 0x7f020013;
        public static final int lay_btn_itm_remove = 0x7f020014;
        public static final int lay_btn_list_blue = 0x7f020015;
        public static final int lay_btn_primary_blue = 0x7f020016;
        public static final int lay_btn_primary_green = 0x7f020017;
        public static final int lay_btn_primary_orange = 0x7f020018;
        public static final int lay_btn_primary_red = 0x7f020019;
        public static final int lay_btn_sub_cat = 0x7f02001a;
        public static final int lay_btn_tender_blue = 0x7f02001b;
        public static final int lay_btn_tender_brown = 0x7f02001c;
        public static final int lay_dialog = 0x7f02001d;
        public static final int lay_dialog_square = 0x7f02001e;
        public static final int lay_dialog_title = 0x7f02001f;
        public static final int lay_dialog_title_grey = 0x7f020020;
        public static final int lay_dialog_title_white = 0x7f020021;
        public static final int lay_grd_trans = 0x7f020022;
        public static final int lay_itm_line = 0x7f020023;
        public static final int lay_itm_line_01 = 0x7f020024;
        public static final int lay_itm_line_02 = 0x7f020025;
        public static final int lay_itm_line_03 = 0x7f020026;
        public static final int lay_itm_line_04 = 0x7f020027;
        public static final int lay_lbl_total = 0x7f020028;
        public static final int lay_list_devider = 0x7f020029;
        public static final int lay_textbox = 0x7f02002a;
        public static final int lay_textbox_search = 0x7f02002b;
        public static final int minus = 0x7f02002c;
        public static final int next = 0x7f02002d;
        public static final int no_image = 0x7f02002e;
        public static final int pay = 0x7f02002f;
        public static final int preferences = 0x7f020030;
        public static final int splash_01 = 0x7f020031;
        public static final int splash_02 = 0x7f020032;
        public static final int tender = 0x7f020033;
        public static final int userlogout = 0x7f020034;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
    }
    public static final class id {
        public static final int FrameLayout1 = 0x7f0b0005;
        public static final int LinearLayout = 0x7f0b0009;
        public static final int LinearLayout1 = 0x7f0b0003;
        public static final int btnAddToPlayList = 0x7f0b0027;
        public static final int btnCancel = 0x7f0b0010;
        public static final int btnCancelPlaylistSelect = 0x7f0b0018;
        public static final int btnCancelSongOption = 0x7f0b0028;
        public static final int btnChangeDevice = 0x7f0b0036;
        public static final int btnChannelListYouTube = 0x7f0b0004;
        public static final int btnMenu = 0x7f0b002d;
        public static final int btnNewData = 0x7f0b0017;
        public static final int btnOk = 0x7f0b0011;
        public static final int btnPlayToYoutube = 0x7f0b0015;
        public static final int btnRegAlreadyRegister = 0x7f0b0026;
        public static final int btnRegCancel = 0x7f0b0024;
        public static final int btnRegOk = 0x7f0b0025;
        public static final int btnRowDevice = 0x7f0b0038;
        public static final int btnRowLanguage = 0x7f0b0039;
        public static final int btnSearchBy = 0x7f0b002c;
        public static final int btnShareToFriends = 0x7f0b0014;
        public static final int btnSongNo = 0x7f0b003c;
        public static final int btnValidateOk = 0x7f0b002b;
        public static final int chkSel = 0x7f0b003a;
        public static final int ckDevicesDontShowStartup = 0x7f0b000c;
        public static final int fragSongListArea = 0x7f0b0007;
        public static final int horizontal = 0x7f0b0000;
        public static final int imgClearSearch = 0x7f0b0030;
        public static final int imgSplashPhoto = 0x7f0b0006;
        public static final int laySearchBox = 0x7f0b002e;
        public static final int laySongFooterInfo = 0x7f0b0033;
        public static final int lblArtistName = 0x7f0b0008;
        public static final int lblSelectedDeviceName = 0x7f0b0034;
        public static final int lblSelectedLanguage = 0x7f0b0035;
        public static final int lblSongTitle = 0x7f0b000a;
        public static final int lblTitle = 0x7f0b000e;
        public static final int lblValidationTitle = 0x7f0b0029;
        public static final int lblVolume = 0x7f0b003b;
        public static final int lstData = 0x7f0b0016;
        public static final int lstDevices = 0x7f0b000b;
        public static final int lstLanguages = 0x7f0b0012;
        public static final int lstSongs = 0x7f0b0031;
        public static final int pbDevicesList = 0x7f0b000d;
        public static final int pbLanguageList = 0x7f0b0013;
        public static final int pbSongList = 0x7f0b0037;
        public static final int scrollView1 = 0x7f0b0019;
        public static final int spnRegNationality = 0x7f0b0021;
        public static final int spnRegResidence = 0x7f0b0023;
        public static final int textView1 = 0x7f0b001a;
        public static final int textView2 = 0x7f0b001c;
        public static final int textView3 = 0x7f0b001e;
        public static final int textView4 = 0x7f0b0020;
        public static final int textView5 = 0x7f0b0022;
        public static final int txtInputbox = 0x7f0b000f;
        public static final int txtRegContactNo = 0x7f0b001f;
        public static final int txtRegEmail = 0x7f0b001d;
        public static final int txtRegName = 0x7f0b001b;
        public static final int txtSearch = 0x7f0b002f;
        public static final int txtValidateRegCode = 0x7f0b002a;
        public static final int vertical = 0x7f0b0001;
        public static final int viewNoRecordFound = 0x7f0b0032;
        public static final int youtube_view = 0x7f0b0002;
    }
    public static final class layout {
        public static final int activity_channel_player_youtube = 0x7f030000;
        public static final int activity_main = 0x7f030001;
        public static final int activity_songbook_manager = 0x7f030002;
        public static final int dialog_devices = 0x7f030003;
        public static final int dialog_input = 0x7f030004;
        public static final int dialog_languages = 0x7f030005;
        public static final int dialog_menu = 0x7f030006;
        public static final int dialog_playlist = 0x7f030007;
        public static final int dialog_register = 0x7f030008;
        public static final int dialog_song_menu = 0x7f030009;
        public static final int dialog_validate = 0x7f03000a;
        public static final int fragment_songs = 0x7f03000b;
        public static final int view_device_list = 0x7f03000c;
        public static final int view_empty_list = 0x7f03000d;
        public static final int view_language_list = 0x7f03000e;
        public static final int view_song_list = 0x7f03000f;
    }
    public static final class menu {
        public static final int songbook = 0x7f0a0000;
    }
    public static final class string {
        public static final int action_settings = 0x7f090000;
        public static final int app_name = 0x7f090001;
        public static final int hello_world = 0x7f090002;
        public static final int title_activity_main = 0x7f090003;
        public static final int title_activity_songbook = 0x7f090004;
        public static final int title_activity_songbook_manager = 0x7f090005;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f050000;
        public static final int AppTheme = 0x7f050003;
        public static final int ButtonBar = 0x7f050004;
        public static final int ButtonBarButton = 0x7f050005;
        public static final int DialogAnimation = 0x7f050006;
        public static final int FullscreenActionBarStyle = 0x7f050001;
        public static final int FullscreenTheme = 0x7f050002;
        public static final int MediacomTheme = 0x7f050007;
        public static final int SpinnerItem = 0x7f050008;
        public static final int SpinnerItem_DropDownItem = 0x7f050009;
    }
    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = { 0x7f010000, 0x7f010001 };
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
        public static final int[] FlowLayout = { 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005 };
        public static final int[] FlowLayout_LayoutParams = { 0x7f010006, 0x7f010007, 0x7f010008 };
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        public static final int FlowLayout_LayoutParams_layout_newLine = 0;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
        public static final int FlowLayout_debugDraw = 3;
        public static final int FlowLayout_horizontalSpacing = 0;
        public static final int FlowLayout_orientation = 2;
        public static final int FlowLayout_verticalSpacing = 1;
    }
}
