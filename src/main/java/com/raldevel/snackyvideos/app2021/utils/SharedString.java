/*
 * Preference keys for the API values that come from Remote Config: the API key, its version and
 * the API base URL.
 */
package com.raldevel.snackyvideos.app2021.utils;

public class SharedString {
    public static final String MYGST_KEY = "MYGST_KEY";
    public static final String MYGST_APIV = "MYGST_APIV";
    public static final String MYGST_APIB = "MYGST_APIB";
}
