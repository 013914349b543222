/*
 * Holds one category's id, name and version. Gson fills these fields through the serialized names,
 * and the object is passed between components as a Parcelable.
 */
package net.talveren.estante.android.satellite.api.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable category record of a theme search; the Parcel constructor reads in the order
 * writeToParcel writes.
 */
public class CategoryData implements Parcelable {
	@SerializedName("id")
	public int id;
	@SerializedName("category")
	public String category;
	@SerializedName("version")
	public int version;

	public static final Parcelable.Creator<CategoryData> CREATOR = new Parcelable.Creator<CategoryData>() {
		@Override
		public CategoryData createFromParcel(Parcel in) {
			return new CategoryData(in);
		}

		@Override
		public CategoryData[] newArray(int size) {
			return new CategoryData[size];
		}
	};

	/**
	 * Reads in the order int, string, int. A new field must be added at the same place here and in
	 * writeToParcel, or later values are read wrongly.
	 */
	public CategoryData(Parcel in) {
		super();
		this.id = in.readInt();
		this.category = in.readString();
		this.version = in.readInt();
	}

	/**
	 * Leaves every field at its default value for Gson to fill.
	 */
	public CategoryData() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.id);
		out.writeString(this.category);
		out.writeInt(this.version);
	}
}
