package app.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reached through SettingsData.CREATOR; newArray supports typed array reads.
 */
class SettingsDataCreator implements Parcelable.Creator<SettingsData> {

	@Override
	public SettingsData createFromParcel(Parcel source) {
		return new SettingsData(source);
	}

	@Override
	public SettingsData[] newArray(int size) {
		// The elements start as null, and the parcel reading code fills them.
		return new SettingsData[size];
	}
}
