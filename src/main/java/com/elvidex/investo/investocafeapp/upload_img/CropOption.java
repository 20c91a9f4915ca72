/*
 * Bundles a title, an icon and an Intent as three public mutable fields.
 */
package com.elvidex.investo.investocafeapp.upload_img;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public  class CropOption {
        public CharSequence title;
        public Drawable icon;
        public Intent appIntent;

}
