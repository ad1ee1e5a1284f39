package jp.co.ixdadex.healthcare.communicationlibrary.utility.action;

import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.ITimeout;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.State;

/**
 * Simple implementation of ITimeout for primitive type.
 *
 * This class will provide a constant value of timeout.
 */
public class ConstantTimeout implements ITimeout
{
    /**
     * Timeout value as given, with no range check.
     */
    public final int timeout;

    /**
     * Constructor
     * @param state owning <code>State</code> (not used).
     * @param time a constant value of timeout.
     */
    public ConstantTimeout(State state, int time)
    {
        this.timeout = time;
    }

    /**
     * Returns the same value on every call.
     */
    @Override
    public int get()
    {
        return this.timeout;
    }
}
