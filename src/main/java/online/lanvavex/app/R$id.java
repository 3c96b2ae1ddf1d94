/*
 * Maps 943 names to distinct int values, each a public static final constant set from a literal,
 * so nothing is computed at run time. The values rise by exactly one from 2131361792 to
 * 2131362734. The names rise in the same order when compared character by character by char code,
 * so a name's position alone fixes its number. Code that reads a constant uses the number fixed
 * when that code was compiled, since Java treats each field as a constant variable. No state is
 * shared and no call order is needed.
 */
package online.lanvavex.app;

/**
 * Every member is static, so the class serves only as a namespace, and being final it cannot be
 * extended with further names. A class that reads one of these fields keeps the number it saw when
 * it was compiled. Editing a value here without recompiling every reader leaves those readers with
 * the old number, and the two sides then disagree without any error.
 */
public final class R$id {
    /**
     * ALT holds the lowest value, 2131361792, and is the base of the whole table: each constant
     * equals 2131361792 plus the count of names before it. For example, 32 names come before
     * action0, so action0 is 2131361792 + 32 = 2131361824, which is what it holds. The rule also
     * runs backwards: 2131362100 - 2131361792 = 308, the zero-based position of exit_button.
     */
    public static final int ALT = 2131361792;
    /**
     * BOTTOM and bottom are separate constants because Java names are case-sensitive, and they
     * hold different numbers, 2131361793 and 2131361888, which are 95 apart. Using one where the
     * other was meant compiles without complaint and only shows up as a different value at run
     * time.
     */
    public static final int BOTTOM = 2131361793;
    public static final int BOTTOM_CENTER = 2131361794;
    public static final int BOTTOM_LEFT = 2131361795;
    public static final int BOTTOM_RIGHT = 2131361796;
    /**
     * CENTER is 2131361797 while center is 2131361970, 173 apart. The lowercase one sits far below
     * because every name opening with a capital sorts before every name opening with a lowercase
     * letter.
     */
    public static final int CENTER = 2131361797;
    public static final int CTRL = 2131361798;
    public static final int FLOAT = 2131361799;
    public static final int FUNCTION = 2131361800;
    public static final int HORIZONTAL = 2131361801;
    /**
     * HalfLineIndicator comes after HORIZONTAL because names are ordered by char code, not by
     * dictionary order ignoring case: at the second character, 'O' (79) is below 'a' (97). The
     * same comparison puts KiteIndicator after INTEGER and LineIndicator after LEFT, so
     * all-capital and mixed-case names interleave within each starting letter.
     */
    public static final int HalfLineIndicator = 2131361802;
    public static final int INTEGER = 2131361803;
    public static final int KiteIndicator = 2131361804;
    /**
     * LEFT is 2131361805 and left is 2131362227, 422 apart. Each is a separate value, so code
     * comparing against one will not match the other.
     */
    public static final int LEFT = 2131361805;
    public static final int LineIndicator = 2131361806;
    public static final int META = 2131361807;
    /**
     * NORMAL (2131361808) and normal (2131362311) differ by 503. NeedleIndicator, NoIndicator,
     * NormalIndicator and NormalSmallIndicator follow NORMAL because its capital 'O' (79) sorts
     * before the lowercase 'e' (101) and 'o' (111) at the same position.
     */
    public static final int NORMAL = 2131361808;
    public static final int NeedleIndicator = 2131361809;
    public static final int NoIndicator = 2131361810;
    public static final int NormalIndicator = 2131361811;
    public static final int NormalSmallIndicator = 2131361812;
    public static final int QuarterLineIndicator = 2131361813;
    /**
     * RIGHT holds 2131361814 and right holds 2131362462, a gap of 648. As with the other capital
     * and lowercase pairs, the two never compare equal.
     */
    public static final int RIGHT = 2131361814;
    public static final int SHIFT = 2131361815;
    public static final int SYM = 2131361816;
    /**
     * SpindleIndicator follows SYM because at the second character 'Y' (89) is below 'p' (112).
     * SHIFT precedes SYM because 'H' (72) is below 'Y'.
     */
    public static final int SpindleIndicator = 2131361817;
    /**
     * TOP (2131361818) and top (2131362664) are 846 apart. TOP_CENTER, TOP_LEFT and TOP_RIGHT
     * follow TOP directly because a name that is a prefix of another sorts before it.
     * TriangleIndicator comes next since 'O' (79) is below 'r' (114).
     */
    public static final int TOP = 2131361818;
    public static final int TOP_CENTER = 2131361819;
    public static final int TOP_LEFT = 2131361820;
    public static final int TOP_RIGHT = 2131361821;
    public static final int TriangleIndicator = 2131361822;
    /**
     * VERTICAL closes the run of 32 names that open with a capital letter, holding 2131361792
     * through 2131361823. The next constant opens with a lowercase letter, and 'Z' (90) is below
     * 'a' (97). Because value follows position, adding a name anywhere above the end of the list
     * would shift every later value by one.
     */
    public static final int VERTICAL = 2131361823;
    /**
     * action0 sorts ahead of action_bar because the digit '0' (48) is below '_' (95). The same
     * comparison settles every tie between a digit and an underscore further down.
     */
    public static final int action0 = 2131361824;
    public static final int action_bar = 2131361825;
    public static final int action_bar_activity_content = 2131361826;
    public static final int action_bar_container = 2131361827;
    public static final int action_bar_root = 2131361828;
    public static final int action_bar_spinner = 2131361829;
    public static final int action_bar_subtitle = 2131361830;
    public static final int action_bar_title = 2131361831;
    public static final int action_container = 2131361832;
    public static final int action_context_bar = 2131361833;
    public static final int action_divider = 2131361834;
    public static final int action_image = 2131361835;
    public static final int action_menu_divider = 2131361836;
    public static final int action_menu_presenter = 2131361837;
    public static final int action_mode_bar = 2131361838;
    public static final int action_mode_bar_stub = 2131361839;
    public static final int action_mode_close_button = 2131361840;
    public static final int action_text = 2131361841;
    /**
     * actions comes after all the action_ names rather than before them: after the shared
     * "action", their '_' (95) is below 's' (115).
     */
    public static final int actions = 2131361842;
    public static final int activateVoucherButton = 2131361843;
    public static final int activity_chooser_view_content = 2131361844;
    public static final int activity_map = 2131361845;
    public static final int activity_splash = 2131361846;
    public static final int add = 2131361847;
    public static final int add_card_button = 2131361848;
    public static final int adjust_height = 2131361849;
    public static final int adjust_width = 2131361850;
    public static final int admission_act_switcher = 2131361851;
    public static final int alertTitle = 2131361852;
    public static final int all = 2131361853;
    public static final int all_carsharing_button = 2131361854;
    public static final int always = 2131361855;
    public static final int amu_text = 2131361856;
    public static final int appBarRegistration = 2131361857;
    public static final int app_bar = 2131361858;
    public static final int apply = 2131361859;
    public static final int async = 2131361860;
    public static final int attachBankCardButton = 2131361861;
    public static final int attachBankCardCvv = 2131361862;
    public static final int attachBankCardExpiration = 2131361863;
    public static final int attachBankCardName = 2131361864;
    public static final int attachBankCardNumber = 2131361865;
    public static final int attachmentLinkLayout = 2131361866;
    /**
     * auto leads as a prefix of the next two names. auto__act_switcher then precedes automatic
     * because '_' (95) sorts below 'm' (109), giving 2131361867, 2131361868 and 2131361869.
     */
    public static final int auto = 2131361867;
    public static final int auto__act_switcher = 2131361868;
    public static final int automatic = 2131361869;
    public static final int avatar_image = 2131361870;
    public static final int bacground_load_fuelstation = 2131361871;
    public static final int bacground_menu_image = 2131361872;
    public static final int bank_cards_list = 2131361873;
    public static final int bank_name = 2131361874;
    public static final int barrier = 2131361875;
    public static final int beginning = 2131361876;
    public static final int betaFunctionsSwitch = 2131361877;
    public static final int blocking = 2131361878;
    public static final int bluetoothControlButton = 2131361879;
    public static final int bluetooth_control_container = 2131361880;
    public static final int bluetooth_label = 2131361881;
    public static final int body_is_damaged_switch = 2131361882;
    public static final int bonuses_label = 2131361883;
    public static final int bonuses_payment = 2131361884;
    public static final int bonuses_text_view = 2131361885;
    public static final int book_label = 2131361886;
    public static final int book_minutes = 2131361887;
    /**
     * bottom, bottomSheet, bottomSheet_FuelStation and bottomSheet_filter run from 2131361888 to
     * 2131361891. The last two differ only at 'F' (70) against 'f' (102), so the capitalized one
     * comes first. bottom leads because a prefix always precedes the longer name.
     */
    public static final int bottom = 2131361888;
    public static final int bottomSheet = 2131361889;
    public static final int bottomSheet_FuelStation = 2131361890;
    public static final int bottomSheet_filter = 2131361891;
    public static final int box_count = 2131361892;
    public static final int brandImageLayout = 2131361893;
    public static final int brand_image = 2131361894;
    public static final int brand_image2 = 2131361895;
    public static final int broken_window_switch = 2131361896;
    public static final int browser_actions_header_text = 2131361897;
    public static final int browser_actions_menu_item_icon = 2131361898;
    public static final int browser_actions_menu_item_text = 2131361899;
    public static final int browser_actions_menu_items = 2131361900;
    public static final int browser_actions_menu_view = 2131361901;
    public static final int btn_exit = 2131361902;
    public static final int build_route_btn = 2131361903;
    public static final int build_route_fuel_btn = 2131361904;
    /**
     * After button (2131361905), button3 (2131361906) precedes buttonAccept (2131361907), and
     * button_close_filter only arrives at 2131361925. This is because '3' (51) is below 'A' (65),
     * and both are below '_' (95). The eighteen camel-case button names fill the values 2131361907
     * to 2131361924 in between.
     */
    public static final int button = 2131361905;
    public static final int button3 = 2131361906;
    public static final int buttonAccept = 2131361907;
    public static final int buttonBad = 2131361908;
    public static final int buttonBeepHorn = 2131361909;
    public static final int buttonBookTheCar = 2131361910;
    public static final int buttonCancel = 2131361911;
    public static final int buttonCloseReport = 2131361912;
    public static final int buttonFacebook = 2131361913;
    public static final int buttonFinishRent = 2131361914;
    public static final int buttonGood = 2131361915;
    public static final int buttonNavigate = 2131361916;
    public static final int buttonOpenCloseCar = 2131361917;
    public static final int buttonPanel = 2131361918;
    public static final int buttonResendCode = 2131361919;
    public static final int buttonSignUp = 2131361920;
    public static final int buttonTechMenu = 2131361921;
    public static final int buttonVk = 2131361922;
    public static final int buttonZoomIn = 2131361923;
    public static final int buttonZoomOut = 2131361924;
    public static final int button_close_filter = 2131361925;
    public static final int button_delete_photo = 2131361926;
    public static final int button_divider = 2131361927;
    public static final int button_drawer = 2131361928;
    public static final int button_filters = 2131361929;
    public static final int button_fuelstation = 2131361930;
    public static final int button_inspect_fail = 2131361931;
    public static final int button_inspect_ok = 2131361932;
    public static final int button_navigation = 2131361933;
    public static final int button_refresh = 2131361934;
    public static final int button_show_cars = 2131361935;
    public static final int button_stub_my_location = 2131361936;
    /**
     * buttons_no_vezuha comes after every button_ name because at the seventh character 's' (115)
     * is above '_' (95).
     */
    public static final int buttons_no_vezuha = 2131361937;
    public static final int calculation = 2131361938;
    public static final int call_support = 2131361939;
    public static final int call_support_title = 2131361940;
    /**
     * cancelButton (2131361941) and cancel_button (2131361945) are distinct constants four apart,
     * with cancel_action, cancel_add_comment and cancel_btn between them. Since 'B' (66) sorts
     * below '_' (95), the camel-case spelling precedes the underscore one.
     */
    public static final int cancelButton = 2131361941;
    public static final int cancel_action = 2131361942;
    public static final int cancel_add_comment = 2131361943;
    public static final int cancel_btn = 2131361944;
    public static final int cancel_button = 2131361945;
    public static final int cancel_button_finish = 2131361946;
    public static final int captchaAnswer = 2131361947;
    /**
     * captchaContainer (2131361948) and captcha_container (2131361952) are different values
     * despite the similar spelling. captchaEditText, captchaImage and captchaInputLayout fall
     * between them because every capital letter sorts below '_'.
     */
    public static final int captchaContainer = 2131361948;
    public static final int captchaEditText = 2131361949;
    public static final int captchaImage = 2131361950;
    public static final int captchaInputLayout = 2131361951;
    public static final int captcha_container = 2131361952;
    public static final int car_address = 2131361953;
    public static final int car_color_text = 2131361954;
    public static final int car_cond_layout = 2131361955;
    public static final int car_description = 2131361956;
    public static final int car_image = 2131361957;
    public static final int car_model_text = 2131361958;
    public static final int car_photo_layout = 2131361959;
    public static final int car_photo_layout_l = 2131361960;
    public static final int car_reg_number = 2131361961;
    public static final int car_transmission = 2131361962;
    public static final int card_label = 2131361963;
    public static final int card_number = 2131361964;
    public static final int card_number_label = 2131361965;
    public static final int card_payment = 2131361966;
    public static final int card_type_image = 2131361967;
    public static final int cellsContainer = 2131361968;
    public static final int cellsContainerLayout = 2131361969;
    /**
     * center_horizontal and center_vertical follow center directly as 2131361971 and 2131361972,
     * since center is their common prefix.
     */
    public static final int center = 2131361970;
    public static final int center_horizontal = 2131361971;
    public static final int center_vertical = 2131361972;
    public static final int chains = 2131361973;
    public static final int change_login_type = 2131361974;
    public static final int change_password_button = 2131361975;
    public static final int change_password_card = 2131361976;
    public static final int change_password_container = 2131361977;
    public static final int change_password_text = 2131361978;
    public static final int change_password_title = 2131361979;
    public static final int chat_with_support = 2131361980;
    public static final int chat_with_support_title = 2131361981;
    public static final int check_car_filter = 2131361982;
    public static final int check_documents_message = 2131361983;
    public static final int checkbox = 2131361984;
    public static final int chronometer = 2131361985;
    public static final int clip_horizontal = 2131361986;
    public static final int clip_vertical = 2131361987;
    public static final int closeButton2 = 2131361988;
    public static final int closeOrderShadow = 2131361989;
    /**
     * close_btn (2131361990) and close_button (2131361991) are two separate constants one apart.
     * After the shared "close_b", 't' (116) is below 'u' (117).
     */
    public static final int close_btn = 2131361990;
    public static final int close_button = 2131361991;
    public static final int collapseActionView = 2131361992;
    public static final int com_facebook_body_frame = 2131361993;
    public static final int com_facebook_button_xout = 2131361994;
    public static final int com_facebook_device_auth_instructions = 2131361995;
    public static final int com_facebook_fragment_container = 2131361996;
    public static final int com_facebook_login_fragment_progress_bar = 2131361997;
    public static final int com_facebook_smart_instructions_0 = 2131361998;
    public static final int com_facebook_smart_instructions_or = 2131361999;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131362000;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131362001;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131362002;
    public static final int comemnt_layout = 2131362003;
    public static final int comment = 2131362004;
    public static final int comment_label = 2131362005;
    public static final int comment_reject = 2131362006;
    public static final int comment_text = 2131362007;
    public static final int confirmation_code = 2131362008;
    public static final int cont_btn = 2131362009;
    public static final int contact_details_card = 2131362010;
    public static final int contact_details_container = 2131362011;
    public static final int contact_details_title = 2131362012;
    public static final int contact_us_button = 2131362013;
    /**
     * container is the 223rd constant, so its value is 2131361792 + 222 = 2131362014.
     * container_payment_webView follows at 2131362015 because container is its prefix.
     */
    public static final int container = 2131362014;
    public static final int container_payment_webView = 2131362015;
    public static final int content = 2131362016;
    public static final int contentPanel = 2131362017;
    public static final int contractAgreeCheckBox = 2131362018;
    public static final int contractAgreeLabel = 2131362019;
    public static final int contractAgreeLabelContainer = 2131362020;
    public static final int contract_check_box = 2131362021;
    public static final int coordinator = 2131362022;
    public static final int coordinator_layout = 2131362023;
    public static final int copyUrl = 2131362024;
    public static final int corporateTripContainer = 2131362025;
    public static final int corporateTripMessage = 2131362026;
    public static final int corporateTripRowTitle = 2131362027;
    public static final int custom = 2131362028;
    public static final int customPanel = 2131362029;
    public static final int damageImage = 2131362030;
    public static final int damagePosition = 2131362031;
    public static final int damagePositionStatic = 2131362032;
    public static final int dark = 2131362033;
    public static final int data_btn = 2131362034;
    public static final int data_user = 2131362035;
    public static final int datePickerContainer = 2131362036;
    public static final int date_time = 2131362037;
    public static final int day = 2131362038;
    public static final int debug_registration = 2131362039;
    public static final int decor_content_parent = 2131362040;
    public static final int default_activity_button = 2131362041;
    public static final int design_bottom_sheet = 2131362042;
    public static final int design_menu_item_action_area = 2131362043;
    public static final int design_menu_item_action_area_stub = 2131362044;
    public static final int design_menu_item_text = 2131362045;
    public static final int design_navigation_view = 2131362046;
    public static final int detailing_list = 2131362047;
    public static final int dialog_cancel = 2131362048;
    public static final int dialog_message = 2131362049;
    public static final int dialog_message_2 = 2131362050;
    public static final int dialog_ok = 2131362051;
    public static final int dimensions = 2131362052;
    public static final int direct = 2131362053;
    public static final int dirty_switch = 2131362054;
    public static final int disableHome = 2131362055;
    public static final int discount_card = 2131362056;
    public static final int discount_container = 2131362057;
    public static final int discount_subhead = 2131362058;
    public static final int discount_text = 2131362059;
    public static final int discount_title = 2131362060;
    public static final int display_always = 2131362061;
    public static final int distance = 2131362062;
    public static final int distance_label = 2131362063;
    public static final int documentsTitle = 2131362064;
    public static final int documents_image = 2131362065;
    public static final int dogovor_btn = 2131362066;
    public static final int doneButton = 2131362067;
    public static final int drawer_layout = 2131362068;
    public static final int driveLicenseBack = 2131362069;
    public static final int driveLicenseBackImage = 2131362070;
    public static final int driveLicenseBackLabel = 2131362071;
    public static final int driveLicenseFront = 2131362072;
    public static final int driveLicenseFrontImage = 2131362073;
    public static final int driveLicenseFrontLabel = 2131362074;
    public static final int drive_label = 2131362075;
    public static final int drive_minutes = 2131362076;
    public static final int drivingExperienceCheckBox = 2131362077;
    public static final int drivingExperienceLabel = 2131362078;
    public static final int editTextSmsCode = 2131362079;
    public static final int edit_query = 2131362080;
    public static final int edit_text_comment = 2131362081;
    public static final int emailInputLayout = 2131362082;
    public static final int email_label = 2131362083;
    public static final int email_text = 2131362084;
    public static final int empty_fuel_label = 2131362085;
    public static final int enabledTextView = 2131362086;
    /**
     * Every constant here is a compile-time constant and no two share a value, so any set of them
     * can serve as case labels in one switch statement without a duplicate-label error. For
     * instance, end (2131362087) and start (2131362535) can sit in the same switch.
     */
    public static final int end = 2131362087;
    public static final int end_padder = 2131362088;
    public static final int end_rent_time = 2131362089;
    public static final int enterAlways = 2131362090;
    public static final int enterAlwaysCollapsed = 2131362091;
    public static final int event_type = 2131362092;
    public static final int events_label = 2131362093;
    public static final int existingDamageNext = 2131362094;
    public static final int existingDamagePager = 2131362095;
    public static final int existingDamageTabs = 2131362096;
    public static final int existingDamageTimer = 2131362097;
    public static final int existingDamageTitle = 2131362098;
    public static final int exitUntilCollapsed = 2131362099;
    public static final int exit_button = 2131362100;
    public static final int expand_activities_button = 2131362101;
    public static final int expanded_menu = 2131362102;
    public static final int fb_btn = 2131362103;
    public static final int feedback_text = 2131362104;
    public static final int fill = 2131362105;
    public static final int fill_horizontal = 2131362106;
    public static final int fill_vertical = 2131362107;
    public static final int filled = 2131362108;
    public static final int fines = 2131362109;
    public static final int fines_text_view = 2131362110;
    public static final int finish_fueling_button = 2131362111;
    public static final int finish_rent_btn = 2131362112;
    public static final int finish_rent_dialog = 2131362113;
    public static final int fixed = 2131362114;
    public static final int footer_content = 2131362115;
    public static final int footer_view = 2131362116;
    public static final int forever = 2131362117;
    public static final int forgot_password_label = 2131362118;
    public static final int frameLayout2 = 2131362119;
    public static final int frameMain = 2131362120;
    public static final int fuelPercentage = 2131362121;
    public static final int fuel_icon = 2131362122;
    public static final int fuel_indicator = 2131362123;
    public static final int fuel_station_addres_text = 2131362124;
    public static final int fuel_station_name_text = 2131362125;
    public static final int fuel_station_type_text = 2131362126;
    public static final int fuel_type = 2131362127;
    public static final int fuel_type_label = 2131362128;
    public static final int full_fuel_label = 2131362129;
    public static final int full_name_card = 2131362130;
    public static final int full_name_container = 2131362131;
    public static final int full_name_title = 2131362132;
    public static final int gas_icon = 2131362133;
    public static final int gas_text = 2131362134;
    public static final int ghost_view = 2131362135;
    public static final int glide_custom_view_target_tag = 2131362136;
    public static final int gone = 2131362137;
    public static final int group = 2131362138;
    public static final int group_divider = 2131362139;
    public static final int group_main = 2131362140;
    public static final int groups = 2131362141;
    public static final int guideline = 2131362142;
    public static final int hint = 2131362143;
    public static final int home = 2131362144;
    public static final int homeAsUp = 2131362145;
    public static final int hybrid = 2131362146;
    public static final int ic_email = 2131362147;
    public static final int ic_telegram = 2131362148;
    public static final int icon = 2131362149;
    public static final int icon_group = 2131362150;
    public static final int icon_only = 2131362151;
    public static final int ifRoom = 2131362152;
    public static final int image = 2131362153;
    public static final int imageCar = 2131362154;
    public static final int imageIcon = 2131362155;
    public static final int imageLogo = 2131362156;
    public static final int imagePhoto = 2131362157;
    public static final int imageRefresh = 2131362158;
    public static final int imageRegNumber = 2131362159;
    public static final int imageRegNumberLeftPart = 2131362160;
    public static final int imageRegNumberRightPart = 2131362161;
    public static final int imageSpinner = 2131362162;
    public static final int imageTripAdvisor = 2131362163;
    /**
     * imageView (2131362164) is followed by imageView10 (2131362165) and only then imageView2
     * (2131362166). Comparison goes character by character, and '1' (49) is below '2' (50), so
     * numeric suffixes do not sort by their number.
     */
    public static final int imageView = 2131362164;
    public static final int imageView10 = 2131362165;
    public static final int imageView2 = 2131362166;
    /**
     * There is no imageView3, yet imageView2 and imageView4 hold consecutive values, 2131362166
     * and 2131362167. Gaps in a numeric suffix leave no gaps in the values.
     */
    public static final int imageView4 = 2131362167;
    public static final int imageView5 = 2131362168;
    public static final int imageView6 = 2131362169;
    public static final int imageView7 = 2131362170;
    public static final int imageView8 = 2131362171;
    public static final int imageView9 = 2131362172;
    /**
     * imageViewFlag follows imageView9 because '9' (57) is below 'F' (70). imageViewPhoto then
     * follows because 'F' is below 'P' (80).
     */
    public static final int imageViewFlag = 2131362173;
    public static final int imageViewPhoto = 2131362174;
    public static final int image_car_filter = 2131362175;
    public static final int image_view_crop = 2131362176;
    public static final int image_view_logo = 2131362177;
    public static final int image_view_state_aspect_ratio = 2131362178;
    public static final int image_view_state_rotate = 2131362179;
    public static final int image_view_state_scale = 2131362180;
    public static final int imagesContainer = 2131362181;
    public static final int imagesScrollView = 2131362182;
    public static final int imgItem = 2131362183;
    public static final int indicator_load_data = 2131362184;
    public static final int info = 2131362185;
    public static final int info_user = 2131362186;
    public static final int informationDialog = 2131362187;
    public static final int informationImage = 2131362188;
    public static final int informationText = 2131362189;
    public static final int inline = 2131362190;
    public static final int instagram_btn = 2131362191;
    public static final int instruction_text = 2131362192;
    public static final int internet_lost_message = 2131362193;
    public static final int invisible = 2131362194;
    public static final int invitation_link_container = 2131362195;
    public static final int invitation_link_icon = 2131362196;
    public static final int isChargingIcon = 2131362197;
    public static final int italic = 2131362198;
    public static final int item_touch_helper_previous_elevation = 2131362199;
    /**
     * Reading any of these fields from another class does not run this class's initialization,
     * because a constant variable's value is fixed at compile time. Nothing in the class depends
     * on being initialized first.
     */
    public static final int labelServerUrl = 2131362200;
    public static final int label_city = 2131362201;
    public static final int label_country = 2131362202;
    public static final int labeled = 2131362203;
    public static final int large = 2131362204;
    public static final int largeLabel = 2131362205;
    public static final int layoutButtons = 2131362206;
    public static final int layoutCheckers = 2131362207;
    public static final int layoutEmail = 2131362208;
    public static final int layoutFlag = 2131362209;
    public static final int layoutFuel = 2131362210;
    public static final int layoutFuelingRules = 2131362211;
    public static final int layoutParkingRules = 2131362212;
    public static final int layoutPerMinuteDescription = 2131362213;
    public static final int layoutPerMinuteRunIncluded = 2131362214;
    public static final int layoutPerMinuteWait = 2131362215;
    public static final int layoutPhoneCall = 2131362216;
    public static final int layoutRatePackCost = 2131362217;
    public static final int layoutRatePackDescription = 2131362218;
    public static final int layoutRatePackRunIncluded = 2131362219;
    public static final int layoutRegNumber = 2131362220;
    public static final int layoutRentButtons = 2131362221;
    public static final int layoutShadow = 2131362222;
    public static final int layoutUnderRate = 2131362223;
    public static final int layout_aspect_ratio = 2131362224;
    public static final int layout_rotate_wheel = 2131362225;
    public static final int layout_scale_wheel = 2131362226;
    public static final int left = 2131362227;
    public static final int licence_agreement = 2131362228;
    public static final int licence_agreement_text_view = 2131362229;
    public static final int licence_plate = 2131362230;
    public static final int light = 2131362231;
    /**
     * line1 and line3 hold consecutive values 2131362232 and 2131362233, since only the names
     * present take slots.
     */
    public static final int line1 = 2131362232;
    public static final int line3 = 2131362233;
    /**
     * linearLayout, linearLayout2 and linearLayout3 come before linearLayout_2, because '2' and
     * '3' (50, 51) are below '_' (95) at the thirteenth character. All four precede
     * linear_personal_lk, whose '_' at the seventh character is above 'L' (76).
     */
    public static final int linearLayout = 2131362234;
    public static final int linearLayout2 = 2131362235;
    public static final int linearLayout3 = 2131362236;
    public static final int linearLayout_2 = 2131362237;
    public static final int linear_personal_lk = 2131362238;
    public static final int linear_personal_rates = 2131362239;
    public static final int linkHost = 2131362240;
    public static final int linkTitle = 2131362241;
    public static final int listMode = 2131362242;
    public static final int listRates = 2131362243;
    public static final int list_item = 2131362244;
    public static final int list_view_filter = 2131362245;
    public static final int loading_indicator = 2131362246;
    public static final int loading_list_placeholder = 2131362247;
    public static final int loading_view = 2131362248;
    public static final int location_cancel = 2131362249;
    public static final int login = 2131362250;
    public static final int login_data_agive_label = 2131362251;
    public static final int login_data_agree_label = 2131362252;
    public static final int login_type_label = 2131362253;
    public static final int logoLoadingImage = 2131362254;
    public static final int logout_card = 2131362255;
    public static final int logout_container = 2131362256;
    public static final int main_card_button = 2131362257;
    public static final int main_dialog_rate = 2131362258;
    public static final int main_dialog_rate_1 = 2131362259;
    public static final int main_l = 2131362260;
    public static final int mapContainer = 2131362261;
    public static final int masked = 2131362262;
    /**
     * media_actions sits exactly in the middle of the 943 constants, with 471 before it and 471
     * after it. Its value 2131362263 is therefore both the base 2131361792 plus 471 and the last
     * value 2131362734 minus 471.
     */
    public static final int media_actions = 2131362263;
    public static final int menu_crop = 2131362264;
    public static final int menu_loader = 2131362265;
    public static final int message = 2131362266;
    public static final int message_documents = 2131362267;
    public static final int messenger_send_button = 2131362268;
    public static final int middle = 2131362269;
    public static final int mini = 2131362270;
    public static final int money_penalty_icon = 2131362271;
    public static final int money_penalty_text = 2131362272;
    public static final int month = 2131362273;
    public static final int mtrl_child_content_container = 2131362274;
    public static final int mtrl_internal_children_alpha_tag = 2131362275;
    public static final int multiply = 2131362276;
    public static final int nameInputLayout = 2131362277;
    public static final int name_car_filter = 2131362278;
    public static final int name_label = 2131362279;
    public static final int name_text = 2131362280;
    /**
     * The fifteen names beginning nav_ form one unbroken block from 2131362281 to 2131362295. For
     * example, nav_login is the 496th constant, so it holds 2131361792 + 495 = 2131362287.
     */
    public static final int nav_about = 2131362281;
    public static final int nav_bank_cards = 2131362282;
    public static final int nav_buy_certificate = 2131362283;
    public static final int nav_contacts = 2131362284;
    public static final int nav_footer_main = 2131362285;
    public static final int nav_help = 2131362286;
    public static final int nav_login = 2131362287;
    public static final int nav_logout = 2131362288;
    public static final int nav_my_trips = 2131362289;
    public static final int nav_news = 2131362290;
    public static final int nav_promo = 2131362291;
    public static final int nav_rates = 2131362292;
    public static final int nav_service_rules = 2131362293;
    public static final int nav_tech_menu = 2131362294;
    public static final int nav_voucher = 2131362295;
    public static final int navigation_drawer_container = 2131362296;
    public static final int navigation_header_container = 2131362297;
    public static final int navigation_view = 2131362298;
    public static final int need_to_refill_liters = 2131362299;
    public static final int need_to_refill_liters_label = 2131362300;
    public static final int nested_scroll_view = 2131362301;
    public static final int never = 2131362302;
    public static final int never_display = 2131362303;
    public static final int new_password_field = 2131362304;
    public static final int new_password_inputLayout = 2131362305;
    public static final int next_button = 2131362306;
    public static final int no_fuel_data_label = 2131362307;
    public static final int no_photo_message = 2131362308;
    public static final int no_trips_view = 2131362309;
    public static final int none = 2131362310;
    public static final int normal = 2131362311;
    public static final int notification_background = 2131362312;
    public static final int notification_main_column = 2131362313;
    public static final int notification_main_column_container = 2131362314;
    public static final int number_picker = 2131362315;
    public static final int ok_button = 2131362316;
    public static final int ok_comment = 2131362317;
    public static final int olderThanCheckBox = 2131362318;
    public static final int olderThanLabel = 2131362319;
    public static final int open_banck_card = 2131362320;
    public static final int open_btn = 2131362321;
    public static final int open_close_car_button = 2131362322;
    public static final int open_graph = 2131362323;
    public static final int open_promo = 2131362324;
    public static final int open_tech_menu = 2131362325;
    public static final int open_trips = 2131362326;
    public static final int orderCompleteDrivePrice = 2131362327;
    public static final int orderCompleteDriveTime = 2131362328;
    public static final int orderCompleteOverrunDistance = 2131362329;
    public static final int orderCompleteOverrunLabel = 2131362330;
    public static final int orderCompleteOverrunPrice = 2131362331;
    public static final int orderCompleteParkPrice = 2131362332;
    public static final int orderCompleteParkTime = 2131362333;
    public static final int orderCompleteShare = 2131362334;
    public static final int orderCompleteTotalDistance = 2131362335;
    public static final int orderCompleteTotalTime = 2131362336;
    public static final int order_short_info_list = 2131362337;
    public static final int outline = 2131362338;
    public static final int overrun = 2131362339;
    public static final int packed = 2131362340;
    public static final int page = 2131362341;
    public static final int pageLoadingProgress = 2131362342;
    public static final int pager_splash = 2131362343;
    public static final int parallax = 2131362344;
    public static final int parent = 2131362345;
    public static final int parentPanel = 2131362346;
    public static final int parent_matrix = 2131362347;
    public static final int park_label = 2131362348;
    public static final int park_minutes = 2131362349;
    public static final int parking_rules = 2131362350;
    public static final int parking_rules_text_view = 2131362351;
    public static final int partner_name = 2131362352;
    public static final int passportFirstPage = 2131362353;
    public static final int passportFirstPageImage = 2131362354;
    public static final int passportFirstPageLabel = 2131362355;
    public static final int passportRegistrationPage = 2131362356;
    public static final int passportRegistrationPageImage = 2131362357;
    public static final int passportRegistrationPageLabel = 2131362358;
    public static final int password = 2131362359;
    public static final int passwordConfirmationInputLayout = 2131362360;
    /**
     * passwordInputLayout (2131362361) and password_input_layout (2131362363) are separate
     * constants two apart, with password_confirmation_field between them.
     * passwordConfirmationInputLayout sorts first because 'C' (67) is below 'I' (73).
     */
    public static final int passwordInputLayout = 2131362361;
    public static final int password_confirmation_field = 2131362362;
    public static final int password_input_layout = 2131362363;
    public static final int patronymicInputLayout = 2131362364;
    public static final int patronymic_label = 2131362365;
    public static final int patronymic_text = 2131362366;
    public static final int pay_debt_container = 2131362367;
    public static final int payments_label = 2131362368;
    public static final int payments_list = 2131362369;
    public static final int percent = 2131362370;
    public static final int pers_info_page = 2131362371;
    public static final int personalDataAgreeCheckBox = 2131362372;
    public static final int personalDataAgreeContainer = 2131362373;
    public static final int personalDataAgreeLabel = 2131362374;
    public static final int personalDataSystemLog = 2131362375;
    public static final int personal_data_check_box = 2131362376;
    public static final int personal_information_label = 2131362377;
    public static final int phoneInputLayout = 2131362378;
    public static final int phoneNumberEditText = 2131362379;
    public static final int phone_label = 2131362380;
    public static final int phone_text = 2131362381;
    public static final int photo_example = 2131362382;
    public static final int photo_layout = 2131362383;
    public static final int photo_recycler = 2131362384;
    public static final int photo_recycler_reject = 2131362385;
    public static final int pin = 2131362386;
    public static final int pin_code = 2131362387;
    public static final int pin_code_label = 2131362388;
    public static final int postContent = 2131362389;
    public static final int postContentLayout = 2131362390;
    public static final int postSettingsLayout = 2131362391;
    public static final int privace_policy = 2131362392;
    public static final int privace_policy_btn = 2131362393;
    public static final int privace_policy_text_view = 2131362394;
    public static final int progress = 2131362395;
    /**
     * progress (2131362395), progressBar (2131362396) and progress_bar (2131362397) are three
     * distinct values. The capital 'B' (66) is below '_' (95), and the bare prefix comes first.
     */
    public static final int progressBar = 2131362396;
    public static final int progress_bar = 2131362397;
    public static final int progress_circular = 2131362398;
    public static final int progress_horizontal = 2131362399;
    public static final int progress_indicator = 2131362400;
    public static final int promoCodeInputLayout = 2131362401;
    public static final int promo_brand = 2131362402;
    public static final int promo_code_container = 2131362403;
    public static final int promo_code_icon = 2131362404;
    public static final int promo_code_label = 2131362405;
    public static final int promo_code_text = 2131362406;
    public static final int promo_image = 2131362407;
    public static final int promo_instruction = 2131362408;
    public static final int radio = 2131362409;
    public static final int radioServerUrlLocal = 2131362410;
    public static final int radioServerUrlTestLanvaVex = 2131362411;
    public static final int rate_dialog_title = 2131362412;
    public static final int rate_layout = 2131362413;
    public static final int rate_text = 2131362414;
    public static final int rates = 2131362415;
    public static final int rates_text_view = 2131362416;
    public static final int rating_bar = 2131362417;
    /**
     * recyclerRegionSelectionFragment (2131362418) and recycler_region_selection (2131362419) are
     * different constants. Swapping one for the other would point at a different number even
     * though the words match.
     */
    public static final int recyclerRegionSelectionFragment = 2131362418;
    public static final int recycler_region_selection = 2131362419;
    public static final int refill_icon = 2131362420;
    public static final int refill_text = 2131362421;
    public static final int refueling_message_text = 2131362422;
    public static final int refueling_process_container = 2131362423;
    public static final int refueling_rules = 2131362424;
    public static final int refueling_rules_text_view = 2131362425;
    public static final int refueling_state_image = 2131362426;
    public static final int refueling_title = 2131362427;
    public static final int reg_number = 2131362428;
    public static final int reg_number_1 = 2131362429;
    public static final int reg_number_2 = 2131362430;
    public static final int reg_number_constraint = 2131362431;
    public static final int reg_pages_viewFlipper = 2131362432;
    public static final int region_card = 2131362433;
    public static final int region_change = 2131362434;
    public static final int region_container = 2131362435;
    public static final int region_details = 2131362436;
    public static final int region_details_change = 2131362437;
    public static final int region_details_container = 2131362438;
    public static final int region_details_title = 2131362439;
    public static final int region_title = 2131362440;
    public static final int registrationDocumentsLayoutContainer = 2131362441;
    public static final int rejectCarAddComment = 2131362442;
    public static final int rejectCarAddImage = 2131362443;
    public static final int rejectCarComment = 2131362444;
    public static final int rejectCarCritical = 2131362445;
    public static final int rejectCarDirty = 2131362446;
    public static final int rejectCarDocuments = 2131362447;
    public static final int rejectCarGlass = 2131362448;
    public static final int rejectCarImages = 2131362449;
    public static final int rejectCarOperator = 2131362450;
    public static final int rejectCarScroll = 2131362451;
    public static final int rejectCarShadow = 2131362452;
    public static final int rejectCarSmoke = 2131362453;
    public static final int rejectCarTire = 2131362454;
    public static final int relativeLayout = 2131362455;
    public static final int remove_card_button = 2131362456;
    public static final int rent_duration = 2131362457;
    public static final int rent_duration_icon = 2131362458;
    public static final int rent_time_range_icon = 2131362459;
    public static final int report_button = 2131362460;
    public static final int restore_password = 2131362461;
    public static final int right = 2131362462;
    public static final int right_icon = 2131362463;
    public static final int right_side = 2131362464;
    public static final int rotate_scroll_wheel = 2131362465;
    public static final int satellite = 2131362466;
    public static final int save_image_matrix = 2131362467;
    public static final int save_non_transition_alpha = 2131362468;
    public static final int save_scale_type = 2131362469;
    public static final int scale_scroll_wheel = 2131362470;
    public static final int screen = 2131362471;
    public static final int scroll = 2131362472;
    public static final int scrollIndicatorDown = 2131362473;
    public static final int scrollIndicatorUp = 2131362474;
    public static final int scrollView = 2131362475;
    public static final int scroll_container = 2131362476;
    public static final int scrollable = 2131362477;
    public static final int search_badge = 2131362478;
    public static final int search_bar = 2131362479;
    public static final int search_button = 2131362480;
    public static final int search_close_btn = 2131362481;
    public static final int search_edit_frame = 2131362482;
    public static final int search_go_btn = 2131362483;
    public static final int search_mag_icon = 2131362484;
    public static final int search_plate = 2131362485;
    public static final int search_src_text = 2131362486;
    public static final int search_voice_btn = 2131362487;
    public static final int selectRatePadding = 2131362488;
    public static final int selectRateTitleLayout = 2131362489;
    public static final int select_dialog_listview = 2131362490;
    public static final int selected = 2131362491;
    public static final int selfieDriveLicense = 2131362492;
    public static final int selfieDriveLicenseImage = 2131362493;
    public static final int selfieDriveLicenseLabel = 2131362494;
    public static final int sendButton = 2131362495;
    public static final int sendButtonLayout = 2131362496;
    public static final int sendProgress = 2131362497;
    public static final int send_email = 2131362498;
    public static final int send_email_container = 2131362499;
    public static final int send_email_layout = 2131362500;
    public static final int serverUrlsRadioGroup = 2131362501;
    public static final int service_rules = 2131362502;
    public static final int service_rules_text_view = 2131362503;
    public static final int shareText = 2131362504;
    public static final int share_promo_button = 2131362505;
    public static final int shortcut = 2131362506;
    public static final int showCarsButton = 2131362507;
    public static final int showCustom = 2131362508;
    public static final int showHome = 2131362509;
    public static final int showTitle = 2131362510;
    public static final int show_refueling_rules = 2131362511;
    public static final int signInGreeting = 2131362512;
    public static final int signInHint = 2131362513;
    public static final int signInPhoneNumber = 2131362514;
    public static final int sign_in_button = 2131362515;
    public static final int small = 2131362516;
    public static final int smallLabel = 2131362517;
    public static final int smsCodeHintMessage = 2131362518;
    public static final int smsPhoneNumber = 2131362519;
    public static final int smsVerificationSubtitle = 2131362520;
    public static final int smsVerificationTitle = 2131362521;
    public static final int snackbar_action = 2131362522;
    public static final int snackbar_text = 2131362523;
    public static final int snap = 2131362524;
    public static final int snapMargins = 2131362525;
    public static final int spacer = 2131362526;
    public static final int splash = 2131362527;
    public static final int split_action_bar = 2131362528;
    public static final int spread = 2131362529;
    public static final int spread_inside = 2131362530;
    public static final int src_atop = 2131362531;
    public static final int src_in = 2131362532;
    public static final int src_over = 2131362533;
    public static final int standard = 2131362534;
    public static final int start = 2131362535;
    public static final int start_rent_time = 2131362536;
    public static final int state_aspect_ratio = 2131362537;
    public static final int state_rotate = 2131362538;
    public static final int state_scale = 2131362539;
    public static final int status_bar_latest_event_content = 2131362540;
    public static final int stretch = 2131362541;
    public static final int submenuarrow = 2131362542;
    public static final int submitButton = 2131362543;
    public static final int submit_area = 2131362544;
    public static final int subtitle = 2131362545;
    public static final int subtitle2 = 2131362546;
    public static final int subtitle3 = 2131362547;
    public static final int subtitle4 = 2131362548;
    public static final int support_phone_number = 2131362549;
    public static final int surnameInputLayout = 2131362550;
    public static final int surname_label = 2131362551;
    public static final int surname_text = 2131362552;
    public static final int switch_rate = 2131362553;
    public static final int tabDots = 2131362554;
    public static final int tabMode = 2131362555;
    public static final int tab_layout = 2131362556;
    public static final int tag_transition_group = 2131362557;
    public static final int tag_unhandled_key_event_manager = 2131362558;
    public static final int tag_unhandled_key_listeners = 2131362559;
    public static final int takePhotoButton = 2131362560;
    public static final int take_comment = 2131362561;
    public static final int take_photo_button = 2131362562;
    public static final int take_photo_reject = 2131362563;
    public static final int take_photo_reject_1 = 2131362564;
    public static final int taxi_button = 2131362565;
    public static final int taxi_call_card = 2131362566;
    public static final int techCopyMarketingInfo = 2131362567;
    public static final int techMenu = 2131362568;
    public static final int techModeSwitch = 2131362569;
    public static final int techmenu_card = 2131362570;
    public static final int techmenu_container = 2131362571;
    public static final int telegram_btn = 2131362572;
    public static final int telegram_chat = 2131362573;
    public static final int telegram_chat_title = 2131362574;
    public static final int telegram_with_support = 2131362575;
    public static final int telegram_with_support_title = 2131362576;
    public static final int termOfUseAgreeContainer = 2131362577;
    public static final int termOfUseAgreeLabel = 2131362578;
    public static final int termOfUseCheckBox = 2131362579;
    public static final int termOfUseLabel = 2131362580;
    public static final int terrain = 2131362581;
    /**
     * text (2131362582), text2 (2131362583) and textBonuses (2131362584) follow the same ordering:
     * the prefix first, then the digit '2' (50) before the capital 'B' (66).
     */
    public static final int text = 2131362582;
    public static final int text2 = 2131362583;
    public static final int textBonuses = 2131362584;
    public static final int textBy = 2131362585;
    public static final int textCopyright = 2131362586;
    public static final int textEmail = 2131362587;
    public static final int textFuelDistance = 2131362588;
    public static final int textFuelingRules = 2131362589;
    public static final int textGe = 2131362590;
    public static final int textKz = 2131362591;
    public static final int textLabel1 = 2131362592;
    public static final int textLoadingData = 2131362593;
    public static final int textMaxSumMessage = 2131362594;
    public static final int textParkingRules = 2131362595;
    public static final int textPerMinuteDrive = 2131362596;
    public static final int textPerMinuteOverrunCost = 2131362597;
    public static final int textPerMinuteRunIncluded = 2131362598;
    public static final int textPerMinuteWait = 2131362599;
    public static final int textPhoneCall = 2131362600;
    public static final int textPrivacyPolicy = 2131362601;
    public static final int textPromoCode = 2131362602;
    public static final int textPromoCodeValue = 2131362603;
    public static final int textRateComment = 2131362604;
    public static final int textRateMeasure = 2131362605;
    public static final int textRateName = 2131362606;
    public static final int textRatePackCost = 2131362607;
    public static final int textRatePackMinutesIncluded = 2131362608;
    public static final int textRatePackOverrunCost = 2131362609;
    public static final int textRatePackRunIncluded = 2131362610;
    public static final int textRegNumber = 2131362611;
    public static final int textRegNumberLettersLeft = 2131362612;
    public static final int textRegNumberLettersRight = 2131362613;
    public static final int textRegNumberPart1 = 2131362614;
    public static final int textRegNumberPart2 = 2131362615;
    public static final int textRegNumberRegion = 2131362616;
    public static final int textRegNumberSymbol = 2131362617;
    public static final int textRentTotalCost = 2131362618;
    public static final int textRus = 2131362619;
    public static final int textServerUrl = 2131362620;
    public static final int textSpacerNoButtons = 2131362621;
    public static final int textSpacerNoTitle = 2131362622;
    public static final int textStart = 2131362623;
    public static final int textStatus = 2131362624;
    public static final int textUserName = 2131362625;
    /**
     * The twelve names from textView to textView_description sort as text, not as numbers:
     * textView10, textView13, textView14 and textView15 all come before textView2.
     * textView_description closes the run because '_' (95) is above '9' (57). Their values run
     * from 2131362626 to 2131362638.
     */
    public static final int textView = 2131362626;
    public static final int textView10 = 2131362627;
    public static final int textView13 = 2131362628;
    public static final int textView14 = 2131362629;
    public static final int textView15 = 2131362630;
    public static final int textView2 = 2131362631;
    public static final int textView3 = 2131362632;
    public static final int textView4 = 2131362633;
    public static final int textView5 = 2131362634;
    public static final int textView7 = 2131362635;
    public static final int textView8 = 2131362636;
    public static final int textView9 = 2131362637;
    public static final int textView_description = 2131362638;
    public static final int textView_version = 2131362639;
    public static final int text_admission_act = 2131362640;
    public static final int text_auto_act = 2131362641;
    public static final int text_input_password_toggle = 2131362642;
    public static final int text_view_rotate = 2131362643;
    public static final int text_view_scale = 2131362644;
    public static final int textinput_counter = 2131362645;
    public static final int textinput_error = 2131362646;
    public static final int textinput_helper_text = 2131362647;
    public static final int time = 2131362648;
    public static final int time_lost_textView = 2131362649;
    public static final int timer_inspect = 2131362650;
    public static final int tire_is_flat_switch = 2131362651;
    public static final int title = 2131362652;
    /**
     * title (2131362652) is followed by title2, titleContainer, titleDividerNoCustom and
     * title_reject_comment, in that order. '2' (50), 'C' (67), 'D' (68) and '_' (95) rise in char
     * code.
     */
    public static final int title2 = 2131362653;
    public static final int titleContainer = 2131362654;
    public static final int titleDividerNoCustom = 2131362655;
    public static final int title_reject_comment = 2131362656;
    public static final int title_reject_photo = 2131362657;
    public static final int title_template = 2131362658;
    public static final int to_repay_button = 2131362659;
    /**
     * toolBar (2131362660) and toolbar (2131362661) differ only in the case of one letter. They
     * are distinct constants, and 'B' (66) below 'b' (98) puts the capitalized one first.
     */
    public static final int toolBar = 2131362660;
    public static final int toolbar = 2131362661;
    public static final int toolbar_layout = 2131362662;
    public static final int toolbar_title = 2131362663;
    public static final int top = 2131362664;
    public static final int topBarLayout = 2131362665;
    public static final int topPanel = 2131362666;
    public static final int total_cost = 2131362667;
    public static final int total_run_distance = 2131362668;
    public static final int touch_outside = 2131362669;
    public static final int transition_current_scene = 2131362670;
    public static final int transition_layout_save = 2131362671;
    public static final int transition_position = 2131362672;
    public static final int transition_scene_layoutid_cache = 2131362673;
    public static final int transition_transform = 2131362674;
    public static final int tutorial_illustration = 2131362675;
    public static final int tutorial_message = 2131362676;
    public static final int ucrop = 2131362677;
    public static final int ucrop_frame = 2131362678;
    public static final int ucrop_photobox = 2131362679;
    public static final int uniform = 2131362680;
    public static final int unknown = 2131362681;
    public static final int unlabeled = 2131362682;
    public static final int up = 2131362683;
    public static final int useLogo = 2131362684;
    public static final int validation_dialog_message = 2131362685;
    public static final int validation_dialog_report_text = 2131362686;
    public static final int validation_dialog_title = 2131362687;
    public static final int validation_time_text = 2131362688;
    public static final int validation_timer_container = 2131362689;
    public static final int version_label = 2131362690;
    public static final int viber_with_support = 2131362691;
    public static final int viber_with_support_title = 2131362692;
    public static final int video_text = 2131362693;
    public static final int view_container = 2131362694;
    public static final int view_map = 2131362695;
    public static final int view_offset_helper = 2131362696;
    public static final int view_overlay = 2131362697;
    public static final int view_pager = 2131362698;
    public static final int view_summary = 2131362699;
    public static final int visible = 2131362700;
    public static final int vk_btn = 2131362701;
    public static final int voucherEditText = 2131362702;
    public static final int voucherInputLayout = 2131362703;
    public static final int voucher_hint_text = 2131362704;
    public static final int walk_time_icon = 2131362705;
    public static final int warning_message = 2131362706;
    public static final int warning_message_container = 2131362707;
    public static final int warning_message_image = 2131362708;
    /**
     * webView (2131362709), web_view_three_ds (2131362710) and webview (2131362711) differ at the
     * fourth character: 'V' (86), then '_' (95), then 'v' (118). This places the underscore name
     * between the two case variants.
     */
    public static final int webView = 2131362709;
    public static final int web_view_three_ds = 2131362710;
    public static final int webview = 2131362711;
    public static final int whatsapp_with_support = 2131362712;
    public static final int whatsapp_with_support_title = 2131362713;
    public static final int wide = 2131362714;
    public static final int window = 2131362715;
    public static final int windows_inspect_Car = 2131362716;
    public static final int withText = 2131362717;
    public static final int wizard_button = 2131362718;
    public static final int wizard_description = 2131362719;
    public static final int wizard_image = 2131362720;
    public static final int wizard_title = 2131362721;
    public static final int wrap = 2131362722;
    public static final int wrap_content = 2131362723;
    public static final int wrapper_controls = 2131362724;
    public static final int wrapper_reset_rotate = 2131362725;
    public static final int wrapper_rotate_by_angle = 2131362726;
    public static final int wrapper_states = 2131362727;
    public static final int write_to_qa = 2131362728;
    public static final int write_to_qa_layout = 2131362729;
    /**
     * year is followed only by the your_ names, because at the second character 'e' (101) is below
     * 'o' (111).
     */
    public static final int year = 2131362730;
    public static final int your_invitation_link_label = 2131362731;
    public static final int your_invitation_link_text = 2131362732;
    public static final int your_promo_code_label = 2131362733;
    /**
     * your_promo_code_text holds the highest value, 2131362734, which is the base plus 942,
     * matching the 943 constants. It stays below Integer.MAX_VALUE (2147483647) by 16120913, so
     * every value here is a positive int.
     */
    public static final int your_promo_code_text = 2131362734;

    /**
     * The public no-argument constructor does nothing. An instance carries no fields, because all
     * members are static, so creating one adds nothing beyond direct static access.
     */
    public R$id() {
    }
}
