package com.cylafen.plentranslator;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int c_black = 2131099651;
        public static final int c_blue = 2131099653;
        public static final int c_dark_blue = 2131099655;
        public static final int c_dark_blue2 = 2131099656;
        public static final int c_divider = 2131099660;
        public static final int c_grey = 2131099657;
        public static final int c_grey2 = 2131099658;
        public static final int c_light_blue = 2131099654;
        public static final int c_text_deep_grey = 2131099662;
        public static final int c_txt_grey = 2131099652;
        public static final int c_white = 2131099659;
        public static final int home_grey_bg = 2131099648;
        public static final int list_divider_grey = 2131099661;
        public static final int txt_black = 2131099650;
        public static final int txt_translate = 2131099649;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
    }

    public static final class drawable {
        public static final int abs__ic_ab_back_holo_dark = 2130837504;
        public static final int abs__spinner_48_inner_holo = 2130837505;
        public static final int abs__textfield_search_selected_holo_light = 2130837506;
        public static final int blue_slash = 2130837507;
        public static final int dict_clear_icon_disable = 2130837508;
        public static final int dict_close_icon_disable = 2130837509;
        public static final int dict_close_icon_normal = 2130837510;
        public static final int dict_close_icon_pressed = 2130837511;
        public static final int dict_down_icon_normal = 2130837512;
        public static final int dict_more_icon = 2130837513;
        public static final int dict_pronounce_icon_normal = 2130837514;
        public static final int dict_result_background = 2130837515;
        public static final int dict_result_collapsecon_normal = 2130837516;
        public static final int dict_result_fold_icon_normal = 2130837517;
        public static final int dict_search_icon_pressed = 2130837518;
        public static final int dict_title_background = 2130837519;
        public static final int dict_topbar_hint_normal = 2130837520;
        public static final int dict_wiki_icon = 2130837521;
        public static final int ic_launcher = 2130837522;
        public static final int icon = 2130837523;
        public static final int index_round_corner = 2130837524;
        public static final int lang_triangle = 2130837525;
        public static final int tile_bg = 2130837526;
        public static final int translate_bar_middle_no_voice = 2130837527;
        public static final int translate_bottom_grey_bg = 2130837528;
        public static final int translate_next_bg = 2130837529;
    }

    public static final class id {
        public static final int adLayout = 2131230728;
        public static final int adlist = 2131230780;
        public static final int banner = 2131230787;
        public static final int btnBack = 2131230735;
        public static final int btnClear = 2131230727;
        public static final int btnSearch = 2131230726;
        public static final int btnSearchOnline = 2131230732;
        public static final int btnSound = 2131230740;
        public static final int btnSoundOnline = 2131230765;
        public static final int btnSoundTo = 2131230743;
        public static final int btnSwap = 2131230723;
        public static final int btn_expand = 2131230760;
        public static final int ceshi_btn = 2131230756;
        public static final int clear_btn = 2131230755;
        public static final int divider = 2131230762;
        public static final int down_progress_bar = 2131230793;
        public static final int down_progress_info = 2131230794;
        public static final int down_title = 2131230792;
        public static final int edtSearch = 2131230725;
        public static final int event_info = 2131230790;
        public static final int event_title = 2131230789;
        public static final int ic_search_online = 2131230731;
        public static final int image = 2131230785;
        public static final int ivCollapse = 2131230747;
        public static final int ivExpand = 2131230745;
        public static final int ivMore = 2131230771;
        public static final int ivSlash = 2131230724;
        public static final int label_dictionary = 2131230766;
        public static final int layoutCollapse = 2131230744;
        public static final int layoutContainer = 2131230737;
        public static final int layoutContent = 2131230761;
        public static final int layoutContentContainer = 2131230763;
        public static final int layoutCurrentLang = 2131230722;
        public static final int layoutHeader = 2131230734;
        public static final int layoutLangFrom = 2131230738;
        public static final int layoutLangTo = 2131230741;
        public static final int layoutMore = 2131230769;
        public static final int layoutOnlineTranslate = 2131230749;
        public static final int layoutRoot = 2131230720;
        public static final int layoutSearch = 2131230721;
        public static final int layoutSearchOnline = 2131230730;
        public static final int layoutTitle = 2131230757;
        public static final int layout_main = 2131230752;
        public static final int layout_main1 = 2131230751;
        public static final int lvExampleSentences = 2131230774;
        public static final int lvSearch = 2131230729;
        public static final int normal_btn = 2131230753;
        public static final int pandora_btn = 2131230754;
        public static final int panel_download = 2131230791;
        public static final int panel_event = 2131230788;
        public static final int panel_image = 2131230786;
        public static final int progressBar = 2131230733;
        public static final int progressNet = 2131230759;
        public static final int progressSound = 2131230750;
        public static final int start_btn = 2131230779;
        public static final int svContainer = 2131230736;
        public static final int test_lv = 2131230781;
        public static final int textView1 = 2131230775;
        public static final int textView2 = 2131230776;
        public static final int textView3 = 2131230777;
        public static final int textView4 = 2131230778;
        public static final int tvCollapse = 2131230748;
        public static final int tvContent = 2131230764;
        public static final int tvDictionary = 2131230767;
        public static final int tvExampleFrom = 2131230772;
        public static final int tvExampleTo = 2131230773;
        public static final int tvExpand = 2131230746;
        public static final int tvLangFrom = 2131230739;
        public static final int tvLangTo = 2131230742;
        public static final int tvMore = 2131230770;
        public static final int tvTranslateSource = 2131230758;
        public static final int wvDictionary = 2131230768;
        public static final int wy_btn_cancel = 2131230784;
        public static final int wy_btn_download = 2131230783;
        public static final int wy_web = 2131230782;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int activity_show = 2130903041;
        public static final int bidmain = 2130903042;
        public static final int dict_result_view = 2130903043;
        public static final int example_item = 2130903044;
        public static final int example_sentence = 2130903045;
        public static final int list_item = 2130903046;
        public static final int listitem = 2130903047;
        public static final int main = 2130903048;
        public static final int testmain = 2130903049;
        public static final int wy_simple_browser_activity = 2130903050;
        public static final int wy_universal_notification = 2130903051;
    }

    public static final class string {
        public static final int app_name = 2130968577;
        public static final int cancel = 2130968599;
        public static final int collapse_all = 2130968603;
        public static final int content_help = 2130968591;
        public static final int copied_to_clipboard = 2130968578;
        public static final int example = 2130968600;
        public static final int example_error = 2130968601;
        public static final int expand_all = 2130968602;
        public static final int found_translation = 2130968595;
        public static final int google_translate = 2130968604;
        public static final int goolge_example = 2130968606;
        public static final int hello = 2130968576;
        public static final int label_dictionary = 2130968585;
        public static final int lang_from = 2130968608;
        public static final int lang_to = 2130968609;
        public static final int load = 2130968596;
        public static final int ms_trans = 2130968605;
        public static final int no = 2130968582;
        public static final int no_bing = 2130968612;
        public static final int no_example = 2130968610;
        public static final int no_fav = 2130968593;
        public static final int no_google = 2130968611;
        public static final int no_result = 2130968579;
        public static final int ok = 2130968598;
        public static final int online_search = 2130968607;
        public static final int play_sound_error = 2130968592;
        public static final int prepare_data = 2130968597;
        public static final int remove = 2130968581;
        public static final int removeconfirm = 2130968580;
        public static final int search = 2130968584;
        public static final int success_add_to_fav = 2130968587;
        public static final int text_to_translate = 2130968586;
        public static final int title_fav = 2130968589;
        public static final int title_help = 2130968590;
        public static final int title_search = 2130968588;
        public static final int translation_failed = 2130968594;
        public static final int yes = 2130968583;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131034112;
        public static final int AppTheme = 2131034113;
    }
}
