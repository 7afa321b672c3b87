package com.example.maprofire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class MenuListAdv  extends Activity implements View.OnClickListener {

	boolean SelectedRetailer = false;
	boolean bSkippedSync = false;
	TextView textview1;

	/**
	 * This buffer is shared by every download in the task. Each successful read clears it after
	 * taking the first line.
	 */
	public ArrayList<String> list_for_buffer = new ArrayList<String>();

	/**
	 * Downloads all masters and then the per-route, per-price-point and price list data, in this
	 * order. It stops with "error" on the first failed download in most stages and finally
	 * rebuilds the competitor and scheme tables from the stored contents.
	 */
	public class DownloadData extends AsyncTask <String, String, String>
	{
		/**
		 * This is set by the scheme rate stage and bounds the LastUpdate and ERGR loops as well.
		 */
		int SyncSchemeRateCount;
		ArrayList<String> SyncMastersTableName = new ArrayList<String>();
		ArrayList<String> SyncMastersResponse = new ArrayList<String>();
		ArrayList<String> SyncRetailersAddrName = new ArrayList<String>();
		ArrayList<String> SyncRetailersAddrResponse = new ArrayList<String>();
		ArrayList<String> SyncSchemeRateName = new ArrayList<String>();
		ArrayList<String> SyncSchemeRateResponse = new ArrayList<String>();
		private ProgressDialog dialog;

		// Hides the value of the pwd parameter of a url before it is written to the log
		private String MaskPwd(String sUrl)
		{
			int iPwdIndex = sUrl.indexOf("&pwd=");
			if (iPwdIndex < 0)
			{
				return sUrl;
			}
			// The offset 5 is the length of "&pwd=". For example, "a=1&pwd=xy&b=2" becomes
			// "a=1&pwd=****&b=2", and with pwd last the url simply ends in "&pwd=****". Only the
			// first "&pwd=" is masked, and a pwd that follows "?" is not.
			int iNextIndex = sUrl.indexOf("&", iPwdIndex + 5);
			return sUrl.substring(0, iPwdIndex + 5) + "****" + (iNextIndex < 0 ? "" : sUrl.substring(iNextIndex));
		}

		@SuppressLint("LongLogTag")
		@Override
		protected String doInBackground(String... arg0)
		{
			String sResponse = "";
			MaproGlobal appState = ((MaproGlobal) getApplicationContext());

			try
			{
				appState.DMDCall = false;
				// START stays stored until every aborting stage succeeds.
				appState.InitTableWithThis("DMDSTATUS", "START" );

				//	Fill Arrays with Route List and Route Codes
				appState.GetRouteNameAndCodeFromStore();

				Log.i("Sync Masters", "Started");
				publishProgress("Sync Masters Started...");

				// Several later stages read the stored contents of CLUSTROUTESTBL, FANTOMROUTES,
				// PRICEPTINDTBL, COMPETITORS, COMPETITORPRODUCTS, PRICEPTSCHTBL and COMPANYCONFIG,
				// so these must stay in this list. The entries taken from appState fields reach
				// their branch below only when the field holds the literal name compared there,
				// such as "StateHSN" or "UserMessages".
				String[] arrMasters = { "COMPETITORS",
						"SPNAME", "REPAUTHTBL", "CatMasterCFBTBL", "CATSUBCATS", 
										"OTHERORDERREASONMASTERTBL", "SELECTEDROUTERETAILER", 
										"PRICEPTINDTBL", "PRICEPTSCHTBL", "COMPANYCONFIG", "BUSCATTBL", "CLUSTROUTESTBL", "NOORDRSNTBL", "RetAddrStoreTBL",
										"SCHSLABTBL", "SCHMASTERTBL", "ERGRITEMSTBL", "ITEMCATTBL", 
										"SCHINFOTBL", "REPLITEMSTBL", "NOSTOCKTAKINGTBL", "RETCOMPFLDSTBL", 
										"NONORPARTIALPAYMENTREASONMASTER", "REPORTINGTOAUTHEMAIL", appState.StateHSN,
						                appState.AllItemsHSNCodes, "ALLROUTES", appState.EditRoutePlanValues, 
		                                appState.ShowUserRouteList, appState.UserMessages, "FANTOMROUTES",
		                                "COMPETITORPRODUCTS", "SALESPERSONBUSINESSCAT", "AllowStoreVisitSequence" };


				Log.i("Params Value", appState.ConvertArrayToString(arrMasters, "\n"));					


				//  For Getting Routes and Retailers of Routes
				String sSelRouteUrl = "";
				// Kept across masters: a master without a url of its own fires the previous one again
				String sUrl = "";

				for(int i=0; i < arrMasters.length; i++)
				{
					String sTblName = "", sMastName = arrMasters[i];

					//------- For Cat Wise Sub Cat ---------------------------------------------------//
					if(sMastName.equalsIgnoreCase("CATSUBCATS"))
					{
						sUrl = MaproGlobal.CatWiseSubCatURL;
					}

					//------------------ For Routes And Retailers --------------------------------------//
					else if(sMastName.equalsIgnoreCase("RetAddrStoreTBL"))
					{
						// The address master uses the current gRouteCode, whatever route was
						// selected before the sync started.
						sUrl = new StringBuilder().append(MaproGlobal.RetailerAddressURL).append("&route=").append(appState.gRouteCode).toString();
					}
					else if(sMastName.equalsIgnoreCase("SPNAME"))
					{
						sUrl = appState.SalesPersonNameURL;
					}
					else if (sMastName.equalsIgnoreCase("COMPETITORS"))
					{
						sUrl = MaproGlobal.CompetitorsMasterURL;
					}
					else if (sMastName.equalsIgnoreCase("COMPETITORPRODUCTS"))
					{
						sUrl = MaproGlobal.CompetitorProductsURL;
					}
					else if (sMastName.equalsIgnoreCase("SALESPERSONBUSINESSCAT"))
					{
						sUrl = appState.SalesPersonBusinessCatURL;
					}

					else if(sMastName.equalsIgnoreCase("CLUSTROUTESTBL"))
					{
						sUrl = appState.RouteListURL ;
					}
					else if (sMastName.equalsIgnoreCase("ALLROUTES"))
					{
						sUrl = appState.GetAllRoutesListURL;
					}
					else if (sMastName.equalsIgnoreCase("COMPANYCONFIG"))
					{
						sUrl = MaproGlobal.CompanyConfigURL;
					}
					else if(sMastName.equalsIgnoreCase("SCHMASTERTBL"))
					{
						sUrl = appState.SchemeMasterURL;
					}
					else if(sMastName.equalsIgnoreCase("BUSCATTBL"))
					{
						sUrl = appState.BusinessCatMasterURL;
					}
					else if(sMastName.equalsIgnoreCase("PRICEPTINDTBL"))
					{
						sUrl = appState.PricePointIndexURL;
					}

					//------------------ For Items and Item Wise Parameters ---------------------------//

					else if(sMastName.equalsIgnoreCase("ITEMCATTBL"))
					{
						sUrl = appState.ItemCateoryMasterURL;
					}

					else if(sMastName.equalsIgnoreCase("ERGRITEMSTBL"))
					{
						sUrl = appState.ERGRItemListURL;
					}
					else if(sMastName.equalsIgnoreCase("NOORDRSNTBL"))
					{
						sUrl = appState.GetNoOrderReasonsListURL;
					}
					else if(sMastName.equalsIgnoreCase("SCHSLABTBL"))
					{
						sUrl = appState.SchemeSlabURL;
					}
					else if(sMastName.equalsIgnoreCase("StateHSN"))
					{
						sUrl = appState.GetStateHSNURL;
					}
					else if(sMastName.equalsIgnoreCase("UserMessages"))
					{
						sUrl = appState.GetMessageForUser;
					}
					else if(sMastName.equalsIgnoreCase("AllItemsHSNCodes"))
					{
						sUrl = appState.GetAllItemsHSNCodesURL;
					}
					else if(sMastName.equalsIgnoreCase("REPAUTHTBL"))
					{
						sUrl = appState.GetReportingToAuthorityURL;
					}
					else if(sMastName.equalsIgnoreCase("CatMasterCFBTBL"))
					{
						sUrl = MaproGlobal.ItemCateoryForCompFBURL;
					}
					else if(sMastName.equalsIgnoreCase("SCHINFOTBL"))
					{
						sUrl = appState.SchemeInfoURL;
					}
					else if(sMastName.equalsIgnoreCase("PRICEPTSCHTBL"))
					{
						sUrl = appState.PricePointSchemeURL;
					}
					else if(sMastName.equalsIgnoreCase("REPLITEMSTBL"))
					{
						sUrl = appState.ReplacementOrderURL;
					}
					else if(sMastName.equalsIgnoreCase("OTHERORDERREASONMASTERTBL"))
					{
						sUrl = appState.OtherOrderReasonURL;
					}
					else if(sMastName.equalsIgnoreCase("NOSTOCKTAKINGTBL"))
					{
						sUrl = appState.SetStockTakingURL;
					}
					else if(sMastName.equalsIgnoreCase("RETCOMPFLDSTBL"))
					{
						sUrl = appState.RetCompulsoryFieldsURL;
					}
					else if(sMastName.equalsIgnoreCase("NONORPARTIALPAYMENTREASONMASTER"))
					{
						sUrl = appState.NoPaymentReasonURL;
					}
					else if(sMastName.equalsIgnoreCase("REPORTINGTOAUTHEMAIL"))
					{
						sUrl = appState.GetReportingAuthorityEmailURL;
					}
					else if(sMastName.equalsIgnoreCase("FANTOMROUTES"))
					{
						sUrl = appState.GetFantomRoutesURL;
					}
					else if(sMastName.equalsIgnoreCase("AllowStoreVisitSequence"))
					{
						sUrl = appState.GetStoreVisitSequenceURL;
					}
					else if (sMastName.equalsIgnoreCase("SELECTEDROUTERETAILER"))
					{
						// For Getting Selected Route Retailers
						if (!appState.sRoute .equals("") && appState.sRoute !="")
						{
							SelectedRetailer = true;
							String sSelRouteUrl2  = appState.SelectedRouteRetailerURL  ;
							appState.sSelectedRouteURLCalled = new StringBuilder().append(sSelRouteUrl2).append("&route=").append(appState.gRouteCode).toString();
							sUrl = appState.sSelectedRouteURLCalled;
						}
						else  // For Cases When No Route is Selected
						{
							publishProgress(" No Route Selected ");
							SelectedRetailer = true;
							sSelRouteUrl = appState.SelectedRouteRetailerURL  ;
							appState.sSelectedRouteURLCalled  = sSelRouteUrl ;
							sUrl = appState.sSelectedRouteURLCalled;
						}
					}
					else if (sMastName.equalsIgnoreCase("EditRoutePlanValues"))
					{
						// The route plan url is built here in full. all=yes and all=no fetch the
						// editable plan and the user's list respectively.
						sUrl = "http://" + appState.sIPAddress + appState.GetRoutePlan  +  "&all=yes" ; 
					}
					else if (sMastName.equalsIgnoreCase("ShowUserRouteList"))
					{
						sUrl = "http://" + appState.sIPAddress + appState.GetRoutePlan  +  "&all=no" ; 
					}

					// Credentials are appended unless "uid=" already occurs after the first
					// character of the url.
					if(sUrl.indexOf("uid=") <= 0)
					{
						if (appState.sUserId == "")
						{
							appState.sUserId = appState.gUserName ;
							appState.sPwd = appState.gPassword ; 
						}

						sUrl =  new StringBuilder().append(sUrl).append("&uid=").append(appState.sUserId).append("&pwd=").append(appState.sPwd).toString();
					}
					// Only spaces are encoded. Every other character goes into the url as it is.
					sUrl = sUrl.replace(" ","%20");
					Log.i("URL Fired (run) =  ", MaskPwd(sUrl));		
					sTblName = appState.GetContentsGenTable(sMastName);


					// A master is fetched again unless UrlExistInFiredUrlsArrayList accepts the
					// url and its stored table has contents. A skipped master still advances the
					// progress count, so the counter always reaches arrMasters.length.
					if (UrlExistInFiredUrlsArrayList(sUrl) && sTblName.trim() != "" && !sTblName.trim().equals(null)) 
					{
						publishProgress(new String[] {"Sync Masters Processing :  " + (i+1) + "/" +  arrMasters.length});   
					}
					else
					{
						Log.i("Getting Response","From Common Function");
						try 
						{
							Log.i("URL Fired (run) =  ", MaskPwd(sUrl));		
							URL url = new URL(sUrl);
							URLConnection yc = url.openConnection();
							// Masters get 30 seconds to connect and 300000 ms, that is 5 minutes,
							// to read. Most other stages allow 30 seconds for the read.
							yc.setConnectTimeout(30000);
							yc.setReadTimeout(300000);
							BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()),20000);
							String inputLine = "";
							Log.i("hi21234","hi221434");

							while ((inputLine = in.readLine()) != null) 
							{
								Log.i("Line Read",inputLine);
								list_for_buffer.add(inputLine);
							}

							in.close();	

							try
							{
								// Only the first line of the reply is used. The reply is therefore
								// expected on one line, and list_for_buffer must be empty when
								// each read starts. An empty reply throws here and is kept as an
								// empty string, not as a failure.
								sResponse = list_for_buffer.get(0).toString();
							}
							catch (Exception ex)
							{
								Log.i("Blank Response From Server","For : " + MaskPwd(sUrl) );
								sResponse = "";
							}
							Log.i("AddResponseGenTable...line1 ",sResponse);								
							// Anything from "<!DOCTYPE" on is cut off and the rest is trimmed. For
							// example "A#1~B#2~ <!DOCTYPE html>..." becomes "A#1~B#2~".
							int ind1 = sResponse.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(ind1));
							if ( ind1 >=0 )
							{
								String sResp = "";
								sResp = sResponse.substring(0,ind1).trim(); 
								sResponse = sResp.trim();

							}
							list_for_buffer.clear();
							Log.i("sResponse here in GetUrlOutputCommon Function ",sResponse);	
							// The url is recorded only after a full read succeeded, so a failed or
							// interrupted download is never taken as done by a later run.
							appState.arrUrlsFiredSuccessfully.add(appState.arrUrlsFiredSuccessfully.size(), sUrl);
						} 
						catch (Exception ex) 
						{
							Log.i("Connection Timeout","Please try again later..."+ex.toString());
							Log.i("Exception Occured","In GetUrlOutput   "+ex.toString());

							sResponse = "error";	
						}					

						Log.i("Response Obtained for :  " + sMastName  , sResponse );
						// The word "error" is the failure result of the whole task. A server reply
						// whose first line is "error", in any case, ends the task exactly as a
						// network failure does.
						if(sResponse.equalsIgnoreCase("error"))
						{
							return "error";
						}
						// The two lists are filled together, so index n of each refers to the same
						// master.
						SyncMastersTableName.add(sMastName);
						SyncMastersResponse.add(sResponse);

						if (sMastName.equalsIgnoreCase("SELECTEDROUTERETAILER"))
						{
							ArrayList<String> arrSelectedRetilers = new ArrayList<String>();
							appState.sRespGotSelectedRouteRetailer = sResponse;
							Log.i("Value of Selected Route Retailes",appState.sRespGotSelectedRouteRetailer );
							// The reply is processed only when "~" appears after the first
							// character. A reply with a single record and no "~", or one starting
							// with "~", leaves the pending retailer tables untouched.
							if (appState.sRespGotSelectedRouteRetailer.indexOf("~") > 0)
							{
								arrSelectedRetilers = appState.ArrayListFromString(appState.sRespGotSelectedRouteRetailer, "~");
								String sRetFrRet = "";
								for (int i1 = 0; i1 < arrSelectedRetilers.size(); i1++)
								{ 
									String sOut = arrSelectedRetilers.get(i1);
									if(sOut.indexOf("#") > 0)
									{
										StringTokenizer st = new StringTokenizer(sOut, "#");
										String sRetCode = st.nextToken();

										// Only retailers with neither an order nor a no-order are
										// kept. For example, with "R1#..~R2#..~" and R1 already
										// ordered, the list written is "R2#..~".
										if (appState.RetailerExistsInOrderedRetailers(sRetCode) == false && appState.RetailerExistsInNOOrderedRetailers(sRetCode) == false )
										{
											if ( appState.bModernTradeOptionsForSP == true )
											{
												String[] sRval = appState.split( sOut, "#");
												// With the modern trade option on, a retailer is
												// kept only when field 39 is "Y". A record with
												// fewer than 40 "#" fields throws here and fails the
												// masters stage.
												if (sRval[39].trim().equalsIgnoreCase("Y"))
											     sRetFrRet += sOut + "~";
											}else
										        sRetFrRet += sOut + "~";

										}
									}
								}
								appState.InitTableWithThis("PendingRetailerTBL", sRetFrRet);
								// The per-route stage below writes tables with this same "route" +
								// code naming, so it can replace this filtered list for the
								// selected route.
								appState.InitTableWithThis("route" + ((MaproGlobal) getApplicationContext()).gRouteCode , sRetFrRet);
								appState.FillRoutesStoresWithRoutesOfPendingRetailers(appState.GetRetRouteStrForOrderedRets()); 

							}

						}
						else if (sMastName.equalsIgnoreCase("SALESPERSONBUSINESSCAT"))
						{
							// This master is kept in a table and in the global, not in a file. The
							// stored value is trimmed.
							appState.InitTableWithThis("SALESPERSONBUSINESSCAT", sResponse.trim());
							appState.gSalesPersonBusinessCategory = sResponse.trim();
						}
						else {
							// Every other master is written to a file named after the master
							// itself.
							appState.WriteContentsToFile(sMastName, sResponse);
						}

						publishProgress(new String[] {"Sync Masters Processing :  " + (i+1) + "/" +  arrMasters.length});   

					}

				}

				appState.FillCategorywiseItemsRecordstores();
			}
			catch (Exception EX)
			{ 
				Log.i("Exception in Sync Masters",""+EX.toString());
				return "error";
			}


			// --------------------------------------- For Retailers of All Routes ----------------------//
			try
			{
				Log.i("Sync Retailers", "Started");
				publishProgress(new String[] {"Sync Retailers Started"});
				Log.i("In FillRetailersOfAllRoutes...", "Start");
				appState.sRouteList = appState.GetContentsGenTable("CLUSTROUTESTBL");
				int iIndex = appState.sRouteList.indexOf("~");
				// Without a "~" in the route list, the route arrays keep whatever they held
				// before, and the loops below run over those values.
				if (iIndex >= 0)
				{
					appState.arrRouteSearch = appState.splitToArrayList(appState.sRouteList, "~");
					appState.arrRouteSearchCode = appState.SplitReplaceArrayList(appState.arrRouteSearch, "|", 1,0); 
				}

				// The count comes from arrRouteSearch, but the codes are read from
				// arrRouteSearchCode, so both lists must have the same length.
				int iRouteCount = appState.arrRouteSearch.size();
				for(int i1 = 0; i1 < iRouteCount; i1++)
				{
					String sUrl = "", sTblName = "", sTblContents = "";
					Log.i("appState.arrRouteSearchCode.get(i1) ==", appState.arrRouteSearchCode.get(i1));

					sUrl = appState.SelectedRouteRetailerURL + "&route=" + appState.arrRouteSearchCode.get(i1);
					sTblName = "route" + appState.arrRouteSearchCode.get(i1);
					if(sUrl.indexOf("uid=") <= 0)
					{
						sUrl =  sUrl + "&uid=" + appState.sUserId  + "&pwd=" + appState.sPwd  ; 
					}
					sUrl = sUrl.replace(" ","%20");
					Log.i("URL Fired (run) =  ", MaskPwd(sUrl));		
					sTblContents = appState.GetContentsGenTable(sTblName);

					if (UrlExistInFiredUrlsArrayList(sUrl) && sTblContents.trim() != "" && !sTblContents.trim().equals(null)) 
					{
						publishProgress(new String[] {"Sync Retailers Part I ...  " + (i1+1) + "/" + iRouteCount });
						sResponse = "";
					}
					else
					{
						try 
						{
							Log.i("URL Fired (run) =  ", MaskPwd(sUrl));		
							URL url = new URL(sUrl);
							URLConnection yc = url.openConnection();
							yc.setConnectTimeout(30000);
							yc.setReadTimeout(30000);
							BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()),20000);
							String inputLine = "";
							Log.i("hi21234","hi221434");

							while ((inputLine = in.readLine()) != null) 
							{
								Log.i("Line Read",inputLine);
								list_for_buffer.add(inputLine);
							}

							in.close();	

							try
							{
								sResponse = list_for_buffer.get(0).toString();
							}
							catch (Exception ex)
							{
								Log.i("Blank Response From Server","For : " + MaskPwd(sUrl) );
								sResponse = "";
							}
							Log.i("AddResponseGenTable...line1 ",sResponse);								
							int ind1 = sResponse.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(ind1));
							if ( ind1 >=0 )
							{
								String sResp = "";
								sResp = sResponse.substring(0,ind1).trim(); 
								sResponse = sResp.trim();

							}
							list_for_buffer.clear();
							Log.i("sResponse here in GetUrlOutputCommon Function ",sResponse);	

							appState.arrUrlsFiredSuccessfully.add(appState.arrUrlsFiredSuccessfully.size(), sUrl);
						} 
						catch (Exception ex) 
						{
							Log.i("Connection Timeout","Please try again later..."+ex.toString());
							Log.i("Exception Occured","In GetUrlOutput   "+ex.toString());

							sResponse = "error";	
						}					
					}
					Log.i("Response Obtained", "" + sResponse);

					if(sResponse.equalsIgnoreCase("error"))
					{
						return "error";
					}

					appState.WriteContentsToFile(sTblName, sResponse);
					Log.i("Completed For " + sTblName, sResponse);
					publishProgress(new String[] {"Sync Retailers Part I ...  " + (i1+1) + "/" + iRouteCount });
				}

				//  Address stores of the retailers of all routes
				Log.i("FillRetsOfAllRoutes", "Now Filling Addr Stores");
				// This is Part II. It writes one "addr" + route code table per route and collects
				// each name and reply in the address lists.
				for(int i1 = 0; i1 < iRouteCount; i1++)
				{
					String sUrl = "", sTblName = "", sTblContents = "";

					sUrl = MaproGlobal.RetailerAddressURL + "&route=" + appState.arrRouteSearchCode.get(i1);
					Log.i("RetailerAddressURL1 = ", MaskPwd(sUrl));
					sTblName = "addr" + appState.arrRouteSearchCode.get(i1);
					if(sUrl.indexOf("uid=") <= 0)
					{
						sUrl =  sUrl + "&uid=" + appState.sUserId  + "&pwd=" + appState.sPwd  ; 
					}
					sUrl = sUrl.replace(" ","%20");
					Log.i("URL Fired (run) =  ", MaskPwd(sUrl));		
					sTblContents = appState.GetContentsGenTable(sTblName);

					if (UrlExistInFiredUrlsArrayList(sUrl) && sTblContents.trim() != "" && !sTblContents.trim().equals(null)) 
					{
						publishProgress(new String[] {"Sync Retailers Part II ...  " + (i1+1) + "/" + iRouteCount });
						sResponse = "";
					}
					else
					{
						try 
						{
							Log.i("URL Fired (run) =  ", MaskPwd(sUrl));		
							URL url = new URL(sUrl);
							URLConnection yc = url.openConnection();
							yc.setConnectTimeout(30000);
							yc.setReadTimeout(30000);
							BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()),20000);
							String inputLine = "";
							Log.i("hi21234","hi221434");

							while ((inputLine = in.readLine()) != null) 
							{
								Log.i("Line Read",inputLine);
								list_for_buffer.add(inputLine);
							}

							in.close();	

							try
							{
								sResponse = list_for_buffer.get(0).toString();
							}
							catch (Exception ex)
							{
								Log.i("Blank Response From Server","For : " + MaskPwd(sUrl) );
								sResponse = "";
							}
							Log.i("AddResponseGenTable...line1 ",sResponse);								
							int ind1 = sResponse.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(ind1));
							if ( ind1 >=0 )
							{
								String sResp = "";
								sResp = sResponse.substring(0,ind1).trim(); 
								sResponse = sResp.trim();

							}
							list_for_buffer.clear();
							Log.i("sResponse here in GetUrlOutputCommon Function ",sResponse);	

							appState.arrUrlsFiredSuccessfully.add(appState.arrUrlsFiredSuccessfully.size(), sUrl);
						} 
						catch (Exception ex) 
						{
							Log.i("Connection Timeout","Please try again later..."+ex.toString());
							Log.i("Exception Occured","In GetUrlOutput   "+ex.toString());

							sResponse = "error";	
						}					
					}

					if(sResponse.equalsIgnoreCase("error"))
					{
						return "error";
					}

					SyncRetailersAddrName.add(sTblName);
					SyncRetailersAddrResponse.add(sResponse);
					appState.WriteContentsToFile(sTblName, sResponse);
					publishProgress(new String[] {"Sync Retailers Part II ...  " + (i1+1) + "/" + iRouteCount });
				}
			}
			catch (Exception EX)
			{
				Log.i("Exception Occured", "In Sync Retailers .. " + EX.toString());
				return "error";
			}

			// --------------------------------------- For Fantom Routes For Retailers -------/// 
			try
			{

				// Fantom routes write tables with the same "route" + code naming as ordinary
				// routes. A code present in both lists is written twice, and the later write
				// remains.
				Log.i("In FillRetailersOfFantomRoutes...", "Start");	
				appState.sRouteList =  appState.GetContentsGenTable("FANTOMROUTES");
				int iIndex = appState.sRouteList.indexOf("~");
				if (iIndex >= 0)
				{
					appState.arrFantomRoutes = appState.splitToArrayList(appState.sRouteList, "~");
					appState.arrFantomRouteCodes = appState.SplitReplaceArrayList(appState.arrFantomRoutes, "|", 1,0); 

				}

				int iFantomCount = appState.arrFantomRoutes.size();
				for(int i1 = 0; i1 < iFantomCount; i1++)
				{
					String sUrl = "", sTblName = "", sTblContents = "";
					Log.i("appState.arrFantomRouteCodes.get(i1) ==",appState. arrFantomRouteCodes.get(i1));

					sUrl = appState.GetFantomRouteRetailersURL + "&route=" + appState.arrFantomRouteCodes.get(i1);
					sTblName = "route" + appState.arrFantomRouteCodes.get(i1);
					if(sUrl.indexOf("uid=") <= 0)
					{
						sUrl =  sUrl + "&uid=" + appState.sUserId  + "&pwd=" + appState.sPwd  ; 
					}
					sUrl = sUrl.replace(" ","%20");
					Log.i("URL Fired (run) =  ", MaskPwd(sUrl));		
					appState.GetContentsGenTable(sTblName);

					if (UrlExistInFiredUrlsArrayList(sUrl) && sTblContents.trim() != "" && !sTblContents.trim().equals(null)) 
					{
						publishProgress(new String[] {"Sync Retailers Part III ...  " + (i1+1) + "/" + iFantomCount });
						sResponse = "";
					}
					else
					{
						try 
						{
							Log.i("URL Fired (run) =  ", MaskPwd(sUrl));		
							URL url = new URL(sUrl);
							URLConnection yc = url.openConnection();
							yc.setConnectTimeout(30000);
							yc.setReadTimeout(30000);
							BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()),20000);
							String inputLine = "";
							Log.i("hi21234","hi221434");

							while ((inputLine = in.readLine()) != null) 
							{
								Log.i("Line Read",inputLine);
								list_for_buffer.add(inputLine);
							}

							in.close();	

							try
							{
								sResponse = list_for_buffer.get(0).toString();
							}
							catch (Exception ex)
							{
								Log.i("Blank Response From Server","For : " + MaskPwd(sUrl) );
								sResponse = "";
							}
							Log.i("AddResponseGenTable...line1 ",sResponse);								
							int ind1 = sResponse.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(ind1));
							if ( ind1 >=0 )
							{
								String sResp = "";
								sResp = sResponse.substring(0,ind1).trim(); 
								sResponse = sResp.trim();

							}
							list_for_buffer.clear();
							Log.i("sResponse here in GetUrlOutputCommon Function ",sResponse);	

							appState.arrUrlsFiredSuccessfully.add(appState.arrUrlsFiredSuccessfully.size(), sUrl);
						} 
						catch (Exception ex) 
						{
							Log.i("Connection Timeout","Please try again later..."+ex.toString());
							Log.i("Exception Occured","In GetUrlOutput   "+ex.toString());

							sResponse = "error";	
						}					
					}
					Log.i("Response Obtained", "" + sResponse);

					if(sResponse.equalsIgnoreCase("error"))
					{
						return "error";
					}

					appState.WriteContentsToFile(sTblName, sResponse);
					Log.i("Completed For " + sTblName, sResponse);
					publishProgress(new String[] {"Sync Retailers Part III ...  " + (i1+1) + "/" + iFantomCount });
				}

			}
			catch (Exception EX)
			{
				Log.i("Exception Occured", "In Sync Retailers .. " + EX.toString());
				return "error";
			}

			//  For Purchase And Free Items
			try
			{
				Log.i("Starting", "Sync Purchase and Free Items");
				publishProgress(new String[] {"Downloading Purchase Items"});   
				(new String[1])[0] = "";
				String[] sText2 = appState.ArrayFromString(appState.GetContentsGenTable("PRICEPTINDTBL"));
				String sTblName1 = "";
				String sUrl1 = appState.SchemePurchaseItemsPPURL;       
				int isize = sText2.length;
				for(int i =0; i < sText2.length; i++)
				{
					String  sVal;
					sVal = sText2[i];
					String[] sText3 = {};
					sText3 = appState.split(sVal,"#");
					// Each price point record must have at least two "#" fields: field 0 is the
					// ppid and field 1 the pp. A shorter record throws, and the whole purchase and
					// free items stage returns "error".
					sUrl1 = appState.SchemePurchaseItemsPPURL + "&ppid=" + sText3[0] + "&pp=" + sText3[1];
					sTblName1 = "SchemePurchaseItems" + sText3[0];

					if(sUrl1.indexOf("uid=") <= 0)
					{
						sUrl1 =  sUrl1 + "&uid=" + appState.sUserId  + "&pwd=" + appState.sPwd  ; 
					}
					sUrl1 = sUrl1.replace(" ","%20");
					Log.i("URL Fired (run) =  ", MaskPwd(sUrl1));                                                

					String sTblContents = appState.GetContentsGenTable(sTblName1);

					// Checking if this data is not yet filled, then only fire url for filling this data
					if (UrlExistInFiredUrlsArrayList(sUrl1) && sTblContents.trim() != ""  && !sTblContents.trim().equals(null))
					{
						// bSkippedSync is rewritten for every item, so after a loop it describes
						// only the last item handled.
						bSkippedSync = true;  
						publishProgress(new String[] {"Purchase Items Completed ...  " + (i+1) + "/" + isize  });   
						sResponse = "";
					}   
					else
					{
						bSkippedSync = false;

						try 
						{
							Log.i("URL Fired (run) =  ", MaskPwd(sUrl1));                
							URL url = new URL(sUrl1);
							URLConnection yc = url.openConnection();
							yc.setConnectTimeout(30000);
							yc.setReadTimeout(30000);
							BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()),20000);
							String inputLine = "";
							Log.i("hi21234","hi221434");

							while ((inputLine = in.readLine()) != null) 
							{
								Log.i("Line Read",inputLine);
								list_for_buffer.add(inputLine);
							}

							in.close();   

							try
							{
								sResponse = list_for_buffer.get(0).toString();
							}
							catch (Exception ex)
							{
								Log.i("Blank Response From Server","For : " + MaskPwd(sUrl1) );
								sResponse = "";
							}
							Log.i("AddResponseGenTable...line1 ",sResponse);                                                          
							int ind1 = sResponse.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(ind1));
							if ( ind1 >=0 )
							{
								String sResp1 = "";
								sResp1 = sResponse.substring(0,ind1).trim(); 
								sResponse = sResp1.trim();

							}
							list_for_buffer.clear();
							Log.i("sResponse here in GetUrlOutputCommon Function ",sResponse);        
							appState.arrUrlsFiredSuccessfully.add(appState.arrUrlsFiredSuccessfully.size(), sUrl1);

						} 
						catch (Exception ex) 
						{
							Log.i("Connection Timeout","Please try again later..."+ex.toString());
							Log.i("Exception Occured","In GetUrlOutput   "+ex.toString());
							sResponse = "error";
						}                                     
					}

					if(sResponse.equalsIgnoreCase("error"))
					{
						return "error";
					}

					Log.i("Response Obtained For Url" + MaskPwd(sUrl1) , sResponse);                                          

					appState.WriteContentsToFile(sTblName1, sResponse);

					publishProgress(new String[]{"Purchase Items Completed ...  " + (i+1) + "/" + isize }); 
					sResponse = "";
				}

			
				Log.i("FillSchwisePFItems", "Now Filling Scheme Free Items");
				publishProgress(new String[] {"Downloading Free Items"});       
				for(int i =0; i < sText2.length; i++)
				{
				
					String  sVal;
					sVal = sText2[i];
					String[] sText3 = {};
					sText3 = appState.split(sVal,"#");
					sUrl1 = appState.SchemeFreeItemsPPURL + "&ppid=" + sText3[0] + "&pp=" + sText3[1];
					sTblName1 = "SchemeFreeItems" + sText3[0];

					String sUrl2 = "";
					if(sUrl1.indexOf("uid=") <= 0)
					{
						// sUrl2 carries the credentials while sUrl1 keeps the url without them.
						// The firing, logging and check all use sUrl2.
						sUrl2 =  sUrl1 + "&uid=" + appState.sUserId  + "&pwd=" + appState.sPwd  ; 							
					}
					else
					{
						sUrl2 =  sUrl1 ;							
					}
					sUrl2 = sUrl2.replace(" ","%20");
					Log.i("URL Fired (run) =  ", MaskPwd(sUrl2));                                                

					String sTblContents = appState.GetContentsGenTable(sTblName1);

					// Checking if this data is not yet filled, then only fire url for filling this data
					if (UrlExistInFiredUrlsArrayList(sUrl2) && sTblContents.trim() != ""  && !sTblContents.trim().equals(null))
					{
						bSkippedSync = true;  
						publishProgress(new String[] {"Free Items Completed ...  " + (i+1) + "/" + isize  });   
						sResponse = "";
					}   
					else
					{
						bSkippedSync = false;

						try 
						{
						    Log.i("URL Fired (run) =  ", MaskPwd(sUrl2));                
							URL url = new URL(sUrl2);
							URLConnection yc = url.openConnection();
							yc.setConnectTimeout(30000);
							yc.setReadTimeout(30000);
							BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()),20000);
							String inputLine = "";
							Log.i("hi21234","hi221434");

							while ((inputLine = in.readLine()) != null) 
							{
								Log.i("Line Read",inputLine);
								list_for_buffer.add(inputLine);
							}

							in.close();   

							try
							{
								sResponse = list_for_buffer.get(0).toString();
							}
							catch (Exception ex)
							{
								Log.i("Blank Response From Server","For : " + MaskPwd(sUrl2) );
								sResponse = "";
							}
							Log.i("AddResponseGenTable...line1 ",sResponse);                                                          
							int ind1 = sResponse.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(ind1));
							if ( ind1 >=0 )
							{
								String sResp1 = "";
								sResp1 = sResponse.substring(0,ind1).trim(); 
								sResponse = sResp1.trim();

							}
							list_for_buffer.clear();
							Log.i("sResponse here in GetUrlOutputCommon Function ",sResponse);        
							appState.arrUrlsFiredSuccessfully.add(appState.arrUrlsFiredSuccessfully.size(), sUrl2);

						} 
						catch (Exception ex) 
						{
							Log.i("Connection Timeout","Please try again later..."+ex.toString());
							Log.i("Exception Occured","In GetUrlOutput   "+ex.toString());
                            sResponse = "error";
						}                                     
					}

					if(sResponse.equalsIgnoreCase("error"))
					{
						return "error";
					}

					Log.i("Response Obtained for Url:  " + MaskPwd(sUrl2) , sResponse);                                          

					appState.WriteContentsToFile(sTblName1, sResponse);

					publishProgress(new String[]{"Free Items Completed ...  " + (i+1) + "/" + isize }); 
				}
			}
			catch (Exception EX)
			{
				Log.i("Exception Occured ", "In Sync Purchase and free items...." + EX.toString());
				publishProgress(new String[] {"Exception Occured in Sync Purchase and Free Items ..."});   
				return "error";
				
			}
			
			
			//    Scheme Rates, one url per price point
			String[] sText2 = {}; 
			try
			{
				String sUrl = "", sTblName = "";
				String[] sChkTblName ;

				String sPricePoints = "";
				(new String[1])[0] = "";

				Log.i("Starting ", "Sync Scheme Rates");
				sPricePoints = appState.GetContentsGenTable("PRICEPTINDTBL");
				Log.i("sPricePoints", "   " + sPricePoints);
				sText2 = appState.ArrayFromString(sPricePoints);
				// SyncSchemeRateCount also bounds the two stages that follow. If this stage does
				// not reach this line, those loops run zero times.
				SyncSchemeRateCount = sText2.length;
				Log.i("FillSchwisePFItems", "Now Filling Scheme rates");

				for(int i =0; i < SyncSchemeRateCount; i++)
				{

					sChkTblName = appState.split(sText2[i],"#");
					sUrl = appState.pricepointschemewiserateNewURL + 
							"&ppid=" + sChkTblName[0] + "&pp=" + sChkTblName[1] ;
					sTblName = "PRICEPTSCHRATE" + sChkTblName[0];

					if(sUrl.indexOf("uid=") <= 0)
					{
						sUrl =  sUrl + "&uid=" + appState.sUserId  + "&pwd=" + appState.sPwd  ; 
					}
					sUrl = sUrl.replace(" ","%20");
					Log.i("URL Fired (run) =  ", MaskPwd(sUrl));	
					String sTblContents = appState.GetContentsGenTable(sTblName);


					if (UrlExistInFiredUrlsArrayList(sUrl) && sTblContents.trim() != "" && !sTblContents.trim().equals(null))
					{
						bSkippedSync = true;
						publishProgress(new String[] {"Completed ...  " + (i+1) + "/" + SyncSchemeRateCount + "\t (" + sTblName + " )"});   
						sResponse = "";
					}   
					else
					{
						bSkippedSync = false;
						try 
						{
							Log.i("URL Fired (run) =  ", MaskPwd(sUrl));		
							URL url = new URL(sUrl);
							URLConnection yc = url.openConnection();
							// Scheme rates allow 120000 ms (2 minutes) for both connect and read,
							// with a 30000 character buffer.
							yc.setConnectTimeout(120000);
							yc.setReadTimeout(120000);
							BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()),30000);
							String inputLine = "";
							Log.i("hi21234","hi221434");

							while ((inputLine = in.readLine()) != null) 
							{
								Log.i("Line Read",inputLine);
								list_for_buffer.add(inputLine);
							}

							in.close();	

							try
							{
								sResponse = list_for_buffer.get(0).toString();
							}
							catch (Exception ex)
							{
								Log.i("Blank Response From Server","For : " + MaskPwd(sUrl) );
								sResponse = "";
							}
							Log.i("AddResponseGenTable...line1 ",sResponse);								
							int ind1 = sResponse.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(ind1));
							if ( ind1 >=0 )
							{
								String sResp = "";
								sResp = sResponse.substring(0,ind1).trim(); 
								sResponse = sResp.trim();

							}
							list_for_buffer.clear();
							Log.i("sResponse here in GetUrlOutputCommon Function ",sResponse);	
							appState.arrUrlsFiredSuccessfully.add(appState.arrUrlsFiredSuccessfully.size(), sUrl);
						} 
						catch (SocketTimeoutException ex) 
						{
							sResponse = "";
							ex.printStackTrace();
						}
						catch (Exception ex) 
						{
							Log.i("Connection Timeout","Please try again later..."+ex.toString());
							Log.i("Exception Occured","In GetUrlOutput   "+ex.toString());

							sResponse = "error";	
						}					
					}

					if (sResponse.equalsIgnoreCase("error"))
					{
						return "error";
					}

					// These lists also receive the ERGR replacement item tables below, so they
					// hold PRICEPTSCHRATE and ERGRReplItemList names together.
					SyncSchemeRateName.add(sTblName);
					SyncSchemeRateResponse.add(sResponse);   
					appState.WriteContentsToFile( sTblName, sResponse);

					publishProgress(new String[] {"Completed ...  " + (i+1) + "/" + SyncSchemeRateCount + "\t (" + sTblName + " )"});   
				}
			}
			catch (Exception EX)
			{
				Log.i("Exception Occured ", "In Sync Scheme Rate ... " + EX.toString());
				return "error";
			}

			//  Last Update of the Scheme Rate of each price point
			try
			{
				String sUrl = "";
				String[] sChkTblName ;
				String sLastUpdateFileName = "";
				for(int i =0; i < SyncSchemeRateCount; i++)
				{
					sChkTblName = appState.split(sText2[i],"#");
					// This is the same url the ERGR stage fires next, but it goes through fireUrl
					// and is not added to arrUrlsFiredSuccessfully here.
					sUrl = appState.ERGRItemListURL + "&pricepoint=" + sChkTblName[1];
					sLastUpdateFileName = "LastUpdate" + sChkTblName[0] ;
					if(sUrl.indexOf("uid=") <= 0)
					{
						sUrl =  sUrl + "&uid=" + appState.sUserId  + "&pwd=" + appState.sPwd  ; 
					}
					sUrl = sUrl.replace(" ","%20");
					Log.i("URL Fired (run) =  ", MaskPwd(sUrl));		

					String sUrl3 = "http://" +appState.sIPAddress+"/" +appState.sPublishFoler+"/Default.aspx?platform=android&act=GetCurrentDateTime&uid="+
							appState.sUserId+"&pwd="+appState.sPwd;
					String sRespSync = fireUrl(sUrl);
					String sRespDate = fireUrl(sUrl3) ; 
					String sSchSyncRespAll = "";
					String[] sResponseArr =  appState.split(sRespSync, "~");
					for (int i1 = 0; i1 < sResponseArr.length; i1++)
					{
						// A record without "|" throws on the next line and ends this stage for all
						// remaining price points. That failure is only logged and does not fail
						// the sync.
						String[] sResponseNew = appState.split(sResponseArr[i1], "|");
						// Field 1 of each "|" record is paired with the server date, and the
						// records are joined with "#". For example, a reply of "X|10~Y|20" with
						// date D gives "10~D#20~D".
						String sSchSyncRespNew = sResponseNew[ 1 ] + "~" + sRespDate; 
						if (sSchSyncRespAll.length() > 0)
						{
							sSchSyncRespAll = sSchSyncRespAll  + "#" + sSchSyncRespNew;
						} else sSchSyncRespAll = sSchSyncRespNew;
					}

					// Unlike the other tables, this file uses "~" inside a record and "#" between
					// records.
					appState.WriteContentsToFile( sLastUpdateFileName, sSchSyncRespAll);
				}
			}catch (Exception ex)
			{
				Log.i("Error writing File LastUpdate...", ex.toString());
			}

			//  ERGR Replacement Item List of each price point
			try
			{
				String sUrl = "", sTblName = "";
				String[] sChkTblName ;
				for(int i =0; i < SyncSchemeRateCount; i++)
				{
					sChkTblName = appState.split(sText2[i],"#");
					sUrl = appState.ERGRItemListURL + "&pricepoint=" + sChkTblName[1];
					sTblName = "ERGRReplItemList" + sChkTblName[0];
					if(sUrl.indexOf("uid=") <= 0)
					{
						sUrl =  sUrl + "&uid=" + appState.sUserId  + "&pwd=" + appState.sPwd  ; 
					}
					sUrl = sUrl.replace(" ","%20");
					Log.i("URL Fired (run) =  ", MaskPwd(sUrl));	
					String sTblContents = appState.GetContentsGenTable(sTblName);

					if (UrlExistInFiredUrlsArrayList(sUrl) && sTblContents.trim() != "" && !sTblContents.trim().equals(null))
					{
						bSkippedSync = true;
						publishProgress(new String[] {"Completed ...  " + (i+1) + "/" + SyncSchemeRateCount + "\t (" + sTblName + " )"});   
						sResponse = "";
					}
					else
					{
						bSkippedSync = false;
						try 
						{
							Log.i("URL Fired (run) =  ", MaskPwd(sUrl));		
							URL url = new URL(sUrl);
							URLConnection yc = url.openConnection();
							yc.setConnectTimeout(30000);
							yc.setReadTimeout(30000);
							BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()),20000);
							String inputLine = "";
							Log.i("hi21234","hi221434");

							while ((inputLine = in.readLine()) != null) 
							{
								Log.i("Line Read",inputLine);
								list_for_buffer.add(inputLine);
							}

							in.close();	

							try
							{
								sResponse = list_for_buffer.get(0).toString();
							}
							catch (Exception ex)
							{
								Log.i("Blank Response From Server","For : " + MaskPwd(sUrl) );
								sResponse = "";
							}
							Log.i("AddResponseGenTable...line1 ",sResponse);								
							int ind1 = sResponse.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(ind1));
							if ( ind1 >=0 )
							{
								String sResp = "";
								sResp = sResponse.substring(0,ind1).trim(); 
								sResponse = sResp.trim();

							}
							list_for_buffer.clear();
							Log.i("sResponse here in GetUrlOutputCommon Function ",sResponse);	
							appState.arrUrlsFiredSuccessfully.add(appState.arrUrlsFiredSuccessfully.size(), sUrl);
						} 
						catch (Exception ex) 
						{
							Log.i("Connection Timeout","Please try again later..."+ex.toString());
							Log.i("Exception Occured","In GetUrlOutput   "+ex.toString());

							sResponse = "error";	
						}					
					}

					if (sResponse.equalsIgnoreCase("error"))
					{
						return "error";
					}

					SyncSchemeRateName.add(sTblName);
					SyncSchemeRateResponse.add(sResponse);   
					appState.WriteContentsToFile( sTblName, sResponse);

					publishProgress(new String[] {"Completed ...  " + (i+1) + "/" + SyncSchemeRateCount + "\t (" + sTblName + " )"});   
				}
			}
			catch (Exception EX)
			{
				Log.i("Exception Occured ", "In Sync Scheme Rate ... " + EX.toString());
				return "error";
			}

			//  For Price List 
			try
			{
				(new String[1])[0] = "";

				Log.i("Starting ", "Sync Price List");

				sResponse = appState.GetContentsGenTable("PRICEPTINDTBL");

				String[] sText4 = {};
				sText4 = appState.ArrayFromString(sResponse);
				int iPrCount = sText4.length;

				Log.i("FillSchwisePFItems", "Now Filling Price Lists");
				for(int i1 =0; i1 < iPrCount; i1++)
				{
					String[] sVal2;
					sVal2 = appState.split(sText4[i1],"#");
					String sUrl = appState.PricePointNewURL + "&ppid=" + sVal2[0] + "&pp=" + sVal2[1] ; 
					String sTblName2 = "PRICELIST" + sVal2[0] ;
					// Progress is reported before the fetch, so the name shown is the table being
					// worked on.
					publishProgress(new String[]{"Processing :  " + sTblName2 });

					if(sUrl.indexOf("uid=") <= 0)
					{
						sUrl =  sUrl + "&uid=" + appState.sUserId  + "&pwd=" + appState.sPwd  ; 
					}
					sUrl = sUrl.replace(" ","%20");
					Log.i("URL Fired (run) =  ", MaskPwd(sUrl));	
					String sTblContents = appState.GetContentsGenTable(sTblName2);


					if (UrlExistInFiredUrlsArrayList(sUrl) && sTblContents.trim() != "" && !sTblContents.trim().equals(null))
					{
						bSkippedSync = true;

						publishProgress(new String[] {"Completed ...  " + (i1+1) + "/" + iPrCount + "\t (" + sTblName2 + " )"});   
						sResponse = "";
					}   
					else
					{
						bSkippedSync = false;
						try 
						{
							Log.i("URL Fired (run) =  ", MaskPwd(sUrl));		
							URL url = new URL(sUrl);
							URLConnection yc = url.openConnection();
							yc.setConnectTimeout(30000);
							yc.setReadTimeout(30000);
							BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()),20000);
							String inputLine = "";
							Log.i("hi21234","hi221434");

							while ((inputLine = in.readLine()) != null) 
							{
								Log.i("Line Read",inputLine);
								list_for_buffer.add(inputLine);
							}

							in.close();	

							try
							{
								sResponse = list_for_buffer.get(0).toString();
							}
							catch (Exception ex)
							{
								Log.i("Blank Response From Server","For : " + MaskPwd(sUrl) );
								sResponse = "";
							}
							Log.i("AddResponseGenTable...line1 ",sResponse);								
							int ind1 = sResponse.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(ind1));
							if ( ind1 >=0 )
							{
								String sResp = "";
								sResp = sResponse.substring(0,ind1).trim(); 
								sResponse = sResp.trim();

							}
							list_for_buffer.clear();
							Log.i("sResponse here in GetUrlOutputCommon Function ",sResponse);	
							appState.arrUrlsFiredSuccessfully.add(appState.arrUrlsFiredSuccessfully.size(), sUrl);
						} 
						catch (Exception ex) 
						{
							Log.i("Connection Timeout","Please try again later..."+ex.toString());
							Log.i("Exception Occured","In GetUrlOutput   "+ex.toString());

							sResponse = "error";	
							
						}					
					}

					if (sResponse.equalsIgnoreCase("error"))
					{
						return "error";
					}

					appState.WriteContentsToFile( sTblName2, sResponse);

					publishProgress(new String[] {"Completed ...  " + (i1+1) + "/" + iPrCount + "\t (" + sTblName2 + " )"});   
				}

				//  Get Items with Multiple MRP
				Log.i("FillItemsWithMultipleMRPs", "Now Filling Items with multiple MRPs");
				for(int i3 =0; i3 < iPrCount; i3++)
				{
					String sVal123= sText4[i3];
					String[] sText5 = {};
					sText5 = appState.split(sVal123,"#");
					String sUrl = appState.ItemsMultipleMrpsURL + "&ppid=" + sText5[0] + "&pp=" + sText5[1] ;
					String sTblName = "ITEMMULTIPLEMRPS" + sText5[0] ;
					publishProgress(new String[]{"Processing :  " + sTblName });

					if(sUrl.indexOf("uid=") <= 0)
					{
						sUrl =  sUrl + "&uid=" + appState.sUserId  + "&pwd=" + appState.sPwd  ; 
					}
					sUrl = sUrl.replace(" ","%20");
					Log.i("URL Fired (run) =  ", MaskPwd(sUrl));

					String sTblContents = appState.GetContentsGenTable(sTblName);

					if (UrlExistInFiredUrlsArrayList(sUrl) && sTblContents.trim() != "" && !sTblContents.trim().equals(null))
					{
						bSkippedSync = true;
						publishProgress(new String[] {"Completed ...  " + (i3+1) + "/" + iPrCount + "\t (" + sTblName + " )"});   
						sResponse = "";
					}
					else
					{
						bSkippedSync = false;
						try 
						{
							Log.i("URL Fired (run) =  ", MaskPwd(sUrl));		
							URL url = new URL(sUrl);                        
							URLConnection yc = url.openConnection();


							// Items with multiple MRPs get the longer 2 minute timeouts and the
							// 30000 character buffer.
							yc.setConnectTimeout(120000);
							yc.setReadTimeout(120000);
							BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream())
							,30000);

							String inputLine = "";
							Log.i("hi21234","hi221434");

							while ((inputLine = in.readLine()) != null) 
							{
								Log.i("Line Read",inputLine);
								list_for_buffer.add(inputLine);
							}

							in.close();	

							try
							{
								sResponse = list_for_buffer.get(0).toString();
							}
							catch (Exception ex)
							{
								Log.i("Blank Response From Server","For : " + MaskPwd(sUrl) );
								sResponse = "";
							}
							Log.i("AddResponseGenTable...line1 ",sResponse);								
							int ind1 = sResponse.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(ind1));
							if ( ind1 >=0 )
							{
								String sResp = "";
								sResp = sResponse.substring(0,ind1).trim(); 
								sResponse = sResp.trim();

							}
							list_for_buffer.clear();
							Log.i("sResponse here in GetUrlOutputCommon Function ",sResponse);	
							appState.arrUrlsFiredSuccessfully.add(appState.arrUrlsFiredSuccessfully.size(), sUrl);
						} 
						catch (Exception ex) 
						{
							Log.i("Connection Timeout","Please try again later..."+ex.toString());
							Log.i("Exception Occured","In GetUrlOutput   "+ex.toString());

							sResponse = "error";	
						}
					}
					if (sResponse.equalsIgnoreCase("error"))
					{
						return "error";
					}
					appState.WriteContentsToFile( sTblName, sResponse);
					publishProgress(new String[] {"Completed ...  " + (i3+1) + "/" + iPrCount + "\t (" + sTblName + " )"});   
				}

				//  Distinct Price Points for discount on total
				String sUrl = appState.GetDistinctPricePoint + "&uid=" + appState.sUserId + "&pwd=" + appState.sPwd;
				sUrl = sUrl.replace(" ","%20");
				Log.i("URL Fired (run) =  ", MaskPwd(sUrl));
				String sTblContents = appState.GetContentsGenTable("PRICEPOINTSFORDISCONTOTAL");

				if (UrlExistInFiredUrlsArrayList(sUrl) && sTblContents.trim() != "" && !sTblContents.trim().equals(null))
				{
					bSkippedSync = true;
					publishProgress(new String[] {"Sync Price List Processing  : " + "PRICEPOINTSFORDISCONTOTAL"});
					sResponse = "";
				}
				else
				{
					bSkippedSync = false;
					try 
					{
						Log.i("URL Fired (run) =  ", MaskPwd(sUrl));		
						URL url = new URL(sUrl);
						URLConnection yc = url.openConnection();
						yc.setConnectTimeout(30000);
						yc.setReadTimeout(30000);
						BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()),20000);
						String inputLine = "";
						Log.i("hi21234","hi221434");

						while ((inputLine = in.readLine()) != null) 
						{
							Log.i("Line Read",inputLine);
							list_for_buffer.add(inputLine);
						}

						in.close();	

						try
						{
							sResponse = list_for_buffer.get(0).toString();
						}
						catch (Exception ex)
						{
							Log.i("Blank Response From Server","For : " + MaskPwd(sUrl) );
							sResponse = "";
						}
						Log.i("AddResponseGenTable...line1 ",sResponse);								
						int ind1 = sResponse.toString().indexOf("<!DOCTYPE");
						Log.i("index -- ", String.valueOf(ind1));
						if ( ind1 >=0 )
						{
							String sResp = "";
							sResp = sResponse.substring(0,ind1).trim(); 
							sResponse = sResp.trim();

						}
						list_for_buffer.clear();
						Log.i("sResponse here in GetUrlOutputCommon Function ",sResponse);	
						appState.arrUrlsFiredSuccessfully.add(appState.arrUrlsFiredSuccessfully.size(), sUrl);
					} 
					catch (Exception ex) 
					{
						Log.i("Connection Timeout","Please try again later..."+ex.toString());
						Log.i("Exception Occured","In GetUrlOutput   "+ex.toString());

						sResponse = "error";	
					}
				}
				if (sResponse.equalsIgnoreCase("error"))
				{
					return "error";
				}
				appState.WriteContentsToFile("PRICEPOINTSFORDISCONTOTAL", sResponse);
				publishProgress(new String[] {"Sync Price List Processing  : " + "PRICEPOINTSFORDISCONTOTAL"});
			}
			catch ( Exception EX )
			{
				Log.i("Exception Occured", "In Sync PriceList ... " + EX.toString());
			}


			// END is written only when every stage that can abort has finished. A run that
			// returned "error" leaves DMDSTATUS at the START written at the top.
			appState.InitTableWithThis("DMDSTATUS", "END" );

			try
			{
				appState.SetGlobVarsFromCompConfig();
			}catch ( Exception ex )
			{
				Log.i("MenuList...", "error in SetGlobVarsFromCompConfig");
			}
			appState.bFilledArraysFromRecordStore = false;

			// Fill Competitors Table In Store after competitors data downloaded and written to file
			appState.OpenOrCreateDB();

			// The Competitors table is dropped and rebuilt on every run, even when the COMPETITORS
			// master was skipped. It is rebuilt from the stored contents.
			appState.dropTable("Competitors");

			appState.CreateCompetitorsMaster();

			try
			{
				// Single quotes are removed from the values before they are bound.
				sResponse = appState.replaceString(appState.GetContentsGenTable("COMPETITORS"), "'", "", true);	

				if (sResponse.indexOf("~") > 0)
				{
					String[] sRecTerminatorIndex = appState.split(sResponse, "~");

					for (int i = 0; i < sRecTerminatorIndex.length; i++)
					{
						// Records whose first character is "#" are skipped. A record needs six "#"
						// fields; a shorter one throws and stops the inserts for all records after
						// it.
						if(sRecTerminatorIndex[i].indexOf("#") > 0)
						{
							String[] sColTerminatorIndex = appState.split(sRecTerminatorIndex[i], "#");

							String sSQL = "Insert into Competitors" + "(CompetitorCode, CompetitorName, RegionCode, RegionName, AreaCode, AreaName)" + 
									" VALUES (?, ?, ?, ?, ?, ?)";
							appState.SQLITEDATABASE.execSQL(sSQL, new Object[] {sColTerminatorIndex[0], sColTerminatorIndex[1], sColTerminatorIndex[2], sColTerminatorIndex[3], sColTerminatorIndex[4], sColTerminatorIndex[5]});	
						}

					}
				}


			} catch (Exception ex)
			{
				Log.i("Err..FillCmps",ex.toString());
			}

			
			// Filling Competitors Products Master to Store

			appState.OpenOrCreateDB(); 
			appState.dropTable("CompetitorProducts");
			appState.CreateCompetitorProductsMaster();

			try
			{
				sResponse = appState.GetContentsGenTable("COMPETITORPRODUCTS");	

				if (sResponse.indexOf("~") > 0)
				{
					String[] sRecTerminatorIndex = appState.split(sResponse, "~");

					for (int i = 0; i < sRecTerminatorIndex.length; i++)
					{
						// The same record rules apply as for Competitors, but quotes are kept.
						if(sRecTerminatorIndex[i].indexOf("#") > 0)
						{
							String[] sColTerminatorIndex = appState.split(sRecTerminatorIndex[i], "#");

							String sSQL = "Insert into CompetitorProducts" + "(CompetitorCode, CompetitorName, SubCatCode, SubCatName, ProductCode, ProductName)" + 
									" VALUES (?, ?, ?, ?, ?, ?)";
							appState.SQLITEDATABASE.execSQL(sSQL, new Object[] {sColTerminatorIndex[0], sColTerminatorIndex[1], sColTerminatorIndex[2], sColTerminatorIndex[3], sColTerminatorIndex[4], sColTerminatorIndex[5]});	
						}

					}
				}


			} catch (Exception ex)
			{
				Log.i("Err..FillCmpPrs",ex.toString());
			}

			FillPricePtSchWiseProdDetails();
			
			// Fill Schemes to Store
			appState.OpenOrCreateDB();
			appState.CreateSchemesMaster();

			try
			{
				sResponse = appState.GetContentsGenTable("PRICEPTSCHTBL");

				if (sResponse.indexOf("~") > 0)
				{
					String[] sRecTerminatorIndex = appState.split(sResponse, "~");

					for (int i = 0; i < sRecTerminatorIndex.length; i++)
					{
						if(sRecTerminatorIndex[i].indexOf("#") > 0)
						{
							String[] sColTerminatorIndex = appState.split(sRecTerminatorIndex[i], "#");

							// Field 2 holds "^"-separated code:name pairs. For example,
							// "P1#Price1#S1:One^S2:Two" inserts the rows (P1, Price1, S1, One) and
							// (P1, Price1, S2, Two). A price point whose field 2 has no "^" after
							// its first character inserts no rows.
							if (sColTerminatorIndex[2].indexOf("^")>0)
							{
								// sColTerminatorIndex[2] --->  Values of SchemeCode:SchemeDescription
								String[] sArrSch = appState.split(sColTerminatorIndex[2], "^");

								for(int i1 = 0; i1 < sArrSch.length; i1++)
								{
									if (sArrSch[i1].indexOf(":")>0)
									{
										// Only the first two ":" parts are used, so a scheme name
										// containing ":" is cut at that point.
										String[] sArrSch2 = appState.split(sArrSch[i1], ":");

										String sSQL = "Insert into Schemes" + "(PricePointCode, PricePointDescr, SchemeCode, SchemeName)" + 
												" VALUES (?, ?, ?, ?)";
										appState.SQLITEDATABASE.execSQL(sSQL, new Object[] {sColTerminatorIndex[0], sColTerminatorIndex[1], sArrSch2[0], sArrSch2[1]});	

									}
								}
							}
						}
					}
				}


			} catch (Exception ex)
			{
				Log.i("Err..FillSchs",ex.toString());
			}

			publishProgress(new String[] {"Sync Masters Completed Successfully "});
			return "Sync Masters Completed.";
		}

		/**
		 * Runs on the UI thread with the string returned by doInBackground.
		 */
		@Override
		protected void onPostExecute( String sValue )
		{
			super.onPostExecute(sValue);
			MaproGlobal appState =(MaproGlobal)getApplicationContext();

			try
			{
				// Any failure while dismissing is ignored so that the result is still handled.
				if (dialog.isShowing()) 
				{
					dialog.dismiss();
				}
			}
			catch(Exception ex){}

			
			if ( ! sValue.equalsIgnoreCase("error"))
			{

				try
				{
					String sRespFromCompConfig =appState. GetContentsGenTable("COMPANYCONFIG");
				    // Field 38 of the "~"-split company config decides this. A config with fewer
				    // than 39 fields throws, and the failure is swallowed.
				    String sSPCtgry = appState.split(sRespFromCompConfig, "~")[38];
				    if ( sSPCtgry.trim().equalsIgnoreCase("y"))
				    {
				       appState.InitTableWithThis("COMPULSARYPRICELISTCHANGE", "" );
				     }
				   }catch (Exception EX)
				   {}


				// The result text is shown only on success. After "error" the last progress
				// message stays on screen.
				textview1.setText(sValue);

				// Selfie setting from the company configuration
				String sRespCompConfig = "";
				sRespCompConfig = appState.GetContentsGenTable("COMPANYCONFIG");
				if ((sRespCompConfig != null || !sRespCompConfig.equalsIgnoreCase("")) && sRespCompConfig.indexOf("~") > 0)
				{
					String[] sArrConfigValues = appState.split(sRespCompConfig, "~");
					try
					{
						// Field 35 lists the business categories for which a selfie is compulsory.
						// The match is a substring test, so "GT,MT" with category "MT" gives Y,
						// and an empty category matches any non-empty list.
						appState.gSelfieCompulsary = sArrConfigValues[35];
						if(appState.gSalesPersonBusinessCategory.trim().equals(""))
						{
							appState.gSalesPersonBusinessCategory = appState.GetContentsGenTable("SALESPERSONBUSINESSCAT");
						}
						if (! appState.gSelfieCompulsary.trim().equals("")
								&& appState.gSelfieCompulsary.trim().indexOf(appState.gSalesPersonBusinessCategory) != -1 )
						{
							appState.InitTableWithThis("SELFIECOMPULSARY", "Y");
						}else
							appState.InitTableWithThis("SELFIECOMPULSARY", "N");
					}
					catch(Exception EX)
					{
						// A config too short for field 35, or any other failure here, is recorded
						// as N.
						appState.InitTableWithThis("SELFIECOMPULSARY", "N");

					}
				}


			}

		}

		/**
		 * Runs on the UI thread before doInBackground starts.
		 */
		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Downloading Data\nPlease wait....");
		}

		@Override
		protected void onProgressUpdate (String... values)
		{
			super.onProgressUpdate(values);
			// Every publishProgress call in this task passes a single string, so only values[0] is
			// shown.
			textview1.setText(values[0]);
		}


	}


}
