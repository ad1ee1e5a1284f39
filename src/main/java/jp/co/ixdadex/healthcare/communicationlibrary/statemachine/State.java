/*
 * Implements a composite state that holds entry, do and exit actions, orthogonal sub-regions,
 * event-keyed transitions and timer-driven transitions. On entry it runs the entry actions, starts
 * the do actions on a separate ActionThread, enters each region's current sub-state and then
 * schedules its timers on the machine's handler. On exit it works in reverse: it cancels the
 * timers, exits and clears the sub-states, stops and joins the do thread, and then runs the exit
 * actions. A timer, when it fires, dispatches its own Transaction object as the event key, and
 * getTransactions finds that key in the same map. Fork and join pseudo-states are wired to the
 * regions through addRegion, addFork and the join overload of setTransaction.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.statemachine;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define.EIssueEventResult;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IAction;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IDoAction;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IGuard;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IIssueEventResult;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.ITimeout;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.UtilityDebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.action.ActionThread;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.action.StateInitialTimeout;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.action.StateRepeatTimeout;

public class State extends BaseHasNullTransactionsState {
    public final ArrayList<ForkPseudoState> forkStates = new ArrayList<>();
    public final ArrayList<JoinPseudoState> joinStates = new ArrayList<>();

    /**
     * Ordinary transitions are keyed by their event object; timeout transitions are keyed by the
     * Transaction itself, so the key a timer dispatches resolves to its own transition.
     */
    public final HashMap<Object, Transaction> transactions = new HashMap<>();
    public ArrayList<Region> regions = new ArrayList<>();
    public final ArrayList<IAction> entryActions = new ArrayList<>();
    public final ArrayList<IDoAction> doActions = new ArrayList<>();
    public final ArrayList<IAction> exitActions = new ArrayList<>();
    public final ArrayList<TimeoutTransaction> timeoutTransactions = new ArrayList<>();

    /**
     * A new Status is created on each entry that has do actions, so a stop signal from an earlier
     * exit never carries over; onExit stops it but leaves the field set.
     */
    public IDoAction.Status doStatus = null;
    public Thread doThread = null;

    public boolean isCurrentState() {
        // Identity comparison against the owning region's current state.
        return parentRegion.currentState == this;
    }

    @Override
    public final void onEnter() {
        UtilityDebugLog.v("State", DebugLog.eLogKind.M, name);

        // Each entry action gets the event and arguments being dispatched, and its exceptions are
        // logged and swallowed, so later actions, the do thread and the sub-states are still
        // started.
        for (IAction v : entryActions) {
            if (v != null) {
                try {
                    v.callback(stateMachine.currentEvent, stateMachine.eventArgs);
                } catch (Exception ex) {
                    UtilityDebugLog.e("State", DebugLog.eLogKind.M, ex, name);
                }
            }
        }
        if (doActions != null && !doActions.isEmpty()) {
            doStatus = new IDoAction.Status();
            // The thread is named with the machine's doThreadName, which issueEventSync checks so
            // that it can refuse blocking calls made from do actions.
            doThread = new ActionThread(this, stateMachine.doThreadName, stateMachine.currentEvent, stateMachine.eventArgs);
            doThread.start();
        }
        // Sub-states are entered after this state's own actions, outer before inner, and only in
        // regions that already hold a current state.
        for (Region r : regions) {
            if (r.currentState != null) {
                r.currentState.onEnter();
            }
        }
        // A missing or negative initial timeout disables that timer, 0 posts it at once, and a
        // positive value posts it after that many milliseconds; for example, 500 runs
        // timeoutRunnable about 500 ms after entry.
        for (TimeoutTransaction tt : timeoutTransactions) {
            int time = -1;
            if (tt.initialTimeout != null) {
                time = tt.initialTimeout.get();
            }
            if (time < 0) {
                continue;
            }
            if (time == 0) {
                tt.getOwner().stateMachine.handler.post(tt.timeoutRunnable);
            } else {
                tt.getOwner().stateMachine.handler.postDelayed(tt.timeoutRunnable, time);
            }
        }
    }

    @Override
    public final void onExit() {
        // Timers are cancelled first so that none fires against a state that is part-way through
        // exiting.
        for (TimeoutTransaction tt : timeoutTransactions) {
            tt.getOwner().stateMachine.handler.removeCallbacks(tt.timeoutRunnable);
        }
        // Exit runs inner before outer, and each region is cleared so that a later enterRegions
        // sees null there and enters either the target or the initial state.
        for (Region r : regions) {
            if (r.currentState != null) {
                r.currentState.onExit();
                r.currentState = null;
            }
        }

        UtilityDebugLog.v("State", DebugLog.eLogKind.M, name);

        // setStop only signals the flag; join then blocks the calling thread until the do action
        // returns, so onExit waits for as long as the do action ignores the status.
        if (doThread != null) {
            doStatus.setStop();
            try {
                doThread.join();
            } catch (InterruptedException ex) {
                UtilityDebugLog.e("State", DebugLog.eLogKind.M, ex);
            }
            doThread = null;
        }

        // Drops any pending null-event dispatch that was posted for this state.
        stateMachine.handler.removeCallbacks(eventRunnable);

        // Exit actions run last, after the sub-states and the do thread have stopped, and they see
        // the same event and arguments as the entry actions.
        for (IAction v : exitActions) {
            if (v != null) {
                try {
                    v.callback(stateMachine.currentEvent, stateMachine.eventArgs);
                } catch (Exception ex) {
                    UtilityDebugLog.e("State", DebugLog.eLogKind.M, ex, name);
                }
            }
        }
    }

    // Finished when the do action has stopped and every region is finished
    @Override
    public final boolean isFinished() {
        // With no regions and no running do action, the result is true.
        if (doStatus != null && !doStatus.isStop()) {
            return false;
        }
        boolean finished = true;
        for (Region region : regions) {
            BaseState current = region.currentState;
            // An empty region counts as finished; a region with completeOnSink counts only when
            // its current state is a SinkState; any other region asks its current state
            // recursively.
            finished &= current == null ? true : region.completeOnSink ? current instanceof SinkState : current.isFinished();
        }
        return finished;
    }

    @Override
    public final String describe() {
        // Produces the state's name followed by each region's debug string, in the order the
        // regions were added.
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        for (Region r : regions) {
            sb.append(r.debugString());
        }
        return sb.toString();
    }

    public State(Region parent, IAction entryAction, IDoAction doAction, IAction exitAction, String name) {
        super(parent, name);
        // Null actions are skipped, so the action lists never contain null from this path.
        if (entryAction != null) {
            entryActions.add(entryAction);
        }
        if (doAction != null) {
            doActions.add(doAction);
        }
        if (exitAction != null) {
            exitActions.add(exitAction);
        }
    }

    /**
     * The add methods return this, so calls can be chained after construction.
     */
    public State addEntry(IAction action) {
        if (action != null) {
            entryActions.add(action);
        }
        return this;
    }

    public State addDo(IDoAction action) {
        if (action != null) {
            doActions.add(action);
        }
        return this;
    }

    public State addExit(IAction action) {
        if (action != null) {
            exitActions.add(action);
        }
        return this;
    }

    /**
     * addRegion gives every fork added earlier a junction for the new region, while addFork covers
     * the regions that already exist.
     */
    public final Region addRegion() {
        Region region = new Region(this);
        regions.add(region);

        for (ForkPseudoState v : forkStates) {
            v.setTransaction(new JunctionPseudoStateForFork(region, null), null, null);
        }
        return region;
    }

    public final void addFork(ForkPseudoState state) {
        for (Region r : regions) {
            JunctionPseudoStateForFork junction = new JunctionPseudoStateForFork(r, null);
            state.junctions.add(junction);
        }
        forkStates.add(state);
    }

    public final void addJoin(JoinPseudoState state) {
        joinStates.add(state);
    }

    @Override
    public final void enterRegions(ArrayList<BaseState> states, ArrayList<ArrayList<Transaction>> transes) {
        if (states == null) {
            return;
        }
        for (Region region : regions) {
            boolean res = false;
            for (BaseState state : states) {
                boolean flg = state != null && region.resolveState(state) == state;
                if (flg && region.currentState == null) {
                    flg = region.processState(state, transes);
                } else {
                    flg = false;
                }
                res |= flg;
            }
            if (!res && (region.currentState == null) && (region.initialState != null)) {
                region.enterInitialState(region.initialState, transes);
            }
        }
    }

    @Override
    public final void collectRegionTransactions(ArrayList<Transaction> transactions, ArrayList<ArrayList<Transaction>> tranLists) {
        Transaction firstEvent = null;
        if (transactions != null && transactions.size() > 0) {
            firstEvent = transactions.get(0);
        }

        for (Region region : regions) {
            ArrayList<ArrayList<Transaction>> transes = new ArrayList<>();
            if ((firstEvent != null) && region.acceptsEvent(firstEvent.event)) {
                region.processTransactions(transactions, transes);
            } else if (region.currentState == null && region.initialState != null) {
                region.enterInitialState(region.initialState, transes);
            }
            tranLists.addAll(transes);
        }
    }

    @Override
    public final void collectRegionTransactions(ArrayList<ArrayList<Transaction>> tranLists) {
        for (Region region : regions) {
            region.collectRegionTransactions(tranLists);
        }
    }

    @Override
    public final void collectExitTransactions(ArrayList<ArrayList<Transaction>> transes) {
        // The default transitions are run in the parent region; a state without default
        // transitions contributes nothing.
        ArrayList<Transaction> exitTrans = getDefaultTransactions();
        if (exitTrans == null) return;
        parentRegion.processTransactions(exitTrans, transes);
    }

    public final Transaction setTransaction(Object event, IGuard guard, BaseState next,
                                      IAction action, String guardDescription) {
        // A second call with the same event replaces the earlier transition in the map.
        Transaction tran = new Transaction(this, next, action, guard, guardDescription);
        transactions.put(event, tran);
        return tran;
    }

    public final Transaction setTransaction(IGuard guard, BaseState next, IAction action, int timeoutMs,
                                      int repeatMs, String guardDescription) {
        return setTransaction(guard, next, action, timeoutMs, repeatMs, null, guardDescription);
    }

    public final Transaction setTransaction(IGuard guard, BaseState next, IAction action, int timeoutMs,
                                      String guardDescription) {
        // Passes -1 as the repeat value to the repeat-timeout overload.
        return setTransaction(guard, next, action, timeoutMs, -1, guardDescription);
    }

    public final Transaction setTransaction(IGuard guard, BaseState next, IAction action, int timeoutMs,
                                      int repeatMs, IIssueEventResult result, String guardDescription) {
        // The Transaction is its own map key and the timer's key, so a timer's dispatch resolves
        // to exactly this transition.
        Transaction tran = new Transaction(this, next, action, guard, guardDescription);
        transactions.put(tran, tran);
        timeoutTransactions.add(new TimeoutTransaction(tran, new StateInitialTimeout(this, timeoutMs), new StateRepeatTimeout(this, repeatMs), result));
        return tran;
    }

    public final Transaction setTransaction(IGuard guard, BaseState next, IAction action, ITimeout initialTimeout,
                                      ITimeout repeatTimeout, String guardDescription) {
        return setTransaction(guard, next, action, initialTimeout, repeatTimeout, null, guardDescription);
    }

    public final Transaction setTransaction(IGuard guard, BaseState next, IAction action, ITimeout initialTimeout,
                                      ITimeout repeatTimeout, IIssueEventResult result, String guardDescription) {
        Transaction tran = new Transaction(this, next, action, guard, guardDescription);
        transactions.put(tran, tran);
        timeoutTransactions.add(new TimeoutTransaction(tran, initialTimeout, repeatTimeout, result));
        return tran;
    }

    /**
     * Preconditions: the join must be non-null, this state must sit in a region owned by a State,
     * and that owner must have registered the join through addJoin. The transition is stored on
     * the join rather than in this state's map.
     */
    public final Transaction setTransaction(JoinPseudoState next, IAction action, String guardDescription) {
        if (next == null) {
            throw new IllegalArgumentException(name + " : joinTransaction's next state must be set JoinPseudoState.");
        }
        State parentState = this.parentRegion == null ? null : this.parentRegion.ownerState;
        if (parentState == null) {
            throw new IllegalArgumentException(name + " : This state can not set JoinTransaction.");
        }
        if (!parentState.joinStates.contains(next)) {
            throw new IllegalArgumentException(name + " : Parent state doesn't have JoinPseudoState");
        }
        TransactionWithoutGuard tran = new TransactionWithoutGuard(this, next, action, guardDescription);
        next.setInputTransaction(this, tran);
        return tran;
    }

    @Override
    public final ArrayList<Transaction> getTransactions(Object event) {
        Transaction tran = transactions.get(event);
        if (tran != null) {
            return tran.getNextTransactions();
        }
        ArrayList<Transaction> trans = getDefaultTransactions();
        if (event == null &&
                trans != null) {
            return trans;
        }
        for (JoinPseudoState j : joinStates) {
            ArrayList<Transaction> jtrans = j.getTransactions(event);
            if (jtrans != null) {
                return jtrans;
            }
        }
        return null;
    }


    @Override
    public final boolean handleEvent(Object event, ArrayList<ArrayList<Transaction>> transes) {
        boolean hasEvent = false;
        for (Region region : regions) {
            ArrayList<ArrayList<Transaction>> tranLists = new ArrayList<>();
            if (region.handleEvent(event, tranLists) || hasEvent) {
                hasEvent = true;
            }
            transes.addAll(tranLists);
        }
        return hasEvent;
    }

    /**
     * Dispatches a null event, which runs the default transitions; onExit cancels any pending post
     * of it.
     */
    public final Runnable eventRunnable = new Runnable() {
        @Override
        public void run() {
            stateMachine.dispatchEvent(null);
        }
    };

    /**
     * An inner class bound to its owning State, so the runnable reaches the machine's handler
     * through getOwner.
     */
    public class TimeoutTransaction {
        public final Object key;
        public final ITimeout initialTimeout;
        public final ITimeout repeatTimeout;
        public final IIssueEventResult resultCallback;

        public TimeoutTransaction(Object key, ITimeout initialTimeout, ITimeout repeatTimeout,
                           IIssueEventResult callback) {
            this.key = key;
            this.initialTimeout = initialTimeout;
            this.repeatTimeout = repeatTimeout;
            this.resultCallback = callback;
        }

        /**
         * The repeat is reposted before dispatching, so the interval is measured from the time the
         * timer fires; if the dispatched transition leaves the state, onExit's removeCallbacks
         * cancels the repost that was just made. Boolean.TRUE is passed as the single event
         * argument.
         */
        public final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (repeatTimeout != null) {
                    int time = repeatTimeout.get();
                    if (time > 0) {
                        getOwner().stateMachine.handler.postDelayed(timeoutRunnable, time);
                    }
                }
                EIssueEventResult result = getOwner().stateMachine.dispatchEvent(key, Boolean.TRUE);
                if (resultCallback != null) {
                    resultCallback.callback(key, result);
                }
            }
        };

        final State getOwner() {
            return State.this;
        }
    }
}
