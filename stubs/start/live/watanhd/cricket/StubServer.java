// Stand-in for the two web servers the app's code names (the config server and the news server),
// which can't be had here. It serves the files of a folder, as <folder>/<host><path>, over http on
// 127.0.0.1:80 and https on 127.0.0.1:443 with the certificate the build made (target/stub.jks),
// and answers 404 for what is not there. The JVM running the app reaches it through the hosts file
// stubs/hosts and trusts it through javax.net.ssl.trustStore (both set in pom.xml's argLine).
// It runs as a process of its own: java stubs/start/live/watanhd/cricket/StubServer.java FOLDER
package live.watanhd.cricket;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static void main(String[] args) throws Exception {
        File folder = new File(args[0]);
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream("target/stub.jks")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", exchange -> serve(folder, exchange));
            server.start();
        }
        System.out.println("serving " + folder);
    }

    private static void serve(File folder, HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        File file = new File(folder, host + exchange.getRequestURI().getPath());
        boolean found = file.isFile();
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not Found".getBytes();
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Starts the server over the folder once for this JVM, waits until it serves, and returns the
     * folder it serves. Robolectric loads this class anew in each of its sandboxes, so the folder
     * is kept in a system property.
     */
    public static synchronized File start(File folder) throws Exception {
        String started = System.getProperty("stubServer.folder");
        if (started != null) {
            return new File(started);
        }
        Process process = new ProcessBuilder(ProcessHandle.current().info().command().get(),
                "stubs/start/live/watanhd/cricket/StubServer.java", folder.getPath())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        if (new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() == null) {
            throw new IllegalStateException("the stand-in server did not start");
        }
        System.setProperty("stubServer.folder", folder.getPath());
        return folder;
    }
}
