package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MediaTreeNode implements Parcelable {

	public ArrayList<MediaTreeNode> children;
	public MediaTreeNode parent;

	public RecordInfo info;

	/**
	 * A default node has empty info, no children and a null parent.
	 */
	public MediaTreeNode() {
		super();
		info = new RecordInfo();
		children = new ArrayList();
	}

	public MediaTreeNode(Parcel in) {
		// The list must exist before reading, since readTypedList fills an existing list.
		children = new ArrayList();
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parent is not written: it lists this node among its children, so writing it would
		// write this node again, without end. A node read back gets its children's parent links.
		dest.writeParcelable(null, flags);
		dest.writeParcelable(this.info, flags);
		dest.writeTypedList(this.children);
	}

	public static final Creator<MediaTreeNode> CREATOR = new MediaTreeNodeCreator();

	private void readFromParcel(Parcel in) {
		// Read order parent, info, children must mirror writeToParcel.
		this.parent = in.readParcelable(MediaTreeNode.class.getClassLoader());
		this.info = in.readParcelable(RecordInfo.class.getClassLoader());
		in.readTypedList(this.children, MediaTreeNode.CREATOR);
		for (MediaTreeNode child : this.children) {
			child.parent = this;
		}
	}
}
