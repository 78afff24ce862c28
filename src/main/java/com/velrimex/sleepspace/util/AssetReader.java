/*
 * Reads a text file from the app's assets into one String. Each line is appended without its line
 * terminator, so "a\nb" comes back as "ab". On an IOException the text read so far is returned,
 * which may be empty.
 */
package com.velrimex.sleepspace.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
    public String readAsset(Context context, String fileName){
        StringBuilder builder = new StringBuilder();
        AssetManager am=context.getAssets();
        // try-with-resources closes the reader and the asset stream even when reading fails.
        try (InputStream is = am.open(fileName);
             BufferedReader in=new BufferedReader(new InputStreamReader(is))) {
            String line;
            while((line = in.readLine()) != null){
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
