package jp.co.ixdadex.healthcare.communicationlibrary.statemachine;

import java.util.ArrayList;

import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IAction;

/**
 * Entering a fork enters the state that added it (State.addFork) and starts each of its regions
 * at the target of that region's junction.
 */
public class ForkPseudoState extends BaseState {
    public final ArrayList<JunctionPseudoStateForFork> junctions = new ArrayList<>();

    public ForkPseudoState(Region parent, String name) {
        super(parent, name);
    }

    /**
     * Only junctions are kept as branches, one per call, in call order.
     */
    public final void setTransaction(BaseState next, IAction action, String description) {
        if (next instanceof JunctionPseudoStateForFork) {
            junctions.add((JunctionPseudoStateForFork) next);
        }
    }

    /** The states the junctions lead to. */
    public final ArrayList<BaseState> targets() {
        ArrayList<BaseState> list = new ArrayList<>();
        for (JunctionPseudoStateForFork j : junctions) {
            // A junction without a target adds nothing here.
            if (j.transaction != null && j.transaction.next != null) {
                list.add(j.transaction.next);
            }
        }
        return list;
    }
}
