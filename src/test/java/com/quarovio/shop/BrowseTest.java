/*
 * Robolectric tests that drive the app from the home screen through categories, keyword search,
 * barcode scanning and product detail. They check the rows shown and what ends up in the cart
 * database. The helpers wait for a list's adapter before reading rows, because the activities fill
 * their lists after loading. The cart is read directly through a fresh DBHelper. next and waitFor
 * are inherited from ShopTest.
 */
package com.quarovio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovio.shop.activities.ActivityCart;
import com.quarovio.shop.activities.ActivityCategoryList;
import com.quarovio.shop.activities.ActivityProductDetail;
import com.quarovio.shop.activities.ActivityProductList;
import com.quarovio.shop.activities.BarCodeActivity;
import com.quarovio.shop.activities.MainActivity;
import com.quarovio.shop.utilities.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.Arrays;

public class BrowseTest extends ShopTest {
    MainActivity home;

    @Before
    public void openHome() {
        // setup runs create, start and resume, so onCreate's listeners are in place before each
        // test clicks.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static ArrayList<ArrayList<Object>> cart() {
        // A fresh helper on the same cart.db sees the rows written through the activities' own
        // helpers.
        return new DBHelper(RuntimeEnvironment.getApplication()).getAllData();
    }

    static View row(Activity activity, int list, int position) throws InterruptedException {
        ListView listView = activity.findViewById(list);
        // The adapter is set only once the data has loaded, so rows can't be built before it
        // appears.
        waitFor(() -> listView.getAdapter() != null);
        // Builds a new row view rather than reading the one on screen; its buttons still act
        // through the adapter's listeners.
        return listView.getAdapter().getView(position, null, listView);
    }

    static void clickRow(Activity activity, int list, int position) throws InterruptedException {
        ListView listView = activity.findViewById(list);
        // performItemClick reaches the activity's OnItemClickListener with this position.
        listView.performItemClick(row(activity, list, position), position, position);
    }

    ActivityProductList openKitchen() throws InterruptedException {
        home.findViewById(R.id.btnCategories).performClick();
        ActivityCategoryList categories = next(home, ActivityCategoryList.class);
        // The first category row is the one whose products the tests below expect, starting with
        // Steel Kettle.
        clickRow(categories, R.id.listCategory, 0);
        return next(categories, ActivityProductList.class);
    }

    ActivityProductList search(String keyword) {
        ((EditText) home.findViewById(R.id.edtKeyword)).setText(keyword);
        home.findViewById(R.id.btnSearch).performClick();
        return next(home, ActivityProductList.class);
    }

    @Test
    public void categoriesShowTheirProductCounts() throws Exception {
        home.findViewById(R.id.btnCategories).performClick();
        ActivityCategoryList categories = next(home, ActivityCategoryList.class);
        View row = row(categories, R.id.listCategory, 1);
        assertEquals("Garden", text(row, R.id.txtText));
        // Garden's product count shows as "(1) products".
        assertEquals("(1) products", text(row, R.id.txtProduct123));
    }

    @Test
    public void categoryProductGoesToTheCartWithItsQuantity() throws Exception {
        ActivityProductList products = openKitchen();
        // Source 2 is the value ActivityCategoryList puts on its product-list intent.
        assertEquals(2, products.getIntent().getIntExtra("source", 0));
        View row = row(products, R.id.listMenu, 0);
        assertEquals("Steel Kettle", text(row, R.id.txtText));
        assertEquals("$19.99", text(row, R.id.txtSubText));
        assertTrue(ShadowView.innerText((View) row.findViewById(R.id.addToChart).getParent()).contains(products.getString(R.string.add_to_cart)));
        // Starting from 1, two arti clicks and one eksi click leave 2, so the cart row's total is
        // 2 × 19.99 = 39.98.
        row.findViewById(R.id.arti).performClick();
        row.findViewById(R.id.arti).performClick();
        row.findViewById(R.id.eksi).performClick();
        row.findViewById(R.id.addToChart).performClick();
        // The expected list follows getAllData's column order: id, name, quantity, total, image.
        assertEquals(Arrays.asList(7L, "Steel Kettle", 2, 39.98, "p7.png"), cart().get(0));
        assertEquals(1, ShadowToast.shownToastCount());
        // Adding also starts the cart screen, which carries source 2 along.
        Intent cart = shadowOf(products).getNextStartedActivity();
        assertEquals(ActivityCart.class.getName(), cart.getComponent().getClassName());
        assertEquals(2, cart.getIntExtra("source", 0));

        // the same product again replaces its line
        row.findViewById(R.id.arti).performClick();
        // One more arti click makes 3, and adding again updates the existing row to 3 × 19.99 =
        // 59.97 instead of inserting a second row.
        row.findViewById(R.id.addToChart).performClick();
        assertEquals(1, cart().size());
        assertEquals(Arrays.asList(7L, "Steel Kettle", 3, 59.97, "p7.png"), cart().get(0));
    }

    @Test
    public void quantityNeverGoesBelowOne() throws Exception {
        View row = row(openKitchen(), R.id.listMenu, 1);
        row.findViewById(R.id.eksi).performClick();
        // eksi on a fresh row leaves the quantity at 1.
        assertEquals("1", text(row, R.id.quantity1));
    }

    @Test
    public void searchListsTheMatchingProducts() throws Exception {
        // Uppercase KNIFE still finds Bread Knife, so this search matches regardless of case.
        ActivityProductList products = search("KNIFE");
        assertEquals(3, products.getIntent().getIntExtra("source", 0));
        assertEquals("Bread Knife", text(row(products, R.id.listMenu, 0), R.id.txtText));
        // Menu_ID is SearchProducts' own list, so the search result count can be read here.
        assertEquals(1, ActivityProductList.Menu_ID.size());
    }

    @Test
    public void searchWithoutMatchShowsNoProducts() throws Exception {
        ActivityProductList products = search("umbrella");
        ListView list = products.findViewById(R.id.listMenu);
        // A search with no match never sets an adapter, so there is nothing to wait for. The sleep
        // and the main-looper idle give any background work time to post before the null check.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(list.getAdapter());
        assertEquals(0, ActivityProductList.Menu_ID.size());
    }

    @Test
    public void scannedCodeListsItsProduct() throws Exception {
        home.findViewById(R.id.btnScan).performClick();
        BarCodeActivity scan = next(home, BarCodeActivity.class);
        Intent scanner = shadowOf(scan).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        // Simulates the scanner returning this code.
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "7310865004703"));
        ActivityProductList products = next(scan, ActivityProductList.class);
        assertEquals(1, products.getIntent().getIntExtra("source", 0));
        assertEquals("Garden Hose", text(row(products, R.id.listMenu, 0), R.id.txtText));
        // BarCodeActivity finishes once it has passed the code on.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void cancelledScanJustCloses() {
        home.findViewById(R.id.btnScan).performClick();
        BarCodeActivity scan = next(home, BarCodeActivity.class);
        Intent scanner = shadowOf(scan).getNextStartedActivity();
        // A cancelled result carries no data; the activity must finish without starting anything.
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_CANCELED, null);
        assertTrue(scan.isFinishing());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void productDetailAddsTheChosenQuantity() throws Exception {
        ActivityProductList products = openKitchen();
        clickRow(products, R.id.listMenu, 0);
        ActivityProductDetail detail = next(products, ActivityProductDetail.class);
        View add = detail.findViewById(R.id.addCart);
        waitFor(add::isShown);
        assertEquals("Steel Kettle", text(detail.getWindow().getDecorView(), R.id.txtText));
        // On this screen the currency follows the price, unlike the list row's "$19.99".
        assertEquals("19.99 $", text(detail.getWindow().getDecorView(), R.id.txtSubText));
        assertEquals("In stock: 12", text(detail.getWindow().getDecorView(), R.id.txtSubText1));
        assertEquals("Steel kettle, 1.7 litres.", text(detail.getWindow().getDecorView(), R.id.txtDescription).trim());

        add.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After ck1 the dialog's Qota shows 1; then ck2 and addcart1 put quantity 2 at 39.98 in
        // the cart and close the dialog.
        dialog.findViewById(R.id.ck1).performClick();
        assertEquals("1", text(dialog.getWindow().getDecorView(), R.id.Qota));
        dialog.findViewById(R.id.ck2).performClick();
        dialog.findViewById(R.id.addcart1).performClick();
        assertEquals(Arrays.asList(7L, "Steel Kettle", 2, 39.98, "p7.png"), cart().get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unknownProductShowsTheAlertAndCannotBeBought() throws Exception {
        // The test treats id 404 as a product the detail screen can't load, so its alert shows.
        Intent intent = new Intent(home, ActivityProductDetail.class).putExtra("product_id", 404L).putExtra("product_name", "?");
        ActivityProductDetail detail = Robolectric.buildActivity(ActivityProductDetail.class, intent).setup().get();
        View alert = detail.findViewById(R.id.txtAlert);
        waitFor(alert::isShown);
        // With no product loaded, the buy item must not open a dialog.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.buy));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
