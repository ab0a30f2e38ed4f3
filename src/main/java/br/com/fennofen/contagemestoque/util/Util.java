/*
 * A set of static helpers: a two-button dialog, trimming of a trailing .0, installed-package and
 * connectivity checks, the app's version code, the external storage path and a blank-string test.
 */
package br.com.fennofen.contagemestoque.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import br.com.fennofen.contagemestoque.base.MyApplication;

import java.io.File;
import java.util.List;

public class Util {
	public static void ShowDialog(Context ctx,  DialogInterface.OnClickListener btnSim, String StringOK,
		    DialogInterface.OnClickListener btnNao, String StringNO, String titulo, String mensagem) {
		  
		final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		// titulo must not be null, and a blank one leaves the dialog without a title.
		if (!titulo.trim().equals("")) builder.setTitle(titulo);
		builder.setMessage(mensagem).setCancelable(false);
		builder.setPositiveButton(StringOK, btnSim);
		
		// Without a listener an empty one is installed, so the negative button still appears and
		// just closes the dialog.
		if (btnNao != null)
			builder.setNegativeButton(StringNO, btnNao);
		else builder.setNegativeButton(StringNO, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {   }
	       });
		
		builder.create();
		builder.show();
	}
	
	
	static boolean isUpdating = false;

	
	public static String AjustarCasaDecimal(String num) {
		// num needs at least two characters, or substring throws. For example, 12.0 becomes 12,
		// while 12.50 stays unchanged.
		if (num.substring(num.length()-2, num.length()).equals(".0")) {
			num = num.substring(0, num.length()-2);
		}
		
		return num;
	}


	public static boolean isPackageAvailable(Context ctx, String targetPackage) { 
      List <ApplicationInfo> packages;
      PackageManager pm;
      boolean ret = false;
      
      pm = ctx.getPackageManager();
      
      // Flags 0 lists the installed applications, and the scan stops at the first exact package
      // name match.
      packages = pm.getInstalledApplications(0);
      
      for (ApplicationInfo packageInfo : packages) {               
          if (packageInfo.packageName.equals(targetPackage)) {
              ret = true;
              break; 						 
          }											 
      }													 
      
      return ret;
  }

	
	public static boolean TemConexaoInternet(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = conn.getActiveNetworkInfo();
		
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		return net != null && net.isConnected();
	}
	
	
	public static int getVersionCode() {
		int i = 0;
	    // Any exception while reading the package info is swallowed, and 0 is returned.
	    try {
	       PackageInfo pinfo = MyApplication.getContext().getPackageManager().getPackageInfo(MyApplication.getContext().getPackageName(), 0);
	       i = pinfo.versionCode;
	    } catch (Exception e) { }
	    
	    return i;
	}
	
	
	public static String getSdAbsolutePath() {
		File sdcard = Environment.getExternalStorageDirectory();
		return sdcard.getAbsolutePath();
	}
	
	
	public static boolean isEmpty(String string) {
		// Null and whitespace-only strings count as empty, while " a " does not.
		return string != null ? string.trim().equals("") : true;
	}
}
