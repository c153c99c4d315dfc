/*
 * Stand-in for the PayPal Mobile Payments Library (MPL), which no package registry serves: only the
 * members the app calls. Its checkout screen takes no payment and always answers unpaid.
 */
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class PayPalInvoiceItem {
    String name;
    BigDecimal totalPrice;
    BigDecimal unitPrice;

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }
}
