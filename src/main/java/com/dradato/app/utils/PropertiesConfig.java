/*
 * Two static helpers for key=value files: one loads the whole file into a Properties, the other
 * rewrites the file line by line with one key set.
 */
package com.dradato.app.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Reads and edits a key=value config file such as the camera's wifi.conf.
 */
public class PropertiesConfig {

	/**
	 * Loads the file's key=value lines. A file that cannot be read gives an empty Properties.
	 */
	public static Properties loadConfig(Context context, String file) {
		Properties properties = new Properties();
		try {
			// Errors are printed and swallowed, so callers always get a Properties object.
			FileInputStream in = new FileInputStream(file);
			properties.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}

	/**
	 * Sets key to value in the file itself: the line "key=..." is replaced, or "key=value" is
	 * appended when the key has no line. Every other line stays as it was, since the file goes
	 * back to the camera.
	 */
	public static void setProfileString(String file, String key, String value) {
		try {
			List<String> lines = new ArrayList<String>();
			boolean found = false;
			if (new File(file).exists()) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(file), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					// Leading spaces are ignored, and the "=" right after the key keeps "ssid"
					// from matching "ssid2=..."; every matching line is replaced, and the
					// replacement loses its indent.
					if (line.trim().startsWith(key + "=")) {
						line = key + "=" + value;
						found = true;
					}
					lines.add(line);
				}
				reader.close();
			}
			// With no matching line, or no file at all, the pair is added at the end, so a missing
			// file is created holding just that line.
			if (!found) {
				lines.add(key + "=" + value);
			}
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			for (String line : lines) {
				// Every line is written back ending in a newline, whatever ending it had when
				// read.
				writer.write(line + "\n");
			}
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
