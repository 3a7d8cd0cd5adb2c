package app.util;

/** Base of the Activity compatibility helpers. */
public class ActivityCompatBase {
}
