/*
 * Shows the logged-in user's cards for today in a WebView. The page address is built from the
 * server address, publish name and user id held in the application object, plus today's date. The
 * page can call back through a JavaScript bridge named "android" to open a document. The bridge
 * accepts only web addresses and passes them to openFile, which picks a MIME type from the address
 * and starts a view intent in a new task. Pressing back returns to the menu activity and closes
 * this one.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.field.connekt.R;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyOrders extends Activity{
	WebView webView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_orders);
        // The application object is cast to MaproGlobal, which supplies the server address,
        // publish name and user id used in the URL below.
        final MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		appState.updateActivityLog("DailyOrders");
		webView = (WebView) findViewById(R.id.wv);
		// The HTML5 form page needs JavaScript both to run and to reach the bridge, and DOM
		// storage for its own state.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		String Date = getDateTime();
		// The Date parameter has the form getDateTime returns: two-digit day and month and a
		// four-digit year, joined by dashes.
		String url = "http://" +appState.sIPAddress+"/"+appState.sPublishName+ "/ConnectHTML5/HTML_Forms/GetCards.html?LoginId="+appState.sUserId+"&Date="+Date;
	
		webView.loadUrl(url);
		
		// Page scripts reach WebAppInterface's annotated methods as android.openDocument(url).
		webView.addJavascriptInterface(new WebAppInterface(this), "android");
	}
	
	public class WebAppInterface {
	    MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		WebAppInterface(Context c) {
	        mContext = c;
	    }
	    Context mContext;
	    /** Open a document requested by the web page; only a web address, as the page is fetched over plain HTTP */
	    @JavascriptInterface
	    public void openDocument(String url) {
	    	if (!url.startsWith("http://") && !url.startsWith("https://"))
	    		return;
	    	try {
				// The application context is passed, not mContext, and this is why openFile must
				// add FLAG_ACTIVITY_NEW_TASK.
				openFile(getApplicationContext(), url);
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	}
	
	public static void openFile(Context context, String url) throws IOException {
	    // Create URI
	    Uri uri = Uri.parse(url);
	    Intent intent = new Intent(Intent.ACTION_VIEW);
    	
	    // Pick the MIME type from the extension found in the url,
	    // so Android knows which application to use to open the file
	    
	    if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
	        // Word document
	        intent.setDataAndType(uri, "application/msword");
	    } else if(url.toString().contains(".pdf")) {
	        // PDF file
	        intent.setDataAndType(uri, "application/pdf");
	    } else if(url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
	        // Powerpoint file
	        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
	    } else if(url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
	        // Excel file
	        intent.setDataAndType(uri, "application/vnd.ms-excel");
	    } else if(url.toString().contains(".zip") || url.toString().contains(".rar")) {
	        // ZIP Files
	        intent.setDataAndType(uri, "application/x-wav");
	    } else if(url.toString().contains(".rtf")) {
	        // RTF file
	        intent.setDataAndType(uri, "application/rtf");
	    } else if(url.toString().contains(".wav") || url.toString().contains(".mp3")) {
	        // WAV audio file
	        intent.setDataAndType(uri, "audio/x-wav");
	    } else if(url.toString().contains(".gif")) {
	        // GIF file
	        intent.setDataAndType(uri, "image/gif");
	    } else if(url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
	        // JPG file
	        intent.setDataAndType(uri, "image/jpeg");
	    } else if(url.toString().contains(".txt")) {
	        // Text file
	        intent.setDataAndType(uri, "text/plain");
	    } else if(url.toString().contains(".3gp") || url.toString().contains(".mpg") ||
	              url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
	        // Video files
	        intent.setDataAndType(uri, "video/*");
	    } else {
	    	// Unknown extension: let the user choose the application
	        intent.setDataAndType(uri, "*/*");
	        
	    }
	    // Starting an activity from a non-activity context such as the application context
	    // requires a new task.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    try {
	        context.startActivity(intent);
	    } catch (ActivityNotFoundException e) {
	        e.printStackTrace();
	    }
	}

	public String getDateTime() {
	    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	    Date date = new Date();
	    dateFormat.setLenient(false);
	    String todayAsString = dateFormat.format(date);
	    System.out.println("----------------------------" + todayAsString);
	    return todayAsString;
	}
	
	@Override
	public void onBackPressed() {
		// The menu is started by its action string, so it must be declared with a matching intent
		// filter. Calling finish keeps this page from being left on the back stack.
		startActivity(new Intent("com.example.mapro.MenuListAdv"));
		finish();
	    return;
	}

}
