/*
 * Shows launchable system apps, including updated ones, in a searchable list and lets the user
 * enable or disable them all at once. getData scans installed packages on a worker thread, adds
 * new ones to FlashDataSource with type "0" and notification flag "0", then reads back type 0 rows
 * sorted by SortAppManager into myAppItems. The handler then builds the adapter, hides the loading
 * dialog and turns on the options menu. Search and menu callbacks depend on that first load, since
 * they use myAppItems and listAppAdapter.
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
 * Lists launchable system and updated system apps, stored with type_package "0" and read back with
 * getAllApps(0).
 */
public class Fragment_System extends BaseFragment implements SearchView.OnQueryTextListener {

    /**
     * Shared instance handed out by getInstance.
     */
    private static Fragment_System INSTANCE;
    private PackageManager packageManager = null;
    /**
     * Full sorted list from the last load; search filters derive from it, and collapsing search
     * restores it.
     */
    private ArrayList<AppItem> myAppItems;
    private ListAdapterOtherApps listAppAdapter;
    private DialogLoading dialogLoading;
    private FlashDataSource dataSource;

    @BindView(R.id.system_RecyclerView)
    RecyclerView system_RecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system;
    }

    @Override
    protected void initView() {
        packageManager = mActivity.getPackageManager();
        dataSource = new FlashDataSource(mActivity);
        dialogLoading = new DialogLoading(getActivity());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        system_RecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void getData() {
        dialogLoading.showRandomLoading();
        // Scanning and database writes happen on a new thread; only handler touches views
        // afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                addDataListAppstoDatabase(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
                // Reading back after insertion yields every stored type 0 app, old and new, with
                // its saved enable state.
                myAppItems = SortAppManager.sortEnabledFirst(dataSource.getAllApps(0));
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Built with no Looper argument, so it runs messages on the thread that constructed the
     * fragment; the message content is not read.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listAppAdapter = new ListAdapterOtherApps(getActivity(),myAppItems);
            system_RecyclerView.setAdapter(listAppAdapter);
            dialogLoading.hideRandomLoading();
            // Enabled only after the first load, so menu and search callbacks find listAppAdapter
            // and myAppItems already set.
            setHasOptionsMenu(true);
        }
    };

    private void addDataListAppstoDatabase(List<ApplicationInfo> packages) {
        for (ApplicationInfo packageInfo : packages) {
            // Only system apps and updated system apps
            if ((packageInfo.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM)) > 0) {
                try {
                    // Apps without a launch intent are left out.
                    if (packageManager.getLaunchIntentForPackage(packageInfo.packageName) != null) {
                        // A row is inserted only when checkisEmmty returns below 1 for this
                        // package name.
                        if(dataSource.checkisEmmty(packageInfo.packageName) < 1){
                            String labelName = String.valueOf(packageInfo.loadLabel(packageManager));
                            String packageName = packageInfo.packageName;
                            String typePackage = "0";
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
                // Restores the unfiltered list once the search view collapses.
                listAppAdapter.setFilter(myAppItems);
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_select_all:
                // Passes 1 then 0, the second matching the 0 given to getAllApps; unselect passes
                // 0 then 0. Both branches reload through getData afterwards.
                dataSource.update_AllApps(1,0);
                Toasty.success(getActivity(),getResources().getString(R.string.fragment_select_all), Toast.LENGTH_LONG, true).show();
                getData();
                return true;
            case R.id.menu_unselect_all:
                dataSource.update_AllApps(0,0);
                Toasty.success(getActivity(),getResources().getString(R.string.fragment_unselect_all), Toast.LENGTH_LONG, true).show();
                getData();
                // Unselect-all returns the superclass result rather than true.
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView handle submit itself.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters from the full list each time, so shortening the query widens the match again.
        // The filtered list goes to the current adapter, then a new adapter over it replaces that
        // one.
        final ArrayList<AppItem> myAppItem = filter(myAppItems, newText);
        listAppAdapter.setFilter(myAppItem);

        listAppAdapter = new ListAdapterOtherApps(getActivity(), myAppItem);
        system_RecyclerView.setAdapter(listAppAdapter);
        return false;
    }

    public static Fragment_System getInstance(){
        // Created on first call and returned unchanged afterwards.
        if(INSTANCE == null){
            INSTANCE = new Fragment_System();
        }
        return INSTANCE;
    }
}
