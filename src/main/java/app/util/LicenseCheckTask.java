/*
 * Sends one HTTP GET to the licensing server on a background thread and writes the first line of
 * the reply into the shared LicenseInfo. onPreExecute tells the listener that the request has
 * started. doInBackground runs performRequest, and onPostExecute passes its reply to
 * handleResponse. handleResponse sets licenseInfo.result and calls the listener's onResult on the
 * UI thread. The request type decides which query string is built.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends a license request to the licensing server in the background and stores
 * the server's reply in the license info.
 */
public class LicenseCheckTask extends AsyncTask {

	private static final String TAG = "LicensingTask";

	// Listener to inform the caller for the results
	private LicenseTask.LicenseCallback listener;

	
	private Context context;
	private RequestType requestType = null;
	public enum RequestType
	{	
		REGISTER, DELETE_FROM_SERVER, IS_SERIAL_ACTIVE
	}

	private LicenseInfo licenseInfo;
	private boolean deleteFromServer = false;

	public LicenseCheckTask(Context context, LicenseInfo licenseInfo, RequestType requestType) {
		this.requestType = requestType;
		this.context = context;
		this.licenseInfo = licenseInfo;
	}

	/**
	 * When deleteFromServer is false, requestType stays null, so performRequest sends the default
	 * register query.
	 */
	public LicenseCheckTask(Context context, LicenseInfo licenseInfo, boolean deleteFromServer) {
		if (deleteFromServer)
			this.requestType = RequestType.DELETE_FROM_SERVER;
		
		this.context = context;
		this.licenseInfo =licenseInfo;
	}

	public void setListener(LicenseTask.LicenseCallback listener) {
		this.listener = listener;
		
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if(listener!=null) listener.onStarted();
	}

	protected String performRequest(Void... params) {
		
		try {
			// This is the default address, used when requestType is null. It is the same query
			// that REGISTER builds.
			String postAddress = "http://www.licensing.example/licensing/serial.php?UserSerial="+licenseInfo.userSerial+"&HDSerial="+licenseInfo.hdSerial+"&ComputerName="+licenseInfo.computerName;
				
			if (requestType == RequestType.REGISTER) {

				postAddress = "http://www.licensing.example/licensing/serial.php?" + 
						"UserSerial="+licenseInfo.userSerial + "&HDSerial=" + licenseInfo.hdSerial + "&ComputerName="+licenseInfo.computerName;
				
			} else if (requestType == RequestType.DELETE_FROM_SERVER) {

				postAddress = "http://www.licensing.example/licensing/serial.php?deleteHDSerial="+licenseInfo.hdSerial;
		
			} else if (requestType == RequestType.IS_SERIAL_ACTIVE) {

				postAddress = "http://www.licensing.example/licensing/serial.php?serialActiveCheck="+licenseInfo.userSerial;

			}

			// Building the URL throws on a malformed address, and the catch turns that into a null
			// result.
			new URL(postAddress);
			
			
		    HttpClient Client = new DefaultHttpClient();
		    HttpGet httpget = new HttpGet();
		    httpget.setURI(new URI(postAddress));
			HttpResponse response = Client.execute(httpget);
			BufferedReader r = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

			// only the first line of the reply is used
			StringBuffer total = new StringBuffer("");
			String line;
			// An empty reply body leaves total empty, so the result is "" rather than null.
			if ((line=r.readLine()) != null){
				total.append(line);
			}
		    r.close();
		   
			
			return total.toString();
		} catch (Exception e) {
			// Any network or read failure returns null, which handleResponse records as "-1".
			Log.e(TAG, e.getMessage());
			return null;
		}
	}

	/**
	 * A non-null reply is stored unchanged in licenseInfo.result, and a null one becomes "-1".
	 * Either way, the listener, if one is set, receives the updated LicenseInfo.
	 */
	protected void handleResponse(String responseCode) {
		super.onPostExecute(responseCode);

		if (responseCode != null) {
			Log.e(TAG, responseCode);
			licenseInfo.result = responseCode;
		} else {
			Log.e(TAG, "NO RESPONSE");
			licenseInfo.result = "-1";  // no response.
		}

		if (listener != null) {
			listener.onResult(licenseInfo);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return performRequest();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String)result);
	}
}
