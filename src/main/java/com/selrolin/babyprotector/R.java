package com.selrolin.babyprotector;

public final class R {

    public static final class anim {
        public static final int fade_ins = 2130968576;
        public static final int progress_round = 2130968577;
        public static final int push_bottom_in_2 = 2130968578;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int all_black = 2131034117;
        public static final int background = 2131034112;
        public static final int black = 2131034118;
        public static final int colourless = 2131034119;
        public static final int grly = 2131034120;
        public static final int line = 2131034116;
        public static final int red = 2131034114;
        public static final int tab_text1 = 2131034115;
        public static final int white = 2131034113;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
        public static final int btn_height = 2131099659;
        public static final int row_height = 2131099658;
        public static final int title_height = 2131099657;
        public static final int txtsize = 2131099650;
        public static final int txtsize_five = 2131099655;
        public static final int txtsize_four = 2131099654;
        public static final int txtsize_one = 2131099651;
        public static final int txtsize_six = 2131099656;
        public static final int txtsize_three = 2131099653;
        public static final int txtsize_two = 2131099652;
    }

    public static final class drawable {
        public static final int ago = 2130837504;
        public static final int baby_bg = 2130837505;
        public static final int baby_camer = 2130837506;
        public static final int baby_input = 2130837507;
        public static final int baby_lr = 2130837508;
        public static final int baby_my = 2130837509;
        public static final int baby_result = 2130837510;
        public static final int bg_bottom_custom_dialog = 2130837511;
        public static final int bg_middle_custom_dialog = 2130837512;
        public static final int bg_title_custom_dialog = 2130837513;
        public static final int bg_transparent = 2130837514;
        public static final int bt_nobgd = 2130837515;
        public static final int button_round_back = 2130837516;
        public static final int button_round_gray = 2130837517;
        public static final int camera_crop_height = 2130837518;
        public static final int camera_crop_width = 2130837519;
        public static final int check_false = 2130837520;
        public static final int check_true = 2130837521;
        public static final int checkbox = 2130837522;
        public static final int cishu = 2130837523;
        public static final int clean = 2130837524;
        public static final int crop_image_rotate_left = 2130837525;
        public static final int crop_image_rotate_right = 2130837526;
        public static final int denglu = 2130837527;
        public static final int dh_selector = 2130837528;
        public static final int duihao = 2130837529;
        public static final int finish_1 = 2130837530;
        public static final int finish_dui = 2130837531;
        public static final int go_back = 2130837532;
        public static final int ic_launcher = 2130837533;
        public static final int icon_addpic_unfocused = 2130837534;
        public static final int indicator_autocrop = 2130837535;
        public static final int k_dh = 2130837536;
        public static final int pic_cuthead_bg = 2130837537;
        public static final int pic_editinfor_n = 2130837538;
        public static final int pic_turnleft_n = 2130837539;
        public static final int pic_turnleft_p = 2130837540;
        public static final int pic_turnright_n = 2130837541;
        public static final int pic_turnright_p = 2130837542;
        public static final int pro1 = 2130837543;
        public static final int pro10 = 2130837544;
        public static final int pro11 = 2130837545;
        public static final int pro12 = 2130837546;
        public static final int pro2 = 2130837547;
        public static final int pro3 = 2130837548;
        public static final int pro4 = 2130837549;
        public static final int pro5 = 2130837550;
        public static final int pro6 = 2130837551;
        public static final int pro7 = 2130837552;
        public static final int pro8 = 2130837553;
        public static final int pro9 = 2130837554;
        public static final int rbn_back_select = 2130837555;
        public static final int red_dian = 2130837556;
        public static final int register_bg = 2130837557;
        public static final int right_arrow1 = 2130837558;
        public static final int submit_btn = 2130837559;
        public static final int working = 2130837560;
        public static final int xlistview_arrow = 2130837561;
        public static final int zhuce = 2130837562;
    }

    public static final class id {
        public static final int BabyMsg_btn = 2131361892;
        public static final int P_layout = 2131361840;
        public static final int Tip = 2131361813;
        public static final int Tip_layout = 2131361814;
        public static final int action_settings = 2131361908;
        public static final int babyAge = 2131361886;
        public static final int baby_Result = 2131361821;
        public static final int baby_UserName = 2131361878;
        public static final int baby_camer = 2131361795;
        public static final int baby_default = 2131361822;
        public static final int baby_finish = 2131361835;
        public static final int baby_login = 2131361871;
        public static final int baby_look = 2131361797;
        public static final int baby_man = 2131361887;
        public static final int baby_my = 2131361799;
        public static final int baby_newMsg = 2131361798;
        public static final int baby_password = 2131361869;
        public static final int baby_register = 2131361873;
        public static final int baby_txt = 2131361796;
        public static final int baby_userName = 2131361867;
        public static final int baby_web = 2131361898;
        public static final int baby_woman = 2131361888;
        public static final int btn_back = 2131361801;
        public static final int btn_delete = 2131361804;
        public static final int btn_save = 2131361847;
        public static final int chaeckInfo_addView = 2131361811;
        public static final int chaeckInfo_age = 2131361807;
        public static final int chaeckInfo_dignose = 2131361812;
        public static final int chaeckInfo_dignose1 = 2131361809;
        public static final int chaeckInfo_drugInfo = 2131361810;
        public static final int chaeckInfo_hint = 2131361815;
        public static final int chaeckInfo_sex = 2131361808;
        public static final int chu_module = 2131361806;
        public static final int chu_text = 2131361805;
        public static final int clean = 2131361842;
        public static final int content = 2131361829;
        public static final int count = 2131361862;
        public static final int discard = 2131361824;
        public static final int drug_amount = 2131361854;
        public static final int drug_frequency = 2131361853;
        public static final int drug_name = 2131361851;
        public static final int drug_specification = 2131361852;
        public static final int edt_diagnose = 2131361890;
        public static final int forget_password = 2131361872;
        public static final int gridview = 2131361793;
        public static final int hint_Login = 2131361846;
        public static final int hint_register = 2131361845;
        public static final int image = 2131361823;
        public static final int input_DrugMsg = 2131361891;
        public static final int input_dia = 2131361848;
        public static final int input_diagnose = 2131361889;
        public static final int input_password = 2131361856;
        public static final int inputpass = 2131361857;
        public static final int isselected = 2131361860;
        public static final int item_popupwindows_Photo = 2131361865;
        public static final int item_popupwindows_camera = 2131361864;
        public static final int item_popupwindows_cancel = 2131361866;
        public static final int leftRotate = 2131361825;
        public static final int line1 = 2131361876;
        public static final int line2 = 2131361880;
        public static final int line3 = 2131361882;
        public static final int line4 = 2131361884;
        public static final int ll_popup = 2131361863;
        public static final int lly_add_drug = 2131361850;
        public static final int lly_drug_info = 2131361849;
        public static final int loadingImageView = 2131361893;
        public static final int loadingMsgTextView = 2131361894;
        public static final int main_layout = 2131361794;
        public static final int message = 2131361830;
        public static final int myMsg_rightImg = 2131361879;
        public static final int my_opinion = 2131361883;
        public static final int my_statement = 2131361881;
        public static final int my_useName = 2131361877;
        public static final int name = 2131361861;
        public static final int nect_inputpass = 2131361858;
        public static final int negativeButton = 2131361832;
        public static final int new_drug = 2131361855;
        public static final int new_picture = 2131361874;
        public static final int opinion = 2131361885;
        public static final int p_next = 2131361843;
        public static final int p_next_show = 2131361844;
        public static final int p_selecthint = 2131361895;
        public static final int p_selectimage = 2131361896;
        public static final int p_userName = 2131361841;
        public static final int pass_clean = 2131361870;
        public static final int phone_clean = 2131361868;
        public static final int positiveButton = 2131361831;
        public static final int result_CheckStatus = 2131361819;
        public static final int result_Dignose = 2131361820;
        public static final int result_age = 2131361817;
        public static final int result_image = 2131361816;
        public static final int result_sex = 2131361818;
        public static final int rightRotate = 2131361826;
        public static final int rl1 = 2131361800;
        public static final int save = 2131361827;
        public static final int submit = 2131361875;
        public static final int submit_register = 2131361859;
        public static final int title = 2131361828;
        public static final int tv_delete = 2131361833;
        public static final int tv_drug_list = 2131361834;
        public static final int tv_quit = 2131361792;
        public static final int tv_title = 2131361802;
        public static final int update_progress = 2131361897;
        public static final int xlistview_footer_content = 2131361899;
        public static final int xlistview_footer_hint_textview = 2131361901;
        public static final int xlistview_footer_progressbar = 2131361900;
        public static final int xlistview_header_arrow = 2131361906;
        public static final int xlistview_header_content = 2131361902;
        public static final int xlistview_header_hint_textview = 2131361904;
        public static final int xlistview_header_progressbar = 2131361907;
        public static final int xlistview_header_text = 2131361903;
        public static final int xlistview_header_time = 2131361905;
        public static final int y_testNumber = 2131361838;
        public static final int y_texthint = 2131361837;
        public static final int y_time = 2131361839;
        public static final int ylayout = 2131361836;
        public static final int zoomimage = 2131361803;
    }

    public static final class layout {
        public static final int activity_image_bucket = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int bigpic_layout = 2130903042;
        public static final int check_info_layout = 2130903043;
        public static final int check_item_layout = 2130903044;
        public static final int check_layout = 2130903045;
        public static final int cropimage = 2130903046;
        public static final int custom_dialog_layout = 2130903047;
        public static final int detele_layout = 2130903048;
        public static final int drug_info = 2130903049;
        public static final int drug_popup = 2130903050;
        public static final int finish_layout = 2130903051;
        public static final int forgetpassword_layout = 2130903052;
        public static final int guide_layout = 2130903053;
        public static final int hintresger_layout = 2130903054;
        public static final int input_diagnose = 2130903055;
        public static final int input_drugmsg = 2130903056;
        public static final int inputpassword = 2130903057;
        public static final int item_image_bucket = 2130903058;
        public static final int item_popupwindows = 2130903059;
        public static final int login = 2130903060;
        public static final int lookcamer_layout = 2130903061;
        public static final int mymessage_layout = 2130903062;
        public static final int opinion_layout = 2130903063;
        public static final int pharmacymsg_layout = 2130903064;
        public static final int progress_dialog = 2130903065;
        public static final int register = 2130903066;
        public static final int softupdate_progress = 2130903067;
        public static final int statement = 2130903068;
        public static final int verifycode_layout = 2130903069;
        public static final int xlistview_footer = 2130903070;
        public static final int xlistview_header = 2130903071;
    }

    public static final class menu {
        public static final int main = 2131296256;
    }

    public static final class string {
        public static final int DurgMsg = 2131165205;
        public static final int Result = 2131165206;
        public static final int action_settings = 2131165187;
        public static final int age = 2131165202;
        public static final int app_name = 2131165184;
        public static final int back = 2131165207;
        public static final int btn1 = 2131165220;
        public static final int btn_tishi = 2131165189;
        public static final int cancel = 2131165194;
        public static final int diagnose = 2131165204;
        public static final int example = 2131165234;
        public static final int hello_world = 2131165186;
        public static final int hint = 2131165211;
        public static final int hint1 = 2131165212;
        public static final int hint2 = 2131165213;
        public static final int hint3 = 2131165214;
        public static final int hint4 = 2131165215;
        public static final int hint5 = 2131165216;
        public static final int hint6 = 2131165217;
        public static final int img_tishi = 2131165192;
        public static final int img_tishi1 = 2131165193;
        public static final int line = 2131165242;
        public static final int loading_str = 2131165195;
        public static final int login_t1 = 2131165224;
        public static final int login_t2 = 2131165225;
        public static final int login_t3 = 2131165226;
        public static final int login_t4 = 2131165227;
        public static final int login_t5 = 2131165228;
        public static final int man = 2131165218;
        public static final int next = 2131165230;
        public static final int next1 = 2131165231;
        public static final int nextTxt = 2131165232;
        public static final int nextTxt1 = 2131165233;
        public static final int opinion = 2131165223;
        public static final int re1 = 2131165229;
        public static final int sex = 2131165203;
        public static final int soft_update_cancel = 2131165241;
        public static final int soft_update_info = 2131165237;
        public static final int soft_update_later = 2131165239;
        public static final int soft_update_no = 2131165235;
        public static final int soft_update_title = 2131165236;
        public static final int soft_update_updatebtn = 2131165238;
        public static final int soft_updating = 2131165240;
        public static final int statement = 2131165222;
        public static final int title = 2131165188;
        public static final int title_m1 = 2131165208;
        public static final int title_myMsg = 2131165210;
        public static final int title_save = 2131165209;
        public static final int txt_tishi = 2131165190;
        public static final int txt_tishi1 = 2131165191;
        public static final int useName = 2131165221;
        public static final int version_unknown = 2131165185;
        public static final int woman = 2131165219;
        public static final int xlistview_footer_hint_normal = 2131165200;
        public static final int xlistview_footer_hint_ready = 2131165201;
        public static final int xlistview_header_hint_loading = 2131165198;
        public static final int xlistview_header_hint_normal = 2131165196;
        public static final int xlistview_header_hint_ready = 2131165197;
        public static final int xlistview_header_last_time = 2131165199;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int CustomDialog = 2131230723;
        public static final int Dialog = 2131230725;
        public static final int ProgressDialog = 2131230724;
        public static final int TimeStyle = 2131230722;
    }
}
