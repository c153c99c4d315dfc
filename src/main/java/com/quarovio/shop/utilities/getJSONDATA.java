package com.quarovio.shop.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads JSON from the shop's web API: a list into data, or the shop's settings into str.
 */
public class getJSONDATA {
    public JSONArray data = new JSONArray();
    public String str = "{}";
    private JSONObject appData = new JSONObject();

    // GETs the url's JSON array into data; data is empty when the request fails.
    public void GetProduct(String url) {
        try {
            data = new JSONArray(read(url));
        } catch (IOException | JSONException e) {
            data = new JSONArray();
            e.printStackTrace();
        }
    }

    // GETs the url's JSON object (tax, currency, shipments, bank accounts) into str.
    public void JsonAppDATA(String url) {
        try {
            str = read(url);
            appData = new JSONObject(str);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    public double getTax() {
        return appData.optDouble("tax", 0);
    }

    public String getCurrency() {
        return appData.optString("currency");
    }

    public String getCurPosition() {
        return appData.optString("cur_position");
    }

    public String getTaxName() {
        return appData.optString("tax_name");
    }

    private static String read(String url) throws IOException {
        return body((HttpURLConnection) new URL(url).openConnection());
    }

    static String body(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            connection.disconnect();
        }
    }
}
