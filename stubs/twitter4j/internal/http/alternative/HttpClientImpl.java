// Stand-in route to the image host twitpic.com, whose address twitter4j fixes and whose service is closed:
// twitter4j takes this class as its HTTP client when it is present; it sends twitpic's calls to the
// address of "twitpicBaseURL" in twitter4j.properties (the Twitter stand-in, stubs/server/TwitterServer)
// and every other call as twitter4j does.
package twitter4j.internal.http.alternative;

import java.io.InputStream;
import java.util.Properties;

import twitter4j.TwitterException;
import twitter4j.internal.http.HttpClientConfiguration;
import twitter4j.internal.http.HttpRequest;
import twitter4j.internal.http.HttpResponse;

public class HttpClientImpl extends twitter4j.internal.http.HttpClientImpl {
	private static final String TWITPIC = "https://twitpic.com/";

	public HttpClientImpl(HttpClientConfiguration conf) {
		super(conf);
	}

	@Override
	public HttpResponse request(HttpRequest req) throws TwitterException {
		if (!req.getURL().startsWith(TWITPIC)) return super.request(req);
		Properties settings = new Properties();
		try {
			InputStream in = HttpClientImpl.class.getResourceAsStream("/twitter4j.properties");
			settings.load(in);
			in.close();
		} catch (Exception e) {
			throw new TwitterException(e);
		}
		String url = settings.getProperty("twitpicBaseURL") + req.getURL().substring(TWITPIC.length());
		return super.request(new HttpRequest(req.getMethod(), url, req.getParameters(), req.getAuthorization(), req.getRequestHeaders()));
	}
}
