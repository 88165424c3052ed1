package com.belledor.lovecalculator.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belledor.lovecalculator.R;

/**
 * Starts the intents behind the drawer's entries and the rate-us actions: store pages, web
 * pages, the app's share and the e-mail to the developer. The addresses live in strings.xml.
 */
public class SocialHelper {

    private static final String MARKET_DETAILS = "market://details?id=";
    private static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";

    private final Context mContext;

    public SocialHelper(Context context) {
        mContext = context;
    }

    public void rateUs() {
        openAppInPlayStore(mContext.getPackageName());
    }

    /**
     * The store app's page, or the web page when no store app takes the market address.
     */
    public void openAppInPlayStore(String packageId) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(MARKET_DETAILS + packageId)));
        } catch (ActivityNotFoundException e) {
            openLink(WEB_DETAILS + packageId);
        }
    }

    public void moreApps() {
        openLink(mContext.getString(R.string.more_apps_link));
    }

    public void privacyPolicy() {
        openLink(mContext.getString(R.string.privacy_policy_link));
    }

    public void openLinkedProfile() {
        openLink(mContext.getString(R.string.developer_profile_link));
    }

    /**
     * Shares the app's link; empty arguments fall back to the app's name and a plain chooser
     * title.
     */
    public void shareApp(String subject, String message, String chooserTitle) {
        String link = mContext.getString(R.string.love_calculator_link);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT,
                subject.isEmpty() ? mContext.getString(R.string.app_name) : subject);
        intent.putExtra(Intent.EXTRA_TEXT, message.isEmpty() ? link : message + "\n" + link);
        mContext.startActivity(Intent.createChooser(intent,
                chooserTitle.isEmpty() ? "Share via" : chooserTitle));
    }

    public void writeUs(String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + mContext.getString(R.string.contact_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        mContext.startActivity(Intent.createChooser(intent, "Write us"));
    }

    private void openLink(String url) {
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
