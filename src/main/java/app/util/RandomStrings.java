package app.util;

import java.util.Random;

public class RandomStrings {

	private static final char[] DIGITS = new char[36];

	private static final Random random = new Random();
	
	private static final int RADIX = DIGITS.length;
	
	/**
	 * A set of functions for generating random alphanumeric strings.
	 * A radix of 36 is used, which corresponds to the characters [0-9][a-z].
	 */
	private RandomStrings() {}
	
	static {
		for (int i=0; i<10; i++) {
			DIGITS[i] = (char)('0'+i);
		}
		for (int i=10; i<36; i++) {
			DIGITS[i] = (char)('a'+i-10);
		}
	}
	
	/**
	 * Generates a random alphanumeric string of length len.
	 * @param len The length of the string to generate
	 * @return The generated string
	 */
	public static String randomString(int len) {
		
		// Repeated string concatenation makes this quadratic in len; len of zero or less returns
		// "".
		String s = "";
		for (int i=0;i<len;i++) {
			int rnd = random.nextInt();
			// Negating Integer.MIN_VALUE leaves it negative, so the modulo below can yield a
			// negative index.
			if (rnd < 0) {
				rnd *= -1;
			}
			// Maps the value into 0..35, e.g. 100 becomes 28, which is 's'.
			rnd %= RADIX;
			s += DIGITS[rnd];
		}
		return s;
	}
	
	/**
	 * Takes a string like "abc" and produces "a b c".
	 * @param s The string to space
	 * @return A spaced out version
	 */
	public static String spaceBetweenChars(String s) {
		StringBuilder str = new StringBuilder();
		boolean first = true;
		// An empty string returns "" with no spaces.
		for (int i=0,l=s.length();i<l;i++) {
			if (!first) {
				str.append(' ');
			}
			first = false;
			str.append(s.charAt(i));
		}
		return str.toString();
	}
	
	public static String charToString(char ch) {
		return new String(new char[]{ch});
	}
	
}
