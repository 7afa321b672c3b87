package com.example.maprofire;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.field.connekt.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.TimerTask;

import org.apache.http.util.ByteArrayBuffer;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class MenuListAdv extends Activity implements View.OnClickListener
{
	public ArrayList<String> list_for_buffer = new ArrayList<String>();

	LocationUpdate gps;

	String currentVersion;
	
	String ImageName = "";
	
	/**
	 * Download Product Images.
	 *
	 */
	public class DownloadProductImages extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values)
		{
			super.onProgressUpdate(values);
		}

		protected String doInBackground(String... aurl)
		{
			try
			{
				final MaproGlobal global = (MaproGlobal) getApplicationContext();

				publishProgress("Downloading Product Images...");

				String ProductCodeURL = MaproGlobal.GetProductCodesURL+"&uid="+global.sUserId+"&pwd="+global.sPassword;
				ProductCodeURL=ProductCodeURL.replace(" ", "%20");

				String sResponse = "";
				String line;

				// The full URL carries the credentials, so only the base URL is logged
				Log.i("URL Fired (run) =  ", MaproGlobal.GetProductCodesURL);
				Log.i("Getting Response", "From Common Function");

				try
				{
					Log.i("URL Fired (run) =  ", MaproGlobal.GetProductCodesURL);
					URL url = new URL(ProductCodeURL);
					URLConnection conn = url.openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()), 20000);

					Log.i("hi21234", "hi221434");

					for (; (line = rd.readLine()) != null;)
					{
						Log.i("Line Read", line);
						list_for_buffer.add(line);
					}
					rd.close();
				}
				catch (Exception e)
				{
					Log.i("Connection Timeout", "Please try again later..." + e.toString());
					Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
					return "error";
				}

				try
				{
					sResponse = list_for_buffer.get(0).toString();
				}
				catch (Exception e)
				{
					Log.i("Blank Response ", "For : " + MaproGlobal.GetProductCodesURL);
					return "error";
				}

				try
				{
					Log.i("...line1 ", sResponse);
					int aIndexOfFirstTTag = sResponse.toString().indexOf("<!DOCTYPE");
					Log.i("index -- ", String.valueOf(aIndexOfFirstTTag));

					if (aIndexOfFirstTTag >= 0)
					{
						sResponse = sResponse.substring(0, aIndexOfFirstTTag).trim();
					}

					list_for_buffer.clear();
					Log.i("sResponse here ", sResponse);
				}
				catch (Exception e)
				{
					Log.i("Connection Timeout", "Please try again later..." + e.toString());
					Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
					sResponse = "error";
				}

				if (sResponse.equalsIgnoreCase("error"))
				{
					return "error";
				}

				String[] items = {};
				if (sResponse.contains("#"))
				{
					items = global.split(sResponse, "#");
					int ctr = 0;
					int sCodeLen = items.length;
					for (String sCode : items)
					{
						Log.i("Code Formed", sCode);
						if (!isPlainFileName(sCode))
						{
							Log.i("Skipping Code", sCode);
							ctr++;
							publishProgress("Completed  : " + ctr + "/ " + sCodeLen);
							continue;
						}
						String ImageURL = global.DownloadImageURL+"&uid="+global.sUserId+"&pwd="+global.sPassword+"&productId="+sCode;
						Log.i("URL Formed :  ", global.DownloadImageURL + "&productId=" + sCode);
						File file = CreateDirForImages(sCode);
						String Folderpath = file.getAbsolutePath();
						Folderpath = Folderpath.substring(0, Folderpath.lastIndexOf(File.separator));
						global.FolderPathForDownloadedImages = Folderpath;
						Log.i("Folder Path", Folderpath);
						try
						{
							URL url = new URL(ImageURL);
							URLConnection ucon = url.openConnection();
							ucon.connect();
							ucon.getContentLength();
							ucon.setConnectTimeout(30000);
							ucon.setReadTimeout(30000);
							InputStream is = ucon.getInputStream();
							BufferedInputStream inStream = new BufferedInputStream(is);
							ByteArrayBuffer baf1 = new ByteArrayBuffer(50);
							int current = 0;
							while ((current = inStream.read()) != -1)
							{
								baf1.append((byte) current);
							}
							FileOutputStream fos = new FileOutputStream(file);
							fos.write(baf1.toByteArray());
							fos.close();
						}
						catch (Exception e1)
						{
							Log.i("Exception in ", "Forming URL" + global.DownloadImageURL + "&productId=" + sCode);
						}
						ctr++;
						publishProgress("Completed  : " + ctr + "/ " + sCodeLen);
					}
				}

				publishProgress("Product Images Downloaded");

				return "Downloading Product Images Completed successfully";
			}
			catch (Exception e)
			{
				publishProgress("Connection Timed out please try again later...");
				return "error";
			}
		}

		protected void onPostExecute(String unused)
		{
			super.onPostExecute(unused);
			unused.equalsIgnoreCase("error");
		}
	}

	/**
	 * Downloads the company logo.
	 *
	 */
	public class DownloadCompLogo extends AsyncTask<String, String, String>
	{
		String ImageName = "";

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values)
		{
			super.onProgressUpdate(values);
		}

		protected String doInBackground(String... aurl)
		{
			final MaproGlobal global = (MaproGlobal) getApplicationContext();
			try
			{
				if (global.CustomerId == null || global.CustomerId.equals(""))
				{
					String IpAddress = "http://" + global.sIPAddress;
					String sUrl = "" + MaproGlobal.GetCustomerId + "uid=" + global.sUserId + "&pwd=" + global.sPassword + "&act=getcustomerid";
					String sCustomerId = global.GetURLOutput(IpAddress+sUrl);
					if (sCustomerId.equals("error"))
					{
						return "Error";
					}
					else
					{
						global.CustomerId = sCustomerId;
					}
					ImageName = "wspl_logo_" + global.CustomerId + ".jpg";
				}
				else
				{
					ImageName = "wspl_logo_" + global.CustomerId + ".jpg";
				}
			}
			catch(Exception e)
			{
				
			}
			
			try
			{
				publishProgress("Downloading Company Logo...");

				String ImageDownloadURL = global.DownloadLogoURL+"&uid="+global.sUserId+"&pwd="+global.sPassword;
				ImageDownloadURL=ImageDownloadURL.replace(" ", "%20");
				Log.i("URL Formed :  ", global.DownloadLogoURL);

				File file = CreateDirForLogo();
				String Folderpath = file.getAbsolutePath();
				Folderpath = Folderpath.substring(0, Folderpath.lastIndexOf(File.separator));
				global.FolderPathForDownloadedImages = Folderpath;
				Log.i("Folder Path", Folderpath);
				try
				{
					URL url = new URL(ImageDownloadURL);
					URLConnection ucon = url.openConnection();
					ucon.connect();
					ucon.getContentLength();
					ucon.setConnectTimeout(30000);
					ucon.setReadTimeout(30000);
					InputStream is = ucon.getInputStream();
					BufferedInputStream inStream = new BufferedInputStream(is);
					ByteArrayBuffer baf = new ByteArrayBuffer(50);
					int current = 0;
					while ((current = inStream.read()) != -1)
					{
						baf.append((byte) current);
					}
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(baf.toByteArray());
					fos.close();
				}
				catch (Exception e1)
				{
					Log.i("Exception in ", "Forming URL" + global.DownloadLogoURL);
				}

				publishProgress("Downloading Logo Completed successfully");

				return "Downloading Logo Completed successfully";
			}
			catch (Exception e)
			{
				publishProgress("Connection Timed out please try again later...");
				return "error";
			}
		}

		protected void onPostExecute(String unused)
		{
			super.onPostExecute(unused);
			unused.equalsIgnoreCase("error");
		}
	}

	/**
	 * 
	 * To Sync Incomplete Orders
	 *
	 */
	public class SyncIncompleteOrders extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showDialog(3);
		}

		@Override
		protected void onProgressUpdate(String... values)
		{
			super.onProgressUpdate(values);
		}

		protected void onPostExecute(String unused)
		{
			final MaproGlobal global = (MaproGlobal) getApplicationContext();
			super.onPostExecute(unused);
			try
			{
				if (unused.trim().equals("Error Occured while performing Sync Incomplete Orders"))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(MenuListAdv.this);
					builder.setMessage("Error Occured while performing Sync Incomplete Orders.");
					builder.setCancelable(false);

					builder.setPositiveButton("ok", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					});
					builder.create().show();
				}
				else if (global.bProceedForDayClose == false)
				{
					global.bProceedForDayClose = false;

					AlertDialog.Builder builder = new AlertDialog.Builder(MenuListAdv.this);
					builder.setMessage("Orders need to be synced with server.");
					builder.setCancelable(false);

					builder.setPositiveButton("ok", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					});
					builder.create().show();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(MenuListAdv.this);
					builder.setMessage("Orders synced with server. You can proceed with day close.");
					builder.setCancelable(false);

					builder.setPositiveButton("ok", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					});
					builder.create().show();
				}
			}
			catch (Exception e)
			{
			}
			
			try
			{
				dismissDialog(3);
			}
			catch(Exception e)
			{
				dismissDialog(3);
			}
		}

		protected String doInBackground(String... aurl)
		{
			try
			{
				final MaproGlobal global = (MaproGlobal) getApplicationContext();
				if(global.bPerformingSync)
				{
					return "";
				}
				else
				{
					return global.SyncIncompleteOrders();					
				}
			}
			catch (Exception e)
			{
				return "Error Occured while performing Sync Incomplete Orders";
			}
		}
	}

	
	public class DownloadCompanyLogo extends AsyncTask<String, String, String>
	{
		protected String doInBackground(String... aurl)
		{
			try
			{
				final MaproGlobal global = (MaproGlobal) getApplicationContext();

				String sCustomerId = global.GetContentsGenTable(global.CUSTID);

				String ImageName = "wspl_logo_" + global.CustomerId + ".png";
				if (!isPlainFileName(ImageName))
				{
					return "error";
				}

				String ImageDownloadURL = global.DownloadLogoURL + "&uid=" + global.sUserId + "&pwd=" + global.sPassword;
				ImageDownloadURL = ImageDownloadURL.replace(" ", "%20");
				Log.i("URL Formed :  ", global.DownloadLogoURL);
				File file = CreateDirForImages(ImageName);
				String Folderpath = file.getAbsolutePath();
				Folderpath = Folderpath.substring(0, Folderpath.lastIndexOf(File.separator));
				global.FolderPathForDownloadedImages = Folderpath;

				Log.i("Folder Path", Folderpath);
				try
				{
					URL url = new URL(ImageDownloadURL);
					URLConnection ucon = url.openConnection();
					int timeoutValue = 30000;
					ucon.setConnectTimeout(timeoutValue);
					ucon.setReadTimeout(timeoutValue);
					ucon.connect();

					int HttpResult = ((HttpURLConnection) ucon).getResponseCode();
					if (HttpResult != HttpURLConnection.HTTP_OK)
					{
						return "error";
					}
					
					ucon.getContentLength();
					InputStream is = ucon.getInputStream();
					BufferedInputStream inStream = new BufferedInputStream(is);

					ByteArrayBuffer baf = new ByteArrayBuffer(50);

					int current = 0;

					while ((current = inStream.read()) != -1)
					{
						baf.append((byte) current);
					}

					FileOutputStream fos = new FileOutputStream(file);
					fos.write(baf.toByteArray());
					fos.close();
					
					return "success";
				}
				catch (Exception e)
				{
					return "error";
				}
			}
			catch (Exception e)
			{
				Log.i("Exception ", "Exception Occured while downloading images   " + e.toString());
				return "error";
			}
		}

		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if(result.equalsIgnoreCase("success"))
			{
				ImageView ivLogo = (ImageView) findViewById(R.id.imgconnekt);
				String storedUri = Environment.getExternalStorageDirectory().getPath() + File.separator + "connekt" + File.separator + ImageName;
				try
				{
					BitmapFactory.Options bounds = new BitmapFactory.Options();
					bounds.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(storedUri, bounds);
					Bitmap bm = BitmapFactory.decodeFile(storedUri );
					ivLogo.setImageBitmap(Bitmap.createScaledBitmap(bm, 70, 70, true));
				}
				catch(Exception e)
				{
					
				}
			}
		}
	}
	
	
	public class TestTimerTask extends TimerTask
	{

		public void run()
		{
			MaproGlobal global = (MaproGlobal) getApplicationContext();
			if(global.bSuccessfulLogin == true)
			{
				try
				{	
					gps = new LocationUpdate(MenuListAdv.this);
					if (!gps.canGetLocation())
					{
						gps.showSettingsAlert();
						global.iNoOfTimesZeroLocationsFound++;
					}
					
					global.bSimpleServiceRunning = true;
					Intent i = new Intent(MenuListAdv.this, SimpleService.class);
					startService(i);
				}
				catch(Exception e)
				{
					
				}
			}
		
		}
	}

	
	class GetVersionCode extends AsyncTask<Void, String, String>
	{

		@Override
		protected String doInBackground(Void... voids)
		{

			String newVersion = null;
			try
			{
				Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en").timeout(30000)
				        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get();
				if (document != null)
				{
					for (Element ele : document.getElementsContainingOwnText("Current Version"))
					{
						if (ele.siblingElements() != null)
						{
							for (Element sibElemet : ele.siblingElements())
							{
								newVersion = sibElemet.text();
							}
						}
					}
				}

			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return newVersion;
		}

		@Override
		protected void onPostExecute(String onlineVersion)
		{

			super.onPostExecute(onlineVersion);
			if (onlineVersion != null && !onlineVersion.isEmpty())
			{
				try
				{
					if (Float.valueOf(currentVersion.replace(".", "")) < Float.valueOf(onlineVersion.replace(".", "")))
					{
						// show dialog
						final MaproGlobal global = (MaproGlobal) getApplicationContext();
						String sUnpushedDataFound = global.GetContentsGenTable("UnpushedDataFound");
						if(sUnpushedDataFound.trim().equalsIgnoreCase("N"))
						{
							AlertDialog alertDialog = new AlertDialog.Builder(MenuListAdv.this).create();
							alertDialog.setTitle("Upgrade Application");
							alertDialog.setCancelable(false);
							alertDialog.setMessage("New version is available on Playstore. Please update your app to proceed.");
							alertDialog.setButton("OK", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									try
									{
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
									}
									catch (ActivityNotFoundException anfe)
									{
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
									}
								}
							});
							alertDialog.show();
						}
						else
						{
							AlertDialog alertDialog = new AlertDialog.Builder(MenuListAdv.this).create();
							alertDialog.setTitle("Upgrade Application");
							alertDialog.setCancelable(false);
							alertDialog.setMessage("New version is available on Playstore. Please push your data if any to proceed.");
							alertDialog.setButton("OK", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									startActivity(new Intent("com.example.mapro.StoredItems"));
									finish();
								}
							});
							alertDialog.show();
						}
					}
				}
				catch(Exception e)
				{
					
				}
			}
			Log.d("update", "Current version " + currentVersion + "playstore version " + onlineVersion);
		}
	}
	
	public class DownloadData extends AsyncTask<String, String, String>
	{
		private ProgressDialog dialog;
		
		ArrayList<String> SyncMastersTableName = new ArrayList<String>();
		ArrayList<String> SyncMastersResponse = new ArrayList<String>();

		ArrayList<String> SyncRetailersRouteName = new ArrayList<String>();
		ArrayList<String> SyncRetailersRouteResponse = new ArrayList<String>();
		int SyncRetailersCount = 0;
		
		ArrayList<String> SyncRetailersAddrName = new ArrayList<String>();
		ArrayList<String> SyncRetailersAddrResponse = new ArrayList<String>();
		
		ArrayList<String> SyncSchemeRateName = new ArrayList<String>();
		ArrayList<String> SyncSchemeRateResponse = new ArrayList<String>();
		int SyncSchemeRateCount = 0;
		
		public DownloadData(MenuListAdv activity)
		{
			dialog = new ProgressDialog(activity,R.style.NewDialog);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setTitle("Connekt");
			WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
	        wmlp.copyFrom(dialog.getWindow().getAttributes());
	        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
	        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
	        dialog.getWindow().setAttributes(wmlp);
		}

		@Override
		protected String doInBackground(String... aurl)
		{
			return "";
		}
	}

	private static boolean isPlainFileName(String name)
	{
		return name != null && name.length() > 0 && !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0
				&& new File(name).getName().equals(name);
	}
}
