/*
 * Parcelable holder for a content id, an episode id and a direction, written and read as three
 * ints in that order. Both constructors run checkValue, so construction, including from a Parcel,
 * throws IllegalArgumentException unless both ids are positive and direction is one of the three
 * accepted constants. CheckPointInfo extends this layout by appending its own fields after these
 * three.
 */
package net.talveren.estante.android.satellite.viewer;

import android.os.Parcel;
import android.os.Parcelable;

import net.talveren.estante.android.satellite.SatelliteInterface;

public class EpisodeDirectionInfo implements Parcelable {
    public int contentId;
    public int episodeId;
    public int direction;

    protected EpisodeDirectionInfo(Parcel in) {
        contentId = in.readInt();
        episodeId = in.readInt();
        direction = in.readInt();
        checkValue();
    }

    public EpisodeDirectionInfo(int contentId, int episodeId, int direction) {
        this.contentId = contentId;
        this.episodeId = episodeId;
        this.direction = direction;
        checkValue();
    }

    /**
     * Ids are checked before direction, so with contentId 0 and a bad direction the message
     * reports contentId.
     */
    private void checkValue() {
        if(contentId <= 0) {
            throw new IllegalArgumentException(String.format("contentId=%s",contentId));
        }
        if(episodeId <= 0) {
            throw new IllegalArgumentException(String.format("episodeId=%s",episodeId));
        }
        // 1: first, 3: next, 5: previous
        switch (direction) {
            case SatelliteInterface.DIRECTION_THIS:
            case SatelliteInterface.DIRECTION_NEXT:
            case SatelliteInterface.DIRECTION_PREV:
                break;
            default:
                throw new IllegalArgumentException(String.format("direction=%s", direction));
        }
    }

    public static final Parcelable.Creator<EpisodeDirectionInfo> CREATOR
            = new Parcelable.Creator<EpisodeDirectionInfo>() {
        public EpisodeDirectionInfo createFromParcel(Parcel in) {
            return new EpisodeDirectionInfo(in);
        }

        public EpisodeDirectionInfo[] newArray(int size) {
            return new EpisodeDirectionInfo[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flag) {
        // This order must match the reads in the Parcel constructor, or the receiving side would
        // get fields swapped.
        out.writeInt(contentId);
        out.writeInt(episodeId);
        out.writeInt(direction);
    }
}
