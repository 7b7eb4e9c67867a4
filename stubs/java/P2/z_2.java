// Stand-in for Firebase's RemoteMessage under the name the app's files use: g is the message's raw bundle, h its data map once read.
package P2;

import android.os.Bundle;

import androidx.collection.SimpleArrayMap;

public final class z_2 {
    public final Bundle g;
    public SimpleArrayMap h;

    public z_2(Bundle g) {
        this.g = g;
    }
}
