package com.tortemex.nkjob.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Plays the widget host's part that Robolectric's ShadowAppWidgetManager leaves out: an update
 * addressed to a provider (updateAppWidget(ComponentName, RemoteViews)) reaches each of its widgets.
 */
@Implements(AppWidgetManager.class)
public class ShadowProviderWidgets extends ShadowAppWidgetManager {

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		// Fans out to every widget id bound to this provider; an empty id list updates nothing.
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
