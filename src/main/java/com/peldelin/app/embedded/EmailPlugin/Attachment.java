/*
 * Holds one chosen file as a name and its folder path, both starting empty; getFullPath joins them
 * with a slash, so path /sdcard/docs and name a.txt give /sdcard/docs/a.txt.
 */
package com.peldelin.app.embedded.EmailPlugin;

public final class Attachment
{
	private String name = "";
	private String path = "";

	public Attachment(){
	
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}
	
	public final String getFullPath()
	{
		return (path + "/" + name);
	}

	public final void setPath(String path)
	{
		this.path = path;
	}
}
