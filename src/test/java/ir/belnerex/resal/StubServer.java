package ir.belnerex.resal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Starts stubs/server on the app's server port (once per test JVM) and reads its console. */
public final class StubServer {
    static final List<String> console = new CopyOnWriteArrayList<>();
    private static Process process;

    static synchronized void start() throws Exception {
        if (process != null) return;
        process = new ProcessBuilder("node", "stubs/server/server.js").directory(new File(System.getProperty("basedir", ".")))
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) console.add(line);
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", 28282)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("stub server did not start: " + console);
    }

    /** The one-time code that the server printed for this phone. */
    static String codeFor(String phone) {
        waitFor(() -> console.stream().anyMatch(l -> l.startsWith("code for " + phone + ":")));
        String line = console.stream().filter(l -> l.startsWith("code for " + phone + ":")).reduce((a, b) -> b).get();
        return line.substring(line.lastIndexOf(' ') + 1);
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
