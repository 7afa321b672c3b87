package com.example.maprofire;

// Class is used to create object to store a pair of strings
public class MatrixChar {  
    
    /**
     * Both fields are public and never null-checked.
     */
    public String iStr;  
    public String jStr;  
    
    // Constructor to create object of class with passed parameters.
    public MatrixChar(String iStr, String jStr) {  
  
        this.iStr = iStr;  
        this.jStr = jStr;  
    }  
}
