/*
 * Sends a GCM registration id to the app server as a query parameter in an HTTP GET request, and
 * returns a readable status string. Neither the response code nor the body is read, so any request
 * that completes counts as shared.
 */
package com.meldetix.vanshnews.gcm;

import android.content.Context;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ShareExternalServer {

	public String shareRegIdWithAppServer(Context context, String regId) {

		URI url = null;
		String status;
		try {
			// The id is appended to the query as given.
			url = new URI("http://app.example/gcm_server.php?shareRegId=1&regId=" + regId);
		} catch (URISyntaxException e) {
			status = "Invalid URL: http://app.example/gcm_server.php?shareRegId=1&regId=" + regId;
		}

		HttpClient httpclient = new DefaultHttpClient();

		HttpGet request = new HttpGet();
		request.setURI(url);

		try {
			httpclient.execute(request);
			status = "RegId shared with Application Server. RegId: " + regId;
		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so Java requires it to be
			// caught first.
			status = "Post Failure. Status: " + e;
		} catch (IOException e) {
			status = "Post Failure. Error in sharing with App Server.";
		}

		return status;
	}
}
