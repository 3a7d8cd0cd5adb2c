/*
 * Used as RecordInfo.CREATOR: builds instances from a Parcel through RecordInfo's reading
 * constructor and allocates typed arrays.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

class RecordInfoCreator implements Parcelable.Creator<RecordInfo> {

	@Override
	public RecordInfo createFromParcel(Parcel source) {
		return new RecordInfo(source);
	}

	@Override
	public RecordInfo[] newArray(int size) {
		return new RecordInfo[size];
	}
}
