/*
 * Lists product categories and routes the chosen one to an item form. onCreate reuses category
 * names cached on MaproGlobal, or builds them with FillCategoriesArray from the ITEMCATTBL table,
 * and shows an alert when none exist. A tap reads the name and code at the same position from two
 * lists filled side by side. gCatListCalledFrom decides the destination: "REPL" opens the
 * replacement item form, and any other value first loads the category's items into shared lists,
 * then opens the selected-category form. Back and the menu's back item both return to a screen
 * chosen by the same flag.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.field.connekt.R;

import java.util.Vector;

public class CategoriesList extends  ListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.categorieslist);
        final MaproGlobal applicationContext = (MaproGlobal) getApplicationContext();
        applicationContext.updateActivityLog("CategoriesList");
       try
       	{
    	   	// A non-empty cached list is shown directly, without reading ITEMCATTBL again.
    	   	if(applicationContext.arrCategoryNameList != null && applicationContext.arrCategoryNameList.size() > 0)  //Categories already loaded, use them
    	   	{
	    	   	try{
	   				ImageAdapter adapter = new ImageAdapter(this,R.layout.categorieslist, R.id.text1, R.id.image1, applicationContext.arrCategoryNameList);
	   					setListAdapter(adapter);
	    		}catch(Exception e){
	    			Log.e(getClass().getSimpleName(), "Categories List... Could not create or Open the database");
    			}
    	   	}
	      	else //Categories not loaded yet, load them first
	      	{
	      		// Fills arrCategoryNameList and arrCategoryCodeList, which the check below
	      		// inspects again.
	      		FillCategoriesArray();
	      		if(applicationContext.arrCategoryNameList != null && applicationContext.arrCategoryNameList.size() > 0)
	      		{
						try{
		    					ImageAdapter adapter = new ImageAdapter(this,R.layout.categorieslist, R.id.text1, R.id.image1, applicationContext.arrCategoryNameList);
		    						setListAdapter(adapter);
		    			}
	      				catch(Exception e){
	      					Log.e(getClass().getSimpleName(), "Categories List... Could not create or Open the database");
		    			}	   			
	      		}
	      		else	
	      		{
		    			final AlertDialog alertDialog = new AlertDialog.Builder(CategoriesList.this).create();
		    			alertDialog.setTitle("No Categories");
		        		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		        			public void onClick(DialogInterface dialog, int which) {  
		        				//Do nothing
							}});
		        		alertDialog.show();    					
		    			// Returning here skips FillCategorywiseItemsRecordstores when no
		    			// categories exist.
		    			return;
	      		}	      			
	      	}
	   		// Reached only after a list adapter has been set, whether the categories came from the
	   		// cache or were just loaded.
	   		applicationContext.FillCategorywiseItemsRecordstores();
       	}
	    catch (Exception e) { }
    }
       
    /**
     * Parses ITEMCATTBL entries of the form "code|name", for example "C01|Soaps" into code "C01"
     * and name "Soaps". CatCodes and CatNames are recreated on each call, so a reload does not
     * duplicate entries. If the table cannot be parsed, arrCategoriesList becomes null and the
     * name and code lists keep their previous contents.
     */
    public void FillCategoriesArray()
       {
	    String[] s = new String[1];
  	   	s[0]="";
  	  	final MaproGlobal applicationContext= (MaproGlobal)getApplicationContext();

            try
            {    
            	applicationContext.CatCodes = new Vector<String>(); 
        		applicationContext.CatNames= new Vector <String>();
        		String sItemCats = applicationContext.GetContentsGenTable("ITEMCATTBL");
        		try{
        			applicationContext.arrCategoriesList =  applicationContext.ArrayFromString(sItemCats);
        		}catch (Exception e){
        			applicationContext.arrCategoriesList = null;
        		}
            	if (applicationContext.arrCategoriesList != null && applicationContext.arrCategoriesList.length>0)   
            	{
            		int catIdx = 0;
                    
                    if(applicationContext.arrCategoriesList != null && applicationContext.arrCategoriesList.length> 0)
                       { 
	                        catIdx = applicationContext.arrCategoriesList.length;
	                        if (catIdx>0)
	                        {
	                            for (int i=0; i<catIdx; i++)
	                            {
	                                // Entries that are just "|" are skipped, so they do not add an
	                                // empty code and name.
	                                if (!applicationContext.arrCategoriesList[i].trim().equals("|"))
	                                {
	                                    String[] sTemp = applicationContext.split(applicationContext.arrCategoriesList[i], "|");
	                                    applicationContext.CatCodes.addElement(sTemp[0]);//Category code
	                                    applicationContext.CatNames.addElement(sTemp[1]); //Category name
	                                }

	                            }
	                            // Both lists are built from vectors filled in the same loop, so
	                            // index i in one matches index i in the other; onListItemClick
	                            // relies on this.
	                            applicationContext.arrCategoryCodeList = applicationContext.CreateArrayListFromVector(applicationContext.CatCodes);
	                            applicationContext.arrCategoryNameList = applicationContext.CreateArrayListFromVector(applicationContext.CatNames);
	                        }
	                  }
	                }
	        }
            catch (Exception e) { }
       }
     
    @Override
    public void onBackPressed() {
    	DoThisOnBackButtonClick();
    }
       
    /**
     * Reads the table named "CategoryItems" plus the code, for example "CategoryItemsC01". It
     * splits the table on "~" into the item list and derives the item-code list from it. Errors
     * are swallowed, leaving the previous lists in place.
     */
    public void FillItemsForTheCategory(String CategoryCode) {
    	try
    	{
    		final MaproGlobal applicationContext= (MaproGlobal)getApplicationContext();    
    		applicationContext.sRstCategoryItems = applicationContext.GetContentsGenTable("CategoryItems"+CategoryCode);
    		Log.i("sRstCategoryItems = ",applicationContext.sRstCategoryItems);
    		applicationContext.arrGRERItemList = applicationContext.ArrayListFromString(applicationContext.sRstCategoryItems, "~");
    		applicationContext.arrGRERItemCodeList = applicationContext.SplitReplaceArrayList(applicationContext.arrGRERItemList,"|",1,0);    		
    	}
    	catch (Exception e){}
    }
    
    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {
   	   final MaproGlobal applicationContext= (MaproGlobal)getApplicationContext();
	   try
	   {
		   	// The tapped position indexes both lists, giving the name and code of the same
		   	// category.
		   	applicationContext.gSelectedCategory = applicationContext.arrCategoryNameList.get(position);
	     	applicationContext.gSelectedCategoryCode = applicationContext.arrCategoryCodeList.get(position);
	     	Log.i("Category Selected ",applicationContext.gSelectedCategory);
	     	
	     	// A null flag throws on trim, and the catch reports the error instead of opening a
	     	// form.
	     	if(applicationContext.gCatListCalledFrom.trim().equals("REPL"))
	     	{
	     		startActivity(new Intent("com.example.mapro.ReplItemsForm"));
	     		finish(); 
	     	}
	     	else
	     	{
	     		// Items are loaded onto MaproGlobal before SelCatItemsForm starts, so that form
	     		// can read them.
	     		FillItemsForTheCategory(applicationContext.gSelectedCategoryCode);	
	     		startActivity(new Intent("com.example.mapro.SelCatItemsForm"));
	     		finish();
	     	}
	   }
	   catch (Exception e)
	   { applicationContext.MyDEBUG("Error Selecting Category!!!!! "); }
   }
    
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
       MenuInflater inflater = getMenuInflater();
       inflater.inflate(R.menu.categorieslistmenu, menu);
        return true;
   }
    
    
    public void DoThisOnBackButtonClick()
    {
		try{
			final MaproGlobal applicationContext = (MaproGlobal)getApplicationContext();
			// "REPL" in any letter case returns to the outlet history screen; any other value
			// returns to RetReplList.
			if(applicationContext.gCatListCalledFrom.trim().equalsIgnoreCase("REPL"))
			 {
			 	startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
			 	finish();
			 }
			 else
			 {
				 startActivity(new Intent("com.example.mapro.RetReplList"));
				 finish();
			 }
		}catch(Exception e){}
    }
    
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
	   switch(item.getItemId())
	   {
	   		case R.id.catsback:
	   			DoThisOnBackButtonClick();
	   			break;
	   		
	   		default:
	   			return super.onOptionsItemSelected(item);
	   }
	   // Returning true marks the catsback item as handled; other items go to the default handling
	   // above.
	   return true;
   }
   
   public  void onClick(View view) {
       view.getId();
   }
   
   @Override
   protected void onResume() {
       super.onResume();
   }
   
   @Override
   protected void onPause() {
       super.onPause();
   }
   
}
