package com.bytedance.sdk.component;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Prints tagged lines and throwables to one output, as the crash log (CrashReporter) writes them.
 */
public class LogPrinter {
    private final PrintWriter output;

    public LogPrinter(PrintWriter output) {
        this.output = output;
    }

    public void println(String tag, String message) {
        output.println(tag + ": " + message);
    }

    public void printThrowable(String tag, Throwable throwable) {
        if (throwable == null) {
            return;
        }
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        println(tag, trace.toString());
    }

    public PrintWriter getOutput() {
        return output;
    }
}
