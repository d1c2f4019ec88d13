/*
 * Shows a splash screen, starts OneSignal, and after a one-second delay either opens
 * Start_Activity or asks for storage permissions. Above Lollipop it moves on when either storage
 * permission is already held; otherwise it requests both with code 1. When both come back granted,
 * SetupService is started and a Timer ticking every 90 ms drives a 0–100 progress display, opening
 * Start_Activity at 100. A refusal shows a dialog whose only button closes the screen. timer is
 * shared between that tick task and onDestroy, which cancels it.
 */
package com.milenor.xx.videoplayer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milenor.xx.videoplayer.service.SetupService;
import com.onesignal.OneSignal;

import java.util.Timer;
import java.util.TimerTask;

public class Splash extends AppCompatActivity{

    ProgressBar progressBar;
    TextView percentText;
    Timer timer;
    /**
     * Advanced once per tick. At 90 ms a tick, reaching 100 takes about 100 × 90 = 9000 ms, nine
     * seconds.
     */
    int progress=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        OneSignal.startInit(this).init();
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        // Stays hidden unless permissions are granted and the setup progress starts.
        progressBar.setVisibility(View.GONE);
        percentText=(TextView)findViewById(R.id.textView);
        percentText.setText("");
        // Created up front so onDestroy can cancel it even when no task was ever scheduled.
        timer=new Timer();


        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(), 0);
            String version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        final Activity splash=this;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs once the one-second delay is over
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    // Either grant is enough to move on; both are requested only when neither is
                    // held. The strict comparison sends Lollipop itself to the else branch.
                    int WExternal = ContextCompat.checkSelfPermission(splash.getApplicationContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    );
                    int RExternal = ContextCompat.checkSelfPermission(splash.getApplicationContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    );

                    if (WExternal == PackageManager.PERMISSION_GRANTED || RExternal == PackageManager.PERMISSION_GRANTED) {
                        Intent i = new Intent(Splash.this, Start_Activity.class);
                        startActivity(i);
                        finish();
                    } else {
                        // Request code 1 is the case onRequestPermissionsResult handles.
                        ActivityCompat.requestPermissions(Splash.this,
                                new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                },
                                1
                        );
                    }
                } else {
                    // Storage access is granted at install on these versions.
                    startActivity(new Intent(Splash.this, Start_Activity.class));
                    // Finishing takes the splash off the back stack, so Back from Start_Activity
                    // does not return here.
                    finish();
                }
            }
        }, 1000);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Entries follow the request order: index 0 is write and index 1 is read, and both
                // must be granted.
                if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED) {
                    startService(new Intent(this, SetupService.class));

                        progressBar.setVisibility(View.VISIBLE);
                        // No initial delay and a 90 ms period. The task runs on the Timer's own
                        // background thread, so the text change is posted through runOnUiThread.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                  if (progress<100) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        percentText.setText(String.valueOf(progress) + "%");
                                    }
                                });
                                    progressBar.setProgress(progress);
                                    progress++;
                                }else {
                                    // Cancelling stops further ticks, so Start_Activity is opened
                                    // only once after progress reaches 100.
                                    timer.cancel();
                                      Intent i=new Intent(Splash.this, Start_Activity.class);
                                      startActivity(i);
                                      finish();
                                }


                            }
                        },0,90);




                } else{
                    // Reached when either permission is refused or grantResults is empty, as when
                    // the request is interrupted.
                    AlertDialog.Builder adbuilder= new AlertDialog.Builder(this);
                    adbuilder.setTitle("Permission");
                    adbuilder.setMessage("You must have to grant storage access permission timeline order to run this app timeline to your mobile.")
                            .setCancelable(true).setIcon(R.mipmap.ic_launcher).setPositiveButton("Ok",new ExitClickListener());
                    AlertDialog alert=adbuilder.create();
                    // Back presses and outside taps cannot dismiss it, so the Ok button, which
                    // finishes the splash, is the only way out.
                    alert.setCancelable(false);
                    alert.show();
                    // getButton returns null until the dialog is shown, hence the call after show
                    // and the null check.
                    Button positiveButton=alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (positiveButton!=null){
                        positiveButton.setTextColor(Color.RED);
                    }

                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the tick task so it does not keep running, or open Start_Activity, after the
        // splash is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Ok listener for the refusal dialog. It finishes the splash without opening Start_Activity.
     */
    final   class ExitClickListener implements DialogInterface.OnClickListener{
        private Splash splash=Splash.this;
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            splash.finish();
        }
    }

}
