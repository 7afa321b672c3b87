/*
 * Accepts files whose name contains a match for the regular expression, since find() matches
 * anywhere in the name.
 */
package com.example.maprofire;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class RegexFileFilter implements FileFilter { 

    final Pattern pattern; 

    public RegexFileFilter(String pattern) { 
        this.pattern = Pattern.compile(pattern); 
    } 

    @Override 
    public boolean accept(File file) { 
        return pattern.matcher(file.getName()).find(); 
    } 
}
