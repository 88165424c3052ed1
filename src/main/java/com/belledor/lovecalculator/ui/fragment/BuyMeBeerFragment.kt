/*
 * A fragment that lets the user pick a price from a spinner and start an in-app purchase for it.
 * initUI fills the spinner from the price string array and stores each selected index in a field.
 * The pay button's click passes that index to launchInAppPurchase, which maps it to a product id
 * for launchInAppPurchaseFlow. The background and the toolbar click listener are set in a task
 * posted to the main looper.
 */
package com.belledor.lovecalculator.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner

import androidx.constraintlayout.widget.ConstraintLayout

import com.belledor.lovecalculator.R

class BuyMeBeerFragment : BaseFragment(), View.OnClickListener {

    /**
     * Holds the last index reported by the spinner listener. It starts at 0, so a purchase made
     * before any selection event maps to the first product.
     */
    private var mSelectedPositionSpinner: Int = 0
    private var mHandler: Handler? = null
    private var mConstraintLayout: ConstraintLayout? = null
    private var mPayBtn: Button? = null

    override fun createView(): Int {
        return R.layout.fragment_buy_me_beer
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initUI(view)
    }

    override fun setActionMenu(): Int {
        return 0
    }

    override fun setToolbarTitle(): String {
        return "null"
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_pay -> {
                // Uses whatever index the spinner listener stored last.
                launchInAppPurchase(mSelectedPositionSpinner)
            }
        }
    }

    private fun initUI(view: View) {
        val arrayPrice = resources.getStringArray(R.array.price)
        val spinner = view.findViewById<Spinner>(R.id.spinner_price)
        // If the layout has no spinner, no adapter or listener is attached, and the index stays 0.
        if (spinner != null) {
            spinner.adapter = ArrayAdapter(
                getBaseActivity(),
                R.layout.spinner_buy_me_beer,
                arrayPrice
            )
            spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    mSelectedPositionSpinner = position
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            })
        }

        // Background and toolbar listener are applied once the view has been laid out
        mHandler = Handler(Looper.getMainLooper())
        // The toolbar text view also sends clicks to onClick, but onClick acts only on the btn_pay
        // id.
        mHandler?.post {
            mConstraintLayout = view.findViewById(R.id.layout_cl_parent)
            mConstraintLayout?.setBackgroundResource(R.drawable.bg_1)

            getBaseActivity()?.getToolbarRightTextView()?.setOnClickListener(this)
        }

        mPayBtn = view.findViewById(R.id.btn_pay)
        mPayBtn?.setOnClickListener(this)
    }

    private fun onSpinnerItemSelected(view: View, position: Int, id: Long) {}

    override fun onStarted() {

    }

    override fun onStopped() {

    }

    override fun onDestroyFragment() {

    }

    /**
     * Maps the spinner index to a product id. For example, index 2 gives the 10 product. Any index
     * outside 0 to 5 passes on the initial empty value unchanged.
     */
    private fun launchInAppPurchase(position: Int) {
        var productId = ""
        when (position) {
            0 -> {
                productId = "love_calculator_buy_me_beer_2_doller"
            }
            1 -> {
                productId = "love_calculator_buy_me_beer_5_doller"
            }
            2 -> {
                productId = "love_calculator_buy_me_beer_10_doller"
            }
            3 -> {
                productId = "love_calculator_buy_me_beer_50_doller"
            }
            4 -> {
                productId = "love_calculator_buy_me_beer_100_doller"
            }
            5 -> {
                productId = "love_calculator_buy_me_beer_250_doller"
            }
        }

        launchInAppPurchaseFlow(productId)
    }

}
