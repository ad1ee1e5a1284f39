/*
 * Two-level FIFO queue: peek and poll always return HIGH items before any LOW item, and each level
 * keeps insertion order. Every method that touches the two lists does so inside
 * synchronized(this), so a check and the take that follows it happen atomically.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import java.util.LinkedList;

/**
 *  優先順位付きキュー（２段階）
 */
public class PriorityQueue<E> {
    public final String tag = PriorityQueue.class.getSimpleName();

    public enum Priority {
        HIGH, LOW
    }

    /**
     * One backing list per priority; this class's methods read or change them only while holding
     * this object's monitor.
     */
    final public LinkedList<E> highQueue = new LinkedList<E>();
    final public LinkedList<E> lowQueue = new LinkedList<E>();

    public void add(E request, Priority priority) {
        String log = "null";
        if (priority != null) {
            log = priority.name();
        }
        UtilityDebugLog.v(tag, DebugLog.eLogKind.S, log);

        // A null priority drops the request silently, and it is queued nowhere.
        if (priority == null) {
            return;
        }

        synchronized (this) {

            switch (priority) {
                case HIGH:
                    highQueue.add(request);
                    break;
                case LOW:
                    lowQueue.add(request);
                    break;
            }
        }
        UtilityDebugLog.v(tag, DebugLog.eLogKind.E);
    }

    public void clear() {
        UtilityDebugLog.v(tag, DebugLog.eLogKind.S);

        synchronized (this) {

            highQueue.clear();
            lowQueue.clear();

        }
        UtilityDebugLog.v(tag, DebugLog.eLogKind.E);
    }

    public boolean contains(E request) {
        boolean ret;

        synchronized (this) {

            // True if the element is in either level; matching follows the element's equals.
            ret = highQueue.contains(request) || lowQueue.contains(request);

        }

        return ret;
    }

    public boolean isEmpty() {
        boolean ret;

        synchronized (this) {

            UtilityDebugLog.v(tag, DebugLog.eLogKind.SE, "high=[", highQueue.size(), "] low=[", lowQueue.size(), "]");
            ret = highQueue.isEmpty() && lowQueue.isEmpty();

        }

        return ret;
    }

    public E peek() {
        UtilityDebugLog.v(tag, DebugLog.eLogKind.S);

        synchronized (this) {

            // HIGH is checked first, so with high=[a] and low=[b] peek returns a without removing
            // it; two empty lists give null.
            if (highQueue.size() > 0) {
                UtilityDebugLog.v(tag, DebugLog.eLogKind.E, "high");
                return highQueue.peek();
            } else if (lowQueue.size() > 0) {
                UtilityDebugLog.v(tag, DebugLog.eLogKind.E, "low");
                return lowQueue.peek();
            } else {
                UtilityDebugLog.v(tag, DebugLog.eLogKind.E, "null");
                return null;
            }
        }
    }

    public E poll() {
        UtilityDebugLog.v(tag, DebugLog.eLogKind.S);

        synchronized (this) {

            // Same selection as peek but removes the head; with high=[a] and low=[b], successive
            // calls return a, then b, then null.
            if (highQueue.size() > 0) {
                UtilityDebugLog.v(tag, DebugLog.eLogKind.E, "high");
                return highQueue.poll();
            } else if (lowQueue.size() > 0) {
                UtilityDebugLog.v(tag, DebugLog.eLogKind.E, "low");
                return lowQueue.poll();
            } else {
                UtilityDebugLog.v(tag, DebugLog.eLogKind.E, "null");
                return null;
            }

        }
    }

    public boolean remove(E request) {
        boolean ret;
        UtilityDebugLog.v(tag, DebugLog.eLogKind.SE);

        synchronized (this) {

            // Short-circuit: if the element is found in the high list, only its first occurrence
            // there is removed and the low list is left untouched.
            ret = highQueue.remove(request) || lowQueue.remove(request);

        }

        return ret;
    }

    @Override
    public String toString() {
        String ret;

        synchronized (this) {

            // Renders as "[high/low]", e.g. "[[a]/[b, c]]".
            ret = "[" + highQueue + "/" + lowQueue + "]";

        }

        return ret;
    }
}
