/*
 * Builds a URL query string from key=value pairs, which are appended exactly as given.
 */
package app.util;

public class QueryBuilder {
    private final StringBuilder query = new StringBuilder();

    public void addParam(String key, String value) {
        // The first pair gets "?" and later pairs get "&": adding ("a","1") then ("b","2") gives
        // "?a=1&b=2".
        query.append(query.length() == 0 ? "?" : "&");
        query.append(key).append("=").append(value);
    }

    public void clear() {
        query.setLength(0);
    }

    public String build() {
        return query.length() == 0 ? "" : query.toString();
    }

    @Override
    public String toString() {
        return "RaltedexUtilityPhpArgs: " + query.toString();
    }
}
