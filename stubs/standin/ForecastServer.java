// Stands in for OpenWeatherMap's 5-day / 3-hour forecast API (api.openweathermap.org/data/2.5/forecast).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ForecastServer {
    private static final String[] NAMES = {"Raawat", "Peshawar", "Islamabad", "Rawalpindi"};
    private static final double[][] COORDS = {{33.4967, 73.1917}, {34.0151, 71.5249}, {33.7215, 73.0433}, {33.6007, 73.0679}};
    private static final String COUNTRY = "PK";
    private static final long STEP = 3 * 3600;
    private static String address;

    public static synchronized String start() throws IOException {
        if (address == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/data/2.5/forecast", ForecastServer::answer);
            server.start();
            address = "127.0.0.1:" + server.getAddress().getPort();
        }
        return address;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        // The appid, units, lang and cnt parameters are never read. No key is checked, though the
        // real API answers 401 without a valid one. Temperatures are always in kelvin, and the
        // list always has 40 entries.
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        int city = -1;
        double lat, lon;
        // Only these four names match here. An id parameter is not read, so a request with only an
        // id falls through to the 400 answer, whereas the real API finds any city by name or by
        // id.
        if (query.containsKey("q")) {
            String[] q = query.get("q").split(",");
            for (int i = 0; i < NAMES.length; i++) {
                if (NAMES[i].equalsIgnoreCase(q[0].trim()) && (q.length < 2 || COUNTRY.equalsIgnoreCase(q[1].trim()))) city = i;
            }
            if (city < 0) {
                send(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
                return;
            }
            lat = COORDS[city][0];
            lon = COORDS[city][1];
        } else {
            try {
                lat = Double.parseDouble(query.get("lat"));
                lon = Double.parseDouble(query.get("lon"));
            } catch (RuntimeException e) {
                send(exchange, 400, "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}");
                return;
            }
            double best = Double.MAX_VALUE;
            for (int i = 0; i < NAMES.length; i++) {
                double d = Math.pow(COORDS[i][0] - lat, 2) + Math.pow(COORDS[i][1] - lon, 2);
                if (d < best) { best = d; city = i; }
            }
        }
        send(exchange, 200, forecast(city, lat, lon));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** 40 entries, every 3 hours from the next 3-hour mark (UTC): temperature by latitude, season and local hour, the rest from place and time. */
    private static String forecast(int city, double lat, double lon) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long first = (System.currentTimeMillis() / 1000 / STEP + 1) * STEP;
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            long dt = first + i * STEP;
            calendar.setTimeInMillis(dt * 1000);
            double localHour = (calendar.get(Calendar.HOUR_OF_DAY) + lon / 15 + 24) % 24;
            double day = Math.sin(2 * Math.PI * (localHour - 9) / 24);
            double season = -Math.signum(lat) * Math.cos(2 * Math.PI * (calendar.get(Calendar.DAY_OF_YEAR) - 15) / 365.0);
            double temp = 300 - Math.abs(lat) * 0.4 + 10 * season + 6 * day;
            double noise = Math.sin(dt / (double) STEP * 0.7 + lat + lon);
            int clouds = (int) Math.round(50 + 50 * noise);
            int pressure = (int) Math.round(1010 - 8 * season + 2 * noise);
            int id = clouds < 11 ? 800 : clouds < 25 ? 801 : clouds < 51 ? 802 : clouds < 85 ? 803 : 804;
            String[] sky = {"clear sky", "few clouds", "scattered clouds", "broken clouds", "overcast clouds"};
            String icon = String.format(Locale.US, "%02d%s", id == 803 || id == 804 ? 4 : id - 799, localHour >= 6 && localHour < 18 ? "d" : "n");
            list.append(i == 0 ? "" : ",").append(String.format(Locale.US,
                    "{\"dt\":%d,\"main\":{\"temp\":%.2f,\"temp_min\":%.2f,\"temp_max\":%.2f,\"pressure\":%d,\"sea_level\":%d,\"grnd_level\":%d,\"humidity\":%d,\"temp_kf\":0}," +
                            "\"weather\":[{\"id\":%d,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s\"}],\"clouds\":{\"all\":%d}," +
                            "\"wind\":{\"speed\":%.2f,\"deg\":%d},\"dt_txt\":\"%s\"}",
                    dt, temp, temp - 0.5 - Math.abs(noise), temp + 0.5 + Math.abs(noise), pressure, pressure, pressure - 40,
                    (int) Math.round(55 - 25 * day + 10 * noise), id, id == 800 ? "Clear" : "Clouds", sky[id - 800], icon, clouds,
                    1.5 + 3 * Math.abs(Math.cos(dt / (double) STEP * 0.3 + lon)), (int) ((dt / STEP * 37 + (long) (lat * lon)) % 360),
                    format.format(calendar.getTime())));
        }
        // The city object here has no population, timezone, sunrise or sunset, all of which the
        // real response carries.
        return String.format(Locale.US, "{\"cod\":\"200\",\"message\":0,\"cnt\":40,\"list\":[%s],\"city\":{\"id\":%d,\"name\":\"%s\"," +
                "\"coord\":{\"lat\":%.4f,\"lon\":%.4f},\"country\":\"%s\"}}", list, city + 1, NAMES[city], lat, lon, COUNTRY);
    }
}
