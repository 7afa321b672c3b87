/*
 * Shows a menu of two Modern Trade reports, each opened by tapping either its icon or its label.
 * Every tap reads the DMDSTATUS entry from the shared MaproGlobal store. It opens the report, by
 * implicit action string, only when that entry is END, after trimming and in any case. Otherwise
 * it shows the application's toast and stays on this screen. Opening a report finishes this
 * screen, and Back returns to the MenuListAdv menu.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.field.connekt.R;

public class ModernTradeReports extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MaproGlobal appState = ((MaproGlobal) getApplicationContext());
        setContentView(R.layout.modern_trade_reports);
        // Record the visit in the shared activity log before any view is wired up.
        appState.updateActivityLog("ModernTradeReports");
        ImageView imgAttReport = (ImageView) findViewById(R.id.imgAttReport);
        imgAttReport.setImageResource(R.drawable.attendance);
        imgAttReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaproGlobal appState = ((MaproGlobal)getApplicationContext());
                // The status is read again on every tap rather than once in onCreate, so a status
                // change made while this screen is open takes effect at once.
                String dmdStatus=appState.GetContentsGenTable("DMDSTATUS").trim();
                if(dmdStatus.equalsIgnoreCase("END")) {
                    // The attendance icon and the label below share this target, so a change to
                    // the attendance report action has to be made in both listeners.
                    startActivity(new Intent("com.example.mapro.ModernTradeAttendanceReport"));
                    finish();
                } else {
                    appState.ShowToastMessage();
                }
            }
        });
        TextView txtAttReport = (TextView) findViewById(R.id.txtAttReport);
        txtAttReport.setText("MT Activity");
        txtAttReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaproGlobal appState = ((MaproGlobal)getApplicationContext());
                String dmdStatus=appState.GetContentsGenTable("DMDSTATUS").trim();
                if(dmdStatus.equalsIgnoreCase("END")) {
                    startActivity(new Intent("com.example.mapro.ModernTradeAttendanceReport"));
                    finish();
                } else {
                    appState.ShowToastMessage();
                }
            }
        });
        ImageView imgFillRateReport = (ImageView) findViewById(R.id.imgFillRateReport);
        imgFillRateReport.setImageResource(R.drawable.fillrate);
        imgFillRateReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaproGlobal appState = ((MaproGlobal)getApplicationContext());
                String dmdStatus=appState.GetContentsGenTable("DMDSTATUS").trim();
                if(dmdStatus.equalsIgnoreCase("END")) {
                     // Same status gate as the attendance entries; the fill rate icon and its
                     // label both open this action.
                     startActivity(new Intent("com.example.mapro.ModernTradeFillRateReport"));
                     finish();
                } else {
                    appState.ShowToastMessage();
                }
            }
        });
        TextView txtFillRateReport = (TextView) findViewById(R.id.txtFillRateReport);
        txtFillRateReport.setText("Fill Rate Report");
        txtFillRateReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaproGlobal ApplicationState=((MaproGlobal)getApplicationContext());
                String dmdStatus=ApplicationState.GetContentsGenTable("DMDSTATUS").trim();
                if(dmdStatus.equalsIgnoreCase("END")) {
                     startActivity(new Intent("com.example.mapro.ModernTradeFillRateReport"));
                     finish();
                } else {
                    ApplicationState.ShowToastMessage();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MenuListAdv, not to whichever screen launched this one, and finish
        // removes this screen from the back stack.
        startActivity(new Intent("com.example.mapro.MenuListAdv"));
        finish();
    }
}
