package jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface;

import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define.EIssueEventResult;

/**
 * Receives the result of an event issued asynchronously or by a timeout.
 */
public interface IIssueEventResult {
    /**
     * This is called once per issued event with the outcome of its dispatch.
     */
    void callback(Object event, EIssueEventResult result);
}
