/*
 * Plain public-field holder; its clearPrev shares its name with H5Jump and JumpPage.
 */
package com.prinozo.mmcassistant.jump;

public class MiniAppJump {
    public boolean clearPrev; //关闭所有webview
    public int miniProgramType;
    public String username;
    public String path;
}
