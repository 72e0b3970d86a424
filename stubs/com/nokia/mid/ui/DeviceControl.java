package com.nokia.mid.ui;

/**
 * Stand-in for the phone's Nokia UI DeviceControl, which no registry serves: it prints on standard
 * output what the phone would do.
 */
public class DeviceControl {

    public static void setLights(int num, int level) {
        System.out.println("DeviceControl: light " + num + " set to level " + level);
    }

    public static void startVibra(int freq, long duration) {
        System.out.println("DeviceControl: vibra at frequency " + freq + " for " + duration + " ms");
    }
}
