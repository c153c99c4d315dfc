/*
 * Stand-in for the PayPal Mobile Payments Library (MPL), which no package registry serves: only the
 * members the app calls. Its checkout screen takes no payment and always answers unpaid.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

import java.math.BigDecimal;

public class PayPal {
    private static PayPal instance;

    private final String appID;
    private final int server;
    private String language;
    private int feesPayer;
    private boolean shippingEnabled;
    private boolean dynamicAmountCalculationEnabled;

    private PayPal(String appID, int server) {
        this.appID = appID;
        this.server = server;
    }

    // null until initWithAppID has run
    public static PayPal getInstance() {
        return instance;
    }

    public static PayPal initWithAppID(Context context, String appID, int server) {
        instance = new PayPal(appID, server);
        return instance;
    }

    public boolean isLibraryInitialized() {
        return appID != null;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setFeesPayer(int feesPayer) {
        this.feesPayer = feesPayer;
    }

    public void setShippingEnabled(boolean shippingEnabled) {
        this.shippingEnabled = shippingEnabled;
    }

    public void setDynamicAmountCalculationEnabled(boolean enabled) {
        this.dynamicAmountCalculationEnabled = enabled;
    }

    public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
        return new CheckoutButton(context);
    }

    // The checkout screen for the payment; it carries the amount to pay: subtotal, tax and shipping.
    public Intent checkout(PayPalPayment payment, Context context) {
        BigDecimal amount = payment.subtotal;
        if (payment.invoiceData != null) {
            amount = amount.add(payment.invoiceData.tax).add(payment.invoiceData.shipping);
        }
        Intent intent = new Intent(context, PayPalActivity.class);
        intent.putExtra(PayPalActivity.EXTRA_AMOUNT, amount.toPlainString());
        intent.putExtra(PayPalActivity.EXTRA_RECIPIENT, payment.recipient);
        return intent;
    }
}
