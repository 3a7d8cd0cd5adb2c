/*
 * Switches the app's resource locale on request and then tells an optional listener. setLanguage
 * maps an integer to a locale by matching it against the ordinals of Language constants, and
 * applyLocale rewrites the resource configuration with that locale.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

public class LocaleManager
{
    Context context;
    LocaleListener listener;
    Activity activity;
    private static final String TAG = "MercuryLocalization";
    
    public LocaleManager(final Context context) {
        super();
        this.context = context;
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        this.activity = (Activity)context;
    }
    
    public void setListener(final LocaleListener listener) {
        this.listener = listener;
    }
    
    public void applyLocale(final Locale locale) {
        final Resources resources = this.context.getResources();
        Log.d("MercuryLocalization", "changed");
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        final Configuration configuration = resources.getConfiguration();
        // Rebuilds the locale from its lowercased string form. For the language-only locales that
        // setLanguage passes, such as Locale.GERMAN, that string is just the language code.
        configuration.locale = new Locale(locale.toString().toLowerCase());
        // Updates the shared Resources configuration in place, so resources loaded afterwards use
        // the new locale.
        resources.updateConfiguration(configuration, displayMetrics);
        // The listener is optional and receives the locale as it was passed in, not the rebuilt
        // one.
        if (this.listener != null) {
            this.listener.onLocaleChanged(locale);
        }
    }
    
    public void setLanguage(final int i) {
        Log.d("MercuryLocalization", "language is " + i);
        Log.d("MercuryLocalization", "recon is " + Language.LANG_CHS.ordinal());
        // The mapping depends on the declaration order of Language. An index that matches no
        // branch leaves the locale unchanged, and the listener is not called.
        if (Language.LANG_ENG.ordinal() == i) {
            this.applyLocale(Locale.ENGLISH);
        }
        else if (Language.LANG_GER.ordinal() == i) {
            this.applyLocale(Locale.GERMAN);
        }
        else if (Language.LANG_FRE.ordinal() == i) {
            this.applyLocale(Locale.FRENCH);
        }
        else if (Language.LANG_ITA.ordinal() == i) {
            this.applyLocale(Locale.ITALIAN);
        }
        else if (Language.LANG_DUT.ordinal() == i) {
            this.applyLocale(new Locale("nl"));
        }
        else if (Language.LANG_FIN.ordinal() == i) {
            this.applyLocale(new Locale("fi"));
        }
        else if (Language.LANG_SPA.ordinal() == i) {
            this.applyLocale(new Locale("es"));
        }
        else if (Language.LANG_SWE.ordinal() == i) {
            this.applyLocale(new Locale("sv"));
        }
        else if (Language.LANG_NOR.ordinal() == i) {
            this.applyLocale(new Locale("nb"));
        }
        else if (Language.LANG_CHS.ordinal() == i) {
            this.applyLocale(new Locale("zh"));
        }
        else if (Language.LANG_CZH.ordinal() == i) {
            this.applyLocale(new Locale("cs"));
        }
        else if (Language.LANG_SLK.ordinal() == i) {
            this.applyLocale(new Locale("sk"));
        }
    }
}
