/*
 * Resolves files under a relative path inside an external storage root that depends on the Android
 * version. It lists, checks, opens and deletes them. File names are appended straight onto path,
 * so path needs its own trailing separator: "pedidos/" plus "a.xml" gives "pedidos/a.xml". Listar
 * joins the two as a parent and child instead.
 */
package br.com.zalrovex.heforcadevendas.conexao;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FILE {

	private String path;

	public FILE(String path) {
		this.path = path;
	}

	/**
	 * Returns null when the folder does not exist or can't be read.
	 */
	public File[] Listar(Context c) {
		File directory = new File (raiz(c), path);
		return directory.listFiles();
	}

	/**
	 * Repeats the choice made in raiz inline.
	 */
	public boolean Existe(String fileName, Context c) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
		{
			File file = new File(Environment.getExternalStorageDirectory(), this.path + fileName);
			return file.exists();
		}
		else
		{
			File file = new File(c.getExternalFilesDir(null).getAbsolutePath(), this.path + fileName);
			return file.exists();
		}
	}

	/**
	 * The caller owns the returned reader and must close it. A missing file gives null, not an
	 * exception.
	 */
	public BufferedReader ReadFile(String fileName, Context c) {
		try {
			File file = new File(raiz(c), path + fileName);
			return new BufferedReader(new FileReader(file));
		} catch (IOException e) {
			Log.d("err","erro readfile"+e.getMessage());
			return null;
		}
	}

	public void delete(String fileName, Context c)
	{
		File file = new File(raiz(c), path + fileName);
		// The boolean result is ignored, so a failed delete goes unnoticed.
		file.delete();
	}

	// The folder Existe looks in: the shared root before Android 11, the app's own after it.
	private static File raiz(Context c) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? Environment.getExternalStorageDirectory() : c.getExternalFilesDir(null);
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
