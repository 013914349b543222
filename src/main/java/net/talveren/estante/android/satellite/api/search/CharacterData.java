/*
 * Describes a character from search results; Gson fills the annotated fields from JSON, and as a
 * Parcelable the object can be passed between Android components. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so a field added, removed or moved in one
 * must change in the other, or values shift into the wrong fields.
 */
package net.talveren.estante.android.satellite.api.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.util.ParcelUtil;

public class CharacterData implements Parcelable {
	@SerializedName("id")
	public int id;
	@SerializedName("display_name")
	public String display_name;
	@SerializedName("name")
	public String name;
	@SerializedName("description")
	public String description;
	@SerializedName("version")
	public int version;
	/**
	 * These two have no annotation, so Gson fills them only from JSON keys with these exact names;
	 * both are always written to and read from the parcel.
	 */
	public int image_res_id;
	public boolean hasImage_res_id;
	
	public static final Parcelable.Creator<CharacterData> CREATOR = new Parcelable.Creator<CharacterData>() {
		@Override
		public CharacterData createFromParcel(Parcel in) {
			return new CharacterData(in);
		}

		@Override
		public CharacterData[] newArray(int size) {
			return new CharacterData[size];
		}
	};

	public CharacterData(Parcel in) {
		super();
		this.id = in.readInt();
		this.display_name = in.readString();
		this.name = in.readString();
		this.description = in.readString();
		this.version = in.readInt();
		this.image_res_id = in.readInt();
		// The boolean goes through ParcelUtil on both the read and the write side, so the two
		// formats stay matched.
		this.hasImage_res_id = ParcelUtil.readBoolean(in);
	}

	public CharacterData() {
		super();
		this.id = 0;
		this.display_name = null;
		this.name = null;
		this.description = null;
		this.version = 0;
		this.image_res_id = 0;
		this.hasImage_res_id = false;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.id);
		out.writeString(this.display_name);
		out.writeString(this.name);
		out.writeString(this.description);
		out.writeInt(this.version);
		out.writeInt(this.image_res_id);
		ParcelUtil.writeBoolean(out, this.hasImage_res_id);
	}
	
}
