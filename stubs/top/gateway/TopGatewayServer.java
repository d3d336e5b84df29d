package top.gateway;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stands in for the TOP gateway server (signed requests to /router/rest naming a "method"), a host
 * that can't be had. It serves on a free port of this machine and answers a request's method, from
 * the query or the form body, with the file "<method>.json" in the answers folder: the body the
 * gateway sends, {"<method with dots as underscores>_response": {...}} or {"error_response": {...}}.
 * A method with no file gets the gateway's error body naming it. Each call is printed with its answer.
 */
public final class TopGatewayServer {
    private TopGatewayServer() {
    }

    /** Starts the server for the answers folder; returns the gateway's address. */
    public static String start(final String folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String sent = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String method = method(sent + "&" + exchange.getRequestURI().getRawQuery());
            File file = new File(folder, method + ".json");
            boolean answered = !method.isEmpty() && file.isFile();
            System.out.println("TOP gateway: " + method + (answered ? " answered from " : " has no answer file ") + file);
            byte[] body = answered ? Files.readAllBytes(file.toPath())
                    : ("{\"error_response\":{\"msg\":\"Invalid method\",\"sub_msg\":\"no answer for "
                    + method.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/router/rest";
    }

    /** The "method" parameter of a form-encoded string, or "" when there is none. */
    private static String method(String form) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.startsWith("method=")) {
                return URLDecoder.decode(pair.substring(7), "UTF-8");
            }
        }
        return "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
