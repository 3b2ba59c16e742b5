package jalnetra.bfest.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Stand-in for the festival HTTP API behind EventParser, a server that can't be had here. A POST
 * to getEvent with the form field idBulan answers the JSON array of the festivals whose "bulan"
 * equals it, from the "festival" node of the JSON data file that the database stand-in starts
 * from. It listens on 127.0.0.1; point the app at it with the system property "bfest.api.url".
 */
public class FestivalApiServer {

    /** Starts the server on the port (0: any free one); its URL is http://127.0.0.1:port/. */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject festivals = data.has("festival") ? data.getAsJsonObject("festival") : new JsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getEvent", exchange -> {
            String idBulan = null;
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : form.split("&")) {
                String[] pair = field.split("=", 2);
                if (pair.length == 2 && URLDecoder.decode(pair[0], "UTF-8").equals("idBulan")) {
                    idBulan = URLDecoder.decode(pair[1], "UTF-8");
                }
            }
            JsonArray events = new JsonArray();
            for (Map.Entry<String, JsonElement> festival : festivals.entrySet()) {
                JsonElement bulan = festival.getValue().getAsJsonObject().get("bulan");
                if (bulan != null && bulan.getAsString().equals(idBulan)) {
                    events.add(festival.getValue());
                }
            }
            byte[] body = events.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
