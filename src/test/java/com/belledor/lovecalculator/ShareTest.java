/*
 * Checks sharing a result from the home flow. After calculate runs, the toolbar's right text reads
 * SHARE, and tapping it without permission only asks for storage write access. Once both storage
 * permissions are granted, the result's share button starts a chooser around a JPEG send intent.
 * That intent's stream is a content URI from the app's file provider, its text begins with the
 * names and 91%, and the image it shares is written non-empty to the external cache.
 */
package com.belledor.lovecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.belledor.lovecalculator.ui.HomeLandingActivity;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class ShareTest extends AppTest {

    @Test
    public void shareAsksForStorageThenSharesTheScreenshotThroughTheFileProvider() {
        HomeLandingActivity home = launchHome();
        calculate(home, "Ann Lee", "Bob");
        TextView toolbarShare = home.findViewById(R.id.tv_toolbar_right_text);
        assertEquals("SHARE", toolbarShare.getText().toString());

        toolbarShare.performClick();
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The permission request is queued as a started activity with this action, so it is read
        // off here, and the next read then sees the chooser.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(home).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After the permissions are granted, the share button inside the result view is tapped,
        // not the toolbar text.
        top(home).requireView().findViewById(R.id.bt_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("com.belledor.lovecalculator.fileprovider", image.getAuthority());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Ann Lee & Bob Loves 91%"));
        assertTrue(new File(home.getExternalCacheDir(), "acme_share.jpg").length() > 0);
    }
}
