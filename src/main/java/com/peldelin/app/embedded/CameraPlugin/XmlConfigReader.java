/*
 * Reads the label, type and email settings from a config XML string. parse runs ConfigXmlHandler
 * over the text, drops any parse error, then copies whatever the handler collected, so malformed
 * input can give partial values. Before parse runs, each getter returns an empty string.
 */
package com.peldelin.app.embedded.CameraPlugin;

import android.util.Xml;

public final class XmlConfigReader
{

    private String xml;
    private String type;
    private String label;
    private String email;

    public XmlConfigReader(String s)
    {
        xml = "";
        type = "";
        label = "";
        email = "";
        xml = s;
    }

    public final void parse()
    {
        ConfigXmlHandler configxmlhandler = new ConfigXmlHandler();
        try
        {
            Xml.parse(xml, configxmlhandler);
        }
        catch(Exception exception)
        {
            exception.toString();
            exception.getMessage();
        }
        type = configxmlhandler.getTypeText();
        label = configxmlhandler.getLabelText();
        email = configxmlhandler.getEmailText();
    }

    public final String getType()
    {
        return type;
    }

    public final String getLabel()
    {
        return label;
    }

    public final String getEmail()
    {
        return email;
    }
}
