/*
 * Carries one guide step, a description string and an image resource id, across bundles through
 * Parcelable.
 */
package com.studio.weather.forecast.ui.widgets;

import android.os.Parcel;
import android.os.Parcelable;

public class WidgetGuide implements Parcelable {
	public String description;
	public int imageRes;

	public WidgetGuide(String description, int imageRes) {
		this.description = description;
		this.imageRes = imageRes;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads in the order writeToParcel writes, string then int; changing one side without the
	 * other would mis-read the fields.
	 */
	protected WidgetGuide(Parcel in) {
		description = in.readString();
		imageRes = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(description);
		dest.writeInt(imageRes);
	}

	public static final Creator<WidgetGuide> CREATOR = new Creator<WidgetGuide>() {
		@Override
		public WidgetGuide createFromParcel(Parcel in) {
			return new WidgetGuide(in);
		}

		@Override
		public WidgetGuide[] newArray(int size) {
			return new WidgetGuide[size];
		}
	};
}
