/*
 * Prints leveled messages to System.err as "[level] text", dropping any whose level is below a
 * static threshold that starts at 2. log writes at level 1 and logError at level 4, so by default
 * only errors appear, followed by the throwable's stack trace when one is given.
 */
package unnamed;

public final class Log
{
    private static int logLevel;
    
    static {
        Log.logLevel = 2;
    }
    
    public static void setLogLevel(final int logLevel) {
        Log.logLevel = logLevel;
    }
    
    public static void log(final String s) {
        if (Log.logLevel <= 1) {
            write(s, 1, null);
        }
    }
    
    public static void logError(final String s, final Throwable t) {
        if (Log.logLevel <= 4) {
            write(s, 4, t);
        }
    }
    
    private static void write(String message, final int level, final Throwable error) {
        if (message == null) {
            message = "";
        }
        System.err.print("[");
        System.err.print(level);
        System.err.print("] ");
        System.err.println(message);
        if (error != null) {
            error.printStackTrace();
        }
    }
}
