package model;

import android.net.Uri;

/** One music track from MediaStore. */
public class AudioTrack {
    public long id;
    public String title;
    public String artist;
    public String path;
    public long duration;
    public Uri contentUri;
}
