/*
 * Getter and setter pairs for a preference entry's key, tag, title, summary and string value.
 */
package app.util;

public interface PreferenceAccessor {

    String getKey();

    void setKey(String key);

    Object getTag();

    void setTag(Object tag);

    String getTitle();

    void setTitle(String title);

    String getSummary();

    void setSummary(String summary);

    String getValue();

    void setValue(String value);
}
