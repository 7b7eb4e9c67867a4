// Stand-in for emoji2 EmojiCompat.InitCallback under the name the app's files use; a() = onInitialized.
package androidx.emoji2.text;

public class h_2 extends EmojiCompat.InitCallback {

    public void a() {
    }

    @Override
    public void onInitialized() {
        a();
    }
}
