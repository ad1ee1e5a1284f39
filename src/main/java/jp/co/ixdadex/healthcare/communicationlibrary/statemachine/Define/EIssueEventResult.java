package jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define;

/**
 * Result of dispatching one event to a state machine.
 */
public enum EIssueEventResult {
    /** A transition took the event. */
    SUCCESS,
    /** No state had a transition for the event. */
    IGNORE,
    /** The machine is broken (inactive, or a transition is not well formed). */
    ABNORMAL_STATE,
    /** The outcome is not known (the waiting caller was interrupted). */
    UNKNOWN
}
