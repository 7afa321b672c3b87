/*
 * Takes a discount for mg.sSelectedSchemeCode. It pre-fills the field according to the scheme
 * type, and on OK checks the value against the scheme slab and applies it through MaproGlobal's
 * calculation methods. One screen serves both the normal discount and the special discount on free
 * quantity: gsDiscOrSpDisc and gbNormalDiscount on the shared object decide the mode. After a
 * normal discount, if gDiscOnFreeQty is above zero, the activity relaunches itself in special
 * mode. After a special discount, the value is stored in arrSchemeFreeQtySpecDisc and control
 * returns to SchsPoDetsTab. All state is shared, so the fields set before each relaunch drive the
 * next onCreate.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.field.connekt.R;

public class DiscountEntry extends Activity{
	
	 @Override
	 public void onCreate(Bundle savedInstanceState)
	 {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discountentry);
		
		MaproGlobal mg = (MaproGlobal)getApplicationContext();
		
		mg.updateActivityLog("DiscountEntry");
		
		final EditText et = (EditText)findViewById(R.id.widget32);
		final TextView lbl = (TextView)findViewById(R.id.widget60);
		final Button btDiscOk = (Button)findViewById(R.id.btdiscok);		
		
		Window w = getWindow(); 
		 
		// Called with 1001 before bDiscountAmount, gstartDiscPerc and gendDiscPerc are read below
		// for the title, label and pre-fill.
		mg.ValidateDiscountPercFromSchmSlab(mg.sSelectedSchemeCode, 1001);
		if(mg.bDiscountAmount)
		{
			// When the rounded start and end match, a single value is shown; otherwise the label
			// shows "start-end". The same rule applies to the percentage branch below.
			if(mg.round(mg.gstartDiscPerc)==mg.round(mg.gendDiscPerc))
			{
				w.setTitle("Discount Amount("+ String.valueOf(mg.round(mg.gstartDiscPerc)) + ")");
				lbl.setText("Discount Amount("+ String.valueOf(mg.round(mg.gstartDiscPerc)) + ")");
			}
			else
			{
				w.setTitle("Discount Amount("+ String.valueOf(mg.round(mg.gstartDiscPerc)) +"-"+ String.valueOf(mg.round(mg.gendDiscPerc)) + ")");
				lbl.setText("Discount Amount("+ String.valueOf(mg.round(mg.gstartDiscPerc)) +"-"+ String.valueOf(mg.round(mg.gendDiscPerc)) + ")");
			}
		}		 
		else
		{
			if(mg.round(mg.gstartDiscPerc)==mg.round(mg.gendDiscPerc))
			{
				w.setTitle("Discount %(" + String.valueOf(mg.round(mg.gstartDiscPerc)) + ")");
				lbl.setText("Discount %("+ String.valueOf(mg.round(mg.gstartDiscPerc)) + ")");
			}
			else
			{
				w.setTitle("Discount %(" + String.valueOf(mg.round(mg.gstartDiscPerc)) +"-"+ String.valueOf(mg.round(mg.gendDiscPerc)) + ")");
				lbl.setText("Discount %("+ String.valueOf(mg.round(mg.gstartDiscPerc)) +"-"+ String.valueOf(mg.round(mg.gendDiscPerc)) + ")");
			}
		}
				 
		// Special mode replaces the title only when gDiscOnFreeQty parses above zero, and clears
		// gbNormalDiscount there. If that value is zero or less, gbNormalDiscount keeps whatever
		// it held before.
		if(mg.gsDiscOrSpDisc.toLowerCase().equals("special discount"))
		{ 
			if(Double.parseDouble(mg.gDiscOnFreeQty)>0)
			{
				if(mg.bDiscountAmount)
				{
					mg.gbNormalDiscount=false;
					w.setTitle("Special Discount Amount("+ mg.gDiscOnFreeQty + ")");
					lbl.setText("Special Discount Amount("+ mg.gDiscOnFreeQty  + ")");
				}
				else
				{
					mg.gbNormalDiscount=false;
					w.setTitle("Special Discount (" + mg.gDiscOnFreeQty + ")");
					lbl.setText("Special Discount ("+ mg.gDiscOnFreeQty   + ")");
				}
			}
		}
		else
			mg.gbNormalDiscount= true;
		
		String sSchemeType = mg.GetSchemeType(mg.sSelectedSchemeCode);
		
		// Pre-fills from the stored total-discount text, rounded. If that text is null or not a
		// number, the caught exception falls back to the rounded start bound.
		if (sSchemeType.equals(mg.SCHEME_DISC_PERC_ON_TOTAL) || sSchemeType==mg.SCHEME_DISC_PERC_ON_TOTAL)
		{
			String discAmnt = "";
			try
			{
				Double dval = mg.round(Double.parseDouble(mg.gDiscPercOnTotalValue));
				discAmnt = String.valueOf(dval);
			}
			catch (Exception e)
			{
				discAmnt = String.valueOf(mg.round(mg.gstartDiscPerc));
			}
			et.setText(discAmnt);

		}
		else if (sSchemeType.equals(mg.SCHEME_DISC_PERC_ON_VALUE))
		{
			// A discount on value is pre-filled with the rounded end bound.
			String discAmnt = "";
			try
			{
				discAmnt = String.valueOf(mg.round(mg.gendDiscPerc));
			}
			catch(Exception e){}
			et.setText(discAmnt);
		}
		else if (sSchemeType.equals(mg.SCHEME_FREE_QTY) || sSchemeType.equals(mg.SCHEME_DISC_PERC_ON_RATE))
		{
			// Free-quantity and rate schemes show gDiscOnFreeQty in special mode. In normal mode
			// they show the start bound when it is positive, else the end bound; for example,
			// start 0 and end 10 pre-fills 10.
			if(mg.gsDiscOrSpDisc.toLowerCase().equals("special discount"))
			{
				if(Double.parseDouble(mg.gDiscOnFreeQty)>0)			
					et.setText(mg.gDiscOnFreeQty);
			}
			else
			{
				if(mg.gstartDiscPerc > 0)
					et.setText(String.valueOf(mg.round(mg.gstartDiscPerc)));
				else
					et.setText(String.valueOf(mg.round(mg.gendDiscPerc)));
			}
		}
		else if (sSchemeType.equals(mg.SCHEME_DISC_AMOUNT_ON_RATE))
		{
			if(mg.gsDiscOrSpDisc.toLowerCase().equals("special discount"))
			{	
			  if(Double.parseDouble(mg.gDiscOnFreeQty)>0)			
				et.setText(mg.gDiscOnFreeQty);
			}
			else
			{
				// The scheme's own discount text is preferred. If it is zero or unparsable (the
				// exception leaves dval at 0), the rounded start bound is used instead.
				String sDiscPercent=mg.GetDiscountFromScheme(mg.sSelectedSchemeCode);
				double dval = 0;
				try
				{
					dval = mg.round(Double.parseDouble(sDiscPercent));
				} 
				catch (Exception e) {}
				if (dval!=0)
					et.setText(String.valueOf(dval));
				else
					et.setText(String.valueOf(mg.round(mg.gstartDiscPerc)));
			}
		}
		else
		{
			// Any other scheme type uses the same rule: the scheme's discount text first, then the
			// start bound when that gives 0.
			String sDiscPercent=mg.GetDiscountFromScheme(mg.sSelectedSchemeCode);
			double dval = 0;
			try
			{
				dval = mg.round(Double.parseDouble(sDiscPercent));
			} 
			catch (Exception e) {}
			if (dval!=0)
				et.setText(String.valueOf(dval));
			else
				et.setText(String.valueOf(mg.round(mg.gstartDiscPerc)));
		}
		
		btDiscOk.setOnClickListener( new View.OnClickListener()
		{
		  public void onClick(View v) 
		  {
			btDiscOk.setBackgroundColor(Color.GRAY);
			
		    MaproGlobal mg = (MaproGlobal) getApplicationContext();
			try
			{
				String sVal = et.getText().toString();
				// Non-numeric input throws here. The outer catch only logs it, so the screen stays
				// open with nothing applied.
				double dval = Double.parseDouble(sVal);
				String sSchemeType = mg.GetSchemeType(mg.sSelectedSchemeCode);
				// A value outside the slab shows an alert titled for an amount or a percentage,
				// then returns before any shared state is changed.
				if(!mg.ValidateDiscountPercFromSchmSlab(mg.sSelectedSchemeCode, dval))
				{
					if(mg.bDiscountAmount)
					{
						 AlertDialog alertDialog;
					     alertDialog = new AlertDialog.Builder(DiscountEntry.this).create();
					     alertDialog.setTitle("Discount Amount Exceeding Limit");					  
					     alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					     public void onClick(DialogInterface dialog, int which) {
					  
					     }
				     });
				     alertDialog.show();
					}
					else
					{
						 AlertDialog alertDialog;
					     alertDialog = new AlertDialog.Builder(DiscountEntry.this).create();
					     alertDialog.setTitle("Discount Percentage Exceeding Limit");					  
					     alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					     public void onClick(DialogInterface dialog, int which) {
					  
					     }
				     });
				     alertDialog.show();
					}
					return;
				}

				// Only a normal discount records the ratio (the end bound) and the entered value
				// for later scheme validation.
				if(mg.gbNormalDiscount)
				{
					mg.AddToSchemeValidation(mg.sSelectedSchemeCode, mg.VALIDATE_SCHEME_RATIO, String.valueOf(mg.gendDiscPerc));
					mg.AddToSchemeValidation(mg.sSelectedSchemeCode, mg.VALIDATE_SCHEME_DISC_PERC, String.valueOf(dval));
				}
				
				// The total scheme stores the text and recalculates totals from it. The value
				// scheme stores the text, recalculates rates with true, then totals with "". Other
				// normal discounts recalculate with false. A special discount in the remaining
				// types skips the rate step.
				if (sSchemeType.equals(mg.SCHEME_DISC_PERC_ON_TOTAL))			
				{
					mg.gDiscPercOnTotalValue = sVal;
					mg.CalculateAndUpdateTotalAmount(sVal);					
				}
				else if (sSchemeType.equals(mg.SCHEME_DISC_PERC_ON_VALUE))
				{
					mg.gDiscPercOnItemsValue = sVal;
					mg.CalculateRateandAmountforScheme(mg.sSelectedSchemeCode, dval, true, mg.sSelectedSchemeCode, mg.sSelectedRetPricePoint, mg.sSelectedRetPricePointID);
					mg.CalculateAndUpdateTotalAmount("");
				}
				else if(mg.gbNormalDiscount)
				{
					mg.CalculateRateandAmountforScheme(mg.sSelectedSchemeCode, dval, false, mg.sSelectedSchemeCode, mg.sSelectedRetPricePoint, mg.sSelectedRetPricePointID);
					mg.CalculateAndUpdateTotalAmount("");
				}				
				
				// In special mode the entered value is pushed into the order vector, but only when
				// gDiscOnFreeQty is above zero.
				if(mg.gsDiscOrSpDisc.toLowerCase().equals("special discount")) // Special discount
				{					
					if(Double.parseDouble(mg.gDiscOnFreeQty)>0)
					{
						if(mg.bDiscountAmount)	
							mg.ReflectSpecialDiscountInOrderVector(mg.sSelectedSchemeCode, dval, mg.sSelectedSchemeCode, mg.sSelectedRetPricePoint, mg.sSelectedRetPricePointID);
						else
							mg.ReflectSpecialDiscountInOrderVector(mg.sSelectedSchemeCode, dval, mg.sSelectedSchemeCode, mg.sSelectedRetPricePoint, mg.sSelectedRetPricePointID);
					}
				}
				
				// The special pass ends here: the flag returns to true so the next entry starts
				// normal, and the value is stored per scheme.
				if(!mg.gbNormalDiscount)
				{
					mg.gbNormalDiscount=true;
					AddOrUpdateArrayOfSpecialDiscOnFreeQty(mg.sSelectedSchemeCode, String.valueOf(dval), mg.gDiscOnFreeQty);
					
					AlertDialog alertDialog;
				    alertDialog = new AlertDialog.Builder(DiscountEntry.this).create();
				    alertDialog.setTitle("Discount Applied.");

				    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {				  
				   }
			    });

			    alertDialog.show();
			   
			    mg.sCalledFrom="";
				startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
				finish();
				}
				else
				{
					// Example: a normal entry with gDiscOnFreeQty "3" sets gsDiscOrSpDisc to
					// "Special Discount" and relaunches. The next onCreate pre-fills 3 in special
					// mode, and its OK reaches the branch above. If gDiscOnFreeQty is zero, or
					// unparsable (the catch), the user goes back to the details tab.
					mg.gbNormalDiscount=false;					
					try
					{
						
						if(Double.parseDouble(mg.gDiscOnFreeQty)>0) // go for special discount sub scheme
						{
							mg.gsDiscOrSpDisc = "Special Discount";												
							startActivity(new Intent("com.example.mapro.DiscountEntry"));
							finish();
						}
						else
						{
							mg.sCalledFrom="";
							startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
							finish();
						}
						
					}
					catch(Exception e)
					{
						mg.sCalledFrom="";
						startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
						finish();
					}
				}				
			
			}
			catch(Exception e)
			{
				Log.i("DiscEntry Ok Click", e.toString());
			}
		  }
		});
	 }
	 
	 
		/**
		 * Back returns to the scheme details tab without applying or recording anything.
		 */
		@Override
		public void onBackPressed() {
			DoThisOnBackButtonClick();	
		}
		
		public void DoThisOnBackButtonClick()
		{
			startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
			finish();
		}
		
	 
	 /**
	  * Each entry has the form "code:perc:qty:f3:f4:f5". An empty array, or a single blank entry,
	  * gets a new entry whose last three fields are empty. An entry whose first field matches the
	  * code has fields 0-2 replaced and fields 3-5 kept. Otherwise all entries are joined with
	  * "^^", the new one is appended, and the result is split again; for example ["S1:5:2:::"]
	  * plus S2 gives two entries.
	  */
	 public void AddOrUpdateArrayOfSpecialDiscOnFreeQty(String sSchemeCode, String sSpDiscPerc, String sSpDiscQty)
	 {
		 String sTmp="";		
		 String arr[]={""};
		 MaproGlobal mg = (MaproGlobal)getApplicationContext();
		 if(mg.arrSchemeFreeQtySpecDisc.length==0)
		 {
			mg.arrSchemeFreeQtySpecDisc = new String[]{ sSchemeCode + ":" + sSpDiscPerc + ":" + sSpDiscQty + ":::" };
		 }
		 else if((mg.arrSchemeFreeQtySpecDisc.length==1) && mg.arrSchemeFreeQtySpecDisc[0].trim().equals(""))
		 {
			 mg.arrSchemeFreeQtySpecDisc[0] = sSchemeCode + ":" + sSpDiscPerc + ":" + sSpDiscQty + ":::";
		 }
		 else
		 {
			 boolean bFound=false;
			 for(int i=0; i<mg.arrSchemeFreeQtySpecDisc.length ;i++)
			 {
				 // Entries with no colon after the first character are passed over, so they can
				 // never match a scheme code.
				 if(mg.arrSchemeFreeQtySpecDisc[i].indexOf(":")>0)
				 {
				   String arrSubSch[] = mg.split(mg.arrSchemeFreeQtySpecDisc[i], ":");
				   if(arrSubSch[0].trim().equals(sSchemeCode))
				   {
					   mg.arrSchemeFreeQtySpecDisc[i] = sSchemeCode + ":" + sSpDiscPerc + ":" + sSpDiscQty + ":" + arrSubSch[3] + ":" + arrSubSch[4] + ":" + arrSubSch[5];					   
					   bFound=true;
					   break;
				   }
				 }
			 }
			 
			 if(!bFound)
			 { 
				   for(int j=0; j<mg.arrSchemeFreeQtySpecDisc.length;j++)
				   {
					   sTmp = sTmp + mg.arrSchemeFreeQtySpecDisc[j] + "^^";
				   }
				   sTmp = sTmp + sSchemeCode + ":" + sSpDiscPerc + ":" + sSpDiscQty + ":::" ;
				   mg.arrSchemeFreeQtySpecDisc = mg.split(sTmp, "^^");
			 }				   
		 }		 
	 }	
}
