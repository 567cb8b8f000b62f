/*
 * Treats a click as a repeat when it comes within 500 ms of the previous call. The last-click time
 * is one static value, so a tap anywhere in the app counts against a tap anywhere else.
 */
package com.telvetro.agency.utils;

public class NoDoubleClickUtils {

    private static final int SPACE_TIME = 500;
    private static long lastClickTime;

    public static synchronized boolean isDoubleClick() {
        boolean flag ;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) <= SPACE_TIME) {
            flag = true;
        } else {
            flag = false;
        }
        // Updated on every call, repeats included, so taps every 400 ms keep being reported as
        // double clicks.
        lastClickTime = curClickTime;
        return flag;
    }

    public static void initLastClickTime() {
        lastClickTime = 0;
    }
}
