/*
 * Hosts the main screen: a bottom tab bar with four tabs, a toolbar, and a container whose
 * fragment changes with the selected tab. Selecting tab 0, 1 or 2 shows a new sort, folder or
 * search fragment and retitles the toolbar, while tab 3 opens SettingsActivity. Every selection
 * saves the selected index in shared preferences. onCreate starts SetupService, shows the All
 * Video fragment first, and, when AppConfig.showAds is set, loads a banner and configures an
 * interstitial.
 */
package com.milenor.xx.videoplayer;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.milenor.xx.videoplayer.Model.PrefKeys;
import com.milenor.xx.videoplayer.app.SettingsActivity;
import com.milenor.xx.videoplayer.d.CategoryFragment;
import com.milenor.xx.videoplayer.d.SearchFragment;
import com.milenor.xx.videoplayer.d.SortFragment;
import com.milenor.xx.videoplayer.service.SetupService;
import com.flyco.tablayout.CommonTabLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * The fragment last chosen for the container. Selecting tab 3 leaves it unchanged.
     */
    Fragment currentFragment = null;


    private AdView adView;
    private InterstitialAd interstitialAd;

    private Handler handler = new Handler();
    CommonTabLayout tabLayout;
    private View decorView;
    /**
     * Saved under LAST_OPEN_PAGE_KEY on each tab selection. It starts at 0, the All Video tab.
     */
    int selectedIndex;
    /**
     * tabTitles, tabIcons and tabIconsSelected are parallel arrays read with the same index, so
     * they must keep the same length and order. For example, index 2 gives the search title and
     * both search icons.
     */
    private String[] tabTitles = {"All Video","Folder","SEARCH","SETTING"};
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabItems = new ArrayList<>();
    private ArrayList<Fragment> fragments= new ArrayList<Fragment>();
    private int[] tabIcons = {R.mipmap.add_img_allvideo,R.mipmap.add_img_folder,R.mipmap.add_img_search,R.mipmap.add_img_setting};
    private int[] tabIconsSelected = {R.mipmap.radd_img_allvideo,R.mipmap.radd_img_folder,R.mipmap.radd_img_search,R.mipmap.radd_img_setting};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_topdrawer);
        PreferenceManager.getDefaultSharedPreferences(this).getBoolean("MyPrefs", true);

        // The interstitial object is always created. It gets an ad unit and a listener only when
        // ads are enabled.
        interstitialAd = new InterstitialAd(this);
        if(AppConfig.showAds) {
            this.interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            final MainActivity activity = this;
            this.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public final void onAdLoaded() {
                }

                @Override
                public final void onAdClosed() {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    activity.startActivity(intent);
                    // Load the next interstitial
                    activity.interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
                }
            });
        }

        for (String title:tabTitles) {
            fragments.add(CardFragment.newInstance("Switch ViewPager "+title));
        }

        for (int i = 0; i < tabTitles.length; i++) {
            // TabEntity takes the selected icon before the unselected one, both read at the same
            // index i as the title.
            tabItems.add(new com.milenor.xx.videoplayer.b.TabEntity(tabTitles[i],tabIconsSelected[i],tabIcons[i]));
        }

        decorView = getWindow().getDecorView();
        // Looked up through the decor view, which covers the whole window's view hierarchy.
        tabLayout = ((CommonTabLayout) decorView.findViewById(R.id.tl_3));
        tabLayout.setTabData(tabItems);
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Branches on tabLayout.getCurrentTab(); position is only stored in selectedIndex.
                if (tabLayout.getCurrentTab() == 0) {
                    selectedIndex = position;
                    currentFragment = new SortFragment();
                    toolbar.setTitle("All Video");
                }
                else if (tabLayout.getCurrentTab() == 1) {
                    selectedIndex = position;
                    currentFragment = new CategoryFragment();
                    toolbar.setTitle("Folder");
                }
                else if (tabLayout.getCurrentTab() == 2) {
                    selectedIndex = position;
                    currentFragment = new SearchFragment();
                    toolbar.setTitle("Search");
                }
                else if (tabLayout.getCurrentTab() == 3) {
                    selectedIndex = position;
                    // Settings opens as a separate activity. CLEAR_TOP reuses an instance already
                    // in the task by finishing the activities above it.
                    Intent sintent = new Intent(MainActivity.this, SettingsActivity.class);
                    sintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainActivity.this.overridePendingTransition(0, 0);
                    MainActivity.this.startActivity(sintent);
                }
                // commit writes synchronously, so the index is saved before the fragment switch
                // below.
                PreferenceManager.getDefaultSharedPreferences(
                        MainActivity.this).edit().putInt(
                        PrefKeys.LAST_OPEN_PAGE_KEY, selectedIndex)
                        .commit();
                Log.i("onClick ", "menu");

                // Gets the fragment chosen above. For tab 3 this is still the one chosen on an
                // earlier selection.
                showFragment(currentFragment);
            }

        });

        Intent service = new Intent(MainActivity.this, SetupService.class);
        // Started on each run of onCreate, including after the activity is recreated.
        startService(service);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar, so getSupportActionBar is non-null on the
        // next line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The starting state matches tab 0: index 0 and a SortFragment.
        selectedIndex = 0;
        currentFragment = new SortFragment();
        // Set as the activity title, which the action bar shows again after onCreate.
        setTitle("All Video");
        showFragment(currentFragment);

        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so content is resized to
        // stay above it.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // This is the platform action bar, separate from the support toolbar set above, and is
        // hidden only when present.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        if (AppConfig.showAds) {
            this.adView = (AdView) findViewById(R.id.adView);
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
    Toolbar toolbar;

    /**
     * Replaces whatever R.id.container holds and ignores null. commit schedules the transaction to
     * run on the main thread rather than running it at once.
     */
    protected final void showFragment(Fragment fragment) {
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment).commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // canDrawOverlays exists only from API 23, so the version check keeps it from being
            // called on older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(this);
            }
        }
    }





    @Override
    protected void onResume() {
        super.onResume();
    }
}
