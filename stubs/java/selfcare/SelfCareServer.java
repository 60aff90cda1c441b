package selfcare;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * STAND-IN for the operator's self-care server, for runs and tests only; it is never shipped in the
 * app. The real server can't be had here, so this one does its work on its own data (stubs/data),
 * kept in memory from the files and changed by what the app asks.
 *
 * It is the device's HTTPS proxy on 127.0.0.1: the phone (Robolectric) sends
 * {@code CONNECT 203.0.113.10:443}, and the stand-in serves that TLS connection itself with the
 * certificate in stubs/server.p12, whose names are the ones the app's hostname verifiers ask for.
 * Every request is a POST form whose {@code action} field picks the answer (see {@link Actions}).
 * The operator's network tells the server the phone's address; here that is the address the
 * connection comes from, unless {@link #assignAddress} gives the phone another one.
 *
 * Run on its own: {@code java -cp target/test-classes:<android-all jar> selfcare.SelfCareServer
 * [port] [stubs dir]}, then point the device's proxy (https.proxyHost/https.proxyPort) at it.
 */
public class SelfCareServer {

    public static final String SERVER_ADDRESS = "203.0.113.10";
    private static final String KEYSTORE = "server.p12";
    private static final char[] KEYSTORE_PASSWORD = "stand-in".toCharArray();

    private final File dir;
    private final SSLContext sslContext;
    private ServerSocket serverSocket;
    private volatile String assignedAddress;
    private Actions actions;

    public SelfCareServer(File stubsDir) throws Exception {
        this.dir = stubsDir;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(new File(stubsDir, KEYSTORE));
        try {
            keyStore.load(in, KEYSTORE_PASSWORD);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEYSTORE_PASSWORD);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        reset();
    }

    /**
     * Loads the data files again, so every change made since is gone and every session closed.
     */
    public synchronized void reset() throws IOException {
        actions = new Actions(new File(dir, "data"));
    }

    public Actions actions() {
        return actions;
    }

    /**
     * The phone's address as the operator's network gives it; null uses the connection's own.
     */
    public void assignAddress(String address) {
        assignedAddress = address;
    }

    /**
     * Listens on 127.0.0.1 at the port (0 for any free one) and returns the port.
     */
    public int start(int port) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "self-care connection");
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        }, "self-care proxy");
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void serve(Socket socket) {
        try {
            socket.setSoTimeout(30000);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            Request connect = Request.read(in);
            if (connect == null || !connect.method.equals("CONNECT")
                    || !connect.target.startsWith(SERVER_ADDRESS + ":")) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                socket.close();
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();

            SSLSocket tls = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, SERVER_ADDRESS, socket.getPort(), true);
            tls.setUseClientMode(false);
            String address = assignedAddress != null ? assignedAddress : socket.getInetAddress().getHostAddress();
            InputStream tin = tls.getInputStream();
            OutputStream tout = new BufferedOutputStream(tls.getOutputStream());
            Request request;
            while ((request = Request.read(tin)) != null) {
                Actions.Reply reply;
                synchronized (this) {
                    reply = actions.answer(request.path(), request.form(), request.cookie(), address);
                }
                StringBuilder head = new StringBuilder("HTTP/1.1 200 OK\r\n");
                head.append("Content-Type: ").append(reply.contentType).append("\r\n");
                head.append("Content-Length: ").append(reply.body.length).append("\r\n");
                if (reply.setCookie != null)
                    head.append("Set-Cookie: ").append(reply.setCookie).append("\r\n");
                head.append("\r\n");
                tout.write(head.toString().getBytes(StandardCharsets.US_ASCII));
                tout.write(reply.body);
                tout.flush();
            }
            tls.close();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /**
     * One HTTP request: its line, headers and body.
     */
    static class Request {
        String method;
        String target;
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];

        static Request read(InputStream in) throws IOException {
            String line = readLine(in);
            if (line == null || line.isEmpty())
                return null;
            Request r = new Request();
            String[] parts = line.split(" ");
            r.method = parts[0];
            r.target = parts.length > 1 ? parts[1] : "";
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0)
                    r.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            String length = r.headers.get("content-length");
            if (length != null) {
                r.body = new byte[Integer.parseInt(length)];
                int read = 0;
                while (read < r.body.length) {
                    int n = in.read(r.body, read, r.body.length - read);
                    if (n < 0)
                        throw new IOException("body cut short");
                    read += n;
                }
            }
            return r;
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1) {
                if (c == '\n')
                    return line.toString("ISO-8859-1").replace("\r", "");
                line.write(c);
            }
            return line.size() == 0 ? null : line.toString("ISO-8859-1");
        }

        String path() {
            String path = target;
            if (path.startsWith("https://")) {
                int slash = path.indexOf('/', "https://".length());
                path = slash < 0 ? "/" : path.substring(slash);
            }
            return path;
        }

        Map<String, String> form() throws IOException {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            return form;
        }

        /**
         * The session cookie's value, read from the header's name=value pairs.
         */
        String cookie() {
            String cookie = headers.get("cookie");
            if (cookie == null)
                return null;
            for (String pair : cookie.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equals("SESSIONID"))
                    return pair.substring(eq + 1).trim();
            }
            return null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File stubs = new File(args.length > 1 ? args[1] : "stubs");
        SelfCareServer server = new SelfCareServer(stubs);
        System.out.println("Self-care stand-in: HTTPS proxy for " + SERVER_ADDRESS + " on 127.0.0.1:" + server.start(port));
        Thread.currentThread().join();
    }
}
