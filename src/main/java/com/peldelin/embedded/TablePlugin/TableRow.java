/*
 * Serializable title and URL pair for one table entry. The XML listeners build it, it is cached in
 * cache.data, and it is passed to TableDetails as an intent extra; the hex MD5 of its URL names
 * its page file.
 */
package com.peldelin.embedded.TablePlugin;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class TableRow implements Serializable
{
	private String title	= "";
	private String url		= "";
	private String extra	= "";

    /**
     * Same hex digest as in TablePlugin; returns null when MD5 is not available.
     */
    private static String md5 ( String s )
    {
        String r = null;

        try {

	        MessageDigest d = MessageDigest.getInstance ( "MD5" );

	        d.reset ( );
	        d.update ( s.getBytes ( ) );

	        byte[] m = d.digest ( );

	        int l = m.length;
	        StringBuilder h = new StringBuilder ( l << 1 );

			for ( int i = 0; i < l; i++ ) {
				h.append ( Character.forDigit ( ( m[i] & 0xf0 ) >> 4, 16 ) );
				h.append ( Character.forDigit ( m[i] & 0x0f, 16 ) );
			}

	        r = h.toString ( );
        } catch ( NoSuchAlgorithmException e ) {}

        return r;
    }

	public String getTitle ( )
	{
		return this.title;
	}

	public void setTitle ( String s )
	{
		this.title = s;
	}

	public String getUrl ( )
	{
		return this.url;
	}

	public void setUrl ( String u )
	{
		this.url = u;
	}

	/**
	 * Any URL maps to a 32-character lowercase hex name, so rows with equal URLs share one cached
	 * file.
	 */
	public String getUrlMd5 ( )
	{
		return TableRow.md5 ( this.url );
	}
};
