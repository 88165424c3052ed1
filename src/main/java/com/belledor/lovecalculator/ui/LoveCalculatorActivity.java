/*
 * Main screen that takes two names, turns them into a score from 25 to 98, and opens
 * ShowResultActivity with the score and both names. onCreate wires the heart and menu buttons and
 * the navigation drawer, raises a stored app-open count, and starts ad setup. A tap on the heart
 * runs calLoveLogic. It validates both fields with isInvalidInput, sums the character codes of
 * each name, and folds the sums through repeated modulo 99 steps. onStart clears both fields each
 * time the screen comes back into view.
 */
package com.belledor.lovecalculator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.belledor.lovecalculator.R;
import com.belledor.lovecalculator.ads.AdManager;
import com.belledor.lovecalculator.ads.IAdCloseListener;
import com.belledor.lovecalculator.ads.IAdInitializedListener;
import com.belledor.lovecalculator.sharedpreference.SharedPreferencesManager;
import com.belledor.lovecalculator.util.SocialHelper;
import com.belledor.lovecalculator.util.Util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click and drawer-item listener, so onClick and onNavigationItemSelected
 * dispatch on view and item ids.
 */
public class LoveCalculatorActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    private EditText mName;
    private EditText mPartnerName;
    private ImageView mCalLoveIv;
    private ImageView mMenuDrawerIv;
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_calculator);

        mName = findViewById(R.id.firstName);
        mPartnerName = findViewById(R.id.secondName);
        mCalLoveIv = findViewById(R.id.iv_love);
        mMenuDrawerIv = findViewById(R.id.iv_menu);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        mCalLoveIv.setOnClickListener(this);
        mMenuDrawerIv.setOnClickListener(this);

        NavigationView navView = findViewById(R.id.navigation_view);
        navView.setNavigationItemSelectedListener(this);

        Util.setStatusBarColor(this);

        /**
         * Animation for cal love button
         */

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.button_anim);
        mCalLoveIv.startAnimation(animation);

        // count app opens, up to 5
        int appCount = SharedPreferencesManager.getInstance().getAppOpenCount(this);
        // The stored value grows by one per open until it reaches 5, then stays at 5 for every
        // later open.
        if (appCount < 5) {
            SharedPreferencesManager.getInstance().setAppOpenCount(this, appCount + 1);
        }

        // Ad setup starts here. The listener registered next creates an interstitial once
        // initialization is reported, and its close callback does nothing. ShowResultActivity
        // registers its own close listener through setAdClosedListener.
        AdManager.getInstance().initAds(this);
        AdManager.getInstance().setAdInitialized(new IAdInitializedListener() {
            @Override
            public void AdInitialized() {
                AdManager.getInstance().createInterstitialAd(LoveCalculatorActivity.this, new IAdCloseListener() {
                    @Override
                    public void AdClosed() {

                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so returning from the result screen shows empty fields.
        mName.setText("");
        mPartnerName.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ad cleanup is handed to the AdManager singleton once this screen is destroyed.
        AdManager.getInstance().clean();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_love:
                calLoveLogic();
                break;
            case R.id.iv_menu:
                drawer();
                break;
        }
    }


    /**
     * Toggles the drawer on the start edge: it closes if open, otherwise it opens.
     */
    private void drawer() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * NavigationView uses the returned flag to decide whether to show the item as selected. The
     * privacy policy branch runs its action but leaves the flag false.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        SocialHelper socialHelper = new SocialHelper(this);
        boolean isActionPerformed = false;
        switch (item.getItemId()) {
            case R.id.menu_rate_us:
                socialHelper.rateUs();
                isActionPerformed = true;
                break;
            case R.id.menu_more_apps: {
                socialHelper.moreApps();
                isActionPerformed = true;
            }
            break;
            case R.id.menu_privacy_policy: {
                socialHelper.privacyPolicy();
            }
            break;
            case R.id.menu_share_app: {
                socialHelper.shareApp("", "", "");
                isActionPerformed = true;
            }
            break;
            case R.id.menu_write_us: {
                socialHelper.writeUs("Love Calculator", "Please write your msg");
                isActionPerformed = true;
            }
            break;
        }
        return isActionPerformed;
    }

    /**
     * Works only from the two EditTexts, stopping at the first invalid or empty name and marking
     * that field with an error. On success it starts ShowResultActivity.
     */
    private void calLoveLogic() {

        String firstNameText = mName.getText().toString();
        String secondNameText = mPartnerName.getText().toString();

        // isInvalidInput is true for anything not made only of ASCII letters and spaces, including
        // empty text.
        if (isInvalidInput(firstNameText)) {
            mName.setError(getResources().getString(R.string.name_error));
            return;
        }

        if (isInvalidInput(secondNameText)) {
            mPartnerName.setError(getResources().getString(R.string.name_error));
            return;
        }


        /**
         * Creating string after Removing spaces from name and Converting the string to upper case
         */
        String firstName = firstNameText.trim().replaceAll("\\s", "").toUpperCase(Locale.getDefault());
        // Validation allowed only letters and spaces, so removing whitespace leaves letters only.
        // Uppercasing makes "ann" and "ANN" give the same sums.
        String secondName = secondNameText.trim().replaceAll("\\s", "").toUpperCase(Locale.getDefault());

        /**
         * Check that neither name is empty
         */
        if (firstName.length() <= 0) {
            // Reached when the text passed the regex but held only spaces, such as "   ", which
            // strips to an empty string.
            mName.setError("Enter your name");
            Toast.makeText(this, "Enter Your Name", Toast.LENGTH_LONG).show();
            return;
        }

        if (secondName.length() <= 0) {
            mPartnerName.setError("Enter Partner's Name");
            Toast.makeText(this, "Enter Partner's Name", Toast.LENGTH_LONG).show();
            return;
        }


        /**
         * Finding the ASCII value of each character and adding them
         */

        int sum1 = 0, sum2 = 0, sum3 = 0;

        // Each char adds its UTF-16 code; after uppercasing, the letters are 'A' = 65 through 'Z'
        // = 90.
        int len = firstName.length();
        for (int i = 0; i < len; i++) {
            sum1 += firstName.charAt(i);
        }

        /**
         * Now find the sum of second string
         */

        len = secondName.length();
        for (int i = 0; i < len; i++) {
            sum2 += secondName.charAt(i);
        }

        /**
         * Sum of both the names
         */
        sum3 = sum1 + sum2;
        // Worked example: "AB" and "C" give sum1 = 65 + 66 = 131 and sum2 = 67. Then sum3 = 198 %
        // 99 = 0, then 0 + 131 = 131 % 99 = 32, then 32 + 67 = 99 % 99 = 0, then 0 + 198 = 198 %
        // 99 = 0. The last step lifts 0 to 25.
        sum3 %= 99;
        /**
         * If the sum is less than 50, then increase by factor of sum1 or sum2
         */
        if (sum3 < 50)
            sum3 += sum1;
        sum3 %= 99;
        if (sum3 < 50)
            sum3 += sum2;
        sum3 %= 99;
        if (sum3 < 50)
            sum3 += (sum2 + sum1);

        sum3 %= 99;

        // sum3 is 0 to 98 here. This step maps 0–24 to 25–49 and 25–49 to 45–69, so the final
        // score lies between 25 and 98.
        if (sum3 < 50) {
            if (sum3 < 25) sum3 += 25;
            else sum3 += 20;
        }


        // The raw text is reused, so leading and inner spaces are kept and only the first
        // character is uppercased. It is never empty here because isInvalidInput rejected empty
        // text.
        String rawName = mName.getText().toString();
        String rawPartnerName = mPartnerName.getText().toString();

        String firstNameSentence = rawName.substring(0, 1).toUpperCase() + rawName.substring(1);
        String secondNameSentence = rawPartnerName.substring(0, 1).toUpperCase() + rawPartnerName.substring(1);

        /**
         * Now sending the sum value to the next activity to display it
         */

        Intent intent = new Intent(this, ShowResultActivity.class);
        Bundle bundle = new Bundle();
        // These keys must match the ones ShowResultActivity.onStart reads.
        bundle.putInt("result", sum3);
        bundle.putString("names", firstNameSentence);
        bundle.putString("partner_name", secondNameSentence);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private boolean isInvalidInput(String str) {
        // matches() tests the whole string and + needs at least one character, so "Ann-Marie" or
        // "Zoë" are rejected while "   " is accepted.
        Pattern pattern = Pattern.compile("^[a-zA-Z ]+$");
        Matcher matcher = pattern.matcher(str);
        return !matcher.matches();
    }
}
