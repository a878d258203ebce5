package mainform;

/**
 * Runs construct() in a thread of its own, away from the event thread.
 */
public abstract class AbstractSwingWorker {

    /** The work to be done off the event thread. */
    public abstract Object construct();

    /** Starts the work in a new thread. */
    public void start() {
        new Thread(new Runnable() {
            public void run() {
                construct();
            }
        }).start();
    }
}
