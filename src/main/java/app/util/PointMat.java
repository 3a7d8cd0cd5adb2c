/*
 * A Mat that holds 2D points as a single column of two-channel 32-bit float elements, one row per
 * point. setPoints packs x and y into an interleaved float buffer and writes it from row 0,
 * toArray reads the buffer back into Points, and the list methods wrap these two.
 */
package app.util;

import java.util.Arrays;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.Range;
import org.opencv.core.Point;
import org.opencv.core.CvType;

public class PointMat extends Mat {

	private static final int CV_32F = 5;
	private static final int CHANNELS = 2;

	public PointMat() {
		super();
	}

	protected PointMat(long addr) {
		super(addr);
		// Wrapping a non-empty native Mat fails unless checkVector finds it usable as a vector of
		// two-channel float elements.
		if (!empty() && checkVector(CHANNELS, CV_32F) < 0)
			throw new IllegalArgumentException("Incompatible Mat");
	}

	public static PointMat fromNativeAddr(long addr) {
		return new PointMat(addr);
	}

	public PointMat(Mat m) {
		super(m, Range.all());
		if (!empty() && checkVector(CHANNELS, CV_32F) < 0)
			throw new IllegalArgumentException("Incompatible Mat");
	}

	public PointMat(Point... points) {
		super();
		setPoints(points);
	}

	public void allocate(int elemNumber) {
		if(elemNumber>0)
			super.create(elemNumber, 1, CvType.makeType(CV_32F, CHANNELS));
	}

	public void setPoints(Point... points) {
		// A null or empty input leaves the Mat unchanged, so points set earlier are not cleared.
		if(points==null || points.length==0) return;
		Point[] pts=points;
		int count = pts.length;
		allocate(count);
		float[] buff = new float[count*CHANNELS];
		for(int i=0; i<count; i++){
			Point p = points[i];
			// Coordinates are doubles narrowed to float; point i fills slots 2i and 2i+1, so point
			// 1 goes to buff[2] and buff[3].
			buff[i*CHANNELS+0] = (float)p.x;
			buff[i*CHANNELS+1] = (float)p.y;
		}
		put(0, 0, buff);
	}

	public Point[] toArray() {
		// total() counts elements and each element is one point, so an empty Mat yields a
		// zero-length array.
		int count = (int) total();
		Point[] pts= new Point[count];
		if(count==0) return pts;
		float[] buff = new float[count * CHANNELS];
		get(0, 0, buff);
		for(int i=0; i<pts.length; i++)
			pts[i] = new Point(buff[i*CHANNELS], buff[i*CHANNELS+1]);
		return pts;
	}

	public void setPointList(List<Point> points) {
		setPoints(points.toArray(new Point[0]));
	}

	public List<Point> toList() {
		return Arrays.asList(toArray());
	}
}
