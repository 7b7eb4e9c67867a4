package ir.belnerex.resal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import io.socket.client.Socket;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

/** The media tests' chat: the app's user, logged in and past the app's start, and a peer on its own raw socket. */
abstract class MediaChat {
    JSONObject peer, me;
    String peerGuid, meGuid;
    Socket peerSocket;
    final BlockingQueue<Object[]> toPeer = new ArrayBlockingQueue<>(100);
    /** MediaStore's rows (column to value) by collection path; the provider below answers queries with them. */
    final Map<String, List<Map<String, Object>>> media = new HashMap<>();

    @Before
    public void users() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        forgetFileProviderRoots();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO",
                "android.permission.RECORD_AUDIO", "android.permission.POST_NOTIFICATIONS", "android.permission.READ_CONTACTS");
        String name = "me_" + StubServer.newPhone();
        me = StubServer.logIn("Me", name);
        peer = StubServer.register(StubServer.newPhone(), "Peer", "peer_" + StubServer.newPhone());
        peerSocket = StubServer.client(peer);
        peerGuid = StubServer.ask(peerSocket, "get info me", peer).getString("guid_id");
        meGuid = StubServer.ask(peerSocket, "find id", new JSONObject(peer.toString()).put("username", name)).getString("guid_id");
        for (String event : new String[]{"new message", "sending file"}) {
            peerSocket.on(event, a -> toPeer.add(new Object[]{event, a[0]}));
        }
        // The app's start (SplashScreen) sets up the emoji session that the chat screen's inputs use.
        Robolectric.buildActivity(SplashScreen.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().close();
        StubServer.joinApp();
    }

    /** FileProvider keeps its roots in a static map, which would hold an earlier test's storage folders. */
    static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Writes name to external storage and lists it in MediaStore's collection; returns its content Uri (which reads data). */
    Uri addMedia(Uri collection, String name, byte[] data) throws Exception {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] cols, String s, String[] a, String o) {
                if (!media.containsKey(uri.getPath())) return null;
                MatrixCursor c = new MatrixCursor(cols);
                media.get(uri.getPath()).forEach(r -> c.addRow(java.util.Arrays.stream(cols).map(r::get).toArray()));
                return c;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), data);
        Map<String, Object> row = new HashMap<>();
        long id = media.values().stream().mapToInt(List::size).sum() + 1;
        row.put("_id", id);
        row.put("_data", file.getPath());
        row.put("title", name);
        row.put("_size", data.length);
        row.put("duration", 1000);
        media.computeIfAbsent(collection.getPath(), k -> new ArrayList<>()).add(row);
        Uri uri = ContentUris.withAppendedId(collection, id);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(data));
        return uri;
    }

    /** The next event of that name that reached the peer (the app's main looper runs meanwhile). */
    JSONObject peerGot(String event) {
        Object[][] e = new Object[1][];
        StubServer.waitFor(() -> (e[0] = toPeer.poll()) != null && e[0][0].equals(event));
        return (JSONObject) e[0][1];
    }

    ActivityController<MessageActivity> open() {
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("guid_id", peerGuid)).setup();
        MessageActivity a = c.get();
        StubServer.waitFor(() -> a.messageAdapter != null && a.loadingShimmer.getVisibility() == View.GONE);
        return c;
    }

    /** The shown row of list with a visible view whose text contains text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    /** The peer uploads data over HTTP and sends it to the app's user as a message of model; returns the file_id. */
    String peerSends(String model, String name, byte[] data) throws Exception {
        String fileId = StubServer.upload(peer, name, data);
        peerSocket.emit("send message", new JSONObject(peer.toString()).put("guid_id", meGuid).put("text", "").put("reply", "null")
                .put("file_id", fileId).put("name", name).put("model", model).put("more", "{}"));
        peerGot("new message");
        return fileId;
    }
}
