package com.taldario.ddlibrary;

public final class R {

    public static final class anim {
        public static final int custom_load_anim = 2130968580;
        public static final int donkey_loading_anim = 2130968582;
    }

    public static final class attr {
        public static final int borderRadius = 2130771975;
        public static final int edge_flag = 2130771978;
        public static final int edge_size = 2130771977;
        public static final int img = 2130771970;
        public static final int name = 2130771971;
        public static final int selected = 2130771972;
        public static final int shadow_bottom = 2130771981;
        public static final int shadow_left = 2130771979;
        public static final int shadow_right = 2130771980;
        public static final int textColor = 2130771968;
        public static final int textSize = 2130771969;
        public static final int text_color_normal = 2130771973;
        public static final int text_color_pressed = 2130771974;
        public static final int type = 2130771976;
        public static final int SwipeBackLayoutStyle = 2130771982;
    }

    public static final class color {
        public static final int alpha = 2131034114;
        public static final int black = 2131034113;
        public static final int blue = 2131034117;
        public static final int gray_txt = 2131034116;
        public static final int hale_alpha = 2131034115;
        public static final int standard_blue = 2131034118;
        public static final int white = 2131034112;
    }

    public static final class dimen {
        public static final int height_52 = 2131099660;
        public static final int height_60 = 2131099659;
        public static final int height_64 = 2131099658;
        public static final int height_large_48 = 2131099661;
        public static final int height_medium_40 = 2131099662;
        public static final int height_micro_16 = 2131099665;
        public static final int height_middle_32 = 2131099663;
        public static final int height_small_24 = 2131099664;
        public static final int space_0_5 = 2131099648;
        public static final int space_1 = 2131099649;
        public static final int space_10 = 2131099654;
        public static final int space_12 = 2131099655;
        public static final int space_15 = 2131099656;
        public static final int space_2 = 2131099650;
        public static final int space_20 = 2131099657;
        public static final int space_4 = 2131099651;
        public static final int space_5 = 2131099652;
        public static final int space_8 = 2131099653;
        public static final int text_size_22 = 2131099673;
        public static final int text_size_large_20 = 2131099671;
        public static final int text_size_medium_18 = 2131099670;
        public static final int text_size_micro_12 = 2131099666;
        public static final int text_size_micro_13 = 2131099667;
        public static final int text_size_micro_time_8 = 2131099672;
        public static final int text_size_mid_16 = 2131099669;
        public static final int text_size_small_14 = 2131099668;
    }

    public static final class drawable {
        public static final int default_circle_ic = 2130837543;
        public static final int default_knowledge_ic = 2130837545;
        public static final int donkey_error_bg = 2130837555;
        public static final int home_loadmore_small_icon = 2130837577;
        public static final int home_silde_unfocus_unreal_dot = 2130837579;
        public static final int home_slide_focus_dot = 2130837580;
        public static final int home_slide_unfocus_dot = 2130837581;
        public static final int load10 = 2130837610;
        public static final int load3 = 2130837611;
        public static final int load6 = 2130837612;
        public static final int loading_falied_bg = 2130837613;
        public static final int pop_bg = 2130837628;
        public static final int round_blue_edge_bg = 2130837641;
        public static final int shadow_bottom = 2130837669;
        public static final int shadow_left = 2130837670;
        public static final int shadow_right = 2130837671;
        public static final int sift_bg = 2130837681;
        public static final int sift_normal = 2130837682;
        public static final int sift_open = 2130837683;
        public static final int design_bg = 2130837548;
    }

    public static final class id {
        public static final int all = 2131296261;
        public static final int bottom = 2131296262;
        public static final int circle = 2131296259;
        public static final int error_net_but = 2131296341;
        public static final int layout_title = 2131296535;
        public static final int left = 2131296263;
        public static final int loadProgressBar = 2131296504;
        public static final int loading_pb = 2131296516;
        public static final int loading_tv = 2131296517;
        public static final int net_error_text = 2131296340;
        public static final int right = 2131296264;
        public static final int round = 2131296260;
        public static final int swipe = 2131297171;
        public static final int tab_rootview = 2131297259;
        public static final int tv_del = 2131297109;
        public static final int tv_open = 2131297172;
        public static final int tv_title = 2131296520;
        public static final int banner_indicator_root = 2131297251;
        public static final int frame_empty = 2131297252;
        public static final int frame_error = 2131297255;
        public static final int frame_loading = 2131297256;
        public static final int img_advertisement = 2131297248;
        public static final int tab_img = 2131297260;
        public static final int tab_name = 2131297261;
        public static final int tv_advertisement_title = 2131297249;
        public static final int tv_left = 2131297173;
        public static final int tv_right = 2131297174;
        public static final int vp_advertisement = 2131297250;
        public static final int txt_nodata = 2131297254;
        public static final int image_nodata = 2131297253;
    }

    public static final class layout {
        public static final int swipeback_layout = 2130903156;
        public static final int swipemenu = 2130903157;
        public static final int title_layout_common = 2130903159;
        public static final int widget_advertisement_item = 2130903182;
        public static final int widget_advertisement_layout = 2130903183;
        public static final int widget_empty_fragment = 2130903184;
        public static final int widget_error_fragment = 2130903185;
        public static final int widget_loading_fragment = 2130903186;
        public static final int widget_tabbutton = 2130903188;
    }

    public static final class string {
        public static final int app_name = 2131165184;
        public static final int tv_loading = 2131165185;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int customer_progress_dialog = 2131230723;
        public static final int theme_customer_progress_dialog = 2131230722;
        public static final int SwipeBackLayout = 2131230724;
        public static final int SwipeBackLayoutMain = 2131230725;
    }

    public static final class styleable {
        public static final int[] SwipeBackLayout = {R.attr.edge_size, R.attr.edge_flag, R.attr.shadow_left, R.attr.shadow_right, R.attr.shadow_bottom};
        public static final int SwipeBackLayout_edge_size = 0;
        public static final int SwipeBackLayout_edge_flag = 1;
        public static final int SwipeBackLayout_shadow_left = 2;
        public static final int SwipeBackLayout_shadow_right = 3;
        public static final int SwipeBackLayout_shadow_bottom = 4;
        public static final int[] tabButton = {R.attr.textColor, R.attr.textSize, R.attr.img, R.attr.name, R.attr.selected, R.attr.text_color_normal, R.attr.text_color_pressed};
        public static final int tabButton_textColor = 0;
        public static final int tabButton_textSize = 1;
        public static final int tabButton_img = 2;
        public static final int tabButton_name = 3;
        public static final int tabButton_selected = 4;
        public static final int tabButton_text_color_normal = 5;
        public static final int tabButton_text_color_pressed = 6;
        public static final int[] RoundImageView = {R.attr.borderRadius, R.attr.type};
        public static final int RoundImageView_borderRadius = 0;
        public static final int RoundImageView_type = 1;
    }
}
