/*
 * Offers the order actions for the selected retailer and routes the choice to the matching screen
 * through global flags. "Edit Order" and "Return & Replacement" appear only when the company
 * configuration enables them, and "Preview" always appears. Back returns to EditOrderDetailsGrid.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;

public class EditOrderList extends ListActivity {

	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    MaproGlobal gn = (MaproGlobal) getApplicationContext();
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.orderoptionlist);
	    gn.updateActivityLog("EditOrderList");
	    String[] arrCompany;

	    ArrayList<String> alTitles = new ArrayList<String>();
	    String strCompanyConfig="";

	    ((TextView)findViewById(R.id.lblRetailer)).setText(gn.sSelectedRetailerName);

	    strCompanyConfig = gn.GetContentsGenTable("COMPANYCONFIG");
	    if ((strCompanyConfig != null) && (!strCompanyConfig.equalsIgnoreCase(""))) {
	      // The configuration must contain a "~" after its first character. Field index 36, the
	      // 37th "~" separated value, must equal "y" (any case) to show the edit options.
	      if (strCompanyConfig.indexOf("~") > 0) {
	        arrCompany = gn.split(strCompanyConfig, "~");
	        if (arrCompany[36].trim().equalsIgnoreCase("y")) {
	          alTitles.add("Edit Order");
	          alTitles.add("Return & Replacement");
	        }
	      }
	    }

	    alTitles.add("Preview");

	    // Row labels double as commands: onListItemClick compares the clicked text with these
	    // exact strings.
	    setListAdapter(new ImageAdapter(this, R.layout.orderoptionlist, R.id.text1, R.id.image1, alTitles));
	  }

	  @Override
	  public void onListItemClick(ListView paramListView, View paramView, int paramInt, long paramLong) {
	    String strListItem = (String)getListView().getItemAtPosition(paramInt);
	    MaproGlobal gn = (MaproGlobal) getApplicationContext();
	    Log.i("List Selection Value: ", (String)getListView().getItemAtPosition(paramInt));

	    if (strListItem.equalsIgnoreCase("Edit Order"))
	    {
	    	// These flags make the order form open in edit mode for the existing order.
	    	gn.sShowingOrderFormFor="Order";
		    gn.bCalledForEditOrderForm = true;
		    gn.bEditedOrder = true;
	      startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
	      finish();
	    }
	    else if (strListItem.equalsIgnoreCase("Return & Replacement"))
	    {
	      gn.bEditedOrder = false;
	      startActivity(new Intent("com.example.mapro.RetReplList"));
	      finish();
	    }
	    else if (strListItem.equalsIgnoreCase("Preview"))
	    {
	      gn.bEditedOrder = false;
	      gn.bUpdateSystemDateToOrderURL = false;
	      // With no order lines, a dialog is shown and the user stays on this screen.
	      if (gn.vctOrderVector.size() == 0)
	      {
	        AlertDialog localAlertDialog = new AlertDialog.Builder(EditOrderList.this).create();
	        localAlertDialog.setTitle("Nothing to Review");
	        localAlertDialog.setButton("OK", new DialogInterface.OnClickListener()
	        {
	          public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
	          {
	          }
	        });
	        localAlertDialog.show();
	      }
	      else
	      {
	        // A blank first order entry means there is nothing to review, so the user is sent to
	        // the main menu instead.
	        if (gn.vctOrderVector.elementAt(0).trim().equals(""))
	        {
	          startActivity(new Intent("com.example.mapro.MenuListAdv"));
	          finish();
	          return;
	        }
	    	// gbCalledReviewDetails is set false just before the test, so the else branch runs and
	    	// the review screen opens with details hidden.
	    	gn.sAct = "ReviewandSave";
	        gn.gbCalledReviewDetails = false;
	        
	        if (gn.gbCalledReviewDetails)
	        {
	          gn.gbShowReviewDetails = true;
	          gn.gbReviewForJustFormSMS = false;
	          startActivity(new Intent("com.example.mapro.ReviewAndSaveLandsc"));
	          finish();
		      } else {
		        gn.gbShowReviewDetails = false;
		        gn.gbReviewForJustFormSMS = false;
		        startActivity(new Intent("com.example.mapro.ReviewAndSaveLandsc"));
		        finish();
		      }
			  gn.gbCalledReviewDetails = false;
		      if (gn.vctOrderVector.size() > 0)
		      {
		        if (gn.vctOrderVector.elementAt(0).trim().equals(""))
		        {
		          startActivity(new Intent("com.example.mapro.MenuListAdv"));
		          finish();
		        }
		      }
		      else
		      {
		        startActivity(new Intent("com.example.mapro.MenuListAdv"));
		        finish();
		      }
	      }
	    }
	  }

	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}



	public void DoThisOnBackButtonClick()
	{
		startActivity(new Intent(
				"com.example.mapro.EditOrderDetailsGrid"));
		finish();		
	}
	  
	}
