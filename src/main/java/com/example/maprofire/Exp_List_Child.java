package com.example.maprofire;

/**
 * Holds one retailer's code, display value and a free temporary string. Fields stay null until
 * set, and no value is checked.
 */
public class Exp_List_Child{
	private String RetailerCode;
	private String RetailerValue;
	private String TempVariable;
	
	public void setRetailerValue(String RetailerValue)
	{
		this.RetailerValue = RetailerValue;
	}
	public String getRetailerValue(){
		return RetailerValue;
	}
	
	public void setRetailerCode(String RetailerCode)
	{
		this.RetailerCode = RetailerCode;
	}
	public String getRetailerCode(){
		return RetailerCode;
	}
	
	public void setTempVariable(String TempVariable) {  
        this.TempVariable = TempVariable;   
    }
	public String getTempVariable() {  
        return TempVariable;   
    }
	
}
