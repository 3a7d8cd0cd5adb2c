package app.util;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingsData implements Parcelable {

	public int offsetX;
	public int offsetY;

	public SettingsData() {
		super();
	}

	public SettingsData(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order, offsetX then offsetY, must match readFromParcel.
		dest.writeInt(this.offsetX);
		dest.writeInt(this.offsetY);
	}

	/**
	 * Android looks up CREATOR to rebuild instances from a Parcel.
	 */
	public static final Creator<SettingsData> CREATOR = new SettingsDataCreator();

	private void readFromParcel(Parcel in) {
		this.offsetX = in.readInt();
		this.offsetY = in.readInt();
	}
}
