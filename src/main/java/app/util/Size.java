/*
 * Holds a mutable width and height pair of doubles that can be built from two numbers, an OpenCV
 * Point, or an array, and offers area, copying, value-based equality and a truncated text form.
 */
package app.util;

import org.opencv.core.Point;

public class Size {
    public double width;
    public double height;

    @Override
    public Object clone() {
        // Delegates to copy, so the result is a new Size with the same width and height.
        return copy();
    }

    public Size(double w, double h) {
        width = w;
        height = h;
    }

    public Size() {
        this(0, 0);
    }

    public Size(Point p) {
        width = p.x;
        height = p.y;
    }

    public Size(double[] vals) {
        setValues(vals);
    }

    /**
     * Missing entries become 0, so {5} gives width 5 and height 0, and null gives 0x0; entries
     * past the second are ignored.
     */
    public void setValues(double[] vals) {
        if (vals != null) {
            width = vals.length > 0 ? vals[0] : 0;
            height = vals.length > 1 ? vals[1] : 0;
        } else {
            width = 0;
            height = 0;
        }
    }

    public double area() {
        return width*height;
    }

    public Size copy() {
        return new Size(width, height);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        // Folds each double's 64-bit pattern into 32 bits by XORing its high and low halves, then
        // combines height and width with the multiplier 31.
        temp = Double.doubleToLongBits(height);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(width);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof Size))
            return false;
        Size it = (Size) obj;

        // Compares both fields with ==, so sizes match only when the values are exactly the same.
        return width == it.width && height == it.height;
    }

    @Override
    public String toString() {
        // The int casts truncate toward zero, so a size of 2.9 by 3.7 prints as "2x3".
        return (int)width + "x" + (int)height;
    }

}
