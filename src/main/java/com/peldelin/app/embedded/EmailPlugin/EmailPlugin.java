/*
 * Runs the compose-mail screen: onCreate fills the address, subject and text fields from intent
 * extras, first from an XML WidgetData payload and then from plain Subject, Text and Email extras.
 * Attachments live in a static list that onCreate resets and that the addfile and dellfile screens
 * change through getAttachments; onResume rebuilds the adapter so their edits show. Sending is
 * handed to SendClickListener, which reads the fields and the settings object taken from the
 * Widget extra. Failures during setup or sending go to reportError, which logs an entry and then
 * throws.
 */
package com.peldelin.app.embedded.EmailPlugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.peldelin.app.R;
import com.peldelin.app.AppSettings;
import com.peldelin.app.diagnostics.DeviceInfo;
import com.peldelin.app.diagnostics.ErrorEntry;
import com.peldelin.app.diagnostics.ErrorLogger;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EmailPlugin extends Activity {
	private ImageButton sendButton;
	private ImageButton addFileButton;
	private ListView attachmentList;
	private AttachmentAdapter adapter;
	/**
	 * Static so the separate add and delete screens reach the same list; onCreate replaces it with
	 * a new empty list, so a recreated screen starts with no attachments.
	 */
	static ArrayList attachments;

	EditText addressField;
	EditText subjectField;
	EditText textField;
	/**
	 * Stays null when the Widget extra is absent; SendClickListener checks for null before using
	 * it.
	 */
	AppSettings settings = null;

	@Override
	public void onCreate(Bundle icicle) {
		try {
			super.onCreate(icicle);
			setContentView(R.layout.embedded_email_main);
			setTitle("Send e-mail");
			sendButton = (ImageButton) findViewById(R.id.imbutsend);
			addFileButton = (ImageButton) findViewById(R.id.imButaddfile);
			addressField = (EditText) findViewById(R.id.edtextadres);
			subjectField = (EditText) findViewById(R.id.edtextsubject);
			textField = (EditText) findViewById(R.id.edtexttext);
			attachmentList = (ListView) findViewById(R.id.lvfiles);
			attachments = new ArrayList();

			Intent in = this.getIntent();
			try {
				String msgData = in.getStringExtra("WidgetData");
				// A malformed payload makes parseMessage throw; the empty catch skips it so the
				// plain extras below still apply.
				if (null != msgData) {
					try {
						MailData msg = this.parseMessage(msgData);
						if (null != msg) {
							subjectField.setText(msg.subject);
							textField.setText(msg.message);
							addressField.setText(msg.mailto);
						}
					} catch (Exception ex) {
					}
				}
				// These are applied after the XML payload, so a Subject, Text or Email extra
				// replaces the value it set.
				String subj = in.getStringExtra("Subject");
				String text = in.getStringExtra("Text");
				String adrs = in.getStringExtra("Email");
				if (null != subj) {
					subjectField.setText(subj);
				}
				if (null != text) {
					textField.setText(text);
				}
				if (null != adrs) {
					addressField.setText(adrs);
				}
				
			} catch (Exception ex) {
			}
			// Outside the inner try, so a failed cast here reaches the outer catch and
			// reportError.
			settings = (AppSettings) in.getSerializableExtra("Widget");

			adapter = new AttachmentAdapter(this, attachments);

			attachmentList.setAdapter(adapter);
			attachmentList.setOnItemLongClickListener(new DellfileLaunchListener(this));

			sendButton.setImageResource(R.drawable.embedded_email_email_icon);
			sendButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			sendButton.setOnClickListener(new SendClickListener(this));

			addFileButton.setImageResource(R.drawable.embedded_email_add_folder);
			addFileButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			addFileButton.setOnClickListener(new AddFileClickListener(this));
		} catch (Exception ex) {
			this.reportError("EmailPlugin.create()", ex);
		}
	}

	/**
	 * Builds a MailData from an XML string by taking the first text child of the first subject,
	 * message and mailto elements; a missing one leaves that field as the empty string MailData
	 * starts with. For <m><subject>Hi</subject></m> the result has subject Hi and empty message
	 * and mailto.
	 */
	private MailData parseMessage(String msgData) {
		MailData msg = new MailData(this);

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Coalescing merges CDATA sections into the adjoining text, so item(0) below gets the
		// whole value as one node.
		dbf.setCoalescing(true);
		try {
			// Do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// Parser does not support these features
		}
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			// Setup and parse failures become an unchecked exception, so onCreate's catch drops
			// the whole payload instead of applying partial fields.
			throw new RuntimeException();
		}

		Document doc = null;
		try {
			// The string is turned into bytes with the platform default charset before parsing.
			doc = db.parse(new ByteArrayInputStream(msgData.getBytes()));
		} catch (Exception ex) {
			Class<?> cls = ex.getClass();
			String clsName = cls.getName();
			ex.printStackTrace();
			throw new RuntimeException();
		}
		NodeList list = null;
		try {
			list = doc.getElementsByTagName("subject");
			// An absent element makes item(0) null and an empty element has no child; either way
			// the catch leaves the field unchanged.
			Node node = list.item(0).getChildNodes().item(0);
			msg.subject = node.getNodeValue();
		} catch (Exception ex) {
		}

		try {
			list = doc.getElementsByTagName("message");
			Node node = list.item(0).getChildNodes().item(0);
			msg.message = node.getNodeValue();
		} catch (Exception ex) {
		}

		try {
			list = doc.getElementsByTagName("mailto");
			Node node = list.item(0).getChildNodes().item(0);
			msg.mailto = node.getNodeValue();
		} catch (Exception ex) {
		}

		return msg;
	}

	/**
	 * Used by the add and delete listeners; null until an EmailPlugin has run onCreate.
	 */
	static ArrayList getAttachments() {
		return attachments;
	}

	// Saves an error report, then aborts
	final void reportError(String context, Exception e) {
		// The entry combines the caller's label and the exception text, the device summary, the OS
		// release and SDK level, the ANDROID_ID setting and the package name.
		ErrorEntry entry = new ErrorEntry();
		entry.setTimestamp(new Date(System.currentTimeMillis()));
		String details = null;
		// Example: label X with an IOException whose message is disk gives X java.io.IOException:
		// disk disk, since toString already includes the message.
		if (null != e.getMessage()) {
			details = context + " " + e.toString() + " " + e.getMessage();
		} else {
			details = context + " " + e.toString();
		}
		entry.setContext(details);
		entry.setOrigin(DeviceInfo.getSummary());
		entry.setSource(Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT);
		// details is reused here: the text built above is already stored, and the variable now
		// holds the ANDROID_ID value.
		details = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		entry.setDetails(details);
		entry.setLabel(getPackageName());
		ErrorLogger.saveEntry(EmailPlugin.this, entry);
		// Called from catch blocks, so this exception propagates out of the caller's handler.
		throw new RuntimeException();
	}

	@Override
	protected void onResume() {
		// A fresh adapter each time the screen returns picks up entries added or removed while
		// addfile or dellfile was on top.
		adapter = new AttachmentAdapter(this, attachments);
		attachmentList.setAdapter(adapter);
		super.onResume();
	}
}
