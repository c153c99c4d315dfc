/*
 * Checks that the set-up home screen shows the keyword field and the search, categories and scan
 * buttons.
 */
package com.quarovio.shop;

import static org.junit.Assert.assertTrue;

import com.quarovio.shop.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends ShopTest {

    @Test
    public void mainActivityShowsTheHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(home.findViewById(R.id.edtKeyword).isShown());
        assertTrue(home.findViewById(R.id.btnSearch).isShown());
        assertTrue(home.findViewById(R.id.btnCategories).isShown());
        assertTrue(home.findViewById(R.id.btnScan).isShown());
    }
}
