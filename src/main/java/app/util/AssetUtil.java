/*
 * Reads files bundled in the app's assets. copyAsset streams one out to a file path, readAssetText
 * returns its text decoded as UTF-8, and readAssetQuietly returns its raw content, or null instead
 * of throwing.
 */
package app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetUtil {
    /**
     * Copies in 1 KB chunks and overwrites any existing file at outputName. The nested finally
     * blocks close the output and then the input even when a read or write throws, and the
     * IOException still reaches the caller.
     */
    public static void copyAsset(String assetName, String outputName, Context context) throws IOException {
        InputStream ins = context.getResources().getAssets().open(assetName);
        try {
            FileOutputStream outs = new FileOutputStream(outputName);
            try {
                int read;
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream, which stops the loop.
                while( (read = ins.read(buffer)) > 0) {
                    outs.write(buffer, 0, read);
                }
                outs.flush();
            } finally {
                outs.close();
            }
        } finally {
            ins.close();
        }
    }

    public static String readAssetText(String fileName, Context context) throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStream ins = context.getResources().getAssets().open(fileName);
        try {
            final String ENCODING_LANG = "UTF-8";
            InputStreamReader reader = new InputStreamReader(ins, ENCODING_LANG);
            BufferedReader br = new BufferedReader(reader);
            try {
                String str = null;
                // readLine strips line endings and none are added back, so an asset holding "a",
                // newline, "b" comes back as "ab".
                while ((str = br.readLine()) != null) {
                    sb.append(str);
                }
                String text = sb.toString();
                return text;
            } finally {
                // Closing the BufferedReader also closes the wrapped asset stream; the outer close
                // then runs on a stream that is already closed.
                br.close();
            }
        } finally {
            ins.close();
        }
    }
    /**
     * Any failure, including a missing asset, is swallowed and gives null.
     */
    public static String readAssetQuietly(String fileName, Context context) {
        InputStream ins = null;
        String data = null;
        try {
            ins = context.getAssets().open(fileName);
            int size = ins.available();
            byte[] buffer = new byte[size];
            ins.read(buffer);
            // The bytes are decoded with the platform default charset, not the UTF-8 that
            // readAssetText uses.
            data = new String(buffer);
        }catch (Exception e){
        } finally {
            if(ins != null) {
                try {
                    ins.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return data;
    }
}
