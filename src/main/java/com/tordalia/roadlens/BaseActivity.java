package com.tordalia.roadlens;

import android.support.v7.app.AppCompatActivity;

/** Base of the road-lens screens. */
public class BaseActivity extends AppCompatActivity {
}
