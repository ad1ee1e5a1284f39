package jp.co.ixdadex.healthcare.communicationlibrary.statemachine;

import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IAction;

/**
 * One branch of a fork: the state its region enters when the fork is taken (none: the region's
 * initial state).
 */
public class JunctionPseudoStateForFork extends BaseState {
    /**
     * This stays null until setTransaction is called.
     */
    public Transaction transaction = null;

    public JunctionPseudoStateForFork(Region region, String name) {
        super(region, name);
    }

    /**
     * A later call replaces the earlier transition, because a junction has a single target.
     */
    public final Transaction setTransaction(BaseState next, IAction action, String description) {
        transaction = new Transaction(this, next, action, null, description);
        return transaction;
    }
}
