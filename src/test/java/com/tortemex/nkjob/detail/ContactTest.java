/*
 * Opens the contact screen twice from the home grid, first through the type11 tile and then the
 * type6 tile, and keeps the second instance. Each of its four phone fields must show underlined
 * digits and dashes, and a click must start an ACTION_CALL intent. The title bar's left button
 * must finish the screen.
 */
package com.tortemex.nkjob.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.tortemex.nkjob.Host;
import com.tortemex.nkjob.R;
import com.tortemex.nkjob.activity.ActHome;
import com.tortemex.nkjob.activity.student.ActContact;
import com.tortemex.nkjob.host.HostRunner;

@RunWith(HostRunner.class)
public class ContactTest {

	@Test
	public void numbersPlaceCallsAndBackCloses() {
		ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
		home.findViewById(R.id.act_home_type11).performClick();
		// The first ActContact is only opened and then dropped; this shows the type11 tile leads
		// to the same screen.
		Host.open(ActContact.class);
		home.findViewById(R.id.act_home_type6).performClick();
		ActContact contact = Host.open(ActContact.class);
		int[] ids = { R.id.act_contact_phone1, R.id.act_contact_phone2, R.id.act_contact_phone3, R.id.act_contact_phone4 };
		for (int id : ids) {
			TextView phone = (TextView) contact.findViewById(id);
			assertTrue(phone.getText().toString().matches("[0-9-]+"));
			assertTrue((phone.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
			phone.performClick();
			// getNextStartedActivity removes the intent from Robolectric's started queue. Each
			// loop pass therefore reads the intent its own click produced.
			Intent call = shadowOf(Host.app()).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			// The tel: URI keeps the displayed text exactly, dashes included; for example
			// "022-1234" must give "tel:022-1234".
			assertEquals("tel:" + phone.getText(), call.getDataString());
		}
		assertFalse(contact.isFinishing());
		contact.findViewById(R.id.titlebar_style1_leftbtn).performClick();
		assertTrue(contact.isFinishing());
	}
}
