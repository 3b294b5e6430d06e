/*
 * Gson model of the test/main.php response, which nothing calls.
 */
package com.raldevel.snackyvideos.app2021;

public class LyricalAds {
}
