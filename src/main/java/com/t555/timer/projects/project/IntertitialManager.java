/*
 * Wraps an interstitial ad so that only every friquency-th call to show actually displays it. The
 * constructor registers this object as the ad's listener and starts the first load, and each close
 * triggers the next load. Subclasses supply what runs after the ad closes and what runs instead
 * when no ad is shown.
 */
package com.t555.timer.projects.project;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public abstract class IntertitialManager extends AdListener {

    private InterstitialAd interstitialAd;
    /**
     * count is the number of show calls since the last display; friquency is the number of calls
     * needed per display.
     */
    private int count, friquency;


    public IntertitialManager(InterstitialAd ia, int friquency){
        this.interstitialAd = ia;
        this.friquency = friquency;
        this.count = 0;
        interstitialAd.setAdListener(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        loadAds();
    }
    public void loadAds(){
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdClosed() {
        // The subclass action runs first, then a fresh ad is requested for the next display.
        executeAfterCloased();
        loadAds();
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }
    public boolean isLoaded(){
        return interstitialAd.isLoaded();
    }
    public void show(){
        count++;
        if (interstitialAd.isLoaded()){
            // With friquency 3, calls 1 and 2 run executeAfterAdsNotLoaded and call 3 shows the
            // ad; count also rises while no ad is loaded, so the first call after loading can show
            // at once.
            if(count >= friquency){
                count = 0;
                interstitialAd.show();
            } else {
                executeAfterAdsNotLoaded();
            }
        } else{
            executeAfterAdsNotLoaded();
        }
    }

    protected abstract void executeAfterCloased();

    protected abstract void executeAfterAdsNotLoaded();

    @Override
    public void onAdLeftApplication(){}
    @Override
    public void onAdLoaded(){}
    @Override
    public void onAdOpened(){}
}
