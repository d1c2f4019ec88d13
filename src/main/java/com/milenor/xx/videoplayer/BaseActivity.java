/*
 * An empty AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.milenor.xx.videoplayer;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
