package app.util;

/** Attached to a player to follow its pages. */
public interface PageCallback {
}
