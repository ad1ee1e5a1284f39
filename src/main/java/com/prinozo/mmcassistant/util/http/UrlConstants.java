/*
 * Holds endpoint paths as implicit public static final interface constants, most under V2 with
 * capitalised segments, a few under /api/v3/clock and one under /api/auth. Five names also appear
 * in NewUrlConstants with different values: Post_Sms_Code, Post_Common_Feedback,
 * Get_Common_Feedback, Get_Heightweight_List and Post_Heightweight_Record_Edit. Code that
 * implements both interfaces must qualify those five.
 */
package com.prinozo.mmcassistant.util.http;

public interface UrlConstants {

    String Check_Version = "V2/Common/Check/Version";//版本更新
    String Post_Sms_Code = "V2/Sms/Code";//验证码
    String Post_Common_Feedback = "V2/Common/Feedback";//反馈

    /**
     * Post_Doc and Post_Doctor_Cancel extend this path with /Cancel.
     */
    String DOCTOR_BESPEAK_GET = "/V2/Doctor/Bespeak";

    /**
     * The value becomes part of any URL built from it.
     */
    String Post_Heightweight_Record_Edit = "V2/Heightweight/Record/Edit";
    /**
     * The follow paths begin with a slash, while the V2 paths above them do not.
     */
    String FOLLOW_ADD = "/V2/Follow/Add";
    String FOLLOW_DELETE = "/V2/Follow/Delete";



    String Get_Motion_List= "V2/Motion/List";//运动图片
    String Get_Bloodpressure_List = "V2/Bloodpressure/List";
    String Get_Bloodsugar_List = "V2/Bloodsugar/List";    //血糖数据
    String Get_Bloodsugar_Table= "V2/Bloodsugar/Table/List";
    String Get_Heightweight_List = "V2/Heightweight/List";
    /**
     * Same string as Post_Common_Feedback, so the two names differ but the route is one.
     */
    String Get_Common_Feedback = "V2/Common/Feedback";





    /**
     * The value becomes part of any URL built from it.
     */
    String Post_register = "V2/Register";//注册




    String Post_Login_Code = "V2/Login/Code";//快速登陆
    String Post_OpenId = "/V2/Login/Openid";//openid登陆
    String Post_Login_Pwd = "V2/Login/Pwd";//密码登陆



    /**
     * Get_User_Info below differs from this path only by its leading slash.
     */
    String Put_User_Info = "V2/User/Info";
    String Put_User_Info_Extend = "V2/User/Info/Extend";
    String Put_User_OpenId = "/V2/User/Openid";//绑定三方登录




    String DATUM_BIOCHEMISTRY_LIST = "/V2/Datum/Biochemistry/List";
    String DATUM_BIOCHEMISTRY_INFO = "/V2/Datum/Biochemistry/Info";


    String DOCTOR_INDEX = "/V2/Doctor/Index";



    String Get_Family_Collection = "V2/Family/Collection";
    String Get_Hospital_Collection = "V2/Hospital/Collection";
    String Post_Doc = "/V2/Doctor/Bespeak/Cancel";
    /**
     * Same string as Post_Doc; the two fields are independent constants.
     */
    String Post_Doctor_Cancel = "/V2/Doctor/Bespeak/Cancel";







    /**
     * The clock paths sit under /api/v3 rather than V2.
     */
    String Post_Clock = "/api/v3/clock/switch";
    String Post_Add_Clock = "/api/v3/clock/save";
    String Post_Del_Clock = "/api/v3/clock/delete";
    String Post_Bloodsugar_Record_Edit = "V2/Bloodsugar/Record/Edit";
    String Post_Bloodsugar_Defalut_Save = "V2/Bloodsugar/Default/Save";

    String Post_Heightweight_Save = "V2/Heightweight/Save";
    String Post_Bloodpressure_Record_Edit = "V2/Bloodpressure/Record/Edit";

    String Post_Motion_Record_Edit = "V2/Motion/Record/Edit";


    String Post_Motion_Save = "V2/Motion/Save";


    String Get_Clock = "/api/v3/clock/list";//闹钟列表



    String Get_User_Info = "/V2/User/Info";

    String Get_User_Bespeak = "/V2/User/Bespeak";//活动我的预约
    String Get_User_Bespeakinfo = "/V2/User/Bespeak/Info";//预约名字







    String Put_Forget_Pwd = "V2/Forgot/Pwd";

    /**
     * A separate route from Check_Version, which points at V2/Common/Check/Version.
     */
    String checkNewVersion = "/api/auth/system/check_version";

}
