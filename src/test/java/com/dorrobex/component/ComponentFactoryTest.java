/*
 * Exercises ComponentFactory on a scope made by Example, whose runner records every fired event as
 * "id event detail" in mFired. setUp builds one cell with two text children, and each test checks
 * one path through creation, data binding, events, attribute setting, reading, destruction,
 * per-view state or error reporting. Reports are checked through Robolectric's captured log.
 */
package com.dorrobex.component;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrobex.example.Example;
import com.dorrobex.runtime.JsonObject;
import com.dorrobex.runtime.Scope;
import com.dorrobex.runtime.component.event.TouchEventListener;
import com.dorrobex.runtime.component.widget.cell.CellContainer;
import com.dorrobex.runtime.component.widget.listener.ListenerGroup;
import com.dorrobex.runtime.view.ViewInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComponentFactoryTest {
	
	private final List<String> mFired = new ArrayList<>();
	private Scope mScope;
	private CellContainer mCell;
	private TextView mTitle;
	
	/**
	 * Single quotes become double quotes so JSON fits in Java strings without escapes; an
	 * apostrophe in a value would change too.
	 */
	private static JsonObject json(String text) {
		return JsonObject.from(text.replace('\'', '"'));
	}
	
	@Before
	public void setUp() {
		mScope = Example.createScope(RuntimeEnvironment.getApplication(), new Example.Runner() {
			@Override
			public void fireEvent(String id, String event, JsonObject detail) {
				mFired.add(id + " " + event + " " + JsonObject.unwrap(detail));
			}
		});
		// A cell "card" listening to resize, with "title" bound to user.name at half opacity
		// listening to click and touchstart, and "card_all" bound by a bare $bind listening to
		// click.
		mCell = (CellContainer) ComponentFactory.createTree(mScope, null, json("{'type':'cell','id':'card','events':['resize'],"
				+ "'attributes':{'namespace':'card'},'children':[{'type':'text','id':'title','events':['click','touchstart'],"
				+ "'attributes':{'text':'$bind:user.name','opacity':0.5}},{'type':'text','id':'card_all','events':['click'],"
				+ "'attributes':{'text':'$bind'}}]}"));
		mTitle = (TextView) mCell.findChild("title");
	}
	
	private String text(String id) {
		return ((TextView) mCell.findChild(id)).getText().toString();
	}
	
	private boolean reported(String text) {
		return ShadowLog.getLogsForTag("dorrobex").stream().anyMatch(log -> log.msg.contains(text));
	}
	
	@Test
	public void createTreeBuildsRegistersBindsAndListens() {
		// Children keep node order; the title's tag is "title_t_" and digits, its view id is the
		// tag's hashCode, "$bind:user.name" binds "user.name", a bare "$bind" binds the empty
		// path, and opacity arrives through GenericHandler.
		assertSame(mTitle, mCell.getChildAt(0));
		assertSame(mCell.getChildAt(1), mCell.findChild("card_all"));
		assertTrue(ComponentFactory.getTagId(mTitle).matches("title_t_\\d+"));
		assertEquals(ComponentFactory.getTagId(mTitle).hashCode(), mTitle.getId());
		assertEquals("text", ComponentFactory.getType(mTitle));
		assertEquals("user.name", ComponentFactory.getBindings(mTitle).get("text"));
		assertEquals("", ComponentFactory.getBindings(mCell.findChild("card_all")).get("text"));
		assertEquals(0.5f, mTitle.getAlpha(), 0);
		assertTrue(mTitle.hasOnClickListeners());
	}
	
	@Test
	public void bindDataResolvesPathsAndAppliesCellScript() {
		JsonObject data = json("{'user':{'name':'Ada'}}");
		// The title resolves user.name to "Ada"; card_all's empty path takes the bound value
		// whole, here "whole".
		ComponentFactory.bindData(mScope, mTitle, data, 2);
		ComponentFactory.bindData(mScope, mCell.findChild("card_all"), "whole", 2);
		assertEquals("Ada", text("title"));
		assertEquals("whole", text("card_all"));
		// Binding the cell makes Runner.invoke return {"title":{"text":"2. Ada"}}, overriding the
		// title's bound text.
		ComponentFactory.bindData(mScope, mCell, data, 2);
		assertEquals("2. Ada", text("title"));
		// A cell child without bindings still takes the script's attributes: index 1 gives "1.
		// Ada".
		CellContainer plain = (CellContainer) ComponentFactory.createTree(mScope, null, json("{'type':'cell','attributes':{'namespace':'c'},'children':[{'type':'text','id':'title'}]}"));
		ComponentFactory.bindData(mScope, plain, data, 1);
		assertEquals("1. Ada", ((TextView) plain.findChild("title")).getText().toString());
	}
	
	@Test
	public void buildEventStubs() {
		assertEquals("{}", ComponentFactory.buildEventStubs(null));
		assertEquals("({a:function(){this.callMethod('a', arguments[0], arguments[1]);},"
				+ "b:function(){this.callMethod('b', arguments[0], arguments[1]);}})",
				ComponentFactory.buildEventStubs(new String[] {"a", "b"}));
	}
	
	@Test
	public void eventsReachScriptRunner() {
		mTitle.performClick();
		mCell.findChild("card_all").performClick();
		mTitle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 2, 0));
		mCell.layout(0, 0, 10, 20);
		mTitle.getOnFocusChangeListener().onFocusChange(mTitle, true);
		// Order follows the calls; clicking card_all is recorded under "card", and laying out the
		// cell at 10 by 20 fires one resize.
		assertEquals(List.of("title click {}", "card click {}", "title touchstart {\"x\":1,\"y\":2}",
				"card resize {\"width\":10,\"height\":20}", "title focus {}"), mFired);
	}
	
	@Test
	public void setAppliesGenericAttributesThenHandlerWithViewInfoOverDefaults() {
		mScope.getComponentRegistry().register(new Example.Text(mScope) {
			@Override
			public String getType() {
				return "label";
			}
			
			@Override
			public JsonObject getDefault() {
				return json("{'text':'default','visibility':'gone'}");
			}
		});
		mScope.getViewInfoRegistry().register(TextView.class, new ViewInfo(json("{'text':'info'}")));
		// Text "info" from the TextView's ViewInfo wins over the default "default", gone comes
		// from the defaults, and green comes through GenericHandler.
		TextView label = (TextView) ComponentFactory.createTree(mScope, mCell, json("{'type':'label','id':'l','attributes':{'background-color':'#00ff00'}}"));
		assertEquals("info", label.getText().toString());
		assertEquals(View.GONE, label.getVisibility());
		assertEquals(Color.GREEN, ((ColorDrawable) label.getBackground()).getColor());
	}
	
	@Test
	public void getGivesBridgeObjectAndHandlerProperty() {
		ComponentFactory.getFactory(mScope, "text").set(mTitle, json("{'text':'Hi'}"));
		assertEquals("Hi", ComponentFactory.getFactory(mScope, "text").get(mTitle, "text"));
		// For "bridge-object" get returns the component's bridge object, not a handler value.
		assertEquals(ComponentFactory.buildEventStubs(new String[] {"click"}), ComponentFactory.getFactory(mScope, "text").get(mTitle, "bridge-object"));
	}
	
	@Test
	public void destroyTearsDownTree() {
		// Gives the cell a parent so removal from it can be checked.
		new FrameLayout(mCell.getContext()).addView(mCell);
		ComponentFactory.getFactory(mScope, "cell").destroy(mCell);
		assertNull(mCell.getParent());
		assertEquals(0, mCell.getChildCount());
		assertTrue(mScope.getObjectManager().getAll(View.class).isEmpty());
		assertNull(mScope.getListenerManager().get("card", ListenerGroup.class));
		assertNull(mScope.getListenerManager().get("title", ListenerGroup.class));
	}
	
	@Test
	public void queryViewByIdAndViewState() {
		// The expected result of the cell component's queryViewById given "click" is the title
		// view.
		assertSame(mTitle, ((ViewComponent<?>) ComponentFactory.getFactory(mScope, "cell")).queryViewById("click"));
		assertNull(ComponentFactory.getScope(mTitle));
		ComponentFactory.setProperty(mTitle, "a", 1);
		assertEquals(1, ComponentFactory.getScope(mTitle).get("a"));
		ComponentFactory.setOwnerId(mTitle, "card");
		assertEquals("card", ComponentFactory.getOwnerId(mTitle));
		ComponentFactory.setIndex(mTitle, 3);
		assertEquals(Integer.valueOf(3), ComponentFactory.getTagIndex(mTitle));
	}
	
	@Test
	public void errorsAreReportedAndSkipped() {
		assertNull(ComponentFactory.createTree(mScope, null, json("{'type':'nope'}")));
		assertTrue(reported("nope"));
		assertNull(ComponentFactory.createTree(mScope, null, json("{'type':'text','id':'t'}")));
		// Runner.invoke throws on {} as it finds no user; the failure is reported and the title
		// keeps its empty text.
		ComponentFactory.bindData(mScope, mCell, json("{}"), 0);
		assertTrue(reported("bind cell data error"));
		assertEquals("", text("title"));
		// Color.parseColor rejects "nocolour", so the value is reported and the background stays
		// unset.
		ComponentFactory.getFactory(mScope, "text").set(mTitle, json("{'background-color':'nocolour'}"));
		assertTrue(reported("nocolour"));
		assertNull(mTitle.getBackground());
		mScope.getComponentRegistry().register(new Example.Text(mScope) {
			@Override
			public TextView createView(JsonObject node) {
				return null;
			}
		});
		// With createView giving null, creation yields null and is reported.
		assertNull(ComponentFactory.createTree(mScope, mCell, json("{'type':'text'}")));
		assertTrue(reported("create failed"));
	}
	
	@Test
	public void touchListenerStaysUntilLastTouchEventGoes() {
		ViewComponent<?> text = (ViewComponent<?>) ComponentFactory.getFactory(mScope, "text");
		ListenerGroup group = mScope.getListenerManager().get("title", ListenerGroup.class);
		// Dropping touchstart leaves touchend, so the TouchEventListener stays; dropping touchend
		// removes it.
		text.listen("title", mTitle, "touchend", true);
		text.listen("title", mTitle, "touchstart", false);
		assertTrue(group.contains(TouchEventListener.class));
		text.listen("title", mTitle, "touchend", false);
		assertFalse(group.contains(TouchEventListener.class));
	}
}
