package com.android.unityad.maxnativelibrary;

public final class R {
    private R() {}
    public static final class drawable {
        public static final int ad_btn_back = 0x7f070060;
        public static final int btn_green = 0x7f07010d;
        public static final int native_ad_boder_bg = 0x7f0702a2;
        public static final int native_ad_countdown_bg = 0x7f0702a3;
        public static final int native_ad_gap_bg = 0x7f0702a4;
        public static final int native_ad_mark = 0x7f0702a5;
        public static final int native_ad_option_bg = 0x7f0702a6;
        public static final int native_ad_title_bg = 0x7f0702a7;
        public static final int native_btn_bg = 0x7f0702a9;
        public static final int native_btn_close = 0x7f0702aa;
        public static final int native_btn_close_weak = 0x7f0702ab;
        public static final int native_icon_coffee = 0x7f0702ac;
        public static final int native_icon_remove_ad = 0x7f0702ad;
        public static final int native_remove_ad_bg = 0x7f0702ae;
        public static final int remove_ad_bg = 0x7f0702c2;

        private drawable() {}
    }
    public static final class layout {

        public static final int acitivity_native_layout = 0x7f0c001c;
        public static final int full_da_native_layout = 0x7f0c0070;

        public static final int native_ad_view_m = 0x7f0c00c9;

        private layout() {}
    }
    public static final class id {
        public static final int ad_back = 0x7f090047;
        public static final int ad_break = 0x7f090048;
        public static final int ad_c = 0x7f090049;
        public static final int ad_close_btn = 0x7f09004a;
        public static final int ad_countdown = 0x7f09004d;
        public static final int ad_countdown_c = 0x7f09004e;
        public static final int ad_cover = 0x7f09004f;
        public static final int ad_layout_c = 0x7f090050;
        public static final int ad_root = 0x7f090053;
        public static final int advertiser_text_view = 0x7f09005d;
        public static final int body_text_view = 0x7f0900bf;
        public static final int cta_button = 0x7f090100;
        public static final int icon_image_view = 0x7f0901aa;
        public static final int media_view_container = 0x7f09029f;
        public static final int options_view = 0x7f0902cf;
        public static final int remove_ad_view = 0x7f0902e8;
        public static final int star_rating_view = 0x7f090336;
        public static final int text_view = 0x7f09035b;
        public static final int title_text_view = 0x7f09036a;

        private id() {}
    }
}
