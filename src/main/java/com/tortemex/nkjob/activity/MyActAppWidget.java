/*
 * Sets widget_layout as the content of an activity, and does nothing else.
 */
package com.tortemex.nkjob.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tortemex.nkjob.R;

public class MyActAppWidget extends Activity {
	
	int mAppWidgetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_layout);
	 
	}

}
