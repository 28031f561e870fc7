/*
 * Drives the email compose activity and its helper screens under Robolectric. Each test turns
 * widget XML into a launch intent through AppRun and builds EmailPlugin from it. It then follows
 * the chain of screens by taking the intent each activity started and building the next one from
 * it: the filelist browser, then the addfile or dellfile confirmation. Attachments sit in the
 * static list returned by EmailPlugin.getAttachments(), so tests add to it directly and then pause
 * and resume the controller before the attachment list view shows the change.
 */
package com.peldelin.app.embedded.EmailPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.peldelin.app.AppRun;
import com.peldelin.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EmailPluginTest {
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() throws Exception {
		run.stop();
	}

	/**
	 * The branding argument goes verbatim into the attribute, so only plain values such as "true"
	 * or "false" keep the XML well formed. The sending test shows that "true" adds a footer
	 * containing "sent from" to the mail text.
	 */
	Intent compose(String branding) throws Exception {
		return run.openWidget("<widget index=\"0\" module=\"com.peldelin.app.embedded.EmailPlugin.EmailPlugin\" branding=\"" + branding
			+ "\"><![CDATA[<data><mailto>shop@example.org</mailto><subject>Order</subject><message>Hello</message></data>]]></widget>");
	}

	/**
	 * Reads the current text of the view with that id; the cast throws if the id belongs to
	 * something other than an EditText.
	 */
	static String field(EmailPlugin plugin, int id) {
		return ((EditText) plugin.findViewById(id)).getText().toString();
	}

	@Test
	public void theComposeScreenIsFilledFromTheWidgetAndTheExtras() throws Exception {
		EmailPlugin plugin = Robolectric.buildActivity(EmailPlugin.class, compose("false")).setup().get();
		assertEquals("shop@example.org", field(plugin, R.id.edtextadres));
		assertEquals("Order", field(plugin, R.id.edtextsubject));
		assertEquals("Hello", field(plugin, R.id.edtexttext));
		// Same widget, but with Email, Subject and Text extras; the assertions below show that
		// extras take precedence over the values in the widget data.
		Intent extras = compose("false").putExtra("Email", "info@example.org").putExtra("Subject", "Hi").putExtra("Text", "Body");
		plugin = Robolectric.buildActivity(EmailPlugin.class, extras).setup().get();
		assertEquals("info@example.org", field(plugin, R.id.edtextadres));
		assertEquals("Hi", field(plugin, R.id.edtextsubject));
		assertEquals("Body", field(plugin, R.id.edtexttext));
	}

	/**
	 * Creates the parent folders and an empty file under Robolectric's external storage;
	 * createNewFile just returns false for an existing file, so repeating a path is harmless.
	 */
	static File file(String path) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	/**
	 * Sorted copy of the names the browser currently lists, so assertions do not depend on the
	 * order of browser.files.
	 */
	static ArrayList<String> names(filelist browser) {
		ArrayList<String> names = new ArrayList<String>();
		for (Object f : browser.files) names.add(((File) f).getName());
		java.util.Collections.sort(names);
		return names;
	}

	/**
	 * Calls the long-click listener directly with a null view and the position as id, so it throws
	 * if the list has no such listener.
	 */
	static void longPress(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
	}

	/** Browses into docs and adds the file at that position through the confirmation screen. */
	static void add(EmailPlugin plugin, String name) {
		// getNextStartedActivity consumes the intent the plugin started when its add-file button
		// was clicked, so each call of add needs one such click; that is why the browsing test
		// only peeks at it.
		filelist browser = Robolectric.buildActivity(filelist.class, shadowOf(plugin).getNextStartedActivity()).setup().get();
		// Clicking docs replaces the listing, and the second loop then searches the new
		// browser.files, which is the content of docs.
		for (int i = 0; i < browser.files.size(); i++) {
			if (((File) browser.files.get(i)).getName().equals("docs")) browser.fileList.performItemClick(null, i, i);
		}
		for (int i = 0; i < browser.files.size(); i++) {
			if (((File) browser.files.get(i)).getName().equals(name)) longPress(browser.fileList, i);
		}
		// The long press on the file starts addfile, whose title and finish after the add button
		// make up the confirmation flow.
		addfile confirm = Robolectric.buildActivity(addfile.class, shadowOf(browser).getNextStartedActivity()).setup().get();
		assertEquals(" Add file to message? ", confirm.getTitle());
		confirm.findViewById(R.id.btadd).performClick();
		assertTrue(confirm.isFinishing());
	}

	@Test
	public void theFileBrowserListsOpensAndGoesUpAndAddsAFile() throws Exception {
		// The hidden file inside docs lets the check after browsing in show that names starting
		// with a dot are left out, since the listing must be exactly [a.txt].
		file("docs/a.txt");
		file("docs/.hidden");
		file("notes.txt");
		ActivityController<EmailPlugin> controller = Robolectric.buildActivity(EmailPlugin.class, compose("false")).setup();
		EmailPlugin plugin = controller.get();
		plugin.findViewById(R.id.imButaddfile).performClick();
		// Peek rather than get, so add() can later take the same intent and open a second browser
		// from it.
		Intent browse = shadowOf(plugin).peekNextStartedActivity();
		filelist browser = Robolectric.buildActivity(filelist.class, browse).setup().get();
		assertTrue(names(browser).containsAll(java.util.Arrays.asList("docs", "notes.txt")));
		for (int i = 0; i < browser.files.size(); i++) {
			if (((File) browser.files.get(i)).getName().equals("docs")) browser.fileList.performItemClick(null, i, i);
		}
		assertEquals("[a.txt]", names(browser).toString());
		browser.findViewById(R.id.imButback).performClick();
		assertTrue(names(browser).contains("notes.txt"));

		add(plugin, "a.txt");
		// The attachment list view picks up the added file after pause and resume, which is why
		// the controller is kept.
		controller.pause().resume();
		ListView attachments = (ListView) plugin.findViewById(R.id.lvfiles);
		assertEquals(1, attachments.getAdapter().getCount());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "docs/a.txt").getPath(),
			((Attachment) attachments.getAdapter().getItem(0)).getFullPath());
	}

	@Test
	public void aLongPressRemovesAnAttachment() throws Exception {
		ActivityController<EmailPlugin> controller = Robolectric.buildActivity(EmailPlugin.class, compose("false")).setup();
		EmailPlugin plugin = controller.get();
		Attachment attachment = new Attachment();
		attachment.setName("a.txt");
		EmailPlugin.getAttachments().add(attachment);
		controller.pause().resume();
		ListView list = (ListView) plugin.findViewById(R.id.lvfiles);
		longPress(list, 0);
		dellfile confirm = Robolectric.buildActivity(dellfile.class, shadowOf(plugin).getNextStartedActivity()).setup().get();
		assertEquals(" Delete file from message? ", confirm.getTitle());
		confirm.findViewById(R.id.btdell).performClick();
		controller.pause().resume();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void sendingSharesAddressSubjectTextFooterAndEveryAttachment() throws Exception {
		EmailPlugin plugin = Robolectric.buildActivity(EmailPlugin.class, compose("true")).setup().get();
		for (String name : new String[] { "a.txt", "b.txt" }) {
			Attachment attachment = new Attachment();
			attachment.setName(name);
			attachment.setPath("/sdcard/docs");
			EmailPlugin.getAttachments().add(attachment);
		}
		((EditText) plugin.findViewById(R.id.edtexttext)).setText("Hello <team> & co\nBye");
		plugin.findViewById(R.id.imbutsend).performClick();
		Intent chooser = shadowOf(plugin).getNextStartedActivity();
		assertEquals("Send mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("shop@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Order", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Hello <team> & co\nBye"));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("sent from"));
		ArrayList<Uri> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals("[file:///sdcard/docs/a.txt, file:///sdcard/docs/b.txt]", streams.toString());
	}

	@Test
	public void goingBackUpIntoAnEmptyFolderKeepsTheBrowser() throws Exception {
		// Position 0 is expected to be this folder, so the click below browses into it.
		new File(Environment.getExternalStorageDirectory(), "empty").mkdirs();
		filelist browser = Robolectric.buildActivity(filelist.class).setup().get();
		browser.fileList.performItemClick(null, 0, 0);
		new File(Environment.getExternalStorageDirectory(), "empty").delete();
		// Removes everything at the storage root, so the folder that back leads to now lists
		// nothing; the browser must still stay open.
		for (File f : Environment.getExternalStorageDirectory().listFiles()) f.delete();
		browser.findViewById(R.id.imButback).performClick();
		assertEquals(0, browser.files.size());
		assertTrue(!browser.isFinishing());
	}

	@Test
	public void goingBackUpToAFolderWithBracketsInItsNameKeepsTheBrowser() throws Exception {
		// A folder name containing brackets; going back from inside it must land on the storage
		// root and list the folder again.
		file("v(1)/a.txt");
		filelist browser = Robolectric.buildActivity(filelist.class).setup().get();
		browser.fileList.performItemClick(null, 0, 0);
		assertEquals("[a.txt]", names(browser).toString());
		browser.findViewById(R.id.imButback).performClick();
		assertEquals("[v(1)]", names(browser).toString());
		assertEquals(Environment.getExternalStorageDirectory().getPath(), browser.currentPath);
	}
}
