package com.ralvezo.shijie;

public final class R {

    private R() {
    }

    public static final class anim {
        public static final int slide_in_bottom = 0x7f010026;
        public static final int slide_out_bottom = 0x7f010027;

        private anim() {
        }
    }

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int color_0571D6 = 0x7f050032;
        public static final int color_13110F = 0x7f050033;
        public static final int color_148F92A1 = 0x7f050034;
        public static final int color_1F73F7 = 0x7f050035;
        public static final int color_231815 = 0x7f050036;
        public static final int color_262424 = 0x7f050037;
        public static final int color_2AADFB = 0x7f050038;
        public static final int color_2D2A2B = 0x7f050039;
        public static final int color_333333 = 0x7f05003a;
        public static final int color_343434 = 0x7f05003b;
        public static final int color_3E83DC = 0x7f05003c;
        public static final int color_494949 = 0x7f05003d;
        public static final int color_4D4B4C = 0x7f05003e;
        public static final int color_4DE5E4F4 = 0x7f05003f;
        public static final int color_512B0A = 0x7f050040;
        public static final int color_58568E = 0x7f050041;
        public static final int color_666262 = 0x7f050042;
        public static final int color_666666 = 0x7f050043;
        public static final int color_717171 = 0x7f050044;
        public static final int color_737B80 = 0x7f050045;
        public static final int color_8F92A1 = 0x7f050046;
        public static final int color_999999 = 0x7f050047;
        public static final int color_A09EC3 = 0x7f050048;
        public static final int color_B5B5B5 = 0x7f050049;
        public static final int color_CCC8C8 = 0x7f05004a;
        public static final int color_CCCCCC = 0x7f05004b;
        public static final int color_DDDDDD = 0x7f05004c;
        public static final int color_EBEBEA = 0x7f05004d;
        public static final int color_EC693B = 0x7f05004e;
        public static final int color_F0F0F0 = 0x7f05004f;
        public static final int color_F7F7FA = 0x7f050050;
        public static final int color_F8F9FA = 0x7f050051;
        public static final int color_FAFAFA = 0x7f050052;
        public static final int preview_mock = 0x7f0500e5;
        public static final int purple_200 = 0x7f0500ee;
        public static final int purple_500 = 0x7f0500ef;
        public static final int purple_700 = 0x7f0500f0;
        public static final int teal_200 = 0x7f050108;
        public static final int teal_700 = 0x7f050109;
        public static final int transparent = 0x7f05010e;
        public static final int white = 0x7f05010f;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060052;
        public static final int activity_vertical_margin = 0x7f060053;
        public static final int assistant_text_size = 0x7f060055;
        public static final int botton_text_size = 0x7f060056;
        public static final int button_text_size = 0x7f060057;
        public static final int button_text_small_size = 0x7f060058;
        public static final int content_text_size = 0x7f060064;
        public static final int context_text_size = 0x7f060065;
        public static final int defence_mode_layout_height = 0x7f060067;
        public static final int detector_state_layout_height = 0x7f060097;
        public static final int device_set_arrow_padding = 0x7f060098;
        public static final int device_set_layout_height = 0x7f060099;
        public static final int device_set_layout_padding = 0x7f06009a;
        public static final int device_set_padding = 0x7f06009b;
        public static final int device_set_small_text_size = 0x7f06009c;
        public static final int device_set_sub_text_size = 0x7f06009d;
        public static final int device_set_text_padding = 0x7f06009e;
        public static final int device_set_text_size = 0x7f06009f;
        public static final int device_upgrade_padding = 0x7f0600a0;
        public static final int dp_0_5 = 0x7f0600a4;
        public static final int dp_1 = 0x7f0600a5;
        public static final int dp_10 = 0x7f0600a6;
        public static final int dp_100 = 0x7f0600a7;
        public static final int dp_104 = 0x7f0600a8;
        public static final int dp_106 = 0x7f0600a9;
        public static final int dp_110 = 0x7f0600aa;
        public static final int dp_112 = 0x7f0600ab;
        public static final int dp_114 = 0x7f0600ac;
        public static final int dp_116 = 0x7f0600ad;
        public static final int dp_118 = 0x7f0600ae;
        public static final int dp_12 = 0x7f0600af;
        public static final int dp_120 = 0x7f0600b0;
        public static final int dp_126 = 0x7f0600b1;
        public static final int dp_134 = 0x7f0600b2;
        public static final int dp_136 = 0x7f0600b3;
        public static final int dp_14 = 0x7f0600b4;
        public static final int dp_140 = 0x7f0600b5;
        public static final int dp_150 = 0x7f0600b6;
        public static final int dp_152 = 0x7f0600b7;
        public static final int dp_154 = 0x7f0600b8;
        public static final int dp_156 = 0x7f0600b9;
        public static final int dp_16 = 0x7f0600ba;
        public static final int dp_162 = 0x7f0600bb;
        public static final int dp_176 = 0x7f0600bc;
        public static final int dp_18 = 0x7f0600bd;
        public static final int dp_186 = 0x7f0600be;
        public static final int dp_192 = 0x7f0600bf;
        public static final int dp_194 = 0x7f0600c0;
        public static final int dp_2 = 0x7f0600c1;
        public static final int dp_20 = 0x7f0600c2;
        public static final int dp_200 = 0x7f0600c3;
        public static final int dp_206 = 0x7f0600c4;
        public static final int dp_216 = 0x7f0600c5;
        public static final int dp_228 = 0x7f0600c7;
        public static final int dp_230 = 0x7f0600c8;
        public static final int dp_24 = 0x7f0600c9;
        public static final int dp_256 = 0x7f0600ca;
        public static final int dp_26 = 0x7f0600cb;
        public static final int dp_260 = 0x7f0600cc;
        public static final int dp_264 = 0x7f0600cd;
        public static final int dp_28 = 0x7f0600ce;
        public static final int dp_284 = 0x7f0600cf;
        public static final int dp_30 = 0x7f0600d0;
        public static final int dp_308 = 0x7f0600d1;
        public static final int dp_316 = 0x7f0600d2;
        public static final int dp_32 = 0x7f0600d3;
        public static final int dp_326 = 0x7f0600d4;
        public static final int dp_34 = 0x7f0600d5;
        public static final int dp_354 = 0x7f0600d6;
        public static final int dp_36 = 0x7f0600d7;
        public static final int dp_38 = 0x7f0600d8;
        public static final int dp_4 = 0x7f0600d9;
        public static final int dp_40 = 0x7f0600da;
        public static final int dp_416 = 0x7f0600db;
        public static final int dp_42 = 0x7f0600dc;
        public static final int dp_420 = 0x7f0600dd;
        public static final int dp_44 = 0x7f0600de;
        public static final int dp_46 = 0x7f0600df;
        public static final int dp_460 = 0x7f0600e0;
        public static final int dp_48 = 0x7f0600e1;
        public static final int dp_50 = 0x7f0600e2;
        public static final int dp_52 = 0x7f0600e3;
        public static final int dp_54 = 0x7f0600e4;
        public static final int dp_56 = 0x7f0600e5;
        public static final int dp_58 = 0x7f0600e6;
        public static final int dp_6 = 0x7f0600e7;
        public static final int dp_60 = 0x7f0600e8;
        public static final int dp_62 = 0x7f0600e9;
        public static final int dp_64 = 0x7f0600ea;
        public static final int dp_66 = 0x7f0600eb;
        public static final int dp_70 = 0x7f0600ec;
        public static final int dp_74 = 0x7f0600ee;
        public static final int dp_76 = 0x7f0600ef;
        public static final int dp_78 = 0x7f0600f0;
        public static final int dp_8 = 0x7f0600f1;
        public static final int dp_80 = 0x7f0600f2;
        public static final int dp_82 = 0x7f0600f3;
        public static final int dp_84 = 0x7f0600f4;
        public static final int dp_90 = 0x7f0600f5;
        public static final int dp_94 = 0x7f0600f6;
        public static final int dp_96 = 0x7f0600f7;
        public static final int dp_98 = 0x7f0600f8;
        public static final int fourteen = 0x7f0600fc;
        public static final int fun_height_size = 0x7f0600fd;
        public static final int guide_large_text_size = 0x7f0600fe;
        public static final int guide_text_size = 0x7f0600ff;
        public static final int half_padding = 0x7f060100;
        public static final int large_text_size = 0x7f06010b;
        public static final int layout_margin_bottom = 0x7f06010c;
        public static final int layout_margin_left = 0x7f06010d;
        public static final int layout_margin_right = 0x7f06010e;
        public static final int layout_margin_top = 0x7f06010f;
        public static final int leavemessage_text_size = 0x7f060110;
        public static final int loading_text_size = 0x7f060111;
        public static final int login_text_size = 0x7f060112;
        public static final int logo_version_distance_left = 0x7f060113;
        public static final int logo_version_distance_top = 0x7f060114;
        public static final int maintab_message_count_text_size = 0x7f060115;
        public static final int margin_line_widget = 0x7f060116;
        public static final int more_layout_height = 0x7f06013a;
        public static final int pwd_text_size = 0x7f060212;
        public static final int realplay_button_text_size = 0x7f060215;
        public static final int realplay_channel_text_size = 0x7f060216;
        public static final int realplay_ratio_text_size = 0x7f060217;
        public static final int realplay_text_size = 0x7f060218;
        public static final int realplay_tip_text_size = 0x7f060219;
        public static final int remotelist_item_local_time_size = 0x7f06021a;
        public static final int remotelist_item_more_text_size = 0x7f06021b;
        public static final int remotelist_num_tip_size = 0x7f06021c;
        public static final int remotelist_time_text_size = 0x7f06021d;
        public static final int remoteplayback_button_text_size = 0x7f06021e;
        public static final int remoteplayback_channel_text_size = 0x7f06021f;
        public static final int remoteplayback_ratio_text_size = 0x7f060220;
        public static final int remoteplayback_text_size = 0x7f060221;
        public static final int remoteplayback_tip_text_size = 0x7f060222;
        public static final int size_12 = 0x7f060223;
        public static final int size_13 = 0x7f060224;
        public static final int size_14 = 0x7f060225;
        public static final int size_15 = 0x7f060226;
        public static final int size_16 = 0x7f060227;
        public static final int size_17 = 0x7f060228;
        public static final int size_18 = 0x7f060229;
        public static final int size_20 = 0x7f06022a;
        public static final int size_24 = 0x7f06022b;
        public static final int size_26 = 0x7f06022c;
        public static final int source_detection_text_size = 0x7f06022d;
        public static final int sp_10 = 0x7f06022e;
        public static final int sp_12 = 0x7f06022f;
        public static final int sp_14 = 0x7f060230;
        public static final int sp_16 = 0x7f060231;
        public static final int sp_18 = 0x7f060232;
        public static final int sp_19 = 0x7f060233;
        public static final int sp_20 = 0x7f060234;
        public static final int sp_21 = 0x7f060235;
        public static final int sp_22 = 0x7f060236;
        public static final int sp_24 = 0x7f060237;
        public static final int sp_26 = 0x7f060238;
        public static final int sp_28 = 0x7f060239;
        public static final int sp_30 = 0x7f06023a;
        public static final int sp_32 = 0x7f06023b;
        public static final int sp_34 = 0x7f06023c;
        public static final int sp_38 = 0x7f06023d;
        public static final int sp_4 = 0x7f06023e;
        public static final int sp_40 = 0x7f06023f;
        public static final int sp_42 = 0x7f060240;
        public static final int sp_45 = 0x7f060241;
        public static final int sp_46 = 0x7f060242;
        public static final int sp_6 = 0x7f060243;
        public static final int sp_72 = 0x7f060244;
        public static final int sp_8 = 0x7f060245;
        public static final int standard_padding = 0x7f060246;
        public static final int storage_layout_height = 0x7f060247;
        public static final int storage_layout_padding = 0x7f060248;
        public static final int sub_button_text_size = 0x7f060249;
        public static final int sub_title_text_size = 0x7f06024a;
        public static final int tab_button_text_size = 0x7f06024f;
        public static final int tab_text_size = 0x7f060250;
        public static final int tab_text_size_half = 0x7f060251;
        public static final int thumbnail_text_size = 0x7f06025f;
        public static final int title_button_padding = 0x7f060260;
        public static final int title_text_size = 0x7f060261;
        public static final int title_text_small_size = 0x7f060262;
        public static final int top_left_btn_margin = 0x7f06026b;
        public static final int txt_size_content = 0x7f06026c;
        public static final int txt_size_notify = 0x7f06026d;
        public static final int txt_size_title = 0x7f06026e;
        public static final int updatebar_content_height = 0x7f06026f;
        public static final int updatebar_height = 0x7f060270;
        public static final int updatebar_padding = 0x7f060271;
        public static final int version_text_size = 0x7f060272;
        public static final int width_functional_widget = 0x7f060273;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_button = 0x7f070058;
        public static final int bg_button_round = 0x7f070059;
        public static final int bg_button_round_ten = 0x7f07005a;
        public static final int bg_cancel_dialog = 0x7f07005b;
        public static final int bg_confirm_dialog = 0x7f07005c;
        public static final int bg_edit_address = 0x7f07005d;
        public static final int bg_node_black = 0x7f07005e;
        public static final int bg_order_button = 0x7f07005f;
        public static final int bg_payment_method = 0x7f070060;
        public static final int bg_product_round_white = 0x7f070061;
        public static final int bg_round_white = 0x7f070062;
        public static final int bg_tab_indicator = 0x7f070063;
        public static final int bg_text_dialog = 0x7f070064;
        public static final int bg_touch_tab = 0x7f070065;
        public static final int ic_launcher_background = 0x7f070076;
        public static final int ic_launcher_foreground = 0x7f070077;
        public static final int progress_loading = 0x7f0700ac;
        public static final int splash = 0x7f0700c6;

        private drawable() {
        }
    }

    public static final class id {
        public static final int BaseQuickAdapter_databinding_support = 0x7f080003;
        public static final int BaseQuickAdapter_dragging_support = 0x7f080004;
        public static final int BaseQuickAdapter_swiping_support = 0x7f080005;
        public static final int BaseQuickAdapter_viewholder_support = 0x7f080006;
        public static final int apply_agency = 0x7f08004f;
        public static final int base_view = 0x7f08005c;
        public static final int camera_close = 0x7f080067;
        public static final int camera_crop = 0x7f080068;
        public static final int camera_crop_container = 0x7f080069;
        public static final int camera_flash = 0x7f08006a;
        public static final int camera_option = 0x7f08006b;
        public static final int camera_result = 0x7f08006c;
        public static final int camera_result_cancel = 0x7f08006d;
        public static final int camera_result_ok = 0x7f08006e;
        public static final int camera_surface = 0x7f08006f;
        public static final int camera_take = 0x7f080070;
        public static final int child_delivery_lrv = 0x7f08007a;
        public static final int cloud_stash_lrv = 0x7f080087;
        public static final int decode = 0x7f080099;
        public static final int decode_failed = 0x7f08009a;
        public static final int decode_succeeded = 0x7f08009b;
        public static final int delivery_address_lrv = 0x7f08009e;
        public static final int direct_tweet_details_lrv = 0x7f0800af;
        public static final int et_addressee = 0x7f0800c7;
        public static final int et_company_name = 0x7f0800c8;
        public static final int et_credit_code = 0x7f0800c9;
        public static final int et_detailed_address = 0x7f0800ca;
        public static final int et_id_card_number = 0x7f0800cb;
        public static final int et_name = 0x7f0800cc;
        public static final int et_phone = 0x7f0800cd;
        public static final int et_superiors_id = 0x7f0800ce;
        public static final int et_user_name = 0x7f0800cf;
        public static final int et_user_phone = 0x7f0800d0;
        public static final int et_verification_code = 0x7f0800d1;
        public static final int fl_fragment = 0x7f0800dc;
        public static final int historical_order_lrv = 0x7f0800f3;
        public static final int icon_update_cancel = 0x7f0800fa;
        public static final int icon_update_now = 0x7f0800fb;
        public static final int iv_agency_fader = 0x7f080109;
        public static final int iv_alipay_payment = 0x7f08010a;
        public static final int iv_augment = 0x7f08010b;
        public static final int iv_back = 0x7f08010c;
        public static final int iv_business_license = 0x7f08010d;
        public static final int iv_cancel = 0x7f08010e;
        public static final int iv_cancel_payment = 0x7f08010f;
        public static final int iv_code = 0x7f080110;
        public static final int iv_decrease = 0x7f080111;
        public static final int iv_detailed_introduction = 0x7f080112;
        public static final int iv_dimensional_code = 0x7f080113;
        public static final int iv_distribution = 0x7f080114;
        public static final int iv_edit = 0x7f080115;
        public static final int iv_food_circulation_permit = 0x7f080116;
        public static final int iv_generation = 0x7f080117;
        public static final int iv_id_card = 0x7f080119;
        public static final int iv_number_fader = 0x7f08011a;
        public static final int iv_product_img = 0x7f08011b;
        public static final int iv_product_logo = 0x7f08011c;
        public static final int iv_real_name = 0x7f08011d;
        public static final int iv_remove = 0x7f08011e;
        public static final int iv_select = 0x7f08011f;
        public static final int iv_update_off = 0x7f080120;
        public static final int iv_wechat_payment = 0x7f080121;
        public static final int launch_product_query = 0x7f080126;
        public static final int layout_team_agency = 0x7f080128;
        public static final int layout_team_number = 0x7f080129;
        public static final int ll_address = 0x7f080137;
        public static final int ll_alipay_payment = 0x7f080138;
        public static final int ll_bg = 0x7f080139;
        public static final int ll_bottom = 0x7f08013a;
        public static final int ll_code = 0x7f08013b;
        public static final int ll_controls = 0x7f08013c;
        public static final int ll_direct_thrust = 0x7f08013d;
        public static final int ll_distribution = 0x7f08013e;
        public static final int ll_interposition = 0x7f08013f;
        public static final int ll_mine = 0x7f080140;
        public static final int ll_product_details = 0x7f080141;
        public static final int ll_product_info = 0x7f080142;
        public static final int ll_user_info = 0x7f080144;
        public static final int ll_wechat_payment = 0x7f080145;
        public static final int load_error = 0x7f080146;
        public static final int loading_text = 0x7f080149;
        public static final int main_delivery_lrv = 0x7f08014c;
        public static final int none_data = 0x7f080192;
        public static final int order_lrv = 0x7f08019d;
        public static final int order_product_lrv = 0x7f08019e;
        public static final int prl = 0x7f0801b0;
        public static final int product_lrv = 0x7f0801b1;
        public static final int quit = 0x7f0801b4;
        public static final int rank_change_lrv = 0x7f0801b6;
        public static final int restart_preview = 0x7f0801ba;
        public static final int return_scan_result = 0x7f0801bb;
        public static final int shop_cart_lrv = 0x7f0801ee;
        public static final int statusbarutil_fake_status_bar_view = 0x7f08020d;
        public static final int statusbarutil_translucent_view = 0x7f08020e;
        public static final int sub_delivery_list_lrv = 0x7f080211;
        public static final int tab_container = 0x7f080219;
        public static final int tab_title = 0x7f08021a;
        public static final int tv_about_us = 0x7f080250;
        public static final int tv_add_address = 0x7f080251;
        public static final int tv_add_cart = 0x7f080252;
        public static final int tv_address = 0x7f080253;
        public static final int tv_agency_fader = 0x7f080254;
        public static final int tv_agree = 0x7f080255;
        public static final int tv_cancel = 0x7f080256;
        public static final int tv_change_phone = 0x7f080257;
        public static final int tv_commit = 0x7f080258;
        public static final int tv_confirm = 0x7f080259;
        public static final int tv_content = 0x7f08025a;
        public static final int tv_customer_service = 0x7f08025b;
        public static final int tv_delivery_address = 0x7f08025c;
        public static final int tv_differ_points = 0x7f08025d;
        public static final int tv_direct_thrust_number = 0x7f08025e;
        public static final int tv_generation = 0x7f08025f;
        public static final int tv_historical_order = 0x7f080260;
        public static final int tv_hwb_number = 0x7f080261;
        public static final int tv_hwb_status = 0x7f080262;
        public static final int tv_id = 0x7f080263;
        public static final int tv_income = 0x7f080264;
        public static final int tv_inventory = 0x7f080265;
        public static final int tv_kefu = 0x7f080266;
        public static final int tv_legal_person = 0x7f080267;
        public static final int tv_login = 0x7f080268;
        public static final int tv_logistics_details = 0x7f080269;
        public static final int tv_logout = 0x7f08026a;
        public static final int tv_lv_points = 0x7f08026b;
        public static final int tv_manager = 0x7f08026c;
        public static final int tv_mobile = 0x7f08026d;
        public static final int tv_name = 0x7f08026e;
        public static final int tv_next_step = 0x7f08026f;
        public static final int tv_now_payment = 0x7f080270;
        public static final int tv_offline_acquisition = 0x7f080271;
        public static final int tv_operation_time = 0x7f080272;
        public static final int tv_operation_type = 0x7f080273;
        public static final int tv_order_id = 0x7f080274;
        public static final int tv_order_money = 0x7f080275;
        public static final int tv_order_time = 0x7f080276;
        public static final int tv_original_price = 0x7f080277;
        public static final int tv_payment = 0x7f080278;
        public static final int tv_phone = 0x7f080279;
        public static final int tv_points = 0x7f08027a;
        public static final int tv_points_number = 0x7f08027b;
        public static final int tv_price = 0x7f08027c;
        public static final int tv_price_total = 0x7f08027d;
        public static final int tv_privacy_policy = 0x7f08027e;
        public static final int tv_product_inventory = 0x7f08027f;
        public static final int tv_product_name = 0x7f080280;
        public static final int tv_product_number = 0x7f080281;
        public static final int tv_product_price = 0x7f080282;
        public static final int tv_profit = 0x7f080283;
        public static final int tv_rank = 0x7f080284;
        public static final int tv_real_name = 0x7f080285;
        public static final int tv_receive_address = 0x7f080286;
        public static final int tv_receive_mobile = 0x7f080287;
        public static final int tv_receive_name = 0x7f080288;
        public static final int tv_record_number = 0x7f080289;
        public static final int tv_replenishment = 0x7f08028a;
        public static final int tv_select_all = 0x7f08028b;
        public static final int tv_send_verification = 0x7f08028c;
        public static final int tv_setting = 0x7f08028d;
        public static final int tv_settlement_price = 0x7f08028e;
        public static final int tv_shop_cart = 0x7f08028f;
        public static final int tv_sign_in_time = 0x7f080290;
        public static final int tv_sign_out = 0x7f080291;
        public static final int tv_team_number = 0x7f080292;
        public static final int tv_time = 0x7f080293;
        public static final int tv_title = 0x7f080294;
        public static final int tv_total = 0x7f080295;
        public static final int tv_total_points = 0x7f080296;
        public static final int tv_unit_price = 0x7f080297;
        public static final int tv_update_content = 0x7f080298;
        public static final int tv_user_id = 0x7f080299;
        public static final int tv_user_name = 0x7f08029a;
        public static final int tv_user_phone = 0x7f08029b;
        public static final int tv_user_service_agreement = 0x7f08029c;
        public static final int tv_uuid = 0x7f08029d;
        public static final int tv_vice = 0x7f08029e;
        public static final int update_progress = 0x7f0802a3;
        public static final int view_first = 0x7f0802a5;
        public static final int view_last = 0x7f0802a6;
        public static final int view_line = 0x7f0802a7;
        public static final int vp = 0x7f0802b0;
        public static final int web_view = 0x7f0802b2;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_about_us = 0x7f0b001c;
        public static final int activity_agreement = 0x7f0b001d;
        public static final int activity_base = 0x7f0b001e;
        public static final int activity_camera = 0x7f0b001f;
        public static final int activity_change_phone = 0x7f0b0020;
        public static final int activity_customer_service = 0x7f0b0021;
        public static final int activity_delivery_address = 0x7f0b0022;
        public static final int activity_direct_tweet_details = 0x7f0b0023;
        public static final int activity_editor_address = 0x7f0b0024;
        public static final int activity_historical_order = 0x7f0b0025;
        public static final int activity_legal_person = 0x7f0b0026;
        public static final int activity_login = 0x7f0b0027;
        public static final int activity_main = 0x7f0b0028;
        public static final int activity_material_flow = 0x7f0b0029;
        public static final int activity_payment = 0x7f0b002a;
        public static final int activity_product_details = 0x7f0b002b;
        public static final int activity_rank_change = 0x7f0b002c;
        public static final int activity_real_name = 0x7f0b002d;
        public static final int activity_renewal_version = 0x7f0b002e;
        public static final int activity_settings = 0x7f0b002f;
        public static final int activity_shopping_cart = 0x7f0b0030;
        public static final int activity_splash = 0x7f0b0031;
        public static final int activity_web = 0x7f0b0032;
        public static final int apply_agency = 0x7f0b0033;
        public static final int cloud_stash_item = 0x7f0b0034;
        public static final int delivery_address_item = 0x7f0b0036;
        public static final int dialog_apply_generation = 0x7f0b0046;
        public static final int dialog_loading = 0x7f0b0047;
        public static final int dialog_tips = 0x7f0b0048;
        public static final int direct_tweet_details_item = 0x7f0b0049;
        public static final int fragment_cloud_warehouse = 0x7f0b004a;
        public static final int fragment_historical_order = 0x7f0b004b;
        public static final int fragment_main = 0x7f0b004c;
        public static final int fragment_mine = 0x7f0b004d;
        public static final int fragment_new_phone = 0x7f0b004e;
        public static final int fragment_old_phone = 0x7f0b004f;
        public static final int fragment_order = 0x7f0b0050;
        public static final int fragment_pending_order = 0x7f0b0051;
        public static final int fragment_team = 0x7f0b0052;
        public static final int item_product = 0x7f0b0054;
        public static final int layout_team_agency = 0x7f0b0062;
        public static final int layout_team_number = 0x7f0b0063;
        public static final int load_error = 0x7f0b0064;
        public static final int material_flow_item = 0x7f0b006c;
        public static final int none_data = 0x7f0b0091;
        public static final int order_item = 0x7f0b00a1;
        public static final int order_product_item = 0x7f0b00a2;
        public static final int product_item = 0x7f0b00a5;
        public static final int rank_change_item = 0x7f0b00a6;
        public static final int shop_cart_item = 0x7f0b00b1;
        public static final int soft_update_view = 0x7f0b00b2;
        public static final int sub_delivery_list_item = 0x7f0b00b3;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int bg_agency_team = 0x7f0c0000;
        public static final int bg_customer_service = 0x7f0c0001;
        public static final int bg_direct_thrust_button = 0x7f0c0002;
        public static final int bg_interposition_button = 0x7f0c0003;
        public static final int bg_legal_person = 0x7f0c0004;
        public static final int bg_member_team = 0x7f0c0005;
        public static final int bg_member_team_button = 0x7f0c0006;
        public static final int bg_mine_code = 0x7f0c0007;
        public static final int bg_order_item_top = 0x7f0c0008;
        public static final int bg_product_module = 0x7f0c0009;
        public static final int bg_real_name = 0x7f0c000a;
        public static final int bg_update_version = 0x7f0c000b;
        public static final int camera_close = 0x7f0c000c;
        public static final int camera_company = 0x7f0c000d;
        public static final int camera_company_landscape = 0x7f0c000e;
        public static final int camera_flash_off = 0x7f0c000f;
        public static final int camera_flash_on = 0x7f0c0010;
        public static final int camera_idcard_back = 0x7f0c0011;
        public static final int camera_idcard_front = 0x7f0c0012;
        public static final int camera_result_cancel = 0x7f0c0013;
        public static final int camera_result_ok = 0x7f0c0014;
        public static final int camera_take = 0x7f0c0015;
        public static final int ic_launcher = 0x7f0c0016;
        public static final int ic_launcher_round = 0x7f0c0017;
        public static final int icon_about_us = 0x7f0c0018;
        public static final int icon_add_product = 0x7f0c0019;
        public static final int icon_agree = 0x7f0c001a;
        public static final int icon_alipay_payment = 0x7f0c001b;
        public static final int icon_app = 0x7f0c001c;
        public static final int icon_back = 0x7f0c001d;
        public static final int icon_back_payment = 0x7f0c001e;
        public static final int icon_change_phone = 0x7f0c001f;
        public static final int icon_cloud_warehouse_default = 0x7f0c0020;
        public static final int icon_cloud_warehouse_logo = 0x7f0c0021;
        public static final int icon_cloud_warehouse_selected = 0x7f0c0022;
        public static final int icon_corporate_agency = 0x7f0c0023;
        public static final int icon_corporate_agency_button = 0x7f0c0024;
        public static final int icon_customer_service = 0x7f0c0025;
        public static final int icon_data_error = 0x7f0c0026;
        public static final int icon_delivery_address = 0x7f0c0027;
        public static final int icon_dimensional_code = 0x7f0c0028;
        public static final int icon_editor_address = 0x7f0c0029;
        public static final int icon_historical_order = 0x7f0c002a;
        public static final int icon_legal_person = 0x7f0c002b;
        public static final int icon_loading = 0x7f0c002c;
        public static final int icon_main_banner = 0x7f0c002d;
        public static final int icon_main_default = 0x7f0c002e;
        public static final int icon_main_selected = 0x7f0c002f;
        public static final int icon_member = 0x7f0c0030;
        public static final int icon_mine_default = 0x7f0c0031;
        public static final int icon_mine_selected = 0x7f0c0032;
        public static final int icon_none_data = 0x7f0c0033;
        public static final int icon_not_agree = 0x7f0c0034;
        public static final int icon_not_selected = 0x7f0c0035;
        public static final int icon_now_selected = 0x7f0c0036;
        public static final int icon_order_default = 0x7f0c0037;
        public static final int icon_order_selected = 0x7f0c0038;
        public static final int icon_personal_agency = 0x7f0c0039;
        public static final int icon_points_details = 0x7f0c003a;
        public static final int icon_privacy_policy = 0x7f0c003b;
        public static final int icon_real_name = 0x7f0c003c;
        public static final int icon_real_name_tip = 0x7f0c003d;
        public static final int icon_remove_product = 0x7f0c003e;
        public static final int icon_right_arrow = 0x7f0c003f;
        public static final int icon_setting = 0x7f0c0040;
        public static final int icon_shop_cart = 0x7f0c0041;
        public static final int icon_sign_out = 0x7f0c0042;
        public static final int icon_splash = 0x7f0c0043;
        public static final int icon_team_default = 0x7f0c0044;
        public static final int icon_team_selected = 0x7f0c0045;
        public static final int icon_update_cancel = 0x7f0c0046;
        public static final int icon_update_now = 0x7f0c0047;
        public static final int icon_user_avatar = 0x7f0c0048;
        public static final int icon_user_service_agreement = 0x7f0c0049;
        public static final int icon_wechat_payment = 0x7f0c004a;
        public static final int iv_remove = 0x7f0c004b;
        public static final int logo_app = 0x7f0c004c;
        public static final int logo_update_cancel = 0x7f0c004d;
        public static final int logo_update_version = 0x7f0c004e;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int about_us = 0x7f0e001b;
        public static final int app_name = 0x7f0e001c;
        public static final int touch_to_focus = 0x7f0e0096;

        private string() {
        }
    }

    public static final class style {
        public static final int Animation_Bottom_Dialog = 0x7f0f000b;
        public static final int AppTheme = 0x7f0f000c;
        public static final int CameraAuth = 0x7f0f00ea;
        public static final int CustomDialogActivity = 0x7f0f00ee;
        public static final int Dialog_custom = 0x7f0f00ef;
        public static final int Dialog_custom_none_projection = 0x7f0f00f0;
        public static final int OrderTabLayoutStyle = 0x7f0f00fe;
        public static final int RenewalDialogActivity = 0x7f0f010e;
        public static final int Theme_ApparentAgility = 0x7f0f01b0;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 0x7f110000;
        public static final int data_extraction_rules = 0x7f110001;
        public static final int file_paths = 0x7f110002;
        public static final int network_config = 0x7f110003;

        private xml() {
        }
    }
}
