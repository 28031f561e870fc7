/*
 * Base activity that the module screens extend. Lifecycle callbacks forward to empty hooks
 * (create, resume, onModulePause, onModuleDestroy), and create runs only after the banner and the
 * retained state are restored. setContentView puts the banner from the "Banner" extra above the
 * module's layout. Actions added with addAction become options-menu entries, whose listeners call
 * sendSms, sendEmail, addContact or addEvent, each reading the arguments stored for its type.
 */
package com.peldelin.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.Menu;
import android.widget.LinearLayout;

import java.util.EnumMap;
import java.util.HashMap;

/**
 * Base activity of every module (plugin). It calls one hook per lifecycle step (create, resume,
 * onModulePause, onModuleDestroy), keeps an object across re-creation (saved state), shows the
 * screen's banner above the module's layout and offers the actions the module adds in the
 * options menu.
 */
public class AppBuilderModule extends Activity {
	Handler handler;
	/**
	 * Kept public so a subclass can read the bundle inside create.
	 */
	public Bundle savedInstanceState;
	/**
	 * Any object the module hands to saveState. It is returned to the system on a configuration
	 * change and restored in onCreate.
	 */
	private Object savedState;
	private ActionItem banner;
	/**
	 * Holds one argument map per action type. Adding the same type again replaces its map, and the
	 * menu lists entries in enum order.
	 */
	private final EnumMap<ActionType, HashMap<String, String>> actions = new EnumMap<ActionType, HashMap<String, String>>(ActionType.class);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		handler = new ModuleMessageHandler(this);
		if (savedState == null) savedState = getLastNonConfigurationInstance();
		banner = (ActionItem) getIntent().getSerializableExtra("Banner");
		// Runs last, so the handler, the banner and the saved state are ready for the subclass.
		create();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resume();
	}

	@Override
	protected void onPause() {
		onModulePause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		onModuleDestroy();
		super.onDestroy();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	public void create() {
	}

	public void resume() {
	}

	public void onModulePause() {
	}

	public void onModuleDestroy() {
	}

	public Object getSavedState() {
		return savedState;
	}

	public void saveState(Object state) {
		savedState = state;
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return savedState;
	}

	public boolean hasBanner() {
		return banner != null;
	}

	/**
	 * Call this only when hasBanner is true; otherwise banner is null.
	 */
	public String getBannerType() {
		return banner.getType();
	}

	/**
	 * Only the resource-id overload is wrapped. Inflating into root attaches the module's layout
	 * below the banner.
	 */
	@Override
	public void setContentView(int layoutResID) {
		if (!hasBanner()) {
			super.setContentView(layoutResID);
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(new AdBannerView(this, banner, false));
		getLayoutInflater().inflate(layoutResID, root);
		super.setContentView(root);
	}

	public void addAction(ActionType type, HashMap<String, String> args) {
		actions.put(type, args);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (ActionType type : actions.keySet()) {
			switch (type) {
				case SMS:
					menu.add("Send SMS").setOnMenuItemClickListener(new ShowFirstItemListener(this));
					break;
				case EMAIL:
					menu.add("Send e-mail").setOnMenuItemClickListener(new ShowSecondItemListener(this));
					break;
				case ADD_CONTACT:
					menu.add("Add contact").setOnMenuItemClickListener(new ShowThirdItemListener(this));
					break;
				case ADD_EVENT:
					menu.add("Add event").setOnMenuItemClickListener(new ShowFourthItemListener(this));
					break;
				default:
					break;
			}
		}
		// Returning false when no actions were added means no menu is shown.
		return !actions.isEmpty();
	}

	/**
	 * Requires an SMS action; its "text" argument becomes the message body.
	 */
	final void sendSms() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
		intent.putExtra("sms_body", actions.get(ActionType.SMS).get("text"));
		startActivity(intent);
	}

	final void sendEmail() {
		HashMap<String, String> args = actions.get(ActionType.EMAIL);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_SUBJECT, args.get("subject"));
		// The "text" argument is rendered as HTML.
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(args.get("text")));
		startActivity(Intent.createChooser(intent, "Send mail..."));
	}

	/**
	 * Opens the phone book on a new contact; a module may write it itself.
	 */
	public void addContact() {
		HashMap<String, String> args = actions.get(ActionType.ADD_CONTACT);
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, args.get("contactName"));
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, args.get("contactNumber"));
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, args.get("contactEmail"));
		// The contact's site goes into the notes field.
		intent.putExtra(ContactsContract.Intents.Insert.NOTES, args.get("contactSite"));
		startActivity(intent);
	}

	final void addEvent() {
		HashMap<String, String> args = actions.get(ActionType.ADD_EVENT);
		Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
		intent.putExtra(CalendarContract.Events.TITLE, args.get("title"));
		// "begin" and "end" must be millisecond numbers; a missing or non-numeric value makes
		// parseLong throw. "frequency" is passed as the recurrence rule.
		intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, Long.parseLong(args.get("begin")));
		intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, Long.parseLong(args.get("end")));
		intent.putExtra(CalendarContract.Events.RRULE, args.get("frequency"));
		startActivity(intent);
	}
}
