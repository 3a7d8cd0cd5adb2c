package app.util;

import java.util.Locale;

/** Told by LocaleManager once it has applied a language. */
public interface LocaleListener {
    /**
     * locale is the one already in effect when this is called.
     */
    void onLocaleChanged(Locale locale);
}
