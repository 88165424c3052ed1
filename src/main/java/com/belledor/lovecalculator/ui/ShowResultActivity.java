/*
 * Result screen that counts a digital display up from 0 to the score in the intent extras, with
 * looping music and animations, then reveals a heart, a random quote and a share button. A Timer
 * drives the count, posting each tick to the UI thread. onPause cancels the Timer and releases the
 * player, and onResume restarts both while the count is unfinished. Sharing saves a JPEG
 * screenshot to the external cache and sends it with a text line. Leaving goes through back(),
 * which may show a rate dialog or an interstitial before finishing.
 */
package com.belledor.lovecalculator.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.belledor.lovecalculator.R;
import com.belledor.lovecalculator.ads.AdManager;
import com.belledor.lovecalculator.ads.IAdCloseListener;
import com.belledor.lovecalculator.custom.CustomTextView;
import com.belledor.lovecalculator.dialog.RateUsDialog;
import com.belledor.lovecalculator.media.MediaPlayerManager;
import com.belledor.lovecalculator.sharedpreference.SharedPreferencesManager;
import com.belledor.lovecalculator.util.SocialHelper;
import com.belledor.lovecalculator.util.Util;

import io.github.deweyreed.digitalwatchview.DigitalWatchView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.samlss.bloom.Bloom;
import me.samlss.bloom.effector.BloomEffector;
import me.samlss.bloom.listener.BloomListener;
import me.samlss.bloom.shape.distributor.CircleShapeDistributor;
import me.samlss.bloom.shape.distributor.StarShapeDistributor;

import tyrantgit.explosionfield.ExplosionField;

public class ShowResultActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mDisplayResult;
    private CustomTextView mNameTv;
    private CustomTextView mPartnerNameTv;
    private ImageView mHeartIv;
    private TextView mLoveQuotes;
    private ImageView mBackIv;
    private Button mShareBtn;
    private DigitalWatchView mDigitalWatchView;
    private ImageView mFlowerLeft;
    private ImageView mFlowerRight;
    private ImageView mGodRayIv;
    private String mName;
    private String mPartnerName;
    private MediaPlayerManager mMediaPlayer;
    /**
     * Null when no count is running after onPause. onResume relies on this to decide whether to
     * restart the count.
     */
    private Timer mTimer;

    /**
     * The value shown on the next tick. It ends at percentage + 1 once the count finishes.
     */
    private int counter = 0;
    /**
     * Score from the "result" extra. It is 0 until onStart reads it.
     */
    private int percentage = 0;

    private static final String TAG = ShowResultActivity.class.getSimpleName();
    /**
     * Request code matched in onRequestPermissionsResult to retry sharing.
     */
    private static final int PERMISSION_CODE = 1010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_result);

        mDisplayResult = findViewById(R.id.tv_result);
        mNameTv = findViewById(R.id.tv_name);
        mPartnerNameTv = findViewById(R.id.tv_partner_name);
        mHeartIv = findViewById(R.id.iv_heart);
        mLoveQuotes = findViewById(R.id.tv_love_quotes);
        mDigitalWatchView = findViewById(R.id.digitalWatchView);

        View rateUsLayout = findViewById(R.id.rl_rate_app_layout);

        mBackIv = findViewById(R.id.iv_back);
        mShareBtn = findViewById(R.id.bt_share);
        mFlowerLeft = findViewById(R.id.iv_flower_left);
        mFlowerRight = findViewById(R.id.iv_flower_right);

        mBackIv.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);

        mMediaPlayer = new MediaPlayerManager(this);
        mMediaPlayer.setInLoop(true);
        mMediaPlayer.play();

        startAnimations();
        percentageCounter();
        Util.setStatusBarColor(this);
        // When an interstitial is reported closed, this screen finishes. So an ad shown from
        // back() still leads out of the result.
        AdManager.getInstance().setAdClosedListener(new IAdCloseListener() {
            @Override
            public void AdClosed() {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without extras, percentage stays 0 and the names stay null. The count then stops right
        // after showing 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        percentage = bundle.getInt("result");
        mName = bundle.getString("names");
        mPartnerName = bundle.getString("partner_name");

        mNameTv.setText(mName);
        mPartnerNameTv.setText(mPartnerName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.bt_share:
                shareResult();
                break;
            case R.id.rl_rate_app_layout:
                SocialHelper socialHelper = new SocialHelper(this);
                socialHelper.rateUs();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops ticks that would touch views and the player after the screen is left. onResume
        // goes on with a count that is not finished.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // The player is released here. onResume builds a new one when it restarts the count.
        mMediaPlayer.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume finds the count that onCreate started; a later one restarts the music
        // and the count from where onPause stopped them.
        if (mTimer == null && counter <= percentage) {
            mMediaPlayer = new MediaPlayerManager(this);
            mMediaPlayer.setInLoop(true);
            mMediaPlayer.play();
            percentageCounter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Sharing is retried only when the first result is granted, which is READ_EXTERNAL_STORAGE
        // in the requested order. An empty array, as from a cancelled request, does nothing.
        if (requestCode == PERMISSION_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareResult();
            }
        }
    }

    /**
     * All animations are called here
     */
    private void startAnimations() {
        rotateGodRay();
        springEffectForHeart();
    }


    /**
     * Rotation animation for the god rays
     */
    private void rotateGodRay() {
        mGodRayIv = findViewById(R.id.iv_god_rays);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotation);
        // Keeps the final rotation applied after the animation ends.
        rotate.setFillAfter(true);
        mGodRayIv.startAnimation(rotate);
    }

    /**
     * Spring effect for the heart
     */
    private void springEffectForHeart() {
        Animation bounce = AnimationUtils.loadAnimation(this, R.anim.scale_down);
        mHeartIv.startAnimation(bounce);
    }


    private void percentageCounter() {
        mTimer = new Timer();
        // Each tick cancels its own timer, since onPause may have replaced mTimer meanwhile.
        final Timer timer = mTimer;
        // Ticks every 100 ms starting at once. A score of 25 shows 0 through 25 over 26 ticks,
        // about 2.6 s.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so all view and player work is moved to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDigitalWatchView.setMinutes(counter);

                        counter++;

                        // Final tick: the music ends, the heart stops animating, the analysis
                        // circle gives way to the cute heart, and the share button appears.
                        if (counter > percentage) {
                            timer.cancel();
                            mMediaPlayer.playEnd();
                            mMediaPlayer.stop();
                            mHeartIv.setAnimation(null);
                            findViewById(R.id.analysis_circle).setVisibility(View.INVISIBLE);
                            findViewById(R.id.iv_cute_heart).setVisibility(View.VISIBLE);
                            mShareBtn.setVisibility(View.VISIBLE);

                            // Handler() binds to the UI thread's looper here, so the quote is
                            // picked after this tick returns. nextInt gives an index from 0 to
                            // length − 1.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    String[] lovingQuotes = getResources().getStringArray(R.array.love_quotes);
                                    Random random = new Random();
                                    int index = random.nextInt(lovingQuotes.length);
                                    mLoveQuotes.setText(lovingQuotes[index]);
                                }
                            });

                            // The quote text was set above, but it becomes visible only in the
                            // bloom's onEnd.
                            blastBloomEffect(mHeartIv);

                        }
                    }
                });
            }
        }, 0, 100);
    }


    private void shareResult() {
        takeScreenshot();
    }

    private void back() {

        // The rate dialog takes priority. Next comes the interstitial, whose close listener set in
        // onCreate calls finish. Otherwise the screen finishes at once.
        if (SharedPreferencesManager.getInstance().isShowRateUsDialog(this)) {
            RateUsDialog rateUsDialog = new RateUsDialog();
            rateUsDialog.show(getSupportFragmentManager(), "rate_us_dialog");
            return;
        }


        if (AdManager.getInstance().showInterstitialAd()) {
            return;
        }

        finish();
    }


    /**
     * Star-shaped particles run for 2000 ms, anchored at the view's center: a 200×160 view gives
     * (100, 80). When they end, the quote view is shown.
     */
    private void blastBloomEffect(View view) {
        Bloom.with(this)
                .setParticleRadius(5f)
                .setShapeDistributor(new StarShapeDistributor())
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
                        .setDuration(2000)
                        .setAnchor(view.getWidth() / 2, view.getHeight() / 2)
                        .build())
                .boom(view);
    }

    /**
     * Same bloom as blastBloomEffect, but particles are placed by a CircleShapeDistributor.
     */
    private void blastBloomEffectCircle(View view) {
        Bloom.with(this)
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
                        .setDuration(2000)
                        .setAnchor(view.getWidth() / 2, view.getHeight() / 2)
                        .build())
                .boom(view);
    }

    private void explosionEffect(View view) {
        // Attaches an ExplosionField to this activity's window and explodes the given view in it.
        ExplosionField explosionField = ExplosionField.attach2Window(this);
        explosionField.explode(view);
    }

    private void takeScreenshot() {

        // On API 23 and up both storage permissions are needed. If either is missing, it requests
        // both and returns, and onRequestPermissionsResult calls shareResult again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissionArray = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissionArray, PERMISSION_CODE);
                return;
            }
        }

        try {
            // getExternalCacheDir returns null when shared storage is unavailable. In that case
            // nothing is captured and the buttons stay as they are.
            if (getExternalCacheDir() == null) return;
            String directory = getExternalCacheDir().toString();
            // The fixed file name means each share overwrites the previous image.
            directory += "/lazy_panda_studio.jpg";

            Log.d(TAG, directory);

            File file = new File(directory);

            if (!file.exists())
                file.createNewFile();


            // Hidden so they don't appear in the captured image. They are shown again after the
            // share chooser is started, or when sharing fails.
            mShareBtn.setVisibility(View.INVISIBLE);
            mBackIv.setVisibility(View.INVISIBLE);

            try (FileOutputStream outputStream = new FileOutputStream(file)) {

                View screenView = getWindow().getDecorView().getRootView();
                // The decor view is rendered into its drawing cache, and the bitmap is created
                // from it before the cache is turned off.
                screenView.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
                screenView.setDrawingCacheEnabled(false);

                // Compresses as JPEG at quality 100. The try-with-resources block closes the
                // stream even if compressing fails.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            }

            shareScreenshot(file);

            mShareBtn.setVisibility(View.VISIBLE);
            mBackIv.setVisibility(View.VISIBLE);
        } catch (Throwable e) {
            e.printStackTrace();
            mShareBtn.setVisibility(View.VISIBLE);
            mBackIv.setVisibility(View.VISIBLE);
        }
    }

    private void shareScreenshot(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        // The authority must match the app's declared FileProvider, or getUriForFile throws.
        // takeScreenshot's catch then restores the buttons.
        Uri uri = FileProvider.getUriForFile(this.getBaseContext(), "com.belledor.lovecalculator.fileprovider", file);
        // Example text: "Ann & Bob Loves 25%", followed by the link line.
        intent.putExtra(Intent.EXTRA_TEXT, mName + " & " + mPartnerName + " Loves " + percentage + "%\n Check yours using\n" + getResources().getText(R.string.love_calculator_link) + " Love Calculator");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/jpeg");
        // Lets the app chosen in the chooser read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share via"));
    }


}
