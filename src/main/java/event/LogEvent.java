package event;

/**
 * One log entry handed through logging.EventQueueThread to its listener.
 */
public class LogEvent {
}
