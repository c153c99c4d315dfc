/*
 * Shows a product list that can be reached three ways. With a scan_id extra (a scanned code or a
 * typed keyword), it hands the ListView and adapter to SearchProducts. Otherwise it builds a
 * category URL from the category_id extra and runs getDataTask to fetch and parse the products.
 * Both paths fill the same lists, because the four Menu_ lists here are SearchProducts' own lists.
 * So the click handler indexes them the same way whichever path ran. The cart database is also
 * opened into the public static dbhelper.
 */
package com.quarovio.shop.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarovio.shop.Config;
import com.quarovio.shop.R;
import com.quarovio.shop.adapters.AdapterProductList;
import com.quarovio.shop.helpers.SearchProducts;
import com.quarovio.shop.utilities.DBHelper;
import com.quarovio.shop.utilities.getJSONDATA;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists a category's products, or the products that a search or a scanned code finds.
 */
public class ActivityProductList extends AppCompatActivity {
    // The same lists as SearchProducts', so its results show in this list.
    public static ArrayList<Long> Menu_ID = SearchProducts.Menu_ID;
    public static ArrayList<String> Menu_name = SearchProducts.Menu_name;
    public static ArrayList<Double> Menu_price = SearchProducts.Menu_price;
    public static ArrayList<String> Menu_image = SearchProducts.Menu_image;
    /**
     * Unlike the four lists above, this is a separate list, and clearData does not empty it.
     */
    public static ArrayList<String> Menu_StockCode = new ArrayList<>();
    /**
     * Copied once when this class is initialised; a later reassignment of ActivityCart.Currency
     * does not change this field.
     */
    public static String Currency = ActivityCart.Currency;

    /**
     * The helper is built from this activity, so the static field keeps a reference to its
     * context; the annotation silences lint's warning about that.
     */
    @SuppressLint("StaticFieldLeak")
    public static DBHelper dbhelper;

    ListView listMenu;
    ProgressBar prgLoading;
    TextView txtAlert;
    AdapterProductList mla;
    String ProductAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        Toolbar toolbar = findViewById(R.id.tooolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        listMenu = findViewById(R.id.listMenu);
        prgLoading = findViewById(R.id.prgLoading);
        txtAlert = findViewById(R.id.txtAlert);
        mla = new AdapterProductList(this);

        dbhelper = new DBHelper(this);
        // Opening the writable database here makes DBHelper.onCreate create the cart table the
        // first time the database is used.
        dbhelper.openDataBase();

        Intent iGet = getIntent();
        String scan_ID = iGet.getStringExtra("scan_id");
        // A non-null scan_id means the caller was the scanner or the keyword search. Either way
        // SearchProducts does the lookup, so the spinner is hidden at once.
        if (scan_ID != null) {
            prgLoading.setVisibility(View.GONE);
            new SearchProducts(listMenu, mla).searhResult(scan_ID);
        } else {
            // getLongExtra falls back to 0 when no category_id was passed, and that 0 then goes
            // into the path.
            ProductAPI = Config.ADMIN_PANEL_URL + "/api/get/products/list/" + iGet.getLongExtra("category_id", 0)
                    + "?token=" + Config.APPLICATION_TOKEN_KEY;
            new getDataTask().execute();
        }

        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent iDetail = new Intent(ActivityProductList.this, ActivityProductDetail.class);
                // Position indexes the shared static lists; the detail screen receives the
                // product's id and name.
                iDetail.putExtra("product_id", Menu_ID.get(position));
                iDetail.putExtra("product_name", Menu_name.get(position));
                startActivity(iDetail);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void clearData() {
        Menu_ID.clear();
        Menu_name.clear();
        Menu_price.clear();
        Menu_image.clear();
    }

    public class getDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            parseJSONData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            prgLoading.setVisibility(View.GONE);
            if (Menu_ID.size() > 0) {
                listMenu.setAdapter(mla);
            } else {
                txtAlert.setVisibility(View.VISIBLE);
            }
        }
    }

    public void parseJSONData() {
        // Only the four shared lists are cleared, so any earlier search result left in them is
        // replaced.
        clearData();
        getJSONDATA productList = new getJSONDATA();
        productList.GetProduct(ProductAPI);
        try {
            for (int i = 0; i < productList.data.length(); i++) {
                // Each array element wraps its fields in a Product object.
                JSONObject menu = productList.data.getJSONObject(i).getJSONObject("Product");
                Menu_ID.add(Long.parseLong(menu.getString("id")));
                Menu_name.add(menu.getString("name"));
                // Rounds the price to at most two decimals. Under the pattern #.##, 19.989 formats
                // as "19.99" and 20.0 as "20", and Double.valueOf turns these back into 19.99 and
                // 20.0. The English locale keeps a dot as the decimal separator, so Double.valueOf
                // can parse the text.
                DecimalFormat formatData = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                formatData.applyPattern("#.##");
                Menu_price.add(Double.valueOf(formatData.format(menu.getDouble("price"))));
                Menu_image.add(menu.getString("thumbnail"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
