package jp.co.ixdadex.healthcare.communicationlibrary.statemachine;

/**
 * A final state: it has no transitions, and a region with completeOnSink is finished once its
 * current state is a sink.
 */
public class SinkState extends BaseState {
    /**
     * Adds nothing to BaseState; a state counts as a sink by its type alone, so it needs no
     * transitions.
     */
    public SinkState(Region parent, String name) {
        super(parent, name);
    }
}
