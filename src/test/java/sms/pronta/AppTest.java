/*
 * Drives the app through Robolectric from the start screen: each test builds the activities, taps
 * rows and buttons, and reads the intents each screen starts, which it passes on to build the next
 * screen. The helpers chain these steps: startCategorias feeds the intent from the start screen to
 * the category screen, tapCategory returns the intent a row tap starts, and startFrases opens the
 * phrase screen from it. Category filtering runs off the main thread, so waitForCount polls until
 * the list settles.
 */
package sms.pronta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Runs each job from the start screen, following the intents that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void inicioShowsVersionCopiesDatabaseAndOpensCategorias() {
		ActivityInicio inicio = Robolectric.buildActivity(ActivityInicio.class).setup().get();
		assertEquals("Versão 1.0", ((TextView) inicio.findViewById(R.id.version)).getText().toString());
		assertTrue(inicio.getDatabasePath("frases.db").exists());
		// The start screen launches the category screen by itself during setup;
		// getNextStartedActivity consumes that intent, so the button click below must start a
		// second one.
		assertEquals(ActivityCategorias.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
		inicio.findViewById(R.id.startButton).performClick();
		assertEquals(ActivityCategorias.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void categoriasListsNamesUnderFadingHeaderAndLoadsAd() throws Exception {
		ActivityCategorias categorias = startCategorias();
		ListView list = (ListView) categorias.findViewById(android.R.id.list);
		ArrayList<String> names = ActivityCategorias.prepareList();
		// Row 0 is the header that FadingActionBarHelper adds to the list, so every category sits
		// one position lower.
		assertEquals(names.size() + 1, list.getCount());
		for (int i = 0; i < names.size(); i++) {
			assertEquals(names.get(i), list.getItemAtPosition(i + 1));
		}
		// AdView.loadAd keeps its request as the view's tag, so a non-null tag shows that a
		// request was loaded.
		assertNotNull(categorias.findViewById(R.id.adView).getTag());

		View container = categorias.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
		// Reads the action bar's background from the container's private mBackground field; the
		// test expects this to be the drawable whose alpha onHeaderScrolled changes.
		Field field = container.getClass().getDeclaredField("mBackground");
		field.setAccessible(true);
		Drawable background = (Drawable) field.get(container);
		assertEquals(0, background.getAlpha());
		View header = ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0);
		list.scrollListBy(header.getHeight() / 2);
		// Half the header height gives alpha 255 * (h/2) / h; with h = 300 that is 255 * 150 / 300
		// = 127, and the range absorbs integer rounding for odd heights.
		assertTrue(background.getAlpha() > 100 && background.getAlpha() < 155);
		// Parallax moves the header by half the scrolled distance: h/2 scrolled gives h/4.
		assertEquals(header.getHeight() / 4, (int) header.getTranslationY());
		list.scrollListBy(header.getHeight());
		// After 1.5h in total, the scroll is clamped to h (or the header row is gone), giving full
		// alpha.
		assertEquals(255, background.getAlpha());
	}

	@Test
	public void donateHidesAdAndRemovesItsPadding() {
		// Written before the screen starts, so the category screen sees it when it is created.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(RuntimeEnvironment.getApplication().getString(R.string.pref_donate), true).commit();
		ActivityCategorias categorias = startCategorias();
		assertEquals(View.GONE, categorias.findViewById(R.id.adView).getVisibility());
		assertEquals(0, categorias.findViewById(android.R.id.list).getPaddingBottom());
	}

	@Test
	public void searchFiltersAndClosingShowsAllRows() {
		ActivityCategorias categorias = startCategorias();
		ListView list = (ListView) categorias.findViewById(android.R.id.list);
		SearchView search = searchView(categorias);
		// Passing false only sets the text without submitting it; 3 is the header plus two
		// matching rows.
		search.setQuery("Hum", false);
		waitForCount(list, 3);
		assertEquals("Humor", list.getItemAtPosition(1));
		assertEquals("Humildade", list.getItemAtPosition(2));
		// Collapsing the search view must bring back the full list.
		search.setIconified(true);
		waitForCount(list, ActivityCategorias.prepareList().size() + 1);
	}

	@Test
	public void emptyingSearchTextShowsAllRows() {
		ActivityCategorias categorias = startCategorias();
		ListView list = (ListView) categorias.findViewById(android.R.id.list);
		SearchView search = searchView(categorias);
		search.setQuery("Hum", false);
		waitForCount(list, 3);
		search.setQuery("", false);
		waitForCount(list, ActivityCategorias.prepareList().size() + 1);
	}

	@Test
	public void tappingRowOpensItsCategory() {
		ActivityCategorias categorias = startCategorias();
		// Position 1 is the first category, because 0 is the header.
		assertEquals("Amor", tapCategory(categorias, 1).getStringExtra("categoria"));
	}

	@Test
	public void tappingFilteredRowOpensTheRowShown() {
		ActivityCategorias categorias = startCategorias();
		searchView(categorias).setQuery("Hum", false);
		waitForCount((ListView) categorias.findViewById(android.R.id.list), 3);
		// Row 1 of the filtered list is Humor, not the unfiltered Amor, so the tap must read the
		// adapter's filtered data.
		assertEquals("Humor", tapCategory(categorias, 1).getStringExtra("categoria"));
	}

	@Test
	public void frasesListsPhrasesOfCategoryAndUpCloses() {
		ActivityFrases frases = startFrases();
		assertEquals("Humor", frases.getSupportActionBar().getTitle());
		ListView list = (ListView) frases.findViewById(R.id.lista_frases);
		assertEquals(3, list.getCount());
		assertEquals("Fiz dieta por três horas e já mereço um prêmio.", list.getItemAtPosition(0));
		assertEquals("Meu despertador e eu não estamos nos falando.", list.getItemAtPosition(1));
		assertEquals("Acordei cedo, mas ninguém me avisou o motivo.", list.getItemAtPosition(2));
		// The up button should finish the phrase screen.
		shadowOf(frases).clickMenuItem(android.R.id.home);
		assertTrue(frases.isFinishing());
	}

	@Test
	public void tappedPhraseIsSentBySmsShareAndWhatsApp() {
		ActivityFrases frases = startFrases();
		ListView list = (ListView) frases.findViewById(R.id.lista_frases);
		// The second pass checks that a new dialog shows the new phrase, since getLatestDialog
		// returns the newest.
		for (int position = 0; position < 2; position++) {
			String phrase = (String) list.getItemAtPosition(position);
			// The phrase list has no header, so position 0 is the first phrase.
			list.performItemClick(null, position, 0);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(phrase, ((TextView) dialog.findViewById(R.id.frase_selecionada)).getText().toString());

			dialog.findViewById(R.id.enviarsms).performClick();
			Intent sms = shadowOf(frases).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, sms.getAction());
			assertEquals("vnd.android-dir/mms-sms", sms.getType());
			assertEquals(phrase, sms.getStringExtra("sms_body"));

			dialog.findViewById(R.id.compartilhar).performClick();
			Intent share = chosen(frases);
			assertEquals(phrase, share.getStringExtra(Intent.EXTRA_TEXT));

			dialog.findViewById(R.id.whatsapp).performClick();
			Intent whatsapp = chosen(frases);
			assertEquals("com.whatsapp", whatsapp.getPackage());
			assertEquals(phrase, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	private static ActivityCategorias startCategorias() {
		ActivityInicio inicio = Robolectric.buildActivity(ActivityInicio.class).setup().get();
		ActivityCategorias categorias = Robolectric.buildActivity(ActivityCategorias.class,
				shadowOf(inicio).getNextStartedActivity()).setup().get();
		// Runs tasks posted to the main thread during setup, so the list and toolbar menu are in
		// place before tests use them.
		shadowOf(Looper.getMainLooper()).idle();
		return categorias;
	}

	private static ActivityFrases startFrases() {
		// Unfiltered row 5 is the Humor category, which frasesListsPhrasesOfCategoryAndUpCloses
		// checks.
		Intent intent = tapCategory(startCategorias(), 5);
		return Robolectric.buildActivity(ActivityFrases.class, intent).setup().get();
	}

	private static Intent tapCategory(ActivityCategorias categorias, int position) {
		ListView list = (ListView) categorias.findViewById(android.R.id.list);
		list.performItemClick(null, position, 0);
		Intent intent = shadowOf(categorias).getNextStartedActivity();
		assertEquals(ActivityFrases.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static SearchView searchView(Activity activity) {
		Toolbar toolbar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		// The search field is the action view of the toolbar's search menu item.
		return (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
	}

	/** ArrayAdapter filters on its own thread. */
	private static void waitForCount(ListView list, int count) {
		// At most 200 rounds of 10 ms, about two seconds; each round idles the main looper so
		// filter results reach the list.
		for (int i = 0; i < 200 && list.getCount() != count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupted wait becomes a test failure.
				throw new AssertionError(e);
			}
		}
		// Reports the real count if the loop ran out before the list reached the expected size.
		assertEquals(count, list.getCount());
	}

	private static Intent chosen(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent in EXTRA_INTENT; it is returned so callers
		// can check its text and target package.
		Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		return intent;
	}
}
