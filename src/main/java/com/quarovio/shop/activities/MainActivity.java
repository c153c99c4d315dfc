/*
 * Home screen wiring. The search button sends the trimmed keyword to ActivityProductList under the
 * same scan_id extra that a barcode uses. The categories and scan buttons open their own screens,
 * and the options menu opens the cart, checkout, profile and about screens. The source extra marks
 * the route into the product list: 1 from a scan, 2 from a category, 3 from this search.
 */
package com.quarovio.shop.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.quarovio.shop.R;

/**
 * The home screen: search by keyword, browse the categories or scan a barcode.
 */
public class MainActivity extends AppCompatActivity {
    EditText edtKeyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.tooolbar);
        setSupportActionBar(toolbar);

        edtKeyword = findViewById(R.id.edtKeyword);

        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = edtKeyword.getText().toString().trim();
                // A blank or all-space keyword opens nothing.
                if (!keyword.equals("")) {
                    Intent search = new Intent(MainActivity.this, ActivityProductList.class);
                    // The keyword is carried in scan_id, so ActivityProductList takes its
                    // SearchProducts path instead of fetching a category.
                    search.putExtra("scan_id", keyword);
                    search.putExtra("source", 3);
                    startActivity(search);
                }
            }
        });

        findViewById(R.id.btnCategories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ActivityCategoryList.class));
            }
        });

        findViewById(R.id.btnScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, BarCodeActivity.class));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_drawer, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cart:
                startActivity(new Intent(MainActivity.this, ActivityCart.class));
                return true;
            case R.id.checkout:
                startActivity(new Intent(MainActivity.this, ActivityCheckout.class));
                return true;
            case R.id.profile:
                startActivity(new Intent(MainActivity.this, ActivityProfile.class));
                return true;
            case R.id.about:
                startActivity(new Intent(MainActivity.this, Activity_AboutUs.class));
                return true;
            // Any other item, such as the home button, gets the default handling.
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
