package com.vivo.push.command;

import com.vivo.push.CommandParams;
import com.vivo.push.PushCommand;

/**
 * Stand-in for vivo push's message command (a vendor SDK that no registry serves): a command that
 * carries a message id.
 */
public abstract class BaseMessageCommand extends PushCommand {
    private long msgId = -1;

    public BaseMessageCommand(int command) {
        super(command);
    }

    public final long getMsgId() {
        return msgId;
    }

    @Override
    protected void writeParams(CommandParams params) {
        params.put("com.bbk.push.ikey.MESSAGE_ID", msgId);
    }

    @Override
    protected void readParams(CommandParams params) {
        msgId = params.getLong("com.bbk.push.ikey.MESSAGE_ID", -1);
    }
}
