/*
 * Opens an external web page for the tapped contact view, chosen by view id, through an
 * ACTION_VIEW intent started from the about activity.
 */
package com.evrivex.manga.view.business.module.aboutus.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evrivex.manga.national.R;

final class AboutUsContactClickListener implements
		android.view.View.OnClickListener {
	final AboutUsActivity activity;
	/**
	 * Overwritten on each tap and used only within onClick.
	 */
	Uri uri;
	Intent intent;
	AboutUsContactClickListener(AboutUsActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View v) {

		// Ids outside the four contact views reach default and do nothing.
		switch (v.getId()) {
		case R.id.contact_facebook:
			uri = Uri.parse("https://www.facebook.com/example.publisher");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			// Android throws ActivityNotFoundException from startActivity when no app handles the
			// view intent; nothing here catches it.
			activity.startActivity(intent);
			break;
		case R.id.contact_twitter:
			uri = Uri.parse("https://twitter.com/example_publisher");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
			break;
		case R.id.contact_google:
			uri = Uri.parse("https://plus.google.com/100000000000000000000");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
			break;
		case R.id.contact_evrivex:
			uri = Uri.parse("https://www.publisher.example");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
