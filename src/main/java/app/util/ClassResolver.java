package app.util;

/** Finds a class by name at run time. */
class ClassResolver {
    static Class<?> resolve(String name) throws ClassNotFoundException {
        // Throws ClassNotFoundException when no class has that name. A class that is found is also
        // initialised.
        return Class.forName(name);
    }
}
