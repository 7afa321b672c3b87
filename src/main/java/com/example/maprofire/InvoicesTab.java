/*
 * Lists the selected retailer's schemes and opens the order form for the scheme the user taps.
 * onCreate drops every scheme whose master row has one of the three on-total types, keeping names,
 * codes and valid-upto dates aligned by index in the shared MaproGlobal state. It then totals the
 * order records that match retailer#scheme into one summary per scheme, and builds "name#valid
 * upto#details" items for the adapter. A tap stores the scheme code and sets display flags from
 * the scheme type. It then reorders the purchase item arrays so ordered items come first before
 * opening the order form. Most state lives in MaproGlobal, so these methods rely on fields that
 * other screens set, such as the selected retailer code and the order vector.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Vector;

public class InvoicesTab extends ListActivity {
	
	EditText txtSchSearch; 
    
    Boolean 
    showDetailsForRetailer = false;

    /**
     * Holds "schemeCode#summary" strings, one per matching order record, so a scheme with several
     * records has several entries, each carrying its running totals so far.
     */
    ArrayList<String>
    DisplayDetailsOfScheme = new ArrayList();
    
    /**
     * ListItemSource backs the adapter with one "name#Valid Upto :date#details" string per kept
     * scheme, in the order of arrAppSchemes.
     */
    ArrayList<String> 
    ListItemSource = new ArrayList<String>(),
    FilteredListItemSource = new ArrayList<String>();
    
    /**
     * Retailer-wide counters, added to in onCreate after each matching order record is processed.
     */
    int 
    TotalPurchaseQuantityForRetailer=0,
    TotalFreeQuantityForRetailer=0;
    
    double
    BasicAmountForRetailer=0,
    TotalVatAmountForRetailer=0,
    TotalAmountForRetailer=0;
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schemeslist);
         // The application context is the shared MaproGlobal; the scheme lists, order vector and
         // selection fields all live there.
         MaproGlobal appState = 	(MaproGlobal)getApplicationContext();
     	 appState.updateActivityLog("InvoicesTab");
        try {
	    	
	    	// SchemeIsOfTotalType appends one valid-upto entry for each matching master row, so
	    	// this list is emptied first. The filter loop takes the first entry each call adds.
	    	appState.AppSchemeValidUpto.clear();
        	
        	Log.i("Length of appState.arrAppSchemes.size()",""+appState.arrAppSchemes.size());
        	
        	if( appState.arrAppSchemes.size() > 0 )
        	{
        		Log.i("If Part..Showing RouteList","1");
        	}
    		
        	// v1, v2 and v3 collect name, code and date at the same index, so the three rebuilt
        	// lists stay aligned with each other.
        	Vector v1 = new Vector();
        	Vector v2 = new Vector();
        	Vector v3 = new Vector();
        	
        	// Keep only the schemes that are not of a "total" type
    	    for (int i = 0; i < appState.arrAppSchemes.size(); i++) 
    	    {
    	    	// The call adds the scheme's valid-upto entries from this position on; a scheme
    	    	// without a master row gets a blank date.
    	    	int iValidUpto = appState.AppSchemeValidUpto.size();
    	    	if ( !SchemeIsOfTotalType( appState.arrAppSchemesCode.get(i)) )
        		{
        			v2.addElement( appState.arrAppSchemesCode.get(i) );
    		    	v1.addElement( appState.arrAppSchemes.get(i) );
    		    	// Example: a code with no row in the master table adds nothing, so the size is
    		    	// unchanged and "" is stored as its date.
    		    	v3.addElement( appState.AppSchemeValidUpto.size() > iValidUpto ? appState.AppSchemeValidUpto.get(iValidUpto) : "" );	
        		}
    	    }
    	    // Replacing the shared lists means later position lookups, including onListItemClick,
    	    // see only the kept schemes.
    	    appState.arrAppSchemes = appState.CreateArrayListFromVector(v1);
    	    appState.arrAppSchemesCode = appState.CreateArrayListFromVector(v2);
    	    appState.AppSchemeValidUpto = appState.CreateArrayListFromVector(v3);
    	    
    	    // Build the order summary of each scheme for the selected retailer
    	    for(int i=0;i<appState.arrAppSchemes.size();i++)
    	    {
    	    	String var = appState.arrAppSchemesCode.get(i).toString();
    	    	Log.i("Scheme Code obtained   ",var);
    	    	
    	    	// With no order records, no summaries are built and every scheme row gets a blank
    	    	// details column.
    	    	if(appState.vctOrderVector.size()>0)
            	{
            		showDetailsForRetailer=true;
            		int TotalValidOrderRecords = appState.vctOrderVector.size();
            		// These per-scheme totals reset for each scheme but keep growing across that
            		// scheme's records, so each summary entry shows the sum up to that record.
            		int TotalPurchaseQuantity=0,TotalFreeQuantity=0;
            		
            		double BasicAmount=0,TotalVatAmount=0,TotalAmount=0;
            		
            		for(int o=0;o<TotalValidOrderRecords;o++)
    				{
    					// Order record: retailer#scheme#items (^ separated, fields : separated)#...; scheme details at index 7
    					String elementVal = appState.vctOrderVector.elementAt(o).toString();
    					// Example: retailer "R1" and scheme "S2" give "R1#S2", which must equal
    					// the first two fields of the record exactly.
    					String securityCode = appState.sSelectedRetailerCode + "#" + var;
    					String[] arrElementVal = appState.split(elementVal,"#");
    					
    					// A matching record is expected to have at least eight "#" fields, since
    					// fields 2 and 7 are read below.
    					if((arrElementVal[0] + "#" + arrElementVal[1]).equals(securityCode)) 
    					{
    						if(elementVal.indexOf("#")>=0) 
    				    	{
    							String[] arrDetailOrderRecord=appState.split(elementVal,"#");
    									
    					    	// The item list is only parsed when it contains "^"; a lone item
    					    	// without a "^" adds nothing to the quantities or amounts.
    					    	if(arrDetailOrderRecord[2].indexOf("^")>=0)
    					    	{
    					    		String[] arrDetailedOrderRecord = appState.split(arrDetailOrderRecord[2], "^");
    					    		
    								int n = arrDetailedOrderRecord.length;
    								for(int k=0; k<n; k++)
    								{
    									if (arrDetailedOrderRecord[k].indexOf(":")>=0) 
    									{
    										// The item fields used are 0 (item code), 3
    										// (quantity), 4 (basic amount) and 6 (VAT amount).
    										String[] arrEachDetailedOrderRecord = appState.split(arrDetailedOrderRecord[k], ":");
    										
    										String irtm_code=arrEachDetailedOrderRecord[0];
    										
    										if(irtm_code!="" && arrEachDetailedOrderRecord[1]!="" )
    										{
    											double bas_amt=0.0,total_vat_amt=0.0;
    											int ordered_qty_1=0;
    					    					// Parsing stops at the first failure. For example,
    					    					// if field 3 is bad, bas_amt keeps its parsed value
    					    					// while the quantity and VAT stay 0, and those
    					    					// values are still added.
    					    					try
    					    					{
    					    					 bas_amt=Double.parseDouble(arrEachDetailedOrderRecord[4]);
    					    					 ordered_qty_1=Integer.parseInt(arrEachDetailedOrderRecord[3]);
    					    					 total_vat_amt=Double.parseDouble(arrEachDetailedOrderRecord[6]);
    					    					}
    					    					catch(Exception E)
    					    					{
    					    						Log.i("Exception Occured    ",E.toString());
    					    					}
    											
    					    					TotalPurchaseQuantity=TotalPurchaseQuantity+ordered_qty_1;
    					    					
    					    					BasicAmount=BasicAmount+bas_amt;
        										TotalVatAmount=TotalVatAmount+total_vat_amt;
        										// Each item adds basic plus VAT to the total; for
        										// example, 100.0 and 5.0 add 105.0.
        										TotalAmount=TotalAmount+bas_amt+total_vat_amt;
    										}
    									}
    								}
    				    		}
    					    	
    					    	// Free quantities come from the scheme details of the record
    					    	if (arrDetailOrderRecord[7].indexOf("^")>0)
								{
									String[] arrEachSchemeDetail = appState.split(arrDetailOrderRecord[7], "^");
	    						
	    							int m = arrEachSchemeDetail.length;
	    							for(int p=0; p<m; p++)
	    							{
	    								// Each scheme detail entry adds its field 2 as free
	    								// quantity. Entries without a ":" after position 0, or
	    								// with an unparsable field, add 0.
	    								int ScNC_FreeQty=0;
	    								if (arrEachSchemeDetail[p].indexOf(":")>0)
	    								{
	    									String[] arrSchemeDetailBit = appState.split(arrEachSchemeDetail[p], ":");
	    									
	    	    							try
	    	    							{
	    	    								ScNC_FreeQty=Integer.parseInt(arrSchemeDetailBit[2]);
	    	    							}
	    	    							catch(Exception e)
	    	    							{
	    	    								Log.i("Exception ",e.toString());
	    	    								ScNC_FreeQty=0;
	    	    							}//End Exception
	    								}
	    								TotalFreeQuantity=TotalFreeQuantity+ScNC_FreeQty;
	    							}
								}
    					    	
    					    	// Example: scheme "S2", quantity 10 and free 2 give "S2#PCS - 10 :
    					    	// 2   " followed by the rounded basic, VAT and total amounts
    					    	// joined by " + " and " = ". The display loop splits on "#", so
    					    	// the summary text must not contain another "#".
    					    	DisplayDetailsOfScheme.add(var+"#"+"PCS - "+TotalPurchaseQuantity+" : "+TotalFreeQuantity+"   "+appState.round(BasicAmount)+" + "+appState.round(TotalVatAmount)+" = "+appState.round(TotalAmount));
    				    	}
    				    		 
    				    	// The running scheme totals are added after every matching record, not
    				    	// only once per scheme.
    				    	TotalPurchaseQuantityForRetailer=TotalPurchaseQuantityForRetailer+TotalPurchaseQuantity;
    						TotalFreeQuantityForRetailer=TotalFreeQuantityForRetailer+TotalFreeQuantity;
    				    		 
    						BasicAmountForRetailer+=BasicAmount;
    				    	TotalVatAmountForRetailer+=TotalVatAmount;
    				    	TotalAmountForRetailer+=TotalAmount;
    				    		
    					}//End if securitycode matches the Retailer+Scheme of the record
    							
    				}//End of For loop over the order records
    					
            	}//End if there are order records
    	    	
    	    }//End for Loop for Processing all Active Schemes
    	    
    	    // AppSchemeValidUpto is index-aligned with arrAppSchemes after the filter, so get(y)
    	    // gives this scheme's date.
    	    for(int y=0;y<appState.arrAppSchemes.size();y++)
    	    {
    	    	String Scheme_VALIDUPTO=appState.AppSchemeValidUpto.get(y).toString();
    	    	
    	    	boolean isSchemeDetailProcessed = false;
            	
    	    	for(int u=DisplayDetailsOfScheme.size()-1;u>=0;u--)
         	   {
         		   String TempString1 = DisplayDetailsOfScheme.get(u).toString();
         		   
         		   // Det[0] is the scheme code and Det[1] the summary; a "#" inside the scheme
         		   // code would shift these parts.
         		   String Det[]=TempString1.split("#");
         		   String DetailsToShow = Det[1];
         		   String DetailSchemeCode = Det[0];
         		   
         		  // A scheme yields one row, so rows line up with the scheme codes; its last summary
         		  // entry holds the full running totals.
         		  if(appState.arrAppSchemesCode.get(y).toString().equals(DetailSchemeCode))
        		  {
        	   				ListItemSource.add(appState.arrAppSchemes.get(y)+"#Valid Upto :"+Scheme_VALIDUPTO+"#"+DetailsToShow);
        	   				
        	   				isSchemeDetailProcessed = true;
        	   				break;
    	 		  	}
		  	  }
         	 	  
         	  if(!isSchemeDetailProcessed)
         	   {
         		    // The trailing space after the last "#" keeps a third part when the adapter
         		    // splits the item. String.split drops trailing empty strings, so without it
         		    // str[2] would be out of range.
         		    ListItemSource.add(appState.arrAppSchemes.get(y)+"#Valid Upto : "+Scheme_VALIDUPTO+"# ");
         	   }
    	    }
    	    //End Scheme Detail for Retailer
    	    
    	    setListAdapter(new ImageAdapter(this,R.layout.schemeslist,R.id.text1,R.id.text2,R.id.text3,R.id.image1, ListItemSource));
        	// The scroll happens once: selection clears the Search flag after jumping to
        	// searchIndex.
        	if(appState.Search)
                selection(getListView(), appState.searchIndex);
        	
        	// Once the list is shown, distributor stock is loaded through readDB and stored in
        	// sItemsDistrStock; sAct stays set to "DistributorStock" afterwards.
        	appState.TurnOnDataConnection();
        	appState.sAct= "DistributorStock";
        	appState.sItemsDistrStock=null;
        	appState.sReport=readDB(appState.sAct);
        	appState.sItemsDistrStock=appState.sReport;
        	
        }	
        catch(SQLiteException se)	{  	Log.e(getClass().getSimpleName(), "Schemes List... Could not create or Open the database");	  }
        
    }

    
    /**
     * Passes the action name straight to the shared getList and returns its array unchanged.
     */
    public String[] readDB(String sA) {

    	MaproGlobal appState = 	(MaproGlobal)getApplicationContext();
		Log.i("", "calling getList From readdb....sA = "+sA);
    	return appState.getList(sA);
}
        
    
    /**
     * Moves the list to row p and resets the shared Search flag, so a later onCreate does not jump
     * again.
     */
    private void selection(ListView v, int p) {
    	MaproGlobal appState = 	(MaproGlobal)getApplicationContext();

    	v.setSelection(p);
        appState.Search=false;
    
    }
    
    /**
     * Binds each "name#valid upto#details" item to three text views whose ids are given to the
     * constructor.
     */
    public class ImageAdapter extends ArrayAdapter<String> {
   
    	Activity context;
   	  	ArrayList<String> items;
   	    int layoutid,textid,vtextid,dtextid;
   
   	  	ImageAdapter(Activity context,int layoutid,int textid,int vtextid,int dtextid,int imageid, ArrayList<String> items) {
                super(context,layoutid, items);
                this.context = context;
                this.items=items;
                this.layoutid=layoutid;
                this.textid=textid;
                this.vtextid=vtextid;
                this.dtextid=dtextid;              
    	
    	  	}
    	  					
    	  	@Override
    	  	public View getView(int position, View convertView, ViewGroup parent) {
    	  		LayoutInflater inflater = context.getLayoutInflater();
    	  		View row = inflater.inflate(layoutid, null);
           	
    	  		TextView schemename = (TextView)row.findViewById(textid);
    	  		TextView validupto = (TextView)row.findViewById(vtextid);
    	  		TextView validupto1 = (TextView)row.findViewById(dtextid);
    	  		
    	  		String[] str= null;
    	
    	  		// Item text is "name#valid upto#details"
    	  		str = items.get(position).toString().split("#");
    		
    	  		// Each item must split into at least three parts; onCreate guarantees this with a
    	  		// non-empty third part.
    	  		schemename.setText(str[0]);
    	  		validupto.setText(str[1]);
    	  		validupto1.setText(str[2]);
	    
    	  		return row;
    	  	}
    
    }  
    
    /**
     * Scans SCHMASTERTBL, with rows split on "~" and fields on ":". Field 0 is matched to the code
     * after trimming, ignoring case, and field 2 holds the type. The method returns true at the
     * first matching row whose type is one of the three on-total constants, and false after all
     * rows fail.
     */
    public boolean SchemeIsOfTotalType(String schcode)
    {
    	MaproGlobal appState = 	(MaproGlobal)getApplicationContext();
    	String contentString = appState.GetContentsGenTable("SCHMASTERTBL");
		String eachElement[];
		
		boolean val = false;
		eachElement = appState.split(contentString,"~");
		String[] arrEachSchemeDetail = null;
		
		for(int r=0; r<eachElement.length; r++)
		{
			
			String schemetype=null;
			
			// A matching row must have at least five fields, since field 4 is read as the
			// valid-upto date.
			arrEachSchemeDetail = appState.split(eachElement[r],":");
			if(arrEachSchemeDetail[0].trim().equalsIgnoreCase(schcode.trim()))
			{
				    // Added for every matching row, whether or not it is of a total type, and
				    // before the type is checked. onCreate takes the first one a call adds.
				    appState.AppSchemeValidUpto.add(arrEachSchemeDetail[4]);
					schemetype = arrEachSchemeDetail[2];
					if(schemetype.equalsIgnoreCase(appState.SCHEME_DISC_AMOUNT_ON_TOTAL) || schemetype.equalsIgnoreCase(appState.SCHEME_DISC_PERC_ON_TOTAL) || schemetype.equalsIgnoreCase(appState.SCHEME_FREE_QTY_ON_TOTAL))
						return true;
			}
		}

		return val;
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	MaproGlobal appState = 	(MaproGlobal)getApplicationContext();
        try
		{
			// Counters left over from a previously chosen scheme are cleared before the order form
			// starts.
			appState.TotalPurchaseItemsToBeDisplayed = 0;
			appState.TotalFreeQuantityToBeDisplayed = 0;
			// The position indexes arrAppSchemesCode, which onCreate filtered in step with the
			// list rows.
			appState.sSelectedSchemeCode = appState.arrAppSchemesCode.get(position);
			appState.dblBackupTotalOrderQty = 0;
			appState.dblSchemeWiseTotalPurcQty = 0;
			appState.dblSchemeWiseTotalWeight = 0;
			appState.dblSchemeWiseTotalValue = 0;

			String SchemeType="";
			SchemeType = appState.GetSchemeType(appState.sSelectedSchemeCode);
			
			appState.bShowPurchaseItems = false;

			appState.bShowFreeItems = false;

			appState.bShowDiscountPerc = false;

			
			// String.valueOf turns a null type into "null", so these comparisons do not throw. A
			// type that matches no branch leaves all three show flags false and bDiscountAmount
			// unchanged.
			if( String.valueOf(SchemeType).equalsIgnoreCase(appState.SCHEME_FREE_QTY) )
			{
				appState.bShowPurchaseItems = true;
				appState.bShowFreeItems = false;
				appState.bShowDiscountPerc = false;
				appState.bDiscountAmount = false;
			}
			else if(  String.valueOf(SchemeType).equalsIgnoreCase(appState.SCHEME_DISC_PERC_ON_RATE))
			{
				appState.bShowPurchaseItems = true;
				appState.bShowFreeItems = false;
				appState.bShowDiscountPerc = true;
				appState.bDiscountAmount = false;
			}
			else if( String.valueOf(SchemeType).equalsIgnoreCase(appState.SCHEME_DISC_AMOUNT_ON_RATE))
			{
				appState.bShowPurchaseItems = true;
				appState.bShowFreeItems = false;
				appState.bShowDiscountPerc = true;
				appState.bDiscountAmount = true;
			}
			else if(String.valueOf(SchemeType).equalsIgnoreCase(appState.SCHEME_DISC_PERC_ON_TOTAL))
			{
				appState.bShowPurchaseItems = false;
				appState.bShowFreeItems = false;
				appState.bShowDiscountPerc = true;
				appState.bDiscountAmount = false;
				// The three on-total types also record the scheme as gGlobalSchemeCode; the
				// per-rate types leave it unchanged.
				appState.gGlobalSchemeCode = appState.sSelectedSchemeCode;
			}
			
			else if(String.valueOf(SchemeType).equalsIgnoreCase(appState.SCHEME_DISC_AMOUNT_ON_TOTAL))
			{
				appState.bShowPurchaseItems = false;
				appState.bShowFreeItems = false;
				appState.bShowDiscountPerc = true;
				appState.bDiscountAmount = true;
				appState.gGlobalSchemeCode = appState.sSelectedSchemeCode;
			}
			
			else if(String.valueOf(SchemeType).equalsIgnoreCase(appState.SCHEME_FREE_QTY_ON_TOTAL))
			{
				appState.bShowPurchaseItems = false;
				appState.bShowFreeItems = true;
				appState.bShowDiscountPerc = false;
				appState.bDiscountAmount = false;
				appState.gGlobalSchemeCode = appState.sSelectedSchemeCode;
			}
			
			// Any exception raised here or in the form setup is only reported through MyDEBUG, and
			// this screen stays open.
			ShowPurchaseItemsFormForTheSelectedScheme();
		}
		catch (Exception e) {
			appState.MyDEBUG("Error Selecting Scheme!!!!! ");
		}
    }


    @Override
    public void onBackPressed() {
        DoThisOnBackButtonClick();
    }

    /**
     * Starts the main menu by action name and finishes this screen, so going back from the menu
     * does not return here.
     */
    public void DoThisOnBackButtonClick()
    {
    	Intent myIntent = new Intent("com.example.mapro.DPMainMenu");
		startActivity(myIntent);
		finish();
		
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.schemeslistmenu, menu);
            return true;
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
    	MaproGlobal appState = 	(MaproGlobal)getApplicationContext();

    	switch (item.getItemId()) 
		    {
	        case R.id.schmspreview:
	            	// With no order records, the dialog's OK button only dismisses it and the
	            	// screen stays.
	            	if ( appState.vctOrderVector.size()==0 ) {
	            		AlertDialog ad = new AlertDialog.Builder(this).create();  
	               	 ad.setTitle("Nothing to Review");
	               	 ad.setButton("OK", new DialogInterface.OnClickListener() {  
	               	     @Override  
	               	     public void onClick(DialogInterface dialog, int which) {  
	               	  }  
	               	 });  
	               	 ad.show();       
	            	}
	               else
	               {
	            	// A blank first record sends the user to MenuListAdv instead of the review
	            	// screen.
	            	if ( appState.vctOrderVector.elementAt(0).trim().equals("") ) {
	            		startActivity(new Intent("com.example.mapro.MenuListAdv"));
	            		finish();
	            		return true;
	            	}
	            	appState.sAct = "ReviewandSave";
	    		    appState.gbCalledReviewDetails = false;
	    		    if(appState.gbCalledReviewDetails)
	    			{
	    				appState.gbShowReviewDetails = true;
	    				appState.gbReviewForJustFormSMS = false;
	    				startActivity(new Intent("com.example.mapro.ReviewAndSaveLandsc"));
	    				finish();
	    			}
	    			else
	    			{
	    				appState.gbShowReviewDetails = false;
	    				appState.gbReviewForJustFormSMS = false;
	    				startActivity(new Intent("com.example.mapro.ReviewAndSaveLandsc"));
	    				finish();
	    			}

	    			
                     appState.gbCalledReviewDetails = false;

	    		    if ( appState.vctOrderVector.size() > 0 ) 
	    		    {
	    		    		if ( appState.vctOrderVector.elementAt(0).trim().equals("") ) {
	    		    			startActivity(new Intent("com.example.mapro.MenuListAdv"));
	    		    			finish();   
	    		    		}
	    		    }
	    		    else {
	    		    	startActivity(new Intent("com.example.mapro.MenuListAdv"));
	    			    finish();   
	    		    }
	            	}
	            	return true;
	        case R.id.schmsback:
	            this.DoThisOnBackButtonClick();
	            return true;
            // The search screen replaces this one, since it is finished after the start.
            case R.id.schmssearch:
                	startActivity(new Intent("com.example.mapro.SearchScheme"));
                	finish();
                return true;
	        default:
	            return super.onOptionsItemSelected(item);
		    }
	
	}

    public void ShowPurchaseItemsFormForTheSelectedScheme()
    {
    	MaproGlobal appState = 	(MaproGlobal)getApplicationContext();
    	appState.sCalledFrom = "POrder";
    			
    		// Item Stream is built below
    		String stream = appState.ParseTokenIndirect( appState.sRstSchemePurchaseItems , "~","#" , 0 , appState.sSelectedRetPricePoint + appState.sSelectedSchemeCode , 2);
    		String[] arrItemCodes=null, arrBackupItemCodes=null, arrBackupItemNames=null;
    		// A stream without "^" counts as no items, leaving one empty code and name so the
    		// array copies below still have one slot.
    		if ( stream.indexOf("^")  >= 0 )
    		{
    			appState.arrPurchaseItems = appState.ArrayFromStringWithSep( stream , "^" );
    			appState.arrPurchaseItemCodes = appState.SplitReplaceArray( appState.arrPurchaseItems, ":",1,0);
    			// The backups keep the scheme's original item order for the refill pass below.
    			arrBackupItemCodes = new String[appState.arrPurchaseItemCodes.length];
    			arrBackupItemNames = new String[appState.arrPurchaseItems.length];
    			System.arraycopy(appState.arrPurchaseItemCodes,0,arrBackupItemCodes,0,appState.arrPurchaseItemCodes.length);
    			System.arraycopy(appState.arrPurchaseItems,0,arrBackupItemNames,0,appState.arrPurchaseItemCodes.length);
    		}
    		else
    		{
    			arrItemCodes = new String[] {""};
    			appState.arrPurchaseItems = arrItemCodes;
    			appState.arrPurchaseItemCodes = arrItemCodes;
    			arrBackupItemCodes = new String[appState.arrPurchaseItemCodes.length];
    			arrBackupItemNames = new String[appState.arrPurchaseItems.length];
    			System.arraycopy(appState.arrPurchaseItemCodes,0,arrBackupItemCodes,0,appState.arrPurchaseItemCodes.length);
    			System.arraycopy(appState.arrPurchaseItems,0,arrBackupItemNames,0,appState.arrPurchaseItemCodes.length);
    		}

    		try
    		{
    			// Reallocation of Item Codes: ordered items first, then the remaining items of the scheme
    			String sSI = appState.sSelectedRetailerCode + "#" + appState.sSelectedSchemeCode;
    			int NoOfRec = appState.vctOrderVector.size();
    			
    			int count=0;
    			if(NoOfRec>0)
    			{
    				// The fresh arrays match the scheme's item count. When there are no order
    				// records, the original order set above is kept instead.
    				appState.arrPurchaseItemCodes = new String[arrBackupItemCodes.length];
    				appState.arrPurchaseItems = new String[arrBackupItemCodes.length];
    				for(int n=0;n<NoOfRec;n++)
    				{
    					String sOrdrRec = appState.vctOrderVector.elementAt(n).toString();
    					// A record matches when it starts with retailer#scheme#, as onCreate
    					// matches the first two fields exactly.
    					if(sOrdrRec.startsWith(sSI + "#"))
    					{
    						if(sOrdrRec.indexOf("#")>=0)
    						{
    							String[] arrCodeOrds=appState.split(sOrdrRec,"#");
    							
    							if(arrCodeOrds[2].indexOf("^")>=0)
    							{
    								String[] arrItemOrds=appState.split(arrCodeOrds[2],"^");
    								int m = arrItemOrds.length;
    								for(int l=0; l<m; l++)
    								{
    									if((arrItemOrds[l].indexOf(":"))>=0)
    									{
    										try{
    											String[] items = appState.split(arrItemOrds[l], ":");
    											try
    											{
    												// Once count reaches the array length, the store
    												// throws and the inner catch drops that ordered
    												// item.
    												appState.arrPurchaseItemCodes[count]=items[0];
    												appState.arrPurchaseItems[count]=items[1];
    												count++;
    											}
    											catch(Exception e){}
    										}
    										catch(Exception e){}
    										
    									}
    								}
    							}
    						}
    					}
    				}
    				
    				// Appends each scheme item not already placed; for example, backup [A,B,C]
    				// with B ordered becomes [B,A,C].
    				int n = arrBackupItemCodes.length; 
    				for( int m = 0; m < n; m++ )  {
    					
    					if ( appState.FoundInArray(arrBackupItemCodes[m], appState.arrPurchaseItemCodes) == false)  {
    						appState.arrPurchaseItemCodes[count] = arrBackupItemCodes[m];
    						appState.arrPurchaseItems[count] = arrBackupItemNames[m];
    						count++;
    					} 					      	
    				}            	
    			}
    		
			}catch (Exception e) {
				appState.MyDEBUG("Error in Reallocation of Item Codes");
			}

    		// These flags make the order form show the purchase items, and finish removes this
    		// screen from the back stack.
    		appState.sTypeOfItemsShOForm = "PURCHASE";
    		appState.bDisplayTheOrderForm = true;
    		startActivity(new Intent("com.example.mapro.OrderForm"));
    		finish();
    	
    }
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void afterTextChanged(Editable arg0) {
		
	}

	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}

	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

	
}
