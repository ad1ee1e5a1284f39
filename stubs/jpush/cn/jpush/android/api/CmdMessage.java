package cn.jpush.android.api;

import android.os.Bundle;

/**
 * Stand-in for JPush's command result (Jiguang push SDK; no registry serves it): the command
 * number and its values (command 10000 carries the token of a phone maker's push channel).
 */
public class CmdMessage {
    public int cmd;
    public Bundle extra;

    public CmdMessage(int cmd, Bundle extra) {
        this.cmd = cmd;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", extra=" + extra + "}";
    }
}
