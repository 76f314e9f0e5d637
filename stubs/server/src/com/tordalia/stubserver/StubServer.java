// Part of the app server replacement (stubs/server): the HTTP server on 127.0.0.1 that stands in
// for the app's backend. /api answers the app protocol; other hosts' APIs are further contexts.
package com.tordalia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static StubServer running;

    private final HttpServer server;
    private final ExecutorService executor;
    private final State state;
    private final int port;

    private StubServer(HttpServer server, ExecutorService executor, State state, int port) {
        this.server = server;
        this.executor = executor;
        this.state = state;
        this.port = port;
    }

    /** Starts the server (port: system property stub.port, default 8380), or returns the running one. */
    public static synchronized StubServer start() {
        if (running != null) {
            return running;
        }
        try {
            int port = Integer.getInteger("stub.port", 8380);
            State state = State.load(new File(System.getProperty("stub.data", "stubs/server/data")));
            final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }
            });
            http.setExecutor(executor);
            StubServer s = new StubServer(http, executor, state, port);
            s.addContext("/api", new ApiHandler(state, actions()));
            s.addContext("/cgi-bin/Control.cgi", new EtcBoxHandler(state));
            s.addContext("/saasapi", new RoadLensCloudHandler(state));
            s.addContext("/careyes", new CareyesHandler(state));
            s.addContext("/pic/", new CarJobActions.PicHandler(state));
            // Further hosts register here, one line each: s.addContext("/saasapi", ...);
            s.addContext("/chat", new ChatHandler(state));
            s.addContext("/market", DealerActions.marketPage(state));
            // The dispatcher thread takes its daemon flag from the thread that starts it, so it is
            // started from a daemon thread and never keeps the JVM alive.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    http.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            running = s;
            System.out.println("stub-server: listening on " + s.baseUrl());
            return s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub-server: cannot start", e);
        }
    }

    /** Every /api action, filled by the area classes. */
    static Map<String, Action> actions() {
        Map<String, Action> actions = new HashMap<String, Action>();
        AccountActions.register(actions);
        CarActions.register(actions);
        MapActions.register(actions);
        DataActions.register(actions);
        DealerActions.register(actions);
        NewsActions.register(actions);
        HomeActions.register(actions);
        CarJobActions.register(actions);
        return actions;
    }

    public synchronized void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (StubServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    public void addContext(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public State state() {
        return state;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** Sends a 200 reply with the given body. */
    public static void reply(HttpExchange ex, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The client's session id from its cookie; a client without one is given one. */
    static String session(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("(?:^|;\\s*)sid=([^;]+)").matcher(cookie == null ? "" : cookie);
        if (m.find()) {
            return m.group(1);
        }
        String sid = UUID.randomUUID().toString();
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
        return sid;
    }

    /** The app protocol: action in q, reply {"result", "resultNote", "detail"}. */
    static class ApiHandler implements HttpHandler {
        private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
        private final State state;
        private final Map<String, Action> actions;

        ApiHandler(State state, Map<String, Action> actions) {
            this.state = state;
            this.actions = actions;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            JsonObject reply = new JsonObject();
            String q = "";
            try {
                Params p = Params.read(ex);
                p.sid = session(ex);
                q = p.get("q");
                Action action = actions.get(q);
                if (action == null) {
                    throw new Refused(404, "unknown action q=" + q);
                }
                Object detail;
                synchronized (state) {
                    detail = action.handle(state, p);
                }
                reply.addProperty("result", 0);
                reply.addProperty("resultNote", "成功");
                if (detail instanceof Action.Root) {
                    for (Map.Entry<String, JsonElement> e : ((Action.Root) detail).fields.entrySet()) {
                        reply.add(e.getKey(), e.getValue());
                    }
                } else {
                    reply.add("detail", detail == null ? new JsonObject() : GSON.toJsonTree(detail));
                }
            } catch (Refused r) {
                reply.addProperty("result", r.result);
                reply.addProperty("resultNote", r.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply.addProperty("result", 500);
                reply.addProperty("resultNote", "server error: " + e);
            }
            System.out.println("stub-server: q=" + q + " -> " + reply.get("result")
                    + (reply.has("detail") ? "" : " " + reply.get("resultNote").getAsString()));
            reply(ex, "application/json; charset=UTF-8", GSON.toJson(reply));
        }
    }
}
