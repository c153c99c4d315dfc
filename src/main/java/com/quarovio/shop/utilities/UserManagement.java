/*
 * POSTs a UTF-8 JSON body to a URL and stores the reply text in Response. The reply is read with
 * getJSONDATA.body, which also disconnects. Any IOException, including one raised by
 * getInputStream for an error status, leaves Response empty.
 */
package com.quarovio.shop.utilities;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends JSON text to the shop's web API and keeps its reply.
 */
public class UserManagement {
    public String Response = "";

    public void sendmessage(String data, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is written and its stream closed before the reply is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.getBytes("UTF-8"));
            }
            Response = getJSONDATA.body(connection);
        } catch (IOException e) {
            Response = "";
            e.printStackTrace();
        }
    }
}
