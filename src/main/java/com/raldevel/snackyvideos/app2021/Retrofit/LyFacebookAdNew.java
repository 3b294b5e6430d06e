package com.raldevel.snackyvideos.app2021.Retrofit;

import android.content.Context;

public class LyFacebookAdNew {
    public static void loadFacebookNew(Context context) {
    }
}
