/*
 * Displays a message passed in the launching intent's title, message and img extras. The image is
 * loaded with Picasso only when img is non-empty, so a text-only message leaves the image view as
 * the layout defines it.
 */
package com.quarovio.shop.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovio.shop.R;
import com.squareup.picasso.Picasso;

/**
 * Shows a push message: its title, text and, when it has one, its image.
 */
public class ResultActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.txtTitle)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.txtMessage)).setText(intent.getStringExtra("message"));
        String img = intent.getStringExtra("img");
        // isEmpty covers both a missing extra (null) and an empty one.
        if (!TextUtils.isEmpty(img)) {
            Picasso.with(this).load(img).into((ImageView) findViewById(R.id.imgResult));
        }
    }
}
