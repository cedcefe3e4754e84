/*
 * Stand-in for db4o's EmbeddedConfiguration: the app opens its file with a fresh configuration
 * and sets nothing on it, so it carries no settings.
 */
package com.db4o.config;

public class EmbeddedConfiguration {
}
