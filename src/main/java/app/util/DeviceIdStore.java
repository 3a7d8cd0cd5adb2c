/*
 * Gives the app a persistent id kept in a file under a hidden directory on public external
 * storage. testAndGenerate creates that file with a fresh id only when it is absent, and
 * getSystemInfoId, synchronized on the class, runs it and then reads the file back. If any step
 * throws an Exception, a new id is generated and returned without being saved, so it differs on
 * each such call.
 */
package app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

/**
 * Keeps a generated device id in a file on external storage.
 */
public class DeviceIdStore
{
	protected static final String
		FILE_NAME    = "sysinfo.avr",
		STORAGE_DIR  = ".google_services";

	protected static String generate()
	{
		// A UUID string is 8-4-4-4-12 hex groups, so the first 24 characters keep four hyphens and
		// end with one, as in "xxxxxxxx-xxxx-xxxx-xxxx-".
		final String uuid = UUID.randomUUID().toString().substring(0, 24);
		return IdEncoder.mixChars(uuid);
	}

	protected static void testAndGenerate(final Context context) throws Throwable{
		File systemInfoFile = new File(android.os.Environment.getExternalStoragePublicDirectory(STORAGE_DIR), FILE_NAME);
		File dirAvr = new File(systemInfoFile.getParent());
		if(!dirAvr.exists())
		{
			dirAvr.mkdirs();
		}

		boolean sysFileExists = systemInfoFile.exists();
		if(!sysFileExists)
		{
			try
			{
				FileWriter buff = new FileWriter(systemInfoFile);
				systemInfoFile.createNewFile();
				String uuid = generate();
				buff.write(uuid);
				buff.flush();
				buff.close();
			}
			catch(Exception e)
			{
				// A file left empty or half written would be read back as the id.
				systemInfoFile.delete();
				throw e;
			}
		}
	}

	public synchronized static String getSystemInfoId(final Context context) throws Throwable {
		String uuid = null;
		try{
			testAndGenerate(context);
			StringBuilder fileContents = new StringBuilder();
			try
			{
				File systemInfoFile = new File(android.os.Environment.getExternalStoragePublicDirectory(STORAGE_DIR), FILE_NAME);
				final BufferedReader buffer = new BufferedReader(new FileReader(systemInfoFile));
				String line;
				while((line = buffer.readLine()) != null) {
					// Every line gets a trailing '\n', so a one-line id comes back with a newline
					// at its end.
					fileContents.append(line).append('\n');
				}
				buffer.close();
			}
			catch(IOException ioex)
			{
				ioex.printStackTrace();
				throw ioex;
			}
			uuid = fileContents.toString();
		}catch(Exception e){
			uuid = generate();
		}

		return uuid;
	}
}
