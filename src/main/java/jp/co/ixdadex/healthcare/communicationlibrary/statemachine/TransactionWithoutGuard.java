package jp.co.ixdadex.healthcare.communicationlibrary.statemachine;

import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IAction;

/**
 * The input transition of a join: from a state of one region into the join.
 */
public class TransactionWithoutGuard extends Transaction {
    /**
     * The guard is always null, so accepts always returns true; description only labels toString.
     */
    public TransactionWithoutGuard(State source, JoinPseudoState next, IAction action, String description) {
        super(source, next, action, null, description);
    }
}
