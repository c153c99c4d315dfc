/*
 * Holds app-wide settings that other classes read: the payment app identifier and recipient, the
 * server base URLs, the API token key and the on-device database directory.
 */
package com.quarovio.shop;

import android.annotation.SuppressLint;

public class Config {

    public static final String PAYPAL_APP_ID = "YOUR_PAYPAL_APP_ID";
    public static final String PAYPAL_RECIPIENT = "merchant-facilitator@shop.example";

    public static String ADMIN_PANEL_URL = "https://www.shop.example/panel";
    /**
     * ActivityCart appends /api/addOrder and a token query parameter to this base when it posts an
     * order.
     */
    public static String APP_URL = "https://www.shop.example/app";
    public static String MEDIA_URL = "http://shop.example/app/media-storage";
    /**
     * Sent as the token query parameter of the order request.
     */
    public static String APPLICATION_TOKEN_KEY = "YOUR_APPLICATION_TOKEN_KEY";
    @SuppressLint("SdCardPath")
    public static String DBPath = "/data/data/com.quarovio.shop/databases/";
}
