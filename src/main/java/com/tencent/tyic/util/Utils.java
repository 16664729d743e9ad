/*
 * Debug string helpers: list and set contents are formatted by one shared join routine, and the
 * current call stack is written to the info log in a single call.
 */
package com.tencent.tyic.util;

import android.util.Log;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class Utils {

    public static String listToString(List list) {
        return join(list);
    }

    public static String setToString(Set set) {
        return join(set);
    }

    /**
     * 打印当前线程调用栈，调试用
     */
    public static void printStackTrace(String tag) {
        StringBuilder sb = new StringBuilder("printStackTrace:");
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            // Each frame goes on its own indented line after the header, in the at-prefixed style
            // of exception traces.
            sb.append("\n    at ").append(element);
        }
        Log.i(tag, sb.toString());
    }

    /**
     * 形如 [a, b, c]，null 返回 "null"
     */
    private static String join(Collection collection) {
        if (collection == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean first = true;
        // first suppresses the separator before the first item, giving [a, b]; an empty collection
        // gives [], and null items print as null.
        for (Object item : collection) {
            if (!first) {
                sb.append(", ");
            }
            sb.append(item);
            first = false;
        }
        return sb.append(']').toString();
    }
}
