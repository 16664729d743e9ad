/*
 * Holds the action string that the about page sends and AboutActivity's receiver matches.
 */
package com.tencent.tyic.app;

public class Constants {

  public static final String ACTION_SHOW_PRIVACY = "show_privacy_page";
}
