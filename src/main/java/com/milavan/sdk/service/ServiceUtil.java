/*
 * Reads text resources for the service container. loadFromAsset turns an Android asset into a
 * JSONArray. parseServiceType scans every classpath resource with a given name, in the
 * one-name-per-line format of ServiceLoader provider files, and returns the names from the first
 * resource that has any. Read and parse errors are absorbed, giving null or fewer names.
 */
package com.milavan.sdk.service;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

import org.json.JSONArray;

public class ServiceUtil {


    /**
     * Null when context is null, the asset can't be opened, the text is empty, or the JSON is
     * invalid.
     */
    public static JSONArray loadFromAsset(Context context, String fileName) {

        if (context != null) {

            try {

                AssetManager am = context.getAssets();

                InputStream is = am.open(fileName);
                String ret = readFile(is);
                if (ret != null && ret.length() > 0) {
                    JSONArray jsonArray = new JSONArray(ret);

                    return jsonArray;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Adds "\n" after each line and closes the reader, and with it the stream, in finally; a read
     * error returns null.
     */
    private static String readFile(InputStream in) throws IOException {
        StringBuilder sb = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(in));
            sb = new StringBuilder();
            String readLine = null;
            while ((readLine = br.readLine()) != null) {
                sb.append(readLine).append("\n");
            }
            return sb.toString();
        } catch (Exception e) {

        } finally {
            if (br != null) {
                br.close();
            }
        }
        return null;
    }


    /**
     * Tries the context class loader, then the system loader. The loop skips resources that yield
     * no names: it returns null when no resource exists and an empty iterator when every resource
     * found is empty.
     */
    public static Iterator<String> parseServiceType(String fileName) {

        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        if (classLoader == null) {
            classLoader = ClassLoader.getSystemClassLoader();
        }
        Enumeration<URL> configs = null;
        try {
            if (classLoader == null) {
                configs = ClassLoader.getSystemResources(fileName);
            } else {
                configs = classLoader.getResources(fileName);
            }
        } catch (IOException e) {

        }

        Iterator<String> it = null;
        while (it == null || !it.hasNext()) {
            if (!configs.hasMoreElements()) {
                return it;
            }
            it = parse(configs.nextElement());
        }

        return it;
    }

    /**
     * Reads one line; returns -1 at end of input, otherwise lc + 1, a line count used only to keep
     * the loop going. Example: "com.a.Foo  # note" becomes "com.a.Foo". Bad syntax or names are
     * only logged and the line is still added; repeated names within a resource are dropped.
     */
    private static int parseLine(URL url, BufferedReader r, int lc,
                                 List<String> names) throws IOException,
            ServiceConfigurationError {
        String ln = r.readLine();
        if (ln == null) {
            return -1;
        }
        int ci = ln.indexOf('#');
        if (ci >= 0)
            ln = ln.substring(0, ci);
        ln = ln.trim();
        int n = ln.length();
        if (n != 0) {
            if ((ln.indexOf(' ') >= 0) || (ln.indexOf('\t') >= 0)) {
                Log.i("parseLine", "Illegal configuration-file syntax");
            }
            int cp = ln.codePointAt(0);
            if (!Character.isJavaIdentifierStart(cp)) {
                Log.i("parseLine", "Illegal provider-class name: " + ln);
            }
            // Steps by code point so surrogate pairs count as one character.
            for (int i = Character.charCount(cp); i < n; i += Character.charCount(cp)) {
                cp = ln.codePointAt(i);
                if (!Character.isJavaIdentifierPart(cp) && (cp != '.')) {
                    Log.i("parseLine", "Illegal provider-class name: " + ln);
                }
            }
            if (!names.contains(ln))
                names.add(ln);
        }
        return lc + 1;
    }

    /**
     * Reads the resource as UTF-8; an IOException ends reading but keeps the names gathered so
     * far.
     */
    private static Iterator<String> parse(URL url)
            throws ServiceConfigurationError {
        InputStream in = null;
        BufferedReader r = null;
        ArrayList<String> names = new ArrayList<>();
        try {
            in = url.openStream();
            r = new BufferedReader(new InputStreamReader(in, "utf-8"));
            int lc = 1;
            while ((lc = parseLine(url, r, lc, names)) >= 0) ;
        } catch (IOException x) {

        } finally {
            try {
                if (r != null) r.close();
                if (in != null) in.close();
            } catch (IOException y) {

            }
        }
        return names.iterator();
    }


}
