package com.bradera.pipi_en_admob;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Binds the score rows to listviewitem and shows their text in the game's font.
 */
public class MyAdapter extends SimpleCursorAdapter {
	Typeface font;

	public MyAdapter(Context context, Typeface font, int layout, Cursor c,
			String[] from, int[] to) {
		// Flags 0 registers no content observer, so later changes to the table don't reach the
		// list on their own.
		super(context, layout, c, from, to, 0);
		this.font = font;
	}

	@Override
	public void setViewText(TextView v, String text) {
		v.setTypeface(font);
		super.setViewText(v, text);
	}
}
