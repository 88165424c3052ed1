/*
 * Shows the result screen for two names: it derives a score from 60 to 99 from the names'
 * character codes, counts up to it on screen, then shows a quote, a particle burst and an arrow,
 * and lets the user share a screenshot. initUI reads the names from the arguments, builds one
 * TextView per letter and starts two java.util.Timer tasks whose view work is posted to the main
 * thread through mHandler: one steps the counter every 100 ms, the other hides one letter of each
 * name in turn every 200 ms. When the counter passes the score, a final main-thread runnable stops
 * both timers and the looping sound and shows the finished screen. onStopped cancels and nulls the
 * timers and player, and onStarted restarts them only while the count is unfinished. Sharing
 * checks storage permissions, writes the window's pixels to a JPEG in the external cache and sends
 * it through a FileProvider URI.
 */
package com.belledor.lovecalculator.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.belledor.lovecalculator.R;
import com.belledor.lovecalculator.ads.AdManager;
import com.belledor.lovecalculator.analytics.FlurryAnalytics;
import com.belledor.lovecalculator.analytics.GoogleAnalytics;
import com.belledor.lovecalculator.database.roommodel.FontBuyModel;
import com.belledor.lovecalculator.dialog.RateUsDialog;
import com.belledor.lovecalculator.media.MediaPlayerManager;
import com.belledor.lovecalculator.sharedpreference.SharedPreferencesManager;
import com.belledor.lovecalculator.util.Log;
import com.belledor.lovecalculator.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.samlss.bloom.Bloom;
import me.samlss.bloom.effector.BloomEffector;
import me.samlss.bloom.listener.BloomListener;
import me.samlss.bloom.shape.distributor.CircleShapeDistributor;
import me.samlss.bloom.shape.distributor.StarShapeDistributor;

import tyrantgit.explosionfield.ExplosionField;

public class ShowResultFragmentJava extends BaseFragment implements View.OnClickListener {
    private static final String TAG = ShowResultFragmentJava.class.getSimpleName();
    private TextView mResultTv;
    private ImageView mHeartIv;
    private ImageView mGodRayIv;
    private TextView mNameTv;
    private TextView mPartnerNameTv;
    /**
     * Steps the displayed percentage; null before the first start and after onStopped, which is
     * how onStarted tells whether to start a new one.
     */
    private Timer mCalculatePercentageTimer;
    /**
     * Score from calculatePer, from 60 to 99 once computed; stays 0 when the fragment has no
     * arguments.
     */
    private Integer mPercentage = 0;
    /**
     * Next value to show; it is read and incremented on the timer thread and ends one above
     * mPercentage, which marks the count as finished.
     */
    private Integer mPercentageCounter = 0;
    private Timer mTextBlinkingTimer = null;
    private String mName;
    private String mPartnerName;
    private TextView mLoveQuotes;
    /**
     * Request code that ties the storage permission result back to sharing.
     */
    private static final int PERMISSION_CODE = 1010;
    private ImageView mArrow;
    private ImageView mFlowerLeft;
    private ImageView mFlowerRight;
    private ImageView mCuteHeartIv;
    private Typeface mTypeface;
    private Button mShareBtn;
    /**
     * Index of the name letter to hide on the next blink tick; wraps to 0 past the last letter.
     */
    private int mNameCounter = 0;
    /**
     * Index of the partner name's last letter, set after capitalizing; the partner blink runs from
     * here down to 0.
     */
    private int mPartnerNameLength = 0;
    private int mPartnerNameCounter = 0;
    /**
     * One view per letter, in the same order as the name, so list index equals character index;
     * filled by setNameTextView and read by the blink timer.
     */
    private List<TextView> mNameCharacterTextViewList = new ArrayList<>();
    private List<TextView> mPartnerNameCharacterTextViewList = new ArrayList<>();
    private MediaPlayerManager mMediaPlayer;
    /**
     * Bound to the main looper so Timer threads can post view changes to the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        initUI(view);
    }

    private void initUI(View view) {
        mHeartIv = view.findViewById(R.id.iv_heart);
        mLoveQuotes = view.findViewById(R.id.tv_love_quotes);
        mResultTv = view.findViewById(R.id.tv_digital_counter);
        mShareBtn = view.findViewById(R.id.bt_share);
        mFlowerLeft = view.findViewById(R.id.iv_flower_left);
        mFlowerRight = view.findViewById(R.id.iv_flower_right);
        mArrow = view.findViewById(R.id.iv_arrow);
        mCuteHeartIv = view.findViewById(R.id.iv_cute_heart);
        mShareBtn.setOnClickListener(this);
        // The sound loops during the count and is stopped by the final counter runnable when the
        // count ends.
        mMediaPlayer = new MediaPlayerManager(getContext());
        mMediaPlayer.setInLoop(true);
        mMediaPlayer.play();

        startAnimations();

        Util.setStatusBarColor(getBaseActivity());
        // Must run before the letter views are built, since setNameTextView and
        // setPartnerNameTextView read mTypeface.
        updateNameFont();

        Bundle bundle = getArguments();
        // Without arguments there are no names, so no score, letter views or timers; the
        // animations and sound started above still run.
        if (bundle == null) {
            return;
        }

        mName = bundle.getString("names");
        mPartnerName = bundle.getString("partner_name");

        // The score is taken from the names as passed; capitalizing below only changes display.
        // Both names must be non-null and non-empty, since their first character is taken.
        calculatePer(mName, mPartnerName);
        mName = mName.substring(0, 1).toUpperCase() + mName.substring(1);
        mPartnerName = mPartnerName.substring(0, 1).toUpperCase() + mPartnerName.substring(1);
        // For a partner name "Bob" this is 2, the index the partner blink starts from.
        mPartnerNameLength = mPartnerName.length() - 1;
        mPartnerNameCounter = mPartnerNameLength;

        setNameTextView(view);
        setPartnerNameTextView(view);
        // Both timers need the letter lists filled first, because the blink task indexes into them
        // on its first tick.
        startPercentageCounterTimer();
        startTextViewBlinkingTimer();
    }

    @Override
    protected int createView() {
        return R.layout.fragment_show_result;
    }

    /**
     * The first start finds the count that initUI started; a later one goes on with a count that
     * onStopped cancelled before it finished.
     */
    @Override
    protected void onStarted() {
        // mPercentageCounter <= mPercentage holds until the last value has been shown, so a
        // finished count is not restarted.
        if (getArguments() != null && mCalculatePercentageTimer == null
                && mPercentageCounter <= mPercentage) {
            // A new player is needed because onStopped destroyed and nulled the previous one.
            mMediaPlayer = new MediaPlayerManager(getContext());
            mMediaPlayer.setInLoop(true);
            mMediaPlayer.play();
            startPercentageCounterTimer();
            startTextViewBlinkingTimer();
        }
    }

    @Override
    protected String setToolbarTitle() {
        return null;
    }

    @Override
    protected int setActionMenu() {
        enableToolbarRightTextView(false);
        return 0;
    }

    /**
     * Cancels both timers and releases the media player. The fields are nulled so that a later
     * stop does not touch them again, and so that onStarted starts them anew.
     */
    @Override
    protected void onStopped() {
        if (mCalculatePercentageTimer != null) {
            mCalculatePercentageTimer.cancel();
        }

        if (mTextBlinkingTimer != null) {
            mTextBlinkingTimer.cancel();
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.destroy();
        }
        mCalculatePercentageTimer = null;
        mTextBlinkingTimer = null;
        mMediaPlayer = null;
    }

    @Override
    protected void onDestroyFragment() {
        // Each time the fragment is destroyed an interstitial is requested; whether one appears is
        // decided by AdManager.
        AdManager.getInstance(getContext()).showInterstitialAd();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the share button is handled; other ids pass through the switch with no effect.
        switch (id) {
            case R.id.bt_share: {
                shareResult();
            }
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Sharing reruns only when the first result, the read permission, is granted; shareResult
        // then checks both permissions again.
        if (requestCode == PERMISSION_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareResult();
        }
    }

    private void startAnimations() {
        rotateGodRay();
        springEffectForHeart();
    }

    private void rotateGodRay() {
        // Nothing rotates while the fragment has no view.
        if (getView() == null) {
            return;
        }

        mGodRayIv = getView().findViewById(R.id.iv_god_rays);
        // Fill-after keeps the rays at the transform the rotation ends on.
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotation);
        animation.setFillAfter(true);
        mGodRayIv.startAnimation(animation);
    }

    private void springEffectForHeart() {
        // Started once here; the final counter runnable detaches it from the heart.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_down);
        mHeartIv.startAnimation(animation);
    }

    private void startPercentageCounterTimer() {
        mCalculatePercentageTimer = new Timer();
        // Runs on a Timer thread every 100 ms starting at once, so a score of 70 shows 0 through
        // 70 over 71 ticks, about 7 seconds.
        mCalculatePercentageTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The value is captured before the increment so the posted runnable shows this
                // tick's number, not whatever the counter holds when it runs.
                final CharSequence charSequence = mPercentageCounter.toString();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        mResultTv.setText(charSequence);
                    }
                });
                mPercentageCounter++;
                // For a score of 70 the counter becomes 71 right after 70 is posted, and this
                // branch runs once since the task is cancelled inside it.
                if (mPercentageCounter > mPercentage) {
                    // This task ends here. The rest runs on the main thread, where onStopped may
                    // already have cancelled the timers and released the player.
                    cancel();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mTextBlinkingTimer != null) {
                                mTextBlinkingTimer.cancel();
                            }
                            if (mCalculatePercentageTimer != null) {
                                mCalculatePercentageTimer.cancel();
                            }
                            if (mMediaPlayer != null) {
                                // The end sound plays before the loop stops; the player is still
                                // released later by onStopped.
                                mMediaPlayer.playEnd();
                                mMediaPlayer.stop();
                            }

                            // Removes the heart's scale animation started by springEffectForHeart
                            // before the burst.
                            mHeartIv.setAnimation(null);
                            if (getView() != null) {
                                getView().findViewById(R.id.analysis_circle).setVisibility(View.INVISIBLE);
                            }

                            mCuteHeartIv.setVisibility(View.VISIBLE);
                            mShareBtn.setVisibility(View.VISIBLE);
                            // When the fragment has lost its activity, the quote, burst, letter
                            // reset and analytics are skipped; the views above were still updated.
                            if (getBaseActivity() == null || getBaseActivity().getResources() == null) {
                                return;
                            }
                            String[] quotes = getBaseActivity().getResources().getStringArray(R.array.love_quotes);
                            // nextInt(quotes.length) yields 0 to length minus one, so any entry of
                            // the array can be picked.
                            int index = new Random().nextInt(quotes.length);
                            mLoveQuotes.setText(quotes[index]);
                            // The quote text is set now but becomes visible only when the burst
                            // ends, which also starts the arrow.
                            blastBloomEffect(mHeartIv);
                            // The blink timer was cancelled above and may have left one letter of
                            // each name hidden; these loops show them all again.
                            for (TextView textView : mNameCharacterTextViewList) {
                                textView.setVisibility(View.VISIBLE);
                            }

                            for (TextView textView : mPartnerNameCharacterTextViewList) {
                                textView.setVisibility(View.VISIBLE);
                            }

                            // Both services get the same name, partner name and score; Flurry also
                            // gets one combined string such as "Ann + Bob = 70".
                            Bundle params = new Bundle();
                            params.putString("name", mName);
                            params.putString("partner_name", mPartnerName);
                            params.putString("percentage", mPercentage.toString());

                            GoogleAnalytics.getInstance(getBaseActivity()).logEvent("result_screen", params);

                            Map<String, String> eventNameValue = new HashMap<>();
                            eventNameValue.put("name", mName);
                            eventNameValue.put("partner_name", mPartnerName);
                            eventNameValue.put("percentage", mPercentage.toString());
                            eventNameValue.put("name_partner_name_percentage", mName + " + " + mPartnerName
                                    + " = " + mPercentage.toString());

                            FlurryAnalytics.getInstance(getContext())
                                    .logEvent("percentage_calculated_success", eventNameValue);

                        }
                    });
                }
            }
        }, 0, 100);
    }

    private void startTextViewBlinkingTimer() {
        // Prevents a second blink timer while one runs; onStopped clears the field so a later
        // start can create one.
        if (mTextBlinkingTimer != null) {
            return;
        }
        mTextBlinkingTimer = new Timer();
        mTextBlinkingTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The name's hidden letter moves left to right and wraps: with three
                        // letters, ticks hide indexes 0, 1, 2, 0, each time showing the one hidden
                        // before.
                        if (mNameCounter >= mNameCharacterTextViewList.size()) {
                            mNameCounter = 0;
                        }
                        // At index 0 the letter hidden on the previous tick is the last one, hence
                        // the separate case.
                        if (mNameCounter == 0) {
                            mNameCharacterTextViewList.get(mNameCharacterTextViewList.size() - 1).setVisibility(View.VISIBLE);
                            mNameCharacterTextViewList.get(mNameCounter).setVisibility(View.INVISIBLE);
                        } else {
                            mNameCharacterTextViewList.get(mNameCounter - 1).setVisibility(View.VISIBLE);
                            mNameCharacterTextViewList.get(mNameCounter).setVisibility(View.INVISIBLE);
                        }

                        mNameCounter++;

                        //_____________________ Partner Name_________________________________
                        if (mPartnerNameCounter < 0) {
                            mPartnerNameCounter = mPartnerNameLength;
                        }

                        // At the last index the letter hidden on the previous tick is index 0,
                        // where the previous sweep ended.
                        if (mPartnerNameCounter == mPartnerNameLength) {
                            mPartnerNameCharacterTextViewList.get(0).setVisibility(View.VISIBLE);
                            mPartnerNameCharacterTextViewList.get(mPartnerNameCounter).setVisibility(View.INVISIBLE);
                        } else {
                            mPartnerNameCharacterTextViewList.get(mPartnerNameCounter + 1).setVisibility(View.VISIBLE);
                            mPartnerNameCharacterTextViewList.get(mPartnerNameCounter).setVisibility(View.INVISIBLE);
                        }

                        mPartnerNameCounter--;
                    }
                });

            }
        }, 0, 200);
    }

    private void shareResult() {
        // Sharing goes through takeScreenshot, which handles permissions before sending the image.
        takeScreenshot();
    }

    private void back() {
        // Shows the rate dialog when the preference asks for it; otherwise the fragment is popped
        // only when no interstitial is shown.
        if (SharedPreferencesManager.getInstance().isShowRateUsDialog(getContext())) {
            new RateUsDialog().show(getBaseActivity().getSupportFragmentManager(), "rate_us_dialog");
        } else {
            AdManager adManager = AdManager.getInstance(getContext());
            if (adManager.showInterstitialAd()) {
                return;
            } else {
                popTopFragment();
            }
        }
    }

    private void blastBloomEffect(View view) {
        if (view == null) {
            return;
        }
        // Particles start from the view's centre, in the view's own coordinates, for 2 seconds;
        // the end callback reveals the quote and starts the arrow.
        Bloom.with(getBaseActivity())
                .setParticleRadius(5f)
                .setShapeDistributor(new StarShapeDistributor())
                .setBloomListener(new BloomListener() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onEnd() {
                        mLoveQuotes.setVisibility(View.VISIBLE);
                        moveArrow();
                    }
                })
                .setEffector(new BloomEffector.Builder()
                        .setDuration(2000L)
                        .setAnchor(view.getWidth() / 2, view.getHeight() / 2)
                        .build())
                .boom(view);
    }

    private void blastBloomEffectCircle(View view) {
        // Same burst with circular particles; its end only reveals the quote and does not move the
        // arrow.
        Bloom.with(getBaseActivity())
                .setParticleRadius(5f)
                .setShapeDistributor(new CircleShapeDistributor())
                .setBloomListener(new BloomListener() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onEnd() {
                        mLoveQuotes.setVisibility(View.VISIBLE);
                    }
                })
                .setEffector(new BloomEffector.Builder()
                        .setDuration(2000L)
                        .setAnchor(view.getWidth() / 2, view.getHeight() / 2)
                        .build())
                .boom(view);
    }

    private void explosionEffect(View view) {
        // Attaches an explosion layer to the activity window and bursts the given view in it.
        ExplosionField explosionField = ExplosionField.attach2Window(getBaseActivity());
        explosionField.explode(view);
    }

    private void takeScreenshot() {
        // Runtime checks apply from API 23; both storage permissions must be granted, otherwise
        // they are requested and sharing resumes from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissionArray = {Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE};
            boolean isPermitted = (getBaseActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (getBaseActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            if (!isPermitted) {
                requestPermissions(permissionArray, PERMISSION_CODE);
                return;
            }
        }

        try {
            // Without external cache storage nothing is written or shared.
            if (getBaseActivity().getExternalCacheDir() == null) {
                return;
            }
            // The same file name is used on every share, so each screenshot replaces the last one.
            String path = getBaseActivity().getExternalCacheDir().toString() + "/lazy_panda_studio.jpg";
            Log.d(TAG, path);
            File imageFile = new File(path);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }

            // The share button is hidden so it does not appear in the captured image. It is shown
            // again after the share chooser is started, or when sharing fails.
            mShareBtn.setVisibility(View.INVISIBLE);
            try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                int quality = 100;
                // The root of the whole window is captured, not just this fragment's view.
                View view = getBaseActivity().getWindow().getDecorView().getRootView();
                view.setDrawingCacheEnabled(true);
                Bitmap bitmap = view.getDrawingCache();
                // A copy is taken because disabling the drawing cache on the next line may release
                // the cached bitmap.
                bitmap = Bitmap.createBitmap(bitmap);
                view.setDrawingCacheEnabled(false);
                // JPEG at quality 100; try-with-resources closes the stream even when compression
                // throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
            }
            shareScreenshot(imageFile);
            mShareBtn.setVisibility(View.VISIBLE);
        } catch (Throwable e) {
            e.printStackTrace();
            mShareBtn.setVisibility(View.VISIBLE);
        }
    }

    private void shareScreenshot(File imageFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The authority must match a FileProvider declared in the app manifest whose paths cover
        // the external cache, or getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(getBaseActivity(),
                "com.belledor.lovecalculator.fileprovider", imageFile);

        // With names Ann and Bob and a score of 70 the text begins "Ann & Bob Loves 70%", followed
        // by the app link.
        intent.putExtra(Intent.EXTRA_TEXT, mName + " & " + mPartnerName + " Loves " + mPercentage + "%"
                + "\n Check yours using\n" + getResources().getText(R.string.love_calculator_link) + " Love Calculator");

        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        intent.setType("image/jpeg");
        // Lets the receiving app read the content URI without storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    private void moveArrow() {
        int[] locations = new int[2];
        mCuteHeartIv.getLocationOnScreen(locations);

        DisplayMetrics metrics = new DisplayMetrics();
        // Stops here once the fragment has lost its activity.
        if (getBaseActivity() == null || getBaseActivity().getWindowManager() == null) {
            return;
        }
        getBaseActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // Start is x -50 and half the screen height; end is one heart width left of the cute heart
        // and two heart heights below its top. TranslateAnimation treats these as offsets from the
        // arrow's own position.
        float fromY = height / 2f;
        float fromX = -50;
        float toYF = mCuteHeartIv.getY() + mCuteHeartIv.getHeight() + mCuteHeartIv.getHeight();
        float toXF = mCuteHeartIv.getX() - mCuteHeartIv.getWidth();
        TranslateAnimation animation = new TranslateAnimation(fromX, toXF, fromY, toYF);
        animation.setAnimationListener(new ArrowAnimationListener(toXF, toYF));
        animation.setDuration(800);
        // With fill-after off, ArrowAnimationListener places the arrow at the end point once the
        // animation finishes.
        animation.setFillAfter(false);

        // atan2 of the y and x travel gives the path's angle, plus 8 degrees; on a 1920 px tall
        // screen fromY is 960, so an end at y 960 to the right gives 0 plus 8.
        double angle = Math.toDegrees(Math.atan2(toYF - fromY, toXF - fromX));
        mArrow.setRotation((float) angle + 8f);

        mArrow.setVisibility(View.VISIBLE);
        mArrow.startAnimation(animation);
    }

    private void updateNameFont() {
        FontBuyModel buyModel = SharedPreferencesManager.getInstance().getSelectedFontInfo(getBaseActivity());
        // With no saved font a default is used and the method returns before touching mNameTv and
        // mPartnerNameTv.
        if (buyModel == null) {
            // Resources.getFont needs API 26; older devices load the font file from assets
            // instead.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mTypeface = getResources().getFont(R.font.dj5ctrial);
            } else {
                mTypeface = Typeface.createFromAsset(getBaseActivity().getAssets(), "font/cutie_pie_3_regular.ttf");
            }
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mTypeface = getResources().getFont(buyModel.getFontResId());
        } else {
            // Below API 26 the asset name comes from the saved font's name, so assets/font must
            // hold a matching .ttf file.
            mTypeface = Typeface.createFromAsset(getBaseActivity().getAssets(), "font/" + buyModel.getFontName() + ".ttf");
        }

        if (mNameTv != null) {
            mNameTv.setTypeface(mTypeface);
        }
        if (mPartnerNameTv != null) {
            mPartnerNameTv.setTypeface(mTypeface);
        }
    }

    private void calculatePer(String name, String partnerName) {
        // Whitespace is removed and letters upper-cased, so "ann marie" and "ANNMARIE" give the
        // same sum.
        name = name.trim().replaceAll("\\s", "").toUpperCase(Locale.getDefault());
        partnerName = partnerName.trim().replaceAll("\\s", "").toUpperCase(Locale.getDefault());
        int nameInt = 0;
        int partnerNameInt = 0;

        // Each name becomes the sum of its UTF-16 char values.
        for (int i = 0; i < name.length(); i++) {
            nameInt = nameInt + name.charAt(i);
        }

        for (int i = 0; i < partnerName.length(); i++) {
            partnerNameInt = partnerNameInt + partnerName.charAt(i);
        }

        int sum = nameInt + partnerNameInt;
        // Up to three more sums are tried while the result stays under 60, then any remaining
        // value is lifted into range, so the score ends between 60 and 99. For "AB" (131) and "C"
        // (67): 198 gives 0, 329 gives 32, 396 gives 0, 594 gives 0, and 0 becomes 70.
        int per = (sum) % 99;
        if (per < 60) {
            sum = sum + nameInt;
            per = sum % 99;
        }
        if (per < 60) {
            sum = sum + partnerNameInt;
            per = sum % 99;
        }
        if (per < 60) {
            per = (sum + nameInt + partnerNameInt) % 99;
        }
        if (per < 60) {
            // 0 to 10 maps to 70 to 80, 11 to 25 to 66 to 80, and 26 to 59 to 66 to 99.
            if (per <= 10) {
                per = per + 70;
            } else if (per <= 25) {
                per = per + 55;
            } else {
                per = per + 40;
            }
        }
        mPercentage = per;
    }

    private void setNameTextView(View view) {
        // Letters are added at index i, so the container shows them in name order; the first is
        // set all-caps, though initUI already upper-cased it.
        LinearLayout linearLayout = view.findViewById(R.id.fl_name_text_view_container);
        linearLayout.setGravity(Gravity.CENTER);
        int i = 0;
        while (i < mName.length()) {
            TextView textView = new TextView(linearLayout.getContext());
            if (i == 0) {
                textView.setAllCaps(true);
            }
            textView.setTypeface(mTypeface);
            textView.setTextColor(getResources().getColor(R.color.white_color));
            // The size is given in pixels because getDimension already converts the dimension
            // resource.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.result_name_text_size));
            textView.setText(mName.subSequence(i, i + 1));
            linearLayout.addView(textView, i, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            i++;
            mNameCharacterTextViewList.add(textView);
        }
    }

    private void setPartnerNameTextView(View view) {
        // Built like the name row; list index again equals character index, which the partner
        // blink relies on.
        LinearLayout linearLayout = view.findViewById(R.id.fl_partner_name_text_view_container);
        linearLayout.setGravity(Gravity.CENTER);
        int i = 0;
        while (i < mPartnerName.length()) {
            TextView textView = new TextView(linearLayout.getContext());
            if (i == 0) {
                textView.setAllCaps(true);
            }
            textView.setTypeface(mTypeface);
            textView.setTextColor(getResources().getColor(R.color.white_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.result_name_text_size));
            textView.setText(mPartnerName.subSequence(i, i + 1));
            linearLayout.addView(textView, i, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            i++;
            mPartnerNameCharacterTextViewList.add(textView);
        }
    }

    /**
     * Holds the arrow's end point and pins the arrow there when the translation ends, because
     * fill-after is off.
     */
    private class ArrowAnimationListener implements Animation.AnimationListener {
        private final float x;
        private final float y;

        protected ArrowAnimationListener(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mArrow.clearAnimation();
            mArrow.setX(x);
            mArrow.setY(y);
        }
    }
}
