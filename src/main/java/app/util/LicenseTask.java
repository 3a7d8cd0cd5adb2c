/*
 * Talks to a licensing server and keeps a per-device license file in public storage. As an
 * AsyncTask, it builds one GET query from a LicenseInfo and the request type, and reads only the
 * first response line off the main thread. It stores that line in the LicenseInfo's result field
 * and hands the object to an optional callback. The static helpers derive two accepted hashes with
 * scrambleSerial from the HDSerial value plus a fixed suffix, write them to the license file, and
 * compare file lines against a hash to decide whether the app is licensed.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LicenseTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "LicensingTask";
    private static String SERVER_URL = "http://www.licensing-server.example/licensing/MercuryAppSerial.php";
    /**
     * Written as the first line when the license file is created without a serial; checkLicense
     * skips the online check when the first line contains it.
     */
    public static final String UNREGISTERED_MARKER = "-51837";
    /**
     * Appended to HDSerial before hashing in writeLicenseFile and isSerialListed, giving the first
     * of the two accepted hashes.
     */
    public static final String SERIAL_SUFFIX_A = "7187104";
    /**
     * Suffix for the second accepted hash, used the same way as SERIAL_SUFFIX_A.
     */
    public static final String SERIAL_SUFFIX_B = "1807617";

    /**
     * Both methods run on the main thread: onStarted before the request, and onResult afterwards
     * with the LicenseInfo whose result field has been filled.
     */
    public interface LicenseCallback {
        void onStarted();
        void onResult(LicenseInfo result);
    }

    public enum RequestType {
        REGISTER,
        DELETE_FROM_SERVER,
        IS_SERIAL_ACTIVE
    }

    /**
     * Chooses the query built in doInBackground; null falls back to the registration query.
     */
    private RequestType requestType = null;
    private LicenseInfo licenseInfo;
    private LicenseCallback listener;

    public LicenseTask(Context context, LicenseInfo licenseInfo, RequestType requestType) {
        this.requestType = requestType;
        this.licenseInfo = licenseInfo;
    }

    /**
     * Passing false leaves requestType null, so the task sends the registration query.
     */
    public LicenseTask(Context context, LicenseInfo licenseInfo, boolean delete) {
        if (delete) {
            this.requestType = RequestType.DELETE_FROM_SERVER;
        }
        this.licenseInfo = licenseInfo;
    }

    /**
     * Must be set before execute for onStarted to be called; with no listener the result is only
     * stored in the LicenseInfo.
     */
    public void setListener(LicenseCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    protected String doInBackground(Void... uri) {
        try {
            // The registration query is the default, so it is sent both for REGISTER and for a
            // null requestType.
            String url = SERVER_URL + "?UserSerial=" + licenseInfo.userSerial + "&HDSerial=" + licenseInfo.hdSerial + "&ComputerName=" + licenseInfo.computerName;

            if (requestType == RequestType.REGISTER) {
                url = SERVER_URL + "?UserSerial=" + licenseInfo.userSerial + "&HDSerial=" + licenseInfo.hdSerial + "&ComputerName=" + licenseInfo.computerName;
            } else if (requestType == RequestType.DELETE_FROM_SERVER) {
                // Deletion is keyed only by hdSerial, and the activity check only by userSerial.
                url = SERVER_URL + "?deleteHDSerial=" + licenseInfo.hdSerial;
            } else if (requestType == RequestType.IS_SERIAL_ACTIVE) {
                url = SERVER_URL + "?serialActiveCheck=" + licenseInfo.userSerial;
            }

            DebugTimer.logMessage(url);

            URL theURL = new URL(url);

            HttpClient client = new DefaultHttpClient();

            HttpGet httpGet = new HttpGet();

            httpGet.setURI(new URI(url));

            // The blocking network call happens here on the worker thread, which is why this work
            // sits in doInBackground.
            HttpResponse response = client.execute(httpGet);

            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

            StringBuffer sB = new StringBuffer("");
            String line;

            // Only the first line of the server response is used
            if ((line = reader.readLine()) != null) {
                sB.append(line);
            }
            reader.close();
            return sB.toString();

        } catch (Exception e) {
            // Any failure, such as a malformed URI or a network error, returns null, which
            // handleResult turns into "-1".
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread after doInBackground and passes its return value through
        // unchanged.
        handleResult(result);
    }

    /**
     * Stores the response in the shared LicenseInfo, so any caller holding the same object also
     * sees it. For example, a response line "1" sets result to "1", and a null from a failed
     * request sets it to "-1".
     */
    protected void handleResult(String result) {
        super.onPostExecute(result);

        if (result != null) {
            licenseInfo.result = result;
        } else {
            licenseInfo.result = "-1";
        }

        if (listener != null) {
            listener.onResult(licenseInfo);
        }
    }

    // Returns 1 if the stored license file contains the hash for this device and serial, else 0
    public static int checkLicense(final Context context, String userSerial) {

        String HDSerial = o.খ.ˋ(context);

        // A license file line equal to this hash of HDSerial followed by the given user serial is
        // what makes this method return 1.
        String hash = scrambleSerial(HDSerial + userSerial);

        final File f = FileUtils.publicStorageFile("config_sys.avr", "data/.tmp_android");

        // A missing storage location or a missing file counts as unlicensed, and the online check
        // is skipped.
        if (f == null) {
            return 0;
        } else if (!f.exists()) {
            return 0;
        }

        List<String> fileContents = FileUtils.readLines(f);

        // A first line holding the unregistered marker means no serial was written, so there is
        // nothing to check online.
        if (!fileContents.get(0).contains(UNREGISTERED_MARKER)) {
            boolean isConnected = NetworkUtils.isOnline(context);
            if (isConnected) {
                LicenseInfo polledKey = new LicenseInfo();

                if (fileContents.size() > 0) {
                    // In a file written with addSerial, the first line is the user serial, which
                    // is the value the server checks.
                    polledKey.userSerial = fileContents.get(0);
                }

                DebugTimer.logMessage(polledKey.userSerial);

                RequestType type = LicenseTask.RequestType.IS_SERIAL_ACTIVE;
                LicenseTask task = new LicenseTask(context, polledKey, type);
                task.setListener(new LicenseResultListener(context));
                // The check runs in the background, so its answer cannot change this method's
                // return value, but LicenseResultListener may delete the file afterwards.
                task.execute();
            } else {
                DebugTimer.logMessage("Not connected");
            }
        } else {
            DebugTimer.logMessage("Skipped online check");
        }

        // Returns 1 on the first line equal to the hash, with the first line itself included in
        // the scan.
        for (String line : fileContents) {
            DebugTimer.logMessage(line);
            DebugTimer.logMessage(hash);

            if (line.equals(hash)) {
                return 1;
            }
        }
        return 0;
    }

    public static void deleteLicense(final Context context, final LicenseCallback handler) {

        // The local file is removed first, then the server is asked to forget this device by its
        // HDSerial; handler may be null.
        final File f = FileUtils.publicStorageFile("config_sys.avr", "data/.tmp_android");

        if (f.exists()) {
            FileUtils.deleteFile(f);
        }

        LicenseInfo polledKey = new LicenseInfo();
        polledKey.hdSerial = o.খ.ˋ(context);

        LicenseTask task = new LicenseTask(context, polledKey, RequestType.DELETE_FROM_SERVER);

        task.setListener(handler);

        task.execute();
    }

    /**
     * Folds a non-negative value into 0..35, then maps 0..25 to 'A'..'Z' and 26..35 to '0'..'9'.
     * For example, 30 gives 30 - 26 = 4 and so '4', while 62 gives 62 % 36 = 26 and so '0'.
     */
    public static char toAlphanumericChar(int i) {
        i = i % 36;
        if (i < 26) {
            i = 'A' + i;
        } else {
            i = i - 26;
            i = '0' + i;
        }
        return (char) i;
    }

    // Maps each pair of neighbouring characters to one character of A-Z or 0-9
    public static String scrambleSerial(String serial) {
        String scrambleSerial = "";
        int l = serial.length();
        final char[] charArray = new char[l];
        serial.getChars(0, serial.length(), charArray, 0);
        for (int i = 0; i < l - 1; i++) {
            // Each output character mixes the next character, shifted left with its low bit set,
            // and the current one offset by '!'. The output has length - 1 characters, so input of
            // 0 or 1 characters gives "". For example, "AB": 'B' (66) becomes 133, 'A' - '!' is
            // 32, 133 ^ 32 = 165, 165 % 36 = 21, which gives 'V'.
            int k = charArray[i + 1] << 1;
            int k2 = k + 1;
            int k3 = charArray[i] - '!';
            int k4 = k2 ^ k3;
            // The char cast keeps the value within 0..65535 even when k3 is negative, so the
            // modulo in toAlphanumericChar stays non-negative.
            char c = toAlphanumericChar((char) k4);
            scrambleSerial = scrambleSerial + c;
        }
        return scrambleSerial;
    }

    public static String getWifiMacAddress(final Activity act) {
        // Reads the address from the current Wi-Fi connection info of the activity's WifiManager.
        WifiManager manager = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    public static boolean isValidToken(String data) {
        // True only when the whole string is exactly one letter or an integer with an optional
        // leading minus, because matches must cover all of it; "a" and "-12" pass, "ab" fails.
        return (data.matches("\\p{L}") || data.matches("-?\\d+"));
    }

    /**
     * Keeps each character that is a letter or a digit, then lowercases the result; a lone "-"
     * fails the integer pattern, so "A-1b" becomes "a1b".
     */
    public static String filterAlphanumeric(String dirtyData) {
        String data = "";
        for (char c : dirtyData.toCharArray()) {
            String iChar = Character.toString(c);
            if (isLetterOrDigit(iChar)) {
                data = data + iChar;
            }
        }
        return data.toLowerCase();
    }

    private static boolean isLetterOrDigit(String character) {
        return (character.matches("\\p{L}") || character.matches("-?\\d+"));
    }

    /**
     * XORs each byte in place, which changes the caller's array, then joins the signed decimal
     * values, drops the minus signs and keeps the first bytes.length characters. Each byte gives
     * at least one digit, so the cut never runs past the end. For example, {1, 2} with xor 3
     * becomes {2, 1} and then "21", while {-1} with xor 0 gives "-1" and then "1".
     */
    public static String xorToString(byte[] bytes, byte xor) {
        String ret = "";
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            bytes[i] ^= xor;
            String character = String.valueOf(bytes[i]);
            ret += character;
        }
        ret = ret.replace("-", "");
        ret = ret.substring(0, length);
        return ret;
    }

    @Deprecated
    public static String getMacAddress(final Context context) {
        // Wi-Fi is switched on before the address is read. Any throwable while reading is treated
        // as no address, and colons are stripped from an address that is found.
        NetworkUtils.enableWifi(context);

        String macAddress;
        try {
            macAddress = NetworkUtils.getMacAddress(context);
        } catch (Throwable t) {
            macAddress = null;
        }

        if (macAddress != null) {
            macAddress = macAddress.replace(":", "");
        } else {
            Log.e(TAG, "MAC address is NULL");
        }

        return macAddress;
    }

    /**
     * Unparsable input, including null, yields 1 instead of throwing.
     */
    static int parseIntOrOne(String intString) {
        int i;
        try {
            i = Integer.parseInt(intString);
        } catch (NumberFormatException e) {
            i = 1;
        }
        return i;
    }

    /**
     * Appends the message and a CRLF to Debug.txt in the public Pictures directory, creating the
     * file when absent; I/O errors are only printed.
     */
    public static void appendDebugLog(String message) {
        Time now = new Time();
        now.setToNow();
        try {
            File sysFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Debug.txt");
            FileWriter fileText;
            if (sysFile.exists()) {
                fileText = new FileWriter(sysFile, true);
            } else {
                fileText = new FileWriter(sysFile);
                sysFile.createNewFile();
            }
            fileText.write(message + "\r\n");
            fileText.flush();
            fileText.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeLicenseFile(Context context, String saveDirectory, String saveFileName, LicenseInfo polledKey, boolean addSerial) {

        List<String> keys = new ArrayList<String>();

        String HDSerial = o.খ.ˋ(context);
        // The two accepted hashes, HDSerial plus each suffix, are built before the license file is
        // written under saveDirectory in public storage.
        String HDSerialHash = scrambleSerial(HDSerial + LicenseTask.SERIAL_SUFFIX_A);

        keys.add(HDSerialHash);

        String HDSerial2 = o.খ.ˋ(context);
        String HDSerialHash2 = scrambleSerial(HDSerial2 + LicenseTask.SERIAL_SUFFIX_B);
        keys.add(HDSerialHash2);

        try {
            File directory = new File(Environment.getExternalStoragePublicDirectory(saveDirectory), saveFileName);

            File directory2 = directory.getParentFile();
            // Missing parent folders are created so the FileWriter can open the file.
            if (!directory2.exists()) {
                directory2.mkdirs();
            }

            FileWriter fileText;
            // With addSerial, the file is replaced by the user serial followed by one line per
            // comma-separated part of the server result. For example, the result "X,Y" gives the
            // lines serial, X and Y, which is the layout checkLicense reads.
            if (addSerial) {
                if (directory.exists()) {
                    directory.delete();
                }
                fileText = new FileWriter(directory);
                directory.createNewFile();

                String writeValue;

                writeValue = String.valueOf(polledKey.userSerial);
                fileText.write(writeValue + "\r\n");

                String[] returns = polledKey.result.split(",");
                for (String key : returns) {
                    String keyWriteValue = String.valueOf(key);
                    fileText.write(keyWriteValue + "\r\n");
                }

            } else {
                // Otherwise the file is appended to, and a new file starts with the unregistered
                // marker. Only a userSerial equal to one of the two accepted hashes is then added,
                // at most once per call.
                if (directory.exists()) {
                    fileText = new FileWriter(directory, true);
                } else {
                    fileText = new FileWriter(directory);
                    directory.createNewFile();
                    fileText.write(UNREGISTERED_MARKER + "\r\n");
                }

                for (String key : keys) {
                    if (polledKey.userSerial.equals(key)) {
                        String writeValue = String.valueOf(key);
                        fileText.write(writeValue + "\r\n");
                        break;
                    }
                }
            }

            fileText.flush();
            fileText.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns 1 when userSerial equals either accepted hash, else 0. For the ini directory,
     * userSerial is a comma-separated list and one matching entry is enough, so "X,<hash>" returns
     * 1.
     */
    public static int isSerialListed(Context context, String userSerial, boolean isIniLicenseDirectory) {

        List<String> keys = new ArrayList<String>();

        String HDSerial = o.খ.ˋ(context);
        String HDSerialHash = scrambleSerial(HDSerial + LicenseTask.SERIAL_SUFFIX_A);

        keys.add(HDSerialHash);

        String HDSerial2 = o.খ.ˋ(context);
        String HDSerialHash2 = scrambleSerial(HDSerial2 + LicenseTask.SERIAL_SUFFIX_B);
        keys.add(HDSerialHash2);

        if (isIniLicenseDirectory) {
            String userSerials[] = userSerial.split(",");

            for (String aUserSerial : userSerials) {
                for (String key : keys) {
                    if (aUserSerial.equals(key)) {
                        return 1;
                    }
                }
            }
        } else {
            for (String key : keys) {
                if (userSerial.equals(key)) {
                    return 1;
                }
            }
        }
        return 0;
    }
}
