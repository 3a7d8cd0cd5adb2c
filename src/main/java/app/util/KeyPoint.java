package app.util;

import org.opencv.core.Point;

/**
 * A detected feature point with position, size, orientation, response, octave and class id.
 */
public class KeyPoint {

    /**
     * Coordinates of the keypoint
     */
    public Point point;

    /**
     * Size of the keypoint
     */
    public float size;

    /**
     * Orientation of the keypoint (-1 by default)
     */
    public float angle;

    /**
     * Response of the keypoint
     */
    public float response;

    /**
     * Octave of the keypoint
     */
    public int octave;

    /**
     * Object class id (-1 by default)
     */
    public int classId;

    /**
     * Defaults: origin, size 0, angle -1, response 0, octave 0, class id -1.
     */
    public KeyPoint(){
        this(0, 0, 0, -1, 0, 0, -1);
    }

    /**
     * @param x x-coordinate of the keypoint
     * @param y y-coordinate of the keypoint
     * @param size keypoint size
     * @param angle keypoint orientation
     * @param response keypoint response
     * @param octave keypoint octave
     * @param class_id object class id
     */
    public KeyPoint(float x, float y, float size, float angle,
                    float response, int octave, int class_id){
        point = new Point(x, y);
        this.size = size;
        this.angle = angle;
        this.response = response;
        this.octave = octave;
        classId = class_id;
    }

    /**
     * @param x x-coordinate of the keypoint
     * @param y y-coordinate of the keypoint
     * @param size keypoint size
     * @param angle keypoint orientation
     * @param response keypoint response
     * @param octave keypoint octave
     */
    public KeyPoint(float x, float y, float size, float angle,
                    float response, int octave){
        this(x, y, size, angle, response, octave, -1);
    }

    /**
     * @param x x-coordinate of the keypoint
     * @param y y-coordinate of the keypoint
     * @param size keypoint size
     * @param angle keypoint orientation
     * @param response keypoint response
     */
    public KeyPoint(float x, float y, float size, float angle,
                    float response){
        this(x, y, size, angle, response, 0);
    }

    /**
     * @param x x-coordinate of the keypoint
     * @param y y-coordinate of the keypoint
     * @param size keypoint size
     * @param angle keypoint orientation
     */
    public KeyPoint(float x, float y, float size, float angle){
        this(x, y, size, angle, 0);
    }

    /**
     * @param x x-coordinate of the keypoint
     * @param y y-coordinate of the keypoint
     * @param size keypoint size
     */
    public KeyPoint(float x, float y, float size){
        // Each shorter constructor fills the rest with defaults: angle -1, response 0, octave 0,
        // class id -1.
        this(x, y, size, -1);
    }

    @Override
    public String toString() {
        return "KeyPoint [pt=" + point + ", size=" + size + ", angle=" + angle
                + ", response=" + response + ", octave=" + octave
                + ", class_id=" + classId + "]";
    }
}
