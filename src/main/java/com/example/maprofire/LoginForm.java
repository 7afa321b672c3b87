/*
 * Runs the app's sign-in screen and decides which screen the user sees next. Nearly all session
 * state lives in the shared MaproGlobal application object and its named text records, read with
 * GetContentsGenTable and written with InitTableWithThis. When the stored TodaysDate equals
 * ctx.getDate() and a user~pwd pair is cached, onCreate calls OfflineLogin, which checks the
 * password against the cached PASSWORD record, and then opens a menu. Otherwise onCreate shows the
 * form, and a button press with an active network runs OnlineLogin. OnlineLogin gets a
 * '~'-separated answer from the server or its cache, settles the user's role, caches what
 * OfflineLogin needs later, and starts the next activity. The options menu can wipe every stored
 * record, and onResume starts a store version check.
 */
package com.example.maprofire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.field.connekt.R;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Fields here hold only per-screen values. Anything later activities need is written to the
 * MaproGlobal context or to its stored records, not kept on this Activity.
 */
public class LoginForm extends Activity {
	/**
	 * These two fields are shadowed by the parameters of OnlineLogin and OfflineLogin, so those
	 * methods never read or write them.
	 */
	String sUserId = "";
	String sPwd = "";
	/**
	 * Set in onCreate to "wspl_logo_" + CUSTID + ".png". This is the logo file looked up under the
	 * external connekt folder.
	 */
	String ImageName = "";
 	private HttpClient client;
	static final int DIALOG_INVALID_LOGIN = 1;
	String Project_Number = "YOUR_PROJECT_NUMBER"; // project number of the Google developers console
	private Timer timer;
	private Timer locationTimer;
	private TestTimerTask timerTask;
	/**
	 * Assigned only on the onCreate branches that show the login form, and again in TestTimerTask.
	 * LoginLocation.run reads its latitude and longitude.
	 */
	LocationUpdate gps;
	/**
	 * Gate for the handler below. While it is false, messages posted to the handler do nothing.
	 */
	public boolean showSettings = false;
	/**
	 * Main-thread handler. Any message it gets re-shows the location settings alert, but only
	 * while showSettings is true. Any exception, including one from a null gps, is swallowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (showSettings) {
					gps.showSettingsAlert();
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Created fresh by getLoginLocation on each call and run right away.
	 */
	LoginLocation loginLocation;
	/**
	 * Filled by LoginLocation.run from Calendar fields without zero padding, as day-month-year.
	 */
	String sCurrentDate = "";
	/**
	 * Same unpadded style as the date, so 9:05:07 becomes "9-5-7". The date and time are joined
	 * with '#' in the stored address text.
	 */
	String sCurrentTime = "";
	/**
	 * The location report URL built in LoginLocation.run: LocationURL + "lat,lon" + credentials +
	 * the address with %20 for spaces.
	 */
	String sLocationURL = "";
	String sUrlText = "";
	/**
	 * The new STORETRURLS value. It is the existing queue with '$' and the new location URL
	 * appended, or just the URL when the queue was empty.
	 */
	String sStrToStore = "";
	/**
	 * Filled in onCreate from ctx.getUserRoutesData() only when OTHERWORK is not set. The login
	 * methods use it as the route list whenever it holds a '~' after its first character.
	 */
	String sUserRoutePlan = "";
	/**
	 * versionName from the package manager, refreshed in each onResume. GetVersionCode compares it
	 * with the store's version.
	 */
	String currentVersion;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MaproGlobal ctx = (MaproGlobal)getApplicationContext();
		// Records this screen in the activity log and sets the selfie type flag to "M" before any
		// login branch runs.
		ctx.updateActivityLog("LoginForm");
		ctx.SelfieT = "M";

		// A trimmed OTHERWORK value longer than one character, such as "Leave", empties the
		// pending, ordered and no-order retailer records. In that case no route plan is loaded, so
		// sUserRoutePlan stays "".
		String otherwork = ctx.GetContentsGenTable("OTHERWORK");
		if(otherwork.trim().length()>1){
			ctx.InitTableWithThis("PendingRetailerTBL", "");
			ctx.InitTableWithThis("OrderedRetailerTBL","");
			ctx.InitTableWithThis("NoOrderRetailerTBL","");
		}else{
			sUserRoutePlan = ctx.getUserRoutesData();

		}

		// TodaysDate is written only after a login click, so a match with ctx.getDate() means this
		// device already signed in on the current day.
		String sTodaysDate = ctx.GetContentsGenTable(ctx.TodaysDate);
		String sDate = ctx.getDate();

		if(sTodaysDate.equals(sDate)){
			ctx.showLogin = false;
			// The automatic path stores "No" for DisplayUserMessage, while OnlineLogin stores
			// "Yes".
			ctx.InitTableWithThis(ctx.DisplayUserMessage,"No");
			String sStoredUserNamePwd = ctx.GetContentsGenTable(ctx.USERIDPASSWORD);
			// USERIDPASSWORD holds "user~pwd", written by OnlineLogin on a successful server
			// login. The guard only checks that the user part is non-blank.
			String sLoginStringStored[] = ctx.split(sStoredUserNamePwd,"~");

			if(sLoginStringStored.length>0 && !sLoginStringStored[0].trim().equals("")){
				try {
					// If OfflineLogin throws, for example because the stored record has no '~' so
					// index 1 does not exist, the catch logs it and the menu intent below still
					// starts.
					OfflineLogin(sLoginStringStored[0], sLoginStringStored[1]);
				} catch (Exception e) {
					Log.i("Err..", e.toString());
				}
				// The delivery-person flag may just have been set by OfflineLogin from the cached
				// IDENTIFYUSER role. Every other role lands on MenuListAdv.
				Intent i = new Intent(ctx.gDeliveryPersonLogin ? "com.example.mapro.DPMainMenu" : "com.example.mapro.MenuListAdv");
				startActivity(i);
				finish();
			}else{
				// The date matches but no credentials are cached, so the full form is shown, as in
				// the other-day branch further down.
				ctx.showLogin = true;
				setContentView(R.layout.login);
				client = new DefaultHttpClient();

				Button btLogin = (Button) findViewById(R.id.btsubmit);

				// When the screen was launched with extras, an explicit start of
				// MyFirebaseMessagingService is attempted. An ActivityNotFoundException is only
				// logged, so the form still appears.
				if (getIntent().getExtras() != null) {
					Bundle mybundle = getIntent().getExtras();
					String value = mybundle.getString("key");
					Intent i = new Intent(LoginForm.this,MyFirebaseMessagingService.class);
					try {
						startActivity(i);
					} catch (ActivityNotFoundException e) {
						Log.i("Err..", e.toString());
					}
				}

				gps = new LocationUpdate(LoginForm.this);
				// If no location provider is usable, the settings prompt is shown at once and the
				// shared count of zero-location events on ctx goes up by one.
				if (gps.canGetLocation == false) {
					gps.showSettingsAlert();
					ctx.iNoOfTimesZeroLocationsFound = ctx.iNoOfTimesZeroLocationsFound + 1;
				}

				// Get the Image
				try {
					// The logo path is <external storage>/connekt/wspl_logo_<CUSTID>.png. An empty
					// CUSTID gives "wspl_logo_.png". Any failure is swallowed and the layout's
					// default image stays.
					String value = ctx.GetContentsGenTable(ctx.CUSTID);
					ImageName = "wspl_logo_" + value + ".png";
					ImageView imageView = (ImageView) findViewById(R.id.imgComLogo);
					String image_name = "connekt" + File.separator + ImageName;
					String filename = (Environment
							.getExternalStorageDirectory().getPath() + File.separator)
							+ image_name;
					File newfile = new File(filename);
					if (newfile.exists()) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						// The bounds-only decode fills options.outWidth and outHeight. The shown
						// bitmap comes from a second, full decode scaled to 70x70 px.
						BitmapFactory.decodeFile(filename, options);
						Bitmap b = Bitmap.createScaledBitmap(
								BitmapFactory.decodeFile(filename), 70, 70, true);
						imageView.setImageBitmap(b);
					}
				} catch (Exception ex) {
				}


				ctx.TurnOnDataConnection();
				final EditText etuser = (EditText) findViewById(R.id.txtUsername);
				final EditText etpwd = (EditText) findViewById(R.id.txtPassword);
				etuser.requestFocus();

				// WSPLSETTINGS is '#'-separated, and field 1 is the login id to prefill. For
				// example, "X#user01#..." puts "user01" in the user box. A '#' at index 0 does not
				// count, and focus moves to the password box only when a prefill was attempted.
				String istr = ctx.GetContentsGenTable(ctx.WSPLSETTINGS);

				if (istr.indexOf("#") > 0) {
					String[] sGetStrings;
					sGetStrings = ctx.split(istr,"#");
					try {
						etuser.setText(sGetStrings[1]);
					} catch (Exception e) {
						Log.i("Error Setting LoginId", e.toString());
					}
					etpwd.requestFocus();
				}

				btLogin.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("LongLogTag")
					@Override
					public void onClick(View v) {
						MaproGlobal ctx = (MaproGlobal)getApplicationContext();
						// Every press clears empty files first. SchemeInfoTag is only ever set
						// true here, never reset, so a past non-empty SchemeClosingInfo keeps it
						// on for the session.
						ctx.deleteEmptyFiles();

						String schemeinfo = ctx.GetContentsGenTable(ctx.SchemeClosingInfo);

						if(schemeinfo.length()>0)
						{
							ctx.SchemeInfoTag=true;
						}

						Log.i("Entered in OnClick...", "1");

						try {

							String str = etuser.getText().toString();
							String str1 = etpwd.getText().toString();

							Log.i("Got values of str1 and str2...", "2");
							ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
							// netInfo is captured before TurnOnDataConnection runs, so the
							// connectivity test reflects the state before that call.
							NetworkInfo netInfo = cm.getActiveNetworkInfo();
							ctx.TurnOnDataConnection();
							if (netInfo != null && netInfo.isConnected()) {
								// Only this same-day branch opens the database and creates the
								// network log master before logging in. The other-day branch calls
								// OnlineLogin directly.
								ctx.OpenOrCreateDB();
								ctx.CreateNetworkLogMaster();
								OnlineLogin(str, str1);
								// TodaysDate is seeded after OnlineLogin returns, whatever its
								// outcome, and only when empty. The next onCreate on the same day
								// then takes the automatic path.
								String sDate = ctx.GetContentsGenTable(ctx.TodaysDate);
								if(sDate.equalsIgnoreCase("")){
									ctx.InitTableWithThis(ctx.TodaysDate, ctx.getDate());
								}

							} else {

								// Without a connection nothing is attempted. The OK button only
								// dismisses the dialog.
								AlertDialog alertDialog = new AlertDialog.Builder(LoginForm.this).create();
								alertDialog.setTitle("Alert");
								alertDialog.setMessage("Can not Login.\nYou need internet connection for Login. Please turn on mobile network or Wi-Fi in Settings. ");
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {

									}
								});
								alertDialog.show();
							}

						} catch (Exception ecx) {
							Log.i("Error in Connecting URL", ecx.getMessage());
						}
					}
				});

			}

		}else{
			// Either no TodaysDate is stored or it is from another day. The setup is the same as
			// the same-day form above, including the extras handling, location check, logo and
			// prefill.
			ctx.showLogin = true;
			setContentView(R.layout.login);
			client = new DefaultHttpClient();

			Button btLogin = (Button) findViewById(R.id.btsubmit);

			if (getIntent().getExtras() != null) {
				Bundle mybundle = getIntent().getExtras();
				String value = mybundle.getString("key");
				Intent i = new Intent(LoginForm.this,MyFirebaseMessagingService.class);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					Log.i("Err..", e.toString());
				}
			}

			gps = new LocationUpdate(LoginForm.this);
			if (gps.canGetLocation == false) {
				gps.showSettingsAlert();
				ctx.iNoOfTimesZeroLocationsFound = ctx.iNoOfTimesZeroLocationsFound + 1;
			}

			// Get the Image
			try {
				String value = ctx.GetContentsGenTable(ctx.CUSTID);
				ImageName = "wspl_logo_" + value + ".png";
				ImageView imageView = (ImageView) findViewById(R.id.imgComLogo);
				String image_name = "connekt" + File.separator + ImageName;
				String filename = (Environment
						.getExternalStorageDirectory().getPath() + File.separator)
						+ image_name;

				File newfile = new File(filename);

				if (newfile.exists()) {

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filename, options);
					Bitmap b = Bitmap.createScaledBitmap(
							BitmapFactory.decodeFile(filename), 70, 70, true);
					imageView.setImageBitmap(b);

				}
			} catch (Exception ex) {

			}


			ctx.TurnOnDataConnection();
			final EditText etuser = (EditText) findViewById(R.id.txtUsername);
			final EditText etpwd = (EditText) findViewById(R.id.txtPassword);
			etuser.requestFocus();

			String istr = ctx.GetContentsGenTable(ctx.WSPLSETTINGS);
			if (istr.indexOf("#") > 0) {
				String[] sGetStrings;
				sGetStrings = ctx.split(istr,"#");
				try {
					etuser.setText(sGetStrings[1]);
				} catch (Exception e) {
					Log.i("Error Setting LoginId", e.toString());
				}
				etpwd.requestFocus();
			}

			// Same handler as the same-day form, except it does not open the database or create
			// the network log master before OnlineLogin.
			btLogin.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("LongLogTag")
				@Override
				public void onClick(View v) {
					MaproGlobal ctx = (MaproGlobal)getApplicationContext();
					ctx.deleteEmptyFiles();

					String schemeinfo = ctx.GetContentsGenTable(ctx.SchemeClosingInfo);

					if(schemeinfo.length()>0)
					{
						ctx.SchemeInfoTag=true;
					}

					Log.i("Entered in OnClick...", "1");

					try {

						String str = etuser.getText().toString();
						String str1 = etpwd.getText().toString();

						Log.i("Got values of str1 and str2...", "2");
						ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo netInfo = cm.getActiveNetworkInfo();
						ctx.TurnOnDataConnection();
						if (netInfo != null && netInfo.isConnected()) {
							OnlineLogin(str, str1);
							String sDate = ctx.GetContentsGenTable(ctx.TodaysDate);
							if(sDate.equalsIgnoreCase("")){
								ctx.InitTableWithThis(ctx.TodaysDate, ctx.getDate());
							}

						} else {

							AlertDialog alertDialog = new AlertDialog.Builder(LoginForm.this).create();
							alertDialog.setTitle("Alert");
							alertDialog.setMessage("Can not Login.\nYou need internet connection for Login. Please turn on mobile network or Wi-Fi in Settings. ");
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {

								}
							});
							alertDialog.show();
						}

					} catch (Exception ecx) {
						Log.i("Error in Connecting URL", ecx.getMessage());
					}
				}
			});
		}
	}

	/**
	 * Runs synchronously from the login button. Step order matters: it gets the answer, writes
	 * credentials to UP.txt, resolves the customer id, parses the answer, settles the role, caches
	 * PASSWORD and IDENTIFYUSER for OfflineLogin, then navigates. The final mobile-info upload
	 * runs on every path that does not return early at the retailer date checks.
	 */
	public void OnlineLogin(String sUser, String sPwd) {
		MaproGlobal ctx = (MaproGlobal)getApplicationContext();
		ctx.InitTableWithThis(ctx.DisplayUserMessage,"Yes");

		String sLoginResponse = "";
		String sSplitStrings[];

		// Validation URL on the fixed login host. The credentials are appended as typed.
		String sLoginURL = "http://"+ ctx.FIXED_LOGIN_IP +"/"+ctx.sLoginPublishFolder+"/Login.aspx?act=vallogin&LoginId=" + sUser
				+ "&pwd=" + sPwd;
		String sStoredUserNamePwd = ctx.GetContentsGenTable(ctx.USERIDPASSWORD);

		if (sStoredUserNamePwd.trim().equals(null)
				|| sStoredUserNamePwd.trim() == "") {
			try {
				sLoginResponse = ctx.GetURLOutput(sLoginURL);
			} catch (Exception ex) {
				Log.i("Error--sLoginURL", ex.toString());
			}
		}
		else {
			// When a user~pwd pair is cached and both trimmed parts equal the typed values, the
			// stored LOGINRESPONSE is reused and no network call is made. Any other pair goes to
			// the server.
			sSplitStrings = ctx.split(sStoredUserNamePwd, "~");
			if ((sSplitStrings[0].trim().equals(sUser))
					&& (sSplitStrings[1].trim().equals(sPwd))) {
				sLoginResponse = ctx.GetContentsGenTable(ctx.LOGINRESPONSE);
			} else {
				try {
					sLoginResponse = ctx.GetURLOutput(sLoginURL);
				} catch (Exception ex) {
					Log.i("Error-sLoginURL", ex.toString());
				}
			}
		}

		// UP.txt lives in connektUP under the app's internal files directory, so that folder must
		// exist before createNewFile. The stream is opened without append, so each login
		// overwrites it with "user~pwd".
		CreateDirectoryOnSdCard();
		try {
			File newxmlfile = new File(getFilesDir().getAbsolutePath()+"/connektUP/UP.txt");

			newxmlfile.createNewFile();
			FileOutputStream fileout = new FileOutputStream(newxmlfile);
			OutputStreamWriter outputWriter = new OutputStreamWriter(
					fileout);

			outputWriter.append(sUser+"~"+sPwd);
			outputWriter.close();
			fileout.close();
		} catch (Exception e) {
			Log.i("Exception Occured",
					"Exception Occured while data to text file   "
							+ e.toString());
		}

		String sTempCustId ="";
		// A cached CUSTID is used as is. Otherwise it is fetched once and stored. A failed fetch
		// stores "", which leaves the next login to try again.
		sTempCustId = ctx.GetContentsGenTable(ctx.CUSTID);
		if(sTempCustId.trim().equals(null) || sTempCustId.trim()==""){
			try {
				sTempCustId = ctx.GetURLOutput( "http://"+ ctx.FIXED_LOGIN_IP + MaproGlobal.GetCustomerId + "uid="+sUser+"&pwd="+sPwd +"&act=getcustomerid");
			} catch (Exception ex) {
				Log.i("Error--sCustomerId", ex.toString());
				sTempCustId = "";
			}
			Log.i("Customer Id:",sTempCustId);
			ctx.CustomerId = sTempCustId;
			ctx.InitTableWithThis(ctx.CUSTID, sTempCustId);
		}else {
			ctx.CustomerId = sTempCustId;
		}

		// A usable answer is non-null and not "error" once trimmed. Everything else falls to the
		// cached-PASSWORD fallback at the end of this method.
		if (sLoginResponse != null
				&& sLoginResponse.trim() != ""
				&& !(sLoginResponse.trim()).equals("error")) {
			String[] split;
			// Fields used from the answer: [1] "True" on success, [2] the data server host, [19]
			// the publish name, [20] "M" for modern-trade options. For example, "x~True~host~...",
			// with 21 or more fields, logs in against "host".
			split = ctx.split(sLoginResponse, "~");
			try {
				// An answer with fewer than 20 fields throws here, and sPublishName falls back to
				// a fixed default name.
				ctx.sPublishName = split[19];
			} catch (Exception ex) {
				ctx.sPublishName = "Nucleusconnekt";
			}
			try{
				// Only a field 20 equal to "M", ignoring case, enables the modern-trade options. A
				// missing field disables them.
				if(split[20].trim().equalsIgnoreCase("M")){
					ctx.bModernTradeOptionsForSP = true;
				}else{
					ctx.bModernTradeOptionsForSP = false;
				}
			}catch (Exception ex){
				ctx.bModernTradeOptionsForSP = false;
			}

			String sRouteResponse = "";
			String sUrlForAllRoutes = ctx.GetRoutePlan+ "&all=yes&uid="
					+ sUser + "&pwd=" + sPwd;
			// Both route-plan downloads, all routes and the user's own routes, come from the host
			// in field 2. They run before field 1 is checked, so they also happen for a rejected
			// login.
			sRouteResponse = ctx.GetURLOutput("http://" + split[2] + sUrlForAllRoutes);
			if (sRouteResponse != "")
				ctx.InitTableWithThis(ctx.EditRoutePlanValues,
						sRouteResponse);

			String sUrlForUserRoute = ctx.GetRoutePlan
					+ "&all=no&uid=" + sUser + "&pwd="
					+ sPwd;
			sRouteResponse = ctx.GetURLOutput("http://" + split[2] + sUrlForUserRoute);
			if (sRouteResponse != "")
				ctx.InitTableWithThis(ctx.ShowUserRouteList,sRouteResponse);

			// Only index 1 is acted on. Success and a cached-password match both end the loop with
			// break, and other indices do nothing.
			for (int i = 0; i < split.length; i++) {
				// split[1] has whether userid's and passwords are matching or
				// invalid login
				if (i == 1) {
					if (split[1].equalsIgnoreCase("True")) {
						Log.i("Login True Found", split[1]);
						// The full answer and the credentials are cached here. This is what lets
						// later logins reuse the answer and lets onCreate take the offline path.
						ctx.InitTableWithThis(ctx.LOGINRESPONSE, sLoginResponse);
						ctx.InitTableWithThis(ctx.USERIDPASSWORD, sUser+"~"+sPwd);
						// split[2] has the IP address
						ctx.sIPAddress = split[2].toString();
						String sStoreDetails = ctx.GetContentsGenTable(ctx.STOREPROMOTER);
						// STOREPROMOTER holds "user#P" or "user#NP". A cached value decides the
						// promoter flag from its second part. Otherwise the server is asked once
						// and the result is cached under the typed user.
						if (sStoreDetails.trim().indexOf("#") > 0) {
							String[] sPromoterAndPwd;
							sPromoterAndPwd = ctx.split(sStoreDetails, "#");
							if (sPromoterAndPwd[1].trim().equals("P")) {
								ctx.bPromoterLogin = true;
							} else {
								ctx.bPromoterLogin = false;
							}
						} else {
							String sCheckIfPromoterURL = ctx.sHttp + split[2]+ ctx.CheckIfPromoterURL + "&uid="+sUser;
							sStoreDetails = ctx.GetURLOutput(sCheckIfPromoterURL.replace(" ", "%20"));
							if (sStoreDetails.trim().equalsIgnoreCase("true")) {
								ctx.bPromoterLogin = true;
								ctx.InitTableWithThis(ctx.STOREPROMOTER,
										sUser+ "#P");
							} else {
								ctx.bPromoterLogin = false;
								ctx.InitTableWithThis(ctx.STOREPROMOTER,
										sUser+ "#NP");
							}

						}
						String sIdentifyUrl = "";
						String sIdentifyUserString = ctx.GetContentsGenTable(ctx.IDENTIFYUSER);
						// IDENTIFYUSER holds "user~role". A cached role is reused. Without one,
						// the IdentifyUser URL on the data host returns the role text.
						if (sIdentifyUserString.indexOf("~") > 0) {
							sIdentifyUrl = ctx.split(sIdentifyUserString, "~")[1];
						} else {
							sIdentifyUrl = ctx.sHttp + ctx.sIPAddress+ ctx.IdentifyUser + "&uid="+sUser+"&pwd="+sPwd;
							sIdentifyUrl = sIdentifyUrl.replace(" ", "%20");
							sIdentifyUrl = ctx.GetURLOutput(sIdentifyUrl);
						}
						// An empty or "error" role triggers a retailer lookup on the data host.
						// Any answer other than "error" marks a retailer login and caches
						// "user~retailer" and the retailer details.
						if (sIdentifyUrl.trim() == null
								|| sIdentifyUrl.toLowerCase().equals("error")
								|| sIdentifyUrl.trim() == "") {

							String retailerLogin;

							retailerLogin = ctx.GetURLOutput(ctx.sHttp + ctx.sIPAddress +"/"+ctx.sPublishFoler+"/Default.aspx?act=getdetailsofretailer&uid="+
									sUser + "&pwd=" + sPwd+"&retailerloginid="+sUser);

							if (!retailerLogin.equalsIgnoreCase("error")){
								ctx.gRetailerLogin = true;
								ctx.InitTableWithThis(ctx.IDENTIFYUSER,
										sUser + "~retailer");

								ctx.InitTableWithThis(ctx.RETAILER_RELATED_INFO,retailerLogin);

								// Retailers keep working against the fixed login host. Overwriting
								// field 2 redirects the later sIPAddress and RedefineUrls calls
								// there.
								split[2] = ctx.FIXED_LOGIN_IP;

							}
						} else {
							// The role text, ignoring case, sets exactly one of the
							// delivery-person, distributor and sales-person flags and clears the
							// other two. Any other text leaves all three untouched.
							if (sIdentifyUrl.toLowerCase().equals(
									"deliveryperson")) {
								ctx.gDeliveryPersonLogin = true;
								ctx.gDistributorLogin = false;
								ctx.gSalesPersonLogin = false;
							} else if (sIdentifyUrl.toLowerCase().equals(
									"distributor")) {
								ctx.gDistributorLogin = true;
								ctx.gDeliveryPersonLogin = false;
								ctx.gSalesPersonLogin = false;
							} else if (sIdentifyUrl.toLowerCase().equals("salesperson")) {
								ctx.gSalesPersonLogin = true;
								ctx.gDistributorLogin = false;
								ctx.gDeliveryPersonLogin = false;
							}

							// Check whether the user is an ASM
							String sAsmResponse = ctx.GetURLOutput((ctx.sHttp + ctx.sIPAddress + "/"+ctx.sPublishFoler+"/Default.aspx?act=identifyuser&platform=windows8&uid="
									+ sUser + "&pwd=" + sPwd+"&asm=asm_login").replace(" ", "%20"));

							if (sAsmResponse.equals("")
									|| sAsmResponse.equals(null)
									|| sAsmResponse.toLowerCase().equals("error")) {
							} else if (sAsmResponse.toLowerCase()
									.equals("asm")) {
								ctx.gSalesPersonLogin = false;
								ctx.gASMLogin=true;
								ctx.gDistributorLogin=false;
								ctx.gDeliveryPersonLogin=false;
								sIdentifyUrl = "ASM";
							}

							// The cached role written here is what OfflineLogin later maps back to
							// flags.
							ctx.InitTableWithThis(ctx.IDENTIFYUSER,
									sUser + "~" + sIdentifyUrl);
						}

						if(!ctx.gRetailerLogin){
							Log.i("xxx",sUser);
							// For staff logins, the session's identity is simply the typed
							// credentials and the data host from field 2.
							ctx.sUserId = sUser;
							ctx.sPassword = sPwd;
							ctx.sPwd = sPwd;
							ctx.sIPAddress = split[2].toString();
						}else{
							String sRetailerDetails = ctx.GetContentsGenTable(ctx.RETAILER_RELATED_INFO);
							if(!sRetailerDetails.equalsIgnoreCase("")){
								// RETAILER_RELATED_INFO is '#'-separated, and fields 6 and 7 hold
								// the account name and password the session then uses. The typed
								// pair is kept separately as sRetailerUserName and
								// sRetailerPassword.
								String sRetInfoSplit[] = ctx.split(sRetailerDetails,"#");

								String sTempUserName = sRetInfoSplit[6];
								String sTempPwd = sRetInfoSplit[7];

								ctx.sUserName = sTempUserName;
								ctx.sPassword = sTempPwd;
								ctx.sUserId = sTempUserName;
								ctx.sPwd = ctx.sPassword;

								ctx.gUserName = sTempUserName;
								ctx.gPassword = sTempPwd;

								ctx.sIPAddress = split[2].toString();

								ctx.sRetailerPassword = sPwd;
								ctx.sRetailerUserName = sUser;

								String sWsplIdentificationResponse = ctx.GetContentsGenTable(ctx.WSPLSETTINGS);

								if(!sWsplIdentificationResponse.equalsIgnoreCase("")){
									// WSPLSETTINGS fields 1 and 2 supply the credentials for the
									// server-date query that gates retailer logins.
									String sIdentificationSplit[] = ctx.split(sWsplIdentificationResponse,"#");
									String sUid = sIdentificationSplit[1];

									String sPasswrd = sIdentificationSplit[2];
									String sResponse = ctx.GetURLOutput(ctx.sHttp +ctx.sIPAddress + "/"+ctx.sPublishFoler+"/Default.aspx?act=getdateforretailer&uid=" + sUid + "&pwd="+sPasswrd);
									if(!sResponse.equalsIgnoreCase("") && !sResponse.equalsIgnoreCase("error")){
										Date today = new Date();
										SimpleDateFormat dateFormat = new
												SimpleDateFormat("dd-MM-yyyy");

										String sDate = dateFormat.format(today);

										// The server date must equal the device date formatted as
										// dd-MM-yyyy, character for character. Any other answer
										// shows the date error dialog.
										if(sResponse.equalsIgnoreCase(sDate)){
											String sDateFlag = ctx.GetContentsGenTable(ctx.LAST_LOGIN_DATE);

											// A non-empty LAST_LOGIN_DATE that differs from
											// today's server date starts a new day. Every record
											// file is blanked except WSPLSETTINGS,
											// RETAILER_RELATED_INFO, COMPANYCONFIG and CUSTID,
											// whose names are matched with the ".txt" suffix.
											if(!sDateFlag.equalsIgnoreCase(sResponse) && !sDateFlag.equalsIgnoreCase("")){
												String dir = getFilesDir().getAbsolutePath();
												File f = new File(dir);
												File[] files = f.listFiles();
												for (int j=0;j<files.length;j++){
													String fname = files[j].getName();
													if(fname.equalsIgnoreCase(ctx.WSPLSETTINGS+".txt") || fname.equalsIgnoreCase(ctx.RETAILER_RELATED_INFO+".txt") || fname.equalsIgnoreCase(ctx.COMPANYCONFIG+".txt") || fname.equalsIgnoreCase(ctx.CUSTID+".txt")){

													}
													else{
														fname = fname.replaceAll(".txt","");
														ctx.InitTableWithThis(fname,"");
													}
												}

												// Both paths store today's date, so the blanking
												// runs at most once per day.
												ctx.InitTableWithThis(ctx.LAST_LOGIN_DATE,sDate);

											}else{
												ctx.InitTableWithThis(ctx.LAST_LOGIN_DATE,sDate);
											}

										}else{
											AlertDialog alertDialog = new AlertDialog.Builder(LoginForm.this).create();
											alertDialog.setTitle("Date Time Error");
											alertDialog.setMessage("Date error. Please check your mobile date time");
											alertDialog.setButton("Ok", new
													DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which) {
													// OK ends the whole process. The return below leaves
													// this method immediately, so no PASSWORD record is
													// written and no navigation or mobile-info upload
													// happens.
													System.exit(0);
												}
											});
											alertDialog.show();
											return;
										}
									}else{
										// Retailer logins cannot proceed without a server date. An
										// empty or "error" answer shows this dialog, which also
										// exits the process.
										AlertDialog alertDialog = new AlertDialog.Builder(LoginForm.this).create();
										alertDialog.setTitle("Error");
										alertDialog.setMessage("Date cannot be validated please try again later");
										alertDialog.setButton("Ok", new
												DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int which) {
												System.exit(0);
											}
										});
										alertDialog.show();
										return;
									}

								}

							}

						}

						// The PASSWORD record is "password~host~publishName~true|false", the
						// boolean printed by string concatenation. OfflineLogin and both fallback
						// branches split it on '~' and compare field 0 with the typed password.
						String sPasswordInfo = ctx.sPassword + "~"
								+ ctx.sIPAddress + "~" + ctx.sPublishName
								+ "~" + ctx.bModernTradeOptionsForSP;
						ctx.InitTableWithThis(ctx.PASSWORD, sPasswordInfo);
						ctx.sUserName = ctx.sUserId;
						// bSuccessfulLogin is what TestTimerTask checks before re-probing
						// location.
						ctx.bSuccessfulLogin = true;

						ctx.RedefineUrls(split[2].toString());
						// Fallbacks in case the retailer branch left these blank, so later URLs
						// still carry credentials.
						if (ctx.sUserId.trim() == "") {
							ctx.sUserId = sUser;
						}
						if (ctx.sPwd.trim() == "") {
							ctx.sPwd = sPwd;
						}
						String sGcmRegistrationId = ctx.GetContentsGenTable(ctx.USERDEVICEID);
						// The device token is registered only when none is cached. RegisterUser
						// stores the token before sending it, so a failed send does not cause
						// another try on later logins.
						if ((sGcmRegistrationId.trim().equals(null) || sGcmRegistrationId.trim() == "")) {
							new RegisterUser().execute();
						}

						try {

							String strname = "";
							strname = ctx.GetContentsGenTable(ctx.SPNAME);
							// The sales-person name is fetched once with the session credentials,
							// then served from SPNAME.
							if (strname.trim().equals(null)
									|| strname.trim() == "") {

								String salesPersonNameUrl = ctx.SalesPersonNameURL + "&uid="
										+ ctx.sUserId + "&pwd="
										+ ctx.sPwd;
								strname = ctx.GetURLOutput(salesPersonNameUrl);
								ctx.InitTableWithThis(ctx.SPNAME, strname);
							}

							// Spins on the calling thread until the static bURLInProgress flag is
							// cleared.
							while (MaproGlobal.bURLInProgress) {
							}

						} catch (Exception e) {
							Log.i("Promoter Login ", "False");
						}

						String sVersionUpdated = "";
						String sVersionRetrieved = "";
						sVersionRetrieved = ctx.GetContentsGenTable("LASTUPDATENO");
						// LASTUPDATENO is "version|...", and the part before the first '|' becomes
						// gVersion. For example, "42|x" gives "42". A value with no '|' gives "0".
						if(sVersionRetrieved.indexOf("|")>=0){
							String vals[] ;
							vals = ctx.split(sVersionRetrieved,"|");
							try{
								sVersionUpdated = vals[0];
								ctx.gVersion = sVersionUpdated;
							}catch(Exception ec){
								ctx.gVersion = "";
							}

						}else{
							sVersionUpdated = "0";
							ctx.gVersion =  sVersionUpdated;
						}

						// GetRouteNameAndCodeFromStore fills ctx.sRoute. When it is empty, a route
						// list must be chosen first. The list comes from the user's route plan if
						// that holds a '~', else from the cached CLUSTROUTESTBL.
						ctx.GetRouteNameAndCodeFromStore();
						if (ctx.sRoute.equals("") || ctx.sRoute == "" ) {
							if (sUserRoutePlan.indexOf("~") > 0){
								ctx.sRouteList = sUserRoutePlan;
							}else {
								ctx.sRouteList = ctx.GetContentsGenTable("CLUSTROUTESTBL");
							}
							if (ctx.sRouteList.indexOf("~") >= 0) {
								// The '~'-separated list becomes arrRouteSearch.
								// SplitReplaceArrayList with ("|", 1, 0) derives the parallel
								// arrRouteSearchCode list that RouteList reads.
								ctx.arrRouteSearch = ctx.splitToArrayList(
										ctx.sRouteList, "~");
								ctx.arrRouteSearchCode = ctx.SplitReplaceArrayList(
										ctx.arrRouteSearch, "|", 1, 0);
								Intent i1 = new Intent("com.example.mapro.RouteList");
								startActivity(i1);
								finish();
							} else {
								// With no list cached, RouteListURL is fetched and ctx.sRespGot is
								// stored as CLUSTROUTESTBL, then checked again. If there is still
								// no '~', navigation goes by role.
								ctx.AddResponseGenTableLogin("CLUSTROUTESTBL",
										ctx.RouteListURL);
								ctx.InitTableWithThis("CLUSTROUTESTBL",
										ctx.sRespGot);
								ctx.sRouteList = ctx.GetContentsGenTable("CLUSTROUTESTBL");
								if (ctx.sRouteList.indexOf("~") >= 0) {
									ctx.arrRouteSearch = ctx.splitToArrayList(
											ctx.sRouteList, "~");
									ctx.arrRouteSearchCode = ctx
											.SplitReplaceArrayList(
													ctx.arrRouteSearch, "|", 1,
													0);
									Intent i1 = new Intent("com.example.mapro.RouteList");
									startActivity(i1);
									finish();
								} else if (ctx.gDeliveryPersonLogin) {
									Intent i1 = new Intent("com.example.mapro.DPMainMenu");
									startActivity(i1);
									finish();
								} else if (ctx.gSalesPersonLogin == true || ctx.gRetailerLogin == true) {

									getLoginLocation() ;

									if(ServerAndMobileDateMismatchFound()){
										Intent i1 = new Intent("com.example.mapro.DateMismatchAlertActivity");
										startActivity(i1);
										finish();
									}else{
										Intent i1 = new Intent("com.example.mapro.MenuListAdv");
										startActivity(i1);
										finish();
									}
								}
							}
						} else {

							if (ctx.gDeliveryPersonLogin) {
								Intent i1 = new Intent("com.example.mapro.DPMainMenu");
								startActivity(i1);
								finish();
							} else if (ctx.gSalesPersonLogin == true || ctx.gRetailerLogin == true) {

								// When a route is already chosen, leftover order dates come first.
								// With none, the user goes to the menu after the location and date
								// checks.
								if (LeftOverOrdersFound() == false) {

									getLoginLocation() ;

									if(ServerAndMobileDateMismatchFound()){
										Intent i1 = new Intent("com.example.mapro.DateMismatchAlertActivity");
										startActivity(i1);
										finish();
									}else{
										Intent i1 = new Intent("com.example.mapro.MenuListAdv");
										startActivity(i1);
										finish();
									}
								} else {
									// Backdated orders can only be handled online. Without a
									// connection, the dialog's OK ends the process.
									ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
									NetworkInfo netInfo = cm.getActiveNetworkInfo();
									ctx.TurnOnDataConnection();
									if (netInfo != null && netInfo.isConnected()) {

										Intent i1 = new Intent("com.example.mapro.BackdatedOrdRetsActivity");
										startActivity(i1);
										finish();
									} else {

										AlertDialog MyConfirmation = new AlertDialog.Builder(LoginForm.this).create();
										MyConfirmation.setTitle("Alert");
										MyConfirmation.setMessage("Backdated Orders found.\nCan not proceed without internet availability. Try after some time after checking data availability. ");
										MyConfirmation.setButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												System.exit(0);
												finish();
											}
										});
										MyConfirmation.show();
									}
								}
							}
						}
						// Success ends the field loop so no later index is examined.
						break;

					} else {
						// The server rejected the login. The session can still continue when the
						// typed password equals field 0 of the cached PASSWORD record. In that
						// case the host, publish name and modern-trade flag ("Y" or "true") are
						// restored from that record.
						Log.i("Login Failed", split[1]);
						ctx.sPassword = sPwd;
						String sPassword = ctx.GetContentsGenTable(ctx.PASSWORD);

						if (sPassword.indexOf("~") > 0) {
							String[] splitStr;
							splitStr = ctx.split(sPassword, "~");
							if (splitStr[0].equals(ctx.sPassword)) {
								ctx.sIPAddress = splitStr[1];
								ctx.sPublishName = splitStr[2];
								try{
									if(splitStr[3].trim().equalsIgnoreCase("Y") ||splitStr[3].trim().equalsIgnoreCase("true")){
										ctx.bModernTradeOptionsForSP = true;
									}else{
										ctx.bModernTradeOptionsForSP = false;
									}
								}catch (Exception e){
									ctx.bModernTradeOptionsForSP = false;
								}
								ctx.RedefineUrls(ctx.sIPAddress);

								if (ctx.sUserId.trim() == "") {
									ctx.sUserId = sUser;
								}
								if (ctx.sPwd.trim() == "") {
									ctx.sPwd = sPwd;
								}

								// On this fallback the device token is re-sent every time, whether
								// or not one is cached.
								new RegisterUser().execute();

								String sStoreDetails = ctx.GetContentsGenTable(ctx.STOREPROMOTER);
								// Here the cached promoter value counts only when its user part
								// equals sUser and its flag is "P", ignoring case.
								if (sStoreDetails.indexOf("#") > 0) {
									String sPromoterSplit[] = ctx.split(sStoreDetails, "#");
									if (sPromoterSplit[0].equalsIgnoreCase(sUser)&& sPromoterSplit[1].equalsIgnoreCase("P")) {
										ctx.bPromoterLogin = true;
									}else{
										ctx.bPromoterLogin = false;
									}
								}

								ctx.GetRouteNameAndCodeFromStore();
								if (ctx.sRoute.equals("") || ctx.sRoute == "") {
									if (sUserRoutePlan.indexOf("~") > 0){
										ctx.sRouteList = sUserRoutePlan;
									}else {
										ctx.sRouteList = ctx.GetContentsGenTable("CLUSTROUTESTBL");
									}
									if (ctx.sRouteList.indexOf("~") >= 0) {
										Log.i("ClusterRoutes......", "");
										ctx.arrRouteSearch = ctx
												.splitToArrayList(
														ctx.sRouteList,
														"~");
										ctx.arrRouteSearchCode = ctx
												.SplitReplaceArrayList(
														ctx.arrRouteSearch,
														"|", 1, 0);
										Intent i1 = new Intent("com.example.mapro.RouteList");
										startActivity(i1);
										finish();
									} else {
										Log.i("GetRouteList URL......", "");
										ctx.AddResponseGenTableLogin(
												"CLUSTROUTESTBL",
												ctx.RouteListURL);
										ctx.InitTableWithThis(
												"CLUSTROUTESTBL",
												ctx.sRespGot);
										ctx.sRouteList = ctx
												.GetContentsGenTable("CLUSTROUTESTBL");
										// If even the downloaded route list has no '~', this
										// branch starts nothing and the login screen stays.
										if (ctx.sRouteList
												.indexOf("~") >= 0) {
											Log.i("ClusterRoutes......",
													"");
											ctx.arrRouteSearch = ctx
													.splitToArrayList(
															ctx.sRouteList,
															"~");
											ctx.arrRouteSearchCode = ctx
													.SplitReplaceArrayList(
															ctx.arrRouteSearch,
															"|", 1, 0);
											Intent i1 = new Intent(
													"com.example.mapro.RouteList");
											startActivity(i1);
											finish();
										}
									}
								} else {

									// Unlike the success branch, the leftover-order check runs
									// before the role test. Only delivery-person and sales-person
									// flags lead anywhere, and retailers are not routed here.
									if (LeftOverOrdersFound() == false) {

										getLoginLocation() ;

										if (ctx.gDeliveryPersonLogin) {
											Intent i1 = new Intent("com.example.mapro.DPMainMenu");
											startActivity(i1);
											finish();
										} else if (ctx.gSalesPersonLogin) {
											if(ServerAndMobileDateMismatchFound()){
												Intent i1 = new Intent("com.example.mapro.DateMismatchAlertActivity");
												startActivity(i1);
												finish();
											}else{
												Intent i1 = new Intent("com.example.mapro.MenuListAdv");
												startActivity(i1);
												finish();
											}
										}

									} else {
										ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
										NetworkInfo netInfo = cm.getActiveNetworkInfo();
										ctx.TurnOnDataConnection();
										if (netInfo != null && netInfo.isConnected()) {

											Intent i1 = new Intent("com.example.mapro.BackdatedOrdRetsActivity");
											startActivity(i1);
											finish();
										} else {

											AlertDialog MyConfirmation = new AlertDialog.Builder(LoginForm.this).create();
											MyConfirmation.setTitle("Alert");
											MyConfirmation.setMessage("Backdated Orders found.\nCan not proceed without internet availability. Try after some time after checking data availability. ");
											MyConfirmation.setButton("OK",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int which) {
													System.exit(0);
													finish();
												}
											});
											MyConfirmation.show();
										}
									}
								}
								// A password match ends the loop. A mismatch falls to the Invalid
								// Login dialog and the loop finishes with no other index acting.
								break;
							} else {
								AlertDialog MyConfirmation = new AlertDialog.Builder(LoginForm.this).create();
								MyConfirmation.setTitle("Invalid Login");
								MyConfirmation.setButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

									}
								});
								MyConfirmation.show();
							}
						}
					}
				}
			}

		} else {
			// No usable answer arrived, whether from the network or the cache. Login continues
			// only if the typed password matches the cached PASSWORD record, using the host stored
			// there.
			ctx.sPassword = sPwd;
			String sPassword = ctx.GetContentsGenTable(ctx.PASSWORD);

			if (sPassword.indexOf("~") > 0) {
				String[] splitStr;
				splitStr = ctx.split(sPassword, "~");
				if (splitStr[0].equals(sPwd)) {
					ctx.sIPAddress = splitStr[1];
					ctx.sPublishName = splitStr[2];
					try{
						if(splitStr[3].trim().equalsIgnoreCase("true")){
							ctx.bModernTradeOptionsForSP = true;
						}else{
							ctx.bModernTradeOptionsForSP = false;
						}
					}catch (Exception e){
						ctx.bModernTradeOptionsForSP = false;
					}
					ctx.RedefineUrls(ctx.sIPAddress);
					// Attendance is posted to the cached host, which is field 1 of the PASSWORD
					// record, the same as ctx.sIPAddress here.
					MarkTodaysAttendance(sUser, sPwd, splitStr[1]);
					if (ctx.sUserId.trim() == "") {
						ctx.sUserId = sUser;
					}
					if (ctx.sPwd.trim() == "") {
						ctx.sPwd = sPwd;
					}

					String sRouteResponse = "";
					String sUrlForAllRoutes = ctx.GetRoutePlan + "&all=yes&uid="
							+ ctx.sUserId + "&pwd=" + ctx.sPwd;
					// The route plans are refreshed from the cached host with the session
					// credentials, the same as on the success path.
					sRouteResponse = ctx.GetURLOutput("http://" + ctx.sIPAddress + sUrlForAllRoutes);
					if (sRouteResponse != "")
						ctx.InitTableWithThis(ctx.EditRoutePlanValues,sRouteResponse);

					String sUrlForUserRoute = ctx.GetRoutePlan
							+ "&all=no&uid=" + ctx.sUserId + "&pwd="
							+ ctx.sPwd;
					sRouteResponse = ctx.GetURLOutput("http://" + ctx.sIPAddress + sUrlForUserRoute);
					if (sRouteResponse != "")
						ctx.InitTableWithThis(ctx.ShowUserRouteList,sRouteResponse);

					String sGcmRegistrationId = ctx.GetContentsGenTable(ctx.USERDEVICEID);
					if ((sGcmRegistrationId.trim().equals("") || sGcmRegistrationId.trim() == "")) {
						new RegisterUser().execute();
					}

					String sStoreDetails = ctx.GetContentsGenTable(ctx.STOREPROMOTER);
					if (sStoreDetails.indexOf("#") > 0) {
						String sPromoterSplit[] = ctx.split(sStoreDetails,"#");
						if(sPromoterSplit[0].equalsIgnoreCase(sUser) &&sPromoterSplit[1].equalsIgnoreCase("P")){
							ctx.bPromoterLogin = true;
						}else{
							ctx.bPromoterLogin = false;
						}
					}
					ctx.GetRouteNameAndCodeFromStore();
					if (ctx.sRoute.equals("") || ctx.sRoute == "" ) {
						if (sUserRoutePlan.indexOf("~") > 0){
							ctx.sRouteList = sUserRoutePlan;
						}else {
							ctx.sRouteList = ctx.GetContentsGenTable("CLUSTROUTESTBL");
						}
						if (ctx.sRouteList.indexOf("~") >= 0) {
							Log.i("ClusterRoutes......", "");
							ctx.arrRouteSearch = ctx.splitToArrayList(ctx.sRouteList, "~");
							ctx.arrRouteSearchCode = ctx.SplitReplaceArrayList(ctx.arrRouteSearch, "|", 1,0);
							Intent i = new Intent("com.example.mapro.RouteList");
							startActivity(i);
							finish();

						} else {
							Log.i("GetRouteList URL......", "");
							ctx.AddResponseGenTableLogin("CLUSTROUTESTBL",ctx.RouteListURL);
							ctx.InitTableWithThis("CLUSTROUTESTBL",ctx.sRespGot);
							ctx.sRouteList = ctx.GetContentsGenTable("CLUSTROUTESTBL");
							if (ctx.sRouteList.indexOf("~") >= 0) {
								Log.i("ClusterRoutes......", "");
								ctx.arrRouteSearch = ctx.splitToArrayList(ctx.sRouteList,"~");
								ctx.arrRouteSearchCode = ctx.SplitReplaceArrayList(ctx.arrRouteSearch, "|", 1, 0);
								Intent i = new Intent("com.example.mapro.RouteList");
								startActivity(i);
								finish();
							}
						}

					} else {

						// With a route already chosen, only delivery-person and sales-person flags
						// lead to a screen. For sales persons the leftover-order check comes
						// first.
						if (ctx.gDeliveryPersonLogin) {
							Intent i = new Intent("com.example.mapro.DPMainMenu");
							startActivity(i);
							finish();
						} else if (ctx.gSalesPersonLogin) {

							if (LeftOverOrdersFound() == false) {

								getLoginLocation() ;

								if(ServerAndMobileDateMismatchFound()){
									Intent i = new Intent("com.example.mapro.DateMismatchAlertActivity");
									startActivity(i);
									finish();
								}else{
									Intent i = new Intent("com.example.mapro.MenuListAdv");
									startActivity(i);
									finish();
								}


							} else {
								ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
								NetworkInfo netInfo = cm.getActiveNetworkInfo();
								ctx.TurnOnDataConnection();
								if (netInfo != null && netInfo.isConnected()) {

									Intent i = new Intent("com.example.mapro.BackdatedOrdRetsActivity");
									startActivity(i);
									finish();
								} else {

									AlertDialog MyConfirmation = new AlertDialog.Builder(LoginForm.this).create();
									MyConfirmation.setTitle("Alert");
									MyConfirmation.setMessage("Backdated Orders found.\nCan not proceed without internet availability. Try after some time after checking data availability. ");
									MyConfirmation.setButton("OK",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											System.exit(0);
											finish();
										}
									});
									MyConfirmation.show();
								}
							}
						}
					}


				} else {
					AlertDialog MyConfirmation = new AlertDialog.Builder(LoginForm.this).create();
					MyConfirmation.setTitle("Invalid Login");
					MyConfirmation.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					MyConfirmation.show();
				}
			} else {
				// No cached PASSWORD record with a '~' after its first character: neither the
				// server nor a previous login can vouch for the user, so only this non-cancelable
				// notice is shown.
				AlertDialog MyConfirmation = new AlertDialog.Builder(LoginForm.this).create();
				MyConfirmation.setTitle("Alert !!!");
				MyConfirmation.setMessage("Connection has timed out... Please try again later ");
				MyConfirmation.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				MyConfirmation.setCancelable(false);
				MyConfirmation.show();
			}

		}

		// Reached on every path that does not return early. GetMobileInfo prepares the MOBILEINFO
		// record, which holds a URL. Its spaces become %20 and the request is fired with the
		// answer ignored.
		ctx.GetMobileInfo();
		String sMobileInfoURL =  ctx.GetContentsGenTable(ctx.MOBILEINFO);
		sMobileInfoURL = sMobileInfoURL.replaceAll(" ","%20");
		ctx.GetURLOutput(sMobileInfoURL);
	}

	/**
	 * Signs in without asking a server to validate: the typed password must equal field 0 of the
	 * cached PASSWORD record. Session fields, URLs and role flags are then restored from cached
	 * records. It still makes network calls for attendance, and for the route list when none is
	 * cached.
	 */
	public void OfflineLogin(String sUser, String sPwd) {
		MaproGlobal ctx = (MaproGlobal)getApplicationContext();
		ctx.sPassword = sPwd;
		String sPassword = ctx.GetContentsGenTable(ctx.PASSWORD);
		// The check needs a '~' after index 0, so a missing record, or one starting with '~',
		// shows the timeout notice instead.
		if (sPassword.indexOf("~") > 0) {
			String[] splitStr;
			splitStr = ctx.split(sPassword, "~");
			if (splitStr[0].equals(sPwd)) {
				ctx.sPassword = sPwd;
				ctx.sPwd = sPwd;
				ctx.sUserId = sUser;
				ctx.sUserName = sUser;
				ctx.sIPAddress = splitStr[1];
				ctx.sPublishName = splitStr[2];
				try{
					if(splitStr[3].trim().equalsIgnoreCase("true")){
						ctx.bModernTradeOptionsForSP = true;
					}else{
						ctx.bModernTradeOptionsForSP = false;
					}
				}catch (Exception e){
					ctx.bModernTradeOptionsForSP = false;
				}
				ctx.RedefineUrls(ctx.sIPAddress);
				MarkTodaysAttendance(sUser, sPwd,ctx.sIPAddress);
				// Marks the session as signed in so TestTimerTask will re-probe location.
				ctx.bSuccessfulLogin = true;

				String sStoreDetails = ctx.GetContentsGenTable(ctx.STOREPROMOTER);
				// A cached promoter flag counts only when its user part equals sUser.
				if (sStoreDetails.indexOf("#") > 0) {
					String sPromoterSplit[] = ctx.split(sStoreDetails, "#");
					if (sPromoterSplit[0].equalsIgnoreCase(sUser)
							&& sPromoterSplit[1].equalsIgnoreCase("P")) {
						ctx.bPromoterLogin = true;
					} else {
						ctx.bPromoterLogin = false;
					}
				}
				String sIdentifyUrl = "";
				String sIdentifyUserString = ctx.GetContentsGenTable(ctx.IDENTIFYUSER);
				// Blank or "error" roles leave every role flag as it was. Otherwise field 1 of
				// "user~role" is mapped to a flag. Unlike OnlineLogin, flags are only set, never
				// cleared, except that "asm" clears the sales-person flag.
				if (sIdentifyUserString.trim().equals(null)
						|| sIdentifyUserString.toLowerCase().equals("error")
						|| sIdentifyUserString.trim() == "") {

				} else {
					// A non-blank value with no '~' throws here, and onCreate's catch logs it.
					sIdentifyUrl = ctx.split(sIdentifyUserString, "~")[1];

					if (sIdentifyUrl.toLowerCase().equals("deliveryperson")) {
						ctx.gDeliveryPersonLogin = true;
					} else if (sIdentifyUrl.toLowerCase()
							.equals("distributor")) {
						ctx.gDistributorLogin = true;
					} else if (sIdentifyUrl.toLowerCase().equals("salesperson")) {
						ctx.gSalesPersonLogin = true;
					}else if ((sIdentifyUrl.toLowerCase().equals("asm"))) {
						ctx.gSalesPersonLogin = false;
						ctx.gASMLogin=true;
					}

				}
				ctx.GetRouteNameAndCodeFromStore();
				if (ctx.sRoute.equals("") || ctx.sRoute == "" ) {
					if (sUserRoutePlan.indexOf("~") > 0){
						ctx.sRouteList = sUserRoutePlan;
					}else {
						ctx.sRouteList = ctx.GetContentsGenTable("CLUSTROUTESTBL");
					}

					// OTHERWORK "Leave" skips route selection. Leftover order dates go straight to
					// the menu with bDayClosedFromBackdatedOrdersActivity cleared. Otherwise the
					// location is recorded and the date check runs.
					String workdone = ctx.GetContentsGenTable(ctx.OTHERWORK);
					if(workdone.equalsIgnoreCase("Leave"))
					{
						if(LeftOverOrdersFound())
						{
							ctx.bDayClosedFromBackdatedOrdersActivity = false;
							Intent i = new Intent("com.example.mapro.MenuListAdv");
							startActivity(i);
							finish();
						}else{

							getLoginLocation() ;

							if(ServerAndMobileDateMismatchFound()){
								Intent i = new Intent("com.example.mapro.DateMismatchAlertActivity");
								startActivity(i);
								finish();
							}else{
								Intent i = new Intent("com.example.mapro.MenuListAdv");
								startActivity(i);
								finish();
							}
						}
					}else if (ctx.sRouteList.indexOf("~") >= 0) {
						Log.i("ClusterRoutes......", "");
						ctx.arrRouteSearch = ctx
								.splitToArrayList(ctx.sRouteList,
										"~");
						ctx.arrRouteSearchCode = ctx
								.SplitReplaceArrayList(
										ctx.arrRouteSearch, "|", 1,0);
						Intent i = new Intent("com.example.mapro.RouteList");
						startActivity(i);
						finish();
					}else {

						Log.i("GetRouteList URL......", "");
						ctx.AddResponseGenTableLogin("CLUSTROUTESTBL", ctx.RouteListURL);
						ctx.InitTableWithThis("CLUSTROUTESTBL",ctx.sRespGot);
						ctx.sRouteList = ctx.GetContentsGenTable("CLUSTROUTESTBL");
						if (ctx.sRouteList.indexOf("~") >= 0) {
							Log.i("ClusterRoutes......","");
							ctx.arrRouteSearch = ctx.splitToArrayList(ctx.sRouteList,"~");
							ctx.arrRouteSearchCode = ctx
									.SplitReplaceArrayList(ctx.arrRouteSearch, "|", 1, 0);
							Intent i = new Intent("com.example.mapro.RouteList");
							startActivity(i);
							finish();
						} else {

							// No route list cached and none downloadable: a non-cancelable dialog
							// sends the user to MarketData.
							AlertDialog MyConfirmation = new AlertDialog.Builder(LoginForm.this).create();
							MyConfirmation.setTitle("Download Market Data First");
							MyConfirmation.setMessage("You have not downloaded market data, Please download the market data first");
							MyConfirmation.setButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent i = new Intent("com.example.mapro.MarketData");
									startActivity(i);
									finish();
								}
							});
							MyConfirmation.setCancelable(false);
							MyConfirmation.show();
						}
					}
				} else {

					if (ctx.gDeliveryPersonLogin) {
						Intent i = new Intent("com.example.mapro.DPMainMenu");
						startActivity(i);
						finish();
					} else if (ctx.gSalesPersonLogin) {
						// A sales person with leftover order dates goes to the menu with the
						// day-closed flag cleared, rather than to the backdated-orders screen used
						// by OnlineLogin.
						if (LeftOverOrdersFound() == false) {

							getLoginLocation() ;

							if (ServerAndMobileDateMismatchFound()) {
								Intent i = new Intent("com.example.mapro.DateMismatchAlertActivity");
								startActivity(i);
								finish();
							} else {
								Intent i = new Intent("com.example.mapro.MenuListAdv");
								startActivity(i);
								finish();
							}


						}else {
							ctx.bDayClosedFromBackdatedOrdersActivity = false;
							Intent i = new Intent("com.example.mapro.MenuListAdv");
							startActivity(i);
							finish();
						}
					}
				}
			} else {
				AlertDialog MyConfirmation = new AlertDialog.Builder(LoginForm.this).create();
				MyConfirmation.setTitle("Invalid Login");
				MyConfirmation.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				MyConfirmation.show();
			}

		} else {
			AlertDialog MyConfirmation = new AlertDialog.Builder(LoginForm.this).create();
			MyConfirmation.setTitle("Alert !!!");
			MyConfirmation.setMessage("Connection has timed out... Please try again later ");
			MyConfirmation.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			MyConfirmation.setCancelable(false);
			MyConfirmation.show();
		}
	}

	/**
	 * Posts today's attendance with the device date and time to the given host. An answer of
	 * "saved", ignoring case, clears the TodaysAttendance record. Any other answer keeps the full
	 * URL there. Exceptions are only logged.
	 */
	public void MarkTodaysAttendance(String sUser,String sPwd,String sIpAddress){

		 MaproGlobal ctx = (MaproGlobal)getApplicationContext();
		 String sTodaysAttendanceURL = "";
		 String sAttendanceResponse = "";

		 try{
			   sTodaysAttendanceURL = ctx.sHttp + sIpAddress + ctx.TodaysAttendanceURL;
			   sTodaysAttendanceURL = sTodaysAttendanceURL + "&uid=" + sUser + "&pwd=" +
										 sPwd + "&date=" + ctx.getDate() + "&time=" +	ctx.getTimeWithSec();
			   sAttendanceResponse = ctx.GetURLOutput(sTodaysAttendanceURL);
			   if(sAttendanceResponse.equalsIgnoreCase("saved")){
				   ctx.InitTableWithThis(ctx.TodaysAttendance, "");
			   }else{
				   ctx.InitTableWithThis(ctx.TodaysAttendance, sTodaysAttendanceURL);
			   }
		 }catch(Exception ex){
			  Log.i("Err",ex.toString());
		 }

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Ends the whole process after the default back handling, so the app does not return to
		// any earlier screen.
		System.exit(0);
		finish();
	}

	private String[] readDB(String s) {
		MaproGlobal ctx = (MaproGlobal)getApplicationContext();
		return ctx.getList(s);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.loginmenu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MaproGlobal ctx = (MaproGlobal)getApplicationContext();

		switch (item.getItemId()) {
		// Repair asks for confirmation first. The warning text is also kept on ctx.strWarning.
		case R.id.cmdrepair: {

			ctx.strWarning = "Are you sure you want to repair? ";
			ShowConfirmationForReset("", ctx.strWarning);

			return true;
		}

		case R.id.cs: {

			// Home-screen shortcut: a broadcast to the launcher's INSTALL_SHORTCUT action with an
			// ACTION_MAIN intent for this screen, the label "connekt" and the app icon.
			Intent shortcutIntent = new Intent(getApplicationContext(),
					LoginForm.class);
			shortcutIntent.setAction(Intent.ACTION_MAIN);
			Intent addIntent = new Intent();
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "connekt");
			Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(
					getApplicationContext(), R.drawable.ic_launcher);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					icon);
			addIntent
					.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			getApplicationContext().sendBroadcast(addIntent);
			return true;
		}
		default: {
			return super.onOptionsItemSelected(item);
		}
		}
	}

	/**
	 * The dialog can only be left through its buttons. No just logs. Yes wipes local data and
	 * sends the user to the home screen, after which a fresh online login is needed. sPageName is
	 * not read.
	 */
	public void ShowConfirmationForReset(String sPageName, String sMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(LoginForm.this);
		builder.setMessage(sMsg);
		builder.setCancelable(false);
		builder.setNegativeButton(android.R.string.no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Log.i("In Confirmation OK", "No Clicked");
					}
				});
		builder.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						MaproGlobal ctx = (MaproGlobal) getApplicationContext();
						Log.i(".Yes Clicked", ctx.sCalledConfFrom);

						// for Repair Functionality
						Log.i("Started Repair Activity", "1");
						// Index record stores and the app cache go first. Each file-level step
						// below has its own try, so one failure does not stop the rest.
						ctx.DeleteAllIndexRecordStores();
						MaproGlobal.deleteCache(getApplicationContext());

						// ..Delete ActivityLog File and otherfiles
						try {
							ctx.DeleteFile(ctx.ActivityLog);
						} catch (Exception ex) {
							Log.i("ED  ActivityLog", ex.toString());
						}

						try {
							String sFnName = "FANTOMROUTES";
							ctx.DeleteFile(sFnName);
						} catch (Exception ex) {

							Log.i("ED..FANTOMROUTES", ex.toString());
						}

						try{
							// The table is created before the delete so the DELETE has a table to
							// act on. All drops share one try, so a failure skips the remaining
							// drops.
							ctx.OpenOrCreateDB();
							ctx.CreateFantomRoutesMaster();
							ctx.SQLITEDATABASE.execSQL("delete from FantomRoutes");
							ctx.dropTable("FantomRoutes");
							ctx.dropTable("FantomRetailers");
							ctx.dropTable("CompetitorFeedback");
							ctx.dropTable("Schemes");
							ctx.dropTable("Products");
							ctx.dropTable("SchemeBaseProducts");
							ctx.dropTable("SchemePackings");
							ctx.dropTable("SchemeProductDetail");
							ctx.dropTable("PackingTypesForSchemeBPsPacking");
							ctx.dropTable("PackingsForSchemeBPs");
							ctx.dropTable("BPsForSchemePacking");

							ctx.dropTable("Competitors");
							ctx.dropTable("CompetitorProducts");
							ctx.dropTable("RetailerInOutTimings");
							ctx.dropTable("RetailersWithCapturedLocation");
							ctx.dropTable("ORDEREDRETAILERINDEX");

						}catch (Exception ec){

						}

						try {
							String sFnName = "PendingRetailerTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  PendingRetailerTBL", ex.toString());
						}
						try {
							String sFnName = "OrderedRetailerTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  OrderedRetailerTBL", ex.toString());
						}
						try {
							String sFnName = "NoOrderRetailerTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  NoOrderRetailerTBL", ex.toString());
						}
						try {
							String sFnName = "RETAILERROUTESTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  RETAILERROUTESTBL", ex.toString());
						}
						try {
							String sFnName = ctx.ORDEREDRETROUTES;
							ctx.WriteContentsToFile(sFnName,"");
						} catch (Exception ex) {
							Log.i("ED  ORDEREDRETROUTESTBL", ex.toString());
						}
						try {
							String sFnName = "OTHERORDERREASON";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  OTHERORDERREASONTBL", ex.toString());
						}
						try {
							String sFnName = ctx.RETAILERSAVETIME;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED RETAILERSAVETIMETBL", ex.toString());
						}
						try {
							String sFnName = "DISTINCTORDERDATES";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED DISTINCTORDERDATES", ex.toString());
						}
						try {
							String sFnName = "MISCURLSTOFLUSH";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  MISCURLSTOFLUSH", ex.toString());
						}
						try {
							String sFnName = ctx.NORETAILERSAVETIME;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED NORETAILERSAVETIME", ex.toString());
						}
						try {
							String sFnName = "FLUSHNOORDERTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  FLUSHNOORDERTBL", ex.toString());
						}

						try {
							String sFnName = "FLUSHORDERLATLONTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED FLUSHORDERLATLONTBL", ex.toString());
						}

						try {
							String sFnName = "FLUSHRETTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  FLUSHRETTBL", ex.toString());
						}

						try {
							String sFnName = ctx.STORECOMPEDIT;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  STORECOMPEDIT", ex.toString());
						}
						try {
							String sFnName = ctx.STORECOMPETITOR;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  STORECOMPETITOR", ex.toString());
						}
						try {
							String sFnName = ctx.STORECOMPFEEDBACK;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED STORECOMPFEEDBACK", ex.toString());
						}

						try {
							String sFnName = ctx.STORELEAVEURL;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  STORELEAVEURL", ex.toString());
						}

						try {
							String sFnName = ctx.TODAYSTOTORDAMT;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  TODAYSTOTORDAMT", ex.toString());
						}

						try {
							String sFnName = ctx.NEWLYADDEDRETSTBL;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED NEWLYADDEDRETSTBL", ex.toString());
						}

						try {
							String sFnName = ctx.ORETSWOORDERTBL;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  ORETSWOORDERTBL", ex.toString());
						}

						try {
							String sFnName = ctx.NOORDSOTHERRETSTBL;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED NOORDSOTHERRETSTBL", ex.toString());
						}

						try {
							String sFnName = "STKPRICEPOINTSCHEME";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED STKPRICEPOINTSCHEME", ex.toString());
						}

						try {
							String sFnName = "NOORDRSNTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  NOORDRSNTBL", ex.toString());
						}
						try {
							String sFnName = ctx.SCHSLABTBL;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  SCHSLABTBL", ex.toString());
						}
						try {
							String sFnName = "FLUSTOUTSTANDINGBILLTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED FLUSTOUTSTANDINGBIL", ex.toString());
						}
						ctx.ResetWithStockSchemesItemRSs();
						ctx.DeleteCategorywiseItemsRecordstores();
						ctx.DeleteSchPurFreeItemRatePLRSs();
						ctx.DeleteRSOfAllRetsAddrs();

						try {
							String sFnName = ctx.BUSCATTBL;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  BUSCATTBL", ex.toString());
						}
						try {
							String sFnName = "CATSUBCATS";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  CATSUBCATSTBL", ex.toString());
						}
						try {
							String sFnName = ctx.COMPANYCONFIG;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  COMPANYCONFIGTBL", ex.toString());
						}
						try {
							String sFnName = ctx.COMPETITORS;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  COMPETITORSTBL", ex.toString());
						}
						try {
							String sFnName = "ITEMCATTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  ITEMCATTBL", ex.toString());
						}

						try {
							String sFnName = ctx.CatMasterCFBTBL;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  CatMasterCFBTBL", ex.toString());
						}
						try {
							String sFnName = "CLUSTROUTESTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  CLUSTROUTESTBL", ex.toString());
						}

						try {
							String sFnName = "DAYCLOSEFLUSHTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  DAYCLOSEFLUSH", ex.toString());
						}
						try {
							String sFnName = "ERGRITEMSTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  ERGRITEMSTBL", ex.toString());
						}
						try {
							String sFnName = "LASTUPDATENO";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED STORELASTUPDATENO", ex.toString());
						}
						try {
							String sFnName = "LASTORDERDETAILSSTORETBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED LASTORDERDETAILSS", ex.toString());
						}
						try {
							String sFnName = "NOSTOCKTAKINGTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED NOSTOCKTAKINGTBL", ex.toString());
						}
						try {
							String sFnName = "ORDERHISTORYSTORETBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  ORDERHISTORYSTORE", ex.toString());
						}
						try {
							String sFnName = "OTHERORDERREASONMASTERTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("OTHERORDERREASONMASTER", ex.toString());
						}

						try {
							// Blanking PASSWORD disables OfflineLogin and both password fallbacks
							// until the next successful server login.
							String sFnName = ctx.PASSWORD;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  STOREPASSWORD", ex.toString());
						}

						try {
							String sFnName = "PRICELIST";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  PRICELIST", ex.toString());
						}
						try {
							String sFnName = "PRICEPTINDTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  PRICEPOINTINDEX", ex.toString());
						}

						try {
							String sFnName = "PRICEPTSCHTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  PRICEPTSCHTBL", ex.toString());
						}
						try {
							String sFnName = "REPAUTHTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  REPAUTHTBL", ex.toString());
						}
						try {
							String sFnName = ctx.RETAILER;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  STORERETAILER", ex.toString());
						}
						try {
							String sFnName = "RETAILERROUTESTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED RETAILERROUTESTBL", ex.toString());
						}
						try {
							String sFnName = "RETCOMPFLDSTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  RETCOMPFLDSTBL", ex.toString());
						}
						try {
							String sFnName = "RETDICCONREASONS";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED RETDICCONREASONS", ex.toString());
						}
						try {
							String sFnName = "REPLITEMSTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  REPLITEMSTBL", ex.toString());
						}
						try {
							String sFnName = "RetAddrStoreTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  RetAddrStoreTBL", ex.toString());
						}
						try {
							String sFnName = "SCHEMESLAB";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  SCHEMESLAB", ex.toString());
						}
						try {
							String sFnName = "STOREDISRETS";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  STOREDISRETS", ex.toString());
						}

						try {
							String sFnName = "STOREINCORDERS";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  STOREINCORDERS", ex.toString());
						}
						try {

							// The route record is both blanked as a file and re-initialised, so no
							// stored route survives.
							String sFnName = ctx.STOREROUTE;
							ctx.WriteContentsToFile(sFnName, "");
							ctx.InitTableWithThis(ctx.STOREROUTE, "");

						} catch (Exception ex) {

							Log.i("ED  STOREROUTE", ex.toString());
						}
						try {
							String sFnName = ctx.SPNAME;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  SPNAMETBL", ex.toString());
						}
						try {
							String sFnName = "SCHINFOTBL";
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  SCHINFOTBL", ex.toString());
						}
						try {
							String sFnName = ctx.SCHMASTERTBL;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  SCHMASTERTBL", ex.toString());
						}
						try {
							String sFnName = ctx.STORETRURLS;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  STORETRURLS", ex.toString());
						}
						try {
							// Blanking WSPLSETTINGS means the next form has no prefilled user id.
							String sFnName = ctx.WSPLSETTINGS;
							ctx.WriteContentsToFile(sFnName, "");
						} catch (Exception ex) {
							Log.i("ED  STORENAME", ex.toString());
						}

						try{
							ctx.InitTableWithThis("NEWLYADDEDCOMP", "");
						}
						catch (Exception ec){}

						try{
							ctx.InitTableWithThis("TODAYSOUTSTANDING", "");
						}
						catch (Exception ec){}

						try{
							// With CUSTID empty, the next OnlineLogin fetches the customer id
							// again.
							ctx.InitTableWithThis(ctx.CUSTID, "");
						}
						catch (Exception ec){}
						try{
							ctx.InitTableWithThis("SELFIECOMPULSARY", "");
						}
						catch (Exception ec){}
						try{
							ctx.InitTableWithThis("ALLOWEDITORDER", "");
						}
						catch (Exception ec){}
						try{
							ctx.InitTableWithThis("RETAILERPHOTOCOMPULSARY", "");
						}
						catch (Exception ec){}
						try{
							ctx.InitTableWithThis(ctx.TODAYSRETPHOTOS, "");
						}
						catch (Exception ec){}
						try{
							ctx.InitTableWithThis(ctx.TODAYS_RET_PHOTOS_PO, "");
						}
						catch (Exception ec){}
						try{
							ctx.InitTableWithThis(ctx.TODAYSRETPH_DESCR, "");
						}
						catch (Exception ec){}
						try{
							ctx.InitTableWithThis(ctx.TODAYSRET_MER_PHOTOS, "");
						}
						catch (Exception ec){}
						try{
							ctx.InitTableWithThis(ctx.TODAYSRET_MER_PH_DESCR, "");
						}
						catch (Exception ec){}
						try{
							ctx.InitTableWithThis(ctx.TODAYSPOPHOTOS, "");
						}
						catch (Exception ec){}
						try{
							ctx.InitTableWithThis(ctx.ALLOWORDERFROMOTHERROUTE, "");
						}
						catch (Exception ec){}
						try{
							ctx.InitTableWithThis(ctx.ALLOWPRICELISTCHANGE, "");
						}
						catch (Exception ec){}
						try{
							ctx.InitTableWithThis(ctx.COMPULSARYPRICELISTCHANGE, "");
						}
						catch (Exception ec){}
						try{
							ctx.InitTableWithThis(ctx.DISPLAYWEIGHTINPREVIEW, "");
						}
						catch(Exception ec){}
						try{
							ctx.InitTableWithThis("TODAYSNOORDERS", "");
						}
						catch(Exception ec){}
						try{
							ctx.InitTableWithThis("TODAYSADDEDRETAILERS", "");
						}
						catch(Exception ec){}
						try{
							ctx.InitTableWithThis("TODAYSUPDATEDRETAILERS", "");
						}
						catch(Exception ec){}
						try{
							ctx.InitTableWithThis("TODAYSADDEDCOMPETITORS", "");
						}
						catch(Exception ec){}
						try{
							ctx.InitTableWithThis("TODAYSUPDATEDCOMPETITORS", "");
						}
						catch(Exception ec){}
						try{
							ctx.InitTableWithThis("TODAYSCOMPFBS", "");
						}
						catch(Exception ec){}
						try{
							ctx.InitTableWithThis(ctx.TODAYSDISCRETS, "");
						}
						catch(Exception ec){}
						try{
							ctx.InitTableWithThis(ctx.TODAYSLEAVES, "");
						}
						catch(Exception ec){}
						try{
							ctx.InitTableWithThis(ctx.TODAYSHOLIDAYS, "");
						}
						catch(Exception ec){}
						try{
							ctx.InitTableWithThis(ctx.TODAYSMEETINGS, "");
						}
						catch(Exception ec){}
						try{
							ctx.InitTableWithThis(ctx.TODAYSOTHERWORK, "");
						}
						catch(Exception ec){}
						try{
							ctx.InitTableWithThis(ctx.TODAYSORDERLATLONS, "");
						}
						catch(Exception ec){}
						try{
							ctx.InitTableWithThis(ctx.TODAYSOTHERROUTEOUTLETS, "");
						}
						catch(Exception ec){}
						// Delete All text Files from here onwards
						String dir = getFilesDir().getAbsolutePath();
						File f = new File(dir);
						File[] files = f.listFiles();
						String fname = "";
						for (int i = 0; i < files.length; i++) {
							fname = files[i].getName();
							fname = fname.replaceAll(".txt","");
							ctx.InitTableWithThis(fname,"");
						}

						// The external profile, connekt and connektUP folders are removed
						// recursively, which also deletes the logo image read in onCreate.
						File fCurrentProfileFolderPath = new File(Environment.getExternalStorageDirectory() + "/" + ctx.sCurrentProfile);
						File fMainFolder = new File(Environment.getExternalStorageDirectory() + "/connekt");
						File connektUPDir = new File(Environment.getExternalStorageDirectory() + "/connektUP");
						ctx.deleteRecursive(fCurrentProfileFolderPath);
						ctx.deleteRecursive(fMainFolder);
						ctx.deleteRecursive(connektUPDir);
						ctx.SalesPersonCanChangeRoute = true;
						ctx.arrUrlsFiredSuccessfully = new ArrayList<String>();
						Log.i("Repair Activity", "Over");
						// The user goes to the launcher home screen, not back to the login form,
						// and this activity finishes.
						Intent i = new Intent(Intent.ACTION_MAIN);
					    i.addCategory(Intent.CATEGORY_HOME);
					    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    startActivity(i);
						finish();
					}
				});
		Log.i("**", "77");
		AlertDialog alert = builder.create();


		alert.show();
	}

	/**
	 * Despite its name, it creates connektUP inside the app's internal files directory, one level
	 * deep. OnlineLogin calls it before writing UP.txt there.
	 */
	public void CreateDirectoryOnSdCard(){
			try {
				File connektUPDir = new File(getFilesDir().getAbsolutePath() + "/connektUP/");
				if (!connektUPDir.exists()) {
					connektUPDir.mkdir();
				}
			}catch(Exception ex){
				Log.i("Exception Occured ", "Exception occured in CreateDirectoryOnSdCard()   " + ex.toString());
			}
	}

	/**
	 * Returns true only when a usable server date exists and differs from the device date as
	 * dd-MM-yyyy. A missing, empty or "error" server date, or any exception, gives false, so the
	 * caller continues to the menu.
	 */
	public boolean ServerAndMobileDateMismatchFound(){

		boolean bResult = false;

		try {

			MaproGlobal ctx = (MaproGlobal) getApplicationContext();
			String sDate = "";
			// A valid server date cached on ctx is reused. LeftOverOrdersFound stores one there
			// just before this check on most paths, so usually no second request is made.
			if (ctx.sServerDate.trim().equals("")
					|| ctx.sServerDate.trim() == ""
					|| ctx.sServerDate.trim().equalsIgnoreCase("error")) {
				sDate = ctx.GetServerDateUrl;
				// The host is prefixed only when GetServerDateUrl does not already start with
				// sHttp + sIPAddress.
				if (sDate.indexOf(ctx.sHttp + ctx.sIPAddress) != 0) {
					sDate = ctx.sHttp + ctx.sIPAddress + sDate;
				}
				sDate = sDate + "&uid=" + ctx.sUserId + "&pwd=" + ctx.sPwd;
				sDate = ctx.GetURLOutputLessTimeOut(sDate);
				if (sDate.trim().equals("") || sDate.trim() == "" || sDate.trim().equalsIgnoreCase("error")) {
					return bResult;
				}
			} else {
				sDate = ctx.sServerDate;
			}
			if(!sDate.trim().equals("") && !(sDate.trim() == "") && !sDate.trim().equalsIgnoreCase("error")){
				ctx.sServerDate = sDate;

				Date today = new Date();

				SimpleDateFormat dateFormat = new
						SimpleDateFormat("dd-MM-yyyy");

				ctx.sMobileDate = dateFormat.format(today);

				try{
					// A plain string compare, so a server answer in any other format, such as one
					// with a time part, counts as a mismatch.
					if(ctx.sServerDate.equalsIgnoreCase(ctx.sMobileDate)){
						bResult = false;
					}
					else{
						bResult = true;
					}
				}
				catch(Exception ec){
					bResult = false;
					Log.i("Error date..",ec.toString());
				}

			}

		}catch (Exception ec){

		}

		return  bResult;

	}

	/**
	 * Returns true when DISTINCTORDERDATES holds more than one comma-separated date, or a single
	 * date different from today's server date. An empty record or any exception gives false.
	 */
	public boolean LeftOverOrdersFound(){
		boolean bResult = false;
		try {
			MaproGlobal ctx = (MaproGlobal) getApplicationContext();
			String sDate = "";
			// The URL is used as stored, without the host prefixing done in
			// ServerAndMobileDateMismatchFound.
			sDate = ctx.GetServerDateUrl;
			sDate = sDate + "&uid=" + ctx.sUserId + "&pwd=" + ctx.sPwd;
			sDate = ctx.GetURLOutputLessTimeOut(sDate);

			// The raw answer is cached on ctx even when empty or "error", and
			// ServerAndMobileDateMismatchFound checks for both before reusing it.
			ctx.sServerDate = sDate;

			try{
				// Only an empty answer is replaced by the device date. An "error" answer is kept,
				// so any single stored date then differs from it and counts as left over.
				if(sDate.trim() == "" || sDate.trim().equals("")){
					Date today = new Date();
					SimpleDateFormat dateFormat = new
							SimpleDateFormat("dd-MM-yyyy");
					sDate = dateFormat.format(today);
				}
			}catch(Exception ex){
				Log.i("Error..",ex.toString());
			}

			String sDistinctOrderDate = ctx.GetContentsGenTable("DISTINCTORDERDATES");
			// For example, "d1,d2" gives two dates and returns true. A leading comma at index 0
			// skips this branch and the whole value is compared as one date.
			if (sDistinctOrderDate.indexOf(",") > 0) {
				String[] sDates;
				sDates = ctx.split(sDistinctOrderDate, ",");
				if (sDates.length > 1) {
					bResult = true;
				}
			} else if (!(sDistinctOrderDate.trim() == "")) {
				if (!sDistinctOrderDate.equalsIgnoreCase(sDate)) {
					bResult = true;
				}
			}
		}catch (Exception ec){

		}

		return  bResult;
	}

	/**
	 * The timer is created but not scheduled. LoginLocation.run executes right away on the calling
	 * thread.
	 */
	public void getLoginLocation(){
		locationTimer = new Timer();
		loginLocation = new LoginLocation();
		loginLocation.run();

	}

	/**
	 * When run after a successful login, it rebuilds the LocationUpdate and, if no provider is
	 * usable, prompts for settings and increments the zero-location count.
	 */
	public class TestTimerTask extends TimerTask {

		@Override
		public void run() {
			MaproGlobal ctx = (MaproGlobal) getApplicationContext();

			if (ctx.bSuccessfulLogin == true) {
				try {
					gps = new LocationUpdate(LoginForm.this);
					if (gps.canGetLocation() == false) {
						gps.showSettingsAlert();
						ctx.iNoOfTimesZeroLocationsFound = ctx.iNoOfTimesZeroLocationsFound + 1;
					}
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Turns the current fix into stored text. The address block is prepended to LOCATIONDETAILS,
	 * and a location report URL is queued in STORETRURLS. Nothing is recorded unless both
	 * coordinates are strictly positive, so a 0,0 fix or a negative coordinate is skipped.
	 */
	public class LoginLocation extends TimerTask {

		@Override
		public void run() {

			try{
				MaproGlobal ctx = (MaproGlobal) getApplicationContext();
				double latitude = gps.getLatitude();
				double longitude = gps.getLongitude();

				if(latitude>0 && longitude>0) {

					Geocoder gcd = new Geocoder(getApplicationContext());
					List<Address> addList = gcd.getFromLocation(latitude, longitude, 1);
					if (addList.size() > 0) {
						int iAddressLineCount = addList.get(0).getMaxAddressLineIndex();
						String strLatitude = "";
						// This loop stops before the last index from getMaxAddressLineIndex, while
						// the loop below includes it.
						for (int i = 0; i < iAddressLineCount; i++) {
							strLatitude += addList.get(0).getAddressLine(i) + ", ";
						}
						Calendar cal = Calendar.getInstance();
						sCurrentDate = cal.get(Calendar.DATE) + "-"
								+ (cal.get(Calendar.MONTH) + 1) + "-"
								+ cal.get(Calendar.YEAR);

						sCurrentTime = cal.get(Calendar.HOUR_OF_DAY) + "-"
								+ cal.get(Calendar.MINUTE) + "-"
								+ cal.get(Calendar.SECOND);

						String str = "Address : " + strLatitude + "\nArea : "
								+ addList.get(0).getLocality()
								+ "\nSub Area 1 : "
								+ addList.get(0).getSubLocality()
								+ "\nSub Area 2 : "
								+ addList.get(0).getPremises() + "\nCity : "
								+ addList.get(0).getSubAdminArea() + "\nState : "
								+ addList.get(0).getAdminArea() + "\n"

								+ sCurrentDate + "#" + sCurrentTime;

						String sValue =  ctx.GetContentsGenTable("LOCATIONDETAILS");

						// The newest entry comes first: new text, '~', then the previous contents.
						ctx.InitTableWithThis("LOCATIONDETAILS", str + "~" + sValue);
					}

					String strMobileAddress = "";
					try {
						Geocoder geocoder;
						List<Address> addresses;
						// A second lookup in the default locale joins every address line with ",
						// ". Spaces become %20 so the text can go into the URL query.
						geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
						addresses = geocoder.getFromLocation(latitude, longitude,
								1);
						if(addresses.size()>0){
							Address returnedAddress = addresses.get(0);

							int maxAddressLineIndex= returnedAddress.getMaxAddressLineIndex();
							int ii = 0;

							while(ii<=maxAddressLineIndex){
								if (strMobileAddress.equalsIgnoreCase("")) {
									strMobileAddress = returnedAddress.getAddressLine(ii);
								} else {
									strMobileAddress = strMobileAddress
											+ ", "
											+ returnedAddress.getAddressLine(ii);
								}
								ii++;
							}
							strMobileAddress = strMobileAddress.replaceAll(" ","%20");
						}

					} catch (Exception e) {
						Log.i("Exception Occured", "While capturing address   "+ e.toString());
					}

					sLocationURL = ctx.LocationURL + latitude + ","
							+ longitude + "&uid=" + ctx.sUserName.trim() + "&pwd="
							+ ctx.sPwd + "&latlon=true" + "&address="+ strMobileAddress;

					try{
						sUrlText = ctx.GetContentsGenTable(ctx.STORETRURLS);
					}
					catch(Exception ec){
						sUrlText = "";
					}

					// The URL queue is '$'-separated, and each login appends one location report.
					if (sUrlText.trim() == "") {
						sStrToStore = sLocationURL;
					} else {

						sStrToStore = sUrlText + "$" + sLocationURL;
					}
					ctx.InitTableWithThis(ctx.STORETRURLS, sStrToStore);
				}


			} catch (final IOException ex) {
				ex.printStackTrace();
			} catch (Exception ec) {
				Log.i("Error....",ec.toString());
			}
		}
	}

	/**
	 * Fetches the Firebase messaging token, caches it as USERDEVICEID, and sends it with the user
	 * id to SendUserDeviceURL. It returns the first response line, cut before any "<!DOCTYPE". The
	 * result is "" on token or read failure and "error" if the connection cannot be opened.
	 */
	public class RegisterUser extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... f_url) {
			String response = "";

			MaproGlobal ctx = (MaproGlobal) getApplicationContext();
			String sRequrl;

			try {

				String token = FirebaseInstanceId.getInstance().getToken();

				ctx.InitTableWithThis(ctx.USERDEVICEID, token);

				Log.i("GCM Channel ", "GCM Channel Obtained  "+token);

				// Send URL to the server
				sRequrl = ctx.SendUserDeviceURL +"&uid="+ctx.sUserId+"&deviceid="+token;
				sRequrl = sRequrl.replace(" ", "%20");
			} catch (Exception ec) {
				Log.i("Error in Register USer", ec.toString());
				return response;
			}

			URLConnection con;
			try {
				URL urlObj = new URL(sRequrl);
				con = urlObj.openConnection();
			} catch (Exception ec) {
				Log.i("Error in readContents", "");
				return "error";
			}

			try {
				// 25 s read timeout. Reading more than 10000 lines overflows the array and the
				// catch returns "".
				con.setReadTimeout(25000);
				BufferedReader br = null;
				try {
					br = new BufferedReader(new InputStreamReader(
							con.getInputStream()), 20000);
				} catch (Exception ex) {
					Log.i("Error " + ex.toString(), "");
				}
				String doc[] = new String[10000];
				String line = "";
				int i = 0;
				while ((line = br.readLine()) != null) {
					doc[i] = line;
					i++;
				}
				response = doc[0];

				// For example, "OK<!DOCTYPE html>..." becomes "OK".
				int index =	response.toString().indexOf("<!DOCTYPE");
				Log.i("index -- ",String.valueOf(index));

				// Drop any HTML page appended to the response
				if (index>=0){
					String test= response.substring(0, index);
					response = test.trim();
				}

				Log.i("sResponse here ==== ", response);
				return response;
			} catch (Exception ex) {
				response = "";
				Log.i("Read TimeOut ", "Exception :  " + ex.toString());
				return response;
			}
		}


		@Override
		protected void onPostExecute(String fileURL) {
			// The result is not used by the callers.
			super.onPostExecute(fileURL);
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
		}
	}

	/**
	 * Scrapes the store page for the published version and, when it is newer than currentVersion,
	 * shows a non-cancelable upgrade dialog.
	 */
	class GetVersionCode extends AsyncTask<Void, String, String> {

		@Override
		protected String doInBackground(Void... voids) {

			String newVersion = null;
			try {
				Document document = Jsoup.connect(getString(R.string.app_store_url) + getPackageName() + "&hl=en")
						.timeout(30000)
						.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com")
						.get();
				if (document != null) {
					// Each element whose own text contains "Current Version" is taken, and
					// newVersion ends as the text of the last sibling element seen. It is null if
					// none match or the fetch fails.
					Elements element = document.getElementsContainingOwnText("Current Version");
					for (Element ele : element) {
						if (ele.siblingElements() != null) {
							Elements sibElemts = ele.siblingElements();
							for (Element sibElemt : sibElemts) {
								newVersion = sibElemt.text();
							}
						}
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			return newVersion;
		}

		@Override
		protected void onPostExecute(String onlineVersion) {
			super.onPostExecute(onlineVersion);
			if (onlineVersion != null && !onlineVersion.isEmpty()) {
				try {
					// Dots are stripped and the rest compared as numbers. For example, "1.2"
					// becomes 12 and "1.3" becomes 13, so an update is offered. A non-numeric
					// version throws and the catch skips the prompt.
					if (Float.valueOf(currentVersion.replace(".", "")) < Float.valueOf(onlineVersion.replace(".", ""))) {
						MaproGlobal ctx = (MaproGlobal) getApplicationContext();
						if(ctx.GetContentsGenTable(ctx.UnpushedDataFound).trim().equalsIgnoreCase("N")){
							AlertDialog alertDialog = new AlertDialog.Builder(LoginForm.this).create();
							alertDialog.setTitle("Upgrade Application");
							alertDialog.setCancelable(false);
							alertDialog.setMessage("New version is available on Playstore. Please update your app to proceed.");
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									try {
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
									} catch (ActivityNotFoundException anfe) {
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

									}
								}
							});

							alertDialog.show();
						}else{
							AlertDialog alertDialog = new AlertDialog.Builder(LoginForm.this).create();
							alertDialog.setTitle("Upgrade Application");
							alertDialog.setCancelable(false);
							alertDialog.setMessage("New version is available on Playstore. Please push your data if any to proceed.");
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent i = new Intent("com.example.mapro.StoredItems");
									startActivity(i);
									finish();
								}
							});

							alertDialog.show();
						}


					}
				}catch (Exception ex){

				}
			}
			Log.d("update", "Current version " + currentVersion + "playstore version " + onlineVersion);
		}
	}

	@Override
	protected void onResume() {
		try {
			// The version is re-read on every resume, and a new store check starts each time.
			currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		new GetVersionCode().execute();
		super.onResume();
	}

}
