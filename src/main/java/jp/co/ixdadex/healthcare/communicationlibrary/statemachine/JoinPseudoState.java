package jp.co.ixdadex.healthcare.communicationlibrary.statemachine;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IAction;

/**
 * Joins the regions of its owner state: once every input state (State.setTransaction(join, ...))
 * is current and finished, the completion event takes the join's outgoing transitions, which
 * leave the owner state.
 */
public class JoinPseudoState extends BaseState {
    public final State ownerState;
    public final LinkedHashMap<State, TransactionWithoutGuard> inputs = new LinkedHashMap<>();
    public final ArrayList<Transaction> outputs = new ArrayList<>();

    public JoinPseudoState(State owner, String name) {
        // The join is added to the owner's own region, and since Region skips joins, it never
        // becomes that region's initial state.
        super(owner.parentRegion, name);
        this.ownerState = owner;
        owner.addJoin(this);
    }

    public final void setInputTransaction(State from, TransactionWithoutGuard transaction) {
        inputs.put(from, transaction);
    }

    public final Transaction setTransaction(BaseState next, IAction action, String description) {
        // The source is the owner state, so taking an output exits the whole owner.
        Transaction tran = new Transaction(ownerState, next, action, null, description);
        outputs.add(tran);
        return tran;
    }

    @Override
    public ArrayList<Transaction> getTransactions(Object event) {
        // Only the null completion event can fire a join, and only when both inputs and outputs
        // exist.
        if (event != null || inputs.isEmpty() || outputs.isEmpty()) {
            return null;
        }
        for (State s : inputs.keySet()) {
            if (!s.isCurrentState() || !s.isFinished()) {
                return null;
            }
        }
        // Every call that finds all inputs ready runs the input actions, including calls made only
        // to test acceptance. Those actions run with no arguments.
        for (TransactionWithoutGuard t : inputs.values()) {
            if (t.action != null) {
                t.action.callback(null);
            }
        }
        return outputs;
    }
}
