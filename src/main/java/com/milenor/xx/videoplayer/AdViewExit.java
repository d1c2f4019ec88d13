/*
 * Shows an exit screen that asks the user to confirm leaving, filled with one native ad from the
 * StartApp SDK and a three-column grid of promoted apps. onCreate requests the native ad, and
 * NativeAdListener writes its image and title into the views once it arrives. The grid reads the
 * item list cached on Start_Activity.AppItem. When that list is empty, AdItemsLoader posts this
 * app's package name to a backend, parses the JSON reply into items, caches them and builds the
 * grid on the main thread. Tapping a grid item starts AdClickTask to report the click and opens
 * that app's store page.
 */
package com.milenor.xx.videoplayer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdViewExit extends Activity implements View.OnClickListener {
    private ImageView freeAppImage = null;


    /**
     * Set by NativeAdListener to the first ad returned. It stays null until then, so freeAppClick
     * ignores taps made before an ad arrives or when none loads.
     */
    private NativeAdDetails nativeAd = null;
    private TextView freeAppTitle = null;
    private Context context;
    private RecyclerView adRecyclerView;

    /**
     * Created during field initialization, so it already exists when onCreate passes it to loadAd.
     */
    private AdEventListener adEventListener = new NativeAdListener();

    /**
     * Constructed with this activity during field initialization, before onCreate runs.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    private Button yesButton;
    private Button noButton;

    /**
     * Forwards a tap on the native ad to the SDK only after nativeAd has been set.
     */
    public void freeAppClick(View view) {
        if (nativeAd != null) {
            nativeAd.sendClick(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adview_layout_exit);
        context = this;
        freeAppImage = (ImageView) findViewById(R.id.imgFreeApp);
        freeAppTitle = (TextView) findViewById(R.id.txtFreeApp);
        // Asks for exactly one ad and lets the SDK download its bitmap, so onReceiveAd can read
        // getImageBitmap directly.
        NativeAdPreferences nativeAdPrefs = new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(2);
        startAppNativeAd.loadAd(nativeAdPrefs, adEventListener);

        yesButton = (Button)findViewById(R.id.btnyes);
        noButton = (Button)findViewById(R.id.btnno);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        // The network request runs only when the cache is empty. The loader then appends to this
        // same list and calls setupAdGrid itself in onPostExecute.
        appItems = Start_Activity.AppItem.getCachedItems();
        if(appItems.size()>0){
            setupAdGrid();
        }else {
            AdItemsLoader loader = new AdItemsLoader();
            loader.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnyes:
                // Yes sends an ACTION_CLOSE broadcast to any receivers registered for it.
                // finishAffinity then closes this activity and the activities directly below it in
                // the task that share its affinity.
                sendBroadcast(new Intent("ACTION_CLOSE"));
                finishAffinity();
                break;
            case R.id.btnno:
                // No goes back to Start_Activity. If an instance of it is already in the task,
                // CLEAR_TOP finishes everything above that instance, including this screen,
                // instead of stacking a new copy.
                Intent move = new Intent(context,Start_Activity.class);
                move.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(move);
                break;
        }
    }


    /**
     * Handles the callbacks for the single native ad request made in onCreate.
     */
    final class NativeAdListener implements AdEventListener {

        private AdViewExit exit;

        private NativeAdListener() {
            this.exit = AdViewExit.this;
        }


        @Override
        public final void onReceiveAd(Ad ad) {
            // Only the first ad is used, matching the count of one requested. With an empty list,
            // nativeAd keeps its previous value.
            ArrayList<NativeAdDetails> a = this.exit.startAppNativeAd.getNativeAds();
            if (a.size() > 0)
                this.exit.nativeAd = a.get(0);

            if (this.exit.nativeAd != null) {
                // The impression is reported as soon as the ad is in hand, even when the views are
                // missing.
                this.exit.nativeAd.sendImpression(this.exit);
                if (this.exit.freeAppImage != null && this.exit.freeAppTitle != null) {
                    this.exit.freeAppImage.setEnabled(true);
                    this.exit.freeAppTitle.setEnabled(true);

                    this.exit.freeAppImage.setImageBitmap(this.exit.nativeAd.getImageBitmap());
                    this.exit.freeAppTitle.setText(this.exit.nativeAd.getTitle());
                }
            }
        }

        @Override
        public final void onFailedToReceiveAd(Ad ad) {
            // On failure the ad image keeps its layout state and only the title shows the error
            // text.
            if (this.exit.freeAppTitle != null)
                this.exit.freeAppTitle.setText("Error while loading Native Ad");
        }

    }


    /**
     * Backs the grid. onCreate fills it from the cache, AdItemsLoader appends to it on its
     * background thread, and the item click handler reads it by index.
     */
    ArrayList<Start_Activity.AppItem> appItems = new ArrayList<>();
    /**
     * Binds each Start_Activity.AppItem to a cell showing its icon and name. The context argument
     * is not stored, because icons load through the activity's context instead.
     */
    public final class AdGridAdapter extends RecyclerView.Adapter {
        private AdViewExit exitActivity = AdViewExit.this;
        private ArrayList<Start_Activity.AppItem> items = new ArrayList<>();

        /**
         * Keeps the given list itself rather than a copy, so the adapter shows whatever that list
         * holds at bind time.
         */
        public AdGridAdapter(Context context, ArrayList<Start_Activity.AppItem> items) {
         this.items = items;

        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
           AdItemViewHolder holder = (AdItemViewHolder)viewHolder;
           Start_Activity.AppItem item = this.items.get(position);
           // Picasso fetches the icon from item.iconUrl asynchronously and sets it into the
           // holder's image view when it arrives.
           Picasso.with(this.exitActivity.context).load(item.iconUrl).into(holder.iconView);
           holder.titleView.setText(item.name);
           holder.titleView.setTextSize(12);

        }
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so that the RecyclerView, not the inflater, adds the cell to
            // the parent.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem_exit,parent,false);
            return new AdItemViewHolder(view);
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }


    }

    private void setupAdGrid(){
        // Re-reads the cache so that, after AdItemsLoader, it picks up what the loader stored.
        // When the cache is still empty, no adapter is set and the grid stays blank.
        appItems = Start_Activity.AppItem.getCachedItems();
        if (appItems.size() > 0) {
            adRecyclerView = (RecyclerView) findViewById(R.id.ad_exit_recycle_view);
            // setHasFixedSize tells RecyclerView that adapter changes do not change its own size.
            // setLayoutFrozen then blocks scrolling and defers layout requests.
            adRecyclerView.setHasFixedSize(true);
            adRecyclerView.setLayoutFrozen(true);
            // Three columns filled row by row. For example, seven items give rows of 3, 3 and 1.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            adRecyclerView.setLayoutManager(gridLayoutManager);
            AdViewExit.AdGridAdapter adGridAdapter = new AdViewExit.AdGridAdapter(AdViewExit.this.context, appItems);
            adRecyclerView.setAdapter(adGridAdapter);

            // Captured so the anonymous listener can reach the activity's list and context.
            final AdViewExit exit = this;
            RecyclerItemClickHelper.attachTo(adRecyclerView).setOnItemClickListener(new RecyclerItemClickHelper.OnItemClickListener(){

                @Override
                public final void onItemClicked(int index){
                    // The index is looked up in appItems, the same list the adapter was given.
                    String adPackageName = exit.appItems.get(index).packageName;
                    // Report the click, then open the app's store page
                    new AdClickTask().execute(adPackageName);
                    try {
                        // The market scheme opens the store app. If no activity handles it,
                        // ActivityNotFoundException triggers the fallback to the store's web page.
                        exit.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + adPackageName)));
                    } catch (ActivityNotFoundException e) {
                        exit.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + adPackageName)));
                    }
                }
            });
        }
    }

    /**
     * Holds the success field of the last loader reply. Only the value 1 makes the loader read the
     * data array.
     */
    private int apiSuccess = 0;
    /**
     * A raw AsyncTask. doInBackground requests and parses off the main thread, and onPostExecute
     * rebuilds the grid on the main thread whether or not the request succeeded.
     */
    final class AdItemsLoader extends AsyncTask {
        private AdViewExit exit;



        private AdItemsLoader() {
            this.exit = AdViewExit.this;
        }


        @Override
        protected final Object doInBackground(Object[] params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost("http://ads.app-backend.example/prank_adservice/getalladsnew.php");
            try {
                List nameValuePairs = new ArrayList(3);
                // The backend receives this app's own package name as a form-encoded POST field.
                nameValuePairs.add(new BasicNameValuePair("packagename", this.exit.context.getPackageName()));
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = client.execute(post);
                String responseStr = EntityUtils.toString(response.getEntity());
                Log.i("Response : ",""+responseStr);
                // The expected reply is an object with an integer success field. When success is
                // 1, it also has a data array whose entries carry the strings app_name, app_desc,
                // package_name and app_icon.
                JSONObject json = new JSONObject(responseStr);
                this.exit.apiSuccess = json.getInt("success");
                if (this.exit.apiSuccess == 1) {
                    JSONArray responseArray = json.getJSONArray("data");
                    for (int index = 0; index < responseArray.length(); index++) {
                        JSONObject adObj = responseArray.getJSONObject(index);
                        String title = adObj.getString("app_name");
                        // Reading app_desc still throws JSONException if the key is absent, which
                        // ends parsing at that entry.
                        adObj.getString("app_desc");
                        String packageName = adObj.getString("package_name");
                        String imageURL = adObj.getString("app_icon");
                        Start_Activity.AppItem item = new Start_Activity.AppItem();
                        item.name = title;
                        item.packageName = packageName;
                        item.iconUrl = imageURL;
                        // Each item is appended and the cache is reset to the list right away.
                        // Entries parsed before a failing one therefore stay both shown and
                        // cached.
                        this.exit.appItems.add(item);
                        Start_Activity.AppItem.setCachedItems(this.exit.appItems);
                    }
                }
            } catch (ClientProtocolException e) {
            } catch (IOException | JSONException e) {
            }
            // Reached on success and after any caught network or JSON exception. The result is not
            // read by onPostExecute.
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Runs on the main thread, where findViewById and setAdapter are allowed.
            this.exit.setupAdGrid();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Left empty, so the back key does nothing and the screen can only be left through Yes, No or
     * an ad.
     */
    @Override
    public void onBackPressed() {}

    /**
     * Reports one grid click to the backend off the main thread. Nothing reads its result.
     */
    final class AdClickTask extends AsyncTask {

        private AdViewExit exit;

        private AdClickTask() {
            this.exit = AdViewExit.this;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // execute is given one String, but the raw AsyncTask passes it in an Object[], so the
            // clicked package name at index 0 is cast on its own.
            String adPackageName = (String) params[0];
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost("http://ads.app-backend.example/prank_adservice/updatedownloadcount.php");
            try {
                List nameValuePairs = new ArrayList();
                // Sends three form fields: this app's package name, the clicked package name and a
                // fixed adtype of 2.
                nameValuePairs.add(new BasicNameValuePair("frompackagename", this.exit.context.getPackageName()));
                nameValuePairs.add(new BasicNameValuePair("clickedpackagename", adPackageName));
                nameValuePairs.add(new BasicNameValuePair("adtype", "2"));
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(post);
                // The response body is only logged.
                Log.i("Response : ", "" + EntityUtils.toString(response.getEntity()));
            } catch (ClientProtocolException e) {

            } catch (IOException e) {

            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }

}
