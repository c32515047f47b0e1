package com.meldetix.vanshnews;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/** A feedback form whose Send button stores the name, email, phone and message in the database. */
public class Feedback extends Activity {
	EditText txtName, txtEmail, txtPhone, txtMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		txtName = (EditText) findViewById(R.id.txtName);
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtPhone = (EditText) findViewById(R.id.txtPhone);
		txtMessage = (EditText) findViewById(R.id.txtMessage);

		findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = txtName.getText().toString().trim();
				String message = txtMessage.getText().toString().trim();
				if (name.isEmpty()) {
					Toast.makeText(Feedback.this, "Please enter your name", Toast.LENGTH_SHORT).show();
				} else if (message.isEmpty()) {
					Toast.makeText(Feedback.this, "Please enter your message", Toast.LENGTH_SHORT).show();
				} else {
					new SendFeedback(name, txtEmail.getText().toString().trim(),
							txtPhone.getText().toString().trim(), message)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});
	}

	private class SendFeedback extends AsyncTask<Void, Void, Boolean> {
		String name, email, phone, message;

		public SendFeedback(String name, String email, String phone, String message) {
			this.name = name;
			this.email = email;
			this.phone = phone;
			this.message = message;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				DatabaseUtil.saveFeedback(name, email, phone, message);
				return true;
			} catch (Exception ex) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean sent) {
			if (sent) {
				Toast.makeText(Feedback.this, "Thank you for your feedback", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(Feedback.this, "Feedback could not be sent", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
