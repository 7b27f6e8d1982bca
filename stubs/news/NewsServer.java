// Stand-in for the news feed server, for the tests and the start: on 127.0.0.1, it answers a
// request with topic=CODE with the file stubs/news/CODE.xml, and 404 when there is none.
package news;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsServer {

    /** Port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Matcher topic = Pattern.compile("topic=(\\w+)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
            File feed = new File("stubs/news/" + (topic.find() ? topic.group(1) : "") + ".xml");
            byte[] body = feed.isFile() ? Files.readAllBytes(feed.toPath()) : new byte[0];
            exchange.sendResponseHeaders(feed.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
