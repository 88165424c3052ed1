package com.belledor.lovecalculator.ads;

import android.app.Activity;
import android.content.Context;

import com.belledor.lovecalculator.sharedpreference.SharedPreferencesManager;
import com.ironsource.mediationsdk.IronSource;

/**
 * One shared manager for the interstitial ads. It initialises the ad SDK, tells the
 * IAdInitializedListener when the SDK is ready, loads interstitials and tells the
 * IAdCloseListener when a shown one is closed. After a purchase no ad is shown.
 */
public class AdManager {

    private static AdManager sInstance;

    private Context mContext;
    private boolean mInitialized;
    private IAdInitializedListener mAdInitializedListener;
    private IAdCloseListener mAdCloseListener;

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    public static AdManager getInstance(Context context) {
        AdManager adManager = getInstance();
        if (context != null) {
            adManager.mContext = context.getApplicationContext();
        }
        return adManager;
    }

    public void initAds(Activity activity) {
        initAds(activity, activity);
    }

    public void initAds(Activity activity, Context context) {
        mContext = context.getApplicationContext();
        IronSource.init(activity, () -> {
            mInitialized = true;
            if (mAdInitializedListener != null) {
                mAdInitializedListener.AdInitialized();
            }
        });
    }

    /**
     * A listener set after the SDK is ready is told at once.
     */
    public void setAdInitialized(IAdInitializedListener listener) {
        mAdInitializedListener = listener;
        if (mInitialized && listener != null) {
            listener.AdInitialized();
        }
    }

    public void createInterstitialAd(Activity activity, IAdCloseListener listener) {
        mAdCloseListener = listener;
        IronSource.setInterstitialListener(() -> {
            if (mAdCloseListener != null) {
                mAdCloseListener.AdClosed();
            }
        });
        IronSource.loadInterstitial(activity);
    }

    public void setAdClosedListener(IAdCloseListener listener) {
        mAdCloseListener = listener;
    }

    /**
     * @return true when a loaded interstitial is shown; false when none is ready or a purchase
     * turned ads off
     */
    public boolean showInterstitialAd() {
        if (mContext != null && SharedPreferencesManager.getInstance().isAdDisable(mContext)) {
            return false;
        }
        if (!IronSource.isInterstitialReady()) {
            return false;
        }
        IronSource.showInterstitial();
        return true;
    }

    public void clean() {
        mAdInitializedListener = null;
        mAdCloseListener = null;
    }
}
