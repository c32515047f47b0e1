/*
 * Shows the developer screen's fixed layout and has no other behavior or state.
 */
package com.meldetix.vanshnews;

import android.app.Activity;
import android.os.Bundle;

public class Developer extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_developer);
	}
}
