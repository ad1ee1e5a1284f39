/*
 * Collects server endpoint paths as String fields of an interface, which Java makes implicitly
 * public, static and final. Callers read them as NewUrlConstants.NAME, or unqualified after
 * implementing the interface. Each value is a literal and so a compile-time constant that is
 * copied into the code using it, so editing a path means recompiling those users. Paths come both
 * with and without a leading slash, even under the same prefix, and several values are held by
 * more than one field.
 */
package com.prinozo.mmcassistant.util.http;

public interface NewUrlConstants {
    /**
     * These first four auth paths begin with a slash, while the auth paths declared after them do
     * not.
     */
    String POST_ONCLICK_LOGIN = "/api/auth/oneClick/login";

    String POST_AUTH_USER_COMMIT_ABSTRACT = "/api/auth/user/commit/abstract";
    String GET_AUTH_USER_ABSTRACT_INFO = "/api/auth/user/abstract/info";
    String GET_AUTH_NEW_CELL_CHECK = "/api/auth/new/cell/check";

    /**
     * UrlConstants also declares this name with a different path. In a class that implements both
     * interfaces, an unqualified Post_Sms_Code will not compile, so write
     * NewUrlConstants.Post_Sms_Code.
     */
    String Post_Sms_Code = "api/auth/sms/code";// 验证码
    String Post_auth_social_login = "api/auth/social/login";// 第三方登陆
    String Post_code_login = "api/auth/code/login";// 验证码登陆
    String Post_auth_pwd_login = "api/auth/pwd/login"; // 密码登陆
    String Get_auth_user_info = "api/auth/user/info"; // 获取远端用户标签信息
    String Get_Index_Tab_Ball = "api/v1/func/config";
    String Get_agreement = "api/v3/privacy/agreement";

    /**
     * Begins with a slash, unlike the other mission paths next to it.
     */
    String Post_mission = "/api/mission/v1/user/mission/operate/check";
    String Post_mission_media_store = "api/mission/v1/user/mission/media/store"; // 视频记录
    String Post_mission_question_store = "api/mission/v1/user/mission/question/store";
    String Get_check_service = "api/mission/v1/user/check/service";

    /**
     * Carries two version parts, v1 after mission and v2 as the last segment, and both belong to
     * the route.
     */
    String Get_basic_check = "api/mission/v1/user/basic/check/v2";
    String Get_index_report = "api/mission/v1/user/index/report";
    /**
     * Post_Common_Feedback and Get_Common_Feedback are also declared in UrlConstants, where both
     * hold V2/Common/Feedback. Qualify them with the interface name wherever both interfaces are
     * in scope.
     */
    String Post_Common_Feedback = "api/basic/v1/feedback/store";

    String Post_hospital_report = "api/mission/v1/user/weekly/hospital_report";
    String Get_Common_Feedback = "api/basic/v1/feedback/list";
    String Get_factors = "api/basic/v1/feedback/factors";
    String Get_ad = "api/v4/advert/last-one/advert";
    String Get_mission_article_list = "api/mission/v1/user/mission/article/list/v2";
    String Get_media_list = "api/mission/v1/user/mission/media/list";
    String Post_mission_article_store = "api/mission/v1/user/mission/article/store";

    String Get_remind = "api/mission/v1/mission/remind";

    String Get_jpush_tags = "api/mission/v1/user/jpush/tags";
    String Post_article_helpful = "api/health/v1/expert/add_article_helpful";
    String Post_event_sync = "api/auth/event/sync";
    String Get_expert_recommend = "api/health/v1/expert/expert_article_recommend_list";
    String Get_asking_expert = "api/health/v1/expert/asking_expert_article_list";
    String Get_question_list = "api/health/v1/question/list";
    String Get_question_ask_num = "api/health/v1/question/ask/num";
    String Post_question_save = "api/health/v1/question/save";
    String Post_question_video_read = "api/health/v1/question/video/read";
    String Get_question_consult_list = "api/mixed/v1/consult/list";
    String Get_question_show_list = "api/mixed/v1/consult/show";
    String Post_question_save_new = "api/mixed/v1/consult/store";
    String Get_question_mark = "api/mixed/v1/consult/mark";
    String Get_question_remain_num = "api/mixed/v1/consult/remain";
    String Get_question_consult_evaluate = "api/mixed/v1/consult/evaluate";
    /**
     * Holds the same string as Follow below. The two are separate constants, so editing one leaves
     * the other on the old path.
     */
    String ARTICLES_RECOMMEND_FOLLOW = "api/v3/articles/recommend/follow";
    String GET_AUTH_CONFIG = "api/auth/config";
    String Follow = "api/v3/articles/recommend/follow";
    String list = "api/v3/articles/list";
    String NOTICE_MSGLIST = "api/v3/notice/msglist";
    String tabs = "api/v3/articles/tabs";
    String Index = "api/v3/index";
    /**
     * Begins with a slash, while NOTICE_MSGLIST above does not, though both sit under
     * api/v3/notice.
     */
    String NOTICE_LIST = "/api/v3/notice/list";
    String Get_media_info = "api/mission/v1/motion/media/info";

    String Get_video_list = "api/v4/video/list";
    String Get_video = "api/v4/video";
    String Post_video_like = "api/v4/video/like";
    String Get_motion_media_list = "api/mission/v1/motion/media/list";
    String Post_media_play = "api/mission/v1/motion/media/play";
    String Get_shipin= "api/health/v1/device/info";

    String Get_Report_List = "/api/v3/report/list";
    String Put_Setstatus = "/api/v3/familygroup/update/notify/status";
    String Put_Reportcycle = "/api/v3/familygroup/update/report/cycle";
    String put_user_editinfo = "/api/v3/familygroup/update/member/info";
    String Get_bindlist = "/api/v3/familygroup/bind/list";
    String Get_Familygroup = "/api/v3/familygroup/share/info";
    String Post_Common_Remark = "api/health/v1/bg_bp/remark";
    /**
     * A v3 route; Post_bg_upload_v4 and Post_bp_upload_v4 further down point at separate v4 upload
     * routes.
     */
    String Post_bg_upload = "/api/v3/bg/upload";
    String Post_equip = "/api/v3/equip/add";
    String Post_bp_upload = "/api/v3/bp/upload";
    /**
     * Differs from Get_Bp_Templates only by the trailing s in the name, yet the path is v3 here
     * and v4 there. A one-letter slip in a caller therefore selects the other version.
     */
    String Get_Bp_Template = "/api/v3/bp/template";
    String Post_Common_Reason = "api/health/v1/bg_bp/reason";
    String Post_height_weight_upload = "api/health/v1/height_weight/upload";
    String Get_Statics = "/api/mission/v1/motion/statics/get";
    /**
     * Like Post_Heightweight_Record_Edit below, this name also exists in UrlConstants with a V2
     * path.
     */
    String Get_Heightweight_List = "/api/v5/height_weight/list";
    /**
     * POST_Motin further down holds the same path. Java names are case-sensitive, so these are two
     * distinct fields.
     */
    String Post_Motin = "/api/mission/v1/evaluate/motion/add";
    String GET_MOTION = "api/mission/v1/evaluate/motion/get";
    String Post_Heightweight_Record_Edit = "/api/health/v2/heightWeight/update";
    String Get_hospital_list = "api/v4/hospital/flat_report_list";
    String Get_Mmc_Questionnaire = "/api/health/v1/user/mmc/questionnaire";
    /**
     * GET_PROGRESS differs from this name only in case but points elsewhere:
     * api/mission/v1/mission/progress rather than user/progress.
     */
    String GET_Progress = "api/mission/v1/user/progress";
    String GET_MEASURE = "api/mission/v1/user/mission/measure/list";
    String Put_Unbind = "/api/v3/familygroup/unbind";
    String POST_SHARE_STORE = "/api/mission/v1/user/mission/share/store";
    String GET_SHARE_INFO = "/api/mission/v1/user/mission/share/info";
    String Get_Bp_Templates = "/api/v4/bp/template";
    String Post_auth_social_register = "api/auth/social/register";
    String Post_User_Info_Update = "/api/auth/user/info/extend";
    String Get_user_info_gio = "/api/health/v1/user/gio-tag";
    String Post_User_Photo="/api/v4/user/photo";
    String Post_Common_Photo="/api/v4/common/photo";
    String GET_PROGRESS = "api/mission/v1/mission/progress";
    String POST_EXCHANGE_CODE = "api/v3/redeem/exchange/code";// 拉取优惠券API
    String Get_notification = "/api/v4/hospital/homepage/notification";//首页视频接口

    /**
     * The only path here that ends with a slash, so text concatenated to it becomes a further path
     * segment, for example VIDEO_DETAIL + "42" gives /api/v4/video/detail/42.
     */
    String VIDEO_DETAIL = "/api/v4/video/detail/";
    String ACCOUNT_RECOVER = "/api/auth/account/recover";
    String Get_report_list = "/api/v4/stats/hospital/report_list";
    String Get_reprot = "/api/v4/stats/family/report";
    String Get_family_data = "/api/v4/stats/family/data";
    String Post_BP_DELETE = "api/health/v1/bp/delete";
    String Post_BG_DELETE = "api/health/v1/bg/delete";
    String Get_Written_Off = "api/v3/user/writtenoff";

    String GET_NOVICE_ACTIVITY_INDEX = "/api/activity/v1/novice/activity/index";
    String GET_NOVICE_ACTIVITY_STATUS = "/api/activity/v1/novice/activity/status";
    String POST_NOVICE_ACTIVITY_SAVE = "/api/activity/v1/novice/activity/save";
    String GET_TARGET = "/api/mission/v1/user/index/target";
    String GET_MENU = "/api/v4/menu";
    String POST_REDEEM_OPERATED = "api/v3/redeem/operated";

    String Get_table_records = "/api/v4/bg/table_records";

    String Get_User_Visit = "api/v3/user/visithistory";// 用户就诊记录
    /**
     * Get_template further down holds the same string, so the two fields name one route.
     */
    String get_bg_template = "/api/v3/bg/template";//获取血糖模板参考值

    String USER_MESSAGE_TYPE = "/api/v4/user/message/type/list";
    /**
     * CUSTOMER further down holds the same string.
     */
    String GET_CUSTOMER = "/api/v4/customer";
    String POST_TODO_NOTICE_CALLBACK = "/api/mission/v1/mission/todo-notice-callback";
    String USER_MESSAGE = "/api/v4/user/message/type/detail";
    String Get_BP_LIST = "api/v4/bp/list";
    String GET_CELL_CHECK = "/api/auth/cell/check";
    String Get_article_info = "api/health/v1/expert/article_info";
    String Post_upload_report = "/api/v4/hospital/upload_report";
    String MSG_SAVE = "/api/v4/user/msg/set/save";
    /**
     * Same value as Post_Motin.
     */
    String POST_Motin = "/api/mission/v1/evaluate/motion/add";

    String GET_GUIDE_VIDEO = "/api/v3/redeem/guide/video";//引导视频API
    String DOCTOR_LIST = "/api/v2/hospital/doctor";
    String Get_template = "/api/v3/bg/template";//获取血糖值
    String POST_REDEEM_EXCHANGE = "api/v3/redeem/exchange";// 兑换优惠券API
    String GET_REDEEM_LIST = "api/v3/redeem/list";// 拉取优惠券列表API
    String POST_CUSTOMER_SERVICE_QRCODE = "api/v3/redeem/customer-service/qrcode";// 获取客服收款码API
    String POST_SOCIAL_BIND = "api/v4/social/bind";

    String HOSPITAL_LIST = "/api/v2/hospital/list";
    String HOSPITAL_INDEX = "/api/v2/hospital/index";
    String HOSPITAL_SEARCH_LIST = "/api/v3/home/search/list";
    String HOSPITAL_ARTICLES = "/api/v2/hospital/articles";
    String DATUM_DRUG_GROUP = "/api/v4/drug/group";
    String DATUM_DRUG_INFO = "/api/v4/drug/info";
    String DATUM_DRUG_SEARCH_LIST = "/api/v4/drug/search/list";
    String DATUM_DRUG_CATEGORY_LIST = "/api/v4/drug/category/list";
    String DATUM_FOOD_GROUP = "/api/v4/foods/group";
    String DATUM_FOOD_INFO = "/api/v4/foods/info";
    String DATUM_FOOD_SEARCH_LIST = "/api/v4/foods/search/list";
    String DATUM_FOOD_CATEGORY_LIST = "/api/v4/foods/category/list";
    String DATUM_HOT_SEARCH_LIST = "/api/v4/foods/hot/search/list";
    String DATUM_BIOCHEMISTRY_SEARCH_LIST = "/api/v4/biochemistry/search/list";
    String GET_BG_NORMAL = "/api/v4/bg/normal";//获取血糖理想值区间
    String GET_BP_NORMAL = "/api/v4/bp/normal";//获取血压理想值区间
    String Post_upload_steps = "/api/v4/motion/batch/upload";
    String Post_bg_upload_v4 = "/api/v4/bg/upload";
    String Post_bp_upload_v4 = "/api/v4/bp/upload";


    /**
     * Agreement and IM routes begin with a slash, unlike most api/health/v1 paths above.
     */
    String Agreement_Read = "/api/agreement/v1/grant";
    String Agreement_List = "/api/agreement/v1/list";
    String EhospInfo_Open = "/api/health/v1/im/doc/ehospInfo";

    String IM_MSG_LIST = "/api/health/v1/im/user/contact/list";

    String IM_DOC_ID = "/api/health/v1/im/doc/getIdByAccount";

    String IM_User = "/api/health/v1/im/user/create";
    String Msg_Set = "/api/v4/user/msg/set/list";

    String CUSTOMER = "/api/v4/customer";

    String articles_follow = "/api/v3/articles/follow";


    String TIPS_DETAIL = "/api/v3/tips/detail";
    /**
     * Written without a leading slash, like Get_BP_LIST, although most other v4 paths here have
     * one.
     */
    String Get_BG_LIST = "api/v4/bg/records";


    /**
     * Keeps the leading slash of the other /api/auth cell routes, GET_CELL_CHECK and
     * GET_AUTH_NEW_CELL_CHECK.
     */
    String POST_CELL_UPDATE = "/api/auth/cell/update";



}
