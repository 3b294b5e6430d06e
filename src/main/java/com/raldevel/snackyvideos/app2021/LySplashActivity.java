/*
 * Drives app start-up as a chain of asynchronous calls. onCreate fetches ad settings; that
 * callback always fetches global settings; that callback always schedules launchActivity, so each
 * step runs whether or not the previous request succeeded. Results are stored in preferences
 * through AppUtility for other screens to read. After a 2.5-second delay the launch step requires
 * a network connection and makes sure a key and base value are stored, pulling them from Firebase
 * Remote Config when missing. It then logs in, and only a successful login stores the returned
 * token and base values and moves on to LyTutorialActivity.
 */
package com.raldevel.snackyvideos.app2021;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.raldevel.snackyvideos.app2021.AdUtils.AdsSettingModel;
import com.raldevel.snackyvideos.app2021.AdUtils.ApiClient;
import com.raldevel.snackyvideos.app2021.AdUtils.ApiRest;
import com.raldevel.snackyvideos.app2021.AdUtils.AppUtility;
import com.raldevel.snackyvideos.app2021.AdUtils.GlobalSettingModel;
import com.raldevel.snackyvideos.app2021.Retrofit.APIClientLyrical;
import com.raldevel.snackyvideos.app2021.Retrofit.LoginModel;
import com.raldevel.snackyvideos.app2021.download.Utils;
import com.raldevel.snackyvideos.app2021.utils.SharedString;
import com.raldevel.snackyvideos.app2021.utils.SharedUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LySplashActivity extends Activity {

    /**
     * True only when an active network exists and reports itself connected; a null NetworkInfo, as
     * returned with no active network, gives false.
     */
    public boolean isConnectingToInternet() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
    private void launchActivity() {
        // The 2500 ms delay starts only after both settings calls have returned. When offline this
        // only toasts: nothing reschedules the check, so the splash stays until the activity is
        // started again.
        new Handler().postDelayed(() -> {
            if (!isConnectingToInternet()) {
                Toast.makeText(LySplashActivity.this, "Please Connect to Internet.", Toast.LENGTH_SHORT).show();
            } else {
                // Both the stored key and the APIB value must be non-empty to skip Remote Config;
                // if either is empty, the config is fetched first.
                if (!SharedUtils.get(SharedString.MYGST_KEY).equalsIgnoreCase("") && !SharedUtils.get(SharedString.MYGST_APIB).equalsIgnoreCase(""))
                    loginapi();
                else {
                    try {
                        LyricalApp.mFirebaseRemoteConfig
                                .fetchAndActivate()
                                .addOnCompleteListener(task -> {
                                    // A failed fetch does nothing further, so loginapi is not
                                    // reached on that path.
                                    if (task.isSuccessful()) {
                                        String apiv=LyricalApp.mFirebaseRemoteConfig.getString(getResources().getString(R.string.Kotlins_apiv));
                                        String apib=LyricalApp.mFirebaseRemoteConfig.getString(getResources().getString(R.string.Kotlins_apib));
                                        String apik=LyricalApp.mFirebaseRemoteConfig.getString(getResources().getString(R.string.Kotlins_apik));
                                        // Each value is written only when its stored copy is
                                        // empty, so values already saved win over remote ones.
                                        // APIV is filled here too, though the skip check above
                                        // does not test it.
                                        if(TextUtils.isEmpty(SharedUtils.get(SharedString.MYGST_KEY))) SharedUtils.set(SharedString.MYGST_KEY,apik);
                                        if(TextUtils.isEmpty(SharedUtils.get(SharedString.MYGST_APIV))) SharedUtils.set(SharedString.MYGST_APIV,apiv);
                                        if(TextUtils.isEmpty(SharedUtils.get(SharedString.MYGST_APIB))) SharedUtils.set(SharedString.MYGST_APIB,apib);
                                        loginapi();
                                    }
                                });
                    }catch(Exception e){e.printStackTrace();}
                }
            }
        }, 2500);
    }

    /**
     * The number in a settings value, or the fallback when the value is empty or not a number.
     */
    private static int numberOr(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Stores ad configuration under fixed preference keys. Both callbacks then hand on to
     * getGlobalSettings, so start-up continues even when this request fails.
     */
    private void getSettings(){
        ApiClient.getClient().create(ApiRest.class).getAdsSettings(getPackageName()).enqueue(new Callback<AdsSettingModel>() {
            @Override
            public void onResponse(Call<AdsSettingModel> call, Response<AdsSettingModel> response) {
                if(response.isSuccessful()) {
                    // COUNTER falls back to "5" when the field is null, and the next line also
                    // replaces a blank value, e.g. "  " becomes "5".
                    AppUtility.saveString(LySplashActivity.this, "COUNTER", (response.body().getData().getCounter() == null) ? "5" : response.body().getData().getCounter());
                    if(AppUtility.getString(LySplashActivity.this, "COUNTER", "").trim().isEmpty()) AppUtility.saveString(LySplashActivity.this, "COUNTER", "5");
                    // Each network switch is a numeric string: "1" saves true, any other number
                    // saves false, and a missing, empty or non-numeric field saves false.
                    if(response.body().getData().getGoogleAd() != null) AppUtility.saveBoolean(LySplashActivity.this, "IS_GOOGLE_AD", (numberOr(response.body().getData().getGoogleAd(), 0) == 1));
                    else AppUtility.saveBoolean(LySplashActivity.this, "IS_GOOGLE_AD", false);
                    if(response.body().getData().getFacebookAd() != null) AppUtility.saveBoolean(LySplashActivity.this, "IS_FACEBOOK_AD",  (numberOr(response.body().getData().getFacebookAd(), 0) == 1));
                    else AppUtility.saveBoolean(LySplashActivity.this, "IS_FACEBOOK_AD", false);
                    if(response.body().getData().getAppNext() != null) AppUtility.saveBoolean(LySplashActivity.this, "IS_STARTAPP_AD", (numberOr(response.body().getData().getAppNext(), 0) == 1));
                    else AppUtility.saveBoolean(LySplashActivity.this, "IS_STARTAPP_AD", false);

                    if(response.body().getData().getIsQureka() != null) AppUtility.saveBoolean(LySplashActivity.this, "IS_APP_AD_LINK",  (numberOr(response.body().getData().getIsQureka(), 0) == 1));
                    else AppUtility.saveBoolean(LySplashActivity.this, "IS_APP_AD_LINK", false);
                    // When no link comes back, the fallback is this app's own store page, built
                    // from getPackageName().
                    if(response.body().getData().getQurekaId() != null) AppUtility.saveString(LySplashActivity.this, "APP_ADS_LINK", response.body().getData().getQurekaId());
                    else AppUtility.saveString(LySplashActivity.this, "APP_ADS_LINK", "https://play.google.com/store/apps/details?id=" + getPackageName());

                    AppUtility.saveString(LySplashActivity.this, "FACEBOOK_BANNER", (response.body().getData().getFacebookBanner() == null) ? "" : response.body().getData().getFacebookBanner());
                    AppUtility.saveString(LySplashActivity.this, "FACEBOOK_INT", (response.body().getData().getFacebookInt() == null) ? "" : response.body().getData().getFacebookInt());
                    AppUtility.saveString(LySplashActivity.this, "FACEBOOK_NATIVE", (response.body().getData().getFacebookNative() == null) ? "" : response.body().getData().getFacebookNative());
                    // A network stays enabled only when all three of its unit ids are non-empty; a
                    // single missing id turns the whole network off, overriding the switch saved
                    // above.
                    if(AppUtility.getString(LySplashActivity.this, "FACEBOOK_BANNER", "").equalsIgnoreCase("") || AppUtility.getString(LySplashActivity.this, "FACEBOOK_INT", "").equalsIgnoreCase("") || AppUtility.getString(LySplashActivity.this, "FACEBOOK_NATIVE", "").equalsIgnoreCase("")) AppUtility.saveBoolean(LySplashActivity.this, "IS_FACEBOOK_AD", false);

                    AppUtility.saveString(LySplashActivity.this, "GOOGLE_BANNER", (response.body().getData().getGoogleBanner() == null) ? "" : response.body().getData().getGoogleBanner());
                    AppUtility.saveString(LySplashActivity.this, "GOOGLE_INT", (response.body().getData().getGoogleInt() == null) ? "" : response.body().getData().getGoogleInt());
                    AppUtility.saveString(LySplashActivity.this, "GOOGLE_NATIVE", (response.body().getData().getGoogleNative() == null) ? "" : response.body().getData().getGoogleNative());

                    // Google follows the same rule: any empty banner, interstitial or native id
                    // sets IS_GOOGLE_AD false, even if the server enabled it.
                    if(AppUtility.getString(LySplashActivity.this, "GOOGLE_BANNER", "").equalsIgnoreCase("") || AppUtility.getString(LySplashActivity.this, "GOOGLE_INT", "").equalsIgnoreCase("") || AppUtility.getString(LySplashActivity.this, "GOOGLE_NATIVE", "").equalsIgnoreCase("")) AppUtility.saveBoolean(LySplashActivity.this, "IS_GOOGLE_AD", false);
                }
                else {
                    // On an HTTP error every ad flag is set false, but the id strings and COUNTER
                    // keep whatever was saved before.
                    AppUtility.saveBoolean(LySplashActivity.this, "IS_GOOGLE_AD", false);
                    AppUtility.saveBoolean(LySplashActivity.this, "IS_FACEBOOK_AD", false);
                    AppUtility.saveBoolean(LySplashActivity.this, "IS_APP_AD_LINK", false);
                    AppUtility.saveBoolean(LySplashActivity.this, "IS_STARTAPP_AD", false);
                }
                getGlobalSettings();
            }

            @Override
            public void onFailure(Call<AdsSettingModel> call, Throwable t) {
                // A network failure writes nothing, so previously saved flags and ids stay in
                // effect.
                Log.e("API Failed", t.toString());
                getGlobalSettings();
            }
        });
    }

    /**
     * Saves the forced-update level and package, falling back to level 3 and this app's package
     * name when the response is unsuccessful or lacks the level (a non-numeric level also saves 3),
     * then always calls launchActivity.
     */
    private void getGlobalSettings() {

        ApiClient.getClient().create(ApiRest.class).getSetting(getPackageName()).enqueue(new Callback<GlobalSettingModel>() {
            @Override
            public void onResponse(Call<GlobalSettingModel> call, Response<GlobalSettingModel> response) {

                if(response.isSuccessful()) {
                    if(response.body().getData().getForcefullyUpdate() != null) AppUtility.saveInt(LySplashActivity.this, "FORCEFULLY_UPDATE", numberOr(response.body().getData().getForcefullyUpdate(), 3));
                    else AppUtility.saveInt(LySplashActivity.this, "FORCEFULLY_UPDATE", 3);

                    // The null check tests the update level, not the package field, so whenever a
                    // level arrives the package is saved from the response as well.
                    if(response.body().getData().getForcefullyUpdate() != null) AppUtility.saveString(LySplashActivity.this, "FORCEFULLY_UPDATE_PKG", response.body().getData().getForcefullyUpdatePackage());
                    else AppUtility.saveString(LySplashActivity.this, "FORCEFULLY_UPDATE_PKG", "com.raldevel.snackyvideos.app2021");
                }
                else {
                    AppUtility.saveInt(LySplashActivity.this, "FORCEFULLY_UPDATE", 3);
                    AppUtility.saveString(LySplashActivity.this, "FORCEFULLY_UPDATE_PKG", "com.raldevel.snackyvideos.app2021");
                }
                launchActivity();
            }

            @Override
            public void onFailure(Call<GlobalSettingModel> call, Throwable t) {
                Log.e("API Failed", t.toString());
                // On failure nothing is saved, leaving any earlier values in place.
                launchActivity();
            }
        });
    }
    /**
     * Logs in with two fixed headers and Utils.SecretKey. On success it saves the access token as
     * token type and token joined by one space (type T and token X give "T X"), plus the five base
     * values, before opening LyTutorialActivity and finishing.
     */
    public void loginapi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/x-www-form-urlencoded");
        map.put("X-Requested-With", "XMLHttpRequest");

        try {
            Call<LoginModel> call = APIClientLyrical.getInterface()
                    .login_api(map, Utils.SecretKey);
            call.enqueue(new Callback<LoginModel>() {
                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    if (response.isSuccessful()) {

                        SharedUtils.setPref(Utils.Access_Token, response.body().getTokenType() + " " + response.body().getAccessToken());
                        SharedUtils.setPref(Utils.Mainbase, response.body().getMainBaseAds());
                        SharedUtils.setPref(Utils.BaseU01, response.body().getBase01());
                        SharedUtils.setPref(Utils.BaseC02, response.body().getBase02());
                        SharedUtils.setPref(Utils.BaseV03, response.body().getBase03());
                        SharedUtils.setPref(Utils.BaseA04, response.body().getBase04());

                        startActivity(new Intent(LySplashActivity.this, LyTutorialActivity.class));
                        finish();
                    } else {
                        // An HTTP error or a network failure only toasts; the splash stays, with
                        // no retry.
                        Toast.makeText(LySplashActivity.this.getApplicationContext(), "Something Went Wrong.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                        Toast.makeText(LySplashActivity.this.getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Network work starts here; everything after this point, including leaving the splash,
        // happens inside callbacks.
        getSettings();
    }
}
