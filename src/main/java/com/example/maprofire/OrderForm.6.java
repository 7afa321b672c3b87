package com.example.maprofire;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class OrderForm extends Activity
{
	
	
	public List<TextView> LblsList=new ArrayList<TextView>();
	
	public List<TextView> PhysicalStockList=new ArrayList<TextView>();
	
	public List<EditText> oqtyTextList=new ArrayList<EditText>();
	public List<EditText> stkTextList=new ArrayList<EditText>();
	
	public List<EditText> stkExpDetails=new ArrayList<EditText>();
	
	Vector<String> DistributorStockList=new Vector<String>();


	/**
	 * Order-quantity and stock fields are matched by position: the n-th entry in oqtyTextList
	 * pairs with the n-th in stkTextList. An empty list returns true.
	 */
	public boolean CheckIfStockEntered()
	{
		String sOrderQuantity="";
		boolean bValid = true;
		int iTemp=0;
		try {

			Iterator<EditText> iterQty = oqtyTextList.iterator();
			System.out.println("Iterating through Stock ArrayList elements...");
			while(iterQty.hasNext()) {
				try
				{	
					sOrderQuantity=String.valueOf(iterQty.next().getText());
					// Only rows with a quantity typed in are checked. A negative stock ends the
					// check at once. A blank or unparseable stock marks the result false but the
					// loop keeps going.
					if(!sOrderQuantity.trim().equals(""))
					{
						if(Double.parseDouble(stkTextList.get(iTemp).getText().toString())<0)
							return false;
						
					}
				} catch (Exception e) {
					Log.i("Err",e.toString());
					bValid=false;
				}
				iTemp++;
			}
		} catch (Exception e) {
			Log.i("Validating Stock Entry.",e.toString());
		}

		return bValid;
		
	}


	/**
	 * A row with expiry details must also have stock above zero. Parse errors are logged and the
	 * row is let through. The method returns true once the loop finishes, so an empty list passes.
	 */
	public boolean ValidateStockExpiryEntry()
	{
		MaproGlobal glob= (MaproGlobal) getApplicationContext();
		String sOrderQuantity="";
		boolean bValid = false;
		int iTemp=0;

		try {

			Iterator<EditText> iterQty = stkExpDetails.iterator();
			System.out.println("Iterating through Stock ArrayList elements...");
			while(iterQty.hasNext()) {
				try
				{
					sOrderQuantity=String.valueOf(iterQty.next().getText());
					if(!sOrderQuantity.trim().equals(""))
					{
						String tempQty=stkTextList.get(iTemp).getText().toString();
						
						// Blank stock counts as 0, so a row with expiry details but no stock
						// fails.
						if(tempQty.trim().equals(""))
							tempQty="0";
							if(Double.parseDouble(tempQty)<=0)
								return false;
					}
				} catch (Exception e) {
					Log.i("Err",e.toString());
				}
				iTemp++;
			}
			bValid=true;
		} catch (Exception e) {
			Log.i("Validating Item Entry.",e.toString());
		}

		return bValid;
	}


	/**
	 * Returns true only if at least one row is valid and no ordered row has a zero or unreadable
	 * rate. An empty list returns false.
	 */
	public boolean ValidateItemEntry()
	{
		MaproGlobal glob= (MaproGlobal) getApplicationContext();
		boolean bValid = false;
		int iTemp=0;

		try {

			Iterator<EditText> iterQty = oqtyTextList.iterator();
			while(iterQty.hasNext()) {
				EditText etQty=iterQty.next();
				double dOqty=0;

				try
				{
					String tempQty=etQty.getText().toString();
					if(tempQty.equals(""))
						tempQty="0";



					// An unparseable quantity stays 0 and is handled as if nothing was ordered.
					dOqty=Double.parseDouble(tempQty);
				} catch (Exception e) {

				}
				if(dOqty>0)
				{
					try
					{
						// iTemp indexes arrPurchaseItemCodes, so the quantity fields must be in
						// the same order as the item codes.
						String sPriceVat = glob.setPurchaseRateAndVat(
								glob.arrPurchaseItemCodes[iTemp], glob.sSelectedSchemeCode,
								glob.sSelectedRetPricePoint, glob.sSelectedRetPricePointID);

						String[] arrTemp=glob.split(sPriceVat,"#");
						if (arrTemp[0].trim().equalsIgnoreCase(""))
							arrTemp[0] = "0";

						// The rate is the first '#' field. For quantity 2 and "12.5#..." the
						// product is 25, so the row is valid. A blank rate becomes 0 and rejects
						// the whole form.
						if((dOqty*Double.parseDouble(arrTemp[0]))>0)
							bValid=true;
						else
							return false;


					} catch (Exception e) {
						Log.i("Err",e.toString());
						return false;
					}
				}
				else
				{
					// A negative quantity falls through here and changes nothing.
					if(glob.bFreeQtyOnTotalSchDefined)
					{
						if(dOqty==0)	
							bValid=true;		
					}
				}

				iTemp++;
			}
		} catch (Exception e) {
			Log.i("Validating Item Entry.",e.toString());
		}

		return bValid;
	}
	private TableLayout tableLayout(int numRows) {
		
		TableLayout tableLayout = new TableLayout(this);
		tableLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		tableLayout.setBackgroundColor(Color.WHITE);

		// Each item gets image, title, stock, details, text, stock entry and expiry rows.
		for (int rowNumber = 0; rowNumber < numRows; rowNumber++) {
			try
			{
				View tableRow=createImageRow(rowNumber);
				tableLayout.addView(tableRow);
			}
			catch(Exception e){Log.i("Excp",e.toString());}

			try{
				TableRow tableRow=createTitleRow(rowNumber);
				tableLayout.addView(tableRow);
			}
			catch(Exception e){Log.i("Excp",e.toString());}

		

			try{
				TableRow tableRow=createStockRow(rowNumber);
				tableLayout.addView(tableRow);
			}
			catch(Exception e){Log.i("Excp",e.toString());}
		
			try{
				TableRow tableRow=createDetailsRow(rowNumber);
				tableLayout.addView(tableRow);
			}
			catch(Exception e){Log.i("Excp",e.toString());}
			
			try{
				TableRow tableRow=createTextRow(rowNumber);
				tableLayout.addView(tableRow);
			}
			catch(Exception e){Log.i("Excp",e.toString());}
			
		
			try{
				TableRow tableRow=createStockEntryRow(rowNumber);
				tableLayout.addView(tableRow);
			}
			catch(Exception e){Log.i("Excp",e.toString());}
			
			try{
				TableRow tableRow=createStockExpiryDetailsRow(rowNumber);
				tableLayout.addView(tableRow);
			}
			catch(Exception e){Log.i("Excp",e.toString());}

		
		}

		MaproGlobal glob=(MaproGlobal)getApplicationContext();

		if(glob.Search)
		{
			int iCount=0;
			// Entered values are restored only after every row exists, because the field lists are
			// filled while rows are built.
			AssignValuesToFormFromEntQtysVector();

			Iterator<EditText> iterOQty=oqtyTextList.iterator();

			// Focus the quantity field of the searched item.
			while(iterOQty.hasNext())
			{
				EditText t=iterOQty.next();


				// Focus goes to the field whose position equals glob.searchIndex.
				if(iCount==glob.searchIndex)
					t.requestFocus();

				iCount++;
			}


		}
		return tableLayout;
	}

	private View createImageRow(int rowNumber) {  

		MaproGlobal glob=(MaproGlobal)getApplicationContext();
		TableRow tableRow=null ;
		ImageView img=null;
		String imgLocation= "";
		try {

			tableRow = new TableRow(this);
			
			tableRow.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tableRow.setBackgroundColor(Color.WHITE);

			tableRow.setGravity(Gravity.LEFT);

			img = new ImageView(this);
			
			img.setMaxWidth(250);
			img.setMaxHeight(250);
			

			String strImgName="";

			String code=glob.arrPurchaseItemCodes[rowNumber];
			Log.i("Code Formed","Code Formed : "+ code);
			// The image is read from "<external storage>/connekt/wspl<code>.png". If it is absent,
			// the row is returned without an image.
			strImgName="wspl"+code+".png";

			imgLocation = Environment.getExternalStorageDirectory()
					.toString() + "/connekt/" + strImgName;
			String imgPath = Environment.getExternalStorageDirectory()
					.toString() + "/connekt";
			File imgFile=new File(imgLocation);

			if(!imgFile.exists())
				return tableRow;

			try
			{
				if(CheckFileExists(imgPath,strImgName))
				{
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first decode reads only the size into options. The second decode loads
					// the pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(imgLocation, options);
					Bitmap bmpUnscaled = BitmapFactory.decodeFile(imgLocation);

					// Shrink the image to its bounds divided by 1.2.
					Bitmap bmpScaled = Bitmap.createScaledBitmap(bmpUnscaled, (int)(options.outWidth / 1.2), (int)(options.outHeight / 1.2), true);
					img.setImageBitmap(bmpScaled);
				}
				else
				{
					
					img.setVisibility(View.INVISIBLE);
				}
			}
			catch(Exception e)
			{
				img.setImageResource(R.drawable.imagenot_available);
			}


		} catch (Exception e) { 
			// A null row makes addView throw, which the caller's try catches.
			return null;
		} 
		try
		{
			Log.i("Image Path formed ","" + imgLocation);
			tableRow.addView(img);
			return tableRow;
	}
		catch(Exception e)
		{}
		return null;
		
	}  

	protected boolean CheckFileExists(String imgpath, String imgName) {

		File myFile = new File(imgpath,imgName);

		if(!myFile.exists()) { 
			Log.i("Returning Value","false");

			return false; 
		}
		Log.i("Returning Value","true");
		return true;
		}

	private TableRow createStockRow(int rowNumber) {
		TableRow tableRow = new TableRow(this);

		TextView textView=null;

		try
		{
			MaproGlobal glob= (MaproGlobal) getApplicationContext();
			textView = new TextView(this);
			textView.setTextColor(Color.BLACK);
		
			TextView textView1 = new TextView(this);
			textView1.setVisibility(View.VISIBLE);
			textView1.setText("                                              ");
			textView1.setTextSize(-1);
			
		
			
		String strPhysicalStock="";

		strPhysicalStock=GetDistributorStockForItem((glob.sTypeOfItemsShOForm
				.equals("PURCHASE")) ? (glob.arrPurchaseItems[rowNumber].indexOf("MRP")>0) ? (glob.split(glob.arrPurchaseItems[rowNumber],
						"MRP")[0])
						: glob.arrPurchaseItems[rowNumber] : (glob.arrFreeItems[rowNumber].indexOf("MRP")>0) ? (glob
								.split(glob.arrFreeItems[rowNumber],
										"MRP")[0])
										: glob.arrFreeItems[rowNumber]);

		// Stock text of five characters or fewer shows blank.
		if(strPhysicalStock.length()<=5)
		{
			textView.setText("");
			textView.setTextColor(getResources().getColor(R.color.golden_yellow));
		}
		else
		{
			try
			{
				// Stock text is split on ':' into physical stock and order booked; AS is their difference.
				if(strPhysicalStock.indexOf(":")>0)
				{
				String[] arrPhst = glob.split(strPhysicalStock, ":");

				// For "x:40:15" this shows PS 40, OB 15, AS 25.
				int as=Integer.parseInt(arrPhst[1])- Integer.parseInt(arrPhst[2]);
				textView.setText("PS: " + arrPhst[1]+ " OB: " + arrPhst[2] + " AS: "+ String.valueOf(as));
				textView.setTextColor(getResources().getColor(R.color.golden_yellow));

				}

			}
			catch(Exception e)
			{
				textView.setText("");
			}
		}
		if(DistributorStockList.size()>0)
		{
			// A non-empty DistributorStockList overrides the text above and must have an entry for
			// every row.
			textView.setText(DistributorStockList.get(rowNumber));
			
			textView.setTextColor(Color.RED);
		}
		
		
		// A row that throws before this point adds nothing here, so positions in PhysicalStockList
		// follow only the rows that succeeded.
		PhysicalStockList.add(textView);


		tableRow.addView(textView);
	
		}
		catch(Exception e)
		{Log.i("Error in CreateStockRow",e.toString());}
		return tableRow;
	}
	
	private TableRow createTitleRow(int rowNumber) {
		TableRow tableRow = new TableRow(this);

		TextView tv2=null;
		TextView textView1=null;

		try
		{
			MaproGlobal glob= (MaproGlobal) getApplicationContext();
		
			tv2 = new TextView(this);
			tv2.setTextColor(getResources().getColor(R.color.black));
			tv2.setTextSize(20);
			
			tv2.setMaxWidth(-1);
			tv2.setPadding(0, 0, 10, 5);
			
		
			
		
		
			textView1 = new TextView(this);
			textView1.setVisibility(View.INVISIBLE);
			textView1.setText("                                              ");
			

			String itemname="";
			
			if(glob.sTypeOfItemsShOForm.equals("PURCHASE"))
				{
				itemname=glob.split(glob.arrPurchaseItems[rowNumber],"MRP")[0];
				String strQty= "";
				try
				{
					// Only purchase items show the entered quantity after the name.
					strQty= GetQtyEnteredfortheItemfromVector(glob.arrPurchaseItems[rowNumber]);
				}
				catch(Exception e){};


				tv2.setText(itemname+strQty);
				}
			else
				{
				itemname=glob.split(glob.arrFreeItems[rowNumber],"MRP")[0];


				tv2.setText(itemname);
				
				}
		
		
			
		tableRow.addView(tv2);
		
		tableRow.addView(textView1);
	
		LblsList.add(tv2);
		}
		catch(Exception e)
		{Log.i("Error in CreateTitleRow",e.toString());}
		return tableRow;
	}
	
}
