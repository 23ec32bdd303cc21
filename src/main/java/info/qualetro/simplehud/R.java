package info.qualetro.simplehud;

public final class R {

    private R() {
    }

    public static final class anim {
        public static final int progressbar;

        private anim() {
        }

        static {
            progressbar = 2130772011;
        }
    }

    public static final class color {
        public static final int aliceblue = 2131034141;
        public static final int antiquewhite = 2131034152;
        public static final int aqua = 2131034153;
        public static final int aquamarine = 2131034154;
        public static final int azure = 2131034155;
        public static final int back = 2131034156;
        public static final int beige = 2131034162;
        public static final int bg = 2131034163;
        public static final int bisque = 2131034185;
        public static final int black = 2131034186;
        public static final int blanchedalmond = 2131034190;
        public static final int blue = 2131034191;
        public static final int blueviolet = 2131034192;
        public static final int bound = 2131034194;
        public static final int brown = 2131034201;
        public static final int btn_gray = 2131034202;
        public static final int btn_white = 2131034204;
        public static final int bule_bg = 2131034206;
        public static final int burlywood = 2131034207;
        public static final int cadetblue = 2131034215;
        public static final int calendar_bg = 2131034216;
        public static final int chartreuse = 2131034224;
        public static final int chocolate = 2131034225;
        public static final int common_bg = 2131034306;
        public static final int common_text = 2131034311;
        public static final int contents_text = 2131034312;
        public static final int coral = 2131034314;
        public static final int cornflowerblue = 2131034316;
        public static final int cornsilk = 2131034317;
        public static final int crimson = 2131034318;
        public static final int cyan = 2131034319;
        public static final int darkblue = 2131034320;
        public static final int darkcyan = 2131034321;
        public static final int darkgoldenrod = 2131034322;
        public static final int darkgray = 2131034323;
        public static final int darkgreen = 2131034324;
        public static final int darkgrey = 2131034325;
        public static final int darkkhaki = 2131034326;
        public static final int darkmagenta = 2131034327;
        public static final int darkolivegreen = 2131034328;
        public static final int darkorange = 2131034329;
        public static final int darkorchid = 2131034330;
        public static final int darkred = 2131034331;
        public static final int darksalmon = 2131034332;
        public static final int darkseagreen = 2131034333;
        public static final int darkslateblue = 2131034334;
        public static final int darkslategray = 2131034335;
        public static final int darkslategrey = 2131034336;
        public static final int darkturquoise = 2131034337;
        public static final int darkviolet = 2131034338;
        public static final int deep_yellow = 2131034340;
        public static final int deeppink = 2131034341;
        public static final int deepskyblue = 2131034342;
        public static final int dimgray = 2131034363;
        public static final int dimgrey = 2131034364;
        public static final int dodgerblue = 2131034365;
        public static final int edit_text_color = 2131034368;
        public static final int encode_view = 2131034372;
        public static final int firebrick = 2131034378;
        public static final int floralwhite = 2131034379;
        public static final int font_color = 2131034380;
        public static final int forestgreen = 2131034383;
        public static final int fuchsia = 2131034384;
        public static final int gainsboro = 2131034385;
        public static final int ghostwhite = 2131034386;
        public static final int gold = 2131034387;
        public static final int goldenrod = 2131034388;
        public static final int gray = 2131034389;
        public static final int green = 2131034402;
        public static final int greenyellow = 2131034403;
        public static final int grey = 2131034404;
        public static final int half_transparent = 2131034405;
        public static final int help_button_view = 2131034406;
        public static final int help_view = 2131034407;
        public static final int home_coler = 2131034412;
        public static final int honeydew = 2131034413;
        public static final int hotpink = 2131034414;
        public static final int image_bt_bg = 2131034418;
        public static final int image_bt_word = 2131034419;
        public static final int image_mashang_bg = 2131034424;
        public static final int indianred = 2131034426;
        public static final int indigo = 2131034427;
        public static final int ivory = 2131034431;
        public static final int khaki = 2131034432;
        public static final int lavender = 2131034433;
        public static final int lavenderblush = 2131034434;
        public static final int lawngreen = 2131034435;
        public static final int lemonchiffon = 2131034436;
        public static final int light_gray_bg = 2131034437;
        public static final int light_yellow = 2131034439;
        public static final int lightblue = 2131034440;
        public static final int lightcoral = 2131034441;
        public static final int lightcyan = 2131034442;
        public static final int lightgoldenrodyellow = 2131034443;
        public static final int lightgray = 2131034444;
        public static final int lightgreen = 2131034445;
        public static final int lightgrey = 2131034446;
        public static final int lightpink = 2131034448;
        public static final int lightsalmon = 2131034449;
        public static final int lightseagreen = 2131034450;
        public static final int lightskyblue = 2131034451;
        public static final int lightslategray = 2131034452;
        public static final int lightslategrey = 2131034453;
        public static final int lightsteelblue = 2131034454;
        public static final int lightyellow = 2131034455;
        public static final int lime = 2131034456;
        public static final int limegreen = 2131034457;
        public static final int linen = 2131034460;
        public static final int list_lavender = 2131034463;
        public static final int magenta = 2131034464;
        public static final int maroon = 2131034467;
        public static final int mediumaquamarine = 2131034481;
        public static final int mediumblue = 2131034482;
        public static final int mediumorchid = 2131034483;
        public static final int mediumpurple = 2131034484;
        public static final int mediumseagreen = 2131034485;
        public static final int mediumslateblue = 2131034486;
        public static final int mediumspringgreen = 2131034487;
        public static final int mediumturquoise = 2131034488;
        public static final int mediumvioletred = 2131034489;
        public static final int midnightblue = 2131034491;
        public static final int mintcream = 2131034492;
        public static final int mistyrose = 2131034493;
        public static final int moccasin = 2131034494;
        public static final int navajowhite = 2131034496;
        public static final int navy = 2131034497;
        public static final int oldlace = 2131034502;
        public static final int olive = 2131034503;
        public static final int olivedrab = 2131034504;
        public static final int orange = 2131034505;
        public static final int orangered = 2131034506;
        public static final int orchid = 2131034507;
        public static final int palegoldenrod = 2131034511;
        public static final int palegreen = 2131034512;
        public static final int paleturquoise = 2131034513;
        public static final int palevioletred = 2131034514;
        public static final int paomajia = 2131034515;
        public static final int papayawhip = 2131034516;
        public static final int peachpuff = 2131034519;
        public static final int peru = 2131034520;
        public static final int pink = 2131034521;
        public static final int pls_talk_normal = 2131034522;
        public static final int plum = 2131034523;
        public static final int possible_result_points = 2131034527;
        public static final int powderblue = 2131034528;
        public static final int purple = 2131034537;
        public static final int red = 2131034540;
        public static final int result_image_border = 2131034541;
        public static final int result_minor_text = 2131034542;
        public static final int result_points = 2131034543;
        public static final int result_text = 2131034544;
        public static final int result_view = 2131034545;
        public static final int rosybrown = 2131034548;
        public static final int royalblue = 2131034549;
        public static final int saddlebrown = 2131034550;
        public static final int salmon = 2131034551;
        public static final int sandybrown = 2131034552;
        public static final int sbc_header_text = 2131034553;
        public static final int sbc_header_view = 2131034554;
        public static final int sbc_layout_view = 2131034555;
        public static final int sbc_list_item = 2131034556;
        public static final int sbc_page_number_text = 2131034557;
        public static final int sbc_snippet_text = 2131034558;
        public static final int seaShell = 2131034559;
        public static final int seagreen = 2131034560;
        public static final int search_hint = 2131034561;
        public static final int share_text = 2131034571;
        public static final int share_view = 2131034572;
        public static final int sienna = 2131034575;
        public static final int silver = 2131034577;
        public static final int skyblue = 2131034578;
        public static final int slateblue = 2131034579;
        public static final int slategray = 2131034580;
        public static final int slategrey = 2131034581;
        public static final int snow = 2131034582;
        public static final int springgreen = 2131034583;
        public static final int status_text = 2131034588;
        public static final int status_view = 2131034589;
        public static final int steelblue = 2131034590;
        public static final int tan = 2131034600;
        public static final int teal = 2131034601;
        public static final int text_gray = 2131034628;
        public static final int thistle = 2131034658;
        public static final int ticket_price = 2131034659;
        public static final int titleblue = 2131034664;
        public static final int titletext = 2131034665;
        public static final int tomato = 2131034666;
        public static final int transparent = 2131034672;
        public static final int turquoise = 2131034673;
        public static final int typeface_color_black = 2131034674;
        public static final int typeface_color_gray = 2131034675;
        public static final int viewfinder_frame = 2131034681;
        public static final int viewfinder_laser = 2131034682;
        public static final int viewfinder_mask = 2131034683;
        public static final int violet = 2131034684;
        public static final int wheat = 2131034685;
        public static final int white = 2131034686;
        public static final int white_a = 2131034687;
        public static final int whitef6 = 2131034689;
        public static final int whitesmoke = 2131034690;
        public static final int yellow = 2131034691;

        private color() {
        }
    }

    public static final class drawable {
        public static final int simplehud_bg = 2131166978;
        public static final int simplehud_bg_lay = 2131166979;
        public static final int simplehud_btn_click_bg = 2131166980;
        public static final int simplehud_close_01 = 2131166981;
        public static final int simplehud_close_02 = 2131166982;
        public static final int simplehud_error;
        public static final int simplehud_info;
        public static final int simplehud_spinner;
        public static final int simplehud_success;

        private drawable() {
        }

        static {
            simplehud_error = 2131166983;
            simplehud_info = 2131166984;
            simplehud_spinner = 2131166985;
            simplehud_success = 2131166986;
        }
    }

    public static final class id {
        public static final int simplehud_close_btn;
        public static final int simplehud_image;
        public static final int simplehud_lay = 2131233718;
        public static final int simplehud_message;

        private id() {
        }

        static {
            simplehud_close_btn = 2131233716;
            simplehud_image = 2131233717;
            simplehud_message = 2131233719;
        }
    }

    public static final class layout {
        public static final int simplehud = 2131363006;
        public static final int simplehud_layout;

        private layout() {
        }

        static {
            simplehud_layout = 2131363007;
        }
    }

    public static final class string {
        public static final int app_name = 2131623985;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131689488;
        public static final int SimpleHUD;

        private style() {
        }

        static {
            SimpleHUD = 2131689714;
        }
    }
}
