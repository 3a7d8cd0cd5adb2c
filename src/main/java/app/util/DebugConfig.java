package app.util;

/** Whether the fragment controllers log what they do. */
class DebugConfig {
    /**
     * Static and not final, so it can be switched at run time. Off by default.
     */
    static boolean enabled;
}
