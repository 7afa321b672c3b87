/*
 * Lists the distinct sub-category pairs from the local CompetitorProducts SQLite table as the
 * category choices for competitor feedback. onCreate fills the parallel code and name lists
 * through FillCategoriesArray and binds the names with ImageAdapter. If no rows are found, it
 * shows a dialog that leads back to the outlet history tab. Tapping a row stores its code and name
 * on global, clears bEditCFB so the feedback form opens for a new entry, and opens the feedback
 * tab layout.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Vector;

public class CompCategoriesList extends ListActivity
{
	/**
	 * Index i of the code list and the name list come from the same cursor row; onListItemClick
	 * relies on that pairing.
	 */
	public ArrayList<String> aLCategoryCodes = new ArrayList<String>();
	public ArrayList<String> aLCategoryNames = new ArrayList<String>();

	public Vector<String> vctCatCodes = new Vector<String>();
	public Vector<String> vctCatNames = new Vector<String>();

 	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		MaproGlobal global = (MaproGlobal) getApplicationContext();
		super.onCreate(savedInstanceState);
		Log.i("Arrieved in OnCreate...", "CompCategories List");

		setContentView(R.layout.compcategorieslist);
		global.updateActivityLog("CompCategoriesList");

		try
		{
			// These fields start empty for each new instance, so a fresh onCreate goes to the fill
			// branch below.
			if ((aLCategoryNames != null) && (aLCategoryNames.size() > 0))
			{
				Log.i("Showing comp list", "array not null");
				if (aLCategoryNames != null)
				{
					
					setListAdapter(new ImageAdapter(this, R.layout.competslist, R.id.text1, R.id.text2, R.id.text3, R.id.image1, aLCategoryNames));
					registerForContextMenu(getListView());
				}
			}
			else
			{

				FillCategoriesArray();

				if (aLCategoryNames != null && aLCategoryNames.size() > 0)
				{
					Log.i("Just filled Comp Array", "");
					if (aLCategoryNames != null)
					{

						setListAdapter(new ImageAdapter(this, R.layout.competslist, R.id.text1, R.id.text2, R.id.text3, R.id.image1, aLCategoryNames));
						registerForContextMenu(getListView());
					}

				}
				else
				{
					// Reached when the table has no rows or the query failed, since both leave the
					// lists empty.
					AlertDialog AD = new AlertDialog.Builder(this).create();
					AD.setTitle(" No Categories!!! ");

					AD.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							Intent myIntent = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
							startActivity(myIntent);
							finish();
						}
					});

					AD.show();
				}

			}
		}
		catch (Exception e)
		{
		}

	}

	public void FillCategoriesArray()
	{
		try
		{
			vctCatCodes = new Vector<String>();
			vctCatNames = new Vector<String>();

			MaproGlobal global = (MaproGlobal) getApplicationContext();
			// Prepares global.SQLITEDATABASE and the product table before the raw query below uses
			// them.
			global.OpenOrCreateDB();
			global.CreateCompetitorProductsMaster();

			// DISTINCT works on the pair, so one code stored with two different names yields two
			// list rows.
			String Query = "select distinct SubCatCode, SubCatName from CompetitorProducts";
			Cursor cur = global.SQLITEDATABASE.rawQuery(Query, null);

			// moveToFirst is false on an empty result, so the vectors stay empty and the caller
			// shows the no-categories dialog.
			if (cur.moveToFirst())
			{
				if (cur.getCount() > 0)
				{
					try
					{
						do
						{
							String sCatCode, sCatName;

							sCatCode = cur.getString(cur.getColumnIndex("SubCatCode"));
							sCatName = cur.getString(cur.getColumnIndex("SubCatName"));

							vctCatCodes.add(sCatCode);
							vctCatNames.add(sCatName);

						} while (cur.moveToNext());
					}
					catch (Exception e)
					{
					}

				}

			}
			cur.close();

			aLCategoryCodes = global.CreateArrayListFromVector(vctCatCodes);
			aLCategoryNames = global.CreateArrayListFromVector(vctCatNames);

		}
		catch (Exception e)
		{
		}

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		MaproGlobal global = (MaproGlobal) getApplicationContext();
		try
		{
			// The clicked position indexes both parallel lists.
			global.gSelCompCategoryCode = aLCategoryCodes.get(position);

			global.gSelCompCategoryName = aLCategoryNames.get(position);

			global.bEditCFB = false;

			Intent myIntent = new Intent("com.example.mapro.CompFeedbackTabLay");
			startActivity(myIntent);
			finish();
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * Inflates a fresh row for every position without reusing convertView. It shows only the text
	 * before the first '#' of the item in a fixed size and colour: "Soaps#x" shows "Soaps", and an
	 * item with no '#' shows whole.
	 */
	public class ImageAdapter extends ArrayAdapter<String>
	{
		Activity context;
		ArrayList<String> items;
		int layoutId, textId, vtextId, dtextId;

		ImageAdapter(Activity context, int layoutId, int textId, int vtextId, int dtextId, int textId4, ArrayList<String> to)
		{
			super(context, layoutId, to);
			this.context = context;
			this.items = to;
			this.layoutId = layoutId;
			this.textId = textId;
			this.vtextId = vtextId;
			this.dtextId = dtextId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row = null;

			LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(layoutId, null);

			TextView tv = (TextView) row.findViewById(textId);
			TextView vtv = (TextView) row.findViewById(vtextId);
			TextView dtv = (TextView) row.findViewById(dtextId);

			String sDisplay = items.get(position).toString();
			String arrDisp[];
			arrDisp = sDisplay.split("#");

			tv.setText(arrDisp[0]);

			// To change the size of the text in the List
			tv.setTextSize(22);

			// To change the Text color
			tv.setTextColor(Color.parseColor("#1565C0"));

			return row;
		}
	}

	@Override
	public void onBackPressed()
	{
		DoThisOnBackButtonClick();

	}

	/**
	 * Both the hardware back key and this method return to the outlet history tab and finish this
	 * list.
	 */
	public void DoThisOnBackButtonClick()
	{
		Intent myIntent = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
		startActivity(myIntent);
		finish();

	}
}
