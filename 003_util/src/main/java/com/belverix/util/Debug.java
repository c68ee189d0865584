package com.belverix.util;

/**
 * A simple debug-trace facility;
 *
 * <p>Set the system property named 'debug' to 'true', 'yes', or
 * 'on' to turn on debug;
 *
 * To test whether debugging is enabled, use the following expression:
 *    <code>Debug.active</code>
 * To print debug output:
 *    <code>Debug.message(msg)</code> or
 *    <code>Debug.message(this, msg)</code>
 */
public class Debug
{
    /** 
     * Activated or not;
     */
    public static volatile boolean active = false;

    static {
        // Read once when the class is loaded; a property set later has no effect, but code may
        // still assign active directly.
        String p = System.getProperty("debug");
        if( p != null ) {
            // Any other value, including an empty one, leaves debug off.
            active = p.equalsIgnoreCase("true") ||
                     p.equalsIgnoreCase("on")   || 
                     p.equalsIgnoreCase("yes");
        }
    }

    /** 
     * Prohibit instantiation
     */
    private Debug() {
    }

    /** 
     * Print a debug message to stdout;
     *
     * @param msg The message to print;
     *
     */
    public static void message(String msg) {
        if( active ) {
            System.out.println(msg);
        }
    }

    /** 
     * Print a debug message to stdout;
     *
     * It is like a simple logger, it prints
     *     obj.getClass().getName() + ": " + msg
     *
     * @param obj Reference to the object printing the message;
     * @param msg The message to print;
     *
     */
    public static void message(Object obj, String msg) {
        // A null obj throws NullPointerException here, but only when debug is active.
        if( active ) {
            System.out.println(obj.getClass().getName() + ": " + msg);
        }
    }

    /** 
     * Print a debug error message to stderr;
     *
     * It is like a simple logger, it prints
     *     classname.method: msg
     *
     * @param ex The exception to trace;
     *
     */
    public static void error(Exception ex) {
        if( active ) {
            // A null argument is traced as a plain Exception, giving the caller's location and the
            // class name as message.
            if( ex == null ) {
                ex = new Exception();
            }
            String where = ex.getClass().getName();
            // use the stack trace (if any) to find the culprit;
            StackTraceElement[] trace = ex.getStackTrace();
            // we have a trace;
            if( trace != null ) {
                // look for a class within com.belverix;
                for(int i=0; i<trace.length; ++i) {
                    // Frames run from innermost outward, and later matches overwrite earlier ones,
                    // so the outermost com.belverix frame wins.
                    String cname = trace[i].getClassName();
                    if( cname.startsWith("com.belverix") ) {
                        where = cname + "." + 
                                trace[i].getMethodName() + "()";
                    }
                }
            }
            String msg = ex.getMessage();
            // Without a message the class name is printed twice, e.g. "java.lang.Exception:
            // java.lang.Exception" when no frame matches.
            if( msg == null ) {
                msg = ex.getClass().getName();
            }
            System.err.println(where + ": " + msg);
        }
    }

    /** 
     * Prints exception trace to stderr;
     *
     * @param ex The exception to trace;
     *
     */
    public static void errorTrace(Exception ex) {
        if( active ) {
            // Unlike error(), a null ex throws NullPointerException when debug is active.
            ex.printStackTrace(System.err);
        }
    }

    /** 
     * Prints Runtime memory information to stdout;
     */
    public static void memoryInfo() {
        if( active ) {
            // fetch memory statistics;
            Runtime run = Runtime.getRuntime();
            long total  = run.totalMemory();
            long free   = run.freeMemory();
            message("Mem max  : " + run.maxMemory());
            message("Mem total: " + total);
            message("Mem free : " + free);
            // Used is total minus free, e.g. 64000000 - 24000000 = 40000000; max is the ceiling
            // the heap may grow to.
            message("Mem used : " + (total - free));
        }
    }
}
