/*
 * Small replacement, written from its caller and its name: before the activity starts, it restores
 * a backup of the app's saved data (the files in a "savegame" folder of the app's external files
 * dir) into the app's data dir, once. Without a backup it does nothing. See README, stubs/.
 */
package com.savegame;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SavesRestoring {
	public static void DoSmth(Context context) {
		File external = context.getExternalFilesDir(null);
		File backup = external == null ? null : new File(external, "savegame");
		File dataDir = new File(context.getApplicationInfo().dataDir);
		File restored = new File(dataDir, "savegame.restored");
		if (backup == null || !backup.isDirectory() || restored.exists()) return;
		try {
			copy(backup, dataDir);
			restored.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			for (String name : from.list()) copy(new File(from, name), new File(to, name));
			return;
		}
		InputStream in = new FileInputStream(from);
		OutputStream out = new FileOutputStream(to);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}
}
