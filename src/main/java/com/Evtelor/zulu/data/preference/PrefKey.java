/*
 * Holds the SharedPreferences file name and a "first" key name.
 */
package com.Evtelor.zulu.data.preference;

public class PrefKey {
    public static final String APP_PREF_NAME = "nation_help_desk";
    public static final String FIRST_MARKER = "first";
}
