package com.peldelin.app.embedded.EmailPlugin;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

final class SendClickListener implements View.OnClickListener {
	final EmailPlugin parent;
	SendClickListener(EmailPlugin context)
	{
		parent = context;
	}

	@Override
	public final void onClick(final View v) {
		try
		{
			final Intent email = new Intent(Intent.ACTION_SEND);
			email.setType("text/plain");
			// The address field goes in as one recipient string and is never split.
			String[] recipients = {
					parent.addressField.getText().toString()
			};
			email.putExtra(Intent.EXTRA_EMAIL, recipients);
			email.putExtra(Intent.EXTRA_SUBJECT, parent.subjectField.getText().toString());
			// The typed text is escaped, so its line breaks and characters such as < and & stay as typed.
			String mailForm = TextUtils.htmlEncode(parent.textField.getText().toString()).replace("\n", "<br>");
			if((null != parent.settings) && (parent.settings.isEnabled()))
			{
				// The footer is added only when settings exist and isEnabled() is true.
				mailForm = mailForm + "<br>\n (sent from <a href=\"http://widgetworks.example\">WidgetWorks</a>)";
			}
			// The text goes in as HTML, together with any footer.
			email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mailForm));
			ArrayList<Uri> streams = new ArrayList<Uri>();
			for(int i = 0; i < EmailPlugin.attachments.size(); i++)
			{
				streams.add(Uri.parse("file://" + ((Attachment) EmailPlugin.attachments.get(i)).getFullPath()));
			}
			// One attachment goes as the stream; several need SEND_MULTIPLE to travel together.
			if (streams.size() == 1)
			{
				email.putExtra(Intent.EXTRA_STREAM, streams.get(0));
			}
			else if (streams.size() > 1)
			{
				email.setAction(Intent.ACTION_SEND_MULTIPLE);
				email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
			}
			parent.startActivity(Intent.createChooser(email, "Send mail..."));
		}
		catch(Exception ex)
		{
			parent.reportError("EmailPlugin.sendmail()", ex);
		}
	}
}
