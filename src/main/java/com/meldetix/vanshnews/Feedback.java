/*
 * Checks the form on the main thread, then hands the four trimmed fields to a background task that
 * writes them through DatabaseUtil and reports the result in a toast. The form closes only after a
 * successful save, so a failed save can be sent again.
 */
package com.meldetix.vanshnews;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/** A form whose Send button stores the name, email, phone and message in the database. */
public class Feedback extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = text(R.id.txtName), message = text(R.id.txtMessage);
				// The name is checked first, so when both fields are empty the toast asks for the
				// name. Email and phone may be empty.
				if (name.isEmpty() || message.isEmpty()) {
					say(name.isEmpty() ? "Please enter your name" : "Please enter your message");
				} else {
					// The order of these values must match form[0] to form[3] in doInBackground.
					new SendFeedback().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							name, text(R.id.txtEmail), text(R.id.txtPhone), message);
				}
			}
		});
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	private void say(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	private class SendFeedback extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... form) {
			try {
				DatabaseUtil.saveFeedback(form[0], form[1], form[2], form[3]);
				return true;
			} catch (Exception ex) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean sent) {
			say(sent ? "Thank you for your feedback" : "Feedback could not be sent");
			if (sent) {
				finish();
			}
		}
	}
}
