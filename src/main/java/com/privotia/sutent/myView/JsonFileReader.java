/*
 * Reads a whole asset file into a String; on IOException it returns whatever was read before the
 * failure, possibly an empty string.
 */
package com.privotia.sutent.myView;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonFileReader {

    public static String getJson(Context context, String fileName) {


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (InputStream is = context.getAssets().open(fileName);
             BufferedInputStream bis = new BufferedInputStream(is)) {
            byte[] buffer = new byte[1024];
            int len;
            // -1 marks end of stream; writing only len bytes handles a partial last chunk, e.g. a
            // 2500-byte file arrives as 1024, 1024 and 452.
            while ((len = bis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return baos.toString();
    }

}
