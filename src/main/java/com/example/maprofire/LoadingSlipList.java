/*
 * Shows the loading slip stored in the application object's LoadingSlipData as a grid with two
 * rows per record. onCreate adds to the main layout a table with a single row, and that row holds
 * the grid built by CreateGridView. Back returns to the main menu.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

public class LoadingSlipList extends Activity 
{
	LinearLayout lLinearLayout ;
	String sResp = "";
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_slip_list);
		lLinearLayout = (LinearLayout) findViewById(R.id.mainlayout); 	
		lLinearLayout.setPadding(0, 0, 0, 0);
		// The second call replaces the first, leaving a 1-pixel left padding.
		lLinearLayout.setPadding(1, 0, 0, 0);
		lLinearLayout.addView(CreateReviewTable());
	}
	private TableLayout CreateReviewTable() 
	{
		TableLayout table = new TableLayout(this);
		table.addView(createReviewRow("Data", 35));
		return table;
	}

	private TableRow createReviewRow(String sDispMsg, int height)
	{
		MaproGlobal mapro=(MaproGlobal) getApplicationContext();
		TableRow tr = new TableRow(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		tr.setLayoutParams(params);
		// Only the "Data" message gets content; any other message yields an empty row.
		if(sDispMsg.trim().equals("Data"))
		{
		   tr.addView(CreateGridView());
		}
		return tr;
	}
/******************************************************************************************************************************/
	/* This Function is for creating Grid Views */
	public TableLayout CreateGridView() 
	{
		TableLayout table = new TableLayout(this);
		MaproGlobal mapro=(MaproGlobal) getApplicationContext();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		// Each record is split on "$" and needs at least three parts. The first row shows part 0
		// in a narrow column, a blank cell, then part 2 in a wide column; the second row shows two
		// spacer cells and then part 1. For example, "1$Cartons 10$Soap" gives "1", blank, "Soap",
		// then "Cartons 10" under it.
		for(int i =0; i< mapro.LoadingSlipData.length; i++)
		{
		  String Data [] 	=  mapro.split( mapro.LoadingSlipData[i], "$");	
		  String Variablelength = Data[0];
		  String Productdesc  = Data[2];
		  String Particular	 =  Data[1];
		   
		  TableRow tbleRow1 = new TableRow(this);
		  tbleRow1.setLayoutParams(params);
		  TextView colsno = CreateTextView(Variablelength, 50, 15, true);
		  tbleRow1.addView(colsno);
		  TextView headerpart = CreateTextView("", 50, 10, true);
		  tbleRow1.addView(headerpart);
		  TextView Productname = CreateTextView(Productdesc, 300, 15, true);
			 tbleRow1.addView(Productname);
		  table.addView(tbleRow1);
		  
		  TableRow tbleRow2 = new TableRow(this);
		  tbleRow2.setLayoutParams(params);
		  TextView colspace1 = CreateTextView(" ", 50, 15, true);
		  tbleRow2.addView(colspace1);
		  TextView colspace2 = CreateTextView(" ", 50, 15, true);
		  tbleRow2.addView(colspace2);
		  TextView Particularstext = CreateTextView(Particular, 200, 15, true);
		  tbleRow2.addView(Particularstext);
		  table.addView(tbleRow2);
		}
		return table;
	}
	@Override
	public void onBackPressed()
	{
		// super.onBackPressed already finishes this activity; the main menu is then started by
		// action name.
		super.onBackPressed();
		Intent mainmenu = new Intent("com.example.mapro.DPMainMenu");
		startActivity(mainmenu);
		finish();
	}
/******************************************************************************************************************************/
	public TextView CreateTextView(String sValue, int nWidth, int nTextSize,boolean bEditable) 
	{
		TextView Volume = new TextView(this);
		Volume.setWidth(nWidth);
		Volume.setText(sValue);
		Volume.setTextColor(Color.BLACK);
		Volume.setTextSize(nTextSize);
		if (bEditable == true)
			Volume.setVisibility(View.VISIBLE);
		else
			Volume.setVisibility(View.GONE);

		Volume.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) {

			}
		});
		return Volume;
	}
}
