/*
 * Lists the cluster routes stored under CLUSTROUTESTBL and hands the chosen route to
 * ModernTrade_RetailerList through MaproGlobal fields. The stored text is split on "~" into route
 * entries, and a parallel list of route codes is derived from those entries. A tap copies both the
 * entry and the code at the tapped position before opening the retailer screen.
 */
package com.example.maprofire;

import android.app.ListActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.field.connekt.R;

public class ModernTrade_RouteList extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modern_trade__route_list);
        MaproGlobal appState=((MaproGlobal)getApplicationContext());
        appState.updateActivityLog("ModernTrade_RouteList");

        try {
            String strMTCluRoutes=appState.GetContentsGenTable("CLUSTROUTESTBL");

            // The lists are rebuilt only when a "~" is present; otherwise the shared lists keep
            // whatever they held before.
            if(strMTCluRoutes.indexOf("~") >= 0) {
                appState.arrRoutesForAddRetailer=appState.splitToArrayList(strMTCluRoutes, "~");
                appState.arrRouteCodesForAddRetailer=appState.SplitReplaceArrayList(appState.arrRoutesForAddRetailer, "|", 1, 0);
            }

            setListAdapter(new ImageAdapter(this, R.layout.orderoptionlist, R.id.text1,
                    R.id.image1, appState.arrRoutesForAddRetailer));
        } catch (SQLiteException se) {
            Log.e(getClass().getSimpleName(), "Route List... Could not create or Open the database");
        } catch (Exception ex) {
            Log.i("Error Filling Routes", ex.toString());
        }
    }

    @Override
    public void onListItemClick(ListView list, View view, int position,long id){
        MaproGlobal appState=((MaproGlobal)getApplicationContext());
        appState.gSelectedRouteForAddRetailer=appState.arrRoutesForAddRetailer.get(position);
        // Codes are read by the same position as entries, so the two shared lists must stay
        // aligned.
        appState.gSelectedRouteCodeForAddRetailer=appState.arrRouteCodesForAddRetailer.get(position);
        startActivity(new Intent("com.example.mapro.ModernTrade_RetailerList"));
        finish();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent("com.example.mapro.MenuListAdv"));
        finish();
    }
}
