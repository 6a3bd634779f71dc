/*
 * Shows launchable non-system apps in a searchable list and lets the user enable or disable them
 * all at once. getData scans installed packages on a worker thread, adds new ones to
 * FlashDataSource with type "1" and notification flag "0", then reads back type 1 rows sorted by
 * SortAppManager into myAppItems. The handler then builds the adapter, turns on the options menu
 * and hides the loading dialog. Search and menu callbacks depend on that first load, since they
 * use myAppItems and listAppAdapter.
 */
package com.albetor.fragments;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;

import com.albetor.database.FlashDataSource;
import com.albetor.dialog.DialogLoading;
import com.albetor.flash.alerts.R;
import com.albetor.models.SortAppManager;
import com.albetor.views.adapters.AppItem;
import com.albetor.views.adapters.ListAdapterOtherApps;
import com.albetor.views.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists launchable non-system apps, stored with type_package "1" and read back with getAllApps(1).
 */
public class Fragment_Installed extends BaseFragment implements SearchView.OnQueryTextListener {

    /**
     * Shared instance handed out by getInstance.
     */
    private static Fragment_Installed INSTANCE;
    private PackageManager packageManager = null;
    /**
     * Full sorted list from the last load; search results are derived from it, and collapsing
     * search restores it.
     */
    private ArrayList<AppItem> myAppItems;
    private ListAdapterOtherApps listAppAdapter;
    private DialogLoading dialogLoading;
    private FlashDataSource dataSource;
    @BindView(R.id.installed_RecyclerView)
    RecyclerView installed_RecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_installed;
    }

    @Override
    protected void initView() {
        packageManager = mActivity.getPackageManager();
        dataSource = new FlashDataSource(mActivity);
        dialogLoading = new DialogLoading(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        installed_RecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void getData() {
        dialogLoading.showRandomLoading();
        // Package scanning and database work run off the calling thread; results reach the views
        // only through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                addDataListAppstoDatabase(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
                // Reading rows back after insertion gives a list holding both earlier stored and
                // newly added apps with their saved state.
                myAppItems = SortAppManager.sortEnabledFirst(dataSource.getAllApps(1));
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Built with no Looper argument, so handleMessage runs on the thread that constructed the
     * fragment; the message what value is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage( Message msg) {
            super.handleMessage(msg);

            listAppAdapter = new ListAdapterOtherApps(getActivity(),myAppItems);
            installed_RecyclerView.setAdapter(listAppAdapter);
            // The menu is enabled only here, so search and select callbacks cannot run before
            // listAppAdapter and myAppItems exist.
            setHasOptionsMenu(true);
            dialogLoading.hideRandomLoading();
        }
    };

    private void addDataListAppstoDatabase(List<ApplicationInfo> packages) {
        for (ApplicationInfo packageInfo : packages) {
            // Only apps that are neither system apps nor updated system apps
            if ((packageInfo.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM)) <= 0) {
                try {
                    // Packages with no launch intent are skipped.
                    if (packageManager.getLaunchIntentForPackage(packageInfo.packageName) != null) {
                        // A row is added only when checkisEmmty returns below 1 for this package
                        // name.
                        if(dataSource.checkisEmmty(packageInfo.packageName) < 1){
                            String labelName = String.valueOf(packageInfo.loadLabel(packageManager));
                            String packageName = packageInfo.packageName;
                            String typePackage = "1";
                            String enableNotifi = "0";
                            dataSource.addNewItem(labelName, packageName, typePackage,enableNotifi);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search_apps);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Hands the full list back to the adapter when the search view closes.
                listAppAdapter.setFilter(myAppItems);
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_select_all:
                // Both arguments are 1 here, the second matching the 1 given to getAllApps;
                // unselect passes 0 then 1. Each branch then reloads through getData so the list
                // shows the new state.
                dataSource.update_AllApps(1,1);
                Toasty.success(getActivity(),getResources().getString(R.string.fragment_select_all), Toast.LENGTH_LONG, true).show();
                getData();
                return true;
            case R.id.menu_unselect_all:
                dataSource.update_AllApps(0,1);
                Toasty.success(getActivity(),getResources().getString(R.string.fragment_unselect_all), Toast.LENGTH_LONG, true).show();
                getData();
                // Unselect-all leaves the switch and returns the superclass result, while
                // select-all returns true directly.
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Always filters the full list, not the last result, so deleting characters widens the
        // match again. The filtered list goes to the current adapter, which is then replaced by a
        // new adapter over the same list.
        ArrayList<AppItem> myAppItem = filter(myAppItems, newText);
        listAppAdapter.setFilter(myAppItem);

        listAppAdapter = new ListAdapterOtherApps(getActivity(), myAppItem);
        installed_RecyclerView.setAdapter(listAppAdapter);
        return false;
    }

    public static Fragment_Installed getInstance(){
        // Created on the first call and reused by every later call.
        if(INSTANCE == null){
            INSTANCE = new Fragment_Installed();
        }
        return INSTANCE;
    }
}
