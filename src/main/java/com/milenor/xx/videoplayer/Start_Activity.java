/*
 * The launch screen: a tap on its start button opens MainActivity, and Back opens AdViewExit
 * instead of leaving. The nested AppItem keeps the exit screen's promoted apps in a static list,
 * so a loaded list outlives the activities that show it.
 */
package com.milenor.xx.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;

/**
 * Start screen: its button opens MainActivity, Back opens the exit screen.
 */
public class Start_Activity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity stays open under the exit screen.
        startActivity(new Intent(this, AdViewExit.class));
    }

    /**
     * A promoted app of the exit screen. The list loaded once is kept for the rest of the process.
     */
    public static class AppItem {
        /**
         * Starts out empty, so getCachedItems returns null only after setCachedItems has been
         * given null.
         */
        private static ArrayList<AppItem> cachedItems = new ArrayList<>();

        public String name;
        public String packageName;
        public String iconUrl;

        public static ArrayList<AppItem> getCachedItems() {
            return cachedItems;
        }

        public static void setCachedItems(ArrayList<AppItem> items) {
            // Stores the reference it is given, so later changes to that list show in the cache.
            cachedItems = items;
        }
    }
}
