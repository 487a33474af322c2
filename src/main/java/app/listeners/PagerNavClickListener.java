/*
 * One listener class serves all three gallery buttons, and kind selects which action runs. Share
 * and save both read the current pager position, check it against pageItems, and load the page's
 * bitmap. Share then hands a cached copy to a chooser, while save writes it to MediaStore.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.learn.bibliavalera.activities.PresenceActivity;

/**
 * The full-screen gallery's buttons, by kind: 0 shares the image shown, 1 goes to the next page,
 * 2 saves the image shown to the device's pictures. Ad pages have nothing to share or save.
 */
public final class PagerNavClickListener implements View.OnClickListener {
    public final PresenceActivity activity;
    public final ViewPager2 pager;
    public final int kind;

    public PagerNavClickListener(PresenceActivity activity, ViewPager2 pager, int kind) {
        this.activity = activity;
        this.pager = pager;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int position = pager.getCurrentItem();
        if (kind == 1) {
            // The next button stops at the last page without wrapping, and does nothing while the
            // pager has no adapter.
            if (pager.getAdapter() != null && position < pager.getAdapter().getItemCount() - 1) {
                pager.setCurrentItem(position + 1, true);
            }
            return;
        }
        // The pager position is checked against pageItems because the adapter's count may differ
        // from that list's.
        if (position < 0 || position >= activity.pageItems.size()) return;
        ParamSet page = (ParamSet) activity.pageItems.get(position);
        if (page.type != 0 || page.assetName == null) return;
        Bitmap bitmap = activity.loadBitmap(page.assetName);
        if (bitmap == null) {
            Toast.makeText(activity, "No se pudo abrir la imagen", Toast.LENGTH_SHORT).show();
            return;
        }
        if (kind == 0) {
            // If caching fails, nothing is shared and no message is shown.
            Uri uri = activity.saveBitmapToCacheAndGetUri(page.assetName, bitmap);
            if (uri == null) return;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this grant the receiving app could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, "Compartir imagen"));
        } else {
            // insertImage returns null on failure. The page title serves as both title and
            // description.
            String saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, page.title, page.title);
            Toast.makeText(activity, saved != null ? "Imagen guardada" : "No se pudo guardar la imagen", Toast.LENGTH_SHORT).show();
        }
    }
}
