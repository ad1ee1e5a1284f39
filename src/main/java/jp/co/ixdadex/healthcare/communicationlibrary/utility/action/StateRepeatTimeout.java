package jp.co.ixdadex.healthcare.communicationlibrary.utility.action;

import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.ITimeout;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.State;

/**
 * The repeat interval of a timed transition of a state, in milliseconds (negative: none).
 */
public class StateRepeatTimeout implements ITimeout
{
    public final State state;
    public final int timeout;

    /**
     * Nothing here checks the sign; get returns this time exactly as given.
     */
    public StateRepeatTimeout(State state, int time)
    {
        this.state = state;
        this.timeout = time;
    }

    @Override
    public int get()
    {
        return this.timeout;
    }
}
