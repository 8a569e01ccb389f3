// Stand-in for the Google Mobile Ads SDK (play-services-ads): the reward a video grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
