package app.util;

/** A node that wraps a framework node. */
interface ZoneItem {
    /**
     * The result is untyped, so callers cast it to the framework node type.
     */
    Object unwrap();
}
