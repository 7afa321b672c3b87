/*
 * Lists the retailers of the global arrRetLsItemSrc list; each item is a '#'-separated row whose
 * first two fields are shown. Tapping a row copies the retailer and its slip order into
 * MaproGlobal and opens the delivery options screen. SaveInvoice writes a retailer's order,
 * replacement, expiry and goods-return vectors to general tables. It appends a payment query
 * string and invoice header to FLUSHINVOICETBL, adds a collection summary row, and lowers the
 * invoice count in LOADINGSLIPDETAILS. GetOrderNumberForRetailer, called while SaveInvoice builds
 * its header, marks the retailer's rows as invoiced in DataToDisplay and in the loading slip's
 * retailer list.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.ListActivity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DeliveriesTab extends ListActivity
{
		
	/**
	 * Order data as '~'-separated groups; each group is '^'-separated with a header first, whose
	 * '#' field 0 is the order date, followed by one '#' row per order. GetOrderNumberForRetailer
	 * rewrites it and SaveInvoice stores it under PIROUTELIST.
	 */
	String DataToDisplay							= "";
	String LoadingSlipNumber						= "";
	
	Button btnSaveInvoice,btnPrintInvoice;
	/**
	 * GetInvoiceNumberForSelectedRetailer reads these boxes by tag: O, RO, SR or ER.
	 */
	public List<EditText> InvoiceNumberTextBoxes = new ArrayList<EditText>();
	/**
	 * SaveInvoice adds payment fields only for exactly "Cash" or "Cheque"; any other value leaves
	 * UrlStringFormed as it was.
	 */
	public String sModeofSelection			= ""; // Cash, Cheque
	/**
	 * Query fragments for the invoices saved so far, one block per save, joined with '~'.
	 */
	public String UrlStringFormed			= "";
	String DataAfterSavingInvoices			= "";
		
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.deliverieslist);
        
        final MaproGlobal MyAppGlob	= (MaproGlobal) getApplicationContext();
        MyAppGlob.updateActivityLog("DeliveriesTab");
            
        try 
		{
		
        	Log.i("LengtharrRetLsItemSrc)", String.valueOf(MyAppGlob.arrRetLsItemSrc.size()));
			// The adapter is given the global list object itself; only a SQLiteException is caught
			// here.
			setListAdapter(new ImageAdapter(this,R.layout.deliverieslist,R.id.text1,R.id.text2, R.id.text3,R.id.image1, MyAppGlob.arrRetLsItemSrc ));
						
		} catch (SQLiteException e) {
			Log.e(getClass().getSimpleName(), "Schemes List... Could not create or Open the database");
		}
    }
	
		
	
	public String[] readDB(String sA)
	{		
		MaproGlobal MyAppGlob	= (MaproGlobal) getApplicationContext(); 		
		Log.i("","calling getList From readdb....sA = "+sA);
				
		return MyAppGlob.getList(sA);
				
	}
	
	private void selection(ListView l, int position)
	{
		MaproGlobal MyAppGlob	= (MaproGlobal) getApplicationContext();
		l.setSelection(position);
		MyAppGlob.Search = false;
		startActivity(new Intent("com.example.mapro.DelsOptionList"));
		
		
	}
	
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		MaproGlobal lSetVar	= (MaproGlobal) getApplicationContext();
		// Row fields used: 0 is the retailer name, 2 the loading slip number, 4 the retailer code.
		// For example "Ram Stores#Main Rd#17#x#R42" selects Ram Stores with code R42 and reads
		// table LSRETAILERSLISTFORDP17.
		String Retailer = lSetVar.arrRetLsItemSrc.get(position);
		String[] arrRetailer = lSetVar.split(Retailer, "#");
		lSetVar.sSelectedRetailerName = arrRetailer[0];
		lSetVar.sSelectedRetailerCode = arrRetailer[4];
		// Its slip order and that order's index, "order:index" in field 8 of its row of the slip's retailers
		String[] arrOrder = lSetVar.split(lSetVar.ParseTokenIndirect(lSetVar.GetContentsGenTable("LSRETAILERSLISTFORDP" + arrRetailer[2]), "^", "#", 2, arrRetailer[4], 8), ":");
		// For a field value of "ORD9:3", the selected order becomes "ORD9" and the maximum order
		// index becomes 3.
		lSetVar.gSelOrderNo = arrOrder[0];
		lSetVar.gMaxOrderIndexForSelectedRetailer = lSetVar.GetIntegerFromString(arrOrder[1]);
		
		Log.i("Sel Retailer", Retailer);  
		startActivity(new Intent("com.example.mapro.DelsOptionList"));
		
	}
	
	 @Override
	 public void onBackPressed() {
		 DoThisOnBackButtonClick();
	 }
	
	public void DoThisOnBackButtonClick()
	{		
		Intent myIntent2 = new Intent("com.example.mapro.DPMainMenu");
		startActivity(myIntent2);		
		this.finish();	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.schemeslistmenu, menu);
		return true;
	}	
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
			final MaproGlobal MyAppGlob	= (MaproGlobal) getApplicationContext();
		    // The back menu item behaves exactly like the back key.
		    switch (item.getItemId()) {
		    
		    case R.id.schmsback:
		    					DoThisOnBackButtonClick();
		    					return true;
		    
		    case R.id.schmspreview:
		    					
		    					return true;
		    case R.id.schmssearch:
		    					
		    					return true;
		    
		    default:
		    					return super.onOptionsItemSelected(item);
		    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
		
	@Override
	protected void onPause() {
		super.onPause();

	}
	
	/**
	 * Builds each row by inflating a new view every time, without reusing convertView, and fills
	 * the two text views from '#' fields 0 and 1. An item with fewer than two '#' fields makes
	 * srchstring[1] throw ArrayIndexOutOfBoundsException.
	 */
	public class ImageAdapter extends ArrayAdapter<String> 
	{
		Activity context;
		ArrayList<String> items;
		int layoutId;
		int textId;
		int vtextId;
		int dtextId;
		
		ImageAdapter(Activity context,int layoutId, int textId, int vtextId, int dtextId, int imageId, ArrayList<String> items){
			super(context, layoutId, items);
		    this.context = context;
			this.items = items;
			this.layoutId = layoutId;
			this.textId = textId;
			this.vtextId = vtextId;
			this.dtextId = dtextId;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			View row =inflater.inflate(layoutId, null);
			TextView label = (TextView) row.findViewById(textId);
			TextView label1 = (TextView) row.findViewById(vtextId);
			String jString = items.get(position).toString();
			/// Get List 
			String[] srchstring = jString.split("#");
			label.setText(srchstring[0]); 
		    label1.setText(srchstring[1]);
		    
			
		    
			return row;
		  
		  }
	}
	  
	/**
	 * Saves the selected retailer's invoice. The header is built first because building it marks
	 * the retailer as invoiced. Then come the four item tables, the payment query string, the
	 * FLUSHINVOICETBL record, the collection summary and the loading slip count. All of it reads
	 * the selected retailer, amount and vectors from MaproGlobal, so these must be set before the
	 * call.
	 */
	public void SaveInvoice()
	{	
		MaproGlobal MyAppGlob = (MaproGlobal) getApplicationContext();
		if (btnSaveInvoice != null)
			btnSaveInvoice.setEnabled(false);
		
		// ---------------------------- Saving Final Invoice File -------------------------
		//	Vectors	:	ORDER, SRn, Replacement and ER are saved with header (Header$$xx)
		String sBillAmount		= "";
		String sRetailerName	= "";
		String sRetailercode	= "";
		sBillAmount	   			= String.valueOf(MyAppGlob.gTotalOrderAmount);
		sRetailerName 			= MyAppGlob.sSelectedRetailerName;
		sRetailercode 			= MyAppGlob.sSelectedRetailerCode;
		
		// The header is code#name^orderNumbers^LoadingSlipNumber. For example, code R42, name Ram
		// Stores and order numbers "5:INV1" give "R42#Ram Stores^5:INV1^" followed by the slip
		// number.
		String HeaderString = sRetailercode+"#"+sRetailerName+"^"+GetOrderNumberForRetailer(sRetailercode,MyAppGlob.gSelectedOrderDate)+"^"+LoadingSlipNumber;
		double rAmntForCharges = MyAppGlob.gTotalOrderAmount;
		double rOCharges	 = 0.0;
		double rDisRate 	 = 0.0;
		
		Calendar cDate = Calendar.getInstance();		
		// Calendar months start at 0, hence the +1. Neither date nor time is zero-padded, and time
		// parts are joined with '-' rather than ':'.
		String sDate	= String.valueOf(cDate.get(Calendar.DATE))+"-"+String.valueOf(cDate.get(Calendar.MONTH)+1)+"-"+String.valueOf(cDate.get(Calendar.YEAR));	
		String sTime	= String.valueOf(cDate.get(Calendar.HOUR_OF_DAY))+"-"+String.valueOf(cDate.get(Calendar.MINUTE))+"-"+String.valueOf(cDate.get(Calendar.SECOND));
							
		String CollSummData				= "";
		
		String VectOrderToDisplay = MyAppGlob.CreateStringFromVector(MyAppGlob.vctOrderVector,"~");
		//*****     Preparing Vectors and Strings for Orders (order,SR,Replacements and ER files) ******	
		MyAppGlob.InitTableWithThis(MyAppGlob.OrderForRetDP+MyAppGlob.sSelectedRetailerCode,HeaderString+"$$"+VectOrderToDisplay);
		
		String VectRepToDisplay = MyAppGlob.CreateStringFromVector(MyAppGlob.vctReplacementVector,"~");
		MyAppGlob.InitTableWithThis(MyAppGlob.RepForRetDP+MyAppGlob.sSelectedRetailerCode,HeaderString+"$$"+VectRepToDisplay);
		String VectERToDisplay = MyAppGlob.CreateStringFromVector(MyAppGlob.vctERVector,"~");
		MyAppGlob.InitTableWithThis(MyAppGlob.ExpForRetDP+MyAppGlob.sSelectedRetailerCode,HeaderString+"$$"+VectERToDisplay);	
		String VectSRToDisplay 	= MyAppGlob.CreateStringFromVector(MyAppGlob.vctSRVector,"~");
		MyAppGlob.InitTableWithThis(MyAppGlob.GoodsForRetDP+MyAppGlob.sSelectedRetailerCode,HeaderString+"$$"+VectSRToDisplay);	
			
		// A non-empty UrlStringFormed gets '~' before the new block, so saves for several
		// retailers accumulate. Cheque blocks carry chqrmk and cashreceived instead of cashrmk and
		// the second cheque fields. A delivery-person login adds billseries, dp and lsno.
		if(sModeofSelection.equals("Cash"))
		{
			if(!UrlStringFormed.trim().equals(null) && !(UrlStringFormed.trim() == ""))
			{
					UrlStringFormed	+= "~"+"&bdate="+""+"&bno="+""+"&retcode="+sRetailercode+"&modeofpayment="+"Cash"+"&billamt="+sBillAmount+"&ramt="+""+"&cno="+""+"&cdate="+""+"&camt="+""+"&dbank="+""+"&npreason="+""+"&nprmk="+""+"&cashrmk="+""+"&chequeamt="+""+"&cno="+""+"&cdate="+""+"&dbank="+""+"&mobiledate="+sDate+"&mobiletime="+sTime;	
											
					if(MyAppGlob.gDeliveryPersonLogin)
					{
						UrlStringFormed	+= "&billseries="+""+"&dp="+MyAppGlob.sUserId+"&lsno="+MyAppGlob.sSelectedLoadingSlip;	
					}
			}
			else
			{
				UrlStringFormed				= "&bdate="+""+"&bno="+""+"&retcode="+sRetailercode+"&modeofpayment="+"Cash"+"&billamt="+sBillAmount+"&ramt="+""+"&cno="+""+"&cdate="+""+"&camt="+""+"&dbank="+""+"&npreason="+""+"&nprmk="+""+"&cashrmk="+""+"&chequeamt="+""+"&cno="+""+"&cdate="+""+"&dbank="+""+"&mobiledate="+sDate+"&mobiletime="+sTime;
				if(MyAppGlob.gDeliveryPersonLogin)
				{
					UrlStringFormed	+= "&billseries="+""+"&dp="+MyAppGlob.sUserId+"&lsno="+MyAppGlob.sSelectedLoadingSlip;	
				}
			}
		}
		if(sModeofSelection.equals("Cheque"))
		{
			if(!UrlStringFormed.trim().equals(null) && !(UrlStringFormed.trim() == ""))
			{
					UrlStringFormed += "~"+"&bdate="+""+"&bno="+""+"&retcode="+sRetailercode+"&modeofpayment="+"Cheque"+"&billamt="+sBillAmount+"&ramt="+""+"&cno="+""+"&cdate="+""+"&camt="+""+"&dbank="+""+"&npreason="+""+"&nprmk="+""+"&chqrmk="+""+"&cashreceived="+""+"&mobiledate="+sDate+"&mobiletime="+sTime;
					if(MyAppGlob.gDeliveryPersonLogin)
					{
						UrlStringFormed	+= "&billseries="+""+"&dp="+MyAppGlob.sUserId+"&lsno="+MyAppGlob.sSelectedLoadingSlip;	
					}
			}
			else
			{
				UrlStringFormed				= "&bdate="+""+"&bno="+""+"&retcode="+sRetailercode+"&modeofpayment="+"Cheque"+"&billamt="+sBillAmount+"&ramt="+""+"&cno="+""+"&cdate="+""+"&camt="+""+"&dbank="+""+"&npreason="+""+"&nprmk="+""+"&chqrmk="+""+"&cashreceived="+""+"&mobiledate="+sDate+"&mobiletime="+sTime;
				if(MyAppGlob.gDeliveryPersonLogin)
				{
					UrlStringFormed	+= "&billseries="+""+"&dp="+MyAppGlob.sUserId+"&lsno="+MyAppGlob.sSelectedLoadingSlip;	
				}
			}
		}
		
		String InvoiceSaved		= "";
		if(!InvoiceSaved.trim().equals(null) && (InvoiceSaved.trim()!=""))
			InvoiceSaved		= "~"+HeaderString;
		else
			InvoiceSaved		= HeaderString;
					
		if(MyAppGlob.gSalesPersonLogin)
		{
			try
			{
				MyAppGlob.InitTableWithThis("PIROUTELIST", DataToDisplay);
			}
			catch ( Exception R)
			{
				
			}
		}
		
		// Each record written here is the invoice header, then '$', then the whole accumulated
		// UrlStringFormed.
		String FlushInContents  = MyAppGlob.GetContentsGenTable("FLUSHINVOICETBL");
		
		if(!FlushInContents.trim().equals(null) && (FlushInContents.trim()!=""))
			FlushInContents			= FlushInContents+"~";	
		MyAppGlob.InitTableWithThis("FLUSHINVOICETBL", FlushInContents+InvoiceSaved+"$"+UrlStringFormed);
		MyAppGlob.InitTableWithThis("PIROUTELIST", DataToDisplay);
			
		//  Enabling Print Invoice
		if (btnPrintInvoice != null)
			btnPrintInvoice.setEnabled(true);
		
		// Cleared so the next retailer tap sets a new order number for its visit.
		MyAppGlob.gSelOrderNo 			= ""; //////// Clearing Invoice or Bill Number to be raised in This Visit
		double rcashReceived			= 0.0;
		
		// Cash & Cheque received, added to Collection Summary
		if(!(CollSummData.trim().equals(null)) && !(CollSummData.trim()==""))
			rcashReceived = Double.parseDouble(CollSummData);
		
		double rChequeReceived			= 0.0;		
		if(!(CollSummData.trim().equals(null)) && !(CollSummData.trim()==""))
				rChequeReceived	= Double.parseDouble(CollSummData);
		
		// Appends a code#name#cash#cheque row, joined to earlier rows with '~'.
		String ColSumm 	= MyAppGlob.GetContentsGenTable("COLLECTIONSUMMARY");
		if(!ColSumm.trim().equals(null) && !(ColSumm.trim()==""))
			ColSumm			= ColSumm +"~";
		
		ColSumm= ColSumm+sRetailercode+"#"+sRetailerName+"#"+String.valueOf(rcashReceived)+"#"+String.valueOf(rChequeReceived);
		MyAppGlob.InitTableWithThis("COLLECTIONSUMMARY", ColSumm);
		
		// Below Code for Changing Value of Bill Numbers Remaining for each Visit after Saving each retailer.
		 String sLoadigInvoiceAndBills = MyAppGlob.GetContentsGenTable("LOADINGSLIPDETAILS");
		 String[] ArrayLoadigInvoiceAndBills = MyAppGlob.split(sLoadigInvoiceAndBills, ",");
		 String sLsNo 										= ArrayLoadigInvoiceAndBills[0];
		 String sDpId 										= ArrayLoadigInvoiceAndBills[1];
		 String sTotalInvoice								= ArrayLoadigInvoiceAndBills[3];
		 String sInvoicesGenerated							= ArrayLoadigInvoiceAndBills[2];
		 int iInvoicesGenerated								= Integer.parseInt(sInvoicesGenerated);
		 iInvoicesGenerated								    = iInvoicesGenerated -1;
		 sInvoicesGenerated									= String.valueOf(iInvoicesGenerated) ;
		 String sUpdate								 		= sLsNo + "," + sDpId + ","+ sInvoicesGenerated + ","+sTotalInvoice;
		 MyAppGlob.InitTableWithThis("LOADINGSLIPDETAILS", sUpdate);
		
		
	}
	
	//Getting Order Number by matching the selected retailer code and order date, and marking Invoice occurred for that retailer
	public String GetOrderNumberForRetailer(String sRetCode, String sSelOrdDate)
	{			
		// Fields used in each order row: 2 is the retailer code, 5 the type, 8 the order number, 9
		// the invoiced flag and 10 the bill number. Every row matching both the code and the
		// group's date adds "order:bill" to the result, joined by '|'. For example, two matches
		// give "5:INV1|6:INV2", and the bill part is empty unless a sales person is logged in.
		String NumbersToUpdate = "";
		MaproGlobal MyAppGlob = (MaproGlobal) getApplicationContext();
		String[] ReadData;
		try
		{
			// If splitting fails, the method returns "" and leaves DataToDisplay unchanged.
			ReadData = MyAppGlob.split(DataToDisplay,"~");
		}
		catch(Exception e)
		{
			return "";
		}
		try
		{
			String[] rslt;
			boolean bFlag = false;
			for(int ii=0;ii<ReadData.length;ii++)
			{	
				if(ReadData[ii].trim().equals(null) || (ReadData[ii].trim()==""))
					   continue;
				
				String[] Data = MyAppGlob.split(ReadData[ii],"^");
				// Data[0] is the group header; its field 0 is the order date that every row of the
				// group must match.
				rslt= MyAppGlob.split(Data[0],"#");
				String ORDDate = rslt[0];
				
				for(int i=1;i<Data.length;i++)
				{	
					if(Data[i].trim().equals(null) || (Data[i].trim()==""))
						continue;
					String[] Data1 = MyAppGlob.split(Data[i],"#");
					if(sRetCode.equals(Data1[2]))
					{
						if(sSelOrdDate.equals(ORDDate))
						{
							Data1[9] = "1";
							String BillNumbers = ""; 
							if(MyAppGlob.gSalesPersonLogin == true)
								BillNumbers			= GetInvoiceNumberForSelectedRetailer(Data1);
							
							Data1[10] = BillNumbers;					
							if(!(NumbersToUpdate.trim().equals(null)) && !(NumbersToUpdate.trim()==""))
								NumbersToUpdate+="|"+Data1[8]+":"+Data1[10];
							else
								NumbersToUpdate = Data1[8]+":"+Data1[10];
							
							// Marking the retailer in the loading slip list; failures here are ignored
							try
							{
								// Reads the loading slip's '^'-separated retailer rows, flags the
								// first one whose order number (field 8) and retailer code (field
								// 2) match, and writes the list back.
								String LoadingSlipDetails = MyAppGlob.GetContentsGenTable("LSRETAILERSLISTFORDP"+MyAppGlob.sSelectedLoadingSlip);							
								String[] LoadingSlipDet = MyAppGlob.split(LoadingSlipDetails, "^");
								for(int j = 0; j < LoadingSlipDet.length; j++)
								{
									if(LoadingSlipDet[j].trim().equals(null)|| LoadingSlipDet[j].trim() == "" )
										continue;
									
									String[] LSRetDetails = MyAppGlob.split(LoadingSlipDet[j], "#");
									if(LSRetDetails[8].equals(Data1[8]) && LSRetDetails[2].equals(Data1[2]))
									{
										LSRetDetails[9] = "1";
										LoadingSlipDet[j] = MyAppGlob.GetStringFromArray(LSRetDetails, "#");
										break;
									}
								}
								LoadingSlipDetails = MyAppGlob.GetStringFromArray(LoadingSlipDet, "^");
								MyAppGlob.InitTableWithThis("LSRETAILERSLISTFORDP"+MyAppGlob.sSelectedLoadingSlip, LoadingSlipDetails);
							}
							catch(Exception LSException)
							{
							}
							bFlag = true;
						}
					}
					// Only a row changed in this pass is rejoined into its group; the flag is
					// reset so the next row starts unmarked.
					if(bFlag == true)
					{
						Data[i] = MyAppGlob.ConvertArrayToString(Data1,"#");
						bFlag = false;
					}
				}
				ReadData[ii] = MyAppGlob.ConvertArrayToString(Data,"^");
			}
			// Any exception during the scan skips this rewrite, but the numbers gathered before it
			// are still returned.
			DataToDisplay			 = MyAppGlob.ConvertArrayToString(ReadData,"~");		 
			DataAfterSavingInvoices  = DataToDisplay;
			
		}
		catch(Exception e)
		{
		}
		
		return NumbersToUpdate;

	}
	
	// returns Invoice Number for Selected Retailer from Array fed from Invoice Text boxes. 
	// Each text box holds Unique tag differenciating Orders from Return, Replacemnets & Goods Return etc.
	// And each Details of order bills also holds Bill Number too
	// Using both these infm we can distinguish Orders, Replacements and Returns
	public String GetInvoiceNumberForSelectedRetailer(String[] DatatoReturn)
	{			
		try
		{
		String Type		= DatatoReturn[5];
		for(EditText ET: InvoiceNumberTextBoxes)
		{ 
			String sTag = ET.getTag ().toString(); 
			if (((sTag.equals("O") && Type.toLowerCase().equals("retailer"))) 
					|| (sTag.equals("RO") && Type.toLowerCase().equals("replacement"))
					|| ((sTag.equals("SR") && Type.toLowerCase().equals("retailer return")))
					|| ((sTag.equals("ER") && Type.toLowerCase().equals("retailer expiry return"))))
			{
				return ET.getText().toString();
			}
		}
		}
		catch (Exception e)
		{
			return "";
		}
		return "";
	}
	
	public void afterTextChanged(Editable s) {
	
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
