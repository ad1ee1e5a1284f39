package jp.co.ixdadex.healthcare.communicationlibrary.statemachine;

import java.util.ArrayList;

import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IAction;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IGuard;

/**
 * A state that may own completion transitions: they have no event and are taken, in the order
 * they were set, by the null event once the state is finished.
 */
public abstract class BaseHasNullTransactionsState extends BaseState {
    public final ArrayList<Transaction> defaultTransactions = new ArrayList<>();

    public BaseHasNullTransactionsState(Region parent, String name) {
        super(parent, name);
    }

    /**
     * Transitions are tried in the order they were set, and the first one whose guard passes is
     * taken.
     */
    public final Transaction setTransaction(IGuard guard, BaseState next, IAction action, String guardDescription) {
        Transaction tran = new Transaction(this, next, action, guard, guardDescription);
        defaultTransactions.add(tran);
        return tran;
    }

    @Override
    public ArrayList<Transaction> getDefaultTransactions() {
        // This returns null rather than an empty list, matching the BaseState default that callers
        // test for.
        return defaultTransactions.isEmpty() ? null : defaultTransactions;
    }
}
