/*
 * Shows, for the selected retailer, a grid of that retailer's saved orders: one row per stored
 * order index with its order total, goods return total, expiry return total, replacement total and
 * an underlined "Open" link. All data comes from string records on the application object mGlobal,
 * fetched with GetContentsGenTable using keys built as prefix + order index + retailer code and
 * split on "~", "|", "#" or ":". onCreate builds the screen through CreateReviewTable,
 * createReviewRow and CreateGridOfOrderedRetailers. Tapping "Open" stores the chosen index in
 * sSelectedRetIndex, loads that order into mGlobal's vectors and arrays, then moves to another
 * activity chosen by the sales person's business category. Almost every step catches and discards
 * its own exceptions, so bad data yields a partly built screen rather than a crash.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EditOrderDetailsGrid extends Activity {
    /**
     * Holds every "Open" link in the order the rows were built, so a link's position here equals
     * the position of its order index in mGlobal.arrIndicesToShow; the click handler maps a tapped
     * link back to its order through that position.
     */
    private List<TextView> tvHyperlink;
    /**
     * Set to true by FillOrderVector once the stored order record has been split into
     * mGlobal.vctOrderVector.
     */
    boolean DisplaySchemesList = false;
         public EditOrderDetailsGrid(){
            // Created in the constructor so the list exists before onCreate builds the grid and
            // starts adding links to it.
            this.tvHyperlink = new ArrayList<TextView>();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             try
             {
                 setContentView(R.layout.editorderdetailslandscape);
                 MaproGlobal mGlobal = (MaproGlobal)getApplicationContext();
                 // Clears any order index left over from an earlier visit; a tap on "Open" sets it
                 // again.
                 mGlobal.sSelectedRetIndex = "";
                 mGlobal.updateActivityLog("EditOrderDetailsGrid");
                 // Reset here; ShowPreviewScreenForPurchaseOrder sets it back to true when it is
                 // taken.
                 mGlobal.bCalledFromPurchaseOrderOrdersList=false ;
                 LinearLayout LL = (LinearLayout)findViewById(R.id.LinearLayoutEODetails);
                 // The whole table goes into one container; if the layout lookup or any build step
                 // throws, the catch below leaves the screen without it.
                 LL.addView(CreateReviewTable());
             }catch(Exception e){}
        }

    /**
     * Builds the outer table from four rows in a fixed order: retailer name, heading, column
     * headers in blue, then the data grid; each title string is a selector handled by
     * createReviewRow.
     */
    private TableLayout CreateReviewTable()
    {
        MaproGlobal mGlobal = (MaproGlobal)getApplicationContext();
        TableLayout TL = new TableLayout(this);
        // Shrinking and stretching every column lets the table fit the screen width whatever the
        // cell widths.
        TL.setShrinkAllColumns(true);
        TL.setStretchAllColumns(true);
        try
        {
            TL.addView(createReviewRow("RETNAME", "#000000"));
            TL.addView(createReviewRow("EDITORDER", "#000000"));
            TL.addView(createReviewRow("ItemHeaders", "#2a0bf2"));
            TL.addView(createReviewRow("Details", "#000000"));
        }
        catch(Exception e){}

        return TL;
    }

    /**
     * Picks the row content from the title key; a title matching none of the four keys is shown as
     * plain 18sp text. Color.parseColor throws on a malformed color, and the catch then returns
     * the row with whatever was added so far.
     */
    private TableRow createReviewRow(String title, String color)
    {
        MaproGlobal mGlobal = (MaproGlobal)getApplicationContext();
        TableRow tr = new TableRow(this);
        try
        {
            // Weight 1 with wrap-content sizes; the same params object is reused for the header
            // sub-row below.
            LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
            tr.setLayoutParams(Params);
            if(title.equals("RETNAME"))
            {
                TextView tv = new TextView(this);
                tv.setTextSize(22);
                tv.setTextColor(Color.parseColor(color));
                tv.setText(mGlobal.sSelectedRetailerName);
                tr.addView(tv);
            }
            else if(title.equals("EDITORDER"))
            {
                TextView tv = new TextView(this);
                tv.setTextSize(30);
                tv.setTextColor(Color.parseColor(color));
                tv.setText("Order");
                tr.addView(tv);
            }
            else if(title.equals("ItemHeaders"))
            {
                // The headers sit in their own nested table, so their widths are set independently
                // of the data grid; the pixel widths (40, 100, 100, 120) roughly follow the data
                // cells' widths of 40 and 100 plus spacers.
                TableLayout TLSub = new TableLayout(this);
                TableRow trSub = new TableRow(this);
                trSub.setLayoutParams(Params);
                TLSub.setShrinkAllColumns(true);
                TLSub.setStretchAllColumns(true);

                TextView tv = new TextView(this);
                tv.setWidth(40);
                tv.setText("Index");
                tv.setTextColor(Color.parseColor(color));
                tv.setTypeface(null, Typeface.BOLD);
                tv.setTextSize(18);
                tv.setGravity(Gravity.LEFT);
                trSub.addView(tv);

                tv = new TextView(this);
                tv.setWidth(100);
                tv.setText("Order");
                tv.setTypeface(null, Typeface.BOLD);
                tv.setTextColor(Color.parseColor(color));
                tv.setTextSize(18);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                trSub.addView(tv);

                tv = new TextView(this);
                tv.setWidth(100);
                tv.setText("Goods Return");
                tv.setTextColor(Color.parseColor(color));
                tv.setTypeface(null, Typeface.BOLD);
                tv.setTextSize(18);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                trSub.addView(tv);

                // An empty 1-pixel cell used only as a gap between header columns.
                tv = new TextView(this);
                tv.setWidth(1);
                trSub.addView(tv);

                tv = new TextView(this);
                tv.setWidth(100);
                tv.setText("Expiry Return");
                tv.setTextColor(Color.parseColor(color));
                tv.setTypeface(null, Typeface.BOLD);
                tv.setTextSize(18);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                trSub.addView(tv);

                tv = new TextView(this);
                tv.setWidth(1);
                trSub.addView(tv);

                tv = new TextView(this);
                tv.setWidth(120);
                tv.setText("Replacement");
                tv.setTypeface(null, Typeface.BOLD);
                tv.setTextSize(18);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setTextColor(Color.parseColor(color));
                trSub.addView(tv);

                // An empty 70-pixel cell at the end keeps space above the data grid's "Open" link
                // column.
                tv = new TextView(this);
                tv.setWidth(70);
                trSub.addView(tv);

                TLSub.addView(trSub);
                tr.addView(TLSub);
            }
            else if(title.equals("Details"))
            {
                // The entire order grid becomes a single cell of this row.
                tr.addView(CreateGridOfOrderedRetailers());
            }
            else
            {
                TextView tv = new TextView(this);
                tv.setTextSize(18);
                tv.setTextColor(Color.parseColor(color));
                tv.setText(title);
                tr.addView(tv);
            }
        }catch (Exception e){}
        return tr;
    }

    /**
     * Makes a black 15sp cell of an exact pixel width; called with an empty string it serves as a
     * fixed-width spacer between columns.
     */
    public TextView CreateTextView(String TextViewString , int iTextViewWidth)
    {
        TextView tv = new TextView(this);
        tv.setWidth(iTextViewWidth);
        tv.setText(TextViewString);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(15);
        return  tv;
    }


    /**
     * Builds one data row plus one blank spacer row per stored order index, so the table holds two
     * children per order. The "~"-separated index list comes from the ORDEREDRETAILERINDEX key for
     * the selected retailer; when it is missing or empty the empty table is returned and
     * arrIndicesToShow keeps its previous contents.
     */
    public TableLayout CreateGridOfOrderedRetailers()
    {
        TableLayout TL = new TableLayout(this);
        TL.setShrinkAllColumns(true);
        TL.setStretchAllColumns(true);
       try
        {
            MaproGlobal mGlobal = (MaproGlobal)getApplicationContext();
            mGlobal.getClass();
            String Indices = mGlobal.GetContentsGenTable("ORDEREDRETAILERINDEX" + mGlobal.sSelectedRetailerCode);
            if(Indices == null||Indices.equals("")){ return TL;}

            // Rebuilt on each call; it is shared with the click handler, which looks up entry i
            // for the i-th link in tvHyperlink.
            mGlobal.arrIndicesToShow= new ArrayList<String>();
            List<String> arr = mGlobal.ArrayListFromString(Indices,"~");
            for (int i = 0; i < arr.size(); i++) {
                    if (arr.get(i) != "")
                        mGlobal.arrIndicesToShow.add(arr.get(i));
                }

            for (int i = 0; i < mGlobal.arrIndicesToShow.size(); i++) {
                TableRow TR = new TableRow(this);
                LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
                TR.setLayoutParams(Params);
                mGlobal.getClass();
                // Same key FillOrderVector reads later, once sSelectedRetIndex holds this index.
                String orderData = mGlobal.GetContentsGenTable("RETAILERORDER"+mGlobal.arrIndicesToShow.get(i)+mGlobal.sSelectedRetailerCode);

                if(orderData!="") {
                    try {
                        // The record is split on "#": field 19 is the total when it parses to a
                        // positive number, otherwise field 8 is used. Example: field 19 "250.5"
                        // gives round(250.5); field 19 "0" or blank falls back to field 8. A
                        // non-numeric field throws, and the catch skips all three cells below for
                        // this row.
                        String[] splitOrderData = mGlobal.split(orderData, "#");
                        String sOrderTotal = "";
                        if (!splitOrderData[19].trim().equals("") && splitOrderData[19].trim() != null && Double.parseDouble(splitOrderData[19].trim()) > 0) {
                            sOrderTotal += mGlobal.round(Double.parseDouble(splitOrderData[19]));
                        }
                        else {
                            sOrderTotal += mGlobal.round(Double.parseDouble(splitOrderData[8]));
                        }

                        // Index cell, a 15-pixel spacer, then the order total.
                        TR.addView(CreateTextView(mGlobal.arrIndicesToShow.get(i), 40));
                        TR.addView(CreateTextView("",15));
                        TR.addView(CreateTextView(sOrderTotal,100));
                    } catch (Exception e) {Log.i("Exception " , e.toString());};
                }

                mGlobal.getClass();
                // Goods return entries are "~"-separated, with "|"-separated fields: field 3
                // (parsed as double) times field 2 (parsed as int), plus that product times the
                // item's tax percent / 100; field 0 is the item code used for the tax lookup.
                // Example: fields 3 = 10.0, 2 = 3 and a tax of 5 give 30 + 1.5 = 31.5.
                String SR_Details = mGlobal.GetContentsGenTable("RETAILERSR" + mGlobal.arrIndicesToShow.get(i) + mGlobal.sSelectedRetailerCode);
                try {
                    double dblYogesh = 0;
                    if (SR_Details != null && SR_Details != "") {
                        String[] arrSR_Details = mGlobal.split(SR_Details, "~");
                        for (int p = 0; p < arrSR_Details.length; p++) {
                            if (arrSR_Details[p] != "") {
                                String[] SR_Indiv_Details = mGlobal.split(arrSR_Details[p], "|");
                                double dblQty = Double.parseDouble(SR_Indiv_Details[3]);
                                int iQty = Integer.parseInt(SR_Indiv_Details[2]);
                                // Looked up inside the loop, but the argument is the same for
                                // every entry.
                                String gsIndivItemPricePoint = mGlobal.GetPricePointIDOfSelectedPricePoint(mGlobal.sSelectedRetPricePoint);
                                // GetVatPercentageForItem returns "" when the item is not found;
                                // parseDouble("") then throws, and the catch drops this column's
                                // spacer and total for the row.
                                double dblTax1 = Double.parseDouble(GetVatPercentageForItem(SR_Indiv_Details[0], gsIndivItemPricePoint));//Item Wise Tax
                                dblYogesh += (dblQty * iQty) + ((dblTax1 * (dblQty * iQty)) / 100);
                            }
                        }
                    }
                    // With no goods return record the sum stays 0, so the column still shows
                    // round(0).
                    String sSRTotal = "" + mGlobal.round(dblYogesh);
                    TR.addView(CreateTextView("",15));
                    TR.addView(CreateTextView(sSRTotal,100));
                } catch (Exception e) {Log.i("Exception " , e.toString());};

                mGlobal.getClass();
                // Expiry return uses the same record layout and sum as goods return, under its own
                // key, with a 30-pixel spacer before its total.
                String ER_Details = mGlobal.GetContentsGenTable("RETAILEREXP" + mGlobal.arrIndicesToShow.get(i) + mGlobal.sSelectedRetailerCode);
                try {
                    double dblERTotal = 0;
                    if (ER_Details != null && ER_Details != "") {
                        String[] arrER_Details = mGlobal.split(ER_Details, "~");
                        for (int p = 0; p < arrER_Details.length; p++) {
                            if (arrER_Details[p] != "") {
                                String[] ER_Indiv_Details = mGlobal.split(arrER_Details[p], "|");
                                double dblQty = Double.parseDouble(ER_Indiv_Details[3]);
                                int iQty = Integer.parseInt(ER_Indiv_Details[2]);
                                String gsIndivItemPricePoint = mGlobal.GetPricePointIDOfSelectedPricePoint(mGlobal.sSelectedRetPricePoint);
                                double dblTax1 = Double.parseDouble(GetVatPercentageForItem(ER_Indiv_Details[0], gsIndivItemPricePoint));//Item Wise Tax
                                dblERTotal += (dblQty * iQty) + ((dblTax1 * (dblQty * iQty)) / 100);
                            }
                        }
                    }
                    String sERTotal = "" + mGlobal.round(dblERTotal);
                    TR.addView(CreateTextView("",30));
                    TR.addView(CreateTextView(sERTotal,100));
                } catch (Exception e) {Log.i("Exception " , e.toString());};

                mGlobal.getClass();
                // Replacement records differ: entries are ":"-separated and fields "#"-separated;
                // field 3 (double) times field 4 (int) plus tax, with field 1 as the item code for
                // the tax lookup.
                String replacement = mGlobal.GetContentsGenTable("RETAILERREPL"+mGlobal.arrIndicesToShow.get(i)+mGlobal.sSelectedRetailerCode);
                try
                {
                    double dblTotal = 0;
                    if(replacement!=null&&replacement!="")
                    {
                        String[] arrReplacement = mGlobal.split(replacement,":");
                        for(int p=0;p<arrReplacement.length;p++){
                            if(arrReplacement[p] != "")
                            {
                                String[] replacement_Indiv_Details = mGlobal.split(arrReplacement[p],"#");
                                double dblQty = Double.parseDouble(replacement_Indiv_Details[3]);
                                int iQty = Integer.parseInt(replacement_Indiv_Details[4]);
                                String gsIndivItemPricePoint = mGlobal.GetPricePointIDOfSelectedPricePoint(mGlobal.sSelectedRetPricePoint);
                                double dblTax1 = Double.parseDouble(GetVatPercentageForItem(replacement_Indiv_Details[1], gsIndivItemPricePoint));//Item Wise Tax
                                dblTotal += (dblQty * iQty) + ((dblTax1 * (dblQty * iQty)) / 100);
                            }
                        }
                    }
                    String sReplTotal = "" + mGlobal.round(dblTotal);
                    TR.addView(CreateTextView("",30));
                    TR.addView(CreateTextView(sReplTotal,100));
                }catch(Exception e) {Log.i("Exception " , e.toString()); };

                TextView tv = new TextView(this);
                TR.addView(CreateTextView("",20));
                // UnderlineSpan over the whole text makes "Open" look like a link; the text view
                // handles the click itself.
                SpannableString content = new SpannableString("Open");
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                tv.setText(content);
                tv.setTextColor(Color.parseColor("#ff5050"));
                tv.setVisibility(View.VISIBLE);
                tv.setTextSize(18);
                tv.setAutoLinkMask(0);
                tv.setClickable(true);
                TR.addView(tv);
                // Added at position i, matching arrIndicesToShow.get(i), which the click handler
                // relies on.
                tvHyperlink.add(tv);

                tv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Mark the clicked link so its row index can be found below
                        v.setTag("P");
                        int iIndex =0;

                        for (TextView tv :  tvHyperlink)
                        {
                            Log.i("before check",String.valueOf(iIndex));
                            try
                            {
                                // Links without a tag return null from getTag, so toString throws;
                                // the empty catch below swallows that and the loop still counts
                                // the position.
                                if(tv.getTag().toString()=="P")
                                {
                                    // Clearing the tag stops this link from matching on a later
                                    // tap.
                                    tv.setTag(null);
                                    Log.i("Matched index",String.valueOf(iIndex));
                                    MaproGlobal mGlobal = (MaproGlobal)getApplicationContext();
                                    // Position + 1 is a fallback; it is replaced by the stored
                                    // index at this position. Example: the first link gives "1",
                                    // then arrIndicesToShow.get(0).
                                    mGlobal.sSelectedRetIndex=""+(iIndex+1);
                                    try
                                    {
                                        mGlobal.sSelectedRetIndex  = mGlobal.arrIndicesToShow.get(iIndex);
                                    }
                                    catch(Exception e)
                                    {
                                        mGlobal.sSelectedRetIndex=""+(iIndex+1);
                                    }
                                    // sSelectedRetIndex must be set first, because FillOrderVector
                                    // and FillChangedMRPsVector build their keys from it.
                                    // CreateCategorywiseReplItemsArray runs second because it
                                    // reads vctReplacementVector, vctSRVector and vctERVector
                                    // after the order is loaded.
                                    FillAllRelatedVectors();
                                    CreateCategorywiseReplItemsArray();

                                    // Any category other than "M" (trimmed, any case) opens the
                                    // edit-order list and closes this screen; "M" goes to the
                                    // purchase-order preview, which picks its own next screen.
                                    if(!mGlobal.gSalesPersonBusinessCategory.trim().equalsIgnoreCase("M"))
                                    {
                                        startActivity(new Intent("com.example.mapro.EditOrderList"));
                                        finish();
                                        return;
                                    }
                                    else
                                    {
                                        ShowPreviewScreenForPurchaseOrder();
                                        return;
                                    }

                                }
                            }
                            catch (Exception e){};

                            iIndex++;
                        }
                    }

                });
                // Negative bottom padding pulls the row tight; the blank 30-pixel row TR1 then
                // adds a fixed gap after each order.
                TR.setPadding(0,0,0,-5);
                TL.addView(TR);
                TableRow TR1 = new TableRow(this);
                LinearLayout.LayoutParams Params1 = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
                TR1.setLayoutParams(Params1);
                TR1.addView(CreateTextView("",30));
                TL.addView(TR1);
            }
        } catch(Exception e){};

        return TL;
    }

    /**
     * Marks the flow as coming from this list, then picks the next screen from vctOrderVector:
     * empty shows a "Nothing to Review" dialog and stays here, a blank first entry returns to the
     * menu, anything else opens the review-and-save screen.
     */
    public void ShowPreviewScreenForPurchaseOrder()
    {
        try
        {
            MaproGlobal mGlobal = (MaproGlobal)getApplicationContext();
            mGlobal.bCalledFromPurchaseOrderOrdersList=true ;
            mGlobal.bUpdateSystemDateToOrderURL = false;
            if(mGlobal.vctOrderVector.size()==0){
                final AlertDialog alertDialog =    new AlertDialog.Builder(EditOrderDetailsGrid.this).create();
                alertDialog.setTitle("Nothing to Review");
                // The OK handler does nothing; the dialog just closes and the grid stays on
                // screen.
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

                alertDialog.show();
            }
            else{
                if( mGlobal.vctOrderVector.elementAt(0).trim().equals("") ){
                    startActivity(new Intent("com.example.mapro.MenuListAdv"));
                    finish();
                    return;
                }
                mGlobal.sAct = "ReviewandSave";
                mGlobal.gbCalledReviewDetails = false;
                // gbCalledReviewDetails was cleared on the line above, so the second branch runs
                // and gbShowReviewDetails ends up false.
                if(mGlobal.gbCalledReviewDetails) {
                    mGlobal.gbShowReviewDetails = true;
                    mGlobal.gbReviewForJustFormSMS = false;
                    Intent intent = new Intent("com.example.mapro.ReviewAndSaveLandsc");
                    startActivity(intent);
                    finish();

                }
                else
                {
                    mGlobal.gbShowReviewDetails = false;
                    mGlobal.gbReviewForJustFormSMS = false;
                    Intent intent = new Intent("com.example.mapro.ReviewAndSaveLandsc");
                    startActivity(intent);
                    finish();
                }
                mGlobal.gbCalledReviewDetails = false;
                if(mGlobal.vctOrderVector.size() > 0){
                    if( mGlobal.vctOrderVector.elementAt(0).trim().equals("") ){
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
        } catch(Exception e){}
    }

    /**
     * FillOrderVector runs first because it replaces vctItemsWithChangedMRPs with an empty vector;
     * FillChangedMRPsVector then fills it. Swapping the two would discard the changed MRPs. An
     * exception in any step skips every step after it without notice.
     */
    public void FillAllRelatedVectors()
    {
        try
        {
            MaproGlobal mGlobal = (MaproGlobal)getApplicationContext();
            FillOrderVector();
            FillChangedMRPsVector();
            mGlobal.FillReplacementVectorForEditOrder();
            mGlobal.SetTheCashOrSpecialDiscountIfGivenInEditedOrder();
            mGlobal.FillERVectorForEditOrder();
            mGlobal.FillSRVectorForEditOrder();
            mGlobal.FillStockVectorForEditOrder();
            mGlobal.FillSchemeValidationVectorForEditOrder();
            mGlobal.ShowApplicableSchemesList();
        }
        catch (Exception e){}
    }

    /**
     * Fills mGlobal's replacement arrays and the goods/expiry return item lists used after an
     * order is opened. It returns early when the item list for sSelectedRetPricePointID is missing
     * or has no "~".
     */
    public void CreateCategorywiseReplItemsArray()
    {
        try
        {
            MaproGlobal mGlobal = (MaproGlobal)getApplicationContext();
            Boolean bFoundItemMatch = false;
            //Array of existing replacement
            String data = mGlobal.GetContentsGenTable("ERGRReplItemList"+mGlobal.sSelectedRetPricePointID);

            if(data==null||data.indexOf("~")<0){
                return;
            }

            String[] arrER = mGlobal.split(data,"~");
            String strItemCode = "";
            String strItemName = "";
            String strCatCode = "";

            try {
                for (int i = 0; i < arrER.length; i++) {
                    if (arrER[i] != "") {
                        String[] spltER = mGlobal.split(arrER[i], "|");
                        // Collects fields 0, 1 and 2 of each entry into "~"-joined strings.
                        // Example: "C1|I9|Soap" appends "C1~", "I9~" and "Soap~".
                        strCatCode = strCatCode+spltER[0]+"~";
                        strItemCode = strItemCode+spltER[1]+"~";
                        strItemName = strItemName+spltER[2]+"~";
                    }
                }

                mGlobal.arrReplacementCatCodes = mGlobal.split(strCatCode,"~");
                mGlobal.arrReplacementItemCodes = mGlobal.split(strItemCode,"~");
                mGlobal.arrReplacementItemNames = mGlobal.split(strItemName,"~");
            } catch (Exception e) {Log.i("Error ", e.toString());}

            try {
                //Array of fresh replacement
                mGlobal.arrReplacementCatCodes = new String[mGlobal.vctReplacementVector.size()];
                mGlobal.arrReplacementItemCodes = new String[mGlobal.vctReplacementVector.size()];
                mGlobal.arrReplacementItemNames = new String[mGlobal.vctReplacementVector.size()];
                int i = 0;

                if (mGlobal.vctReplacementVector != null && mGlobal.vctReplacementVector.size() > 0) {
                    for ( i = 0; i < mGlobal.vctReplacementVector.size(); i++) {
                        String strTemp = mGlobal.vctReplacementVector.get(i);

                        if (!strTemp.trim().equals(null) || strTemp.trim() != "") {
                            String[] spliReplacement = mGlobal.split(strTemp, "#");
                            // Slot i comes from entry i: field 1 is the item code, field 2 the
                            // name, and the category is looked up from the code.
                            mGlobal.arrReplacementItemCodes[i] = spliReplacement[1];
                            mGlobal.arrReplacementItemNames[i] = spliReplacement[2];
                            mGlobal.arrReplacementCatCodes[i] = mGlobal.GetCategoryCodeForTheReplacementItem(spliReplacement[1]);
                        }
                    }
                }
            }catch (Exception e){}

                // Rebuilt as two parallel lists: goods return entries first with the prefix "SR#",
                // then expiry entries with "ER#"; field 0 goes to the code list and field 4 to the
                // name list. Example: "I9|a|2|10|Soap" adds "SR#I9" and "SR#Soap".
                mGlobal.arrGRERItemCodeList =new ArrayList<String>();
                mGlobal.arrGRERItemList = new ArrayList<String>();

            try {
                int i;

                if (mGlobal.vctSRVector != null && mGlobal.vctSRVector.size() > 0) {
                    for (i = 0; i < mGlobal.vctSRVector.size(); i++) {
                        String strTemp = mGlobal.vctSRVector.get(i);

                        if (!strTemp.trim().equals(null) || strTemp.trim() != "") {
                            String[] spliReplacement = mGlobal.split(strTemp, "|");
                            mGlobal.arrGRERItemCodeList.add("SR#" + spliReplacement[0]);
                            mGlobal.arrGRERItemList.add("SR#" + spliReplacement[4]);
                        }
                    }
                }
            } catch (Exception e) {}

                // Unlike the block above, this loop has no try of its own, so a bad entry jumps to
                // the method's outer catch; it is the last step, so nothing after it is skipped.
                if (mGlobal.vctERVector != null && mGlobal.vctERVector.size() > 0) {
                    for (int i = 0; i < mGlobal.vctERVector.size(); i++) {
                        String strTemp = mGlobal.vctERVector.get(i);

                        if (!strTemp.trim().equals(null) || strTemp.trim() != "") {
                            String[] spliReplacement = mGlobal.split(strTemp, "|");
                            mGlobal.arrGRERItemCodeList.add("ER#" + spliReplacement[0]);
                            mGlobal.arrGRERItemList.add("ER#" + spliReplacement[4]);
                        }
                    }
                }
            }
        catch (Exception e){}
    }

    /**
     * Loads the changed-MRP list of the selected order into a new vctItemsWithChangedMRPs, one
     * element per non-empty "~"-separated entry; it depends on sSelectedRetIndex and on
     * FillOrderVector having run first.
     */
    public void FillChangedMRPsVector()
    {
        try
        {
            MaproGlobal mGlobal = (MaproGlobal)getApplicationContext();
            mGlobal.getClass();
            String temp = mGlobal.GetContentsGenTable("RETAILERCHANGEDMRPS"+mGlobal.sSelectedRetIndex+mGlobal.sSelectedRetailerCode);
            String[] zeroSplit = {""};
            if(temp!=null||temp!="")
            {
                String[] tempSplite = mGlobal.split(temp,"~");
                int len = tempSplite.length;
                mGlobal.vctItemsWithChangedMRPs = new Vector<String>() ;
                for(int i = 0; i<len; i++)
                {
                    if(tempSplite[i] != "")
                    {
                        mGlobal.vctItemsWithChangedMRPs.add(tempSplite[i]);
                    }
                }
            }
        }
        catch (Exception e){}
    }


    /**
     * Loads the selected order into vctOrderVector, one element per "~"-separated entry, after
     * resetting the order-related globals: backup quantity to 0, free quantity to "0", a new
     * changed-MRP vector and both discount and cess flags false.
     */
    public void FillOrderVector()
    {
        MaproGlobal mGlobal = (MaproGlobal)getApplicationContext();
        try
        {
            mGlobal.getClass();
            String temp = mGlobal.GetContentsGenTable("RETAILERORDER"+mGlobal.sSelectedRetIndex+mGlobal.sSelectedRetailerCode);
            // Replaces occurrences of "^~^~" with "^~" before the record is split on "~".
            temp = mGlobal.replaceString(temp,"^~^~","^~",true);
            String[] zeroSplit = {""};
            if(temp!=null||temp!="")
            {
                String[] stringSplite = mGlobal.split(temp,"~");
                int len = stringSplite.length;
                mGlobal.dblBackupTotalOrderQty  = 0;
                mGlobal.vctOrderVector= new Vector<String>();
                mGlobal.gFreeQtyForWeightBasedFreeQtyScheme="0";
                mGlobal.vctItemsWithChangedMRPs= new Vector<String>() ;
                mGlobal.bDiscountOnTotalApplied = false;

                mGlobal.bDisplayCompCessColumn=false;
                for(int i = 0;i<len;i++)
                {
                    if(stringSplite[i] != "")
                    {
                        mGlobal.vctOrderVector.add(stringSplite[i]);
                        try
                        {
                            // For an entry with "#" after its first character, field 2 is split on
                            // ":" and element 23 is checked; any positive value sets
                            // bDisplayCompCessColumn. Example: element 23 "1.5" sets it, "0"
                            // leaves it false.
                            if(stringSplite[i].indexOf("#")>0)
                            {
                                String[] splitTemp = mGlobal.split(stringSplite[i],"#");
                                if(splitTemp[2].indexOf(":")>0)
                                {
                                    String[] splitTempArr = mGlobal.split(splitTemp[2],":");
                                    if(Double.parseDouble(splitTempArr[23])>0)
                                    {
                                        mGlobal.bDisplayCompCessColumn=true;
                                    }
                                }
                            }
                        }
                        catch(Exception e){}
                    }
                }
                DisplaySchemesList =true;
            }
        }
        catch (Exception e){}
    }

    /**
     * Scans the item list stored for the given price point ID and returns field 4 of the first
     * "|"-separated entry whose field 1 equals the argument, or "" when none matches or anything
     * throws. Callers pass item codes, the same field 1 that CreateCategorywiseReplItemsArray
     * collects as item codes. Example: entry "C1|I9|Soap|x|5" looked up with "I9" returns "5".
     */
    public String GetVatPercentageForItem(String sItemName,String sPricePointId)
    {
        MaproGlobal mGlobal = (MaproGlobal)getApplicationContext();
        String strRet="";

        try
        {
            String data = mGlobal.GetContentsGenTable("ERGRReplItemList"+sPricePointId);

            if(data!=""){
                String[] arrER = mGlobal.split(data,"~");

                for (int i = 0; i < arrER.length; i++) {
                    if (arrER[i] != "") {
                        String[] spltER = mGlobal.split(arrER[i], "|");
                        if (spltER[1].equals(sItemName))
                        {
                            strRet = spltER[4];
                            break;
                        }
                    }
                }

            }
        }
        catch (Exception e){}

        return strRet;
    }


    /**
     * Replaces the default back action: clears the selected order index, opens the outlet history
     * tab screen and closes this one, without calling the superclass method.
     */
    @Override
    public void onBackPressed()
    {
        try
        {
            MaproGlobal mGlobal = (MaproGlobal)getApplicationContext();
            mGlobal.sSelectedRetIndex="";
            startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
            finish();
        }
        catch(Exception e){}
    }
    }
