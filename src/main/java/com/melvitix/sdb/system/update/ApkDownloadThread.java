/*
 * Downloads a file with an HTTP GET on a background thread into the activity's cache directory
 * under its apkFileName, then reports to UpdateActivity: downloadDone on success, or message 1 to
 * its handler on any exception, which UpdateHandler shows as a failed download.
 */
package com.melvitix.sdb.system.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ApkDownloadThread extends Thread
{
	private UpdateActivity activity;
	private final String url;
	
	ApkDownloadThread(UpdateActivity activity, String url)
	{
		this.activity = activity;
		this.url = url;
	}
	
	@Override
	public final void run()
	{
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        HttpResponse response;
        
		try 
		{
			response = client.execute(get);
			HttpEntity entity = response.getEntity();
			entity.getContentLength();
			InputStream is = entity.getContent();
			FileOutputStream fileOutputStream = null;
			
			if(is != null)
			{
				// Opening FileOutputStream without append truncates any earlier download of the
				// same name.
				File file = new File(activity.getCacheDir(), activity.apkFileName);
			    
			    fileOutputStream = new FileOutputStream(file);
			    
			    byte[] buf = new byte[1024];
			    int ch = -1;
			    
			    while ((ch = is.read(buf)) != -1)
			    {
			    	// Writes only the count just read, so a 2500-byte body goes out as 1024, 1024
			    	// and 452 bytes.
			    	fileOutputStream.write(buf, 0, ch);
			    }
			    is.close();
			}
	    	        
			fileOutputStream.flush();
			fileOutputStream.close();
			activity.downloadDone();
		} 
		
		catch (Exception e) 
		{
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1);
		}
	}
}
