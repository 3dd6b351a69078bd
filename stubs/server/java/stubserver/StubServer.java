/*
 * Stand-in for the app's back-end (stub server), written from the client's calls (ServiceHttp
 * and the service beans), for runs and tests on this machine only: it binds
 * 127.0.0.1. Reference data come from stubs/server/data, what the tablets send is stored as JSON
 * files under the storage folder.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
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
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP API: GET / answers 204 (Wi-Fi test, no authorization). Under /api, every request must
 * carry X-Eezy-Timestamp and "Authorization: EEZY code:base64(HmacSHA256(secret,
 * METHOD\nrawPath\ntimestamp))" of a known, active tablet, else 401:
 * GET init, POST successfulInit, GET update/{revision}, POST successfulUpdate[/{revision}],
 * GET icon/{name}, GET ged/document/{uuid} (460 when the data no longer has it),
 * POST synchronize/{kind}, POST synchronizeError, POST upload/{idOnServer}.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8089;

    private static final String API = "/api";

    private static final String JSON = "application/json; charset=UTF-8";

    private static final int HTTP_FILE_NOT_FOUND = 460;

    private static final List<String> SYNCHRONIZE_KINDS = Arrays.asList("audit", "ctrlcont", "evaluation",
            "planning", "declaration", "declaration-mensuelle", "declaration-quotidienne", "updated-file");

    private final ObjectMapper mapper = new ObjectMapper();
    private final SiteData data;
    private final Store store;
    private final File logFile;
    private final HttpServer server;
    private final ExecutorService executor;
    private boolean verbose;

    private StubServer(int port, File storeDir, File dataDir) throws IOException {
        data = new SiteData(mapper, dataDir);
        store = new Store(mapper, storeDir);
        if (!storeDir.isDirectory() && !storeDir.mkdirs()) {
            throw new IOException("Cannot create " + storeDir);
        }
        logFile = new File(storeDir, "requests.log");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** Args: port (default 8089), storage folder (default target/stub-server-store). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File storeDir = new File(args.length > 1 ? args[1] : "target/stub-server-store");
        StubServer stub = start(port, storeDir);
        stub.verbose = true;
        System.out.println("Stub server on http://127.0.0.1:" + stub.getPort() + " (data "
                + dataDir().getAbsolutePath() + ", store " + storeDir.getAbsolutePath() + ")");
    }

    /**
     * Starts a server on 127.0.0.1 (port 0: any free port, see getPort). The data folder is the
     * system property stubserver.data, default stubs/server/data.
     */
    public static StubServer start(int port, File storeDir) throws IOException {
        return new StubServer(port, storeDir, dataDir());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private static File dataDir() {
        return new File(System.getProperty("stubserver.data", "stubs/server/data"));
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status;
        try {
            status = route(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            try {
                exchange.sendResponseHeaders(status, -1);
            } catch (IOException ignored) {
                // headers already sent
            }
        } finally {
            exchange.close();
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + " " + status);
    }

    private int route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String rawPath = exchange.getRequestURI().getRawPath();
        if ("/".equals(rawPath)) {
            return send(exchange, "GET".equals(method) || "HEAD".equals(method) ? 204 : 405, null, null);
        }
        if (!rawPath.startsWith(API + "/")) {
            return send(exchange, 404, null, null);
        }
        ObjectNode tablet = authorize(exchange, method, rawPath);
        if (tablet == null) {
            return send(exchange, 401, null, null);
        }
        String code = tablet.path("serialNumber").asText();
        List<String> path = new ArrayList<String>();
        for (String segment : rawPath.substring(API.length() + 1).split("/", -1)) {
            path.add(URLDecoder.decode(segment, "UTF-8"));
        }
        String module = path.get(0);
        boolean get = "GET".equals(method);
        boolean post = "POST".equals(method);

        if ("init".equals(module) && path.size() == 1) {
            if (!get) {
                return send(exchange, 405, null, null);
            }
            ObjectNode state = store.tabletState(code);
            return sendJson(exchange, data.initUpdate(tablet, 0, state.path("lastRequests")));
        }
        if ("update".equals(module) && path.size() == 2) {
            if (!get) {
                return send(exchange, 405, null, null);
            }
            Long revision = parseLong(path.get(1));
            if (revision == null) {
                return send(exchange, 400, null, null);
            }
            store.recordRequest(code, "UPDATE_SERVICE");
            if (revision >= data.getRevision()) {
                // Up to date: no tablet in the answer, the client saves nothing.
                return sendJson(exchange, mapper.createObjectNode());
            }
            ObjectNode state = store.tabletState(code);
            return sendJson(exchange, data.initUpdate(tablet, revision, state.path("lastRequests")));
        }
        if (("successfulInit".equals(module) && path.size() == 1)
                || ("successfulUpdate".equals(module) && path.size() <= 2)) {
            if (!post) {
                return send(exchange, 405, null, null);
            }
            Long revision = path.size() == 2 ? parseLong(path.get(1)) : Long.valueOf(data.getRevision());
            if (revision == null) {
                return send(exchange, 400, null, null);
            }
            ObjectNode state = store.tabletState(code);
            state.put("currentRevision", revision);
            state.put("confirmed" + module.substring("successful".length()), new Date().getTime());
            store.saveTabletState(code, state);
            ObjectNode answer = mapper.createObjectNode();
            answer.set("tablet", data.tabletBean(tablet, revision));
            answer.set("tabletLastRequests", data.lastRequests(tablet, state.path("lastRequests")));
            return sendJson(exchange, answer);
        }
        if ("icon".equals(module) && path.size() == 2) {
            if (!get) {
                return send(exchange, 405, null, null);
            }
            return sendFile(exchange, data.iconFile(path.get(1)));
        }
        if ("ged".equals(module) && path.size() == 3 && "document".equals(path.get(1))) {
            if (!get) {
                return send(exchange, 405, null, null);
            }
            ObjectNode node = data.findNode(path.get(2));
            if (!SiteData.isActiveNode(node)) {
                return send(exchange, HTTP_FILE_NOT_FOUND, null, null);
            }
            return sendFile(exchange, data.nodeFile(node));
        }
        if (("synchronize".equals(module) && path.size() == 2 && SYNCHRONIZE_KINDS.contains(path.get(1)))
                || ("synchronizeError".equals(module) && path.size() == 1)) {
            if (!post) {
                return send(exchange, 405, null, null);
            }
            String folder = path.size() == 2 ? module + "/" + path.get(1) : module;
            return synchronize(exchange, code, folder);
        }
        if ("upload".equals(module) && path.size() == 2) {
            if (!post) {
                return send(exchange, 405, null, null);
            }
            Long idOnServer = parseLong(path.get(1));
            if (idOnServer == null) {
                return send(exchange, 400, null, null);
            }
            store.saveBytes("upload", String.valueOf(idOnServer), readBody(exchange));
            ObjectNode answer = mapper.createObjectNode();
            answer.put("idOnServer", idOnServer);
            return sendJson(exchange, answer);
        }
        return send(exchange, 404, null, null);
    }

    /**
     * Stores the bean the tablet sent (file named by its uuid, or by its id for a créneau) after
     * giving every new object its idOnServer, and answers with that bean.
     */
    private int synchronize(HttpExchange exchange, String code, String folder) throws IOException {
        JsonNode body;
        try {
            body = mapper.readTree(readBody(exchange));
        } catch (IOException e) {
            return send(exchange, 400, null, null);
        }
        JsonNode bean = body == null ? null : body.get("data");
        if (bean == null || !bean.isObject()) {
            return send(exchange, 400, null, null);
        }
        String name = bean.path("synchronize/planning".equals(folder) ? "id" : "uuid").asText("");
        if (!name.matches("[A-Za-z0-9-]+")) {
            return send(exchange, 400, null, null);
        }
        synchronized (store) {
            store.assignIds(body);
            store.saveJson(folder, name, body);
        }
        if (folder.startsWith("synchronize/")) {
            store.recordRequest(code, "SYNCHRONIZATION_SERVICE");
        }
        return sendJson(exchange, body);
    }

    /** The tablet the request is signed for, or null when it is unknown, inactive or badly signed. */
    private ObjectNode authorize(HttpExchange exchange, String method, String rawPath) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String timestamp = exchange.getRequestHeaders().getFirst("X-Eezy-Timestamp");
        if (authorization == null || timestamp == null || !authorization.startsWith("EEZY ")) {
            return null;
        }
        String credentials = authorization.substring("EEZY ".length()).trim();
        int colon = credentials.lastIndexOf(':');
        if (colon <= 0) {
            return null;
        }
        ObjectNode tablet = data.findTablet(credentials.substring(0, colon));
        if (tablet == null || !tablet.path("active").asBoolean(false)) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tablet.path("_secret").asText().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] expected = Base64.getEncoder().encode(
                    mac.doFinal((method + "\n" + rawPath + "\n" + timestamp).getBytes(StandardCharsets.UTF_8)));
            byte[] given = credentials.substring(colon + 1).getBytes(StandardCharsets.UTF_8);
            return MessageDigest.isEqual(expected, given) ? tablet : null;
        } catch (Exception e) {
            return null;
        }
    }

    private int sendFile(HttpExchange exchange, File file) throws IOException {
        if (file == null || !file.isFile()) {
            return send(exchange, 404, null, null);
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private int sendJson(HttpExchange exchange, JsonNode answer) throws IOException {
        return send(exchange, 200, JSON, mapper.writeValueAsBytes(answer));
    }

    private static int send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        return status;
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static Long parseLong(String value) {
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private synchronized void log(String line) {
        if (verbose) {
            System.out.println(line);
        }
        try {
            Files.write(logFile.toPath(), (new Date() + " " + line + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            // the log is only an aid
        }
    }
}
