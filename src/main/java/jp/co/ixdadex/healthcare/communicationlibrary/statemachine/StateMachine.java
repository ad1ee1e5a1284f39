/*
 * Acts as the root region of a hierarchical state machine and runs every dispatch on its own
 * HandlerThread. active() creates the thread and handler, enters the initial state and then
 * synchronously issues a null event to run the default transitions. issueEventAsync posts the
 * dispatch and reports the result through a callback, while issueEventSync posts it and blocks the
 * caller on a ResultHolder until the handler thread publishes the result. dispatchEvent stores the
 * current event and arguments for the actions, handles the event and then keeps dispatching null
 * events until no transition fires.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.statemachine;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;

import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define.EIssueEventResult;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Exception.IllegalStateMachineException;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IIssueEventResult;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.UtilityDebugLog;

public class StateMachine extends Region {
    /**
     * A shared counter that is read and incremented without synchronization; it only numbers the
     * thread names.
     */
    public static int instanceCount;
    public final String threadName;
    public final String doThreadName;
    public HandlerThread handlerThread = null;
    public Handler handler = null;
    public int threadPriority = 0;
    public boolean active = false;
    /**
     * currentEvent and eventArgs are set only for the duration of dispatchEvent; State entry and
     * exit actions read them.
     */
    public Object currentEvent = null;
    public Object[] eventArgs = null;
    public String mBeforeState = null;
    public boolean waitingForResult = false;

    @Override
    public final synchronized boolean isActive() {
        return active;
    }

    public StateMachine() {
        this("StateMachine" + "(STATE))");
    }

    public StateMachine(String name) {
        super(null);
        // For example, the name "Foo" with instanceCount 2 yields "StateMachine:Foo(2)" and
        // "StateMachine(DO):Foo(2)".
        threadName = "StateMachine:" + name + "(" + instanceCount + ")";
        doThreadName = "StateMachine(DO):" + name + "(" + instanceCount + ")";
        instanceCount++;
    }

    public StateMachine(String name, int priority) {
        super(null);
        threadName = "StateMachine:" + name + "(" + instanceCount + ")";
        doThreadName = "StateMachine(DO):" + name + "(" + instanceCount + ")";
        threadPriority = priority;
        instanceCount++;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            if (handlerThread != null) {
                handlerThread.quitSafely();
            }
        } finally {
            super.finalize();
        }
    }

    public final void active() {
        // The handler exists before the initial state is entered, and State.onEnter posts its
        // timeouts to stateMachine.handler.
        handlerThread = new HandlerThread(threadName, threadPriority);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        ArrayList<ArrayList<Transaction>> transes = new ArrayList<>();
        if (currentState == null && initialState != null) {
            enterInitialState(initialState, transes);
        }
        active = true;
        // Blocks until the default transitions reachable from the initial configuration have run,
        // so active() cannot be called from the machine's own thread or its do thread.
        issueEventSync(null);
    }

    /**
     * issue event to state machine.<br>
     * before calling this method, state machine must be active.<br>
     *
     * @param event     issue event
     * @param callback  receives the result of the event
     * @param eventArgs arguments used for "guard" and "action"
     */
    public void issueEventAsync(Object event, IIssueEventResult callback, Object... eventArgs) {
        // Before active(), the event is dropped and the callback is never invoked.
        if (handler == null) {
            UtilityDebugLog.w("StateMachine", DebugLog.eLogKind.M, "Handler is null");
            return;
        }
        handler.post(() -> issueEventInternal(event, eventArgs, callback));
    }

    private void issueEventInternal(Object event, Object[] eventArgs, IIssueEventResult callback) {
        EIssueEventResult result = dispatchEvent(event, eventArgs);
        if (callback != null) {
            callback.callback(event, result);
        }
    }

    /**
     * issue event to state machine.<br>
     * before calling this method, state machine must be active.<br>
     *
     * @param event     issue event
     * @param eventArgs arguments used for "guard" and "action"
     */
    public EIssueEventResult issueEventSync(Object event, Object... eventArgs) {
        // The thread-name checks prevent deadlock: the handler thread cannot wait for a runnable
        // that it must run itself, and onExit joins the do thread on the handler thread, so a do
        // action waiting on the handler would never finish.
        if (Thread.currentThread().getName().compareTo(doThreadName) == 0) {
            throw new IllegalThreadStateException("Cannot call method(issueEventSync) in do callback thread.");
        }
        if (Thread.currentThread().getName().compareTo(threadName) == 0) {
            throw new IllegalThreadStateException("Cannot call method(issueEventSync) in " + threadName);
        }
        waitingForResult = true;
        ResultHolder<EIssueEventResult> holder = new ResultHolder<>();
        Runnable runnable = () -> completeSyncEvent(holder, event, eventArgs);
        if (handler == null) {
            UtilityDebugLog.w("StateMachine", DebugLog.eLogKind.M, "Handler is null");
            return EIssueEventResult.ABNORMAL_STATE;
        }
        handler.post(runnable);
        try {
            // The loop guards against spurious wakeups; the handler publishes the result and notifies
            // under the same lock.
            synchronized (holder) {
                while (holder.value == null) {
                    holder.wait();
                }
            }
        } catch (InterruptedException ex) {
            UtilityDebugLog.e("StateMachine", DebugLog.eLogKind.M, ex, ex.getMessage());
            // If the dispatch has not started yet, it is cancelled; either way the caller gets
            // UNKNOWN.
            handler.removeCallbacks(runnable);
            return EIssueEventResult.UNKNOWN;
        }
        return holder.value;
    }

    public static class ResultHolder<E> {
        public E value;
    }

    private void completeSyncEvent(ResultHolder<EIssueEventResult> holder, Object event, Object[] eventArgs) {
        // dispatchEvent always returns a non-null value, so the waiter's loop ends once it
        // re-reads the value under the lock after notify.
        holder.value = dispatchEvent(event, eventArgs);
        synchronized (holder) {
            waitingForResult = false;
            holder.notify();
        }
    }

    public static Boolean checkEventArgs(Class<?>[] guardArgsClasses, Object... args) {
        // A null argument matches any class, but a null class entry fails; for example, classes
        // {String, Integer} with args ("a", null) gives true.
        if (args == null || guardArgsClasses == null) {
            UtilityDebugLog.d("StateMachine", DebugLog.eLogKind.M, "eventArgs is null.");
            return false;
        } else if (args.length != guardArgsClasses.length) {
            UtilityDebugLog.e("StateMachine", DebugLog.eLogKind.M, "eventArgs length is not match.");
            return false;
        }
        for (int i = 0; i < guardArgsClasses.length; i++) {
            if (guardArgsClasses[i] == null) {
                return Boolean.FALSE;
            }
            if (args[i] != null) {
                if (!guardArgsClasses[i].isInstance(args[i])) {
                    return false;
                }
            }
        }
        return true;
    }

    public final synchronized EIssueEventResult dispatchEvent(Object event, Object... eventArgs) {
        currentEvent = event;
        this.eventArgs = eventArgs;
        // A snapshot of the configuration taken before the event changes it.
        mBeforeState = toString();

        EIssueEventResult result;
        try {
            ArrayList<ArrayList<Transaction>> transes = new ArrayList<>();
            if (handleEvent(event, transes)) {
                result = EIssueEventResult.SUCCESS;
                UtilityDebugLog.v("StateMachine", DebugLog.eLogKind.M, event, "/", debugString());
            } else {
                result = EIssueEventResult.IGNORE;
            }
            // After the main event, null events are dispatched repeatedly so that chained default
            // transitions run until the machine settles; when the event itself is null,
            // handleEvent(null) simply runs once more.
            while (handleEvent(null, transes)) {
                UtilityDebugLog.v("StateMachine", DebugLog.eLogKind.M, "null" + "/" + debugString());
            }
        } catch (IllegalStateMachineException | IllegalThreadStateException ex) {
            UtilityDebugLog.e("StateMachine", DebugLog.eLogKind.M, ex, "StateMachine is abnormal. ", ex.getMessage());
            result = EIssueEventResult.ABNORMAL_STATE;
        }
        // Cleared so that a later dispatch never sees stale event data.
        this.eventArgs = null;
        currentEvent = null;
        return result;
    }

    @Override
    public String toString() {
        // Falls back to "ERROR" so that logging cannot throw.
        try {
            return debugString();
        } catch (Exception ex) {
            UtilityDebugLog.e("StateMachine", DebugLog.eLogKind.M, ex, ex.getMessage());
            return "ERROR";
        }
    }

    @Override
    public final StateMachine getStateMachine() {
        return this;
    }
}
