// Stand-in for emoji2's FontRequestMetadataLoader (private to FontRequestEmojiCompatConfig); core DispatchRunnable kind 7
// does the loading.
package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import app.core.anim.DispatchRunnable;

import androidx.emoji2.text.FontRequestEmojiCompatConfig.FontProviderHelper;

import support.FontResult;

import java.util.concurrent.Executor;

public final class FontRequestMetadataLoader implements MetadataLoader {
    public final Object lock = new Object();
    public Executor executor;
    public com.bumptech.glide.MusicFiles callback;
    public final Context context;
    public final FontProviderHelper fontProviderHelper;
    final FontRequest request;

    public FontRequestMetadataLoader(Context context, FontRequest request, FontProviderHelper helper) {
        this.context = context.getApplicationContext();
        this.request = request;
        fontProviderHelper = helper;
    }

    @Override
    public void load(MetadataLoaderCallback loaderCallback) {
        synchronized (lock) {
            callback = loaderCallback.callback;
            // With no executor set, this stub takes the one carried in the callback holder, where
            // emoji2 creates its own background executor.
            if (executor == null) {
                executor = loaderCallback.executor;
            }
            executor.execute(new DispatchRunnable(7, this));
        }
    }

    /** The first font of the provider's answer. */
    public final FontResult fetchFonts() throws PackageManager.NameNotFoundException {
        FontsContractCompat.FontFamilyResult result = fontProviderHelper.fetchFonts(context, request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        // Only the result code and URI of the first font are copied, whereas emoji2 returns that
        // FontInfo itself.
        FontResult font = new FontResult();
        font.resultCode = fonts[0].getResultCode();
        font.uri = fonts[0].getUri();
        return font;
    }

    public final void cleanUp() {
        synchronized (lock) {
            callback = null;
            executor = null;
        }
    }
}
