/*
 * Shows the shop's category list. onCreate builds the categories URL and starts getDataTask. The
 * task's background step, parseJSONData, fetches the JSON array and fills three static parallel
 * lists. Its onPostExecute then runs on the UI thread, hides the spinner, and either attaches the
 * adapter or shows the alert. A row click uses its position to look up the category id in those
 * lists and opens the product list for that id.
 */
package com.quarovio.shop.activities;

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
import com.quarovio.shop.adapters.AdapterCategoryList;
import com.quarovio.shop.utilities.getJSONDATA;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the shop's categories; a click opens the category's products.
 */
public class ActivityCategoryList extends AppCompatActivity {
    /**
     * Parallel lists with one entry per category, in the server's order; the same index in all
     * three refers to the same category. They are static, so they outlive this screen, and
     * clearData empties them at the start of each fetch.
     */
    public static ArrayList<Long> Category_ID = new ArrayList<>();
    public static ArrayList<String> Category_name = new ArrayList<>();
    public static ArrayList<String> Product_Count = new ArrayList<>();

    ListView listCategory;
    ProgressBar prgLoading;
    TextView txtAlert;
    AdapterCategoryList cla;
    String CategoryAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);

        Toolbar toolbar = findViewById(R.id.tooolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.categories);
        }

        listCategory = findViewById(R.id.listCategory);
        prgLoading = findViewById(R.id.prgLoading);
        txtAlert = findViewById(R.id.txtAlert);
        cla = new AdapterCategoryList(this);

        // Built before the task starts, because parseJSONData reads this field on the background
        // thread.
        CategoryAPI = Config.ADMIN_PANEL_URL + "/api/get/categories?token=" + Config.APPLICATION_TOKEN_KEY;
        new getDataTask().execute();

        listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent iMenuList = new Intent(ActivityCategoryList.this, ActivityProductList.class);
                // Position indexes the static lists directly. That works because the adapter is
                // set only after parseJSONData has filled them. Source 2 marks the product list as
                // opened from a category.
                iMenuList.putExtra("category_id", Category_ID.get(position));
                iMenuList.putExtra("source", 2);
                startActivity(iMenuList);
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
        Category_ID.clear();
        Category_name.clear();
        Product_Count.clear();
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
            // An empty list means either no categories or a failed request, because getJSONDATA
            // leaves data empty when the request fails.
            if (Category_ID.size() > 0) {
                listCategory.setAdapter(cla);
            } else {
                txtAlert.setVisibility(View.VISIBLE);
            }
        }
    }

    public void parseJSONData() {
        // Cleared first so a repeat fetch does not append to entries left from an earlier one.
        clearData();
        getJSONDATA categoryList = new getJSONDATA();
        categoryList.GetProduct(CategoryAPI);
        try {
            for (int i = 0; i < categoryList.data.length(); i++) {
                JSONObject category = categoryList.data.getJSONObject(i).getJSONObject("Category");
                // The id arrives as a JSON string and is parsed to a long, e.g. "7" becomes 7L.
                Category_ID.add(Long.parseLong(category.getString("id")));
                Category_name.add(category.getString("name"));
                Product_Count.add(category.getString("product_count"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
