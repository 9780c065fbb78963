/*
 * Shows a modal AlertDialog with a title, a message and a single OK button; the error and info
 * variants build the same dialog, and the three-argument overloads pass a null listener.
 */
package br.com.zalrovex.heforcadevendas.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class MessageView {

	public static void ShowError(Context context, String title,
			String error, DialogInterface.OnClickListener click) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setMessage(error);
		// Not cancelable, so back or an outside touch does not close it; only OK does, running
		// click when one is given.
		alert.setCancelable(false);
		alert.setNeutralButton("OK", click);
		alert.create().show();
	}

	public static void ShowInfo(Context context, String title,
			String info, DialogInterface.OnClickListener click) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setCancelable(false);
		alert.setMessage(info);
		alert.setNeutralButton("OK", click);
		alert.create().show();
	}

	public static void ShowError(Context context, String title, String error) {
		ShowError(context, title, error, null);
	}

	public static void ShowInfo(Context context, String title, String info) {
		ShowInfo(context, title, info, null);
	}
}
