/*
 * Holds one screen's content: text fields such as title, subtitle, footer, background and caption,
 * display flags, and ordered lists of labels, buttons, images and tabs, plus extras looked up by
 * selected index and notifications. Elements are appended with the add methods and later read or
 * replaced by position. Reads past either end return null, while replacements need the slot to
 * exist already. computeDownloadState folds the status of every element and the screen's own state
 * into one code for the whole screen.
 */
package com.peldelin.app;

import com.peldelin.app.GPSNotification.NotificationItem;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * App screen instance class
 */
public final class AppScreen extends StatusItem implements Serializable
{

    /**
     * Creates all six lists empty, so the count and index getters work at once. It also stores
     * this screen in the static instance field, which therefore holds the most recently
     * constructed screen.
     */
    public AppScreen()
    {
        labels = new ArrayList();
        buttons = new ArrayList();
        images = new ArrayList();
        tabs = new ArrayList();
        extras = new ArrayList();
        notifications = new ArrayList();
        instance = this;
    }

    public final String getName()
    {
        return name;
    }

    public final void setPosition(int i)
    {
        position = i;
    }

    /**
     * Replaces an existing entry only: ArrayList.set throws IndexOutOfBoundsException unless 0 <=
     * i < getButtonCount(), so addButton must have grown the list first. setImage and setTab
     * follow the same rule.
     */
    public final void setButton(int i, TextElement textelement)
    {
        buttons.set(i, textelement);
    }

    public final void setImage(int i, ImageElement imageelement)
    {
        images.set(i, imageelement);
    }

    public final void setTab(int i, LinkElement linkelement)
    {
        tabs.set(i, linkelement);
    }

    public final void addNotification(NotificationItem notificationitem)
    {
        notifications.add(notificationitem);
    }

    public final void setAction(ActionItem actionitem)
    {
        action = actionitem;
    }

    public final void setState(DownloadState downloadstate)
    {
        state = downloadstate;
    }

    public final void addExtra(AppSettings appsettings)
    {
        extras.add(appsettings);
    }

    public final void addButton(TextElement textelement)
    {
        buttons.add(textelement);
    }

    public final void addImage(ImageElement imageelement)
    {
        images.add(imageelement);
    }

    public final void addLabel(InputElement inputelement)
    {
        labels.add(inputelement);
    }

    public final void addTab(LinkElement linkelement)
    {
        tabs.add(linkelement);
    }

    public final void setName(String s)
    {
        name = s;
    }

    public final void setHidden(boolean flag)
    {
        hidden = flag;
    }

    public final String getCaption()
    {
        return caption;
    }

    public final void setEnabled(int i)
    {
        enabled = i;
    }

    public final void setCaption(String s)
    {
        caption = s;
    }

    /**
     * An index that is negative or at least the list size gives null instead of an exception;
     * getButton, getImage and getTab behave the same way.
     */
    public final InputElement getLabel(int i)
    {
        if(i < 0 || i >= labels.size())
        {
            return null;
        } else
        {
            return (InputElement)labels.get(i);
        }
    }

    /**
     * Returns the list held by this screen, not a copy, so anything the caller adds or removes
     * changes this screen too.
     */
    public final ArrayList getNotifications()
    {
        return notifications;
    }

    public final void setTitle(String s)
    {
        title = s;
    }

    public final TextElement getButton(int i)
    {
        if(i < 0 || i >= buttons.size())
        {
            return null;
        } else
        {
            return (TextElement)buttons.get(i);
        }
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setSubtitle(String s)
    {
        subtitle = s;
    }

    public final ImageElement getImage(int i)
    {
        if(i < 0 || i >= images.size())
        {
            return null;
        } else
        {
            return (ImageElement)images.get(i);
        }
    }

    public final String getSubtitle()
    {
        return subtitle;
    }

    public final void setFooter(String s)
    {
        footer = s;
    }

    public final LinkElement getTab(int i)
    {
        if(i < 0 || i >= tabs.size())
        {
            return null;
        } else
        {
            return (LinkElement)tabs.get(i);
        }
    }

    public final String getFooter()
    {
        return footer;
    }

    public final void setBackground(String s)
    {
        background = s;
    }

    /**
     * Scans extras in insertion order and returns the first non-null one whose getSelectedIndex
     * equals i. With duplicates the earliest added wins, and no match gives null.
     */
    public final AppSettings findExtra(int i)
    {
        for(int j = 0; j < extras.size(); j++)
        {
            AppSettings appsettings = (AppSettings)extras.get(j);
            if(appsettings != null && appsettings.getSelectedIndex() == i)
            {
                return appsettings;
            }
        }

        return null;
    }

    public final boolean isHidden()
    {
        return hidden;
    }

    public final int getPosition()
    {
        return position;
    }

    public final ActionItem getAction()
    {
        return action;
    }

    public final int getLabelCount()
    {
        return labels.size();
    }

    public final int getButtonCount()
    {
        return buttons.size();
    }

    public final int getImageCount()
    {
        return images.size();
    }

    public final int getTabCount()
    {
        return tabs.size();
    }

    /**
     * True only when enabled is nonzero and at least one tab exists; with the default enabled of
     * 1, a screen with tabs stays active until setEnabled(0).
     */
    public final boolean isActive()
    {
        return enabled != 0 && tabs.size() > 0;
    }

    /**
     * Returns 1 when everything is downloaded, 0 when something is still
     * pending and -1 when something failed.
     */
    public final int computeDownloadState()
    {
        // combined and result start at 0 and -1, the values the screen's own state can force
        // below.
        int combined = 0;
        int result = -1;
        // status starts at 1, meaning all ready. Each loop stops as soon as it is not 1, so the
        // first pending or failed element across images, buttons, labels and tabs decides.
        // Example: a pending image gives 0, and a failed button after it is never checked.
        int status = 1;
        for(ImageElement imageelement : (ArrayList<ImageElement>)images)
        {
            if(status != 1)
            {
                break;
            }
            if(imageelement.getStatus() == DownloadState.NOT_DOWNLOADED)
            {
                status = 0;
            }
            // A FAILED image overrides any 0 set just above, so one image in either state ends the
            // scan with the matching code.
            status = imageelement.getStatus() == DownloadState.FAILED ? -1 : status;
        }
        String imagesStatus = "images: " + status;
        for(TextElement textelement : (ArrayList<TextElement>)buttons)
        {
            if(status != 1)
            {
                break;
            }
            if(textelement.getStatus() == DownloadState.NOT_DOWNLOADED)
            {
                status = 0;
            }
            if(textelement.getStatus() == DownloadState.FAILED)
            {
                status = -1;
            }
        }
        String buttonsStatus = "buttons: " + status;
        for(InputElement inputelement : (ArrayList<InputElement>)labels)
        {
            if(status != 1)
            {
                break;
            }
            if(inputelement.getStatus() == DownloadState.NOT_DOWNLOADED)
            {
                status = 0;
            }
            if(inputelement.getStatus() == DownloadState.FAILED)
            {
                status = -1;
            }
        }
        String labelsStatus = "labels: " + status;
        for(LinkElement linkelement : (ArrayList<LinkElement>)tabs)
        {
            if(status != 1)
            {
                break;
            }
            if(linkelement.getStatus() == DownloadState.NOT_DOWNLOADED)
            {
                status = 0;
            }
            if(linkelement.getStatus() == DownloadState.FAILED)
            {
                status = -1;
            }
        }
        String tabsStatus = "tabs: " + status;
        // While the screen's own state is NOT_DOWNLOADED, combined stays 0 whatever the elements
        // report, so a screen whose elements are all ready but whose state was never set still
        // yields 0.
        if(state != DownloadState.NOT_DOWNLOADED)
        {
            combined = status;
        }
        // A FAILED screen state forces -1 even when every element is ready. Any other state passes
        // combined through, so such a state with all elements ready returns 1.
        if(state != DownloadState.FAILED)
        {
            result = combined;
        }
        String backgroundStatus = "background: " + result;
        return result;
    }

    public final String getBackground()
    {
        return background;
    }

    private String name = "";
    private String title = "";
    private String subtitle = "";
    private String footer = "";
    private String background = "";
    private boolean hidden = false;
    private int position = 0;
    private int enabled = 1;
    private String caption = "";
    private ActionItem action = null;
    /**
     * Starts as NOT_DOWNLOADED, so computeDownloadState returns 0 or less until setState gives
     * another value.
     */
    private DownloadState state = DownloadState.NOT_DOWNLOADED;
    private ArrayList labels;
    private ArrayList buttons;
    private ArrayList images;
    private ArrayList tabs;
    private ArrayList extras;
    private ArrayList notifications;
    /**
     * Static, so it is shared by all screens and overwritten by each new AppScreen.
     */
    private static AppScreen instance;
}
