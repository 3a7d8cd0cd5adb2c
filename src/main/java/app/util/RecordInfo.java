/*
 * Records a media item's type, text metadata, path, uri and finished flag as a Parcelable.
 * writeToParcel and readFromParcel must keep one field order. CREATOR rebuilds instances through
 * RecordInfoCreator.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordInfo implements Parcelable {
	public int type = 0;
	/**
	 * Strings start empty, not null, but a null string written to a parcel is read back as null.
	 */
	public String title = "";
	public String artist = "";
	public String album = "";
	public String path = "";
	public String date = "";
	public String uri = "";
	public boolean finished = false;

	public RecordInfo() {
		super();
	}

	public RecordInfo(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type);
		dest.writeString(this.title);
		dest.writeString(this.artist);
		dest.writeString(this.album);
		dest.writeString(this.path);
		dest.writeString(this.date);
		dest.writeString(this.uri);
		// Sent as one byte, 1 or 0; reading maps any non-zero byte to true.
		dest.writeByte((byte) (this.finished ? 1 : 0));
	}

	public static final Creator<RecordInfo> CREATOR = new RecordInfoCreator();

	private void readFromParcel(Parcel in) {
		this.type = in.readInt();
		this.title = in.readString();
		this.artist = in.readString();
		this.album = in.readString();
		this.path = in.readString();
		this.date = in.readString();
		this.uri = in.readString();
		this.finished = in.readByte() != 0;
	}
}
