/*
 * The application: readies the preferences, then fetches Remote Config once and stores the API
 * key, version and base from it where none is stored yet, as the splash does.
 */
package com.raldevel.snackyvideos.app2021;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.raldevel.snackyvideos.app2021.utils.SharedString;
import com.raldevel.snackyvideos.app2021.utils.SharedUtils;

public class LyricalApp extends Application {
    public static FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Set by a video tap so a second tap can't open another preview; the home's onResume clears it.
     */
    public static boolean Click = false;

    public static String getKotlinAuther_API() {
        return SharedUtils.get(SharedString.MYGST_APIB);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedUtils.init(this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        new Handler().post(new LyricalAppRunner(this));
    }

    public void fetchRemoteConfig() {
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new LyricalAppTaskCallback(this));
    }

    public void onRemoteConfigFetched(Task task) {
        if (task.isSuccessful()) {
            store(SharedString.MYGST_KEY, R.string.Kotlins_apik);
            store(SharedString.MYGST_APIV, R.string.Kotlins_apiv);
            store(SharedString.MYGST_APIB, R.string.Kotlins_apib);
        }
    }

    private void store(String key, int configKey) {
        if (TextUtils.isEmpty(SharedUtils.get(key))) {
            SharedUtils.set(key, mFirebaseRemoteConfig.getString(getString(configKey)));
        }
    }
}
