/*
 * Gson model of the ads response, which nothing calls.
 */
package com.raldevel.snackyvideos.app2021.Retrofit;

public class add_home_Resp {
}
