/*
 * Build constants of the application package. The Android Gradle build would generate this class;
 * the Maven build has no such step, so it is kept here, with the fields the code reads.
 */
package ru.matreshcar.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.matreshcar.app";
}
