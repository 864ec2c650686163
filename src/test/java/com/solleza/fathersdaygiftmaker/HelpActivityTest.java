/*
 * Walks each help topic through a full round trip. A fresh HelpActivity is built, the topic's
 * button is clicked, and the started intent is used to build HelpDetailActivity, whose title and
 * body are checked before back is pressed. The three arrays are parallel: index i pairs a menu
 * button with the help_type extra it must send and the title the page must show.
 */
package com.solleza.fathersdaygiftmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HelpActivityTest extends AppTestBase {

	@Test
	public void eachTopicOpensItsPageAndBackReturnsToTheMenu() {
		int[] buttons = { R.id.btnHelpFunctions, R.id.btnHelpTools, R.id.btnHelpLineStyle, R.id.btnHelpColorPicker };
		int[] types = { HelpActivity.HELP_TYPE_FUNCTIONS, HelpActivity.HELP_TYPE_TOOLS, HelpActivity.HELP_TYPE_LINE_STYLE, HelpActivity.HELP_TYPE_COLOR_PICKER };
		int[] titles = { R.string.help_detail_functions_title, R.string.help_detail_tools_title, R.string.help_detail_line_style_title, R.string.help_detail_colors_title };
		// A new menu is built on each pass because a click finishes the menu, as checked next, so
		// one menu cannot serve the next topic.
		for (int i = 0; i < buttons.length; i++) {
			HelpActivity menu = Robolectric.buildActivity(HelpActivity.class).setup().get();
			menu.findViewById(buttons[i]).performClick();
			assertTrue(menu.isFinishing());
			Intent detail = shadowOf(menu).getNextStartedActivity();
			assertEquals(HelpDetailActivity.class.getName(), detail.getComponent().getClassName());
			// A missing extra reads as 0 here, so this catches a missing extra only when types[i]
			// is not 0.
			assertEquals(types[i], detail.getIntExtra("help_type", 0));

			HelpDetailActivity page = Robolectric.buildActivity(HelpDetailActivity.class, detail).setup().get();
			assertEquals(page.getString(titles[i]), ((TextView) page.findViewById(R.id.txtHelpDetailTitle)).getText().toString());
			assertTrue(((LinearLayout) page.findViewById(R.id.layoutHelpDetail)).getChildCount() > 0);

			page.onBackPressed();
			assertTrue(page.isFinishing());
			// Back must both finish the page and start HelpActivity again, because the menu
			// finished itself when the topic opened.
			assertEquals(HelpActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
