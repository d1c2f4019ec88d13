/*
 * Supplies spinner rows from a string array and inflates a new view on every call, for both the
 * closed spinner and its drop-down list. Each row shows its string in the text view. In folder
 * mode it also sets a folder icon. Any other mode value leaves the image as the layout defines it.
 */
package com.milenor.xx.videoplayer.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milenor.xx.videoplayer.R;

public final class SpinnerAdapter extends ArrayAdapter<String> {
	private LayoutInflater inflater;
	private final int mode;

	private static int itemLayoutId;
	private static int dropDownLayoutId;

	static {
		itemLayoutId = R.layout.simple_spinner_item;
		dropDownLayoutId = R.layout.simple_spinner_dropdown_item;
	}

	private Context context;

	/**
	 * Class constructor
	 * 
	 * @param context
	 *            - context variable
	 * @param items
	 *            - array of strings that will be displayed
	 * @param rowLayoutId
	 *            - not used
	 * @param mode
	 *            - icon mode, see {@link SpinnerMode}
	 */
	public SpinnerAdapter(Context context, String[] items, int rowLayoutId,
			int mode) {
		super(context, itemLayoutId, items);
		this.context = context;
		this.mode = mode;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return buildView(dropDownLayoutId, position, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return buildView(itemLayoutId, position, parent);
	}

	/**
	 * Ignores any recycled view and inflates with the parent's layout params without attaching.
	 * Both layouts must contain the text and img ids, or the lookups below return null and the
	 * calls on them fail.
	 */
	private View buildView(final int layoutId, final int position, ViewGroup parent) {
		View view = inflater.inflate(layoutId, parent, false);
		TextView text = (TextView) view.findViewById(R.id.text);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		text.setText(getItem(position));

		// Only MODE_FOLDER is checked. MODE_FILE and any other value take the same path and set no
		// icon.
		if (mode == SpinnerMode.MODE_FOLDER) {
			img.setImageResource(R.drawable.icon_folder);
		}

		return view;
	}

 
	/**
	 * Mode constants for the adapter's mode argument. Only MODE_FOLDER changes what buildView
	 * renders.
	 */
	public static final class SpinnerMode {
		 protected SpinnerMode(){
			 
		 }
		private static int defaultValue = 1;

		public static final int MODE_FOLDER = 2;
		public static final int MODE_FILE = 3;

		static {
			int[] values = { defaultValue, MODE_FOLDER, MODE_FILE };
		}

 
	}
}
