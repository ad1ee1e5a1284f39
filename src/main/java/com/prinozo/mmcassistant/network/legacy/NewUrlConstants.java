/*
 * Holds relative endpoint paths for the app's server API as string constants; interface fields are
 * implicitly public static final, so callers read them as NewUrlConstants.X or by implementing the
 * interface. Values are used exactly as written: some begin with '/' and some do not. Several
 * prefixes and versions (v1 through v5, health, mission, mixed, auth) sit side by side, so
 * choosing a constant also chooses an API version. A few names hold the same path string as
 * another name.
 */
package com.prinozo.mmcassistant.network.legacy;

public interface NewUrlConstants {


    /**
     * 视频列表
     */
    String Get_video_list = "api/v4/video/list";

    /**
     * 视频详情
     */
    String Get_video = "api/v4/video";
    //视频点赞
    String Post_video_like = "api/v4/video/like";
    /**
     * health 专家文章接口
     */
    String Get_article_info = "api/health/v1/expert/article_info";

    /**
     * Shares the api/health/v1/expert prefix with Get_article_info and the next two paths, so a
     * change to that prefix here has to be made in all four.
     */
    String Post_article_helpful = "api/health/v1/expert/add_article_helpful";

    String Get_asking_expert = "api/health/v1/expert/asking_expert_article_list";

    String Get_expert_recommend = "api/health/v1/expert/expert_article_recommend_list";

    /**
     * Lives under api/health/v1/device, not under the expert prefix used just above it.
     */
    String Get_shipin = "api/health/v1/device/info";

    /**
     * 悬浮球
     */
    String Get_Index_Tab_Ball = "api/v1/func/config";

    /**
     * 获取身高体重记录
     */
    String Get_Heightweight_List = "/api/v5/height_weight/list";
    /**
     * 修改用户身高体重
     */
    String Post_Heightweight_Record_Edit = "/api/health/v2/heightWeight/update";

    /**
     * The three height-weight paths each use a different version: Get_Heightweight_List is v5,
     * Post_Heightweight_Record_Edit is health v2, and this one is health v1.
     */
    String Post_height_weight_upload = "api/health/v1/height_weight/upload";


    /**
     * v4 counterpart of Get_Bp_Template further down, which points at /api/v3/bp/template; both
     * start with a leading slash.
     */
    String Get_Bp_Templates = "/api/v4/bp/template";
    /**
     * 血压列表
     */
    String Get_BP_LIST = "api/v4/bp/list";
    /**
     * 血压上传
     */
    String Post_bp_upload_v4 = "/api/v4/bp/upload";

    /**
     * 血压删除
     */
    String Post_BP_DELETE = "api/health/v1/bp/delete";


    /**
     * 血糖列表
     */
    String Get_BG_LIST = "api/v4/bg/records";
    /**
     * 血糖上传
     */
    String Post_bg_upload_v4 = "/api/v4/bg/upload";
    /**
     * 血糖删除
     */
    String Post_BG_DELETE = "api/health/v1/bg/delete";


    /**
     * 血压血糖 理由
     */
    String Post_Common_Reason = "api/health/v1/bg_bp/reason";

    /**
     * 血压血糖 修改备注
     */
    String Post_Common_Remark = "api/health/v1/bg_bp/remark";

    /**
     * Sits under api/auth, with the login, token and user-info paths further down.
     */
    String Post_event_sync = "api/auth/event/sync";

    /**
     * The media paths split between api/mission/v1/motion/media (play, list, info) and
     * api/mission/v1/user/mission/media (list), so the two list constants reach different
     * prefixes.
     */
    String Post_media_play = "api/mission/v1/motion/media/play";

    String Get_media_list = "api/mission/v1/user/mission/media/list";

    String Get_motion_media_list = "api/mission/v1/motion/media/list";


    String Get_media_info = "api/mission/v1/motion/media/info";

    String Post_question_video_read = "api/health/v1/question/video/read";


    /**
     * Uses the api/mixed/v1/consult prefix, as do Post_question_save_new and the consult list,
     * evaluate, show and mark paths. Get_question_ask_num, Post_question_save and
     * Get_question_list stay on api/health/v1/question.
     */
    String Get_question_remain_num = "api/mixed/v1/consult/remain";

    String Post_question_save_new = "api/mixed/v1/consult/store";


    String Get_question_ask_num = "api/health/v1/question/ask/num";

    String Post_question_save = "api/health/v1/question/save";
    String Get_question_list = "api/health/v1/question/list";

    String Get_question_consult_list = "api/mixed/v1/consult/list";
    String Get_question_consult_evaluate = "api/mixed/v1/consult/evaluate";

    /**
     * 专家问答
     */
    //获取随访列表
    String Get_question_show_list = "api/mixed/v1/consult/show";
    //问答
    String Get_question_mark = "api/mixed/v1/consult/mark";



    /**
     * 步数上传
     */
    String Post_upload_steps = "/api/v4/motion/batch/upload";


    /**
     * Carries its version as a trailing /v2 segment, like Get_mission_article_list, instead of
     * only in the prefix.
     */
    String Get_basic_check = "api/mission/v1/user/basic/check/v2";

    String Get_check_service = "api/mission/v1/user/check/service";

    String Get_mission_article_list = "api/mission/v1/user/mission/article/list/v2";


    String Get_remind = "api/mission/v1/mission/remind";

    String Get_index_report = "api/mission/v1/user/index/report";

    String Get_jpush_tags = "api/mission/v1/user/jpush/tags";

    /**
     * Starts with a leading slash, unlike the neighbouring mission store paths, which start with
     * 'api/'.
     */
    String Post_mission = "/api/mission/v1/user/mission/operate/check";


    String Post_mission_question_store = "api/mission/v1/user/mission/question/store";

    String Post_mission_media_store = "api/mission/v1/user/mission/media/store";

    String Post_mission_article_store = "api/mission/v1/user/mission/article/store";


    /**
     * 获取常见问题列表
     */
    String Get_Common_Feedback = "api/basic/v1/feedback/list";


    /**
     * Same api/basic/v1/feedback prefix as Get_Common_Feedback and Post_Common_Feedback.
     */
    String Get_factors = "api/basic/v1/feedback/factors";


    String Post_Common_Feedback = "api/basic/v1/feedback/store";


    /**
     * 微信登录
     */
    String Post_auth_social_login = "api/auth/social/login";

    /**
     * 获取用户信息
     */
    String Get_auth_user_info = "api/auth/user/info";


    /**
     * 修改用户信息
     */

    String Post_User_Info_Update = "/api/auth/user/info/extend";

    /**
     * 获取用户档案
     */
    String GET_AUTH_USER_ABSTRACT_INFO = "/api/auth/user/abstract/info";

    /**
     * 上传档案信息
     */
    String POST_AUTH_USER_COMMIT_ABSTRACT = "/api/auth/user/commit/abstract";

    /**
     * 第三方绑定手机核验
     */
    String GET_CELL_CHECK = "/api/auth/cell/check";

    /**
     * 生成新的token
     */
    String GET_AUTH_CONFIG = "api/auth/config";

    /**
     * GET_REDEEM_LIST, GET_GUIDE_VIDEO, POST_EXCHANGE_CODE and POST_CUSTOMER_SERVICE_QRCODE all
     * sit under the api/v3/redeem prefix, with or without a leading slash.
     */
    String GET_REDEEM_LIST = "api/v3/redeem/list";

    /**
     * 获取H5分享信息
     */
    String GET_SHARE_INFO = "/api/mission/v1/user/mission/share/info";

    /**
     * 获取引导页预约视频
     */
    String GET_GUIDE_VIDEO = "/api/v3/redeem/guide/video";

    /**
     * uuid登录
     */
    String POST_ONCLICK_LOGIN = "/api/auth/oneClick/login";

    /**
     * 填写分享码
     */
    String POST_EXCHANGE_CODE = "api/v3/redeem/exchange/code";

    /**
     * 二静默绑定第三方登录
     */
    String POST_SOCIAL_BIND = "api/v4/social/bind";

    /**
     * 专家页-推荐
     */
    String ARTICLES_RECOMMEND_FOLLOW = "api/v3/articles/recommend/follow";
    /**
     * 专家页-关注
     */
    String Follow = "api/v3/articles/recommend/follow";

    /**
     * 客服二维码
     */
    String POST_CUSTOMER_SERVICE_QRCODE = "api/v3/redeem/customer-service/qrcode";
    /**
     * 密码登录
     */
    String Post_auth_pwd_login = "api/auth/pwd/login";
    /**
     * 验证码登录
     */
    String Post_code_login = "api/auth/code/login";
    /**
     * 修改手机号 验证
     */
    String POST_CELL_UPDATE = "/api/auth/cell/update";
    /**
     * 新手机号核验
     */
    String GET_AUTH_NEW_CELL_CHECK = "/api/auth/new/cell/check";

    /**
     * 发送短信验证码
     */
    String Post_Sms_Code = "api/auth/sms/code";

    /**
     * 血压上传
     */
    String Post_bp_upload = "/api/v3/bp/upload";

    /**
     * 获取血压模版
     */
    String Get_Bp_Template = "/api/v3/bp/template";
    /**
     * 血糖上传
     */
    String Post_bg_upload = "/api/v3/bg/upload";

    /**
     * 运动评估添加
     */
    String POST_Motin = "/api/mission/v1/evaluate/motion/add";
    /**
     * 获取模版
     */
    String get_bg_template = "/api/v3/bg/template";

    /**
     * 获取隐私政策
     */
    String Get_agreement = "api/v3/privacy/agreement";

    /**
     * 申请设备
     */
    String Post_equip = "/api/v3/equip/add";


    /**
     * 获取当前新手是哪种预约状态
     */
    String GET_NOVICE_ACTIVITY_STATUS = "/api/activity/v1/novice/activity/status";

    /**
     * Same /api/activity/v1/novice/activity prefix as GET_NOVICE_ACTIVITY_STATUS above and
     * GET_NOVICE_ACTIVITY_INDEX below.
     */
    String POST_NOVICE_ACTIVITY_SAVE = "/api/activity/v1/novice/activity/save";

    String GET_NOVICE_ACTIVITY_INDEX = "/api/activity/v1/novice/activity/index";

    /**
     * IM聊天--->>>获取最近最近联系人列表
     */
    String IM_MSG_LIST = "/api/health/v1/im/user/contact/list";

    /**
     * IM聊天--->>>注册用户
     */
    String IM_User = "/api/health/v1/im/user/create";

    /**
     * IM聊天--->>>获取专家Id
     */
    String IM_DOC_ID = "/api/health/v1/im/doc/getIdByAccount";

    /**
     * IM聊天--->>>开通专家
     */
    String EhospInfo_Open = "/api/health/v1/im/doc/ehospInfo";


    /**
     * 首页目标
     */
    String GET_TARGET = "/api/mission/v1/user/index/target";

    /**
     * 广告
     */
    String Get_ad = "api/v4/advert/last-one/advert";

    /**
     * 浏览消息已读
     */
    String POST_TODO_NOTICE_CALLBACK = "/api/mission/v1/mission/todo-notice-callback";

    /**
     * 用户 GIO 标签
     */
    String Get_user_info_gio = "/api/health/v1/user/gio-tag";
    /**
     * 获取血糖模版
     */
    String Get_template = "/api/v3/bg/template";

    /**
     * 血糖表格记录
     */
    String Get_table_records = "/api/v4/bg/table_records";
    /**
     * 医院报告列表
     */
    String Get_report_list = "/api/v4/stats/hospital/report_list";
    /**
     * 获取我的消息右上角十分有未读消息
     */
    String USER_MESSAGE = "/api/v4/user/message/type/detail";

    /**
     * 获取我的消息列表数据
     */
    String USER_MESSAGE_TYPE = "/api/v4/user/message/type/list";
    /**
     * 图片上传
     */
    String Post_Common_Photo = "/api/v4/common/photo";
    /**
     * 图片上传后将图片上传至服务器
     */
    String Post_User_Photo = "/api/v4/user/photo";
    /**
     * 菜单
     */
    String GET_MENU = "/api/v4/menu";

    /**
     * The block from here to the end is ordered by name rather than by feature and mixes prefixes;
     * CUSTOMER and GET_CUSTOMER hold the identical path.
     */
    String ACCOUNT_RECOVER = "/api/auth/account/recover";
    String Agreement_List = "/api/agreement/v1/list";
    String Agreement_Read = "/api/agreement/v1/grant";
    String CUSTOMER = "/api/v4/customer";
    String DATUM_BIOCHEMISTRY_SEARCH_LIST = "/api/v4/biochemistry/search/list";
    String DATUM_DRUG_CATEGORY_LIST = "/api/v4/drug/category/list";
    String DATUM_DRUG_GROUP = "/api/v4/drug/group";
    String DATUM_DRUG_INFO = "/api/v4/drug/info";
    String DATUM_DRUG_SEARCH_LIST = "/api/v4/drug/search/list";
    String DATUM_FOOD_CATEGORY_LIST = "/api/v4/foods/category/list";
    String DATUM_FOOD_GROUP = "/api/v4/foods/group";
    String DATUM_FOOD_INFO = "/api/v4/foods/info";
    String DATUM_FOOD_SEARCH_LIST = "/api/v4/foods/search/list";
    String DATUM_HOT_SEARCH_LIST = "/api/v4/foods/hot/search/list";
    /**
     * DOCTOR_LIST and the HOSPITAL_ARTICLES, HOSPITAL_INDEX and HOSPITAL_LIST paths use the v2
     * hospital prefix, while Get_hospital_list, Get_notification and Post_upload_report use v4.
     */
    String DOCTOR_LIST = "/api/v2/hospital/doctor";
    String GET_BG_NORMAL = "/api/v4/bg/normal";
    String GET_BP_NORMAL = "/api/v4/bp/normal";
    String GET_CUSTOMER = "/api/v4/customer";
    String GET_MEASURE = "api/mission/v1/user/mission/measure/list";
    String GET_MOTION = "api/mission/v1/evaluate/motion/get";
    /**
     * GET_PROGRESS and GET_Progress are separate fields because Java names are case-sensitive, and
     * they hold different paths (mission/progress versus user/progress).
     */
    String GET_PROGRESS = "api/mission/v1/mission/progress";
    String GET_Progress = "api/mission/v1/user/progress";
    /**
     * Get_Familygroup, Get_bindlist and the Put_Reportcycle, Put_Setstatus, Put_Unbind and
     * put_user_editinfo paths share the /api/v3/familygroup prefix.
     */
    String Get_Familygroup = "/api/v3/familygroup/share/info";
    String Get_Report_List = "/api/v3/report/list";
    String Get_Statics = "/api/mission/v1/motion/statics/get";
    String Get_User_Visit = "api/v3/user/visithistory";
    String Get_Written_Off = "api/v3/user/writtenoff";
    String Get_bindlist = "/api/v3/familygroup/bind/list";
    String Get_family_data = "/api/v4/stats/family/data";
    String Get_hospital_list = "api/v4/hospital/flat_report_list";
    String Get_notification = "/api/v4/hospital/homepage/notification";
    String Get_reprot = "/api/v4/stats/family/report";
    String HOSPITAL_ARTICLES = "/api/v2/hospital/articles";
    String HOSPITAL_INDEX = "/api/v2/hospital/index";
    String HOSPITAL_LIST = "/api/v2/hospital/list";
    String HOSPITAL_SEARCH_LIST = "/api/v3/home/search/list";
    String Index = "api/v3/index";
    String MSG_SAVE = "/api/v4/user/msg/set/save";
    String Msg_Set = "/api/v4/user/msg/set/list";
    String NOTICE_LIST = "/api/v3/notice/list";
    String NOTICE_MSGLIST = "api/v3/notice/msglist";
    String POST_REDEEM_EXCHANGE = "api/v3/redeem/exchange";
    String POST_REDEEM_OPERATED = "api/v3/redeem/operated";
    String POST_SHARE_STORE = "/api/mission/v1/user/mission/share/store";
    String Post_auth_social_register = "api/auth/social/register";
    String Post_hospital_report = "api/mission/v1/user/weekly/hospital_report";
    String Post_upload_report = "/api/v4/hospital/upload_report";
    String Put_Reportcycle = "/api/v3/familygroup/update/report/cycle";
    String Put_Setstatus = "/api/v3/familygroup/update/notify/status";
    String Put_Unbind = "/api/v3/familygroup/unbind";
    String TIPS_DETAIL = "/api/v3/tips/detail";
    /**
     * The only path here that ends with '/', so a value appended by string concatenation becomes
     * the next path segment.
     */
    String VIDEO_DETAIL = "/api/v4/video/detail/";
    String articles_follow = "/api/v3/articles/follow";
    /**
     * list and tabs are lower-case names; both sit under api/v3/articles, as does articles_follow.
     */
    String list = "api/v3/articles/list";
    String put_user_editinfo = "/api/v3/familygroup/update/member/info";
    /**
     * send_sms and verify_code use the /api/v1/auth prefix, separate from Post_Sms_Code's
     * api/auth/sms/code.
     */
    String send_sms = "/api/v1/auth/send_sms";
    String tabs = "api/v3/articles/tabs";
    String verify_code = "/api/v1/auth/verify_code";
}
