package sms.pronta;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One row per phrase of the chosen category.
 */
public class ListviewPhrasesAdapter extends ArrayAdapter<String> {

	public ListviewPhrasesAdapter(Context context, ArrayList<String> frases) {
		// Each phrase becomes one text row, in the list's order.
		super(context, android.R.layout.simple_list_item_1, frases);
	}
}
