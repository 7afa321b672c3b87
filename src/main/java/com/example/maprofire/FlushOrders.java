/*
 * Application subclass with no members of its own, so it acts like the base class.
 */
package com.example.maprofire;

import android.app.Application;

public class FlushOrders extends Application {
}
