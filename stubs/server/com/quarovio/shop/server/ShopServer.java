/*
 * Stand-in for the shop's web API, which can't be had here: a small HTTP server (the JDK's own)
 * over the catalogue in stubs/server/catalogue.json and the product images in stubs/server/images.
 * Paths are matched by their ending, so any Config prefix reaches it.
 */
package com.quarovio.shop.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopServer {
    private static final Pattern SEARCH = Pattern.compile(".*/api/get/products/list/search/([^/]+)");
    private static final Pattern LIST = Pattern.compile(".*/api/get/products/list/(\\d+)");
    private static final Pattern DETAILS = Pattern.compile(".*/api/get/products/details/(\\d+)");
    private static final Pattern IMAGE = Pattern.compile(".*/(public/uploads/products|media-storage/products/product-\\d+)/([^/]+)");

    private final File dir;
    private final JSONObject catalogue;
    private final HttpServer server;
    /** The orders that were accepted, as sent. */
    public final List<JSONObject> orders = Collections.synchronizedList(new ArrayList<>());

    public ShopServer() throws IOException, JSONException {
        dir = new File("stubs/server");
        catalogue = new JSONObject(new String(Files.readAllBytes(new File(dir, "catalogue.json").toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Where the server answers, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher m;
        try {
            if (path.endsWith("/api/addOrder") && exchange.getRequestMethod().equals("POST")) {
                send(exchange, 200, "text/plain", addOrder(read(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/api/get/categories")) {
                json(exchange, categories());
            } else if ((m = SEARCH.matcher(path)).matches()) {
                json(exchange, products(null, m.group(1)));
            } else if ((m = LIST.matcher(path)).matches()) {
                json(exchange, products(m.group(1), null));
            } else if ((m = DETAILS.matcher(path)).matches()) {
                json(exchange, details(m.group(1)));
            } else if (path.endsWith("/api/get/currency/data")) {
                json(exchange, catalogue.getJSONObject("settings").toString());
            } else if ((m = IMAGE.matcher(path)).matches() && new File(dir, "images/" + m.group(2)).isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(new File(dir, "images/" + m.group(2)).toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private String categories() throws JSONException {
        JSONArray categories = catalogue.getJSONArray("categories");
        JSONArray out = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = new JSONObject(categories.getJSONObject(i).toString());
            category.put("product_count", String.valueOf(new JSONArray(products(category.getString("id"), null)).length()));
            out.put(new JSONObject().put("Category", category));
        }
        return out.toString();
    }

    // the products of a category, or those whose name holds the keyword or whose code is it
    private String products(String categoryId, String keyword) throws JSONException {
        JSONArray products = catalogue.getJSONArray("products");
        JSONArray out = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            boolean match = keyword == null ? p.getString("category").equals(categoryId)
                    : p.getString("name").toLowerCase().contains(keyword.toLowerCase()) || p.getString("code").equals(keyword);
            if (match) {
                out.put(new JSONObject().put("Product", new JSONObject()
                        .put("id", p.getString("id"))
                        .put("name", p.getString("name"))
                        .put("price", p.getString("price"))
                        .put("thumbnail", p.getString("thumbnail"))));
            }
        }
        return out.toString();
    }

    private String details(String id) throws JSONException {
        JSONObject p = product(id);
        JSONArray out = new JSONArray();
        if (p != null) {
            out.put(new JSONObject().put("ProductDetails", new JSONObject()
                    .put("product", p.getString("name"))
                    .put("product_img", p.getString("thumbnail"))
                    .put("price", p.getString("price"))
                    .put("description", p.getString("description"))
                    .put("stock", p.getString("stock"))));
        }
        return out.toString();
    }

    private JSONObject product(String id) throws JSONException {
        JSONArray products = catalogue.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("id").equals(id)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    // OK when the order parses and lists at least one line, each of a known product
    private String addOrder(String body) {
        try {
            JSONObject order = new JSONObject(body);
            JSONArray lines = new JSONArray(order.getString("product"));
            if (lines.length() == 0) {
                return "Failed";
            }
            for (int i = 0; i < lines.length(); i++) {
                if (product(lines.getJSONObject(i).getString("pid")) == null) {
                    return "Failed";
                }
            }
            orders.add(order);
            return "OK";
        } catch (JSONException e) {
            return "Failed";
        }
    }

    private static String read(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
