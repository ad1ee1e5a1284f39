package com.prinozo.mmcassistant.util;

/**
 * Event names shared by the sender and receiver of each event; a value must match on both sides,
 * so the string must stay the same, not only the constant name.
 */
public interface EventTags {
     String Login = "login";//登陆
     String Exit_Login = "exit_login";//退出登陆
     /**
      * The value differs from the constant name, and receivers match on the value.
      */
     String Login_Invalid = "login_nvalid";//登录失效
     /**
      * The value is "select_login", not a tab name; receivers compare against this string.
      */
     String Select_Tab = "select_login";//选择底部标签页
     String OPEN_BIND_WECHAT = "open_bind_wechat";//微信绑定
     String Bond_sugar_Device = "Bond_Bs_Device";//绑定血糖仪
     String UnBond_sugar_Device = "UnBond_Bs_Device";//解绑血糖仪
     String Bond_Press_Device = "Bond_Press_Device";//绑定血压仪
     String UnBond_Press_Device = "UnBond_Press_Device";//解绑血压仪
     String Connect_Network = "connect_network";//网络状态
     String Change_Question_Times = "change_question_times";//答题次数改变
     String Change_Article_Answer = "change_article_answer";//答案展示收起
     String Information_Status = "information_status";//答文章文章状态
     String Fresh_Family_Data = "fresh_family_fata";//更新 家庭成员数据
     String Fresh_Sugar_Tagret = "fresh_sugar_tagret";//更新血糖目标
     String Fresh_User_Info = "fresh_user_info";//更新用户信息
     String TAB_SECOND = "tab_second";//切换到第2页
     String Sports_Suthorization ="sports_authorization";//运动权限
     String TodayStep = "today_step";//获取当天运动步数
     String Show_Second_Tab = "show_second_tab";//显示第二个标签
     String FAT_BIND_SUCCESS = "fat_bind_success";//绑定体脂秤成功
     String OPEN_AUTHORITY = "open_authority";//获取步数权限
     String SEARCH_TAB_CHANGE="search_tab_change";//搜索页面推荐频道改变
    String START_MOVING="start_moving";//开始运动
    String VIDEO_DETAIL="video_detail";//视频详情
    String Guide="Guide";//运动指导
    String PAUSE="pause";//暂停
    String PAUSE_EXP="pause_exp";//暂停

}
