/*
 * Adds a fantom route. The entered name gets a random UUID as its local code and is recorded in
 * the in-memory lists, the FANTOMROUTES general table and the FantomRoutes SQLite table, then
 * uploaded. Afterwards the route list is fetched again and the CreateRoute screen opens; Back also
 * returns there.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.field.connekt.R;

import java.util.UUID;

public class AddFantomRoute extends Activity {
	
	EditText edRouteName;
	Button btnSave;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfantomroute);
		final MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		edRouteName = (EditText) findViewById(R.id.txtroute);
		btnSave = (Button) findViewById(R.id.btnSaveRoute);

		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A blank or whitespace-only name shows an alert, puts focus back on the field and
				// saves nothing.
				if(edRouteName.getText().toString().trim().equals("")){
					AlertDialog.Builder builder = new AlertDialog.Builder(AddFantomRoute.this);														
					builder.setTitle("Add Route");
					builder.setMessage("Enter Route Name");
					builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int whichButton) {
							  edRouteName.requestFocus();
							 }
					});
					builder.show();
				}else{
					
					String name = edRouteName.getText().toString();
					appState.sLocalFRouteId = UUID.randomUUID().toString();
					appState.arrFantomRouteCodes.add(appState.sLocalFRouteId);
					appState.arrFantomRoutes.add(name);
					
					String sTemp = appState.GetContentsGenTable("FANTOMROUTES");
					// Entries are appended as "code|name~": with "a|North~" stored and a new code
					// u named South, the table becomes "a|North~u|South~".
					appState.InitTableWithThis("FANTOMROUTES", sTemp+appState.sLocalFRouteId+"|"+name+"~");
					
					appState.OpenOrCreateDB();
					appState.CreateFantomRoutesMaster();
					String query="Insert into FantomRoutes(FantomRouteCode, FantomRouteName) VALUES (?, ?)";
					// Bound parameters keep quotes in the route name from breaking the statement.
					appState.SQLITEDATABASE.execSQL(query, new Object[]{appState.sLocalFRouteId, name});
					
					// Only the route name is URI-encoded. The upload counts as done when the reply
					// is "Y" or contains "Saved", and the local copies stay either way.
					String url = appState.SaveFantomRouteURL+"&uid="+appState.sUserId+"&pwd="+appState.sPwd+"&localfrouteid="+appState.sLocalFRouteId+"&froutename="+Uri.encode(name);
					String results = appState.GetURLOutput(url);
					if(results.equalsIgnoreCase("Y") || results.indexOf("Saved")>=0){
						Toast.makeText(AddFantomRoute.this, "Uploaded Successfullly.", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(AddFantomRoute.this, "Unable to upload route.", Toast.LENGTH_SHORT).show();
					}
					// A successful fetch replaces the locally appended FANTOMROUTES text with the
					// server's list. Any error is ignored so the screen still moves on.
					try{
						String sUrlOut = appState.GetFantomRoutesURL+"&uid="+appState.sUserId+"&pwd="+appState.sPwd;
						String sRecd=appState.GetURLOutput(sUrlOut);
						appState.InitTableWithThis("FANTOMROUTES", sRecd);
					}catch(Exception e){}
					
					startActivity(new Intent("com.example.mapro.CreateRoute"));
					finish();
				}
			}
		});
	}
	
	@Override
    public void onBackPressed() {
        DoThisOnBackButtonClick();
    }
    
    public void DoThisOnBackButtonClick(){
        final Intent iCreateRoute = new Intent("com.example.mapro.CreateRoute");
        startActivity(iCreateRoute);
    	finish(); 
    }
}
