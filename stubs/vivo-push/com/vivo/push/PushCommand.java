package com.vivo.push;

/**
 * Stand-in for vivo push's command (a vendor SDK that no registry serves): a numbered command that
 * writes its values into parameters and reads them back.
 */
public abstract class PushCommand {
    private final int command;

    public PushCommand(int command) {
        this.command = command;
    }

    public final int getCommand() {
        return command;
    }

    public boolean isEnabled() {
        return false;
    }

    protected abstract void writeParams(CommandParams params);

    protected abstract void readParams(CommandParams params);
}
