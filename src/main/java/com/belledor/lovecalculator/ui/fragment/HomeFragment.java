/*
 * Home screen that takes two names, checks that each has only letters and spaces, and opens the
 * result screen with both names as arguments. It also opens the image cropper and, through the
 * toolbar's right-hand text, the shop. Each time the view is created it adds to a stored app-open
 * count, which stops at 5, and logs an analytics event. Each start clears both fields and prepares
 * an interstitial ad.
 */
package com.belledor.lovecalculator.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belledor.lovecalculator.R;
import com.belledor.lovecalculator.ads.AdManager;
import com.belledor.lovecalculator.analytics.GoogleAnalytics;
import com.belledor.lovecalculator.sharedpreference.SharedPreferencesManager;
import com.belledor.lovecalculator.shopping.fragment.ShoppingFragment;
import com.belledor.lovecalculator.typedef.FragmentTag;
import com.belledor.lovecalculator.typedef.TranscationType;

import java.util.regex.Pattern;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private EditText mName;
    private EditText mPartnerName;
    private Handler mHandler;

    public HomeFragment() {
        // The no-argument Handler binds to the Looper of the thread that builds the fragment, and
        // initUI posts its work to it.
        mHandler = new Handler();
    }

    @Override
    protected int createView() {
        return R.layout.fragment_home;
    }

    @Override
    protected int setActionMenu() {
        return 0;
    }

    @Override
    protected String setToolbarTitle() {
        // Does its toolbar setup as a side effect and returns null, so BaseFragment calls it only
        // once per view.
        enableToolbarRightTextView(true);
        getToolbarRightTextView().setText(R.string.shop_cap);
        return null;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        mName = view.findViewById(R.id.first_name);
        mPartnerName = view.findViewById(R.id.second_name);

        ImageView calculate = view.findViewById(R.id.iv_love);
        View layoutClickMe = view.findViewById(R.id.layout_click_me);
        layoutClickMe.setOnClickListener(this);
        view.findViewById(R.id.bt_add_pics).setOnClickListener(this);

        calculate.setOnClickListener(this);

        Animation myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.button_anim);
        calculate.startAnimation(myAnim);

        // The count goes up only while it is below 5, so it stops there: a stored 4 becomes 5, and
        // a stored 5 stays 5.
        int count = SharedPreferencesManager.getInstance().getAppOpenCount(getBaseActivity());
        if (count < 5) {
            SharedPreferencesManager.getInstance()
                    .setAppOpenCount(getBaseActivity(), ++count);
        }
        initUI(view);

        Bundle bundle = new Bundle();
        GoogleAnalytics.getInstance(getBaseActivity()).logEvent("home_screen", bundle);
    }

    @Override
    protected void onStarted() {
        // Clears both names each time the fragment starts, then prepares an interstitial ad with
        // an empty completion callback.
        mName.setText("");
        mPartnerName.setText("");
        AdManager.getInstance(getContext()).createInterstitialAd(getBaseActivity(), () -> {
        });
    }

    @Override
    protected void onStopped() {

    }

    @Override
    protected void onDestroyFragment() {

    }

    @Override
    public void onClick(View view) {

        // The heart image and the click-me layout both run the calculation. The
        // tv_toolbar_right_text case opens the shop.
        switch (view.getId()) {
            case R.id.iv_love:
            case R.id.layout_click_me:
                calLoveLogic();
                break;
            case R.id.bt_add_pics:
                openImageCropperFragment();
                break;

            case R.id.tv_toolbar_right_text:
                openBuyFontFragment();
                break;
            default:
                break;
        }


    }

    private void openImageCropperFragment() {
        loadFragment(new SquareImageCropperFragment(), FragmentTag.IMAGE_CROPPER,
                TranscationType.ADD_TO_BACK_STACK_REPLACE);
    }

    private void calLoveLogic() {

        String name = mName.getText().toString();
        String partnerName = mPartnerName.getText().toString();
        // The pattern needs at least one character, so an empty field also fails here and shows
        // name_error. The first invalid field ends the check.
        if (isInvalidInput(name)) {
            mName.setError(getResources().getString(R.string.name_error));
            return;
        }
        if (isInvalidInput(partnerName)) {
            mPartnerName.setError(getResources().getString(R.string.name_error));
            return;
        }
        if (name.length() <= 0) {
            mName.setError("Enter your name");
            Toast.makeText(getBaseActivity(), "Enter Your Name", Toast.LENGTH_LONG).show();
        } else if (partnerName.length() <= 0) {
            mPartnerName.setError("Enter Partner's Name");
            Toast.makeText(getBaseActivity(), "Enter Partner's Name", Toast.LENGTH_LONG).show();
        } else {
            // Hides the keyboard first, then passes the names under the keys names and
            // partner_name, which the receiving fragment must read with the same keys.
            hideKeyboard();

            Bundle bundle = new Bundle();
            bundle.putString("names", name);
            bundle.putString("partner_name", partnerName);

            ShowResultFragment showResultFragment = new ShowResultFragment();
            showResultFragment.setArguments(bundle);
            loadFragment(showResultFragment, FragmentTag.SHOW_RESULT,
                    TranscationType.ADD_TO_BACK_STACK_REPLACE);
        }
    }

    // Returns true when the input is not made up only of letters and spaces.
    private boolean isInvalidInput(String input) {
        // Only ASCII letters and spaces match. "Ann Lee" passes, "Anne-Marie" and "José" fail
        // because of the hyphen and the accent, and a string of spaces alone passes.
        Pattern pattern = Pattern.compile("^[a-zA-Z ]+$");
        return !pattern.matcher(input).matches();
    }

    private void initUI(View view) {
        // Posted rather than run inline, so it runs after viewCreated returns. The null check
        // covers a fragment detached by then, and the listener sends toolbar text clicks to
        // onClick.
        mHandler.post(() -> {
            ConstraintLayout parentLayout = view.findViewById(R.id.layout_cl_parent);
            parentLayout.setBackgroundResource(R.drawable.bg_1);
            if (getBaseActivity() != null) {
                getBaseActivity().getToolbarRightTextView().setOnClickListener(this);
            }
        });
    }


    private void openBuyFontFragment() {
        loadFragment(new ShoppingFragment(), FragmentTag.FONT_SHOPPING,
                TranscationType.ADD_TO_BACK_STACK_REPLACE);
    }
}
