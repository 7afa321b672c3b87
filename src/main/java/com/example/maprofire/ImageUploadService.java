/*
 * Downloads product images in the background as an IntentService, using the shared MaproGlobal
 * application object for credentials, URLs and cached tables. Each run reads the '#'-separated
 * list of pending product codes cached as "ITEMSIMAGES", and fetches that list from the server
 * first when the cache is blank. It then downloads at most five images into the connekt folder on
 * external storage. Codes that downloaded are removed from the cached list, so later runs pick up
 * where this one stopped.
 */
package com.example.maprofire;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

public class ImageUploadService extends IntentService {

	/**
	 * Collects the lines of the product code response; only the first line is used, and the list
	 * is cleared after each fetch.
	 */
	public ArrayList<String> list_for_buffer = new ArrayList<String>();
	public ArrayList<String> list_for_buffer1 = new ArrayList<String>();

	boolean NeedToRestartService = false;

	public ImageUploadService() {
		super("ImageUploadService");

	}

	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		Log.i("Service Ended", "-------------Service Ended-------------");
		if (NeedToRestartService) {
			Intent intentService = new Intent(getApplicationContext(),
					ImageUploadService.class);
			this.startService(intentService);
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Binding is not supported, so clients can only start this service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			MaproGlobal maproglobal = (MaproGlobal) getApplicationContext();

			Log.i("Downloading Product Images...", "");
			String sProductCodes = maproglobal
					.GetContentsGenTable("ITEMSIMAGES");
			boolean result;
			try {
				// A blank or whitespace-only cache means no codes are pending, so a fresh list is
				// requested from the server.
				result = sProductCodes.trim().isEmpty();

				if (result) {
					String sSecondValitionURL = MaproGlobal.GetProductCodesURL
							+ "&uid=" + maproglobal.sUserId
							+ "&pwd=" + maproglobal.sPassword;

					sSecondValitionURL = sSecondValitionURL.replace(" ", "%20");
					// same URL without the password, used only for logging
					String sLogURL = (MaproGlobal.GetProductCodesURL
							+ "&uid=" + maproglobal.sUserId).replace(" ", "%20");
					Log.i("URL Fired (run) =  ", sLogURL);
					Log.i("Getting Response", "From Common Function");
					String sResponse = "";
					try {
						Log.i("URL Fired (run) =  ", sLogURL);
						URL url = null;
						URLConnection ucon = null;
						String line = "";
						url = new URL(sSecondValitionURL);
						ucon = url.openConnection();
						ucon.setConnectTimeout(30000);
						ucon.setReadTimeout(30000);
						BufferedReader rd = new BufferedReader(new InputStreamReader(
								ucon.getInputStream()), 20000);
						Log.i("hi21234", "hi221434");
						while ((line = rd.readLine()) != null) {
							Log.i("Line Read", line);
							list_for_buffer.add(line);
						}
						rd.close();
						try {

							// Everything after the first line is ignored; an empty response makes
							// get(0) throw, which leaves sResponse empty.
							sResponse = list_for_buffer.get(0).toString();
						} catch (Exception e) {
							Log.i("Blank Response", "For : " + sLogURL);
							sResponse = "";
						}
						Log.i("Image upload ", sResponse);
						int index = sResponse.toString().indexOf("<!DOCTYPE");
						Log.i("index -- ", String.valueOf(index));
						// For example "A#B#<!DOCTYPE html>..." becomes "A#B#".
						if (index >= 0) {
							// keep only the part before the HTML page
							sResponse = sResponse.substring(0, index).trim();
						}
						list_for_buffer.clear();
						Log.i("sResponse here in GetUrlOutputCommon Function ", sResponse);
					} catch (Exception e1) {
						Log.i("Connection Timeout", "Please try again later..."
								+ e1.toString());
						// The "error" marker keeps a failed fetch from overwriting the cached
						// table; sProductCodes then stays blank and nothing is downloaded.
						sResponse = "error";
						Log.i("Exception Occured", "In GetUrlOutput   " + e1.toString());

					}
					if (!sResponse.equalsIgnoreCase("error")) {
						String stableName = "ITEMSIMAGES";
						maproglobal.InitTableWithThis(stableName, sResponse);
						sProductCodes = sResponse;
					} else {
						Log.i("error", "");
					}
				}
				// A response with no '#' is treated as holding no codes at all, even if it
				// contains a single code.
				if (sProductCodes.contains("#")) {
					String[] sTempCodes = maproglobal.split(sProductCodes, "#");
					String sDownloadedCodes = "";
					// only the first five codes are downloaded per run
					for (int i = 0; i < sTempCodes.length; i++) {
						if (i < 5) {
							String sCode = sTempCodes[i];
							Log.i("Code Formed", sCode);
							// Here Download Images And save to the folder
							String sImageURL = maproglobal.DownloadImageURL
									+ "&uid=" + maproglobal.sUserId + "&pwd="
									+ maproglobal.sPassword + "&productId="
									+ sCode;
							// same URL without the password, used only for logging
							String sLogImageURL = maproglobal.DownloadImageURL
									+ "&uid=" + maproglobal.sUserId
									+ "&productId=" + sCode;
							Log.i("URL Formed :  ", sLogImageURL);
							// Create Directory For Images
							File sFileName = CreateDirForImages(sCode);
							// Comparing canonical paths rejects any code that would put the file
							// outside the connekt folder, such as one containing "/../"; skipped
							// codes stay in the pending list.
							if (!isInImageFolder(sFileName)) {
								Log.i("Skipping Code", sCode);
								continue;
							}
							String sDirectory = sFileName.getAbsolutePath();
							String sLastPart = File.separator;
							// Cuts off the file name so that only the folder path is published in
							// FolderPathForDownloadedImages.
							sDirectory = sDirectory.substring(0,
									sDirectory.lastIndexOf(sLastPart));
							Log.i("Folder Path", sDirectory);
							maproglobal.FolderPathForDownloadedImages = sDirectory;

							try {
								/* Open a connection to that URL. */
								URL ulrn = new URL(sImageURL);
								URLConnection ucon = ulrn.openConnection();
								ucon.connect();
								ucon.getContentLength();
								ucon.setConnectTimeout(30000);
								ucon.setReadTimeout(30000);

								/*
								 * Define InputStreams to read from the URLConnection.
								 */
								InputStream is = ucon.getInputStream();
								BufferedInputStream bis = new BufferedInputStream(
										is);

								/* Read bytes to the Buffer until there is nothing more to read(-1). */
								ByteArrayBuffer baf = new ByteArrayBuffer(50);
								int current = 0;

								// Reads the response one byte at a time into a growable buffer, so
								// the whole image is held in memory before the file is written.
								while ((current = bis.read()) != -1) {
									baf.append((byte) current);
								}

								/* Write the downloaded bytes to the image file. */
								FileOutputStream fos = new FileOutputStream(
										sFileName);
								fos.write(baf.toByteArray());
								fos.close();

								// Codes are appended in list order with a trailing '#', in the
								// same format as the cached list.
								sDownloadedCodes = sDownloadedCodes + sCode
										+ "#";

							} catch (Exception e) {
								// A failed download leaves the code out of sDownloadedCodes, so it
								// is not removed from the pending list.
								Log.i("Exception in ", "Forming URL" + sLogImageURL);
							}
						}
					}

					// Codes are removed only if the downloaded ones form one unbroken run of the
					// list. With "A#B#C#" and A and B downloaded, "A#B#" is removed and "C#" is
					// stored. If B fails, "A#C#" is not found, nothing is removed, and all codes
					// are tried again next run.
					if (!sDownloadedCodes.isEmpty()
							&& sProductCodes.indexOf(sDownloadedCodes) >= 0) {
						sProductCodes = maproglobal.replaceString(
								sProductCodes, sDownloadedCodes, "", true);
						maproglobal.InitTableWithThis("ITEMSIMAGES", sProductCodes);
					}
				}

				Log.i("Downloading Product Images Completed successfully", "");
			} catch (Exception e) {
				// Every failure is only logged, and the service then ends for this intent.
				Log.i("Connection Timed out please try again later...", "");
			}

		} catch (Exception ex1) {
			Log.i("Connection Timed out please try again later...", "");
		}
	}

	/**
	 * Makes sure the connekt folder exists and returns the path wspl<code>.png inside it; the
	 * image file itself is not created here.
	 */
	protected File CreateDirForImages(String sCode) {
		// get the path to sdcard
		File pictureFileDir;
		String sPath = Environment.getExternalStorageDirectory().getPath() + "";
		// the images are kept in the connekt folder on it
		pictureFileDir = new File(sPath, "connekt");

		if (!pictureFileDir.exists()) {
			// create the dirctory if it doesnot exist
			pictureFileDir.mkdirs();
		}
		pictureFileDir = new File(pictureFileDir.getAbsolutePath()
				+ File.separator + "wspl" + sCode + ".png");
		return pictureFileDir;

	}

	/**
	 * Returns true only when the file's canonical parent is exactly the canonical connekt folder;
	 * an IOException counts as outside.
	 */
	private boolean isInImageFolder(File file) {
		try {
			File base = new File(Environment.getExternalStorageDirectory()
					.getPath(), "connekt").getCanonicalFile();
			File parent = file.getCanonicalFile().getParentFile();
			return parent != null && parent.equals(base);
		} catch (IOException e) {
			return false;
		}
	}

}
