package com.peldelin.app.embedded.CameraPlugin;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects label, type and email text found inside a button element; a field that
 * is never seen stays "".
 */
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

    /**
     * Text counts only inside button plus the matching child. Each chunk overwrites the last, so
     * text split across several calls keeps only its final chunk.
     */
    public final void characters(char ac[], int i, int j)
        throws SAXException
    {
        super.characters(ac, i, j);
        if(inButton && inLabel)
        {
            String s = new String(ac, i, j);
            // Only chunks that are exactly one newline or one space are skipped; other whitespace
            // runs still replace the value.
            if(!s.equals("\n") && !s.equals(" "))
                labelText = s;
        }
        else
        if(inButton && inType)
        {
            String s1 = new String(ac, i, j);
            if(!s1.equals("\n") && !s1.equals(" "))
                typeText = s1;
        }
        else
        if(inButton && inEmail)
        {
            // Email is trimmed first, so whitespace-only chunks become "" and are dropped.
            String s2 = new String(ac, i, j).trim();
            if(!s2.equals("\n") && !s2.equals(" ") && !s2.equals(""))
                emailText = s2;
        }
    }

    public final void endElement(String s, String s1, String s2)
        throws SAXException
    {
        super.endElement(s, s1, s2);
        // Matching uses the local name, ignoring case. The flags are plain booleans, so an element
        // nested inside one of the same name clears the flag at the first close tag.
        if(s1.equalsIgnoreCase("button"))
            inButton = false;
        else
        if(s1.equalsIgnoreCase("label"))
            inLabel = false;
        else
        if(s1.equalsIgnoreCase("type"))
            inType = false;
        else
        if(s1.equalsIgnoreCase("email"))
            inEmail = false;
    }

    public final void startElement(String s, String s1, String s2, Attributes attributes)
        throws SAXException
    {
        super.startElement(s, s1, s2, attributes);
        if(s1.equalsIgnoreCase("button"))
            inButton = true;
        else
        if(s1.equalsIgnoreCase("label"))
            inLabel = true;
        else
        if(s1.equalsIgnoreCase("type"))
            inType = true;
        else
        if(s1.equalsIgnoreCase("email"))
            inEmail = true;
    }
}
