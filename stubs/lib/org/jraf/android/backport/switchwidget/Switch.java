/*
 * Stand-in for the android-switch-backport library's Switch: hands on to the platform
 * android.widget.Switch, with the constructor layout inflation uses.
 */
package org.jraf.android.backport.switchwidget;

import android.content.Context;
import android.util.AttributeSet;

public class Switch extends android.widget.Switch {

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
