/*
 * Robolectric tests of the main menu's export, settings and exit buttons, plus database creation,
 * upgrade and DAO calls. Each test starts with mounted external storage, a freshly opened
 * LeituraEstoqueDAO and a running ActMain. Clicks only queue work on the main looper, so every
 * click is followed by idle() before the latest alert is read or answered. Readings are inserted
 * straight through the DAO with a fixed date and time, so file contents and table rows can be
 * compared exactly.
 */
package br.com.fennofen.contagemestoque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;

import br.com.fennofen.contagemestoque.DAO.BancoDeTeste;
import br.com.fennofen.contagemestoque.DAO.DBHelper;
import br.com.fennofen.contagemestoque.DAO.LeituraEstoqueDAO;
import br.com.fennofen.contagemestoque.DAO.ProdutoDAO;
import br.com.fennofen.contagemestoque.activities.ActConfiguracoes;
import br.com.fennofen.contagemestoque.activities.ActMain;
import br.com.fennofen.contagemestoque.model.IdObject;
import br.com.fennofen.contagemestoque.model.LeituraEstoque;
import br.com.fennofen.contagemestoque.model.Produto;
import br.com.fennofen.contagemestoque.util.Preferences;
import br.com.fennofen.framework.util.Data;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActMainExportarTest {

	private ActMain main;
	private LeituraEstoqueDAO dao;

	@Before
	public void setUp() {
		// Export writes under the external storage directory, so storage is reported as mounted
		// before each test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// This must come before getInstance; otherwise the DAO keeps the database an earlier test
		// opened instead of this test's new one.
		BancoDeTeste.fechar();
		dao = LeituraEstoqueDAO.getInstance();
		// setup() takes the activity through create, start and resume, so its buttons are ready to
		// click.
		main = Robolectric.buildActivity(ActMain.class).setup().get();
	}

	private static void idle() {
		// Runs every queued main-thread task, so dialogs shown after a click exist before the test
		// looks for them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog alerta() {
		// Only the most recently shown dialog is returned, so each step must check an alert before
		// the next dialog replaces it.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void responder(int botao) {
		// The argument is a DialogInterface button constant; the click's follow-up work runs
		// before this returns.
		alerta().getButton(botao).performClick();
		idle();
	}

	/**
	 * Returns the id that salvar gives back, which customDaoNasDuasTabelas then uses for lookup
	 * and deletion.
	 */
	private long leitura(String codigo, double qtde, String dataHora) {
		LeituraEstoque l = new LeituraEstoque();
		l.setCodigoBarras(codigo);
		l.setQtde(qtde);
		l.setDataHora(Data.StrToDate(dataHora, "dd/MM/yyyy HH:mm:ss"));
		return dao.salvar(l);
	}

	/** Job 10: the CSV and XLS files hold every reading; the readings are then deleted only on Sim. */
	@Test
	public void exportaCsvEXls() throws Exception {
		// With an empty table, export stops at the no-records alert and shows no confirmation.
		main.findViewById(R.id.btnExportar).performClick();
		idle();
		assertEquals("Nenhum registro encontrado!", shadowOf(alerta()).getMessage().toString());

		leitura("111", 1.0, "05/03/2026 00:15:30");
		leitura("222", 2.5, "06/03/2026 14:40:05");
		main.findViewById(R.id.btnExportar).performClick();
		idle();
		// The positive answer confirms the export and writes both files.
		responder(DialogInterface.BUTTON_POSITIVE);

		// The text between "Leitura-" and ".csv" isn't fixed, so the folder is filtered by prefix
		// and suffix, and exactly one file must match.
		File pasta = new File(Environment.getExternalStorageDirectory(), "XGIT/ContagemEstoque");
		File[] csv = pasta.listFiles((d, n) -> n.startsWith("Leitura-") && n.endsWith(".csv"));
		assertEquals(1, csv.length);
		// Each line is date;time;barcode;quantity; ending in CRLF, with the newest reading first;
		// a whole quantity drops its ".0", so 1.0 is written as 1, while 2.5 stays 2.5.
		assertEquals("06/03/2026;14:40:05;222;2.5;\r\n05/03/2026;00:15:30;111;1;\r\n",
				new String(Files.readAllBytes(csv[0].toPath()), StandardCharsets.UTF_8));

		// The XLS file shares the CSV's base name.
		Workbook wb = Workbook.getWorkbook(new File(csv[0].getPath().replace(".csv", ".xls")));
		Sheet plan = wb.getSheet("Leituras XGIT");
		// Three rows: one header row and two readings. getCell takes (column, row), so column 2 of
		// row 1 is the newest reading's barcode, and columns 1 and 3 of row 2 are the older
		// reading's time and quantity.
		assertEquals(3, plan.getRows());
		assertEquals("Data Exportação", plan.getCell(0, 0).getContents());
		assertEquals("Quantidade", plan.getCell(3, 0).getContents());
		assertEquals("222", plan.getCell(2, 1).getContents());
		assertEquals("00:15:30", plan.getCell(1, 2).getContents());
		assertEquals("1", plan.getCell(3, 2).getContents());
		wb.close();

		// The deletion question is added at the end of the message that follows a successful
		// export.
		assertTrue(shadowOf(alerta()).getMessage().toString().endsWith("Deseja apagar os registros exportados?"));
		// Não keeps both readings.
		responder(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, dao.ListarLeituras().size());

		main.findViewById(R.id.btnExportar).performClick();
		idle();
		// A second export: the first Sim confirms the export, and the second answers the deletion
		// question.
		responder(DialogInterface.BUTTON_POSITIVE);
		responder(DialogInterface.BUTTON_POSITIVE);
		assertTrue(dao.ListarLeituras().isEmpty());
	}

	/** An XLS sheet holds 65536 rows, header included: past that the export fails and deletion is not offered. */
	@Test
	public void falhaNoXlsNaoOfereceApagar() {
		List<IdObject> lista = new ArrayList<IdObject>();
		// 65536 readings plus the header make 65537 rows, one more than a sheet holds; they are
		// saved in a single list call.
		for (int i = 0; i < 65536; i++) {
			LeituraEstoque l = new LeituraEstoque();
			l.setCodigoBarras("" + i);
			l.setQtde(1.0);
			l.setDataHora(Data.Agora());
			lista.add(l);
		}
		dao.salvar(lista);
		main.findViewById(R.id.btnExportar).performClick();
		idle();
		responder(DialogInterface.BUTTON_POSITIVE);
		// The failure alert takes the place of the deletion question, and every reading stays.
		assertEquals("Falha ao gerar o arquivo em XLS!", shadowOf(alerta()).getMessage().toString());
		assertEquals(65536, dao.ListarLeituras().size());
	}

	private ActConfiguracoes abrirConfiguracoes() {
		main.findViewById(R.id.btnConfiguracoes).performClick();
		// The settings screen is started for a result; the test builds it from the captured
		// intent, because Robolectric doesn't launch it.
		Intent i = shadowOf(main).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(ActConfiguracoes.class, i).setup().get();
	}

	/** Job 11: the checkboxes show and store the settings; Limpar base deletes every reading on Sim; Fechar closes. */
	@Test
	public void configuracoes() {
		// Only solicitaQtde is stored beforehand, so the other checkbox shows its unset default,
		// unchecked.
		Preferences.SavePreference(Preferences.Config.solicitaQtde, true);
		ActConfiguracoes conf = abrirConfiguracoes();
		CheckBox qtde = conf.findViewById(R.id.ckbPerguntarQtde);
		CheckBox aviso = conf.findViewById(R.id.ckbExibirInformacaoDeProdutoNaoEncontrado);
		assertTrue(qtde.isChecked());
		assertFalse(aviso.isChecked());

		// Each click stores the new state at once, so the preferences already change before Fechar
		// is pressed.
		aviso.performClick();
		qtde.performClick();
		assertFalse(Preferences.getPreferenceAsBoolean(Preferences.Config.solicitaQtde));
		assertTrue(Preferences.getPreferenceAsBoolean(Preferences.Config.exibirInformacaoDeProdutoNaoEncontrado));
		conf.findViewById(R.id.btnFechar).performClick();
		assertTrue(conf.isFinishing());

		// Reopening the screen must show the stored values, not the initial ones.
		conf = abrirConfiguracoes();
		assertFalse(((CheckBox) conf.findViewById(R.id.ckbPerguntarQtde)).isChecked());
		assertTrue(((CheckBox) conf.findViewById(R.id.ckbExibirInformacaoDeProdutoNaoEncontrado)).isChecked());

		leitura("1", 1, "01/01/2026 10:00:00");
		// Limpar base asks first: Não keeps the one reading, and Sim removes it.
		conf.findViewById(R.id.btnLimparBase).performClick();
		idle();
		responder(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, dao.ListarLeituras().size());
		conf.findViewById(R.id.btnLimparBase).performClick();
		idle();
		responder(DialogInterface.BUTTON_POSITIVE);
		assertTrue(dao.ListarLeituras().isEmpty());
	}

	/** Job 12: Sair asks first; Não keeps the app (Sim calls System.exit, which would end the test JVM). */
	@Test
	public void sairPerguntaAntes() {
		main.findViewById(R.id.btnSair).performClick();
		idle();
		assertEquals("Deseja sair do sistema?", shadowOf(alerta()).getMessage().toString());
		responder(DialogInterface.BUTTON_NEGATIVE);
		// Não leaves the main activity running.
		assertFalse(main.isFinishing());
	}

	private static boolean temTabela(SQLiteDatabase db, String nome) {
		// The table name is bound as a parameter; moveToFirst is true only when sqlite_master has
		// a matching row, and the cursor is closed before returning.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { nome });
		boolean tem = c.moveToFirst();
		c.close();
		return tem;
	}

	/** Job 13: a new database has both tables at the manifest's version; a version-1 one gains Produto and keeps its readings. */
	@Test
	public void criaEAtualizaBanco() {
		Context ctx = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
		// A database created from scratch is at version 2 and has both tables.
		assertEquals(2, db.getVersion());
		assertTrue(temTabela(db, "LeituraEstoque") && temTabela(db, "Produto"));
		db.close();

		// Drops the new database so a version-1 file with only the readings table can be built by
		// hand.
		ctx.deleteDatabase(DBHelper.DATABASE_NAME);
		SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath(DBHelper.DATABASE_NAME), null);
		v1.execSQL("CREATE TABLE LeituraEstoque (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, codigoBarras TEXT, dataHora DATE, qtde DOUBLE)");
		// dataHora is left null; the upgrade only needs to keep the row.
		v1.execSQL("INSERT INTO LeituraEstoque (codigoBarras, qtde) VALUES ('789', 3)");
		// With the stored version below the helper's version 2, the next open through DBHelper
		// runs its upgrade path.
		v1.setVersion(1);
		v1.close();

		db = new DBHelper(ctx).getWritableDatabase();
		assertEquals(2, db.getVersion());
		assertTrue(temTabela(db, "Produto"));
		Cursor c = db.rawQuery("SELECT codigoBarras FROM LeituraEstoque", null);
		assertTrue(c.moveToFirst());
		// The reading written under version 1 survives the upgrade.
		assertEquals("789", c.getString(0));
		c.close();
		db.close();
	}

	/** dataHora survives the table, midnight included; excluir, FindOneByIdSqlLite and LimparTodasTabelas. */
	@Test
	public void customDaoNasDuasTabelas() {
		// A time just after midnight checks that a zero hour survives the trip through the table.
		long id = leitura("1", 1, "05/03/2026 00:15:30");
		LeituraEstoque lida = dao.FindOneByIdSqlLite("" + id);
		assertEquals(Data.StrToDate("05/03/2026 00:15:30", "dd/MM/yyyy HH:mm:ss"), lida.getDataHora());

		// excluir reports true when a row was deleted and false when the id no longer exists.
		assertTrue(dao.excluir((int) id));
		assertFalse(dao.excluir((int) id));
		// A missing id gives null, not an exception.
		assertNull(dao.FindOneByIdSqlLite("" + id));

		leitura("2", 1, "05/03/2026 10:00:00");
		Produto p = new Produto();
		p.setCodigoBarras("2");
		ProdutoDAO.getInstance().salvar(p);
		// Although it is called on the readings DAO, this also empties the Produto table.
		dao.LimparTodasTabelas();
		assertTrue(dao.ListarLeituras().isEmpty());
		assertNull(ProdutoDAO.getInstance().BuscarPorCodigoBarras("2"));
	}
}
