/*
 * Static helpers for a chat app's Android screens and data handling, kept on an abstract class
 * that also declares a few instance hooks for subclasses. Message text becomes clickable links,
 * and content URIs and stored files are copied, sized and saved through the content resolver.
 * Parcel helpers read size-framed fields and check object boundaries. A permission rationale
 * dialog parks its callback in the static waitingCallback, which handOnGrant later takes and
 * clears, so the two work as a pair per request; showProgressDialog and dismissProgressDialog
 * likewise share progressDialog. Other groups cover text baseline and direction metrics,
 * focus-search geometry on rectangles, theme values written into ThemeConfig, and the setup of a
 * Glide image registry.
 */
package app.chat.util;

import app.worker.TypefaceLoader;

import app.worker.FramesDecoder;

import app.core.anim.LoaderFactory;

import app.core.anim.ClickHandler;

import app.tasks.ByteArrayEncoder;

import app.core.BackgroundTask;

import app.load.ResourceDecoder;

import app.load.model.ByteBufferEncoder;
import app.load.model.ResourceUriLoader;
import app.load.model.ContentUriLoader;
import app.load.model.ModelLoaderWrapper;
import app.load.model.GlideUrl;

import app.load.bitmap.ComponentDecoder;
import app.load.bitmap.StreamBitmapDecoder;
import app.load.bitmap.DefaultImageHeaderParser;
import app.load.bitmap.ExifInterfaceImageHeaderParser;
import app.load.bitmap.Downsampler;
import app.load.bitmap.FrameDecoder;
import app.load.bitmap.BitmapDecoder;
import app.load.bitmap.ResourceDrawableDecoder;
import app.load.bitmap.BitmapEncoder;
import app.load.bitmap.ResourceBitmapDecoder;

import app.text.TextMetrics;
import app.text.TextViewApi;
import app.text.LocaleCompat;
import app.text.ActionModeWrapper;

import app.anim.AnimatedDecoder;
import app.anim.AssetDecoder;

import app.gif.GifDecoder;
import app.gif.GifDrawable;
import app.gif.GifStreamDecoder;

import app.registry.RegistryList;
import app.transcode.ArrayPoolWrapper;
import app.pool.LruArrayPool;
import app.encode.BitmapEncoderFactory;
import app.media.ContentStreamLoader;
import app.parser.ImageHeaderParserProvider;
import app.wrap.TranscoderWrapper;
import app.wrap.ByteBufferTranscoder;
import app.transform.IdentityTranscoder;
import app.source.BitmapSource;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import requests.FileRecord;
import app.cache.BitmapPool;
import app.cache.MemoryCache;
import emoji.EmojiHelper;
import app.support.ContextStreamFactory;
import app.stream.ResourceStreamLoader;
import app.layout.TextLayoutParams;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import app.theme.ThemeConfig;
import app.strings.Strings;
import app.parcel.ParcelFormatException;
import common.AttributeReader;
import androidx.appcompat.widget.AppCompatTextView;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.Trace;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.MultiModeInsetsCallback;

import com.aghajari.emojiview.view.AXEmojiTextView;
import com.bumptech.glide.module.GlideModule;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import app.chat3.ClickAction;
import app.chat3.ActionClickListener;
import app.chat3.ContactLinkSpan;
import app.chat3.LinkTouchListener;
import app.chat3.TextSwapAnimationListener;
import app.chat3.MessageLinkSpan;
import app.chat3.TextTouchCallback;
import app.chat3.FileDatabase;
import app.chat.ui.PermissionCallback;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppUtils
{
    public static Dialog activeDialog;
    /**
     * Set by showProgressDialog and read by dismissProgressDialog; each show overwrites it, so
     * only the most recently shown progress dialog can be dismissed through this field.
     */
    public static Dialog progressDialog;
    public static Dialog permissionDialog;
    /** The callback whose rationale dialog asked for its permission last. */
    public static PermissionCallback waitingCallback;


    /**
     * Subclasses write length bytes of data starting at offset; an I/O failure is declared to
     * propagate to the caller as IOException.
     */
    public abstract void writeBytes(byte[] data, int offset, int length) throws IOException;

    /**
     * Implementations keep an availability flag that isAvailable reports back.
     */
    public abstract void setAvailable(boolean available);
    public abstract boolean isAvailable();




    /**
     * Converts scale-independent pixels with the display's scaledDensity, which includes the
     * user's font scale, and truncates toward zero: 14 sp at a scaledDensity of 2.75 gives 38.5,
     * returned as 38.
     */
    public static int spToPx(MessageActivity context, float sp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (sp * displayMetrics.scaledDensity);
    }

    /**
     * Cached across calls by isTraceEnabled: once the reflective lookup succeeds, the method and
     * the TRACE_TAG_APP value are reused and the direct Trace.isEnabled call is no longer tried.
     */
    public static Method isTagEnabledMethod;
    public static long traceTag;

    /**
     * Reports whether app-level tracing is on, preferring the public Trace.isEnabled API and
     * falling back to reflection on the hidden isTagEnabled(long) method where that API is
     * missing.
     */
    public static boolean isTraceEnabled() {
        try {
            // Only tried while no reflective method is cached; on a platform without
            // Trace.isEnabled the call throws a linkage error that the catch swallows, so the
            // reflective path runs instead.
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            // Fall back to the reflective lookup below
        }
        boolean enabled;
        try {
            if (isTagEnabledMethod == null) {
                // isTagEnabledMethod stays null if either lookup throws, so the next call retries
                // both lookups.
                traceTag = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", long.class);
            }
            enabled = (Boolean) isTagEnabledMethod.invoke(null, traceTag);
        } catch (Exception e) {
            // Failures raised inside isTagEnabled itself are unwrapped rather than read as tracing
            // off: runtime exceptions are rethrown as they are, and checked ones are wrapped in a
            // RuntimeException.
            if (e instanceof InvocationTargetException) {
                Throwable targetException = e.getCause();
                if (targetException instanceof RuntimeException) {
                    throw (RuntimeException) targetException;
                }
                throw new RuntimeException(targetException);
            }
            // Any other reflection failure, such as a missing field or method or denied access,
            // makes the method answer false.
            enabled = false;
        }
        return enabled;
    }


    /**
     * Turns the view's current text into a SpannableString with clickable MessageLinkSpans,
     * scanning in four passes: URLs, emails, mentions, then digit runs. The URL pass marks every
     * match; each later pass skips a match that overlaps a span already set, so earlier passes
     * take precedence, for example digits inside a linked URL get no number span. Null or empty
     * text leaves the view untouched.
     */
    public static void linkifyText(final MessageActivity activity, final TextView textView, final TextTouchCallback callback) {
        CharSequence originalText = textView.getText();
        if (originalText == null || originalText.length() == 0) {
            return;
        }

        // One shared mutable flag, handed to every span created in this call, so all of them read
        // and write the same value; a one-element array is used because a plain local boolean
        // could not be changed from those objects.
        final boolean[] linkClicked = {false};
        String text = originalText.toString();
        SpannableString spannableString = new SpannableString(text);

        // URL pattern
        Pattern urlPattern = Pattern.compile("\\b((https?://)?([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}(/[\\S]*)?)\\b",
                Pattern.CASE_INSENSITIVE);
        Matcher urlMatcher = urlPattern.matcher(text);
        while (urlMatcher.find()) {
            String urlStr = urlMatcher.group();
            int start = urlMatcher.start();
            int end = urlMatcher.end();
            String finalUrl = urlStr;

            if (urlStr.startsWith("www.")) {
                finalUrl = "http://" + urlStr;
            }
            // No overlap check is needed here: this is the first pass over a fresh string, and
            // successive find calls never return overlapping URL matches.
            MessageLinkSpan clickableSpan = new MessageLinkSpan(linkClicked,finalUrl, activity, 0); // 0 = URL
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Email pattern
        Pattern emailPattern = Pattern.compile("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}");
        Matcher emailMatcher = emailPattern.matcher(text);
        while (emailMatcher.find()) {
            String emailStr = emailMatcher.group();
            int start = emailMatcher.start();
            int end = emailMatcher.end();
            MessageLinkSpan clickableSpan = new MessageLinkSpan(linkClicked,emailStr, activity, 1); // 1 = Email
            // getSpans returns spans intersecting the range from start to end, so a match
            // overlapping a span set by an earlier pass is not linked a second time.
            if (spannableString.getSpans(start, end, ClickableSpan.class).length == 0) {
                spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Mention pattern
        Pattern mentionPattern = Pattern.compile("@[\\w.]+");
        Matcher mentionMatcher = mentionPattern.matcher(text);
        while (mentionMatcher.find()) {
            String mention = mentionMatcher.group();
            int start = mentionMatcher.start();
            int end = mentionMatcher.end();
            MessageLinkSpan clickableSpan = new MessageLinkSpan(linkClicked,activity, mention);
            if (spannableString.getSpans(start, end, ClickableSpan.class).length == 0) {
                spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Phone number pattern
        Pattern phonePattern = Pattern.compile("\\b\\d+\\b");
        Matcher phoneMatcher = phonePattern.matcher(text);
        while (phoneMatcher.find()) {
            String phoneNumber = phoneMatcher.group();
            int start = phoneMatcher.start();
            int end = phoneMatcher.end();
            MessageLinkSpan clickableSpan = new MessageLinkSpan(linkClicked,phoneNumber, activity, 3); // 3 = Phone
            if (spannableString.getSpans(start, end, ClickableSpan.class).length == 0) {
                spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Set text and movement method
        textView.setText(spannableString);
        // LinkMovementMethod routes taps on the spans to their click handlers; the transparent
        // highlight hides the selection color that a tapped span would otherwise show.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        // The listener gets the untouched original text and mode 1; linkifyTextWithContext passes
        // mode 0 to the same listener class.
        textView.setOnTouchListener(new LinkTouchListener(callback, activity, textView, originalText, 1));
    }

    /**
     * Same four-pass scan and the same precedence rule as linkifyText, but it builds
     * ContactLinkSpans from a plain Context. Their type codes differ from MessageLinkSpan's: here
     * 1 is a number, 2 a URL and 3 an email, so codes cannot be copied between the two methods.
     */
    public static void linkifyTextWithContext(final Context context, final TextView textView, final TextTouchCallback callback) {
        CharSequence originalText = textView.getText();
        if (originalText == null || originalText.length() == 0) {
            return;
        }

        final boolean[] linkClicked = {false};
        String text = originalText.toString();
        SpannableString spannableString = new SpannableString(text);

        // URL pattern
        Pattern urlPattern = Pattern.compile("\\b((https?://)?([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}(/[\\S]*)?)\\b",
                Pattern.CASE_INSENSITIVE);
        Matcher urlMatcher = urlPattern.matcher(text);
        while (urlMatcher.find()) {
            String urlStr = urlMatcher.group();
            int start = urlMatcher.start();
            int end = urlMatcher.end();
            String finalUrl = urlStr;

            if (urlStr.startsWith("www.")) {
                finalUrl = "http://" + urlStr;
            }

            ContactLinkSpan clickableSpan = new ContactLinkSpan(linkClicked, finalUrl, context, 2); // 2 = URL
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Email pattern
        Pattern emailPattern = Pattern.compile("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}");
        Matcher emailMatcher = emailPattern.matcher(text);
        while (emailMatcher.find()) {
            String emailStr = emailMatcher.group();
            int start = emailMatcher.start();
            int end = emailMatcher.end();
            ContactLinkSpan clickableSpan = new ContactLinkSpan(linkClicked, emailStr, context, 3); // 3 = Email
            if (spannableString.getSpans(start, end, ClickableSpan.class).length == 0) {
                spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Mention pattern
        Pattern mentionPattern = Pattern.compile("@[\\w.]+");
        Matcher mentionMatcher = mentionPattern.matcher(text);
        while (mentionMatcher.find()) {
            String mention = mentionMatcher.group();
            int start = mentionMatcher.start();
            int end = mentionMatcher.end();
            ContactLinkSpan clickableSpan = new ContactLinkSpan(linkClicked, context, mention);
            if (spannableString.getSpans(start, end, ClickableSpan.class).length == 0) {
                spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Phone number pattern
        Pattern phonePattern = Pattern.compile("\\b\\d+\\b");
        Matcher phoneMatcher = phonePattern.matcher(text);
        while (phoneMatcher.find()) {
            String phoneNumber = phoneMatcher.group();
            int start = phoneMatcher.start();
            int end = phoneMatcher.end();
            ContactLinkSpan clickableSpan = new ContactLinkSpan(linkClicked, phoneNumber, context, 1); // 1 = Phone
            if (spannableString.getSpans(start, end, ClickableSpan.class).length == 0) {
                spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Set text and movement method
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setOnTouchListener(new LinkTouchListener(callback, context, textView, originalText, 0));
    }

    /**
     * Copies a stored file, looked up by id in FileDatabase, into a subfolder of the shared
     * Downloads collection through MediaStore. A missing record, a missing file or a failed insert
     * returns quietly with no message; any exception during the work is printed and shown as a
     * toast with its message, and the success toast appears only after the whole copy finished.
     */
    public static void saveToDownloads(Context context, String fileId) {
        try {
            // Step 1: Find the file record
            FileDatabase db = new FileDatabase(context);
            FileRecord record = db.findRecord(fileId);
            if (record == null) {
                return;
            }

            // Step 2: Get the original file
            File sourceFile = db.getFile(context, fileId);
            if (sourceFile == null) {
                return;
            }

            // Step 3: Prepare file output
            String fileName = record.originalName;
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);

            // Get MIME type from the file extension
            String extension = MimeTypeMap.getFileExtensionFromUrl(sourceFile.getName());
            String mimeType = (extension != null)
                    ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase())
                    : null;
            if (mimeType == null) {
                mimeType = "application/octet-stream";
            }
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);

            // Target: Downloads/Resal
            String relativePath = Environment.DIRECTORY_DOWNLOADS + File.separator + "Resal";
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);

            // Step 4: Insert into MediaStore
            ContentResolver resolver = context.getContentResolver();
            Uri collection = null;

            // MediaStore.Downloads exists only from Android 10 (API 29); on older versions
            // collection stays null and the method returns below without writing anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            }

            Uri destinationUri = collection != null ? resolver.insert(collection, values) : null;
            if (destinationUri == null) {
                return;
            }

            // Step 5: Copy file
            try (OutputStream out = resolver.openOutputStream(destinationUri);
                 FileInputStream in = new FileInputStream(sourceFile)) {
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                out.flush();
                AttributeReader.showToast(context, context.getString(R.string.saved_to_downloads_successfully));
            }

        } catch (Exception e) {
            e.printStackTrace();
            AttributeReader.showToast(context, "Err : " + e.getMessage());
        }
    }

    /**
     * Exact, case-sensitive lookup of six names; anything else, including a capitalised Red, falls
     * back to the blue value.
     */
    public static String colorNameToHex(String colorName) {
        if (colorName.equals("red")) {
            return "#FF0000";
        } else if (colorName.equals("pink")) {
            return "#FFC0CB";
        } else if (colorName.equals("blue")) {
            return "#0000FF";
        } else if (colorName.equals("purple")) {
            return "#800080";
        } else if (colorName.equals("gray")) {
            return "#808080";
        } else if (colorName.equals("green")) {
            return "#008000";
        }
        return "#0000FF"; // Default to blue
    }

    /**
     * Resolves a stateful tint list to one color for the combined drawable state of the layout and
     * the button, then applies that color as a fixed tint. The button's states are appended after
     * the parent's: with 2 parent states and 3 button states the merged array has 5 entries, the
     * button's at indexes 2 to 4. Nothing happens when the icon or list is null or the list is not
     * stateful.
     */
    public static void tintIconButton(TextInputLayout parent, CheckableImageButton button, ColorStateList buttonTintList) {
        Drawable icon = button.getDrawable();
        if (button.getDrawable() != null && buttonTintList != null && buttonTintList.isStateful()) {
            int[] stateSet = parent.getDrawableState();
            int[] buttonStateSet = button.getDrawableState();
            int[] mergedStateSet = Arrays.copyOf(stateSet, stateSet.length + buttonStateSet.length);
            System.arraycopy(buttonStateSet, 0, mergedStateSet, stateSet.length, buttonStateSet.length);
            int defaultColor = buttonTintList.getDefaultColor();
            int color = buttonTintList.getColorForState(mergedStateSet, defaultColor);
            // mutate gives this icon its own state, so the tint does not spread to other drawables
            // that share the same constant state.
            Drawable icon0 = icon.mutate();
            DrawableCompat.setTintList(icon0, ColorStateList.valueOf(color));
            button.setImageDrawable(icon0);
        }
    }

    /**
     * Same color resolution as tintIconButton, but a non-stateful list, or null, is applied
     * unchanged, and a tint mode is set when one is given. The icon is mutated first whenever it
     * is present, so shared drawable state is never tinted here.
     */
    public static void tintIconButtonWithMode(TextInputLayout parent, CheckableImageButton button, ColorStateList buttonTintList, PorterDuff.Mode buttonTintMode) {
        Drawable icon = button.getDrawable();
        if (icon != null) {
            icon = icon.mutate();
            if (buttonTintList != null && buttonTintList.isStateful()) {
                int[] stateSet = parent.getDrawableState();
                int[] buttonStateSet = button.getDrawableState();
                int[] mergedStateSet = Arrays.copyOf(stateSet, stateSet.length + buttonStateSet.length);
                System.arraycopy(buttonStateSet, 0, mergedStateSet, stateSet.length, buttonStateSet.length);
                int defaultColor = buttonTintList.getDefaultColor();
                int color = buttonTintList.getColorForState(mergedStateSet, defaultColor);
                DrawableCompat.setTintList(icon, ColorStateList.valueOf(color));
            } else {
                // A null list passed here clears any tint on the mutated icon.
                DrawableCompat.setTintList(icon, buttonTintList);
            }
            if (buttonTintMode != null) {
                DrawableCompat.setTintMode(icon, buttonTintMode);
            }
        }

        // mutate may return the same instance or a new one; the view is updated only when it
        // changed, which also covers the case of no icon at all.
        if (button.getDrawable() != icon) {
            button.setImageDrawable(icon);
        }
    }

    /**
     * The authority is the package name plus .provider and must match a FileProvider declared by
     * the app; a failure, such as a file outside that provider's configured paths, is printed and
     * yields null instead of an exception.
     */
    public static Uri getFileUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the container MIME type through MediaMetadataRetriever and answers true only for a
     * video/ type; unreadable or unsupported sources answer false. The retriever is released in
     * finally, and errors from release itself are ignored so they cannot replace the result.
     */
    public static boolean isVideoUri(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            return mimeType != null && mimeType.startsWith("video/");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Finds a content URI's length in up to three steps: the provider's _size column, then the
     * stat size of an opened file descriptor, then on Android 10 and later an asset descriptor's
     * length. Each fallback runs only while the size is still zero or negative, so a provider
     * reporting 0 is asked again. When no step finds a positive length, a zero or negative value
     * is returned, -1 if nothing was read at all.
     */
    public static long getFileSize(Context context, Uri uri) {
        long size = -1L;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("_size");
                // A missing column or a null value leaves size at -1, so the fallbacks below take
                // over.
                if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                    size = cursor.getLong(columnIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Fall back to the file descriptors when the provider reports no size
        if (size <= 0L) {
            try {
                ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                if (descriptor != null) {
                    size = descriptor.getStatSize();
                    descriptor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (size <= 0L && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
                if (descriptor != null) {
                    size = descriptor.getLength();
                    descriptor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * Returns the part after the last dot, lowercased: Photo.JPG gives jpg and a.tar.gz gives gz.
     * Null, empty and dotless names and names ending in a dot give an empty string; a leading-dot
     * name such as .config gives config.
     */
    public static String getFileExtension(String fileName) {
        if (fileName != null && !fileName.isEmpty()) {
            int lastDot = fileName.lastIndexOf('.');
            if (lastDot != -1 && lastDot != fileName.length() - 1) {
                return fileName.substring(lastDot + 1).toLowerCase();
            }
        }
        return "";
    }

    /**
     * The int argument is the field's header word; its size must be exactly 4 bytes, and any
     * nonzero stored int reads as true.
     */
    public static boolean readBoolean(Parcel parcel, int position) {
        enforceSize(parcel, position, 4);
        return parcel.readInt() != 0;
    }


    /**
     * Copies a content URI into the app's cache directory under a name taken from the provider's
     * display name, then the URI's last path segment, then a time-based file_ name. An existing
     * cache file with that name is overwritten. Both streams are closed even on failure, and
     * IOException propagates to the caller.
     */
    public static File copyUriToCache(Context context, Uri uri) throws IOException {
        String fileName = null;

        // Try to get the display name from the content resolver
        Cursor cursor = context.getContentResolver().query(
                uri,
                null,
                null,
                null,
                null);
        if (cursor != null) {
            int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            if (cursor.moveToFirst() && nameIndex >= 0) {
                fileName = cursor.getString(nameIndex);
            }
            cursor.close();
        }
        // Keep only the last path part so the name cannot leave the cache directory
        if (fileName != null) {
            fileName = new File(fileName).getName();
        }

        // Fallback to last path segment if no display name
        if (fileName == null || fileName.isEmpty()) {
            // Reached only when the provider gives no usable name; anything up to the last slash
            // in the segment is dropped.
            fileName = uri.getLastPathSegment();
            if (fileName != null) {
                int lastSlash = fileName.lastIndexOf('/');
                if (lastSlash >= 0) {
                    fileName = fileName.substring(lastSlash + 1);
                }
            }
        }

        // If still null or empty, fallback to a default name
        if (fileName == null || fileName.isEmpty()) {
            fileName = "file_" + System.currentTimeMillis();
        }

        File cacheFile = new File(context.getCacheDir(), fileName);

        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(cacheFile)) {
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        }

        return cacheFile;
    }

    /**
     * Starts reading a size-framed object from the parcel and returns the data position where it
     * must end, for an enforceParcelEnd call once all fields are read. The size is read before the
     * header check and start is taken after it, so for a long-form size the extra int is not
     * counted as part of the object body.
     */
    public static int readObjectHeader(Parcel parcel) {
        int head = parcel.readInt();
        final int objectSize = readSize(parcel, head);
        int start = parcel.dataPosition();

        // Erroneous payload
        if ((char) head != 0x4F45) {
            throw new ParcelFormatException("Expected object header. Got 0x"
                    + Integer.toHexString(head), parcel);
        }

        // Example: a size of 16 with start at 8 gives end 24. The end < start test catches an int
        // overflow from a huge size, and the dataSize test catches a size larger than the bytes
        // actually present.
        int end = start + objectSize;

        if (end < start) throw new ParcelFormatException("Size read is invalid start=" + start + " end=" + end, parcel);
        if (end > parcel.dataSize()) throw new ParcelFormatException("Size read is invalid start=" + start + " end=" + end, parcel);
        return end;
    }

    /**
     * Throws unless reading stopped exactly at the end returned by readObjectHeader; stopping
     * short fails the check just as reading past it does.
     */
    public static void enforceParcelEnd(Parcel parcel, int position) {
        int dataPosition = parcel.dataPosition();
        if (dataPosition != position) throw new ParcelFormatException(Strings.format("Overread allowed size end=", position), parcel);
    }

    public static int readInt(Parcel parcel, int position) {
        enforceSize(parcel, position, 4);
        return parcel.readInt();
    }

    /**
     * Reads the field's size from its header word and requires it to equal the expected byte
     * count; the message shows the actual size in decimal and hex. A long-form header consumes its
     * extra size int here as well.
     */
    public static void enforceSize(Parcel parcel, int position, int size) {
        int actual = readSize(parcel, position);
        if (actual != size) {
            String actualHex = Integer.toHexString(actual);
            throw new ParcelFormatException(Strings.wrap(new StringBuilder("Expected size ").append(size).append(" got ").append(actual).append(" (0x"), actualHex, ")"), parcel);
        }
    }

    /**
     * Size 0 means an absent value: null is returned and nothing beyond the header is consumed.
     * Otherwise the position is set to start + size after reading, so the next field begins at the
     * right place whatever readString itself consumed.
     */
    public static String readString(Parcel parcel, int position) {
        int size = readSize(parcel, position);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        } else {
            String string = parcel.readString();
            parcel.setDataPosition(start + size);
            return string;
        }
    }

    /**
     * Same framing as readString: the creator reads the object, then the position jumps to the
     * field's end, skipping any bytes the creator left unread.
     */
    public static Parcelable readParcelable(Parcel source, int position, final Parcelable.Creator<?> creator) {
        int size = readSize(source, position);
        int start = source.dataPosition();
        if (size == 0) {
            return null;
        } else {

            Parcelable result = (Parcelable) creator.createFromParcel(source);
            source.setDataPosition(start + size);
            return result;
        }
    }

    /**
     * Same framing as readString, returning null for a zero-size field.
     */
    public static Bundle readBundle(Parcel parcel, int position) {
        int size = readSize(parcel, position);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        } else {
            Bundle bundle = parcel.readBundle();
            parcel.setDataPosition(start + size);
            return bundle;
        }
    }

    /**
     * Moves past a field the reader does not handle by its size in bytes; for a long-form header
     * readSize has already consumed the extra size int, so the jump starts at the payload.
     */
    public static void skipUnknownField(Parcel parcel, int position) {
        int size = readSize(parcel, position);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /**
     * Same framing as readString, with the array built through the given creator.
     */
    public static Object[] readTypedArray(Parcel parcel, int position, Parcelable.Creator creator) {
        int size = readSize(parcel, position);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        } else {
            Object[] result = parcel.createTypedArray(creator);
            parcel.setDataPosition(start + size);
            return result;
        }
    }

    /**
     * Short form keeps the size in the high 16 bits: a header of 0x00080002 gives 8. The & 0xFFFF
     * undoes the sign extension of >>, so 0x80000002 gives 0x8000 rather than a negative size.
     */
    public static int readSize(Parcel parcel, int head) {
        // A size of 0xFFFF in the header means the real size follows as an int
        if ((head & 0xFFFF0000) != 0xFFFF0000) {
            return (head >> 16) & 0xFFFF;
        }

        return  parcel.readInt();
    }


    /**
     * Switches the app locale for new resources: it sets the JVM default, builds a copy of the
     * current configuration with the locale, stores the code under app_lang in the login
     * preferences, and returns a new Context built from that configuration. The given context's
     * own resources are left unchanged, so callers must use the returned context. apply writes the
     * preference asynchronously.
     */
    public static Context setAppLanguage(Context context, String langCode) {
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);

        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);

        SharedPreferences pref = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("app_lang", langCode);
        editor.apply();

        return context.createConfigurationContext(config);
    }


    /**
     * The whole string must match, so input with spaces, dashes, an existing +98 prefix or extra
     * digits comes back unchanged; a match keeps its last ten digits after the +98.
     */
    public static String normalizePhone(String input) {
        // Regular expression for Iranian mobile numbers like "09XXXXXXXXX"
        Pattern pattern = Pattern.compile("^09\\d{9}$");
        Matcher matcher = pattern.matcher(input);

        if (matcher.matches()) {
            // Replace leading "0" with "+98"
            return "+98" + input.substring(1);
        } else {
            // Return the original input unchanged
            return input;
        }
    }

    /**
     * Always throws, wrapping the reflective failure together with the class that could not be
     * built.
     */
    public static void throwGlideModuleError(Class<?> clazz, ReflectiveOperationException e) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
    }

    /**
     * Loads the class by name and builds it with its no-argument constructor. A missing class
     * becomes IllegalArgumentException; constructor lookup, access or invocation failures become
     * RuntimeException through throwGlideModuleError; a built object that is not a GlideModule is
     * rejected below.
     */
    public static GlideModule instantiateGlideModule(String className) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        // Starts as null because the catch branches end in a helper call rather than a throw
        // statement; that helper always throws, so the check below only ever sees a constructed
        // object.
        Object module = null;
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            module = constructor.newInstance();
        } catch (InstantiationException e) {
            throwGlideModuleError(clazz, e);
        } catch (IllegalAccessException e) {
            throwGlideModuleError(clazz, e);
        } catch (NoSuchMethodException e) {
            throwGlideModuleError(clazz, e);
        } catch (InvocationTargetException e) {
            throwGlideModuleError(clazz, e);
        }

        if (!(module instanceof GlideModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
        }
        return (GlideModule) module;
    }

    /**
     * True only for a content URI whose authority is MediaStore's; a null URI answers false.
     */
    public static boolean isMediaUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme())
                && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    /**
     * Below 1024 it prints whole bytes; above, the unit index is the floor of the size's logarithm
     * to base 1024, so 1 selects K and 2 selects M, and the value is divided by 1024 to that
     * power. Example: 1536 gives index 1 and 1.50 KB; 5,000,000 gives index 2 and 4.77 MB. The
     * decimal separator follows the default locale.
     */
    public static String formatFileSize(long sizeInBytes) {
        if (sizeInBytes < 1024) {
            return sizeInBytes + " B";
        } else {
            String units = "KMGTPE";
            int unitIndex = (int) (Math.log(sizeInBytes) / Math.log(1024));
            String unit = units.charAt(unitIndex - 1) + "B";
            double size = sizeInBytes / Math.pow(1024, unitIndex);
            return String.format("%.2f %s", size, unit);
        }
    }

    /**
     * Shows a themed dialog titled with the given name, closed by a tap outside or through its
     * buttons. Both buttons get an ActionClickListener built from the same three values in a
     * different argument order, and that order selects which constructor each button's listener
     * uses.
     */
    public static void showImageDialog(final Context context, final String name) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AppCompatDialog dialog = new AppCompatDialog(context, R.style.ThemedDialog);
        final View dialogView = inflater.inflate(R.layout.image_dialog, null);
        dialog.setContentView(dialogView);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#B8000000")));

        AXEmojiTextView title = dialogView.findViewById(R.id.title);
        title.setText(name);

        dialogView.findViewById(R.id.copy).setOnClickListener(new ActionClickListener(dialog, context, name));
        dialogView.findViewById(R.id.cancel).setOnClickListener(new ActionClickListener(dialog, name, context));

        dialog.show();
    }

    /**
     * If the permission is already granted the callback runs at once, with no dialog and
     * waitingCallback untouched. Otherwise the callback is parked in waitingCallback, replacing
     * any earlier one, so only one request can wait at a time, and a non-cancelable rationale
     * dialog is shown; Allow hands the permission to ClickAction and Cancel hands the callback to
     * ClickHandler.
     */
    public static void requestPermissionWithRationale(Activity activity, String permission, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
            return;
        }
        waitingCallback = callback;
        // Explain the permission before it is requested
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_permission_rationale, null));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        TextView titleView = dialog.findViewById(R.id.permissionTitle);
        TextView descriptionView = dialog.findViewById(R.id.permissionDescription);
        // Seven permissions get their own title and description; any other permission shows
        // whatever text the layout itself contains.
        if (permission.equals("android.permission.READ_CONTACTS")) {
            titleView.setText(activity.getString(R.string.perm_contacts_title));
            descriptionView.setText(activity.getString(R.string.perm_contacts_desc));
        } else if (permission.equals("android.permission.CAMERA")) {
            titleView.setText(activity.getString(R.string.perm_camera_title));
            descriptionView.setText(activity.getString(R.string.perm_camera_desc));
        } else if (permission.equals("android.permission.RECORD_AUDIO")) {
            titleView.setText(activity.getString(R.string.perm_record_audio_title));
            descriptionView.setText(activity.getString(R.string.perm_record_audio_desc));
        } else if (permission.equals("android.permission.POST_NOTIFICATIONS")) {
            titleView.setText(activity.getString(R.string.perm_notifications_title));
            descriptionView.setText(activity.getString(R.string.perm_notifications_desc));
        } else if (permission.equals("android.permission.READ_MEDIA_IMAGES")) {
            titleView.setText(activity.getString(R.string.perm_images_title));
            descriptionView.setText(activity.getString(R.string.perm_images_desc));
        } else if (permission.equals("android.permission.READ_MEDIA_VIDEO")) {
            titleView.setText(activity.getString(R.string.perm_video_title));
            descriptionView.setText(activity.getString(R.string.perm_video_desc));
        } else if (permission.equals("android.permission.READ_MEDIA_AUDIO")) {
            titleView.setText(activity.getString(R.string.perm_audio_title));
            descriptionView.setText(activity.getString(R.string.perm_audio_desc));
        }
        dialog.findViewById(R.id.permissionAllow).setOnClickListener(new ClickAction(dialog, activity, permission));
        dialog.findViewById(R.id.permissionCancel).setOnClickListener(new ClickHandler(dialog, 4, callback));
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The window is set to fill the screen in both directions once it has been shown.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Hands a grant of the rationale dialog's request (1001, one permission) to the callback that
     * waits for it; the activity's onRequestPermissionsResult calls this.
     */
    public static void handOnGrant(int requestCode, int[] grantResults) {
        // Other request codes return early, so results of unrelated requests never consume the
        // waiting callback.
        if (requestCode != 1001) {
            return;
        }
        PermissionCallback callback = waitingCallback;
        // The field is cleared before the callback runs, on grant and denial alike, so a denied
        // request leaves no stale callback and a callback that starts a new request can park
        // itself again. An empty result array only clears it.
        waitingCallback = null;
        if (callback != null && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        }
    }

    /**
     * Shows an error dialog with title and message 100 ms later. new Handler() binds to the calling
     * thread's Looper, so this must run on a thread that has one.
     */
    public static void postDelayedAction(Activity activity, String title, String message) {
        new Handler().postDelayed(new BackgroundTask(activity, title, message, 2), 100);
    }

    /**
     * Derives interaction flags from what is attached: focusable when either a click listener or
     * the given long-click listener exists, clickable and pressable only with a click listener.
     * Accessibility importance follows focusability, so a button with neither listener is hidden
     * from accessibility services. Example: only a long-click listener gives focusable and
     * long-clickable, not clickable, importance yes.
     */
    public static void updateClickableFocus(CheckableImageButton button, View.OnLongClickListener longClickListener) {
        final boolean isClickable = button.hasOnClickListeners();
        final boolean isLongClickable = longClickListener != null;
        final boolean isFocusable = isClickable || isLongClickable;
        button.setFocusable(isFocusable);
        button.setClickable(isClickable);
        button.setPressable(isClickable);
        button.setLongClickable(isLongClickable);
        int importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
        if (!isFocusable) {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
        }
        button.setImportantForAccessibility(importantForAccessibility);
    }

    /**
     * Saves user login tokens and device info into a JSONObject.
     */
    public static void putLoginTokens(Context context, final JSONObject j) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("login", Context.MODE_PRIVATE);
            j.put("token1", prefs.getString("token1", "no"));
            j.put("token2", prefs.getString("token2", "no"));
            j.put("token3", prefs.getString("token3", "no"));
            j.put("token4", prefs.getString("token4", "no"));
            j.put("token5", prefs.getString("token5", "no"));
            j.put("token6", prefs.getString("token6", "no"));
            j.put("plat", "android");
            j.put("version", "1.1.1");
            j.put("device_id", prefs.getString("device_id", "no"));
            j.put("session_token", prefs.getString("session_token", "no"));

        } catch (JSONException e) {
            // Written as a throw so the catch visibly ends here; sneakyThrow itself never returns,
            // and the JSONException leaves the method undeclared.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no check happens and the original exception is
        // thrown unchanged; at the call site T is inferred as RuntimeException, which is why no
        // throws clause is needed.
        throw (T) thrown;
    }

    /**
     * Writes colors, font and text size into the static ThemeConfig.primary and
     * ThemeConfig.secondary, choosing a set by the night-mode bits of the current configuration.
     * Within each branch later writes replace earlier ones, so a field keeps its last assignment;
     * both branches end with the same font, the green_primary_color custom text color and text
     * size 14. The typeface is loaded again on each call.
     */
    public static void applyThemeColors(MessageActivity app) {
        int nightModeFlags = app.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if ((nightModeFlags != Configuration.UI_MODE_NIGHT_YES)) {
            /**
             * ------------------------:light:----------------------------------------
             */

            ThemeConfig.primary.background = Color.parseColor("#121212");
            Color.parseColor("#121212");
            ThemeConfig.secondary.background = Color.parseColor("#121212");

            // This write replaces the value set above, leaving the primary background at 0.
            ThemeConfig.primary.background = 0;
            ThemeConfig.primary.hasBackground = false;

            ThemeConfig.primary.textColor = Color.parseColor("#121212");
            ThemeConfig.primary.textColorHighlighted = -1;
            ThemeConfig.primary.hasBorder = true;

            ThemeConfig.secondary.textColor = Color.parseColor("#121212");
            ThemeConfig.secondary.textColorHighlighted = -1;
            ThemeConfig.secondary.hasBorder = true;

            Typeface tf = TypefaceLoader.load(app, R.font.sans_medium);
            ThemeConfig.primary.customfont = tf;
            ThemeConfig.primary.customtextColor = ContextCompat.getColor(app,R.color.green_primary_color);
            ThemeConfig.primary.textSize = 14;


        } else {

            ThemeConfig.primary.background = -8213031;
            ThemeConfig.primary.textColor = -8213031;
            ThemeConfig.primary.backgroundHighlighted = -14801358;
            ThemeConfig.primary.textColorHighlighted = -14801358;
            ThemeConfig.primary.accentColor = -14471878;
            ThemeConfig.primary.hasBackground = false;
            ThemeConfig.primary.backgroundLoading = -14998483;
            ThemeConfig.primary.linkColor = -9997438;
            ThemeConfig.primary.customtextColor = -9997438;


            ThemeConfig.secondary.background = -8213031;
            ThemeConfig.secondary.textColor = -8213031;
            ThemeConfig.secondary.backgroundHighlighted = -14801358;
            ThemeConfig.secondary.textColorHighlighted = -14801358;
            ThemeConfig.secondary.backgroundLoading = -14998483;
            ThemeConfig.secondary.linkColor = -9997438;

            // Replaces the primary background and highlighted text color assigned above; these are
            // the values that remain.
            ThemeConfig.primary.background = 0;
            ThemeConfig.primary.textColorHighlighted = -14471878;
            ThemeConfig.primary.hasBorder = true;

            ThemeConfig.secondary.textColorHighlighted = -14471878;
            ThemeConfig.secondary.hasBorder = true;

            Typeface tf = TypefaceLoader.load(app, R.font.sans_medium);
            ThemeConfig.primary.customfont = tf;
            ThemeConfig.primary.customtextColor = ContextCompat.getColor(app,R.color.green_primary_color);
            ThemeConfig.primary.textSize = 14;
        }


    }


    /**
     * Parses a dash-separated date-time and returns only hours and minutes: a time of 14:05:30
     * yields 14:05. A parse failure is printed and returns an empty string. getRelativeTime
     * expects slashes instead, so the two accept different strings; fresh formatters per call mean
     * no SimpleDateFormat instance is shared between threads.
     */
    public static String formatTimeOfDay(String dateTimeString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm", Locale.US);

        try {
            // Parse the date from the database
            Date date = inputFormat.parse(dateTimeString);

            if (date != null) {
                // Return formatted time in HH:mm format
                return outputFormat.format(date);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }



    /**
     * Returns a blurred bitmap using RenderScript's Gaussian blur intrinsic with radius 8; the
     * intrinsic accepts radii above 0 up to 25. U8_4 stands for four 8-bit channels, as in
     * ARGB_8888 bitmaps. The RenderScript context is destroyed only after the result has been
     * copied back into bitmap.
     */
    public static Bitmap blurBitmap(MessageActivity context, Bitmap bmp) {
        Bitmap bitmap = Bitmap.createBitmap(bmp);
        RenderScript renderScript = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(renderScript, bmp);
        Allocation output = Allocation.createFromBitmap(renderScript, bitmap);
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setRadius(8);
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(output);
        output.copyTo(bitmap);
        renderScript.destroy();
        return bitmap;
    }

    /**
     * Uppercases only the 26 ASCII letters a to z, one replace per letter, leaving digits,
     * accented and non-Latin letters as they are; unlike String.toUpperCase the result never
     * depends on the default locale, so i always becomes I.
     */
    public static String toUpperCaseLatin(String text) {
        return text.replace("q", "Q")
                .replace("w", "W")
                .replace("e", "E")
                .replace("r", "R")
                .replace("t", "T")
                .replace("y", "Y")
                .replace("u", "U")
                .replace("i", "I")
                .replace("o", "O")
                .replace("p", "P")
                .replace("a", "A")
                .replace("s", "S")
                .replace("d", "D")
                .replace("f", "F")
                .replace("g", "G")
                .replace("h", "H")
                .replace("j", "J")
                .replace("k", "K")
                .replace("l", "L")
                .replace("z", "Z")
                .replace("x", "X")
                .replace("c", "C")
                .replace("v", "V")
                .replace("b", "B")
                .replace("n", "N")
                .replace("m", "M");
    }


    /**
     * Builds a new non-cancelable progress dialog, stores it in progressDialog and shows it; the
     * spinner is tinted with blue_primary_color in SRC_IN mode, so only its drawn pixels take the
     * color. Only dismissProgressDialog closes it, and calling this again replaces the stored
     * reference.
     */
    public static void showProgressDialog(Context context) {
        progressDialog = new Dialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogLayout = inflater.inflate(R.layout.progress_dialog, null);
        progressDialog.setContentView(dialogLayout);
        progressDialog.setCancelable(false);
        final ProgressBar progressBar  = progressDialog.findViewById(R.id.progress_bar);
        int btnColToset  = ContextCompat.getColor(context,R.color.blue_primary_color);
        progressBar.getIndeterminateDrawable().setColorFilter(btnColToset, android.graphics.PorterDuff.Mode.SRC_IN);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        progressDialog.show();
    }

    /**
     * Must follow showProgressDialog, since before any show the field is null; it closes only the
     * latest dialog shown.
     */
    public static void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Calls android.text.EmojiConsistency.getEmojiConsistencySet through reflection, so on a
     * platform without that class only the lookup fails, and that failure is caught. Any failure,
     * a null result or an element that is not an int array gives an empty set; otherwise the
     * platform's set is returned as received.
     */
    public static Set getEmojiConsistencySet() {
        try {
            Class<?> emojiConsistencyClass = Class.forName("android.text.EmojiConsistency");
            Method method = emojiConsistencyClass.getMethod("getEmojiConsistencySet");
            Object result = method.invoke(null);
            if (result == null) return Collections.emptySet();
            Set set = (Set) result;
            for (Object obj : set) {
                if (!(obj instanceof int[])) {
                    return Collections.emptySet();
                }
            }
            return set;
        } catch (Throwable t) {
            return Collections.emptySet();
        }
    }

    /**
     * Strips everything except digits and plus signs, then groups +98 numbers as 3, 3 and 4 digits
     * after the prefix; exactly ten digits after +98 give a 13-character string split at indexes
     * 3, 6, 9 and 13. Other inputs come back stripped, so (021) 55 becomes 02155; null or empty
     * gives an empty string.
     */
    public static String formatPhoneNumber(String input) {
        if (input == null || input.isEmpty()) return "";

        // پاک کردن کاراکترهای غیرعددی به جز +
        input = input.replaceAll("[^\\d+]", "");

        // فرمت برای شماره‌های ایرانی
        if (input.matches("\\+98\\d{10}")) {
            // مثال: +989123456789 ➜ +98 912 345 6789
            return "+98 " +
                    input.substring(3, 6) + " " +
                    input.substring(6, 9) + " " +
                    input.substring(9, 13);
        }

        return input;
    }

    /**
     * Slides the view up by its own height over 100 ms; fillAfter holds it at the end position
     * until TextSwapAnimationListener, given the new text, takes over. A view not yet laid out has
     * height 0 and does not move.
     */
    public static void slideOutText(AXEmojiTextView view, String newText) {
        Animation slideOut = new TranslateAnimation(0f, 0f, 0f, -view.getHeight());

        slideOut.setDuration(100);
        slideOut.setFillAfter(true);

        slideOut.setAnimationListener(new TextSwapAnimationListener(view, newText));

        view.startAnimation(slideOut);
    }

    /**
     * Parses a slash-separated date-time and describes the time since then against the current
     * clock. Thresholds are checked in order: under 60 s is just now, then minutes under an hour,
     * hours under a day, a 24 to 48 hour gap as yesterday with the clock time, days under a week,
     * days / 7 weeks under 30 days, days / 30 months under 365 days, else the long-ago text.
     * Example: 45 days gives 1 with the month word. A future time gives a negative difference and
     * so just now.
     */
    public static String getRelativeTime(Context context, String datetime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        Date pastDate;

        try {
            pastDate = sdf.parse(datetime);
            if (pastDate == null) return "";
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        Date currentDate = new Date();
        long diff = currentDate.getTime() - pastDate.getTime();

        long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        long hours = TimeUnit.MILLISECONDS.toHours(diff);
        long days = TimeUnit.MILLISECONDS.toDays(diff);

        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(pastDate);
        cal2.setTime(currentDate);

        if (seconds < 60) {
            return context.getString(R.string.just_now);
        } else if (minutes < 60) {
            return String.format(Locale.getDefault(), "%d %s", minutes, context.getString(R.string.minute));
        } else if (hours < 24) {
            return String.format(Locale.getDefault(), "%d %s", hours, context.getString(R.string.hour));
        } else if (days == 1) {
            // دیروز + ساعت (مثل: دیروز، ساعت 14:35)
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            // yesterday_at is a format string that receives the past date's HH:mm time.
            return context.getString(R.string.yesterday_at, timeFormat.format(pastDate));
        } else if (days < 7) {
            // روزهای گذشته (مثلاً 3 روز پیش)
            return String.format(Locale.getDefault(), "%d %s", days, context.getString(R.string.day));
        } else if (days < 30) {
            // هفته‌ها
            return String.format(Locale.getDefault(), "%d %s", days / 7, context.getString(R.string.week));
        } else if (days < 365) {
            // ماه‌ها
            return String.format(Locale.getDefault(), "%d %s", days / 30, context.getString(R.string.month));
        } else {
            // سال‌ها
            return context.getString(R.string.longtime_ago);
        }
    }

    /**
     * month is 0-based as in Calendar.MONTH; a value outside 0 to 11 leaves the name empty, giving
     * the day followed by a space. Example: month 2 and day 5 give 5, a space and the march
     * string.
     */
    public static String formatDayMonth(Context context, int month, int day) {
        String monthName = "";
        switch (month) {
            case 0: monthName = context.getString(R.string.january); break;
            case 1: monthName = context.getString(R.string.february); break;
            case 2: monthName = context.getString(R.string.march); break;
            case 3: monthName = context.getString(R.string.april); break;
            case 4: monthName = context.getString(R.string.may); break;
            case 5: monthName = context.getString(R.string.june); break;
            case 6: monthName = context.getString(R.string.july); break;
            case 7: monthName = context.getString(R.string.august); break;
            case 8: monthName = context.getString(R.string.september); break;
            case 9: monthName = context.getString(R.string.october); break;
            case 10: monthName = context.getString(R.string.november); break;
            case 11: monthName = context.getString(R.string.december); break;
        }
        return day + " " + monthName;
    }

    /**
     * Takes day, month and year in that order, unlike formatDayMonth's month then day; month is
     * 0-based, and an unknown month leaves two spaces between day and year.
     */
    public static String formatDateWithMonth(Context context, int day, int month, int year) {
        String monthName = "";
        switch (month) {
            case 0: monthName = context.getString(R.string.january); break;
            case 1: monthName = context.getString(R.string.february); break;
            case 2: monthName = context.getString(R.string.march); break;
            case 3: monthName = context.getString(R.string.april); break;
            case 4: monthName = context.getString(R.string.may); break;
            case 5: monthName = context.getString(R.string.june); break;
            case 6: monthName = context.getString(R.string.july); break;
            case 7: monthName = context.getString(R.string.august); break;
            case 8: monthName = context.getString(R.string.september); break;
            case 9: monthName = context.getString(R.string.october); break;
            case 10: monthName = context.getString(R.string.november); break;
            case 11: monthName = context.getString(R.string.december); break;
        }
        return day + " " + monthName + " " + year;
    }


    /**
     * Empty hook that subclasses may override.
     */
    public void onStateChanged(boolean pagerStateChanged) {

    }

    /**
     * On Android 9 and later the platform setter is used. Otherwise the top padding places the
     * first baseline the wanted distance below the top: the font's top, or ascent when font
     * padding is off, is negative, so padding = wanted + that value. Example: ascent -30 and 40
     * wanted give padding 10. A wanted distance not larger than the metric's size leaves the
     * padding alone, as it would need negative padding.
     */
    public static void setFirstBaselineToTopHeight(TextView textView, int firstBaselineToTopHeight) {
        EmojiHelper.requireNonNegative(firstBaselineToTopHeight);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TextViewApi.setFirstBaselineToTopHeight(textView, firstBaselineToTopHeight);
            return;
        }
        Paint.FontMetricsInt fontMetrics = textView.getPaint().getFontMetricsInt();
        int fontMetricsTop;
        if (textView.getIncludeFontPadding()) {
            fontMetricsTop = fontMetrics.top;
        } else {
            fontMetricsTop = fontMetrics.ascent;
        }
        if (firstBaselineToTopHeight > Math.abs(fontMetricsTop)) {
            textView.setPadding(textView.getPaddingLeft(), firstBaselineToTopHeight + fontMetricsTop,
                    textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }

    /**
     * Mirrors the top variant for the bottom, with no platform shortcut: bottom or descent is
     * positive, so padding = wanted - metric. Example: descent 8 and 20 wanted give bottom padding
     * 12; a wanted value of 8 or less leaves the padding unchanged.
     */
    public static void setLastBaselineToBottomHeight(TextView textView, int lastBaselineToBottomHeight) {
        EmojiHelper.requireNonNegative(lastBaselineToBottomHeight);
        Paint.FontMetricsInt fontMetrics = textView.getPaint().getFontMetricsInt();
        int fontMetricsBottom;
        if (textView.getIncludeFontPadding()) {
            fontMetricsBottom = fontMetrics.bottom;
        } else {
            fontMetricsBottom = fontMetrics.descent;
        }
        if (lastBaselineToBottomHeight > Math.abs(fontMetricsBottom)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(),
                    textView.getPaddingRight(), lastBaselineToBottomHeight - fontMetricsBottom);
        }
    }

    /**
     * getFontMetricsInt(null) returns the font's recommended line spacing; the difference is added
     * as extra spacing with a 1.0 multiplier. Example: font height 19 and 24 wanted add 5, while a
     * smaller wanted height adds a negative amount. An equal height leaves any existing spacing as
     * it is.
     */
    public static void setLineHeight(TextView textView, int lineHeight) {
        EmojiHelper.requireNonNegative(lineHeight);
        int fontHeight = textView.getPaint().getFontMetricsInt(null);
        if (lineHeight != fontHeight) {
            textView.setLineSpacing(lineHeight - fontHeight, 1.0f);
        }
    }

    /**
     * On Android 9 and later the platform's params are wrapped. Otherwise params are rebuilt from
     * a copy of the view's paint, so later paint changes on the view don't alter them, plus its
     * break strategy, hyphenation frequency and a direction heuristic. Password fields are always
     * left to right.
     */
    public static TextLayoutParams getTextMetricsParams(AppCompatTextView textView) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.P) {
            return new TextLayoutParams(TextViewApi.getTextMetricsParams(textView));
        }
        TextPaint paint = new TextPaint(textView.getPaint());
        TextDirectionHeuristic heuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = TextMetrics.getBreakStrategy(textView);
        int hyphenationFrequency = TextMetrics.getHyphenationFrequency(textView);
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            heuristic = TextDirectionHeuristics.LTR;
        } else if (sdk >= Build.VERSION_CODES.P
                && (textView.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE) {
            // Phone numbers follow the direction of the locale's digits
            byte directionality = Character.getDirectionality(
                    TextViewApi.getDigitStrings(LocaleCompat.getDecimalFormatSymbols(textView.getTextLocale()))[0]
                            .codePointAt(0));
            heuristic = directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    && directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                    ? TextDirectionHeuristics.LTR
                    : TextDirectionHeuristics.RTL;
        } else {
            // Maps the view's text direction to a heuristic; first-strong LTR keeps the default,
            // and any unlisted value, such as inherit, uses first-strong RTL only when the layout
            // direction is right to left.
            boolean isRtl = textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            switch (textView.getTextDirection()) {
                case View.TEXT_DIRECTION_ANY_RTL:
                    heuristic = TextDirectionHeuristics.ANYRTL_LTR;
                    break;
                case View.TEXT_DIRECTION_LTR:
                    heuristic = TextDirectionHeuristics.LTR;
                    break;
                case View.TEXT_DIRECTION_RTL:
                    heuristic = TextDirectionHeuristics.RTL;
                    break;
                case View.TEXT_DIRECTION_LOCALE:
                    heuristic = TextDirectionHeuristics.LOCALE;
                    break;
                case View.TEXT_DIRECTION_FIRST_STRONG_LTR:
                    break;
                case View.TEXT_DIRECTION_FIRST_STRONG_RTL:
                    heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    break;
                default:
                    if (isRtl) {
                        heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    }
                    break;
            }
        }
        return new TextLayoutParams(paint, heuristic, breakStrategy, hyphenationFrequency);
    }

    /**
     * Follows CoroutineContext.Element semantics: removing the element's own key leaves an empty
     * context, and any other key leaves the element as it is. A null key is rejected.
     */
    public static CoroutineContext minusKey(CoroutineContext.Element element, CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Intrinsics.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
    }

    /**
     * Rejects a null context before handing the combination to plusContext.
     */
    public static CoroutineContext plus(CoroutineContext.Element element, CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return com.bumptech.glide.MusicFiles.plusContext(element, context);
    }

    /**
     * Returns this element when its key equals the requested one, otherwise null; a null key is
     * rejected.
     */
    public static CoroutineContext.Element getElement(CoroutineContext.Element element, CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (Intrinsics.areEqual(element.getKey(), key)) {
            return element;
        }
        return null;
    }

    /** Whether dest lies in the given focus direction from source. */
    public static boolean isCandidate(int direction, Rect source, Rect dest) {
        // Left example: a source spanning x 100 to 200 and a dest spanning 0 to 80 qualify, as 200
        // > 80 and 100 > 0, while a dest spanning 0 to 250 does not. The other directions apply
        // the same test to their own edges, and an unknown direction throws.
        switch (direction) {
            case View.FOCUS_LEFT:
                return (source.right > dest.right || source.left >= dest.right) && source.left > dest.left;
            case View.FOCUS_UP:
                return (source.bottom > dest.bottom || source.top >= dest.bottom) && source.top > dest.top;
            case View.FOCUS_RIGHT:
                return (source.left < dest.left || source.right <= dest.left) && source.right < dest.right;
            case View.FOCUS_DOWN:
                return (source.top < dest.top || source.bottom <= dest.top) && source.bottom < dest.bottom;
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /** Whether dest overlaps source on the axis perpendicular to the direction. */
    public static boolean beamsOverlap(int direction, Rect source, Rect dest) {
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                // Edges count inclusively, so rectangles that only touch still overlap; left and
                // right compare vertical spans, up and down compare horizontal spans.
                return dest.bottom >= source.top && dest.top <= source.bottom;
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                return dest.right >= source.left && dest.left <= source.right;
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /** Whether rect1 is a better focus candidate than rect2 because only rect1 lies in the beam. */
    public static boolean beamBeats(int direction, Rect source, Rect rect1, Rect rect2) {
        // rect1 can win only when it is in the beam and rect2 is not.
        boolean rect1InBeam = beamsOverlap(direction, source, rect1);
        if (beamsOverlap(direction, source, rect2) || !rect1InBeam) {
            return false;
        }
        // rect2 is not in the direction of travel
        switch (direction) {
            case View.FOCUS_LEFT:
                // When rect2 does not lie wholly beyond source's leading edge in the direction of
                // travel, rect1 wins at once; the other cases test the matching edges.
                if (source.left < rect2.right) {
                    return true;
                }
                break;
            case View.FOCUS_UP:
                if (source.top < rect2.bottom) {
                    return true;
                }
                break;
            case View.FOCUS_RIGHT:
                if (source.right > rect2.left) {
                    return true;
                }
                break;
            case View.FOCUS_DOWN:
                if (source.bottom > rect2.top) {
                    return true;
                }
                break;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        // For left and right, a rect1 in the beam wins whatever its distance. For up and down,
        // rect1 wins only if its gap is less than rect2's far-edge distance, counted as at least
        // 1. Example, up: source top 500 and rect1 bottom 450 give a gap of 50; rect2 from top 300
        // to bottom 400 gives 200, so rect1 wins, while a rect1 bottom of 250 gives a gap of 250
        // and loses.
        if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
            int distance = majorAxisDistance(direction, source, rect1);
            int distanceToFarEdge;
            switch (direction) {
                case View.FOCUS_LEFT:
                    distanceToFarEdge = source.left - rect2.left;
                    break;
                case View.FOCUS_UP:
                    distanceToFarEdge = source.top - rect2.top;
                    break;
                case View.FOCUS_RIGHT:
                    distanceToFarEdge = rect2.right - source.right;
                    break;
                case View.FOCUS_DOWN:
                    distanceToFarEdge = rect2.bottom - source.bottom;
                    break;
                default:
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
            if (distance >= Math.max(1, distanceToFarEdge)) {
                return false;
            }
        }
        return true;
    }

    /** Distance from source to dest along the direction of travel. */
    public static int majorAxisDistance(int direction, Rect source, Rect dest) {
        int distance;
        switch (direction) {
            case View.FOCUS_LEFT:
                distance = source.left - dest.right;
                break;
            case View.FOCUS_UP:
                distance = source.top - dest.bottom;
                break;
            case View.FOCUS_RIGHT:
                distance = dest.left - source.right;
                break;
            case View.FOCUS_DOWN:
                distance = dest.top - source.bottom;
                break;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        // Clamped at 0, so a dest overlapping source along the travel axis counts as touching it.
        return Math.max(0, distance);
    }

    /** Distance between the centers of source and dest perpendicular to the direction of travel. */
    public static int minorAxisDistance(int direction, Rect source, Rect dest) {
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                // Centers use integer halving, so odd sizes round toward zero: a height of 5 puts
                // the center 2 below the top.
                return Math.abs((source.top + source.height() / 2) - (dest.top + dest.height() / 2));
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                return Math.abs((source.left + source.width() / 2) - (dest.left + dest.width() / 2));
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }


    /**
     * Maps 0 to 6 to the scale types in the order listed; any other value, negatives included,
     * gives CENTER, the same as 4.
     */
    public static ImageView.ScaleType toScaleType(int i) {
        switch (i) {
            case 0:
                return ImageView.ScaleType.FIT_XY;
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_CENTER;
            case 3:
                return ImageView.ScaleType.FIT_END;
            case 4:
                return ImageView.ScaleType.CENTER;
            case 5:
                return ImageView.ScaleType.CENTER_CROP;
            case 6:
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.CENTER;
        }
    }

    /**
     * Wraps the callback only on Android 8.0 and 8.1 (API 26 and 27), never twice and never a null
     * one; on every other version the callback comes back as given.
     */
    public static ActionMode.Callback wrapActionModeCallback(ActionMode.Callback callback, TextView textView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            if (!(callback instanceof ActionModeWrapper) && callback != null) {
                return new ActionModeWrapper(callback, textView);
            }
        }
        return callback;
    }

    /**
     * Returns the inner callback of a wrapper on Android 8.0 and later; anything else, null
     * included, comes back unchanged.
     */
    public static ActionMode.Callback unwrapActionModeCallback(ActionMode.Callback callback) {
        if (callback instanceof ActionModeWrapper && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return ((ActionModeWrapper) callback).wrapped;
        }
        return callback;
    }


    /**
     * Builds an image-loading registry for the given Glide instance: header parsers first, then
     * decoders, encoders, model loaders and transcoders, appended in sequence, so the order of
     * these calls sets the order of the registered entries. Choices depend on the SDK level, a
     * Robolectric fingerprint check and an experiment key in the context. The manifest module list
     * must be empty, since any entry makes the method throw.
     */
    public static com.bumptech.glide.GlideRegistry createGlideRegistry(final com.bumptech.glide.GlideInstance glide, final ArrayList manifestModules) {
        final BitmapPool bitmapPool = glide.bitmapPool;
        final com.bumptech.glide.GlideContextWrapper glideContext = glide.glideContext;
        final Context context = glideContext.getApplicationContext();
        final MultiModeInsetsCallback experiments = glideContext.experiments;

        final com.bumptech.glide.GlideRegistry registry = new com.bumptech.glide.GlideRegistry();
        DefaultImageHeaderParser defaultParser = new DefaultImageHeaderParser();
        RegistryList parsers = registry.imageHeaderParsers;
        // The add runs under the list's own lock, the same lock taken around the Exif parser
        // addition below, so code locking that list sees the items change as one step.
        synchronized (parsers) {
            ((ArrayList) parsers.items).add(defaultParser);
        }
        int sdk = Build.VERSION.SDK_INT;
        // The Exif-based parser is added only from Android 8.1 (API 27) and sits after the default
        // parser in the list.
        if (sdk >= Build.VERSION_CODES.O_MR1) {
            ExifInterfaceImageHeaderParser exifParser = new ExifInterfaceImageHeaderParser();
            RegistryList exifParsers = registry.imageHeaderParsers;
            synchronized (exifParsers) {
                ((ArrayList) exifParsers.items).add(exifParser);
            }
        }
        final Resources resources = context.getResources();
        final ArrayList imageHeaderParsers = registry.getImageHeaderParsers();
        final MemoryCache memoryCache = glide.arrayPool;
        final GifDecoder byteBufferGifDecoder = new GifDecoder(context, imageHeaderParsers, bitmapPool, memoryCache);
        final StreamBitmapDecoder parcelFileDescriptorDecoder = new StreamBitmapDecoder(bitmapPool, new LruArrayPool(5));
        final Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(), resources.getDisplayMetrics(), bitmapPool, memoryCache);
        ResourceDecoder byteBufferBitmapDecoder;
        ResourceDecoder streamBitmapDecoder;
        // On Android 9 and later with the experiment key present, frame-based decoders replace the
        // downsampler-backed ones for both byte buffers and streams; whichever pair is chosen is
        // reused below for the BitmapDrawable entries.
        if (sdk >= Build.VERSION_CODES.P && ((Map) experiments.owner).containsKey(com.bumptech.glide.ImageFiles.class)) {
            streamBitmapDecoder = new FrameDecoder(1);
            byteBufferBitmapDecoder = new FrameDecoder(0);
        } else {
            byteBufferBitmapDecoder = new BitmapDecoder(downsampler, 0);
            streamBitmapDecoder = new ResourceDrawableDecoder(downsampler, 2, memoryCache);
        }
        // Android 9 and later also gets animated Drawable decoders under Animation, appended
        // before the GIF-specific entries further down.
        if (sdk >= Build.VERSION_CODES.P) {
            registry.append("Animation", InputStream.class, Drawable.class, new AnimatedDecoder(new FramesDecoder(imageHeaderParsers, memoryCache, 20, false), 1));
            registry.append("Animation", ByteBuffer.class, Drawable.class, new AnimatedDecoder(new FramesDecoder(imageHeaderParsers, memoryCache, 20, false), 0));
        }
        final AssetDecoder assetDecoder = new AssetDecoder(context);
        final BitmapEncoder bitmapEncoder = new BitmapEncoder(memoryCache);
        final ByteArrayEncoder byteArrayEncoder = new ByteArrayEncoder(4);
        final ArrayPoolWrapper gifBytesTranscoder = new ArrayPoolWrapper(1);
        final ContentResolver contentResolver = context.getContentResolver();
        registry.appendEncoder(ByteBuffer.class, new ByteBufferEncoder(5));
        registry.appendEncoder(InputStream.class, new LoaderFactory(13, memoryCache));
        registry.append("Bitmap", ByteBuffer.class, Bitmap.class, byteBufferBitmapDecoder);
        registry.append("Bitmap", InputStream.class, Bitmap.class, streamBitmapDecoder);
        // Build.FINGERPRINT reads robolectric under Robolectric's test runtime, where the
        // downsampler-based descriptor decoder is left out; parcelFileDescriptorDecoder below is
        // appended in every case and otherwise follows it.
        String fingerprint = Build.FINGERPRINT;
        if (!"robolectric".equals(fingerprint)) {
            registry.append("Bitmap", ParcelFileDescriptor.class, Bitmap.class, new BitmapDecoder(downsampler, 1));
        }
        registry.append("Bitmap", ParcelFileDescriptor.class, Bitmap.class, parcelFileDescriptorDecoder);
        registry.append("Bitmap", AssetFileDescriptor.class, Bitmap.class, new StreamBitmapDecoder(bitmapPool, new BitmapEncoderFactory()));
        // One shared instance, registered below for each pair whose model and data class are the
        // same: Bitmap, BitmapSource, File, Uri and Drawable.
        ByteBufferEncoder unitLoaderFactory = ByteBufferEncoder.INSTANCE;
        registry.append(Bitmap.class, Bitmap.class, unitLoaderFactory);
        registry.append("Bitmap", Bitmap.class, Bitmap.class, new ComponentDecoder(0));
        registry.appendResourceEncoder(Bitmap.class, bitmapEncoder);
        registry.append("BitmapDrawable", ByteBuffer.class, BitmapDrawable.class, new ResourceDrawableDecoder(resources, byteBufferBitmapDecoder));
        registry.append("BitmapDrawable", InputStream.class, BitmapDrawable.class, new ResourceDrawableDecoder(resources, streamBitmapDecoder));
        registry.append("BitmapDrawable", ParcelFileDescriptor.class, BitmapDrawable.class, new ResourceDrawableDecoder(resources, parcelFileDescriptorDecoder));
        registry.appendResourceEncoder(BitmapDrawable.class, new FramesDecoder(bitmapPool, bitmapEncoder, 18, false));
        registry.append("Animation", InputStream.class, GifDrawable.class, new GifStreamDecoder(imageHeaderParsers, byteBufferGifDecoder, memoryCache));
        registry.append("Animation", ByteBuffer.class, GifDrawable.class, byteBufferGifDecoder);
        registry.appendResourceEncoder(GifDrawable.class, new IdentityTranscoder());
        registry.append(BitmapSource.class, BitmapSource.class, unitLoaderFactory);
        registry.append("Bitmap", BitmapSource.class, Bitmap.class, new ResourceBitmapDecoder(bitmapPool));
        registry.append("legacy_append", Uri.class, Drawable.class, assetDecoder);
        registry.append("legacy_append", Uri.class, Bitmap.class, new ResourceDrawableDecoder(assetDecoder, 1, bitmapPool));
        registry.register(new ImageHeaderParserProvider(0));
        registry.append(File.class, ByteBuffer.class, new ByteBufferEncoder(6));
        registry.append(File.class, InputStream.class, new ModelLoaderWrapper(new ByteBufferEncoder(9)));
        registry.append("legacy_append", File.class, File.class, new ComponentDecoder(2));
        registry.append(File.class, ParcelFileDescriptor.class, new ModelLoaderWrapper(new ByteBufferEncoder(8)));
        registry.append(File.class, File.class, unitLoaderFactory);
        registry.register(new com.bumptech.glide.load.data.InputStreamRewinderFactory(memoryCache));
        if (!"robolectric".equals(fingerprint)) {
            registry.register(new ImageHeaderParserProvider(2));
        }
        final ContextStreamFactory resourceLoaderAssetUriFactory = new ContextStreamFactory(context, 2);
        final ContextStreamFactory resourceLoaderContentUriFactory = new ContextStreamFactory(context, 1);
        final ResourceStreamLoader resourceLoaderUriStreamFactory = new ResourceStreamLoader(context, 1);
        // Each resource loader is registered for both int.class and Integer.class, so primitive
        // and boxed ids find the same loaders.
        registry.append(int.class, InputStream.class, resourceLoaderAssetUriFactory);
        registry.append(Integer.class, InputStream.class, resourceLoaderAssetUriFactory);
        registry.append(int.class, AssetFileDescriptor.class, resourceLoaderContentUriFactory);
        registry.append(Integer.class, AssetFileDescriptor.class, resourceLoaderContentUriFactory);
        registry.append(int.class, Drawable.class, resourceLoaderUriStreamFactory);
        registry.append(Integer.class, Drawable.class, resourceLoaderUriStreamFactory);
        registry.append(Uri.class, InputStream.class, new ContextStreamFactory(context, 3));
        registry.append(Uri.class, AssetFileDescriptor.class, new ResourceStreamLoader(context, 3));
        final ResourceUriLoader resourceLoaderUriFactory = new ResourceUriLoader(resources, 1);
        final ResourceUriLoader resourceLoaderUriFactory2 = new ResourceUriLoader(resources, 0);
        final LoaderFactory resourceLoaderStreamFactory = new LoaderFactory(12, resources);
        registry.append(Integer.class, Uri.class, resourceLoaderUriFactory);
        registry.append(int.class, Uri.class, resourceLoaderUriFactory);
        registry.append(Integer.class, AssetFileDescriptor.class, resourceLoaderUriFactory2);
        registry.append(int.class, AssetFileDescriptor.class, resourceLoaderUriFactory2);
        registry.append(Integer.class, InputStream.class, resourceLoaderStreamFactory);
        registry.append(int.class, InputStream.class, resourceLoaderStreamFactory);
        registry.append(String.class, InputStream.class, new LoaderFactory(10));
        registry.append(Uri.class, InputStream.class, new LoaderFactory(10));
        registry.append(String.class, InputStream.class, new ByteBufferEncoder(13));
        registry.append(String.class, ParcelFileDescriptor.class, new ByteBufferEncoder(12));
        registry.append(String.class, AssetFileDescriptor.class, new ByteBufferEncoder(11));
        registry.append(Uri.class, InputStream.class, new RegistryList(11, context.getAssets()));
        registry.append(Uri.class, AssetFileDescriptor.class, new LoaderFactory(9, context.getAssets()));
        registry.append(Uri.class, InputStream.class, new ResourceStreamLoader(context, 4));
        registry.append(Uri.class, InputStream.class, new ContextStreamFactory(context, 4));
        // From Android 10 the ContentStreamLoader entries come before the content resolver loaders
        // appended after them for Uri.
        if (sdk >= Build.VERSION_CODES.Q) {
            registry.append(Uri.class, InputStream.class, new ContentStreamLoader(context, InputStream.class));
            registry.append(Uri.class, ParcelFileDescriptor.class, new ContentStreamLoader(context, ParcelFileDescriptor.class));
        }
        registry.append(Uri.class, InputStream.class, new ContentUriLoader(contentResolver, 1));
        registry.append(Uri.class, ParcelFileDescriptor.class, new LoaderFactory(14, contentResolver));
        registry.append(Uri.class, AssetFileDescriptor.class, new ContentUriLoader(contentResolver, 0));
        registry.append(Uri.class, InputStream.class, new ByteBufferEncoder(14));
        registry.append(URL.class, InputStream.class, new IdentityTranscoder());
        registry.append(Uri.class, File.class, new ResourceStreamLoader(context, 2));
        registry.append(GlideUrl.class, InputStream.class, new RegistryList(13));
        registry.append(byte[].class, ByteBuffer.class, new ByteBufferEncoder(2));
        registry.append(byte[].class, InputStream.class, new ByteBufferEncoder(4));
        registry.append(Uri.class, Uri.class, unitLoaderFactory);
        registry.append(Drawable.class, Drawable.class, unitLoaderFactory);
        registry.append("legacy_append", Drawable.class, Drawable.class, new ComponentDecoder(1));
        // These three-argument register calls pair a resource type with a target type; the
        // Drawable-to-bytes entry reuses byteArrayEncoder and gifBytesTranscoder, the same objects
        // registered for Bitmap and GifDrawable.
        registry.register(Bitmap.class, BitmapDrawable.class, new ResourceUriLoader(resources, 2));
        registry.register(Bitmap.class, byte[].class, byteArrayEncoder);
        registry.register(Drawable.class, byte[].class, new TranscoderWrapper(bitmapPool, byteArrayEncoder, gifBytesTranscoder, 14));
        registry.register(GifDrawable.class, byte[].class, gifBytesTranscoder);
        final StreamBitmapDecoder byteBufferAsBitmapDecoder = new StreamBitmapDecoder(bitmapPool, new ByteBufferTranscoder());
        registry.append("legacy_append", ByteBuffer.class, Bitmap.class, byteBufferAsBitmapDecoder);
        registry.append("legacy_append", ByteBuffer.class, BitmapDrawable.class, new ResourceDrawableDecoder(resources, byteBufferAsBitmapDecoder));
        // Manifest modules are not supported in this build
        Iterator iterator = manifestModules.iterator();
        if (iterator.hasNext()) {
            iterator.next();
            throw new ClassCastException();
        }
        return registry;
    }

}
