/*
 * Holds a process-wide debug flag that setDebug switches.
 */
package com.galravia.utils;

public class Debug {

    private static boolean debug;

    public static void setDebug(boolean debug) {
        Debug.debug = debug;
    }
}
