/*
 * Pairs an integer index with a text string for the given module; the constructor sets both values
 * and getIndex and getText return them.
 */
package com.peldelin.app;

/**
 * Module entry class
 */
final class ModuleEntry
{

    final AppBuilderModule module;
    protected int index;
    protected String text;

    public ModuleEntry(AppBuilderModule appbuildermodule, int i, String s)
    {
        super();
        module = appbuildermodule;
        index = i;
        text = s;
    }

    public final int getIndex()
    {
        return index;
    }

    public final String getText()
    {
        return text;
    }
}
