/*
 * Static helpers for activities, windows and the device: launching activities and a settings
 * service, sending broadcasts, adding and removing views on the content root, setting window
 * flags, orientation and system-UI visibility, checking the device model and marker files in the
 * public "data" directory, and cycling the OCR language. Most framework calls go through
 * reflection, each wrapped so that a failure rethrows the caught exception's cause; hasCbrDataFile
 * instead passes it through sneakyThrow so it declares no checked exception.
 * lockOrientationKeepScreenOn chains several of these helpers, and cycleLanguage ties
 * saveSettings, LocaleManager and activity recreation together.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;

public class TouchUtils {
    private static final String TAG = "UtilsActivity";
	/**
	 * Serves both as the service intent's action and as the extra key that carries the
	 * SettingsData.
	 */
	public static final String ACTION_SAVE_SETTINGS = "com.raltedex.SAVE_SETTINGS";
	public static final String SELECTION_ITEM_EXTRA = "SELECTION_ITEM";
	/**
	 * These model strings are matched against Build.MODEL by exact, case-sensitive equality in the
	 * isModel methods below.
	 */
	public static final String MODEL_SM_T900 = "SM-T900";
	public static final String MODEL_719V92 = "719v92_gq3015";
    public static final String MODEL_HT7 = "HT7";
	public static final String MODEL_SM_T800 = "SM-T800";
	public static final String MODEL_SGH_I337M = "SGH-I337M";
	public static final String MODEL_EK_GC200 = "EK-GC200";
	
	@SuppressLint("NewApi")
	public static boolean isSlateModel()
	{
		// Unlike the exact model checks, this is a case-sensitive substring match, so any model
		// name containing "Slate" qualifies.
		if (Build.MODEL.contains("Slate")) {
			return true;
		}
		return false;	
	}
	
	public static void startActivityClass(Context context, Class<?> startClass) {
		Intent intent = new Intent(context, startClass);
		// NEW_TASK lets a non-activity context start the activity; NO_ANIMATION suppresses the
		// window transition.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}
	
	public static void startExternalActivity(Context context, String packageName) {
		// Returns null when the package is not installed or has no launcher activity; that case is
		// only logged, never thrown.
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		boolean isIntentSafe = launchIntent != null; 
		if (isIntentSafe) {
			context.startActivity(launchIntent);
		} else {
			 Log.e(TAG, "startExternalActivity: FAILED");
		}
	}
		
	public static void sendBroadcastAction(Activity activity, String actionName) {
		Intent intent = new Intent();		 
		intent.setAction(actionName);
    	activity.sendBroadcast(intent);
	}
	
	public static void saveSettings(Activity activity, int key, int value) {
		Intent intent = new Intent();					 
		// The target service is named explicitly by package and class, so the intent reaches only
		// that component.
		intent.setClassName("com.raltedex.mercurysettings", "com.raltedex.mercurysettings.MercurySettingsService");
		intent.setAction(ACTION_SAVE_SETTINGS);
		SettingsData settingsData = new SettingsData();
		settingsData.type = key;
		settingsData.value = value;
	 	intent.putExtra(ACTION_SAVE_SETTINGS, settingsData);
	 	// startService returns before the service handles the intent, so the value is not yet
	 	// stored when this method returns.
	 	activity.startService(intent);	
	}
	
    public static void addViewToContent(Activity activity, View view) throws Throwable
    {
	   // android.R.id.content is the root ViewGroup that holds the activity's content view; the
	   // view is appended as its last child.
	   final View root = activity.findViewById(android.R.id.content);
	   try {
			Class.forName("android.view.ViewGroup").getMethod("addView", Class.forName("android.view.View")).invoke(root, view);
		} catch (Throwable e) {
			throw e.getCause();
		}
    }
    
    public static void removeViewFromParent(Activity activity, View view) throws Throwable
    {
    	// A null view is a no-op, and a view with no parent is left as it is.
    	if (view == null) return;
    	Object parent;
		try {
			parent = Class.forName("android.view.View").getMethod("getParent").invoke(view);
		} catch (Throwable e) {
			throw e.getCause();
		}
    	if (parent != null) {
    		try {
				Class.forName("android.view.ViewGroup").getMethod("removeView", Class.forName("android.view.View")).invoke(parent, view);
			} catch (Throwable e) {
				throw e.getCause();
			}
    	}
    }
    
    public static void removeAllContentViews(Activity activity) throws Throwable
    {
	   final View root = activity.findViewById(android.R.id.content);
	   try {
			// Removes every child of the content root, including the layout set with
			// setContentView.
			Class.forName("android.view.ViewGroup").getMethod("removeAllViews").invoke(root);
		} catch (Throwable e) {
			throw e.getCause();
		}
    }

    public static void lockOrientationKeepScreenOn(Activity activity) throws Throwable {
    	// The saved OCR language is applied to the locale before the window flags and orientation
    	// are set.
    	LocaleManager localeManager = new LocaleManager(activity);
    	ViewState settings = MercurySettingsStore.loadSettings(activity);
    	localeManager.setLanguage(settings.ocrLanguage);
    	try {
			// Keeps the screen on while this window is visible; the next call then hides the
			// status bar with FLAG_FULLSCREEN.
			Class.forName("android.view.Window").getMethod("addFlags", int.class).invoke(activity.getWindow(), WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Throwable e) {
			throw e.getCause();
		}
    	try {
			Class.forName("android.view.Window").getMethod("setFlags", int.class, int.class).invoke(activity.getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Throwable e) {
			throw e.getCause();
		}
    	// CBR data file present or HT7 model
    	if (hasCbrDataFile() || isModelHt7()) {
    		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    	} else {
    		// Without the marker file or the HT7 model, the saved orientation decides: 1 gives
    		// reverse landscape, any other value gives normal landscape. The settings are loaded
    		// again here.
    		if (MercurySettingsStore.loadSettings(activity).orientation == 1) {
    			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    		} else {    			
    			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    		}
    	}
    	// hasCbrDataFile is checked a second time, and only when the marker file exists are the
    	// system bars also hidden.
    	if (hasCbrDataFile()) {
    		TouchUtils.hideSystemUi(activity);
    	}
    }    
    
    public static boolean hasCbrDataFile()
    {
    	try {
	    	File root = null;
	    	try {
				// Looks up the public external storage directory named "data"; the marker file is
				// then resolved by name inside it.
				root = (File) Class.forName("android.os.Environment").getMethod("getExternalStoragePublicDirectory", String.class).invoke(null, "data");
			} catch (Throwable e) {
				throw e.getCause();
			}
	    	   
	    	File file = null;
	    	try {
				file = (File) Class.forName("java.io.File").getDeclaredConstructor(Class.forName("java.io.File"), String.class).newInstance(root, "A8K56S8NYFAJKLAH.cbr");
			} catch (Throwable e) {
				throw e.getCause();
			}
	    	
	    	try {
				return (Boolean) Class.forName("java.io.File").getMethod("exists").invoke(file);
			} catch (Throwable e) {
				throw e.getCause();
			}
    	} catch (Throwable undeclared) {
    		// Checked or unchecked, the failure reaches the caller unchanged, even though this
    		// method declares no throws clause.
    		throw sneakyThrow(undeclared);
    	}
    }
    
    public static boolean isModel719v92()
    {
    	return Build.MODEL.equals(MODEL_719V92);
    }
    
    public static boolean isModelHt7()
    {
    	return Build.MODEL.equals(MODEL_HT7);
    }
        
    public static boolean isModelSmT900()
    {
    	return Build.MODEL.equals(MODEL_SM_T900);
    }

    public static boolean isModelSmT800()
    {
    	return Build.MODEL.equals(MODEL_SM_T800);
    }
    
    public static void setLayoutNoLimits(Activity activity) throws Throwable {
    	Window window = activity.getWindow();
    	try {
			// FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges.
			Class.forName("android.view.Window").getMethod("setFlags", int.class, int.class).invoke(window, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} catch (Throwable e) {
			throw e.getCause();
		}
    }

    public static int cycleLanguage(Activity activity) throws Throwable
    {
    	ViewState settings = MercurySettingsStore.loadSettings(activity);
		int currentLang = settings.ocrLanguage;
		ArrayList<Integer> languages; 
		try {
			// The candidate list holds the ordinals of English, French and Spanish in that order,
			// which fixes the cycling sequence.
			languages = (ArrayList<Integer>) Class.forName("java.util.ArrayList").getDeclaredConstructor().newInstance();
		} catch (Throwable e) {
			throw e.getCause();
		}
		try {
			((Boolean)Class.forName("java.util.List").getMethod("add", Object.class).invoke(languages, ((Integer) Language.LANG_ENG.ordinal()))).booleanValue();
		} catch (Throwable e) {
			throw e.getCause();
		}
		try {
			((Boolean)Class.forName("java.util.List").getMethod("add", Object.class).invoke(languages, ((Integer) Language.LANG_FRE.ordinal()))).booleanValue();
		} catch (Throwable e) {
			throw e.getCause();
		}
		try {
			((Boolean)Class.forName("java.util.List").getMethod("add", Object.class).invoke(languages, ((Integer) Language.LANG_SPA.ordinal()))).booleanValue();
		} catch (Throwable e) {
			throw e.getCause();
		}
    	
		// Scans for the saved language; once it is found, the next entry is chosen, wrapping to
		// the start. With Spanish saved, i is 2, so i++ gives 3, which is not below the size of 3,
		// so i resets to 0 and English is picked.
		int i=0;
		int size;
		while (true)
		{
			try {
				size = (Integer) Class.forName("java.util.List").getMethod("size").invoke(languages);
			} catch (Throwable e) {
				throw e.getCause();
			}
			if (i >= size) {
				break;
			}
			int lang;
			try {
				lang = ((Integer) Class.forName("java.util.List").getMethod("get", int.class).invoke(languages, i)).intValue();
			} catch (Throwable e) {
				throw e.getCause();
			}
			if (lang == currentLang) {
				// switch to the next language in the list, wrapping around
				i++;
				try {
					size = (Integer) Class.forName("java.util.List").getMethod("size").invoke(languages);
				} catch (Throwable e) {
					throw e.getCause();
				}
				if (i >= size) {
					i = 0;
				}
				Object nextLang;
			    try {
			    	nextLang = Class.forName("java.util.List").getMethod("get", int.class).invoke(languages, i);
				} catch (Throwable e) {
					throw e.getCause();
				}	
			    // Persists the new language under settings key 204 and applies it through
			    // LocaleManager. recreate() then rebuilds the activity, and the new index in the
			    // list is returned.
			    saveSettings(activity, 204, ((Integer) nextLang).intValue());
			    LocaleManager localeManager = new LocaleManager(activity);
			    Object selectedLang;
			    try {
			    	selectedLang = Class.forName("java.util.List").getMethod("get", int.class).invoke(languages, i);
				} catch (Throwable e) {
					throw e.getCause();
				}
			    localeManager.setLanguage(((Integer) selectedLang).intValue());
			    activity.recreate();
			    return i;
			}
			i++;
		}
		// Reached only when the saved language is none of the three. Nothing is saved or
		// recreated, and 0 is returned, the same value returned after wrapping to English.
		return 0;
    }	

    /**
     * Same lookup as hasCbrDataFile but for a different file name, and failures are declared
     * through throws Throwable instead.
     */
    public static boolean hasCzechVersionFile(Activity activity) throws Throwable {
    	File root = null;
    	try {
			root = (File) Class.forName("android.os.Environment").getMethod("getExternalStoragePublicDirectory", String.class).invoke(null, "data");
		} catch (Throwable e) {
			throw e.getCause();
		}
    	   
    	File file = null;
    	try {
			file = (File) Class.forName("java.io.File").getDeclaredConstructor(Class.forName("java.io.File"), String.class).newInstance(root, "CZECH_VERSION.txt");
		} catch (Throwable e) {
			throw e.getCause();
		}
    	
    	try {
			return (Boolean) Class.forName("java.io.File").getMethod("exists").invoke(file);
		} catch (Throwable e) {
			throw e.getCause();
		}
    }
    
    @SuppressLint("NewApi")
	public static void hideSystemUi(Activity activity) throws Throwable {
    	Window window = activity.getWindow();
    	Object decorView;
		try {
			decorView = Class.forName("android.view.Window").getMethod("getDecorView").invoke(window);
		} catch (Throwable e) {
			throw e.getCause();
		}

		int uiOptions;
		try {
			uiOptions = (Integer) Class.forName("android.view.View").getMethod("getSystemUiVisibility").invoke(decorView);
		} catch (Throwable e) {
			throw e.getCause();
		}
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
    		uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    	}
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
    		uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
    	}
		try {
			// a fixed flag set is applied; the computed uiOptions are not used
			Class.forName("android.view.View").getMethod("setSystemUiVisibility", int.class).invoke(decorView,
					View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} catch (Throwable e) {
			throw e.getCause();
		}
    }
    
    @SuppressLint("NewApi") 
	public static void sendHdmiPlugged(Context context, boolean state) {
    	Intent intent = new Intent();
    	// A broadcast with action HDMI_PLUGGED and a boolean "state" extra; delivery depends on
    	// which receivers the system lets see it.
    	intent.setAction("android.intent.action.HDMI_PLUGGED");
    	intent.putExtra("state", state);
    	context.sendBroadcast(intent);
    }
    
    @SuppressLint("NewApi")
	public static int getScreenHeight(Activity activity)
    {
		DisplayMetrics dm = new DisplayMetrics();    	
		WindowManager wm = activity.getWindowManager();
		// Display.getMetrics reports the app's usable area, which can be smaller than the physical
		// panel on devices with on-screen navigation.
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
    }

    @SuppressLint("NewApi")
	public static int getScreenWidth(Activity activity)
    {
		DisplayMetrics dm = new DisplayMetrics();    	
		WindowManager wm = activity.getWindowManager();
		// Width comes from the same default-display metrics as getScreenHeight.
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    	// The cast to T is erased at runtime, so the original throwable passes through untouched.
    	// The method never returns; its RuntimeException return type only lets callers write throw
    	// sneakyThrow(e).
    	throw (T) thrown;
    }
}
