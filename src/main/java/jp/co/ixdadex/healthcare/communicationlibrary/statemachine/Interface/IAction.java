package jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface;

/**
 * 状態遷移アクション定義 (entry, exit and transition actions).
 */
public interface IAction {
    /**
     * @param sender the event being handled (null for completion and entry on start)
     * @param args   the arguments the event was issued with
     */
    void callback(Object sender, Object... args);
}
