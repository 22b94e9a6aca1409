/*
 * Shows a fixed list of category names below a parallax header whose action bar background fades
 * in, with a search box in the action bar that filters the rows as the user types. onCreate builds
 * the header-plus-content view, fills a plain ArrayAdapter from prepareList, and loads a banner ad
 * unless a donate preference is set. onCreateOptionsMenu connects the SearchView to the list's
 * text filter through the listView field that onCreate assigned. Tapping a row puts that row's
 * string under the "categoria" extra of one reused Intent and starts ActivityFrases.
 */
package sms.pronta;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.manuelpeinado.fadingactionbar.extras.actionbarcompat.FadingActionBarHelper;

import java.util.ArrayList;

public class ActivityCategorias extends ActionBarActivity {
	
    private ListView listView;
    private ListviewCategoriesAdapter mAdapter;
    
    /**
     * Built once in onCreate and reused for every tap. putExtras merges into the extras already
     * there, so each tap replaces the previous "categoria" value.
     */
    Intent categoriaIntent;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getSupportActionBar().setDisplayShowHomeEnabled(false);

		// The helper wraps R.layout.categorias with R.layout.header and returns one combined view.
		// That view must become the content view before initActionBar hooks the action bar to it.
		FadingActionBarHelper helper = new FadingActionBarHelper()
				.actionBarBackground(R.drawable.ab_background)
				.headerLayout(R.layout.header).contentLayout(R.layout.categorias)
				.parallax(true);
		setContentView(helper.createView(this));
		helper.initActionBar(this);
		
        // The ListView comes from the content layout and carries the framework list id. It can
        // only be found after setContentView has run.
        listView = (ListView) findViewById(android.R.id.list);
        
        // The strings are both the row labels and the exact categoria value matched in the frases
        // table.
        final ArrayList<String> items = prepareList();
        
        // simple_list_item_1 shows each string as one text row. The adapter's built-in filter
        // later decides which rows stay visible during a search.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        
        // ArrayAdapter's filter keeps a row when the whole string or any space-separated word in
        // it starts with the typed text, ignoring case. For example, "dia" keeps "Dia das Mães",
        // "Dia dos Pais" and "Bom Dia".
        listView.setTextFilterEnabled(true);
        
        //Initialize Ad
        AdView adView = (AdView) this.findViewById(R.id.adView);
        // Ads are requested in test mode on the emulator and on one listed device.
        AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // An emulator.
        .addTestDevice("19E8A484C89CEE4618A033ACCB153F55")
        .build();
        
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing key reads as false, so ads are shown until the preference is set.
		boolean donate = settings.getBoolean(this.getString(R.string.pref_donate), false);
        
        if (donate == true) {
        	// GONE frees the banner's space as well as hiding it. In this branch no ad request is
        	// sent at all.
        	adView.setVisibility(View.GONE);
        	listView.setPadding(0, 0, 0, 0);
        } else {
        	adView.loadAd(adRequest);
        }
        
        categoriaIntent = new Intent(this, ActivityFrases.class);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The list's first row is the fading header, which is not selectable. The list's
				// adapter counts it and follows the search filter, so it gives the row shown.
				bundle.putString("categoria", (String) parent.getItemAtPosition(position));
				categoriaIntent.putExtras(bundle);
				// Request code 0. The activity does nothing with the result.
				startActivityForResult(categoriaIntent,0);
			}
		});
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
        // The menu must contain an action_search item whose action view is the support SearchView.
        // Otherwise getActionView returns null and the listener setup below fails.
        inflater.inflate(R.menu.categorias, menu);
        
        //Create SearchView component. As we are on ActionBarActivity it is the support SearchView from android.support.v7.widget that we use.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
            	// Filters on every keystroke. setFilterText ignores an empty string, so that one
            	// clears the filter to show all rows again.
            	if (newText.length() == 0) {
            		listView.clearTextFilter();
            	} else {
            		listView.setFilterText(newText);
            	}
            	return true;
            }

            // Returning true tells SearchView the listener handled the submit, so it does not
            // start its default search action.
            @Override
            public boolean onQueryTextSubmit(String query) {
            	listView.setFilterText(query);
            	return true;
            }

        });
        
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
			
			@Override
			public boolean onClose() {
				listView.clearTextFilter();
				// Returning false lets SearchView do its own close handling (clearing and
				// collapsing) after the filter has been removed here.
				return false;
			}
		});
        
        return true;
    }

    
    /**
     * Order sets the display order. Some names appear more than
     * once ("Pensamentos", "Dinheiro"); each copy shows as its own row and sends the same query.
     */
    public static ArrayList<String> prepareList(){
        // The static method builds a new list on every call, so each adapter gets its own mutable
        // copy. It holds 100 entries: "Pensamentos" three times and "Dinheiro" twice, which leaves
        // 97 distinct names.
        ArrayList<String> listaCategorias = new ArrayList<String>();   
        listaCategorias.add("Amor");
        listaCategorias.add("Românticas");
        listaCategorias.add("Namoro");
        listaCategorias.add("Rede Social");
        listaCategorias.add("Humor");
        listaCategorias.add("Amizade");
        listaCategorias.add("Pensamentos");
        listaCategorias.add("Musicas");
        listaCategorias.add("Aniversário");
        listaCategorias.add("Otimismo");
        listaCategorias.add("Carinho");
        listaCategorias.add("Saudades");
        listaCategorias.add("Alegria");
        listaCategorias.add("Famosas");
        listaCategorias.add("Agradecimento");
        listaCategorias.add("Feministas");
        listaCategorias.add("Machistas");
        listaCategorias.add("Casamento");
        listaCategorias.add("Bom Dia");
        listaCategorias.add("Boa Noite");
        listaCategorias.add("Inteligentes");
        listaCategorias.add("Filmes");
        listaCategorias.add("Vida");
        listaCategorias.add("Deus");
        listaCategorias.add("Versículos bíblicos");
        listaCategorias.add("Despedida");
        listaCategorias.add("Caminhoneiro");
        listaCategorias.add("Felicidade");
        listaCategorias.add("Humildade");
        listaCategorias.add("Pensamentos");
        listaCategorias.add("Natal");
        listaCategorias.add("Idiotas");
        listaCategorias.add("Família");
        listaCategorias.add("Beijo");
        listaCategorias.add("Decepção");
        listaCategorias.add("Esperança");
        listaCategorias.add("Ano novo");
        listaCategorias.add("Ciúmes");
        listaCategorias.add("Sucesso");
        listaCategorias.add("Tristeza");
        listaCategorias.add("Solidão");
        listaCategorias.add("Dinheiro");
        listaCategorias.add("Trabalho");
        listaCategorias.add("Traição");
        listaCategorias.add("Dinheiro");
        listaCategorias.add("Vitória");
        listaCategorias.add("Vingança");
        listaCategorias.add("Inveja");
        listaCategorias.add("Desculpas");
        listaCategorias.add("Interessantes");
        listaCategorias.add("Confiança");
        listaCategorias.add("Dor");
        listaCategorias.add("Educação");
        listaCategorias.add("Dia das Mães");
        listaCategorias.add("Criativas");
        listaCategorias.add("Dia dos Pais");
        listaCategorias.add("Pensamentos");
        listaCategorias.add("Liberdade");
        listaCategorias.add("Natureza");
        listaCategorias.add("Sabedoria");
        listaCategorias.add("Carnaval");
        listaCategorias.add("Sentimentos");
        listaCategorias.add("Sedução");
        listaCategorias.add("Cachorro");
        listaCategorias.add("Dia dos Namorados");
        listaCategorias.add("Coragem");
        listaCategorias.add("Superação");
        listaCategorias.add("Medo");
        listaCategorias.add("Paz");
        listaCategorias.add("Orgulho");
        listaCategorias.add("Respeito");
        listaCategorias.add("Mentira");
        listaCategorias.add("Dúvida");
        listaCategorias.add("Filhos");
        listaCategorias.add("Beleza");
        listaCategorias.add("Justiça");
        listaCategorias.add("Força");
        listaCategorias.add("Passado");
        listaCategorias.add("Poder");
        listaCategorias.add("Tempo");
        listaCategorias.add("Preconceito");
        listaCategorias.add("Paciência");
        listaCategorias.add("Sonhos");
        listaCategorias.add("Incentivo");
        listaCategorias.add("Timidez");
        listaCategorias.add("Fracasso");
        listaCategorias.add("Guerra");
        listaCategorias.add("Ajuda");
        listaCategorias.add("Divertidas");
        listaCategorias.add("Lembranças");
        listaCategorias.add("Vestibular");
        listaCategorias.add("Preguiça");
        listaCategorias.add("Futuro");
        listaCategorias.add("Vaidade");
        listaCategorias.add("Sogra");
        listaCategorias.add("Sorte");
        listaCategorias.add("Azar");
        listaCategorias.add("Raiva");
        listaCategorias.add("Solidariedade");
        listaCategorias.add("Ansiedade");
        return listaCategorias;
    }
}
