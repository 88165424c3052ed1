/*
 * Takes two names from the fragment arguments, turns the sum of their character codes into a
 * percentage from 60 to 99, and animates the result. A Timer counts the shown number up to the
 * percentage every 100 ms while a second Timer blinks one letter of each name every 200 ms; both
 * run off the main thread and post all view changes through the shared main-looper Handler. When
 * the count passes the percentage, the counting task stops both timers and the looping sound,
 * reveals the share button, a random quote and the letters, fires a bloom effect that then moves
 * an arrow, and logs the result to two analytics services. onStopped cancels and nulls the timers
 * and player so that onStarted can resume an unfinished count, since the counters are kept.
 * Sharing asks for storage permissions on API 23 and above, captures the window as a JPEG in the
 * external cache and sends it through a chooser with a FileProvider URI.
 */
package com.belledor.lovecalculator.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.FileProvider

import com.belledor.lovecalculator.R
import com.belledor.lovecalculator.ads.AdManager
import com.belledor.lovecalculator.analytics.FlurryAnalytics
import com.belledor.lovecalculator.analytics.GoogleAnalytics
import com.belledor.lovecalculator.dialog.RateUsDialog
import com.belledor.lovecalculator.media.MediaPlayerManager
import com.belledor.lovecalculator.sharedpreference.SharedPreferencesManager
import com.belledor.lovecalculator.util.Log
import com.belledor.lovecalculator.util.Util

import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.TimerTask

import kotlin.math.atan2

import me.samlss.bloom.Bloom
import me.samlss.bloom.effector.BloomEffector
import me.samlss.bloom.listener.BloomListener
import me.samlss.bloom.shape.distributor.CircleShapeDistributor
import me.samlss.bloom.shape.distributor.StarShapeDistributor

import tyrantgit.explosionfield.ExplosionField

/**
 * Fragment for showing result.
 */
class ShowResultFragment : BaseFragment(), View.OnClickListener {

    companion object {
        private val TAG = ShowResultFragment::class.java.simpleName
        /**
         * Request code passed to requestPermissions in takeScreenshot and matched in
         * onRequestPermissionsResult.
         */
        private const val PERMISSION_CODE = 1010
    }

    private var mName: String? = null
    private var mPartnerName: String? = null
    /**
     * Set once by calculatePer before any timer starts, always in the range 60 to 99.
     */
    private var mPercentage = 0
    private var mTypeface: Typeface? = null
    /**
     * Timer tasks run on their own background threads, so every view change they make is posted to
     * the main thread through this handler.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mCalculatePercentageTimer: Timer? = null
    private var mTextBlinkingTimer: Timer? = null
    /**
     * Next value the counting task shows; it is kept across stop and start so the count resumes,
     * and it ends at mPercentage + 1, which stops onStarted from restarting.
     */
    private var mPercentageCounter = 0
    /**
     * Index of the name letter the next blink tick hides; it moves forward and wraps to 0.
     */
    private var mNameCounter = 0
    /**
     * Index of the partner letter the next blink tick hides; it moves backward and wraps to
     * mPartnerNameLength.
     */
    private var mPartnerNameCounter = 0
    /**
     * Holds the partner name's last index (length minus one), set together with
     * mPartnerNameCounter in initUI.
     */
    private var mPartnerNameLength = 0

    private var mResultTv: TextView? = null
    private var mHeartIv: ImageView? = null
    private var mCuteHeartIv: ImageView? = null
    private var mNameTv: TextView? = null
    private var mPartnerNameTv: TextView? = null
    private var mLoveQuotes: TextView? = null
    private var mShareBtn: Button? = null
    private var mGodRayIv: ImageView? = null
    private var mArrow: ImageView? = null
    private var mFlowerLeft: ImageView? = null
    private var mFlowerRight: ImageView? = null
    /**
     * One TextView per character, in string order; the blink timer indexes these lists directly,
     * so each must be non-empty before the timer runs.
     */
    private val mNameCharacterTextViewList: MutableList<TextView> = mutableListOf()
    private val mPartnerNameCharacterTextViewList: MutableList<TextView> = mutableListOf()

    private var mMediaPlayer: MediaPlayerManager? = null

    override fun createView(): Int {
        return R.layout.fragment_show_result
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initUI(view)
    }

    override fun onStarted() {
        // The first start finds the count that initUI started; a later one goes on with a count
        // that onStopped cancelled before it finished.
        if (arguments != null && mCalculatePercentageTimer == null && mPercentageCounter <= mPercentage) {
            // The player is built anew here because onStopped destroyed the previous one and set
            // it to null.
            mMediaPlayer = MediaPlayerManager(context)
            mMediaPlayer!!.setInLoop(true)
            mMediaPlayer!!.play()
            startPercentageCounterTimer()
            startTextViewBlinkingTimer()
        }
    }

    override fun setActionMenu(): Int {
        // The toolbar's right text acts as a second share control; onClick routes its id to
        // shareResult like the button.
        enableToolbarRightTextView(true)
        toolbarRightTextView.setText(R.string.share_cap)
        toolbarRightTextView.setOnClickListener(this)
        return 0
    }

    override fun setToolbarTitle(): String {
        return "null"
    }

    override fun onStopped() {
        if (mCalculatePercentageTimer != null) {
            mCalculatePercentageTimer!!.cancel()
        }
        if (mTextBlinkingTimer != null) {
            mTextBlinkingTimer!!.cancel()
        }
        mMediaPlayer?.destroy()

        // Nulling the timers lets onStarted start new ones, since startTextViewBlinkingTimer
        // refuses to start while a timer is stored.
        mCalculatePercentageTimer = null
        mTextBlinkingTimer = null
        mMediaPlayer = null
    }

    /**
     * The ad manager is asked to show an interstitial as this fragment is destroyed.
     */
    override fun onDestroyFragment() {
        AdManager.getInstance(context).showInterstitialAd()
    }

    /**
     * Views must be found before startAnimations, which dereferences mHeartIv, and updateNameFont
     * must run before the letter views are built so they get mTypeface. Both arguments must be
     * present and non-empty, because substring(0, 1) needs at least one character.
     */
    private fun initUI(view: View) {
        mHeartIv = view.findViewById(R.id.iv_heart)
        mLoveQuotes = view.findViewById(R.id.tv_love_quotes)
        mResultTv = view.findViewById(R.id.tv_digital_counter)
        mShareBtn = view.findViewById(R.id.bt_share)
        mFlowerLeft = view.findViewById(R.id.iv_flower_left)
        mFlowerRight = view.findViewById(R.id.iv_flower_right)
        mArrow = view.findViewById(R.id.iv_arrow)
        mCuteHeartIv = view.findViewById(R.id.iv_cute_heart)

        mShareBtn?.setOnClickListener(this)

        mMediaPlayer = MediaPlayerManager(context)
        mMediaPlayer!!.setInLoop(true)
        mMediaPlayer!!.play()

        startAnimations()
        Util.setStatusBarColor(baseActivity)
        updateNameFont()

        arguments?.let {
            mName = it.getString("names")
            mPartnerName = it.getString("partner_name")

            // The percentage is computed from the raw names before capitalizing; capitalizing
            // would not change it anyway, since calculatePer uppercases everything before summing.
            calculatePer(mName!!, mPartnerName!!)

            mName = mName!!.substring(0, 1).uppercase(Locale.getDefault()) + mName!!.substring(1)
            mPartnerName = mPartnerName!!.substring(0, 1).uppercase(Locale.getDefault()) + mPartnerName!!.substring(1)
            // The partner name blinks from its last letter toward its first, so its counter starts
            // at the last index, e.g. 2 for "Ben".
            mPartnerNameCounter = mPartnerName!!.length - 1
            mPartnerNameLength = mPartnerNameCounter

            setNameTextView(view)
            setPartnerNameTextView(view)

            // On first creation the timers start here; onStarted then sees a stored timer and
            // skips.
            startPercentageCounterTimer()
            startTextViewBlinkingTimer()
        }
    }

    /**
     * The share button and the toolbar text both lead to the same screenshot-and-share path.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_share -> shareResult()
            R.id.tv_toolbar_right_text -> shareResult()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // A grant leads back into shareResult, where takeScreenshot checks both permissions again
        // and asks once more if either is still missing.
        if (requestCode == PERMISSION_CODE && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareResult()
            }
        }
    }

    /**
     * Start the animations
     */
    private fun startAnimations() {
        rotateGodRay()
        springEffectForHeart()
    }

    /**
     * rotate the god rays around the heart
     */
    private fun rotateGodRay() {
        if (view == null) {
            return
        }

        mGodRayIv = requireView().findViewById(R.id.iv_god_rays)
        val animation = AnimationUtils.loadAnimation(context, R.anim.rotation)
        // fillAfter keeps the final transform of the rotation resource applied once it ends.
        animation.fillAfter = true
        mGodRayIv?.startAnimation(animation)
    }

    /**
     * scale Down and Up the heart continuously
     */
    private fun springEffectForHeart() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.scale_down)
        // This animation stays on the heart until the counting task sets mHeartIv.animation to
        // null at the result.
        mHeartIv!!.startAnimation(animation)
    }

    /**
     * count up the percentage and show the result when it is reached
     */
    private fun startPercentageCounterTimer() {
        // There is no guard against an already stored timer here; callers start it only when
        // mCalculatePercentageTimer is null. With a delay of 0 and a period of 100 ms, a
        // percentage of 75 shows 0 through 75 in 76 ticks, about 7.6 seconds.
        mCalculatePercentageTimer = Timer()
        mCalculatePercentageTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // The text is taken before the increment, so the posted update shows this tick's
                // value even if the counter moves again first.
                val counterText: CharSequence = mPercentageCounter.toString()
                mHandler.post { mResultTv!!.text = counterText }
                mPercentageCounter++
                if (mPercentageCounter > mPercentage) {
                    // This task ends here. The rest runs on the main thread, where onStopped may
                    // already have cancelled the timers and released the player.
                    cancel()
                    mHandler.post {
                        mTextBlinkingTimer?.cancel()
                        mCalculatePercentageTimer?.cancel()
                        mMediaPlayer?.playEnd()
                        mMediaPlayer?.stop()
                        mHeartIv!!.animation = null
                        if (view != null) {
                            // The analysis circle is hidden only while the fragment still has a
                            // view, since the posted block may run late.
                            requireView().findViewById<View>(R.id.analysis_circle).visibility = View.INVISIBLE
                        }
                        mCuteHeartIv!!.visibility = View.VISIBLE
                        mShareBtn!!.visibility = View.VISIBLE
                        // The quote, effects and analytics need the activity's resources, so all
                        // of them are skipped when the activity is gone.
                        if (baseActivity != null && baseActivity.resources != null) {
                            val loveQuotesArray =
                                baseActivity.resources.getStringArray(R.array.love_quotes)
                            val i = Random().nextInt(loveQuotesArray.size)
                            mLoveQuotes!!.text = loveQuotesArray[i]

                            // The bloom runs first; its onEnd listener reveals the quote and then
                            // starts the arrow, so those appear only after the effect's 2 seconds.
                            blastBloomEffect(mHeartIv)
                            // The blink timer is cancelled mid-cycle and may have left one letter
                            // invisible, so every letter is shown again.
                            for (nameTextView in mNameCharacterTextViewList) {
                                nameTextView.visibility = View.VISIBLE
                            }

                            for (nameTextView in mPartnerNameCharacterTextViewList) {
                                nameTextView.visibility = View.VISIBLE
                            }
                            val bundle = Bundle()
                            bundle.putString("name", mName)
                            bundle.putString("partner_name", mPartnerName)
                            bundle.putString("percentage", mPercentage.toString())
                            GoogleAnalytics.getInstance(baseActivity)
                                .logEvent("result_screen", bundle)

                            val params = HashMap<String?, String?>()
                            params["name"] = mName
                            params["partner_name"] = mPartnerName
                            params["percentage"] = mPercentage.toString()
                            // A single combined value such as "Anna + Ben = 92" is also logged
                            // alongside the separate fields.
                            params["name_partner_name_percentage"] =
                                "$mName + $mPartnerName = $mPercentage"
                            FlurryAnalytics.getInstance(context)
                                .logEvent("percentage_calculated_success", params)
                        }
                    }
                }
            }
        }, 0, 100)
    }

    /**
     * blink the textViews of name and partner name character by character
     */
    private fun startTextViewBlinkingTimer() {
        // A stored timer means blinking is already running, which prevents a second one from
        // starting.
        if (mTextBlinkingTimer != null) {
            return
        }
        mTextBlinkingTimer = Timer()
        mTextBlinkingTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                mHandler.post {
                    // With "Ann", tick one shows index 2 and hides 0, tick two shows 0 and hides
                    // 1, and tick three shows 1 and hides 2; then the counter wraps. Exactly one
                    // letter is hidden at a time, moving left to right.
                    if (mNameCounter >= mNameCharacterTextViewList.size) {
                        mNameCounter = 0
                    }
                    if (mNameCounter == 0) {
                        mNameCharacterTextViewList[mNameCharacterTextViewList.size - 1].visibility =
                            View.VISIBLE
                        mNameCharacterTextViewList[mNameCounter].visibility = View.INVISIBLE
                    } else {
                        mNameCharacterTextViewList[mNameCounter - 1].visibility = View.VISIBLE
                        mNameCharacterTextViewList[mNameCounter].visibility = View.INVISIBLE
                    }
                    mNameCounter++

                    if (mPartnerNameCounter < 0) {
                        mPartnerNameCounter = mPartnerNameLength
                    }

                    if (mPartnerNameCounter == mPartnerNameLength) {
                        mPartnerNameCharacterTextViewList[0].visibility = View.VISIBLE
                        mPartnerNameCharacterTextViewList[mPartnerNameCounter].visibility =
                            View.INVISIBLE
                    } else {
                        mPartnerNameCharacterTextViewList[mPartnerNameCounter + 1].visibility =
                            View.VISIBLE
                        mPartnerNameCharacterTextViewList[mPartnerNameCounter].visibility =
                            View.INVISIBLE
                    }
                    mPartnerNameCounter--
                }
            }
        }, 0, 200)
    }

    private fun shareResult() {
        takeScreenshot()
    }

    private fun back() {
        if (SharedPreferencesManager.getInstance().isShowRateUsDialog(context)) {
            RateUsDialog().show(baseActivity.supportFragmentManager, "rate_us_dialog")
        } else if (AdManager.getInstance(context).showInterstitialAd()) {
            return
        } else {
            popTopFragment()
        }
    }

    /**
     * start the fire work like effect with bloom
     */
    private fun blastBloomEffect(view: View?) {
        // A null view ends the method, so no bloom fires and the quote and arrow stay hidden.
        view ?: return

        Bloom.with(baseActivity)
            .setParticleRadius(5f)
            .setShapeDistributor(StarShapeDistributor())
            .setBloomListener(object : BloomListener {
                override fun onBegin() {}
                override fun onEnd() {
                    mLoveQuotes!!.visibility = View.VISIBLE
                    moveArrow()
                }
            })
            .setEffector(
                BloomEffector.Builder()
                    .setDuration(2000L)
                    .setAnchor(view.width / 2, view.height / 2)
                    .build()
            )
            .boom(view)
    }

    /**
     * start the bloom effect in circle shape
     */
    private fun blastBloomEffectCircle(view: View) {
        Bloom.with(baseActivity)
            .setParticleRadius(5f)
            .setShapeDistributor(CircleShapeDistributor())
            .setBloomListener(object : BloomListener {
                override fun onBegin() {}
                override fun onEnd() {
                    mLoveQuotes!!.visibility = View.VISIBLE
                }
            })
            .setEffector(
                BloomEffector.Builder()
                    .setDuration(2000L)
                    .setAnchor(view.width / 2, view.height / 2)
                    .build()
            )
            .boom(view)
    }

    /**
     * start the explosion effect
     */
    private fun explosionEffect(view: View) {
        val explosionField = ExplosionField.attach2Window(baseActivity)
        explosionField.explode(view)
    }

    /**
     * To take the screen shot of the screen
     */
    private fun takeScreenshot() {
        // check for permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

            if (baseActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || baseActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                // ask for the permission
                requestPermissions(permissions, PERMISSION_CODE)
                return
            }
        }
        try {
            // With no external cache directory (for example, storage unavailable) the method
            // returns and nothing is shared.
            if (baseActivity.externalCacheDir == null) {
                return
            }
            val path =
                baseActivity.externalCacheDir.toString() + "/acme_share.jpg"
            Log.d(TAG, path)
            val imageFile = File(path)
            if (!imageFile.exists()) {
                imageFile.createNewFile()
            }
            // Hidden so the button does not appear in the captured image. It is shown again after
            // the share chooser is launched, or when sharing fails.
            mShareBtn!!.visibility = View.INVISIBLE
            FileOutputStream(imageFile).use { outputStream ->
                val quality = 100
                // The whole window's root view is drawn through its drawing cache, which is
                // enabled only long enough to copy it into a bitmap. The stream is flushed and
                // then closed by use.
                val view = baseActivity.window.decorView.rootView
                view.isDrawingCacheEnabled = true
                val bitmap = Bitmap.createBitmap(view.drawingCache)
                view.isDrawingCacheEnabled = false
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                outputStream.flush()
            }
            shareScreenshot(imageFile)
            mShareBtn!!.visibility = View.VISIBLE
        } catch (e: Throwable) {
            e.printStackTrace()
            mShareBtn!!.visibility = View.VISIBLE
        }
    }

    /**
     * Sharing screen shot
     *
     * @param imageFile        the image file
     */
    private fun shareScreenshot(imageFile: File) {
        val intent = Intent(Intent.ACTION_SEND)
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // in a path it exposes, or getUriForFile throws into takeScreenshot's catch.
        val photoURI = FileProvider.getUriForFile(
            baseActivity,
            "com.belledor.lovecalculator.fileprovider",
            imageFile
        )
        // For Anna, Ben and 92, the text starts with "Anna & Ben Loves 92%" followed by the link
        // line.
        intent.putExtra(
            Intent.EXTRA_TEXT, mName + " & " + mPartnerName + " Loves " + mPercentage
                    + "%\n Check yours using\n"
                    + resources.getText(R.string.love_calculator_link) + " Love Calculator"
        )
        intent.putExtra(Intent.EXTRA_STREAM, photoURI)
        intent.type = "image/jpeg"
        // This flag lets the receiving app read the content URI without its own storage
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, "Share via"))
    }

    private fun moveArrow() {
        val location = IntArray(2)
        mCuteHeartIv!!.getLocationOnScreen(location)
        val displaymetrics = DisplayMetrics()
        if (baseActivity != null && baseActivity.windowManager != null) {
            baseActivity.windowManager.defaultDisplay.getMetrics(displaymetrics)
            val height = displaymetrics.heightPixels
            val width = displaymetrics.widthPixels

            val fromX = -50f
            val toX = mCuteHeartIv!!.x - mCuteHeartIv!!.width

            // Float division: a 1920-pixel-tall display gives 960, and a 1921-pixel one gives
            // 960.5. The arrow starts 50 pixels left of its position and ends one heart-width left
            // of the heart's x and two heart-heights below its y.
            val fromY = height / 2.toFloat()
            val toY = mCuteHeartIv!!.y + mCuteHeartIv!!.height + mCuteHeartIv!!.height

            // TranslateAnimation values are offsets from the arrow's own laid-out position.
            // Because fillAfter is false, ArrowAnimationListener moves the arrow to the end point so
            // it stays there.
            val anim = TranslateAnimation(fromX, toX, fromY, toY)
            anim.setAnimationListener(ArrowAnimationListener(toX, toY))
            anim.duration = 800
            anim.fillAfter = false

            val dy = toY - fromY
            val dx = toX - fromX
            // The arrow is turned to point along its path, plus 8 degrees; with dx 300 and dy
            // -400, atan2 gives about -53.13 degrees, so the rotation is about -45.13.
            val angle = atan2(dy.toDouble(), dx.toDouble())

            mArrow!!.rotation =
                Math.toDegrees(angle).toFloat() + 8f
            mArrow!!.visibility = View.VISIBLE
            mArrow!!.startAnimation(anim)
        }
    }

    /**
     * A saved font choice wins; without one a default is used. On API 26 and above fonts come from
     * resources, and below that from a .ttf asset path under "font/", built from fontName for a
     * saved choice.
     */
    private fun updateNameFont() {
        val fontBuyModel =
            SharedPreferencesManager.getInstance().getSelectedFontInfo(baseActivity)
        if (fontBuyModel == null) {
            mTypeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                resources.getFont(R.font.dj5ctrial)
            } else {
                Typeface.createFromAsset(baseActivity.assets, "font/cutie_pie_3_regular.ttf")
            }
            return
        }

        mTypeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            resources.getFont(fontBuyModel.fontResId)
        } else {
            Typeface.createFromAsset(
                baseActivity.assets,
                "font/" + fontBuyModel.fontName + ".ttf"
            )
        }

        mNameTv?.typeface = mTypeface
        mPartnerNameTv?.typeface = mTypeface
    }

    /**
     * Holds the animation's end values. At the end it removes the finished animation and sets the
     * arrow's x and y properties there, so the arrow stays where the animation stopped.
     */
    private inner class ArrowAnimationListener(private val x: Float, private val y: Float) :
        Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            mArrow!!.clearAnimation()
            mArrow!!.x = x
            mArrow!!.y = y
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * calculate the percentage
     *
     * @param name the name
     * @param partnerName the partner name
     */
    private fun calculatePer(name: String, partnerName: String) {
        // To find first and last index which is not empty character
        var startIndex = 0
        // The two loops strip leading and trailing characters with code 32 or below, like Java's
        // trim. An all-blank name leaves startIndex at the length, so the substring is empty and
        // its sum is 0.
        var lastIndex = name.length - 1
        var counter = 0
        while (startIndex <= lastIndex) {
            val isBlank = name[if (counter == 0) startIndex else lastIndex].code <= 32
            if (counter == 0) {
                if (!isBlank) {
                    counter = 1
                } else {
                    startIndex++
                }
            } else {
                if (!isBlank) {
                    break
                }
                lastIndex--
            }
        }
        // To get whole string between first and last index
        val first = name.subSequence(startIndex, lastIndex + 1).toString()
            .replace("\\s".toRegex(), "").uppercase(Locale.getDefault())
        startIndex = 0
        lastIndex = partnerName.length - 1
        counter = 0
        while (startIndex <= lastIndex) {
            val isBlank = partnerName[if (counter == 0) startIndex else lastIndex].code <= 32
            if (counter == 0) {
                if (!isBlank) {
                    counter = 1
                } else {
                    startIndex++
                }
            } else {
                if (!isBlank) {
                    break
                }
                lastIndex--
            }
        }
        val second = partnerName.subSequence(startIndex, lastIndex + 1).toString()
            .replace("\\s".toRegex(), "").uppercase(Locale.getDefault())
        // To calculate the sum of the character codes of both strings
        var sumOfFirstString = 0
        for (i in 0 until first.length) {
            sumOfFirstString += first[i].code
        }
        var sumOfSecondString = 0
        for (i in 0 until second.length) {
            sumOfSecondString += second[i].code
        }
        // Each fallback uses a larger combination: S1+S2, then 2S1+S2, then 2S1+2S2, then 3S1+3S2.
        // For "ANNA" (286) and "BEN" (213), 499 % 99 is 4, so the next step gives 785 % 99 = 92,
        // which is kept.
        var percentage = (sumOfFirstString + sumOfSecondString) % 99
        if (percentage < 60) {
            percentage = (sumOfFirstString + sumOfSecondString + sumOfFirstString) % 99
        }
        if (percentage < 60) {
            percentage =
                (sumOfFirstString + sumOfSecondString + sumOfFirstString + sumOfSecondString) % 99
        }
        if (percentage < 60) {
            percentage =
                (3 * sumOfFirstString + 3 * sumOfSecondString) % 99
        }
        // Modulo 99 yields 0 to 98, and these offsets lift any remaining value to 66 through 99,
        // so the final result is always from 60 to 99; for example 5 becomes 75, 20 becomes 75 and
        // 40 becomes 80.
        if (percentage < 60) {
            percentage += if (percentage <= 10) {
                70
            } else if (percentage <= 25) {
                55
            } else {
                40
            }
        }
        mPercentage = percentage
    }

    /**
     * set the name to text view
     *
     * @param view root view
     */
    private fun setNameTextView(view: View) {
        // Builds one TextView per character and inserts each at index i, so the letters appear in
        // string order. The loop runs once for each character, ending after the view for the last
        // one.
        val viewGroup: LinearLayout = view.findViewById(R.id.fl_name_text_view_container)
        viewGroup.gravity = Gravity.CENTER
        val charSequence = mName
        val length = charSequence!!.length
        var characterTextView: TextView
        var characterTextViewLayout: LinearLayout.LayoutParams
        if (length > 0) {
            var i = 0
            var j: Int
            while (true) {
                j = i + 1
                characterTextView = TextView(viewGroup.context)
                if (i == 0) {
                    // The first letter is forced to capitals for display; initUI has already
                    // uppercased it in the string.
                    characterTextView.isAllCaps = true
                }
                characterTextView.typeface = mTypeface
                characterTextView.setTextColor(resources.getColor(R.color.white_color))
                characterTextView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.result_name_text_size)
                )
                characterTextView.text = charSequence.subSequence(i, j)

                characterTextViewLayout = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                viewGroup.addView(characterTextView, i, characterTextViewLayout)
                mNameCharacterTextViewList.add(characterTextView)
                if (j >= length) {
                    break
                }
                i = j
            }
        }
    }

    /**
     * set the partner name to text view
     *
     * @param view root view
     */
    private fun setPartnerNameTextView(view: View) {
        // Same construction as setNameTextView, but it fills the partner container and the list
        // that the blink timer walks backward.
        val viewGroup: LinearLayout = view.findViewById(R.id.fl_partner_name_text_view_container)
        viewGroup.gravity = Gravity.CENTER
        val charSequence = mPartnerName
        val length = charSequence!!.length
        var characterTextView: TextView
        var characterTextViewLayout: LinearLayout.LayoutParams
        if (length > 0) {
            var i = 0
            var j: Int
            while (true) {
                j = i + 1
                characterTextView = TextView(viewGroup.context)
                if (i == 0) {
                    characterTextView.isAllCaps = true
                }
                characterTextView.typeface = mTypeface
                characterTextView.setTextColor(resources.getColor(R.color.white_color))
                characterTextView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.result_name_text_size)
                )
                characterTextView.text = charSequence.subSequence(i, j)

                characterTextViewLayout = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                viewGroup.addView(characterTextView, i, characterTextViewLayout)
                mPartnerNameCharacterTextViewList.add(characterTextView)
                if (j >= length) {
                    break
                }
                i = j
            }
        }
    }
}
