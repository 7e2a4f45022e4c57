/*
 * Holds a cell's child views under the node id they were made from, so the cell script's per-child
 * attributes can find their targets. The namespace is fixed at construction.
 */
package com.dorrobex.runtime.component.widget.cell;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrobex.component.ComponentFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * A cell whose script gives attributes per child; children are keyed by the node id they were
 * made from.
 */
public class CellContainer extends FrameLayout {
	
	private final String mNamespace;
	private final Map<String, View> mChildren = new HashMap<>();
	
	public CellContainer(Context context, String namespace) {
		super(context);
		mNamespace = namespace;
	}
	
	public String getNamespace() {
		return mNamespace;
	}
	
	/**
	 * "title_t_4" is kept as "title".
	 */
	public void registerChild(View child) {
		String tag = ComponentFactory.getTagId(child);
		// Cuts at the last "_t_", so "a_t_b_t_7" keeps "a_t_b"; a tag without "_t_" makes
		// substring throw. A second child with the same id replaces the first.
		mChildren.put(tag.substring(0, tag.lastIndexOf("_t_")), child);
	}
	
	public View findChild(String id) {
		return mChildren.get(id);
	}
}
