package com.example.maprofire;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.field.connekt.R;
import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Activity that turns "~"-separated general tables from MaproGlobal into the shared lists and
 * flags it holds, and shows a round copy of the selfie image.
 */
public class MenuListAdv extends Activity implements View.OnClickListener{
	
	ViewPager viewPager;
	int ProcCount=1;
	int selectedTabIndex=1; 
	/**
	 * Keeps the first two parts of the date joined by "-", so "12/05/1980" becomes "12-05". Null
	 * or empty input gives "99-99". Input with no separator, or with fewer than two parts, gives
	 * "".
	 */
	public String GetRetailerBirthDay(String BirthDay)//Get retailer birthday code
	{
		String birth="";
		MaproGlobal objGlobal = (MaproGlobal) (getApplicationContext());
		try {
			if (BirthDay==null || BirthDay.equals("")) {
				birth="99-99"; 
			} else if (BirthDay.contains("-")) {
				String[] result = objGlobal.split(BirthDay, "-");
				birth=result[0] +"-"+ result[1];

			} else if (BirthDay.contains("/")) {
				String[] result = objGlobal.split(BirthDay, "/");
				birth=result[0] +"-"+ result[1];

			}
		} catch (Exception ex) {

		}

		return birth;
	}
	public void FillItemsForOnePP() 
	{ 
		MaproGlobal objGlobal = (MaproGlobal)(getApplicationContext());
		//Fill all items for purchase
		try {
			String sURLLnk =""; 
			sURLLnk = objGlobal.SchemePurchaseItemsPPURL  + "&ppid=" + 3+ "&pp=PUNE RETAILER PRICE";
			
		} catch (Exception ex) {
			Log.i("ErrFill SPItems3", ex.toString());
		}
		try {
			String  str = objGlobal.SchemeFreeItemsPPURL + "&ppid=" + 3+ "&pp=PUNE RETAILER PRICE";
			
		} catch (Exception ex) {
			Log.i("ErrFill SFItems3", ex.toString());
		}
		String str =objGlobal.pricepointschemewiserateNewURL + "&ppid=" + 3+ "&pp=PUNE RETAILER PRICE";
		str = objGlobal.PricePointNewURL + "&ppid=" + 3+ "&pp=PUNE RETAILER PRICE";

	}
	
	public void OtherInfo(){
		FillRetailersOfAllRoutes();
		FillSchWisePurcFreeItems();
	}
	
	
/**
 * All ten flags are cleared first, so a field dropped from RETCOMPFLDSTBL stops being compulsory.
 * Names must match exactly after trimming, including case.
 */
public void SetRetailerCompulsaryInfoTags()
{

	String sCompulsoryFields="";
	try
	{
		String sRetailerData[]={""};

		MaproGlobal objGlobal = (MaproGlobal)(getApplicationContext());
		sCompulsoryFields=objGlobal.GetContentsGenTable("RETCOMPFLDSTBL");
		objGlobal.bLandmarkCompulsory=false;
		objGlobal.bContactPerCompulsory=false;
		objGlobal.bAddrCompulsory=false;
		objGlobal.bPhoneCompulsory=false;
		objGlobal.bMobileNoCompulsory=false;
		objGlobal.bShopOwnerCompulsory=false;
		objGlobal.bVATCompulsory=false;
		objGlobal.bCSTCompulsory=false;
		objGlobal.bBirthDateCompulsory=false;
		objGlobal.bEmailIdCompulsory=false;
		// A table without any "~" leaves every flag false, even if it holds one field name.
		if(sCompulsoryFields.indexOf("~")>=0)
		{
			sRetailerData=objGlobal.split(sCompulsoryFields, "~");
			int i;
			for(i=0;i<sRetailerData.length;i++)
			{
				if(sRetailerData[i].trim().equals("Landmark"))
				{
					objGlobal.bLandmarkCompulsory=true;
				}
				if(sRetailerData[i].trim().equals("Contact Person"))
				{
					objGlobal.bContactPerCompulsory=true;
				}
				if(sRetailerData[i].trim().equals("Address"))
				{
					objGlobal.bAddrCompulsory=true;
				}
				if(sRetailerData[i].trim().equals("Phone No"))
				{
					objGlobal.bPhoneCompulsory=true;
				}
				if(sRetailerData[i].trim().equals("Mobile No"))
				{
					objGlobal.bMobileNoCompulsory=true;
				}
				if(sRetailerData[i].trim().equals("Shop Owner"))
				{
					objGlobal.bShopOwnerCompulsory=true;
				}
				if(sRetailerData[i].trim().equals("VAT No"))
				{
					objGlobal.bVATCompulsory=true;
				}
				if(sRetailerData[i].trim().equals("CST No"))
				{
					objGlobal.bCSTCompulsory=true;
				}
				if(sRetailerData[i].trim().equals("Birth Date"))
				{
					objGlobal.bBirthDateCompulsory=true;
				}
				if(sRetailerData[i].trim().equals("Email Id"))
				{
					objGlobal.bEmailIdCompulsory=true;
				}
			}
		}
	}
	catch(Exception ex)
	{

	}
}
	
	public void FillRetailersOfAllRoutes()
	{
		try {
			
			
		MaproGlobal objGlobal = (MaproGlobal)(getApplicationContext());
		
		Log.i("FillRetsOfAllRoutes.", "Start");
		objGlobal.sRouteList=objGlobal.GetContentsGenTable("CLUSTROUTESTBL");
		// Entries are "code|description" separated by "~". Both lists are created anew, so
		// repeated calls do not append twice.
		if(objGlobal.sRouteList.indexOf("~")>=0){
		objGlobal.routeslist  =new ArrayList<String>();
		objGlobal.routescodelist  =new ArrayList<String>();

		StringTokenizer route = new StringTokenizer(objGlobal.sRouteList,"~");
		while (route.hasMoreTokens())
		{
		 String s1 = route.nextToken();
		 // Tokens are taken in pairs so that routescodelist and routeslist stay index-aligned. An
		 // entry with an odd token count makes nextToken throw, and the outer catch ends the whole
		 // fill. StringTokenizer skips empty tokens, so "~~" adds nothing.
		 StringTokenizer routedet = new StringTokenizer(s1,"|");
		 while (routedet.hasMoreTokens())
		 {
			 String routecodeval = routedet.nextToken();
			 try
			    {
				 objGlobal.routescodelist.add(routecodeval);
			   }
			  catch (Exception ex)
			  {
			  }
			 String routedesc = routedet.nextToken();
			 try
			    {
				 objGlobal.routeslist.add(routedesc);
			   }
			  catch (Exception ex)
			  {
			  }
		 }
		}
		
		
		}
		
		else
		{
			objGlobal.sRouteList=objGlobal.GetContentsGenTable("CLUSTROUTESTBL");	
			Log.i("Else Part", "Came up to here");
			objGlobal.routeslist  =new ArrayList<String>();
			objGlobal.routescodelist  =new ArrayList<String>();
					
						StringTokenizer route = new StringTokenizer(objGlobal.sRouteList,"~");
						while (route.hasMoreTokens())
						{
						 String s1 = route.nextToken();
						 StringTokenizer routedet = new StringTokenizer(s1,"|");
						 while (routedet.hasMoreTokens())
						 {
							 String routecodeval = routedet.nextToken();
							 try
							    {
								 objGlobal.routescodelist.add(routecodeval);
							   }
							  catch (Exception ex)
							  {
							  }
							 String routedesc = routedet.nextToken();
							 try
							    {
								 objGlobal.routeslist.add(routedesc);
							   }
							  catch (Exception ex)
							  {
							  }
						 }
						}
			
		}
		
		// Loops over routeslist but indexes routescodelist, which relies on the two lists having
		// the same length.
		int iLen=objGlobal.routeslist.size();
		for (int i = 0; i < iLen; i++) {
			String str = objGlobal.SelectedRouteRetailerURL + "&route=" + objGlobal.routescodelist.get(i);
		}
		
		
		
	} catch (Exception ex) {
	}		
		
	}
	
	
public void FillSchWisePurcFreeItems() 
{ 
	try
	{
	MaproGlobal objGlobal = (MaproGlobal)(getApplicationContext());
	// Entries are "id#name" separated by "~". ppids and ppdets are appended to here without being
	// cleared, and they are read in pairs by index below.
	String sPricePoints=objGlobal.GetContentsGenTable("PRICEPTINDTBL");
	if(sPricePoints.indexOf("~")>=0){

	StringTokenizer route = new StringTokenizer(sPricePoints,"~");
	while (route.hasMoreTokens())
	{
	 String s1 = route.nextToken();
	 StringTokenizer routedet = new StringTokenizer(s1,"#");
	 while (routedet.hasMoreTokens())
	 {
		 String routecodeval = routedet.nextToken();
		 try
		    {
			 objGlobal.ppids.add(routecodeval);
		   }
		  catch (Exception ex)
		  {
		  }
		 String routedesc = routedet.nextToken();
		 try
		    {
			 objGlobal.ppdets.add(routedesc);
		   }
		  catch (Exception ex)
		  {
		  }
	 }
	}
	
	
	}
	int iLen=objGlobal.ppids.size();
	for (int i = 0; i < iLen; i++) {
			try {//Items for purchase
			String  str = objGlobal.SchemePurchaseItemsPPURL + "&ppid=" + objGlobal.ppids.get(i)+ "&pp=" + objGlobal.ppdets.get(i);
			} catch (Exception ex) {
				Log.i("ErrFill SPItems", objGlobal.ppids.get(i));
			}
			// ProcCount is an instance field and keeps counting across calls. The third delay
			// reuses the count without incrementing it. Starting from 1, the first price point
			// waits with 1, 2, 3 and the second with 3, 4, 5.
			IntmediateDelay(ProcCount);
			ProcCount=ProcCount+1;
			try {//Items for free
				String str = objGlobal.SchemeFreeItemsPPURL + "&ppid=" + objGlobal.ppids.get(i)+ "&pp=" + objGlobal.ppdets.get(i);
			} catch (Exception ex) {
				Log.i("ErrFill SchFreeItems", objGlobal.ppids.get(i));
			}
			IntmediateDelay(ProcCount);
			ProcCount=ProcCount+1;
			//Price rate scheme details
			String str =objGlobal.pricepointschemewiserateNewURL + "&ppid=" + objGlobal.ppids.get(i)+ "&pp=" + objGlobal.ppdets.get(i);
			str = objGlobal.PricePointNewURL + "&ppid=" + objGlobal.ppids.get(i)+ "&pp=" + objGlobal.ppdets.get(i);
			IntmediateDelay(ProcCount);
	}
		
	}
	catch(Exception ex)
	{
		   
	}

}

	
	
/**
 * Rows are "cat|item|name" separated by "~". Consecutive rows with the same category go into one
 * table "CategoryItems"+cat, with the value "item|name~item|name~". For example, A|1|x~A|2|y~B|3|z
 * gives CategoryItemsA = "1|x~2|y~" and CategoryItemsB = "3|z~". A category that reappears later,
 * after another one, is stored again under the same key.
 */
public void FillCategorywiseItemsRecordstores()
{
	String iAllItems ="",strIdCtgrwsItm1 = ""; MaproGlobal objGlobal = (MaproGlobal)(getApplicationContext());
	iAllItems=objGlobal.GetContentsGenTable("ERGRITEMSTBL");
	
	if(iAllItems.indexOf("~")>=0)
	{
		String[] strIdCtgrwsItms = objGlobal.split(iAllItems, "~"); //items
		
		int iLenCtgITms = strIdCtgrwsItms.length; 
		String[] strCtgrwsItm = new String[iLenCtgITms]; 
		
		String CatCode = "";
		
		try 
	    {
	      for(int iCtgItmCount = 0; iCtgItmCount < iLenCtgITms; iCtgItmCount++)
	       {
	    		String[] strtCtgrwsItm = objGlobal.split(strIdCtgrwsItms[iCtgItmCount],"|"); // cat code, item code, item name
	    		 
				// An empty CatCode marks the first row.
				if (CatCode.trim().equals("")) {
	    			
					CatCode = strtCtgrwsItm[0]; // cat code 
	    			 
	    			strIdCtgrwsItm1 = strIdCtgrwsItm1 + strtCtgrwsItm[1] + "|" + strtCtgrwsItm[2] +  "~" ;
	    			
				}
				else if(CatCode.trim().equals(strtCtgrwsItm[0]))
				{
	    			strIdCtgrwsItm1 = strIdCtgrwsItm1 + strtCtgrwsItm[1] + "|" + strtCtgrwsItm[2] +  "~" ;
	    		}
				
				else 
				{
	    			//Store the items collected for the previous category
	    			objGlobal.InitTableWithThis("CategoryItems" + CatCode, strIdCtgrwsItm1);
	    			CatCode = strtCtgrwsItm[0]; //Cat Code
	    			strIdCtgrwsItm1="";
	    			strIdCtgrwsItm1 = strtCtgrwsItm[1] + "|" + strtCtgrwsItm[2] +  "~" ;
	    		}
		 
	       }
	      //Store the items of the last category
	      objGlobal.InitTableWithThis("CategoryItems"+ CatCode, strIdCtgrwsItm1);
	
	      
	    } catch (Exception ex) { Log.i("ErrFill CatewiseItRS", ex.toString()); }
	
	}
	
}

/**
 * Positions other than 0 to 2 leave selectedTabIndex unchanged.
 */
public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) { viewPager.setCurrentItem(tab.getPosition());
	if (tab.getPosition() == 0) {
		selectedTabIndex=0;
	}else if (tab.getPosition() == 1) {
		selectedTabIndex=1;
	}else if (tab.getPosition() == 2) {
		selectedTabIndex=2;	
	}	
	
	
     }
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any successful result reloads the same fixed file, whatever the requestCode.
		if (resultCode == RESULT_OK) {
			try {
				String filename = Environment
						.getExternalStorageDirectory()
						+ "/connekt/"
						+ "selfie_img.jpg";

				File imgFile = new File(filename);

				if (imgFile.exists()) {

					BitmapFactory.Options options = new BitmapFactory.Options();

					// This decode only fills options with the image size and allocates no pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filename, options);

					Bitmap myBitmap = BitmapFactory.decodeFile(filename);

					// The value 100 is used as both width and height in pixels, so the image is
					// stretched to a square before the circle is cut.
					Bitmap circleImage = getRoundedCroppedBitmap(myBitmap, 100); // diameter of the round image

					final BitmapDrawable bitmapDrawable = new BitmapDrawable(
							getResources(), circleImage);
					ImageView myImage = (ImageView) findViewById(R.id.menuImg);
					myImage.setImageDrawable(bitmapDrawable);
					// Removes the placeholder background so that only the round image shows.
					myImage.setBackgroundResource(0);

				}
			} catch (Exception e) {
				Log.i("Exception Occured", "While setting picture  "
						+ e.toString());

			}

		}
	}

	/**
	 * Scales to radius x radius without filtering, then masks to a circle. Returns null on any
	 * exception, for example a null bitmap.
	 */
	public static Bitmap getRoundedCroppedBitmap(Bitmap bitmap, int radius) {

		try {
			Bitmap finalBitmap;

			if (bitmap.getWidth() != radius || bitmap.getHeight() != radius)

				finalBitmap = Bitmap.createScaledBitmap(bitmap, radius, radius,
						false);

			else

				finalBitmap = bitmap;

			Bitmap output = Bitmap.createBitmap(finalBitmap.getWidth(),

			finalBitmap.getHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(output);

			Paint paint = new Paint(); 

			Rect rect = new Rect(0, 0, finalBitmap.getWidth(),

			finalBitmap.getHeight());

			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			// Starts fully transparent, so pixels outside the circle keep alpha 0.
			canvas.drawARGB(0, 0, 0, 0);
			// Only the opaque alpha of this colour matters. SRC_IN replaces the colour with the
			// bitmap.
			paint.setColor(Color.parseColor("#BAB399"));
			// For a 100-pixel side, the centre is (50.8, 50.8) and the radius is 50.1.
			canvas.drawCircle(finalBitmap.getWidth() / 2 + 0.8f,
					finalBitmap.getHeight() / 2 + 0.8f,
					finalBitmap.getWidth() / 2 + 0.1f, paint);

			// SRC_IN keeps bitmap pixels only where the circle was drawn.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			canvas.drawBitmap(finalBitmap, rect, rect, paint);

			return output;
		} catch (Exception e) {
			return null;
		}

	}
	
	/**
	 * Records are separated by "^" and each one is "code~record". The record of the last matching
	 * code wins. The result is "" when sBulkData is null, or has no "^" after its first character,
	 * so a single record is never matched.
	 */
	public String GetRecordForTheRetailer(String sRetCode,String sBulkData) {
		 String Record ="";
		 String sRetailerData[]={""};
		 MaproGlobal objGlobal = (MaproGlobal)(getApplicationContext());
		 String sCollectInfo[]={""};
		
		 try {
		 if(sBulkData!=null)
		{
		 
		 if(sBulkData.indexOf("^")>0)
		  {
			sRetailerData = objGlobal.split(sBulkData,"^");
			int ilen=sRetailerData.length;
			int i =0;
			for (i=0;i<ilen;i++)
			{
			 try {
			 // Requires at least one character before "~", so entries with an empty code are
			 // skipped.
			 if(sRetailerData[i]!=null && sRetailerData[i].indexOf("~")>0)
			 {
		      String result = sRetailerData[i];
		      sCollectInfo = objGlobal.split(result,"~");
		      if(sCollectInfo[0].equals(sRetCode))
		     {
			       
			      Record = sCollectInfo[1];
		     }
			 }
			 } catch (Exception ex)
			 {
				
				 // An error in one entry ends the search and returns whatever matched before it.
				 return Record;
			 }
		   }
		   
		
		 }
		 else 
		 {
		
			 return Record;
		 }
		}
		else{
			return Record;
		}
	} catch (Exception ex){  
		return Record;
		}
		
		 return Record;
	}
	



public void CreateCategorywiseReplItemsArray()
	  {
		MaproGlobal objGlobal = (MaproGlobal)(getApplicationContext());
	  String sCatItems="";
	  Boolean bFound =false;
	  // The replacement list is kept per price point, keyed by the selected retailer's price point
	  // ID.
	  sCatItems=objGlobal.GetContentsGenTable("ERGRReplItemList"+objGlobal.sSelectedRetPricePointID);
	 
	 if (sCatItems!=null && sCatItems.indexOf("~")>=0)
		{
		 String strReplacementData[] = objGlobal.split(sCatItems, "~");
		 int iLen = strReplacementData.length;

		 String ReplItemCatIDs = "",ReplItemCodes = "";
		 String ReplItemNms = "";
			 try {
			  for (int iojvg = 0; iojvg < iLen; iojvg++) {
				if(strReplacementData[iojvg] != "")
				{
			     String strRECols[] = objGlobal.split(strReplacementData[iojvg], "|");
			     ReplItemCatIDs += strRECols[0] + "~";
			     ReplItemCodes +=  strRECols[1] + "~";
			     ReplItemNms += strRECols[2] + "~";
				}
			  }
			 
			  objGlobal.arrReplacementCatCodes = objGlobal.split(ReplItemCatIDs, "~");
			  objGlobal.arrReplacementItemCodes = objGlobal.split(ReplItemCodes, "~");
			  objGlobal.arrReplacementItemNames = objGlobal.split(ReplItemNms, "~");
			 
			 } catch (Exception ex)
			 {
			 	Log.i("ErrFillCatwiseItRecs",ex.toString());
			 }
			 try
			 {
			 objGlobal.arrReplacementCatCodes =new String[objGlobal.vctReplacementVector.size()];
			 objGlobal.arrReplacementItemCodes =new String[objGlobal.vctReplacementVector.size()];
			 objGlobal.arrReplacementItemNames =new String[objGlobal.vctReplacementVector.size()];
			 if (objGlobal.vctReplacementVector!=null && objGlobal.vctReplacementVector.size()>0)
			 {
				for(int qjg=0;qjg<objGlobal.vctReplacementVector.size();qjg++)
					{
							String sCats=objGlobal.vctReplacementVector.get(qjg);
							if(!sCats.trim().equals(null) || sCats.trim()!="")
							{
								String[] sDet=objGlobal.split(sCats, "#");
								objGlobal.arrReplacementItemCodes[qjg]=sDet[1];
								objGlobal.arrReplacementItemNames[qjg]=sDet[2];
								objGlobal.arrReplacementCatCodes[qjg]=objGlobal.GetCategoryCodeForTheReplacementItem(sDet[1]);
								qjg=qjg+1;
							}
					}
				}
			 }
			 catch(Exception ex)
			 {
				 
			 }
			 
			 // Both lists are rebuilt on each call, with SR entries first and then ER entries. The
			 // "SR#" or "ER#" prefix tells their origin apart. The code comes from field 0 and the
			 // name from field 4, so the two lists stay index-aligned.
			 objGlobal.arrGRERItemCodeList=new ArrayList<String>();
			 objGlobal.arrGRERItemList=new ArrayList<String>();
			 
			try
			 {
				if (objGlobal.vctSRVector!=null && objGlobal.vctSRVector.size()>0)
				{
					for(int qjg=0;qjg<objGlobal.vctSRVector.size();qjg++)
					{
							String sCats=objGlobal.vctSRVector.get(qjg);
							if(!sCats.trim().equals(null) || sCats.trim()!="")
							{
								String[] sDet=objGlobal.split(sCats, "|");
								objGlobal.arrGRERItemCodeList.add("SR#" +sDet[0]);
								objGlobal.arrGRERItemList.add("SR#" +sDet[4]);
							}
					}
				}
			 }
			 catch(Exception ex)
			 {
				 
			 }
			
			 try  {

				if (objGlobal.vctERVector!=null && objGlobal.vctERVector.size()>0)
        	   		{
					for(int qjg=0;qjg<objGlobal.vctERVector.size();qjg++)
					{
						String sCats=objGlobal.vctERVector.get(qjg);
						if(!sCats.trim().equals(null) || sCats.trim()!="")
						{
							String[] sDet=objGlobal.split(sCats, "|");
							objGlobal.arrGRERItemCodeList.add("ER#" +sDet[0]);
							objGlobal.arrGRERItemList.add("ER#" +sDet[4]);
						}
				}
        	}
				 
				} catch (Exception ex)
				{
					
				 }
			}
		
		
	
  }

}
