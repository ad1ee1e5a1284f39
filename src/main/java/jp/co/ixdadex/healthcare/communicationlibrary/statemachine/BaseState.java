package jp.co.ixdadex.healthcare.communicationlibrary.statemachine;

import java.util.ArrayList;

/**
 * A vertex of the state graph. It belongs to one region and registers itself there; the first
 * ordinary state created in a region becomes that region's initial state.
 */
public abstract class BaseState {
    public final String name;
    public final Region parentRegion;
    public final StateMachine stateMachine;

    /**
     * The constructor registers the state with its region before subclass fields are assigned.
     * Region.addState must therefore rely only on the runtime type.
     */
    public BaseState(Region parent, String name) {
        this.name = name;
        this.parentRegion = parent;
        // A state created without a region has no machine.
        this.stateMachine = parent == null ? null : parent.getStateMachine();
        if (parent != null) {
            parent.addState(this);
        }
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    /**
     * The default is true, so a plain state counts as finished at once. Its completion transitions
     * then fire on the next null event.
     */
    public boolean isFinished() {
        return true;
    }

    public String describe() {
        return name;
    }

    /** Transitions this state takes for the event, or null. */
    public ArrayList<Transaction> getTransactions(Object event) {
        return null;
    }

    /** Lets nested regions handle the event first; true if one of them took it. */
    public boolean handleEvent(Object event, ArrayList<ArrayList<Transaction>> transes) {
        return false;
    }

    public void enterRegions(ArrayList<BaseState> states, ArrayList<ArrayList<Transaction>> transes) {
    }

    public void collectRegionTransactions(ArrayList<Transaction> transactions, ArrayList<ArrayList<Transaction>> tranLists) {
    }

    public void collectRegionTransactions(ArrayList<ArrayList<Transaction>> tranLists) {
    }

    public void collectExitTransactions(ArrayList<ArrayList<Transaction>> transes) {
    }

    /** Completion transitions (taken by the null event once the state is finished), or null. */
    public ArrayList<Transaction> getDefaultTransactions() {
        return null;
    }

    @Override
    public String toString() {
        return describe();
    }
}
