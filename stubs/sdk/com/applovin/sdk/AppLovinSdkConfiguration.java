// Stand-in for the AppLovin SDK (which can't be had here): only the members the app calls.
package com.applovin.sdk;

/**
 * Carries no settings here, unlike AppLovin's configuration.
 */
public class AppLovinSdkConfiguration {}
