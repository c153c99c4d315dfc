/*
 * Edit form for the stored user details. onCreate fills six fields from
 * UserSessionManager.getUserDetails. Save writes the trimmed text back through saveUserDetails and
 * closes the screen. Fields are stored as typed after trimming, and empty fields are stored as
 * empty strings.
 */
package com.quarovio.shop.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.quarovio.shop.R;
import com.quarovio.shop.utilities.UserSessionManager;

import java.util.HashMap;

/**
 * The user's details, which the checkout form starts from.
 */
public class ActivityProfile extends AppCompatActivity {
    EditText edtName, edtEmail, edtPhone, edtAddress, edtCity, edtState;
    UserSessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = findViewById(R.id.tooolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_profile);
        }

        edtName = findViewById(R.id.edtName);
        edtEmail = findViewById(R.id.edtEmail);
        edtPhone = findViewById(R.id.edtPhone);
        edtAddress = findViewById(R.id.edtAddress);
        edtCity = findViewById(R.id.edtCity);
        edtState = findViewById(R.id.edtState);

        // The session reads and writes the same preferences file that the checkout form starts
        // from.
        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        // A key that was never saved comes back null, and setText(null) leaves the field empty.
        edtName.setText(user.get("name"));
        edtEmail.setText(user.get("email"));
        edtPhone.setText(user.get("phone"));
        edtAddress.setText(user.get("address"));
        edtCity.setText(user.get("city"));
        edtState.setText(user.get("state"));

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving also stores the email under id, which is the key checkLogin looks for.
                // After one save, checkLogin no longer opens this form.
                session.saveUserDetails(text(edtName), text(edtEmail), text(edtPhone),
                        text(edtAddress), text(edtCity), text(edtState));
                finish();
            }
        });
    }

    /**
     * Trimmed so that leading and trailing spaces are not stored.
     */
    private static String text(EditText edt) {
        return edt.getText().toString().trim();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
