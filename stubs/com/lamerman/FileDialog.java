/*
 * Stand-in for the third-party file picker com.lamerman.FileDialog, which no registry serves.
 * Written from ActMain, its only caller: it lists the folders, and the files whose extension is in
 * FORMAT_FILTER, under START_PATH; a folder opens on click; a file returns its absolute path as
 * RESULT_PATH with RESULT_OK; leaving with back returns RESULT_CANCELED.
 */
package com.lamerman;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileDialog extends ListActivity {

	private List<File> arquivos = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String inicio = getIntent().getStringExtra("START_PATH");
		abrirPasta(new File(inicio != null ? inicio : "/"));
	}

	private void abrirPasta(File pasta) {
		String[] extensoes = getIntent().getStringArrayExtra("FORMAT_FILTER");
		File[] conteudo = pasta.listFiles();
		if (conteudo == null)
			conteudo = new File[0];
		Arrays.sort(conteudo);

		arquivos.clear();
		List<String> nomes = new ArrayList<String>();
		for (File f : conteudo) {
			if (f.isDirectory()) {
				arquivos.add(f);
				nomes.add(f.getName() + "/");
			} else if (aceita(f.getName(), extensoes)) {
				arquivos.add(f);
				nomes.add(f.getName());
			}
		}
		setTitle(pasta.getAbsolutePath());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nomes));
	}

	private static boolean aceita(String nome, String[] extensoes) {
		if (extensoes == null)
			return true;
		for (String extensao : extensoes) {
			if (nome.toLowerCase().endsWith("." + extensao.toLowerCase()))
				return true;
		}
		return false;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File escolhido = arquivos.get(position);
		if (escolhido.isDirectory()) {
			abrirPasta(escolhido);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("RESULT_PATH", escolhido.getAbsolutePath()));
			finish();
		}
	}
}
