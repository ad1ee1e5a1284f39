package com.app.nfcsdkclient;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int btn_5_border_deep_grey = 2131230882;
        public static final int cha = 2131230952;
        public static final int change_user_login_icon = 2131230954;
        public static final int circle = 2131231139;
        public static final int red_dot = 2131231904;
        public static final int save = 2131231908;
        public static final int selected = 2131231920;
    }

    public static final class id {
        private id() {
        }

        public static final int btn = 2131296453;
        public static final int close = 2131296557;
        public static final int confirm_view = 2131296569;
        public static final int editText_view = 2131296716;
        public static final int frame_layout = 2131296915;
        public static final int gang_view = 2131296934;
        public static final int mouse_view = 2131297563;
        public static final int time_view = 2131298215;
        public static final int tiwen_view = 2131298229;
        public static final int unLogin_btn_view = 2131298660;
        public static final int user_dialog_title_view = 2131298674;
        public static final int user_empty_view = 2131298675;
        public static final int user_info_view = 2131298680;
        public static final int ye_view = 2131298862;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_amplify = 2131492893;
        public static final int nfc_layout = 2131493539;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820982;
    }
}
