package com.example.maprofire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import com.field.connekt.R;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The outlet's display photos: taken with the camera, recorded for the day and uploaded to the server. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest extends AppHarness {

	@Test
	public void displayPhotoOfARetailerIsRecordedAndReachesTheServer() throws Exception {
		// To Visit's first outlet (R101), its options, "Display Photos"
		DisplayImages photos = row(outlet(0), 5, DisplayImages.class);
		photos.findViewById(R.id.buttonCapture).performClick();

		// the camera (another app) writes its picture where the screen asked and answers OK
		Intent camera = shadowOf(photos).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(480, 600, BufferedImage.TYPE_INT_RGB), "png", shot);
		shadowOf(photos).receiveResult(camera, Activity.RESULT_OK, null);

		String sName = shot.getName();
		assertEquals("wspl_r_R101_" + app.sDate + ".png", sName);
		assertEquals(sName + "~", app.GetContentsGenTable("TODAYSRETPHOTOS"));
		photos = next(DisplayImages.class); // the screen opens again, showing the photo
		((EditText) photos.findViewById(R.id.txtImgDescr)).setText("Front shelf");
		photos.findViewById(R.id.btnsaveandupload).performClick();
		for (int i = 0; i < 100 && !"Uploaded sucessfully".equals(ShadowToast.getTextOfLatestToast()); i++)
			idleFor(50);
		assertEquals("Uploaded sucessfully", ShadowToast.getTextOfLatestToast());

		assertEquals(sName + "#Front shelf~", app.GetContentsGenTable("TODAYSRETPH_DESCR"));
		assertArrayEquals(Files.readAllBytes(shot.toPath()), server.files.get("uploadfile.aspx/" + sName));
		assertEquals("Front shelf", server.kept("uploadfile.aspx", "sales1", null).get(0).get("description"));
	}

	@Test
	public void meterPhotoThatCannotBeUploadedIsShown() throws Exception {
		login("sales1", "pass1", "4711");
		Selfie s = Robolectric.buildActivity(Selfie.class, new Intent().putExtra("SelfieT", "M")).setup().get(); // as the main menu opens it
		// the meter photo's button names the photo; with no media store here to hand its file to a camera, the photo is written by the test
		s.findViewById(R.id.tvBikeMeterReadingPhoto).performClick();
		ImageIO.write(new BufferedImage(480, 600, BufferedImage.TYPE_INT_RGB), "png", new File(Environment.getExternalStorageDirectory(), "connekt/Bike_meter_reading_" + app.sUserId + "_salesPerson_" + s.sDate + ".png"));
		stopServer(); // the server is out of reach
		s.onActivityResult(1, Activity.RESULT_OK, null); // the camera answers
		for (int i = 0; i < 100 && !String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("try again later"); i++)
			idleFor(50);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("Image could not be saved. Pls try again later"));
	}
}
