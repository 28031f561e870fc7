/*
 * Robolectric tests of the module base class through a small subclass that logs each lifecycle
 * hook and registers an SMS and an email action. They check hook order across a recreate and that
 * the saved state reaches the new instance. They also check that a Banner extra puts an
 * AdBannerView above the module's content, and that each added action becomes a menu item firing
 * its intent.
 */
package com.peldelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AppBuilderModuleTest {
	public static class Module extends AppBuilderModule {
		/**
		 * The log is per instance, so after a recreate the new activity starts with an empty list.
		 */
		final ArrayList<String> steps = new ArrayList<String>();

		@Override
		public void create() {
			steps.add("create");
			// This layout inflates a single TextView, which the banner test finds below the
			// banner.
			setContentView(android.R.layout.simple_list_item_1);
			HashMap<String, String> sms = new HashMap<String, String>();
			sms.put("text", "Shop, 555 0100");
			addAction(ActionType.SMS, sms);
			HashMap<String, String> mail = new HashMap<String, String>();
			mail.put("text", "Name: Shop<br/>");
			mail.put("subject", "Contacts");
			addAction(ActionType.EMAIL, mail);
		}

		@Override
		public void resume() {
			steps.add("resume");
		}

		@Override
		public void onModulePause() {
			steps.add("pause");
		}

		@Override
		public void onModuleDestroy() {
			steps.add("destroy");
		}
	}

	@Test
	public void hooksRunPerStepAndTheSavedStateSurvivesRecreation() {
		// setup drives the activity through create, start and resume, which fills the log with
		// create and resume.
		ActivityController<Module> controller = Robolectric.buildActivity(Module.class).setup();
		Module module = controller.get();
		assertEquals("[create, resume]", module.steps.toString());
		Object state = "http://127.0.0.1/last.html";
		module.saveState(state);
		// Recreate pauses and destroys the old instance, then builds a new one. assertSame shows
		// the saved object itself reaches it, not a copy.
		controller.recreate();
		assertEquals("[create, resume, pause, destroy]", module.steps.toString());
		assertSame(state, controller.get().getSavedState());
		assertEquals("[create, resume]", controller.get().steps.toString());
	}

	@Test
	public void theScreensBannerStandsAboveTheModule() {
		ActionItem banner = new ActionItem();
		banner.setType("html");
		banner.setContent("<b>Sale</b>");
		Intent intent = new Intent().putExtra("Banner", banner);
		Module module = Robolectric.buildActivity(Module.class, intent).setup().get();
		assertTrue(module.hasBanner());
		assertEquals("html", module.getBannerType());
		// The content frame's first child is the module's root, with the banner at index 0 and the
		// module's own view at 1.
		ViewGroup root = (ViewGroup) ((ViewGroup) module.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(root.getChildAt(0) instanceof AdBannerView);
		assertEquals(android.widget.TextView.class, root.getChildAt(1).getClass());

		// With no Banner extra, no banner is set up.
		assertFalse(Robolectric.buildActivity(Module.class).setup().get().hasBanner());
	}

	@Test
	public void addedActionsAreOfferedInTheMenu() {
		Module module = Robolectric.buildActivity(Module.class).setup().get();
		RoboMenu menu = new RoboMenu(module);
		assertTrue(module.onCreateOptionsMenu(menu));
		assertEquals(2, menu.size());
		assertEquals("Send SMS", menu.getItem(0).getTitle().toString());

		((RoboMenuItem) menu.getItem(0)).click();
		// Drains the main looper so posted work finishes before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent sms = shadowOf(module).getNextStartedActivity();
		assertEquals("sms:", sms.getDataString());
		assertEquals("Shop, 555 0100", sms.getStringExtra("sms_body"));

		((RoboMenuItem) menu.getItem(1)).click();
		shadowOf(Looper.getMainLooper()).idle();
		// The email goes through a chooser, so the real send intent sits in the chooser's
		// EXTRA_INTENT.
		Intent mail = shadowOf(module).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Contacts", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// trim drops any whitespace the line break leaves at the end of the text.
		assertEquals("Name: Shop", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
	}
}
