package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for OpenInstall's attribution server (hosts *.openinstall.io), which the SDK in com.fm.openinstall calls.
 * StandInServer hands it every request whose Host ends in "openinstall.io".
 *
 * The share page registers the parameters of its link for an app key:
 *   GET|POST http://api.openinstall.io/web/register?appKey=KEY&channelCode=CH&code=INVITE  (any further parameters)
 * The SDK (header appKey, POST) then gets them back as install or wake-up data, body {"channel":CH,"data":"{\"code\":...}"}:
 *   /android/init           the parameters last registered for the app key (empty when none)
 *   /android/stats/wakeup   form field url: the parameters in the query of that link; without url the registered ones
 *   /android/stats/register, /android/stats/alive   counted per app key; answer {"count":n}
 */
public class OpenInstallStandIn implements HttpHandler {
    //app key -> install data of the last registered link
    private static final Map<String, String> REGISTERED = new ConcurrentHashMap<>();
    //app key + path -> number of reports
    private static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String appKey = String.valueOf(exchange.getRequestHeaders().getFirst("appKey"));
        String body = read(exchange.getRequestBody());
        String answer;
        int status = 200;
        if (path.equals("/web/register")) {
            Map<String, String> link = params(exchange.getRequestURI().getRawQuery());
            link.putAll(params(body));
            REGISTERED.put(String.valueOf(link.remove("appKey")), appData(link));
            answer = "{}";
        } else if (path.equals("/android/init")) {
            answer = REGISTERED.getOrDefault(appKey, appData(new LinkedHashMap<>()));
        } else if (path.equals("/android/stats/wakeup")) {
            String url = params(body).get("url");
            answer = url == null ? REGISTERED.getOrDefault(appKey, appData(new LinkedHashMap<>()))
                    : appData(params(url.contains("?") ? url.substring(url.indexOf('?') + 1) : ""));
        } else if (path.equals("/android/stats/register") || path.equals("/android/stats/alive")) {
            answer = "{\"count\":" + COUNTS.merge(appKey + path, 1, Integer::sum) + "}";
        } else {
            status = 404;
            answer = "{}";
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** {"channel": channelCode, "data": the other parameters as a JSON text} */
    static String appData(Map<String, String> link) {
        String channel = link.remove("channelCode");
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> e : link.entrySet()) {
            data.append(data.length() == 0 ? "{" : ",").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
        }
        return "{\"channel\":" + quote(channel == null ? "" : channel)
                + ",\"data\":" + quote(data.length() == 0 ? "" : data.append('}').toString()) + "}";
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static Map<String, String> params(String query) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString("UTF-8");
    }
}
