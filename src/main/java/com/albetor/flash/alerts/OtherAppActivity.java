/*
 * Shows a pager with two tabs under an evenly split tab strip, built from the fragment classes of
 * Fragment_Installed and Fragment_System, plus a bottom banner ad and an interstitial shown on
 * leaving. It fills BaseActivity's hooks: getLayoutId names the layout, initView builds the ad
 * helpers and the pager, and getData loads the banner. getData uses the banner helper created in
 * initView, so initView has to run first, and the bound views must be in place before initView
 * uses them.
 */
package com.albetor.flash.alerts;

import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import butterknife.BindView;

import com.albetor.fragments.Fragment_Installed;
import com.albetor.fragments.Fragment_System;
import com.albetor.utils.admobs.AdsBanner;
import com.albetor.utils.admobs.AdsInterstitial;
import com.google.android.gms.ads.AdView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class OtherAppActivity extends BaseActivity {

    private AdsBanner adsBanner;
    private AdsInterstitial adsInterstitial;

    @BindView(R.id.otherApps_SmartTabLayout)
    SmartTabLayout smartTabLayout;

    @BindView(R.id.otherApps_ViewPager)
    ViewPager viewPager;

    @BindView(R.id.others_app_adview_bottom)
    AdView othersAdView;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_other_apps;
    }

    @Override
    protected void initView() {

        adsBanner = new AdsBanner(this);
        adsInterstitial = new AdsInterstitial(this);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.main_screen_other_app));
        // Each tab gets an equal share of the strip's width.
        smartTabLayout.setDistributeEvenly(true);
        setupViewPager(viewPager);
        // The strip builds its tabs from the pager's adapter, so setupViewPager must run before
        // this call.
        smartTabLayout.setViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        FragmentPagerItems pages = new FragmentPagerItems(this);

        // Only the class of each getInstance result goes into the page list, and the adapter
        // creates the tab fragments from it; list order is tab order.
        pages.add(FragmentPagerItem.of(getString(R.string.string_otherapps_tablayout_installed), Fragment_Installed.getInstance().getClass()));
        pages.add(FragmentPagerItem.of(getString(R.string.string_otherapps_tablayout_system), Fragment_System.getInstance().getClass()));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void getData() {
        adsBanner.showBanner(othersAdView);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity and then asks for the interstitial; returning true marks the
        // item as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            adsInterstitial.showInterstitial();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        adsInterstitial.showInterstitial();
    }
}
