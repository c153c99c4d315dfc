/*
 * Tests the checkout screen, reached from the home menu with a saved profile and one seeded Steel
 * Kettle line. openCheckout moves the screen past its first tab once the courier shipment is
 * chosen. The tests then walk the tabs and check the total each shipment gives, the bank dialog,
 * the checks made before sending, and orders sent to the test server. payWithPayPal is shared with
 * CartTest and runs the confirmation screen up to the PayPal request. The PayPal results are then
 * fed back to check what the confirmation shows.
 */
package com.quarovio.shop;

import static com.quarovio.shop.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPalActivity;
import com.quarovio.shop.activities.ActivityCheckout;
import com.quarovio.shop.activities.ActivityCheckoutMessage;
import com.quarovio.shop.utilities.DBHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class CheckoutTest extends ShopTest {
    DBHelper db;

    @Before
    public void fillCart() {
        CartTest.saveUser();
        db = new DBHelper(RuntimeEnvironment.getApplication());
        db.addData(7, "Steel Kettle", 1, 19.99, "p7.png");
    }

    /**
     * The detail scroll shows first. Pressing Next selects a shipment, and waiting for its toast
     * leaves the screen on tab 1 with Courier chosen. String.valueOf turns a missing toast into
     * "null", so the comparison cannot throw.
     */
    static ActivityCheckout openCheckout() throws InterruptedException {
        ActivityCheckout checkout = CartTest.fromHomeMenu(R.id.checkout, ActivityCheckout.class);
        waitFor(() -> checkout.findViewById(R.id.sclDetail).isShown());
        checkout.findViewById(R.id.Next).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).equals("Selected Shipment : Courier"));
        return checkout;
    }

    static String total(Activity checkout) {
        return text(checkout.getWindow().getDecorView(), R.id.txtTotal_Price);
    }

    static void choose(Activity checkout, int payment) {
        ((RadioButton) checkout.findViewById(payment)).setChecked(true);
    }

    @Test
    public void tabsMoveWithNextAndBack() throws Exception {
        ActivityCheckout checkout = openCheckout();
        TabHost host = checkout.findViewById(R.id.tabhostt);
        assertEquals(1, host.getCurrentTab());
        checkout.findViewById(R.id.Next1).performClick();
        assertEquals(2, host.getCurrentTab());
        checkout.findViewById(R.id.back1).performClick();
        assertEquals(1, host.getCurrentTab());
        checkout.findViewById(R.id.back).performClick();
        assertEquals(0, host.getCurrentTab());
    }

    @Test
    public void shipmentSetsTheTotal() throws Exception {
        ActivityCheckout checkout = openCheckout();
        // With courier: 19.99 + VAT 1.6 (8% of 19.99 is 1.5992, shown as 1.6) + shipping 5.0 =
        // 26.59.
        assertEquals("$26.59", total(checkout));
        assertTrue(text(checkout.getWindow().getDecorView(), R.id.edtOrderList).contains("VAT(%8.0): $1.6"));
        Spinner spinner = checkout.findViewById(R.id.spinner1);
        // Spinner item 1 brings shipping to 0.0, so the total falls to 19.99 + 1.6 = 21.59. The
        // total changes after the selection, hence the wait.
        spinner.setSelection(1);
        waitFor(() -> total(checkout).equals("$21.59"));
        assertTrue(text(checkout.getWindow().getDecorView(), R.id.edtOrderList).contains("Shipping: $0.0"));
    }

    @Test
    public void bankTransferShowsTheAccounts() throws Exception {
        ActivityCheckout checkout = openCheckout();
        choose(checkout, R.id.payment_bank);
        String accounts = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.BankName);
        assertTrue(accounts.contains("Bank: Quarovio Bank"));
        assertTrue(accounts.contains("Account number: QB-0042-7781"));
    }

    @Test
    public void sendNeedsEveryFieldAShipmentAPaymentAndProducts() throws Exception {
        ActivityCheckout checkout = openCheckout();
        // With no payment chosen, the send is refused with the form alert.
        checkout.findViewById(R.id.btnSend).performClick();
        assertEquals(checkout.getString(R.string.form_alert), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        choose(checkout, R.id.payment_cash);
        ((EditText) checkout.findViewById(R.id.edtCity)).setText(" ");
        checkout.findViewById(R.id.btnSend).performClick();
        assertEquals(checkout.getString(R.string.form_alert), ShadowToast.getTextOfLatestToast());

        // With every line deleted, a new checkout that has a payment chosen gives the empty-order
        // alert instead.
        db.deleteAllData();
        ActivityCheckout empty = openCheckout();
        choose(empty, R.id.payment_cash);
        empty.findViewById(R.id.btnSend).performClick();
        assertEquals(checkout.getString(R.string.order_alert_empty), ShadowToast.getTextOfLatestToast());

        // settings that can't be had leave no shipment to choose
        try (ServerSocket closed = new ServerSocket(0)) {
            // Port 0 gets a free port, which is closed again when the try ends, so the panel URL
            // reaches nothing. ShopTest's @Before resets the URL before the next test.
            Config.ADMIN_PANEL_URL = "http://127.0.0.1:" + closed.getLocalPort();
        }
        // Opened directly because openCheckout waits for a shipment toast, and this case has no
        // shipment.
        ActivityCheckout noShipment = CartTest.fromHomeMenu(R.id.checkout, ActivityCheckout.class);
        waitFor(() -> noShipment.findViewById(R.id.sclDetail).isShown());
        choose(noShipment, R.id.payment_cash);
        noShipment.findViewById(R.id.btnSend).performClick();
        assertEquals(checkout.getString(R.string.form_alert), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sentOrderOpensTheConfirmation() throws Exception {
        db.addData(8, "Bread Knife", 2, 17.0, "p8.png");
        ActivityCheckout checkout = openCheckout();
        choose(checkout, R.id.payment_cash);
        checkout.findViewById(R.id.btnSend).performClick();
        waitFor(checkout::isFinishing);
        assertEquals(checkout.getString(R.string.ok_alert), ShadowToast.getTextOfLatestToast());
        Intent confirmation = shadowOf(checkout).getNextStartedActivity();
        // The identity line shows the saved name in upper case.
        assertEquals("Name: ANN LEE Email:ann@example.org Phone:555 0100", confirmation.getStringExtra("identity"));
        // sub_total is 19.99 + 17.0 before VAT and shipping.
        assertEquals("36.99", confirmation.getStringExtra("sub_total"));
        // 44.95 = 36.99 + VAT 2.96 (8% of 36.99 is 2.9592) + courier 5.0.
        payWithPayPal(Robolectric.buildActivity(ActivityCheckoutMessage.class, confirmation).setup().get(), "44.95");
        JSONArray lines = new JSONArray(server.orders.get(server.orders.size() - 1).getString("product"));
        assertEquals("7", lines.getJSONObject(0).getString("pid"));
    }

    @Test
    public void refusedOrderShowsFailed() throws Exception {
        // As in CartTest, a line for product 999 must end in the failed toast.
        db.addData(999, "Gone", 1, 1.0, "x.png");
        ActivityCheckout checkout = openCheckout();
        choose(checkout, R.id.payment_cash);
        checkout.findViewById(R.id.btnSend).performClick();
        waitFor(() -> checkout.getString(R.string.failed_alert).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A ready confirmation intent for one kettle. 19.99 + 1.6 tax + 5.0 shipment gives the 26.59
     * that PayPal is asked for.
     */
    static Intent order() {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityCheckoutMessage.class)
                .putExtra("sub_total", "19.99").putExtra("tax", "1.6").putExtra("shipment", "5.0")
                .putExtra("product", "1 X STEEL KETTLE").putExtra("orderID", "DS-1").putExtra("identity", "Name: ANN");
    }

    // Opens the confirmation, presses the PayPal button and hands back the checkout screen's intent.
    static Intent payWithPayPal(ActivityCheckoutMessage message, String amount) {
        // The success title must be showing before the PayPal step.
        assertEquals(message.getString(R.string.confirm_success_title), text(message.getWindow().getDecorView(), R.id.tvTitle));
        // Runs queued main-looper work, after which the PayPal button is expected as child 3 of
        // llScreen.
        shadowOf(Looper.getMainLooper()).idle();
        View button = ((android.view.ViewGroup) message.findViewById(R.id.llScreen)).getChildAt(3);
        assertTrue(button instanceof CheckoutButton);
        button.performClick();
        // The button starts PayPal for a result. That intent is taken off the activity's queue and
        // returned so callers can pass it to receiveResult.
        Intent paypal = shadowOf(message).getNextStartedActivityForResult().intent;
        assertEquals(amount, paypal.getStringExtra(PayPalActivity.EXTRA_AMOUNT));
        return paypal;
    }

    @Test
    public void paidAndFailedPaymentsShowTheirTexts() throws Exception {
        ActivityCheckoutMessage message = Robolectric.buildActivity(ActivityCheckoutMessage.class, order()).setup().get();
        Intent paypal = payWithPayPal(message, "26.59");
        // RESULT_OK with a pay key puts the order ID in the title and shows the key as the
        // transaction ID.
        shadowOf(message).receiveResult(paypal, Activity.RESULT_OK, new Intent().putExtra("com.paypal.android.PAY_KEY", "AP-77"));
        assertEquals("Thank you for your order\nOrder ID: DS-1", text(message.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("Transaction ID: AP-77", text(message.getWindow().getDecorView(), R.id.tvExtraDetails));

        message = Robolectric.buildActivity(ActivityCheckoutMessage.class, order()).setup().get();
        paypal = payWithPayPal(message, "26.59");
        // Result code 2 with error extras shows the error title, the error message and the error
        // ID.
        shadowOf(message).receiveResult(paypal, 2, new Intent().putExtra("com.paypal.android.ERROR_MESSAGE", "Card refused").putExtra("com.paypal.android.ERROR_ID", "589"));
        assertEquals(message.getString(R.string.confirm_error_title), text(message.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("Card refused", text(message.getWindow().getDecorView(), R.id.tvInfo));
        assertEquals("Error ID: 589", text(message.getWindow().getDecorView(), R.id.tvExtraDetails));
    }
}
