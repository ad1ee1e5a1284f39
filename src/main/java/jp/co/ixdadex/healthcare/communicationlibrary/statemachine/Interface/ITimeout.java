package jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface;

/**
 * Supplies a timeout in milliseconds; a negative value disables the timed transition.
 */
public interface ITimeout {
    /**
     * The value is in milliseconds, and any negative value disables the timed transition.
     */
    int get();
}
