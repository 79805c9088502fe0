/*
 * Holds fixed int constants laid out like an Android R class: one static nested class per resource
 * kind, each field a compile-time constant naming one resource ID. The values are written by hand,
 * so they stay right only while they match the resource table packaged with the app. A value that
 * matches nothing there makes Android's Resources lookups throw Resources.NotFoundException, and
 * one that matches another entry quietly returns that entry. Because these are static final int
 * constants, Java copies their values into every class that reads them, so a changed number
 * reaches those classes only when they are recompiled.
 */
package com.alritra.doudizhu.main;

/**
 * Final with no declared constructor, so Java still supplies a public no-argument one; an instance
 * would carry no data, and every use goes through the static nested classes, which need no
 * enclosing instance.
 */
public final class IR {
    /**
     * Empty, as are attr and style below: a reference such as IR.anim.something fails at compile
     * time instead of yielding a number, so a resource of these kinds becomes usable only after
     * its field is added here by hand.
     */
    public static final class anim {
    }
    public static final class attr {
    }
    /**
     * Every value in this group begins 0x7f02, just as id values begin 0x7f09, layout 0x7f03 and
     * string 0x7f07. In Android's resource ID layout the top byte is the package and the next byte
     * the type, so a field copied into the wrong nested class keeps its old type byte, and a
     * lookup of the kind its new class implies will not find it.
     */
    public static final class drawable {
        public static final int icon=0x7f02001d;
        public static final int spinner_wait=0x7f0200c5;
    }
    /**
     * View IDs; Android's findViewById returns null when no view in the searched hierarchy carries
     * the value, so a mistyped number shows up at run time as a null view, not as a compile error.
     */
    public static final class id {
        public static final int cmgameLoading=0x7f09000b;
        public static final int main_flipper=0x7f090009;
        public static final int openglLayout=0x7f09000a;
    }
    /**
     * One layout ID; given to setContentView or an inflater, a value with no packaged layout
     * throws Resources.NotFoundException.
     */
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    /**
     * String IDs, declared in no numeric order: app_name is 0x7f0700de, which is 2131165406 in the
     * decimal form a logged ID takes, while applist a few fields later is 0x7f07016a. Declaration
     * order has no effect, but each value should belong to only one field here, since two fields
     * sharing a value would read the same text.
     */
    public static final class string {
        /**
         * Like every field in this class, the secret-key entries hold only an int ID; the key text
         * itself sits in the packaged string resource and is read at run time through a lookup
         * such as Resources.getString.
         */
        public static final int TYMLD_secretKey=0x7f07015d;
        public static final int TY_secretKey=0x7f07015e;
        public static final int app_name=0x7f0700de;
        public static final int app_name_crazy=0x7f0700e4;
        public static final int app_name_dan=0x7f0700df;
        public static final int app_name_happy=0x7f0700e5;
        public static final int app_name_momo=0x7f0700e2;
        public static final int app_name_tu=0x7f0700e0;
        public static final int app_name_wannew=0x7f0700e3;
        public static final int app_old_name=0x7f0700e1;
        public static final int applist=0x7f07016a;
        public static final int account=0x7f0701ad;
        public static final int activityurl=0x7f07016e;
        public static final int aipay_appID=0x7f070148;
        public static final int aipay_appKey=0x7f070149;
        public static final int localversion = 0x7f07017c;
        public static final int bigsuprise = 0x7f07016d;
        public static final int datacache = 0x7f070168;
        public static final int baseinfo = 0x7f07019d;
        public static final int big_reward = 0x7f070189;
        public static final int ce_reconnect = 0x7f07017f;
        public static final int ce_setnet = 0x7f07017e;
        public static final int chinaMobile_appID=0x7f07014a;
        public static final int chinaMobile_appKey=0x7f07014b;
        public static final int chinaMobile_secretKey=0x7f07014c;
        public static final int chinaMobile_tuyou_appID=0x7f07014d;
        public static final int chinaMobile_tuyou_appKey=0x7f07014e;
        public static final int chinaMobile_tuyou_secretKey=0x7f07014f;
        public static final int chinaUnicom_appID=0x7f070150;
        public static final int chinaUnicom_cpid=0x7f070152;
        public static final int chinaUnicom_gameName=0x7f070155;
        public static final int chinaUnicom_company=0x7f070153;
        public static final int chinaUnicom_telephone=0x7f070154;
        public static final int chinaUnicom_prmCode=0x7f070151;
        public static final int choujiang = 0x7f0701a1;
        public static final int clear_state = 0x7f0701b5;
        public static final int clickdetail = 0x7f0701a4;
        public static final int close = 0x7f0701b4;
        public static final int closeloginbtn = 0x7f07018e;
        public static final int coin = 0x7f070192;
        public static final int coin100 = 0x7f070193;
        public static final int coin10000 = 0x7f070194;
        /**
         * Numbered families are not contiguous: coin10000 is 0x7f070194 and coin100s is
         * 0x7f070196, while 0x7f070195 belongs to userid, so code cannot step from one family
         * member to the next by adding one to an ID.
         */
        public static final int coin100s = 0x7f070196;
        public static final int coin200s = 0x7f070197;
        public static final int coin300s = 0x7f070198;
        public static final int coin400s = 0x7f070199;
        public static final int coin500s = 0x7f07019a;
        public static final int contactu = 0x7f0701a2;
        public static final int crashed = 0x7f0701b2;
        public static final int crashtitle = 0x7f0701b1;
        public static final int daygame = 0x7f0701a6;
        public static final int ddz_dz = 0x7f07017d;
        public static final int defaultname = 0x7f070187;
        public static final int defaultnum = 0x7f070185;
        /**
         * The client_ entries and the paychannel_ entries further down cannot be paired by suffix
         * alone: many client_ suffixes have no paychannel_ field, and paychannel_YDJD and
         * paychannel_cmcc have no client_ field, so code that derives one name from the other
         * needs its own mapping.
         */
        public static final int client_360=0x7f0700ec;
        public static final int client_91=0x7f0700f5;
        public static final int client_EFT=0x7f070108;
        public static final int client_Egame=0x7f07010a;
        public static final int client_EgameMLD=0x7f070109;
        public static final int client_TY=0x7f07010c;
        public static final int client_TYMLD=0x7f07010b;
        public static final int client_aipay=0x7f070103;
        public static final int client_anzhi=0x7f0700fa;
        public static final int client_anzhuo=0x7f070100;
        public static final int client_apphui=0x7f0700fb;
        public static final int client_baidu=0x7f0700f4;
        public static final int client_beta=0x7f070102;
        public static final int client_chinaMobile=0x7f070104;
        public static final int client_chinaMobileTuYou=0x7f070105;
        public static final int client_chinaUnicom=0x7f070106;
        public static final int client_default=0x7f0700eb;
        public static final int client_jd=0x7f070107;
        public static final int client_laohu=0x7f07010d;
        public static final int client_lenovo=0x7f0700fd;
        public static final int client_mayi=0x7f0700f7;
        public static final int client_mi=0x7f0700f6;
        public static final int client_momo=0x7f07010e;
        public static final int client_nduo=0x7f0700ff;
        public static final int client_qq=0x7f0700f2;
        public static final int client_alritra=0x7f0700f3;
        public static final int client_wan=0x7f0700f8;
        public static final int client_wangmeng=0x7f070101;
        public static final int client_wannew=0x7f0700f9;
        public static final int client_weakChinaMobile=0x7f07010f;
        public static final int client_yang=0x7f0700fc;
        public static final int client_youyi=0x7f0700fe;
        public static final int product=0x7f070132;
        public static final int productdir=0x7f070133;
        public static final int feedbackurl=0x7f070171;
        public static final int fullpos = 0x7f070183;
        public static final int gameid = 0x7f070125;
        public static final int gengduodis = 0x7f070186;
        public static final int get_log_failed = 0x7f0701b8;
        public static final int getting_log = 0x7f0701b6;
        public static final int half_game = 0x7f0701a0;
        public static final int quanurl=0x7f070172;
        public static final int helpurl=0x7f070170;
        public static final int hello_world=0x7f070179;
        public static final int ids = 0x7f07019b;
        public static final int image2 = 0x7f07018f;
        public static final int jiaocha = 0x7f070181;
        public static final int jd_appKey=0x7f07015c;
        public static final int laohu_secretKey=0x7f07015f;
        public static final int lenovo_appID=0x7f070146;
        public static final int lenovo_appKey=0x7f070147;
        public static final int loading_roomlist = 0x7f07018b;
        public static final int log=0x7f070129;
        public static final int test=0x7f070128;
        public static final int login_wnd_bg = 0x7f07018c;
        public static final int login_wnd_confirm = 0x7f070190;
        public static final int loginurl=0x7f070127;
        public static final int luckyprize = 0x7f0701a9;
        public static final int matchinfo = 0x7f07019f;
        public static final int menu_settings=0x7f07017a;
        public static final int messageurl=0x7f07016b;
        public static final int mission = 0x7f070184;
        public static final int detailinfo = 0x7f07019e;
        public static final int momo_appKey=0x7f070160;
        public static final int momo_appSecriet=0x7f070161;
        public static final int money_pocket = 0x7f070180;
        public static final int monercard = 0x7f0701a3;
        public static final int net_error_tip=0x7f070167;
        public static final int nickname = 0x7f0701a5;
        public static final int noservice= 0x7f0701bb;
        public static final int pnumber = 0x7f0701a7;
        public static final int sex = 0x7f0701ab;
        public static final int paychannel_360=0x7f070115;
        public static final int paychannel_xiaomi=0x7f070116;
        public static final int paychannel_chinaMobile = 0x7f070117;
        public static final int paychannel_chinaMobileTuYou = 0x7f070118;
        public static final int paychannel_Egame=0x7f07011a;
        public static final int paychannel_EgameMLD=0x7f070119;
        public static final int paychannel_TY=0x7f07011c;
        public static final int paychannel_TYMLD=0x7f07011b;
        public static final int paychannel_YDJD=0x7f070124;
        public static final int paychannel_cmcc=0x7f070123;
        public static final int paychannel_default=0x7f070113;
        public static final int paychannel_laohu=0x7f07011d;
        public static final int paychannel_momo=0x7f07011e;
        public static final int paychannel_alritra=0x7f070114;
        public static final int personinfo = 0x7f07019c;
        public static final int phonenum = 0x7f0701a8;
        public static final int paychannel_weakChinaMobile=0x7f07011f;
        public static final int rankurl=0x7f07016f;
        public static final int realname = 0x7f0701ae;
        public static final int report = 0x7f0701b3;
        public static final int reward_title = 0x7f07018d;
        public static final int roomlist=0x7f070173;
        public static final int room_list_title = 0x7f070182;
        public static final int shopurl=0x7f07016c;
        /**
         * slogen1 to slogen4 do hold consecutive values, 0x7f070163 to 0x7f070166, so reaching
         * them as slogen1 plus an offset of 0 to 3 depends on that run staying unbroken after any
         * edit.
         */
        public static final int slogen1=0x7f070163;
        public static final int slogen2=0x7f070164;
        public static final int slogen3=0x7f070165;
        public static final int slogen4=0x7f070166;
        public static final int smbusinesscode=0x7f070175;
        public static final int smfillincode=0x7f070177;
        public static final int smgamecode=0x7f070176;
        public static final int smphonenumber=0x7f070178;
        public static final int smtop2=0x7f070174;
        public static final int startup = 0x7f070162;
        public static final int svnversion = 0x7f0700ea;
        public static final int taskurl = 0x7f070169;
        public static final int tyddz_logo = 0x7f07018a;
        public static final int starting_email = 0x7f0701b7;
        public static final int tipsdefault = 0x7f0701aa;
        public static final int tipsid = 0x7f0701ac;
        public static final int title_activity_qqstart=0x7f07017b;
        public static final int tnull = 0x7f070191;
        public static final int totalgames = 0x7f0701b0;
        public static final int urlserver = 0x7f070126;
        public static final int userid = 0x7f070195;
        public static final int usetuyoogame = 0x7f0701b9;
        public static final int version=0x7f0700e9;
        public static final int wannew_appID=0x7f070144;
        public static final int wannew_secretKey=0x7f070145;
        public static final int WBAPPKEY=0x7f07013e;
        public static final int WBAPPSecret=0x7f07013f;
        public static final int WBAPPURL=0x7f070140;
        public static final int WXAPPID=0x7f070134;
        public static final int WXAPPKEY=0x7f070135;
        public static final int weakChinaMobile_appID=0x7f070158;
        public static final int weakChinaMobile_appKey=0x7f070159;
        public static final int weekgame = 0x7f0701af;
        public static final int writeLog = 0x7f07012a;
        public static final int xiaomi_appID=0x7f070156;
        public static final int xiaomi_appKey=0x7f070157;
        public static final int xingxing = 0x7f070188;
        public static final int yyh_appID = 0x7f07015a;
        public static final int yyh_chnid = 0x7f07015b;
    }
    public static final class style {
    }
}
