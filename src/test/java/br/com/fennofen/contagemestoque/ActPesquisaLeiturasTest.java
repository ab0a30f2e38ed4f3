/*
 * Robolectric tests of the readings screen: typed barcodes, the quantity dialog, the
 * product-not-found warning, the scanner and download flows, and deleting a row, plus DAO save
 * order, boolean preferences and the decimal helper. AsyncTasks run inline and DAO databases are
 * closed before each test. abrir() reaches the screen through ActMain's Leitura button and stores
 * it in act, which digitar, linha and the assertions read, so screen tests call abrir first.
 * Preferences saved before abrir decide which dialogs appear.
 */
package br.com.fennofen.contagemestoque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.fennofen.contagemestoque.DAO.BancoDeTeste;
import br.com.fennofen.contagemestoque.DAO.LeituraEstoqueDAO;
import br.com.fennofen.contagemestoque.DAO.ProdutoDAO;
import br.com.fennofen.contagemestoque.activities.ActMain;
import br.com.fennofen.contagemestoque.activities.ActPesquisaLeituras;
import br.com.fennofen.contagemestoque.model.LeituraEstoque;
import br.com.fennofen.contagemestoque.model.Produto;
import br.com.fennofen.contagemestoque.util.Preferences;
import br.com.fennofen.contagemestoque.util.Util;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActPesquisaLeiturasTest {

	/**
	 * The scanner package name serves both to fake its installation and to check the scanner and
	 * store intents.
	 */
	private static final String SCANNER = "com.google.zxing.client.android";
	private ActPesquisaLeituras act;

	@Before
	public void setUp() {
		// Any AsyncTask the screen starts runs at once on the calling thread, so a click followed
		// by idle() sees its finished result.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		BancoDeTeste.fechar();
	}

	/** Opens the readings screen the way ActMain's Leitura button does. */
	private ActPesquisaLeituras abrir() {
		ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
		main.findViewById(R.id.btnLeitura).performClick();
		Intent i = shadowOf(main).getNextStartedActivityForResult().intent;
		// Sets act, which the helpers below depend on.
		act = Robolectric.buildActivity(ActPesquisaLeituras.class, i).setup().get();
		// Lets the initial list load finish before the test reads it.
		idle();
		return act;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void digitar(String codigo) {
		// The barcode goes into the search field, and Pesquisar saves it as a reading.
		act.edtDescricao.setText(codigo);
		act.findViewById(R.id.btnPesquisar).performClick();
		idle();
	}

	private static List<LeituraEstoque> leituras() {
		return LeituraEstoqueDAO.getInstance().ListarLeituras();
	}

	private static String ultimoAlerta() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has appeared in this test; avisoDeProdutoNaoEncontrado relies on
		// that to prove a registered code shows no warning.
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	private static void clicar(int botao) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(botao).performClick();
		idle();
	}

	private static void cadastrarProduto(String codigo, String descricao) {
		Produto p = new Produto();
		p.setCodigoBarras(codigo);
		p.setDescricao(descricao);
		ProdutoDAO.getInstance().salvar(p);
	}

	private View linha(int pos) {
		ListView lv = act.getListView();
		// Builds the row straight from the adapter with no recycled view, so no layout pass is
		// needed.
		return lv.getAdapter().getView(pos, null, lv);
	}

	private static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Job 2: stored readings, newest first, with total, quantity and a registered product's description; Fechar closes. */
	@Test
	public void listaLeiturasMaisNovasPrimeiro() {
		abrir();
		assertEquals("Nenhum registro encontrado", act.tvTotalRegistros.getText().toString());
		cadastrarProduto("789", "CANETA AZUL");
		digitar("123");
		// 789 is registered and 123 isn't; 789 was typed last, so it appears first.
		digitar("789");

		assertEquals("Total de registros: 2", act.tvTotalRegistros.getText().toString());
		View primeira = linha(0);
		assertEquals("789", texto(primeira, R.id.tvCodigoBarras));
		assertEquals("Qtde: 1", texto(primeira, R.id.tvQtde));
		assertEquals("CANETA AZUL", texto(primeira, R.id.tvDescricao));
		// The description line shows only for a registered product and is GONE for the other row.
		assertEquals(View.VISIBLE, primeira.findViewById(R.id.tvDescricao).getVisibility());
		View segunda = linha(1);
		assertEquals("123", texto(segunda, R.id.tvCodigoBarras));
		assertEquals(View.GONE, segunda.findViewById(R.id.tvDescricao).getVisibility());

		act.findViewById(R.id.btnFechar).performClick();
		assertTrue(act.isFinishing());
	}

	/** Job 3: a typed barcode is saved with quantity 1; an empty field only alerts. */
	@Test
	public void leituraDigitadaSalvaComQuantidadeUm() {
		abrir();
		// A field holding only spaces counts as empty.
		digitar("  ");
		assertEquals("O campo deve ser preenchido!", ultimoAlerta());
		assertTrue(leituras().isEmpty());

		digitar("555");
		List<LeituraEstoque> l = leituras();
		assertEquals(1, l.size());
		assertEquals("555", l.get(0).getCodigoBarras());
		assertEquals(1.0, l.get(0).getQtde(), 0);
		assertNotNull(l.get(0).getDataHora());
		// The field is cleared after saving, ready for the next code.
		assertEquals("", act.edtDescricao.getText().toString());
		assertEquals("Registro inserido com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, act.getListView().getAdapter().getCount());
	}

	private Dialog dialogQtde(String qtde) {
		// The latest dialog is the quantity dialog opened by Pesquisar; its quantity field has the
		// id edtDescricaoDialog.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edtDescricaoDialog)).setText(qtde);
		return d;
	}

	/** Job 4: with solicitaQtde on, the quantity dialog saves the typed quantity; empty alerts; Cancelar saves nothing. */
	@Test
	public void dialogoDeQuantidade() {
		Preferences.SavePreference(Preferences.Config.solicitaQtde, true);
		abrir();
		digitar("321");
		Dialog d = dialogQtde("");
		d.findViewById(R.id.btnConfirmar).performClick();
		idle();
		// With an empty quantity the dialog stays open and nothing is saved.
		assertEquals("Você deve informar uma quantidade!", ultimoAlerta());
		assertTrue(d.isShowing());
		assertTrue(leituras().isEmpty());

		((EditText) d.findViewById(R.id.edtDescricaoDialog)).setText("2,5");
		d.findViewById(R.id.btnConfirmar).performClick();
		idle();
		assertFalse(d.isShowing());
		assertEquals(2.5, leituras().get(0).getQtde(), 0);
		assertEquals("Qtde: 2.5", texto(linha(0), R.id.tvQtde));

		digitar("999");
		d = dialogQtde("3");
		// Cancelar closes the dialog without saving "999", so only one reading remains.
		d.findViewById(R.id.btnCancelar).performClick();
		idle();
		assertFalse(d.isShowing());
		assertEquals(1, leituras().size());
	}

	/** Job 5: an unregistered barcode shows the warning, whose Ok saves it; a registered one saves at once. */
	@Test
	public void avisoDeProdutoNaoEncontrado() {
		Preferences.SavePreference(Preferences.Config.exibirInformacaoDeProdutoNaoEncontrado, true);
		cadastrarProduto("100", "LAPIS");
		abrir();
		// A registered code saves at once, and ultimoAlerta stays null because no dialog was
		// shown.
		digitar("100");
		assertEquals(1, leituras().size());
		assertNull(ultimoAlerta());

		digitar("404");
		assertEquals("Ops..só estou te avisando que este produto não está cadastrado", ultimoAlerta());
		// The unregistered code isn't saved until the warning's Ok is pressed.
		assertEquals(1, leituras().size());
		clicar(DialogInterface.BUTTON_POSITIVE);
		assertEquals("404", leituras().get(0).getCodigoBarras());
	}

	/** Job 5 with job 4: the warning comes after Confirmar and saves the typed quantity. */
	@Test
	public void avisoDepoisDaQuantidade() {
		Preferences.SavePreference(Preferences.Config.solicitaQtde, true);
		Preferences.SavePreference(Preferences.Config.exibirInformacaoDeProdutoNaoEncontrado, true);
		abrir();
		digitar("404");
		dialogQtde("4").findViewById(R.id.btnConfirmar).performClick();
		idle();
		// With both settings on, Confirmar only raises the warning, and the typed quantity 4 is
		// held until Ok.
		assertTrue(leituras().isEmpty());
		clicar(DialogInterface.BUTTON_POSITIVE);
		assertEquals(4.0, leituras().get(0).getQtde(), 0);
	}

	private static void instalarScanner() {
		PackageInfo p = new PackageInfo();
		p.packageName = SCANNER;
		// Registering a package with the scanner's name makes the shadow package manager report it
		// as installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}

	/** Job 6: the scanner's results are saved and the scanner is reopened until it is cancelled. */
	@Test
	public void leituraPeloScanner() {
		instalarScanner();
		abrir();
		act.findViewById(R.id.btnBarcodeScan).performClick();
		Intent scan = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		assertEquals(SCANNER, scan.getPackage());

		// The barcode comes back in the SCAN_RESULT extra.
		shadowOf(act).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "7891000"));
		idle();
		assertEquals("7891000", leituras().get(0).getCodigoBarras());
		// After saving, the screen opens the scanner again for the next code.
		Intent deNovo = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", deNovo.getAction());

		// A cancelled scan ends the loop: nothing new is started, and the list keeps its one row.
		shadowOf(act).receiveResult(deNovo, Activity.RESULT_CANCELED, null);
		idle();
		assertNull(shadowOf(act).getNextStartedActivityForResult());
		assertEquals(1, act.getListView().getAdapter().getCount());
	}

	/** Job 6 without the scanner: the download dialog opens the store page, and scanning starts once it is installed. */
	@Test
	public void baixarScanner() {
		abrir();
		act.findViewById(R.id.btnBarcodeScan).performClick();
		// Without the scanner, the button shows a download dialog, and Sim opens the store page.
		clicar(DialogInterface.BUTTON_POSITIVE);
		Intent loja = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals("market://details?id=" + SCANNER, loja.getDataString());

		instalarScanner();
		// When the user returns from the store page, even with a cancelled result, the screen
		// checks the installation again and starts scanning now that the package exists.
		shadowOf(act).receiveResult(loja, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("com.google.zxing.client.android.SCAN", shadowOf(act).getNextStartedActivityForResult().intent.getAction());
	}

	/** Job 6 without a network: an alert, and no store page. */
	@Test
	public void baixarScannerSemInternet() {
		abrir();
		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(ConnectivityManager.class);
		// A null active network stands for no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		act.findViewById(R.id.btnBarcodeScan).performClick();
		clicar(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Não foi possível conectar-se com a internet, verifique sua conexão!", ultimoAlerta());
		assertNull(shadowOf(act).getNextStartedActivityForResult());
	}

	/** Job 7: long-press a row, Excluir, Sim deletes it; Não keeps it. */
	@Test
	public void excluirLeitura() {
		abrir();
		digitar("111");
		digitar("222");
		ListView lv = act.getListView();

		// Não is tried first and must keep both readings.
		excluirPrimeiraLinha(lv, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, leituras().size());

		excluirPrimeiraLinha(lv, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, leituras().size());
		// The first row is the newest reading, "222", so "111" is left.
		assertEquals("111", leituras().get(0).getCodigoBarras());
		assertEquals("Registro excluído com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, lv.getAdapter().getCount());
	}

	private void excluirPrimeiraLinha(ListView lv, int resposta) {
		// Measuring and laying out the list creates its child views; without this step
		// getChildAt(0) is null.
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 800);
		assertTrue(lv.showContextMenuForChild(lv.getChildAt(0)));
		idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The long-press menu appears as an alert whose first list item is Excluir.
		assertEquals("Excluir", menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		idle();
		clicar(resposta);
	}

	/** CustomDAO.salvar inserts without an id and updates with one; ListarLeituras gives the newest first. */
	@Test
	public void salvarInsereOuAtualiza() {
		LeituraEstoqueDAO dao = LeituraEstoqueDAO.getInstance();
		LeituraEstoque a = new LeituraEstoque();
		a.setCodigoBarras("A");
		a.setQtde(1.0);
		a.setDataHora(new Date());
		long id = dao.salvar(a);
		assertTrue(id > 0);

		// Giving the object its stored id makes the next salvar update that row instead of
		// inserting.
		a.setSQLLiteId((int) id);
		a.setQtde(5.0);
		// An update returns the same id.
		assertEquals(id, dao.salvar(a));
		LeituraEstoque b = new LeituraEstoque();
		b.setCodigoBarras("B");
		b.setQtde(1.0);
		// An id of 0 counts as no id, so this inserts a new row.
		b.setSQLLiteId(0);
		dao.salvar(b);

		List<LeituraEstoque> l = dao.ListarLeituras();
		assertEquals(2, l.size());
		// B, saved last, comes first; A keeps its updated quantity of 5.
		assertEquals("B", l.get(0).getCodigoBarras());
		assertEquals(5.0, l.get(1).getQtde(), 0);
	}

	/** Only the stored text "true" reads as true; an unset setting reads as its default. */
	@Test
	public void preferenciaBooleana() {
		assertFalse(Preferences.getPreferenceAsBoolean(Preferences.Config.solicitaQtde, false));
		assertTrue(Preferences.getPreferenceAsBoolean(Preferences.Config.solicitaQtde, true));
		// The comparison is case-sensitive, so a stored "TRUE" reads as false even when the
		// default is true.
		Preferences.SavePreference(Preferences.Config.solicitaQtde, "TRUE");
		assertFalse(Preferences.getPreferenceAsBoolean(Preferences.Config.solicitaQtde, true));
		Preferences.SavePreference(Preferences.Config.solicitaQtde, true);
		assertTrue(Preferences.getPreferenceAsBoolean(Preferences.Config.solicitaQtde));
	}

	/** A trailing ".0" is dropped, any other decimal kept. */
	@Test
	public void ajustarCasaDecimal() {
		// Only a ".0" ending is removed; "10", which has no decimal part, is returned unchanged.
		assertEquals("12", Util.AjustarCasaDecimal("12.0"));
		assertEquals("12.5", Util.AjustarCasaDecimal("12.5"));
		assertEquals("10", Util.AjustarCasaDecimal("10"));
	}
}
