package com.smaato.sdk.nativead;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int smaato_sdk_core_ui_ctrl_almost_white = 2131099877;
        public static final int smaato_sdk_core_ui_ctrl_black = 2131099878;
        public static final int smaato_sdk_core_ui_ctrl_grey = 2131099879;
        public static final int smaato_sdk_core_ui_semitransparent = 2131099880;
        public static final int smaato_sdk_richmedia_ui_semitransparent = 2131099881;

        private color() {
        }
    }

    public static final class dimen {
        public static final int smaato_sdk_core_activity_margin = 2131165509;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int smaato_sdk_core_back = 2131231331;
        public static final int smaato_sdk_core_back_disabled = 2131231332;
        public static final int smaato_sdk_core_background = 2131231333;
        public static final int smaato_sdk_core_browser_bottom_button_layout_bg = 2131231334;
        public static final int smaato_sdk_core_browser_progress_bar = 2131231335;
        public static final int smaato_sdk_core_browser_top_button_layout_bg = 2131231336;
        public static final int smaato_sdk_core_circle_close = 2131231337;
        public static final int smaato_sdk_core_close = 2131231338;
        public static final int smaato_sdk_core_forward = 2131231339;
        public static final int smaato_sdk_core_forward_disabled = 2131231340;
        public static final int smaato_sdk_core_ic_browser_background_selector = 2131231341;
        public static final int smaato_sdk_core_ic_browser_backward_selector = 2131231342;
        public static final int smaato_sdk_core_ic_browser_forward_selector = 2131231343;
        public static final int smaato_sdk_core_ic_browser_secure_connection = 2131231344;
        public static final int smaato_sdk_core_lock = 2131231345;
        public static final int smaato_sdk_core_open_in_browser = 2131231346;
        public static final int smaato_sdk_core_progress_bar = 2131231347;
        public static final int smaato_sdk_core_refresh = 2131231348;
        public static final int smaato_sdk_core_watermark = 2131231349;
        public static final int smaato_sdk_native_ic_privacy;

        static {
            smaato_sdk_native_ic_privacy = 2131231350;
        }

        private drawable() {
        }
    }

    public static final class id {
        public static final int btnBackward = 2131361904;
        public static final int btnClose = 2131361905;
        public static final int btnForward = 2131361906;
        public static final int btnLayoutBottom = 2131361907;
        public static final int btnLayoutTop = 2131361908;
        public static final int btnOpenExternal = 2131361909;
        public static final int btnRefresh = 2131361910;
        public static final int close = 2131361932;
        public static final int container = 2131361939;
        public static final int progressBar = 2131362398;
        public static final int smaato_sdk_core_progress_view_id = 2131362464;
        public static final int tvHostname = 2131362797;
        public static final int webView = 2131362843;

        private id() {
        }
    }

    public static final class layout {
        public static final int smaato_sdk_core_activity_internal_browser = 2131558565;
        public static final int smaato_sdk_richmedia_layout_closable = 2131558569;

        private layout() {
        }
    }

    public static final class raw {
        public static final int html_player_vast = 2131820545;

        private raw() {
        }
    }

    public static final class string {
        public static final int smaato_sdk_core_browser_hostname_content_description = 2131886459;
        public static final int smaato_sdk_core_btn_browser_backward_content_description = 2131886460;
        public static final int smaato_sdk_core_btn_browser_close_content_description = 2131886461;
        public static final int smaato_sdk_core_btn_browser_forward_content_description = 2131886462;
        public static final int smaato_sdk_core_btn_browser_open_content_description = 2131886463;
        public static final int smaato_sdk_core_btn_browser_refresh_content_description = 2131886464;
        public static final int smaato_sdk_core_fullscreen_dimension = 2131886465;
        public static final int smaato_sdk_core_no_external_browser_found = 2131886466;
        public static final int smaato_sdk_richmedia_collapse_mraid_ad = 2131886467;

        private string() {
        }
    }

    public static final class style {
        public static final int smaato_sdk_core_browserProgressBar = 2131952109;
        public static final int smaato_sdk_richmedia_expandable_dialog = 2131952110;

        private style() {
        }
    }
}
