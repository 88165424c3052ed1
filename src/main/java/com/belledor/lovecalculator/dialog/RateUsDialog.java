/*
 * Shows a rate-us dialog with three buttons and records the user's choice through
 * SharedPreferencesManager. onCreateView inflates the layout and wires all three buttons to this
 * fragment's onClick, which routes by view id. The rate button also opens the rating action
 * through SocialHelper, and every click ends by closing the dialog.
 */
package com.belledor.lovecalculator.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belledor.lovecalculator.R;
import com.belledor.lovecalculator.sharedpreference.SharedPreferencesManager;
import com.belledor.lovecalculator.util.SocialHelper;

public class RateUsDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rate_us, container, false);
        initUI(view);
        return view;
    }

    private void initUI(@NonNull View view) {
        view.findViewById(R.id.bt_rate_now).setOnClickListener(this);
        view.findViewById(R.id.bt_no_thanks).setOnClickListener(this);
        view.findViewById(R.id.bt_never).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The rate and never branches store the same NEVER value; only no-thanks stores NOT_NOW,
        // and it also resets the app open count to 0.
        switch (view.getId()){
            case R.id.bt_rate_now:
                rateNow();
                // write as already rated
                SharedPreferencesManager.getInstance().setRateUsChoose(getContext(),
                        SharedPreferencesManager.NEVER);
                break;
            case R.id.bt_no_thanks:
                // reset app open count
                SharedPreferencesManager.getInstance().setAppOpenCount(getContext(), 0);
                // write to remind next time
                SharedPreferencesManager.getInstance().setRateUsChoose(getContext(),
                        SharedPreferencesManager.NOT_NOW);
                break;
            case R.id.bt_never:
                // write as already rated
                SharedPreferencesManager.getInstance().setRateUsChoose(getContext(),
                        SharedPreferencesManager.NEVER);
                break;
        }

        // Runs after any branch, including an id no case matches, so every click closes the
        // dialog.
        dismiss();
    }

    /**
     * Builds a new SocialHelper from the current context on each call and hands the rating action
     * to it.
     */
    private void rateNow() {
        SocialHelper socialHelper = new SocialHelper(getContext());
        socialHelper.rateUs();
    }
}
