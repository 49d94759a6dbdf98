/*
 * Defines two shared int constants, the faster being half the regular value.
 */
package com.obvodex.tracklocationproject.settings;

public class Constants {

    public static final int LOCATION_INTERVAL = 10000;
    public static final int FASTEST_LOCATION_INTERVAL = 5000;

}
