/*
 * Installs one Printer on the main Looper that fans each log line out to several printers, and
 * keeps any printer the Looper already had as the first one. addPrinter puts printers on a pending
 * list that DispatchPrinter merges only at the next '>' line. Removals listed in tempPrinters are
 * applied only after a '<' line, so membership changes only at message boundaries.
 */
package com.ralnevan.insight.anr;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;

import com.ralnevan.insight.AppContext;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class PrinterHook {
    private static int maxQueue = 5;
    private static boolean installed;
    private static Printer originalPrinter;
    private static DispatchPrinter dispatcher;
    private static CostCallback costListener;

    public interface CostCallback {
        void onCost(long delay);
    }

    /**
     * Idempotent. The existing printer is read before setMessageLogging replaces it, and the
     * replacement happens only if AppContext.shouldHookLooper() returns true.
     */
    public static void install() {
        if (installed) {
            return;
        }
        installed = true;
        dispatcher = new DispatchPrinter();
        Printer original = getOriginalPrinter();
        originalPrinter = original;
        if (original != null) {
            dispatcher.printers.add(original);
        }
        if (AppContext.shouldHookLooper()) {
            Looper.getMainLooper().setMessageLogging(dispatcher);
        }
    }

    /**
     * Requires install() first, since dispatcher is created there. A printer already pending is
     * skipped.
     */
    public static void addPrinter(Printer printer) {
        if (printer != null && !dispatcher.pendingPrinters.contains(printer)) {
            dispatcher.pendingPrinters.add(printer);
            dispatcher.pendingAdd = true;
        }
    }

    /**
     * Loads a class by an encoded name and reads an encoded declared field of it from the main
     * Looper through reflection. Any failure yields null, and then no earlier printer is chained.
     */
    private static Printer getOriginalPrinter() {
        String className = decrypt_string.decrypt(new int[]{63359,30,17,27,13,16,22,27,81,16,12,81,51,16,16,15,26,13});
        Class<?> loggingClass;
        try {
            loggingClass = Class.forName(className);
        } catch (Exception e) {
            return null;
        }
        String fieldName = decrypt_string.decrypt(new int[]{57038,163,130,161,169,169,167,160,169});
        try {
            Field field = loggingClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (Printer) field.get(Looper.getMainLooper());
        } catch (Exception ignored) {
        }
        return null;
    }

    static class DispatchPrinter implements Printer {
        List<Printer> printers = new ArrayList<>();
        List<Printer> tempPrinters = new ArrayList<>();
        List<Printer> pendingPrinters = new ArrayList<>();
        boolean clearPending = false;
        boolean pendingAdd = false;

        @Override
        public void println(String msg) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            long startMs = 0;
            if (costListener != null) {
                startMs = System.currentTimeMillis();
            }
            // Merging at a begin line means a new printer's first line is a '>' and never an
            // unmatched '<'.
            if (msg.charAt(0) == '>' && pendingAdd) {
                for (Printer p : pendingPrinters) {
                    if (!printers.contains(p)) {
                        printers.add(p);
                    }
                }
                pendingPrinters.clear();
                pendingAdd = false;
            }
            // Only logs an error when more than maxQueue (5) printers are active; all of them are
            // still called.
            if (printers.size() > maxQueue) {
                String tag = decrypt_string.decrypt(new int[]{199,139,168,168,183,162,181,151,181,174,169,179,162,181,146,179,174,171,180});
                String text = decrypt_string.decrypt(new int[]{9402,205,200,219,202,202,223,200,154,217,213,212,206,219,211,212,201,154,206,213,213,154,215,219,212,195,154,202,200,211,212,206,223,200,150,202,214,223,219,201,223,154,217,210,223,217,209,154,211,220,154,206,210,223,154,207,201,223,214,223,201,201,154,202,200,211,212,206,223,200,154,210,219,204,223,154,216,223,223,212,154,200,223,215,213,204,223,222});
                Log.e(tag, text);
            }
            for (Printer printer : printers) {
                if (printer != null) {
                    printer.println(msg);
                }
            }
            // Removal follows delivery, so a removed printer still receives the end line of the
            // message it saw begin.
            if (msg.charAt(0) == '<' && clearPending) {
                for (Printer printer : tempPrinters) {
                    printers.remove(printer);
                    pendingPrinters.remove(printer);
                }
                tempPrinters.clear();
                clearPending = false;
            }
            // Reports the fan-out time in wall-clock milliseconds. startMs stays 0 when no
            // listener was set at the start, and then nothing is reported.
            long endMs = 0;
            if (costListener != null && startMs > 0) {
                endMs = System.currentTimeMillis();
                costListener.onCost(endMs - startMs);
            }
        }
    }
}
