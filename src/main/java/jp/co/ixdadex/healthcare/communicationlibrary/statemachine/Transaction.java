package jp.co.ixdadex.healthcare.communicationlibrary.statemachine;

import java.util.ArrayList;

import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IAction;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IGuard;

/**
 * A transition from a state to the next one (null: internal, the state is not left), with an
 * optional guard and action. event is the event that last took it.
 */
public class Transaction {
    public final BaseState source;
    public final BaseState next;
    public final IAction action;
    public final IGuard guard;
    public final String guardDescription;
    /**
     * Set by whoever takes this transition, so it holds only the latest event and is null until
     * then.
     */
    public Object event = null;

    public Transaction(BaseState source, BaseState next, IAction action, IGuard guard, String guardDescription) {
        this.source = source;
        this.next = next;
        this.action = action;
        this.guard = guard;
        this.guardDescription = guardDescription;
    }

    /** The transitions to try, in order, when this one is looked up. */
    public ArrayList<Transaction> getNextTransactions() {
        ArrayList<Transaction> list = new ArrayList<>();
        list.add(this);
        return list;
    }

    /**
     * A null guard accepts every event; otherwise the guard alone decides, given the event and its
     * args.
     */
    public boolean accepts(Object event, Object[] args) {
        return guard == null || guard.callback(event, args);
    }

    @Override
    public String toString() {
        return (source == null ? "?" : source.name) + "->" + (next == null ? "(internal)" : next.name)
                + (guardDescription == null ? "" : "[" + guardDescription + "]");
    }
}
