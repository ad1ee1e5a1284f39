/*
 * A single print callback, which lets CompositePrinter forward each record to each output.
 */
package app.log;

public interface LogPrinter {
    void print(int level, String tag, String message);
}
