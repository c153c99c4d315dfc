/*
 * Drives the cart screen under Robolectric. Each test seeds two cart lines through DBHelper, saves
 * a profile and opens the cart from the home menu. It then removes lines, clears the cart, sends
 * an order to the test server or follows the return dialog. The static helpers saveUser,
 * fromHomeMenu and answer are reused by the other test classes. Sent orders are checked both on
 * screen and in the last order the server recorded.
 */
package com.quarovio.shop;

import static com.quarovio.shop.BrowseTest.cart;
import static com.quarovio.shop.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.paypal.android.MEP.PayPalActivity;
import com.quarovio.shop.activities.ActivityCart;
import com.quarovio.shop.activities.ActivityCheckout;
import com.quarovio.shop.activities.ActivityCheckoutMessage;
import com.quarovio.shop.activities.ActivityProfile;
import com.quarovio.shop.activities.BarCodeActivity;
import com.quarovio.shop.activities.MainActivity;
import com.quarovio.shop.utilities.DBHelper;
import com.quarovio.shop.utilities.UserSessionManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class CartTest extends ShopTest {
    DBHelper db;

    @Before
    public void fillCart() {
        db = new DBHelper(RuntimeEnvironment.getApplication());
        db.addData(7, "Steel Kettle", 1, 19.99, "p7.png");
        db.addData(8, "Bread Knife", 2, 17.0, "p8.png");
    }

    /**
     * Without a saved profile the cart starts the profile screen at setup, as the last test shows.
     * Tests that go straight to the cart call this first.
     */
    static void saveUser() {
        new UserSessionManager(RuntimeEnvironment.getApplication()).saveUserDetails("Ann Lee", "ann@example.org", "555 0100", "1 Main St", "Springfield", "IL");
    }

    /**
     * Selects the given options item on a new home screen and returns the started activity,
     * failing if it is not of the given type.
     */
    static <T extends android.app.Activity> T fromHomeMenu(int item, Class<T> type) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(item));
        return next(home, type);
    }

    /**
     * Waits for the order layout to show, so the tests read the list only after it is displayed.
     */
    ActivityCart openCart() throws InterruptedException {
        saveUser();
        ActivityCart cart = fromHomeMenu(R.id.cart, ActivityCart.class);
        waitFor(() -> cart.findViewById(R.id.lytOrder).isShown());
        return cart;
    }

    /**
     * Returns the dialog it clicked, so a caller can still read the dialog's texts after the
     * click.
     */
    static Dialog answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        return dialog;
    }

    @Test
    public void cartListsItsLinesAndTotal() throws Exception {
        ActivityCart cart = openCart();
        assertEquals("$36.99", text(cart.getWindow().getDecorView(), R.id.txtTotal));
        // Rows keep the order the lines were added in, so row 1 is the Bread Knife line.
        View row = BrowseTest.row(cart, R.id.listOrder, 1);
        assertEquals("Bread Knife", text(row, R.id.txtMenuName));
        assertEquals("2 x", text(row, R.id.txtQuantity));
        assertEquals("$17.0", text(row, R.id.txtPrice));
    }

    @Test
    public void clickedLineIsRemovedAndClearEmptiesTheCart() throws Exception {
        ActivityCart cart = openCart();
        // A row click asks for confirmation first. Confirming removes row 0, the Steel Kettle,
        // which leaves 36.99 − 19.99 = 17.0 as the total.
        BrowseTest.clickRow(cart, R.id.listOrder, 0);
        answer(R.id.alertOk);
        waitFor(() -> text(cart.getWindow().getDecorView(), R.id.txtTotal).equals("$17.0"));
        assertEquals(1, cart().size());

        // Clearing also asks first. The empty-cart alert shows once no line is left.
        cart.onOptionsItemSelected(new RoboMenuItem(R.id.clear));
        answer(R.id.alertOk);
        waitFor(() -> cart.findViewById(R.id.txtAlert).isShown());
        assertEquals(0, cart().size());
    }

    @Test
    public void confirmedOrderIsSentAndEmptiesTheCart() throws Exception {
        ActivityCart cart = openCart();
        cart.findViewById(R.id.Checkout).performClick();
        assertEquals("Send this order? Total: $36.99", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtMessage));
        answer(R.id.alertOk);
        // The cart finishes after the server takes the order; then the success toast is up and the
        // stored lines are gone.
        waitFor(cart::isFinishing);
        assertEquals(cart.getString(R.string.ok_alert), ShadowToast.getTextOfLatestToast());
        assertEquals(0, cart().size());
        ActivityCheckoutMessage message = next(cart, ActivityCheckoutMessage.class);
        assertTrue(message.getIntent().getStringExtra("orderID").startsWith("DS-"));
        // PayPal must be asked for the Total_Price of the order the server recorded last.
        Intent paypal = CheckoutTest.payWithPayPal(message, server.orders.get(server.orders.size() - 1).getString("Total_Price"));
        // The PayPal screen is set up but nothing is paid. Its result, handed back, makes the
        // confirmation show the cancelled texts.
        PayPalActivity screen = Robolectric.buildActivity(PayPalActivity.class, paypal).setup().get();
        shadowOf(message).receiveResult(paypal, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(message.getString(R.string.confirm_cancelled_title), text(message.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals(message.getString(R.string.confirm_cancelled_Info), text(message.getWindow().getDecorView(), R.id.tvExtraDetails));
        // The recorded product field is a JSON array in cart order, so element 1 holds the Bread
        // Knife's id and quantity as strings.
        JSONArray lines = new JSONArray(server.orders.get(server.orders.size() - 1).getString("product"));
        assertEquals("8", lines.getJSONObject(1).getString("pid"));
        assertEquals("2", lines.getJSONObject(1).getString("Quantity"));
    }

    @Test
    public void refusedOrderKeepsTheCart() throws Exception {
        // With a third line for product 999, the test expects the failed toast and all three lines
        // still in the cart.
        db.addData(999, "Gone", 1, 1.0, "x.png");
        ActivityCart cart = openCart();
        cart.findViewById(R.id.Checkout).performClick();
        answer(R.id.alertOk);
        waitFor(() -> cart.getString(R.string.failed_alert).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, cart().size());
    }

    @Test
    public void returnToDialogFollowsTheSource() throws Exception {
        saveUser();
        // With source 1, the dialog shown at setup offers another scan, and its button starts
        // BarCodeActivity.
        ActivityCart fromScan = Robolectric.buildActivity(ActivityCart.class, new Intent().putExtra("source", 1)).setup().get();
        Dialog dialog = answer(R.id.actionText);
        assertEquals("Scan another product", text(dialog.getWindow().getDecorView(), R.id.actionText));
        assertEquals(BarCodeActivity.class.getName(), shadowOf(fromScan).getNextStartedActivity().getComponent().getClassName());

        ActivityCart fromBrowse = Robolectric.buildActivity(ActivityCart.class, new Intent().putExtra("source", 2)).setup().get();
        dialog = answer(R.id.actionText);
        assertEquals("Continue shopping", text(dialog.getWindow().getDecorView(), R.id.actionText));
        assertTrue(fromBrowse.isFinishing());
    }

    @Test
    public void profileIsAskedForThenFillsTheCheckout() throws Exception {
        // No profile is saved here, so setting up the cart starts the profile screen. The test
        // takes that intent from the application's queue and runs it.
        Robolectric.buildActivity(ActivityCart.class).setup();
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityProfile profile = Robolectric.buildActivity(ActivityProfile.class, ask).setup().get();
        // fields and values pair by index, and the checkout screen is later read back through the
        // same ids.
        int[] fields = {R.id.edtName, R.id.edtEmail, R.id.edtPhone, R.id.edtAddress, R.id.edtCity, R.id.edtState};
        String[] values = {"Ann Lee", "ann@example.org", "555 0100", "1 Main St", "Springfield", "IL"};
        for (int i = 0; i < fields.length; i++) {
            ((android.widget.EditText) profile.findViewById(fields[i])).setText(values[i]);
        }
        profile.findViewById(R.id.btnSave).performClick();
        assertTrue(profile.isFinishing());

        HashMap<String, String> user = new UserSessionManager(RuntimeEnvironment.getApplication()).getUserDetails();
        assertEquals("Springfield", user.get("city"));
        assertEquals("ann@example.org", user.get("id"));
        // With the profile saved, the checkout fills its form from it and starts no other screen.
        ActivityCheckout checkout = Robolectric.buildActivity(ActivityCheckout.class).setup().get();
        for (int i = 0; i < fields.length; i++) {
            assertEquals(values[i], text(checkout.getWindow().getDecorView(), fields[i]));
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
