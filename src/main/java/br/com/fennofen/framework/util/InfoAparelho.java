package br.com.fennofen.framework.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import br.com.fennofen.framework.base.MetodosBaseActivity;
import br.com.fennofen.framework.base.MyBaseApplication;

import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;

public class InfoAparelho {

    /**
     * Pega o número IMEI do aparelho
     */
    public static String getIMEI() {
        // Falls back to the Android ID when the telephony service reports no device ID.
        TelephonyManager telephonyManager = (TelephonyManager) MyBaseApplication.getContext() .getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI = telephonyManager.getDeviceId();
        if (IMEI == null) {
            IMEI = getAndroidID();
        }
        return IMEI;
    }

    /**
     * Pega o número do chip do aparelho (Serial)
     * @return número do chip
     */
    public static String getSimSerialNumber(){
        TelephonyManager telephonyManager = (TelephonyManager) MyBaseApplication.getContext() .getSystemService(Context.TELEPHONY_SERVICE);
        String simSerialNumber = telephonyManager.getSimSerialNumber();
        if (simSerialNumber == null) {
            // When no SIM serial is available, callers get this marker text instead of null.
            simSerialNumber = "APARELHO SEM CHIP";
        }
        return simSerialNumber;
    }

    /**
     * Pega o ID 'original' de um determinado aparelho (bom para ser utilizado como IMEI em aparelhos de teste WIFI)
     */
    public static String getAndroidID() {
        return Settings.Secure.getString(MyBaseApplication.getContext() .getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Local "padrão" para armazenamento de arquivos
     * @return - Caminho absoluto do diretório especificado
     */
    public static String getSdAbsolutePath(){
        // Uses external storage when it is mounted and the app's cache directory otherwise. On any
        // exception an alert is shown and null is returned.
        String Pasta = null;
        try{
            if (temCartaoDeMemoria()) {
                Pasta = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                Pasta = MyBaseApplication.getContext().getCacheDir().getAbsolutePath();
            }
        }
        catch(Exception e){
            MetodosBaseActivity.ExibeMensagemAlert(MyBaseApplication.getContext(), "Não foi possível encontrar algum meio de armazenamento disponível");
        }
        return  Pasta;
    }

    /**
     * Pega o caminho real (absoluto) referente ao Uri de um arquivo resulta em uma Activity de seleção de arquivo
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        // Content URIs are resolved through their "_data" column. Any exception or an empty result
        // ends in null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = { "_data" };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // File URIs already carry the path, so no query is needed.
            return uri.getPath();
        }
        return null;
    }

    public static boolean temCartaoDeMemoria() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Verifica se possui acesso à rede WIFI ou dados móveis
     */
    public static boolean TemConexaoInternet(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = conn.getActiveNetworkInfo();
        return (net != null && net.isConnected());
    }




    /**
     * Hardware possui GPS?
     */
    public static boolean hasGPS(Context ctx) {
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        // false includes disabled providers, so this tells whether the hardware has GPS, not
        // whether GPS is switched on.
        List<String> providers = lm.getProviders(false);
        boolean temGPS = false;
        for (Iterator<String> i = providers.iterator(); i.hasNext(); ) {
            temGPS = i.next().equals("gps");
            if (temGPS) {
                break;
            }
        }
        return temGPS;
    }

    /**
     * Verifica se o widget de configurações do sistema existe e é público, permitindo alternar o estado do GPS
     */
    public static boolean isGpsStatusMudavel (Context ctx) {
        boolean gpsStatusMudavel = false;
        PackageManager pacman = ctx.getPackageManager();
        PackageInfo pacInfo = null;
        try {
            // A missing settings package gives false. Otherwise only an exported receiver with
            // exactly this class name counts.
            pacInfo = pacman.getPackageInfo("com.android.settings", PackageManager.GET_RECEIVERS);
        }
        catch (PackageManager.NameNotFoundException e) {
            return false; //The requested package name is invalid
        }
        if (pacInfo != null) {
            for (ActivityInfo actInfo : pacInfo.receivers) {
                // Testando o nome do 'provider' e se ele é público...
                if (actInfo.name.equals("com.android.settings.widget.SettingsAppWidgetProvider") && actInfo.exported ) {
                    gpsStatusMudavel = true; break;
                }
            }
        }
        return gpsStatusMudavel;
    }

    /**
     * Testa se o GPS está ativo pelo LocationManager e, se não, pelos provedores permitidos nas configurações
     */
    public static boolean isGPSAtivo(Context ctx) {
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsAtivo = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsAtivo) {
            // The fallback reads the comma-separated allowed-providers setting and looks for "gps"
            // inside it.
            String provider = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            gpsAtivo = provider.contains(LocationManager.GPS_PROVIDER);
        }
        return gpsAtivo;
    }
}
