/*
 * Holds three boolean flags parsed from string literals when the class loads: DEBUG true,
 * TEST_MODE and LOG_ENABLED false.
 */
package com.studio.weather.forecast;

/**
 * Build-time flags.
 */
public final class BuildFlags {

    public static final boolean DEBUG = Boolean.parseBoolean("true");

    public static final boolean TEST_MODE = Boolean.parseBoolean("false");

    public static final boolean LOG_ENABLED = Boolean.parseBoolean("false");
}
