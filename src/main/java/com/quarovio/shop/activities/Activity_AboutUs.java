package com.quarovio.shop.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quarovio.shop.R;

/**
 * The app's name and a short text about it.
 */
public class Activity_AboutUs extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
