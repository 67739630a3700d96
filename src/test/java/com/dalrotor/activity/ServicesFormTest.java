/*
 * Fills ServicesForm's contact, comment and date, submits it, and checks the ServiceMail_create
 * message that the test server receives.
 */
package com.dalrotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrotor.AppTestBase;
import com.dalrotor.aicep.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesFormTest extends AppTestBase {

	@Test
	public void theFormPostsContactCommentAndDateAsAServiceMail() throws Exception {
		startServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicesForm.class)
				.putExtra("service_id", 2).putExtra("title", "Bicycle hire")
				.putExtra("description", "City and trail bikes by the day.").putExtra("image", "");
		ServicesForm form = Robolectric.buildActivity(ServicesForm.class, intent).setup().get();
		assertEquals("Bicycle hire", ((TextView) form.findViewById(R.id.serviceTitleForm)).getText().toString());

		((EditText) form.findViewById(R.id.contactEdit)).setText("ana@example.com");
		((EditText) form.findViewById(R.id.commentEdit)).setText("Two bikes, please.");
		((DatePicker) form.findViewById(R.id.datePicker)).updateDate(2014, 10, 5);
		// The count taken before submitting marks where this form's message will land in the
		// server's list.
		final int before = server.messages().size();
		form.findViewById(R.id.buttonSumbit).performClick();

		// The form is finishing as soon as Submit is pressed while its post arrives later, which
		// is why the test waits on the message count.
		assertTrue(form.isFinishing());
		waitFor(() -> server.messages().size() > before);
		JSONObject sent = new JSONObject(server.messages().get(before)).getJSONObject("ServiceMail_create");
		assertEquals("2", sent.getString("service_id"));
		assertEquals("ana@example.com", sent.getString("contact"));
		assertEquals("Two bikes, please.", sent.getString("comments"));
		assertEquals("2014-11-5", sent.getString("date"));
	}
}
