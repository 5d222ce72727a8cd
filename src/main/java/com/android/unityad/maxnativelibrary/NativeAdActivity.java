/*
 * Shows a cached native ad full-screen, looked up by the key passed in the launch intent, behind a
 * countdown that reveals the close and back controls only when it ends. onCreate reads the intent
 * extras, publishes the instance in a static field, mounts the ad view from the agent's map and
 * starts the timer. Either button, or the optional remove-ad view, finishes the activity, and
 * onDestroy then releases the ad and tells the Unity side "closeAd*" plus the key.
 */
package com.android.unityad.maxnativelibrary;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import java.util.Map;

public class NativeAdActivity extends Activity {

    private RelativeLayout nativeAdContainerView;

    private CountDownTimer timer;
    private TextView mCountDown;
    private ImageView close_btn;
    private ImageView back_btn;
    private String mAdKey;
    private int mCountValue;
    public static NativeAdActivity mAdActivity;
    private RelativeLayout adCover;
    private LinearLayout mRemoveAdView;
    private boolean isShowRemoveAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_native_layout);
        nativeAdContainerView = findViewById(R.id.ad_c);
        adCover = findViewById(R.id.ad_cover);
        mAdKey=getIntent().getStringExtra("adkey");
        // Countdown length in seconds, 5 when the extra is absent.
        mCountValue=getIntent().getIntExtra("countdown",5);
        isShowRemoveAd=getIntent().getBooleanExtra("removeAd",false);
        Logger.d("get countdown: "+mCountValue+"s");
        close_btn =findViewById(R.id.ad_close_btn);
        back_btn=findViewById(R.id.ad_back);
        mCountDown=findViewById(R.id.ad_countdown);
        mRemoveAdView=findViewById(R.id.remove_ad_view);
        mAdActivity=this;
        addAdView();
        initRemoveView();

        close_btn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back_btn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void addAdView() {
        try {
            createNativeAdView();
            // Duration is seconds times 1000 with a one-second tick; onTick divides the remaining
            // millis by 1000 with integer division, so 4999 ms shows "4S".
            timer=new CountDownTimer(mCountValue*1000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mCountDown.setText(millisUntilFinished/1000+"S");

                }

                @Override
                public void onFinish() {
                    mCountDown.setVisibility(View.INVISIBLE);
                    close_btn.setVisibility(View.VISIBLE);
                    back_btn.setVisibility(View.VISIBLE);
                    adCover.setVisibility(View.INVISIBLE);
                }
            };
            timer.start();
        }catch (Exception e){
            Logger.e("ShowAdView fail: "+ e.toString());
            finish();
        }

    }
    private void initRemoveView(){
        if(!isShowRemoveAd){
            return;
        }
        mRemoveAdView.setVisibility(View.VISIBLE);
        mRemoveAdView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish triggers onDestroy, so the Unity side receives this "removeAd*" message
                // followed by the "closeAd*" one.
                AndroidUnityConnector.removeAd("removeAd*"+mAdKey);
                finish();
            }
        });
    }



    private void createNativeAdView()
    {

        Map <String,NativeAd> adMap = AdNativeAgent.getInstance().adMap;
        Logger.d("ShowAdView ad size:"+adMap.size());
        // A missing key only logs: the container stays empty, yet the timer still starts and the
        // controls still appear when it ends.
        if(adMap.get(mAdKey)==null){
            Logger.d("ShowAdView fail");
        }else {
            MaxNativeAdView nativeAdView = adMap.get(mAdKey).getAdView();
            MaxAd ad=adMap.get(mAdKey).getAd();
            // Clears the container first so only this ad's view is shown in it.
            nativeAdContainerView.removeAllViews();
            nativeAdContainerView.addView(nativeAdView);
            // Facebook native ads get a cover until the countdown ends
            if(ad.getNetworkName().equals("Facebook Native")){
                showAdCover();
            }
            Logger.d("ShowAdView success   "+ad.getNetworkName()+"  "+ad.getNativeAd().getTitle()+"  "+mAdKey);

        }

    }
    private void showAdCover(){
        adCover.setVisibility(View.VISIBLE);
    }

    private void destroyAd() {
        Logger.d("destroyAdView");
        nativeAdContainerView.removeAllViews();
        AdNativeAgent.getInstance().destroyAd(mAdKey);
        AndroidUnityConnector.closeAdView("closeAd*"+mAdKey);

    }
    @Override
    public void onBackPressed() {
        // Back button is disabled while the ad is shown.
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after a failed lookup, passing the same key to the
        // agent.
        destroyAd();
        // timer stays null when createNativeAdView threw before it was assigned.
        if(timer!=null){
            timer.cancel();
        }
    }
}
