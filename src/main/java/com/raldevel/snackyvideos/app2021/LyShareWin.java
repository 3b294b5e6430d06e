/*
 * Runs a share-to-five-groups screen: each of five cards opens a share sheet carrying an
 * invitation text and a store link, and the return from that sheet reveals the card's done icon.
 * Those done icons are the only record of progress, so they gate submission: only when all five
 * are visible does the submit card read the name and payment number. Submission posts name, number
 * and the device IMEI (when readable) as JSON. A successful reply shows the server message and
 * closes the screen. selectedGroup carries the tapped card from the click through to
 * onActivityResult.
 */
package com.raldevel.snackyvideos.app2021;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;
import com.raldevel.snackyvideos.app2021.Retrofit.APIClientLyrical;
import com.raldevel.snackyvideos.app2021.Retrofit.LySendPayTM;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LyShareWin extends Activity {

    TextInputEditText nameInput,paytmNumberInput;
    /**
     * The done icons double as state: VISIBLE means that group counts as shared, and both the card
     * clicks and the submit check read this visibility.
     */
    ImageView doneImage1,doneImage2,doneImage3,doneImage4,doneImage5;
    ImageView shareImage1,shareImage2,shareImage3,shareImage4,shareImage5;
    CardView group1Card,group2Card,group3Card,group4Card,group5Card;
    CardView submitCard;
    public AdView mAdView;
    /**
     * Number 1 to 5 of the card whose share is in flight, set before share_group and read in
     * onActivityResult; it stays 0 until the first tap, and 0 matches no branch there, so an early
     * result marks nothing.
     */
    int selectedGroup=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_video_activity);

            findViewById(R.id.back).setOnClickListener(view -> LyShareWin.this.onBackPressed());
            shareImage1 = findViewById(R.id.iv_share_g1);
            shareImage2 = findViewById(R.id.iv_share_g2);
            shareImage3 = findViewById(R.id.iv_share_g3);
            shareImage4 = findViewById(R.id.iv_share_g4);
            shareImage5 = findViewById(R.id.iv_share_g5);
            doneImage1 = findViewById(R.id.iv_done_g1);
            doneImage2 = findViewById(R.id.iv_done_g2);
            doneImage3 = findViewById(R.id.iv_done_g3);
            doneImage4 = findViewById(R.id.iv_done_g4);
            doneImage5 = findViewById(R.id.iv_done_g5);
        group1Card = findViewById(R.id.cv_group1);
        // Every card repeats this pattern: a card whose done icon is already visible only toasts,
        // so a group cannot be shared twice. Otherwise its number is stored before the sheet
        // opens, because the result callback has no other way to know which card started it.
        group1Card.setOnClickListener(view -> {
            if(doneImage1.getVisibility()!=View.VISIBLE){
                selectedGroup=1;
                share_group();
            }else{
                Toast.makeText(LyShareWin.this, "Already Share..", Toast.LENGTH_SHORT).show();
            }
        });

        group2Card = findViewById(R.id.cv_group2);
        group2Card.setOnClickListener(view -> {
            if(doneImage2.getVisibility()!=View.VISIBLE){
            selectedGroup=2;
                share_group();
            }else{
                Toast.makeText(LyShareWin.this, "Already Share..", Toast.LENGTH_SHORT).show();
            }
        });

        group3Card = findViewById(R.id.cv_group3);
        group3Card.setOnClickListener(view -> {
            if(doneImage3.getVisibility()!=View.VISIBLE){
                selectedGroup=3;
                share_group();
            }else{
                Toast.makeText(LyShareWin.this, "Already Share..", Toast.LENGTH_SHORT).show();
            }
        });

        group4Card = findViewById(R.id.cv_group4);
        group4Card.setOnClickListener(view -> {
            if(doneImage4.getVisibility()!=View.VISIBLE){
                selectedGroup=4;
                share_group();
            }else{
                Toast.makeText(LyShareWin.this, "Already Share..", Toast.LENGTH_SHORT).show();
            }
        });

        group5Card = findViewById(R.id.cv_group5);
        group5Card.setOnClickListener(view -> {
            if(doneImage5.getVisibility()!=View.VISIBLE){
                selectedGroup=5;
                share_group();
            }else{
                Toast.makeText(LyShareWin.this, "Already Share..", Toast.LENGTH_SHORT).show();
            }
        });
        nameInput = findViewById(R.id.name);
        paytmNumberInput = findViewById(R.id.paytm_number);
        submitCard = findViewById(R.id.submit_data);
        submitCard.setOnClickListener(view -> {
            // All five done icons must be visible before the form is even read; if any is missing,
            // the task toast shows and nothing is sent.
            if(doneImage1.getVisibility()==View.VISIBLE && doneImage2.getVisibility()==View.VISIBLE && doneImage3.getVisibility()==View.VISIBLE && doneImage4.getVisibility()==View.VISIBLE && doneImage5.getVisibility()==View.VISIBLE){
                // Only emptiness is checked: a single space passes, and the number is not checked
                // for digits or length.
                boolean nameisGood = nameInput.getText().length() != 0;
                boolean numisGood = paytmNumberInput.getText().length() != 0;
                if (nameisGood && numisGood) {
                    sendPost(nameInput.getText().toString(), paytmNumberInput.getText().toString());
                }else{
                    Toast.makeText(LyShareWin.this, "Please Correct Name & PayTM Number", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(LyShareWin.this, "Please First Complete Your Task.", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Returns the IMEI or an empty string. On SDK 23 and up it is read only if READ_PHONE_STATE is
     * already granted, since no permission request happens here; any exception is printed and also
     * yields an empty string.
     */
    public String getIMEI(Activity activity) {
        TelephonyManager telephonyManager;
        String imei = "";
        try {
            telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < 23
                    || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // getImei exists from SDK 26; earlier versions give the same number as getDeviceId.
                imei = Build.VERSION.SDK_INT >= 26 ? telephonyManager.getImei() : telephonyManager.getDeviceId();
            }
            return imei;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * The message is invitation text, then the app name, then a store URL ending in
     * getPackageName(), so the link follows whatever package this build is installed as.
     */
    public void share_group(){
        String invitation="Your Friend invited you to win ₹150 Paytm Cash \uD83D\uDCB5 \uD83D\uDCB0 \n" +
                " \uD83D\uDE0D\uD83D\uDE0D Install ";
        String messageContent=invitation+ getString(R.string.app_name) + "app and Get it for Free! \n \uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\n";
        String storeLink ="https://play.google.com/store/apps/details?id="+ getPackageName();
        messageContent = messageContent + storeLink;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/*");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, messageContent);
        // The send intent is limited to one target package and wrapped in a chooser; request code
        // 111 is what onActivityResult matches to credit selectedGroup.
        sharingIntent.setPackage("com.whatsapp");
        startActivityForResult(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)), 111);
    }

    // Marks the group that was just shared as done
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return carrying code 111 counts; resultCode and data are never read.
        if (requestCode == 111) {
            if (selectedGroup == 1) {
                doneImage1.setVisibility(View.VISIBLE);
            } else if (selectedGroup == 2) {
                doneImage2.setVisibility(View.VISIBLE);
            } else if (selectedGroup == 3) {
                doneImage3.setVisibility(View.VISIBLE);
            } else if (selectedGroup == 4) {
                doneImage4.setVisibility(View.VISIBLE);
            } else if (selectedGroup == 5) {
                doneImage5.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends name, mobile and imei as one JSON object through update_contact_api. Only a successful
     * HTTP response finishes, after toasting the body's message. An error response or onFailure
     * only toasts, and leaves the screen as it was, so the user can submit again.
     */
    public void sendPost(String name,String mobile) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("imei", getIMEI(this));
        Call<LySendPayTM> call = APIClientLyrical.getInterface().update_contact_api(jsonObject);
        call.enqueue(new Callback<LySendPayTM>() {
            @Override
            public void onResponse(Call<LySendPayTM> call, Response<LySendPayTM> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(LyShareWin.this, response.body().getResponseMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(LyShareWin.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<LySendPayTM> call, Throwable t) {
                Toast.makeText(LyShareWin.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
