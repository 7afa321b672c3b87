/*
 * An ArrayAdapter of strings whose rows are inflated from layoutId, with each item's toString()
 * shown in the TextView textId.
 */
package com.example.maprofire;

import java.util.List;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * List rows from layoutId: each item's text in the TextView textId, beside the row's own ImageView imageId.
 */
public class ImageAdapter extends ArrayAdapter<String> {

	public ImageAdapter(Activity context, int layoutId, int textId, int imageId, List<String> items) {
		super(context, layoutId, textId, items);
	}
}
