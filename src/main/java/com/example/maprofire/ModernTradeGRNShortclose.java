/*
 * An empty Activity subclass that adds no members or behaviour of its own.
 */
package com.example.maprofire;

import android.app.Activity;

public class ModernTradeGRNShortclose extends Activity 
{
}
