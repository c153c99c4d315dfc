/*
 * Stand-in for the PayPal Mobile Payments Library (MPL), which no package registry serves: only the
 * members the app calls. Its checkout screen takes no payment and always answers unpaid.
 */
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

// The checkout screen: it takes no payment and answers RESULT_CANCELED.
public class PayPalActivity extends Activity {
    public static final String EXTRA_AMOUNT = "com.paypal.android.AMOUNT";
    public static final String EXTRA_RECIPIENT = "com.paypal.android.RECIPIENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
