/*
 * Stores a boolean in a Parcel as one byte, 1 or 0; any nonzero byte reads back as true.
 */
package net.talveren.estante.android.satellite.util;

import android.os.Parcel;

public class ParcelUtil {
	public static boolean readBoolean(Parcel source) {
		return source.readByte() != 0;
	}

	public static void writeBoolean(Parcel dest, boolean value) {
		dest.writeByte((byte) (value ? 1 : 0));
	}
}
