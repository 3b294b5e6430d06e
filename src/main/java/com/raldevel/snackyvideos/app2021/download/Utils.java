/*
 * Preference keys of the login's token and media bases, the media URL scheme, this app's id on the
 * content server, its login secret, and the video the preview and the editor work on.
 */
package com.raldevel.snackyvideos.app2021.download;

import com.raldevel.snackyvideos.app2021.Retrofit.LyricalVideoModel;

public class Utils {
    public static final String Access_Token = "Access_Token";
    public static final String Mainbase = "Mainbase";
    public static final String BaseU01 = "BaseU01";
    public static final String BaseC02 = "BaseC02";
    public static final String BaseV03 = "BaseV03";
    public static final String BaseA04 = "BaseA04";
    /**
     * Joined directly to the Mainbase host that login returns.
     */
    public static final String imagevideourl = "http://";
    public static final String appId = "snacky";
    public static final String SecretKey = "snacky-2021-lyrical";
    public static LyricalVideoModel static_video_model_data;
}
