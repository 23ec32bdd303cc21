package com.soldatix.saoma;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int MainColor = 2131034113;
        public static final int MainColor_focused = 2131034114;
        public static final int possible_result_points;
        public static final int result_view;
        public static final int viewfinder_mask = 2131034683;

        private color() {
        }

        static {
            possible_result_points = 2131034527;
            result_view = 2131034545;
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099733;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int basic_click_with_main_color = 2131165332;
        public static final int launcher_icon = 2131166195;
        public static final int qrcode_scan_light_control_close;
        public static final int qrcode_scan_light_control_open;
        public static final int qrcode_scan_line;
        public static final int title_bar_back = 2131167092;
        public static final int title_bar_more = 2131167093;

        private drawable() {
        }

        static {
            qrcode_scan_light_control_close = 2131166736;
            qrcode_scan_light_control_open = 2131166737;
            qrcode_scan_line = 2131166738;
        }
    }

    public static final class id {
        public static final int action_settings = 2131230791;
        public static final int auto_focus;
        public static final int decode;
        public static final int decode_failed;
        public static final int decode_succeeded;
        public static final int encode_failed = 2131231544;
        public static final int encode_succeeded = 2131231545;
        public static final int gridview = 2131231780;
        public static final int imvLightControl;
        public static final int imvTopBack;
        public static final int imvTopMore = 2131232036;
        public static final int include1 = 2131232046;
        public static final int launch_product_query;
        public static final int menu_settings = 2131232904;
        public static final int preview_view;
        public static final int quit;
        public static final int restart_preview;
        public static final int result;
        public static final int return_scan_result;
        public static final int search_book_contents_failed = 2131233631;
        public static final int search_book_contents_succeeded = 2131233632;
        public static final int textview_title = 2131233866;
        public static final int viewfinder_view;
        public static final int webview = 2131235536;

        private id() {
        }

        static {
            auto_focus = 2131230847;
            decode = 2131231291;
            decode_failed = 2131231292;
            decode_succeeded = 2131231293;
            imvLightControl = 2131231993;
            imvTopBack = 2131232035;
            launch_product_query = 2131232210;
            preview_view = 2131233222;
            quit = 2131233304;
            restart_preview = 2131233405;
            result = 2131233406;
            return_scan_result = 2131233411;
            viewfinder_view = 2131235504;
        }
    }

    public static final class layout {
        public static final int activity_capture;
        public static final int activity_main;
        public static final int activity_title = 2131362319;

        private layout() {
        }

        static {
            activity_capture = 2131362189;
            activity_main = 2131362264;
        }
    }

    public static final class menu {
        public static final int activity_main = 2131427328;
        public static final int menu_main = 2131427338;

        private menu() {
        }
    }

    public static final class raw {
        public static final int beep;
        public static final int realm_properties = 2131558428;

        private raw() {
        }

        static {
            beep = 2131558400;
        }
    }

    public static final class string {
        public static final int app_name = 2131623985;
        public static final int back = 2131623988;
        public static final int hello_world = 2131624159;
        public static final int menu_settings = 2131624305;
        public static final int scan_limit;
        public static final int scan_text;

        private string() {
        }

        static {
            scan_limit = 2131624488;
            scan_text = 2131624489;
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131689488;
        public static final int AppTheme = 2131689491;

        private style() {
        }
    }
}
