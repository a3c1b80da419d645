/* Stand-in for Akamai Bot Manager's com.akamai.botman.CYFMonitor (the BMP SDK is served by no registry here): it collects no sensor data. */
package com.akamai.botman;

public final class CYFMonitor {

    private CYFMonitor() {
    }

    /** The sensor data that goes with a sign-in request; nothing is collected here, so it is empty. */
    public static String getSensorData() {
        return "";
    }
}
