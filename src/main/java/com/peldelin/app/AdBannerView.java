/*
 * Builds a banner strip that shows either an AdView from com.google.ads or a WebView with a URL or
 * HTML, chosen by the ActionItem's type, plus a close image at its top right. The constructor
 * decides whether to build anything. With no active network it sets the item's mode to 2.
 * Otherwise it reads a serialized ActionItem cached under an MD5-named file and takes that item's
 * mode, and it builds content only when the mode is 1. closeBanner writes mode 2 back to that same
 * file, so later banners for that cache key stay empty unless forceReload is set.
 */
package com.peldelin.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AdBannerView
	extends RelativeLayout
	implements com.google.ads.AdListener
{

	Context context = null;
	AdView adView = null;
	ActionItem config = null;

	/**
	 * When true and a cache file exists, the constructor sets mode 1 and overwrites the file,
	 * which undoes an earlier close.
	 */
	private boolean forceReload = false;	

	private final int idNone = 0;
	/**
	 * Id given to the close image in addCloseButton.
	 */
	private final int idClose = 1;

	Handler handler;

	public AdBannerView(Context context, ActionItem config, boolean forceReload)
	{
		super(context);

		this.handler = new BannerHandler(this);

		this.context = context;
		this.config = config;
		this.forceReload = forceReload;

		// A null config leaves the view empty, with no children.
		if (this.config != null)
		{
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// With no active network, or one that is not connecting, mode 2 is set in memory only:
			// nothing is written to the cache file and nothing is added.
			if (ni == null)
			{
				this.config.setMode(2);
			}
			else if (!ni.isConnectedOrConnecting())
			{
				this.config.setMode(2);
			}
			else
			{
				// The path is the cache dir plus the 32-character hex MD5 of a fixed prefix and
				// the cache key; closeBanner builds the same path, so both must stay in step.
				File f = new File(context.getCacheDir().toString() + "/" + AdBannerView.md5("ibuildapp-" + this.config.getCacheKey()));
				
				if (f.exists())
				{
					try
					{
						ObjectInputStream o = new ObjectInputStream(new FileInputStream(f));
						// Only the stored item's mode is used; a failed read or cast is swallowed
						// and leaves the config's own mode in place.
						ActionItem actionItem = (ActionItem) o.readObject();
						o.close();
						// If no cache file exists, forceReload has no effect and the config's own
						// mode decides.
						if (forceReload)
						{
							this.config.setMode(1);							
							try
							{
								f.createNewFile();
								ObjectOutputStream integerStream = new ObjectOutputStream(new FileOutputStream(f));
								integerStream.writeObject(this.config);
								integerStream.close();
							}
							catch (Exception ex)
							{
								// A failed write deletes the file, so the next banner falls back
								// to its config's own mode.
								f.delete();
							}
						}
						else
						{
							this.config.setMode(actionItem.getMode());
						}

					}
					catch (Exception ex)
					{
					}
				}

				// Only mode 1 builds content; types are matched case-sensitively here, and any
				// other type leaves the view empty.
				if (this.config.getMode() == 1)
				{
					if (this.config.getType().equals("gAd"))
					{
						String mobId = this.config.getContent();

						// The cast requires the context to be an Activity; the ad unit id comes
						// from the config's content.
						this.adView = new AdView((Activity) context, com.google.ads.AdSize.BANNER, mobId);
						// Registers this view for onReceiveAd and onFailedToReceiveAd, which
						// toggle its visibility.
						this.adView.setAdListener(this);
						
						this.addView(this.adView);

						com.google.ads.AdRequest request = new com.google.ads.AdRequest();
						request.setTesting();
						this.adView.loadAd(request);

						RelativeLayout.LayoutParams differentLayoutParamsRelative = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						differentLayoutParamsRelative.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
						differentLayoutParamsRelative.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
						differentLayoutParamsRelative.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
						
						this.setLayoutParams(differentLayoutParamsRelative);

						android.widget.LinearLayout.LayoutParams differentLayoutParamsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						this.setLayoutParams(differentLayoutParamsLinear);

						LinearLayout ll = new LinearLayout(context);
						ll.setLayoutParams(differentLayoutParamsRelative);						

						ll.setLayoutParams(differentLayoutParamsLinear);

						addCloseButton();
					}
					else if (this.config.getType().equals("url"))
					{
						String type = this.config.getType();
						String content = this.config.getContent();
						String target = this.config.getTarget();
						// Both url and html go through loadContent, which picks loadUrl or inline
						// HTML from the type string.
						loadContent(type, content);
					}
					else if (this.config.getType().equals("html"))
					{
						String type = this.config.getType();
						String content = this.config.getContent();
						String target = this.config.getTarget();
						loadContent(type, content);						
					}
				}
			}
		}
	}

	/**
	 * Returns the lowercase hex MD5 of the bytes of s in the platform default charset, or null if
	 * MD5 is unavailable.
	 */
	static String md5(String s)
	{
		MessageDigest digest;
		
		try
		{
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(s.getBytes());
			
			byte[] hash = digest.digest();
			int len = hash.length;
			StringBuilder sb = new StringBuilder(len << 1);
			
			for (int i = 0; i < len; i++)
			{
				// Each byte gives two hex digits, high nibble first: byte -85 (0xAB) masks to
				// 0xA0, shifts to 10 and gives 'a', then 0xB gives 'b'; 16 bytes make 32
				// characters.
				sb.append(Character.forDigit((hash[i] & 0xf0) >> 4, 16));
				sb.append(Character.forDigit(hash[i] & 0x0f, 16));
			}
			
			return sb.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
		}

		return null;
	}

	/**
	 * Adds a full-width WebView 50 pixels high and then the close button; the type decides the
	 * load call, and the config's target decides the link handling.
	 */
	private void loadContent(String type, String content)
	{
		WebView wv = new WebView(context);
		wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 50));
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setAllowFileAccess(false);
		wv.getSettings().setAppCacheEnabled(false);
		wv.setVerticalScrollBarEnabled(false);
		wv.setHorizontalScrollBarEnabled(false);
		wv.setWebViewClient(new SilentWebClient(this));
		wv.getSettings().setLoadWithOverviewMode(true);		
		
		// Any type other than url, in any letter case, is loaded as inline HTML with no base URL.
		if(type.equalsIgnoreCase("url"))
			wv.loadUrl(content);
		else
			wv.loadDataWithBaseURL(null, content,"text/html","utf-8",null);

		// With a non-empty target, the SilentWebClient stays and touch and click listeners are
		// added; otherwise LinkWebClient replaces it, since a WebView keeps only one client.
		if (this.config.getTarget().length() > 0)
		{
			wv.setOnTouchListener(new LinkTouchListener(this));
			wv.setOnClickListener(new EmptyClickListener(this));
		}
		else
		{
			wv.setWebViewClient(new LinkWebClient(this));
		}

		this.addView(wv);		
		
		addCloseButton();		
	}

	/**
	 * Hides the banner and stores the disabled state in the cache file.
	 */
	static void closeBanner(AdBannerView banner)
	{
		// Any exception in this method is swallowed, so callers get no signal of failure.
		try
		{
			banner.setVisibility(View.GONE);
			if (banner.adView != null) banner.adView.destroy();
			// Mode 2 is persisted below to the same path the constructor reads, so later banners
			// for this cache key build nothing unless forceReload is set.
			banner.config.setMode(2);

			File f = new File(banner.context.getCacheDir().toString() + "/" + AdBannerView.md5("ibuildapp-" + banner.config.getCacheKey()));
			try
			{
				f.createNewFile();
				ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(f));
				o.writeObject(banner.config);
				o.close();
			}
			catch (Exception ex)
			{
				f.delete();
			}
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Adds a LinearLayout holding the close image, aligned to the top right of this view; a click
	 * goes to a ReloadClickListener bound to this banner. Of the two setLayoutParams calls on this
	 * view, the second replaces the first, which leaves full width and wrapped height.
	 */
	final void addCloseButton()
	{
		RelativeLayout.LayoutParams differentLayoutParamsRelative = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		differentLayoutParamsRelative.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		differentLayoutParamsRelative.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);						
		this.setLayoutParams(differentLayoutParamsRelative);

		android.widget.LinearLayout.LayoutParams differentLayoutParamsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(differentLayoutParamsLinear);						
		
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(differentLayoutParamsRelative);						
		
		ImageView close = new ImageView(context);
		close.setId(idClose);						
		
		Bitmap cancelBtn = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_close);
		close.setImageBitmap(cancelBtn);						

		close.setOnClickListener(new ReloadClickListener(this));
		ll.addView(close);
		this.addView(ll);	
		
	}
	
	@Override
	public void onFailedToReceiveAd()
	{
		// Called by the AdView registered in the constructor; GONE removes the whole banner from
		// layout, close image included.
		this.setVisibility(View.GONE);
	}

	@Override
	public void onReceiveAd()
	{
		this.setVisibility(View.VISIBLE);
	}
	

}
