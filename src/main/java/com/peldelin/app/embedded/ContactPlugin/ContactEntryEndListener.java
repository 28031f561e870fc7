/*
 * Runs each time a con element closes. It builds a ContactItem from the text collected in the
 * parser's fields, appends it to the result list, and then clears those fields for the next entry.
 */
package com.peldelin.app.embedded.ContactPlugin;

import android.sax.EndElementListener;

import java.util.ArrayList;

final class ContactEntryEndListener implements EndElementListener
{

	ContactEntryEndListener(ContactXmlParser parser,ArrayList list)
	    {
	    	dataParser = parser;
	    	this.entryList = list;
	    }

	    public final void end()
	    {
	    	
	    	String commentType = dataParser.type;
	    	String title = ContactXmlParser.title;
	    	String description = ContactXmlParser.description;
	    	String latitudeStr = ContactXmlParser.latitude;
		    String longitudeStr = ContactXmlParser.longitude;
		    
		    
		    // These are the fallbacks if parsing fails: a bad type gives type 0, and the
		    // coordinates stay 0 unless the entry has type 4.
		    int newType = 0;
		    float latitude = 0;
		    float longitude = 0;
		    

		    try
		    {
		      newType = Integer.parseInt(dataParser.type);
		      // only map entries carry coordinates
		      if (newType==4) 
		      {
		      latitude = Float.parseFloat(ContactXmlParser.latitude);
		      longitude = Float.parseFloat(ContactXmlParser.longitude);
		      }	   
		      
		    }catch(Exception ex)
		    {
		    	ex.printStackTrace();
		    	String strException = ex.toString();
		    }
		    
		    
		    // Coordinates are scaled to millionths of a degree before being truncated to int. For
		    // example, latitude 48.5 becomes 48500000.
		    latitude*=Math.pow(10,6);
		    longitude*=Math.pow(10,6);
		    
		
		    ContactItem contact = new ContactItem(newType);
		    contact.setValues(ContactXmlParser.title,ContactXmlParser.description,(int)latitude,(int)longitude);
		    entryList.add(contact);
		    
		    
		    // The fields are cleared after each entry so that a con element missing a field does
		    // not inherit the previous entry's value.
		    ContactXmlParser.title="";
		    ContactXmlParser.description="";
		    ContactXmlParser.latitude="";
		    ContactXmlParser.longitude="";
		    dataParser.type = "";
	    	
	    	
	    }
	    final ContactXmlParser dataParser;
	    final ArrayList entryList;
}
