/*
 * Stand-in for the PayPal Mobile Payments Library (MPL), which no package registry serves: only the
 * members the app calls. Its checkout screen takes no payment and always answers unpaid.
 */
package com.paypal.android.MEP;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PayPalInvoiceData {
    BigDecimal tax = BigDecimal.ZERO;
    BigDecimal shipping = BigDecimal.ZERO;
    private final ArrayList<PayPalInvoiceItem> invoiceItems = new ArrayList<>();

    public void setTax(BigDecimal tax) {
        this.tax = tax;
    }

    public void setShipping(BigDecimal shipping) {
        this.shipping = shipping;
    }

    public ArrayList<PayPalInvoiceItem> getInvoiceItems() {
        return invoiceItems;
    }
}
