/*
 * Shows installed apps as rows with an icon, a name, a package name and an on/off switch whose
 * state is stored per package in FlashDataSource as "1" or "0". Each bind reads the stored status
 * to set the switch. A touch on the switch marks the next checked change as the user's, and only
 * that change writes a new status. Rows for packages that yield no icon get a placeholder, and
 * their stored entry is deleted. setFilter swaps in a new list and redraws every row.
 */
package com.albetor.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albetor.database.FlashDataSource;
import com.albetor.flash.alerts.R;
import com.albetor.fragments.BaseFragment;
import com.albetor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public
class ListAdapterOtherApps extends RecyclerView.Adapter<ListAdapterOtherApps.MyViewHolder> {
    private ArrayList<AppItem> myListApps;
    private Context context;
    private PackageManager packageManager;
    private FlashDataSource dataSource;
    /**
     * Holds only the most recently inflated row.
     */
    private View itemView;
    /**
     * Static, so the flag is shared by every row and every adapter instance. It stays true after a
     * touch until some checked change on a row with a listener resets it.
     */
    static Boolean isTouched = false;

    public
    ListAdapterOtherApps(Context context, ArrayList<AppItem> myListApps) {

        this.context = context;
        this.myListApps = myListApps;
        // context must be an Activity, or this cast throws ClassCastException.
        packageManager = ((Activity) context).getPackageManager();
        dataSource = new FlashDataSource(context);
    }

    public
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_app_image)
        ImageView item_app_image;
        @BindView(R.id.item_app_name)
        TextView item_app_name;
        @BindView(R.id.item_app_package)
        TextView item_app_package;
        @BindView(R.id.item_app_switchcompat)
        SwitchCompat item_app_switchcompat;

        public MyViewHolder(View view) {
            super(view);
            view.setClickable(true);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public
    MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item_app, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public
    void onBindViewHolder(final MyViewHolder holder, int position) {

        final AppItem appItem = myListApps.get(position);
        holder.item_app_name.setText(appItem.getName());
        holder.item_app_package.setText(appItem.getName_Package());

        // A recycled holder still has the listener of the app it showed before; it goes first, so
        // neither the setChecked calls below nor a toggle on this row write that app's status.
        holder.item_app_switchcompat.setOnCheckedChangeListener(null);
        // A null icon is read as a missing app: the switch is turned off, its stored row is
        // removed, and no listener is set, so the row's switch writes nothing.
        if (Utils.getDrawableFromPackageName(appItem.getName_Package(), packageManager) == null) {
            holder.item_app_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_nodata));
            holder.item_app_switchcompat.setChecked(false);
            dataSource.deleteItemAppPackageName(appItem.getName_Package());

        } else {
            holder.item_app_image.setImageDrawable(BaseFragment.getDrawableFromPackageName(appItem.getName_Package(), packageManager));
            // The status is read once for each branch tested. A value other than "1" or "0" leaves
            // the switch in whatever state the recycled holder had.
            if (dataSource.get_Status_Package(appItem.getName_Package()).equalsIgnoreCase("1")) {
                holder.item_app_switchcompat.setChecked(true);
            } else if (dataSource.get_Status_Package(appItem.getName_Package()).equalsIgnoreCase("0")) {
                holder.item_app_switchcompat.setChecked(false);
            }

            holder.item_app_switchcompat.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public
                boolean onTouch(View v, MotionEvent event) {
                    isTouched = true;
                    // Returning false lets the switch handle the touch as usual, so the toggle
                    // still happens.
                    return false;
                }
            });

            holder.item_app_switchcompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public
                void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Suppose a user taps a switch that shows off. The touch sets the flag, the
                    // toggle arrives with isChecked true, "1" is stored, and the flag is cleared.
                    if (isTouched) {
                        isTouched = false;
                        if (isChecked) {
                            dataSource.update_Status_Package(appItem.getName_Package(), "1");

                        } else {
                            dataSource.update_Status_Package(appItem.getName_Package(), "0");
                        }

                    }
                }
            });
        }
    }

    @Override
    public
    int getItemCount() {
        return myListApps.size();

    }

    @Override
    public
    int getItemViewType(int position) {

        // Every row uses the same layout, so the default type is returned.
        return super.getItemViewType(position);
    }

    public
    void setFilter(List<AppItem> appItem) {
        // A fresh list copies the filtered items, so later changes to the caller's list do not
        // affect the adapter.
        myListApps = new ArrayList<>();
        myListApps.addAll(appItem);
        notifyDataSetChanged();
    }


}
