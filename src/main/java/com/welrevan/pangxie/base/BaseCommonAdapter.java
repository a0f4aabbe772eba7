/*
 * Generic adapter over a list the caller passes in. It shows at most max_item_count rows, counted
 * from the offset m_first_item_position, which getItem and setSelectedItem add to each row
 * position. getView inflates layout_resource_id anew for every row and binds no data to it. The
 * offset starts at 0, and nothing shown here changes it.
 */
package com.welrevan.pangxie.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 通用适配器
 */
public class BaseCommonAdapter<T> extends BaseAdapter {
	protected Context context;
	protected int m_selected_position;
	protected int m_first_item_position;
	protected int m_max_item_count;
	protected String m_extra_prefix = "";
	protected List<T> adapter_data;
	protected int layout_resource_id;
	public BaseCommonAdapter(Context context, int layout_resource_id, List<T> adapter_data, int max_item_count) {
		this.context = context;
		this.layout_resource_id = layout_resource_id;
		this.adapter_data = adapter_data;
		m_max_item_count = max_item_count;
		m_selected_position = -1;
		m_first_item_position = 0;
	}

	public void setExtraPrefix(String extra_prefix) {
		m_extra_prefix = extra_prefix;
	}

	public void setSelectedItem(int selected_position) {
		// Stores an absolute list index: with the offset at 0, row 3 selects list index 3.
		m_selected_position = m_first_item_position + selected_position;
	}

	public void setSelectedItem(T selected_object) {
		m_selected_position = adapter_data.indexOf(selected_object);
		// An object missing from the list (indexOf returns -1) selects index 0 instead.
		m_selected_position = m_selected_position != -1 ? m_selected_position : 0;
	}

	@Override
	public int getCount() {

		int total_item_data_count;

		// A null list counts as zero rows; otherwise the size is capped, so 25 items with a
		// maximum of 10 gives 10 rows.
		if (adapter_data == null) {
			total_item_data_count = 0;
		} else {
			total_item_data_count = adapter_data.size();
			if (total_item_data_count > m_max_item_count) {
				total_item_data_count = m_max_item_count;
			}
		}

		return total_item_data_count;
	}

	@Override
	public Object getItem(int position) {
		return adapter_data.get(m_first_item_position + position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		// Ignores convertView and inflates with no parent, so every call builds a new row; the
		// layout's root must be a RelativeLayout or the cast throws.
		RelativeLayout list_item_layout = (RelativeLayout) LayoutInflater.from(context).inflate(layout_resource_id, null);

		return list_item_layout;
	}
}
