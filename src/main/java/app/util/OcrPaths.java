package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件路径组织配置
 */
public class OcrPaths {
	
	private String packageName = "";
	private String dataDir = "";
	private String libDir = "";
	private String storageDir = "";
	
	public OcrPaths() {
	}

	public OcrPaths(Context context) {
		initPaths(context);
	}
	
	public void initPaths(Context context) {
		packageName = context.getPackageName();
		// getExternalFilesDir returns null when external storage is unavailable; the data then
		// goes in the app's own files folder.
		File externalFilesDir = context.getExternalFilesDir(".abbyyocr");
		if (externalFilesDir == null)
			externalFilesDir = new File(context.getFilesDir(), ".abbyyocr");
		dataDir = externalFilesDir.getPath();
		// The lib directory is a sibling of the app's files directory, e.g. parent
		// "/data/data/pkg" gives "/data/data/pkg/lib".
		libDir = String.valueOf(context.getFilesDir().getParentFile().getPath()) + "/lib";
		File external = Environment.getExternalStoragePublicDirectory("nuance/.abbyyocrcsdk19");
		storageDir = external.getPath();
	}
	
	/**
	 * 设置运行数据存放目录
	 * 
	 * @param path
	 *            eg./data/data/com.abbyy.mrz2/files/
	 */
	public void setDataDir(String path) {
		dataDir = path;
	}

	/**
	 * 设置运行时对外存放目录
	 * 
	 * @param path
	 *            eg./mnt/sdcard/nuance/.abbyyocrcsdk19 在用户文件夹
	 */
	public void setStorageDir(String path) {
		storageDir = path;
	}

	/**
	 * 设置依赖库目录
	 * 
	 * @param path
	 *            eg./data/app-lib/com.abbyy.mrz2-1/
	 */
	public void setLibDir(String path) {
		libDir = path;
	}

	/**
	 * Each getter checks for the initial "" by reference and then returns a fixed default path;
	 * any other value is returned unchanged.
	 */
	public String getPackageName() {
		if (packageName == "")
			return "nuance";
		return packageName;
	}
	
	/**
	 * 获取配置运行时数据存放目录
	 * @return 运行目录地址
	 */
	public String getDataDir() {
		if (dataDir == "")
			return "/mnt/sdcard/Android/data/"+ getPackageName() + "/files/.abbyyocr";
		return dataDir;
	}

	/**
	 * 获取对外存放目录
	 * @return SD卡根目录地址
	 */
	public String getStorageDir() {
		if (storageDir == "")
			return "/mnt/sdcard/nuance/.abbyyocrcsdk19";
		return storageDir;
	}

	/**
	 * 获取依赖库目录
	 * @return lib库地址
	 */
	public String getLibDir() {
		if (libDir == "")
			return "/data/data/" + getPackageName() + "/lib";
		return libDir;
	}

}
