/*
 * SAX handler that pulls the label, type and email texts out of the button element of a config
 * document. Start and end events raise and clear one flag per element name, matched on the local
 * name regardless of case. Character events read those flags to decide which field gets the text.
 * Each field starts as an empty string and stays empty when its element is missing.
 */
package com.peldelin.app.embedded.CameraPlugin;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ConfigXmlHandler extends DefaultHandler
{

    private boolean inButton;
    private boolean inEmail;
    private boolean inLabel;
    private boolean inType;
    private String labelText;
    private String typeText;
    private String emailText;

    public ConfigXmlHandler()
    {
        inButton = false;
        inLabel = false;
        inType = false;
        inEmail = false;
        labelText = "";
        typeText = "";
        emailText = "";
    }

    public final String getLabelText()
    {
        return labelText;
    }

    public final String getTypeText()
    {
        return typeText;
    }

    public final String getEmailText()
    {
        return emailText;
    }

    public final void characters(char[] ch, int start, int length)
        throws SAXException
    {
        super.characters(ch, start, length);
        // Each chunk overwrites the field, so when text arrives in several chunks or there are
        // several buttons, the last kept chunk wins. Label and type text is not trimmed, so a
        // chunk such as a newline followed by spaces still replaces the value.
        if(inButton && inLabel)
        {
            String text = new String(ch, start, length);
            if(!text.equals("\n") && !text.equals(" "))
                labelText = text;
        }
        else
        if(inButton && inType)
        {
            String text = new String(ch, start, length);
            if(!text.equals("\n") && !text.equals(" "))
                typeText = text;
        }
        else
        if(inButton && inEmail)
        {
            // Email text is trimmed first, so any chunk made only of whitespace is skipped.
            String text = new String(ch, start, length).trim();
            if(!text.equals("\n") && !text.equals(" ") && !text.equals(""))
                emailText = text;
        }
    }

    public final void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        super.endElement(uri, localName, qName);
        if(localName.equalsIgnoreCase("button"))
            inButton = false;
        else
        if(localName.equalsIgnoreCase("label"))
            inLabel = false;
        else
        if(localName.equalsIgnoreCase("type"))
            inType = false;
        else
        if(localName.equalsIgnoreCase("email"))
            inEmail = false;
    }

    public final void startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);
        if(localName.equalsIgnoreCase("button"))
            inButton = true;
        else
        if(localName.equalsIgnoreCase("label"))
            inLabel = true;
        else
        if(localName.equalsIgnoreCase("type"))
            inType = true;
        else
        if(localName.equalsIgnoreCase("email"))
            inEmail = true;
    }
}
