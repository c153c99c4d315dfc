/*
 * Covers push notifications and toolbar menus. push gives a data message to a new messaging
 * service and picks out the posted notification by its title. open starts ResultActivity from that
 * notification's content intent. assertMenuOpens fires a toolbar item and checks which activity it
 * started. The menu tests use it on the home, cart, checkout, confirmation and product detail
 * screens.
 */
package com.quarovio.shop;

import static com.quarovio.shop.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.google.firebase.messaging.RemoteMessage;
import com.quarovio.shop.activities.ActivityCart;
import com.quarovio.shop.activities.ActivityCheckout;
import com.quarovio.shop.activities.ActivityCheckoutMessage;
import com.quarovio.shop.activities.ActivityProductDetail;
import com.quarovio.shop.activities.ActivityProfile;
import com.quarovio.shop.activities.Activity_AboutUs;
import com.quarovio.shop.activities.MainActivity;
import com.quarovio.shop.activities.ResultActivity;
import com.quarovio.shop.firebase.mFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

public class PushAndMenuTest extends ShopTest {

    /**
     * data holds key and value pairs in turn. data[1] must be the title, since the posted
     * notification is looked up by it. An odd count throws on data[i + 1].
     */
    static Notification push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("to");
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        // Notifications from earlier pushes stay in the manager, which is why the lookup goes by
        // title and not by position.
        Robolectric.buildService(mFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            if (data[1].equals(shown.extras.getString(Notification.EXTRA_TITLE))) {
                return shown;
            }
        }
        throw new AssertionError("no notification titled " + data[1]);
    }

    static ResultActivity open(Notification notification) {
        // Takes the intent saved inside the notification's PendingIntent, which is what a tap
        // would start.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void eachMessageOpensItsOwnTextAndPicture() throws Exception {
        Notification plain = push("title", "Toy week", "body", "Yo-yos two for one");
        // Only this message carries an image, and the test server serves it.
        Notification atlas = push("title", "New atlas", "body", "Rivers of the world", "image", server.url() + "/panel/public/uploads/products/news.png");
        // The first notification is opened after the second was posted, which checks that each
        // keeps its own extras.
        ResultActivity result = open(plain);
        assertEquals("Toy week", text(result.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals("Yo-yos two for one", text(result.getWindow().getDecorView(), R.id.txtMessage));
        // The big-picture extra holds a bitmap 64 pixels wide.
        assertEquals(64, ((Bitmap) atlas.extras.get(Notification.EXTRA_PICTURE)).getWidth());
        result = open(atlas);
        assertEquals("New atlas", text(result.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals("Rivers of the world", text(result.getWindow().getDecorView(), R.id.txtMessage));
        ImageView shown = result.findViewById(R.id.imgResult);
        // The result screen sets its image only later, so the test waits for a drawable.
        waitFor(() -> shown.getDrawable() != null);
    }

    static void assertMenuOpens(Activity screen, int toolbar, int item, Class<?> target) {
        // Runs pending main-looper work before the toolbar menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        // performIdentifierAction is true only when an item with that id is found in the menu.
        assertTrue(((Toolbar) screen.findViewById(toolbar)).getMenu().performIdentifierAction(item, 0));
        // getNextStartedActivity takes the intent off the queue, so the next check reads the start
        // made by its own click.
        assertEquals(target.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheAppAndWhatItDoes() {
        Activity_AboutUs about = CartTest.fromHomeMenu(R.id.about, Activity_AboutUs.class);
        String shown = ShadowView.innerText(about.getWindow().getDecorView());
        assertTrue(shown.contains("Quarovio Shop"));
        assertTrue(shown.contains(about.getString(R.string.about_text)));
    }

    @Test
    public void drawerMenusOpenTheirScreens() {
        Class<?>[] targets = {MainActivity.class, ActivityCart.class, ActivityCheckout.class, ActivityProfile.class, Activity_AboutUs.class};
        int[] items = {R.id.homepage, R.id.cart, R.id.checkout, R.id.profile, R.id.about};
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity checkout = Robolectric.buildActivity(ActivityCheckout.class).setup().get();
        Activity message = Robolectric.buildActivity(ActivityCheckoutMessage.class, CheckoutTest.order()).setup().get();
        for (int i = 0; i < items.length; i++) {
            // The home screen skips item 0, its own homepage entry. The checkout and confirmation
            // screens are checked for all five items.
            if (i > 0) {
                assertMenuOpens(home, R.id.tooolbar, items[i], targets[i]);
            }
            assertMenuOpens(checkout, R.id.tooolbar, items[i], targets[i]);
            assertMenuOpens(message, R.id.tooolbar, items[i], targets[i]);
        }
    }

    @Test
    public void cartAndDetailMenusOpenTheirScreens() {
        // The detail screen's toolbar1 offers cart and checkout screens. Its buy item shows a
        // dialog instead of starting a screen.
        assertMenuOpens(Robolectric.buildActivity(ActivityCart.class).setup().get(), R.id.tooolbar, R.id.checkout, ActivityCheckout.class);
        // product_id is passed as a long.
        Intent product = new Intent().putExtra("product_id", 7L).putExtra("product_name", "Steel Kettle");
        Activity detail = Robolectric.buildActivity(ActivityProductDetail.class, product).setup().get();
        assertMenuOpens(detail, R.id.toolbar1, R.id.cart, ActivityCart.class);
        assertMenuOpens(detail, R.id.toolbar1, R.id.checkout, ActivityCheckout.class);
        assertTrue(((Toolbar) detail.findViewById(R.id.toolbar1)).getMenu().performIdentifierAction(R.id.buy, 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
