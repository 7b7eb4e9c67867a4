// Stand-in for Google Play services' SafeParcelReader.ParseException.
package app.parcel;

import android.os.Parcel;

/**
 * Message adds the parcel's position and size.
 */
public final class ParcelFormatException extends RuntimeException {
    public ParcelFormatException(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
