package app.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reached through MediaTreeNode.CREATOR; newArray supports typed array reads.
 */
class MediaTreeNodeCreator implements Parcelable.Creator<MediaTreeNode> {

	@Override
	public MediaTreeNode createFromParcel(Parcel source) {
		return new MediaTreeNode(source);
	}

	@Override
	public MediaTreeNode[] newArray(int size) {
		// Elements start null; the parcel fills them when reading a typed array.
		return new MediaTreeNode[size];
	}
}
