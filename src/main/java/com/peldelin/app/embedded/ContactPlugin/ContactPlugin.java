package com.peldelin.app.embedded.ContactPlugin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.ListView;

import com.peldelin.app.ActionType;
import com.peldelin.app.AppBuilderModule;
import com.peldelin.app.AppSettings;
import com.peldelin.app.R;
import com.peldelin.app.embedded.CallPlugin.CallPlugin;
import com.peldelin.app.embedded.EmailPlugin.EmailPlugin;
import com.peldelin.app.embedded.MapPlugin.MapPlugin;
import com.peldelin.app.diagnostics.DeviceInfo;
import com.peldelin.app.diagnostics.ErrorEntry;
import com.peldelin.app.diagnostics.ErrorLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * <p/>
 * Contact plugin displays contact information of some organization and allow
 * interaction with these data (dialing number, sending email adding contact to
 * phone book or sending sms). Contact plugin displays name of organization, phone
 * number, email, web site and address of organization. Also user can add
 * contact to phone book, send sms with this information and
 * send message using email.
 */

public class ContactPlugin extends AppBuilderModule {

	public static String pluginId;
	
	private AppSettings widget = null;

	ProgressDialog progressDialog = null;
	ArrayList contacts;

	ListView contactList;
	private Account[] accounts;

	private final int nameType=ContactItem.NAME, phoneType = ContactItem.PHONE, siteType = ContactItem.SITE,
			addressType = ContactItem.ADDRESS;

	/**
	 * Handles the messages of this activity; see ContactPluginHolder.
	 */
	Handler handler = new ContactPluginHolder(this);

	/**
	 * Dismisses the progress dialog if one is shown.
	 */
	static void dismissProgress(ContactPlugin activity) {
		// progressDialog starts as null, so it is checked before dismissing.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}

	/**
	 * Starts the action that matches the type of the tapped contact entry:
	 * call, email, web site or map.
	 */
	static void listviewOnItemClick(ContactPlugin activity, int position) {
		try {
			// position indexes contacts, the same list given to the adapter, so positions match
			// the rows.
			switch (((ContactItem) activity.contacts.get(position)).getType()) {
			// Name entries start no action.
			case ContactItem.NAME:
				break;
			case ContactItem.PHONE: {
				String phone = ((ContactItem) activity.contacts.get(position)).getValue();
				Intent intent = new Intent(activity, CallPlugin.class);
				intent.putExtra("WidgetData", "<caller><phone>" + phone + "</phone></caller>");
				activity.startActivity(intent);
				break;
			}
			case ContactItem.EMAIL: {
				String email = ((ContactItem) activity.contacts.get(position)).getValue();
				Intent intent = new Intent(activity, EmailPlugin.class);
				intent.putExtra("Email", email);
				activity.startActivity(intent);
				break;
			}
			case ContactItem.SITE: {
				String site = ((ContactItem) activity.contacts.get(position)).getValue();
				String url = !site.startsWith("http://") && !site.startsWith("https://") ? "http://" + site : site;
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				break;
			}
			case ContactItem.ADDRESS: {
				String title = ((ContactItem) activity.contacts.get(position)).getTitle();
				String address = ((ContactItem) activity.contacts.get(position)).getValue();
				// Microdegrees to degrees: 48500000 / 1E06F gives 48.5.
				int latitude = ((ContactItem) activity.contacts.get(position)).getLatitude();
				int longitude = ((ContactItem) activity.contacts.get(position)).getLongitude();
				// coordinates are stored in microdegrees
				if (latitude != 0 && longitude != 0) {
					String data = "<data><object><title>" + title + "</title><subtitle>" + address
							+ "</subtitle><latitude>" + String.valueOf(latitude / 1E06F) + "</latitude><longitude>"
							+ String.valueOf(longitude / 1E06F) + "</longitude></object></data>";
					Intent intent = new Intent(activity, MapPlugin.class);
					// The map reads its places from the widget settings.
					AppSettings place = new AppSettings();
					place.setXmlData(data);
					intent.putExtra("Widget", place);
					activity.startActivity(intent);
				}
				break;
			}
			}
		} catch (Exception err) {
			// logError always throws, so any failure here ends in a RuntimeException.
			activity.logError("ContactPlugin.listviewOnItemClick()", err);
		}
	}

	/**
	 * Saves information about some exception using ErrorLogger class and
	 * displays "force close" message. 
	 */
	private void logError(String method, Exception ex) 
    {
	    // Saves timestamp, exception text, device summary, OS release and SDK level, ANDROID_ID
	    // and package name, then throws.
	    ErrorEntry errorEntry = new ErrorEntry();
	        
	    errorEntry.setTimestamp(new Date(System.currentTimeMillis()));
	
	    if (ex.getMessage() != null) { 
	    	errorEntry.setContext(method + " " + ex.toString() + " " + ex.getMessage());
	    } else {
	    	errorEntry.setContext(method + " " + ex.toString());
	    }
	        
	    errorEntry.setOrigin(DeviceInfo.getSummary());
	    errorEntry.setSource(Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT);
          
	    String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID); 
	        
	    errorEntry.setDetails(android_id);
	    errorEntry.setLabel(this.getPackageName());

	    ErrorLogger.saveEntry(this, errorEntry);
	    
	    // Always thrown after the entry is saved, so a caller never continues past a logged error.
	    throw new RuntimeException();
    }
	
	/**
	 * Inserts a new contact into the phone book with the name, phone, email
	 * and site entries of this plugin.
	 */
	static void addContactInfo(ContactPlugin activity) {
		try {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            // Taken before the raw contact insert is added, so it is 0 and every back reference
            // points at that first operation.
            int rawContactInsertIndex = ops.size();
            // Null account type and name create the raw contact without an account.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

            // Address entries are not written to the phone book; only name, phone, email and site
            // are.
            for(int i=0;i<activity.contacts.size();i++){
            	switch(((ContactItem) activity.contacts.get(i)).getType()){
            	case ContactItem.NAME:
            		ops.add(ContentProviderOperation.newInsert(
                            ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, ((ContactItem) activity.contacts.get(i)).getValue())
                        .build());
            		break;
            	case ContactItem.PHONE:
            		 ops.add(ContentProviderOperation.
                             newInsert(ContactsContract.Data.CONTENT_URI)
                             .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 
                            		 rawContactInsertIndex)
                             .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                             .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, ((ContactItem) activity.contacts.get(i)).getValue())
                             .build());
            		 break;
            	case ContactItem.EMAIL:
            		ops.add(ContentProviderOperation.
                             newInsert(ContactsContract.Data.CONTENT_URI)
                             .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
                            		 rawContactInsertIndex)
                             .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                             .withValue(ContactsContract.CommonDataKinds.Email.DATA, ((ContactItem) activity.contacts.get(i)).getValue())
                             .build());
            		break;
            	case ContactItem.SITE:
            		ops.add(ContentProviderOperation.
                            newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID,
                           		 rawContactInsertIndex)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                       ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Website.URL, ((ContactItem) activity.contacts.get(i)).getValue())
                            .build());
            		break;
            	}
            }
            // Any exception from the batch goes to logError, which throws.
            activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception err) {
			activity.logError("ContactPlugin.addContactInfo()", err);
		}
	}

	/**
	 * This method handles Contact plugin create scenario. Creates view based on
	 * layout which contains only ListView of contact plugin. Its elements are
	 * filled from the contacts XML of the widget. Afterwards the add contact,
	 * SMS and email actions requested by the widget are registered.
	 */
	@Override
	public final void create() {
		try {
			/**
			 * Set view of contact activity to contact activity layout
			 * described in xml.
			 */
			setContentView(R.layout.contact_main);
			/** Set title of activity to "Contacts". */
			setTitle("Contacts");

			/** Get the widget passed in the intent extras. */
			widget = (AppSettings) this.getIntent().getExtras().getSerializable("Widget");
			if (widget == null) {
				// Message 3 makes ContactPluginHolder show a toast and schedule ContactFinishTask.
				handler.sendEmptyMessageDelayed(3, 100);
				return;
			}

			// The contacts XML is read from getTextColor(); an empty string stops the plugin with
			// message 3.
			String contacts_str = widget.getXmlData();

			/**
			 * If contacts string information is empty terminate widget and
			 * don't execute other part of code.
			 */
			if (contacts_str.length() == 0) {
				handler.sendEmptyMessageDelayed(3, 100);
				return;
			}
			// A non-empty author replaces the "Contacts" title.
			if(widget.getAuthor().length()>0){
				setTitle(widget.getAuthor());
			}
			/**
			 * Get array of elements containing organization information from
			 * XML string provided in widget intent.
			 */
			ContactXmlParser contactParser = new ContactXmlParser(contacts_str);
			
			contacts = contactParser.parseContacts();
			
			accounts = AccountManager.get(this).getAccounts();

			if (contacts != null) {
				
				for(int i=contacts.size()-1;i>=0;i--){
					if(((ContactItem) contacts.get(i)).getValue().length()==0){
						contacts.remove(i);
					}
				}
				/** Fill the ListView with the contact entries. */
				contactList = (ListView) findViewById(R.id.embedded_contact_listwiew);
				ContactAdapter contactAdapter = new ContactAdapter(this,
						contacts);
				/**
				 * Tapping an entry starts the action that matches its type.
				 */
				contactList.setAdapter(contactAdapter);
				// Tapping a row calls listviewOnItemClick with its position.
				contactList.setOnItemClickListener(new ContactItemClickListener(this));
			}

			if (contacts != null && widget.hasExtra("add_contact")) {
				HashMap<String, String> args = new HashMap<String, String>();
				
				// If a type appears more than once, the last value wins in args; address entries
				// are not passed.
				for (int i = 0; i < contacts.size(); i++) {
					switch (((ContactItem) contacts.get(i)).getType()) {
					case ContactItem.NAME:
						args.put("contactName", ((ContactItem) contacts.get(i)).getValue());
						break;
					case ContactItem.PHONE:
						args.put("contactNumber", ((ContactItem) contacts.get(i)).getValue());
						break;
					case ContactItem.EMAIL:
						args.put("contactEmail", ((ContactItem) contacts.get(i)).getValue());
						break;
					case ContactItem.SITE:
						args.put("contactSite", ((ContactItem) contacts.get(i)).getValue());
						break;
					}
				}
				addAction(ActionType.ADD_CONTACT, args);
			}

			if (contacts != null && widget.hasExtra("send_sms")) {
				HashMap<String, String> args = new HashMap<String, String>();
				
				StringBuilder builder = new StringBuilder();
				// Values are joined with ", ", e.g. name and phone give "Shop, 555 0100".
				for (int i = 0; i < contacts.size(); i++) {
					builder.append(((ContactItem) contacts.get(i)).getValue());
					if (i < contacts.size() - 1) {
						builder.append(", ");
					}
				}
				args.put("text", builder.toString());
				addAction(ActionType.SMS, args);
			}

			if (contacts != null && widget.hasExtra("send_mail")) {
				HashMap<String, String> args = new HashMap<String, String>();
				StringBuilder builder = new StringBuilder();
				
				// Each entry becomes "Label: value<br/>", so the mail text is HTML.
				for (int i = 0; i < contacts.size(); i++) {
					switch (((ContactItem) contacts.get(i)).getType()) {
					case ContactItem.NAME:
						builder.append("Name: ");
						break;
					case ContactItem.PHONE:
						builder.append("Phone: ");
						break;
					case ContactItem.EMAIL:
						builder.append("Email: ");
						break;
					case ContactItem.SITE:
						builder.append("Site: ");
						break;
					case ContactItem.ADDRESS:
						builder.append("Address: ");
						break;
					}
					builder.append(((ContactItem) contacts.get(i)).getValue());
					builder.append("<br/>");
					
				}
				// When isEnabled() is true, a signature line with a link is appended after the
				// entries.
				if (widget.isEnabled()) {
					builder.append("<br>\n (sent from <a href=\"http://mobilekit.example\">Mobilekit</a>)");
				}
				args.put("text", builder.toString());
				args.put("subject", "Contacts");
				addAction(ActionType.EMAIL, args);
			}
		} catch (Exception err) {
			logError("ContactPlugin.create()", err);
		}
	}

	/**
	 * Posts a ResetHighlightRunnable with a delay of half a second.
	 */
	@Override
	public final void resume() {
		// ResetHighlightRunnable runs 500 ms after resume.
		// Without contacts (no or bad data) there is no list to reset.
		if (contactList != null) handler.postDelayed(new ResetHighlightRunnable(this), 500);
	}

	/**
	 * The add-contact action writes the contacts into the phone book (message 1).
	 */
	@Override
	public final void addContact() {
		handler.sendEmptyMessage(1);
	}
}
