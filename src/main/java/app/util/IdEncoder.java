/*
 * Turns strings into short codes made of A-Z and 0-9, reads the Wi-Fi MAC address through
 * reflection, and filters strings down to letters and digits. mixChars runs each pair of
 * neighbouring characters through toAlphanumericChar.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;

import java.lang.reflect.Method;

public class IdEncoder {
	private static final String PLACEHOLDER = null;
	
	/**
	 * Maps a non-negative value to A-Z and then 0-9 by its remainder mod 36. For example, 40
	 * leaves 4 and gives 'E', while 30 leaves 30, minus 26 gives 4, so '4'.
	 */
	public static char toAlphanumericChar(int value) {
		int index;
        index = value % 36;
        
        if (index < 26)
            index += 'A';       // Convert to upper case A-Z
        else
        {
            index -= 26;        // Adjust to digit zero
            index += '0';       // Convert to 0-9
        }
 
        return (char)index;
	}

	public static String mixChars(String toMix) {
		String result = "";
		int asciiOffset = 0x21;
		
		char[] chars = new char[toMix.length()];
		toMix.getChars(0, toMix.length(), chars, 0);
		char enc;
		
		// each character is mixed with the one that follows it
		for (int i=0; i < (chars.length-1); i++) {
			// The char cast keeps the value in 0..65535 even for characters below 0x21, so the
			// modulo stays non-negative. For example "AB" gives (65-33)^(66*2+1) = 32^133 = 165,
			// and 165 % 36 = 21 gives 'V'.
			enc = (char)((chars[i] - asciiOffset) ^ (chars[i+1]*2+1));
			enc = toAlphanumericChar((int)enc);
			result += enc;
		}
		// The result is one character shorter than the input, so input of length 0 or 1 returns
		// "".
		return result;
	}
	
	public static String getMacAddress(Activity activity) throws Throwable {
		Object wifiManager = activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo;
		try {
			Method ptmv = Class.forName("android.net.wifi.WifiManager")
				    .getMethod("getConnectionInfo");
			// Any failure of the reflective call rethrows its cause.
			wifiInfo = (WifiInfo) ptmv.invoke(wifiManager);
		} catch (Throwable e) {
			throw e.getCause();
		}
		
		return wifiInfo.getMacAddress();
	};
	
	  public static boolean isAlphanumeric(String str)
	  {
	    // Accepts a single letter or a whole number with an optional minus sign, so "a" and "-12"
	    // pass but "ab" does not.
	    return str.matches("\\p{L}") || str.matches("-?\\d+");
	  }

	  /**
	   * Keeps each Unicode letter or digit, drops everything else, and lowercases what is left.
	   */
	  public static String filterAlphanumericLower(String str) {
		  String filtered = "";
		  for (char ch : str.toCharArray()) {
			  String chStr = Character.toString(ch);
			  if (isAlphanumericChar(chStr)) {
				  filtered += chStr;
			  }
		  }
		  return filtered.toLowerCase();
	  }

	  private static boolean isAlphanumericChar(String str)
	  {
	    return str.matches("\\p{L}") || str.matches("-?\\d+");
	  }

}
