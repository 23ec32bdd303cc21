// Stand-in for the yazeed44 imagepicker's picking screen (not served by Maven Central): opens the system's image chooser,
// copies each chosen image to the app's cache (so it has a file path) and hands the paths back to Picker.
package net.yazeed44.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PickerActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Picker picker = Picker.current();
        if (picker == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            // Unlike the imagepicker's own album grid, this stub hands picking to the system
            // chooser, so only EXTRA_ALLOW_MULTIPLE tells it single or multiple.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, picker.getPickMode() == Picker.PickMode.MULTIPLE_IMAGES);
            startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<ImageEntry> images = new ArrayList<>();
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    addImage(images, data.getClipData().getItemAt(i).getUri());
                }
            } else {
                addImage(images, data.getData());
            }
        }
        Picker.deliver(images);
        finish();
    }

    private void addImage(ArrayList<ImageEntry> images, Uri uri) {
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            images.add(new ImageEntry(uri.getPath()));
            return;
        }
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + images.size() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            images.add(new ImageEntry(file.getAbsolutePath()));
        } catch (IOException e) {
            file.delete();
        }
    }
}
