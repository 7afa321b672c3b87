/*
 * Lets the user assign a visit order to the retailers of the route chosen earlier in
 * gSelectedRouteCodeForAddRetailer. onCreate loads the route's retailer and address records into
 * parallel lists, then binds them to a list whose rows each carry a spinner of sequence numbers.
 * Spinner choices are written into finalRetSeqNo by row position. Save checks finalRetSeqNo for
 * repeats and asks for confirmation if a number is used twice. It then builds one request string
 * per retailer, joins them with "~" and stores the result in the shared table under
 * MTRetailerStoreSequence plus the route code.
 */
package com.example.maprofire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.field.connekt.R;

import java.util.ArrayList;

public class ModernTrade_RetailerList extends Activity {
    MaproGlobal appState;
    Button btnSave;

    /**
     * Parallel lists: index i in each refers to the same retailer, and both the adapter and the
     * save loop rely on that alignment.
     */
    public ArrayList<String> RetNames = new ArrayList<String>();
    public ArrayList<String> RetCodes = new ArrayList<String>();
    public String[] arrRetailerAddr = null;
    public ArrayList<String> RetailerLandmark = new ArrayList<String>();
    public ArrayList<String> RetailerAddress = new ArrayList<String>();
    public ArrayList<String> ContactPersonsNames = new ArrayList<String>();
    public ArrayList<String> ContactPersonsNumber = new ArrayList<String>();
    public ArrayList<String> SeqNo = new ArrayList<String>();
    /**
     * The sequence number chosen for each row, initialised to 1..n and updated by the row
     * spinners; this is what gets saved, while SeqNo only supplies the spinner choices.
     */
    public ArrayList<String> finalRetSeqNo = new ArrayList<String>();

    ListView list;
    MyListAdapter adapter;
    AlertDialog alertDialog;

    /**
     * Accumulated save payload: one request string per retailer joined by "~".
     */
    public String strSaveRetSeq="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modern_trade__retailer_list);
        appState= ((MaproGlobal) this.getApplicationContext());
        appState.updateActivityLog("ModernTrade_RetailerList");

        // Must run before the adapter is built, because it replaces the list fields with new
        // instances; an adapter created earlier would keep the old empty lists.
        fillAllRetailersFromSelectedRoute();

        list = (ListView) findViewById(R.id.list);
        btnSave = (Button) findViewById(R.id.mtrseq_btnSave);

        adapter = new MyListAdapter(ModernTrade_RetailerList.this, RetCodes, RetNames, RetailerLandmark, ContactPersonsNames, RetailerAddress, SeqNo);
        list.setAdapter(adapter);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                // flg ends as the occurrence count of the last value checked, so it is above 1
                // only when the loop broke on a duplicate. Example: selections [1,2,2] give a
                // count of 1 for "1", then 2 for "2", and the loop stops with flg=2.
                int flg = 0;
                try {
                    // Count how often each chosen sequence number occurs; stop at the first duplicate
                    for(int i=0; i<finalRetSeqNo.size(); i++) {
                        String selectedSeqNo = finalRetSeqNo.get(i).toString();
                        flg = 0;

                        // Compares every row with every row, including itself, so each value
                        // counts at least 1.
                        for(int j=0; j<finalRetSeqNo.size(); j++) {
                            if(selectedSeqNo.equalsIgnoreCase(finalRetSeqNo.get(j))) {
                                flg++;
                            }
                        }

                        if(flg > 1) {
                            break;
                        }
                    }

                    if(flg > 1) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ModernTrade_RetailerList.this);

                        // set title
                        alertDialogBuilder.setTitle("Found more than one retailer with same saquence number");

                        // set dialog message
                        alertDialogBuilder
                                .setMessage("Do you want to save?")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Duplicates are accepted once the user confirms; Cancel
                                        // only closes the dialog without saving.
                                        saveMTRetSequence();
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        return;
                                    }
                                });

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
                    } else {
                        saveMTRetSequence();
                    }
                } catch (Exception ex) {
                    // Any failure while checking or saving is only logged, and the user sees no
                    // message.
                    Log.i("Error in Getting Retailer Sequence - ", ex.toString());
                }
            }
        });
    }

    /**
     * Walks every adapter row by position, pairing the retailer code held by the adapter with the
     * chosen number in finalRetSeqNo at the same index, so both need at least adapter.getCount()
     * entries.
     */
    public void saveMTRetSequence() {
        for(int counter=0; counter<adapter.getCount(); counter++) {
            View view=list.getChildAt(counter);   //Get row view
            String retCode=adapter.RetId.get(counter).toString();
            String retName=adapter.RetNames.get(counter).toString();
            String retailerSequenceNo=finalRetSeqNo.get(counter).toString();

            // Each entry is a complete request: the base URL followed by user id, password, route
            // code, retailer code and sequence as query parameters. Example: retailer R1 given
            // position 3 ends in &retailerCode=R1&retailerSequence=3.
            String tmpStr = appState.SaveStoreVisitSequenceURL + "&uid="
                    + appState.sUserId + "&pwd=" + appState.sPwd
                    + "&routeCode=" + appState.gSelectedRouteCodeForAddRetailer  + "&retailerCode=" + retCode
                    + "&retailerSequence=" + retailerSequenceNo;

            // The first entry starts the string; each later entry is appended after a "~"
            // separator.
            if (this.strSaveRetSeq.equalsIgnoreCase("")) {
                this.strSaveRetSeq = tmpStr;
            } else {
                this.strSaveRetSeq += "~" + tmpStr;
            }

            Log.i("Ret Seq-", retCode + "-" + retailerSequenceNo);
        }

        if(this.strSaveRetSeq != "") {
            // The payload is written to the local table under a per-route key rather than being
            // sent from here.
            appState.InitTableWithThis(appState.MTRetailerStoreSequence + appState.gSelectedRouteCodeForAddRetailer, this.strSaveRetSeq);

            Toast.makeText(ModernTrade_RetailerList.this, "Store visit sequence saved Successfully...!!!", Toast.LENGTH_LONG).show();
            startActivity(new Intent("com.example.mapro.MenuListAdv"));
            finish();
        }
    }

    /**
     * Reads "route"+code for retailer records and "addr"+code for address records, each split into
     * an array by ArrayFromString. The two arrays are matched by position, so address record k
     * belongs to retailer record k.
     */
    public void fillAllRetailersFromSelectedRoute() {
        appState = ((MaproGlobal) getApplicationContext());
        RetNames = new ArrayList<String>();
        RetCodes = new ArrayList<String>();
        ContactPersonsNames = new ArrayList<String>();
        ContactPersonsNumber = new ArrayList<String>();
        RetailerLandmark = new ArrayList<String>();
        RetailerAddress = new ArrayList<String>();
        SeqNo = new ArrayList<String>();

        String addrTbl="addr" + appState.gSelectedRouteCodeForAddRetailer;
        arrRetailerAddr=null;

        appState.sClusterRetailers=appState.GetContentsGenTable("route" + appState.gSelectedRouteCodeForAddRetailer);

        String sRetAddr = appState.GetContentsGenTable(addrTbl);

        // A blank route record means the route has no retailers, which is handled by the dialog
        // branch below.
        if(!appState.sClusterRetailers.trim().equals("")) {
            arrRetailerAddr = appState.ArrayFromString(sRetAddr);
            String[] RetailerList=appState.ArrayFromString(appState.sClusterRetailers);
            String[] arrWord={ "" };

            // rl is the 1-based position in RetailerList and advances for every record, including
            // skipped ones, so the address lookup stays aligned with the retailer record.
            int rl=1;
            for(String wrd:RetailerList) {
                // indexOf > 0 requires a "#" after at least one leading character; a record that
                // lacks "#" or starts with it adds nothing to the lists.
                if(wrd.indexOf("#") > 0) {
                    arrWord=appState.split(wrd, "#");
                    String[] retailerAddr=appState.split(arrRetailerAddr[rl-1], "#");

                    // Fields used per record: 0 code, 1 name, 2 landmark, 3 contact name, 11
                    // contact number, plus field 1 of the matching address record. Each is read in
                    // its own try, so a short record yields "" for missing fields instead of
                    // dropping the retailer.
                    try {
                        RetNames.add(arrWord[1]);
                    } catch (Exception ex) { RetNames.add(""); }

                    try {
                        RetCodes.add(arrWord[0]);
                    } catch (Exception ex) { RetCodes.add(""); }

                    try {
                        ContactPersonsNames.add(arrWord[3]);
                    } catch (Exception ex) { ContactPersonsNames.add(""); }

                    try {
                        ContactPersonsNumber.add(arrWord[11]);
                    } catch (Exception ex) { ContactPersonsNumber.add(""); }

                    try {
                        RetailerLandmark.add(arrWord[2]);
                    } catch (Exception ex) { RetailerLandmark.add(""); }

                    try {
                        RetailerAddress.add(retailerAddr[1]);
                    } catch (Exception ex) { RetailerAddress.add(""); }
                }

                rl++;
            }

            // Both lists get "1".."n", where n counts all route records, so every row starts with
            // its position plus one. Example: three records give spinner choices 1, 2, 3 and
            // initial selections 1, 2, 3.
            for(int i = 1; i <= RetailerList.length; i++) {
                SeqNo.add(String.valueOf(i));
                finalRetSeqNo.add(String.valueOf(i));
            }
        } else {
            // onCreate carries on after this and binds an empty adapter behind the dialog.
            alertDialog = new AlertDialog.Builder(ModernTrade_RetailerList.this).create();
            alertDialog.setTitle("Retailers were not found for this route ");
            alertDialog.setMessage("Sync Masters First");

            // This button is the only way out of the dialog; it goes back to the menu and finishes
            // this screen.
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent("com.example.mapro.MenuListAdv"));
                    finish();
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to route selection so that a different route can be picked.
        startActivity(new Intent("com.example.mapro.ModernTrade_RouteList"));
        finish();
    }

    /**
     * Row adapter over the parallel lists; the base ArrayAdapter counts rows by RetNames, so the
     * other lists must be at least as long.
     */
    public class MyListAdapter extends ArrayAdapter<String> {
        private final Activity context;
        private final ArrayList RetId;
        private final ArrayList RetNames;
        private final ArrayList RetailerLandmark;
        private final ArrayList ContactPersonsNames;
        private final ArrayList RetAdd;
        private final ArrayList SeqNo;

        public MyListAdapter(Activity context, ArrayList RetId , ArrayList RetNames, ArrayList RetailerLandmark, ArrayList ContactPersonsNames, ArrayList RetAdd, ArrayList SeqNo) {
            super(context, R.layout.customlist_modern_trade_retailers, RetNames);
            this.context = context;
            this.RetNames = RetNames;
            this.RetailerLandmark = RetailerLandmark;
            this.ContactPersonsNames = ContactPersonsNames;
            this.RetAdd = RetAdd;
            this.RetId = RetId;
            this.SeqNo = SeqNo;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            LayoutInflater inflater = context.getLayoutInflater();
            // A new row is inflated on every call instead of reusing the recycled view, so each
            // row gets a fresh spinner and a listener tied to its own position.
            View rowView = inflater.inflate(R.layout.customlist_modern_trade_retailers, null, true);

            TextView mtr_txtRetId = (TextView) rowView.findViewById(R.id.mtr_retId);
            TextView mtr_txtRetName = (TextView) rowView.findViewById(R.id.mtr_retName);
            TextView mtr_txtLandmark = (TextView) rowView.findViewById(R.id.mtr_retLandMark);
            TextView mtr_txtContPerson = (TextView) rowView.findViewById(R.id.mtr_contactPerson);
            final Spinner spinner = (Spinner) rowView.findViewById(R.id.mtr_spSeqNo);

            // Every row's spinner offers the same choices from SeqNo.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ModernTrade_RetailerList.this, android.R.layout.simple_spinner_item, SeqNo);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
            // Restores the row's saved choice when the row is drawn again after scrolling; indexOf
            // returns -1 for a value that is not a choice, and max turns that into the first item.
            spinner.setSelection(Math.max(0, SeqNo.indexOf(finalRetSeqNo.get(position))));

            mtr_txtRetId.setText(RetId.get(position).toString());
            mtr_txtRetName.setText(RetNames.get(position).toString());
            mtr_txtLandmark.setText(RetAdd.get(position).toString());
            mtr_txtContPerson.setText(ContactPersonsNames.get(position).toString());

            // Writes by the position captured when this row was built, and the save step reads the
            // values back by the same index.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int selectedIndex, long id) {
                    // Store the chosen sequence number for this row
                    finalRetSeqNo.set(position, spinner.getSelectedItem().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            return rowView;
        }
    }
}
