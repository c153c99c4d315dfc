/*
 * Shows the order-confirmation screen and runs PayPal checkout for the order passed in through the
 * launching intent's extras. onCreate reads the amounts and ids, makes sure the PayPal library
 * singleton exists, then posts a message to hRefresh, which either adds the library's checkout
 * button or shows an initialization error. Tapping that button builds a PayPalPayment from the
 * stored strings and starts the library's checkout activity, and onActivityResult rewrites the
 * title, info and extra text views from the outcome. The result texts live in static fields shared
 * by every instance, and Payment() needs the amount fields that onCreate fills.
 */
package com.quarovio.shop.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovio.shop.Config;
import com.quarovio.shop.R;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;

public class ActivityCheckoutMessage extends AppCompatActivity implements View.OnClickListener {
    Bundle PaypalInvoice;

    private static final String appID = Config.PAYPAL_APP_ID;
    /**
     * Request code for the checkout activity; onActivityResult reacts only when the same value
     * comes back.
     */
    private static final int request = 1;
    // PayPal environment passed to initWithAppID
    private static final int server = 0;

    /**
     * Message codes that onCreate posts to hRefresh, chosen from isLibraryInitialized().
     */
    protected static final int INITIALIZE_SUCCESS = 0;
    protected static final int INITIALIZE_FAILURE = 1;
    CheckoutButton launchPayment;

    private TextView tvTitle, tvInfo, tvExtraDetails;
    /**
     * Static, so the last texts written here outlive this instance and are redisplayed by
     * onActivityResult when a result code matches none of its cases.
     */
    public static String resultTitle, resultExtra, resultInfo;

    /**
     * Raw strings from the intent extras; a missing amount extra stays null and new BigDecimal
     * then throws when the payment is built.
     */
    String Name, OrderID, product, shipment, sub_total, tax, total_price;

    String Paypal = "";
    //Define Payment order for paypal
    private PayPalPayment Payment(){
        // Builds a one-item invoice where item total and unit price both equal sub_total, so the
        // item counts as a single unit; e.g. sub_total "20.00", tax "1.60", shipment "5.00" give
        // subtotal 20.00 with 1.60 tax and 5.00 shipping on the invoice.
        PayPalPayment payment = new PayPalPayment();
        payment.setCurrencyType("USD");
        payment.setRecipient(Config.PAYPAL_RECIPIENT);
        payment.setSubtotal(new BigDecimal(sub_total));
        payment.setPaymentType(2);
        PayPalInvoiceData invoice = new PayPalInvoiceData();
        invoice.setTax(new BigDecimal(tax));
        invoice.setShipping(new BigDecimal(shipment));
        PayPalInvoiceItem item1 = new PayPalInvoiceItem();
        item1.setName(product);
        item1.setTotalPrice(new BigDecimal(sub_total));
        item1.setUnitPrice(new BigDecimal(sub_total));
        invoice.getInvoiceItems().add(item1);
        payment.setInvoiceData(invoice);
        payment.setMerchantName(getString(R.string.app_name));
        // Description carries the buyer identity and the custom ID carries the order id, so the
        // PayPal record can be matched to the order.
        payment.setDescription(Name);
        payment.setCustomID(OrderID);
        return payment;
    }

    /**
     * Created in a field initializer on the main thread, so handleMessage runs on the main looper
     * and may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler hRefresh = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored.
            switch(msg.what){
                case INITIALIZE_SUCCESS:
                    setupButtons();
                    break;
                case INITIALIZE_FAILURE:
                    showFailure();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);

        // Must run before the tvTitle and tvInfo calls below, which would otherwise hit null
        // views.
        initialization();
        Toolbar toolbar = findViewById(R.id.tooolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_confirm);
        }

        // Shows the success text before any payment; setupButtons later hides the info line again.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ok, 0, 0, 0);
        tvTitle.setTextColor(Color.BLACK);
        resultTitle = getString(R.string.confirm_success_title);
        resultInfo = getString(R.string.confirm_success_message1);
        tvTitle.setText(resultTitle);
        tvInfo.setText(resultInfo);
        tvTitle.setVisibility(View.VISIBLE);
        tvInfo.setVisibility(View.VISIBLE);

        Intent iGet = getIntent();
        sub_total = iGet.getStringExtra("sub_total");
        tax = iGet.getStringExtra("tax");
        shipment = iGet.getStringExtra("shipment");
        product = iGet.getStringExtra("product");
        OrderID = iGet.getStringExtra("orderID");
        Name = iGet.getStringExtra("identity");

        // initLibrary must come first so getInstance() below is not null; the message is queued,
        // so setupButtons or showFailure runs only after onCreate returns.
        initLibrary();
        hRefresh.sendEmptyMessage(PayPal.getInstance().isLibraryInitialized() ? INITIALIZE_SUCCESS : INITIALIZE_FAILURE);
        isStoragePermissionGranted();
    }

    @Override
    public void onClick(View v) {
        // launchPayment stays null until setupButtons runs, so no view matches before the button
        // exists.
        if (v == launchPayment) {
            PayPalPayment payment = Payment();
            // Generates an Intent from the PayPal library to launch PayPal
            // Checkout.
            Intent checkoutIntent = PayPal.getInstance().checkout(payment,
                    this);
            // Use the android's startActivityForResult() and pass in our
            // Intent. This will start the library.
            startActivityForResult(checkoutIntent, request);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Results for other request codes leave every view unchanged.
        switch (requestCode) {
            case request:
                switch (resultCode) {
                    // The payment succeeded
                    case Activity.RESULT_OK:
                        // Only success hides the button, so after a cancel or error the user can
                        // pay again.
                        launchPayment.setVisibility(View.GONE);
                        tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ok, 0, 0, 0);
                        tvTitle.setTextColor(Color.BLACK);
                        // Puts the order id on its own line under the success title.
                        resultTitle = getString(R.string.confirm_success_title) + "\n" + getString(R.string.confirm_order_id) + OrderID;
                        resultInfo = getString(R.string.confirm_success_message);
                        // The PAY_KEY extra is shown to the user as the transaction ID.
                        String transID = data.getStringExtra("com.paypal.android.PAY_KEY");
                        resultExtra = "Transaction ID: " + transID;
                        break;
                    // The payment was canceled
                    case Activity.RESULT_CANCELED:
                        tvTitle.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_delete, 0, 0, 0);
                        tvTitle.setTextColor(Color.RED);
                        resultTitle = getString(R.string.confirm_cancelled_title);
                        resultInfo = getString(R.string.confirm_cancelled_message);
                        resultExtra = getString(R.string.confirm_cancelled_Info);
                        break;
                    // The payment failed -- we get the error from the
                    // error ID and error message extras
                    case 2:
                        tvTitle.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_delete, 0, 0, 0);
                        tvTitle.setTextColor(Color.RED);
                        resultTitle = getString(R.string.confirm_error_title);
                        resultInfo = data.getStringExtra("com.paypal.android.ERROR_MESSAGE");
                        String errorID = data
                                .getStringExtra("com.paypal.android.ERROR_ID");
                        resultExtra = "Error ID: " + errorID;
                }
                // Shared by all three outcomes: the button state is refreshed and all three text
                // views are shown with the current static texts.
                launchPayment.updateButton();
                tvTitle.setText(resultTitle);
                tvTitle.setVisibility(View.VISIBLE);
                tvInfo.setText(resultInfo);
                tvInfo.setVisibility(View.VISIBLE);
                tvExtraDetails.setText(resultExtra);
                tvExtraDetails.setVisibility(View.VISIBLE);
        }
    }

    private LinearLayout llScreen;
    /**
     * Caches the views; llScreen is the container that setupButtons appends the checkout button
     * to.
     */
    private void initialization() {
        llScreen = findViewById(R.id.llScreen);

        tvTitle = findViewById(R.id.tvTitle);
        tvInfo = findViewById(R.id.tvInfo);
        tvExtraDetails = findViewById(R.id.tvExtraDetails);
    }

    /**
     * Called from hRefresh once the library reports itself initialized; it adds the library's
     * styled button to llScreen and clears the info line that onCreate had set.
     */
    public void setupButtons() {

        // create the styled checkout button from the library
        launchPayment = PayPal.getInstance().getCheckoutButton(this, 2, 0);
        launchPayment.setOnClickListener(this);
        llScreen.addView(launchPayment);
        tvInfo.setText("");
        tvInfo.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    public void showFailure() {
        tvTitle.setTextColor(Color.RED);
        tvTitle.setText(getString(R.string.confirm_error_title));
        tvTitle.setVisibility(View.VISIBLE);
        tvInfo.setText("Could not initialize the PayPal library.");
        tvInfo.setVisibility(View.VISIBLE);
    }


    /**
     * Initializes and configures the library only when no instance exists yet; later activity
     * instances reuse the existing singleton and skip these settings.
     */
    private void initLibrary() {
        PayPal pp = PayPal.getInstance();
        if (pp == null) { // Test to see if the library is already initialized
            // This is the main initialization call that takes in your Context, the Application ID, and the server you would like to connect to.
            pp = PayPal.initWithAppID(this, appID, server);

            // -- These are required settings.
            pp.setLanguage("en_US"); // Sets the language for the library.
            // --
            // -- These are a few of the optional settings.
            // Sets the fees payer. If there are fees for the transaction, this
            // person will pay for them.
            pp.setFeesPayer(0);
            // Set to true if the transaction will require shipping.
            pp.setShippingEnabled(true);
            // Dynamic Amount Calculation allows you to set tax and shipping
            // amounts based on the user's shipping address.
            pp.setDynamicAmountCalculationEnabled(false);
            // --
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_drawer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Each entry opens its screen on top of this one; only the Up arrow finishes this
            // activity.
            case R.id.homepage:
                Intent iHome = new Intent(ActivityCheckoutMessage.this, MainActivity.class);
                startActivity(iHome);
                return true;
            case R.id.cart:
                Intent iMyOrder = new Intent(ActivityCheckoutMessage.this, ActivityCart.class);
                startActivity(iMyOrder);
                return true;
            case R.id.profile:
                Intent iProfile = new Intent(ActivityCheckoutMessage.this, ActivityProfile.class);
                startActivity(iProfile);
                return true;
            case R.id.about:
                Intent aboutus = new Intent(ActivityCheckoutMessage.this, Activity_AboutUs.class);
                startActivity(aboutus);
                return true;
            case R.id.checkout:
                Intent checkout = new Intent(ActivityCheckoutMessage.this, ActivityCheckout.class);
                startActivity(checkout);
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only reports the write-storage permission state and never asks the user for it.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return true;
            } else {
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes this screen, MainActivity is started with
        // CLEAR_TOP and SINGLE_TOP, so an existing instance in the back stack is reused and the
        // screens above it are cleared.
        super.onBackPressed();
        Intent intent = new Intent(ActivityCheckoutMessage.this,
                MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

}
