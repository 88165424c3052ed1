/*
 * Renders the navigation drawer list, choosing among three row layouts by each model's menu type.
 * getItemViewType returns the model's type, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills a row only when both holder and model have the expected
 * classes. Menu and app-ad rows get this adapter as their click listener; onClick maps the clicked
 * view back to a position through the RecyclerView and forwards it with its model to the
 * registered IOnMenuItemClickListener. App-info rows get no click listener, so they never report
 * clicks.
 */
package com.belledor.lovecalculator.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belledor.lovecalculator.R;
import com.belledor.lovecalculator.navigation.model.NavigationAbstract;
import com.belledor.lovecalculator.navigation.model.NavigationAppInfoModel;
import com.belledor.lovecalculator.navigation.model.NavigationMenuModel;
import com.belledor.lovecalculator.navigation.model.NavigationMyAppAdModel;

import java.util.List;

public class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Needed to turn a clicked item view back into its position in onClick, so it must be the
     * RecyclerView this adapter is attached to.
     */
    private RecyclerView mRecyclerView;
    private IOnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * Held as the reference passed in; changes to that list reach the screen only after the
     * matching notify call.
     */
    private List<NavigationAbstract> mNavigationMenuList;

    public NavigationAdapter(Context context, RecyclerView recyclerView,
                                          List<NavigationAbstract> navigationMenuList) {
        mContext = context;
        mRecyclerView = recyclerView;
        mNavigationMenuList = navigationMenuList;
    }

    /**
     * Holds the title and icon views of a plain menu row.
     */
    static class NavigationMenuViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIconIv;
        private TextView mTitle;

        public NavigationMenuViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_title);
            mIconIv = itemView.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Holds the name and icon views of a row that advertises another app.
     */
    static class NavigationMyAppAdViewHolder extends RecyclerView.ViewHolder {
        private ImageView mAppIcon;
        private TextView mAppName;

        public NavigationMyAppAdViewHolder(View itemView) {
            super(itemView);
            mAppIcon = itemView.findViewById(R.id.iv_app_icon);
            mAppName = itemView.findViewById(R.id.tv_app_name);
        }
    }

    /**
     * Looks up the same view ids as the menu row, tv_title and iv_icon, in the app-info layout;
     * only the text view is bound.
     */
    static class NavigationAppInfoViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mAppInfo;

        public NavigationAppInfoViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.iv_icon);
            mAppInfo = itemView.findViewById(R.id.tv_title);
        }
    }

    // Create new itemView (invoked by the layout manager)
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create a new view.
        switch (viewType) {
            // viewType is the value from getItemViewType, so it is one of the NavigationMenuType
            // constants.
            case NavigationMenuType.APP_INFO: {
                View itemLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_navigation_menu_app_info, parent, false);
                return new NavigationAppInfoViewHolder(itemLayoutView);
            }
            case NavigationMenuType.MY_APP_AD: {
                View itemLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_navigation_menu_my_app_ad, parent, false);
                // The listener is set once when the view is created; onClick works out the
                // position itself, so a recycled view needs no new listener.
                itemLayoutView.setOnClickListener(this);
                return new NavigationMyAppAdViewHolder(itemLayoutView);
            }
            // NONE and any unknown type fall back to the plain menu layout.
            case NavigationMenuType.MENU:
            default:{
                View itemLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_navigation_menu_single_view, parent, false);
                itemLayoutView.setOnClickListener(this);
                return new NavigationMenuViewHolder(itemLayoutView);
            }
        }
    }

    // Replace the content of a view
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof checks below cover a model whose type does not match its class; on a
        // mismatch the row stays unbound instead of throwing.
        NavigationAbstract model = mNavigationMenuList.get(position);
        // There is no default branch, so a NONE or unknown type binds nothing.
        switch (model.getMenuType()) {
            case NavigationMenuType.APP_INFO:
                if (holder instanceof NavigationAppInfoViewHolder && model instanceof NavigationAppInfoModel) {
                    NavigationAppInfoModel appInfoModel = (NavigationAppInfoModel) model;
                    NavigationAppInfoViewHolder appInfoViewHolder = (NavigationAppInfoViewHolder) holder;
                    // Joins title and info with one space: title "A" and info "B" give "A B".
                    appInfoViewHolder.mAppInfo.setText(String.format("%s %s",
                            appInfoModel.getTitle(), appInfoModel.getInfo()));
                }
                break;
            case NavigationMenuType.MY_APP_AD:
                if (holder instanceof NavigationMyAppAdViewHolder && model instanceof NavigationMyAppAdModel) {
                    NavigationMyAppAdModel appAdModel = (NavigationMyAppAdModel) model;
                    NavigationMyAppAdViewHolder appAdViewHolder = (NavigationMyAppAdViewHolder) holder;
                    appAdViewHolder.mAppName.setText(appAdModel.getTitle());
                    appAdViewHolder.mAppIcon.setImageResource(appAdModel.getIconResId());
                }
                break;
            case NavigationMenuType.MENU:
                if (holder instanceof NavigationMenuViewHolder && model instanceof NavigationMenuModel) {
                    NavigationMenuModel menuModel = (NavigationMenuModel) model;
                    NavigationMenuViewHolder menuViewHolder = (NavigationMenuViewHolder) holder;
                    menuViewHolder.mTitle.setText(menuModel.getTitle());
                    menuViewHolder.mIconIv.setImageResource(menuModel.getIconResId());
                }
                break;
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView then requests no positions from
        // getItemViewType or onBindViewHolder.
        return mNavigationMenuList != null ? mNavigationMenuList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount, so the list is non-null
        // whenever this runs.
        return mNavigationMenuList.get(position).getMenuType();
    }

    @Override
    public void onClick(View view) {
        // The position comes from the view's current layout, so it stays correct after recycling;
        // a view with no layout position yields -1.
        final int position = mRecyclerView.getChildLayoutPosition(view);
        // Without a registered listener, clicks are ignored.
        if (mOnMenuItemClickListener != null)
            mOnMenuItemClickListener.onMenuItemClicked(view, position, mNavigationMenuList.get(position));
    }

    public void setOnMenuItemClickListener(IOnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }
}
