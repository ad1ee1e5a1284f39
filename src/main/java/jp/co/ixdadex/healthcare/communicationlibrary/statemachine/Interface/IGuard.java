package jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface;

/**
 * Guard of a transition: the transition fires only when it returns true.
 */
public interface IGuard {
    /**
     * Guards are tried in order, and the first that returns true is taken.
     */
    boolean callback(Object event, Object... args);
}
