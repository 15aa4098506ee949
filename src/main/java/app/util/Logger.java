/*
 * Wraps android.util.Log behind the static enabled switch. It starts false, so nothing is written
 * until a caller sets it. Besides the plain level methods, it can log a caller's source location
 * or a run of stack frames. These use Thread.getStackTrace with fixed offsets that shift the index
 * past the frames of the logging methods themselves.
 */
package app.util;

public class Logger {
    public static boolean enabled;
    private static final String TAG = "Logger";

    /**
     * Throwing here keeps the class static-only, even when reached through reflection.
     */
    private Logger() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void debug(String debugMessage) {
        if (enabled) {
            android.util.Log.d(TAG, debugMessage);
        }
    }
    
    public static void info(String tag, String msg) {
        if (enabled) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void infoDefault(String msg) {
        if (enabled) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void printInfo(String tag,String msg){
        if (enabled) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void printInfoTag(String tag,String msg){
        if (enabled) {
            android.util.Log.i(tag, msg);
        }
    }

    /**
     * Returns a string that locates a stack frame of the current thread
     *
     * @param layer index into the current thread's stack trace, capped at its last element
     * @return  "package.Class.method(file.java:line)"
     */
    private static String locationAt( int layer )
    {
        // Clamping to the last index returns the outermost frame instead of reading past the end
        // when layer is deeper than the stack.
        layer = Math.min( layer, Thread.currentThread().getStackTrace().length - 1 );
        StackTraceElement caller = Thread.currentThread().getStackTrace()[layer];
        return formatLocation( caller );
    }

    /**
     * Builds "Class.method(File.java:line)"; it uses "Unknown Source" when no file name is
     * recorded, and drops the line when it is negative or the file is unknown.
     */
    private static String formatLocation( StackTraceElement caller )
    {
        String paraList = "(";
        paraList += caller.getFileName() == null ? "Unknown Source" : caller.getFileName();

        if( caller.getFileName() != null && caller.getLineNumber() >= 0 )
            paraList += ":" + caller.getLineNumber();
        paraList += ")";
        return caller.getClassName() + "." + caller.getMethodName() + paraList;
    }

    public static void logCaller( int layer )
    {
        // Adds one for its own frame, so the same layer points at the same caller as a direct
        // logCallerWithTag call would.
        logCallerWithTag( "caller", layer + 1 );
    }

    public static void logCallerWithTag( String tag, int layer )
    {
        if (enabled) {
            // The extra 1 and FORM_DEBUG_STRING_LAYER move the index past the frames of the
            // logging calls, so layer counts outward from the calling code.
            debug(locationAt(layer+1 +FORM_DEBUG_STRING_LAYER)+" : "+tag);
        }
    }

    /**
     * Logs frames from FORM_STACK_STRING_LAYER through that index plus layer, tagged caller_0,
     * caller_1 and so on. For example, layer 2 prints three frames, or fewer if the stack runs
     * out.
     */
    public static void logStackTrace( int layer )
    {
        StackTraceElement stack_elements[] = Thread.currentThread().getStackTrace();
        layer = Math.min( layer+FORM_STACK_STRING_LAYER, stack_elements.length-1 );
        for( int i=FORM_STACK_STRING_LAYER; i<=layer; i++ )
        {
            StackTraceElement caller = stack_elements[i];
            debug( formatLocation( caller ) + " : caller_" + (i-FORM_STACK_STRING_LAYER));
        }
    }

    /**
     * Frame offsets added to the requested layer before indexing the stack trace; Java lets these
     * be declared after the methods that use them.
     */
    private static final int FORM_DEBUG_STRING_LAYER = 3;
    private static final int FORM_STACK_STRING_LAYER = 3;


    public static void verbose(String msg) {
        if (enabled) {
            android.util.Log.v(TAG, msg);
        }
    }

    public static void error(String logMessage) {
        if (enabled) {
            android.util.Log.e(TAG, logMessage);
        }
    }

    public static void logInfo(String tag, String msg){
        if (enabled) {
            android.util.Log.i(tag, msg);
        }
    }
}
