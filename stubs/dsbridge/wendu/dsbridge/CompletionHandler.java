package wendu.dsbridge;

/** Stand-in for DSBridge's CompletionHandler (not served by any registry): completes an asynchronous JS call. */
public interface CompletionHandler<T> {
    /**
     * DSBridge's handler also has complete() and setProgressData(value); only this one is here.
     */
    void complete(T value);
}
