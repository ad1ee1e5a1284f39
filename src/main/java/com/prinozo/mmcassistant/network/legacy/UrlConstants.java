/*
 * Holds older endpoint paths as interface constants, mostly under a V2 prefix, with a few /api/v3
 * and /api/auth paths mixed in. Several names also exist in NewUrlConstants with different values,
 * for example Get_Heightweight_List, Post_Sms_Code and Get_Common_Feedback. A class implementing
 * both interfaces cannot use such a name unqualified, because the reference would be ambiguous.
 */
package com.prinozo.mmcassistant.network.legacy;

/**
 * Post_Common_Feedback and Get_Common_Feedback hold the same string, as do Post_Doctor_Cancel and
 * Post_Doc, so only the name tells them apart. Get_User_Info and Put_User_Info differ only by a
 * leading slash, and checkNewVersion and Check_Version point at different paths.
 */
public interface UrlConstants {
    /**
     * 获取身高体重记录
     */
    String Get_Heightweight_List = "V2/Heightweight/List";
    /**
     * 修改身高体重记录
     */
    String Post_Heightweight_Record_Edit = "V2/Heightweight/Record/Edit";
    /**
     * 设置界面  血糖线性列表
     */
    String Get_Bloodsugar_List = "V2/Bloodsugar/List";
    /**
     * 设置界面  血糖列表
     */
    String Get_Bloodsugar_Table = "V2/Bloodsugar/Table/List";
    /**
     * 设置界面  血压列表
     */
    String Get_Bloodpressure_List = "V2/Bloodpressure/List";
    /**
     * 发送短信验证码
     */
    String Post_Sms_Code = "V2/Sms/Code";
    /**
     * 密码登录
     */
    String Post_Login_Pwd = "V2/Login/Pwd";

    //注册
    String Post_register = "V2/Register";
    /**
     * 验证码登录
     */
    String Post_Login_Code = "V2/Login/Code";
    /**
     * The path segment reads 'Forgot', not the 'Forget' in the constant's name, and it has no
     * leading slash.
     */
    String Put_Forget_Pwd = "V2/Forgot/Pwd";
    /**
     * 用户建议反馈
     */
    String Post_Common_Feedback = "V2/Common/Feedback";
    /**
     * 获取常见问题
     */
    String Get_Common_Feedback = "V2/Common/Feedback";


    /**
     * 获取用户信息
     */
    String Get_User_Info = "/V2/User/Info";

    /**
     * 批量更新个人资料
     */
    String Put_User_Info_Extend = "V2/User/Info/Extend";
    /**
     * 更新目标值
     */
    String Put_User_Info = "V2/User/Info";
    /**
     * 更换openId
     */
    String Post_OpenId = "/V2/Login/Openid";


    /**
     * 我的预约
     */
    String Get_User_Bespeak = "/V2/User/Bespeak";
    /**
     * 我的预约详细信息
     */
    String Get_User_Bespeakinfo = "/V2/User/Bespeak/Info";

    /**
     * 取消预约
     */
    String Post_Doctor_Cancel = "/V2/Doctor/Bespeak/Cancel";


    /**
     * 血糖添加/修改
     */
    String Post_Bloodsugar_Record_Edit = "V2/Bloodsugar/Record/Edit";
    /**
     * 血压修改
     */
    String Post_Bloodpressure_Record_Edit = "V2/Bloodpressure/Record/Edit";
    /**
     * 更新血糖默认值
     */
    String Post_Bloodsugar_Defalut_Save = "V2/Bloodsugar/Default/Save";
    /**
     * 身高体重添加
     */
    String Post_Heightweight_Save = "V2/Heightweight/Save";
    /**
     * 计步数添加
     */
    String Post_Motion_Save = "V2/Motion/Save";
    /**
     * 计步数更新
     */
    String Post_Motion_Record_Edit = "V2/Motion/Record/Edit";
    /**
     * 计步数列表
     */
    String Get_Motion_List = "V2/Motion/List";


    /**
     * 更新Openid
     */
    String Put_User_OpenId = "/V2/User/Openid";
    /**
     * 检查版本更新
     */
    String checkNewVersion = "/api/auth/system/check_version";
    /**
     * 获取闹钟列表
     */
    String Get_Clock = "/api/v3/clock/list";

    /**
     * 闹钟开关
     */
    String Post_Clock = "/api/v3/clock/switch";
    /**
     * 删除闹钟
     */
    String Post_Del_Clock = "/api/v3/clock/delete";
    /**
     * 添加闹钟
     */
    String Post_Add_Clock = "/api/v3/clock/save";
    /**
     * 加入关注
     */
    String FOLLOW_ADD = "/V2/Follow/Add";
    /**
     * 取消关注
     */
    String FOLLOW_DELETE = "/V2/Follow/Delete";
    /**
     * 关注列表
     */
    String Get_Hospital_Collection = "V2/Hospital/Collection";
    /**
     * 关注列表
     */
    String Get_Family_Collection = "V2/Family/Collection";
    /**
     * 指标趋势回显信息
     */
    String DATUM_BIOCHEMISTRY_INFO = "/V2/Datum/Biochemistry/Info";
    /**
     * 指标趋势列表
     */
    String DATUM_BIOCHEMISTRY_LIST = "/V2/Datum/Biochemistry/List";

    /**
     * 取消预约
     */
    String Post_Doc = "/V2/Doctor/Bespeak/Cancel";

    /**
     * 医生预约
     */
    String DOCTOR_BESPEAK_GET = "/V2/Doctor/Bespeak";
    /**
     * 医生主页
     */
    String DOCTOR_INDEX = "/V2/Doctor/Index";

    /**
     * 检查更新
     */
    String Check_Version = "V2/Common/Check/Version";

}
