/*
 * Loads the OCR native libraries from the directory OcrPaths reports, at most once per process,
 * under a static lock.
 */
package app.util;

/**
 * 加载sdk依赖库
 */

public class NativeLibLoader {
	
	private static Object lock = new Object();
	private static boolean loaded = false;
	
	private NativeLibLoader() {
	}

	public static void loadNativeLibs(OcrPaths paths) {
    	synchronized (lock) {
    		// Later calls return here; the flag is set only after all five loads succeed, so a
    		// failed load may be retried.
    		if (loaded)
    			return;
    		
    		String libDir = paths.getLibDir() + "/";
            System.load(libDir + "libgnustl_shared.so");
            System.load(libDir + "librecdiag.so");           
            System.load(libDir + "libkdu_v43.so");           
            System.load(libDir + "libkernelapi.so");           
            System.load(libDir + "libocrjni.so");

    		loaded = true;
    	}
	}
}
