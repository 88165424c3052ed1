/*
 * RecyclerView adapter that shows each FontBuyModel as sample text drawn in that font, plus a
 * button reading BUY or SELECT depending on whether the font is purchased. The adapter itself is
 * the single click listener, attached to each button when its view is inflated. On a click it
 * walks up the view tree to the list item, asks the RecyclerView for that item's position, and
 * forwards the position and model to the registered listener. The list arrives later through
 * setData, which refreshes every row.
 */
package com.belledor.lovecalculator.shopping.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belledor.lovecalculator.R;
import com.belledor.lovecalculator.database.roommodel.FontBuyModel;
import com.belledor.lovecalculator.interfaces.IOnRecyclerViewClickListener;

import java.util.List;

public class FontShoppingAdapter extends RecyclerView.Adapter<FontShoppingAdapter.FontShoppingViewHolder> implements View.OnClickListener {

    private static final String TAG = "FontShoppingAdapter";

    private List<FontBuyModel> mFontBuyList;
    private IOnRecyclerViewClickListener iOnRecyclerViewClickListener;
    private Context mContext;
    private RecyclerView mRecyclerView;

    public FontShoppingAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
    }

    @NonNull
    @Override
    public FontShoppingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_buy_fonts, viewGroup, false);
        // The listener is attached once per created view rather than per bind, so recycled rows
        // keep it and the row position is worked out only when a click happens.
        view.findViewById(R.id.tv_buy_select).setOnClickListener(this);
        return new FontShoppingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontShoppingViewHolder fontShoppingViewHolder, int pos) {
        FontBuyModel fontBuyModel = mFontBuyList.get(pos);
        if (!fontBuyModel.isPurchased()) {
            fontShoppingViewHolder.mBuySelectText.setText("BUY");
        } else {
            fontShoppingViewHolder.mBuySelectText.setText("SELECT");
        }
        Typeface typeface = null;
        // On API 26 and above the font is loaded from resources by id. Older versions read
        // font/<name>.ttf from assets, and if that throws, the typeface stays null, which
        // setTypeface treats as the default typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            typeface = mContext.getResources().getFont(fontBuyModel.getFontResId());
        } else {
            try {
                typeface = Typeface.createFromAsset(mContext.getAssets(),
                        "font/" + fontBuyModel.getFontName() + ".ttf");
            } catch (Exception e) {
            }
        }
        fontShoppingViewHolder.mDisplayText.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData has supplied a list, so no row is bound against a null list.
        return (mFontBuyList == null) ? 0 : mFontBuyList.size();
    }

    static class FontShoppingViewHolder extends RecyclerView.ViewHolder {

        private TextView mDisplayText;

        private TextView mBuySelectText;

        public FontShoppingViewHolder(@NonNull View itemView) {
            super(itemView);
            mDisplayText = itemView.findViewById(R.id.tv_display_font);
            mBuySelectText = itemView.findViewById(R.id.tv_buy_select);
        }
    }

    @Override
    public void onClick(View view) {
        // The clicked button sits three levels below the list item view
        View viewParent = (View) view.getParent();
        ViewGroup viewGroupGrandParent = (ViewGroup) viewParent.getParent();
        ViewGroup recyclerViewItem = (ViewGroup) viewGroupGrandParent.getParent();
        // The layout position of the row found above is used directly as the index into
        // mFontBuyList.
        int pos = mRecyclerView.getChildLayoutPosition(recyclerViewItem);
        if (iOnRecyclerViewClickListener != null) {
            // If no listener has been registered, the click is dropped.
            iOnRecyclerViewClickListener.onRecyclerViewClicked(pos, mFontBuyList.get(pos));
        }
    }

    /**
     * Keeps the caller's list reference itself and redraws every row.
     */
    public void setData(List<FontBuyModel> fontBuys) {
        mFontBuyList = fontBuys;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewClickListener(IOnRecyclerViewClickListener iOnRecyclerViewClickListener) {
        this.iOnRecyclerViewClickListener = iOnRecyclerViewClickListener;
    }
}
