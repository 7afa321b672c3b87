package com.example.maprofire;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.telephony.SmsManager;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

/**
 * The application object every screen casts getApplicationContext() to: the app's shared state,
 * its tables (one "<name>.txt" file each in the files folder), the SQLite database, the server
 * URLs and the string helpers.
 */
public class MaproGlobal extends Application {

	// Server: FIXED_LOGIN_IP (host:port of the login server) comes from R.string.fixed_login_ip.
	public static String FIXED_LOGIN_IP = "";
	public String sHttp = "http://";
	// Folders of Login.aspx and Default.aspx on the servers (settings, read in onCreate).
	public String sLoginPublishFolder = "";
	public static String sPublishFoler = "";

	// Set in onCreate. These stay relative: callers put "http://" + host in front.
	public static String GetCustomerId = "";
	public static String GetRoutePlan = "";
	public static String IdentifyUser = "";
	public static String CheckIfPromoterURL = "";
	public static String TodaysAttendanceURL = "";
	public static String CheckPassPhraseURL = "";
	// Relative until RedefineUrls makes it absolute (ActivationForm handles both).
	public static String CompanyConfigURL = "";
	public static String ReactivationURL = "";

	// Set by RedefineUrls(host).
	public static String AddExpiryReturnInfoURL = "";
	public static String AddGoodsReturnInfoURL = "";
	public static String AddRetailerDetailsURL = "";
	public static String AllOrderDetailsURl = "";
	public static String AskingRateReportURL = "";
	public static String BusinessCatMasterURL = "";
	public static String CatWiseSubCatURL = "";
	public static String CloseDayURL = "";
	public static String CompetitorProductsURL = "";
	public static String CompetitorsMasterURL = "";
	public static String DailySalesURL = "";
	public static String DateMismatchUrl = "";
	public static String DiscontinuationURL = "";
	public static String DownloadImageURL = "";
	public static String DownloadLogoURL = "";
	public static String ERGRItemListURL = "";
	public static String fileUploadURL = "";
	public static String GetAllItemsHSNCodesURL = "";
	public static String GetAllRoutesListURL = "";
	public static String GetContacts = "";
	public static String GetDistinctPricePoint = "";
	public static String GetFantomRouteRetailersURL = "";
	public static String GetFantomRoutesURL = "";
	public static String GetHistoryOfDateURL = "";
	public static String GetLoadingSlipURL = "";
	public static String GetMessageForUser = "";
	public static String GetMessagesURL = "";
	public static String GetMonthlyTargetURL = "";
	public static String GetNoOrderReasonsListURL = "";
	public static String GetOrderAndInvoiceHistory = "";
	public static String GetOrderItemQtysUrl = "";
	public static String GetOutStandingBillsURL = "";
	public static String GetPreviousMessagesURL = "";
	public static String GetProductCodesURL = "";
	public static String GetProductSummaryLS = "";
	public static String GetReportingAuthorityEmailURL = "";
	public static String GetReportingToAuthorityURL = "";
	public static String GetRetailersListLS = "";
	public static String GetServerDateUrl = "";
	public static String GetStateHSNURL = "";
	public static String GetStoreVisitSequenceURL = "";
	public static String GetTodaysNoOrderCountURL = "";
	public static String GetWeeklyTargetURL = "";
	public static String HolidayURL = "";
	public static String ItemCateoryForCompFBURL = "";
	public static String ItemCateoryMasterURL = "";
	public static String ItemsMultipleMrpsURL = "";
	public static String LastOrderDetailsURL = "";
	public static String LocationURL = "";
	public static String MeetingURL = "";
	public static String MonthlyGetTopFiveProducts = "";
	public static String MonthlyGetTopFiveShops = "";
	public static String MonthlyReportUrl = "";
	public static String NoOrderReasonURL = "";
	public static String NoPaymentReasonURL = "";
	public static String OnLeaveURL = "";
	public static String OrderHistoryURL = "";
	public static String OtherOrderReasonURL = "";
	public static String OtherWorkURL = "";
	public static String OutstandingBillUrl = "";
	public static String PendingInvoicesListURL = "";
	public static String PickupLocationURL = "";
	public static String PricePointIndexURL = "";
	public static String PricePointNewURL = "";
	public static String PricePointSchemeURL = "";
	public static String pricepointschemewiserateNewURL = "";
	public static String PricePointSchemeWSURL = "";
	public static String ReplacementOrderURL = "";
	public static String RetailerAddressURL = "";
	public static String RetCompulsoryFieldsURL = "";
	public static String RouteListURL = "";
	public static String SalesPersonBusinessCatURL = "";
	public static String SalesPersonNameURL = "";
	public static String SaveCompetitorURL = "";
	public static String SaveCompFeedbackURL = "";
	public static String SaveFantomRouteRetailersURL = "";
	public static String SaveFantomRouteURL = "";
	public static String SaveStoreVisitSequenceURL = "";
	public static String SchemeFreeItemsPPURL = "";
	public static String SchemeFreeItemsPPWSURL = "";
	public static String SchemeInfoURL = "";
	public static String SchemeMasterURL = "";
	public static String SchemePurchaseItemsPPURL = "";
	public static String SchemePurchaseItemsPPWSURL = "";
	public static String SchemeSlabURL = "";
	public static String SelectedRouteRetailerURL = "";
	public static String SendUserDeviceURL = "";
	public static String SetDefaultRouteURL = "";
	public static String SetStockTakingURL = "";
	public static String TodaysOrderedRetailerURL = "";
	public static String TodaysRouteURL = "";
	public static String UpdateCompetitorURL = "";
	public static String UpdateRetailerDetailsURL = "";
	public static String UploadCompetitorImageURL = "";
	public static String uploadSelfie = "";
	public static String uploadURL = "";
	public static String WeeklyGetTopFiveProducts = "";
	public static String WeeklyGetTopFiveShops = "";
	public static String WeeklyReportUrl = "";

	public SQLiteDatabase SQLITEDATABASE;

	// Table names (the key of each stored table).
	public final String ActivityLog = "ActivityLog";
	public final String AllItemsHSNCodes = "AllItemsHSNCodes";
	public final String ALLOWORDERFROMOTHERROUTE = "ALLOWORDERFROMOTHERROUTE";
	public final String ALLOWPRICELISTCHANGE = "ALLOWPRICELISTCHANGE";
	public final String BUSCATTBL = "BUSCATTBL";
	public final String CatMasterCFBTBL = "CatMasterCFBTBL";
	public final String CLUSTROUTESTBL = "CLUSTROUTESTBL";
	public final String COMPANYCONFIG = "COMPANYCONFIG";
	public final String COMPETITORS = "COMPETITORS";
	public final String COMPULSARYPRICELISTCHANGE = "COMPULSARYPRICELISTCHANGE";
	public final String CUSTID = "CUSTID";
	public final String DisplayUserMessage = "DisplayUserMessage";
	public final String DISPLAYWEIGHTINPREVIEW = "DISPLAYWEIGHTINPREVIEW";
	public final String DMDSTATUS = "DMDSTATUS";
	public final String EditRoutePlanValues = "EditRoutePlanValues";
	public final String ERGRITEMSTBL = "ERGRITEMSTBL";
	public final String ExpForRetDP = "ExpForRetDP";
	public final String FLUSHEDHOLIDAYURL = "FLUSHEDHOLIDAYURL";
	public final String FLUSHEDLEAVEURL = "FLUSHEDLEAVEURL";
	public final String FLUSHEDMEETINGURL = "FLUSHEDMEETINGURL";
	public final String FLUSHEDOTHERWORKURL = "FLUSHEDOTHERWORKURL";
	public final String GoodsForRetDP = "GoodsForRetDP";
	public final String IDENTIFYUSER = "IDENTIFYUSER";
	public final String ITEMCATTBL = "ITEMCATTBL";
	public final String LAST_LOGIN_DATE = "LAST_LOGIN_DATE";
	public final String LOGINRESPONSE = "LOGINRESPONSE";
	public final String MessagesTBLINBOX = "MessagesTBLINBOX";
	public final String MessagesTBLOUTBOX = "MessagesTBLOUTBOX";
	public final String MessagesTBLSENTBOX = "MessagesTBLSENTBOX";
	public final String MOBILEINFO = "MOBILEINFO";
	public final String MTRetailerStoreSequence = "MTRetailerStoreSequence";
	public final String NEWLYADDEDRETSTBL = "NEWLYADDEDRETSTBL";
	public final String NOORDSOTHERRETSTBL = "NOORDSOTHERRETSTBL";
	public final String NORETAILERSAVETIME = "NORETAILERSAVETIME";
	public final String NOSTOCKTAKINGTBL = "NOSTOCKTAKINGTBL";
	public final String NotificationData = "NotificationData";
	public final String ORDEREDRETAILERINDEX = "ORDEREDRETAILERINDEX";
	public final String OrderedRetailerTBL = "OrderedRetailerTBL";
	public final String ORDEREDRETROUTES = "ORDEREDRETROUTES";
	public final String OrderForRetDP = "OrderForRetDP";
	public final String ORETSWOORDERTBL = "ORETSWOORDERTBL";
	public final String OTHERORDERREASONMASTERTBL = "OTHERORDERREASONMASTERTBL";
	public final String OTHERWORK = "OTHERWORK";
	public final String PASSWORD = "PASSWORD";
	public final String PricePointScheme = "PricePointScheme";
	public final String PricePointSchemeMaster = "PricePointSchemeMaster";
	public final String PricePointSchemeProducts = "PricePointSchemeProducts";
	public final String PRICEPTSCHTBL = "PRICEPTSCHTBL";
	public final String RepForRetDP = "RepForRetDP";
	public final String RETAILER = "RETAILER";
	public final String RETAILER_ADDRESS_INFO = "RETAILER_ADDRESS_INFO";
	public final String RETAILER_OWNER_INFO = "RETAILER_OWNER_INFO";
	public final String RETAILER_RELATED_INFO = "RETAILER_RELATED_INFO";
	public final String RETAILERCODES = "RETAILERCODES";
	public final String RETAILERSAVETIME = "RETAILERSAVETIME";
	public static final String SchemeClosingInfo = "SCHINFOTBL";
	public final String SCHMASTERTBL = "SCHMASTERTBL";
	public final String SCHSLABTBL = "SCHSLABTBL";
	public final String ShowUserRouteList = "ShowUserRouteList";
	public final String SPNAME = "SPNAME";
	public final String StateHSN = "StateHSN";
	public final String STKPRICEPOINTSCHEME = "STKPRICEPOINTSCHEME";
	public final String STORECOMPEDIT = "STORECOMPEDIT";
	public final String STORECOMPETITOR = "STORECOMPETITOR";
	public final String STORECOMPFEEDBACK = "STORECOMPFEEDBACK";
	public final String STOREHOLIDAYURL = "STOREHOLIDAYURL";
	public final String STORELEAVEURL = "STORELEAVEURL";
	public final String STOREMEETINGURL = "STOREMEETINGURL";
	public final String STOREOTHERWORKURL = "STOREOTHERWORKURL";
	public final String STOREPROMOTER = "STOREPROMOTER";
	public final String STOREROUTE = "STOREROUTE";
	public final String STORETRURLS = "STORETRURLS";
	public final String TODAYS_RET_PHOTOS_PO = "TODAYS_RET_PHOTOS_PO";
	public final String TodaysAttendance = "TodaysAttendance";
	public final String TodaysDate = "TodaysDate";
	public final String TODAYSDISCRETS = "TODAYSDISCRETS";
	public final String TODAYSHOLIDAYS = "TODAYSHOLIDAYS";
	public final String TODAYSLEAVES = "TODAYSLEAVES";
	public final String TODAYSMEETINGS = "TODAYSMEETINGS";
	public final String TODAYSORDERLATLONS = "TODAYSORDERLATLONS";
	public final String TODAYSOTHERROUTEOUTLETS = "TODAYSOTHERROUTEOUTLETS";
	public final String TODAYSOTHERWORK = "TODAYSOTHERWORK";
	public final String TODAYSPOPHOTOS = "TODAYSPOPHOTOS";
	public final String TODAYSRET_MER_PH_DESCR = "TODAYSRET_MER_PH_DESCR";
	public final String TODAYSRET_MER_PHOTOS = "TODAYSRET_MER_PHOTOS";
	public final String TODAYSRETPH_DESCR = "TODAYSRETPH_DESCR";
	public final String TODAYSRETPHOTOS = "TODAYSRETPHOTOS";
	public final String TODAYSTOTORDAMT = "TODAYSTOTORDAMT";
	public final String UnpushedDataFound = "UnpushedDataFound";
	public final String USERDEVICEID = "USERDEVICEID";
	public final String USERIDPASSWORD = "USERIDPASSWORD";
	public final String UserMessages = "UserMessages";
	public final String WSPLSETTINGS = "WSPLSETTINGS";

	// Scheme types and scheme validation kinds.
	public final String SCHEME_DISC_AMOUNT_ON_RATE = "DiscAmountOnRate";
	public final String SCHEME_DISC_AMOUNT_ON_TOTAL = "DiscAmountOnTotal";
	public final String SCHEME_DISC_PERC_ON_RATE = "DiscPercOnRate";
	public final String SCHEME_DISC_PERC_ON_TOTAL = "DiscPercOnTotal";
	public final String SCHEME_DISC_PERC_ON_VALUE = "DiscPercOnValue";
	public final String SCHEME_FREE_QTY = "FreeQuantity";
	public final String SCHEME_FREE_QTY_ON_TOTAL = "FreeQuantityOnTotal";
	public final String VALIDATE_SCHEME_DISC_PERC = "DiscPerc";
	public final String VALIDATE_SCHEME_ITEM_DISCOUNT_AMT = "ItemDiscountAmt";
	public final String VALIDATE_SCHEME_RATIO = "Ratio";
	public final String SCHEME_FREE_QTY_FIXED = "FreeQuantityFixed";
	public final String VALIDATE_SCHEME_FREE_AMT = "FreeAmt";
	public final String VALIDATE_SCHEME_TOT_ORD_QTY = "TotOrdQty";

	// State shared by the screens.
	public int AllowedFreeQty = 0;
	public ArrayList<String> AppSchemeValidUpto = new ArrayList<String>();
	public ArrayList<String> arlRouteCodesRetAddition = new ArrayList<String>();
	public ArrayList<String> arlRoutesRetAddition = new ArrayList<String>();
	public String[] arORetailerInfo;
	public ArrayList<String> arrAppSchemes = new ArrayList<String>();
	public ArrayList<String> arrAppSchemesCode = new ArrayList<String>();
	public String[] arrBusiCat;
	public String[] arrBusiCatCode;
	public ArrayList<String> arrCategoriesCFBList = new ArrayList<String>();
	public String[] arrCategoriesList;
	public ArrayList<String> arrCategoryCodeCFBList = new ArrayList<String>();
	public ArrayList<String> arrCategoryCodeList = new ArrayList<String>();
	public ArrayList<String> arrCategoryNameCFBList = new ArrayList<String>();
	public ArrayList<String> arrCategoryNameList = new ArrayList<String>();
	public String[] arrClass = { "A", "B", "C", "Standalone" };
	public String[] arrDisplayRetsOfSelRoute;
	public ArrayList<String> arrExpiryReturnCodeList = new ArrayList<String>();
	public ArrayList<String> arrExpiryReturnList = new ArrayList<String>();
	public ArrayList<String> arrFantomRetailerCodes = new ArrayList<String>();
	public ArrayList<String> arrFantomRetailers = new ArrayList<String>();
	public ArrayList<String> arrFantomRouteCodes = new ArrayList<String>();
	public ArrayList<String> arrFantomRoutes = new ArrayList<String>();
	public String[] arrFreeItemCodes;
	public String[] arrFreeItems;
	public ArrayList<String> arrGoodsReturnCodeList = new ArrayList<String>();
	public ArrayList<String> arrGoodsReturnList = new ArrayList<String>();
	public ArrayList<String> arrGRERItemCodeList = new ArrayList<String>();
	public ArrayList<String> arrGRERItemList = new ArrayList<String>();
	public ArrayList<String> arrIndicesToShow = new ArrayList<String>();
	public String[] arrItemCodesInDiscOnValueSch;
	public String[] arrItemHSNCodes;
	public String[] arrItemsInDiscOnValueSch;
	public String[] arrManSettings = { "Order Summary", "Order Details" };
	public ArrayList<String> arrMatchingItemCodes = new ArrayList<String>();
	public ArrayList<String> arrMatchingItems = new ArrayList<String>();
	public String[] arrMItems;
	public ArrayList<String> arrMTRetaileNamesToDisplay = new ArrayList<String>();
	public ArrayList<String> arrMTRetailerAddrInfo = new ArrayList<String>();
	public ArrayList<String> arrMTRetailerCodes = new ArrayList<String>();
	public ArrayList<String> arrMTRetailerInfo = new ArrayList<String>();
	public ArrayList<String> arrMTRetailerNames = new ArrayList<String>();
	public ArrayList<String> arrMTRetailerPricePoints = new ArrayList<String>();
	public ArrayList<String> arrMTRouteCodes = new ArrayList<String>();
	public ArrayList<String> arrMTRouteNames = new ArrayList<String>();
	public String arrNoOrderedRetailers = "";
	public ArrayList<String> arrNoOrderReason = new ArrayList<String>();
	public ArrayList<String> arrNoOrderReasonCodes = new ArrayList<String>();
	public String[] arrNORetailerCodeList;
	public String[] arrNORetailerInfo;
	public String[] arrNORetailerList;
	public String[] arrNORetPricePointList;
	public String arrOrderedRetailers = "";
	public String[] arrORetailerCodeList;
	public String[] arrORetailerInfo;
	public String[] arrORetailerList;
	public String[] arrORetPricePointList;
	public ArrayList<String> arrOtherOrderReasons = new ArrayList<String>();
	public String[] arrPricePoint;
	public String[] arrPricePointScheme;
	public String[] arrPurchaseItemBasePCodes;
	public String[] arrPurchaseItemBasePNames;
	public String[] arrPurchaseItemCodes;
	public String[] arrPurchaseItemRatios;
	public String[] arrPurchaseItems;
	public String[] arrReplacementCatCodes;
	public String[] arrReplacementItemCodes;
	public String[] arrReplacementItemNames;
	public String[] arrRetAddrOfSelRoute;
	public String[] arrRetailerAddr;
	public ArrayList<String> arrRetailerCodeList = new ArrayList<String>();
	public String[] arrRetailerInfo;
	public ArrayList<String> arrRetailerList = new ArrayList<String>();
	public String[] arrRetCodesOfSelRoute;
	public String[] arrRetHist;
	public String[] arrRetInfoOfSelRoute;
	public ArrayList<String> arrRetLatLngImageShow = new ArrayList<String>();
	public ArrayList<String> arrRetLsItemSrc = new ArrayList<String>();
	public ArrayList<String> arrRetLstInvSrc = new ArrayList<String>();
	public String[] arrRetPPsOfSelRoute;
	public ArrayList<String> arrRetPricePointList = new ArrayList<String>();
	public String[] arrRetSettings = { "Order Summary", "Order Details" };
	public String[] arrRetsOfSelRoute;
	public ArrayList<String> arrRouteCodesForAddOutletOtherRoute = new ArrayList<String>();
	public ArrayList<String> arrRouteCodesForAddRetailer = new ArrayList<String>();
	public String[] arrRouteCodesRetAddition;
	public ArrayList<String> arrRouteSearch = new ArrayList<String>();
	public ArrayList<String> arrRouteSearchCode = new ArrayList<String>();
	public ArrayList<String> arrRoutesForAddOutletOtherRoute = new ArrayList<String>();
	public ArrayList<String> arrRoutesForAddRetailer = new ArrayList<String>();
	public String[] arrRoutesRetAddition;
	public String[] arrSchemeFreeItems;
	public String[] arrSchemeFreeQtySpecDisc = new String[0];
	public String[] arrSchemeMaster;
	public String[] arrSchemePurchaseItems;
	public String[] arrSelectedRouteCodes = new String[0];
	public String[] arrSelectedRoutes;
	public ArrayList<String> arrSelItemCodesForExpEntry = new ArrayList<String>();
	public ArrayList<String> arrSelItemCodesForReplEntry = new ArrayList<String>();
	public ArrayList<String> arrSelItemCodesForRetEntry = new ArrayList<String>();
	public ArrayList<String> arrSelItemsForExpEntry = new ArrayList<String>();
	public ArrayList<String> arrSelItemsForReplEntry = new ArrayList<String>();
	public ArrayList<String> arrSelItemsForRetEntry = new ArrayList<String>();
	public String[] arrSelRetInfo;
	public String[] arrStoredCFBFullRecord;
	public String[] arrStoredCFBs;
	public String[] arrStoredRetailers;
	public ArrayList<String> arrSubCategoryCodeList = new ArrayList<String>();
	public ArrayList<String> arrSubCategoryNameList = new ArrayList<String>();
	public ArrayList<String> arrTORouteSearch = new ArrayList<String>();
	public ArrayList<String> arrTORouteSearchCode = new ArrayList<String>();
	public String[] arrUnAssRouteCodesForAddRetailer;
	public String[] arrUnAssRoutesForAddRetailer;
	public String[] arrUnflushedNORetailerReasons;
	public String[] arrUnflushedNORetailers;
	public String[] arrUnflushedNORetCodes;
	public String[] arrUnflushedRetailers;
	public String[] arrUnflushedRetCodes;
	public ArrayList<String> arrUrlsFiredSuccessfully = new ArrayList<String>();
	public boolean bAddNewOutlet = false;
	public boolean bAddOutletFromOtherRoute = false;
	public boolean bAddrCompulsory = false;
	public boolean bAddRetailer = false;
	public boolean bBirthDateCompulsory = false;
	public boolean bBlankResponse = false;
	public boolean bCalledForEditOrderForm = false;
	public boolean bCalledFromFlushOrders = false;
	public boolean bCalledFromMenuPanaromaRoutes = false;
	public boolean bCalledFromNewOrderNOR = false;
	public boolean bCalledFromNewOrderOR = false;
	public boolean bCalledFromNoOrderRetailer = false;
	public boolean bCalledFromOrderedRetailer = false;
	public boolean bCalledFromPendingRetailer = false;
	public boolean bCalledFromProductRange = false;
	public boolean bCalledFromPurchaseOrder = false;
	public boolean bCalledFromPurchaseOrderOrdersList = false;
	public boolean bCalledFromUnFlushedRetailer = false;
	public boolean bCalledSyncMasters = false;
	public boolean bCallFreeItemsSavingByDefault = false;
	public boolean bCategoriesFound = false;
	public boolean bChangeRouteIsSelected = false;
	public boolean bClearVectorData = false;
	public boolean bContactPerCompulsory = false;
	public boolean bCSTCompulsory = false;
	public boolean bDayClosedFromBackdatedOrdersActivity = false;
	public boolean bDayCloseInProgress = false;
	public boolean bDisableSpecialDiscEntry = false;
	public boolean bDiscountAmount = false;
	public boolean bDiscountOnTotalApplied = false;
	public boolean bDiscPercOnTotalSchDefined = false;
	public boolean bDisplayCompCessColumn = false;
	public boolean bDisplayTheOrderForm = false;
	public boolean bEditCFB = false;
	public boolean bEditCompetitor = false;
	public boolean bEditedOrder = false;
	public boolean bEditOrder = false;
	public boolean bEditRetailer = false;
	public boolean bEmailIdCompulsory = false;
	public boolean bErrorWhileSaving = false;
	public boolean bFilledArraysFromRecordStore = false;
	public boolean bFlowBasedWorking = false;
	public boolean bFlushServiceIsRunning = false;
	public boolean bFocussedRetailer = false;
	public boolean bFreeQtyOnTotalSchDefined = false;
	public boolean bGetDistributorStock = false;
	public boolean bGlobalDiscountCheckOK = false;
	public boolean bLandmarkCompulsory = false;
	public boolean bMobileNoCompulsory = false;
	public boolean bModernTradeOptionsForSP = false;
	public boolean bPhoneCompulsory = false;
	public String bPhotoType = "";
	public boolean bPickedLocationForThisOrder = false;
	public boolean bProceedForDayClose = false;
	public boolean bProcessingRetailersList = false;
	public boolean bPromoterLogin = false;
	public boolean bReached = false;
	public boolean bReplaceOrderOK = false;
	public String bReturnEntryCalledFrom = "";
	public String bSearchCalledFrom = "";
	public boolean bSelectedOrderedRets = false;
	public boolean bSendSMSIfFirstOrder = false;
	public boolean bSetGlobalVariablesFromCompanyConfigTBL = false;
	public boolean bShopOwnerCompulsory = false;
	public boolean bShowDiscountPerc = false;
	public boolean bShowFreeItems = false;
	public boolean bShowFreeItemsButtonPressed = false;
	public boolean bShowFreeItemsOnTotalOnReviewForm = false;
	public boolean bShowPurchaseItems = false;
	public boolean bShowStockTBs = false;
	public boolean bSimpleServiceRunning = false;
	public boolean bStockYesNoBackup = false;
	public boolean bSuccessfulLogin = false;
	public boolean bTakeOrderMT = false;
	public boolean bUpdatedFreeQtyOnReviewForm = false;
	public boolean bUpdateSystemDateToOrderURL = false;
	public static boolean bURLInProgress = false;
	public boolean bVATCompulsory = false;
	public boolean bVerifyOrdersBeforeDayClose = false;
	public boolean CalledforOrderHistory = false;
	public boolean calledFromUnAssignedRoute = false;
	public boolean CallForSendReportingAuthMsg = false;
	public boolean CallFromReviewAndSave = false;
	public boolean callFromWorkingDayFunc = false;
	public Vector<String> CatCodes = new Vector<String>();
	public Vector<String> CatNames = new Vector<String>();
	public int ClusterRetailersCount = 0;
	public ArrayList<String> ContactPersonsNames = new ArrayList<String>();
	public ArrayList<String> ContactPersonsNumber = new ArrayList<String>();
	public String CustomerId = "";
	public String DailySalesReport = "";
	public double dblBackupTotalOrderQty = 0;
	public double dblRepTotalAmount = 0;
	public double dblSchemeWiseTotalPurcQty = 0;
	public double dblSchemeWiseTotalValue = 0;
	public double dblSchemeWiseTotalWeight = 0;
	public double dblTotalAmount = 0;
	public double dDiscAmtGivenOnTotal = 0;
	public static String DisplayDetails = "";
	public String distributorStateCode = "";
	public double dMaxAllowedDeduction = 0;
	public boolean DMDCall = false;
	public double dStTotalOrderAmt = 0;
	public double dTotalERAmount = 0;
	public double dTotalReceiptAmountOS = 0;
	public double dTotalSRAmount = 0;
	public final String FieldSeparator = "|";
	public boolean FlushStoredOrder = false;
	public String FolderPathForDownloadedImages = "";
	public String gAddress = "";
	public boolean gASMLogin = false;
	public boolean gbCalledReviewDetails = false;
	public boolean gbCategorySelected = false;
	public double gBillAmount = 0;
	public String gBillDate = "";
	public String gBillNo = "";
	public String gBillwiseReceipts = "";
	public boolean gbNormalDiscount = false;
	public boolean gbOtherRetailer = false;
	public boolean gbReviewForJustFormSMS = false;
	public boolean gbShowReviewDetails = false;
	public String gCalledSalesPersonHistory = "";
	public String gCashDisc = "";
	public String gCatListCalledFrom = "";
	public String gCompFBStr = "";
	public boolean gDeliveryPersonLogin = false;
	public String gDiscOnFreeQty = "0";
	public String gDiscPercOnItemsValue = "";
	public String gDiscPercOnTotalValue = "";
	public String gDiscPercOnValSchemeCode = "";
	public String gDiscPercOnValSchemeDefined = "";
	public boolean gDistributorLogin = false;
	public double gdLatitude = 0;
	public double gdLongitude = 0;
	public boolean gDoNotAllowToCloseDayIfOutletsArePending = false;
	public String gDontCheckOrderReplAmountsCondition = "";
	public double gendDiscPerc = 0;
	public String gEnteredValidityDate = "";
	public String gFreeItCdTotSchm = "";
	public String gFreeItNmTotSchm = "";
	public String gFreeQtyForWeightBasedFreeQtyScheme = "";
	public String gFullRecOfEditedCompetitor = "";
	public String gFullRecordForFreeQtyOnTotalSch = "";
	public String gGlobalSchemeCode = "";
	public String gLastRetailerName = "";
	public String gLoadingSlipDate = "";
	public String gLoadingSlipNo = "";
	public String GlobalAllBillsList = "";
	public String GlobalSelectedBillsList = "";
	public String gManagerEmail = "N#^";
	public String gManagerSMS = "N#^";
	public String gManagerWhatsApp = "N#^";
	public int gMaxOrderIndexForSelectedRetailer = 0;
	public String gMessageToPrint = "";
	public String gMobNoOfRetailer = "";
	public String gOtherOrderReason = "";
	public String gOtherRouteCode = "";
	public String gOtherRouteName = "";
	public double gOutstAmount = 0;
	public String gPassword = "";
	public double gPDCAmount = 0;
	public String gPO_NO = "";
	public String gPO_Note = "";
	public String gReportingToAuthority = "";
	public String gReportingToAuthorityEmail = "";
	public boolean gRetailerLogin = false;
	public String gRetailerPhotoCompulsary = "";
	public String gRetCodeForPIDetails = "";
	public String gRetEmail = "N#^";
	public String gRetEntryCalledFrom = "";
	public String gRetPickuploc = "false";
	public String gRetSMS = "N#^";
	public String gRetWhatsApp = "N#^";
	public String gRouteCode = "";
	public String gSalesPersonBusinessCategory = "";
	public boolean gSalesPersonLogin = false;
	public String gSchCdForDiscPercOnTotalSch = "";
	public String gSchCdForFreeQtyOnTotalSch = "";
	public String gsDiscOrSpDisc = "";
	public String gSecurityCode = "";
	public String gSelCompCategoryCode = "";
	public String gSelCompCategoryName = "";
	public String gSelectedCategory = "";
	public String gSelectedCategoryCode = "";
	public String gSelectedCompetitorCd = "";
	public String gSelectedERGRItem = "";
	public String gSelectedERGRItemCode = "";
	public String gSelectedOrderDate = "";
	public int gSelectedOrderIndex = 0;
	public String gSelectedRouteCodeForAddRetailer = "";
	public String gSelectedRouteForAddRetailer = "";
	public String gSelfieCompulsary = "";
	public String gSelOrderNo = "";
	public boolean gShowCollectionOption = false;
	public String gsLatitude = "";
	public String gsLongitude = "";
	public String gSpecialDiscPerc = "";
	public String gSpecialDiscReason = "";
	public String gsRetPrompt = "";
	public int gSrNoCompFB = 0;
	public String gSrNoOfEditedRecord = "";
	public double gstartDiscPerc = 0;
	public double gTotalDiscEnd = 0;
	public double gTotalDiscStart = 0;
	public double gTotalOrderAmount = 0;
	public String gTotalSchemeDefined = "";
	public String gTotAmtOUTST = "";
	public double gTotPayableAmt = 0;
	public double gUserEnteredTotalDisc = 0;
	public String gUserName = "";
	public String gVersion = "";
	public int iNoOfTimesZeroLocationsFound = 0;
	public int iNOSelectedRetailerIndex = 0;
	public int iOSelectedRetailerIndex = 0;
	public int iSelectedRetailerIndex = 0;
	public int iSelExpiryReturn = 0;
	public int iSelGoodsReturn = 0;
	public int iSelIndx = 0;
	public int iSelNORetIndex = 0;
	public String IssuesEntered = "";
	public String LASTKNOWNLAT = "";
	public String LASTKNOWNLON = "";
	public String LASTLATLONDATE = "";
	public String LASTLATLONTIME = "";
	public String[] LoadingSlipData;
	public String[] LoadingSlipItems;
	public Vector<String> NORetCodes = new Vector<String>();
	public Vector<String> NORetNames = new Vector<String>();
	public Vector<String> NORetPricePoint = new Vector<String>();
	public String onlineOfflineTag = "";
	public Vector<String> OrderedAmountOfRetailer = new Vector<String>();
	public Vector<String> ORetailersNumber = new Vector<String>();
	public Vector<String> ORetCodes = new Vector<String>();
	public Vector<String> ORetNames = new Vector<String>();
	public Vector<String> ORetPricePoint = new Vector<String>();
	public String[] PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE };
	public String PhotoNumber = "";
	public ArrayList<String> ppdets = new ArrayList<String>();
	public ArrayList<String> ppids = new ArrayList<String>();
	public ArrayList<String> RetailerBirthdayList = new ArrayList<String>();
	public String RetailerEmailAddress = "";
	public ArrayList<String> RetailerLandmark = new ArrayList<String>();
	public Vector<String> RetCodes = new Vector<String>();
	public Vector<String> RetNames = new Vector<String>();
	public Vector<String> RetPricePoint = new Vector<String>();
	public ArrayList<String> routescodelist = new ArrayList<String>();
	public ArrayList<String> routeslist = new ArrayList<String>();
	public String sAct = "";
	public String sAddrToEmail = "";
	public boolean SalesPersonCanChangeRoute = false;
	public String sArrPendRet = "";
	public String[] sArrPendRetCodes;
	public String[] sArrPendRets;
	public String sCalledConfFrom = "";
	public String sCalledFrom = "";
	public String sCalledFromRetailerType = "";
	public String sCalledIndicesListFrom = "";
	public String sCalledPickupLocationServiceFrom = "";
	public String sCalledRetailerEntryFrom = "";
	public String sCashDiscPerc = "";
	public String sCashDiscReason = "";
	public boolean SchemeInfoTag = false;
	public String sClusterRetailers = "";
	public String sCompConfSMSFooter = "";
	public String sCurrentProfile = "";
	public String sDailySalesCalledFrom = "";
	public String sDate = "";
	public String sDiscGivenOnTotal = "";
	public boolean Search = false;
	public int searchIndex = 0;
	public String SelectedRetailer = "";
	public String selectedTable = "";
	public String SelfieFor = "";
	public String SelfieT = "";
	public Vector<String> SelFRetNamesToDisplay = new Vector<String>();
	public Vector<String> SelRetCodes = new Vector<String>();
	public Vector<String> SelRetInfo = new Vector<String>();
	public Vector<String> SelRetNames = new Vector<String>();
	public Vector<String> SelRetNamesToDisplay = new Vector<String>();
	public Vector<String> SelRetPricePoint = new Vector<String>();
	public boolean SendReportingAuthSMS = false;
	public boolean SendRetailerSMS = false;
	public String sFinalResultSettings = "";
	public String sGlobalDateForReport = "";
	public String sGlobalReason = "";
	public String sGlobalReasonCode = "";
	public String sGlobSMSString = "";
	public String sHintForEditText = "";
	public boolean ShowApplyTotalDiscMenu = false;
	public boolean showLogin = false;
	public String sIPAddress = "";
	public String[] sItemsDistrStock;
	public String sLocalFRouteId = "";
	public static String sMasterName = "";
	public ArrayList<String> sMatchedRetailerAddrs = new ArrayList<String>();
	public ArrayList<String> sMatchedRetailerCodes = new ArrayList<String>();
	public ArrayList<String> sMatchedRetailerInfo = new ArrayList<String>();
	public ArrayList<String> sMatchedRetailers = new ArrayList<String>();
	public ArrayList<String> sMatchedSchemeCodes = new ArrayList<String>();
	public ArrayList<String> sMatchedSchemeNames = new ArrayList<String>();
	public String sMobileDate = "";
	public String sNoToCall = "";
	public String sPassword = "";
	public String sPLs = "";
	public String sPLsResponse = "";
	public String sPublishName = "";
	public String sPwd = "";
	public String sRemOrderDetails = "";
	public String sRepItemCode = "";
	public String sRepItemName = "";
	public String sRepMRP = "";
	public String[] sReport;
	public String sRespGot = "";
	public String sRespGotBusCat = "";
	public String sRespGotCatMasterCFB = "";
	public String sRespGotCatSubCat = "";
	public String sRespGotClustroute = "";
	public String sRespGotCompConfig = "";
	public String sRespGotCompetitors = "";
	public String sRespGotERGRItemsTbl = "";
	public String sRespGotItemCat = "";
	public String sRespGotNOORDRRSN = "";
	public String sRespGotNoStockTaking = "";
	public String sRespGotOrderReasonMaster = "";
	public String sRespGotPricePointScheme = "";
	public String sRespGotPricePTIndTbl = "";
	public String sRespGotRepAuth = "";
	public String sRespGotReplItems = "";
	public String sRespGotRetAddrStore = "";
	public String sRespGotRetCompFlds = "";
	public String sRespGotSCHINFO = "";
	public String sRespGotSchMaster = "";
	public String sRespGotSchSlab = "";
	public String sRespGotSelectedRouteRetailer = "";
	public String sRespGotSPName = "";
	public String sRetailerPassword = "";
	public String sRetailerUserName = "";
	public String sRoute = "";
	public String sRouteList = "";
	public String sRstBusiCat = "";
	public String sRstCategiriesList = "";
	public String sRstCategoryItems = "";
	public String sRstCatsSubCats = "";
	public String sRstClusterRoute = "";
	public String sRstCompetitorDets = "";
	public String sRstERGRItemList = "";
	public String sRstPricePoint = "";
	public String sRstPricePointScheme = "";
	public String sRstSchemeFreeItems = "";
	public String sRstSchemeMaster = "";
	public String sRstSchemePurchaseItems = "";
	public String sRstWSPricePointScheme = "";
	public String sSaveStkCalledFrom = "";
	public String sSchPPSchRate = "";
	public String sSchPPSchRateResponse = "";
	public String sSelectedDateFromLoadingSlip = "";
	public String sSelectedGSTtype = "";
	public String sSelectedLoadingSlip = "";
	public String sSelectedRetAddrRecordForPurchaseOrder = "";
	public String sSelectedRetailerCode = "";
	public String sSelectedRetailerName = "";
	public String sSelectedRetailerPONO = "";
	public String sSelectedRetailerPONote = "";
	public String sSelectedRetCat = "";
	public String sSelectedRetIndex = "";
	public String sSelectedRetPricePoint = "";
	public String sSelectedRetPricePointID = "";
	public String sSelectedRetRecordForPurchaseOrder = "";
	public String sSelectedRouteURLCalled = "";
	public String sSelectedSchemeCode = "";
	public String sSelectedSchemeName = "";
	public String sSelFRouteId = "";
	public String sSelFRouteName = "";
	public String sSelItemCode = "";
	public String sSelOrgRouteCode = "";
	public String sSelOrgRouteName = "";
	public String sSelRetNameToDel = "";
	public String sServerDate = "";
	public String sShowingOrderFormFor = "";
	public String sTotalDiscType = "";
	public String sTotalPayableAmt = "";
	public String strReason = "";
	public String strSelectedItem = "";
	public String strSelReason = "";
	public String strSelReasonCode = "";
	public String strToAddInRSs = "";
	public String strWarning = "";
	public String sTypeOfItemsShOForm = "";
	public String sUrl = "";
	public String sUserId = "";
	public String sUserName = "";
	public String sVecEntry = "";
	public int TotalFreeQuantityToBeDisplayed = 0;
	public int TotalPurchaseItemsToBeDisplayed = 0;
	public boolean UserCanDayClose = false;
	public Vector<String> vctDiscountVector = new Vector<String>();
	public Vector<String> vctEnteredQtys = new Vector<String>();
	public Vector<String> vctERVector = new Vector<String>();
	public Vector<String> vctItemDiscountVector = new Vector<String>();
	public Vector<String> vctItemHSNCodes = new Vector<String>();
	public Vector<String> vctItemsWithChangedMRPs = new Vector<String>();
	public Vector<String> vctOrderVector = new Vector<String>();
	public Vector<String> vctPurcFreeItems = new Vector<String>();
	public Vector<String> vctPurcItemRatio = new Vector<String>();
	public Vector<String> vctRates = new Vector<String>();
	public Vector<String> vctReplacementVector = new Vector<String>();
	public Vector<String> vctSchemeValidation = new Vector<String>();
	public Vector<String> vctSRVector = new Vector<String>();
	public Vector<String> vctStockVector = new Vector<String>();
	public Vector<String> vctTmV = new Vector<String>();
	public static String AskingRateReport = "";
	public String DiscountRatio = "";
	public Vector<String> OrderAmountOfRetailer = new Vector<String>();
	public Vector<String> OrderedRetailersCodes = new Vector<String>();
	public int TotalReturnItemsToBeDisplayed = 0;
	public boolean bAmountOnRateBasedOnWeight = false;
	public boolean bPercOnRateBasedOnValue = false;
	public boolean bPerformingSync = false;
	public boolean bUpdateBasicWithoutItemLevelDiscount = false;
	public double dGlobalItemDiscGivenForScheme = 0;
	public double dGlobalPurcAmountForScheme = 0;
	public double dGlobalSchemeSpDiscAppAmount = 0;
	public double dItemDiscGivenForScheme = 0;
	public double dItemLevelSpDiscAppAmount = 0;
	public double dPurcAmountForScheme = 0;
	public String gSlabAboveQtyPerScheme = "";
	public boolean gbDisplayOrderForm = false;

	@Override
	public void onCreate() {
		super.onCreate();
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		FIXED_LOGIN_IP = getString(R.string.fixed_login_ip);
		sLoginPublishFolder = getString(R.string.login_publish_folder);
		sPublishFoler = getString(R.string.publish_folder);
		String sDefault = "/" + sPublishFoler + "/Default.aspx?";
		GetCustomerId = sDefault;
		GetRoutePlan = sDefault + "act=getrouteplan";
		IdentifyUser = sDefault + "act=identifyuser";
		CheckIfPromoterURL = sDefault + "act=checkifpromoter";
		TodaysAttendanceURL = sDefault + "act=todaysattendance";
		CompanyConfigURL = sDefault + "act=getcompanyconfig";
		CheckPassPhraseURL = "/" + sLoginPublishFolder + "/Login.aspx?act=checkpassphrase";
		ReactivationURL = sHttp + FIXED_LOGIN_IP + "/" + sLoginPublishFolder + "/Login.aspx?act=reactivate";
	}

	// ---------------------------------------------------------------- tables

	public void OpenOrCreateDB() {
		if (SQLITEDATABASE == null || !SQLITEDATABASE.isOpen()) {
			SQLITEDATABASE = openOrCreateDatabase("MaproDb", MODE_PRIVATE, null);
		}
	}

	public void dropTable(String sTableName) {
		SQLITEDATABASE.execSQL("DROP TABLE IF EXISTS " + sTableName);
	}

	public void InitTableWithThis(String sTableName, String sContents) {
		WriteContentsToFile(sTableName, sContents);
	}

	public synchronized void WriteContentsToFile(String sTableName, String sContents) {
		try {
			OutputStreamWriter osw = new OutputStreamWriter(openFileOutput(sTableName + ".txt", MODE_PRIVATE));
			osw.write(sContents);
			osw.close();
		} catch (Exception e) {
			Log.i("WriteContentsToFile", sTableName + " " + e.toString());
		}
	}

	/** The stored contents of the table, "" when nothing is stored. */
	public synchronized String GetContentsGenTable(String sTableName) {
		StringBuilder sbContents = new StringBuilder();
		try {
			InputStream fIn = openFileInput(sTableName + ".txt");
			BufferedReader input = new BufferedReader(new InputStreamReader(fIn));
			String sLine;
			while ((sLine = input.readLine()) != null) {
				sbContents.append(sLine);
			}
			input.close();
		} catch (Exception e) {
			return "";
		}
		if (sbContents.length() == 0) {
			return "";
		}
		return sbContents.toString();
	}

	public void AddToGenRecordStoreAtStart(String sTableName, String sRecord, String sSeparator) {
		InitTableWithThis(sTableName, sRecord + sSeparator + GetContentsGenTable(sTableName));
	}

	// ---------------------------------------------------------------- files

	public boolean CheckFileExists(String sDirectory, String sFileName) {
		return new File(sDirectory, sFileName).exists();
	}

	/** Deletes the table's file. */
	public void DeleteFile(String sTableName) {
		deleteFile(sTableName + ".txt");
	}

	/** Deletes every table whose name starts with sPrefix (e.g. TODAYSSELROUTES of earlier dates). */
	public void DeleteAllExistingFiles(String sPrefix) {
		File[] files = getFilesDir().listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.getName().startsWith(sPrefix) && f.getName().endsWith(".txt")) {
				f.delete();
			}
		}
	}

	/** Deletes the tables whose files are empty. */
	public void deleteEmptyFiles() {
		File[] files = getFilesDir().listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isFile() && f.length() == 0) {
				f.delete();
			}
		}
	}

	public static void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			File[] children = fileOrDirectory.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteRecursive(child);
				}
			}
		}
		fileOrDirectory.delete();
	}

	public static void deleteCache(Context context) {
		File dir = context.getCacheDir();
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
	}

	/** The folder connektUP in the files folder; it holds UP.txt (user~password of the last login). */
	public void CreateDirectoryOnSdCard() {
		File connektUPDir = new File(getFilesDir().getAbsolutePath() + "/connektUP/");
		if (!connektUPDir.exists()) {
			connektUPDir.mkdir();
		}
	}

	/**
	 * Debug upload (after the pass phrase is accepted): takes the user and password of the last
	 * login from connektUP/UP.txt and uploads every table file to fileUploadURL.
	 */
	public void readFromUploadDebug() {
		try {
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					new FileInputStream(new File(getFilesDir().getAbsolutePath() + "/connektUP/UP.txt"))));
			String sLine = rd.readLine();
			rd.close();
			String[] arrUP = split(sLine, "~");
			sUserId = arrUP[0];
			sPwd = arrUP[1];
		} catch (Exception e) {
			Log.i("readFromUploadDebug", e.toString());
			return;
		}
		if (fileUploadURL.equals("")) {
			RedefineUrls(FIXED_LOGIN_IP);
		}
		new Thread(new Runnable() {
			public void run() {
				File[] files = getFilesDir().listFiles();
				if (files == null) {
					return;
				}
				for (File f : files) {
					if (f.isFile()) {
						UploadFile(fileUploadURL, sUserId + "#" + f.getName(), f);
					}
				}
			}
		}).start();
	}

	/** Multipart upload of one file, as the app's upload screens do; true when the reply says OK. */
	private boolean UploadFile(String sUrl, String sFileMeta, File file) {
		String boundary = "*****";
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(sUrl).openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			conn.setRequestProperty("uploaded_file", "Temp.jpg");
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.writeBytes("--" + boundary + "\r\n");
			dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + sFileMeta + "\"\r\n");
			dos.writeBytes("\r\n");
			FileInputStream fis = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int iRead;
			while ((iRead = fis.read(buffer)) > 0) {
				dos.write(buffer, 0, iRead);
			}
			fis.close();
			dos.writeBytes("\r\n--" + boundary + "--\r\n");
			dos.flush();
			dos.close();
			String sMessage = conn.getResponseMessage();
			conn.disconnect();
			return sMessage != null && sMessage.toLowerCase().contains("ok");
		} catch (Exception e) {
			Log.i("UploadFile", sFileMeta + " " + e.toString());
			return false;
		}
	}

	/**
	 * Called when the "End Price List Change" notification arrives: the price list has changed,
	 * so orders are blocked (flag N) until market data is downloaded again.
	 */
	public void NotificationDataFromFile() {
		if (GetContentsGenTable(NotificationData).indexOf("End Price List Change") >= 0) {
			InitTableWithThis(COMPULSARYPRICELISTCHANGE, "Pricelist is Updated. Please Download data." + "~N");
			WriteContentsToFile(NotificationData, "");
		}
	}

	// ---------------------------------------------------------------- server

	/** Builds every server URL for the data host ip (host[:port]). */
	public void RedefineUrls(String ip) {
		String sPage = sHttp + ip + "/" + sPublishFoler + "/";
		CompanyConfigURL = Act(ip, "getcompanyconfig");
		AddExpiryReturnInfoURL = Act(ip, "addexpiryreturn");
		AddGoodsReturnInfoURL = Act(ip, "addgoodsreturn");
		AddRetailerDetailsURL = Act(ip, "addretailer");
		AllOrderDetailsURl = Act(ip, "getallorderdetails");
		AskingRateReportURL = Act(ip, "askingratereport");
		BusinessCatMasterURL = Act(ip, "getbusinesscategories");
		CatWiseSubCatURL = Act(ip, "getcatwisesubcategories");
		CloseDayURL = Act(ip, "closeday");
		CompetitorProductsURL = Act(ip, "getcompetitorproducts");
		CompetitorsMasterURL = Act(ip, "getcompetitors");
		DailySalesURL = Act(ip, "dailysales");
		DateMismatchUrl = Act(ip, "datemismatch");
		DiscontinuationURL = Act(ip, "discontinueretailer");
		DownloadImageURL = Act(ip, "downloadimage");
		DownloadLogoURL = Act(ip, "downloadlogo");
		ERGRItemListURL = Act(ip, "getergritemlist");
		GetAllItemsHSNCodesURL = Act(ip, "getallitemshsncodes");
		GetAllRoutesListURL = Act(ip, "getallroutes");
		GetContacts = Act(ip, "getcontacts");
		GetDistinctPricePoint = Act(ip, "getdistinctpricepoint");
		GetFantomRouteRetailersURL = Act(ip, "getfantomrouteretailers");
		GetFantomRoutesURL = Act(ip, "getfantomroutes");
		GetHistoryOfDateURL = Act(ip, "gethistoryofdate");
		GetLoadingSlipURL = Act(ip, "getloadingslips");
		GetMessageForUser = Act(ip, "getmessageforuser");
		GetMessagesURL = Act(ip, "getmessages");
		GetMonthlyTargetURL = Act(ip, "getmonthlytarget");
		GetNoOrderReasonsListURL = Act(ip, "getnoorderreasons");
		GetOrderAndInvoiceHistory = Act(ip, "getorderandinvoicehistory");
		GetOrderItemQtysUrl = Act(ip, "getorderitemqtys");
		GetOutStandingBillsURL = Act(ip, "getoutstandingbills");
		GetPreviousMessagesURL = Act(ip, "getpreviousmessages");
		GetProductCodesURL = Act(ip, "getproductcodes");
		GetProductSummaryLS = Act(ip, "getproductsummaryls");
		GetReportingAuthorityEmailURL = Act(ip, "getreportingauthorityemail");
		GetReportingToAuthorityURL = Act(ip, "getreportingtoauthority");
		GetRetailersListLS = Act(ip, "getretailerslistls");
		GetServerDateUrl = Act(ip, "getserverdate");
		GetStateHSNURL = Act(ip, "getstatehsn");
		GetStoreVisitSequenceURL = Act(ip, "getstorevisitsequence");
		GetTodaysNoOrderCountURL = Act(ip, "gettodaysnoordercount");
		GetWeeklyTargetURL = Act(ip, "getweeklytarget");
		HolidayURL = Act(ip, "holiday");
		ItemCateoryForCompFBURL = Act(ip, "getitemcategoriesforcompfb");
		ItemCateoryMasterURL = Act(ip, "getitemcategories");
		ItemsMultipleMrpsURL = Act(ip, "getitemsmultiplemrps");
		LastOrderDetailsURL = Act(ip, "getlastorderdetails");
		LocationURL = Act(ip, "savelocation") + "&latlong=";
		MeetingURL = Act(ip, "meeting");
		MonthlyGetTopFiveProducts = Act(ip, "monthlytopfiveproducts");
		MonthlyGetTopFiveShops = Act(ip, "monthlytopfiveshops");
		MonthlyReportUrl = Act(ip, "monthlyreport");
		NoOrderReasonURL = Act(ip, "noorderreason");
		NoPaymentReasonURL = Act(ip, "getnopaymentreasons");
		OnLeaveURL = Act(ip, "onleave");
		OrderHistoryURL = Act(ip, "getorderhistory");
		OtherOrderReasonURL = Act(ip, "getotherorderreasons");
		OtherWorkURL = Act(ip, "otherwork");
		OutstandingBillUrl = Act(ip, "outstandingbill");
		PendingInvoicesListURL = Act(ip, "getpendinginvoices");
		PickupLocationURL = Act(ip, "savepickuplocation") + "&";
		PricePointIndexURL = Act(ip, "getpricepointindex");
		PricePointNewURL = Act(ip, "getpricelist");
		PricePointSchemeURL = Act(ip, "getpricepointschemes");
		pricepointschemewiserateNewURL = Act(ip, "getpricepointschemewiserate");
		PricePointSchemeWSURL = Act(ip, "getpricepointschemesws");
		ReplacementOrderURL = Act(ip, "getreplacementitems");
		RetailerAddressURL = Act(ip, "getretaileraddresses");
		RetCompulsoryFieldsURL = Act(ip, "getretcompulsoryfields");
		RouteListURL = Act(ip, "getroutelist");
		SalesPersonBusinessCatURL = Act(ip, "getsalespersonbusinesscat");
		SalesPersonNameURL = Act(ip, "getsalespersonname");
		SaveCompetitorURL = Act(ip, "savecompetitor");
		SaveCompFeedbackURL = Act(ip, "savecompfeedback");
		SaveFantomRouteRetailersURL = Act(ip, "savefantomrouteretailers");
		SaveFantomRouteURL = Act(ip, "savefantomroute");
		SaveStoreVisitSequenceURL = Act(ip, "savestorevisitsequence");
		SchemeFreeItemsPPURL = Act(ip, "getschemefreeitems");
		SchemeFreeItemsPPWSURL = Act(ip, "getschemefreeitemsws");
		SchemeInfoURL = Act(ip, "getschemeinfo");
		SchemeMasterURL = Act(ip, "getschememaster");
		SchemePurchaseItemsPPURL = Act(ip, "getschemepurchaseitems");
		SchemePurchaseItemsPPWSURL = Act(ip, "getschemepurchaseitemsws");
		SchemeSlabURL = Act(ip, "getschemeslabs");
		SelectedRouteRetailerURL = Act(ip, "getrouteretailers");
		SendUserDeviceURL = Act(ip, "saveuserdevice");
		SetDefaultRouteURL = Act(ip, "setdefaultroute");
		SetStockTakingURL = Act(ip, "getstocktaking");
		TodaysOrderedRetailerURL = Act(ip, "gettodaysorderedretailers");
		TodaysRouteURL = Act(ip, "gettodaysroute");
		UpdateCompetitorURL = Act(ip, "updatecompetitor");
		UpdateRetailerDetailsURL = Act(ip, "updateretailer");
		WeeklyGetTopFiveProducts = Act(ip, "weeklytopfiveproducts");
		WeeklyGetTopFiveShops = Act(ip, "weeklytopfiveshops");
		WeeklyReportUrl = Act(ip, "weeklyreport");
		uploadURL = sPage + "UploadFile.aspx";
		UploadCompetitorImageURL = sPage + "UploadCompetitorImage.aspx";
		uploadSelfie = sPage + "UploadSelfie.aspx";
		fileUploadURL = sPage + "UploadDebugFile.aspx";
	}

	private String Act(String ip, String sAct) {
		return sHttp + ip + "/" + sPublishFoler + "/Default.aspx?act=" + sAct;
	}

	/** The Default.aspx URL of sAct on the data host, with the user's credentials. */
	private String ActWithLogin(String sAct) {
		return Act(sIPAddress, sAct) + "&uid=" + sUserId + "&pwd=" + sPwd;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public boolean isMobileDataEnabled() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return networkInfo != null && networkInfo.isConnected();
	}

	/** An app cannot switch mobile data on by itself; when there is no connection the user is told. */
	public void TurnOnDataConnection() {
		if (!isNetworkConnected()) {
			ShowToast("No data connection. Please switch on mobile data or Wi-Fi.");
		}
	}

	/** The first line of the reply (cut at "<!DOCTYPE"), "" for an empty reply, "error" on failure. */
	public String GetURLOutput(String sUrl) {
		return ReadURL(sUrl, 30000, 300000);
	}

	public String GetURLOutputLessTimeOut(String sUrl) {
		return ReadURL(sUrl, 10000, 15000);
	}

	/** Reads the first line of the reply; on the main thread the request runs on a worker thread. */
	private String ReadURL(final String sUrl, final int iConnectTimeOut, final int iReadTimeOut) {
		if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
			final String[] sReply = { "error" };
			Thread worker = new Thread(new Runnable() {
				public void run() {
					sReply[0] = ReadURL(sUrl, iConnectTimeOut, iReadTimeOut);
				}
			});
			worker.start();
			try {
				worker.join();
			} catch (InterruptedException e) {
				return "error";
			}
			return sReply[0];
		}
		String sLine;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(sUrl.replace(" ", "%20")).openConnection();
			conn.setConnectTimeout(iConnectTimeOut);
			conn.setReadTimeout(iReadTimeOut);
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			sLine = rd.readLine();
			rd.close();
		} catch (Exception e) {
			Log.i("GetURLOutput", e.toString());
			return "error";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (sLine == null) {
			sLine = "";
		}
		int index = sLine.indexOf("<!DOCTYPE");
		if (index >= 0) {
			sLine = sLine.substring(0, index).trim();
		}
		bBlankResponse = sLine.length() == 0;
		if (bBlankResponse) {
			return "";
		}
		return sLine;
	}

	/**
	 * Sends sBaseUrl + sParams. When it is not answered TRUE the full URL is kept in the table the
	 * sync screen replays for sName (bErrorWhileSaving is then true); bReplay marks a request that
	 * is itself being replayed, which its caller keeps.
	 */
	public void SaveThroughWeb(String sParams, String sBaseUrl, String sName, boolean bReplay, String sRetailerCode) {
		String sFullUrl = (sBaseUrl + sParams).replace(" ", "%20");
		String sReply = "error";
		if (isNetworkConnected()) {
			sReply = GetURLOutput(sFullUrl);
		}
		Log.i("SaveThroughWeb", sName + " " + sRetailerCode + " : " + sReply);
		bErrorWhileSaving = !sReply.trim().equalsIgnoreCase("TRUE");
		if (bErrorWhileSaving && !bReplay) {
			String sTable = ReplayTableFor(sName);
			String sSeparator = sTable.equals("MISCURLSTOFLUSH") ? "^^~~^^" : sTable.startsWith("TODAYS") ? "^^~^^" : "~";
			InitTableWithThis(sTable, GetContentsGenTable(sTable) + sFullUrl + sSeparator);
		}
	}

	/**
	 * The table a failed SaveThroughWeb request waits in for the flush; the Stored screens list RETAILER,
	 * STORECOMPETITOR and STORECOMPFEEDBACK.
	 */
	private String ReplayTableFor(String sName) {
		if (sName.equals("OnLeave")) return TODAYSLEAVES;
		if (sName.equals("Holiday")) return TODAYSHOLIDAYS;
		if (sName.equals("Meeting")) return TODAYSMEETINGS;
		if (sName.equals("OtherWork")) return TODAYSOTHERWORK;
		if (sName.equals("AddComp") || sName.equals("EditComp")) return STORECOMPETITOR;
		if (sName.equals("SaveCompFB")) return STORECOMPFEEDBACK;
		if (sName.equals("DiscontinueRetailer")) return TODAYSDISCRETS;
		if (sName.equals("AddRetailer") || sName.equals("UpdateRetailer")) return RETAILER;
		if (sName.equals("No Order Reason")) return "TODAYSNOORDERS";
		return "MISCURLSTOFLUSH";
	}

	/** Fetches sUrl (with the user's credentials) into sRespGot and the table; "" is kept on failure. */
	public void AddResponseGenTableLogin(String sTableName, String sUrl) {
		if (sUrl.indexOf("uid=") <= 0) {
			sUrl = sUrl + "&uid=" + sUserId + "&pwd=" + sPwd;
		}
		String sReply = GetURLOutput(sUrl);
		if (sReply.equalsIgnoreCase("error")) {
			sRespGot = "";
			return;
		}
		sRespGot = sReply;
		InitTableWithThis(sTableName, sReply);
	}

	/**
	 * The records (separated by "~") of a list read from the server for sKey. With nothing read
	 * two blank lines come back, which the callers take as "no data".
	 */
	public String[] getList(String sKey) {
		String sUrl;
		if (sKey.equals("DistributorStock")) {
			sUrl = ActWithLogin("getdistributorstock");
		} else if (sKey.equals("PIDetails")) {
			sUrl = ActWithLogin("getpendinginvoicedetails") + "&retailercode=" + gRetCodeForPIDetails;
		} else if (sKey.equals("Messages")) {
			sUrl = GetMessagesURL + "&uid=" + sUserId + "&pwd=" + sPwd;
		} else {
			sUrl = RouteListURL + "&uid=" + sUserId + "&pwd=" + sPwd;
		}
		ArrayList<String> arrRecords = splitToArrayList(GetURLOutput(sUrl), "~");
		if (arrRecords.size() == 0 || (arrRecords.size() == 1 && arrRecords.get(0).equalsIgnoreCase("error"))) {
			return new String[] { "", "" };
		}
		return CreateArrayFromArrayList(arrRecords);
	}

	/** Stores in MOBILEINFO the URL that reports this device to the server (fired at login). */
	public void GetMobileInfo() {
		InitTableWithThis(MOBILEINFO, ActWithLogin("savemobileinfo") + "&manufacturer=" + Build.MANUFACTURER
				+ "&model=" + Build.MODEL + "&osversion=" + Build.VERSION.RELEASE + "&sdk=" + Build.VERSION.SDK_INT
				+ "&date=" + getDate() + "&time=" + getTimeWithSec());
	}

	/**
	 * At day close: reads from the server the text of the day's total-order SMS and sends it to
	 * the reporting authority, unless the company configuration (field 28 = Y) says not to.
	 */
	public void SendTotalOrderAmtSMS_UrlOutput() {
		ShowToast("Getting SMS Data from Server");
		new Thread(new Runnable() {
			public void run() {
				String[] arrCompConfig = split(GetContentsGenTable(COMPANYCONFIG), "~");
				if (arrCompConfig.length > 28 && arrCompConfig[28].trim().equalsIgnoreCase("Y")) {
					return;
				}
				String sText = GetURLOutput(ActWithLogin("gettotalordersms") + "&date=" + getDate());
				String sNumbers = GetContentsGenTable("REPAUTHTBL");
				if (!sText.equalsIgnoreCase("error") && sText.length() > 0 && sNumbers.length() > 0) {
					sendsms(sText, sNumbers, "Total order amount SMS");
				}
			}
		}).start();
	}

	/** Sends sText as SMS to each of the numbers (separated by ";" or ","); sPurpose goes to the log. */
	public void sendsms(String sText, String sNumbers, String sPurpose) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			ArrayList<String> arrParts = smsManager.divideMessage(sText);
			for (String sNumber : sNumbers.split("[;,]")) {
				if (sNumber.trim().length() > 0) {
					smsManager.sendMultipartTextMessage(sNumber.trim(), null, arrParts, null, null);
				}
			}
			Log.i("sendsms", sPurpose + " sent to " + sNumbers);
		} catch (Exception e) {
			Log.i("sendsms", sPurpose + " " + e.toString());
		}
	}

	// ---------------------------------------------------------------- strings, arrays, vectors

	/**
	 * Splits at each sSeparator (taken literally); empty pieces are kept, so fields stay in place,
	 * but a separator ends its piece: "a~b~" gives a and b, "a##" a and "", "" itself.
	 */
	public String[] split(String sOriginal, String sSeparator) {
		Vector<String> nodes = new Vector<String>();
		int index = sOriginal.indexOf(sSeparator);
		while (index >= 0) {
			nodes.addElement(Piece(sOriginal.substring(0, index)));
			sOriginal = sOriginal.substring(index + sSeparator.length());
			index = sOriginal.indexOf(sSeparator);
		}
		if (sOriginal.length() > 0 || nodes.size() == 0) {
			nodes.addElement(Piece(sOriginal));
		}
		return CreateArrayFromVector(nodes);
	}

	/** The photo at sPath, decoded at the largest power-of-two reduction that is still at least iWidth x iHeight. */
	public static Bitmap decodeSampled(String sPath, int iWidth, int iHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sPath, options);
		int iSampleSize = 1;
		while (options.outWidth / (iSampleSize * 2) >= iWidth && options.outHeight / (iSampleSize * 2) >= iHeight)
			iSampleSize *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = iSampleSize;
		return BitmapFactory.decodeFile(sPath, options);
	}

	// Empty pieces are the literal "", which callers compare with == "".
	private String Piece(String s) {
		return s.length() == 0 ? "" : s;
	}

	/** The non-empty records of sOriginal separated by sSeparator. */
	public ArrayList<String> splitToArrayList(String sOriginal, String sSeparator) {
		ArrayList<String> arrList = new ArrayList<String>();
		for (String s : split(sOriginal, sSeparator)) {
			if (s.length() > 0) {
				arrList.add(s);
			}
		}
		return arrList;
	}

	public ArrayList<String> ArrayListFromString(String sOriginal, String sSeparator) {
		return splitToArrayList(sOriginal, sSeparator);
	}

	public ArrayList<String> CreateArrayListFromString(String sOriginal, String sSeparator) {
		return splitToArrayList(sOriginal, sSeparator);
	}

	/** The non-empty "~" records of a table. */
	public String[] ArrayFromString(String sOriginal) {
		return ArrayFromStringWithSep(sOriginal, "~");
	}

	public String[] ArrayFromStringWithSep(String sOriginal, String sSeparator) {
		return CreateArrayFromArrayList(splitToArrayList(sOriginal, sSeparator));
	}

	public String[] CreateArrayFromString(String sOriginal, String sSeparator) {
		return ArrayFromStringWithSep(sOriginal, sSeparator);
	}

	public String[] CreateArrayFromVector(Vector vct) {
		String[] arr = new String[vct.size()];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = vct.elementAt(i).toString();
		}
		return arr;
	}

	public String[] CreateArrayFromArrayList(ArrayList<String> arrList) {
		return arrList.toArray(new String[arrList.size()]);
	}

	public ArrayList<String> CreateArrayListFromArray(String[] arr) {
		ArrayList<String> arrList = new ArrayList<String>();
		Collections.addAll(arrList, arr);
		return arrList;
	}

	public ArrayList<String> CreateArrayListFromVector(Vector vct) {
		return CreateArrayListFromArray(CreateArrayFromVector(vct));
	}

	public Vector<String> CreateVectorFromArray(String[] arr) {
		Vector<String> vct = new Vector<String>();
		Collections.addAll(vct, arr);
		return vct;
	}

	/** Each element followed by sSeparator ("a~b~"), the form records are stored in. */
	public String CreateStringFromVector(Vector vct, String sSeparator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < vct.size(); i++) {
			sb.append(vct.elementAt(i)).append(sSeparator);
		}
		return sb.toString();
	}

	/** Each element followed by sSeparator (the reverse of split), so an empty last field stays. */
	public String GetStringFromArray(String[] arr, String sSeparator) {
		return CreateStringFromVector(CreateVectorFromArray(arr), sSeparator);
	}

	public String ConvertToString(String[] arr, String sSeparator) {
		return GetStringFromArray(arr, sSeparator);
	}

	public String ConvertArrayToString(String[] arr, String sSeparator) {
		return GetStringFromArray(arr, sSeparator);
	}

	public String ConvertArrayListToString(ArrayList<String> arrList, String sSeparator) {
		return GetStringFromArray(CreateArrayFromArrayList(arrList), sSeparator);
	}

	/** Adds the vector's elements at the end of the list and returns the list. */
	public ArrayList<String> AppendItemsToArrayListFromVector(ArrayList<String> arrList, Vector vct) {
		for (int i = 0; i < vct.size(); i++) {
			arrList.add(vct.elementAt(i).toString());
		}
		return arrList;
	}

	/**
	 * In the records of sSource (separated by sRecordSep) finds the one whose field iKeyField
	 * (fields separated by sFieldSep) equals sKey and returns its field iReturnField; "" if none.
	 */
	public String ParseTokenIndirect(String sSource, String sRecordSep, String sFieldSep, int iKeyField, String sKey,
			int iReturnField) {
		for (String sRecord : split(sSource, sRecordSep)) {
			String[] arrFields = split(sRecord, sFieldSep);
			if (arrFields.length > iReturnField && arrFields.length > iKeyField && arrFields[iKeyField].equals(sKey)) {
				return arrFields[iReturnField];
			}
		}
		return "";
	}

	/**
	 * Splits each element at sSeparator, leaves field iKeepField in the array and returns the
	 * array of fields iReturnField: for "code|name" (…, "|", 1, 0) keeps the names and returns the codes.
	 */
	public String[] SplitReplaceArray(String[] arr, String sSeparator, int iKeepField, int iReturnField) {
		String[] arrReturn = new String[arr.length];
		for (int i = 0; i < arr.length; i++) {
			String[] arrFields = split(arr[i], sSeparator);
			arrReturn[i] = arrFields.length > iReturnField ? arrFields[iReturnField] : "";
			arr[i] = arrFields.length > iKeepField ? arrFields[iKeepField] : "";
		}
		return arrReturn;
	}

	public ArrayList<String> SplitReplaceArrayList(ArrayList<String> arrList, String sSeparator, int iKeepField, int iReturnField) {
		String[] arr = CreateArrayFromArrayList(arrList);
		String[] arrReturn = SplitReplaceArray(arr, sSeparator, iKeepField, iReturnField);
		arrList.clear();
		Collections.addAll(arrList, arr);
		return CreateArrayListFromArray(arrReturn);
	}

	/** As SplitReplaceArray, but the given array is left unchanged: returns fields iReturnField. */
	public String[] SplitReplaceArrayNew(String[] arr, String sSeparator, int iKeepField, int iReturnField) {
		return SplitReplaceArray(arr.clone(), sSeparator, iKeepField, iReturnField);
	}

	/**
	 * From scheme items "code:name:ratio:baseCode:baseName" fills arrPurchaseItemRatios ("0" when
	 * missing), arrPurchaseItemBasePCodes and arrPurchaseItemBasePNames; arrItems is left as it is.
	 */
	public void SplitItemsArrayInCodeNameRatioArrays(String[] arrItems) {
		int n = arrItems.length;
		arrPurchaseItemRatios = new String[n];
		arrPurchaseItemBasePCodes = new String[n];
		arrPurchaseItemBasePNames = new String[n];
		for (int i = 0; i < n; i++) {
			String[] arrFields = split(arrItems[i], ":");
			arrPurchaseItemRatios[i] = arrFields.length > 2 && arrFields[2].length() > 0 ? arrFields[2] : "0";
			arrPurchaseItemBasePCodes[i] = arrFields.length > 3 ? arrFields[3] : "";
			arrPurchaseItemBasePNames[i] = arrFields.length > 4 ? arrFields[4] : "";
		}
	}

	public String replaceString(String sOriginal, String sFind, String sReplace, boolean bAll) {
		if (bAll) {
			return sOriginal.replace(sFind, sReplace);
		}
		int index = sOriginal.indexOf(sFind);
		if (index < 0) {
			return sOriginal;
		}
		return sOriginal.substring(0, index) + sReplace + sOriginal.substring(index + sFind.length());
	}

	public boolean FoundInArray(String sValue, String[] arr) {
		return GetIndexFromArray(arr, sValue) >= 0;
	}

	/** The first index holding sValue; slots not yet filled (null) are passed over. */
	public int GetIndexFromArray(String[] arr, String sValue) {
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] != null && arr[i].equals(sValue)) {
				return i;
			}
		}
		return -1;
	}

	public int GetIndexFromArrayList(ArrayList<String> arrList, String sValue) {
		return arrList.indexOf(sValue);
	}

	/** 0 when every element of vLocal is also in vServer, 1 otherwise. */
	public int CompareTwoVectors(Vector<String> vLocal, Vector<String> vServer) {
		return vServer.containsAll(vLocal) ? 0 : 1;
	}

	public ArrayList<Double> SortArrayListDESC(ArrayList<Double> arrList) {
		Collections.sort(arrList, Collections.<Double>reverseOrder());
		return arrList;
	}

	public ArrayList<Double> ReversetArrayList(ArrayList<Double> arrList) {
		Collections.reverse(arrList);
		return arrList;
	}

	public void PrintVector(Vector vct, String sTitle) {
		Log.i("PrintVector", sTitle);
		for (int i = 0; i < vct.size(); i++) {
			Log.i("PrintVector", i + " : " + vct.elementAt(i));
		}
	}

	public int GetIntegerFromString(String s) {
		return (int) Double.parseDouble(s.trim());
	}

	public int GetIntegerFromDouble(double d) {
		return (int) d;
	}

	/** Rounded to two decimals. */
	public double round(double d) {
		return Math.round(d * 100) / 100.0;
	}

	public boolean ValidateEmailAddress(String sEmail) {
		return sEmail != null && Patterns.EMAIL_ADDRESS.matcher(sEmail.trim()).matches();
	}

	// ---------------------------------------------------------------- dates, log, messages

	public String getDate() {
		return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
	}

	public String getTimeWithSec() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	/** A stored date as the date fields show it: day-month-year without zero padding ("5-8-2023"). */
	public String SetDateToTextView(String sDate) {
		String[] arrDate = split(sDate.trim(), "-");
		if (arrDate.length != 3) {
			return sDate;
		}
		return Integer.parseInt(arrDate[0]) + "-" + Integer.parseInt(arrDate[1]) + "-" + arrDate[2];
	}

	/** Appends "screen#date time~" to the ActivityLog table (uploaded with the debug files). */
	public void updateActivityLog(String sScreen) {
		InitTableWithThis(ActivityLog, GetContentsGenTable(ActivityLog) + sScreen + "#" + getDate() + " " + getTimeWithSec() + "~");
	}

	public void MyDEBUG(String sMessage) {
		Log.i("MyDEBUG", sMessage);
	}

	/** Shown where a screen needs the market data that is still being downloaded. */
	public void ShowToastMessage() {
		ShowToast("Market data download is in progress. Please wait till it is over.");
	}

	private void ShowToast(final String sMessage) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(MaproGlobal.this, sMessage, Toast.LENGTH_LONG).show();
			}
		});
	}

	// ---------------------------------------------------------------- retailer lists

	/** Loads the route's pending retailers (PendingRetailerTBL, RetAddrStoreTBL) into the lists the screens show. */
	public synchronized void FillRetailerArray() {
		RetNames = new Vector<String>();
		RetCodes = new Vector<String>();
		RetPricePoint = new Vector<String>();
		ContactPersonsNames = new ArrayList<String>();
		ContactPersonsNumber = new ArrayList<String>();
		RetailerLandmark = new ArrayList<String>();
		arrRetLatLngImageShow = new ArrayList<String>();
		arrRetailerAddr = ArrayFromString(GetContentsGenTable("RetAddrStoreTBL"));
		arrRetailerInfo = ArrayFromString(GetContentsGenTable("PendingRetailerTBL"));
		for (String sRecord : arrRetailerInfo) {
			String[] arrFields = split(sRecord, "#");
			RetCodes.add(arrFields[0]);
			RetNames.add(Field(arrFields, 1));
			RetPricePoint.add(Field(arrFields, 13));
			ContactPersonsNames.add(Field(arrFields, 3));
			ContactPersonsNumber.add(Field(arrFields, 11));
			RetailerLandmark.add(Field(arrFields, 2));
			// "1" once the outlet's latitude is known; the list marks the others with a red dot
			arrRetLatLngImageShow.add(Field(arrFields, 19).trim().equals("") ? "" : "1");
		}
		arrRetailerList = CreateArrayListFromVector(RetNames);
		arrRetailerCodeList = CreateArrayListFromVector(RetCodes);
		arrRetPricePointList = CreateArrayListFromVector(RetPricePoint);
	}

	/** Loads the ordered retailers (OrderedRetailerTBL). */
	public void FillORetailerArray() {
		ORetNames = new Vector<String>();
		ORetCodes = new Vector<String>();
		ORetPricePoint = new Vector<String>();
		ORetailersNumber = new Vector<String>();
		arrORetailerInfo = ArrayFromString(GetContentsGenTable("OrderedRetailerTBL"));
		for (String sRecord : arrORetailerInfo) {
			String[] arrFields = split(sRecord, "#");
			ORetCodes.add(arrFields[0]);
			ORetNames.add(Field(arrFields, 1));
			ORetPricePoint.add(Field(arrFields, 13));
			ORetailersNumber.add(Field(arrFields, 11));
		}
		arrORetailerList = CreateArrayFromVector(ORetNames);
		arrORetailerCodeList = CreateArrayFromVector(ORetCodes);
		arrORetPricePointList = CreateArrayFromVector(ORetPricePoint);
	}

	/** Loads the no-order retailers (NoOrderRetailerTBL). */
	public void FillNORetailerArray() {
		NORetNames = new Vector<String>();
		NORetCodes = new Vector<String>();
		NORetPricePoint = new Vector<String>();
		arrNORetailerInfo = ArrayFromString(GetContentsGenTable("NoOrderRetailerTBL"));
		for (String sRecord : arrNORetailerInfo) {
			String[] arrFields = split(sRecord, "#");
			NORetCodes.add(arrFields[0]);
			NORetNames.add(Field(arrFields, 1));
			NORetPricePoint.add(Field(arrFields, 13));
		}
		arrNORetailerList = CreateArrayFromVector(NORetNames);
		arrNORetailerCodeList = CreateArrayFromVector(NORetCodes);
		arrNORetPricePointList = CreateArrayFromVector(NORetPricePoint);
	}

	/** Field i of a record, "" when the record is shorter. */
	private String Field(String[] arrFields, int i) {
		return arrFields.length > i ? arrFields[i] : "";
	}

	/**
	 * Loads the masters the order screens use; bProcessingRetailersList is set at the end, the
	 * screens wait for it.
	 */
	public synchronized void FillArraysFromRecordStore() {
		try {
			sRstPricePointScheme = GetContentsGenTable("PRICEPTSCHTBL");
			arrPricePointScheme = ArrayFromString(sRstPricePointScheme);
			sRstWSPricePointScheme = GetContentsGenTable("STKPRICEPOINTSCHEME");
			sRstClusterRoute = GetContentsGenTable("CLUSTROUTESTBL");
			arrRouteSearch = ArrayListFromString(sRstClusterRoute, "~");
			sRstBusiCat = GetContentsGenTable("BUSCATTBL");
			arrBusiCat = ArrayFromString(sRstBusiCat);
			arrBusiCatCode = SplitReplaceArray(arrBusiCat, "|", 1, 0);
			sRstSchemeMaster = GetContentsGenTable("SCHMASTERTBL");
			arrSchemeMaster = ArrayFromString(sRstSchemeMaster);
			sRstERGRItemList = GetContentsGenTable("ERGRITEMSTBL");
			sRstCategiriesList = GetContentsGenTable("ITEMCATTBL");
			arrOtherOrderReasons = ArrayListFromString(GetContentsGenTable("OTHERORDERREASONMASTERTBL"), "~");
			// Stock entry is hidden when stock taking is off ("yes"), except for promoters.
			bShowStockTBs = !GetContentsGenTable("NOSTOCKTAKINGTBL").toLowerCase().equals("yes") || bPromoterLogin;
			bStockYesNoBackup = bShowStockTBs;
		} finally {
			bProcessingRetailersList = true;
		}
	}

	/** Splits ERGRITEMSTBL ("cat|code|name|...~", grouped by category) into CategoryItems<cat> = "code|name~". */
	public void FillCategorywiseItemsRecordstores() {
		String sOldCat = "";
		String sItems = "";
		for (String sRecord : ArrayFromString(GetContentsGenTable("ERGRITEMSTBL"))) {
			String[] arrFields = split(sRecord, "|");
			if (arrFields.length < 3) {
				continue;
			}
			if (!sOldCat.equals("") && !sOldCat.equals(arrFields[0])) {
				InitTableWithThis("CategoryItems" + sOldCat, sItems);
				sItems = "";
			}
			sOldCat = arrFields[0];
			sItems = sItems + arrFields[1] + "|" + arrFields[2] + "~";
		}
		if (!sOldCat.equals("")) {
			InitTableWithThis("CategoryItems" + sOldCat, sItems);
		}
	}

	/** The competitors master ("code#name#location...~") for the competitor screens. */
	public void FillCompetitorsArray() {
		sRstCompetitorDets = GetContentsGenTable("COMPETITORS");
	}

	/** Loads the scheme item lists of the selected retailer's price point. */
	public void FillItemArraysForTheSelectedPPID(String sPPID) {
		sRstSchemePurchaseItems = GetContentsGenTable("SchemePurchaseItems" + sPPID);
		sRstSchemeFreeItems = GetContentsGenTable("SchemeFreeItems" + sPPID);
	}

	/** Loads the price list and scheme rates of the price point sPPID (name sPricePoint). */
	public void FillPriceListDetails(String sPricePoint, String sSchemeCode, String sPPID) {
		sRstPricePoint = GetContentsGenTable("PRICELIST" + sPPID);
		arrPricePoint = ArrayFromString(sRstPricePoint);
		sSchPPSchRate = GetContentsGenTable("PRICEPTSCHRATE" + sPPID);
	}

	/** The id of the price point named sPricePoint (PRICEPTINDTBL "id#name~"), "" if unknown. */
	public String GetPricePointIDOfSelectedPricePoint(String sPricePoint) {
		for (String sRecord : ArrayFromString(GetContentsGenTable("PRICEPTINDTBL"))) {
			String[] arrFields = split(sRecord, "#");
			if (arrFields.length > 1 && arrFields[1].equalsIgnoreCase(sPricePoint)) {
				return arrFields[0];
			}
		}
		return "";
	}

	/** True when the retailer's record (pending, ordered or no-order) has field 38 "Yes". */
	public boolean CheckIfOutletIsFocussedOrNot(String sRetCode) {
		String sRecord = RecordOfRetailer("PendingRetailerTBL", sRetCode);
		if (sRecord.equals("")) {
			sRecord = RecordOfRetailer("OrderedRetailerTBL", sRetCode);
		}
		if (sRecord.equals("")) {
			sRecord = RecordOfRetailer("NoOrderRetailerTBL", sRetCode);
		}
		return Field(split(sRecord, "#"), 38).trim().equalsIgnoreCase("Yes");
	}

	/** The record of sTable ("~" records, "#" fields) whose field 0 is sRetCode, "" if none. */
	private String RecordOfRetailer(String sTable, String sRetCode) {
		for (String sRecord : ArrayFromString(GetContentsGenTable(sTable))) {
			if (split(sRecord, "#")[0].trim().equals(sRetCode)) {
				return sRecord;
			}
		}
		return "";
	}

	/** True when sTable has a record ("code#..." or "code") for the retailer. */
	public boolean RetailerExistsInRS(String sTable, String sRetCode) {
		return !RecordOfRetailer(sTable, sRetCode).equals("");
	}

	public boolean RetailerExistsInOrderedRetailers(String sRetCode) {
		return RetailerExistsInRS("OrderedRetailerTBL", sRetCode);
	}

	public boolean RetailerExistsInNOOrderedRetailers(String sRetCode) {
		return RetailerExistsInRS("NoOrderRetailerTBL", sRetCode);
	}

	public boolean CheckRetailerInOrderedRetailerRS(String sRetCode) {
		return RetailerExistsInOrderedRetailers(sRetCode);
	}

	/** The codes of today's ordered retailers, "code~code~". */
	public String GetOrdereredRetailers() {
		return RetailerCodes("OrderedRetailerTBL");
	}

	/** The codes of today's no-order retailers, "code~code~". */
	public String GetNOOrdereredRetailers() {
		return RetailerCodes("NoOrderRetailerTBL");
	}

	private String RetailerCodes(String sTable) {
		String sCodes = "";
		for (String sRecord : ArrayFromString(GetContentsGenTable(sTable))) {
			sCodes = sCodes + split(sRecord, "#")[0] + "~";
		}
		return sCodes;
	}

	/** The name of an ordered retailer, "" if it is not in OrderedRetailerTBL. */
	public String GetNameOfSelectedRetailer(String sRetCode) {
		return Field(split(RecordOfRetailer("OrderedRetailerTBL", sRetCode), "#"), 1);
	}

	/** True when the server's list of today's orders ("ret[$instance]#...") has the retailer. */
	public boolean RetailerEntryFoundOnWeb(String sRetCode, Vector<String> vEntries) {
		for (String sEntry : vEntries) {
			if (split(split(sEntry, "#")[0], "$")[0].equals(sRetCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes record iIndex out of sTable (PendingRetailerTBL, NoOrderRetailerTBL or the matching
	 * address table) and returns it followed by "~"; "" when there is no such record.
	 */
	public String RemoveFromPendingRetailers(String sTable, int iIndex) {
		String[] arrRecords = ArrayFromString(GetContentsGenTable(sTable));
		if (iIndex < 0 || iIndex >= arrRecords.length) {
			return "";
		}
		String sLeft = "";
		for (int i = 0; i < arrRecords.length; i++) {
			if (i != iIndex) {
				sLeft = sLeft + arrRecords[i] + "~";
			}
		}
		InitTableWithThis(sTable, sLeft);
		return arrRecords[iIndex] + "~";
	}

	// ---------------------------------------------------------------- retailers of other routes

	/** Puts the chosen retailers of another route ("~" records) first in the pending and address tables. */
	public void UpdateOtherRetailersInPendingRetailerRS(String sRetailersInfo, String sRetailersAddr) {
		String[] arrInfo = split(sRetailersInfo, "~");
		String[] arrAddr = split(sRetailersAddr, "~");
		String sInfo = "";
		String sAddr = "";
		for (int i = 0; i < arrInfo.length; i++) {
			if (arrInfo[i].trim().length() == 0) {
				continue;
			}
			sInfo = sInfo + arrInfo[i] + "~";
			// An address is stored for every retailer, so the two tables stay in step.
			String sRecAddr = i < arrAddr.length ? arrAddr[i] : "";
			sAddr = sAddr + (sRecAddr.trim().length() == 0 ? split(arrInfo[i], "#")[0] + "#" : sRecAddr) + "~";
		}
		InitTableWithThis("PendingRetailerTBL", sInfo + GetContentsGenTable("PendingRetailerTBL"));
		InitTableWithThis("RetAddrStoreTBL", sAddr + GetContentsGenTable("RetAddrStoreTBL"));
	}

	/** Puts the retailers ("~" lists of codes, names and price points) first in the retailer lists. */
	public void UpdateOtherRelatedArrays(String sCodes, String sNames, String sPricePoints) {
		arrRetailerCodeList.addAll(0, splitToArrayList(sCodes, "~"));
		arrRetailerList.addAll(0, splitToArrayList(sNames, "~"));
		arrRetPricePointList.addAll(0, splitToArrayList(sPricePoints, "~"));
	}

	/** Records in RETAILERROUTESTBL ("code#route~") the route of each retailer ("~" lists). */
	public void UpdateOtherRetailersRouteInRS(String sCodes, String sRoutes) {
		String[] arrCodes = ArrayFromString(sCodes);
		String[] arrRoutes = ArrayFromString(sRoutes);
		for (int i = 0; i < arrCodes.length && i < arrRoutes.length; i++) {
			SetRouteOfRetailer(arrCodes[i], arrRoutes[i]);
		}
	}

	/** Puts the records (and addresses) of the retailers, read from their route's tables, first in arrRetailerInfo. */
	public void UpdateOtherRetailersInfoInArray(String sCodes, String sRoutes) {
		String[] arrCodes = ArrayFromString(sCodes);
		String[] arrRoutes = ArrayFromString(sRoutes);
		ArrayList<String> arrInfo = new ArrayList<String>();
		ArrayList<String> arrAddr = new ArrayList<String>();
		for (int i = 0; i < arrCodes.length && i < arrRoutes.length; i++) {
			String[] arrRouteRecords = ArrayFromString(GetContentsGenTable("route" + arrRoutes[i]));
			String[] arrRouteAddr = ArrayFromString(GetContentsGenTable("addr" + arrRoutes[i]));
			for (int j = 0; j < arrRouteRecords.length; j++) {
				if (split(arrRouteRecords[j], "#")[0].equals(arrCodes[i])) {
					arrInfo.add(arrRouteRecords[j]);
					arrAddr.add(j < arrRouteAddr.length ? arrRouteAddr[j] : arrCodes[i] + "#");
					break;
				}
			}
		}
		if (arrRetailerInfo != null) {
			arrInfo.addAll(CreateArrayListFromArray(arrRetailerInfo));
			arrAddr.addAll(CreateArrayListFromArray(arrRetailerAddr));
		}
		arrRetailerInfo = CreateArrayFromArrayList(arrInfo);
		arrRetailerAddr = CreateArrayFromArrayList(arrAddr);
	}

	/** Sets the retailer's route in RETAILERROUTESTBL ("code#route~"). */
	private void SetRouteOfRetailer(String sRetCode, String sRouteCode) {
		String sRecords = "";
		for (String sRecord : ArrayFromString(GetContentsGenTable("RETAILERROUTESTBL"))) {
			if (!split(sRecord, "#")[0].equals(sRetCode)) {
				sRecords = sRecords + sRecord + "~";
			}
		}
		InitTableWithThis("RETAILERROUTESTBL", sRecords + sRetCode + "#" + sRouteCode + "~");
	}

	/**
	 * The route recorded for a retailer of another route ("" for a retailer of the selected
	 * route); gOtherRouteCode is set to the retailer's route, which the saved order records.
	 */
	public String GetRouteForTheRetailer(String sRetCode) {
		String sRoute = Field(split(RecordOfRetailer("RETAILERROUTESTBL", sRetCode), "#"), 1);
		gOtherRouteCode = sRoute.equals("") ? gRouteCode : sRoute;
		return sRoute;
	}

	/** The routes of today's ordered retailers (ORDEREDRETROUTES, "code#route~"). */
	public String GetRetRouteStrForOrderedRets() {
		return GetContentsGenTable("ORDEREDRETROUTES");
	}

	/** Keeps in RETAILERROUTESTBL the routes ("code#route~") of retailers taken from other routes. */
	public void FillRoutesStoresWithRoutesOfPendingRetailers(String sRetRoutes) {
		for (String sRecord : ArrayFromString(sRetRoutes)) {
			String[] arrFields = split(sRecord, "#");
			if (arrFields.length > 1 && !arrFields[1].equals("") && !arrFields[1].equals(gRouteCode)) {
				SetRouteOfRetailer(arrFields[0], arrFields[1]);
			}
		}
	}

	/** Replaces an edited retailer's record and address in its route's tables and in the pending tables. */
	public void UpdateRetailerDetailsInRouteRSandPendingRetailerRS(String sRetCode, String sRecord, String sAddress) {
		String sRoute = Field(split(RecordOfRetailer("RETAILERROUTESTBL", sRetCode), "#"), 1);
		if (sRoute.equals("")) {
			sRoute = gRouteCode;
		}
		ReplaceRetailerRecord("route" + sRoute, "addr" + sRoute, sRetCode, sRecord, sAddress);
		ReplaceRetailerRecord("PendingRetailerTBL", "RetAddrStoreTBL", sRetCode, sRecord, sAddress);
	}

	/** Replaces the retailer's record in sTable and the address at the same place in sAddrTable. */
	private void ReplaceRetailerRecord(String sTable, String sAddrTable, String sRetCode, String sRecord, String sAddress) {
		String[] arrRecords = ArrayFromString(GetContentsGenTable(sTable));
		String[] arrAddr = ArrayFromString(GetContentsGenTable(sAddrTable));
		for (int i = 0; i < arrRecords.length; i++) {
			if (split(arrRecords[i], "#")[0].equals(sRetCode)) {
				arrRecords[i] = sRecord;
				InitTableWithThis(sTable, CreateStringFromVector(CreateVectorFromArray(arrRecords), "~"));
				if (i < arrAddr.length && sAddress.length() > 0) {
					arrAddr[i] = sAddress;
					InitTableWithThis(sAddrTable, CreateStringFromVector(CreateVectorFromArray(arrAddr), "~"));
				}
				return;
			}
		}
	}

	/**
	 * After a retailer is added (strToAddInRSs): appends it to its route's tables and, for the
	 * selected route, to the pending retailers.
	 */
	public void UpdateRetailerEntryInRouteRSandPendingRetailerRS() {
		String sAddress = split(strToAddInRSs, "#")[0] + "#" + Field(split(strToAddInRSs, "#"), 6) + "##";
		AddRecordInTable("route" + gSelectedRouteCodeForAddRetailer, strToAddInRSs);
		AddRecordInTable("addr" + gSelectedRouteCodeForAddRetailer, sAddress);
		if (gSelectedRouteCodeForAddRetailer.equals(gRouteCode)) {
			AddRecordInTable("PendingRetailerTBL", strToAddInRSs);
			AddRecordInTable("RetAddrStoreTBL", sAddress);
		}
	}

	/** Appends a record to a "~" table. */
	private void AddRecordInTable(String sTable, String sRecord) {
		String sContents = GetContentsGenTable(sTable);
		if (sContents.length() > 0 && !sContents.endsWith("~")) {
			sContents = sContents + "~";
		}
		InitTableWithThis(sTable, sContents + sRecord + "~");
	}

	/** Writes the edited competitor ("code#name#location") over its record in COMPETITORS. */
	public void UpdateEditedCompEntryInCompRS(String sEditedRecord) {
		String[] arrEdited = split(sEditedRecord, "#");
		String[] arrRecords = ArrayFromString(GetContentsGenTable("COMPETITORS"));
		for (int i = 0; i < arrRecords.length; i++) {
			String[] arrFields = split(arrRecords[i], "#");
			if (arrFields[0].equalsIgnoreCase(arrEdited[0]) && arrFields.length > 2 && arrEdited.length > 2) {
				arrFields[1] = arrEdited[1];
				arrFields[2] = arrEdited[2];
				arrRecords[i] = GetStringFromArray(arrFields, "#");
			}
		}
		InitTableWithThis("COMPETITORS", CreateStringFromVector(CreateVectorFromArray(arrRecords), "~"));
	}

	// ---------------------------------------------------------------- routes

	/** gRouteCode and sRoute from STOREROUTE ("code:name"); both "" when no route is stored. */
	public void GetRouteNameAndCodeFromStore() {
		String[] arrRoute = split(GetContentsGenTable("STOREROUTE"), ":");
		gRouteCode = arrRoute[0];
		sRoute = Field(arrRoute, 1);
	}

	/** The user's routes for today ("code|name~") from ShowUserRouteList ("code^name^day^frequency~"). */
	public String getUserRoutesData() {
		String sRoutes = "";
		for (String sRecord : ArrayFromString(GetContentsGenTable(ShowUserRouteList))) {
			String[] arrFields = split(sRecord, "^");
			if (arrFields.length > 1) {
				sRoutes = sRoutes + arrFields[0] + "|" + arrFields[1] + "~";
			}
		}
		return sRoutes;
	}

	/** True when the route is among today's selected routes (TODAYSSELROUTES<date> = "date#route~route~"). */
	public boolean CheckIfRouteIsSelectedToday(String sRouteCode) {
		for (String sRecord : ArrayFromString(GetContentsGenTable("TODAYSSELROUTES" + sMobileDate))) {
			String[] arrFields = split(sRecord, "#");
			if (arrFields[arrFields.length - 1].equals(sRouteCode)) {
				return true;
			}
		}
		return false;
	}

	/** Reads the order history and last-order details of the route's retailers from the server. */
	public void GetRetailerHistory() {
		String sLogin = "&routecode=" + gRouteCode + "&uid=" + sUserId + "&pwd=" + sPwd;
		String sReply = GetURLOutput(OrderHistoryURL + sLogin);
		if (!sReply.equalsIgnoreCase("error")) {
			WriteContentsToFile("ORDERHISTORYSTORETBL", sReply);
		}
		sReply = GetURLOutput(LastOrderDetailsURL + sLogin);
		if (!sReply.equalsIgnoreCase("error")) {
			WriteContentsToFile("LASTORDERDETAILSSTORETBL", sReply);
		}
	}

	// ---------------------------------------------------------------- stored records

	public void AppendRetailerInFlushRET(String sRetailer) {
		AddInFlushTable("FLUSHRETTBL", sRetailer, false);
	}

	public void PrependRetailerInFlushRET(String sRetailer) {
		AddInFlushTable("FLUSHRETTBL", sRetailer, true);
	}

	public void AppendRetailerInNOOrderFlushRET(String sRetailer) {
		AddInFlushTable("FLUSHNOORDERTBL", sRetailer, false);
	}

	/** Adds "code#name" to a flush table ("code#name^~") unless the retailer is already in it. */
	private void AddInFlushTable(String sTable, String sRetailer, boolean bAtStart) {
		String sContents = GetContentsGenTable(sTable);
		String sRetCode = split(sRetailer, "#")[0];
		for (String sRecord : ArrayFromStringWithSep(sContents, "^~")) {
			if (split(sRecord, "#")[0].equals(sRetCode)) {
				return;
			}
		}
		InitTableWithThis(sTable, bAtStart ? sRetailer + "^~" + sContents : sContents + sRetailer + "^~");
	}

	/** Takes the retailer out of FLUSHNOORDERTBL. */
	public void DeleteCurrentRetailerRecordFromFLUSHNOORDER(String sRetCode) {
		RemoveFromFlushTable("FLUSHNOORDERTBL", sRetCode);
	}

	private void RemoveFromFlushTable(String sTable, String sRetCode) {
		String sLeft = "";
		for (String sRecord : ArrayFromStringWithSep(GetContentsGenTable(sTable), "^~")) {
			if (!split(sRecord, "#")[0].equals(sRetCode)) {
				sLeft = sLeft + sRecord + "^~";
			}
		}
		InitTableWithThis(sTable, sLeft);
	}

	/**
	 * The next index of the retailer's records in sIndexTable+ret ("1~2~"), which is appended;
	 * an order being edited (sSelectedRetIndex) keeps its index.
	 */
	public int AppendAndReturnIndexInOrdRetIndexRS(String sRetCode, String sIndexTable) {
		if (!sSelectedRetIndex.trim().equals("")) {
			return Integer.parseInt(sSelectedRetIndex.trim());
		}
		String sIndexes = GetContentsGenTable(sIndexTable + sRetCode);
		int iIndex = ArrayFromString(sIndexes).length + 1;
		InitTableWithThis(sIndexTable + sRetCode, sIndexes + iIndex + "~");
		return iIndex;
	}

	/** Appends iIndex to the retailer's index table sIndexTable+ret. */
	public void AppendIndexInIndexRS(String sRetCode, int iIndex, String sIndexTable) {
		InitTableWithThis(sIndexTable + sRetCode, GetContentsGenTable(sIndexTable + sRetCode) + iIndex + "~");
	}

	/** Stores the stock entries ("~" records) in sStore. */
	public void PushInStockStore(String sRetCode, String sStore, Vector vctStock) {
		InitTableWithThis(sStore, CreateStringFromVector(vctStock, "~"));
	}

	/** Keeps the save date and time of the retailer's record iIndex in sTable ("code#index#date#time~"). */
	public void UpdateRetSaveTimeInRS(String sTable, String sRetCode, String sIndex, String sDate, String sTime, int iLat,
			int iLon) {
		String sRecords = "";
		for (String sRecord : ArrayFromString(GetContentsGenTable(sTable))) {
			String[] arrFields = split(sRecord, "#");
			if (!(arrFields[0].equals(sRetCode) && Field(arrFields, 1).equals(sIndex))) {
				sRecords = sRecords + sRecord + "~";
			}
		}
		InitTableWithThis(sTable, sRecords + sRetCode + "#" + sIndex + "#" + sDate + "#" + sTime + "~");
	}

	// ---------------------------------------------------------------- counts

	/** The orders waiting to be sent: the indexes in NEWSTORDINDEX of the retailers in FLUSHRETTBL. */
	public int getRecordCountStoredOrders() {
		int iCount = 0;
		for (String sRetailer : ArrayFromStringWithSep(GetContentsGenTable("FLUSHRETTBL"), "^~")) {
			iCount += ArrayFromString(GetContentsGenTable("NEWSTORDINDEX" + split(sRetailer, "#")[0])).length;
		}
		return iCount;
	}

	public int getRecordCountStoredNoOrders() {
		return ArrayFromStringWithSep(GetContentsGenTable("FLUSHNOORDERTBL"), "^~").length;
	}

	public int getRecordCountGoodReturns() {
		return CountStoredReturns("STORESRINDEX", "STOREGOODSRETURN");
	}

	public int getRecordCountExpiryReturns() {
		return CountStoredReturns("STOREEXPINDEX", "STOREEXPIRYRETURN");
	}

	/** The non-empty return stores (sStore+index+ret) of the retailers in FLUSHRETTBL. */
	private int CountStoredReturns(String sIndexTable, String sStore) {
		int iCount = 0;
		for (String sRetailer : ArrayFromStringWithSep(GetContentsGenTable("FLUSHRETTBL"), "^~")) {
			String sRetCode = split(sRetailer, "#")[0];
			for (String sIndex : ArrayFromString(GetContentsGenTable(sIndexTable + sRetCode))) {
				if (GetContentsGenTable(sStore + sIndex + sRetCode).trim().length() > 0) {
					iCount++;
				}
			}
		}
		return iCount;
	}

	public int getRecordCountRetailers() {
		return CountRecordsWith("RETAILER", "&Name=");
	}

	public int getRecordCountCompetitors() {
		return CountRecordsWith("STORECOMPETITOR", "&location=");
	}

	public int getRecordCountCompFBs() {
		return CountRecordsWith("STORECOMPFEEDBACK", "&srno=");
	}

	/** The stored requests ("~" records) of sTable that carry sParam. */
	private int CountRecordsWith(String sTable, String sParam) {
		int iCount = 0;
		for (String sRecord : ArrayFromString(GetContentsGenTable(sTable))) {
			if (sRecord.indexOf(sParam) >= 0) {
				iCount++;
			}
		}
		return iCount;
	}

	public int getOutStandingBillsCount() {
		return getorderRetailerCount("FLUSTOUTSTANDINGBILLTBL");
	}

	/** The retailers still to visit. */
	public int getRecordCountRets() {
		return getorderRetailerCount("PendingRetailerTBL");
	}

	public int getOrderedCount() {
		return getorderRetailerCount("OrderedRetailerTBL");
	}

	public int getNoOrderCount() {
		return getorderRetailerCount("NoOrderRetailerTBL");
	}

	/** The records of a retailer table. */
	public int getorderRetailerCount(String sTable) {
		return ArrayFromString(GetContentsGenTable(sTable)).length;
	}

	/** The retailers with orders not yet sent: "name^^count$$" each (UnpushedOrderDetails). */
	public String getStoredOrdersDetails() {
		String sDetails = "";
		for (String sRetailer : ArrayFromStringWithSep(GetContentsGenTable("FLUSHRETTBL"), "^~")) {
			String[] arrFields = split(sRetailer, "#");
			int iOrders = ArrayFromString(GetContentsGenTable("NEWSTORDINDEX" + arrFields[0])).length;
			if (iOrders > 0) {
				sDetails = sDetails + Field(arrFields, 1) + "^^" + iOrders + "$$";
			}
		}
		return sDetails;
	}

	/** The message shown before day close when orders are not yet sent. */
	public String GenerateStoredOrdersDetailMessage() {
		String sMessage = "";
		for (String sRetailer : ArrayFromStringWithSep(getStoredOrdersDetails(), "$$")) {
			String[] arrFields = split(sRetailer, "^^");
			sMessage = sMessage + arrFields[0] + " (" + arrFields[1] + ")\n";
		}
		if (sMessage.equals("")) {
			return "All orders are pushed.";
		}
		return "Orders of these retailers are not pushed to the server:\n" + sMessage;
	}

	// ---------------------------------------------------------------- sending to the server

	/**
	 * Sends what is stored: the queued requests (retailers, competitors, feedback and the replay
	 * queues), then per retailer of FLUSHRETTBL its orders, returns and stock, the no-orders of
	 * FLUSHNOORDERTBL and the collections. What the server accepts (reply TRUE or "saved") is
	 * removed; the rest stays for the next flush.
	 */
	public void FlushStoredOrders() {
		FlushQueue("RETAILER", "~", false, "", "");
		FlushQueue("STORECOMPETITOR", "~", false, "", "");
		FlushQueue("STORECOMPFEEDBACK", "~", false, "", "");
		for (String sTable : new String[] { TODAYSLEAVES, TODAYSHOLIDAYS, TODAYSMEETINGS, TODAYSOTHERWORK,
				"TODAYSADDEDRETAILERS", "TODAYSUPDATEDRETAILERS", TODAYSDISCRETS, "TODAYSADDEDCOMPETITORS",
				"TODAYSUPDATEDCOMPETITORS", "TODAYSCOMPFBS", "TODAYSNOORDERS", TODAYSORDERLATLONS }) {
			FlushQueue(sTable, "^^~^^", true, "", "");
		}
		FlushQueue("MISCURLSTOFLUSH", "^^~~^^", true, "", "");
		FlushQueue(STORETRURLS, "$", false, "", "");
		// TodaysAttendance and DAYCLOSEFLUSHTBL hold one URL ("\n" never occurs in a table).
		FlushQueue(TodaysAttendance, "\n", false, "", "");
		FlushQueue(STORELEAVEURL, "~", true, "", FLUSHEDLEAVEURL);
		FlushQueue(STOREHOLIDAYURL, "~", true, "", FLUSHEDHOLIDAYURL);
		FlushQueue(STOREMEETINGURL, "~", true, "", FLUSHEDMEETINGURL);
		FlushQueue(STOREOTHERWORKURL, "~", true, "", FLUSHEDOTHERWORKURL);
		for (String sRoute : ArrayFromString(GetContentsGenTable("CLUSTROUTESTBL"))) {
			FlushQueue(MTRetailerStoreSequence + split(sRoute, "|")[0], "~", false, "", "");
		}

		String sReturnLogin = "&uid=" + sUserId + "&pwd=" + sPwd;
		for (String sRetailer : ArrayFromStringWithSep(GetContentsGenTable("FLUSHRETTBL"), "^~")) {
			String sRetCode = split(sRetailer, "#")[0];
			boolean bAllSent = FlushRetailerStores(sRetCode, "NEWSTORDINDEX", "STOREORDERS", ActWithLogin("saveorder"));
			bAllSent &= FlushRetailerStores(sRetCode, "STORESRINDEX", "STOREGOODSRETURN", AddGoodsReturnInfoURL + sReturnLogin);
			bAllSent &= FlushRetailerStores(sRetCode, "STOREEXPINDEX", "STOREEXPIRYRETURN", AddExpiryReturnInfoURL + sReturnLogin);
			bAllSent &= FlushRetailerStores(sRetCode, "STORESTOCKINDEX", "STORESTOCKRS", ActWithLogin("savestock"));
			if (bAllSent) {
				RemoveFromFlushTable("FLUSHRETTBL", sRetCode);
			}
		}

		for (String sRetailer : ArrayFromStringWithSep(GetContentsGenTable("FLUSHNOORDERTBL"), "^~")) {
			String sRetCode = split(sRetailer, "#")[0];
			// STORENOORDER<ret> = "reasonCode|reason|issues" (issues may be missing).
			String[] arrReason = split(GetContentsGenTable("STORENOORDER" + sRetCode) + "|||", "|");
			if (ServerAccepted(NoOrderReasonURL + "&uid=" + sUserId + "&pwd=" + sPwd + "&Reason=" + Encode(arrReason[1])
					+ "&ReasonCode=" + Encode(arrReason[0]) + "&retailercode=" + sRetCode + "&issues=" + Encode(arrReason[2]))) {
				DeleteCurrentRetailerRecordFromFLUSHNOORDER(sRetCode);
			}
		}

		FlushQueue("FLUSTOUTSTANDINGBILLTBL", "~", false, ActWithLogin("savecollection"), "TODAYSOUTSTANDING");
		if (!GetContentsGenTable("DAYCLOSEFLUSHTBL").equals("")) {
			FlushQueue("DAYCLOSEFLUSHTBL", "\n", false, "", "");
			bDayCloseInProgress = !GetContentsGenTable("DAYCLOSEFLUSHTBL").equals("");
		}
	}

	/**
	 * Sends each record sStore+index+ret listed in the retailer's index table as
	 * "&retailercode=&instance=&records=" (the stored records, URL-encoded) to sBaseUrl. Sent
	 * records are cleared and their index dropped; returns true when none is left.
	 */
	private boolean FlushRetailerStores(String sRetCode, String sIndexTable, String sStore, String sBaseUrl) {
		String sLeft = "";
		for (String sIndex : ArrayFromString(GetContentsGenTable(sIndexTable + sRetCode))) {
			String sRecords = GetContentsGenTable(sStore + sIndex + sRetCode);
			if (sRecords.trim().length() == 0) {
				continue;
			}
			if (ServerAccepted(sBaseUrl + "&retailercode=" + sRetCode + "&instance=" + sIndex + "&records=" + Encode(sRecords))) {
				InitTableWithThis(sStore + sIndex + sRetCode, "");
			} else {
				sLeft = sLeft + sIndex + "~";
			}
		}
		InitTableWithThis(sIndexTable + sRetCode, sLeft);
		return sLeft.length() == 0;
	}

	/**
	 * Sends each entry of a queue table (separated by sSeparator, each followed by it when
	 * bTrailing), prefixed with sBaseUrl ("" for entries that are full URLs). Accepted entries
	 * leave the table and, when sFlushedTable is given, are added to it ("~").
	 */
	private void FlushQueue(String sTable, String sSeparator, boolean bTrailing, String sBaseUrl, String sFlushedTable) {
		String sLeft = "";
		for (String sEntry : ArrayFromStringWithSep(GetContentsGenTable(sTable), sSeparator)) {
			if (ServerAccepted(sBaseUrl + sEntry)) {
				if (sFlushedTable.length() > 0) {
					InitTableWithThis(sFlushedTable, GetContentsGenTable(sFlushedTable) + sEntry + "~");
				}
			} else {
				sLeft = sLeft + (bTrailing || sLeft.length() == 0 ? "" : sSeparator) + sEntry + (bTrailing ? sSeparator : "");
			}
		}
		InitTableWithThis(sTable, sLeft);
	}

	/** True when the server answers the request with TRUE or a "saved" message. */
	private boolean ServerAccepted(String sUrl) {
		String sReply = GetURLOutput(sUrl).trim();
		String sLower = sReply.toLowerCase();
		return sReply.equalsIgnoreCase("TRUE")
				|| (sLower.indexOf("save") >= 0 && sLower.indexOf("not") < 0 && sLower.indexOf("error") < 0);
	}

	private String Encode(String sValue) {
		try {
			return URLEncoder.encode(sValue, "UTF-8");
		} catch (Exception e) {
			return sValue;
		}
	}

	/**
	 * Compares the orders the server received today (TodaysOrderedRetailerURL) with the orders
	 * taken here and queues again (FLUSHRETTBL, STOREORDERS) every order the server lacks or holds
	 * with other schemes; bProceedForDayClose is false when one was queued.
	 */
	public String SyncIncompleteOrders() {
		bPerformingSync = true;
		bProceedForDayClose = true;
		String sReply = GetURLOutput(TodaysOrderedRetailerURL + "&uid=" + sUserId + "&pwd=" + sPwd);
		if (sReply.equalsIgnoreCase("error")) {
			bPerformingSync = false;
			return "Error Occured while performing Sync Incomplete Orders";
		}
		if (sReply.length() > 0) {
			InitTableWithThis("STOREINCORDERS", sReply);
		}
		Vector<String> vEntries = CreateVectorFromArray(ArrayFromStringWithSep(sReply, "^"));
		for (String sEntry : vEntries) {
			String[] arrEntry = split(sEntry, "#");
			// "ret$instance", the instance being 1 when not given
			String[] arrRet = split(arrEntry[0] + "$1", "$");
			Vector<String> vWebSchemes = new Vector<String>();
			for (String sScheme : ArrayFromString(Field(arrEntry, 1))) {
				vWebSchemes.add(split(sScheme, "|")[0]);
			}
			String sOrder = GetContentsGenTable("RETAILERORDER" + arrRet[1] + arrRet[0]);
			if (sOrder.length() > 0 && CompareTwoVectors(OrderedSchemes(sOrder), vWebSchemes) != 0) {
				RequeueOrder(arrRet[0], GetNameOfSelectedRetailer(arrRet[0]), arrRet[1]);
			}
		}
		for (String sRetailer : ArrayFromString(GetContentsGenTable("OrderedRetailerTBL"))) {
			String[] arrRet = split(sRetailer, "#");
			if (RetailerEntryFoundOnWeb(arrRet[0], vEntries)) {
				continue;
			}
			for (String sIndex : ArrayFromString(GetContentsGenTable("ORDEREDRETAILERINDEX" + arrRet[0]))) {
				if (OrderHasAmount(GetContentsGenTable("RETAILERORDER" + sIndex + arrRet[0]))) {
					RequeueOrder(arrRet[0], Field(arrRet, 1), sIndex);
				}
			}
		}
		bPerformingSync = false;
		return "Sync Incomplete Orders Completed Successfully";
	}

	/** The scheme codes (field 1) of an order's records that have a quantity (3) and an amount (8). */
	private Vector<String> OrderedSchemes(String sOrder) {
		Vector<String> vSchemes = new Vector<String>();
		for (String sRecord : ArrayFromString(sOrder)) {
			String[] arrFields = split(sRecord, "#");
			try {
				if (Double.parseDouble(arrFields[3]) > 0 && Double.parseDouble(arrFields[8]) > 0) {
					vSchemes.add(arrFields[1]);
				}
			} catch (Exception e) {
				vSchemes.add(Field(arrFields, 1));
			}
		}
		return vSchemes;
	}

	/** True when a record of the order has an amount (field 8) above zero. */
	private boolean OrderHasAmount(String sOrder) {
		for (String sRecord : ArrayFromString(sOrder)) {
			try {
				if (Double.parseDouble(split(sRecord, "#")[8]) > 0) {
					return true;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	/** Queues order sIndex of the retailer (its RETAILERORDER copy) to be sent again. */
	private void RequeueOrder(String sRetCode, String sRetName, String sIndex) {
		bProceedForDayClose = false;
		PrependRetailerInFlushRET(sRetCode + "#" + sRetName);
		InitTableWithThis("STOREORDERS" + sIndex + sRetCode, GetContentsGenTable("RETAILERORDER" + sIndex + sRetCode));
		String sIndexes = GetContentsGenTable("NEWSTORDINDEX" + sRetCode);
		if (GetIndexFromArray(ArrayFromString(sIndexes), sIndex) < 0) {
			InitTableWithThis("NEWSTORDINDEX" + sRetCode, sIndexes + sIndex + "~");
		}
	}

	// ---------------------------------------------------------------- SQLite masters

	public void CreateCompetitorFeedbackMaster() {
		CreateTable("CompetitorFeedback(RouteCode TEXT, RouteName TEXT, CompetitorCode TEXT, CompetitorName TEXT,"
				+ " ItemCode TEXT, ItemName TEXT, RetailerCode TEXT, RetailerName TEXT, MyStockQty TEXT, MySellingPrice TEXT,"
				+ " CompetitorStockQty TEXT, CompetitorSellingPrice TEXT, SchemeDescr TEXT, MobileDate TEXT, MobileTime TEXT,"
				+ " OtherRemark TEXT, SrNo TEXT, CategoryCode TEXT, CategoryName TEXT)");
	}

	public void CreateCompetitorProductsMaster() {
		CreateTable("CompetitorProducts(CompetitorCode TEXT, CompetitorName TEXT, SubCatCode TEXT, SubCatName TEXT,"
				+ " ProductCode TEXT, ProductName TEXT)");
	}

	public void CreateCompetitorsMaster() {
		CreateTable("Competitors(CompetitorCode TEXT, CompetitorName TEXT, RegionCode TEXT, RegionName TEXT, AreaCode TEXT,"
				+ " AreaName TEXT)");
	}

	public void CreateFantomRetailersMaster() {
		CreateTable("FantomRetailers(FantomRouteCode TEXT, FantomRouteName TEXT, OrgRouteCode TEXT, OrgRouteName TEXT,"
				+ " RetailerCode TEXT, RetailerName TEXT)");
	}

	public void CreateFantomRoutesMaster() {
		CreateTable("FantomRoutes(FantomRouteCode TEXT, FantomRouteName TEXT)");
	}

	public void CreateNetworkLogMaster() {
		CreateTable("NetworkLog(LogDateTime TEXT, NetworkInfo TEXT)");
	}

	public void CreateRetailerInOutTimingsMaster() {
		CreateTable("RetailerInOutTimings(RetailerCode TEXT, RetailerInTime TEXT, RetailerOutTime TEXT, Pushed TEXT)");
	}

	public void CreateRetailersWithCapturedLocation() {
		CreateTable("RetailersWithCapturedLocation(RetailerCode TEXT, Latitide TEXT, Longitude TEXT)");
	}

	public void CreateSchemesMaster() {
		CreateTable("Schemes(PricePointCode TEXT, PricePointDescr TEXT, SchemeCode TEXT, SchemeName TEXT)");
	}

	private void CreateTable(String sDefinition) {
		OpenOrCreateDB();
		SQLITEDATABASE.execSQL("CREATE TABLE IF NOT EXISTS " + sDefinition);
	}

	// ---------------------------------------------------------------- photos

	public void AddEntryInTODAYSRETPHOTOS(String sFileName) {
		AddEntryInPhotoTable(TODAYSRETPHOTOS, sFileName);
	}

	public void AddEntryInTODAYSRET_MER_PHOTOS(String sFileName) {
		AddEntryInPhotoTable(TODAYSRET_MER_PHOTOS, sFileName);
	}

	public void AddEntryInTODAYSRET_PH_DESCR(String sFileName, String sDescription) {
		AddPhotoDescription(TODAYSRETPH_DESCR, sFileName, sDescription);
	}

	public void AddEntryInTODAYSRET_MER_PH_DESCR(String sFileName, String sDescription) {
		AddPhotoDescription(TODAYSRET_MER_PH_DESCR, sFileName, sDescription);
	}

	/** Adds a photo name to today's list ("name~"), once. */
	private void AddEntryInPhotoTable(String sTable, String sFileName) {
		String sNames = GetContentsGenTable(sTable);
		for (String sName : ArrayFromString(sNames)) {
			if (sName.trim().equalsIgnoreCase(sFileName)) {
				return;
			}
		}
		InitTableWithThis(sTable, sNames + sFileName + "~");
	}

	/** Sets the description of a photo in "name#description~" records. */
	private void AddPhotoDescription(String sTable, String sFileName, String sDescription) {
		String sRecords = "";
		for (String sRecord : ArrayFromString(GetContentsGenTable(sTable))) {
			if (!split(sRecord, "#")[0].trim().equalsIgnoreCase(sFileName)) {
				sRecords = sRecords + sRecord + "~";
			}
		}
		InitTableWithThis(sTable, sRecords + sFileName + "#" + sDescription + "~");
	}

	/** True when today's selfie (SelfieFor M or E) is in the photo folder. */
	public boolean CheckIfSelfieTakenToday() {
		String sFileName = "selfie_" + SelfieFor + "_" + sUserId + "_salesPerson_" + new SimpleDateFormat("d-M-yyyy").format(new Date())
				+ ".png";
		return new File(Environment.getExternalStorageDirectory() + "/connekt/" + sFileName).exists();
	}

	// ---------------------------------------------------------------- settings

	/** Reads the company configuration (COMPANYCONFIG, "~" fields) into the settings the screens use. */
	public void SetGlobVarsFromCompConfig() {
		String sConfig = GetContentsGenTable(COMPANYCONFIG);
		if (sConfig.indexOf("~") <= 0) {
			return;
		}
		String[] arrConfig = split(sConfig, "~");
		try {
			dMaxAllowedDeduction = round(Double.parseDouble(arrConfig[0]));
		} catch (Exception e) {
			dMaxAllowedDeduction = 0;
		}
		sCompConfSMSFooter = Field(arrConfig, 6);
		SendReportingAuthSMS = !Field(arrConfig, 28).equalsIgnoreCase("Y");
		SendRetailerSMS = !Field(arrConfig, 29).equalsIgnoreCase("Y");
		gDontCheckOrderReplAmountsCondition = Field(arrConfig, 30).equalsIgnoreCase("Y") ? "Y" : "N";
		gShowCollectionOption = Field(arrConfig, 31).equalsIgnoreCase("Y");
	}

	/** onlineOfflineTag "Y" (the app needs a connection, and sends each visit at once) from COMPANYCONFIG field 44. */
	public void SetOnlineOrOfflineTag() {
		onlineOfflineTag = Field(split(GetContentsGenTable(COMPANYCONFIG), "~"), 44).trim().equalsIgnoreCase("Y") ? "Y" : "N";
	}

	/** The compulsory retailer fields from RETCOMPFLDSTBL ("label~label~"). */
	public void SetRetailerCompulsaryInfoTags() {
		ArrayList<String> arrFields = new ArrayList<String>();
		for (String sLabel : ArrayFromString(GetContentsGenTable("RETCOMPFLDSTBL"))) {
			arrFields.add(sLabel.trim());
		}
		bLandmarkCompulsory = arrFields.contains("Landmark");
		bContactPerCompulsory = arrFields.contains("Contact Person");
		bAddrCompulsory = arrFields.contains("Address");
		bPhoneCompulsory = arrFields.contains("Phone No");
		bMobileNoCompulsory = arrFields.contains("Mobile No");
		bShopOwnerCompulsory = arrFields.contains("Shop Owner");
		bVATCompulsory = arrFields.contains("VAT No");
		bCSTCompulsory = arrFields.contains("CST No");
		bBirthDateCompulsory = arrFields.contains("Birth Date");
		bEmailIdCompulsory = arrFields.contains("Email Id");
	}

	/**
	 * The notification setting ("Y#choice" or "N#") of sFor (Retailer or Manager) by sMode (SMS,
	 * Email, WhatsApp) in SMSSETTINGS, saved by NotificationSettings in that order ("^" separated).
	 */
	private String[] NotificationSetting(String sFor, String sMode) {
		int iIndex = sMode.equalsIgnoreCase("SMS") ? 0 : sMode.equalsIgnoreCase("Email") ? 1 : 2;
		if (sFor.equalsIgnoreCase("Manager")) {
			iIndex += 3;
		}
		return split(Field(split(GetContentsGenTable("SMSSETTINGS"), "^"), iIndex), "#");
	}

	public boolean GetNotificationSettingFor(String sFor, String sMode) {
		return NotificationSetting(sFor, sMode)[0].trim().equalsIgnoreCase("Y");
	}

	/** The number of manager notifications (SMS, e-mail, WhatsApp) switched on. */
	public int GetManagerSettings() {
		int iCount = 0;
		for (String sMode : new String[] { "SMS", "Email", "WhatsApp" }) {
			if (GetNotificationSettingFor("Manager", sMode)) {
				iCount++;
			}
		}
		return iCount;
	}

	/**
	 * The order message to send: the order's review lines (PRINTTBL) when the chosen setting asks
	 * for details, else the order summary (sGlobSMSString).
	 */
	public String GetMessageAsPerSettings(String sFor, String sMode) {
		if (Field(NotificationSetting(sFor, sMode), 1).toLowerCase().indexOf("detail") >= 0) {
			return GetContentsGenTable("PRINTTBL").replace("$", "\n");
		}
		return sGlobSMSString;
	}

	/** The reactivation parameters of the user typed on the activation screen. */
	public String BuildRecordReactivate() {
		return "&uid=" + gUserName + "&pwd=" + gPassword + "&code=" + gSecurityCode;
	}

	/** Before a no-order is stored: bSendSMSIfFirstOrder is true when no retailer has been served today. */
	public void CheckIfFirseOrderOrNot() {
		bSendSMSIfFirstOrder = getOrderedCount() + getNoOrderCount() == 0;
	}

	/**
	 * Sends the reporting authority (REPAUTHTBL) an SMS for the first order or no-order of the day,
	 * once a day (FIRSTORDERSMSDATE).
	 */
	public void SendSMSToRepAuthorityIfFirstOrderOfTheDay(String sType, String sRetCode, String sRouteCode) {
		boolean bFirst = bSendSMSIfFirstOrder || getOrderedCount() + getNoOrderCount() == 0;
		bSendSMSIfFirstOrder = false;
		String sNumbers = GetContentsGenTable("REPAUTHTBL");
		if (!bFirst || sRetCode.trim().equals("") || sNumbers.length() < 10 || getDate().equals(GetContentsGenTable("FIRSTORDERSMSDATE"))) {
			return;
		}
		InitTableWithThis("FIRSTORDERSMSDATE", getDate());
		sendsms("First" + sType + "of the day: " + sSelectedRetailerName + " (" + sRetCode + "), route " + sRoute + " (" + sRouteCode
				+ "), by " + split(GetContentsGenTable(SPNAME), "#")[0], sNumbers, "First order of the day");
	}

	// ---------------------------------------------------------------- resets

	/** Deletes the retailers' index tables. */
	public void DeleteAllIndexRecordStores() {
		for (String sPrefix : new String[] { "ORDEREDRETAILERINDEX", "NEWSTORDINDEX", "RETAILERSRINDEX", "STORESRINDEX",
				"RETAILEREXPINDEX", "STOREEXPINDEX", "RETAILERSTOCKINDEX", "STORESTOCKINDEX" }) {
			DeleteAllExistingFiles(sPrefix);
		}
	}

	public void DeleteCategorywiseItemsRecordstores() {
		DeleteAllExistingFiles("CategoryItems");
	}

	/** Deletes the price point tables: scheme items, scheme rates, price lists, MRPs and return item lists. */
	public void DeleteSchPurFreeItemRatePLRSs() {
		for (String sPrefix : new String[] { "SchemePurchaseItems", "SchemeFreeItems", "PRICEPTSCHRATE", "PRICELIST",
				"ITEMMULTIPLEMRPS", "ERGRReplItemList", "LastUpdate", PricePointScheme }) {
			DeleteAllExistingFiles(sPrefix);
		}
	}

	/** Deletes the tables of the schemes with stock. */
	public void ResetWithStockSchemesItemRSs() {
		InitTableWithThis(STKPRICEPOINTSCHEME, "");
		DeleteAllExistingFiles("SchemePurchaseItemsWS");
		DeleteAllExistingFiles("SchemeFreeItemsWS");
	}

	/** Deletes the retailer (route<code>) and address (addr<code>) tables of all routes. */
	public void DeleteRSOfAllRetsAddrs() {
		DeleteAllExistingFiles("route");
		DeleteAllExistingFiles("addr");
	}

	/**
	 * After day close: clears the day's retailers, route and records. What is still to be sent
	 * (FLUSHRETTBL and its stores, FLUSHNOORDERTBL, collections, queues) is kept for the next flush.
	 */
	public void ResetAllTheRelatedDataAfterDayClosed() {
		for (String sTable : new String[] { "PendingRetailerTBL", "OrderedRetailerTBL", "NoOrderRetailerTBL", "RetAddrStoreTBL",
				"RETAILERROUTESTBL", "ORDEREDRETROUTES", "OTHERORDERREASON", "RETAILERSAVETIME", "NORETAILERSAVETIME",
				"DISTINCTORDERDATES", "ORETSWOORDERTBL", "NOORDSOTHERRETSTBL", "TODAYSTOTORDAMT", "NEWLYADDEDRETSTBL",
				"NEWLYADDEDCOMP", "STORECOMPEDIT", "STOREINCORDERS", "TODAYSOUTSTANDING", TODAYSOTHERROUTEOUTLETS, STOREROUTE,
				OTHERWORK, TODAYSRETPHOTOS, TODAYSRETPH_DESCR, TODAYSRET_MER_PHOTOS, TODAYSRET_MER_PH_DESCR, TODAYS_RET_PHOTOS_PO,
				TODAYSPOPHOTOS, FLUSHEDLEAVEURL, FLUSHEDHOLIDAYURL, FLUSHEDMEETINGURL, FLUSHEDOTHERWORKURL }) {
			InitTableWithThis(sTable, "");
		}
		for (String sPrefix : new String[] { "ORDEREDRETAILERINDEX", "RETAILERORDER", "RETAILERSR", "RETAILEREXP", "RETAILERSTOCK", "RETAILERREPL", "RETAILERCHANGEDMRPS" }) {
			DeleteAllExistingFiles(sPrefix);
		}
		gRouteCode = "";
		sRoute = "";
		FillRetailerArray();
		FillORetailerArray();
		FillNORetailerArray();
	}

	/** Tools "Reset": clears the day's data as day close does. */
	public void ResetData() {
		ResetAllTheRelatedDataAfterDayClosed();
	}

	// ---------------------------------------------------------------- schemes

	/**
	 * Fills arrAppSchemes (names) and arrAppSchemesCode (codes) with the schemes of the selected
	 * retailer's price point: PRICEPTSCHTBL "ppName#descr#code:name^code:name^~"; gTotalSchemeDefined
	 * is the master record of its first on-total scheme, which the review takes the discount on
	 * total's type and limits from ("" if it has none).
	 */
	public void ShowApplicableSchemesList() {
		sRstPricePointScheme = GetContentsGenTable("PRICEPTSCHTBL");
		arrAppSchemes = CreateArrayListFromString(ParseTokenIndirect(sRstPricePointScheme, "~", "#", 0, sSelectedRetPricePoint, 2), "^");
		arrAppSchemesCode = SplitReplaceArrayList(arrAppSchemes, ":", 1, 0);
		gTotalSchemeDefined = "";
		for (String sCode : arrAppSchemesCode) {
			String sType = GetSchemeType(sCode);
			if (sType.equalsIgnoreCase(SCHEME_DISC_AMOUNT_ON_TOTAL) || sType.equalsIgnoreCase(SCHEME_DISC_PERC_ON_TOTAL)
					|| sType.equalsIgnoreCase(SCHEME_FREE_QTY_ON_TOTAL)) {
				gTotalSchemeDefined = GetFullRecordForSchemeFromMaster(sCode);
				break;
			}
		}
	}

	/** The SCHMASTERTBL record "code:name:type:?:validUpto" of the scheme, "" if there is none. */
	public String GetFullRecordForSchemeFromMaster(String sSchemeCode) {
		for (String sRecord : ArrayFromString(GetContentsGenTable("SCHMASTERTBL"))) {
			if (split(sRecord, ":")[0].equalsIgnoreCase(sSchemeCode)) {
				return sRecord;
			}
		}
		return "";
	}

	public String GetSchemeName(String sSchemeCode) {
		return ParseTokenIndirect(GetContentsGenTable("SCHMASTERTBL"), "~", ":", 0, sSchemeCode, 1);
	}

	/** One of the SCHEME_* types, "" for an unknown scheme. */
	public String GetSchemeType(String sSchemeCode) {
		return ParseTokenIndirect(GetContentsGenTable("SCHMASTERTBL"), "~", ":", 0, sSchemeCode, 2);
	}

	/**
	 * Readies the free items of the selected scheme for the order form (arrFreeItems,
	 * arrFreeItemCodes from SchemeFreeItems "ppName+scheme#?#code:name^code:name~"). For a free
	 * quantity on total the slab of the order amount gives AllowedFreeQty.
	 */
	public void FreeItemsForm() {
		sCalledFrom = "FOrder";
		String sSchemeType = GetSchemeType(sSelectedSchemeCode);
		if (sSchemeType.equalsIgnoreCase(SCHEME_FREE_QTY_ON_TOTAL)) {
			try {
				AllowedFreeQty = Integer.parseInt(GetDiscountRatioFromSchemeSlab(sSchemeType, sSelectedSchemeCode, 0.0, dblTotalAmount));
			} catch (Exception e) {
				AllowedFreeQty = 0;
			}
		}
		String sFreeItems = ParseTokenIndirect(sRstSchemeFreeItems, "~", "#", 0, sSelectedRetPricePoint + sSelectedSchemeCode, 2);
		if (sFreeItems.indexOf("^") >= 0) {
			arrFreeItems = ArrayFromStringWithSep(sFreeItems, "^");
			arrFreeItemCodes = SplitReplaceArray(arrFreeItems, ":", 1, 0);
		} else {
			arrFreeItems = new String[] { "" };
			arrFreeItemCodes = arrFreeItems;
		}
		sTypeOfItemsShOForm = "FREE";
		bDisplayTheOrderForm = true;
	}

	/**
	 * Looks up the scheme's slab in SCHSLABTBL ("code:from:to:startDisc:endDisc:freeQty:spDisc~") for
	 * dQty (dAmount for the on-total types) between from and to, and sets gSlabAboveQtyPerScheme
	 * (from), gstartDiscPerc, gendDiscPerc, gFreeQtyForWeightBasedFreeQtyScheme (freeQty) and
	 * gDiscOnFreeQty (spDisc). Returns DiscountRatio: the free quantity for the free types, the
	 * highest discount for the others, "0" without a slab.
	 */
	public String GetDiscountRatioFromSchemeSlab(String sSchemeType, String sSchemeCode, double dQty, double dAmount) {
		boolean bOnTotal = sSchemeType.equalsIgnoreCase(SCHEME_DISC_AMOUNT_ON_TOTAL) || sSchemeType.equalsIgnoreCase(SCHEME_DISC_PERC_ON_TOTAL)
				|| sSchemeType.equalsIgnoreCase(SCHEME_FREE_QTY_ON_TOTAL);
		boolean bFreeQty = sSchemeType.equalsIgnoreCase(SCHEME_FREE_QTY) || sSchemeType.equalsIgnoreCase(SCHEME_FREE_QTY_FIXED)
				|| sSchemeType.equalsIgnoreCase(SCHEME_FREE_QTY_ON_TOTAL);
		double dMeasure = bOnTotal ? dAmount : dQty;
		gSlabAboveQtyPerScheme = "";
		gstartDiscPerc = 0;
		gendDiscPerc = 0;
		gFreeQtyForWeightBasedFreeQtyScheme = "0";
		gDiscOnFreeQty = "0";
		DiscountRatio = "0";
		for (String sSlab : ArrayFromString(GetContentsGenTable("SCHSLABTBL"))) {
			String[] arrSlab = split(sSlab, ":");
			if (arrSlab[0].equalsIgnoreCase(sSchemeCode) && Double.parseDouble(arrSlab[1]) <= dMeasure
					&& dMeasure <= Double.parseDouble(arrSlab[2])) {
				gSlabAboveQtyPerScheme = arrSlab[1];
				gstartDiscPerc = Double.parseDouble(arrSlab[3]);
				gendDiscPerc = Double.parseDouble(arrSlab[4]);
				gFreeQtyForWeightBasedFreeQtyScheme = arrSlab[5];
				gDiscOnFreeQty = arrSlab[6];
				DiscountRatio = bFreeQty ? arrSlab[5] : arrSlab[4];
				break;
			}
		}
		return DiscountRatio;
	}

	/**
	 * Loads the limits of the scheme's slab for its ordered quantity (weight or value, as the
	 * slab lookup of the order form; the order amount for the on-total schemes) and tells whether
	 * dDisc is within them: gendDiscPerc, or gDiscOnFreeQty for a special discount.
	 */
	public boolean ValidateDiscountPercFromSchmSlab(String sSchemeCode, double dDisc) {
		double dQty = 0;
		int iIndex = IndexOfOrderRecord(sSelectedRetailerCode + "#" + sSchemeCode);
		if (iIndex >= 0) {
			String[] arrRec = split(vctOrderVector.elementAt(iIndex).toString(), "#");
			dQty = ToNumber(arrRec[bPercOnRateBasedOnValue ? 8 : 3]);
			if (bAmountOnRateBasedOnWeight) {
				dQty = OrderRecordWeight(arrRec);
			}
		}
		GetDiscountRatioFromSchemeSlab(GetSchemeType(sSchemeCode), sSchemeCode, dQty, dblTotalAmount);
		return dDisc <= (gbNormalDiscount ? gendDiscPerc : ToNumber(gDiscOnFreeQty));
	}

	/**
	 * Checks the discount recorded for every scheme (vctSchemeValidation) against the scheme's
	 * slab. Each one above it clears bGlobalDiscountCheckOK and adds a line to the message.
	 */
	public String ValidateDiscountsForAllSchemes() {
		String sMessage = "";
		for (int i = 0; i < vctSchemeValidation.size(); i++) {
			String[] arrValidation = split(vctSchemeValidation.elementAt(i).toString(), ":");
			double dDisc = ToNumber(arrValidation[4]);
			ValidateDiscountPercFromSchmSlab(arrValidation[0], dDisc);
			if (dDisc > gendDiscPerc) {
				bGlobalDiscountCheckOK = false;
				String sKind = GetSchemeType(arrValidation[0]).indexOf("Amount") >= 0 ? "Amount" : "Percentage";
				sMessage = sMessage + GetSchemeName(arrValidation[0]) + ": Discount " + sKind + " Exceeding Limit (" + round(gendDiscPerc)
						+ ")\n";
			}
		}
		return sMessage;
	}

	/**
	 * Records a figure of the scheme in its vctSchemeValidation record
	 * "code:totOrdQty:ratio:amount:discPerc:freeAmt:itemDiscAmt" (sField: a VALIDATE_SCHEME_* key).
	 */
	public void AddToSchemeValidation(String sSchemeCode, String sField, String sValue) {
		String[] arrFields = { VALIDATE_SCHEME_TOT_ORD_QTY, VALIDATE_SCHEME_RATIO, "", VALIDATE_SCHEME_DISC_PERC, VALIDATE_SCHEME_FREE_AMT,
				VALIDATE_SCHEME_ITEM_DISCOUNT_AMT };
		SetSchemeValidationField(sSchemeCode, GetIndexFromArray(arrFields, sField) + 1, sValue);
	}

	private void SetSchemeValidationField(String sSchemeCode, int iField, String sValue) {
		for (int i = 0; i < vctSchemeValidation.size(); i++) {
			String[] arrValidation = split(vctSchemeValidation.elementAt(i).toString(), ":");
			if (arrValidation[0].equals(sSchemeCode)) {
				arrValidation[iField] = sValue;
				vctSchemeValidation.setElementAt(GetStringFromArray(arrValidation, ":"), i);
				return;
			}
		}
		String[] arrValidation = split(sSchemeCode + ":0:0:0:0:0:0", ":");
		arrValidation[iField] = sValue;
		vctSchemeValidation.addElement(GetStringFromArray(arrValidation, ":"));
	}

	/** The discount recorded for the scheme (see AddToSchemeValidation), "" if none. */
	public String GetDiscountFromScheme(String sSchemeCode) {
		for (int i = 0; i < vctSchemeValidation.size(); i++) {
			String[] arrValidation = split(vctSchemeValidation.elementAt(i).toString(), ":");
			if (arrValidation[0].equals(sSchemeCode)) {
				return arrValidation[4];
			}
		}
		return "";
	}

	/** The item's own discount (vctItemDiscountVector "ret:scheme:item:disc"), "" if none. */
	public String GetItemDiscountPerc(String sSchemeCode, String sItemCode) {
		String sKey = sSelectedRetailerCode + ":" + sSchemeCode + ":" + sItemCode + ":";
		for (int i = 0; i < vctItemDiscountVector.size(); i++) {
			String sEntry = vctItemDiscountVector.elementAt(i).toString();
			if (sEntry.startsWith(sKey)) {
				return sEntry.substring(sKey.length());
			}
		}
		return "";
	}

	/** True when vctItemDiscountVector has an entry for "ret:scheme:item". */
	public boolean CheckInItemDiscountVector(String sKey) {
		for (int i = 0; i < vctItemDiscountVector.size(); i++) {
			if (vctItemDiscountVector.elementAt(i).toString().startsWith(sKey + ":")) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- order records

	/**
	 * "rate#vat#cst#mrp#igst#sgst#cgst#cess" of the item for the selected retailer: the MRP the user
	 * picked (vctItemsWithChangedMRPs "ret:item:rate:...:cess"), else the scheme's rate
	 * (PRICEPTSCHRATE<ppid> "scheme|item|rate|...|cess~"), else the price list (PRICELIST<ppid>
	 * "item|name|rate|...|cess~"); "#######" when the item has no rate.
	 */
	public String setPurchaseRateAndVat(String sItemCode, String sSchemeCode, String sPricePoint, String sPricePointID) {
		String[] arrFields = RecordStartingWith(CreateArrayFromVector(vctItemsWithChangedMRPs), sSelectedRetailerCode + ":" + sItemCode + ":", ":");
		if (arrFields == null) {
			arrFields = RecordStartingWith(ArrayFromString(GetContentsGenTable("PRICEPTSCHRATE" + sPricePointID)), sSchemeCode + "|" + sItemCode + "|", "|");
		}
		if (arrFields == null) {
			arrFields = RecordStartingWith(ArrayFromString(GetContentsGenTable("PRICELIST" + sPricePointID)), sItemCode + "|", "|");
		}
		if (arrFields == null || arrFields.length < 10) {
			return "#######";
		}
		String sRates = arrFields[2];
		for (int i = 3; i < 10; i++) {
			sRates = sRates + "#" + arrFields[i];
		}
		return sRates;
	}

	private String[] RecordStartingWith(String[] arrRecords, String sKey, String sSeparator) {
		for (String sRecord : arrRecords) {
			if (sRecord.startsWith(sKey)) {
				return split(sRecord, sSeparator);
			}
		}
		return null;
	}

	/**
	 * The order record of a purchase item, ending in "^":
	 * code:name:rate:qty:amount:vat%:vat:disc:discAmt:ratio:weight:baseCode:baseName:mrp:cst%:cst:
	 * igst%:igst:sgst%:sgst:cgst%:cgst:cess%:cess:total. The amount is rate x qty less the item
	 * discount (a percentage, or an amount per unit for SCHEME_DISC_AMOUNT_ON_RATE), and the taxes
	 * are on the amount. Also sets dPurcAmountForScheme, dItemDiscGivenForScheme and
	 * dItemLevelSpDiscAppAmount for the item.
	 */
	public String UpdatePerItemRateVatAndAmount(String sItemCode, String sItemName, String sQty, String sDisc, String sSchemeCode,
			String sPricePoint, String sPricePointID, String sRatio, String sWeight, String sBasePCode, String sBasePName) {
		String[] arrRate = split(setPurchaseRateAndVat(sItemCode, sSchemeCode, sPricePoint, sPricePointID), "#");
		double dQty = ToNumber(sQty);
		double dDisc = ToNumber(sDisc);
		dPurcAmountForScheme = round(ToNumber(arrRate[0]) * dQty);
		if (GetSchemeType(sSchemeCode).equalsIgnoreCase(SCHEME_DISC_AMOUNT_ON_RATE)) {
			dItemDiscGivenForScheme = round(dQty * dDisc);
		} else {
			dItemDiscGivenForScheme = round(dPurcAmountForScheme * dDisc / 100);
		}
		dItemLevelSpDiscAppAmount = round(dPurcAmountForScheme - dItemDiscGivenForScheme);
		double dAmount = dItemLevelSpDiscAppAmount;
		double dVat = round(dAmount * ToNumber(arrRate[1]) / 100);
		double dCst = round(dAmount * ToNumber(arrRate[2]) / 100);
		String sRecord = sItemCode + ":" + sItemName + ":" + ToNumber(arrRate[0]) + ":" + sQty + ":" + dAmount + ":" + ToNumber(arrRate[1]) + ":"
				+ dVat + ":" + dDisc + ":" + dItemDiscGivenForScheme + ":" + sRatio + ":" + sWeight + ":" + sBasePCode + ":" + sBasePName + ":"
				+ ToNumber(arrRate[3]) + ":" + ToNumber(arrRate[2]) + ":" + dCst;
		// igst, sgst, cgst and cess: each percentage with its amount
		for (int i = 4; i < 8; i++) {
			sRecord = sRecord + ":" + ToNumber(Field(arrRate, i)) + ":" + round(dAmount * ToNumber(Field(arrRate, i)) / 100);
		}
		return sRecord + ":" + round(dAmount + dVat + dCst) + "^";
	}

	/**
	 * Stores the purchase (sType "PURCHASE", field 2) or free items (sType "FREE", field 7) in the
	 * order record of "ret#scheme", adding the record when the scheme is new. An order record has
	 * 23 "#" fields, each followed by "#" (the save date follows when stored): ret, scheme, purchase items, purchase qty, free qty, amount, taxes, free
	 * items, value, discount on total, special discount %, PO no, PO note, route, global scheme,
	 * cash disc, special disc reason, special disc %, total disc, payable, free-on-total scheme,
	 * free-on-total items, validity date.
	 */
	public void UpdateOrderVectorForPurchaseAndFreeItems(String sType, String sRetAndSchCode, String sItems) {
		int iIndex = IndexOfOrderRecord(sRetAndSchCode);
		if (iIndex < 0) {
			vctOrderVector.addElement(sRetAndSchCode + "######################");
			iIndex = vctOrderVector.size() - 1;
		}
		String[] arrRec = split(vctOrderVector.elementAt(iIndex).toString(), "#");
		arrRec[sType.equalsIgnoreCase("FREE") ? 7 : 2] = sItems;
		PutOrderRecord(iIndex, arrRec);
	}

	/**
	 * As UpdateOrderVectorForPurchaseAndFreeItems for a scheme whose free quantity goes by the
	 * weight ordered: sRatio free units per slab step (gSlabAboveQtyPerScheme), or sRatio units for
	 * SCHEME_FREE_QTY_FIXED, become AllowedFreeQty.
	 */
	public void UpdateOrderVectorForFreeQtyBasedOnWeightScheme(String sType, String sRetAndSchCode, String sItems, String sRatio) {
		UpdateOrderVectorForPurchaseAndFreeItems(sType, sRetAndSchCode, sItems);
		String[] arrRec = split(vctOrderVector.elementAt(IndexOfOrderRecord(sRetAndSchCode)).toString(), "#");
		try {
			if (GetSchemeType(arrRec[1]).equalsIgnoreCase(SCHEME_FREE_QTY_FIXED)) {
				AllowedFreeQty = (int) Math.floor(Double.parseDouble(sRatio));
			} else {
				AllowedFreeQty = (int) Math.floor(Double.parseDouble(sRatio) * OrderRecordWeight(arrRec) / Double.parseDouble(gSlabAboveQtyPerScheme));
			}
		} catch (Exception e) {
			AllowedFreeQty = 0;
		}
	}

	/** Drops the free items of the scheme from its order record (the scheme gives a discount instead). */
	public void DeleteSchemeRecordFromOrderVector(String sSchemeCode) {
		int iIndex = IndexOfOrderRecord(sSelectedRetailerCode + "#" + sSchemeCode);
		if (iIndex >= 0) {
			String[] arrRec = split(vctOrderVector.elementAt(iIndex).toString(), "#");
			arrRec[7] = "";
			PutOrderRecord(iIndex, arrRec);
		}
	}

	/**
	 * Gives the scheme's discount dDisc to the purchase items of its order record and works their
	 * rates and amounts out again. Items with their own discount (ItemLevelDisc) keep it unless
	 * bAllItems; bUpdateBasicWithoutItemLevelDiscount keeps them in any case, once.
	 */
	public void CalculateRateandAmountforScheme(String sSchemeCode, double dDisc, boolean bAllItems, String sRateSchemeCode,
			String sPricePoint, String sPricePointID) {
		int iIndex = IndexOfOrderRecord(sSelectedRetailerCode + "#" + sSchemeCode);
		if (iIndex >= 0) {
			String[] arrRec = split(vctOrderVector.elementAt(iIndex).toString(), "#");
			String sItems = "";
			for (String sItem : ArrayFromStringWithSep(arrRec[2], "^")) {
				String[] arrItem = split(sItem, ":");
				String sDisc = GetItemDiscountPerc(sSchemeCode, arrItem[0]);
				if (sDisc.equals("") || (bAllItems && !bUpdateBasicWithoutItemLevelDiscount)) {
					sDisc = String.valueOf(dDisc);
				}
				sItems = sItems + UpdatePerItemRateVatAndAmount(arrItem[0], arrItem[1], arrItem[3], sDisc, sRateSchemeCode, sPricePoint,
						sPricePointID, arrItem[9], arrItem[10], arrItem[11], arrItem[12]);
			}
			arrRec[2] = sItems;
			PutOrderRecord(iIndex, arrRec);
		}
		bUpdateBasicWithoutItemLevelDiscount = false;
	}

	/** Keeps the special discount % of the scheme in its order record (field 10) and its amounts. */
	public void ReflectSpecialDiscountInOrderVector(String sSchemeCode, double dSpecialDisc, String sRateSchemeCode, String sPricePoint,
			String sPricePointID) {
		int iIndex = IndexOfOrderRecord(sSelectedRetailerCode + "#" + sSchemeCode);
		if (iIndex >= 0) {
			String[] arrRec = split(vctOrderVector.elementAt(iIndex).toString(), "#");
			arrRec[10] = String.valueOf(dSpecialDisc);
			PutOrderRecord(iIndex, arrRec);
		}
	}

	/**
	 * Sets the discount on total (a percentage; "" keeps gDiscPercOnTotalValue) and works the
	 * totals of every order record out again; dblTotalAmount is the order amount before taxes and
	 * before the discount on total, the amount the on-total slabs go by.
	 */
	public void CalculateAndUpdateTotalAmount(String sDiscPercOnTotal) {
		if (!sDiscPercOnTotal.equals("")) {
			gDiscPercOnTotalValue = sDiscPercOnTotal;
		}
		double dTotal = 0;
		for (int i = 0; i < vctOrderVector.size(); i++) {
			String sRecord = vctOrderVector.elementAt(i).toString();
			if (sRecord.indexOf("#") >= 0) {
				String[] arrRec = split(sRecord, "#");
				PutOrderRecord(i, arrRec);
				dTotal = dTotal + ToNumber(arrRec[5]) + ToNumber(arrRec[9]);
			}
		}
		dblTotalAmount = round(dTotal);
	}

	/** Today's order amount (TODAYSTOTORDAMT) for the main menu. */
	public String CalculateTotalAmount() {
		return String.valueOf(round(Double.parseDouble(GetContentsGenTable("TODAYSTOTORDAMT"))));
	}

	/**
	 * Works out the totals of an order record from its items and stores it at iIndex: [3] purchase
	 * qty, [4] free qty, [8] value, [9] discount on total (gDiscPercOnTotalValue % of each item's
	 * value), [5] amount after the item discounts, the discount on total and the special discount
	 * of field 10, [6] the taxes on it. The scheme's validation record gets amount plus taxes.
	 */
	private void PutOrderRecord(int iIndex, String[] arrRec) {
		double dQty = 0, dFree = 0, dValue = 0, dOnTotal = 0, dAmount = 0, dTax = 0;
		for (String sItem : ArrayFromStringWithSep(arrRec[2], "^")) {
			String[] arrItem = split(sItem, ":");
			double dItemValue = ToNumber(arrItem[2]) * ToNumber(arrItem[3]);
			double dItemOnTotal = round(dItemValue * ToNumber(gDiscPercOnTotalValue) / 100);
			double dItemAmount = ToNumber(arrItem[4]) - dItemOnTotal;
			dItemAmount = dItemAmount - round(dItemAmount * ToNumber(arrRec[10]) / 100);
			dQty = dQty + ToNumber(arrItem[3]);
			dValue = dValue + dItemValue;
			dOnTotal = dOnTotal + dItemOnTotal;
			dAmount = dAmount + dItemAmount;
			dTax = dTax + round(dItemAmount * ToNumber(arrItem[5]) / 100) + round(dItemAmount * ToNumber(arrItem[14]) / 100);
		}
		for (String sItem : ArrayFromStringWithSep(arrRec[7], "^")) {
			dFree = dFree + ToNumber(split(sItem, ":")[2]);
		}
		arrRec[3] = String.valueOf(dQty);
		arrRec[4] = String.valueOf(dFree);
		arrRec[5] = String.valueOf(round(dAmount));
		arrRec[6] = String.valueOf(round(dTax));
		arrRec[8] = String.valueOf(round(dValue));
		arrRec[9] = String.valueOf(round(dOnTotal));
		vctOrderVector.setElementAt(GetStringFromArray(arrRec, "#"), iIndex);
		SetSchemeValidationField(arrRec[1], 3, String.valueOf(round(dAmount + dTax)));
	}

	private int IndexOfOrderRecord(String sRetAndSchCode) {
		for (int i = 0; i < vctOrderVector.size(); i++) {
			if (vctOrderVector.elementAt(i).toString().startsWith(sRetAndSchCode + "#")) {
				return i;
			}
		}
		return -1;
	}

	private double OrderRecordWeight(String[] arrRec) {
		double dWeight = 0;
		for (String sItem : ArrayFromStringWithSep(arrRec[2], "^")) {
			dWeight = dWeight + ToNumber(split(sItem, ":")[10]);
		}
		return dWeight;
	}

	/** The number in s; 0 when it is blank or not a number. */
	private double ToNumber(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	// ---------------------------------------------------------------- returns, replacements, taxes

	/** False when the replacements are worth less than the sales returns. */
	public boolean ValidateReplacementOrder() {
		return round(dblRepTotalAmount) >= round(dTotalSRAmount);
	}

	/** The category of the item in ERGRITEMSTBL "cat|item|name|price|tax|tax~", "" if not found. */
	public String GetCategoryCodeForTheReplacementItem(String sItemCode) {
		return ParseTokenIndirect(GetContentsGenTable("ERGRITEMSTBL"), "~", "|", 1, sItemCode, 0);
	}

	/** The item's HSN code from AllItemsHSNCodes "item|hsn~", "" if it has none. */
	public String getHSNCodeOfSelectedItem(String sItemCode) {
		return ParseTokenIndirect(GetContentsGenTable(AllItemsHSNCodes), "~", "|", 0, sItemCode, 1);
	}

	/** The GST of the HSN code in the retailer's state: "hsn|igst|cgst|sgst|cess" from vctItemHSNCodes, "" if unknown. */
	public String getGstPerForItem(String sHSNCode) {
		for (int i = 0; i < vctItemHSNCodes.size(); i++) {
			String sEntry = vctItemHSNCodes.elementAt(i).toString();
			if (sEntry.startsWith(sHSNCode + "|")) {
				return sEntry;
			}
		}
		return "";
	}

	/** True when a "code|..." entry of the item is in the vector. */
	public boolean CheckInVector(Vector<String> vct, String sItemCode) {
		for (int i = 0; i < vct.size(); i++) {
			if (vct.elementAt(i).startsWith(sItemCode + "|")) {
				return true;
			}
		}
		return false;
	}

	/** Replaces the item's "code|..." entry with sEntry. */
	public void UpdateVector(Vector<String> vct, String sItemCode, String sEntry) {
		for (int i = 0; i < vct.size(); i++) {
			if (vct.elementAt(i).startsWith(sItemCode + "|")) {
				vct.setElementAt(sEntry, i);
				return;
			}
		}
	}

	// ---------------------------------------------------------------- editing a stored order

	/** The sales returns of the order being edited (RETAILERSR<index><ret>). */
	public void FillSRVectorForEditOrder() {
		vctSRVector = CreateVectorFromArray(ArrayFromString(GetContentsGenTable("RETAILERSR" + sSelectedRetIndex + sSelectedRetailerCode)));
	}

	/** The expiry returns of the order being edited (RETAILEREXP<index><ret>). */
	public void FillERVectorForEditOrder() {
		vctERVector = CreateVectorFromArray(ArrayFromString(GetContentsGenTable("RETAILEREXP" + sSelectedRetIndex + sSelectedRetailerCode)));
	}

	/** The replacements of the order being edited (RETAILERREPL<index><ret>, "ret#item#name#rate#qty:"). */
	public void FillReplacementVectorForEditOrder() {
		vctReplacementVector = CreateVectorFromArray(
				ArrayFromStringWithSep(GetContentsGenTable("RETAILERREPL" + sSelectedRetIndex + sSelectedRetailerCode), ":"));
	}

	/** The stock entered with the order being edited (RETAILERSTOCKRS<index><ret>). */
	public void FillStockVectorForEditOrder() {
		vctStockVector = CreateVectorFromArray(ArrayFromString(GetContentsGenTable("RETAILERSTOCKRS" + sSelectedRetIndex + sSelectedRetailerCode)));
	}

	/** One validation record per record of the order being edited, with its quantity and amount. */
	public void FillSchemeValidationVectorForEditOrder() {
		vctSchemeValidation = new Vector<String>();
		for (int i = 0; i < vctOrderVector.size(); i++) {
			String[] arrRec = split(vctOrderVector.elementAt(i).toString(), "#");
			if (arrRec.length > 6) {
				vctSchemeValidation.addElement(arrRec[1] + ":" + arrRec[3] + ":0:" + round(ToNumber(arrRec[5]) + ToNumber(arrRec[6])) + ":0:0:0");
			}
		}
	}

	/** The cash and special discount of the order being edited (fields 15 to 17 of its records). */
	public void SetTheCashOrSpecialDiscountIfGivenInEditedOrder() {
		for (int i = 0; i < vctOrderVector.size(); i++) {
			String[] arrRec = split(vctOrderVector.elementAt(i).toString(), "#");
			if (arrRec.length > 17) {
				gCashDisc = arrRec[15];
				gSpecialDiscReason = arrRec[16];
				gSpecialDiscPerc = arrRec[17];
				return;
			}
		}
	}
}
