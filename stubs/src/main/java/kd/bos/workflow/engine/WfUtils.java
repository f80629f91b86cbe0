// Stand-in for the host platform: workflow engine helpers.
package kd.bos.workflow.engine;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class WfUtils {

    private WfUtils() {
    }

    /** The exception's stack trace as printed text. */
    public static String getExceptionStacktrace(Throwable e) {
        StringWriter text = new StringWriter();
        e.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
