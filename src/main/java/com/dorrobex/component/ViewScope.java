package com.dorrobex.component;

import java.util.HashMap;

/**
 * A view's properties.
 */
public class ViewScope extends HashMap<String, Object> {
}
