package jp.co.ixdadex.healthcare.communicationlibrary.statemachine;

import java.util.ArrayList;

import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Exception.IllegalStateMachineException;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.UtilityDebugLog;

/**
 * A region of a state (or the whole machine): it holds at most one current state. Events go to
 * the innermost regions first; the null event takes the completion transitions of a finished
 * state.
 */
public class Region {
    public final State ownerState;
    public final ArrayList<BaseState> states = new ArrayList<>();
    public BaseState currentState = null;
    public BaseState initialState = null;
    /** When set, the region counts as finished only once its current state is a SinkState. */
    public boolean completeOnSink = true;

    public Region(State ownerState) {
        this.ownerState = ownerState;
    }

    public StateMachine getStateMachine() {
        return ownerState == null ? null : ownerState.stateMachine;
    }

    public boolean isActive() {
        StateMachine machine = getStateMachine();
        return machine != null && machine.isActive();
    }

    /**
     * This is called only from BaseState's constructor. The first non-pseudo state added becomes
     * the initial state, so create that state first.
     */
    final void addState(BaseState state) {
        states.add(state);
        boolean pseudo = state instanceof ForkPseudoState || state instanceof JoinPseudoState
                || state instanceof JunctionPseudoStateForFork;
        if (initialState == null && !pseudo) {
            initialState = state;
        }
    }

    /** The state of this region that is, or contains, the given state; null if none. */
    public BaseState resolveState(BaseState state) {
        // This walks outward through owner states. For a state nested two regions down, it returns
        // the ancestor that sits in this region.
        BaseState cur = state;
        while (cur != null) {
            if (cur.parentRegion == this) {
                return cur;
            }
            Region region = cur.parentRegion;
            cur = region == null ? null : region.ownerState;
        }
        return null;
    }

    public boolean acceptsEvent(Object event) {
        BaseState state = currentState;
        if (state == null) {
            return false;
        }
        // Own transitions are checked before nested regions. For a join, this check already runs
        // its input actions.
        if (state.getTransactions(event) != null) {
            return true;
        }
        if (state instanceof State) {
            for (Region r : ((State) state).regions) {
                if (r.acceptsEvent(event)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean handleEvent(Object event, ArrayList<ArrayList<Transaction>> transes) {
        BaseState state = currentState;
        if (state == null) {
            return false;
        }
        // Nested regions get the event first, so an inner transition shadows an outer one for the
        // same event.
        if (state.handleEvent(event, transes)) {
            return true;
        }
        // The null event is the completion event, and an unfinished state ignores it.
        if (event == null && !state.isFinished()) {
            return false;
        }
        ArrayList<Transaction> trans = state.getTransactions(event);
        if (trans == null || trans.isEmpty()) {
            return false;
        }
        return processTransactions(trans, transes);
    }

    /** Takes the first transition whose guard passes; true if one was taken. */
    public boolean processTransactions(ArrayList<Transaction> trans, ArrayList<ArrayList<Transaction>> transes) {
        StateMachine machine = getStateMachine();
        Object event = machine == null ? null : machine.currentEvent;
        Object[] args = machine == null ? null : machine.eventArgs;
        for (Transaction tran : trans) {
            // Guards run in list order, and the transitions after the first one that passes are
            // not tried.
            if (!tran.accepts(event, args)) {
                continue;
            }
            tran.event = event;
            // The whole list is recorded, not only the transition that was taken.
            transes.add(trans);
            if (tran.next == null) {
                // Internal transition: only the action runs. A completion event never loops on it.
                runAction(tran, event, args);
                return event != null;
            }
            BaseState target = tran.next;
            ArrayList<BaseState> inner = new ArrayList<>();
            // A fork enters the state that owns it, and the junction targets are passed down to be
            // entered inside it.
            if (target instanceof ForkPseudoState) {
                inner = ((ForkPseudoState) target).targets();
                target = forkOwner((ForkPseudoState) target);
            } else if (target instanceof JunctionPseudoStateForFork) {
                // A junction used directly as the target is skipped in favour of its own target.
                // If it has none, resolving fails and an exception is thrown.
                Transaction next = ((JunctionPseudoStateForFork) target).transaction;
                target = next == null ? null : next.next;
            }
            // The target may be nested inside a state of this region. That outer state is entered
            // here, and the target is passed down through inner.
            BaseState resolved = resolveState(target);
            if (resolved == null) {
                throw new IllegalStateMachineException("no way from " + tran.source + " to " + tran.next);
            }
            if (resolved != target) {
                inner.add(target);
            }
            // Exit runs first, then the transition action, then entry. currentState is null while
            // the action runs.
            if (currentState != null) {
                currentState.onExit();
                currentState = null;
            }
            runAction(tran, event, args);
            enter(resolved, inner, transes);
            return true;
        }
        return false;
    }

    /**
     * This returns null when no state of this region added the fork, which makes the resolve step
     * throw.
     */
    private BaseState forkOwner(ForkPseudoState fork) {
        for (BaseState s : states) {
            if (s instanceof State && ((State) s).forkStates.contains(fork)) {
                return s;
            }
        }
        return null;
    }

    private void runAction(Transaction tran, Object event, Object[] args) {
        if (tran.action == null) {
            return;
        }
        try {
            // Actions always receive a non-null args array.
            tran.action.callback(event, args == null ? new Object[0] : args);
        } catch (RuntimeException ex) {
            UtilityDebugLog.e("Region", DebugLog.eLogKind.M, ex, tran.toString());
        }
    }

    private void enter(BaseState state, ArrayList<BaseState> inner, ArrayList<ArrayList<Transaction>> transes) {
        currentState = state;
        // onEnter runs before the nested regions are entered.
        state.onEnter();
        state.enterRegions(inner, transes);
    }

    public boolean processState(BaseState state, ArrayList<ArrayList<Transaction>> transes) {
        // Only a state that belongs directly to this region is entered, and any other state
        // returns false.
        if (resolveState(state) != state) {
            return false;
        }
        enter(state, new ArrayList<>(), transes);
        return true;
    }

    public void enterInitialState(BaseState state, ArrayList<ArrayList<Transaction>> transes) {
        if (state != null) {
            processState(state, transes);
        }
    }

    public void collectRegionTransactions(ArrayList<ArrayList<Transaction>> tranLists) {
        BaseState state = currentState;
        if (state == null) {
            return;
        }
        // Nested regions add their lists first. Completion transitions are added only once the
        // state is finished.
        state.collectRegionTransactions(tranLists);
        ArrayList<Transaction> defaults = state.getDefaultTransactions();
        if (defaults != null && state.isFinished()) {
            tranLists.add(defaults);
        }
    }

    public String debugString() {
        BaseState state = currentState;
        return "(" + (state == null ? "" : state.describe()) + ")";
    }

    @Override
    public String toString() {
        return debugString();
    }
}
