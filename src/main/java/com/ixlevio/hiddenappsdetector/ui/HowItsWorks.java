/*
 * Displays the activity_how_its_works layout and fills its banner container with a 50-height
 * Facebook banner through the AdsManger instance.
 */
package com.ixlevio.hiddenappsdetector.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.ixlevio.hiddenappsdetector.R;
import com.ixlevio.hiddenappsdetector.utils.AdsManger;

public class HowItsWorks extends AppCompatActivity {


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_its_works);
        AdsManger.getInstance(HowItsWorks.this).loadFbBannerAd(AdSize.BANNER_HEIGHT_50, R.id.banner_container, getWindow().getDecorView().getRootView());

    }






}
