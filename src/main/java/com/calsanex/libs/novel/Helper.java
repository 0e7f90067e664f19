package com.calsanex.libs.novel;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import wendu.dsbridge.CompletionHandler;

/**
 * The toast and image picker module, which ReflectionCallUtil calls by name on a new instance
 * each time, so it keeps its state static.
 */
public class Helper {
    /**
     * Must differ from the web file chooser's 4097, so one onActivityResult can route both.
     */
    static final int SELECT_IMAGE_REQUEST = 4098;
    private static Activity pickerActivity;
    private static CompletionHandler<String> pickerHandler;

    public void showToast(Activity activity, String title, String content) {
        Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
    }

    public void selectImage(Activity activity, CompletionHandler<String> handler) {
        // Stored statically because the result arrives on another instance. A second selectImage
        // before the result replaces the earlier handler.
        pickerActivity = activity;
        pickerHandler = handler;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, SELECT_IMAGE_REQUEST);
    }

    /**
     * Copies the chosen image into files/images and completes the picker's handler with its path;
     * "" when nothing was chosen or it could not be read.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SELECT_IMAGE_REQUEST || pickerHandler == null) {
            return;
        }
        // The handler is taken and cleared before anything can fail, so it completes at most once.
        CompletionHandler<String> handler = pickerHandler;
        pickerHandler = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            handler.complete("");
            return;
        }
        // The file has no extension; its name is img_ followed by the current milliseconds.
        File image = new File(pickerActivity.getFilesDir(), "images/img_" + System.currentTimeMillis());
        image.getParentFile().mkdirs();
        try (InputStream in = pickerActivity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(image)) {
            byte[] buffer = new byte[8192];
            int count;
            // Stops at end of stream, when read returns -1.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            handler.complete(image.getPath());
        } catch (Exception e) {
            // Any failure answers "", including a null stream from the resolver. A partly written
            // file stays on disk.
            handler.complete("");
        }
    }
}
