/*
 * Static int helpers for copying an array element by element and averaging two values.
 */
package app.util;

public class IntArrays {

    private IntArrays() {
        // Static methods only
    }

    public static int[] copyArray(int [] src) {
        final int len = src.length;
        final int[] dest = new int[len];
        for (int i = 0; i < len; i++) {
            dest[i] = src[i];
        }
        return dest;
    }

    public static int average(int a, int b) {
        // Integer division truncates toward zero, so average(3, 4) is 3 and average(-3, -4) is -3.
        return (a+b)/2;
    }
}
