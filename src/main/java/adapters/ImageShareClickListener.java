/*
 * Handles the save and share icons of a favourite image cell, chosen by mode. Both paths copy the
 * thumbnail's drawing cache into a bitmap. Mode 0 inserts it into the device image store through
 * MediaStore and toasts success or failure. Any other mode writes it as a PNG into cache/images
 * and opens a share chooser with a FileProvider URI.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.listeners.MultiTypeAdapter;
import com.learn.bibliavalera.activities.FavoritesActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageShareClickListener implements View.OnClickListener {
   public final int mode;
   public final MultiTypeAdapter context;
   public final ImageGridHolder itemHolder;

   public ImageShareClickListener(MultiTypeAdapter context, ImageGridHolder itemHolder, int mode) {
      this.mode = mode;
      this.context = context;
      this.itemHolder = itemHolder;
   }

   @Override
   public final void onClick(View v) {
      switch(this.mode) {
      case 0: {
         ImageView imageView = this.itemHolder.thumbnail;
         MultiTypeAdapter adapter = this.context;
         // The drawing cache is enabled just long enough to copy it, then disabled again.
         imageView.setDrawingCacheEnabled(true);
         Bitmap bitmap = Bitmap.createBitmap(imageView.getDrawingCache());
         imageView.setDrawingCacheEnabled(false);
         Context ctx = (FavoritesActivity)adapter.activity;
         String imageName = ctx.getString(2131951985) + "_" + System.currentTimeMillis();
         String url = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), bitmap, imageName, ctx.getString(2131951984));
         // insertImage returns null when the insert fails, and that selects the second toast.
         if (url != null) {
            Toast.makeText(ctx, ctx.getString(2131951987), 0).show();
         } else {
            Toast.makeText(ctx, ctx.getString(2131951986), 0).show();
         }
         return;
      }
      default: {
         ImageView imageView = this.itemHolder.thumbnail;
         Context context = (FavoritesActivity)this.context.activity;
         imageView.setDrawingCacheEnabled(true);
         Bitmap bitmap = Bitmap.createBitmap(imageView.getDrawingCache());
         imageView.setDrawingCacheEnabled(false);

         try {
            File sharedDir = new File(context.getCacheDir(), "images");
            sharedDir.mkdirs();
            // The file name is fixed, so each share overwrites the last file.
            File imageFile = new File(sharedDir, "shared_image.png");
            FileOutputStream stream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            // The authority is a fixed string here and must match the declared provider.
            Uri imageUri = FileProvider.getUriForFile(context, "com.learn.bibliavalera.fileprovider", imageFile);
            if (imageUri != null) {
               Intent intent = new Intent();
               intent.setAction("android.intent.action.SEND");
               intent.addFlags(1);
               // The MIME type is looked up from the content URI rather than set as a constant.
               intent.setDataAndType(imageUri, context.getContentResolver().getType(imageUri));
               intent.putExtra("android.intent.extra.STREAM", imageUri);
               context.startActivity(Intent.createChooser(intent, "Compartir imagen"));
            }
         } catch (IOException e) {
            // Only IOException is caught here, and the user gets a short toast.
            e.printStackTrace();
            Toast.makeText(context, "Error al compartir imagen", 0).show();
         }
         return;
      }
      }
   }
}
