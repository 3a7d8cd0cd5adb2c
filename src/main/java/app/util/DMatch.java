/*
 * Holds one descriptor match: query index, train index, optional image index and distance.
 * isCloserThan compares two matches by distance alone.
 */
package app.util;

public class DMatch {
    public int queryIdx;
    public int trainIdx;
    public int imgIdx;

    public float distance;

    public DMatch() {
        // The default match has indices -1 and the largest float distance, so any real match is
        // closer.
        this(-1, -1, Float.MAX_VALUE);
    }

    public DMatch(int _queryIdx, int _trainIdx, float _distance) {
        queryIdx = _queryIdx;
        trainIdx = _trainIdx;
        imgIdx = -1;
        distance = _distance;
    }

    public DMatch(int _queryIdx, int _trainIdx, int _imgIdx, float _distance) {
        queryIdx = _queryIdx;
        trainIdx = _trainIdx;
        imgIdx = _imgIdx;
        distance = _distance;
    }

    public boolean isCloserThan(DMatch it) {
        return distance < it.distance;
    }

    @Override
    public String toString() {
        return "DMatch [queryIdx=" + queryIdx + ", trainIdx=" + trainIdx
                + ", imgIdx=" + imgIdx + ", distance=" + distance + "]";
    }
}
