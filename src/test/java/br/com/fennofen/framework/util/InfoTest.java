/*
 * Checks the static helpers of InfoAparelho and InfoApp against Robolectric's application object.
 * Each test first reshapes a shadowed system service (telephony, secure settings, storage, content
 * resolver, connectivity, location or package manager) and then reads the helper's answer. The
 * expected values depend on the order of those shadow changes within each test.
 */
package br.com.fennofen.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Job 18: the device id, else the Android ID; the SIM serial, else its marker text. */
	@Test
	public void identificacaoDoAparelho() {
		// Before the shadow has a device id, getIMEI returns the Android ID stored here. Once a
		// device id is set, that id is returned instead.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		assertEquals("a1b2", InfoAparelho.getIMEI());
		shadowOf(tm).setDeviceId("356938035643809");
		assertEquals("356938035643809", InfoAparelho.getIMEI());
		// With no SIM serial, the helper returns the fixed marker text rather than null.
		assertEquals("APARELHO SEM CHIP", InfoAparelho.getSimSerialNumber());
		shadowOf(tm).setSimSerialNumber("8955");
		assertEquals("8955", InfoAparelho.getSimSerialNumber());
	}

	/** Job 18: storage path mounted and not, getPath of file and content Uris, network state. */
	@Test
	public void armazenamentoCaminhosERede() throws Exception {
		// The shadow's external storage starts unmounted, so the SD path falls back to the app
		// cache directory. After mounting, it points at the external storage directory.
		assertFalse(InfoAparelho.temCartaoDeMemoria());
		assertEquals(app.getCacheDir().getAbsolutePath(), InfoAparelho.getSdAbsolutePath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(InfoAparelho.temCartaoDeMemoria());
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), InfoAparelho.getSdAbsolutePath());

		// A file Uri yields its path directly.
		assertEquals("/sdcard/p.txt", InfoAparelho.getPath(app, Uri.fromFile(new File("/sdcard/p.txt"))));
		Uri conteudo = Uri.parse("content://arquivos.teste/7");
		// Before a cursor is registered for the content Uri, the result is null. Afterwards the
		// path is read from the cursor, which must then be closed, as the flag records.
		assertNull(InfoAparelho.getPath(app, conteudo));
		boolean[] fechado = { false };
		shadowOf(app.getContentResolver()).setCursor(conteudo, new BaseCursor() {
			public int getColumnIndexOrThrow(String coluna) { return 0; }
			public boolean moveToFirst() { return true; }
			public String getString(int coluna) { return "/sdcard/7.txt"; }
			public void close() { fechado[0] = true; }
		});
		assertEquals("/sdcard/7.txt", InfoAparelho.getPath(app, conteudo));
		assertTrue(fechado[0]);
		// A Uri whose scheme is neither file nor content gives null.
		assertNull(InfoAparelho.getPath(app, Uri.parse("http://x/y")));

		// The shadow reports an active network by default. Clearing it makes the check false.
		assertTrue(InfoAparelho.TemConexaoInternet(app));
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(InfoAparelho.TemConexaoInternet(app));
	}

	/** Job 18: GPS present, active, and switchable through the settings widget. */
	@Test
	public void gps() {
		LocationManager lm = app.getSystemService(LocationManager.class);
		assertTrue(InfoAparelho.hasGPS(app));
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertTrue(InfoAparelho.isGPSAtivo(app));
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertFalse(InfoAparelho.isGPSAtivo(app));
		// Disabling the provider only turns isGPSAtivo off. hasGPS turns false only once the
		// provider is removed.
		shadowOf(lm).removeProvider(LocationManager.GPS_PROVIDER);
		assertFalse(InfoAparelho.hasGPS(app));

		// Stays false until a package containing the exported settings widget receiver is
		// installed. The receiver's class name and package must match the ones built below.
		assertFalse(InfoAparelho.isGpsStatusMudavel(app));
		PackageInfo settings = new PackageInfo();
		settings.packageName = "com.android.settings";
		ActivityInfo widget = new ActivityInfo();
		widget.name = "com.android.settings.widget.SettingsAppWidgetProvider";
		widget.packageName = settings.packageName;
		widget.exported = true;
		settings.receivers = new ActivityInfo[] { widget };
		shadowOf(app.getPackageManager()).installPackage(settings);
		assertTrue(InfoAparelho.isGpsStatusMudavel(app));
	}

	/** Job 18: version code, version name and package name come from the manifest. */
	@Test
	public void infoApp() {
		// The expected values are those of the app manifest used by the test build, so they change
		// whenever that manifest does.
		assertEquals(2, InfoApp.getVersionCode());
		assertEquals("2.0", InfoApp.getVersionName());
		assertEquals("br.com.fennofen.contagemestoque", InfoApp.getPackageName());
	}
}
