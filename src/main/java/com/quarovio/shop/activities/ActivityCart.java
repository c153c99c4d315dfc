/*
 * Shows the shopping cart kept in a local SQLite database and submits it to the server as an
 * order. On creation it checks the login, opens the database, may offer a return dialog chosen by
 * the launching intent's source extra, and starts getDataTask, which fills the static lists and
 * computes Total_price. Tapping a row or the clear menu item deletes rows and then reloads.
 * Checkout, allowed only when the total is above zero, asks for confirmation and then runs
 * SendToServer, which rebuilds the product JSON and total, posts them through UserManagement and
 * hands the reply to resultAlert.
 */
package com.quarovio.shop.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarovio.shop.Config;
import com.quarovio.shop.R;
import com.quarovio.shop.adapters.AdapterCart;
import com.quarovio.shop.font.RobotoTextView;
import com.quarovio.shop.utilities.DBHelper;
import com.quarovio.shop.utilities.UserManagement;
import com.quarovio.shop.utilities.UserSessionManager;
import com.quarovio.shop.utilities.getJSONDATA;
import com.google.android.gms.common.api.GoogleApiClient;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCart extends AppCompatActivity {

    // Define current currency
    public static String Currency = "$";

    /**
     * Sends the order request. SendToServer reads its Response field after the background work has
     * finished.
     */
    UserManagement SendOrder = new UserManagement();

    // Bellow array lists hold the data retrieved from SQLITE database
    public static ArrayList<Integer> Menu_ID = new ArrayList<>();
    /**
     * All five lists are parallel: index i in each describes the same database row, in the order
     * getDataFromDatabase reads them. They are public and static, so they are shared beyond this
     * instance.
     */
    public static ArrayList<String> Menu_name = new ArrayList<>();
    public static ArrayList<Integer> Quantity = new ArrayList<>();
    public static ArrayList<Double> Sub_total_price = new ArrayList<>();
    public static ArrayList<String> Menu_image = new ArrayList<>();

    /**
     * Read only in getProductDataFromDatabase. There an empty value is replaced by the no-order
     * text, and ProductInfo is taken as its upper-cased copy.
     */
    String OrderList = "";
    String ProductInfo = "";
    /**
     * Each row's JSON text is appended here, followed by a comma.
     */
    String ProductList = "";
    // Current order total price
    public static double Total = 0;

    private GoogleApiClient client2;
    DBHelper dbhelper;

    RelativeLayout lytOrder;

    ProgressBar prgLoading;

    TextView txtTotalLabel;
    TextView txtTotal;
    TextView txtAlert;
    TextView checkoutsv;

    ImageView imgviwer;
    ListView listOrder;

    /**
     * Attached to listOrder only when the loaded cart has at least one row.
     */
    AdapterCart mola;

    UserSessionManager session;

    // This method is use for clearing data from List View contents
    void clearData() {
        // Called before each reload and after deletions, so the shared lists never mix stale rows
        // with fresh ones.
        Menu_ID.clear();
        Menu_name.clear();
        Quantity.clear();
        Sub_total_price.clear();
        Menu_image.clear();
    }

    /**
     * Rows from dbhelper.getAllData, read by position: 0 id, 1 name, 2 quantity, 3 subtotal, 4
     * image.
     */
    ArrayList<ArrayList<Object>> data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cart);

        Toolbar toolbar = findViewById(R.id.tooolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_cart);
        }

        // These codes will show date time in the order created page
        String mydate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        // Shows the current date and time in the device's default locale format.
        TextView ShipDate = findViewById(R.id.ShipDate);
        ShipDate.setText(mydate);

        prgLoading = findViewById(R.id.prgLoading);
        listOrder = findViewById(R.id.listOrder);
        txtTotalLabel = findViewById(R.id.txtTotalLabel);
        txtTotal = findViewById(R.id.txtTotal);
        txtAlert = findViewById(R.id.txtAlert);
        imgviwer = findViewById(R.id.thumbnails);
        checkoutsv = findViewById(R.id.Checkout);
        lytOrder = findViewById(R.id.lytOrder);

        // User Session Manager
        session = new UserSessionManager(getApplicationContext());

        // checkLogin runs before the user details are read. The id read here is later sent as the
        // order's id field.
        session.checkLogin();
        UserID = (String) session.getUserDetails().get("id");

        mola = new AdapterCart(this);
        dbhelper = new DBHelper(this);

        try {
            // The database must be open before getDataTask queries it. A failure is rethrown, so
            // it propagates out of onCreate instead of leaving an empty cart on screen.
            dbhelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }

        try {
            Intent iGet = getIntent();
            // A source of 0, the default when the extra is missing, shows no dialog. Values 1 to 3
            // pick the scan, browse or search return text.
            source = iGet.getIntExtra("source", 0);
            Category_ID = iGet.getLongExtra("category_id", 0);
            scan_ID = iGet.getStringExtra("scan_id");
            if (source != 0) {
                showActionDialog(source);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after all views are found, because getDataTask's constructor changes prgLoading,
        // lytOrder and txtAlert.
        new getDataTask().execute();

        listOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The row position is turned into the database id through Menu_ID, because
                // deleteData works on ids.
                showClearDialog(CLEAR_ONE_ORDER, Menu_ID.get(position));
            }
        });

        checkoutsv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Total_price comes from getDataFromDatabase. An empty cart totals 0, so the
                // button then does nothing.
                if (Total_price > 0) {
                    showCheckoutDialog();
                }
            }
        });
    }

    int source = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        return true;
    }

    public static String Cur_Position;

    double Category_ID;
    String scan_ID;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                // The database is closed before leaving so the helper does not stay open after
                // finish.
                dbhelper.close();
                finish();
                return true;
            }
            // This menu route opens ActivityCheckout directly. It does not go through
            // SendToServer.
            case R.id.checkout: {
                dbhelper.close();
                Intent i = new Intent(ActivityCart.this, ActivityCheckout.class);
                startActivity(i);
                return true;
            }
            case R.id.clear: {
                // For CLEAR_ALL_ORDER the id argument is not used; only the flag selects what is
                // deleted.
                showClearDialog(CLEAR_ALL_ORDER, 1111);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stored in a field so the dialog's click listener acts on the value set when the dialog was
     * built.
     */
    int Action;

    void showCheckoutDialog() {
        final Dialog dialog = new Dialog(ActivityCart.this, R.style.NoTitleDialog);
        dialog.setContentView(R.layout.activity_checkout_notice);

        RobotoTextView dialogNotice = dialog.findViewById(R.id.alertOk);
        RobotoTextView cancelbtn = dialog.findViewById(R.id.alertCancel);
        RobotoTextView txtmessage = dialog.findViewById(R.id.txtMessage);
        // Total_price is a double, so a total of 12.50 is shown as 12.5.
        txtmessage.setText(getString(R.string.confirm_message) + " $" + Total_price);
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);

        dialogNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The order is sent only after the user confirms.
                new SendToServer().execute();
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

    void showActionDialog(int action) {
        this.Action = action;
        final Dialog dialog = new Dialog(ActivityCart.this, R.style.NoTitleDialog);
        dialog.setContentView(R.layout.action_dialog);
        RobotoTextView dialogAction = dialog.findViewById(R.id.actionText);
        RobotoTextView cancelbtn = dialog.findViewById(R.id.alertCancel);

        // Any value other than 1, 2 or 3 keeps the layout's default text, and the click switch
        // below then does nothing.
        switch (this.Action) {
            case 1:
                dialogAction.setText(getString(R.string.return_to_scan));
                break;

            case 2:
                dialogAction.setText(getString(R.string.return_to_browse));
                break;

            case 3:
                dialogAction.setText(getString(R.string.return_to_search));
                break;
        }
        dialog.setCancelable(false);

        dialogAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (ActivityCart.this.Action) {
                    case 1:
                        // Opens the scanner on top of the cart without finishing it or closing the
                        // database.
                        Intent scanIntent = new Intent(ActivityCart.this, BarCodeActivity.class);
                        dialog.dismiss();
                        startActivity(scanIntent);
                        break;

                    case 2:
                        dialog.dismiss();
                        dbhelper.close();
                        finish();
                        break;

                    case 3:
                        dialog.dismiss();
                        dbhelper.close();
                        finish();
                        break;
                }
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

    /**
     * Copied from showClearDialog's arguments so the confirm listener can read them. A later call
     * overwrites both.
     */
    int FLAG;
    int ID;

    void showClearDialog(int flag, int id) {
        this.FLAG = flag;
        this.ID = id;
        final Dialog dialog = new Dialog(ActivityCart.this, R.style.NoTitleDialog);
        dialog.setContentView(R.layout.dialog_shop_info);
        RobotoTextView dialogButton = dialog.findViewById(R.id.alertOk);
        RobotoTextView cancelbtn = dialog.findViewById(R.id.alertCancel);
        RobotoTextView txtmessage = dialog.findViewById(R.id.txtMessage);
        switch (this.FLAG) {
            case CLEAR_ALL_ORDER:
                txtmessage.setText(getString(R.string.clear_all_order));
                break;

            case CLEAR_ONE_ORDER:
                txtmessage.setText(getString(R.string.clear_one_order));
                break;
        }

        dialog.setCancelable(false);

        // if confirm button is clicked, remove the order data and close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove item from SQLITE database
                switch (FLAG) {
                    case CLEAR_ALL_ORDER:
                        // Removes every cart row. The lists are then cleared and reloaded, so the
                        // screen falls back to the empty alert.
                        dbhelper.deleteAllData();
                        listOrder.invalidateViews();
                        clearData();
                        // Reloading also recomputes Total_price, so checkout and the total label
                        // reflect the deletion.
                        new getDataTask().execute();
                        dialog.dismiss();
                        break;

                    case CLEAR_ONE_ORDER:
                        dbhelper.deleteData(ID);    //clear one by ID
                        listOrder.invalidateViews();
                        clearData();
                        new getDataTask().execute();
                        dialog.dismiss();
                        break;
                }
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // This task is use for get all data from database SQLITE
    public class getDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * The constructor runs on the calling UI thread, so it can switch to the loading state
         * before the background work starts. If the progress bar is already showing, the layouts
         * are left as they are.
         */
        getDataTask() {
            if (prgLoading.isShown()) {
                // do nothing here
            } else {
                prgLoading.setVisibility(View.VISIBLE);
                lytOrder.setVisibility(View.GONE);
                txtAlert.setVisibility(View.GONE);
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The database read runs off the UI thread and refills the shared static lists and
            // Total_price.
            getDataFromDatabase();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // For example, with Currency "$" and Total_price 12.5 the label reads "$12.5".
            txtTotal.setText(Currency + Total_price);
            txtTotalLabel.setText(getString(R.string.total_price));

            prgLoading.setVisibility(View.GONE);

            // An empty cart shows txtAlert in place of the list, and no adapter is set.
            if (Menu_ID.size() > 0) {
                lytOrder.setVisibility(View.VISIBLE);
                listOrder.setAdapter(mola);
            } else {
                txtAlert.setVisibility(View.VISIBLE);
            }
        }
    }

    String getCurPosition;
    double Tax;

    getJSONDATA getTax;
    JSONArray jsonArray;
    int Confirm;
    int IOConnect = 0;
    double Order_price;
    /**
     * Total_price is the display total from getDataFromDatabase. Total and TotalPrice are
     * recomputed separately for sending.
     */
    double Total_price;

    // Clear Order Data from Parameter ClearFlag
    final int CLEAR_ALL_ORDER = 0;
    /**
     * Flag values for showClearDialog. They are compile-time constants, so they can label switch
     * cases.
     */
    final int CLEAR_ONE_ORDER = 1;

    public void resultAlert(String Response) {
        // Only a trimmed, case-insensitive "OK" clears the cart and opens the confirmation screen.
        // "Failed" shows a toast. Any other reply is only logged, and the cart is kept.
        if (Response.trim().equalsIgnoreCase("OK")) {
            dbhelper.deleteAllData();
            listOrder.invalidateViews();
            clearData();
            Toast.makeText(ActivityCart.this, R.string.ok_alert, Toast.LENGTH_LONG).show();
            Intent i = new Intent(this, ActivityCheckoutMessage.class);
            // OrderID and TotalPrice were set during SendToServer's background work. Tax and
            // shipment are always passed as "0".
            i.putExtra("orderID", OrderID);
            i.putExtra("sub_total", TotalPrice);
            i.putExtra("tax", "0");
            i.putExtra("shipment", "0");
            i.putExtra("product", ProductInfo);
            startActivity(i);
            // The database is closed after the next screen is started, and this activity then
            // ends.
            dbhelper.close();
            finish();
        } else if (Response.trim().equalsIgnoreCase("Failed")) {
            Toast.makeText(ActivityCart.this, R.string.failed_alert, Toast.LENGTH_SHORT).show();
        } else {
            Log.d("Warning", Response);
        }
    }


    /**
     * Shows a non-cancelable progress dialog, builds and posts the order in the background, then
     * handles the reply on the UI thread, where resultAlert can touch views.
     */
    public class SendToServer extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ActivityCart.this, "", getString(R.string.sending_alert), true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Must run before sendOrderData, because it sets the jsonArray and TotalPrice that
            // sendOrderData reads.
            getProductDataFromDatabase();
            sendOrderData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dialog.dismiss();
            // Reads the reply that sendmessage stored during the background step.
            resultAlert(SendOrder.Response);
        }
    }

    String Payment;
    String Shipment;

    // Order address state
    String Name;
    String Address;
    String City;
    String State;
    String Email;
    String Phone;

    String OrderID;
    String TotalPrice;
    String UserID;

    JSONObject d;

    public void sendOrderData() {

        Calendar c = Calendar.getInstance();
        // The pattern is the literal DS, a dash, then day of year, two-digit year, hour 1 to 24,
        // minute, second and millisecond, with no separators. Field widths vary, so ids differ in
        // length.
        SimpleDateFormat df = new SimpleDateFormat("'DS'-DyykmsS", Locale.ENGLISH);
        OrderID = df.format(c.getTime());

        // The token key is appended as a query parameter.
        String url = Config.APP_URL + "/api/addOrder?token=" + Config.APPLICATION_TOKEN_KEY;

        JSONObject Send = new JSONObject();

        // Data user and order
        try {
            Send.put("id", UserID);
            // The array is serialized to a string first, so the server gets a string field holding
            // JSON, not a nested array.
            Send.put("product", jsonArray.toString());
            Send.put("Total_Price", TotalPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String OrderData = Send.toString();
        Log.d("jordan data", OrderData);
        // Posts the JSON text to the order URL. The result is read later from SendOrder.Response.
        SendOrder.sendmessage(OrderData,url);
    }

    // This method is use for get all data about order product
    public void getProductDataFromDatabase() {
        String strSubTotal = "";
        // Rows are re-read from the database instead of the static lists, so the current stored
        // cart is what gets sent.
        data = dbhelper.getAllData();

        Order_price = 0;

        jsonArray = new JSONArray();

        for (int i = 0; i < data.size(); i++) {
            ArrayList<Object> row = data.get(i);
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
            DecimalFormat df = (DecimalFormat) nf;
            df.applyPattern("#.##");
            strSubTotal = row.get(3).toString();
            // The English locale makes the formatter output a '.' separator that parseDouble
            // accepts. "#.##" keeps at most two decimals, so "3.456" becomes "3.46".
            double subTotal = Double.parseDouble(df.format(Double.parseDouble(strSubTotal)));

            Order_price = Order_price + subTotal;

            try {
                d = new JSONObject();
                // On a fresh object, accumulate stores the value the same way put would.
                d.accumulate("pid", (row.get(0).toString()));
                d.accumulate("product", (row.get(1).toString()));
                d.accumulate("Quantity", (row.get(2).toString()));
                d.accumulate("subTotal", (row.get(3).toString()));
                jsonArray.put(d);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ProductList = ProductList + d.toString() + ",";
        }

        // Taken before the empty check below, so the fallback text never reaches ProductInfo.
        ProductInfo = OrderList.toUpperCase();

        if (OrderList.equalsIgnoreCase("")) {
            OrderList = OrderList + getString(R.string.no_order_menu);
        }

        NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
        DecimalFormat df = (DecimalFormat) nf;
        df.applyPattern("#.##");

        // The sum is rounded again because adding doubles can drift; for example, 0.1 + 0.2 gives
        // 0.30000000000000004, which becomes 0.3.
        Total = Double.parseDouble(df.format(Order_price));
        TotalPrice = String.valueOf(Total);

    }

    public void getDataFromDatabase() {

        // Reset before summing, because this runs on every reload.
        Total_price = 0;

        // Clearing here too means that two loads in a row do not duplicate rows in the lists.
        clearData();
        data = dbhelper.getAllData();
        for (int i = 0; i < data.size(); i++) {
            ArrayList<Object> row = data.get(i);
            Menu_ID.add(Integer.parseInt(row.get(0).toString()));
            Menu_name.add(row.get(1).toString());
            Quantity.add(Integer.parseInt(row.get(2).toString()));
            Menu_image.add(row.get(4).toString());
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
            DecimalFormat df = (DecimalFormat) nf;
            df.applyPattern("#.##");
            String strSubTotal = row.get(3).toString();
            double subTotal = Double.parseDouble(df.format(Double.parseDouble(strSubTotal)));
            Sub_total_price.add(subTotal);

            // Adds the rounded subtotal just stored, so the total is built from the same values
            // the list shows.
            Total_price = Total_price + Sub_total_price.get(i);
        }

        NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
        DecimalFormat df = (DecimalFormat) nf;
        df.applyPattern("#.##");
        // The final total is rounded to two decimals to remove floating-point drift from the
        // repeated additions.
        Total_price = Double.parseDouble(df.format(Total_price));
    }

    public static String Tax_Name;               // Tax Name

    public void onBackPressed() {
        super.onBackPressed();
        // The database is closed after the default back handling, and finish ends this activity.
        dbhelper.close();
        finish();
    }
}
