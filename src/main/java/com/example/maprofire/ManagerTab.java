/*
 * Lets the user turn three manager choices on or off with toggles and pick an entry for each from
 * a spinner. Each result is stored as a string field on the shared application object. onCreate
 * first wires the spinners, then AssignSettingsIfAlreadySet restores toggles and spinner positions
 * from the SMSSETTINGS contents. Toggle handlers and spinner listeners both overwrite the same
 * global fields, so whichever fires last decides the stored value. Back always opens the menu
 * screen and finishes this one.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.field.connekt.R;

/**
 * Screen for the manager SMS, WhatsApp and email choices. Each choice is written to the global
 * object as "Y#<item>^" or "N#^".
 */
public class ManagerTab extends Activity {
    Spinner spMansms, spManwhatsapp, spManemail;
    /**
     * These hold the last position each spinner's listener saw. They are seeded from the spinner
     * before its listener is attached, so the callback Android fires for the initial selection
     * matches and writes nothing.
     */
    int iCurrentSelectionMsms = 0;
    int iCurrentSelectionMWAP = 0;
    int iCurrentSelectionMEM = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.managertab);
        MaproGlobal global = (MaproGlobal) this.getApplicationContext();
        global.updateActivityLog("ManagerTab");
        spMansms = (Spinner) findViewById(R.id.spinner1);
        iCurrentSelectionMsms = spMansms.getSelectedItemPosition();
        spMansms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                MaproGlobal global = (MaproGlobal) getApplicationContext();
                // Only a change of position writes the global value. For example, with a seed of 0
                // the first callback at 0 is skipped, while a user pick of 2 writes "Y#" plus item
                // 2.
                if (iCurrentSelectionMsms != position) {
                    // Each value ends in "^", the separator of the saved settings.
                    global.gManagerSMS = "Y#" + parent.getItemAtPosition(position).toString() + "^";

                }
                // This is updated even when nothing was written, so the next callback is compared
                // against the item now shown.
                iCurrentSelectionMsms = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spManwhatsapp = (Spinner) findViewById(R.id.spinnerwp);
        iCurrentSelectionMWAP = spManwhatsapp.getSelectedItemPosition();
        spManwhatsapp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                MaproGlobal global = (MaproGlobal) getApplicationContext();

                // This follows the same change-only rule as the SMS spinner.
                if (iCurrentSelectionMWAP != position) {
                    global.gManagerWhatsApp = "Y#" + parent.getItemAtPosition(position).toString() + "^";

                }
                iCurrentSelectionMWAP = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spManemail = (Spinner) findViewById(R.id.spinnerem);
        iCurrentSelectionMEM = spManemail.getSelectedItemPosition();
        spManemail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                MaproGlobal global = (MaproGlobal) getApplicationContext();
                // This follows the same change-only rule as the SMS spinner.
                if (iCurrentSelectionMEM != position) {
                    global.gManagerEmail = "Y#" + parent.getItemAtPosition(position).toString() + "^";

                }
                iCurrentSelectionMEM = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // This runs after the listeners are attached. Each setSelection it makes to a new position
        // therefore reaches a listener, which rewrites the matching global field from the restored
        // item.
        AssignSettingsIfAlreadySet();
    }

    /**
     * SMSSETTINGS is "^"-separated. Fields 3, 4 and 5 hold the SMS, email and WhatsApp settings,
     * each split on "#" into a flag and an item.
     */
    public void AssignSettingsIfAlreadySet() {
        MaproGlobal global = (MaproGlobal) this.getApplicationContext();

        // Any exception while parsing or finding views is swallowed. The steps already applied
        // stay, and the remaining spinners and toggles keep their layout state.
        try {
            String ExistingEventsArr = global.GetContentsGenTable("SMSSETTINGS");
            int iFndMat = ExistingEventsArr.indexOf("^");
            // Restoring happens only when a "^" appears after the first character. An empty
            // string, one with no "^", or one starting with "^" leaves the layout defaults.
            if (iFndMat > 0) {

                String[] ArrEvents = global.split(ExistingEventsArr, "^");
                // If the split gives fewer than six fields, or a field has no "#" while its flag
                // is Y, the array access throws and the catch ends restoring.
                String[] setTgl = global.split(ArrEvents[3], "#");
                // Trimming and a case-insensitive compare accept " y" as well as "Y". Any other
                // flag, including "N", unchecks the toggle and hides the spinner.
                if (setTgl[0].trim().equalsIgnoreCase("Y")) {
                    ToggleButton tggl = (ToggleButton) findViewById(R.id.togglebutton);
                    spMansms = (Spinner) findViewById(R.id.spinner1);
                    spMansms.setVisibility(View.VISIBLE);
                    tggl.setChecked(true);
                    // The saved item text is mapped back to a position through arrManSettings, and
                    // that index is used directly as the spinner position. So the spinner entries
                    // must follow the same order as that array.
                    int index = global.GetIndexFromArray(global.arrManSettings, setTgl[1]);
                    spMansms.setSelection(index);
                } else {
                    ToggleButton tggl = (ToggleButton) findViewById(R.id.togglebutton);
                    tggl.setChecked(false);
                    spMansms = (Spinner) findViewById(R.id.spinner1);
                    spMansms.setVisibility(View.GONE);
                }
                // The WhatsApp setting is read from index 5, after SMS and before email, so the
                // parse order differs from the field order.
                setTgl = global.split(ArrEvents[5], "#");

                if (setTgl[0].trim().equalsIgnoreCase("Y")) {
                    ToggleButton tggl = (ToggleButton) findViewById(R.id.togglebuttonWP);
                    spManwhatsapp = (Spinner) findViewById(R.id.spinnerwp);
                    tggl.setChecked(true);
                    int index = global.GetIndexFromArray(global.arrManSettings, setTgl[1]);
                    spManwhatsapp.setSelection(index);
                } else {
                    ToggleButton tggl = (ToggleButton) findViewById(R.id.togglebuttonWP);
                    tggl.setChecked(false);
                    spManwhatsapp = (Spinner) findViewById(R.id.spinnerwp);
                    spManwhatsapp.setVisibility(View.GONE);
                }
                setTgl = global.split(ArrEvents[4], "#");
                if (setTgl[0].trim().equalsIgnoreCase("Y")) {
                    ToggleButton tggl = (ToggleButton) findViewById(R.id.togglebuttonEM);
                    spManemail = (Spinner) findViewById(R.id.spinnerem);
                    tggl.setChecked(true);
                    int index = global.GetIndexFromArray(global.arrManSettings, setTgl[1]);
                    spManemail.setSelection(index);
                } else {
                    ToggleButton tggl = (ToggleButton) findViewById(R.id.togglebuttonEM);
                    tggl.setChecked(false);
                    spManemail = (Spinner) findViewById(R.id.spinnerem);
                    spManemail.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Turning the toggle on always stores the first entry of arrManSettings, not the item the
     * spinner currently shows. Turning it off stores the N form and hides the spinner.
     */
    public void onToggleClicked(View view) {
        MaproGlobal global = (MaproGlobal) this.getApplicationContext();

        // The handler casts its argument, so it must only receive a ToggleButton.
        boolean on = ((ToggleButton) view).isChecked();

        if (on) {
            Log.i("onToggleClicked", "The toggle is enabled");
            spMansms.setVisibility(View.VISIBLE);
            global.gManagerSMS = "Y#" + global.arrManSettings[0] + "^";
        } else {
            Log.i("onToggleClicked", "The toggle is disabled");
            spMansms.setVisibility(View.GONE);
            global.gManagerSMS = "N#" + "^";
        }
    }

    /**
     * This follows the same pattern as onToggleClicked, but for the WhatsApp spinner and field.
     */
    public void onToggleClickedWP(View view) {
        MaproGlobal global = (MaproGlobal) this.getApplicationContext();

        boolean on = ((ToggleButton) view).isChecked();

        if (on) {
            Log.i("WP onToggleClicked", "The toggle is enabled");
            spManwhatsapp.setVisibility(View.VISIBLE);
            global.gManagerWhatsApp = "Y#" + global.arrManSettings[0] + "^";
        } else {
            Log.i("WP onToggleClicked", "The toggle is disabled");
            spManwhatsapp.setVisibility(View.GONE);
            global.gManagerWhatsApp = "N#" + "^";
        }
    }

    /**
     * This follows the same pattern as onToggleClicked, but for the email spinner and field.
     */
    public void onToggleClickedEm(View view) {
        MaproGlobal global = (MaproGlobal) this.getApplicationContext();

        boolean on = ((ToggleButton) view).isChecked();

        if (on) {
            Log.i("EM onToggleClicked", "The toggle is enabled");
            spManemail.setVisibility(View.VISIBLE);
            global.gManagerEmail = "Y#" + global.arrManSettings[0] + "^";
        } else {
            Log.i("EM onToggleClicked", "The toggle is disabled");
            spManemail.setVisibility(View.GONE);
            global.gManagerEmail = "N#" + "^";
        }
    }

    /**
     * Because super is not called, back never just pops this screen; it always leads to the menu.
     */
    @Override
    public void onBackPressed() {

        DoThisOnBackButtonClick();

    }

    public void DoThisOnBackButtonClick() {
        // The intent is resolved by its action string. Calling finish drops this screen, so
        // returning from the menu does not land here.
        Intent intent = new Intent("com.example.mapro.MenuListAdv");
        startActivity(intent);
        finish();
    }
}
