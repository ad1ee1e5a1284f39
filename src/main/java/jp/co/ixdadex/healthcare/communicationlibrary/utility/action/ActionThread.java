package jp.co.ixdadex.healthcare.communicationlibrary.utility.action;

import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IDoAction;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.State;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.UtilityDebugLog;

/**
 * Thread that runs the do-actions of a state one after another.
 */
public class ActionThread extends Thread
{
    public final jp.co.ixdadex.healthcare.communicationlibrary.statemachine.State state; // State with actions to be done
    public final Object argument;              // An argument of the IDoAction#callback
    public final Object[] arguments;           // An argument of the IDoAction#callback

    /**
     * Constructor
     * @param state state whose do-actions are run.
     * @param name name of the thread.
     * @param argument 1st argument passed to each action callback.
     * @param arguments 2nd arguments passed to each action callback.
     */
    public ActionThread(jp.co.ixdadex.healthcare.communicationlibrary.statemachine.State state, String name, Object argument, Object[] arguments)
    {
        super(name);
        this.state = state;
        this.argument = argument;
        this.arguments = arguments;
    }


    /**
     * Runs every action with its own thread priority until one of them stops the state,
     * then marks the state stopped and posts its follow-up runnable if it was not stopped yet.
     */
    @Override
    public void run()
    {
        // Actions run in list order on this thread, and each one sets its own priority, so a later
        // action keeps whatever priority the last one set.
        for(IDoAction iDoAction : this.state.doActions) {
            android.os.Process.setThreadPriority(iDoAction.getPriority());
            try {
                iDoAction.callback(this.state.doStatus, this.argument, this.arguments);
            } catch (Exception e) {
                UtilityDebugLog.e("State", "startDoAction", DebugLog.eLogKind.M, e,
                        new Object[]{this.state.name});
            }
            if (this.state.doStatus.isStop()) break;
        }
        // If no action stopped the state, it is marked stopped here and its event runnable is
        // posted once to the state machine's handler.
        if (!this.state.doStatus.isStop()) {
            this.state.doStatus.setStop();
            this.state.stateMachine.handler.post(this.state.eventRunnable);
        }
    }

}
