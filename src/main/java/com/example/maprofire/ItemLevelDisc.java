/*
 * Lets the user type a discount percentage for each purchased item and keeps the entries in the
 * application object's shared item discount list. On creation it builds three rows for each
 * purchase item, in order: an image row, a label row and an input row. So the nth input box
 * belongs to the nth item code, and the boxes are then refilled from entries already saved. Apply
 * turns each filled box into a discount amount from rate and quantity, adds or updates the saved
 * entry, records the total for scheme validation and returns to the order form. Back, from the key
 * or the menu, returns without saving.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ItemLevelDisc extends Activity 
{
	/**
	 * Title labels, collected in the same item order as the input boxes.
	 */
	private List<TextView> dLblsList = new ArrayList<TextView>();
	/**
	 * Input boxes in creation order, one per purchase item, so index i lines up with
	 * arrPurchaseItemCodes[i] and arrPurchaseItems[i]; both the refill loop and the save loop
	 * depend on this.
	 */
	private List<EditText> dTextList = new ArrayList<EditText>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_level_disc);

		MaproGlobal mapro= (MaproGlobal) getApplicationContext();
		mapro.updateActivityLog("ItemLevelDisc");
		int len = mapro.arrPurchaseItems.length;
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.linearLayout);
		TableLayout tblLayout = tableLayout(len);
		mainLayout.addView(tblLayout);

		// Must run after the table is built, because it walks dTextList, which stays empty until
		// createTextRow fills it.
		AssignItemDiscsIfEntered();
	}
	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}
	/**
	 * Returns to the order form by action name and closes this screen, so nothing typed here is
	 * kept.
	 */
	public void DoThisOnBackButtonClick()
	{
		Intent NewAct = new Intent("com.example.mapro.OrderForm");
		startActivity(NewAct);
		finish();
	}
	
	/**
	 * Blanks every box, then copies saved percentages back in. Entries of the form
	 * retailer:scheme:item:percent are matched on the item code alone, so an entry for any
	 * retailer or scheme fills the box, and when several match the last one in the list wins. The
	 * value is re-formatted through a double, so a saved "5" shows as "5.0".
	 */
	public void AssignItemDiscsIfEntered()
	{
		String[] fields =  new String[1];
		fields[0] = "";
		MaproGlobal mapro= (MaproGlobal) getApplicationContext();
		int nPurchaseLen = mapro.arrPurchaseItems.length;
		int nCount=mapro.vctItemDiscountVector.size();
//1.Clear All the fields
		for(EditText text : dTextList){
			text.setText("");
		}
//2.Assign values from the vector if any value exists		
		for(int j=0;j<nCount;j++)
		{
			String sTempItemDisc=mapro.vctItemDiscountVector.elementAt(j);
			String sFirstIndexOfVector =":";
			int nTemp = sTempItemDisc.indexOf(sFirstIndexOfVector);
			// Entries with no colon, or with one only at position 0, are ignored.
			if(nTemp>0)
			{
				fields=mapro.split(sTempItemDisc,":");
				//Retailer Code:Selected Scheme Code:Item Code:Discount Percentage
				//1. fields[2] = Item Code;
				//2. fields[3] = Discount Percentage;
				int nCNt=0;
				for(EditText text : dTextList){
					//compare the item code of the text box's position with fields[2]
					if(mapro.arrPurchaseItemCodes[nCNt]==fields[2] || mapro.arrPurchaseItemCodes[nCNt].equals(fields[2]))
					{
						String sValue=Double.toString(Double.parseDouble(fields[3]));
						text.setText(sValue);
					}
					nCNt++;
				}
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.itemleveldisc, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch(id)
		{
			// Apply saves the boxes before leaving; the back item leaves without saving.
			case R.id.applitemdisc :
			    AddDiscountsGivenInItemDicountVector();
				Intent NewAct = new Intent("com.example.mapro.OrderForm");
				startActivity(NewAct);
				finish();
				return true;
			case R.id.itemdiscback :
				DoThisOnBackButtonClick();
				return true;
				default: return super.onOptionsItemSelected(item);
		}
	}
	
	
	/**
	 * For each filled box, the item amount is rate × quantity and the discount amount is item
	 * amount × percent / 100, rounded by mapro.round. For example, rate 50, quantity 4 and 2.5
	 * give 200 and 5.0. A positive amount adds or updates the saved entry. A zero amount, such as
	 * when no quantity was entered, only updates an existing entry and never creates one. The
	 * amounts are summed for AddToSchemeValidation.
	 */
	public void AddDiscountsGivenInItemDicountVector() 
	{
		String[] fields =  new String[1];
		fields[0] = "";
		MaproGlobal mapro= (MaproGlobal) getApplicationContext();
		int len = dTextList.size();
		double dTotalItemDiscountAmt = 0;
		// i is the item position of the current box and must advance on every path, including the
		// skip below.
		int i=0;
		for (EditText text : dTextList) 
		{
			if (!text.getText().toString().equals(""))// if value has been
														// entered in the text
														// box
			{
				String quantity="0";
				try {
					String sQuantity = GetQtyEnteredfortheItem(mapro.arrPurchaseItems[i],false);
					int x = Integer.parseInt(sQuantity);
					// A missing, non-numeric or non-positive quantity becomes an empty string; the
					// amount parse below then fails and the item amount stays 0.
					if(x > 0)
					   quantity = Integer.toString(x);
					else{quantity = "";}
				}catch (Exception e) {
					quantity = "";
				}
				// The rate and VAT text is split on "#", and its first field is used as the unit
				// rate.
				fields = mapro.split(mapro.setPurchaseRateAndVat(mapro.arrPurchaseItemCodes[i],mapro.sSelectedSchemeCode,mapro.sSelectedRetPricePoint,mapro.sSelectedRetPricePointID), "#");
				double dItemAmt = 0.0;
				try{
					dItemAmt = (Double.parseDouble(fields[0]) * (Double.parseDouble(quantity)));// from the vector to calculate the item amount
				}catch(Exception ex)
				{
					mapro.MyDEBUG("Error in dblItemAmount");
					dItemAmt=0;
				}
				// Leaves the current item code in the shared sSelItemCode.
				mapro.sSelItemCode = mapro.arrPurchaseItemCodes[i];
				// The input type limits the keys to digits and a decimal point. A box that does
				// not parse, such as a lone ".", is skipped.
				double discPerc;
				try {
					discPerc = Double.parseDouble(text.getText().toString());
				} catch (NumberFormatException e) {
					i++;
					continue;
				}
				// Saved as the parsed double's text, so "10" is stored as "10.0".
				String sDiscountEntered = String.valueOf(discPerc);
				double dAmt = (dItemAmt * discPerc)/100;
				double dItemDiscAmt = 0;
				try{
					dItemDiscAmt = mapro.round(dAmt);
				}catch(Exception ex){dItemDiscAmt = 0.0;}
				if(dItemDiscAmt > 0)
					AddToItemDicountVector(mapro.sSelectedSchemeCode,mapro.sSelItemCode,sDiscountEntered);
				else
					UpdateItemDiscountPerc(mapro.sSelectedSchemeCode,mapro.sSelItemCode,sDiscountEntered);
				
				dTotalItemDiscountAmt = dTotalItemDiscountAmt + dItemDiscAmt;
			}
			i++;
		}
		// Runs even when no box is filled, recording a total of 0.
		mapro.AddToSchemeValidation(mapro.sSelectedSchemeCode, mapro.VALIDATE_SCHEME_ITEM_DISCOUNT_AMT, String.valueOf(dTotalItemDiscountAmt));
	}
	
	/**
	 * Appends retailer:scheme:item:percent when CheckInItemDiscountVector reports no entry for the
	 * retailer:scheme:item key, otherwise rewrites the existing entry.
	 */
	public void AddToItemDicountVector(String sSelectedSchemeCode,String sSelItemCode,String sDiscountEntered)
	{
		MaproGlobal mapro= (MaproGlobal) getApplicationContext();
		String sBuff1 = mapro.sSelectedRetailerCode+":"+sSelectedSchemeCode+":"+sSelItemCode;
		if (mapro.CheckInItemDiscountVector(sBuff1) == false)
		{
			String sBuff = mapro.sSelectedRetailerCode+":"+sSelectedSchemeCode+":"+sSelItemCode+":"+sDiscountEntered;
			mapro.vctItemDiscountVector.addElement(sBuff);
		}
		else {
			UpdateItemDiscountPerc(sSelectedSchemeCode,sSelItemCode,sDiscountEntered);
		}
	}
	
	/**
	 * Replaces the first entry starting with retailer:scheme:item: and does nothing when none
	 * matches.
	 */
	public void UpdateItemDiscountPerc(String sSelectedSchemeCode,String sSelItemCode,String sDiscountEntered)
	{
		MaproGlobal mapro= (MaproGlobal) getApplicationContext();
		int count=mapro.vctItemDiscountVector.size();
		String bud = mapro.sSelectedRetailerCode+":"+sSelectedSchemeCode+":"+sSelItemCode;
		for(int i=0;i<count;i++)
	 	{
	 		// The trailing colon keeps item 12 from matching an entry for item 123.
	 		if(mapro.vctItemDiscountVector.elementAt(i).startsWith(bud+":"))
	 		{
				String sBuff = mapro.sSelectedRetailerCode+":"+sSelectedSchemeCode+":"+sSelItemCode+":"+sDiscountEntered;
				mapro.vctItemDiscountVector.setElementAt(sBuff,i);
				return;
	 		}
	 	}
	}

	// This is what generate the dynamic TableLayout for the given number of
	// Cells
	private TableLayout tableLayout(int numberOfCells) 
	{
		TableLayout layout = new TableLayout(this);
		// Rows go in the fixed order image, title, input, and the order of the input rows defines
		// the dTextList indexes.
		for (int i = 0; i < numberOfCells; i++) {
			layout.addView(createImageRow(i));
			layout.addView(createTitleRow(i));
			layout.addView(createTextRow(i));
		}
		return layout;
	}

	/**
	 * Shows wspl<itemcode>.png from the connekt folder on external storage. If the file is missing
	 * or fails to load, a placeholder drawable is shown instead.
	 */
	private View createImageRow(int position) {
		TableRow row= null;
		
		try {
			String ImagePath = "";
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
			MaproGlobal mapro= (MaproGlobal) getApplicationContext();
			row = new TableRow(this);
		row.setLayoutParams(params);//setting the params created for the layout
		row.setBackgroundColor(Color.WHITE); 
		row.setGravity(Gravity.RIGHT);
		  
		ImageView img = new ImageView(this);
		img.setMaxWidth(100);
		img.setMaxHeight(100);
		
		String logocode=mapro.arrPurchaseItemCodes[position];
		Log.i("Code Formed", "Code Formed : "+logocode);
		String Blogocode = "wspl"+logocode+".png";
		 ImagePath = Environment.getExternalStorageDirectory()
					.toString() + "/connekt/"+ Blogocode;
					
		 	String dirPath = Environment.getExternalStorageDirectory()
					.toString() + "/connekt";
			
			File dir = new File(dirPath);
			// without the image folder the row is returned empty
			if(!dir.exists())
			{
				return row;
			}
				try
				{
					boolean flag = CheckFileExists(dirPath,Blogocode);
					if(flag)
					{
						BitmapFactory.Options options = new BitmapFactory.Options();
						// The first decode only reads the size into options; the second decodes
						// the pixels.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(ImagePath, options);
						Bitmap  imgScan= BitmapFactory.decodeFile(ImagePath);
						
						double dBitMapWidth=(double)(options.outWidth) ;
						double dBitHeight=(double)(options.outHeight) ;
		
						//perform a scalling the width and height
						double Factor = 1.2;
						dBitMapWidth=dBitMapWidth/Factor;
						dBitHeight=dBitHeight/Factor;
						img.setImageBitmap(Bitmap.createScaledBitmap(imgScan,(int)dBitMapWidth,(int) dBitHeight,true));
					}
					else
					{
						img.setImageResource(R.drawable.imagenot_available);
					}
				}
				catch (Exception e) 
				{
					img.setImageResource(R.drawable.imagenot_available);
				}
				
				Log.i("Image Path formed ","" + ImagePath);
			row.addView(img);

		}

		catch (Exception e) 
		{
			return null;
		}
		
	
		return row;
	}

	/**
	 * The label reads the item name plus the entered quantity in brackets, such as "Soap(12)", or
	 * the bare name when there is no positive quantity. A wide blank text view follows it in the
	 * row.
	 */
	private TableRow createTitleRow(int position) {
		MaproGlobal mapro= (MaproGlobal) getApplicationContext();
		TableRow row = new TableRow(this);
		TextView outputText = new TextView(this);
		TextView emptyView = new TextView(this);
		emptyView.setVisibility(1);
		emptyView.setText("                                              " );
		emptyView.setTextSize(11);
		String item = "";
			String sQuantity = GetQtyEnteredfortheItem(mapro.arrPurchaseItems[position],true);
			item = mapro.arrPurchaseItems[position] + sQuantity;
		outputText.setText(item);
		outputText.setTextColor(Color.BLACK);
		row.addView(outputText);
		row.addView(emptyView);
		dLblsList.add(outputText);
		return row;
	}

	private TableRow createTextRow(int position) {
		TableRow row = new TableRow(this);
		EditText editText = new EditText(this);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		editText.setTextSize(15);
		editText.setTextColor(Color.BLACK);
		editText.setHint("Discount");
		row.addView(editText);
		dTextList.add(editText);
		return row;
	}
	
	/**
	 * Returns the quantity of the first vctEnteredQtys entry naming the item, such as 12 as "(12)"
	 * with brackets or "12" without. Later entries are never read. A quantity of 0 or less, no
	 * match, or any parse or index failure gives an empty string.
	 */
	public String GetQtyEnteredfortheItem(String item,boolean IncludeBrackets) 
	{
		String qty = "";
		MaproGlobal mapro= (MaproGlobal) getApplicationContext();
		try {
			int nEnteredQtys = mapro.vctEnteredQtys.size();
			for (int i = 0; i < nEnteredQtys; i++)
			{
				String bud =mapro.vctEnteredQtys.elementAt(i);
				String fields[] = mapro.split(bud,"|");// fields[1] is the item name, fields[2] the quantity entered
		    	if (fields[1].equals(item))
		    	{
					int nBuffQty = Integer.parseInt(fields[2]);
					if(nBuffQty > 0)
					{
						if(IncludeBrackets == true)
						{qty = "("+String.valueOf(nBuffQty)+")";}
						else
						{qty = String.valueOf(nBuffQty);}
					}
					return qty;
		    	}
	      	}
		} catch (Exception e) {
			return "";
		}
		return "";
	}


	protected boolean CheckFileExists(String dirname,String Filename) 
	 {
		  File file = new File(dirname,Filename );
			if (!file.exists()) 
			{
			Log.i("Returning Value", "false");
			return false ;
			}
			else
			Log.i("Returning Value", "true");
			return true ;
	 }
}
