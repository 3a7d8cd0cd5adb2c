package app.util;

import java.util.Arrays;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.Range;
import org.opencv.core.CvType;

/**
 * Matrix holding keypoints, one row per keypoint with seven float channels
 * (x, y, size, angle, response, octave, class id).
 */
public class DetectionMat extends Mat {

	private final static int FIELDS_PER_DETECTION = 7;
	/**
	 * Used both as the depth in create and in checkVector, so the two always agree.
	 */
	private final static int FLOAT_TYPE = 5;
	
	public DetectionMat() {
		super();
	}
	
	// special constructor used to construct a header from a pre-populated
	// native pointer
	protected DetectionMat(long ptr) {
		super(ptr);
		// A non-empty Mat must be a vector of seven-channel float elements; an empty Mat is
		// accepted so that it can be filled later.
		if (!empty() && checkVector(FIELDS_PER_DETECTION, FLOAT_TYPE) < 0)
			throw new IllegalArgumentException("Incompatible Mat");	
	}
	
	public static DetectionMat fromAddress(long addr) {
		return new DetectionMat(addr);
	}
	
	public DetectionMat(Mat m) {
		super(m, Range.all());
		if (!empty() && checkVector(FIELDS_PER_DETECTION, FLOAT_TYPE) < 0)
			throw new IllegalArgumentException("Incompatible Mat");
	}
	
	public DetectionMat(KeyPoint... detections) {
		setDetections(detections);
	}
	
	// reserve room for the specified number of keypoints.
	
	public void allocateRows(int rows) {
		// A count of zero or less leaves the current allocation untouched.
		if (rows > 0) {
			super.create(rows, 1, CvType.makeType(FLOAT_TYPE, FIELDS_PER_DETECTION));
		}
	}
	
	public void setDetections(KeyPoint... detections) {
		// Null or empty input leaves the matrix as it was; it is not cleared.
		if (detections==null || detections.length == 0) return;
		int wanted = detections.length;
		allocateRows(wanted);
		// we can only use floats and ints, so we are limited to 24 bits in
		// some of these parameters.
		float[] data = new float[wanted * FIELDS_PER_DETECTION];
		for (int i=0; i < wanted; i++) {
			KeyPoint k = detections[i];
			int row = i * FIELDS_PER_DETECTION;
			int col = 0;
			data[row + col++] = (float)k.point.x;
			data[row + col++] = (float)k.point.y;
			data[row + col++] = k.size;
			data[row + col++] = k.angle;
			data[row + col++] = k.response;
			// Ints above 2^24 lose precision here, e.g. 16777217 reads back as 16777216.
			data[row + col++] = k.octave;
			data[row + col++] = k.classId;
		}
		// create has already sized the matrix to exactly wanted rows, so this one flat put fills
		// every element.
		super.put(0, 0, data);
	}
	
	public KeyPoint[] getDetections() {
		// total() counts elements, and each element holds a whole keypoint, so for a rows x 1
		// matrix this is the row count.
		int rows = (int)total();
		KeyPoint[] out = new KeyPoint[rows];
		if (rows==0) return out;
		float[] data = new float[rows * FIELDS_PER_DETECTION];
		super.get(0, 0, data);
		for (int i=0; i < rows; i++) {
			// the KeyPoint ctor requires (float, float, float, float, float, int, int)
			// we will have to cast here too from the float[] source
			out[i] = new KeyPoint(
					data[i * FIELDS_PER_DETECTION + 0],
					data[i * FIELDS_PER_DETECTION + 1],
					data[i * FIELDS_PER_DETECTION + 2],
					data[i * FIELDS_PER_DETECTION + 3],
					data[i * FIELDS_PER_DETECTION + 4],
					(int)data[i * FIELDS_PER_DETECTION + 5],
					(int)data[i * FIELDS_PER_DETECTION + 6]
					);
		}
		return out ;
	}
	
	public void setDetectionList(List<KeyPoint> detections) throws Throwable {
		setDetections(detections.toArray(new KeyPoint[]{}));
	}
	public List<KeyPoint> getDetectionList() {
		return Arrays.asList(getDetections());
	}
	

}
