/*
 * Sends each log record to every printer it holds, in the order they were given to the
 * constructor.
 */
package app.log;

public class CompositePrinter implements LogPrinter {

    private final LogPrinter[] printers;

    public CompositePrinter(LogPrinter... printers) {
        // The varargs array is stored as passed.
        this.printers = printers;
    }

    @Override
    public void print(int level, String tag, String message) {
        for (LogPrinter printer : printers) {
            printer.print(level, tag, message);
        }
    }
}
