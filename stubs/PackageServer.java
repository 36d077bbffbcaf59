/*
 * Stand-in for the game's package server, which is not part of this project. It serves one folder on
 * localhost: /package.json is the package list, made at each request from the folder's files (each
 * file's name and MD5, downloadURL pointing back at this server); any other path is a file of the
 * folder, or 404. Query strings are ignored. Run it through serve.sh beside it.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PackageServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path folder = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, folder, "http://localhost:" + port + "/"));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("Serving " + folder + " at http://localhost:" + port + "/package.json");
    }

    static void answer(HttpExchange exchange, Path folder, String downloadURL) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        Path file = folder.resolve(name).normalize();
        byte[] body;
        int status = 200;
        try {
            if (name.equals("package.json")) {
                body = packageList(folder, downloadURL).getBytes(StandardCharsets.UTF_8);
            } else if (folder.equals(file.getParent()) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else {
                status = 404;
                body = "Not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + status);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    static String packageList(Path folder, String downloadURL) throws Exception {
        List<Path> files;
        try (Stream<Path> list = Files.list(folder)) {
            files = list.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        StringBuilder json = new StringBuilder("{\"files\":[");
        for (Path file : files) {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file));
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"fileName\":\"").append(escape(file.getFileName().toString()))
                    .append("\",\"checksum\":\"").append(String.format("%032x", new BigInteger(1, digest)))
                    .append("\"}");
        }
        return json.append("],\"downloadURL\":\"").append(escape(downloadURL)).append("\"}").toString();
    }

    static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
