/*
 * Static helpers for pixel sizes and for SDK files under AppConstants.baseDir.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class AppUtils {
	public static int dpToPx(Context context, int dp) {
		// Scales by screen density and rounds, so 10 dp at density 2.75 gives 27.5, rounded to 28.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static void saveFile(String content, String packageName, String name) {
		File dir = new File(AppConstants.baseDir + packageName);
		// The folder is created if it is missing, and an existing file of the same name is
		// overwritten; a write failure is only printed.
		dir.mkdirs();
		try (FileWriter writer = new FileWriter(new File(dir, name))) {
			writer.write(content);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}
}
