/*
 * Stand-in for the PayPal Mobile Payments Library (MPL), which no package registry serves: only the
 * members the app calls. Its checkout screen takes no payment and always answers unpaid.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

public class CheckoutButton extends Button {

    CheckoutButton(Context context) {
        super(context);
        updateButton();
    }

    // Makes the button ready for another checkout.
    public void updateButton() {
        setText("Pay with PayPal");
        setEnabled(true);
    }
}
