package br.com.fennofen.contagemestoque.DAO;

/**
 * Robolectric gives each test a new data folder, while the DAOs' shared instances keep the database
 * that an earlier test opened. Closing them makes getInstance open this test's database.
 */
public class BancoDeTeste {

	public static void fechar() {
		for (CustomDAO<?> dao : new CustomDAO<?>[] { LeituraEstoqueDAO.instance, ProdutoDAO.instance }) {
			if (dao.db != null)
				dao.db.close();
		}
	}
}
