/*
 * Displays the scheme-wise quantity, weight and value totals held on the shared MaproGlobal
 * object. They are read once, when the screen is created, so later changes to them show only when
 * the screen is created again.
 */
package com.example.maprofire;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.field.connekt.R;

/**
 * The "Volume" tab of SchsPoDetsTab: the quantity, weight and value that OrderForm totals for the
 * scheme last entered.
 */
public class VolumesTab extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volumestab);
		// The cast needs MaproGlobal to be the application class named in the manifest.
		MaproGlobal g = (MaproGlobal) getApplicationContext();
		g.updateActivityLog("VolumesTab");
		((TextView) findViewById(R.id.txtVolumes)).setText("Scheme : " + g.sSelectedSchemeCode
				+ "\nQuantity : " + g.dblSchemeWiseTotalPurcQty
				+ "\nWeight : " + g.dblSchemeWiseTotalWeight
				+ "\nValue : " + g.dblSchemeWiseTotalValue);
	}
}
