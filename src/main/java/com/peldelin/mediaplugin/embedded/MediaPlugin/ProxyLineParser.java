/*
 * BasicLineParser that accepts status lines starting with ICY by reporting them as HTTP/1.0. It
 * leaves every other status line to the standard parser.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicLineParser;
import org.apache.http.message.ParserCursor;
import org.apache.http.util.CharArrayBuffer;

/**
 * Reads the status line of stream servers, which answer "ICY 200 OK", as an HTTP/1.0 one.
 */
final class ProxyLineParser extends BasicLineParser {
	ProxyLineParser(ProxyServer proxy) {
		super();
	}

	@Override
	public boolean hasProtocolVersion(CharArrayBuffer buffer, ParserCursor cursor) {
		return isIcy(buffer, cursor) || super.hasProtocolVersion(buffer, cursor);
	}

	@Override
	public ProtocolVersion parseProtocolVersion(CharArrayBuffer buffer, ParserCursor cursor) throws ParseException {
		if (isIcy(buffer, cursor)) {
			cursor.updatePos(buffer.indexOf('I', cursor.getPos(), cursor.getUpperBound()) + 3);
			return HttpVersion.HTTP_1_0;
		}
		return super.parseProtocolVersion(buffer, cursor);
	}

	private static boolean isIcy(CharArrayBuffer buffer, ParserCursor cursor) {
		// Trimming lets a line with leading spaces before ICY still match.
		return buffer.substringTrimmed(cursor.getPos(), cursor.getUpperBound()).startsWith("ICY");
	}
}
