/*
 * Shows one product's details fetched from the admin panel API and lets the user add it to the
 * local cart database. onCreate reads the product id and name from the intent extras, builds the
 * detail URL and starts getDataTask; its background step calls getJSONData to fill the Product_*
 * fields and its post step fills the views and loads the image with Picasso. AddCartDialog opens a
 * quantity dialog and writes the chosen quantity and line total through DBHelper. The add-to-cart
 * button and stock text are made visible only after the image loads, and the buy menu item waits
 * until Product_name is set.
 */
package com.quarovio.shop.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarovio.shop.Config;
import com.quarovio.shop.R;
import com.quarovio.shop.font.MaterialDesignIconsTextView;
import com.quarovio.shop.font.RobotoTextView;
import com.quarovio.shop.utilities.DBHelper;
import com.quarovio.shop.utilities.getJSONDATA;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityProductDetail extends AppCompatActivity {
    /**
     * onPostExecute shows the details only while IOConnect is 0; Qota holds the quantity last read
     * from the dialog.
     */
    int IOConnect = 0, Qota = 0, Product_quantity;
    ImageView imgPreview;
    TextView txtText, txtSubText, txtAlert, txtSubText1, txtDescription;
    ProgressBar prgLoading;
    String ProductDetailAPI, Product_name, Product_image, Product_description;
    long  Product_ID;
    double Product_price;
    Button addcart;
    DBHelper dbhelper;

    /**
     * GetProduct fills this helper's data array, which getJSONData then reads.
     */
    getJSONDATA details = new getJSONDATA();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // The launching intent must carry extras with product_name and product_id; getExtras
        // returns null otherwise and the calls below throw.
        Bundle getID = getIntent().getExtras();

        Toolbar toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getID.getString("product_name"));
        }

        imgPreview = findViewById(R.id.imgPreview);
        txtText = findViewById(R.id.txtText);
        txtSubText = findViewById(R.id.txtSubText);
        txtSubText1 = findViewById(R.id.txtSubText1);
        txtDescription = findViewById(R.id.txtDescription);
        addcart = findViewById(R.id.addCart);
        prgLoading = findViewById(R.id.prgLoading);
        txtAlert = findViewById(R.id.txtAlert);
        dbhelper = new DBHelper(this);

        // getLong yields 0 when the key is absent.
        Product_ID = getID.getLong("product_id");

        // For product 42 this becomes ADMIN_PANEL_URL + "/api/get/products/details/42?token="
        // followed by the application token.
        ProductDetailAPI = Config.ADMIN_PANEL_URL +
                "/api/get/products/details/" + Product_ID + "?token=" + Config.APPLICATION_TOKEN_KEY;
        // Runs asynchronously; the views are filled later in onPostExecute.
        new getDataTask().execute();

       addcart.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               AddCartDialog();
           }
       });



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.cart) {
            Intent in = new Intent(getApplicationContext(), ActivityCart.class);
            startActivity(in);
            return true;
        }
        else if (id == R.id.buy) {
            // Like the add-to-cart button, buying waits until the details have loaded.
            if (Product_name != null)
                AddCartDialog();
            return true;
        }
        else if (id == R.id.checkout) {
        Intent checkout = new Intent(getApplicationContext(), ActivityCheckout.class);
        startActivity(checkout);
        return true;
         }

        return super.onOptionsItemSelected(item);
    }

    void AddCartDialog(){
        // The database is opened here and closed again in onBackPressed.
        dbhelper.openDataBase();
        final Dialog dialog = new Dialog(ActivityProductDetail.this, R.style.NoTitleDialog);
        dialog.setContentView(R.layout.dialog_shop);
        RobotoTextView dialogButton = dialog.findViewById(R.id.addcart1);
        RobotoTextView cancelbtn = dialog.findViewById(R.id.cancel);
        MaterialDesignIconsTextView chk1 = dialog.findViewById(R.id.ck1);
        MaterialDesignIconsTextView chk2 = dialog.findViewById(R.id.ck2);

        // The quantity text is the only state for the dialog; each button re-parses it, so the
        // value always matches what is shown.
        final RobotoTextView qota = dialog.findViewById(R.id.Qota);

        chk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrement stops at 1: 3 becomes 2, while 1 stays 1.
                Qota = Integer.parseInt(qota.getText().toString().trim());
                if (Qota != 1){
                    Qota = Qota-1;
                    qota.setText(String.valueOf(Qota));
                }
            }
        });

        chk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Qota = Integer.parseInt(qota.getText().toString().trim());
                // Increment has no upper limit here and is not compared with Product_quantity.
                Qota = Qota+1;
                qota.setText(String.valueOf(Qota));
            }
        });

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = qota.getText().toString();
                // An empty quantity just cancels; otherwise the line total is price times
                // quantity, e.g. 12.5 × 3 = 37.5, passed to updateData for a product already in
                // the cart or to addData for a new row.
                if(!temp.equalsIgnoreCase("")){
                    int quantity = Integer.parseInt(temp);
                    Toast.makeText(getApplicationContext(), getString(R.string.cart_add), Toast.LENGTH_SHORT).show();
                    if(dbhelper.isDataExist(Product_ID))
                        dbhelper.updateData(Product_ID, quantity, (Product_price*quantity));
                    else
                        dbhelper.addData(Product_ID, Product_name, quantity, (Product_price*quantity), Product_image);
                }
                else
                {
                    dialog.cancel();
                }
                // Runs in both branches, so the dialog always closes after a confirm tap.
                dialog.dismiss();
            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    //Download product details
    public class getDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on the calling main thread when the task is created, so the spinner appears before
         * the background work starts.
         */
        getDataTask() {
            if (!prgLoading.isShown()) {
                prgLoading.setVisibility(View.VISIBLE);
                txtAlert.setVisibility(View.GONE);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The network fetch and JSON parsing happen off the main thread.
            getJSONData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            prgLoading.setVisibility(View.GONE);
            // A non-null name means at least one ProductDetails object was parsed.
            if (Product_name != null && IOConnect == 0) {
                Picasso.with(getApplicationContext())
                        .load(Config.ADMIN_PANEL_URL + "/public/uploads/products/" + Product_image)
                        .placeholder(R.drawable.loading)
                        .into(imgPreview,new Callback() {
                            @Override
                            public void onSuccess() {
                                Bitmap bitmap = ((BitmapDrawable) imgPreview.getDrawable()).getBitmap();
                                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                    @SuppressWarnings("ResourceType")
                                    @Override
                                    public void onGenerated(Palette palette) {
                                    }
                                });
                                // The add-to-cart button and stock line are revealed only when the
                                // image has loaded; onError leaves them as they were.
                                addcart.setVisibility(View.VISIBLE);
                                txtSubText1.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {

                            }
                        });

                txtText.setText(Product_name);
                // The currency label comes from the static field of ActivityProductList.
                txtSubText.setText(Product_price + " " + ActivityProductList.Currency);
                txtSubText1.setText(getString(R.string.product_stock) + Product_quantity);
                // The description is rendered as HTML rather than shown as raw markup.
                txtDescription.setText(Html.fromHtml(Product_description));
            } else {
                txtAlert.setVisibility(View.VISIBLE);
            }
        }
    }

    //Get JSON Data From Server
    public void getJSONData() {
        try {
            details.GetProduct(ProductDetailAPI);
            // Every entry overwrites the same fields, so the last one in the array wins.
            for (int i = 0; i < details.data.length(); i++) {
                JSONObject menu = details.data.getJSONObject(i).getJSONObject("ProductDetails");
                Product_image = menu.getString("product_img");
                Product_name = menu.getString("product");
                // The English-locale pattern rounds to at most two decimals with '.' as separator,
                // so Double.valueOf can parse it: 7.456 becomes 7.46 and 19.999 becomes 20.0.
                NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
                DecimalFormat formatData = (DecimalFormat)numberFormat;
                formatData.applyPattern("#.##");
                Product_price = Double.valueOf(formatData.format(menu.getDouble("price")));
                Product_description = menu.getString("description");
                Product_quantity = menu.getInt("stock");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the helper that AddCartDialog opened before this screen goes away.
        super.onBackPressed();
        dbhelper.close();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }



}
