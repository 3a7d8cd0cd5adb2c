package app.util;

/** Position of a fling at a point of its animation, from its start to its end translation. */
class Flinger {
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private float currX;
    private float currY;

    void update(float interpolatedTime) {
        // Linear: 0 gives the start, 1 the end. For example, start 0, end 100 and time 0.25 give
        // 25.
        currX = startX + interpolatedTime * (endX - startX);
        currY = startY + interpolatedTime * (endY - startY);
    }

    float getCurrX() {
        return currX;
    }

    float getCurrY() {
        return currY;
    }
}
