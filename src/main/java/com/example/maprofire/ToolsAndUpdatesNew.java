/*
 * Declares an activity with no members, adding nothing to Activity.
 */
package com.example.maprofire;

import android.app.Activity;

public class ToolsAndUpdatesNew extends Activity {
}
