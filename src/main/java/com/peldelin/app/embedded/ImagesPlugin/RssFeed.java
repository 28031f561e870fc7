/*
 * Parses the gallery configuration XML with android.sax: a root "data" element with "title",
 * "rssimg" and repeated "img" children, each img holding title, description and url. Separate
 * listener objects write straight into this object's fields: an img start creates currentItem, its
 * children fill it, and its end appends it to items. parse() must run before getFeedUrl() or
 * getItems() return anything. FeedLoadThread then fetches the feed when feedUrl is non-empty.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public final class RssFeed
{
	/**
	 * Raw list of GalleryItem, added to in document order by ItemEndListener.
	 */
	ArrayList items = new ArrayList();
	private String xml = "";					// xml
	String feedUrl = "";						// loaded feed url
    String title = "";							// gallery title
    /**
     * Non-null only between an img start and its end; the child listeners drop text when it is
     * null.
     */
    GalleryItem currentItem = null;				// parsing target
    

    RssFeed(String xml) {
    	this.xml = xml;
    }
    
    
    public final String getFeedUrl() {
    	return feedUrl;
    }
    
    
    public final ArrayList getItems() {
		return items;
	}
	

	public final void parse()
	{
		RootElement root = new RootElement("data");
        Element titleTag   = root.getChild("title");
        Element feedTag = root.getChild("rssimg");
        Element imageTag = root.getChild("img");
        
        // parse start/end
        final RssFeed parent = this;
        root.setEndElementListener(new RootEndListener(parent));
        titleTag.setEndTextElementListener(new TitleTextListener(parent));
        feedTag.setEndTextElementListener(new FeedUrlListener(parent));
        imageTag.setStartElementListener(new ItemStartListener(parent));
        imageTag.setEndElementListener(new ItemEndListener(parent));
        // process image items
        Element itemTitle = imageTag.getChild("title");
        itemTitle.setEndTextElementListener(new ItemTitleListener(parent));
        Element itemDesc = imageTag.getChild("description");
        itemDesc.setEndTextElementListener(new ItemDescriptionListener(parent));
        Element itemUrl = imageTag.getChild("url");
        itemUrl.setEndTextElementListener(new ItemUrlListener(parent));
               
        // A parse error is swallowed: items finished before it stay in the list, and feedUrl stays
        // "" if rssimg was not reached.
        try {
            Xml.parse(new ByteArrayInputStream(xml.getBytes()), Xml.Encoding.UTF_8, root.getContentHandler());
        }
        catch (Exception ignore) { }
	}


}
