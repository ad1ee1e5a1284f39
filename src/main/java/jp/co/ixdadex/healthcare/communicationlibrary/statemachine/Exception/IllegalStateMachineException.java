package jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Exception;

/**
 * Thrown while dispatching when the state graph is not well formed, e.g. a transition whose
 * target lies in no region the machine can enter.
 */
public class IllegalStateMachineException extends RuntimeException {
    /**
     * This exception is unchecked. Region.processTransactions throws it before the current state
     * is exited.
     */
    public IllegalStateMachineException(String message) {
        super(message);
    }
}
