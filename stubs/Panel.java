// Stand-in for panel.example and OpenWeatherMap: serves FOLDER's files and the weather's JSON.
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.Scanner;
import javax.net.ssl.*;

public class Panel {

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/panel");
    }

    public static ServerSocket start(int port, String folder) throws Exception {
        char[] password = "changeit".toCharArray();
        var keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(KeyStore.getInstance(new File("stubs/panel.p12"), password), password);
        var tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        var server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (!server.isClosed())
                try (var client = server.accept()) {
                    serve(tls, client, folder);
                } catch (Exception closed) {
                }
        }).start();
        return server;
    }

    private static void serve(SSLContext tls, Socket client, String folder) throws IOException {
        var socket = client;
        var line = requestHead(client.getInputStream());
        if (line.startsWith("CONNECT")) {
            client.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
            socket = tls.getSocketFactory().createSocket(client, null, 0, true);
            ((SSLSocket) socket).setUseClientMode(false);
            line = requestHead(socket.getInputStream());
        }
        var uri = URI.create(line.split(" ")[1]);
        var file = Paths.get(folder, uri.getPath());
        var appid = parameter(uri, "appid");
        int status = Files.isRegularFile(file) ? 200 : 404;
        byte[] body = status == 200 ? Files.readAllBytes(file) : new byte[0];
        if (uri.getPath().equals("/data/2.5/weather")) {
            status = appid.isEmpty() ? 401 : 200;
            // A valid key gets back only the zip and appid it sent, unlike OpenWeatherMap, which
            // answers with weather data for the place.
            body = (appid.isEmpty() ? "{\"message\":\"Invalid API key\"}"
                    : "{\"zip\":\"" + parameter(uri, "zip") + "\",\"appid\":\"" + appid + "\"}").getBytes();
        }
        socket.getOutputStream().write(("HTTP/1.1 " + status + " \r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes());
        socket.getOutputStream().write(body);
        socket.close();
    }

    private static String parameter(URI uri, String name) {
        return String.valueOf(uri.getQuery()).replaceFirst(".*\\b" + name + "=([^&]*).*|.*", "$1");
    }

    private static String requestHead(InputStream in) {
        return new Scanner(in).useDelimiter("\r\n\r\n").next();
    }
}
