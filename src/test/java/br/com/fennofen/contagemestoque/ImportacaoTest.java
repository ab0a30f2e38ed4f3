/*
 * Robolectric tests of importing products from a text file through ActMain's import button and the
 * FileDialog picker. Each test mounts external storage, reopens ProdutoDAO and starts ActMain.
 * clicarImportar is used only while the product table is empty, where the click opens the picker
 * directly; with products stored, an Apagar/Manter question comes first. devolver feeds a chosen
 * path back as the picker's result, and the import runs before idle() returns. The last two tests
 * call the DAO's batch and lookup methods directly.
 */
package br.com.fennofen.contagemestoque;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import br.com.fennofen.contagemestoque.DAO.BancoDeTeste;
import br.com.fennofen.contagemestoque.DAO.ProdutoDAO;
import br.com.fennofen.contagemestoque.activities.ActMain;
import br.com.fennofen.contagemestoque.model.Produto;

import com.lamerman.FileDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImportacaoTest {

	private ActMain main;
	private ProdutoDAO dao;

	@Before
	public void setUp() {
		// Files are written under the external storage directory, and the import refuses to start
		// without mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// This must come before getInstance so the DAO opens this test's database.
		BancoDeTeste.fechar();
		dao = ProdutoDAO.getInstance();
		main = Robolectric.buildActivity(ActMain.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static File arquivo(String caminho, String conteudo) throws IOException {
		File f = new File(Environment.getExternalStorageDirectory(), caminho);
		// Creates any missing folders, such as "importar", before writing.
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		w.write(conteudo);
		w.close();
		return f;
	}

	private Intent clicarImportar() {
		main.findViewById(R.id.btnImportarRegistros).performClick();
		idle();
		// Null when the click starts no activity, as when no storage is mounted.
		ShadowActivity.IntentForResult seletor = shadowOf(main).getNextStartedActivityForResult();
		return seletor == null ? null : seletor.intent;
	}

	private void devolver(Intent seletor, File escolhido) {
		// RESULT_PATH carries the chosen file's path, the way the picker's own result does.
		shadowOf(main).receiveResult(seletor, Activity.RESULT_OK, new Intent().putExtra("RESULT_PATH", escolhido.getPath()));
		idle();
	}

	private static String ultimoAlerta() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	private static String[] itens(ListView lv) {
		ListAdapter a = lv.getAdapter();
		String[] r = new String[a.getCount()];
		for (int i = 0; i < r.length; i++)
			r[i] = a.getItem(i).toString();
		return r;
	}

	private static void produto(String codigo, String descricao) {
		Produto p = new Produto();
		p.setCodigoBarras(codigo);
		p.setDescricao(descricao);
		ProdutoDAO.getInstance().salvar(p);
	}

	/** Job 8 through job 9: the picker opens at the storage root, the chosen .txt file's lines become products. */
	@Test
	public void importaArquivoEscolhidoNoSeletor() throws Exception {
		// The root holds a .csv file beside the folder, and the picker lists only the folder, with
		// a trailing slash.
		arquivo("leia.csv", "1;X;");
		// The second line has no trailing ';', and it is imported all the same.
		arquivo("importar/produtos.txt", "0045;MONITOR LCD 20 POLEGADAS;\n0078;TABLET ANDROID 7 POLEGADAS\n0099;MOUSE;\n");
		Intent seletor = clicarImportar();
		assertEquals(FileDialog.class.getName(), seletor.getComponent().getClassName());
		// The picker opens at the external storage root.
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), seletor.getStringExtra("START_PATH"));

		FileDialog fd = Robolectric.buildActivity(FileDialog.class, seletor).setup().get();
		ListView lv = fd.getListView();
		assertArrayEquals(new String[] { "importar/" }, itens(lv));
		// The first click enters the folder, and the second picks the file, which finishes the
		// picker with RESULT_OK.
		lv.performItemClick(null, 0, 0);
		assertArrayEquals(new String[] { "produtos.txt" }, itens(lv));
		lv.performItemClick(null, 0, 0);
		assertTrue(fd.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(fd).getResultCode());
		// Hands the picker's own result to the main activity.
		shadowOf(main).receiveResult(seletor, shadowOf(fd).getResultCode(), shadowOf(fd).getResultIntent());
		idle();

		assertEquals("Pronto, terminei de importar os produtos.", ShadowToast.getTextOfLatestToast());
		assertEquals(3, dao.ObterQuantidadeDeRegistros());
		assertEquals("MONITOR LCD 20 POLEGADAS", dao.BuscarPorCodigoBarras("0045").getDescricao());
		assertEquals("TABLET ANDROID 7 POLEGADAS", dao.BuscarPorCodigoBarras("0078").getDescricao());
		assertEquals("MOUSE", dao.BuscarPorCodigoBarras("0099").getDescricao());
	}

	/** "Manter Produtos" updates the codes already stored and adds the rest. */
	@Test
	public void manterProdutosAtualizaDescricao() throws Exception {
		produto("1", "ANTIGO");
		produto("3", "FICA");
		File f = arquivo("p.txt", "1;NOVO;\n2;OUTRO;\n");
		main.findViewById(R.id.btnImportarRegistros).performClick();
		idle();
		// The negative button is Manter: existing products stay and the picker opens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		devolver(shadowOf(main).getNextStartedActivityForResult().intent, f);

		// Code 1 is updated, 2 is added and 3 is untouched, so there are three rows.
		assertEquals(3, dao.ObterQuantidadeDeRegistros());
		assertEquals("NOVO", dao.BuscarPorCodigoBarras("1").getDescricao());
		assertEquals("OUTRO", dao.BuscarPorCodigoBarras("2").getDescricao());
		assertEquals("FICA", dao.BuscarPorCodigoBarras("3").getDescricao());
	}

	/** "Apagar Produtos" empties the table, says so and opens the picker; the import then adds the file's products. */
	@Test
	public void apagarProdutosAntesDeImportar() throws Exception {
		produto("1", "ANTIGO");
		File f = arquivo("p.txt", "2;OUTRO;\n");
		main.findViewById(R.id.btnImportarRegistros).performClick();
		idle();
		// The positive button is Apagar: the table is emptied before the picker opens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Registros excluídos com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, dao.ObterQuantidadeDeRegistros());
		devolver(shadowOf(main).getNextStartedActivityForResult().intent, f);
		assertEquals(1, dao.ObterQuantidadeDeRegistros());
		assertNull(dao.BuscarPorCodigoBarras("1"));
	}

	/** The error paths: a line without ';' (its file's rows never reach the next import), a missing file, a cancelled picker, no storage mounted. */
	@Test
	public void errosDeImportacao() throws Exception {
		// The first line is valid and the second has no separator, so the import fails with an
		// alert.
		devolver(clicarImportar(), arquivo("ruim.txt", "1;A;\nSEM SEPARADOR\n"));
		assertTrue(ultimoAlerta().startsWith("Ops, não estou conseguindo importar os produtos"));
		devolver(clicarImportar(), arquivo("bom.txt", "2;B;\n"));
		// The valid line of the failed file is gone after the next good import, so its queued rows
		// were dropped.
		assertNull(dao.BuscarPorCodigoBarras("1"));
		// Empties the table so the next clicarImportar opens the picker directly.
		dao.LimparTodosRegistros();

		devolver(clicarImportar(), new File(Environment.getExternalStorageDirectory(), "nao-existe.txt"));
		assertEquals("Ops, não consegui encontrar o arquivo escolhido.", ultimoAlerta());

		// A cancelled picker imports nothing.
		shadowOf(main).receiveResult(clicarImportar(), Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(0, dao.ObterQuantidadeDeRegistros());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed, no picker starts and an alert explains why.
		assertNull(clicarImportar());
		assertTrue(ultimoAlerta().startsWith("Não foi possível encontrar algum meio de armazenamento disponível"));
	}

	/** adicionarNaListaParaImportacao writes every 500 rows and at the last expected row. */
	@Test
	public void gravaEmLotesDeQuinhentos() throws Exception {
		for (int i = 1; i <= 501; i++) {
			Produto p = new Produto();
			p.setCodigoBarras("" + i);
			// The arguments are the product, the expected total and its position counting from 1;
			// rows are written when the position reaches a multiple of 500 or the total. So
			// nothing is written at 499, 500 rows are written at 500, and the last row at 501.
			dao.adicionarNaListaParaImportacao(p, 501, i);
			if (i == 499)
				assertEquals(0, dao.ObterQuantidadeDeRegistros());
			if (i == 500)
				assertEquals(500, dao.ObterQuantidadeDeRegistros());
		}
		assertEquals(501, dao.ObterQuantidadeDeRegistros());
	}

	/** BuscarPorCodigoBarras finds only the exact code; LimparTodosRegistros reports whether it deleted anything. */
	@Test
	public void buscarELimparProdutos() throws Exception {
		// Returns false when there was nothing to delete.
		assertFalse(dao.LimparTodosRegistros());
		produto("0045", "MONITOR");
		// Matching is exact, so leading zeros count: "045" doesn't find "0045".
		assertNull(dao.BuscarPorCodigoBarras("045"));
		assertEquals("MONITOR", dao.BuscarPorCodigoBarras("0045").getDescricao());
		assertTrue(dao.LimparTodosRegistros());
		assertEquals(0, dao.ObterQuantidadeDeRegistros());
	}
}
