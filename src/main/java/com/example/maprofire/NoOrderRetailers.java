/*
 * Shows the retailers recorded as placing no order, each with its latest no-order reason, and
 * hands a tapped retailer on to the order flow. ShowNoOrderRetailersList reads a stored table and
 * fills the shared names vector on MaproGlobal. It then binds "name#reason" strings to
 * NoOrderAdapter. A tap in onListItemClick runs SetNORetailerInfo and ResetPreviousOrder, loads
 * state and GST data and HSN codes into MaproGlobal, then opens the order screen. A long-press
 * opens a context menu whose "Update NoOrder Reason" entry selects that retailer and opens the
 * update screen. All selection state lives on the shared application object, indexed by list
 * position.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Vector;

public class NoOrderRetailers extends ListActivity {

    /**
     * Label above the list; a tapped row's retailer name, the part before the first "#", is copied
     * into it.
     */
    TextView RetailerName;
    String Selected_Value = "";
    int Selected_Position = 0;
    String sSelectedRetailerMobile = "";
    /**
     * Static, so the last tapped position outlives this activity instance; each tap copies it into
     * the shared selected index.
     */
    private static int lastClickId = -1;
    private int clearposition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_order_retailers);
        MaproGlobal application = (MaproGlobal) getApplicationContext();
        application.updateActivityLog("NoOrderRetailers");
        RetailerName = (TextView) findViewById(R.id.lblRetailer);
        ShowNoOrderRetailersList();
    }

    /**
     * Builds one "name#reason" row per stored line and binds the rows to the list. Names go into
     * application.NORetNames in row order, and arrNORetailerList is derived from it, so list
     * positions double as indexes into the shared retailer arrays.
     */
    public void ShowNoOrderRetailersList() {
        ArrayList<String> values = new ArrayList<String>();
        String[] lines;
        MaproGlobal application = (MaproGlobal) getApplicationContext();
        String NoOrderRetailersText = application
                .GetContentsGenTable("NoOrderRetailerTBL");
        lines = application.ArrayFromString(NoOrderRetailersText);
        // A missing or empty table returns before any adapter is set, so the list shows no rows
        // and no context menu is registered.
        if (lines == null || !(lines.length > 0)) {
            return;
        }
        int iCount;
        try {

            // Recreated on each call so names from an earlier load do not accumulate.
            application.NORetNames = new Vector<>();
            ArrayList<String> reasons = new ArrayList<String>();
            String[] sNORetNamesWithReason = new String[1];
            sNORetNamesWithReason[0] = "";
            String[] temp;
            if (lines != null) {
                iCount = lines.length;
                if (iCount > 0) {
                    for (int i = 0; i < iCount; i++) {
                        // Only lines containing "#" add a name and a reason; field 0 is the
                        // retailer id and field 1 the display name.
                        int iDelimiterPosition = lines[i].indexOf("#");
                        if (iDelimiterPosition >= 0) {
                            temp = application.split(lines[i], "#");
                            try {
                                // If the split gives no second field, an empty name is stored
                                // instead, so this vector gains one entry per "#" line just as
                                // reasons does.
                                application.NORetNames.addElement(temp[1]);
                            } catch (Exception e) {
                                application.NORetNames.addElement("");
                            }
                            String spID = temp[0];
                            try {
                                // For a line "R12#Shop A" the key is "STORENOORDERR12"; a stored
                                // value "x|Closed" gives the reason "Closed", and the row becomes
                                // "Shop A#Closed".
                                String Key = "STORENOORDER" + spID;

                                String LatestNoOrderReason = application.GetContentsGenTable(Key);
                                // A stored value without "|" gives a single-space reason, so the
                                // row still has a second field after "#".
                                if (LatestNoOrderReason.contains("|")) {
                                    temp = application.split(LatestNoOrderReason,"|");
                                    reasons.add(temp[1]);
                                } else {
                                    reasons.add(" ");
                                }
                            } catch (Exception ex) {
                                Log.i("Exception Occured", " " + ex.toString());
                                reasons.add(" ");
                            }
                        }
                        String OOR_Names = application.NORetNames.elementAt(i).toString();
                        // "NE" is shown only when reasons has no entry at index i.
                        String sOORRetReasons = "NE";
                        try {
                            sOORRetReasons = reasons.get(i).toString();
                        } catch(Exception ee) {

                        }

                        // The "#" separator stays in the row text; the adapter, click handler and
                        // context menu all split on it to get the name back.
                        values.add(OOR_Names + "#" + sOORRetReasons);
                    }
                }
            }
            // SetNORetailerInfo indexes this array with the same index as arrNORetailerCodeList
            // and arrNORetPricePointList.
            application.arrNORetailerList = application.CreateArrayFromVector(application.NORetNames);
            iCount = 0;
            if (application.arrNORetailerList != null)
                iCount = application.arrNORetailerList.length;
            if (application.arrNORetailerList != null) {
                // The activity's own layout id is passed as the row layout, so each row inflates
                // no_order_retailers and fills NoOrdRetText1 with the name and NoOrdAmtText2 with
                // the reason.
                NoOrderAdapter adapter = new NoOrderAdapter(
                        this, R.layout.no_order_retailers,
                        R.id.NoOrdRetText1, R.id.NoOrdAmtText2,
                        values);
                setListAdapter(adapter);
                // Long-press on a row opens the menu built in onCreateContextMenu.
                registerForContextMenu(getListView());
            } else {
                Log.i("Error", "arrNORetailerList is Empty");
            }
        } catch (Exception e) {
            // Any exception while parsing or binding shows a one-button error dialog; its OK
            // button only closes it.
            AlertDialog ad = new AlertDialog.Builder(this).create();
            ad.setTitle("Error showing List!!!");
            ad.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });
            ad.show();
        }
    }

    /**
     * Adapter over the "name#reason" strings. It maps each row onto two text views chosen by the
     * ids given to the constructor.
     */
    public class NoOrderAdapter extends ArrayAdapter<String> {

        Activity context;
        boolean[] arrows;
        ArrayList<String> items;
        int layoutId;
        int ORetName, ORetAmt;

        NoOrderAdapter(Activity context, int layoutId, int orderRetailerName, int orderRetailerAmount,
                ArrayList<String> items) {
            super(context, layoutId, items);
            this.context = context;
            this.items = items;
            this.layoutId = layoutId;
            ORetName = orderRetailerName;
            ORetAmt = orderRetailerAmount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = context.getLayoutInflater();
            // A new row is inflated on every call; convertView is not used.
            View row = inflater.inflate(layoutId, null);

            TextView ORName = (TextView) row.findViewById(ORetName);
            TextView ORAmt = (TextView) row.findViewById(ORetAmt);
            // Field 0 is the retailer name and field 1 the reason.
            String[] strRunningRetailers = items.get(position).toString().split("#");
            String sORNAME = strRunningRetailers[0].toString();
            String sORAmt = strRunningRetailers[1].toString();

            ORName.setText(sORNAME);
            ORAmt.setText(sORAmt);
            return row;
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log.i("Selected position : ", String.valueOf(position));
        String itemValue = l.getItemAtPosition(position).toString();
        if (itemValue.contains("#")) {
            String[] sSelectedRetDetails = itemValue.split("#");
            RetailerName.setText(sSelectedRetDetails[0]);
        }

        lastClickId = position;
        MaproGlobal application = (MaproGlobal) getApplicationContext();
        application.bCalledFromNoOrderRetailer = true;
        application.iSelNORetIndex = lastClickId;
        try {
            // If the position is outside arrNORetPricePointList, selection falls back to index 0,
            // and that index is then used for every later lookup in this method.
            application.sSelectedRetPricePoint = application.arrNORetPricePointList[application.iSelNORetIndex];
        } catch (Exception e) {
            application.iSelNORetIndex = 0;
            application.sSelectedRetPricePoint = application.arrNORetPricePointList[application.iSelNORetIndex];
        }

        application.sSelectedRetPricePointID = application.GetPricePointIDOfSelectedPricePoint(application.sSelectedRetPricePoint);
        application.FillItemArraysForTheSelectedPPID(application.sSelectedRetPricePointID);
        // Must be set before SetNORetailerInfo, which reads this index rather than iSelNORetIndex.
        application.iNOSelectedRetailerIndex = application.iSelNORetIndex;
        SetNORetailerInfo();
        // Clears the previous retailer's order vectors and discount fields so the order screen
        // starts empty.
        ResetPreviousOrder();

        String[] temp;
        String data;
        // Per-retailer record separated by "#"; field 27 is read as the distributor state code and
        // field 28 as the GST type.
        data = application.arrNORetailerInfo[application.iSelNORetIndex];
        temp = application.split(data, "#");

        try {
            application.distributorStateCode = temp[27];
            if (application.distributorStateCode.trim().equals(null)
                    || application.distributorStateCode == ""
                    || (application.distributorStateCode.length() <= 0)) {
                application.distributorStateCode = "";
            }
        } catch (Exception ex) {
            application.distributorStateCode = "";
        }
        try {
            application.sSelectedGSTtype = temp[28];
            if (application.sSelectedGSTtype.trim().equals(null)
                    || application.sSelectedGSTtype == ""
                    || (application.sSelectedGSTtype.length() <= 0)) {
                // A missing or blank field 28 defaults the GST type to "SC".
                application.sSelectedGSTtype = "SC";
            }
        } catch (Exception ex) {
            application.sSelectedGSTtype = "SC";
        }


        String sData = application.GetContentsGenTable(application.StateHSN);
        String[] sHSNEntries, sHSNByState;

        // Parsed only when "~" appears after the first character. With state code "ka", an entry
        // "KA|a|b|c|d|e" matches case-insensitively and adds "a|b|c|d|e".
        if (sData.indexOf("~") > 0) {
            sHSNEntries = application.split(sData, "~");
            for (int countHSN = 0; countHSN < sHSNEntries.length; countHSN++) {
                sHSNByState = application.split(sHSNEntries[countHSN], "|");
                if (sHSNByState[0].equalsIgnoreCase(application.distributorStateCode)) {
                    application.vctItemHSNCodes.add(sHSNByState[1] + "|" + sHSNByState[2] + "|" + sHSNByState[3] + "|" + sHSNByState[4] + "|" + sHSNByState[5]);
                }
            }
            application.arrItemHSNCodes = application.CreateArrayFromVector(application.vctItemHSNCodes);
        }
        application.ShowApplicableSchemesList();
        // Opens the order screen by action name and finishes this activity.
        startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
        finish();
    }

    @Override
    public void onBackPressed() {
        DoThisOnBackButtonClick();
    }

    /**
     * Back always opens the menu activity and closes this list.
     */
    public void DoThisOnBackButtonClick() {
        startActivity(new Intent("com.example.mapro.MenuListAdv"));
        finish();
        return;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Resets the per-order fields listed here on the shared object, so entries from the previously
     * selected retailer do not carry over.
     */
    public void ResetPreviousOrder()
    {
        MaproGlobal application = (MaproGlobal) getApplicationContext();

        application.dblBackupTotalOrderQty = 0.0;
        application.vctOrderVector = new Vector<>();
        application.gFreeQtyForWeightBasedFreeQtyScheme = "0";
        application.vctItemsWithChangedMRPs = new Vector<>();
        application.bDiscountOnTotalApplied = false;
        application.vctSRVector = new Vector<>();
        application.vctERVector = new Vector<>();
        application.vctStockVector = new Vector<>();
        application.vctReplacementVector = new Vector<>();
        application.vctSchemeValidation = new Vector<>();
        application.vctReplacementVector = new Vector<>();
        application.gGlobalSchemeCode = "";
        application.gDiscPercOnTotalValue = "";
        application.gSpecialDiscPerc = "";
        application.bFocussedRetailer = false;
        application.gSpecialDiscReason = "";
        application.gCashDisc = "";
        application.sSelectedRetIndex = "";
        application.vctEnteredQtys = new Vector<>();
        application.bCalledForEditOrderForm = false;
    }
    /**
     * Copies the code, name and price point at iNOSelectedRetailerIndex into the selected-retailer
     * fields, then loads that price point's item arrays. The price list is filled only for a
     * non-blank name.
     */
    public void SetNORetailerInfo() {
        MaproGlobal application = (MaproGlobal) getApplicationContext();
        application.sSelectedRetailerCode = application.arrNORetailerCodeList[application.iNOSelectedRetailerIndex];
        application.sSelectedRetailerName = application.arrNORetailerList[application.iNOSelectedRetailerIndex];
        application.sSelectedRetPricePoint = application.arrNORetPricePointList[application.iNOSelectedRetailerIndex];
        application.sSelectedRetPricePointID = application.GetPricePointIDOfSelectedPricePoint(application.sSelectedRetPricePoint);
        application.FillItemArraysForTheSelectedPPID(application.sSelectedRetPricePointID);
        if (!application.sSelectedRetailerName.trim().equals("")) {
            application.FillPriceListDetails(application.sSelectedRetPricePoint, "", application.sSelectedRetPricePointID);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        // Only the list gets this menu; each item's id and order equal its index in
        // R.array.menuforONORetailers.
        if (v == getListView()) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

            String lang_menu_title = (String) getListView().getItemAtPosition(info.position);
            String retailer_selected = lang_menu_title.split("#")[0];
            menu.setHeaderTitle(retailer_selected);

            String[] menuItems = getResources().getStringArray(R.array.menuforONORetailers);
            for (int i = 0; i < menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        // The item id is the index given in onCreateContextMenu, so the name is read back from the
        // same resource array; reordering that array changes which entry triggers the action.
        int menuItemIndex = item.getItemId();
        String[] menuItems = getResources().getStringArray(
                R.array.menuforONORetailers);
        String menuItemName = menuItems[menuItemIndex];
        int position = info.position;
        String listItemName = (String) getListView().getItemAtPosition(
                info.position);

        MaproGlobal application = (MaproGlobal) getApplicationContext();

        // Only this entry acts; any other is consumed with no effect, since the method returns
        // true.
        if (menuItemName.equalsIgnoreCase("Update NoOrder Reason")) {
            application.sCalledRetailerEntryFrom = "NOOrderedRetailers";
            // Uses the long-pressed row, not the last tapped one, as the selected retailer.
            application.iNOSelectedRetailerIndex = position;
            SetNORetailerInfo();
            startActivity(new Intent("com.example.mapro.UpdateNoOrderReason"));
            finish();

        }
        return true;
    }
}
