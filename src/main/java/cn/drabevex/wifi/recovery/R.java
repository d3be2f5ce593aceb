package cn.drabevex.wifi.recovery;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int easy_action_color = 2131100849;
        public static int easy_action_pressed_color = 2131100850;
        public static int titlebar_background = 2131101606;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int home_button = 2131231028;
        public static int ic_lan_device_generic = 2131231060;
        public static int ic_lan_device_pc = 2131231061;
        public static int ic_lan_device_phone = 2131231062;
        public static int ic_lan_device_router = 2131231063;
        public static int ic_more = 2131231068;
        public static int ic_pwd_current = 2131231073;
        public static int ic_pwd_generate = 2131231074;
        public static int ic_pwd_list = 2131231075;
        public static int ic_wifi_off = 2131231084;
        public static int ic_wifi_on = 2131231085;
        public static int ic_wifi_scanner = 2131231086;
        public static int lan_device_type_background = 2131231091;
        public static int ring_background = 2131231173;
        public static int splash_logo = 2131231179;
    }

    public static final class id {
        private id() {
        }

        public static int blank_activity = 2131361890;
        public static int home_ad_layout = 2131362368;
        public static int home_magic_layout = 2131362372;
        public static int home_more = 2131362373;
        public static int home_pwd_detail = 2131362374;
        public static int home_pwd_generate = 2131362375;
        public static int home_pwd_list = 2131362376;
        public static int home_pwd_title = 2131362377;
        public static int home_setting = 2131362378;
        public static int home_tool_title = 2131362379;
        public static int home_wifi_scanner = 2131362380;
        public static int lan_device_detail_brand = 2131362430;
        public static int lan_device_detail_brand_layout = 2131362431;
        public static int lan_device_detail_ip = 2131362432;
        public static int lan_device_detail_ip_layout = 2131362433;
        public static int lan_device_detail_known_or_not = 2131362434;
        public static int lan_device_detail_known_or_not_layout = 2131362435;
        public static int lan_device_detail_mac = 2131362436;
        public static int lan_device_detail_mac_layout = 2131362437;
        public static int lan_device_detail_manufacturer = 2131362438;
        public static int lan_device_detail_manufacturer_layout = 2131362439;
        public static int lan_device_detail_model = 2131362440;
        public static int lan_device_detail_model_layout = 2131362441;
        public static int lan_device_detail_name = 2131362442;
        public static int lan_device_detail_name_layout = 2131362443;
        public static int lan_device_detail_os = 2131362444;
        public static int lan_device_detail_os_layout = 2131362445;
        public static int lan_device_list_back = 2131362446;
        public static int lan_device_list_connect_device_count = 2131362447;
        public static int lan_device_list_head__layout = 2131362448;
        public static int lan_device_list_head_status_bar = 2131362449;
        public static int lan_device_list_item = 2131362450;
        public static int lan_device_list_item_desc = 2131362451;
        public static int lan_device_list_item_logo = 2131362452;
        public static int lan_device_list_item_name = 2131362453;
        public static int lan_device_list_item_type = 2131362454;
        public static int lan_device_list_state_desc = 2131362455;
        public static int lan_device_list_state_layout = 2131362456;
        public static int lan_device_list_state_logo = 2131362457;
        public static int main_framelayout = 2131362504;
        public static int pwd_detail_pwd = 2131362670;
        public static int pwd_detail_share_layout = 2131362671;
        public static int pwd_detail_share_qrcode = 2131362672;
        public static int pwd_detail_share_tips = 2131362673;
        public static int pwd_detail_ssid = 2131362674;
        public static int pwd_detail_wifi_layout = 2131362675;
        public static int pwd_generate_copy = 2131362676;
        public static int pwd_generate_create = 2131362677;
        public static int pwd_generate_digits = 2131362678;
        public static int pwd_generate_length = 2131362679;
        public static int pwd_generate_length_seekbar = 2131362680;
        public static int pwd_generate_length_tips = 2131362681;
        public static int pwd_generate_length_value = 2131362682;
        public static int pwd_generate_lower_letters = 2131362683;
        public static int pwd_generate_pwd = 2131362684;
        public static int pwd_generate_pwd_layout = 2131362685;
        public static int pwd_generate_pwd_tips = 2131362686;
        public static int pwd_generate_symbols = 2131362687;
        public static int pwd_generate_upper_letters = 2131362688;
        public static int pwd_list_wifi_ssid = 2131362689;
        public static int pwd_not_root_layout = 2131362690;
        public static int pwdview_ad_layout = 2131362691;
        public static int pwdview_pwd = 2131362692;
        public static int pwdview_share_qrcode = 2131362693;
        public static int pwdview_share_tips = 2131362694;
        public static int pwdview_ssid = 2131362695;
        public static int swipe_target = 2131362802;
        public static int titlebar = 2131362844;
    }

    public static final class layout {
        private layout() {
        }

        public static int blank_activity = 2131558420;
        public static int home_fragment = 2131558551;
        public static int lan_device_detail_activity = 2131558561;
        public static int lan_device_item_layout = 2131558562;
        public static int lan_device_list_activity = 2131558563;
        public static int lan_device_list_activity_head_layout = 2131558564;
        public static int main_activity = 2131558572;
        public static int pwd_detail_activity = 2131558636;
        public static int pwd_generate_activity = 2131558637;
        public static int pwd_list_item_layout = 2131558638;
        public static int pwd_not_root_activity = 2131558639;
        public static int pwdview_activity = 2131558640;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int icon_launcher = 2131689472;
    }

    public static final class string {
        private string() {
        }

        public static int about_app_desc = 2131886108;
        public static int ad_plus_ad_percent = 2131886117;
        public static int ad_plus_app_id_admob = 2131886119;
        public static int ad_plus_app_id_csj = 2131886120;
        public static int ad_plus_app_id_gdt = 2131886121;
        public static int ad_plus_app_id_huawei = 2131886122;
        public static int ad_plus_app_id_pangle = 2131886123;
        public static int ad_plus_app_name = 2131886124;
        public static int ad_plus_banner_id_admob = 2131886125;
        public static int ad_plus_banner_id_csj = 2131886126;
        public static int ad_plus_banner_id_gdt = 2131886127;
        public static int ad_plus_banner_id_huawei = 2131886128;
        public static int ad_plus_banner_id_pangle = 2131886129;
        public static int ad_plus_banner_width_height = 2131886130;
        public static int ad_plus_interstitial_full_id_admob = 2131886131;
        public static int ad_plus_interstitial_full_id_csj = 2131886132;
        public static int ad_plus_interstitial_full_id_gdt = 2131886133;
        public static int ad_plus_interstitial_full_id_huawei = 2131886134;
        public static int ad_plus_interstitial_full_id_pangle = 2131886135;
        public static int ad_plus_interstitial_id_admob = 2131886136;
        public static int ad_plus_interstitial_id_csj = 2131886137;
        public static int ad_plus_interstitial_id_gdt = 2131886138;
        public static int ad_plus_interstitial_id_huawei = 2131886139;
        public static int ad_plus_interstitial_id_pangle = 2131886140;
        public static int ad_plus_native_id_admob = 2131886141;
        public static int ad_plus_native_id_csj = 2131886142;
        public static int ad_plus_native_id_gdt = 2131886143;
        public static int ad_plus_native_id_huawei = 2131886144;
        public static int ad_plus_native_id_pangle = 2131886145;
        public static int ad_plus_native_width_height = 2131886146;
        public static int ad_plus_reward_id_admob = 2131886147;
        public static int ad_plus_reward_id_csj = 2131886148;
        public static int ad_plus_reward_id_gdt = 2131886149;
        public static int ad_plus_reward_id_huawei = 2131886150;
        public static int ad_plus_reward_id_pangle = 2131886151;
        public static int ad_plus_show_free_dialog = 2131886152;
        public static int ad_plus_splash_id_admob = 2131886153;
        public static int ad_plus_splash_id_csj = 2131886154;
        public static int ad_plus_splash_id_gdt = 2131886155;
        public static int ad_plus_splash_id_huawei = 2131886156;
        public static int ad_plus_splash_id_pangle = 2131886157;
        public static int ad_plus_test_device_hashed_id = 2131886158;
        public static int app_name = 2131886226;
        public static int do_you_want_to_open_location_settings = 2131886357;
        public static int home_dialog_message = 2131886548;
        public static int home_more = 2131886549;
        public static int home_pwd_detail = 2131886550;
        public static int home_pwd_generate = 2131886551;
        public static int home_pwd_list = 2131886552;
        public static int home_pwd_title = 2131886553;
        public static int home_setting = 2131886554;
        public static int home_tool_scanner = 2131886555;
        public static int home_tool_title = 2131886556;
        public static int home_wifi_connect_empty = 2131886557;
        public static int home_wifi_local_empty = 2131886558;
        public static int home_wifi_local_error = 2131886559;
        public static int lan_device_detail_brand = 2131886577;
        public static int lan_device_detail_ip = 2131886578;
        public static int lan_device_detail_known = 2131886579;
        public static int lan_device_detail_known_or_not = 2131886580;
        public static int lan_device_detail_mac = 2131886581;
        public static int lan_device_detail_manufacturer = 2131886582;
        public static int lan_device_detail_mark = 2131886583;
        public static int lan_device_detail_model = 2131886584;
        public static int lan_device_detail_name = 2131886585;
        public static int lan_device_detail_os = 2131886586;
        public static int lan_device_detail_stranger = 2131886587;
        public static int lan_device_detail_title = 2131886588;
        public static int lan_device_detail_type = 2131886589;
        public static int lan_device_discovered = 2131886590;
        public static int lan_device_name_generic = 2131886591;
        public static int lan_device_name_me = 2131886592;
        public static int lan_device_name_pc = 2131886593;
        public static int lan_device_name_phone = 2131886594;
        public static int lan_device_name_router = 2131886595;
        public static int navigation_bar_color_enable = 2131886714;
        public static int pwd_detail_device_has_root = 2131886760;
        public static int pwd_detail_device_not_root = 2131886761;
        public static int pwd_detail_device_not_root_tips = 2131886762;
        public static int pwd_detail_device_root_way = 2131886763;
        public static int pwd_detail_no_root = 2131886764;
        public static int pwd_detail_pwd = 2131886765;
        public static int pwd_detail_pwd_none = 2131886766;
        public static int pwd_detail_share_tips = 2131886767;
        public static int pwd_generate_copy = 2131886768;
        public static int pwd_generate_create = 2131886769;
        public static int pwd_generate_digits = 2131886770;
        public static int pwd_generate_error = 2131886771;
        public static int pwd_generate_length_tips = 2131886772;
        public static int pwd_generate_lower_letters = 2131886773;
        public static int pwd_generate_pwd_tips = 2131886774;
        public static int pwd_generate_symbols = 2131886775;
        public static int pwd_generate_upper_letters = 2131886776;
        public static int pwdview_pwd = 2131886777;
        public static int pwdview_pwd_none = 2131886778;
        public static int pwdview_share_tips = 2131886779;
        public static int requesting_location_access = 2131886780;
        public static int setting_push_switch_layout_visible = 2131886830;
        public static int wifi_easypermission_access_fine_location = 2131887193;
        public static int wifi_off = 2131887194;
        public static int wifi_on = 2131887195;
    }
}
