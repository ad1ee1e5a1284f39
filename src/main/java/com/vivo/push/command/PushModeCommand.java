/*
 * Push command with code 2011 that carries one int mode type under a single params key, defaulting
 * to 0.
 */
package com.vivo.push.command;

import com.vivo.push.CommandParams;
import com.vivo.push.PushCommand;

public final class PushModeCommand extends PushCommand {
    private int modeType = 0;

    public PushModeCommand() {
        super(2011);
    }

    public final int getModeType() {
        return this.modeType;
    }

    @Override // com.vivo.push.PushCommand
    public final boolean isEnabled() {
        // Reports enabled unconditionally.
        return true;
    }

    @Override // com.vivo.push.PushCommand
    protected final void writeParams(CommandParams params) {
        params.put("com.bbk.push.ikey.MODE_TYPE", this.modeType);
    }

    @Override // com.vivo.push.PushCommand
    protected final void readParams(CommandParams params) {
        // Falls back to 0 when the key is absent, which matches the field's initial value.
        this.modeType = params.getInt("com.bbk.push.ikey.MODE_TYPE", 0);
    }

    @Override
    public final String toString() {
        return "PushModeCommand";
    }
}
