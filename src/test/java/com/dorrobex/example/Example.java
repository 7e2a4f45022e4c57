/*
 * Does the embedding app's share of the work: it registers a cell and a text component in a new
 * Scope and supplies a ScriptRunner that prints events and computes a cell's attributes in Java.
 * run reads a tree and data from JSON files, builds the tree, binds each child and then the cell,
 * prints every view's type, tag and text, and clicks the views that listen to click. The test
 * class reuses createScope, Runner and Text.
 */
package com.dorrobex.example;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.component.ComponentFactory;
import com.dorrobex.component.ViewComponent;
import com.dorrobex.runtime.JsonObject;
import com.dorrobex.runtime.Scope;
import com.dorrobex.runtime.base.PropertyHandler;
import com.dorrobex.runtime.bridge.ScriptRunner;
import com.dorrobex.runtime.component.widget.cell.CellContainer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The library's example: it does the part of the app that embeds the library. Its Runner is a
 * stand-in for the app's JS engine: it prints each fired event and computes a cell's attributes
 * in Java.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	
	/**
	 * A CellContainer whose namespace is the node's namespace attribute.
	 */
	public static class Cell extends ViewComponent<CellContainer> {
		
		public Cell(Scope scope) {
			super(scope);
		}
		
		@Override
		public String getType() {
			return "cell";
		}
		
		@Override
		public CellContainer createView(JsonObject node) {
			// The namespace comes from the node's own attributes.
			return new CellContainer(getContext(), ComponentFactory.getAttributes(node).optString("namespace"));
		}
		
		@Override
		protected Object getBridgeObject() {
			// No event names, so the bridge object is "{}".
			return ComponentFactory.buildEventStubs(null);
		}
		
		@Override
		protected PropertyHandler<CellContainer> getProHandler(CellContainer view) {
			return null;
		}
	}
	
	/**
	 * A TextView whose handler sets and gets text.
	 */
	public static class Text extends ViewComponent<TextView> {
		
		private final PropertyHandler<TextView> mHandler = new PropertyHandler<TextView>() {
			@Override
			public void set(TextView view, JsonObject attributes) {
				// Only a present "text" changes the view; other keys are ignored.
				Object text = attributes.opt("text");
				if (text != null) {
					view.setText(text.toString());
				}
			}
			
			@Override
			public Object get(TextView view, String property) {
				// Only "text" is readable; any other property gives null.
				return "text".equals(property) ? view.getText().toString() : null;
			}
		};
		
		public Text(Scope scope) {
			super(scope);
		}
		
		@Override
		public String getType() {
			return "text";
		}
		
		@Override
		public TextView createView(JsonObject node) {
			return new TextView(getContext());
		}
		
		@Override
		protected Object getBridgeObject() {
			// One "click" stub; the test compares get's "bridge-object" result with this.
			return ComponentFactory.buildEventStubs(new String[] {"click"});
		}
		
		@Override
		protected PropertyHandler<TextView> getProHandler(TextView view) {
			return mHandler;
		}
	}
	
	/**
	 * Stands in for the JS engine: the cell script titles the cell with its index and user name.
	 */
	public static class Runner implements ScriptRunner {
		
		@Override
		public Object invoke(String namespace, Object data, int index) {
			// Needs the data as a JSONObject holding a user object; without one the call throws,
			// which errorsAreReportedAndSkipped relies on.
			String name = ((JSONObject) data).optJSONObject("user").optString("name");
			// Keyed by the child id "title"; index 2 and name "Ada" give {"title":{"text":"2.
			// Ada"}}.
			return JsonObject.of("title", JsonObject.of("text", index + ". " + name));
		}
		
		@Override
		public void fireEvent(String id, String event, JsonObject detail) {
			System.out.println(id + " " + event + " " + JsonObject.unwrap(detail));
		}
	}
	
	public static Scope createScope(Context context, ScriptRunner runner) {
		Scope scope = new Scope(context, runner);
		scope.getComponentRegistry().register(new Cell(scope));
		scope.getComponentRegistry().register(new Text(scope));
		return scope;
	}
	
	private static JsonObject read(String property, String file) throws Exception {
		// A system property named by property overrides the default path, which is resolved
		// against the working directory.
		return JsonObject.from(new String(Files.readAllBytes(Paths.get(System.getProperty(property, file)))));
	}
	
	@Test
	public void run() throws Exception {
		Scope scope = createScope(RuntimeEnvironment.getApplication(), new Runner());
		JsonObject data = read("data", "example/data.json");
		CellContainer cell = (CellContainer) ComponentFactory.createTree(scope, null, read("tree", "example/tree.json"));
		// Children are bound before the cell, so the cell script's attributes come last and
		// override their own bound text.
		for (int i = 0; i < cell.getChildCount(); ++i) {
			ComponentFactory.bindData(scope, cell.getChildAt(i), data, 1);
		}
		ComponentFactory.bindData(scope, cell, data, 1);
		// getAll keeps insertion order, so views print in the order they were registered.
		for (View view : scope.getObjectManager().getAll(View.class)) {
			String type = ComponentFactory.getType(view);
			System.out.println(type + " " + ComponentFactory.getTagId(view) + " " + ComponentFactory.getFactory(scope, type).get(view, "text"));
		}
		for (View view : scope.getObjectManager().getAll(View.class)) {
			if (ComponentFactory.hasListener(view, "click")) {
				// Each click reaches Runner.fireEvent, which prints it.
				view.performClick();
			}
		}
	}
}
