/*
 * Opens a chooser for ACTION_ATTACH_DATA on the zoomed image's fileUri, so another app can take
 * the image, for example to set it as wallpaper.
 */
package net.telmeza.wallbase.fragments2;

import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;

import net.telmeza.wallbase.R;

final class SetAsClickListener implements View.OnClickListener {

    private ImageZoomFragment fragment;

    SetAsClickListener(ImageZoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        String extension = "png";
        intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        intent.setDataAndType(fragment.fileUri, mimeType);
        intent.putExtra("mimeType", mimeType);
        // Grants the chosen app read access to fileUri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.action_set_as)));
    }
}
