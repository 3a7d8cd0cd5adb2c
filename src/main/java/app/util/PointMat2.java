/*
 * Holds integer 2D points in an OpenCV matrix as one column of two-channel signed 32-bit elements,
 * and converts between that layout and Point arrays or lists. Constructors that adopt an existing
 * matrix reject any non-empty one of a different shape; setPoints allocates and fills the matrix,
 * and getPoints reads it back.
 */
package app.util;

import java.util.Arrays;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.Range;
import org.opencv.core.Point;
import org.opencv.core.CvType;

@SuppressWarnings("UnusedDeclaration")
public class PointMat2 extends Mat
{
    private static final int CHANNELS_PER_POINT = 2;
    private static final int DEPTH_S32 = 4;

    public PointMat2()
    {
        super();
    }

    protected PointMat2(long addr)
    {
        super(addr);
        // checkVector returns a negative value when the matrix isn't a vector of two-channel
        // depth-4 (CV_32S) elements; empty matrices skip the check.
        if (!(this.empty()) && checkVector(CHANNELS_PER_POINT, DEPTH_S32) < 0)
        {
            throw new IllegalArgumentException("Incompatible Mat");
        }
    }

    public static PointMat2 wrap(long addr)
    {
        return new PointMat2(addr);
    }

    public PointMat2(Mat m)
    {
        // Takes all rows of m, so this header shares m's data and doesn't copy it.
        super(m, Range.all());
        if (!(this.empty()) && checkVector(CHANNELS_PER_POINT, DEPTH_S32) < 0)
        {
            throw new IllegalArgumentException("Incompatible Mat");
        }
    }

    public PointMat2(Point... a)
    {
        super();
        setPoints(a);
    }


    public void allocate(int elemNumber)
    {
        // A count of zero or less leaves the matrix as it was.
        if (elemNumber > 0)
        {
            super.create(elemNumber, 1, CvType.makeType(DEPTH_S32, CHANNELS_PER_POINT));
        }
    }

    public void setPoints(Point... a)
    {
        if (a == null || a.length == 0) return;

        final int num = a.length;
        allocate(num);

        // Coordinates are stored interleaved as x, y pairs.
        int[] buff = new int[num * CHANNELS_PER_POINT];
        for (int i = 0; i < num; ++i)
        {
            Point p = a[i];
            // The cast truncates toward zero, so (2.7, -1.5) is stored as (2, -1).
            buff[i * CHANNELS_PER_POINT + 0] = (int) p.x;
            buff[i * CHANNELS_PER_POINT + 1] = (int) p.y;
        }

        this.put(0, 0, buff);
    }


    public Point[] getPoints()
    {
        int num = (int) this.total();
        Point[] a = new Point[num];

        if (num == 0) return a;

        int[] buff = new int[num * CHANNELS_PER_POINT];
        this.get(0, 0, buff);

        for (int i = 0; i < num; ++i)
        {
            a[i] = new Point(buff[i * CHANNELS_PER_POINT + 0],
                              buff[i * CHANNELS_PER_POINT + 1]);
        }

        return a;
    }


    public void setPoints(List<Point> points) throws Throwable
    {
        Point[] a = new Point[0];
        a = points.toArray(a);
        setPoints(a);
    }

    /**
     * Arrays.asList returns a fixed-size list, so adding or removing points throws.
     */
    public List<Point> toList()
    {
        return Arrays.asList(getPoints());
    }

}
