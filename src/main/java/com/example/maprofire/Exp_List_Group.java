package com.example.maprofire;

import java.util.ArrayList;

/**
 * Groups a heading with its child retailer rows. The child list is stored as the same list object
 * passed in.
 */
public class Exp_List_Group {

	private String Headingname;
	
	private ArrayList<Exp_List_Child> ChildItems;
	
	public String getHeadingName()
	{
		return Headingname;
	}
	public void setHeadingName(String Headingname){
		this.Headingname = Headingname;
	}
	
	public ArrayList<Exp_List_Child> getChildItems()
	{
		return ChildItems;
	}
	
	public void setChildItems(ArrayList<Exp_List_Child> ChildItems)
	{
		this.ChildItems = ChildItems;
	}
}
