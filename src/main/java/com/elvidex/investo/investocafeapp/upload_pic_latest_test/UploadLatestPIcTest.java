/*
 * Lets the user take a new profile picture from the gallery or the camera, shows it, and hands it
 * back to the calling screen when Upload is tapped. onCreate previews any bitmap passed in and
 * wires the three buttons to onClick. The gallery and camera buttons start other apps for a
 * result; onActivityResult decodes what comes back, scales it down and stores it in picked,
 * pickedUri and forCameraOrGalary. Upload packs those three fields into the result intent and
 * finishes, so it only has something to send after a pick has succeeded.
 */
package com.elvidex.investo.investocafeapp.upload_pic_latest_test;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvidex.investo.investocafeapp.R;

import java.io.File;
import java.io.InputStream;

/**
 * Picks a new profile picture from the gallery or the camera, shows it, and on Upload returns it to
 * MyFrontProfile: "forCameraOrGalary" (1 gallery, 2 camera), "FileName" (the gallery's content Uri,
 * or a file Uri whose last segment names the camera picture) and "BitmapImg" (the picture).
 */
public class UploadLatestPIcTest extends AppCompatActivity implements View.OnClickListener {

    /**
     * The request codes are also the values sent back as "forCameraOrGalary", because
     * onActivityResult stores the requestCode itself.
     */
    static final int GALLERY = 1, CAMERA = 2;
    /** Pictures travel in intent extras, so they are scaled down to this size at most. */
    static final int MAX_SIDE = 512;

    /**
     * picked stays null until a pick succeeds, and Upload checks it before building the result.
     */
    ImageView ivPreview;
    Bitmap picked;
    Uri pickedUri;
    int forCameraOrGalary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_latest_pic);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Profile Picture");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ivPreview = (ImageView) findViewById(R.id.iv_pic_preview);
        // The incoming picture is optional; without it the preview keeps whatever the layout
        // shows.
        Bitmap current = getIntent().getParcelableExtra("BitmapImage");
        if (current != null) {
            ivPreview.setImageBitmap(current);
        }
        ((AppCompatButton) findViewById(R.id.btn_gallery)).setOnClickListener(this);
        ((AppCompatButton) findViewById(R.id.btn_camera)).setOnClickListener(this);
        ((AppCompatButton) findViewById(R.id.btn_upload_pic)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // startActivityForResult throws ActivityNotFoundException when no installed app handles
        // the gallery or camera intent, and this turns that into a toast.
        try {
            switch (v.getId()) {
                case R.id.btn_gallery:
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
                    break;
                case R.id.btn_camera:
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
                    break;
                case R.id.btn_upload_pic:
                    if (picked == null) {
                        Toast.makeText(this, "Pick a picture first", Toast.LENGTH_LONG).show();
                        break;
                    }
                    Intent result = new Intent();
                    result.putExtra("forCameraOrGalary", forCameraOrGalary);
                    result.putExtra("FileName", pickedUri);
                    result.putExtra("BitmapImg", picked);
                    setResult(Activity.RESULT_OK, result);
                    finish();
                    break;
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app found to pick a picture", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty reply returns early, so any earlier pick and its preview stay in
        // place.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        Uri uri = null;
        // A gallery pick is decoded from its content Uri; if the stream can't be opened or
        // decoded, bitmap stays null and the toast below is shown.
        if (requestCode == GALLERY && data.getData() != null) {
            uri = data.getData();
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CAMERA && data.getExtras() != null) {
            // A camera reply without an output location carries a small bitmap under the "data"
            // extra. The Uri names a cache file stamped with the current time, so each capture
            // gets its own name.
            bitmap = (Bitmap) data.getExtras().get("data");
            uri = Uri.fromFile(new File(getCacheDir(), "profile_" + System.currentTimeMillis() + ".jpg"));
        }
        if (bitmap == null) {
            Toast.makeText(this, "Could not read the picture", Toast.LENGTH_LONG).show();
            return;
        }
        // The factor fits the longer side to MAX_SIDE and never enlarges. For example, 2048×1536
        // gives 512/2048 = 0.25, so the result is 512×384. A 300×200 picture gives 512/300 > 1,
        // capped at 1, so it is kept unchanged.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        picked = scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true) : bitmap;
        pickedUri = uri;
        // Only the GALLERY and CAMERA branches can reach this point with a bitmap, so the value
        // stored is always 1 or 2.
        forCameraOrGalary = requestCode;
        ivPreview.setImageBitmap(picked);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
