package com.peldelin.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileHashes
{

	/**
	 * Generates MD5 string hash sum for given file.
	 * 
	 * @param file
	 *        File object
	 * @return string hash sum
	 */
	public static String md5(File file)
	{
		return hashFile(file, "MD5");
	}

	/**
	 * Generates string hash value for file with given algorithm type.
	 * 
	 * @param file
	 *        File object
	 * @param algorithm
	 *        hash algorithm name
	 * @return string hash sum
	 */
	private static String hashFile(File file, String algorithm)
	{
		// Every failure returns an empty string, and the stream is closed in finally.
		InputStream fileStream;

		try
		{
			fileStream = new FileInputStream(file);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();

			return "";
		}

		try
		{
			MessageDigest digest = MessageDigest.getInstance(algorithm);

			byte[] buffer = new byte[8192];

			int count = 0;

			// Reads 8 KB at a time until read returns -1 at end of file.
			while ((count = fileStream.read(buffer)) > 0)
			{
				digest.update(buffer, 0, count);
			}

			return toHex(digest.digest());
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				fileStream.close();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}

		return "";
	}

	/**
	 * Converts bytes digest to string hash sum value
	 * 
	 * @param data
	 *        bytes digest
	 * @return string hash sum
	 */
	private static String toHex(byte[] data)
	{
		StringBuffer buffer = new StringBuffer();

		for (int idx = 0; idx < data.length; ++idx)
		{
			// The 0xFF mask treats the byte as unsigned: -85 gives "ab", not "ffffffab"; 0x100 keeps
			// the leading zero, so 10 gives "0a".
			String hex = Integer.toHexString((data[idx] & 0xFF) | 0x100).substring(1);
			buffer.append(hex);
		}

		return buffer.toString();
	}

}
