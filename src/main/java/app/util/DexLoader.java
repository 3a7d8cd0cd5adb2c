package app.util;

/** Loads a class by name for KeyStatusHandler's reflective calls. */
class DexLoader {
    static Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }
}
