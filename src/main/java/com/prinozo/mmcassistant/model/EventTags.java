package com.prinozo.mmcassistant.model;

/**
 * Description: 消息标签
 */
public interface EventTags {
    //登录
    String Login = "login";
    //头部Tab显示
    String Select_Tab = "select_login";
    //设备连接成功通知TAB刷新
    String Connect_Network = "connect_network";
    //换一批
    String Change_Question_Times = "change_question_times";
    //修改答案成功
    String Change_Article_Answer = "change_article_answer";
    //退出登录
    String Exit_Login = "exit_login";
    //认证错误
    String Login_Invalid = "login_nvalid";
    // 回到 Tab2
    String TAB_SECOND = "tab_second";
    // 跳到 Tab2 的指定 Pager
    String Show_Second_Tab = "show_second_tab";
    // 绑定微信账号原生通讯
    String OPEN_BIND_WECHAT = "open_bind_wechat";

    //绑定血压设备成功
    String Bond_Press_Device = "Bond_Press_Device";
    //绑定血糖设备成功
    String Bond_sugar_Device = "Bond_Bs_Device";
    //绑定成分设备成功
    String FAT_BIND_SUCCESS = "fat_bind_success";
    //解绑血压设备成功
    String UnBond_Press_Device = "UnBond_Press_Device";
    //解绑血糖设备成功
    String UnBond_sugar_Device = "UnBond_Bs_Device";
    //刷新用户信息
    String Fresh_User_Info = "fresh_user_info";
    //刷新血糖的总人数及大目标值
    String Fresh_Sugar_Tagret = "fresh_sugar_tagret";
    //刷新家庭列表
    String Fresh_Family_Data = "fresh_family_fata";
    //首次引导
    String Guide = "Guide";
    //首次打开健康信息页面
    String Information_Status = "information_status";
    //开启运动权限
    String Sports_Suthorization = "sports_authorization";
    //打开授权设置
    String OPEN_AUTHORITY = "open_authority";
    //运动开始
    String START_MOVING = "start_moving";
    //运动暂停
    String PAUSE = "pause";
    //运动结束
    String PAUSE_EXP = "pause_exp";
    //今日步数
    String TodayStep = "today_step";
    //搜索邦定蓝牙切换
    String SEARCH_TAB_CHANGE = "search_tab_change";
    // 更新音频的状态
    String VIDEO_DETAIL = "video_detail";
}
