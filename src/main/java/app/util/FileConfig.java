/*
 * Holds two mutable static strings, a file name and a code value.
 */
package app.util;

public class FileConfig {

	public static String fileName = "latin3.shp";
	public static String code = "492B18C5D946C";
	
}
