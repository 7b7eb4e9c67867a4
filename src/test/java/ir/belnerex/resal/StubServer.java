package ir.belnerex.resal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import io.socket.client.IO;
import io.socket.client.Socket;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Starts stubs/server on the port of the app's server_url (once per test JVM) and reads its console. */
public final class StubServer {
    // Kept in the JVM's properties: each Robolectric sandbox (e.g. another GraphicsMode) loads this class anew.
    @SuppressWarnings("unchecked")
    static final List<String> console = (List<String>) System.getProperties().computeIfAbsent("stub.console", k -> new CopyOnWriteArrayList<String>());
    private static final AtomicInteger phones = (AtomicInteger) System.getProperties().computeIfAbsent("stub.phones", k -> new AtomicInteger());
    private static Process process;

    static synchronized void start() throws Exception {
        if (process != null || console.stream().anyMatch(l -> l.startsWith("chat server on"))) return;
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        ProcessBuilder builder = new ProcessBuilder("node", "stubs/server/server.js").redirectErrorStream(true);
        builder.environment().put("PORT", String.valueOf(port));
        process = builder.directory(new File(System.getProperty("basedir", "."))).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) console.add(line);
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        long end = System.currentTimeMillis() + 10000;
        while (console.stream().noneMatch(l -> l.startsWith("chat server on"))) {
            if (System.currentTimeMillis() > end || !process.isAlive()) throw new IllegalStateException("stub server did not start: " + console);
            Thread.sleep(50);
        }
    }

    /** A new phone number, different in every call. */
    static synchronized String newPhone() {
        return String.format("0912%07d", phones.incrementAndGet());
    }

    /** The one-time code that the server printed last for this phone ("+98..." form). */
    static String codeFor(String phone) {
        waitFor(() -> console.stream().anyMatch(l -> l.startsWith("code for " + phone + ":")));
        String line = console.stream().filter(l -> l.startsWith("code for " + phone + ":")).reduce((a, b) -> b).get();
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    /** Registers a user through the server's sign-up events and returns its login reply (token1..6, device_id, session_token). */
    static JSONObject register(String phone, String name, String username) throws Exception {
        start();
        String intl = "+98" + phone.substring(1);
        Socket socket = IO.socket(RuntimeEnvironment.getApplication().getString(R.string.server_url), IO.Options.builder().setForceNew(true).build());
        BlockingQueue<Object> replies = new ArrayBlockingQueue<>(4);
        socket.on("check number", a -> replies.add(a[0])).on("register user", a -> replies.add(a[0]));
        socket.connect();
        long sent = console.stream().filter(l -> l.startsWith("code for " + intl + ":")).count();
        socket.emit("check number", intl);
        replies.poll(10, TimeUnit.SECONDS);
        waitFor(() -> console.stream().filter(l -> l.startsWith("code for " + intl + ":")).count() > sent);
        JSONObject request = new JSONObject().put("phone", intl).put("code", codeFor(intl)).put("device_id", "test-" + System.nanoTime())
                .put("device_name", "test").put("device_type", "android").put("fcm_token", "none").put("la", "en")
                .put("name", name).put("username", username);
        socket.emit("register user", request);
        JSONObject reply = new JSONObject(String.valueOf(replies.poll(10, TimeUnit.SECONDS)));
        socket.close();
        return reply;
    }

    /** Registers a user and saves its tokens in the app's "login" preferences, as a finished sign-up does. */
    static JSONObject logIn(String name, String username) throws Exception {
        return logIn(newPhone(), name, username);
    }

    static JSONObject logIn(String phone, String name, String username) throws Exception {
        JSONObject reply = register(phone, name, username);
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("login", Context.MODE_PRIVATE).edit();
        for (String key : new String[]{"token1", "token2", "token3", "token4", "token5", "token6", "device_id", "session_token"}) {
            editor.putString(key, reply.getString(key));
        }
        editor.commit();
        return reply;
    }

    /** A second user's own raw socket, joined with the tokens of its login reply (which it also sends with each event). */
    static Socket client(JSONObject login) throws Exception {
        Socket socket = IO.socket(RuntimeEnvironment.getApplication().getString(R.string.server_url), IO.Options.builder().setForceNew(true).build());
        socket.connect();
        socket.emit("join", login);
        return socket;
    }

    /** Emits event with data on socket and returns the first reply of the same name. */
    static JSONObject ask(Socket socket, String event, JSONObject data) throws Exception {
        BlockingQueue<Object> replies = new ArrayBlockingQueue<>(1);
        socket.once(event, a -> replies.offer(a[0]));
        socket.emit(event, data);
        return (JSONObject) replies.poll(10, TimeUnit.SECONDS);
    }

    /** Closes the app's socket left by an earlier test, so the next screen opens a new one. */
    static void dropApp() {
        if (app.chat3.SocketManager.instance != null) { app.chat3.SocketManager.instance.socket.socket.off(); app.chat3.SocketManager.instance.socket.socket.close(); }
        app.chat3.SocketManager.instance = null;
    }

    /** Closes the app's socket left by an earlier test and joins a new one with the saved login, as MainActivity does. */
    static void joinApp() {
        dropApp();
        JSONObject tokens = new JSONObject();
        app.chat.util.AppUtils.putLoginTokens(RuntimeEnvironment.getApplication(), tokens);
        app.chat3.SocketManager.getInstance(RuntimeEnvironment.getApplication()).join(tokens);
    }

    /** Uploads data as login's file through the server's HTTP /upload and returns its file_id. */
    static String upload(JSONObject login, String name, byte[] data) throws Exception {
        okhttp3.MultipartBody.Builder body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("file", name, okhttp3.RequestBody.create(null, data));
        for (java.util.Iterator<String> k = login.keys(); k.hasNext(); ) {
            String key = k.next();
            body.addFormDataPart(key, login.getString(key));
        }
        okhttp3.Request request = new okhttp3.Request.Builder().post(body.build())
                .url(RuntimeEnvironment.getApplication().getString(R.string.server_url) + "/upload").build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return new JSONObject(r.body().string()).getString("file_id");
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
