// Stand-in for the dispatch/API server, which can't be had here: one small JDK HttpServer on
// 127.0.0.1 serving the three paths the screens use. It holds one driver's token and password,
// the offers and trips its starter gives it, and the counters the commands change.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DispatchServer {
    private final String token;
    private String password;
    private final HttpServer server;
    private final JsonObject config = new JsonObject();
    private final ArrayDeque<JsonObject> offers = new ArrayDeque<>();
    private final List<JsonObject> trips = new ArrayList<>();
    private final List<Integer> commands = new ArrayList<>();
    private JsonObject pending;
    private int soCuocNhan, soCuocHuy, soCuocDuocDieu;
    private double vote;
    private String historyBegin;

    public DispatchServer(String token, String password) throws IOException {
        this.token = token;
        this.password = password;
        setConfig(30, false);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/device/taxiVer4", exchange -> handle(exchange, this::taxi));
        server.createContext("/device/doipass", exchange -> handle(exchange, this::changePassword));
        server.createContext("/device/history", exchange -> handle(exchange, this::history));
        server.start();
    }

    /** The base URL to store as routeUrl in the app's AppConfig_from_resource. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setConfig(int countdown, boolean tungdiem) {
        config.addProperty("countdown", countdown);
        config.addProperty("tungdiem", tungdiem);
    }

    public synchronized void setCounters(int nhan, int huy, int duocDieu, double vote) {
        soCuocNhan = nhan;
        soCuocHuy = huy;
        soCuocDuocDieu = duocDieu;
        this.vote = vote;
    }

    /** Queues an offer, a ThongTinKhachHang as JSON. */
    public synchronized void addOffer(String offerJson) {
        offers.add(JsonParser.parseString(offerJson).getAsJsonObject());
    }

    public synchronized void addTrip(String timeBegin, double money) {
        JsonObject trip = new JsonObject();
        trip.addProperty("TimeBegin", timeBegin);
        trip.addProperty("Money", money);
        trips.add(trip);
    }

    /** The commands received, 0 (a plain poll) left out. */
    public synchronized List<Integer> commands() {
        return new ArrayList<>(commands);
    }

    public synchronized int getSoCuocNhan() {
        return soCuocNhan;
    }

    public synchronized int getSoCuocHuy() {
        return soCuocHuy;
    }

    public synchronized String getPassword() {
        return password;
    }

    /** The begin of the last history range asked for. */
    public synchronized String getHistoryBegin() {
        return historyBegin;
    }

    private interface Route {
        String answer(Map<String, String> form);
    }

    private void handle(HttpExchange exchange, Route route) throws IOException {
        String reply;
        synchronized (this) {
            reply = token.equals(exchange.getRequestHeaders().getFirst("token"))
                    ? route.answer(readForm(exchange.getRequestBody())) : "{\"error\":true}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private String taxi(Map<String, String> form) {
        int command = Integer.parseInt(form.getOrDefault("command", "0"));
        if (command != 0) {
            commands.add(command);
            if (command == 6 || command == 100) soCuocNhan++;
            else if (command == 101) soCuocHuy++;
            if (command == 6 || command == 100 || command == 101 || command == 107) pending = null;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("error", false);
        reply.add("configServer", config);
        if (pending == null && !offers.isEmpty()) {
            pending = offers.poll();
            soCuocDuocDieu++;
            reply.add("thongTinKhachHang", pending);
        }
        reply.addProperty("soCuocNhan", soCuocNhan);
        reply.addProperty("soCuocHuy", soCuocHuy);
        reply.addProperty("soCuocDuocDieu", soCuocDuocDieu);
        reply.addProperty("vote", vote);
        return reply.toString();
    }

    private String changePassword(Map<String, String> form) {
        if (!password.equals(form.get("oldPwd")) || form.get("newPwd") == null) return "{\"status\":0}";
        password = form.get("newPwd");
        return "{\"status\":1}";
    }

    private String history(Map<String, String> form) {
        historyBegin = form.get("begin");
        JsonArray reply = new JsonArray();
        for (JsonObject trip : trips) {
            // Server times sort as text: yyyy-MM-dd'T'HH:mm:ss.
            String time = trip.get("TimeBegin").getAsString();
            if (time.compareTo(form.get("begin")) >= 0 && time.compareTo(form.get("end")) <= 0) reply.add(trip);
        }
        return reply.toString();
    }
}
