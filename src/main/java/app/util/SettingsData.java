/*
 * Carries a pair of integers, a type and a value, through a Parcel. CREATOR is a
 * SettingsDataCreator instance.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingsData implements Parcelable {

	public int type;
	public int value;

	public SettingsData() {
		super();
	}

	/**
	 * Fills both fields straight from the parcel, so it must be read at the position where
	 * writeToParcel began.
	 */
	public SettingsData(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order, type then value, must match readFromParcel.
		dest.writeInt(this.type);
		dest.writeInt(this.value);
	}

	public static final Creator<SettingsData> CREATOR = new SettingsDataCreator();

	private void readFromParcel(Parcel in) {
		this.type = in.readInt();
		this.value = in.readInt();
	}
}
