/*
 * Shows one card whose text view displays a title given to newInstance. The title is kept only in
 * a field that the factory sets, and onCreateView shows whatever that field holds.
 */
package com.milenor.xx.videoplayer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

@SuppressLint("ValidFragment")
public final class CardFragment extends Fragment{
	private String title;

	public static CardFragment newInstance(String texto) {
		CardFragment mFragment = new CardFragment();
		mFragment.title = texto;
		return mFragment;
	}

	public CardFragment() {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the card layout without a parent and puts the stored title into card_title_tv.
		// The title is null if the fragment was created through the no-argument constructor.
		View v = inflater.inflate(R.layout.gift_fr_simple_card, null);
		((TextView) v.findViewById(R.id.card_title_tv)).setText(title);
		return v;
	}

}
