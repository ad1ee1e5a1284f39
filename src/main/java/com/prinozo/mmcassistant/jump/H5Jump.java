package com.prinozo.mmcassistant.jump;

/**
 * Payload of action 0, filled by Gson from the jump's data object.
 */
public class H5Jump {
    public boolean clearPrev; //关闭所有webview
    public boolean closeCurrent; //关闭当前页面
    public String title; //标题
    public String url; // http跳转
    public boolean notify;
    public String toast; //跳转提示
    public boolean fullScreen; //全屏显示
    public boolean singleTask;  //如果已经打开关闭，再次打开
}
