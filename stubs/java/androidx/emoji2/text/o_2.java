// Stand-in for emoji2's FontRequestMetadataLoader under the name the app's files use (lock j, executor l, callback n,
// context g, helper i; b() fetchFonts, a() cleanUp); core DispatchRunnable kind 7 does the loading.
package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import app.core.anim.DispatchRunnable;

import androidx.emoji2.text.FontRequestEmojiCompatConfig.FontProviderHelper;

import support.FontResult;

import java.util.concurrent.Executor;

public final class o_2 implements i_2 {
    public final Object j = new Object();
    public Executor l;
    public com.bumptech.glide.MusicFiles n;
    public final Context g;
    public final FontProviderHelper i;
    final FontRequest request;

    public o_2(Context context, FontRequest request, FontProviderHelper helper) {
        g = context.getApplicationContext();
        this.request = request;
        i = helper;
    }

    @Override
    public void c(k_2 callback) {
        synchronized (j) {
            n = callback.a;
            if (l == null) {
                l = callback.b;
            }
            l.execute(new DispatchRunnable(7, this));
        }
    }

    /** fetchFonts: the first font of the provider's answer. */
    public final FontResult b() throws PackageManager.NameNotFoundException {
        FontsContractCompat.FontFamilyResult result = i.fetchFonts(g, request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        FontResult font = new FontResult();
        font.resultCode = fonts[0].getResultCode();
        font.uri = fonts[0].getUri();
        return font;
    }

    /** cleanUp */
    public final void a() {
        synchronized (j) {
            n = null;
            l = null;
        }
    }
}
