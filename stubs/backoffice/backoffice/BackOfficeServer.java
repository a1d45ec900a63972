/*
 * Stand-in for the back-office server (a PHP API, not part of this code). It serves the routes,
 * clients, products and product details of backoffice.json beside it, keeps what the app posts
 * (orders, call records, payment collections) in memory and serves the orders and call records
 * back, on 127.0.0.1. agent_id is accepted and not filtered on: the data file holds one agent.
 * Run alone: mvn -q test-compile exec:java -Dexec.mainClass=backoffice.BackOfficeServer
 *   -Dexec.classpathScope=test -Dexec.args=8080
 */
package backoffice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class BackOfficeServer implements HttpHandler {
    public static final String DATA_FILE = "stubs/backoffice/backoffice.json";
    public static final String API = "/raaapp/index.php/api/";
    public static final String COLLECTION = "/testapp/extension/cash.php";

    private final HttpServer server;
    private final JSONObject data;
    private final JSONArray orders = new JSONArray();
    private final JSONArray callReports = new JSONArray();
    private final JSONArray collections = new JSONArray();

    public BackOfficeServer(int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean post = "POST".equals(exchange.getRequestMethod());
        try {
            synchronized (this) {
                if (post && path.equals(COLLECTION)) {
                    Map<String, String> form = form(body(exchange));
                    collections.put(new JSONObject(form));
                    reply(exchange, 200, "text/plain", "Collection of " + form.get("amount") + " by "
                            + form.get("type") + " from " + form.get("client") + " on " + form.get("date") + " received");
                } else if (post && path.equals(API + "postorders")) {
                    reply(exchange, 200, "application/json", keep(body(exchange), orders));
                } else if (post && path.equals(API + "callreport")) {
                    reply(exchange, 200, "application/json", keep(body(exchange), callReports));
                } else if (path.equals(API + "routes")) {
                    reply(exchange, 200, "application/json", data.getJSONArray("routes").toString());
                } else if (path.equals(API + "clients")) {
                    reply(exchange, 200, "application/json", data.getJSONArray("clients").toString());
                } else if (path.equals(API + "products")) {
                    reply(exchange, 200, "application/json", data.getJSONArray("products").toString());
                } else if (path.equals(API + "product-details")) {
                    reply(exchange, 200, "application/json", data.getJSONArray("product_details").toString());
                } else if (path.equals(API + "orders")) {
                    reply(exchange, 200, "application/json", orderReports().toString());
                } else if (path.equals(API + "getcallreports")) {
                    reply(exchange, 200, "application/json", callReports.toString());
                } else {
                    reply(exchange, 404, "application/json", "{\"error\":\"no such service\"}");
                }
            }
        } catch (JSONException e) {
            reply(exchange, 500, "application/json", JSONObject.quote(e.getMessage()));
        }
    }

    /** Keeps the posted items when the body is an array of objects. */
    private static String keep(String body, JSONArray kept) {
        try {
            JSONArray posted = new JSONArray(body);
            for (int i = 0; i < posted.length(); i++) {
                posted.getJSONObject(i);
            }
            for (int i = 0; i < posted.length(); i++) {
                kept.put(posted.get(i));
            }
            return "{\"success\":1}";
        } catch (JSONException e) {
            return "{\"success\":0}";
        }
    }

    private JSONArray orderReports() throws JSONException {
        JSONArray reports = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            JSONObject report = new JSONObject();
            report.put("reference", order.optString("reference"));
            report.put("date", order.optString("apptime"));
            for (String key : new String[]{"route", "client", "product", "description", "quantity", "price"}) {
                report.put(key, order.optString(key));
            }
            report.put("processed", 0);
            report.put("delivered", 0);
            reports.put(report);
        }
        return reports;
    }

    private static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        BackOfficeServer server = new BackOfficeServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Back-office stand-in on " + server.url());
    }
}
