/*
 * Lets the user pick a picture through a content chooser, decodes it from the returned Uri and
 * shows its centred square in an image view. A tap on the choose button starts the request.
 * onActivityResult checks the request code and result, decodes the stream and crops the picture
 * before display.
 */
package com.belledor.lovecalculator.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belledor.lovecalculator.R;
import com.belledor.lovecalculator.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Add pics: the user picks a picture with the system's image picker and sees it cropped to the
 * largest centred square.
 */
public class SquareImageCropperFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = SquareImageCropperFragment.class.getSimpleName();

    /**
     * Matched in onActivityResult to tell this picker's result from other requests.
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 2020;

    private ImageView mCroppedPictureIv;

    @Override
    protected int createView() {
        return R.layout.fragment_square_image_cropper;
    }

    @Override
    protected int setActionMenu() {
        return 0;
    }

    @Override
    protected String setToolbarTitle() {
        // Hides the toolbar's right-hand text view on this screen and returns no title text.
        enableToolbarRightTextView(false);
        return null;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        mCroppedPictureIv = view.findViewById(R.id.iv_cropped_picture);
        view.findViewById(R.id.bt_choose_picture).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_picture)),
                PICK_IMAGE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or a result without a Uri leaves the current picture
        // in place.
        if (requestCode != PICK_IMAGE_REQUEST_CODE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        Bitmap picture = decodePicture(data.getData());
        // An unreadable or undecodable picture gives null and changes nothing.
        if (picture != null) {
            mCroppedPictureIv.setImageBitmap(cropToSquare(picture));
        }
    }

    private Bitmap decodePicture(Uri uri) {
        // The try-with-resources closes the stream; a read failure is logged and yields null.
        try (InputStream inputStream = requireContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + uri + ": " + e.getMessage());
            return null;
        }
    }

    private static Bitmap cropToSquare(Bitmap picture) {
        // For example, 400 by 300 gives size 300 and offsets 50 and 0, the middle square; with an
        // odd difference such as 301 by 300 the offset is 0 and the extra right column is dropped.
        int size = Math.min(picture.getWidth(), picture.getHeight());
        return Bitmap.createBitmap(picture, (picture.getWidth() - size) / 2,
                (picture.getHeight() - size) / 2, size, size);
    }

    @Override
    protected void onStarted() {
    }

    @Override
    protected void onStopped() {
    }

    @Override
    protected void onDestroyFragment() {
    }
}
