/*
 * Reads the running app's version code, version name and package name from PackageManager, through
 * the context that MyBaseApplication provides. Each call looks up the package info again. Any
 * failure is swallowed and leaves a fallback: 0 for the code, "0.9" for the name, and null for the
 * package name.
 */
package br.com.fennofen.framework.util;

import android.content.pm.PackageInfo;

import br.com.fennofen.framework.base.MyBaseApplication;

public class InfoApp {

    /**
     * Versão do aplicativo
     */
    public static int getVersionCode() {
        int ver = 0;
        try {
            PackageInfo pinfo = MyBaseApplication.getContext().getPackageManager().getPackageInfo(MyBaseApplication.getContext().getPackageName(),0);
            ver = pinfo.versionCode;
        }
        catch(Exception e) {}
        return ver;
    }

    /**
     * Versão do aplicativo
     */
    public static String getVersionName() {
        String ver = "0.9";
        try {
            PackageInfo pinfo = MyBaseApplication.getContext().getPackageManager().getPackageInfo(MyBaseApplication.getContext().getPackageName(),0);
            // The fallback is replaced by whatever versionName holds, as soon as the lookup
            // succeeds.
            ver = pinfo.versionName;
        }
        catch(Exception e) {}
        return ver;
    }

    /**
     * Pega o nome do pacote informado no manifesto
     */
    public static String getPackageName(){
        String NomePacote = null;
        try {
            PackageInfo pinfo = MyBaseApplication.getContext().getPackageManager().getPackageInfo(MyBaseApplication.getContext().getPackageName(),0);
            // Looks up the package by the context's own package name, so on success it returns
            // that same name.
            NomePacote = pinfo.packageName;
        }
        catch(Exception e) {}
        return NomePacote;
    }
}
