/*
 * Checks that the launcher activity found through the package manager, without naming it directly,
 * starts inside MyApplication and shows the five main-menu buttons with their labels.
 */
package br.com.fennofen.contagemestoque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;

import br.com.fennofen.contagemestoque.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActMainTest {

	/** Job 1: the manifest's launcher activity opens the main menu with its five buttons. */
	@Test
	public void launcherOpensMainMenu() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// The application object comes from the manifest, so this checks that the manifest names
		// MyApplication.
		assertTrue(ctx instanceof MyApplication);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
		ResolveInfo info = ctx.getPackageManager().resolveActivity(launcher, 0);
		// The class named in the resolved entry is loaded by reflection, so the test follows
		// whatever the manifest declares as the launcher.
		Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity act = Robolectric.buildActivity(cls, launcher).setup().get();

		// ids and textos are parallel arrays, matched by index.
		int[] ids = { R.id.btnLeitura, R.id.btnImportarRegistros, R.id.btnExportar, R.id.btnConfiguracoes, R.id.btnSair };
		String[] textos = { "Leitura", "Importar produtos", "Exportar dados", "Configurações", "Sair" };
		for (int i = 0; i < ids.length; i++) {
			Button b = act.findViewById(ids[i]);
			assertEquals(View.VISIBLE, b.getVisibility());
			assertEquals(textos[i], b.getText().toString());
		}
	}
}
