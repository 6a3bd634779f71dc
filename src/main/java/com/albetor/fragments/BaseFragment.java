/*
 * Base for fragments that inflate their layout only once and keep it. onCreate caches the host
 * activity. On first creation, onCreateView inflates the subclass layout, binds views, then calls
 * initView and getData in that order. Two static helpers serve subclasses: one loads an app icon
 * by package name, the other filters app items by name.
 */
package com.albetor.fragments;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.albetor.flash.alerts.BaseActivity;
import com.albetor.views.adapters.AppItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {

    /**
     * Null until the first onCreateView; after that, later calls return this same view and skip
     * binding and reloading.
     */
    protected View rootView;
    public BaseActivity mActivity ;


    public BaseFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            // Binding comes first because subclasses touch bound views in initView, and getData
            // relies on objects that initView creates.
            ButterKnife.bind(this, rootView);
            initView();
            getData();
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before onCreateView runs, so initView can use it; the host must be a
        // BaseActivity or this cast throws.
        mActivity = (BaseActivity) getActivity();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void getData();

    public static Drawable getDrawableFromPackageName(String packageName, PackageManager pm) {
        Drawable applicationIcon = null;
        try {
            applicationIcon = pm.getApplicationIcon(pm.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationIcon;
    }

    /**
     * Case-insensitive substring match that keeps input order; an empty query keeps every item.
     * Example: query "LEN" becomes "len" and keeps "Calendar".
     */
    public static ArrayList<AppItem> filter(List<AppItem> items,String query) {
        query = query.toLowerCase();

        final ArrayList<AppItem> filteredModeList = new ArrayList<>();
        for (AppItem model : items) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filteredModeList.add(model);
            }
        }
        return filteredModeList;
    }
}
