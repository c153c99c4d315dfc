/*
 * Launches the scanner's SCAN action as soon as it is created. When a scan succeeds, it opens the
 * product list with the scanned text as scan_id and source 1. In every case it then finishes, so
 * it never stays on screen itself.
 */
package com.quarovio.shop.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks the barcode scanner app for a code and lists the product that has it.
 */
public class BarCodeActivity extends AppCompatActivity {
    static final int SCAN_REQUEST = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), SCAN_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or another request code skips the product list, and data is read only
        // when the result is OK.
        if (requestCode == SCAN_REQUEST && resultCode == RESULT_OK) {
            Intent iList = new Intent(this, ActivityProductList.class);
            iList.putExtra("scan_id", data.getStringExtra("SCAN_RESULT"));
            iList.putExtra("source", 1);
            startActivity(iList);
        }
        finish();
    }
}
