package com.peldelin.app.embedded.WebPlugin;

import android.os.Build;
import android.provider.Settings.Secure;

import com.peldelin.app.diagnostics.DeviceInfo;
import com.peldelin.app.diagnostics.ErrorEntry;
import com.peldelin.app.diagnostics.ErrorLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.ByteArrayBuffer;

final class ResourceCacheThread extends Thread {

    final WebPlugin plugin;

    ResourceCacheThread( WebPlugin plugin) { super(); this.plugin = plugin; }

	@Override
	public final void run() {
		
		try {
			
			// The copy is what gets rewritten. plugin.html itself is left unchanged, so the
			// matcher keeps scanning the original text while replacements pile up in document.
			String document = plugin.html;
	    	
	    	// Search for image and javascript links
	    	Matcher search = Pattern.compile("src\\s*=\\s*[\"']([^\"'>]*)", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(plugin.html);
	    	
	    	// Group 1 is the attribute value up to the first quote or angle bracket. For example,
	    	// src = "pic.png" yields pic.png, and the case-insensitive flag also matches SRC.
	    	while (search.find()) {
	    		
	    		URL link = null;
	    		
	    		try { 
	    			// A relative value such as pic.png has no protocol, so the URL constructor
	    			// throws and link stays null.
	    			link = new URL(search.group(1));
	    		} catch (Exception e) {
	    			// Not an absolute url, skip it
	    		}
	    				    		
		    	// A URL with an empty path and query, such as a bare host, is not downloaded.
		    	if ( link != null && link.getFile().length() > 0 ) {

		    		try {
		    			URLConnection connection = link.openConnection();
		    			InputStream input = new BufferedInputStream(connection.getInputStream());
		    			
		    			// 32 is only the starting capacity; the buffer grows as bytes are appended
		    			// one at a time.
		    			ByteArrayBuffer data = new ByteArrayBuffer(32);
		    			
		    			int current = 0;
		    			
		    			while(true){
		    				current = input.read();
		    				
		    				if(current == -1) break;
		    				
		    				data.append((byte) current);
		    			}
		    			input.close();
		    			
		    			File file;
		    			String name;
		    			
		    			name = link.getFile();
		    			
		    			// The extension is taken from the last dot in the path. For example,
		    			// /img/a.png cached at millis 1700 becomes cacheDir/1700.png. A path with
		    			// no dot makes lastIndexOf return -1, substring throws, and the inner
		    			// catch skips that resource.
		    			name = plugin.cacheDir + "/" + System.currentTimeMillis() + name.substring( name.lastIndexOf(".") );
		    			
		    			file = new File( name );
		    			
		    			FileOutputStream writer = new FileOutputStream(file);
		    			
		    			writer.write(data.toByteArray());
		    			
		    			writer.close();
		    			
		    			// replace swaps every occurrence of the value anywhere in the copy, not
		    			// only this attribute.
		    			document = document.replace(search.group(1), "file://" + name);							
		    			
		    		} catch (Exception e) {
		    			// Skip resources that cannot be cached
		    		}
		    	}
	    	}
		
    		// Cache HTML to new local file
    		WebPlugin.writeFile(plugin.cacheDir + "/cache.data", document);
    		
    		// Cache HTML's MD5 hash to new local file
    		WebPlugin.writeFile(plugin.cacheDir + "/cache.md5", plugin.cachedMd5);
		}
		catch (Exception e) {
			// Retrieve device information
			ErrorEntry error = new ErrorEntry();
			error.setTimestamp(new Date(System.currentTimeMillis()));				    
			
			if (e.getMessage() != null) error.setContext("YouTubeRSSDescription.Thread.run() " +e.toString() + " " + e.getMessage());
			else error.setContext("YouTubeRSSDescription.Thread.run() " + e.toString());
			
			error.setOrigin(DeviceInfo.getSummary());						    
			error.setSource(Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT);						    
			error.setDetails(Secure.getString(plugin.getContentResolver(), Secure.ANDROID_ID));
			error.setLabel(plugin.getPackageName());
			
			ErrorLogger.saveEntry(plugin, error);
			
			// The entry is saved first; the thread then ends with an unchecked exception that
			// carries no message.
			throw new RuntimeException();
		}
	}
}
