package com.example.maprofire;

/** Element type named when MaproGlobal's order vectors are reset; their entries are the app's record strings. */
public class clsClassStockVector {
}
