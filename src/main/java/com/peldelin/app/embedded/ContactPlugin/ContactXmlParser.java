/*
 * Parses contact XML with Android's SAX element listeners into a list of ContactItem objects. A
 * root data element holds a background element and repeated con elements. Per-field listeners
 * store text in the parser's fields, and the con end listener builds each entry from them. Title,
 * description, coordinates and background are static, so every parser instance shares them and two
 * parses must not overlap.
 */
package com.peldelin.app.embedded.ContactPlugin;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public final class ContactXmlParser
{

    public ContactXmlParser(String xmlData)
    {
    xmlDataString = xmlData;		
    }
    
    /**
     * All listeners are registered before parsing starts. The method returns the entries in
     * document order, or null if parsing throws.
     */
    public final ArrayList parseContacts()
    {
    	ArrayList entryList = new ArrayList();
       
       
        RootElement contactSection = new RootElement("data");
        Element contactChild = contactSection.getChild("con");
        contactSection.getChild("background").setEndTextElementListener(new BackgroundElementListener(this));
        contactSection.setEndElementListener(new ContactEndListener(this));
        
        contactChild.getChild("type").setEndTextElementListener(new TypeElementListener(this));
        contactChild.getChild("title").setEndTextElementListener(new TitleElementListener(this));
        contactChild.getChild("description").setEndTextElementListener(new DescriptionElementListener(this));
        contactChild.getChild("latitude").setEndTextElementListener(new LatitudeElementListener(this));
        contactChild.getChild("longitude").setEndTextElementListener(new LongitudeElementListener(this));      
       
        contactChild.setEndElementListener(new ContactEntryEndListener(this,entryList));    
        
        
        try
        {
        InputStream stream = null;
        // With null input the stream stays null and is passed to Xml.parse unchanged.
        if (xmlDataString!=null)
        {
        	stream = new ByteArrayInputStream(xmlDataString.getBytes());
        	
        }
          Xml.parse(stream, Xml.Encoding.UTF_8, contactSection.getContentHandler());
        }
       catch(Exception ex)
       {
        ex.printStackTrace();
        String strException = ex.toString();
        entryList = null;	
       	
       }
       
    	
    	return entryList;
    	
    }
    
    
    protected static String emptyValue = "";

    public static String title = "";

    public static String description = "";

    public static String longitude = "";

    public static String latitude = "";

    public static String background = "";
    
    /**
     * Unlike the static text fields, type belongs to each instance. After each entry it is cleared
     * to an empty string, which parseInt rejects, so an entry with no type element gets type 0.
     */
    protected String type = "0";
    
    private String xmlDataString;


}
