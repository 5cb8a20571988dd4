/*
 * Placeholder for the stand-in of OpenInstall's server (hosts ending in openinstall.io): it answers 404.
 * To be replaced by the OpenInstall helper's OpenInstallStandIn when the branches are merged.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public class OpenInstallStandIn implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }
}
