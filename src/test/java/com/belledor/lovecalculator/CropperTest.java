/*
 * Checks the square image cropper screen that opens from the home screen. Tapping add-pictures
 * shows the cropper with a back arrow in the toolbar, and its choose-picture button asks for any
 * image through a get-content intent. A cancelled pick leaves the image view empty. A picked 300
 * by 200 picture is shown as a 200 by 200 square. choosePicture taps the button and returns the
 * started intent so that receiveResult can answer it.
 */
package com.belledor.lovecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.belledor.lovecalculator.ui.HomeLandingActivity;
import com.belledor.lovecalculator.ui.fragment.SquareImageCropperFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class CropperTest extends AppTest {

    /**
     * Returns the outer intent that was started for a result, not the inner get-content intent it
     * carries, because receiveResult matches a reply to the exact intent the activity started.
     */
    private static Intent choosePicture(HomeLandingActivity home) {
        top(home).requireView().findViewById(R.id.bt_choose_picture).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        Intent pick = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        return picker.intent;
    }

    @Test
    public void pickedPictureIsShownCroppedToItsCentredSquare() throws Exception {
        HomeLandingActivity home = launchHome();
        home.findViewById(R.id.bt_add_pics).performClick();
        idle();
        assertTrue(top(home) instanceof SquareImageCropperFragment);
        assertEquals(R.drawable.ic_arrow_back_white_24dp, shadowOf(((ImageView)
                home.findViewById(R.id.iv_navigation_menu)).getDrawable()).getCreatedFromResId());
        ImageView picture = top(home).requireView().findViewById(R.id.iv_cropped_picture);

        // A cancelled result with no data intent must leave the cropped view without any drawable.
        shadowOf(home).receiveResult(choosePicture(home), Activity.RESULT_CANCELED, null);
        assertNull(picture.getDrawable());

        File file = new File(app.getCacheDir(), "picture.png");
        // The shorter side of this blank PNG is 200, so a crop to the centred square yields 200 by
        // 200, as the last two assertions check.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", file);
        shadowOf(home).receiveResult(choosePicture(home), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());
    }
}
