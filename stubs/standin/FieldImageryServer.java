// Stand-in for the field-imagery web service (api.spatial.farm): registers fields, takes imagery subscriptions, serves NDVI images.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

public class FieldImageryServer {
    /** Sentinel-2 passes over a field every 5 days. */
    private static final int REVISIT_DAYS = 5;
    private static final Map<String, Field> fieldsBySid = new HashMap<>();
    private static final Map<String, Field> fieldsById = new HashMap<>();
    private static String address;

    private static class Field {
        String id, sid;
        Date start, end;
        int polls;
    }

    public static synchronized String start() {
        if (address == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", new HttpHandler() {
                    @Override
                    public void handle(HttpExchange exchange) throws IOException {
                        answer(exchange);
                    }
                });
                server.start();
                address = "127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return address;
    }

    private static synchronized void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod(), path = exchange.getRequestURI().getPath();
        try {
            if (method.equals("POST") && path.equals("/fields")) {
                new JSONObject(read(exchange.getRequestBody()));
                Field field = new Field();
                field.id = UUID.randomUUID().toString();
                field.sid = Long.toString(fieldsBySid.size() + 1001, 36);
                fieldsById.put(field.id, field);
                fieldsBySid.put(field.sid, field);
                send(exchange, 201, new JSONObject().put("status", 201).put("statusCode", 201).put("type", "Field")
                        .put("id", field.id).put("sid", field.sid));
            } else if (method.equals("POST") && path.equals("/fields/subscription")) {
                JSONObject body = new JSONObject(read(exchange.getRequestBody()));
                JSONObject timeSpan = body.getJSONObject("data").getJSONObject("timeSpan");
                Field field = fieldsById.get(body.getJSONObject("relationship").getString("id"));
                if (field == null) {
                    send(exchange, 404, new JSONObject().put("message", "no such field"));
                    return;
                }
                field.start = dayFormat("dd-MM-yyyy").parse(timeSpan.getString("startAt"));
                field.end = dayFormat("dd-MM-yyyy").parse(timeSpan.getString("endAt"));
                field.polls = 0;
                send(exchange, 201, new JSONObject().put("type", "Subscription").put("id", UUID.randomUUID().toString())
                        .put("relationship", body.getJSONObject("relationship")));
            } else if (method.equals("GET") && path.startsWith("/field/") && fieldsBySid.containsKey(path.substring(7))) {
                Field field = fieldsBySid.get(path.substring(7));
                JSONArray included = new JSONArray();
                if (field.start != null && field.polls++ > 0) {
                    Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    for (day.setTime(field.start); !day.getTime().after(field.end); day.add(Calendar.DATE, REVISIT_DAYS)) {
                        String name = field.id + "_" + dayFormat("yyyy-MM-dd").format(day.getTime());
                        included.put(new JSONArray()
                                .put(new JSONArray().put("png").put("http://" + address + "/images/ndvi_" + name + ".png"))
                                .put(new JSONArray().put("file").put("fields/" + field.id + "/ndvi_" + name + ".png"))
                                .put(new JSONArray().put("kml").put("http://" + address + "/kml/" + name + ".kml")));
                    }
                }
                send(exchange, 200, new JSONObject().put("type", "Field").put("id", field.id).put("sid", field.sid)
                        .put("included", included));
            } else if (method.equals("GET") && path.matches("/images/ndvi_[^_/]+_\\d{4}-\\d\\d-\\d\\d\\.png")
                    && fieldsById.containsKey(path.split("_")[1])) {
                Field field = fieldsById.get(path.split("_")[1]);
                Date day = dayFormat("yyyy-MM-dd").parse(path.split("_")[2]);
                byte[] png = ndviImage(field, (day.getTime() - field.start.getTime()) / 86400000L);
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                exchange.getResponseBody().write(png);
                exchange.close();
            } else {
                send(exchange, 404, new JSONObject().put("message", "not found"));
            }
        } catch (RuntimeException | ParseException | JSONException e) {
            send(exchange, 400, "{\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}");
        }
    }

    /** A 32x32 NDVI map: the crop greens up over its first 90 days, unevenly across the field; red is bare soil. */
    private static byte[] ndviImage(Field field, long daysAfterStart) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        double growth = Math.min(1, Math.max(0, daysAfterStart / 90.0));
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                double ndvi = growth * (0.6 + 0.4 * Math.abs(Math.sin((x + field.id.hashCode() % 7) * 0.3) * Math.cos(y * 0.2)));
                image.setRGB(x, y, (int) (255 * (1 - ndvi)) << 16 | (int) (200 * ndvi + 40) << 8 | 40);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static SimpleDateFormat dayFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = body.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
