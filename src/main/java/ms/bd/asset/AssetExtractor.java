/*
 * Copies one bundled asset into the app's files directory and reports the outcome as an int code.
 * The asset name, and a string placed between the files directory and that name, both come from
 * Bridge.call with fixed arguments. The whole asset is read into memory and then written out in
 * one call. Any exception is swallowed, and the code keeps whatever value it had reached.
 */
package ms.bd.asset;

import android.content.Context;
import android.support.annotation.Keep;

import com.bytedance.JProtect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@Keep
@JProtect
public class AssetExtractor {

    /**
     * Resolved once, when the class loads. It is used both as the asset to open and as the target
     * file name.
     */
    private final static String assetName = (String) Bridge.call(16777217, 0, 0L, "", new byte[]{});

    /**
     * Copies the asset into the app's files directory.
     * Returns 0 on success, 3 for an empty asset, 2 if an old copy was found, otherwise 255.
     */
    public static int extractAsset(final Context context) {
        // Stays 255 if something throws before any other code is set.
        int result = 255;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            final String targetFilePath = context.getFilesDir().getAbsolutePath()
                    + (String) Bridge.call(16777217, 0, 0L, "", new byte[]{}) + assetName;
            final File targetFile = new File(targetFilePath);
            // An existing copy is deleted and the code set to 2. A later successful write replaces
            // that with 0 or 3, so 2 is returned only when a later step fails.
            if  (targetFile.exists()) {
                result = 2;
                targetFile.delete();
            }

            inputStream = context.getResources().getAssets().open(assetName);

            outputStream = new ByteArrayOutputStream();

            // Reads in 4096-byte chunks until read returns -1. Example: a 10000-byte asset arrives
            // as 4096, 4096 and 1808 bytes, then -1.
            byte[] buffer = new byte[4096];
            while (true) {
                int nRead = inputStream.read(buffer, 0, buffer.length);
                if  (nRead == -1) {
                    break;
                }

                outputStream.write(buffer, 0, nRead);
            }

            FileOutputStream targetFileOutputStream = new FileOutputStream(targetFilePath);
            targetFileOutputStream.write(outputStream.toByteArray());
            targetFileOutputStream.close();

            // The size is checked only after writing, so an empty asset still creates an empty
            // file and returns 3.
            if  (outputStream.size() <= 0) {
                result = 3;
            } else if (new File(targetFilePath).exists()) {
                result = 0;
            }
        } catch (Throwable t) {
            // the value is not used
            String message = (String) Bridge.call(16777217, 0, 0L, "", new byte[]{});
        } finally {
            // Each close has its own try, so a failure closing one stream does not skip the other
            // or change the returned code.
            try {
                if  (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable t) { }

            try {
                if  (outputStream != null) {
                    outputStream.close();
                }
            } catch (Throwable t) { }
        }

        return result;
    }

}
