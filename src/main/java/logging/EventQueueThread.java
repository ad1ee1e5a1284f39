/*
 * Delivers log events to a single consumer on a background thread: producers call enqueue, and run
 * takes events from an unbounded queue in arrival order and hands each to the listener. start
 * launches at most one thread at a time, guarded by the running flag under this object's lock.
 */
package logging;

import event.LogEvent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class EventQueueThread implements Runnable {

    public interface Consumer {
        void accept(LogEvent event);
    }

    private final Consumer listener;

    private final BlockingQueue<LogEvent> queue = new LinkedBlockingQueue<>();

    private volatile boolean running;


    public EventQueueThread(Consumer listener) {
        this.listener = listener;
    }

    void enqueue(LogEvent event) {
        try {
            // The queue has no capacity bound, so put waits only if interrupted, and then the
            // event is dropped.
            queue.put(event);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    boolean isRunning() {
        synchronized (this) {
            return running;
        }
    }

    void start() {
        synchronized (this) {
            if(running) {
                return;
            }

            new Thread(this).start();
            running = true;
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                LogEvent event = queue.take();
                if(event == null) {
                    break;
                }
                if(listener != null) {
                    try {
                        // A RuntimeException from the listener is printed and the loop goes on, so
                        // one failing event does not stop delivery.
                        listener.accept(event);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Clearing running lets a later start launch a new thread that continues with the
                // events still queued.
                synchronized (this) {
                    running = false;
                }
                break;
            }
        }
    }
}
