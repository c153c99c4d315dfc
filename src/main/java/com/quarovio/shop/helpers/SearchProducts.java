/*
 * Runs a keyword product search against the admin panel API and fills four static, index-aligned
 * lists of ids, names, prices and thumbnails. searhResult builds the request URL, clears the lists
 * and starts getDataTask. The task's background step calls parseJSONProduct, and its main-thread
 * step shows the list with the given adapter when any result came back. The lists are static, so
 * every instance shares and overwrites them.
 */
package com.quarovio.shop.helpers;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarovio.shop.Config;
import com.quarovio.shop.adapters.AdapterProductList;
import com.quarovio.shop.utilities.DBHelper;
import com.quarovio.shop.utilities.getJSONDATA;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchProducts {
    String Keyword;

    public static double Tax;
    public static String Cur_Position;
    public static String Currency;
    public static String Category_name;

    public static ArrayList<Long> Menu_ID = new ArrayList<>();
    public static ArrayList<String> Menu_name = new ArrayList<>();
    public static ArrayList<Double> Menu_price = new ArrayList<>();
    public static ArrayList<String> Menu_image = new ArrayList<>();
    /**
     * Set by searhResult; parseJSONProduct needs it assigned first.
     */
    String ProductAPI;
    getJSONDATA productList;
    ListView listMenu;
    EditText edtKeyword;
    TextView btnSearch, txtAlert, quantity;
    ProgressBar prgLoading;
    Button collection, extraction;
    SwipeRefreshLayout swipeRefreshLayout = null;
    long Category_ID;
    private final int SPEECH_RECOGNITION_CODE = 1;
    int IOConnect = 0;
    public String scan_ID = "";

    @SuppressLint("StaticFieldLeak")
    public static DBHelper dbhelper;
    AdapterProductList plist;

    public void clearData() {
        Menu_ID.clear();
        Menu_name.clear();
        Menu_price.clear();
        Menu_image.clear();
    }


    public SearchProducts(ListView listMenu, AdapterProductList plist) {
        this.listMenu = listMenu;
        this.plist = plist;
    }

    public void parseJSONProduct() {
        // Clearing here keeps a direct call from appending to earlier results.
        clearData();
        try {
            productList = new getJSONDATA();
            productList.GetProduct(ProductAPI);
            // A JSONException stops the loop and keeps the entries added before it.
            for (int i = 0; i < productList.data.length(); i++) {
                JSONObject menu = productList.data.getJSONObject(i).getJSONObject("Product");
                Menu_ID.add(Long.parseLong(menu.getString("id")));
                Menu_name.add(menu.getString("name"));
                // The English locale gives a dot separator that Double.valueOf can parse, and
                // "#.##" keeps at most two decimals, so 3.14159 becomes 3.14 and 5.0 becomes 5.
                NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
                DecimalFormat formatData = (DecimalFormat) numberFormat;
                formatData.applyPattern("#.##");
                Menu_price.add(Double.valueOf(formatData.format(menu.getDouble("price"))));
                Menu_image.add(menu.getString("thumbnail"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void searhResult(String k){
        // A null keyword does nothing; otherwise the keyword is appended as is to the search path.
        if (k != null){
            ProductAPI = Config.ADMIN_PANEL_URL + "/api/get/products/list/search/" + k + "?token=" + Config.APPLICATION_TOKEN_KEY;
            IOConnect = 0;
            listMenu.invalidateViews();
            clearData();
            new getDataTask().execute();

        }
    }

    public class getDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            parseJSONProduct();
            return null;
        }

        @Override
        protected void onPostExecute(Void resp) {
            // With no results the adapter is not set, so the list keeps its previous visibility
            // and adapter.
            if (Menu_ID.size() > 0) {
                listMenu.setVisibility(View.VISIBLE);
                listMenu.setAdapter(plist);
            }
        }
    }
}
