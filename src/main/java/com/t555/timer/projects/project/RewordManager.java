/*
 * Wraps the single rewarded-video ad instance for OfflineActivity. The constructor registers
 * itself as listener and requests an ad, showAds plays the ad once it is loaded, and a completed
 * reward calls back into the activity's reward(). After each close a new ad is requested, so one
 * can be ready for the next call. The owning activity must forward resume, pause and destroy with
 * a Context.
 */
package com.t555.timer.projects.project;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

// init in oncreate
// resume on resume
// pause on pause
// destroy on destroy
public class RewordManager implements RewardedVideoAdListener {
    private OfflineActivity offlineActivity;
    private RewardedVideoAd mRewardedVideoAd;


    public RewordManager(OfflineActivity offlineActivity) {
        this.offlineActivity = offlineActivity;
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(offlineActivity);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadVideoRewordAd();
    }

    public void loadVideoRewordAd() {
        // The load is skipped when an ad is already loaded, so repeated calls do not request a
        // second one.
        if (!mRewardedVideoAd.isLoaded())
            mRewardedVideoAd.loadAd(UniversalConstants.REWARDER_VIDEO_ADS_ID, new AdRequest.Builder().build());
    }

    public void showAds() {
        if (!mRewardedVideoAd.isLoaded()) {
            // When no ad is ready, the user is told to wait and a new ad is requested. Nothing is
            // queued to show later.
            L.s(offlineActivity.getApplicationContext(), "Ads not loaded please wait");
            loadVideoRewordAd();
        } else
            mRewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // An ad is reloaded after every close, rewarded or not, so the next showAds can play
        // without waiting.
        loadVideoRewordAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward is granted only from this callback, so closing the video without it gives
        // nothing.
        offlineActivity.reward();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    public void onResume(Context context) {
        mRewardedVideoAd.resume(context);
    }

    public void onPause(Context context) {
        mRewardedVideoAd.pause(context);
    }

    public void onDestroy(Context context) {
        mRewardedVideoAd.destroy(context);
    }
}
